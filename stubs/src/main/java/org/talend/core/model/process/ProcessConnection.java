// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.process;

/**
 * A plain link of the job designer; made, it is one of its source's outgoing connections.
 */
public class ProcessConnection implements IConnection {

    private final String connectorName;

    private final INode target;

    public ProcessConnection(final INode source, final String connectorName, final INode target) {
        this.connectorName = connectorName;
        this.target = target;
        source.getOutgoingConnections().add(this);
    }

    @Override
    public String getConnectorName() {
        return connectorName;
    }

    @Override
    public INode getTarget() {
        return target;
    }
}
