// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components.filters;

import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/**
 * Accepts the nodes of one component, by component name.
 */
public class NameComponentFilter implements IComponentFilter {

    private final String name;

    public NameComponentFilter(final String name) {
        this.name = name;
    }

    @Override
    public boolean accept(final NodeType node) {
        return name.equals(node.getComponentName());
    }
}
