// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.process;

/**
 * A parameter of an element (node, connection) of a job. The context names the connector a schema parameter
 * belongs to (FLOW, REJECT...).
 */
public interface IElementParameter {

    String getName();

    Object getValue();

    void setValue(Object value);

    String getContext();

    /**
     * @return the repository values the parameter accepts, separated by "|"
     */
    String getRepositoryValue();
}
