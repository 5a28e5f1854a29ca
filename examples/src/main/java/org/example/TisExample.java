/*
 * Runs the tis plug-in outside the studio in three stages that share one fresh temporary root. An
 * RSA key pair verifies, signs and re-verifies an item resource. Two zipped patches, laid out in
 * Maven repository form under an admin folder, are downloaded and installed. The login task then
 * writes project settings, which are printed. System properties point the studio install, Maven
 * repository and workspace into that root before any plug-in code runs.
 */
package org.example;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.BasicConfigurator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.talend.commons.exception.XMILoadException;
import org.talend.core.model.general.Project;
import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.core.tis.handler.item.ItemSignatureHandler;
import org.talend.core.tis.handler.item.SignatureHandler;
import org.talend.core.tis.service.InstalledPatchService;
import org.talend.core.tis.updatesite.NexusUpdateSiteManager;
import org.talend.core.tis.updatesite.SavePatchInfoLoginTask;
import org.talend.core.tis.xml.ItemDomSignature;
import org.talend.designer.maven.utils.PomUtil;
import org.talend.repository.ProjectManager;

/**
 * Plays the studio host for the tis plug-in: signs and verifies an item, installs patches from an admin server
 * (a folder reached by a file: URL), asks for the installed version and runs the login task. Everything
 * lives in a new temporary folder.
 */
public final class TisExample {

    private TisExample() {
    }

    public static void main(final String[] args) throws Exception {
        // Adds a console appender to the log4j root logger so the plug-in's log output is visible.
        BasicConfigurator.configure();
        Path root = Files.createTempDirectory("tis-example");
        Path studio = Files.createDirectories(root.resolve("studio"));
        Path workspace = root.resolve("workspace");
        Path admin = root.resolve("admin");
        // These are set before any plug-in call, so the studio, the local Maven repository and the
        // workspace all resolve inside the temporary root.
        System.setProperty("osgi.install.area", studio.toString());
        System.setProperty("maven.repo.local", root.resolve("m2").toString());
        System.setProperty("osgi.instance.area", workspace.toString());
        // The studio folder gets the Eclipse product marker file with a version line.
        Files.writeString(studio.resolve(".eclipseproduct"), "version=8.0.1.20240115_1200\n");
        System.out.println("Studio installed in " + studio);

        // signing: the host hands the keys in and asks the handler to verify, then sign, a loaded resource
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // One key pair supplies both the private key for signing and the public key for verifying.
        ItemDomSignature signature = new ItemDomSignature(keys.getPrivate(), keys.getPublic());
        Path folder = Files.createDirectories(workspace.resolve("DEMO/process"));
        // Only the .item file is written. The resource points at the .properties file beside it in
        // the same folder.
        Files.writeString(folder.resolve("job_0.1.item"),
                "<xmi:XMI xmlns:xmi=\"http://www.omg.org/XMI\" xmi:version=\"2.0\"><node name=\"job\"/></xmi:XMI>");
        Resource resource = new ResourceImpl(URI.createFileURI(folder.resolve("job_0.1.properties").toString()));
        Map<String, Object> options = new HashMap<>();
        options.put(SignatureHandler.FLAG_PROP, Boolean.TRUE);
        SignatureHandler handler = new ItemSignatureHandler();
        // The first verify runs on the unsigned item, so the printout shows what verify reports
        // before signing.
        handler.verify(signature, resource, options);
        printErrors("before signing", resource);
        handler.sign(signature, resource, options);
        // The first verify's errors are cleared so the next count reflects only the signed item.
        resource.getErrors().clear();
        handler.verify(signature, resource, options);
        printErrors("after signing", resource);

        // patches: the admin server holds them in repository layout
        MavenArtifact monthly = new MavenArtifact("org.talend.studio.patch", "Patch_20240301_R2024-03_v1-8.0.1", "8.0.1", "zip");
        // Each zip is written at the path PomUtil gives for its artifact under the admin folder,
        // so the artifacts can be located by their coordinates. The first zip holds a content.xml
        // and a plug-in jar. The second, in a plainzip group, holds one plain file.
        zip(admin.resolve(PomUtil.getArtifactPath(monthly)), "content.xml",
                "<repository><units><unit id='org.example.patch.feature.group' version='8.0.1.R2024-03'/></units></repository>",
                "plugins/org.example.patch_8.0.1.R2024-03.jar", "patched plug-in");
        MavenArtifact plain = new MavenArtifact("org.talend.studio.patch.plainzip", "fix_lib", "1.0", "zip");
        zip(admin.resolve(PomUtil.getArtifactPath(plain)), "lib/fix.txt", "fixed");
        NexusUpdateSiteManager manager = NexusUpdateSiteManager.getInstance();
        // The admin folder is given as a file: URI along with a user name and password, and both
        // artifacts go into one call.
        manager.downLoadAndInstallUpdateSites(new NullProgressMonitor(), "admin", "secret", admin.toUri().toString(),
                List.of(monthly, plain));
        System.out.println("Installed patches: " + manager.getInstalledPatchArtifacts());
        System.out.println("Last p2 patch: " + manager.getLastIntalledP2Patch());
        System.out.println("Plain-zip patches: " + manager.getInstalledPlainZipPatches());
        InstalledPatchService service = new InstalledPatchService();
        System.out.println("Latest installed version: " + service.getLatestInstalledVersion(false) + " (bar: "
                + service.getLatestInstalledVersion(true) + ")");

        // login: the host runs the task once the project is open
        ProjectManager.getInstance().setCurrentProject(new Project("DEMO"));
        // Runs once the current project is set. Its effect is read back from the project's
        // settings file under the workspace.
        new SavePatchInfoLoginTask().run(new NullProgressMonitor());
        Path prefs = workspace.resolve("DEMO/.settings/org.talend.core.tis.prefs");
        System.out.println("Project settings " + prefs + ":\n" + Files.readString(prefs));
    }

    private static void printErrors(final String when, final Resource resource) {
        System.out.println("Verify " + when + ": " + resource.getErrors().size() + " error(s)");
        for (Resource.Diagnostic error : resource.getErrors()) {
            // The cast requires every diagnostic in the list to be an XMILoadException; any other
            // type throws ClassCastException.
            System.out.println("  " + error.getMessage() + " (code " + ((XMILoadException) error).getCode() + ")");
        }
    }

    private static void zip(final Path file, final String... entries) throws IOException {
        // Parent folders are created first because artifact paths are nested several levels deep.
        Files.createDirectories(file.getParent());
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
            // Takes name/content pairs and writes each content as UTF-8. Closing the stream at the
            // end of the try block finishes the archive.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
