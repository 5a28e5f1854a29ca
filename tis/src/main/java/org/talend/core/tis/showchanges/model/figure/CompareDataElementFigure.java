package org.talend.core.tis.showchanges.model.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.talend.core.tis.showchanges.model.changes.IChanges;
import org.talend.core.tis.showchanges.tool.DataCompareFigureFactory;

/**
 * Figure of an element of the compare tree: a box with the kind of the element, if any, and its name
 * as HTML text.
 */
public class CompareDataElementFigure extends Figure {

    public CompareDataElementFigure(final IChanges element) {
        this(null, element.getName());
    }

    protected CompareDataElementFigure(final String kind, final String text) {
        ToolbarLayout layout = new ToolbarLayout();
        layout.setSpacing(2);
        setLayoutManager(layout);
        setBorder(new LineBorder(1));
        if (kind != null) {
            add(new Label(kind));
        }
        Figure textFigure = DataCompareFigureFactory.getFactory().createHtmlFigure(text == null ? "" : text); //$NON-NLS-1$
        if (textFigure != null) {
            add(textFigure);
        }
    }
}
