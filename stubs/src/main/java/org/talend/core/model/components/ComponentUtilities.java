// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components;

import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/**
 * Reads and writes a stored node's parameters by name.
 */
public final class ComponentUtilities {

    private ComponentUtilities() {
    }

    public static ElementParameterType getNodeProperty(final NodeType node, final String name) {
        for (ElementParameterType parameter : node.getElementParameter()) {
            if (name.equals(parameter.getName())) {
                return parameter;
            }
        }
        return null;
    }

    /**
     * Sets the named parameter's value; a node without it gets it as a new TEXT parameter.
     */
    public static void setNodeValue(final NodeType node, final String name, final String value) {
        final ElementParameterType parameter = getNodeProperty(node, name);
        if (parameter != null) {
            parameter.setValue(value);
        } else {
            node.getElementParameter().add(new ElementParameterType(name, "TEXT", value)); //$NON-NLS-1$
        }
    }
}
