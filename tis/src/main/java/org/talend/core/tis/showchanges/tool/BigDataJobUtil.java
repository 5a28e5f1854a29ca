/*
 * Decides whether a project holds big data jobs, which here means MapReduce jobs returned by the
 * IMRProcessService registered in GlobalServiceRegister, and lists the connection types of the
 * tMRConfiguration component. Referenced projects are searched only when the repository preference
 * Merge_Reference_Project is set.
 */
package org.talend.core.tis.showchanges.tool;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.components.IComponent;
import org.talend.core.model.general.Project;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.repository.IRepositoryViewObject;
import org.talend.core.model.repository.RepositoryManager;
import org.talend.core.service.IMRProcessService;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.designer.core.model.process.DataNode;
import org.talend.repository.ProjectManager;

public class BigDataJobUtil {

    public static boolean hasBigDataJobsInCurrentProject() {
        return hasBigDataJobs(null);
    }

    /**
     * A null project means the current one. With merging on, the project itself is checked first,
     * then its referenced projects, stopping at the first that has such jobs; with merging off,
     * only the project itself counts.
     */
    public static boolean hasBigDataJobs(Project project) {
        Project proj = project;
        boolean hasBigDataJobs = false;
        if (proj == null) {
            proj = ProjectManager.getInstance().getCurrentProject();
        }
        if (isHasMergedProject()) {
            if (hasBigDataJobsInProject(proj)) {
                hasBigDataJobs = true;
            } else {
                // check referenced projects
                List<Project> refProjects = ProjectManager.getInstance().getReferencedProjects(proj);
                if (refProjects != null && !refProjects.isEmpty()) {
                    for (Project refProject : refProjects) {
                        if (hasBigDataJobsInProject(refProject)) {
                            hasBigDataJobs = true;
                            break;
                        }
                    }

                }
            }
        } else {
            if (hasBigDataJobsInProject(proj)) {
                hasBigDataJobs = true;
            }
        }
        return hasBigDataJobs;
    }

    protected static boolean hasBigDataJobsInProject(Project project) {
        return hasMRJobsInProject(project);
    }

    /**
     * Returns false when the project is null, the service is not registered or is null, or its job
     * list is null or empty.
     */
    public static boolean hasMRJobsInProject(Project project) {
        if (project != null) {
            if (GlobalServiceRegister.getDefault().isServiceRegistered(IMRProcessService.class)) {
                IMRProcessService mrService = (IMRProcessService) GlobalServiceRegister.getDefault().getService(
                        IMRProcessService.class);
                if (mrService != null) {
                    List<IRepositoryViewObject> mapReduceProcesses = mrService.getMapReduceProcesses(project);
                    if (mapReduceProcesses != null && mapReduceProcesses.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Read from the preference store on every call, so a changed setting applies at once.
     */
    public static boolean isHasMergedProject() {
        final IPreferenceStore preferenceStore = RepositoryManager.getRepositoryPreferenceStore();
        return preferenceStore.getBoolean("Merge_Reference_Project");
    }

    /**
     * The connection types in tMRConfiguration
     * 
     * @return
     */
    public static List<String> supportConnections() {
        // Builds the list from the pipe-separated repository value of every MR_PROPERTY parameter,
        // prefixing HBASE and HIVE with DATABASE:. For "HDFS|HBASE" the result is HDFS and
        // DATABASE:HBASE; with no such parameter the list is empty.
        List<String> types = new ArrayList<String>();
        // tMRConfiguration is looked up under the CATEGORY_4_MAPREDUCE category name.
        IComponent mrCfgComp = ComponentsFactoryProvider.getInstance().get("tMRConfiguration",
                ComponentCategory.CATEGORY_4_MAPREDUCE.getName());
        // A throwaway node, needed only so the component can create its parameter list.
        DataNode tmpNode = new DataNode();
        List<? extends IElementParameter> mrParams = mrCfgComp.createElementParameters(tmpNode);
        for (IElementParameter param : mrParams) {
            if ("MR_PROPERTY".equals(param.getName())) {
                String repositoryValue = param.getRepositoryValue();
                // split takes a regular expression, so the pipe must be escaped.
                String[] typeArray = repositoryValue.split("\\|");
                for (String type : typeArray) {
                    if ("HBASE".equals(type) || "HIVE".equals(type)) {
                        type = "DATABASE:" + type;
                    }
                    types.add(type);
                }
            }
        }
        return types;
    }

}
