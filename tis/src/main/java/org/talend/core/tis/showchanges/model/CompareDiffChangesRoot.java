package org.talend.core.tis.showchanges.model;

import org.talend.core.tis.showchanges.model.changes.AbstractChanges;

/**
 * Root of the changes found between the version of an item stored in SVN and its current version,
 * named after the current one.
 */
public class CompareDiffChangesRoot extends AbstractChanges {

    private final String svnName;

    private final String svnVersion;

    private final String currentName;

    private final String currentVersion;

    public CompareDiffChangesRoot(final String svnName, final String svnVersion, final String currentName,
            final String currentVersion) {
        super(currentName);
        this.svnName = svnName;
        this.svnVersion = svnVersion;
        this.currentName = currentName;
        this.currentVersion = currentVersion;
    }

    public String getSVNName() {
        return svnName;
    }

    public String getSVNVersion() {
        return svnVersion;
    }

    public String getCurrentName() {
        return currentName;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }
}
