/*
 * Holds an ordered map from entry name to TeaEntry, built through a mutable builder whose build
 * copies the map, so changes to a builder after build do not reach schemas already built.
 */
package org.talend.sdk.tea.v3;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class TeaSchema {

    private Map<String, TeaEntry> entries;

    public TeaEntry getEntry(String name) {
        // Returns null when no entry has that name.
        return entries.get(name);
    }

    public static TeaSchemaBuilder builder() {
        return new TeaSchemaBuilder();
    }

    public static class TeaSchemaBuilder {

        private final Map<String, TeaEntry> entries = new LinkedHashMap<>();

        public TeaSchemaBuilder setEntry(final String entryName, final TeaEntry entry) {
            // Setting a name that is already present replaces its entry but keeps the name's
            // original position in the insertion order.
            this.entries.put(entryName, entry);
            return this;
        }

        public TeaSchemaBuilder setEntries(final Map<String, TeaEntry> entries) {
            this.entries.putAll(entries);
            return this;
        }

        public TeaSchema build() {
            return new TeaSchema(new LinkedHashMap<>(entries));
        }

    }

}
