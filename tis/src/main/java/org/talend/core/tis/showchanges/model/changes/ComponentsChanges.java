package org.talend.core.tis.showchanges.model.changes;

/**
 * A component of the job that changed.
 */
public class ComponentsChanges extends AbstractChanges {

    public ComponentsChanges(final String name) {
        super(name);
    }
}
