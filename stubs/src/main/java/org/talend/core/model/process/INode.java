// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.process;

import java.util.List;

import org.talend.core.model.metadata.IMetadataTable;

/**
 * A node in the job designer: its schemas (one per connector) and its outgoing connections.
 */
public interface INode {

    List<IMetadataTable> getMetadataList();

    /**
     * The schema attached to the connector, or null.
     */
    IMetadataTable getMetadataFromConnector(String connector);

    List<IConnection> getOutgoingConnections();
}
