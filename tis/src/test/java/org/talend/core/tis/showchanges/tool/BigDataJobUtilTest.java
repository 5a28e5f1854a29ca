/*
 * Tests the big-data job checks against an in-memory MR process service placed in the global
 * service register, and the connection list read from the tMRConfiguration component definition.
 * Project references and the Merge_Reference_Project preference decide whether jobs in referenced
 * projects count.
 */
package org.talend.core.tis.showchanges.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.components.ComponentDefinition;
import org.talend.core.model.general.Project;
import org.talend.core.model.repository.RepositoryManager;
import org.talend.core.model.repository.RepositoryViewObject;
import org.talend.core.service.IMRProcessService;
import org.talend.core.service.MRProcessService;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.repository.ProjectManager;

class BigDataJobUtilTest {

    @AfterEach
    void reset() {
        // The register and the preference store are global, so without this reset the service and
        // the merge flag would carry into later tests.
        GlobalServiceRegister.getDefault().registerService(IMRProcessService.class, null);
        RepositoryManager.getRepositoryPreferenceStore().setValue("Merge_Reference_Project", false);
    }

    @Test
    void bigDataJobsFromMRServiceAndReferencedProjects() {
        Project main = new Project("MAIN");
        Project ref = new Project("REF");
        Project mr = new Project("MR");
        // MAIN references REF, while the current project is MR. MAIN holds a plain job, and REF
        // and MR each hold an MR job.
        ProjectManager.getInstance().setReferencedProjects(main, List.of(ref));
        ProjectManager.getInstance().setCurrentProject(mr);
        MRProcessService service = new MRProcessService();
        service.addRepositoryObject(main, new RepositoryViewObject("plainJob", "PROCESS"));
        service.addRepositoryObject(ref, new RepositoryViewObject("refJob", MRProcessService.PROCESS_MR));
        service.addRepositoryObject(mr, new RepositoryViewObject("mrJob", MRProcessService.PROCESS_MR));

        // With no service registered the check returns false, even though MR holds an MR job.
        assertFalse(BigDataJobUtil.hasMRJobsInProject(mr), "no service registered");
        GlobalServiceRegister.getDefault().registerService(IMRProcessService.class, service);
        assertTrue(BigDataJobUtil.hasMRJobsInProject(mr));
        assertFalse(BigDataJobUtil.hasMRJobsInProject(main));
        assertFalse(BigDataJobUtil.hasMRJobsInProject(null));
        assertTrue(BigDataJobUtil.hasBigDataJobsInCurrentProject());
        // MAIN's own job is not MR, and REF's MR job only counts once the merge preference is on.
        assertFalse(BigDataJobUtil.hasBigDataJobs(main), "references count only when merged");

        RepositoryManager.getRepositoryPreferenceStore().setValue("Merge_Reference_Project", true);
        assertTrue(BigDataJobUtil.hasBigDataJobs(main));
        // A project with no jobs and no references stays false even while merging.
        assertFalse(BigDataJobUtil.hasBigDataJobs(new Project("ALONE")));
    }

    @Test
    void supportConnectionsOfMRConfiguration() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("LABEL", "A|B");
        // Pipe-separated values. HBASE and HIVE are expected back with a DATABASE: prefix, while
        // HBASEX stays unprefixed, so the match is exact rather than by prefix.
        params.put("MR_PROPERTY", "HDFS|HBASE|HIVE|HBASEX");
        ComponentsFactoryProvider.getInstance().add(new ComponentDefinition("tMRConfiguration",
                ComponentCategory.CATEGORY_4_MAPREDUCE.getName(), params));

        assertEquals(List.of("HDFS", "DATABASE:HBASE", "DATABASE:HIVE", "HBASEX"), BigDataJobUtil.supportConnections());
    }
}
