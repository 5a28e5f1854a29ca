/*
 * Marks SAS parameters on the listed job components as password fields and encrypts their values.
 * execute loops over six component names and asks ModifyComponentsAction to apply one shared
 * conversion to the nodes matching each name. The conversion looks up each of three SAS parameter
 * names on the node and passes whatever it finds to setEncrypt. The modified flags from all
 * searches are OR-ed, so a change anywhere yields SUCCESS_NO_ALERT. setEncrypt chooses how to wrap
 * a value before encrypting it and uses isExpressionWithVar to spot concatenations.
 */
package org.talend.sdk.component.studio.metadata.migration;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.utils.PasswordEncryptUtil;
import org.talend.core.model.components.ComponentUtilities;
import org.talend.core.model.components.ModifyComponentsAction;
import org.talend.core.model.components.conversions.IComponentConversion;
import org.talend.core.model.components.filters.IComponentFilter;
import org.talend.core.model.components.filters.NameComponentFilter;
import org.talend.core.model.migration.AbstractJobMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.core.model.utils.ContextParameterUtils;
import org.talend.core.utils.TalendQuoteUtils;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class Adlsgen2SASEncryptMigrationTask extends AbstractJobMigrationTask {

    private final static String[] COMPONENT_NAMES = new String[] {
            "AzureAdlsGen2Connection",
            "AzureAdlsGen2Put",
            "AzureAdlsGen2Get",
            "AzureAdlsGen2Delete",
            "AzureAdlsGen2Input",
            "AzureAdlsGen2Output" };

    /**
     * Components hold the SAS under different paths, so each path is tried on every matched node;
     * paths the node lacks come back null and setEncrypt ignores them.
     */
    private final static String[] SAS_PARAMETER_NAMES = new String[] {
            "configuration.dataSet.connection.sas",
            "configuration.sas",
            "configuration.connection.sas" };

    @Override
    public Date getOrder() {
        GregorianCalendar gc = new GregorianCalendar(2026, 7, 18, 12, 0, 0);
        return gc.getTime();
    }

    @Override
    public ExecutionResult execute(Item item) {
        ProcessType processType = getProcessType(item);
        if (processType == null) {
            return ExecutionResult.NOTHING_TO_DO;
        }
        IComponentConversion conversion = nodeType -> {
            if (nodeType == null) {
                return;
            }
            for (String propertyName : SAS_PARAMETER_NAMES) {
                ElementParameterType nodeProperty = ComponentUtilities.getNodeProperty(nodeType, propertyName);
                setEncrypt(nodeProperty);
            }
        };

        boolean modified = false;
        for (String name : COMPONENT_NAMES) {
            IComponentFilter filter = new NameComponentFilter(name);
            try {
                modified |= ModifyComponentsAction.searchAndModify(item, processType, filter, Arrays.asList(conversion));
            } catch (PersistenceException e) {
                ExceptionHandler.process(e);
                return ExecutionResult.FAILURE;
            }
        }
        if (modified) {
            return ExecutionResult.SUCCESS_NO_ALERT;
        } else {
            return ExecutionResult.NOTHING_TO_DO;
        }
    }

    private void setEncrypt(ElementParameterType nodeProperty) {
        if (nodeProperty == null) {
            return;
        }

        // The field type is switched to PASSWORD before any value check, so empty, context-based
        // and "enc:" values are still marked as passwords.
        nodeProperty.setField("PASSWORD");
        String value = nodeProperty.getValue();
        if (value == null || value.trim().isEmpty()) {
            return;
        }

        if (value.startsWith("context.")) {
            return;
        }

        if (value.startsWith("enc:")) {
            return;
        }
        // Dynamic values are wrapped as String.valueOf(...), and expressions with a '+' outside
        // quotes are encrypted as written. Anything else is treated as a literal, so abc becomes
        // "abc" before encryption.
        if (ContextParameterUtils.isDynamic(value)) {
            String sasValue = "String.valueOf(" + value + ")";
            nodeProperty.setValue(encrypt(sasValue));
        } else if (isExpressionWithVar(value)) {
            nodeProperty.setValue(encrypt(value));
        } else {
            String quotedValue = TalendQuoteUtils.addQuotesIfNotExist(value);
            nodeProperty.setValue(encrypt(quotedValue));
        }

    }

    /**
     * Returns true when a '+' appears outside double quotes. A backslash stops the next quote from
     * toggling unless that backslash was itself escaped. For "a\\"+b the pair \\ sets
     * escapeEscapeChar, the quote closes and the '+' counts. For "a\"+b the quote stays open and
     * the result is false.
     */
    private boolean isExpressionWithVar(String value) {
        boolean isExpressionWithVar = false;
        boolean inQuote = false;
        boolean escapeEscapeChar = true;
        char preChar = ' ';
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' && (preChar != '\\' || escapeEscapeChar)) {
                inQuote = !inQuote;
                escapeEscapeChar = false;
            } else if (c == '\\' && preChar == '\\') {
                escapeEscapeChar = !escapeEscapeChar;
            } else if (c == '+' && !inQuote) {
                isExpressionWithVar = true;
                break;
            } else {
                escapeEscapeChar = false;
            }
            preChar = c;
        }
        return isExpressionWithVar;
    }

    /**
     * If encryption throws, the unencrypted value is returned and stored unchanged, with the field
     * still marked PASSWORD.
     */
    private String encrypt(String value) {
        try {
            return PasswordEncryptUtil.encryptPasswordHex(value);
        } catch (Exception e) {
            return value;
        }
    }

}
