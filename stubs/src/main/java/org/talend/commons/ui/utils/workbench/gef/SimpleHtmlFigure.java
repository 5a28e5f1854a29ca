// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.ui.utils.workbench.gef;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * A figure showing a simple HTML text: it keeps the HTML and shows its text without the tags.
 */
public class SimpleHtmlFigure extends Figure {

    private final Label label = new Label();

    private String text;

    public SimpleHtmlFigure() {
        setLayoutManager(new ToolbarLayout());
        add(label);
    }

    public void setText(final String text) {
        this.text = text;
        label.setText(text == null ? "" : text.replaceAll("<[^>]*>", "")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getText() {
        return text;
    }

    public String getShownText() {
        return label.getText();
    }
}
