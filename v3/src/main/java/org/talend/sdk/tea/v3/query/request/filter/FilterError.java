/*
 * Common type for filter validation problems, each describing itself as text.
 */
package org.talend.sdk.tea.v3.query.request.filter;

public interface FilterError {

    String getMessage();
}
