/*
 * Holds a logical AND or OR over two BranchNode children. A FilterVisitor walks it bottom-up: each
 * child is visited first, then their results are handed to the visitor for this node. The validity
 * flag starts false and is changed only through the package-private setValid, so code in this
 * package decides when the node counts as valid.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import lombok.NonNull;

/**
 * This object represents a logical filter that has 2 operands.
 * This means this node has AND/OR type and that has 2 children
 */
public final class TwoOperandsLogicalNode implements BranchNode {

    @NonNull
    private final TwoOperandsTeaLogicalType type;
    @NonNull
    private final BranchNode leftOperand;
    @NonNull
    private final BranchNode rightOperand;
    /**
     * A primitive field defaults to false, so isValid() returns false until setValid(true) is
     * called.
     */
    private boolean isValid;

    TwoOperandsLogicalNode(@NonNull TwoOperandsTeaLogicalType type,
                           @NonNull BranchNode leftOperand,
                           @NonNull BranchNode rightOperand) {
        this.type = type;
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
    }

    @Override
    public <ACCUMULATOR> ACCUMULATOR accept(FilterVisitor<ACCUMULATOR> visitor) {
        // Post-order traversal, left child before right, so a visitor that combines results sees
        // each subtree already reduced.
        ACCUMULATOR leftNode = leftOperand.accept(visitor);
        ACCUMULATOR rightNode = rightOperand.accept(visitor);
        return visitor.visitLogicalTwoOperandsNode(this, leftNode, rightNode);
    }

    @Override
    public String toString() {
        // The type prints as its symbol, so an AND over operands that print as L and R gives "(L)
        // && (R)".
        return String.format("(%s) %s (%s)", leftOperand, getType(), rightOperand);
    }

    @NonNull
    public TwoOperandsTeaLogicalType getType() {
        return type;
    }

    @NonNull
    public BranchNode getLeftOperand() {
        return leftOperand;
    }

    @NonNull
    public BranchNode getRightOperand() {
        return rightOperand;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    void setValid(boolean isValid) {
        this.isValid = isValid;
    }
}
