// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.eclipse.core.runtime;

import java.io.File;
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
        final URL url;
        try {
            // like the platform's own locations, the URL is not encoded: getFile() gives the folder path back
            url = area.startsWith("file:") ? new URL(area) //$NON-NLS-1$
                    : new URL("file", null, new File(area).getAbsolutePath() + File.separator); //$NON-NLS-1$
        } catch (MalformedURLException e) {
            throw new IllegalStateException(area, e);
        }
        return () -> url;
    }
}
