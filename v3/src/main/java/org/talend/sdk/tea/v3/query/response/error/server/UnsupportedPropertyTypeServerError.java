/*
 * Error naming a property and its type alongside a message; both are required, so a null for
 * either, directly or through the set-prefixed builder, throws NullPointerException. Equality and
 * hashing compare only these two fields, not superclass state.
 */
package org.talend.sdk.tea.v3.query.response.error.server;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

import org.talend.sdk.tea.v3.query.response.error.EntityApiError;

@Data
@EqualsAndHashCode(callSuper = false)
@SuppressWarnings("squid:S1118")
public class UnsupportedPropertyTypeServerError extends EntityApiError {

    @NonNull
    private final String propertyName;

    @NonNull
    private final String propertyType;

    @Builder(setterPrefix = "set")
    public UnsupportedPropertyTypeServerError(String message, @NonNull String propertyName, @NonNull String propertyType) {
        super(message);
        this.propertyName = propertyName;
        this.propertyType = propertyType;
    }
}
