/*
 * Error holding only a message passed to EntityApiError, created directly or via a Lombok builder
 * whose method is setMessage(...).
 */
package org.talend.sdk.tea.v3.query.response.error.server;

import lombok.Builder;
import lombok.Data;

import org.talend.sdk.tea.v3.query.response.error.EntityApiError;

@Data
@SuppressWarnings("squid:S1118")
public class EntityNotRegisteredServerError extends EntityApiError {

    @Builder(setterPrefix = "set")
    public EntityNotRegisteredServerError(String message) {
        super(message);
    }
}
