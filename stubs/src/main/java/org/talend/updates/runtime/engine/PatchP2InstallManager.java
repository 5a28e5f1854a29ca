// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.updates.runtime.engine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Installs an extracted p2 update site: its plugins and features folders are copied into the install
 * folder, and the version of its feature group (else of its first unit) is read from the site's content
 * (content.xml, or content.xml inside content.jar).
 */
public final class PatchP2InstallManager {

    private static final PatchP2InstallManager INSTANCE = new PatchP2InstallManager();

    private PatchP2InstallManager() {
    }

    public static PatchP2InstallManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param targetFolder folder to install into; null for the install location of the studio
     * @return the installed version, or "" when the folder holds no p2 content
     */
    public String installP2(final IProgressMonitor monitor, final Logger log, final File updateSite, final File targetFolder)
            throws Exception {
        File target = targetFolder != null ? targetFolder : new File(Platform.getInstallLocation().getURL().getFile());
        Document content = readContent(updateSite);
        if (content == null) {
            log.warn("No p2 content in " + updateSite); //$NON-NLS-1$
            return ""; //$NON-NLS-1$
        }
        NodeList units = content.getElementsByTagName("unit"); //$NON-NLS-1$
        if (units.getLength() == 0) {
            log.warn("No installable unit in " + updateSite); //$NON-NLS-1$
            return ""; //$NON-NLS-1$
        }
        Element unit = (Element) units.item(0);
        for (int i = 0; i < units.getLength(); i++) {
            Element candidate = (Element) units.item(i);
            if (candidate.getAttribute("id").endsWith(".feature.group")) { //$NON-NLS-1$ //$NON-NLS-2$
                unit = candidate;
                break;
            }
        }
        for (String folder : new String[] { "plugins", "features" }) { //$NON-NLS-1$ //$NON-NLS-2$
            monitor.subTask(folder);
            copyTree(new File(updateSite, folder).toPath(), new File(target, folder).toPath());
        }
        String version = unit.getAttribute("version"); //$NON-NLS-1$
        log.info("Installed " + unit.getAttribute("id") + " " + version + " into " + target); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        return version;
    }

    private static Document readContent(final File site) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
        File xml = new File(site, "content.xml"); //$NON-NLS-1$
        if (xml.isFile()) {
            return factory.newDocumentBuilder().parse(xml);
        }
        File jar = new File(site, "content.jar"); //$NON-NLS-1$
        if (jar.isFile()) {
            try (ZipFile zip = new ZipFile(jar)) {
                ZipEntry entry = zip.getEntry("content.xml"); //$NON-NLS-1$
                if (entry != null) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        return factory.newDocumentBuilder().parse(in);
                    }
                }
            }
        }
        return null;
    }

    private static void copyTree(final Path from, final Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path out = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(out);
                } else {
                    Files.copy(path, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
