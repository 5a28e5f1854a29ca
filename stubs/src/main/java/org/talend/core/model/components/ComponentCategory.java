// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components;

/**
 * The palettes components are grouped in, each known by its name.
 */
public enum ComponentCategory {
    CATEGORY_4_DI("DI"), //$NON-NLS-1$
    CATEGORY_4_MAPREDUCE("MR"); //$NON-NLS-1$

    private final String name;

    ComponentCategory(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
