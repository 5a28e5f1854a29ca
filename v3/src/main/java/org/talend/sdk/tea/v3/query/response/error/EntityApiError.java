/*
 * Root unchecked exception for entity API failures, carrying only a message.
 */
package org.talend.sdk.tea.v3.query.response.error;

public abstract class EntityApiError extends RuntimeException {
    private static final long serialVersionUID = -1928842713196542965L;

    public EntityApiError(String message) {
        super(message);
    }
}
