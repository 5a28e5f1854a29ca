// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.general.Project;
import org.talend.core.model.repository.IRepositoryViewObject;

/**
 * The host's MapReduce process service: answers from the repository objects stored per project (by
 * its technical label), keeping those of the MapReduce job type.
 */
public class MRProcessService implements IMRProcessService {

    public static final String PROCESS_MR = "PROCESS_MR"; //$NON-NLS-1$

    private final Map<String, List<IRepositoryViewObject>> repository = new HashMap<>();

    public void addRepositoryObject(final Project project, final IRepositoryViewObject object) {
        repository.computeIfAbsent(project.getTechnicalLabel(), k -> new ArrayList<>()).add(object);
    }

    @Override
    public List<IRepositoryViewObject> getMapReduceProcesses(final Project project) {
        List<IRepositoryViewObject> processes = new ArrayList<>();
        for (IRepositoryViewObject object : repository.getOrDefault(project.getTechnicalLabel(), List.of())) {
            if (PROCESS_MR.equals(object.getRepositoryObjectType())) {
                processes.add(object);
            }
        }
        return processes;
    }
}
