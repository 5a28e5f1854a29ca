/*
 * Callback set for a post-order walk of a filter tree: each branch method receives the results
 * already computed for its operands, and leaves start the accumulation.
 */
package org.talend.sdk.tea.v3.query.request.filter;

public interface FilterVisitor<ACCUMULATOR> {

    ACCUMULATOR visitLogicalTwoOperandsNode(TwoOperandsLogicalNode logicalNode, ACCUMULATOR leftNode,
            ACCUMULATOR rightNode);

    ACCUMULATOR visitLogicalOneOperandNode(OneOperandLogicalNode logicalNode, ACCUMULATOR operandNode);

    ACCUMULATOR visitComparatorNode(ComparatorNode comparatorNode, ACCUMULATOR leftNode, ACCUMULATOR rightNode);

    ACCUMULATOR visitPathNode(PathNode pathNode);

    ACCUMULATOR visitValueNode(ValueNode valueNode);
}
