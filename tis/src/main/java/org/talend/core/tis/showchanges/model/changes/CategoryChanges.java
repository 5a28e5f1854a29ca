package org.talend.core.tis.showchanges.model.changes;

/**
 * A category of changes (components, connections, job settings...) grouping the changed elements of that kind.
 */
public class CategoryChanges extends AbstractChanges {

    public CategoryChanges(final String name) {
        super(name);
    }
}
