// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.eclipse.core.runtime;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.osgi.service.datalocation.Location;

/**
 * The running platform: its install location comes from the setting osgi.install.area (default user.dir),
 * read at each call.
 */
public final class Platform {

    private Platform() {
    }

    public static Location getInstallLocation() {
        String area = System.getProperty("osgi.install.area", System.getProperty("user.dir")); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            // like the platform's own locations, the URL is not encoded: getFile() gives the folder path back
            return new InstallLocation(area.startsWith("file:") ? new URL(area) //$NON-NLS-1$
                    : new URL("file", null, new File(area).getAbsolutePath() + File.separator)); //$NON-NLS-1$
        } catch (MalformedURLException e) {
            throw new IllegalStateException(area, e);
        }
    }

    /** A location already set, read-only and never locked. */
    private static final class InstallLocation implements Location {

        private final URL url;

        private InstallLocation(final URL url) {
            this.url = url;
        }

        @Override
        public URL getURL() {
            return url;
        }

        @Override
        public URL getDataArea(final String path) throws IOException {
            return new URL(url, path);
        }

        @Override
        public boolean allowsDefault() {
            return false;
        }

        @Override
        public URL getDefault() {
            return null;
        }

        @Override
        public Location getParentLocation() {
            return null;
        }

        @Override
        public boolean isSet() {
            return true;
        }

        @Override
        public boolean isReadOnly() {
            return true;
        }

        @Override
        public boolean setURL(final URL value, final boolean lock) {
            throw new IllegalStateException("The install location is already set"); //$NON-NLS-1$
        }

        @Override
        public boolean set(final URL value, final boolean lock) {
            return setURL(value, lock);
        }

        @Override
        public boolean set(final URL value, final boolean lock, final String lockFilePath) {
            return setURL(value, lock);
        }

        @Override
        public boolean lock() {
            return false;
        }

        @Override
        public void release() {
            // never locked
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public Location createLocation(final Location parent, final URL defaultValue, final boolean readonly) {
            throw new UnsupportedOperationException("createLocation"); //$NON-NLS-1$
        }
    }
}
