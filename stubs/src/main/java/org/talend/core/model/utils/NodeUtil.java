// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.utils;

import java.util.regex.Pattern;

/**
 * Readings of node parameter values.
 */
public final class NodeUtil {

    private static final Pattern VARIABLE = Pattern.compile("\\bglobalMap\\.get\\(|\\brow\\d+\\.[A-Za-z_$]"); //$NON-NLS-1$

    private NodeUtil() {
    }

    /**
     * True when the value, outside its quoted parts, reads a variable of the running job: the global
     * map (globalMap.get(...)), a flow row (row1.column) or, if includeContext, a context parameter.
     */
    public static boolean isVar(final String value, final boolean includeContext) {
        if (value == null) {
            return false;
        }
        final String code = ContextParameterUtils.outsideQuotes(value);
        return VARIABLE.matcher(code).find()
                || (includeContext && ContextParameterUtils.CONTEXT_REFERENCE.matcher(code).find());
    }
}
