/*
 * Rejects a negative skip count; a null skip or any value from zero up passes.
 */
package org.talend.sdk.tea.v3.query.request.validators;

import java.util.Optional;

import org.talend.sdk.tea.v3.query.response.error.InvalidSkipError;

public class SkipValidator {

    public static Optional<InvalidSkipError> searchForSkipError(Integer skip) {
        // For example, -5 yields an error holding -5, while 0 skips nothing and is accepted.
        if (skip == null || skip >= 0) {
            return Optional.empty();
        } else {
            return Optional.of(new InvalidSkipError(skip));
        }
    }
}
