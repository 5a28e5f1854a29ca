/*
 * Error that pairs a message with a required parent Throwable; a null parent, passed directly or
 * through the builder's setParentError, throws NullPointerException, and equality ignores
 * superclass state.
 */
package org.talend.sdk.tea.v3.query.response.error.server;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

import org.talend.sdk.tea.v3.query.response.error.EntityApiError;

@Data
@EqualsAndHashCode(callSuper = false)
@SuppressWarnings("squid:S1118")
public class ResultMappingErrorServerError extends EntityApiError {

    @NonNull
    private final Throwable parentError;

    @Builder(setterPrefix = "set")
    public ResultMappingErrorServerError(String message, @NonNull Throwable parentError) {
        super(message);
        this.parentError = parentError;
    }
}
