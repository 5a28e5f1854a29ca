package org.talend.core.tis.showchanges.tool;

import org.eclipse.swt.graphics.RGB;

/**
 * Builds the simple HTML shown by the compare figures.
 */
public final class HtmlManager {

    private HtmlManager() {
    }

    /**
     * @return the text in a font tag of the colour, e.g. {@code <font color="#ff0000">(</font>}; the text
     * alone when there is no colour
     */
    public static String calcHtmlFont(final String text, final RGB color) {
        if (color == null) {
            return text;
        }
        return String.format("<font color=\"#%02x%02x%02x\">%s</font>", color.red, color.green, color.blue, text); //$NON-NLS-1$
    }
}
