/*
 * Checks that every field used for ordering is present in the entity's schema. A null OrderBy or
 * one with no items passes at once; otherwise the unknown field names go into a single
 * InvalidOrderingError.
 */
package org.talend.sdk.tea.v3.query.request.validators;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.talend.sdk.tea.v3.EntityDefinition;
import org.talend.sdk.tea.v3.query.request.OrderBy;
import org.talend.sdk.tea.v3.query.request.OrderByItem;
import org.talend.sdk.tea.v3.query.response.error.InvalidOrderingError;

public class OrderingValidator {

    public static Optional<InvalidOrderingError> searchForOrderingError(OrderBy orderBy,
                                                                        EntityDefinition entityDefinition) {
        if (orderBy == null) {
            return Optional.empty();
        }

        // Skips reading the schema when there is nothing to check.
        if (orderBy.getItems().isEmpty()) {
            return Optional.empty();
        }

        // A field ordered twice, for example ascending and then descending, appears only once
        // among the invalid names.
        Set<String> invalidFieldNames = orderBy.getItems().stream()
                .map(OrderByItem::getFieldName)
                .filter(fieldName -> entityDefinition.getSchema().getEntry(fieldName) == null)
                .collect(Collectors.toSet());

        if (invalidFieldNames.isEmpty()) {
            return Optional.empty();
        } else {
            return Optional.of(InvalidOrderingError
                    .builder()
                    .setInvalidFieldNames(invalidFieldNames)
                    .build());
        }
    }
}
