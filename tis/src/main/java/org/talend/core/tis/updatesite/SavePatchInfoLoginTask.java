/*
 * Login task that copies the artifact id of the last P2-installed patch into the current project's
 * preferences, under key "last.patch" in the org.talend.core.tis node. It writes and saves only
 * when the stored value differs, and it also runs for command-line logins.
 */
package org.talend.core.tis.updatesite;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.core.runtime.projectsetting.ProjectPreferenceManager;
import org.talend.login.AbstractLoginTask;
import org.talend.repository.ProjectManager;

public class SavePatchInfoLoginTask extends AbstractLoginTask {
    @Override
    public Date getOrder() {
        // A fixed timestamp that sets where this task runs among the other login tasks.
        GregorianCalendar gc = new GregorianCalendar(2019, 12, 19, 14, 0, 0);
        return gc.getTime();
    }

    @Override
    public boolean isCommandlineTask() {
        return true;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        MavenArtifact artifact = NexusUpdateSiteManager.getInstance().getLastIntalledP2Patch();
        if (artifact == null) {
            return;
        }

        String lastPatchName = artifact.getArtifactId();
        if (StringUtils.isBlank(lastPatchName)) {
            return;
        }
        ProjectPreferenceManager prefManager = new ProjectPreferenceManager(ProjectManager.getInstance().getCurrentProject(),
                "org.talend.core.tis", false);
        String storedPatchName = prefManager.getValue("last.patch");
        // storedPatchName is null when the key was never set; calling equals on the non-blank
        // lastPatchName handles that and triggers the first write, while an unchanged value skips
        // the save.
        if (!lastPatchName.equals(storedPatchName)) {
            prefManager.setValue("last.patch", lastPatchName);
            prefManager.save();
        }
    }

}
