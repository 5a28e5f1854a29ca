/*
 * Reports two types that the operator accepts but that cannot be compared, because the needed
 * widening between them does not exist.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import lombok.Getter;

import org.talend.sdk.tea.v3.TeaType;

@Getter
public class FilterIncomparableTypes implements FilterError {

    private final TeaType left;

    private final TeaType right;

    FilterIncomparableTypes(TeaType left, TeaType right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String getMessage() {
        return String.format("Cannot compare a %s to a %s", left, right);
    }
}
