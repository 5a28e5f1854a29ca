/*
 * Malformed-request error built from a set of filter validation errors: the public constructor
 * turns the set into a bulleted message and passes both message and set to the private
 * constructor, which stores the set itself rather than a copy.
 */
package org.talend.sdk.tea.v3.query.response.error.filter;

import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

import org.talend.sdk.tea.v3.query.request.filter.FilterError;
import org.talend.sdk.tea.v3.query.response.error.MalformedRequestError;

@Data
@EqualsAndHashCode(callSuper = false)
public class InvalidFilterError extends MalformedRequestError {

    private static final long serialVersionUID = 3239824854398729900L;

    private InvalidFilterError(String message, Set<FilterError> validationErrors) {
        super(message);
        this.validationErrors = validationErrors;
    }

    public InvalidFilterError(@NonNull Set<FilterError> validationErrors) {
        this(formatErrorMessage(validationErrors), validationErrors);
    }

    private static String formatErrorMessage(Set<FilterError> validationErrors) {
        String separator = "\n * ";
        // Messages join in the set's iteration order, so errors "x" and "y" give "The filter
        // contains errors:\n * x\n * y"; an empty set leaves the header and one bare bullet.
        String errorMessages = validationErrors.stream().map(FilterError::getMessage).collect(Collectors.joining(separator));

        return String.format("The filter contains errors:%s%s", separator, errorMessages);
    }

    @NonNull
    private final Set<FilterError> validationErrors;
}
