// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

/**
 * Versions of the installed studio, read from the product file of the install location
 * (.eclipseproduct, key version, e.g. 8.0.1.20240115_1200); 0.0.0 when there is none.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** The full product version. */
    public static String getVersion() {
        File product = new File(Platform.getInstallLocation().getURL().getFile(), ".eclipseproduct"); //$NON-NLS-1$
        if (product.isFile()) {
            Properties props = new Properties();
            try (InputStream in = Files.newInputStream(product.toPath())) {
                props.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(product.toString(), e);
            }
            String version = props.getProperty("version"); //$NON-NLS-1$
            if (version != null && !version.isBlank()) {
                return version.trim();
            }
        }
        return "0.0.0"; //$NON-NLS-1$
    }

    /** The release part of the product version: its first three numbers, e.g. 8.0.1. */
    public static String getTalendVersion() {
        String[] parts = getVersion().split("\\."); //$NON-NLS-1$
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(3, parts.length); i++) {
            sb.append(i == 0 ? "" : ".").append(parts[i]); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return sb.toString();
    }
}
