package org.talend.sdk.tea.v3;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.talend.sdk.tea.v3.key.EntityKey;

/**
 * What an entity manager queries: the schema of its fields and the key that identifies one entity.
 */
@Getter
@EqualsAndHashCode
@Builder(setterPrefix = "set")
public class EntityDefinition {

    private final TeaSchema schema;

    private final EntityKey primaryKey;

}
