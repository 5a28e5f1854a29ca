/*
 * Runs the four studio migration tasks of the component plug-in and its schema listener outside
 * the studio. It builds two connection items and a job of five nodes, runs each task, and prints
 * its result with the properties or parameters left afterwards, plus the count of items the
 * repository factory reports saved. It then registers a FixedSchemaWatchListener on a SCHEMA
 * parameter of an input node and changes that parameter's value.
 */
package org.example;

import java.util.List;

import org.talend.commons.CommonsPlugin;
import org.talend.core.model.general.Project;
import org.talend.core.model.metadata.IMetadataTable;
import org.talend.core.model.metadata.MetadataColumn;
import org.talend.core.model.metadata.MetadataTable;
import org.talend.core.model.metadata.builder.connection.impl.ConnectionImpl;
import org.talend.core.model.process.ProcessConnection;
import org.talend.core.model.process.ProcessNode;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.impl.ConnectionItemImpl;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.repository.ProjectManager;
import org.talend.sdk.component.studio.metadata.migration.Adlsgen2MetadataSASEncryptMigrationTask;
import org.talend.sdk.component.studio.metadata.migration.Adlsgen2SASEncryptMigrationTask;
import org.talend.sdk.component.studio.metadata.migration.SplunkChangeTokenTypeToPasswordMigration;
import org.talend.sdk.component.studio.metadata.migration.SplunkMetadataEncryptTokenMigration;
import org.talend.sdk.component.studio.model.parameter.TaCoKitElementParameter;
import org.talend.sdk.component.studio.model.parameter.listener.FixedSchemaWatchListener;

/**
 * Plays the studio host for the component plug-in (studio module): runs its four migration tasks on
 * connection items and a job, then changes a watched schema parameter of a designer node.
 */
public final class StudioExample {

    public static void main(final String[] args) {
        ProjectManager.getInstance().setCurrentProject(new Project("EXAMPLE"));

        // The type name is passed through as given. The metadata task then runs on this item,
        // which holds a plain SAS value in its properties, and the printed map shows the
        // properties after execute.
        final ConnectionItemImpl adls = connectionItem("YXp1cmUtZGxzLWdlbjIjQXp1cmUjZGF0YXN0b3JlI0FkbHNHZW4yQ29ubmVjdGlvbg");
        adls.getConnection().getProperties().put("configuration.sas", "sv=2024&sig=abc");
        System.out.println("ADLS Gen2 metadata: " + new Adlsgen2MetadataSASEncryptMigrationTask().execute(adls)
                + " " + adls.getConnection().getProperties());

        final ConnectionItemImpl splunk = connectionItem("c3BsdW5rI1NwbHVuayNkYXRhc3RvcmUjZGVmYXVsdA");
        // This item stores its version as the Integer 1, while the job nodes below store it as the
        // text "1".
        splunk.getConnection().getProperties().put("configuration.__version", 1);
        splunk.getConnection().getProperties().put("configuration.token", "0f4c-11aa");
        System.out.println("Splunk metadata:    " + new SplunkMetadataEncryptTokenMigration().execute(splunk)
                + " " + splunk.getConnection().getProperties());

        final ProcessType process = new ProcessType();
        // The first three nodes hold a SAS under two parameter paths and in three forms: a
        // literal, a Java expression concatenating a context variable, and a bare context
        // reference.
        process.getNode().add(node("AzureAdlsGen2Connection", "configuration.connection.sas", "sv=2024&sig=abc"));
        process.getNode().add(node("AzureAdlsGen2Put", "configuration.dataSet.connection.sas", "\"sv=\" + context.sig"));
        process.getNode().add(node("AzureAdlsGen2Get", "configuration.dataSet.connection.sas", "context.sas"));
        // The two event collector nodes differ only in their token: one is a literal, the other a
        // globalMap expression.
        process.getNode().add(node("SplunkEventCollector", "configuration.dataset.datastore.__version", "1",
                "configuration.dataset.datastore.token", "0f4c-11aa"));
        process.getNode().add(node("SplunkEventCollector", "configuration.dataset.datastore.__version", "1",
                "configuration.dataset.datastore.token", "((String)globalMap.get(\"token\"))"));
        // Both job migrations run in turn on the same ProcessItem, so the second sees the
        // parameters as the first left them.
        final ProcessItem job = new ProcessItem();
        job.setProcess(process);
        System.out.println("ADLS Gen2 job:      " + new Adlsgen2SASEncryptMigrationTask().execute(job));
        System.out.println("Splunk job:         " + new SplunkChangeTokenTypeToPasswordMigration().execute(job));
        // Every parameter starts with field TEXT, so the printout shows any field or value a
        // migration changed.
        for (NodeType node : process.getNode()) {
            for (ElementParameterType parameter : node.getElementParameter()) {
                System.out.println("  " + node.getComponentName() + " " + parameter.getName() + " ["
                        + parameter.getField() + "] = " + parameter.getValue());
            }
        }
        System.out.println("Items saved: " + ProxyRepositoryFactory.getInstance().getSavedItems().size());

        // Two nodes are joined by a FLOW connection, and each owns a FLOW table with one id
        // column.
        final ProcessNode input = new ProcessNode("tInput_1");
        final ProcessNode log = new ProcessNode("tLogRow_1");
        final IMetadataTable inputTable = table(input, new MetadataColumn("id", "id_Integer"));
        final IMetadataTable logTable = table(log, new MetadataColumn("id", "id_Integer"));
        new ProcessConnection(input, "FLOW", log);
        // The parameter's context FLOW matches the connector and table names used above.
        final TaCoKitElementParameter schema = new TaCoKitElementParameter();
        schema.setName("SCHEMA");
        schema.setContext("FLOW");
        // The listener is registered before setValue so the value change below reaches it.
        schema.registerListener(new FixedSchemaWatchListener(schema, input));
        CommonsPlugin.setHeadless(true);
        // The new value adds a name column to the existing id column. The print then shows both
        // nodes and their tables as they stand afterwards.
        schema.setValue(List.of(new MetadataColumn("id", "id_Integer"), new MetadataColumn("name", "id_String")));
        System.out.println("Schema changed: " + input + " " + inputTable + ", " + log + " " + logTable);
    }

    /**
     * Creates a connection item of the given type with an empty connection, whose properties map
     * the callers fill afterwards.
     */
    private static ConnectionItemImpl connectionItem(final String typeName) {
        final ConnectionItemImpl item = new ConnectionItemImpl();
        item.setTypeName(typeName);
        item.setConnection(new ConnectionImpl());
        return item;
    }

    private static NodeType node(final String component, final String... namesAndValues) {
        final NodeType node = new NodeType(component);
        // Reads the arguments as name/value pairs and gives each parameter the field TEXT. For
        // example, node("X", "a", "1") yields one parameter a with value 1. An odd number of
        // strings throws ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            node.getElementParameter().add(new ElementParameterType(namesAndValues[i], "TEXT", namesAndValues[i + 1]));
        }
        return node;
    }

    private static IMetadataTable table(final ProcessNode node, final MetadataColumn... columns) {
        // The table is added to the node's own metadata list, and the returned reference lets the
        // caller print it later.
        final MetadataTable table = new MetadataTable("FLOW");
        table.setListColumns(List.of(columns));
        node.getMetadataList().add(table);
        return table;
    }
}
