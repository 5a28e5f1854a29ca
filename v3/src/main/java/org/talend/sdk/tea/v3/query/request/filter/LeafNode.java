/*
 * Marks the node kinds a comparator takes as operands, such as path nodes.
 */
package org.talend.sdk.tea.v3.query.request.filter;

public interface LeafNode extends FilterNode {

}
