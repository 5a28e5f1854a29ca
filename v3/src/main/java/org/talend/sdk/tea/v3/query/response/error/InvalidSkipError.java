/*
 * Carries a rejected skip value and a message saying skip must be at least 0. The public
 * constructor formats that message from the value.
 */
package org.talend.sdk.tea.v3.query.response.error;

import lombok.Data;

@Data
public class InvalidSkipError extends MalformedRequestError {

    private static final long serialVersionUID = 5225411402581506726L;

    private final Integer skip;

    public InvalidSkipError(Integer skip) {
        this(formatErrorMessage(skip), skip);
    }

    private InvalidSkipError(String message, Integer skip) {
        super(message);
        this.skip = skip;
    }

    /**
     * A null skip is printed as null.
     */
    private static String formatErrorMessage(Integer skip) {
        return String.format("Skip must be greater than or equal to 0, got %s", skip);
    }
}
