// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.ui.swt.geftree.figure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * The root branch of a figure tree, always expanded; a horizontal tree puts the branches to the
 * right of the title instead of below it.
 */
public class TreeRoot extends TreeBranch {

    public TreeRoot(final IFigure title) {
        super(title, true);
    }

    public void setHorizontal(final boolean horizontal) {
        ((ToolbarLayout) getLayoutManager()).setVertical(!horizontal);
    }

    public boolean isHorizontal() {
        return ((ToolbarLayout) getLayoutManager()).isHorizontal();
    }
}
