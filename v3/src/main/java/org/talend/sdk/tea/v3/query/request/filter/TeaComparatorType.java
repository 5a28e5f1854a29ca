package org.talend.sdk.tea.v3.query.request.filter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.talend.sdk.tea.v3.TeaType;

/**
 * Authorized inequation & equality operations.
 */
public enum TeaComparatorType implements FilterNodeType {
    /**
     * Equality operator
     */
    EQUALS("=="),

    /**
     * Not equal operator
     */
    IS_NOT_EQUAL("!="),

    /**
     * Strict greater than operator
     */
    IS_GREATER(">"),

    /**
     * Greater than or equal operator
     */
    IS_GREATER_OR_EQUAL(">="),

    /**
     * Strict lower than operator
     */
    IS_LOWER("<"),

    /**
     * Lower than or equal operator
     */
    IS_LOWER_OR_EQUAL("<="),

    /**
     * Contains operator
     */
    CONTAINS("\u2282",new HashSet<>(Collections.singletonList(TeaType.STRING)));

    private final String stringRepresentation;

    /**
     * Authorized types for left & right operands
     */
    private final Set<TeaType> acceptedOperandTypes;

    /**
     * Without an explicit set every TeaType is accepted, so only CONTAINS restricts operand types.
     */
    TeaComparatorType(String stringRepresentation) {
        this.stringRepresentation = stringRepresentation;
        this.acceptedOperandTypes = new HashSet<>(Arrays.asList(TeaType.values()));
    }

    TeaComparatorType(String stringRepresentation, final Set<TeaType> acceptedOperandTypes) {
        this.stringRepresentation = stringRepresentation;
        this.acceptedOperandTypes = acceptedOperandTypes;
    }

    /**
     * ComparatorNode.toString prints this symbol; name() is used in unsupported-feature messages.
     */
    @Override
    public String toString() {
        return this.stringRepresentation;
    }

    /**
     * Returns the stored set itself, shared by every filter that uses this constant, so it must
     * not be modified.
     */
    public Set<TeaType> getAcceptedOperandTypes() {
        return acceptedOperandTypes;
    }
}
