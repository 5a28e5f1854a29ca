/*
 * Encrypts the SAS value stored in a repository connection item's properties when the item's type
 * name matches a fixed identifier. execute drops non-connection items and other types, then reads
 * the "configuration.sas" property and skips blank, "context."-prefixed or "enc:"-prefixed values.
 * It replaces the value with its hex-encrypted form and saves the item through the repository
 * factory.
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

public class Adlsgen2MetadataSASEncryptMigrationTask extends AbstractItemMigrationTask {

    @Override
    public Date getOrder() {
        GregorianCalendar gc = new GregorianCalendar(2026, 7, 14, 17, 50, 30);
        return gc.getTime();
    }

    @Override
    public ExecutionResult execute(Item item) {
        if (!(item instanceof ConnectionItemImpl)) {
            return ExecutionResult.NOTHING_TO_DO;
        }
        ConnectionItemImpl connectionItem = (ConnectionItemImpl) item;
        // The item type name must equal this identifier exactly; any other connection type falls
        // through to NOTHING_TO_DO at the end.
        String ADLSGEN2CONNECTIONID =
                "YXp1cmUtZGxzLWdlbjIjQXp1cmUjZGF0YXN0b3JlI0FkbHNHZW4yQ29ubmVjdGlvbg";
        if (ADLSGEN2CONNECTIONID.equals(connectionItem.getTypeName())) {
            ConnectionImpl connection = (ConnectionImpl) connectionItem.getConnection();
            if (connection == null || connection.getProperties() == null) {
                return ExecutionResult.NOTHING_TO_DO;
            }

            boolean modified = false;

            String sas = (String) connection.getProperties().get("configuration.sas");
            // A missing or whitespace-only value has nothing to protect, and values starting with
            // "context." or "enc:" are left as stored.
            if (sas == null || sas.trim().isEmpty() || sas.startsWith("context.") || sas.startsWith("enc:")) {
                return ExecutionResult.NOTHING_TO_DO;
            }

            try {
                String encryptedSas = PasswordEncryptUtil.encryptPasswordHex(sas);
                connection.getProperties().put("configuration.sas", encryptedSas);
                modified = true;
            } catch (Exception e) {
                // An encryption failure returns before the property is replaced or the item saved.
                ExceptionHandler.process(e);
                return ExecutionResult.FAILURE;

            }

            if (modified) {
                try {
                    ProxyRepositoryFactory factory = ProxyRepositoryFactory.getInstance();
                    // The changed properties reach storage only through this save; if it fails,
                    // FAILURE is returned while the in-memory map already holds the encrypted
                    // value.
                    factory.save(item, new boolean[] { true });
                    return ExecutionResult.SUCCESS_NO_ALERT;
                } catch (Exception e) {
                    ExceptionHandler.process(e);
                    return ExecutionResult.FAILURE;
                }
            }
        }
        return ExecutionResult.NOTHING_TO_DO;
    }

}
