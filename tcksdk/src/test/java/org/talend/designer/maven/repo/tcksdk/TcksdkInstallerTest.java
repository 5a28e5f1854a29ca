/*
 * Runs the installer against an empty temporary Maven repository. It then checks that both bundled
 * artifacts, api and v3, come back in the returned list as jar and pom paths relative to that
 * repository, and that each file exists there with content.
 */
package org.talend.designer.maven.repo.tcksdk;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TcksdkInstallerTest {

    @Test
    void installsBundledSdkArtifactsIntoLocalRepository(@TempDir final Path repository) throws Exception {
        // Points the local repository at the temp folder; the finally block clears the property so
        // it does not leak into later tests in the same JVM.
        System.setProperty("maven.repo.local", repository.toString());
        try {
            List<String> installed = new TcksdkInstaller().install(new NullProgressMonitor());
            for (String artifact : new String[] { "api", "v3" }) {
                String base = "org/example/studio/" + artifact + "/1.0.0-SNAPSHOT/" + artifact + "-1.0.0-SNAPSHOT";
                for (String file : new String[] { base + ".jar", base + ".pom" }) {
                    assertTrue(installed.contains(file), file);
                    assertTrue(Files.size(repository.resolve(file)) > 0, file);
                }
            }
        } finally {
            System.clearProperty("maven.repo.local");
        }
    }
}
