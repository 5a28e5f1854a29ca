// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.runtime.maven;

/**
 * Coordinates of a Maven artifact.
 */
public class MavenArtifact {

    private String groupId;

    private String artifactId;

    private String version;

    private String type;

    private String classifier;

    public MavenArtifact() {
    }

    public MavenArtifact(final String groupId, final String artifactId, final String version, final String type) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(final String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getClassifier() {
        return classifier;
    }

    public void setClassifier(final String classifier) {
        this.classifier = classifier;
    }

    @Override
    public String toString() {
        return groupId + ":" + artifactId + ":" + version + (type == null ? "" : ":" + type) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + (classifier == null ? "" : ":" + classifier); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
