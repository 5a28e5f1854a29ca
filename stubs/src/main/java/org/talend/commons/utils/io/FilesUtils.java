// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.utils.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the host: unzip and delete.
 */
public final class FilesUtils {

    private FilesUtils() {
    }

    /** Extracts every entry of the zip file under the target folder, overwriting what is there. */
    public static void unzip(final String zipFile, final String targetFolder) throws IOException {
        Path target = new File(targetFolder).toPath().toAbsolutePath().normalize();
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path out = target.resolve(entry.getName()).normalize();
                if (!out.startsWith(target)) {
                    throw new IOException("Entry outside of the target folder: " + entry.getName()); //$NON-NLS-1$
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Deletes a file, or the content of a folder; the folder itself too when delete is true.
     */
    public static void deleteFile(final File file, final boolean delete) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
            if (delete) {
                file.delete();
            }
        } else {
            file.delete();
        }
    }

    /** Deletes the content of a folder, and the folder itself when deleteFolder is true. */
    public static void removeFolder(final File folder, final boolean deleteFolder) {
        if (folder.isDirectory()) {
            deleteFile(folder, deleteFolder);
        }
    }
}
