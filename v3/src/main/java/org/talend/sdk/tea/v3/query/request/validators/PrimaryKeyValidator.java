/*
 * Checks that a read request's identifier fits the type of the entity's primary-key field. The key
 * attribute name is taken from the entity definition, its TeaType is looked up in the schema, and
 * TeaType.isCompatible decides. A mismatch yields an error naming the key, the expected TeaType
 * and the identifier's actual class.
 */
package org.talend.sdk.tea.v3.query.request.validators;

import java.util.Optional;

import org.talend.sdk.tea.v3.EntityDefinition;
import org.talend.sdk.tea.v3.TeaType;
import org.talend.sdk.tea.v3.key.SingleEntityKey;
import org.talend.sdk.tea.v3.query.request.ReadEntityRequest;
import org.talend.sdk.tea.v3.query.response.error.InvalidPrimaryKeyTypeError;

public class PrimaryKeyValidator {

    public static Optional<InvalidPrimaryKeyTypeError> searchForPrimaryKeyError(EntityDefinition entityDefinition,
                                                                                ReadEntityRequest request) {
        // The cast requires the primary key to be a SingleEntityKey; any other kind throws a
        // ClassCastException.
        String primaryKeyName = ((SingleEntityKey) entityDefinition.getPrimaryKey()).getAttribute();
        // The key attribute must exist in the schema, otherwise getEntry's result is dereferenced
        // here.
        TeaType primaryKeyEntryType = entityDefinition.getSchema().getEntry(primaryKeyName).getType();
        Object identifier = request.getIdentifier();
        if (primaryKeyEntryType.isCompatible(identifier)) {
            return Optional.empty();
        }
        return Optional.of(
                InvalidPrimaryKeyTypeError
                        .builder()
                        .setPrimaryKeyName(primaryKeyName)
                        .setExpectedType(primaryKeyEntryType)
                        .setActualType(identifier.getClass())
                        .build());
    }
}
