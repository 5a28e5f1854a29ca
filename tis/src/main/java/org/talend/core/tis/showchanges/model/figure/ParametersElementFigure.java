/*
 * Draws a changed parameter as a bordered box with the label "Parameter" above its name rendered
 * as HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.ParametersChanges}.
 */
public class ParametersElementFigure extends CompareDataElementFigure {

    public ParametersElementFigure(final IChanges element) {
        super("Parameter", element.getName()); //$NON-NLS-1$
    }
}
