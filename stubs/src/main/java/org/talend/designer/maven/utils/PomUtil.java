// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.designer.maven.utils;

import java.io.File;

import org.talend.core.runtime.maven.MavenArtifact;

/**
 * The local Maven repository (setting maven.repo.local, default ~/.m2/repository) and artifact paths in
 * its layout.
 */
public final class PomUtil {

    private PomUtil() {
    }

    public static String getLocalRepositoryPath() {
        String repo = System.getProperty("maven.repo.local"); //$NON-NLS-1$
        if (repo == null || repo.isBlank()) {
            repo = new File(System.getProperty("user.home"), ".m2/repository").getPath(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new File(repo).getAbsolutePath();
    }

    /** Path relative to a repository root: group/as/folders/artifact/version/artifact-version[-classifier].type */
    public static String getArtifactPath(final MavenArtifact artifact) {
        String type = artifact.getType() == null || artifact.getType().isBlank() ? "jar" : artifact.getType(); //$NON-NLS-1$
        String classifier = artifact.getClassifier() == null || artifact.getClassifier().isBlank() ? "" //$NON-NLS-1$
                : "-" + artifact.getClassifier(); //$NON-NLS-1$
        return artifact.getGroupId().replace('.', '/') + '/' + artifact.getArtifactId() + '/' + artifact.getVersion() + '/'
                + artifact.getArtifactId() + '-' + artifact.getVersion() + classifier + '.' + type;
    }

    public static String getArtifactFullPath(final MavenArtifact artifact) {
        return new File(getLocalRepositoryPath(), getArtifactPath(artifact)).getPath();
    }
}
