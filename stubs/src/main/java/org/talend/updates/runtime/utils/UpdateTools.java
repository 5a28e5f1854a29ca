// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.updates.runtime.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.Platform;

/**
 * Keeps the studio's configuration/config.ini safe across a p2 install: a backup copy is taken before
 * and put back after.
 */
public final class UpdateTools {

    private UpdateTools() {
    }

    private static File getConfigFile() {
        return new File(Platform.getInstallLocation().getURL().getFile(), "configuration/config.ini"); //$NON-NLS-1$
    }

    private static File getBackupFile() {
        return new File(getConfigFile().getPath() + ".bak"); //$NON-NLS-1$
    }

    public static void backupConfigFile() throws IOException {
        if (getConfigFile().isFile()) {
            Files.copy(getConfigFile().toPath(), getBackupFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void restoreConfigFile() throws IOException {
        if (getBackupFile().isFile()) {
            Files.move(getBackupFile().toPath(), getConfigFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
