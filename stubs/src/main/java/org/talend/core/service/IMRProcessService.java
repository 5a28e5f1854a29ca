// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.service;

import java.util.List;

import org.talend.core.model.general.Project;
import org.talend.core.model.repository.IRepositoryViewObject;

/**
 * The host service that knows the MapReduce jobs of a project.
 */
public interface IMRProcessService {

    List<IRepositoryViewObject> getMapReduceProcesses(Project project);
}
