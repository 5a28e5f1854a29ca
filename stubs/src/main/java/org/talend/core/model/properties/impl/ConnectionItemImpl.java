// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.properties.impl;

import org.talend.core.model.metadata.builder.connection.impl.ConnectionImpl;
import org.talend.core.model.properties.Item;

/**
 * A connection metadata item: the type name of the component family it was made with, and its connection.
 */
public class ConnectionItemImpl implements Item {

    private String typeName;

    private ConnectionImpl connection;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(final String typeName) {
        this.typeName = typeName;
    }

    public ConnectionImpl getConnection() {
        return connection;
    }

    public void setConnection(final ConnectionImpl connection) {
        this.connection = connection;
    }
}
