/*
 * Names the three request kinds a manager can enable or lack, each paired with the message used
 * when that whole kind is unsupported.
 */
package org.talend.sdk.tea.v3.features;

public enum RequestType implements Feature {

    READ_ENTITY("This entity manager does not support reading a single entity"),
    READ_ENTITY_SET("This entity manager does not support reading an entity set"),
    COUNT_ENTITIES("This entity manager does not support counting entities");

    private final String errorMessage;

    RequestType(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

}
