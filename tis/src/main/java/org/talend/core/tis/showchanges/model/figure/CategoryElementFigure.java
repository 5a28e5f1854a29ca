/*
 * Draws a category change as a bordered box with the label "Category" above the change's name
 * rendered as HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.CategoryChanges}.
 */
public class CategoryElementFigure extends CompareDataElementFigure {

    public CategoryElementFigure(final IChanges element) {
        super("Category", element.getName()); //$NON-NLS-1$
    }
}
