/*
 * Leaf that names an entity field; the validator marks it valid, records its schema type and, in
 * field-to-field comparisons, the shared type to compare with.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.talend.sdk.tea.v3.TeaType;

@Getter
public final class PathNode implements LeafNode {

    private final String fieldName;

    @Setter(AccessLevel.PACKAGE)
    private boolean isValid;

    @Getter(AccessLevel.PACKAGE)
    @Setter(AccessLevel.PACKAGE)
    private TeaType initialValueType;

    @Getter(AccessLevel.PACKAGE)
    @Setter(AccessLevel.PACKAGE)
    private TeaType transformedValueType;

    PathNode(@NonNull String fieldName) {
        // A null name is rejected by Lombok's check and an empty one here.
        if (fieldName.isEmpty())
            throw new IllegalArgumentException("The field name must not be empty");
        this.fieldName = fieldName;
    }

    @Override
    public <ACCUMULATOR> ACCUMULATOR accept(FilterVisitor<ACCUMULATOR> visitor) {
        return visitor.visitPathNode(this);
    }

    @Override
    public String toString() {
        // JSON Pointer escaping: '~' is replaced first so the '~' from "~1" is not escaped again;
        // e.g. a/b~c prints as /a~1b~0c.
        String jsonPointer = this.fieldName.replaceAll("~", "~0").replaceAll("/", "~1");
        return String.format("/%s", jsonPointer);
    }
}
