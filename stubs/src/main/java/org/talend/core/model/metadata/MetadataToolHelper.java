// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.metadata;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;

/**
 * Schema helpers: fixed columns of a schema parameter and their syncing into tables.
 */
public final class MetadataToolHelper {

    private MetadataToolHelper() {
    }

    /**
     * The fixed columns held by a schema parameter's value (a list of columns), as copies; null when
     * the value holds no column list. The node is the parameter's owner.
     */
    public static List<IMetadataColumn> getFixedSchemaColumns(final IElementParameter schemaParameter, final INode node) {
        if (!(schemaParameter.getValue() instanceof List)) {
            return null;
        }
        final List<IMetadataColumn> fixedColumns = new ArrayList<>();
        for (Object value : (List<?>) schemaParameter.getValue()) {
            if (value instanceof IMetadataColumn && !((IMetadataColumn) value).isCustom()) {
                fixedColumns.add(MetadataColumn.copyOf((IMetadataColumn) value));
            }
        }
        return fixedColumns;
    }

    /**
     * Makes the table's columns the given fixed columns, followed by its own custom columns whose
     * labels they do not take.
     */
    public static void syncFixedColumns(final List<IMetadataColumn> fixedColumns, final IMetadataTable table) {
        final List<IMetadataColumn> columns = new ArrayList<>();
        final Set<String> labels = new HashSet<>();
        for (IMetadataColumn column : fixedColumns) {
            columns.add(MetadataColumn.copyOf(column));
            labels.add(column.getLabel());
        }
        for (IMetadataColumn column : table.getListColumns()) {
            if (column.isCustom() && !labels.contains(column.getLabel())) {
                columns.add(column);
            }
        }
        table.setListColumns(columns);
    }

    /**
     * Brings the source table's fixed columns into a downstream table, keeping its custom ones.
     */
    public static void syncFixedColumnsToDownstream(final IMetadataTable source, final IMetadataTable target) {
        final List<IMetadataColumn> fixedColumns = new ArrayList<>();
        for (IMetadataColumn column : source.getListColumns()) {
            if (!column.isCustom()) {
                fixedColumns.add(column);
            }
        }
        syncFixedColumns(fixedColumns, target);
    }
}
