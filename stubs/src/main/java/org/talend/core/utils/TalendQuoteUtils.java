// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.utils;

/**
 * Quoting of values written into generated Java code.
 */
public final class TalendQuoteUtils {

    private static final String QUOTE = "\""; //$NON-NLS-1$

    private TalendQuoteUtils() {
    }

    /**
     * Adds a double quote at the start and at the end where one is missing.
     */
    public static String addQuotesIfNotExist(final String text) {
        String quoted = text.startsWith(QUOTE) ? text : QUOTE + text;
        if (!quoted.endsWith(QUOTE) || quoted.length() == 1) {
            quoted = quoted + QUOTE;
        }
        return quoted;
    }
}
