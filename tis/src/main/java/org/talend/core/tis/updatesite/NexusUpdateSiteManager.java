/*
 * Downloads patch artifacts through a remote repository client, installs them and records each one
 * as installed. In downLoadAndInstallUpdateSites the client first fetches every artifact into the
 * local Maven repository. Each artifact then either is unzipped into a temp folder and installed
 * through the P2 install manager, or, for the plain-zip group, is unzipped straight over the
 * install folder. Each is then recorded through InstalledPatchesManager. The temp folder and the
 * patch group folder in the local Maven repository are deleted afterwards whether or not
 * installation succeeded. One shared instance holds the install and temp paths, computed once from
 * the platform install location.
 */
package org.talend.core.tis.updatesite;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.utils.io.FilesUtils;
import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.core.tis.i18n.I18nMessages;
import org.talend.core.ui.token.TokenCollectorFactory;
import org.talend.designer.maven.utils.PomUtil;
import org.talend.repository.remoteprovider.client.ClientFactory;
import org.talend.repository.remoteprovider.client.IClient;
import org.talend.updates.patch.InstalledPatchesManager;
import org.talend.updates.runtime.engine.PatchP2InstallManager;
import org.talend.updates.runtime.utils.UpdateTools;

public class NexusUpdateSiteManager {

    private static Logger log = Logger.getLogger(NexusUpdateSiteManager.class);

    private static NexusUpdateSiteManager instance = new NexusUpdateSiteManager();

    private String installPath;

    private String tmpPath;

    private InstalledPatchesManager installedPatchesManager = new InstalledPatchesManager();

    private NexusUpdateSiteManager() {
        String installLocation = Platform.getInstallLocation().getURL().getFile();
        // The temp folder sits under the install location and is deleted wholesale after every
        // update run, so anything placed there is lost.
        tmpPath = new File(installLocation).toPath().resolve("temp").toString(); //$NON-NLS-1$
        installPath = new File(installLocation).getAbsolutePath();
    }

    public static NexusUpdateSiteManager getInstance() {
        synchronized (instance) {
            if (instance == null) {
                instance = new NexusUpdateSiteManager();
            }
            return instance;
        }
    }

    /**
     * The download must finish before the loop, because PomUtil.getArtifactFullPath resolves the
     * local repository copy. Any exception is reported, logged and rethrown, and artifacts
     * processed before the failure stay recorded as installed.
     */
    public void downLoadAndInstallUpdateSites(IProgressMonitor monitor, String userName, String password, String adminUrl,
            List<MavenArtifact> toBeInstalled) throws Exception {
        log.info("Updating begin... "); //$NON-NLS-1$

        try {
            IClient client = ClientFactory.getInstance().getClient(adminUrl);
            log.info("Downloading Patches... "); //$NON-NLS-1$
            monitor.setTaskName(I18nMessages.getString("NexusUpdateSiteManager_BeginDownloadingInstallingPatches"));//$NON-NLS-1$
            monitor.subTask(I18nMessages.getString("NexusUpdateSiteManager_DownloadingPatches"));//$NON-NLS-1$
            client.downloadPatchArtifacts(userName, password, toBeInstalled);
            for (MavenArtifact artifact : toBeInstalled) {
                String fullPath = PomUtil.getArtifactFullPath(artifact);
                String targetFolder;
                String installedVersion = null;
                // The group id picks the route: plain-zip patches bypass P2 and keep
                // installedVersion null, so their record holds only group and artifact.
                if (!"org.talend.studio.patch.plainzip".equals(artifact.getGroupId())) {//$NON-NLS-1$
                    monitor.subTask(I18nMessages.getString("NexusUpdateSiteManager_UnzippingPatches"));//$NON-NLS-1$
                    targetFolder = computeUnzipedPath(artifact);
                    FilesUtils.unzip(fullPath, targetFolder);
                    log.info("UpdateSite " + artifact.getArtifactId() + " will be installed.."); //$NON-NLS-1$ //$NON-NLS-2$

                    File installingPatchFolder = new File(targetFolder);
                    installedVersion = installUpdatesite(monitor, installingPatchFolder);
                    log.info("UpdateSite " + artifact.getArtifactId() + " installed successfully");//$NON-NLS-1$//$NON-NLS-2$
                } else {
                    // plain zip patches are extracted directly into the install folder
                    FilesUtils.unzip(fullPath, installPath);
                }
                // Runs for both routes, after installation, so an artifact that failed to install
                // is never recorded.
                updatePatchInstalled(artifact, installedVersion);
            }
            log.info("Update Successfully"); //$NON-NLS-1$
        } catch (Exception e) {
            ExceptionHandler.process(e);
            log.error("Exception when updating: ", e); //$NON-NLS-1$
            throw e;
        } finally {
            // clean up
            FilesUtils.deleteFile(new File(tmpPath), false);

            // Removes the downloaded patch artifacts, i.e. the org/talend/studio/patch tree under
            // the local Maven repository root.
            File patchM2Folder = new File(PomUtil.getLocalRepositoryPath(),
                    StringUtils.replace("org.talend.studio.patch", ".", "/")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (patchM2Folder.exists()) {
                FilesUtils.removeFolder(patchM2Folder, true);
            }
        }
    }

    /**
     * Returns an empty string when the folder is missing or not a directory. The config file is
     * backed up before installP2 but restored, and tokens reset, only when installP2 returns a
     * non-blank version.
     */
    private String installUpdatesite(IProgressMonitor monitor, File installingPatchFolder) throws Exception {
        String installedVersion = ""; //$NON-NLS-1$
        if (installingPatchFolder.exists() && installingPatchFolder.isDirectory()) {
            UpdateTools.backupConfigFile();
            installedVersion = PatchP2InstallManager.getInstance().installP2(monitor, log, installingPatchFolder, null);
            if (StringUtils.isNotBlank(installedVersion)) {
                UpdateTools.restoreConfigFile();
                afterInstallPatch();
            }
        }
        return installedVersion;
    }

    private void afterInstallPatch() {
        TokenCollectorFactory.getFactory().reset();
    }

    /**
     * Builds the record key "group,artifact", adding ",version" when the version is non-blank:
     * group g, artifact a, version 1.2 gives "g,a,1.2", while a plain-zip patch gives "g,a" with a
     * null version.
     */
    private void updatePatchInstalled(MavenArtifact patchInstalled, String installedVersion) throws IOException {
        String installedName = patchInstalled.getGroupId() + "," + patchInstalled.getArtifactId(); //$NON-NLS-1$
        if (StringUtils.isNotBlank(installedVersion)) {
            installedName += "," + installedVersion;//$NON-NLS-1$
        }
        installedPatchesManager.updatePatchInstalled(installedName, installedVersion);
    }

    /**
     * Names a folder under temp from group, artifact, version and type, e.g.
     * UpdateSite_g_a_1.0_zip. A non-null classifier adds a subfolder named by the decimal of its
     * String hashCode, keeping classifier variants of one artifact apart.
     */
    private String computeUnzipedPath(MavenArtifact artifact) {
        Path path = new File(tmpPath).toPath().resolve("UpdateSite_" + artifact.getGroupId() + "_" //$NON-NLS-1$ //$NON-NLS-2$
                + artifact.getArtifactId() + "_" + artifact.getVersion() + "_" + artifact.getType()); //$NON-NLS-1$ //$NON-NLS-2$
        if (artifact.getClassifier() != null) {
            path = path.resolve(String.valueOf(artifact.getClassifier().hashCode()));
        }
        return path.toString();
    }

    public List<MavenArtifact> getInstalledPatchArtifacts() {
        return installedPatchesManager.getInstalledPatchArtifacts();
    }

    public MavenArtifact getLastIntalledP2Patch() {
        return installedPatchesManager.getLastIntalledP2Patch();
    }

    public Set<String> getInstalledPlainZipPatches() {
        return installedPatchesManager.getInstalledPlainZipPatches();
    }

}
