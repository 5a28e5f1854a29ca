package org.talend.core.tis.showchanges.tool;

import org.eclipse.swt.graphics.RGB;

/**
 * Colours of the compare figures, as RGB values so that no display is needed to build the figures.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    public static RGB getRoundBracketColor() {
        // a new value each time: RGB can be changed by its user
        return new RGB(0, 0, 255);
    }
}
