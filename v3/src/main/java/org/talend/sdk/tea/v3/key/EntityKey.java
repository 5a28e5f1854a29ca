/*
 * Marker interface with no methods; SingleEntityKey is one implementation.
 */
package org.talend.sdk.tea.v3.key;

public interface EntityKey {
}
