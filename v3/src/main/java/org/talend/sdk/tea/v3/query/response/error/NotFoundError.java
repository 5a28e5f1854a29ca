package org.talend.sdk.tea.v3.query.response.error;

import lombok.Builder;
import lombok.Data;

/**
 * Thrown when the result of a select is an empty set
 */
@Data
public class NotFoundError extends EntityApiError {
    private static final long serialVersionUID = 8444207070765051853L;

    /**
     * Lombok builder with setMessage; the caller supplies the full message text.
     */
    @Builder(setterPrefix = "set")
    public NotFoundError(String message) {
        super(message);
    }

}
