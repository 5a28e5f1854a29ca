package org.example;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.talend.designer.maven.repo.tcksdk.TcksdkInstaller;

/**
 * Plays the studio host for the SDK installer plug-in: runs it against a temporary local Maven repository and lists
 * what it installed.
 */
public final class TcksdkExample {

    private TcksdkExample() {
    }

    public static void main(final String[] args) throws Exception {
        Path repository = Files.createTempDirectory("m2repo");
        System.setProperty("maven.repo.local", repository.toString());
        System.out.println("Local repository: " + repository);
        for (String installed : new TcksdkInstaller().install(new NullProgressMonitor())) {
            System.out.println("installed " + installed + " (" + Files.size(repository.resolve(installed)) + " bytes)");
        }
    }
}
