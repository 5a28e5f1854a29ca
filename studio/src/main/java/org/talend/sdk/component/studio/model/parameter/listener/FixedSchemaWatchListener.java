/*
 * Keeps a node's fixed-schema columns current when a schema parameter changes, and offers to pass
 * the change on to nodes downstream. Fresh columns come from a supplier. Copies of the tables are
 * used first to work out, for each outgoing connection on the parameter's connector, a
 * ChangeMetadataCommand for the target's table. The node's own live table is then updated. Only
 * after a propagate decision (by default true in headless mode, otherwise the user is asked) are
 * the collected commands run. Exceptions are passed to ExceptionHandler instead of reaching the
 * caller.
 */
package org.talend.sdk.component.studio.model.parameter.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.talend.commons.CommonsPlugin;
import org.talend.commons.exception.ExceptionHandler;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataToolHelper;
import org.talend.core.model.process.IConnection;
import org.talend.core.model.process.INode;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.sdk.component.studio.model.parameter.TaCoKitElementParameter;

public class FixedSchemaWatchListener implements TaCoKitElementParameter.IValueChangedListener {

    private final TaCoKitElementParameter schemaParameter;

    private final INode node;

    /**
     * Gives the current fixed columns; a null result means the change is ignored.
     */
    private final Supplier<List<IMetadataColumn>> columnSupplier;

    private final BooleanSupplier propagateDecision;

    public FixedSchemaWatchListener(final TaCoKitElementParameter schemaParameter, final INode node) {
        this(schemaParameter, node, () -> MetadataToolHelper.getFixedSchemaColumns(schemaParameter, node),
                () -> CommonsPlugin.isHeadless() || ChangeMetadataCommand.askPropagate());
    }

    /**
     * With no node, a change only calls the column supplier, because syncConnectedSchemas is
     * skipped when node is null.
     */
    FixedSchemaWatchListener(final TaCoKitElementParameter schemaParameter,
            final Supplier<List<IMetadataColumn>> columnSupplier) {
        this(schemaParameter, null, columnSupplier);
    }

    FixedSchemaWatchListener(final TaCoKitElementParameter schemaParameter, final INode node,
                             final Supplier<List<IMetadataColumn>> columnSupplier) {
        this(schemaParameter, node, columnSupplier, () -> CommonsPlugin.isHeadless() || ChangeMetadataCommand.askPropagate());
    }

    FixedSchemaWatchListener(final TaCoKitElementParameter schemaParameter, final INode node,
            final Supplier<List<IMetadataColumn>> columnSupplier, final BooleanSupplier propagateDecision) {
        this.schemaParameter = schemaParameter;
        this.node = node;
        this.columnSupplier = columnSupplier;
        this.propagateDecision = propagateDecision;
    }

    @Override
    public void onValueChanged(final TaCoKitElementParameter elementParameter, final Object oldValue,
            final Object newValue) {
        try {
            // Any exception from the supplier or the sync below is caught and handled here, so
            // listener callers never see it.
            final List<IMetadataColumn> freshColumns = columnSupplier.get();
            if (freshColumns == null) {
                return;
            }
            if (node != null) {
                syncConnectedSchemas(freshColumns);
            }
        } catch (final Exception e) {
            ExceptionHandler.process(e);
        }
    }

    private void syncConnectedSchemas(final List<IMetadataColumn> freshColumns) {
        // The parameter's context names the connector whose table and outgoing connections are
        // synced.
        final String connectorName = schemaParameter.getContext();
        final IMetadataTable ownTable = node.getMetadataFromConnector(connectorName);
        if (ownTable == null) {
            return;
        }

        // Changes are worked out on a copy so the live table keeps its old columns while
        // downstream tables are compared and shared instances are detached.
        final IMetadataTable desiredOwnTable = ownTable.clone(true);
        MetadataToolHelper.syncFixedColumns(freshColumns, desiredOwnTable);

        final List<PendingSync> pendingSyncs = collectPendingSyncs(connectorName, ownTable, desiredOwnTable);
        // The live own table is updated whether or not the user later agrees to propagate.
        MetadataToolHelper.syncFixedColumns(freshColumns, ownTable);
        if (pendingSyncs.isEmpty()) {
            return;
        }
        // Declining leaves downstream tables unchanged, because the commands were only built, not
        // run.
        if (!propagateDecision.getAsBoolean()) {
            return;
        }

        for (final PendingSync pendingSync : pendingSyncs) {
            applyPendingSync(pendingSync);
        }
    }

    private List<PendingSync> collectPendingSyncs(final String connectorName, final IMetadataTable ownTable,
            final IMetadataTable desiredOwnTable) {
        final List<PendingSync> pendingSyncs = new ArrayList<>();
        for (final IConnection connection : node.getOutgoingConnections()) {
            // Only connections from the same connector as the schema parameter are synced.
            if (!connectorName.equals(connection.getConnectorName())) {
                continue;
            }
            final INode targetNode = connection.getTarget();
            final List<IMetadataTable> targetTables = targetNode.getMetadataList();
            // A target with exactly one table uses it directly; otherwise it looks up the table
            // for the connection's connector name.
            IMetadataTable liveTargetTable =
                    targetTables.size() == 1 ? targetTables.get(0) : targetNode.getMetadataFromConnector(connection.getConnectorName());
            if (liveTargetTable == null) {
                continue;
            }

            liveTargetTable = detachSharedTargetTableIfNeeded(ownTable, targetTables, liveTargetTable);
            final IMetadataTable desiredTargetTable = liveTargetTable.clone(true);
            MetadataToolHelper.syncFixedColumnsToDownstream(desiredOwnTable, desiredTargetTable);
            // Connections whose target would not change add no command, so an empty result skips
            // the prompt.
            if (liveTargetTable.sameMetadataAs(desiredTargetTable, 0, true)) {
                continue;
            }
            final ChangeMetadataCommand command =
                    new ChangeMetadataCommand(targetNode, null, liveTargetTable, desiredTargetTable);
            pendingSyncs.add(new PendingSync(command));
        }
        return pendingSyncs;
    }

    // If the target shares the very same table instance as this node, replace it with a copy in the target's list
    private IMetadataTable detachSharedTargetTableIfNeeded(final IMetadataTable ownTable,
            final List<IMetadataTable> targetTables, final IMetadataTable liveTargetTable) {
        // This is an identity check: an equal but separate table is not replaced.
        if (liveTargetTable != ownTable) {
            return liveTargetTable;
        }

        final int sharedTableIndex = targetTables.indexOf(liveTargetTable);
        // If the shared instance is not in the target's list, it is returned unchanged and no copy
        // is made.
        if (sharedTableIndex < 0) {
            return liveTargetTable;
        }

        final IMetadataTable detachedTargetTable = liveTargetTable.clone(true);
        // The target's list now holds a copy with the old columns, so updating the own table later
        // does not silently change the target and skip its command.
        targetTables.set(sharedTableIndex, detachedTargetTable);
        return detachedTargetTable;
    }

    private void applyPendingSync(final PendingSync pendingSync) {
        pendingSync.command.execute(Boolean.TRUE);
    }

    /**
     * Holds a built command until propagation is confirmed.
     */
    private static final class PendingSync {

        private final ChangeMetadataCommand command;

        PendingSync(final ChangeMetadataCommand command) {
            this.command = command;
        }
    }
}
