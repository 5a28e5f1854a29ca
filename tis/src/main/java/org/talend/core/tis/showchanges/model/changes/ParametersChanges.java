package org.talend.core.tis.showchanges.model.changes;

/**
 * A parameter of an element that changed.
 */
public class ParametersChanges extends AbstractChanges {

    public ParametersChanges(final String name) {
        super(name);
    }
}
