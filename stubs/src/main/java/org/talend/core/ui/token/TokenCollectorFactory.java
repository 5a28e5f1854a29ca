// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.ui.token;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the usage tokens the host collects; they are recomputed from scratch after a reset.
 */
public final class TokenCollectorFactory {

    private static final TokenCollectorFactory FACTORY = new TokenCollectorFactory();

    private final Map<String, Object> tokens = new ConcurrentHashMap<>();

    private TokenCollectorFactory() {
    }

    public static TokenCollectorFactory getFactory() {
        return FACTORY;
    }

    public void collect(final String key, final Object value) {
        tokens.put(key, value);
    }

    public void reset() {
        tokens.clear();
    }
}
