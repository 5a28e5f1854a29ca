// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.ui.component;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.components.IComponent;

/**
 * The host's factory of the components it has loaded, found by name and palette.
 */
public final class ComponentsFactoryProvider {

    private static final ComponentsFactoryProvider INSTANCE = new ComponentsFactoryProvider();

    private final List<IComponent> components = new ArrayList<>();

    private ComponentsFactoryProvider() {
    }

    public static ComponentsFactoryProvider getInstance() {
        return INSTANCE;
    }

    /**
     * @return the component of that name in that palette, or null when none is loaded
     */
    public IComponent get(final String name, final String paletteType) {
        for (IComponent component : components) {
            if (component.getName().equals(name) && component.getPaletteType().equals(paletteType)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Loads a component, in place of one of the same name and palette.
     */
    public void add(final IComponent component) {
        components.remove(get(component.getName(), component.getPaletteType()));
        components.add(component);
    }
}
