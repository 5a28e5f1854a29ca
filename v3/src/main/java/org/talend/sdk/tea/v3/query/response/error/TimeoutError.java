/*
 * Error carrying only a message for EntityApiError; it can also be made through a Lombok builder
 * using setMessage(...).
 */
package org.talend.sdk.tea.v3.query.response.error;

import lombok.Builder;
import lombok.Data;

@Data
@SuppressWarnings("squid:S1118")
public class TimeoutError extends EntityApiError {

    private static final long serialVersionUID = 6075078974033705164L;

    @Builder(setterPrefix = "set")
    public TimeoutError(String message) {
        super(message);
    }
}
