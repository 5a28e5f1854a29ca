// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.designer.core.ui.editor.cmd;

import java.util.function.BooleanSupplier;

import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.process.IElementParameter;
import org.talend.core.model.process.INode;

/**
 * The designer's change of a node's schema: executed, the old table takes the new table's columns.
 */
public class ChangeMetadataCommand {

    private static BooleanSupplier propagateQuestion = () -> false;

    private final IMetadataTable oldTable;

    private final IMetadataTable newTable;

    /**
     * @param node the node whose schema changes
     * @param schemaParameter its schema parameter, if known
     * (the stand-in needs only the two tables)
     */
    public ChangeMetadataCommand(final INode node, final IElementParameter schemaParameter, final IMetadataTable oldTable,
            final IMetadataTable newTable) {
        this.oldTable = oldTable;
        this.newTable = newTable;
    }

    /**
     * The host's question to the user whether a schema change goes on to the connected nodes; the
     * host sets how it is asked ({@link #setPropagateQuestion}), no by default.
     */
    public static boolean askPropagate() {
        return propagateQuestion.getAsBoolean();
    }

    public static void setPropagateQuestion(final BooleanSupplier question) {
        propagateQuestion = question;
    }

    /**
     * Replaces the old table's columns with copies of the new table's ones.
     *
     * @param propagate whether the change was already agreed to go downstream (no question is asked here)
     */
    public void execute(final Boolean propagate) {
        oldTable.setListColumns(newTable.clone(true).getListColumns());
    }
}
