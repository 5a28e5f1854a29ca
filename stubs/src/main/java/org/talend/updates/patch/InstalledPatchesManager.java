// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.updates.patch;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.talend.core.runtime.maven.MavenArtifact;

/**
 * Keeps the record of installed patches in &lt;install&gt;/configuration/installed_patches.txt, one line
 * per patch, "groupId,artifactId[,version]", oldest first. Patches of the plain-zip group were
 * extracted over the install folder; all others are p2 update sites.
 */
public class InstalledPatchesManager {

    private static final String PLAIN_ZIP_GROUP = "org.talend.studio.patch.plainzip"; //$NON-NLS-1$

    private File getRecordFile() {
        return new File(Platform.getInstallLocation().getURL().getFile(), "configuration/installed_patches.txt"); //$NON-NLS-1$
    }

    private List<String> readRecords() {
        File file = getRecordFile();
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        try {
            List<String> records = new ArrayList<>();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isBlank()) {
                    records.add(line.trim());
                }
            }
            return records;
        } catch (IOException e) {
            throw new IllegalStateException(file.toString(), e);
        }
    }

    /**
     * Records a patch as the last one installed; an earlier record of the same group and artifact is
     * replaced.
     */
    public void updatePatchInstalled(final String installedName, final String installedVersion) throws IOException {
        MavenArtifact patch = toArtifact(installedName);
        List<String> records = readRecords();
        records.removeIf(r -> sameArtifact(toArtifact(r), patch));
        String record = patch.getGroupId() + "," + patch.getArtifactId(); //$NON-NLS-1$
        String version = installedVersion != null && !installedVersion.isBlank() ? installedVersion : patch.getVersion();
        if (version != null) {
            record += "," + version.trim(); //$NON-NLS-1$
        }
        records.add(record);
        File file = getRecordFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), records, StandardCharsets.UTF_8);
    }

    public List<MavenArtifact> getInstalledPatchArtifacts() {
        List<MavenArtifact> artifacts = new ArrayList<>();
        for (String record : readRecords()) {
            artifacts.add(toArtifact(record));
        }
        return artifacts;
    }

    /** The last recorded patch that is not a plain zip, or null. */
    public MavenArtifact getLastIntalledP2Patch() {
        MavenArtifact last = null;
        for (MavenArtifact artifact : getInstalledPatchArtifacts()) {
            if (!PLAIN_ZIP_GROUP.equals(artifact.getGroupId())) {
                last = artifact;
            }
        }
        return last;
    }

    /** Artifact ids of the recorded plain-zip patches. */
    public Set<String> getInstalledPlainZipPatches() {
        Set<String> names = new LinkedHashSet<>();
        for (MavenArtifact artifact : getInstalledPatchArtifacts()) {
            if (PLAIN_ZIP_GROUP.equals(artifact.getGroupId())) {
                names.add(artifact.getArtifactId());
            }
        }
        return names;
    }

    private static boolean sameArtifact(final MavenArtifact a, final MavenArtifact b) {
        return String.valueOf(a.getGroupId()).equals(b.getGroupId()) && String.valueOf(a.getArtifactId()).equals(b.getArtifactId());
    }

    private static MavenArtifact toArtifact(final String record) {
        String[] parts = record.split(",", 3); //$NON-NLS-1$
        MavenArtifact artifact = new MavenArtifact();
        artifact.setGroupId(parts[0].trim());
        artifact.setArtifactId(parts.length > 1 ? parts[1].trim() : null);
        artifact.setVersion(parts.length > 2 ? parts[2].trim() : null);
        return artifact;
    }
}
