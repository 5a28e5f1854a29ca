/*
 * Names the optional parts of a read or count request that a manager may lack, each with the
 * message reported for it; the feature classes add these when a request uses one that was not
 * declared.
 */
package org.talend.sdk.tea.v3.features;

public enum RequestTuningType implements Feature {
    FIELD_SELECTION("This entity manager does not support field selection"),
    FILTERING("This entity manager does not support filtering"),
    SKIP("This entity manager does not support skipping entities"),
    LIMIT("This entity manager does not support limiting entities"),
    ORDERING("This entity manager does not support ordering");

    private final String errorMessage;

    RequestTuningType(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
