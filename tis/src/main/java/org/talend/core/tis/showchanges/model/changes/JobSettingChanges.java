package org.talend.core.tis.showchanges.model.changes;

/**
 * Settings of the job that changed.
 */
public class JobSettingChanges extends AbstractChanges {

    public JobSettingChanges(final String name) {
        super(name);
    }
}
