// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A plain schema.
 */
public class MetadataTable implements IMetadataTable {

    private final String attachedConnector;

    private List<IMetadataColumn> columns = new ArrayList<>();

    public MetadataTable(final String attachedConnector) {
        this.attachedConnector = attachedConnector;
    }

    @Override
    public String getAttachedConnector() {
        return attachedConnector;
    }

    @Override
    public List<IMetadataColumn> getListColumns() {
        return columns;
    }

    @Override
    public void setListColumns(final List<IMetadataColumn> columns) {
        this.columns = new ArrayList<>(columns);
    }

    @Override
    public IMetadataTable clone(final boolean cloneColumns) {
        final MetadataTable copy = new MetadataTable(attachedConnector);
        for (IMetadataColumn column : columns) {
            copy.columns.add(cloneColumns ? MetadataColumn.copyOf(column) : column);
        }
        return copy;
    }

    @Override
    public boolean sameMetadataAs(final IMetadataTable other, final int options, final boolean checkOrder) {
        if (other == null || other.getListColumns().size() != columns.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            final IMetadataColumn mine = columns.get(i);
            IMetadataColumn theirs = checkOrder ? other.getListColumns().get(i) : null;
            for (int j = 0; !checkOrder && j < columns.size(); j++) {
                if (mine.getLabel().equals(other.getListColumns().get(j).getLabel())) {
                    theirs = other.getListColumns().get(j);
                }
            }
            // This stub compares only label, Talend type, nullability and, unless IGNORE_CUSTOM is
            // set, the custom flag, and reads no other option bit, unlike the studio, which also
            // compares column attributes such as length and precision.
            if (theirs == null || !mine.getLabel().equals(theirs.getLabel())
                    || !Objects.equals(mine.getTalendType(), theirs.getTalendType())
                    || mine.isNullable() != theirs.isNullable()
                    || ((options & IGNORE_CUSTOM) == 0 && mine.isCustom() != theirs.isCustom())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return attachedConnector + columns;
    }
}
