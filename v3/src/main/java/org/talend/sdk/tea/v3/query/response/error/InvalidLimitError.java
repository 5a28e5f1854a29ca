/*
 * Carries a rejected limit and a message saying the limit must be at least 1. The public
 * constructor formats that message from the value.
 */
package org.talend.sdk.tea.v3.query.response.error;

import lombok.Data;

@Data
public class InvalidLimitError extends MalformedRequestError {

    private static final long serialVersionUID = 5225411402581506726L;

    private final Integer limit;

    public InvalidLimitError(Integer limit) {
        this(formatErrorMessage(limit), limit);
    }

    private InvalidLimitError(String message, Integer limit) {
        super(message);
        this.limit = limit;
    }

    /**
     * A null limit is printed as null.
     */
    private static String formatErrorMessage(Integer limit) {
        return String.format("Limit must be greater than or equal to 1, got %s", limit);
    }
}
