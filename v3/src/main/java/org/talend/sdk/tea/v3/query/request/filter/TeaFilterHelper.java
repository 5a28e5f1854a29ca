/*
 * Builds the nodes of a filter expression tree. Logical methods join BranchNode operands with AND
 * or OR, or negate one with NOT. Comparator methods pair two LeafNode operands under a
 * TeaComparatorType. Value methods wrap a Java value together with its TeaType and Java class in a
 * ValueNode. Each method only calls a node constructor with a fixed type and holds no state, so
 * one helper can build any number of trees. Lombok's @NonNull makes every annotated parameter
 * throw a NullPointerException when given null. The value methods carry no such check, so they
 * accept a null value.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import java.util.Date;
import java.util.UUID;

import lombok.NonNull;

import org.talend.sdk.tea.v3.TeaType;

/**
 * Helper for creating filter using this particular grammar.
 */
public class TeaFilterHelper {

    /**
     * Names a field so it can be used as an operand of a comparator.
     */
    public PathNode pathNode(@NonNull String fieldName) {
        return new PathNode(fieldName);
    }

    /**
     * Nesting calls builds deeper trees; for example, and(a, or(b, c)) gives a node whose right
     * child is itself a two-operand node.
     */
    public TwoOperandsLogicalNode and(@NonNull BranchNode leftOperand, @NonNull BranchNode rightOperand) {
        return new TwoOperandsLogicalNode(TwoOperandsTeaLogicalType.AND, leftOperand, rightOperand);
    }

    public TwoOperandsLogicalNode or(@NonNull BranchNode leftOperand, @NonNull BranchNode rightOperand) {
        return new TwoOperandsLogicalNode(TwoOperandsTeaLogicalType.OR, leftOperand, rightOperand);
    }

    /**
     * Wraps a single operand, unlike and and or, which take two.
     */
    public OneOperandLogicalNode not(@NonNull BranchNode operand) {
        return new OneOperandLogicalNode(OneOperandTeaLogicalType.NOT, operand);
    }

    /**
     * Each comparator method differs from the others only in the TeaComparatorType it passes; left
     * and right keep the order given.
     */
    public ComparatorNode isEqual(@NonNull LeafNode leftOperand, @NonNull LeafNode rightOperand) {
        return new ComparatorNode(TeaComparatorType.EQUALS, leftOperand, rightOperand);
    }

    public ComparatorNode isNotEqual(@NonNull LeafNode leftOperand, @NonNull LeafNode rightOperand) {
        return new ComparatorNode(TeaComparatorType.IS_NOT_EQUAL, leftOperand, rightOperand);
    }

    public ComparatorNode isGreater(@NonNull LeafNode leftOperand, @NonNull LeafNode rightOperand) {
        return new ComparatorNode(TeaComparatorType.IS_GREATER, leftOperand, rightOperand);
    }

    public ComparatorNode isGreaterOrEquals(@NonNull LeafNode leftOperand, @NonNull LeafNode rightOperand) {
        return new ComparatorNode(TeaComparatorType.IS_GREATER_OR_EQUAL, leftOperand, rightOperand);
    }

    public ComparatorNode isLower(@NonNull LeafNode leftOperand, @NonNull LeafNode rightOperand) {
        return new ComparatorNode(TeaComparatorType.IS_LOWER, leftOperand, rightOperand);
    }

    public ComparatorNode isLowerOrEquals(@NonNull LeafNode leftOperand, @NonNull LeafNode rightOperand) {
        return new ComparatorNode(TeaComparatorType.IS_LOWER_OR_EQUAL, leftOperand, rightOperand);
    }

    public ComparatorNode contains(@NonNull LeafNode leftOperand, @NonNull LeafNode rightOperand) {
        return new ComparatorNode(TeaComparatorType.CONTAINS, leftOperand, rightOperand);
    }

    /**
     * You should use this method only if no other method in this helper is appropriate for your need, otherwise use
     * dedicated methods
     *
     * @param type         comparator's type
     * @param leftOperand  left operand of the comparison operation
     * @param rightOperand right operand of the comparison operation
     * @return the comparator's instance
     */
    public ComparatorNode compare(@NonNull TeaComparatorType type,
                                  @NonNull LeafNode leftOperand,
                                  @NonNull LeafNode rightOperand) {
        // Does the same as the dedicated comparator methods but takes the type from the caller.
        return new ComparatorNode(type, leftOperand, rightOperand);
    }

    public ValueNode booleanValue(Boolean value) {
        return new ValueNode(TeaType.BOOLEAN, value, Boolean.class);
    }

    public ValueNode datetimeValue(Date value) {
        return new ValueNode(TeaType.DATETIME, value, Date.class);
    }

    public ValueNode doubleValue(Double value) {
        return new ValueNode(TeaType.DOUBLE, value, Double.class);
    }

    public ValueNode floatValue(Float value) {
        return new ValueNode(TeaType.FLOAT, value, Float.class);
    }

    public ValueNode integerValue(Integer value) {
        return new ValueNode(TeaType.INTEGER, value, Integer.class);
    }

    public ValueNode longValue(Long value) {
        return new ValueNode(TeaType.LONG, value, Long.class);
    }

    public ValueNode stringValue(String value) {
        return new ValueNode(TeaType.STRING, value, String.class);
    }

    /**
     * The Java class is passed separately because it stays known even when the value is null.
     */
    public ValueNode uuidValue(UUID value) {
        return new ValueNode(TeaType.UUID, value, UUID.class);
    }
}
