/*
 * Checks that each selected field name is present in the entity's schema and reports all the
 * unknown names together in one InvalidFieldSelectionError. A null selection counts as no
 * selection and passes; an empty set also passes, since nothing is filtered out.
 */
package org.talend.sdk.tea.v3.query.request.validators;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.talend.sdk.tea.v3.EntityDefinition;
import org.talend.sdk.tea.v3.query.response.error.InvalidFieldSelectionError;

public class FieldSelectionValidator {

    public static Optional<InvalidFieldSelectionError> searchForFieldSelectionError(
            Set<String> selectedFields, EntityDefinition entityDefinition) {
        // Returns before the schema is read, so entityDefinition may be null only in this case.
        if (selectedFields == null) {
            return Optional.empty();
        }

        // Collecting to a set reports each unknown name once, whatever its order in the input.
        Set<String> invalidSelectedFields = selectedFields.stream()
                .filter(selectedField -> entityDefinition.getSchema().getEntry(selectedField) == null)
                .collect(Collectors.toSet());

        if (invalidSelectedFields.isEmpty()) {
            return Optional.empty();
        } else {
            return Optional.of(InvalidFieldSelectionError
                    .builder()
                    .setInvalidFieldNames(invalidSelectedFields)
                    .build());
        }
    }
}
