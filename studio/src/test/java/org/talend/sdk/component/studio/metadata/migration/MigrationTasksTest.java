/*
 * Checks the Azure ADLS Gen2 and Splunk migration tasks on in-memory connection items and jobs
 * built by the helpers at the end, comparing each migrated value with one encrypted by the same
 * PasswordEncryptUtil call. Job nodes start with every parameter in the TEXT field and must come
 * out as PASSWORD, with literals quoted before encrypting. Context or variable expressions stay
 * readable or are wrapped in String.valueOf, depending on the task. Changed metadata items must
 * appear among the items saved through ProxyRepositoryFactory, and the job task checks the
 * language of the current project in ProjectManager.
 */
package org.talend.sdk.component.studio.metadata.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.talend.commons.utils.PasswordEncryptUtil;
import org.talend.core.language.ECodeLanguage;
import org.talend.core.model.general.Project;
import org.talend.core.model.metadata.builder.connection.impl.ConnectionImpl;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.impl.ConnectionItemImpl;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.migration.IMigrationTask.ExecutionResult;
import org.talend.repository.ProjectManager;

class MigrationTasksTest {

    /**
     * Type names for connection items: the ADLS metadata task converts items of the first and
     * returns NOTHING_TO_DO for items of the second.
     */
    private static final String ADLS = "YXp1cmUtZGxzLWdlbjIjQXp1cmUjZGF0YXN0b3JlI0FkbHNHZW4yQ29ubmVjdGlvbg";

    private static final String SPLUNK = "c3BsdW5rI1NwbHVuayNkYXRhc3RvcmUjZGVmYXVsdA";

    /**
     * Names of the Splunk version and token parameters on job nodes: the job task converts the
     * token only while the version is a number no greater than 1, then writes "2" as the version.
     */
    private static final String VERSION = "configuration.dataset.datastore.__version";

    private static final String TOKEN = "configuration.dataset.datastore.token";

    /**
     * versionGates switches the current project to Perl, so each test resets it here to keep that
     * change from reaching later tests.
     */
    @BeforeEach
    void javaProject() {
        ProjectManager.getInstance().setCurrentProject(new Project("TEST"));
    }

    @Test
    void adlsMetadataSasIsEncryptedAndSaved() throws Exception {
        // A literal SAS is encrypted without added quotes and the item is saved. A blank value, a
        // context reference and "enc:00" each give NOTHING_TO_DO, and so does an item of the
        // Splunk type.
        final ConnectionItemImpl item = connectionItem(ADLS, Map.of("configuration.sas", "secret"));
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, new Adlsgen2MetadataSASEncryptMigrationTask().execute(item));
        assertEquals(enc("secret"), item.getConnection().getProperties().get("configuration.sas"));
        assertTrue(ProxyRepositoryFactory.getInstance().getSavedItems().contains(item));
        for (String kept : new String[] { " ", "context.sas", "enc:00" }) {
            assertEquals(ExecutionResult.NOTHING_TO_DO, new Adlsgen2MetadataSASEncryptMigrationTask()
                    .execute(connectionItem(ADLS, Map.of("configuration.sas", kept))));
        }
        assertEquals(ExecutionResult.NOTHING_TO_DO, new Adlsgen2MetadataSASEncryptMigrationTask()
                .execute(connectionItem(SPLUNK, Map.of("configuration.sas", "secret"))));
    }

    @Test
    void adlsJobSasBecomesEncryptedPassword() throws Exception {
        // Covers the three SAS names on AzureAdlsGen2 components, and each becomes a PASSWORD
        // field. A literal is quoted, then encrypted (abc gives enc of "abc"). An expression
        // without context is encrypted unchanged. One that mixes in a context value is wrapped in
        // String.valueOf, then encrypted. A bare context reference is left readable.
        final NodeType literal = node("AzureAdlsGen2Connection", "configuration.connection.sas", "abc");
        final NodeType expression = node("AzureAdlsGen2Put", "configuration.dataSet.connection.sas", "\"sv=\" + sas");
        final NodeType dynamic = node("AzureAdlsGen2Get", "configuration.sas", "\"sv=\" + context.sas");
        final NodeType context = node("AzureAdlsGen2Delete", "configuration.sas", "context.sas");
        // Values "enc:00" and blank change only their field. A tLogRow node keeps TEXT despite a
        // matching name, and a job holding only that node gives NOTHING_TO_DO.
        final NodeType kept = node("AzureAdlsGen2Output", "configuration.sas", "enc:00", "configuration.connection.sas", " ");
        final NodeType other = node("tLogRow", "configuration.sas", "abc");
        final ProcessItem job = job(literal, expression, dynamic, context, kept, other);
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, new Adlsgen2SASEncryptMigrationTask().execute(job));
        assertParameter(literal, "configuration.connection.sas", "PASSWORD", enc("\"abc\""));
        assertParameter(expression, "configuration.dataSet.connection.sas", "PASSWORD", enc("\"sv=\" + sas"));
        assertParameter(dynamic, "configuration.sas", "PASSWORD", enc("String.valueOf(\"sv=\" + context.sas)"));
        assertParameter(context, "configuration.sas", "PASSWORD", "context.sas");
        assertParameter(kept, "configuration.sas", "PASSWORD", "enc:00");
        assertParameter(kept, "configuration.connection.sas", "PASSWORD", " ");
        assertParameter(other, "configuration.sas", "TEXT", "abc");
        assertEquals(ExecutionResult.NOTHING_TO_DO, new Adlsgen2SASEncryptMigrationTask().execute(job(other)));
    }

    @Test
    void splunkJobTokenBecomesPasswordUpToVersionOne() throws Exception {
        // A version 1 literal is quoted, encrypted and its version raised to "2". A version 0
        // context token is wrapped in String.valueOf but not encrypted. A node already at version
        // 2 stays TEXT.
        final NodeType literal = node("SplunkEventCollector", VERSION, "1", TOKEN, "abc");
        final NodeType dynamic = node("SplunkEventCollector", VERSION, "0", TOKEN, "context.token");
        final NodeType migrated = node("SplunkEventCollector", VERSION, "2", TOKEN, "abc");
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT,
                new SplunkChangeTokenTypeToPasswordMigration().execute(job(literal, dynamic, migrated)));
        assertParameter(literal, TOKEN, "PASSWORD", enc("\"abc\""));
        assertParameter(literal, VERSION, "TEXT", "2");
        assertParameter(dynamic, TOKEN, "PASSWORD", "String.valueOf(context.token)");
        assertParameter(migrated, TOKEN, "TEXT", "abc");
    }

    @Test
    void splunkMetadataTokenIsEncryptedOnce() throws Exception {
        // The token is encrypted without quotes, the version becomes the Integer 2 and the item is
        // saved. A second run sees version 2 and returns NOTHING_TO_DO, so the token is not
        // encrypted twice.
        final ConnectionItemImpl item = connectionItem(SPLUNK, Map.of("configuration.__version", 1,
                "configuration.token", "tok"));
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, new SplunkMetadataEncryptTokenMigration().execute(item));
        assertEquals(enc("tok"), item.getConnection().getProperties().get("configuration.token"));
        assertEquals(2, item.getConnection().getProperties().get("configuration.__version"));
        assertTrue(ProxyRepositoryFactory.getInstance().getSavedItems().contains(item));
        assertEquals(ExecutionResult.NOTHING_TO_DO, new SplunkMetadataEncryptTokenMigration().execute(item));
        assertEquals(enc("tok"), item.getConnection().getProperties().get("configuration.token"));
    }

    @Test
    void quoteAndEscapeScanTellsExpressionFromLiteral() throws Exception {
        // These hold the texts "a\"+b, "a\\"+b, "a+b" and globalMap.get("t"), where a backslash
        // escapes the next character. In the first, the escaped quote never closes the string, so
        // it counts as a literal, is wrapped in another pair of quotes and encrypted. In the
        // second, the backslash escapes itself, the next quote closes the string and +b makes an
        // expression, wrapped in String.valueOf. Text that is exactly one quoted string is
        // encrypted as it stands.
        final NodeType escapedQuote = node("SplunkEventCollector", VERSION, "1", TOKEN, "\"a\\\"+b");
        final NodeType escapedEscape = node("SplunkEventCollector", VERSION, "1", TOKEN, "\"a\\\\\"+b");
        final NodeType quoted = node("SplunkEventCollector", VERSION, "1", TOKEN, "\"a+b\"");
        final NodeType variable = node("SplunkEventCollector", VERSION, "1", TOKEN, "globalMap.get(\"t\")");
        new SplunkChangeTokenTypeToPasswordMigration().execute(job(escapedQuote, escapedEscape, quoted, variable));
        assertParameter(escapedQuote, TOKEN, "PASSWORD", enc("\"\"a\\\"+b\""));
        assertParameter(escapedEscape, TOKEN, "PASSWORD", "String.valueOf(\"a\\\\\"+b)");
        assertParameter(quoted, TOKEN, "PASSWORD", enc("\"a+b\""));
        assertParameter(variable, TOKEN, "PASSWORD", "String.valueOf(globalMap.get(\"t\"))");

        // The ADLS task reads the same two texts: the first is stored as enc of "a\"+b" and the
        // second, an expression without context, as enc of its text unchanged.
        final NodeType adlsLiteral = node("AzureAdlsGen2Input", "configuration.sas", "\"a\\\"+b");
        final NodeType adlsExpression = node("AzureAdlsGen2Output", "configuration.sas", "\"a\\\\\"+b");
        new Adlsgen2SASEncryptMigrationTask().execute(job(adlsLiteral, adlsExpression));
        assertParameter(adlsLiteral, "configuration.sas", "PASSWORD", enc("\"a\\\"+b\""));
        assertParameter(adlsExpression, "configuration.sas", "PASSWORD", enc("\"a\\\\\"+b"));
    }

    @Test
    void versionGates() throws Exception {
        // Version -1 still counts as at most 1 and becomes "2". A non-numeric version leaves the
        // token as TEXT. A node with no token keeps version "1". A null token still moves to
        // PASSWORD with a null value. One converted node is enough for SUCCESS_NO_ALERT.
        final NodeType negative = node("SplunkEventCollector", VERSION, "-1", TOKEN, "abc");
        final NodeType notNumeric = node("SplunkEventCollector", VERSION, "v1", TOKEN, "abc");
        final NodeType noToken = node("SplunkEventCollector", VERSION, "1");
        final NodeType emptyToken = node("SplunkEventCollector", VERSION, "1", TOKEN, null);
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT,
                new SplunkChangeTokenTypeToPasswordMigration().execute(job(negative, notNumeric, noToken, emptyToken)));
        assertParameter(emptyToken, TOKEN, "PASSWORD", null);
        assertParameter(negative, VERSION, "TEXT", "2");
        assertParameter(notNumeric, TOKEN, "TEXT", "abc");
        assertParameter(noToken, VERSION, "TEXT", "1");

        // Metadata at version 2 is skipped. Metadata with no version is treated as old: its
        // context token stays readable, yet the version is still set to 2.
        final ConnectionItemImpl current = connectionItem(SPLUNK, Map.of("configuration.__version", 2,
                "configuration.token", "tok"));
        assertEquals(ExecutionResult.NOTHING_TO_DO, new SplunkMetadataEncryptTokenMigration().execute(current));
        final ConnectionItemImpl unversioned = connectionItem(SPLUNK, Map.of("configuration.token", "context.tok"));
        assertEquals(ExecutionResult.SUCCESS_NO_ALERT, new SplunkMetadataEncryptTokenMigration().execute(unversioned));
        assertEquals("context.tok", unversioned.getConnection().getProperties().get("configuration.token"));
        assertEquals(2, unversioned.getConnection().getProperties().get("configuration.__version"));

        // With the current project set to Perl, the job task returns NOTHING_TO_DO.
        final Project perl = new Project("PERL");
        perl.setLanguage(ECodeLanguage.PERL);
        ProjectManager.getInstance().setCurrentProject(perl);
        assertEquals(ExecutionResult.NOTHING_TO_DO,
                new SplunkChangeTokenTypeToPasswordMigration().execute(job(node("SplunkEventCollector", VERSION, "1"))));
    }

    /**
     * The expected values match the migrated ones only because encryptPasswordHex gives the same
     * output for the same input.
     */
    private static String enc(final String value) throws Exception {
        return PasswordEncryptUtil.encryptPasswordHex(value);
    }

    /**
     * Builds a metadata item of the given type name whose connection properties hold the entries
     * of the map.
     */
    private static ConnectionItemImpl connectionItem(final String typeName, final Map<String, Object> properties) {
        final ConnectionImpl connection = new ConnectionImpl();
        connection.getProperties().putAll(properties);
        final ConnectionItemImpl item = new ConnectionItemImpl();
        item.setTypeName(typeName);
        item.setConnection(connection);
        return item;
    }

    /**
     * Adds one TEXT parameter per name and value pair. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException at the last name.
     */
    private static NodeType node(final String component, final String... namesAndValues) {
        final NodeType node = new NodeType(component);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            node.getElementParameter().add(new ElementParameterType(namesAndValues[i], "TEXT", namesAndValues[i + 1]));
        }
        return node;
    }

    /**
     * Puts the nodes, in order, into the process of a new job item.
     */
    private static ProcessItem job(final NodeType... nodes) {
        final ProcessType process = new ProcessType();
        process.getNode().addAll(java.util.List.of(nodes));
        final ProcessItem item = new ProcessItem();
        item.setProcess(process);
        return item;
    }

    /**
     * Takes the first parameter with this name, failing with NoSuchElementException if there is
     * none. It then checks the field and the value, giving the name as the failure message.
     */
    private static void assertParameter(final NodeType node, final String name, final String field, final String value) {
        final ElementParameterType parameter = node.getElementParameter().stream()
                .filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
        assertEquals(field, parameter.getField(), name);
        assertEquals(value, parameter.getValue(), name);
    }
}
