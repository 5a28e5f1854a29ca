/*
 * Rejects a negative limit; a null limit or any value from zero up passes.
 */
package org.talend.sdk.tea.v3.query.request.validators;

import java.util.Optional;

import org.talend.sdk.tea.v3.query.response.error.InvalidLimitError;

public class LimitValidator {

    public static Optional<InvalidLimitError> searchForLimitError(Integer limit) {
        // For example, -1 yields an error holding -1, while 0 is accepted.
        if (limit == null || limit >= 0) {
            return Optional.empty();
        } else {
            return Optional.of(new InvalidLimitError(limit));
        }
    }
}
