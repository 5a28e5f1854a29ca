/*
 * Upgrades SplunkEventCollector nodes in Java jobs so their token becomes a password parameter.
 * execute builds an anonymous conversion and hands it to ModifyComponentsAction for nodes with
 * that name. The conversion acts only on nodes whose datastore version parses to 1 or less. It
 * then bumps the version to "2", marks the token field as PASSWORD and stores the value from
 * encryptTokenIfNeeded. That helper encrypts literal tokens through tryToEncrypt and wraps
 * expressions in String.valueOf(...) without encrypting them.
 */
package org.talend.sdk.component.studio.metadata.migration;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.talend.commons.exception.ExceptionHandler;
import org.talend.commons.utils.PasswordEncryptUtil;
import org.talend.core.language.ECodeLanguage;
import org.talend.core.model.components.ComponentUtilities;
import org.talend.core.model.components.ModifyComponentsAction;
import org.talend.core.model.components.conversions.IComponentConversion;
import org.talend.core.model.components.filters.IComponentFilter;
import org.talend.core.model.components.filters.NameComponentFilter;
import org.talend.core.model.migration.AbstractJobMigrationTask;
import org.talend.core.model.properties.Item;
import org.talend.core.model.utils.ContextParameterUtils;
import org.talend.core.model.utils.NodeUtil;
import org.talend.core.model.utils.TalendTextUtils;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.migration.IMigrationTask.ExecutionResult;

public class SplunkChangeTokenTypeToPasswordMigration extends AbstractJobMigrationTask {

    @Override
    public ExecutionResult execute(Item item) {

        ProcessType processType = getProcessType(item);
        // Projects in any other language are skipped, as are items without a process model.
        if (getProject().getLanguage() != ECodeLanguage.JAVA || processType == null) {
            return ExecutionResult.NOTHING_TO_DO;
        }
        try {
            String componentsName = "SplunkEventCollector";
            IComponentFilter filter = new NameComponentFilter(componentsName);
            IComponentConversion wrapPasswordIfNeeded = new IComponentConversion() {

                @Override
                public void transform(NodeType node) {
                    String datastoreVersionPropertyName = "configuration.dataset.datastore.__version";
                    String tokenPropertyName = "configuration.dataset.datastore.token";
                    ElementParameterType datastoreVersionProperty = ComponentUtilities.getNodeProperty(node, datastoreVersionPropertyName);
                    // A missing, null or non-numeric version leaves the node untouched, and
                    // versions 2 and above count as already migrated.
                    if (datastoreVersionProperty == null) {
                        return;
                    }

                    String value = datastoreVersionProperty.getValue();
                    if (value == null) {
                        return;
                    }
                    int datastoreVersion;
                    try {
                        datastoreVersion = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (datastoreVersion > 1) {
                        return;
                    }

                    ElementParameterType tokenProperty = ComponentUtilities.getNodeProperty(node, tokenPropertyName);
                    // Without a token property the version is not bumped, so the node stays
                    // eligible. The new value is computed before any setter runs.
                    if (tokenProperty != null) {
                        String oldTokenValue = tokenProperty.getValue();
                        // A token without a value is only marked as a password.
                        String encryptedValueIfNeeded = oldTokenValue == null ? null : encryptTokenIfNeeded(oldTokenValue);
                        ComponentUtilities.setNodeValue(node, datastoreVersionPropertyName, "2");
                        tokenProperty.setField("PASSWORD");
                        ComponentUtilities.setNodeValue(node, tokenPropertyName, encryptedValueIfNeeded);
                    }
                }
            };
            boolean modified = ModifyComponentsAction.searchAndModify(item, processType, filter, Arrays.asList(wrapPasswordIfNeeded));
            if (modified) {
                return ExecutionResult.SUCCESS_NO_ALERT;
            } else {
                return ExecutionResult.NOTHING_TO_DO;
            }
        } catch (Exception e) {
            ExceptionHandler.process(e);
            return ExecutionResult.FAILURE;
        }
    }

    @Override
    public Date getOrder() {
        return new GregorianCalendar(2026, 8, 3, 16, 0, 0).getTime();
    }

    /**
     * Returns either encrypted quoted text or an unencrypted String.valueOf(...) wrapper. A token
     * already in double quotes is encrypted whole. Otherwise a dynamic value, a NodeUtil variable
     * or a '+' outside quotes marks an expression. Example: "Bearer "+tok has a '+' after the
     * closing quote, giving String.valueOf("Bearer "+tok), while abc has none and becomes "abc"
     * before encryption.
     */
    private String encryptTokenIfNeeded(String oldTokenValue) {
        if (oldTokenValue.startsWith("\"") && oldTokenValue.endsWith("\"")) {
            return tryToEncrypt(oldTokenValue);
        }
        boolean isDynamic = ContextParameterUtils.isDynamic(oldTokenValue);
        boolean isExpressionWithVar = NodeUtil.isVar(oldTokenValue, false);
        if (!isExpressionWithVar) {
            // Same quote scan as in the SAS job task: a backslash-escaped quote does not toggle
            // inQuote, while an escaped backslash (\\) lets the following quote toggle.
            boolean inQuote = false;
            boolean escapeEscapeChar = true;
            char preChar = ' ';
            for (int i = 0; i < oldTokenValue.length(); i++) {
                char c = oldTokenValue.charAt(i);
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
        }
        if (isDynamic | isExpressionWithVar) {
            return "String.valueOf(" + oldTokenValue + ")";
        }
        return tryToEncrypt(TalendTextUtils.addQuotes(oldTokenValue));
    }

    /**
     * On encryption failure the plain value is kept, still under a PASSWORD field.
     */
    private String tryToEncrypt(String unencryptedValue) {
        try {
            return PasswordEncryptUtil.encryptPasswordHex(unencryptedValue);
        } catch (Exception e) {
            return unencryptedValue;
        }
    }

}
