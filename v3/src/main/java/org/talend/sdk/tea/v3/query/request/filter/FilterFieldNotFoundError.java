/*
 * Reports a filter path whose field is missing from the schema, together with all field names the
 * schema offers.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import java.util.Set;

import lombok.Getter;

@Getter
public class FilterFieldNotFoundError implements FilterError {

    private final String invalidField;

    private final Set<String> availableFields;

    public FilterFieldNotFoundError(String invalidField, final Set<String> availableFields) {
        this.invalidField = invalidField;
        this.availableFields = availableFields;
    }

    @Override
    public String getMessage() {
        // Names are joined with ", " in the set's iteration order, so their order is only as fixed
        // as the set makes it.
        return String
                .format("Invalid filter, field %s does not exist in the entity definition. Available fields are: [%s]",
                        invalidField, String.join(", ", availableFields));
    }
}
