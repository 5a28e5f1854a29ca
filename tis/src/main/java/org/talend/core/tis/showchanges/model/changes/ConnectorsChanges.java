package org.talend.core.tis.showchanges.model.changes;

/**
 * A connection between components that changed.
 */
public class ConnectorsChanges extends AbstractChanges {

    public ConnectorsChanges(final String name) {
        super(name);
    }
}
