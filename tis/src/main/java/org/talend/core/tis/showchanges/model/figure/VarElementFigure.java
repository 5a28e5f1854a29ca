/*
 * Draws a changed variable table as a bordered box labelled "Variable table" above its name
 * rendered as HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.VarTableChanges}.
 */
public class VarElementFigure extends CompareDataElementFigure {

    public VarElementFigure(final IChanges element) {
        super("Variable table", element.getName()); //$NON-NLS-1$
    }
}
