package org.talend.sdk.tea.v3.query.request.filter;

/**
 * Authorized logical operations on one operand in TEA filters.
 */
public enum OneOperandTeaLogicalType implements FilterNodeType {
    /**
     * Logical negation operator
     */
    NOT("\u00ac");

    /**
     * toString shows this symbol; name() still returns the constant name used in
     * unsupported-feature messages.
     */
    private final String stringRepresentation;

    OneOperandTeaLogicalType(String stringRepresentation) {
        this.stringRepresentation = stringRepresentation;
    }

    @Override
    public String toString() {
        return this.stringRepresentation;
    }
}
