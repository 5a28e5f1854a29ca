// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.repository;

/**
 * An object of a project's repository (a job, a connection...) as the repository view shows it.
 */
public interface IRepositoryViewObject {

    String getLabel();

    String getRepositoryObjectType();
}
