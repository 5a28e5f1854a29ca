// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.process;

/**
 * A link from one node's connector to another node.
 */
public interface IConnection {

    String getConnectorName();

    INode getTarget();
}
