/*
 * Holds one comparison between two leaf operands and the operator applied to them. Visiting is
 * post-order: the left operand is visited, then the right, and both results are passed to
 * visitComparatorNode, which decides this node's validity and sets it through the package-private
 * setter.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import java.util.Set;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.talend.sdk.tea.v3.TeaType;

@Getter
public final class ComparatorNode implements BranchNode {
    @NonNull
    private final TeaComparatorType type;

    @NonNull
    private final LeafNode leftOperand;

    @NonNull
    private final LeafNode rightOperand;

    @Setter(AccessLevel.PACKAGE)
    private boolean isValid;

    ComparatorNode(@NonNull TeaComparatorType type, @NonNull LeafNode leftOperand,
            @NonNull LeafNode rightOperand) {
        this.type = type;
        this.leftOperand = leftOperand;
        this.rightOperand = rightOperand;
    }

    @Override
    public <ACCUMULATOR> ACCUMULATOR accept(FilterVisitor<ACCUMULATOR> visitor) {
        ACCUMULATOR leftNode = this.leftOperand.accept(visitor);
        ACCUMULATOR rightNode = this.rightOperand.accept(visitor);
        return visitor.visitComparatorNode(this, leftNode, rightNode);
    }

    public Set<TeaType> getAcceptedOperandTypes() {
        return type.getAcceptedOperandTypes();
    }

    @Override
    public String toString() {
        // Prints in infix form with the operator's symbol, so a path to field a compared with
        // EQUALS shows as /a == followed by the right operand.
        return String.format("%s %s %s", this.leftOperand, this.getType(), this.rightOperand);
    }
}
