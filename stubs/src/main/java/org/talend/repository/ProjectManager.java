// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.general.Project;

/**
 * The host's record of the project logged on and of the projects each one references.
 */
public final class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();

    private final Map<Project, List<Project>> references = new HashMap<>();

    private Project currentProject;

    private ProjectManager() {
    }

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public Project getCurrentProject() {
        return currentProject;
    }

    public void setCurrentProject(final Project project) {
        this.currentProject = project;
    }

    public List<Project> getReferencedProjects(final Project project) {
        return new ArrayList<>(references.getOrDefault(project, List.of()));
    }

    public void setReferencedProjects(final Project project, final List<Project> referenced) {
        references.put(project, new ArrayList<>(referenced));
    }
}
