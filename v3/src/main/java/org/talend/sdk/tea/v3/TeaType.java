/*
 * Lists the value types a filter can carry, each paired with the Java classes whose instances it
 * accepts; as a FilterNodeType, a type can also be registered as a supported filter fragment.
 */
package org.talend.sdk.tea.v3;

import java.time.temporal.Temporal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.talend.sdk.tea.v3.query.request.filter.FilterNodeType;

public enum TeaType implements FilterNodeType {
    STRING(new HashSet<>(Collections.singletonList(String.class))),
    UUID(new HashSet<>(Collections.singletonList(java.util.UUID.class))),
    /**
     * ENUM values are carried as plain strings, so any String is compatible with both STRING and
     * ENUM.
     */
    ENUM(new HashSet<>(Collections.singletonList(String.class))),
    BYTES(new HashSet<>(Arrays.asList(byte[].class, Byte[].class))),
    INTEGER(new HashSet<>(Collections.singletonList(Integer.class))),
    LONG(new HashSet<>(Collections.singletonList(Long.class))),
    DOUBLE(new HashSet<>(Collections.singletonList(Double.class))),
    FLOAT(new HashSet<>(Collections.singletonList(Float.class))),
    BOOLEAN(new HashSet<>(Collections.singletonList(Boolean.class))),
    /**
     * DATETIME accepts Long as well as Date and any Temporal, so a Long value is compatible with
     * both LONG and DATETIME.
     */
    DATETIME(new HashSet<>(Arrays.asList(Long.class, Date.class, Temporal.class)));

    private final Set<Class<?>> compatibleClasses;

    TeaType(final Set<Class<?>> compatibleClasses) {
        this.compatibleClasses = compatibleClasses;
    }

    public boolean isCompatible(Object input) {
        // A null input counts as compatible with every type.
        if (input == null) {
            return true;
        }
        for (Class<?> compatibleClass : compatibleClasses) {
            // isInstance also matches subclasses and implementations, e.g. a java.time.LocalDate
            // passes DATETIME through Temporal.
            if (compatibleClass.isInstance(input)) {
                return true;
            }
        }
        return false;
    }
}
