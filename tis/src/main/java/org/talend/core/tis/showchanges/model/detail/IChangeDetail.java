package org.talend.core.tis.showchanges.model.detail;

/**
 * One difference found on an element: what differs, its value in SVN and its current value.
 */
public interface IChangeDetail {

    String getName();

    String getSVNValue();

    String getCurrentValue();
}
