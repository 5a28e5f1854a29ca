// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.utils;

import java.util.regex.Pattern;

/**
 * Readings of values that may refer to the job's context parameters.
 */
public final class ContextParameterUtils {

    static final Pattern CONTEXT_REFERENCE = Pattern.compile("\\bcontext\\.[A-Za-z_$]"); //$NON-NLS-1$

    private ContextParameterUtils() {
    }

    /**
     * True when the value reads a context parameter (context.name outside its quoted parts), so it is
     * only known when the job runs.
     */
    public static boolean isDynamic(final String value) {
        return value != null && CONTEXT_REFERENCE.matcher(outsideQuotes(value)).find();
    }

    /**
     * The value with the content of its Java string literals blanked out (\" inside a literal does
     * not end it).
     */
    static String outsideQuotes(final String value) {
        final StringBuilder code = new StringBuilder();
        boolean inQuote = false;
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (inQuote && c == '\\') {
                code.append("  "); //$NON-NLS-1$
                i++;
            } else if (c == '"') {
                inQuote = !inQuote;
                code.append(c);
            } else {
                code.append(inQuote ? ' ' : c);
            }
        }
        return code.toString();
    }
}
