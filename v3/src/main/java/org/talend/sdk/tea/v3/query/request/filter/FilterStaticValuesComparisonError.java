/*
 * Reports a comparison between two literals, which gives the same result for every entity; it
 * keeps both original values and prints them with their own toString.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import lombok.Getter;

@Getter
public class FilterStaticValuesComparisonError implements FilterError {

    private final Object left;

    private final Object right;

    public FilterStaticValuesComparisonError(Object left, Object right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String getMessage() {
        return String
                .format("Invalid filter, comparing static values yields the same result for all entities. While comparing: %s & %s",
                        left, right);
    }
}
