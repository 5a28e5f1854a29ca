/*
 * Reports the ordering field names that the entity definition lacks, keeping the names and a
 * message built from them. Both constructors are private, so instances come only from the Lombok
 * builder with set-prefixed setters.
 */
package org.talend.sdk.tea.v3.query.response.error;

import java.util.Set;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

@Data
public class InvalidOrderingError extends MalformedRequestError {

    private static final long serialVersionUID = 1205948721020933653L;

    private final Set<String> invalidFieldNames;

    @Builder(setterPrefix = "set")
    private InvalidOrderingError(@NonNull final Set<String> invalidFieldNames) {
        this(formatMessage(invalidFieldNames), invalidFieldNames);
    }

    private InvalidOrderingError(@NonNull String message, Set<String> invalidFieldNames) {
        super(message);
        this.invalidFieldNames = invalidFieldNames;
    }

    /**
     * Joins the names with a comma and space in set iteration order, so {a, b} gives [a, b] and an
     * empty set gives [].
     */
    private static String formatMessage(Set<String> fieldNames) {
        String fieldNamesAsString = String.join(", ", fieldNames);
        return String.format("Ordering on fields that are missing from the entity definition: [%s]", fieldNamesAsString);
    }

}
