/*
 * Holds a typed constant for a filter. The constructor fixes the TeaType, the first value and its
 * Java class. The package-private transform later records a replacement value and class without
 * erasing the first pair. getValue returns the replacement once one exists, while toString always
 * prints the first value.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import java.util.Objects;

import lombok.NonNull;

import org.talend.sdk.tea.v3.TeaType;

/**
 * This object represents a value in a request. This value has a type.
 * For example for the runtime value "abc", the inner type would be String
 */
public final class ValueNode implements LeafNode {

    @NonNull
    private final TeaType teaType;
    /**
     * Unlike logical nodes, a value node is valid from the start and never changes.
     */
    private final boolean isValid = true;
    private final Class<?> initialFieldType;
    private final Object initialValue;
    /**
     * Left null until transform is called.
     */
    private Class<?> transformedFieldType;
    private Object transformedValue;
    /**
     * Tells getValue which value to return; it becomes true on the first transform and never goes
     * back to false.
     */
    private boolean transformed;

    public ValueNode(@NonNull TeaType teaType, Object value, @NonNull Class<?> fieldType) {
        this.teaType = teaType;
        this.initialValue = value;
        this.initialFieldType = fieldType;
        this.transformed = false;
    }

    @Override
    public <ACCUMULATOR> ACCUMULATOR accept(FilterVisitor<ACCUMULATOR> visitor) {
        return visitor.visitValueNode(this);
    }

    public Object getValue() {
        // Before transform this gives the constructor's value; after it, the last transformed
        // value, even when that value is null.
        return isTransformed() ? transformedValue : initialValue;
    }

    @Override
    public String toString() {
        // Uses the initial value even after transform, so the printed filter shows what the caller
        // passed in; a null value prints as "null".
        return String.valueOf(initialValue);
    }

    /**
     * Can be called more than once; each call overwrites the previous transformed pair, while the
     * initial pair stays intact.
     */
    void transform(Object value, @NonNull Class<?> fieldType) {
        this.transformedValue = value;
        this.transformedFieldType = fieldType;
        this.transformed = true;
    }

    @NonNull
    public TeaType getTeaType() {
        return teaType;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    Class<?> getInitialFieldType() {
        return initialFieldType;
    }

    Class<?> getTransformedFieldType() {
        return transformedFieldType;
    }

    Object getInitialValue() {
        return initialValue;
    }

    Object getTransformedValue() {
        return transformedValue;
    }

    boolean isTransformed() {
        return transformed;
    }
}
