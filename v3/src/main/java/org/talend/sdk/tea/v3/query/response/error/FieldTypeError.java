package org.talend.sdk.tea.v3.query.response.error;

import lombok.Builder;
import lombok.Data;

import org.talend.sdk.tea.v3.TeaType;

/**
 * Thrown when the retrieved value does not match the specified field type in the metadata
 */
@Data
public class FieldTypeError extends EntityApiError {
    private static final long serialVersionUID = 8444207070765051853L;

    private final String fieldName;

    private final TeaType expectedType;

    /**
     * The Java class of the value as read from the data source, as opposed to the expected
     * TeaType.
     */
    private final Class<?> dataSourceType;

    /**
     * Unlike the malformed-request errors, the message is given by the caller, not built from the
     * fields.
     */
    @Builder(setterPrefix = "set")
    public FieldTypeError(final String message, final String fieldName, final TeaType expectedType, final Class<?> dataSourceType) {
        super(message);
        this.fieldName = fieldName;
        this.expectedType = expectedType;
        this.dataSourceType = dataSourceType;
    }

}
