// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons;

import java.awt.GraphicsEnvironment;

/**
 * The host's record of how it runs: headless (no user to ask, e.g. a command-line build) or with a UI.
 * Starts from whether this machine has a display; the host may set it.
 */
public final class CommonsPlugin {

    private static boolean headless = GraphicsEnvironment.isHeadless();

    private CommonsPlugin() {
    }

    public static boolean isHeadless() {
        return headless;
    }

    public static void setHeadless(final boolean headless) {
        CommonsPlugin.headless = headless;
    }
}
