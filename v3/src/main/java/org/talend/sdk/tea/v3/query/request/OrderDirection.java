/*
 * The two sort directions paired with a field name in each order-by item.
 */
package org.talend.sdk.tea.v3.query.request;

public enum OrderDirection {
    ASCENDING,
    DESCENDING
}
