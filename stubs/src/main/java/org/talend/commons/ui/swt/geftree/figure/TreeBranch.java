// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.ui.swt.geftree.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * A branch of a figure tree: its title figure, then a pane holding the sub-branches, shown only
 * when the branch is expanded.
 */
public class TreeBranch extends Figure {

    private final IFigure title;

    private final Figure contentsPane = new Figure();

    private final boolean expanded;

    private int alignment;

    private int style;

    private int lineStyle;

    public TreeBranch(final IFigure title, final boolean expanded) {
        this.title = title;
        this.expanded = expanded;
        setLayoutManager(new ToolbarLayout());
        contentsPane.setLayoutManager(new ToolbarLayout());
        contentsPane.setBorder(new MarginBorder(0, 20, 0, 0));
        contentsPane.setVisible(expanded);
        add(title);
        add(contentsPane);
    }

    public IFigure getTitle() {
        return title;
    }

    public IFigure getContentsPane() {
        return contentsPane;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAlignment(final int alignment) {
        this.alignment = alignment;
    }

    public void setStyle(final int style) {
        this.style = style;
    }

    public void setLineStyle(final int lineStyle) {
        this.lineStyle = lineStyle;
    }
}
