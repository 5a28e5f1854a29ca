/*
 * Reports a comparison whose operand types are not all in the operator's accepted set, keeping the
 * operator, that set and both received types for the message.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;

import org.talend.sdk.tea.v3.TeaType;

@Getter
public class FilterInvalidTypes implements FilterError {

    private final TeaComparatorType comparatorType;

    private final Set<TeaType> acceptedOperandTypes;

    private final TeaType typeOne;

    private final TeaType typeTwo;

    FilterInvalidTypes(TeaComparatorType comparatorType, Set<TeaType> acceptedOperandTypes, TeaType typeOne,
            TeaType typeTwo) {
        this.comparatorType = comparatorType;
        this.acceptedOperandTypes = acceptedOperandTypes;
        this.typeOne = typeOne;
        this.typeTwo = typeTwo;
    }

    @Override
    public String getMessage() {
        // Lower-casing the operator's text leaves symbols such as == unchanged; the accepted types
        // are listed by their enum text, joined with ", " in the set's iteration order.
        return String
                .format("Cannot run comparison %s on operands outside type bounds [ %s ]. Received %s & %s", comparatorType
                        .toString()
                        .toLowerCase(), acceptedOperandTypes.stream().map(Enum::toString).collect(Collectors.joining(", ")),
                        typeOne, typeTwo);
    }
}
