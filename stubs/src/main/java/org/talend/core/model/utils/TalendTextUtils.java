// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.utils;

/**
 * Text helpers for values written into generated Java code.
 */
public final class TalendTextUtils {

    private TalendTextUtils() {
    }

    /**
     * The text between double quotes, as a Java string literal is written.
     */
    public static String addQuotes(final String text) {
        return "\"" + text + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
