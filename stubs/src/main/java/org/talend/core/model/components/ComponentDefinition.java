// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.process.IElementParameter;
import org.talend.designer.core.model.components.ElementParameter;
import org.talend.designer.core.model.process.DataNode;

/**
 * A component as the host describes it: its name, its palette and its parameters (name to
 * repository value, in order).
 */
public class ComponentDefinition implements IComponent {

    private final String name;

    private final String paletteType;

    private final Map<String, String> parameters;

    public ComponentDefinition(final String name, final String paletteType, final Map<String, String> parameters) {
        this.name = name;
        this.paletteType = paletteType;
        this.parameters = new LinkedHashMap<>(parameters);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPaletteType() {
        return paletteType;
    }

    /**
     * Builds one parameter per described one and gives them to the node.
     */
    @Override
    public List<? extends IElementParameter> createElementParameters(final DataNode node) {
        List<IElementParameter> params = new ArrayList<>();
        parameters.forEach((paramName, repositoryValue) -> {
            ElementParameter param = new ElementParameter();
            param.setName(paramName);
            param.setRepositoryValue(repositoryValue);
            params.add(param);
        });
        if (node != null) {
            node.getElementParameters().addAll(params);
        }
        return params;
    }
}
