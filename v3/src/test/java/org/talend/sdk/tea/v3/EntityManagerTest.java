/*
 * Drives the abstract EntityManager through a small in-memory subclass and pins the order each
 * public read follows. Feature support is checked first; then the request is validated against
 * DEF, with every problem gathered into one MalformedRequestAggregatedError; only then is the
 * protected run method called. ListManager stores the last request it ran in ran, so a null ran
 * proves nothing executed after a failed check. DEF is also imported by FilterTest as its schema.
 */
package org.talend.sdk.tea.v3;

import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.*;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.talend.sdk.tea.v3.features.*;
import org.talend.sdk.tea.v3.key.SingleEntityKey;
import org.talend.sdk.tea.v3.query.request.*;
import org.talend.sdk.tea.v3.query.request.filter.*;
import org.talend.sdk.tea.v3.query.response.*;
import org.talend.sdk.tea.v3.query.response.error.MalformedRequestAggregatedError;
import org.talend.sdk.tea.v3.query.response.error.UnsupportedFeatureError;

public class EntityManagerTest {

    /**
     * Four typed fields with id as the single-attribute key, so an identifier passed to readEntity
     * must match INTEGER.
     */
    public static final EntityDefinition DEF = EntityDefinition.builder()
            .setSchema(TeaSchema.builder().setEntry("id", entry(TeaType.INTEGER)).setEntry("name", entry(TeaType.STRING))
                    .setEntry("age", entry(TeaType.LONG)).setEntry("score", entry(TeaType.DOUBLE)).build())
            .setPrimaryKey(SingleEntityKey.builder().setAttribute("id").build()).build();

    private final TeaRequestHelper requests = Tea.requests();

    private final TeaFilterHelper f = Tea.filters();

    /**
     * Shared manager with every feature enabled; tests that need less support build their own.
     */
    private final ListManager manager = new ListManager(fullSupport());

    @Test
    void readEntityChecksSupportThenValidatesThenRuns() {
        // The identifier "2" is a String while the key is INTEGER, and nope is not a field, so
        // this request breaks two rules.
        ReadEntityRequest bad = requests.readEntityRequestBuilder("2").addSelectedField("nope").build();
        ListManager plain = new ListManager(FeatureSupport.builder()
                .enableReadEntityFeature(ReadEntityFeature.builder().build()).build());
        // Field selection is unsupported here, so the support check fails before either validation
        // error is reached.
        assertEquals("This entity manager does not support field selection",
                assertThrows(UnsupportedFeatureError.class, () -> plain.readEntity(DEF, bad)).getMessage());

        MalformedRequestAggregatedError error = assertThrows(MalformedRequestAggregatedError.class,
                () -> manager.readEntity(DEF, bad));
        assertEquals("The request is malformed", error.getMessage());
        assertEquals(Set.of("Cannot select using primary key id. Expected matching with a INTEGER, got a java.lang.String",
                "Selected fields are missing from the entity definition: [nope]"), messages(error));
        // Validation failed, so no run method was called.
        assertNull(manager.ran);

        // Integer 2 equals the stored id, so only bob's row is found, reduced to its name field.
        ReadEntityRequest byKey = requests.readEntityRequestBuilder(2).addSelectedField("name").build();
        assertEquals("[name=bob]", manager.readEntity(DEF, byKey).getResult().entrySet().toString());
        assertSame(byKey, manager.ran);
    }

    @Test
    void readEntitySetChecksSupportThenAggregatesErrorsThenRuns() {
        ListManager limitOnly = new ListManager(FeatureSupport.builder()
                .enableReadEntitySetFeature(ReadEntitySetFeature.builder().setLimitSupport().build()).build());
        // setPage(2, 1) gives skip (2 - 1) * 1 = 1, which limitOnly cannot honour.
        assertEquals("This entity manager does not support skipping entities", assertThrows(UnsupportedFeatureError.class,
                () -> limitOnly.readEntitySet(DEF, requests.readEntitySetRequestBuilder().setPage(2, 1).build())).getMessage());

        ReadEntitySetRequest bad = requests.readEntitySetRequestBuilder()
                .setOrderBy(requests.orderByBuilder().addItem("rank", OrderDirection.DESCENDING).build())
                .setSkip(-1).setLimit(-2).addSelectedField("nope")
                .setFilter(f.isEqual(f.pathNode("city"), f.stringValue("Paris"))).build();
        // Every problem in bad is reported together: an unknown ordering field, skip below 0,
        // limit below 1, an unknown filter field and an unknown selected field.
        assertEquals(Set.of("Ordering on fields that are missing from the entity definition: [rank]",
                "Skip must be greater than or equal to 0, got -1",
                "Limit must be greater than or equal to 1, got -2",
                "The filter contains errors:\n * Invalid filter, field city does not exist in the entity definition."
                        + " Available fields are: [id, name, age, score]",
                "Selected fields are missing from the entity definition: [nope]"),
                messages(assertThrows(MalformedRequestAggregatedError.class, () -> manager.readEntitySet(DEF, bad))));
        assertNull(manager.ran);

        // setPage(1, 2) gives skip 0 and limit 2. ListManager applies no ordering or filter, so
        // both rows come back in list order.
        ReadEntitySetRequest page = requests.readEntitySetRequestBuilder().setPage(1, 2).addSelectedField("name")
                .setOrderBy(requests.orderByBuilder().addItem("age", OrderDirection.ASCENDING).build())
                .setFilter(f.isGreater(f.pathNode("age"), f.integerValue(10))).build();
        assertEquals(List.of("[name=ann]", "[name=bob]"),
                manager.readEntitySet(DEF, page).getResult().map(r -> r.entrySet().toString()).toList());
        assertSame(page, manager.ran);
    }

    @Test
    void countEntitiesChecksSupportThenValidatesFilterThenRuns() {
        CountEntitiesRequest all = requests.countEntitiesRequestBuilder().build();
        assertEquals("This entity manager does not support counting entities", assertThrows(UnsupportedFeatureError.class,
                () -> new ListManager(FeatureSupport.builder().build()).countEntities(DEF, all)).getMessage());

        CountEntitiesRequest bad = requests.countEntitiesRequestBuilder()
                .setFilter(f.contains(f.pathNode("age"), f.stringValue("4"))).build();
        // contains accepts only STRING operands, so the LONG field age compared with a string
        // literal fails filter validation.
        assertEquals(Set.of("The filter contains errors:\n * Cannot run comparison \u2282 on operands outside type bounds"
                + " [ STRING ]. Received LONG & STRING"),
                messages(assertThrows(MalformedRequestAggregatedError.class, () -> manager.countEntities(DEF, bad))));
        // With no filter, both rows are counted.
        assertEquals(2L, manager.countEntities(DEF, all).getResult());
        assertSame(all, manager.ran);
    }

    private static TeaEntry entry(final TeaType type) {
        return TeaEntry.builder().setType(type).build();
    }

    private static Set<String> messages(final MalformedRequestAggregatedError error) {
        return error.getErrors().stream().map(Throwable::getMessage).collect(toSet());
    }

    private static FeatureSupport fullSupport() {
        FilterFeature.Builder filters = FilterFeature.builder();
        // Every comparator, logical operator and value type is enabled as a filter fragment, so
        // only validation can reject a well-formed request.
        Stream.<FilterNodeType[]> of(TeaComparatorType.values(), TwoOperandsTeaLogicalType.values(),
                OneOperandTeaLogicalType.values(), TeaType.values())
                .flatMap(Arrays::stream).forEach(filters::addSupportedFilterFragment);
        // filters.build() is called once per feature, and both calls come from the same builder.
        return FeatureSupport.builder()
                .enableReadEntityFeature(ReadEntityFeature.builder().setFieldSelectionSupport().build())
                .enableReadEntitySetFeature(ReadEntitySetFeature.builder().setSkipSupport().setLimitSupport()
                        .setOrderingSupport().setFieldSelectionSupport().setFilteringSupport(filters.build()).build())
                .enableCountEntitiesFeature(CountEntitiesFeature.builder().setFilteringSupport(filters.build()).build())
                .build();
    }

    /** The caller's record, which is also its own builder. */
    static class MapRecord implements TeaRecord, TeaRecordBuilder {
        /**
         * A TreeMap keeps names sorted, so entrySet prints in a stable order such as [name=bob].
         */
        private final Map<String, Object> fields = new TreeMap<>();
        public int size() { return fields.size(); }
        public void put(final String name, final Object value) { fields.put(name, value); }
        public Object get(final String name) { return fields.get(name); }
        public Set<Map.Entry<String, Object>> entrySet() { return fields.entrySet(); }
        /**
         * Returns this, and build also returns this, so each object from the supplier becomes
         * exactly one record.
         */
        public TeaRecordBuilder setProperty(final String key, final Object value) { put(key, value); return this; }
        public TeaRecord build() { return this; }
    }

    /** The caller's manager over two rows; it answers with the selected fields and keeps the last request run. */
    static class ListManager extends EntityManager<String, String> {
        /**
         * The rows carry only id and name. The run methods apply skip, limit and field selection,
         * but never a filter or an ordering.
         */
        private final List<Map<String, Object>> rows = List.of(Map.of("id", 1, "name", "ann"), Map.of("id", 2, "name", "bob"));
        private final FeatureSupport featureSupport;
        /**
         * Set by registerEntityDefinition and cleared by unregisterEntityDefinition, after which
         * record must not be called.
         */
        private Supplier<TeaRecordBuilder> records;
        /**
         * The last request handed to a run method, or null until one runs.
         */
        private TeaRequest ran;

        ListManager(final FeatureSupport featureSupport) {
            this.featureSupport = featureSupport;
            // Called from the constructor so records is set before any request. Only the supplier
            // is kept; the dataset and datastore names are ignored.
            registerEntityDefinition(DEF, MapRecord::new, "people", "memory");
        }

        public FeatureSupport getFeatureSupport() { return featureSupport; }
        public Class<String> getDatasetClass() { return String.class; }
        public Class<String> getDatastoreClass() { return String.class; }

        public void registerEntityDefinition(final EntityDefinition definition, final Supplier<TeaRecordBuilder> builders,
                final String dataset, final String datastore) {
            records = builders;
        }

        public void unregisterEntityDefinition(final EntityDefinition definition) { records = null; }

        /**
         * Takes a fresh builder per row and copies only the selected fields. An unselected field
         * is absent, and a selected field missing from the row is stored as null.
         */
        private TeaRecord record(final Map<String, Object> row, final Set<String> selected) {
            TeaRecordBuilder builder = records.get();
            selected.forEach(field -> builder.setProperty(field, row.get(field)));
            return builder.build();
        }

        protected TeaResponse<TeaRecord> runReadEntityRequest(final EntityDefinition definition, final ReadEntityRequest request) {
            ran = request;
            // Matching uses equals on the boxed id, so Integer 2 matches but Long 2 would not. No
            // match yields a null result.
            return TeaResponse.<TeaRecord> builder().setResult(rows.stream().filter(r -> r.get("id").equals(request.getIdentifier()))
                    .map(r -> record(r, request.getSelectedFields())).findFirst().orElse(null)).build();
        }

        protected TeaResponse<Stream<TeaRecord>> runReadEntitySetRequest(final EntityDefinition definition,
                final ReadEntitySetRequest request) {
            ran = request;
            // Skip and limit are passed straight through. Validation has already rejected skip
            // below 0 and limit below 1.
            return TeaResponse.<Stream<TeaRecord>> builder().setResult(rows.stream().skip(request.getSkip())
                    .limit(request.getLimit()).map(r -> record(r, request.getSelectedFields()))).build();
        }

        protected TeaResponse<Long> runCountEntitiesRequest(final EntityDefinition definition, final CountEntitiesRequest request) {
            ran = request;
            // Counts every row whatever the filter says.
            return TeaResponse.<Long> builder().setResult((long) rows.size()).build();
        }
    }
}
