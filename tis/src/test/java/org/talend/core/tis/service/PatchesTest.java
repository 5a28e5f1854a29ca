/*
 * Checks patch bookkeeping against a throwaway studio layout kept in one JUnit temporary folder,
 * which every test in the class shares. The install area, the local Maven repository and the
 * workspace system properties all point into that folder, and only the installed-patches list is
 * deleted before each test. The helper record adds entries through InstalledPatchesManager, and
 * zip builds archive fixtures. The tests read versions back through InstalledPatchService, install
 * archives from a file-URI repository through the update-site manager, and run the login task that
 * copies the last patch into project preferences.
 */
package org.talend.core.tis.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talend.core.model.general.Project;
import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.core.tis.updatesite.NexusUpdateSiteManager;
import org.talend.core.tis.updatesite.SavePatchInfoLoginTask;
import org.talend.designer.maven.utils.PomUtil;
import org.talend.repository.ProjectManager;
import org.talend.updates.patch.InstalledPatchesManager;

/** Installed patches, their download and install, and the login task; one install folder for all. */
class PatchesTest {

    /**
     * Once this id is recorded, the service is expected to report versions derived from it instead
     * of PRODUCT, and to return it as the last P2 patch.
     */
    private static final String MONTHLY = "Patch_20240301_R2024-03_v1-8.0.1";

    /**
     * Written into the studio's .eclipseproduct file. The service is expected to report it
     * whenever no recorded patch qualifies.
     */
    private static final String PRODUCT = "8.0.1.20240115_1200";

    /**
     * It is static so the BeforeAll hook can use it, and JUnit then shares one folder across all
     * tests. Installed plugins and preference files left by one test therefore stay in place for
     * the next.
     */
    @TempDir
    static Path root;

    private final NullProgressMonitor monitor = new NullProgressMonitor();

    /**
     * Runs once before any test, so every service and manager built later resolves its studio,
     * repository and workspace locations under root.
     */
    @BeforeAll
    static void settings() throws IOException {
        System.setProperty("osgi.install.area", root.resolve("studio").toString());
        System.setProperty("maven.repo.local", root.resolve("m2").toString());
        System.setProperty("osgi.instance.area", root.resolve("ws").toString());
        Files.createDirectories(root.resolve("studio"));
        // Gives the service a product version to fall back on when no patch record applies.
        Files.writeString(root.resolve("studio/.eclipseproduct"), "version=" + PRODUCT + "\n");
    }

    @BeforeEach
    void noPatch() throws IOException {
        // Removing only this record returns each test to the no-patch state. Other files under the
        // shared folder, such as installed plugins, are left alone.
        Files.deleteIfExists(root.resolve("studio/configuration/installed_patches.txt"));
    }

    /**
     * Marks an id as installed under the studio patch feature name, which is the record the
     * service later reads back.
     */
    private static void record(final String id) throws IOException {
        new InstalledPatchesManager().updatePatchInstalled("org.talend.studio.patch," + id, "8.0.1.v1");
    }

    /**
     * The entries alternate between name and content: index i is a path inside the archive and i +
     * 1 is its UTF-8 text. An odd count would overrun the array on the last name.
     */
    private static void zip(final Path file, final String... entries) throws IOException {
        // Parent folders are created first because artifact paths point into nested group
        // directories.
        Files.createDirectories(file.getParent());
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    void latestInstalledVersion() throws IOException {
        // The first recorded id leaves both forms at PRODUCT. After MONTHLY is recorded, the true
        // form puts its R part before the base version and the false form puts it after.
        InstalledPatchService service = new InstalledPatchService();
        assertEquals(PRODUCT, service.getLatestInstalledVersion(true));
        assertNull(service.getLastIntalledP2Patch());
        record("Patch_20240201_TPS-5001_v1-8.0.1");
        assertEquals(PRODUCT, service.getLatestInstalledVersion(false));
        record(MONTHLY);
        assertEquals("R2024-03-8.0.1", service.getLatestInstalledVersion(true));
        assertEquals("8.0.1.R2024-03", service.getLatestInstalledVersion(false));
        assertEquals(MONTHLY, service.getLastIntalledP2Patch().getArtifactId());
    }

    @Test
    void versionStringRules() throws IOException {
        InstalledPatchService service = new InstalledPatchService();
        // Worked cases for the string overload: p_q_R7 gives R7, and p_q_R7-2 gives R7-2 followed
        // by the base version. An id with only two parts, or a null id, gives null.
        assertEquals("R7", service.getLatestInstalledVersion("p_q_R7", true));
        assertEquals("R7-2-8.0.1", service.getLatestInstalledVersion("p_q_R7-2", true));
        assertNull(service.getLatestInstalledVersion("p_q", false));
        assertNull(service.getLatestInstalledVersion(null, false));
        // An id with only two parts, or with a lower-case r, is recorded but does not change the
        // reported version from PRODUCT.
        record("Patch_R2024-03");
        assertEquals(PRODUCT, service.getLatestInstalledVersion(true));
        record("Patch_20240301_r2024-03");
        assertEquals(PRODUCT, service.getLatestInstalledVersion(true));
    }

    @Test
    void downloadAndInstall() throws Exception {
        Path admin = root.resolve("admin");
        // One archive carries p2 content metadata plus a plugin jar, and the other is a plain zip
        // in its own group; both are installed in a single call.
        MavenArtifact p2 = new MavenArtifact("org.talend.studio.patch", MONTHLY, "8.0.1", "zip");
        MavenArtifact plain = new MavenArtifact("org.talend.studio.patch.plainzip", "fix_1", "1.0", "zip");
        // Each archive is written at the artifact's repository path under admin, so that folder
        // serves as a repository through its file URI. The unit version in content.xml is what
        // getLastIntalledP2Patch is expected to report afterwards.
        zip(admin.resolve(PomUtil.getArtifactPath(p2)), "content.xml",
                "<repository><units><unit id='a.patch.feature.group' version='8.0.1.R2024-03'/></units></repository>",
                "plugins/a_1.0.jar", "jar");
        zip(admin.resolve(PomUtil.getArtifactPath(plain)), "lib/fix.txt", "fixed");
        NexusUpdateSiteManager manager = NexusUpdateSiteManager.getInstance();
        manager.downLoadAndInstallUpdateSites(monitor, "u", "p", admin.toUri().toString(), List.of(p2, plain));

        Path studio = root.resolve("studio");
        assertEquals("jar", Files.readString(studio.resolve("plugins/a_1.0.jar")));
        assertEquals("fixed", Files.readString(studio.resolve("lib/fix.txt")));
        // A missing temp folder and an empty one both pass, since either shows the staging copies
        // were cleared.
        String[] temp = studio.resolve("temp").toFile().list();
        assertTrue(temp == null || temp.length == 0);
        // Downloaded patch artifacts are expected not to remain in the local repository after
        // installation.
        assertFalse(Files.exists(root.resolve("m2/org/talend/studio/patch")));
        assertEquals(2, manager.getInstalledPatchArtifacts().size());
        assertEquals("8.0.1.R2024-03", manager.getLastIntalledP2Patch().getVersion());
        assertEquals(Set.of("fix_1"), manager.getInstalledPlainZipPatches());

        // This artifact has no file under admin, so the download must raise IOException. The
        // installed count must stay at 2, which shows a failed download records nothing.
        MavenArtifact missing = new MavenArtifact("org.talend.studio.patch", "none", "1.0", "zip");
        assertThrows(IOException.class, () -> manager.downLoadAndInstallUpdateSites(monitor, "u", "p",
                admin.toUri().toString(), List.of(missing)));
        assertEquals(2, manager.getInstalledPatchArtifacts().size());
    }

    @Test
    void loginTaskSavesLastPatch() throws Exception {
        // The prefs path below is built from the workspace property and this project's name, so
        // the two must agree.
        ProjectManager.getInstance().setCurrentProject(new Project("DEMO"));
        Path prefs = root.resolve("ws/DEMO/.settings/org.talend.core.tis.prefs");
        SavePatchInfoLoginTask task = new SavePatchInfoLoginTask();
        task.run(monitor);
        // With no patch recorded, the task writes no preferences file at all.
        assertFalse(Files.exists(prefs));

        record(MONTHLY);
        task.run(monitor);
        Properties saved = new Properties();
        saved.load(new StringReader(Files.readString(prefs)));
        assertEquals(MONTHLY, saved.getProperty("last.patch"));

        // Rewriting the file by hand lets the next assertion catch any rewrite: when the stored
        // value already matches, the content must stay byte for byte as written.
        Files.writeString(prefs, "last.patch=" + MONTHLY + "\n");
        task.run(monitor);
        assertEquals("last.patch=" + MONTHLY + "\n", Files.readString(prefs));
        record("Patch_20240401_R2024-04_v1-8.0.1");
        task.run(monitor);
        // A newer recorded patch replaces the stored value.
        assertTrue(Files.readString(prefs).contains("last.patch=Patch_20240401_R2024-04_v1-8.0.1"));
    }
}
