// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.metadata;

import java.util.List;

/**
 * A schema: its columns, and the connector of its node it is attached to (FLOW, REJECT...).
 */
public interface IMetadataTable {

    /**
     * Option of {@link #sameMetadataAs}: the custom flag of the columns is not compared.
     */
    int IGNORE_CUSTOM = 1;

    String getAttachedConnector();

    List<IMetadataColumn> getListColumns();

    void setListColumns(List<IMetadataColumn> columns);

    /**
     * A new table with the same connector and columns: copies of them if cloneColumns, else the same ones.
     */
    IMetadataTable clone(boolean cloneColumns);

    /**
     * True when the other table has columns equal to these (label, type, nullable, custom unless
     * options has IGNORE_CUSTOM), in the same order if checkOrder.
     */
    boolean sameMetadataAs(IMetadataTable other, int options, boolean checkOrder);
}
