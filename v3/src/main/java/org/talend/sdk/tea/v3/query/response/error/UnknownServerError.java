/*
 * Error that pairs a message with a required parent Throwable; a null parent, given directly or
 * through the builder's setParentError, throws NullPointerException, and equality ignores
 * superclass state.
 */
package org.talend.sdk.tea.v3.query.response.error;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = false)
@SuppressWarnings("squid:S1118")
public class UnknownServerError extends EntityApiError {

    private static final long serialVersionUID = 3657300176223123905L;

    @NonNull
    private final Throwable parentError;

    @Builder(setterPrefix = "set")
    public UnknownServerError(String message, @NonNull Throwable parentError) {
        super(message);
        this.parentError = parentError;
    }
}
