/*
 * Encrypts the token of a repository connection item whose type name matches a fixed identifier,
 * and records the change by raising the connection's version property to 2. execute parses the
 * stored version and skips connections already at 2 or higher. It then encrypts a usable token,
 * writes the version and saves the item through the repository factory.
 */
package org.talend.sdk.component.studio.metadata.migration;

import java.util.Date;
import java.util.GregorianCalendar;

import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.utils.PasswordEncryptUtil;
import org.talend.core.model.metadata.builder.connection.impl.ConnectionImpl;
import org.talend.core.model.migration.AbstractItemMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.impl.ConnectionItemImpl;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class SplunkMetadataEncryptTokenMigration extends AbstractItemMigrationTask {

    private static final String SPLUNK_METADATA_COMPONENT_ID = "c3BsdW5rI1NwbHVuayNkYXRhc3RvcmUjZGVmYXVsdA";

    private static final String SPLUNK_CONNECTION_VERSION_PROPERTY_KEY = "configuration.__version";
    private static final String SPLUNK_TOKEN_PROPERTY_KEY = "configuration.token";
    /**
     * Connections at or above this version are skipped, so writing it after migration keeps a
     * later run from encrypting the token again.
     */
    private static final int SPLUNK_ENCRYPTED_TOKEN_VERSION = 2;

    @Override
    public Date getOrder() {
        GregorianCalendar gc = new GregorianCalendar(2026, 8, 3, 15, 30, 0);
        return gc.getTime();
    }

    @Override
    public ExecutionResult execute(Item item) {
        if (!(item instanceof ConnectionItemImpl)) {
            return ExecutionResult.NOTHING_TO_DO;
        }
        ConnectionItemImpl connectionItem = (ConnectionItemImpl) item;
        if (SPLUNK_METADATA_COMPONENT_ID.equals(connectionItem.getTypeName())) {
            ConnectionImpl connection = (ConnectionImpl) connectionItem.getConnection();
            if (connection == null || connection.getProperties() == null) {
                return ExecutionResult.NOTHING_TO_DO;
            }

            Integer versionValue = null;
            try {
                // String.valueOf turns a missing entry into "null", which fails to parse, so
                // absent versions take the migration path.
                versionValue = Integer.parseInt(String.valueOf(connection.getProperties().get(SPLUNK_CONNECTION_VERSION_PROPERTY_KEY)));
            } catch (NumberFormatException e) {
                // missing or non-numeric version: treated as an old connection
            }
            if (versionValue != null && versionValue >= SPLUNK_ENCRYPTED_TOKEN_VERSION) {
                return ExecutionResult.NOTHING_TO_DO;
            }

            String token = (String) connection.getProperties().get(SPLUNK_TOKEN_PROPERTY_KEY);
            // Blank, "context."-prefixed and "enc:"-prefixed tokens are kept as stored, but the
            // version is still raised and the item saved.
            if (token != null && !token.trim().isEmpty() && !token.startsWith("context.") && !token.startsWith("enc:")) {
                try {
                    String encryptedtoken = PasswordEncryptUtil.encryptPasswordHex(token);
                    connection.getProperties().put(SPLUNK_TOKEN_PROPERTY_KEY, encryptedtoken);
                } catch (Exception e) {
                    ExceptionHandler.process(e);
                    return ExecutionResult.FAILURE;
                }
            }
            // Stored as an Integer, which still parses back to 2 through String.valueOf on a later
            // run.
            connection.getProperties().put(SPLUNK_CONNECTION_VERSION_PROPERTY_KEY, SPLUNK_ENCRYPTED_TOKEN_VERSION);

            try {
                ProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
                // Every matching connection below version 2 is saved here, even when its token was
                // left unchanged.
                factory.save(item, new boolean[] { true });
                return ExecutionResult.SUCCESS_NO_ALERT;
            } catch (Exception e) {
                ExceptionHandler.process(e);
                return ExecutionResult.FAILURE;
            }
        }
        return ExecutionResult.NOTHING_TO_DO;
    }

}
