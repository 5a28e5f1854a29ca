package org.talend.core.tis.showchanges.model.changes;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.tis.showchanges.model.detail.IChangeDetail;

/**
 * Base of the change kinds: a named element with its child changes and its details, in the order
 * they were added.
 */
public abstract class AbstractChanges implements IChanges {

    private final String name;

    private final List<IChanges> childrenChanges = new ArrayList<IChanges>();

    private final List<IChangeDetail> changeDetails = new ArrayList<IChangeDetail>();

    protected AbstractChanges(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<IChanges> getChildrenChanges() {
        return childrenChanges;
    }

    @Override
    public List<IChangeDetail> getChangeDetails() {
        return changeDetails;
    }

    /**
     * @return this element, so a tree can be built in one expression
     */
    public AbstractChanges addChildChanges(final IChanges child) {
        childrenChanges.add(child);
        return this;
    }

    /**
     * @return this element, so a tree can be built in one expression
     */
    public AbstractChanges addChangeDetail(final IChangeDetail detail) {
        changeDetails.add(detail);
        return this;
    }
}
