// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.updates.runtime.maven;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.talend.core.model.utils.BaseComponentInstallerTask;
import org.talend.designer.maven.utils.PomUtil;

/**
 * Installs the {@code m2repo/} folder of the bundle (a jar or a classes folder) that holds the installer class
 * into the local Maven repository.
 */
public abstract class M2repoBaseInstaller {

    private static final String M2REPO = "m2repo/"; //$NON-NLS-1$

    protected abstract Class<? extends BaseComponentInstallerTask> getInstallerClass();

    /**
     * @return the paths installed, relative to the local repository.
     */
    public List<String> install(final IProgressMonitor monitor) throws IOException {
        monitor.subTask("Installing " + M2REPO); //$NON-NLS-1$
        Path bundle;
        try {
            bundle = Path.of(getInstallerClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        Path target = new File(PomUtil.getLocalRepositoryPath()).toPath();
        List<String> installed = new ArrayList<>();
        if (Files.isDirectory(bundle)) {
            Path m2repo = bundle.resolve(M2REPO);
            if (Files.isDirectory(m2repo)) {
                try (Stream<Path> files = Files.walk(m2repo)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String relative = m2repo.relativize(file).toString().replace(File.separatorChar, '/');
                        try (InputStream in = Files.newInputStream(file)) {
                            copy(in, target.resolve(relative));
                        }
                        installed.add(relative);
                    }
                }
            }
        } else {
            try (JarFile jar = new JarFile(bundle.toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && entry.getName().startsWith(M2REPO)) {
                        String relative = entry.getName().substring(M2REPO.length());
                        try (InputStream in = jar.getInputStream(entry)) {
                            copy(in, target.resolve(relative));
                        }
                        installed.add(relative);
                    }
                }
            }
        }
        monitor.worked(1);
        return installed;
    }

    private static void copy(final InputStream in, final Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
