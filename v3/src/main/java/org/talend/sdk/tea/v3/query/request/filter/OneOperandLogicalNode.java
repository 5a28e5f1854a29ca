/*
 * Applies a one-operand logical operator, negation, to a sub-filter. Visiting is post-order: the
 * operand is visited first and its result is passed to visitLogicalOneOperandNode, which sets this
 * node's flag.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

@Getter
public final class OneOperandLogicalNode implements BranchNode {

    @NonNull
    private final OneOperandTeaLogicalType type;

    @NonNull
    private final BranchNode operand;

    @Setter(AccessLevel.PACKAGE)
    private boolean isValid;

    OneOperandLogicalNode(@NonNull OneOperandTeaLogicalType type, @NonNull BranchNode operand) {
        this.type = type;
        this.operand = operand;
    }

    @Override
    public <ACCUMULATOR> ACCUMULATOR accept(FilterVisitor<ACCUMULATOR> visitor) {
        ACCUMULATOR operandNode = this.operand.accept(visitor);
        return visitor.visitLogicalOneOperandNode(this, operandNode);
    }

    @Override
    public String toString() {
        // Prints the operator's symbol directly before the parenthesised operand, which
        // toPrettyString turns into indentation.
        return String.format("%s(%s)", this.getType(), this.operand);
    }
}
