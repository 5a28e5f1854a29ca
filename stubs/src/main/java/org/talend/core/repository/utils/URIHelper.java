// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.repository.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;

/**
 * Turns resource URIs into paths and paths into workspace files. Only file URIs name a file here;
 * any other URI has no path and so no file.
 */
public final class URIHelper {

    private URIHelper() {
    }

    public static IPath convert(final URI uri) {
        if (uri == null || !uri.isFile()) {
            return null;
        }
        return new Path(uri.toFileString());
    }

    public static IFile getFile(final IPath path) {
        return path == null ? null : new LocalFile(path);
    }

    private static final class LocalFile implements IFile {

        private final IPath path;

        private LocalFile(final IPath path) {
            this.path = path;
        }

        @Override
        public boolean exists() {
            return path.toFile().isFile();
        }

        @Override
        public InputStream getContents(final boolean force) throws CoreException {
            try {
                return Files.newInputStream(path.toFile().toPath());
            } catch (IOException e) {
                throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", path.toString(), e)); //$NON-NLS-1$
            }
        }

        @Override
        public void setContents(final InputStream source, final boolean force, final boolean keepHistory,
                final IProgressMonitor monitor) throws CoreException {
            try (InputStream in = source) {
                Files.copy(in, path.toFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", path.toString(), e)); //$NON-NLS-1$
            }
        }

        @Override
        public String toString() {
            return path.toString();
        }
    }
}
