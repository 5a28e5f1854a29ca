// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.process;

/**
 * A parameter of an element (node, connection) of a job.
 */
public interface IElementParameter {

    String getName();

    /**
     * @return the repository values the parameter accepts, separated by "|"
     */
    String getRepositoryValue();
}
