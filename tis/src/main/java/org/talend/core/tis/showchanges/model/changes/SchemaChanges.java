package org.talend.core.tis.showchanges.model.changes;

/**
 * A schema of an element that changed.
 */
public class SchemaChanges extends AbstractChanges {

    public SchemaChanges(final String name) {
        super(name);
    }
}
