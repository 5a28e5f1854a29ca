// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.process;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.metadata.IMetadataTable;

/**
 * A plain node of the job designer.
 */
public class ProcessNode implements INode {

    private final String uniqueName;

    private final List<IMetadataTable> metadataList = new ArrayList<>();

    private final List<IConnection> outgoingConnections = new ArrayList<>();

    public ProcessNode(final String uniqueName) {
        this.uniqueName = uniqueName;
    }

    @Override
    public List<IMetadataTable> getMetadataList() {
        return metadataList;
    }

    @Override
    public IMetadataTable getMetadataFromConnector(final String connector) {
        for (IMetadataTable table : metadataList) {
            if (connector.equals(table.getAttachedConnector())) {
                return table;
            }
        }
        return null;
    }

    @Override
    public List<IConnection> getOutgoingConnections() {
        return outgoingConnections;
    }

    @Override
    public String toString() {
        return uniqueName;
    }
}
