/*
 * Pairs a converted literal with the Java class it now has, so the validator can hand both to a
 * value node together.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import lombok.Getter;

@Getter
class CastValue<FIELD_TYPE> {
    private final FIELD_TYPE value;

    private final Class<FIELD_TYPE> fieldType;

    public CastValue(FIELD_TYPE value, Class<FIELD_TYPE> fieldType) {
        this.value = value;
        this.fieldType = fieldType;
    }
}
