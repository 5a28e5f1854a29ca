/*
 * Lists the two-operand logical operators, each printing as the symbol it holds.
 */
package org.talend.sdk.tea.v3.query.request.filter;

public enum TwoOperandsTeaLogicalType implements FilterNodeType {
    AND("&&"),
    OR("||");

    private final String stringRepresentation;

    TwoOperandsTeaLogicalType(String stringRepresentation) {
        this.stringRepresentation = stringRepresentation;
    }

    @Override
    public String toString() {
        // Returns the symbol, such as "&&" for AND, rather than the constant name.
        return stringRepresentation;
    }
}
