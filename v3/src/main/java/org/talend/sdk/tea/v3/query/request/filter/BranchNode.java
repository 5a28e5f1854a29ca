/*
 * Groups the non-leaf filter nodes, such as comparators and logical operators, as filters.
 */
package org.talend.sdk.tea.v3.query.request.filter;

public interface BranchNode extends TeaFilter {

}
