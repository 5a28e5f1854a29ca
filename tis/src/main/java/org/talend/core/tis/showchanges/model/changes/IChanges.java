package org.talend.core.tis.showchanges.model.changes;

import java.util.List;

import org.talend.core.tis.showchanges.model.detail.IChangeDetail;

/**
 * An element found changed between two versions of an item: the element's changed parts, as child
 * changes, and the differences found on the element itself, as details.
 */
public interface IChanges {

    String getName();

    List<IChanges> getChildrenChanges();

    List<IChangeDetail> getChangeDetails();
}
