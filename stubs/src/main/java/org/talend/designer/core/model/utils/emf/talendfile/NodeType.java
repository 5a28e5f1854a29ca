// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.designer.core.model.utils.emf.talendfile;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a job as stored: its component's name and its parameters.
 */
public class NodeType {

    private final List<ElementParameterType> elementParameter = new ArrayList<>();

    private final String componentName;

    public NodeType(final String componentName) {
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }

    public List<ElementParameterType> getElementParameter() {
        return elementParameter;
    }
}
