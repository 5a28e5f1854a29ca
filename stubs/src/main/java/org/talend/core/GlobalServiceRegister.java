// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's register of the services its plug-ins offer one another, one per service interface.
 */
public final class GlobalServiceRegister {

    private static final GlobalServiceRegister INSTANCE = new GlobalServiceRegister();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private GlobalServiceRegister() {
    }

    public static GlobalServiceRegister getDefault() {
        return INSTANCE;
    }

    public boolean isServiceRegistered(final Class<?> klass) {
        return services.containsKey(klass);
    }

    public Object getService(final Class<?> klass) {
        return services.get(klass);
    }

    /**
     * Registers the service offered under the interface; a null service removes it.
     */
    public <T> void registerService(final Class<T> klass, final T service) {
        if (service == null) {
            services.remove(klass);
        } else {
            services.put(klass, service);
        }
    }
}
