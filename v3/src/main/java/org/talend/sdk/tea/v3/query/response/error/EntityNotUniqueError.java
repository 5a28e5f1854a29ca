package org.talend.sdk.tea.v3.query.response.error;

import lombok.Builder;
import lombok.Data;

/**
 * Thrown when selecting an Entity using a primary key, but the result is not unique.
 */
@Data
public class EntityNotUniqueError extends EntityApiError {
    private static final long serialVersionUID = 1205948721020933653L;

    /**
     * Lombok generates a builder whose only setter is setMessage, matching the other errors' set
     * prefix.
     */
    @Builder(setterPrefix = "set")
    public EntityNotUniqueError(String message) {
        super(message);
    }

}
