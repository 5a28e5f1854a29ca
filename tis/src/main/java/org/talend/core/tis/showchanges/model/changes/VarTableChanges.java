package org.talend.core.tis.showchanges.model.changes;

/**
 * A variable table of a mapping component that changed.
 */
public class VarTableChanges extends AbstractChanges {

    public VarTableChanges(final String name) {
        super(name);
    }
}
