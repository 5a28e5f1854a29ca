// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.process;

/**
 * A parameter of a node in the job designer. The context names the connector a schema parameter
 * belongs to (FLOW, REJECT...).
 */
public interface IElementParameter {

    String getName();

    Object getValue();

    void setValue(Object value);

    String getContext();
}
