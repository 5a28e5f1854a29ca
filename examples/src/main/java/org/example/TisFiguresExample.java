/*
 * Builds a change tree between two versions of a job, turns it into draw2d figures through
 * DataCompareFigureFactory, and prints them indented. It then sets up a main project referencing a
 * second one that holds a MapReduce job. It prints each BigDataJobUtil answer before and after
 * enabling reference merging and registering a MapReduce component.
 */
package org.example;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.talend.commons.ui.swt.geftree.figure.TreeBranch;
import org.talend.commons.ui.utils.workbench.gef.SimpleHtmlFigure;
import org.talend.core.GlobalServiceRegister;
import org.talend.core.model.components.ComponentCategory;
import org.talend.core.model.components.ComponentDefinition;
import org.talend.core.model.general.Project;
import org.talend.core.model.repository.RepositoryManager;
import org.talend.core.model.repository.RepositoryViewObject;
import org.talend.core.service.IMRProcessService;
import org.talend.core.service.MRProcessService;
import org.talend.core.tis.showchanges.model.CompareDiffChangesRoot;
import org.talend.core.tis.showchanges.model.changes.CategoryChanges;
import org.talend.core.tis.showchanges.model.changes.ComponentsChanges;
import org.talend.core.tis.showchanges.model.changes.ConnectorsChanges;
import org.talend.core.tis.showchanges.model.detail.ChangeDetail;
import org.talend.core.tis.showchanges.tool.BigDataJobUtil;
import org.talend.core.tis.showchanges.tool.DataCompareFigureFactory;
import org.talend.core.ui.component.ComponentsFactoryProvider;
import org.talend.repository.ProjectManager;

/**
 * Plays the studio host for the change figures and the big-data checks of the tis plug-in.
 */
public class TisFiguresExample {

    public static void main(final String[] args) {
        // the changes between version 0.1 in SVN and the current 0.2 of a job
        CompareDiffChangesRoot root = new CompareDiffChangesRoot("loadCustomers", "0.1", "loadCustomers", "0.2");
        // The tLogRow_1 change carries two parameter details, each with a name and two values. The
        // connections category gets one connector change without details.
        ComponentsChanges logRow = new ComponentsChanges("tLogRow_1");
        logRow.addChangeDetail(new ChangeDetail("MODE", "BASIC", "TABLE"));
        logRow.addChangeDetail(new ChangeDetail("FIELD_SEPARATOR", "(\"|\")", "(\";\")"));
        root.addChildChanges(new CategoryChanges("Components").addChildChanges(logRow));
        root.addChildChanges(new CategoryChanges("Connections").addChildChanges(new ConnectorsChanges("row1")));

        System.out.println("Figure tree:");
        // The factory returns one root figure, which print walks recursively.
        print(DataCompareFigureFactory.getFactory().createTreeRootFigures(root), "  ");

        // the host's repository: a plain job in MAIN, a MapReduce job in the referenced project REF
        Project main = new Project("MAIN");
        Project ref = new Project("REF");
        ProjectManager.getInstance().setCurrentProject(main);
        // MAIN is current and references REF. Only REF receives a job of type
        // MRProcessService.PROCESS_MR, while MAIN holds a plain PROCESS job.
        ProjectManager.getInstance().setReferencedProjects(main, List.of(ref));
        MRProcessService mrService = new MRProcessService();
        mrService.addRepositoryObject(main, new RepositoryViewObject("plainJob", "PROCESS"));
        mrService.addRepositoryObject(ref, new RepositoryViewObject("wordCount", MRProcessService.PROCESS_MR));
        // The service is registered under IMRProcessService only after its objects are added, and
        // before any check runs.
        GlobalServiceRegister.getDefault().registerService(IMRProcessService.class, mrService);

        // MAIN and REF are queried separately to contrast a project without a MapReduce job and
        // one with it.
        System.out.println("hasMRJobsInProject(MAIN) = " + BigDataJobUtil.hasMRJobsInProject(main));
        System.out.println("hasMRJobsInProject(REF) = " + BigDataJobUtil.hasMRJobsInProject(ref));
        System.out.println("hasBigDataJobsInCurrentProject() = " + BigDataJobUtil.hasBigDataJobsInCurrentProject());
        // The merge preference is switched on only before the last project query, so that output
        // can be compared with the lines above.
        RepositoryManager.getRepositoryPreferenceStore().setValue("Merge_Reference_Project", true);
        System.out.println("with Merge_Reference_Project: hasBigDataJobs(MAIN) = " + BigDataJobUtil.hasBigDataJobs(main));

        Map<String, String> params = new LinkedHashMap<>();
        params.put("MR_PROPERTY", "HDFS|HBASE|HIVE|MAPRDB");
        // A tMRConfiguration in the MapReduce category is added before supportConnections is
        // asked. Its MR_PROPERTY lists four pipe-separated names.
        ComponentsFactoryProvider.getInstance().add(new ComponentDefinition("tMRConfiguration",
                ComponentCategory.CATEGORY_4_MAPREDUCE.getName(), params));
        System.out.println("supportConnections() = " + BigDataJobUtil.supportConnections());
    }

    /** Prints a figure and the figures in it, one line each: its class and the text it shows, if any. */
    private static void print(final IFigure figure, final String indent) {
        String line = indent + figure.getClass().getSimpleName();
        // The children are copied into a new list so the branch case can replace them without
        // touching the figure's own list.
        List<Object> children = new ArrayList<Object>(figure.getChildren());
        // A tree branch prints its title figure and then the figures in its contents pane instead
        // of its direct children, and is marked collapsed when not expanded.
        if (figure instanceof TreeBranch) {
            TreeBranch branch = (TreeBranch) figure;
            line += branch.isExpanded() ? "" : " (collapsed)";
            children.clear();
            children.add(branch.getTitle());
            children.addAll(branch.getContentsPane().getChildren());
        } else if (figure instanceof SimpleHtmlFigure) {
            line += ": " + ((SimpleHtmlFigure) figure).getText();
            children.clear();
        } else if (figure instanceof Label) {
            line += ": " + ((Label) figure).getText();
        }
        System.out.println(line);
        for (Object child : children) {
            // The cast requires every child, title and pane entry to be an IFigure.
            print((IFigure) child, indent + "  ");
        }
    }
}
