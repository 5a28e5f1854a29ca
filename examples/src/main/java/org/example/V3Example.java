/*
 * Implements a small EntityManager over three fixed rows and drives it through the library's
 * request builders. It sends a read by id, a filtered read and a count with the filter age > 30,
 * and a read ordered by name. PeopleManager declares in its FeatureSupport which requests and
 * filter fragments it serves. show prints each result, or the message of an EntityApiError.
 * Records are built from the supplier given at registration, so registerEntityDefinition has to
 * run before any request.
 */
package org.example;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.talend.sdk.tea.v3.*;
import org.talend.sdk.tea.v3.features.*;
import org.talend.sdk.tea.v3.key.SingleEntityKey;
import org.talend.sdk.tea.v3.query.request.*;
import org.talend.sdk.tea.v3.query.request.filter.*;
import org.talend.sdk.tea.v3.query.response.*;
import org.talend.sdk.tea.v3.query.response.error.EntityApiError;

/**
 * Plays the caller of the entity-query library: an entity manager over three in-memory people,
 * asked for one entity by key, a filtered set, a count, and an ordering it does not support.
 */
public class V3Example {

    public static void main(final String[] args) {
        // The schema is id INTEGER, name STRING and age LONG, with id as the single-attribute
        // primary key.
        EntityDefinition people = EntityDefinition.builder()
                .setSchema(TeaSchema.builder()
                        .setEntry("id", TeaEntry.builder().setType(TeaType.INTEGER).build())
                        .setEntry("name", TeaEntry.builder().setType(TeaType.STRING).build())
                        .setEntry("age", TeaEntry.builder().setType(TeaType.LONG).build()).build())
                .setPrimaryKey(SingleEntityKey.builder().setAttribute("id").build()).build();
        PeopleManager manager = new PeopleManager();
        // MapRecord::new becomes the record supplier. This manager ignores the dataset and
        // datastore strings.
        manager.registerEntityDefinition(people, MapRecord::new, "people", "memory");
        TeaRequestHelper requests = Tea.requests();
        TeaFilterHelper f = Tea.filters();
        // The literal is an integer value while age is a LONG field. Since matches compares them
        // with compareTo, both sides must be of one type by then.
        TeaFilter over30 = f.isGreater(f.pathNode("age"), f.integerValue(30));

        // A record prints its fields in TreeMap key order, so a row shows as {age=..., id=...,
        // name=...}.
        show("read id 2", () -> manager.readEntity(people, requests.readEntityRequestBuilder(2).build()).getResult());
        // Traced through matches, age > 30 keeps rows 2 (41) and 3 (35) and drops row 1 (28). The
        // count below uses the same filter and so yields 2.
        show("read " + over30, () -> manager.readEntitySet(people,
                requests.readEntitySetRequestBuilder().setFilter(over30).build()).getResult().toList());
        show("count " + over30, () -> manager.countEntities(people,
                requests.countEntitiesRequestBuilder().setFilter(over30).build()).getResult());
        // The features declare no ordering and runReadEntitySetRequest ignores any order given. If
        // the call is refused, show catches the EntityApiError and prints its message.
        show("read ordered by name", () -> manager.readEntitySet(people, requests.readEntitySetRequestBuilder()
                .setOrderBy(requests.orderByBuilder().addItem("name", OrderDirection.ASCENDING).build()).build()).getResult().toList());
    }

    /**
     * Only EntityApiError is caught; any other exception ends main.
     */
    private static void show(final String label, final Supplier<Object> call) {
        try {
            System.out.println(label + ": " + call.get());
        } catch (EntityApiError e) {
            System.out.println(label + " failed: " + e.getMessage());
        }
    }

    /** A record that is also its own builder. */
    static class MapRecord implements TeaRecord, TeaRecordBuilder {
        private final Map<String, Object> fields = new TreeMap<>();
        public int size() { return fields.size(); }
        public void put(final String name, final Object value) { fields.put(name, value); }
        public Object get(final String name) { return fields.get(name); }
        public Set<Map.Entry<String, Object>> entrySet() { return fields.entrySet(); }
        /**
         * Since each supplier call creates a new MapRecord, every record gets its own field map,
         * and build returns that same object.
         */
        public TeaRecordBuilder setProperty(final String key, final Object value) { put(key, value); return this; }
        public TeaRecord build() { return this; }
        public String toString() { return fields.toString(); }
    }

    /** Serves reads by key and filters made of ==, > and AND over integer, long and string values. */
    static class PeopleManager extends EntityManager<String, String> {
        /**
         * id values are Integer and age values Long, matching the schema's INTEGER and LONG types.
         */
        private final List<Map<String, Object>> rows = List.of(Map.of("id", 1, "name", "ann", "age", 28L),
                Map.of("id", 2, "name", "bob", "age", 41L), Map.of("id", 3, "name", "eve", "age", 35L));
        private final FeatureSupport featureSupport;
        private Supplier<TeaRecordBuilder> records;

        PeopleManager() {
            // The same builder, with these six fragments, backs both the filtered read and the
            // count.
            FilterFeature.Builder filters = FilterFeature.builder();
            List.<FilterNodeType> of(TeaComparatorType.EQUALS, TeaComparatorType.IS_GREATER, TwoOperandsTeaLogicalType.AND,
                    TeaType.INTEGER, TeaType.LONG, TeaType.STRING).forEach(filters::addSupportedFilterFragment);
            featureSupport = FeatureSupport.builder()
                    .enableReadEntityFeature(ReadEntityFeature.builder().build())
                    .enableReadEntitySetFeature(ReadEntitySetFeature.builder().setFilteringSupport(filters.build()).build())
                    .enableCountEntitiesFeature(CountEntitiesFeature.builder().setFilteringSupport(filters.build()).build())
                    .build();
        }

        public FeatureSupport getFeatureSupport() { return featureSupport; }
        public Class<String> getDatasetClass() { return String.class; }
        public Class<String> getDatastoreClass() { return String.class; }

        /**
         * Only the record supplier is kept, so a second registration replaces the first.
         */
        public void registerEntityDefinition(final EntityDefinition definition, final Supplier<TeaRecordBuilder> builders,
                final String dataset, final String datastore) {
            records = builders;
        }

        /**
         * Record-building requests need a definition registered again after this.
         */
        public void unregisterEntityDefinition(final EntityDefinition definition) { records = null; }

        protected TeaResponse<TeaRecord> runReadEntityRequest(final EntityDefinition definition, final ReadEntityRequest request) {
            // Returns the first row whose id equals the request identifier, or a null result when
            // none does.
            return TeaResponse.<TeaRecord> builder().setResult(rows.stream()
                    .filter(row -> row.get("id").equals(request.getIdentifier())).map(this::record).findFirst().orElse(null)).build();
        }

        protected TeaResponse<Stream<TeaRecord>> runReadEntitySetRequest(final EntityDefinition definition,
                final ReadEntitySetRequest request) {
            // The stream is lazy: rows are filtered and turned into records only when the caller
            // consumes it, for example with toList.
            return TeaResponse.<Stream<TeaRecord>> builder().setResult(matching(request.getFilter()).map(this::record)).build();
        }

        protected TeaResponse<Long> runCountEntitiesRequest(final EntityDefinition definition, final CountEntitiesRequest request) {
            return TeaResponse.<Long> builder().setResult(matching(request.getFilter()).count()).build();
        }

        private TeaRecord record(final Map<String, Object> row) {
            TeaRecordBuilder builder = records.get();
            row.forEach(builder::setProperty);
            return builder.build();
        }

        private Stream<Map<String, Object>> matching(final TeaFilter filter) {
            // A null filter keeps every row, so an unfiltered read returns all three.
            return rows.stream().filter(row -> filter == null || matches(filter, row));
        }

        /** Only the fragments declared above reach here; literals are already widened to their field's type. */
        private static boolean matches(final TeaFilter filter, final Map<String, Object> row) {
            // AND recurses into both operands, and && skips the right one when the left fails.
            if (filter instanceof TwoOperandsLogicalNode and) {
                return matches(and.getLeftOperand(), row) && matches(and.getRightOperand(), row);
            }
            // Anything else is cast to a comparator, and a fragment of another type throws
            // ClassCastException.
            ComparatorNode comparator = (ComparatorNode) filter;
            // For row 2, 41L compared with the literal as 30L gives a positive order, so
            // IS_GREATER holds there, while EQUALS needs exactly 0.
            int order = value(comparator.getLeftOperand(), row).compareTo(value(comparator.getRightOperand(), row));
            return comparator.getType() == TeaComparatorType.EQUALS ? order == 0 : order > 0;
        }

        @SuppressWarnings("unchecked")
        private static Comparable<Object> value(final LeafNode leaf, final Map<String, Object> row) {
            // A path leaf reads the row's column by field name, and any other leaf is cast to a
            // value node and yields its literal. A column missing from the row gives null, which
            // compareTo cannot handle on either side.
            return (Comparable<Object>) (leaf instanceof PathNode path ? row.get(path.getFieldName()) : ((ValueNode) leaf).getValue());
        }
    }
}
