/*
 * Draws a changed source or target as a bordered box labelled "Source / target" above its name
 * rendered as HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.SourceTargetChanges}.
 */
public class SourceTargetElementFigure extends CompareDataElementFigure {

    public SourceTargetElementFigure(final IChanges element) {
        super("Source / target", element.getName()); //$NON-NLS-1$
    }
}
