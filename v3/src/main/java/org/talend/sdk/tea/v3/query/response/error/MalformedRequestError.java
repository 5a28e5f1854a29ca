package org.talend.sdk.tea.v3.query.response.error;

/**
 * Base class for errors caused by a malformed request
 */
public abstract class MalformedRequestError extends EntityApiError {

    private static final long serialVersionUID = 413788199852111603L;

    /**
     * Only subclasses of this type can be collected into MalformedRequestAggregatedError.
     */
    public MalformedRequestError(String message) {
        super(message);
    }
}
