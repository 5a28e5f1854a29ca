/*
 * Carries the primary key name, the expected TeaType and the Java class actually supplied, along
 * with a message built from all three. The public constructor, also reached through the
 * set-prefixed Lombok builder, formats the message and then delegates to the private one.
 */
package org.talend.sdk.tea.v3.query.response.error;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

import org.talend.sdk.tea.v3.TeaType;

/**
 * Raised when a primary key is matched against a value of the wrong type
 */
@Data
public class InvalidPrimaryKeyTypeError extends MalformedRequestError {

    private static final long serialVersionUID = 8444207070765051853L;

    private final String primaryKeyName;

    private final TeaType expectedType;

    private final Class<?> actualType;

    /**
     * Lombok's null checks throw NullPointerException before any formatting, so actualType is
     * never null when getCanonicalName is called.
     */
    @Builder(setterPrefix = "set")
    public InvalidPrimaryKeyTypeError(@NonNull final String primaryKeyName, @NonNull final TeaType expectedType, @NonNull final Class<?> actualType) {
        this(formatErrorMessage(primaryKeyName, expectedType, actualType), primaryKeyName, expectedType, actualType);
    }

    private InvalidPrimaryKeyTypeError(final String message, final String primaryKeyName, final TeaType expectedType, final Class<?> actualType) {
        super(message);
        this.primaryKeyName = primaryKeyName;
        this.expectedType = expectedType;
        this.actualType = actualType;
    }

    /**
     * The expected type prints through its toString and the actual class by canonical name, for
     * example java.lang.String.
     */
    private static String formatErrorMessage(final String primaryKeyName, final TeaType expectedType, final Class<?> actualType) {
        return String.format("Cannot select using primary key %s. Expected matching with a %s, got a %s",
                primaryKeyName,
                expectedType,
                actualType.getCanonicalName()
        );
    }
}
