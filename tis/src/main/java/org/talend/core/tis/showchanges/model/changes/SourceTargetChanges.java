package org.talend.core.tis.showchanges.model.changes;

/**
 * The source or target of a connection that changed.
 */
public class SourceTargetChanges extends AbstractChanges {

    public SourceTargetChanges(final String name) {
        super(name);
    }
}
