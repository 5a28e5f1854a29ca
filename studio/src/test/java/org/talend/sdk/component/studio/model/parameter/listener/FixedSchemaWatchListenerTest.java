/*
 * Checks how a schema parameter reacts, through its registered FixedSchemaWatchListener, when its
 * value is set to a new column list. Each test connects the node "input" to other nodes, sets
 * CommonsPlugin's global headless flag, then sets the parameter value and compares tables by their
 * toString form. The node's own table must take the new columns and keep its custom ones. Tables
 * on nodes reached by a connection named like the parameter context are replaced too, unless a run
 * that is not headless answers no to the propagate question.
 */
package org.talend.sdk.component.studio.model.parameter.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.talend.commons.CommonsPlugin;
import org.talend.core.model.metadata.IMetadataColumn;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataColumn;
import org.talend.core.model.metadata.MetadataTable;
import org.talend.core.model.process.ProcessConnection;
import org.talend.core.model.process.ProcessNode;
import org.talend.designer.core.ui.editor.cmd.ChangeMetadataCommand;
import org.talend.sdk.component.studio.model.parameter.TaCoKitElementParameter;

class FixedSchemaWatchListenerTest {

    private final ProcessNode node = new ProcessNode("input");

    private final TaCoKitElementParameter schema = new TaCoKitElementParameter();

    /**
     * The node's own table, with a plain id column and a custom note column, registered on the
     * node by table().
     */
    private final IMetadataTable own = table(node, column("id", false), column("note", true));

    /**
     * JUnit builds a fresh instance for each test by default, so each test starts from this
     * fixture: context FLOW, value [id] and a listener watching the node.
     */
    FixedSchemaWatchListenerTest() {
        schema.setContext("FLOW");
        schema.setValue(List.of(column("id", false)));
        schema.registerListener(new FixedSchemaWatchListener(schema, node));
    }

    @Test
    void changedSchemaReachesOwnAndDownstreamTables() {
        final ProcessNode flow = new ProcessNode("flow");
        final ProcessNode reject = new ProcessNode("reject");
        final IMetadataTable flowTable = table(flow, column("id", false));
        final IMetadataTable rejectTable = table(reject, column("id", false));
        new ProcessConnection(node, "FLOW", flow);
        new ProcessConnection(node, "REJECT", reject);
        CommonsPlugin.setHeadless(true);
        schema.setValue(List.of(column("id", false), column("name", false)));
        // The custom note column survives and comes after the new columns, giving id, name, note.
        assertEquals("FLOW[id:id_String, name:id_String, note:id_String(custom)]", own.toString());
        assertEquals("FLOW[id:id_String, name:id_String]", flowTable.toString());
        // The REJECT connection does not match the FLOW context, so its target table stays as it
        // was built.
        assertEquals("FLOW[id:id_String]", rejectTable.toString());
    }

    @Test
    void withUserTheQuestionDecidesPropagation() {
        final ProcessNode flow = new ProcessNode("flow");
        final IMetadataTable flowTable = table(flow, column("id", false));
        new ProcessConnection(node, "FLOW", flow);
        CommonsPlugin.setHeadless(false);
        // Outside headless mode the answer decides; with false only the own table is updated.
        ChangeMetadataCommand.setPropagateQuestion(() -> false);
        schema.setValue(List.of(column("id", false), column("name", false)));
        assertEquals("FLOW[id:id_String, name:id_String, note:id_String(custom)]", own.toString());
        assertEquals("FLOW[id:id_String]", flowTable.toString());
        ChangeMetadataCommand.setPropagateQuestion(() -> true);
        schema.setValue(List.of(column("key", false)));
        // With true the downstream table takes the new schema as it is: id is dropped and only key
        // remains.
        assertEquals("FLOW[key:id_String]", flowTable.toString());
    }

    @Test
    void targetSharingTheOwnTableGetsItsOwnCopy() {
        final ProcessNode flow = new ProcessNode("flow");
        // Before any change, flow holds the very same table object as the node under test.
        flow.getMetadataList().add(own);
        new ProcessConnection(node, "FLOW", flow);
        CommonsPlugin.setHeadless(true);
        schema.setValue(List.of(column("key", false)));
        // After propagation the target holds a different table object whose content equals the own
        // table.
        assertNotSame(own, flow.getMetadataList().get(0));
        assertEquals("FLOW[key:id_String, note:id_String(custom)]", own.toString());
        assertEquals(own.toString(), flow.getMetadataList().get(0).toString());
    }

    /**
     * Builds a table named FLOW over a fixed-size column list and adds it to the owner's metadata
     * list, so the table belongs to that node.
     */
    private static IMetadataTable table(final ProcessNode owner, final IMetadataColumn... columns) {
        final MetadataTable table = new MetadataTable("FLOW");
        table.setListColumns(List.of(columns));
        owner.getMetadataList().add(table);
        return table;
    }

    private static IMetadataColumn column(final String label, final boolean custom) {
        final MetadataColumn column = new MetadataColumn(label, "id_String");
        column.setCustom(custom);
        return column;
    }
}
