// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.metadata.builder.connection.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A connection's stored settings, by property path.
 */
public class ConnectionImpl {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public Map<String, Object> getProperties() {
        return properties;
    }
}
