/*
 * Exercises the filter and request helpers from a caller's side. It covers how filters print, how
 * request builders combine settings, and how FeatureSupport reports every unsupported feature at
 * once. It also checks how FilterValidator tests a filter against the DEF schema, gathering all
 * errors and widening literals and fields to a common type. The last test pins the error builders'
 * argument checks and TeaType.isCompatible cases.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.*;
import static org.talend.sdk.tea.v3.EntityManagerTest.DEF;
import static org.talend.sdk.tea.v3.features.RequestTuningType.*;
import static org.talend.sdk.tea.v3.query.request.OrderDirection.ASCENDING;
import static org.talend.sdk.tea.v3.query.request.OrderDirection.DESCENDING;

import java.time.LocalDate;
import java.util.*;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.talend.sdk.tea.v3.Tea;
import org.talend.sdk.tea.v3.TeaType;
import org.talend.sdk.tea.v3.features.*;
import org.talend.sdk.tea.v3.query.request.*;
import org.talend.sdk.tea.v3.query.response.error.MalformedRequestAggregatedError;
import org.talend.sdk.tea.v3.query.response.error.UnsupportedFeatureError;
import org.talend.sdk.tea.v3.query.response.error.filter.InvalidFilterError;

/** Filters, requests and feature support as a caller builds them, and the rules under them. */
class FilterTest {

    private final TeaFilterHelper f = Tea.filters();

    private final TeaRequestHelper requests = Tea.requests();

    @Test
    void buildsAndPrintsFilters() {
        PathNode n = f.pathNode("n");
        ValueNode one = f.integerValue(1);
        // Each comparator prints its symbol between a slash-prefixed path and the literal, and
        // contains prints as the subset sign.
        assertEquals("/n == 1, /n != 1, /n > 1, /n >= 1, /n < 1, /n <= 1, /n \u2282 1",
                Stream.of(f.isEqual(n, one), f.isNotEqual(n, one), f.isGreater(n, one), f.isGreaterOrEquals(n, one),
                        f.isLower(n, one), f.isLowerOrEquals(n, one), f.contains(n, one))
                        .map(Object::toString).collect(joining(", ")));

        // The path a/b~c prints as a~1b~0c: each ~ becomes ~0 and each / becomes ~1.
        TeaFilter filter = f.or(f.and(f.isEqual(f.pathNode("a/b~c"), f.stringValue("x")),
                f.compare(TeaComparatorType.IS_GREATER, f.pathNode("d"), f.doubleValue(2.5))),
                f.not(f.isNotEqual(f.pathNode("e"), f.stringValue(null))));
        // Each operand of and or or is bracketed, not prints as the negation sign before its
        // bracketed operand, and a null string literal prints as null.
        assertEquals("((/a~1b~0c == x) && (/d > 2.5)) || (\u00ac(/e != null))", filter.toString());
        // The pretty form puts each bracketed operand on its own lines, indented one tab per
        // nesting level.
        assertEquals("(\n\t(\n\t\t/a~1b~0c == x\n\t) && (\n\t\t/d > 2.5\n\t)\n) || (\n\t\u00ac(\n\t\t/e != null\n\t)\n)",
                filter.toPrettyString());

        UUID uuid = UUID.randomUUID();
        List<ValueNode> values = List.of(f.booleanValue(true), f.doubleValue(1.5), f.floatValue(2f), f.longValue(4L), f.uuidValue(uuid));
        assertEquals("[BOOLEAN, DOUBLE, FLOAT, LONG, UUID]", values.stream().map(ValueNode::getTeaType).toList().toString());
        // Each typed literal keeps its Java value unchanged.
        assertEquals(List.of(true, 1.5, 2f, 4L, uuid), values.stream().map(ValueNode::getValue).toList());
        // An empty path is refused.
        assertThrows(IllegalArgumentException.class, () -> f.pathNode(""));
    }

    @Test
    void buildsRequests() {
        TeaFilter filter = f.isGreater(f.pathNode("age"), f.integerValue(18));
        // Items keep the order they were added, whether given as a name and direction or as a
        // ready item.
        OrderBy orderBy = requests.orderByBuilder().addItem("age", DESCENDING)
                .addItem(requests.orderByItem("name", ASCENDING)).build();
        assertEquals(List.of("age DESCENDING", "name ASCENDING"),
                orderBy.getItems().stream().map(i -> i.getFieldName() + " " + i.getDirection()).toList());
        ReadEntitySetRequest set = requests.readEntitySetRequestBuilder().setLimit(5).setSkip(10).setOrderBy(orderBy)
                .addAllSelectedFields(List.of("name", "age", "name")).setFilter(filter).build();
        // Selected fields form a set, so the repeated name is kept once.
        assertEquals(List.of(RequestType.READ_ENTITY_SET, 5, 10, orderBy, Set.of("name", "age"), filter), List.of(
                set.getRequestType(), set.getLimit(), set.getSkip(), set.getOrderBy(), set.getSelectedFields(), set.getFilter()));
        CountEntitiesRequest count = requests.countEntitiesRequestBuilder().setFilter(filter).build();
        assertEquals(List.of(RequestType.COUNT_ENTITIES, filter), List.of(count.getRequestType(), count.getFilter()));
        // The identifier of a single-entity read must not be null.
        assertThrows(NullPointerException.class, () -> requests.readEntityRequestBuilder(null));

        // setPage: one-based page to skip and limit; later setters win
        ReadEntitySetRequest third = requests.readEntitySetRequestBuilder().setSkip(1).setPage(3, 20).build();
        // Page 3 of size 20 skips (3 - 1) * 20 = 40, replacing the earlier skip of 1.
        assertEquals(List.of(40, 20), List.of(third.getSkip(), third.getLimit()));
        ReadEntitySetRequest first = requests.readEntitySetRequestBuilder().setPage(1, 10).setLimit(5).build();
        // setLimit(5) after setPage(1, 10) replaces the limit but keeps skip 0.
        assertEquals(List.of(0, 5), List.of(first.getSkip(), first.getLimit()));
    }

    @Test
    void validateSupportListsEveryUnsupportedFeature() {
        // Supports only entity-set reads filtered by EQUALS, AND and INTEGER, plus counting
        // without filtering.
        FeatureSupport some = FeatureSupport.builder()
                .enableReadEntitySetFeature(ReadEntitySetFeature.builder().setFilteringSupport(FilterFeature.builder()
                        .addSupportedFilterFragment(TeaComparatorType.EQUALS).addSupportedFilterFragment(TwoOperandsTeaLogicalType.AND)
                        .addSupportedFilterFragment(TeaType.INTEGER).build()).build())
                .enableCountEntitiesFeature(CountEntitiesFeature.builder().build()).build();
        TeaFilter filter = f.and(f.isEqual(f.pathNode("id"), f.integerValue(1)), f.contains(f.pathNode("name"), f.stringValue("b")));
        UnsupportedFeatureError error = assertThrows(UnsupportedFeatureError.class, () -> some.validateSupport(
                requests.readEntitySetRequestBuilder().setPage(2, 10).addSelectedField("name").setFilter(filter)
                        .setOrderBy(requests.orderByBuilder().addItem("age", ASCENDING).build()).build()));
        // The request uses selection, skip, limit, ordering, CONTAINS and a STRING literal, none
        // of them enabled, so all six are listed. AND, EQUALS and INTEGER pass.
        assertEquals(Set.of(FIELD_SELECTION, SKIP, LIMIT, ORDERING, TeaComparatorType.CONTAINS, TeaType.STRING),
                error.getUnsupportedFeatures());
        String message = error.getMessage();
        assertTrue(message.startsWith("Some requested features are not supported by this entity manager:\n * "));
        assertTrue(message.contains("\n * This entity manager does not support the filter fragment: CONTAINS"));
        // Seven lines: the heading plus one bullet per unsupported feature.
        assertEquals(7, message.split("\n").length);

        // without a filter feature a filter is refused as a whole; an empty selection or ordering counts as none
        assertEquals(Set.of(FILTERING), assertThrows(UnsupportedFeatureError.class, () -> some.validateSupport(
                requests.countEntitiesRequestBuilder().setFilter(filter).build())).getUnsupportedFeatures());
        some.validateSupport(requests.readEntitySetRequestBuilder().addAllSelectedFields(Set.of())
                .setOrderBy(requests.orderByBuilder().build()).build());
    }

    @Test
    void validatorReportsEveryFilterError() {
        // One filter hides five faults across nested and, or and not, so the validator must walk
        // every branch instead of stopping at the first error.
        TeaFilter filter = f.or(
                f.and(f.isEqual(f.pathNode("city"), f.integerValue(1)), f.isEqual(f.integerValue(1), f.integerValue(2))),
                f.or(f.not(f.contains(f.pathNode("id"), f.stringValue("1"))),
                        f.and(f.isEqual(f.pathNode("name"), f.integerValue(1)), f.isLower(f.pathNode("id"), f.pathNode("name")))));
        // searchForFilterError returns an empty Optional for a valid filter, otherwise one error
        // wrapping all findings. It also marks the filter itself invalid.
        InvalidFilterError error = FilterValidator.searchForFilterError(filter, DEF).orElseThrow();
        assertFalse(filter.isValid());
        // city is unknown, 1 == 2 compares two literals, contains needs STRING but id is INTEGER,
        // name == 1 is STRING against INTEGER, and id < name is INTEGER against STRING.
        assertEquals(Set.of(
                "Invalid filter, field city does not exist in the entity definition. Available fields are: [id, name, age, score]",
                "Invalid filter, comparing static values yields the same result for all entities. While comparing: 1 & 2",
                "Cannot run comparison \u2282 on operands outside type bounds [ STRING ]. Received INTEGER & STRING",
                "Cannot compare a STRING to a INTEGER",
                "Cannot compare a INTEGER to a STRING"),
                error.getValidationErrors().stream().map(FilterError::getMessage).collect(toSet()));
        assertTrue(error.getMessage().startsWith("The filter contains errors:\n * "));
        // Splitting on the bullet separator gives the heading plus five parts, one per error.
        assertEquals(6, error.getMessage().split("\n \\* ").length);
    }

    @Test
    void validatorWidensLiteralsAndFieldsToTheWiderType() {
        // Validation rewrites these literals in place: 3 compared with the LONG field age becomes
        // 3L, and 0.5f compared with the DOUBLE field score becomes 0.5d.
        ValueNode three = f.integerValue(3);
        ValueNode half = f.floatValue(0.5f);
        PathNode id = f.pathNode("id");
        PathNode age = f.pathNode("age");
        TeaFilter filter = f.and(f.and(f.isGreater(f.pathNode("age"), three), f.isLower(half, f.pathNode("score"))),
                f.and(f.isEqual(id, age), f.contains(f.pathNode("name"), f.stringValue("b"))));
        assertEquals(Optional.empty(), FilterValidator.searchForFilterError(filter, DEF));
        assertTrue(filter.isValid());
        assertEquals(List.of(3L, 0.5d), List.of(three.getValue(), half.getValue()));
        assertEquals(List.of(TeaType.LONG, TeaType.LONG), List.of(id.getTransformedValueType(), age.getTransformedValueType()));
        // widening goes one way only: a LONG literal does not fit an INTEGER field
        assertEquals(Optional.of("The filter contains errors:\n * Cannot compare a INTEGER to a LONG"),
                FilterValidator.searchForFilterError(f.isEqual(f.pathNode("id"), f.longValue(1L)), DEF).map(Throwable::getMessage));
    }

    @Test
    void errorBuildersAndTypeCompatibilityRules() {
        // An error must carry at least one feature, and a null feature is refused when added.
        assertThrows(IllegalArgumentException.class, () -> UnsupportedFeatureError.builder().build());
        Set<Feature> withNull = new HashSet<>();
        withNull.add(null);
        assertThrows(IllegalArgumentException.class, () -> UnsupportedFeatureError.builder().addUnsupportedFeatures(withNull));
        // An aggregate with no errors does not throw.
        MalformedRequestAggregatedError.builder().build().throwIfNotEmpty();

        // LONG accepts null, ENUM accepts a string, and DATETIME accepts a long or a LocalDate but
        // not a string. LONG and DOUBLE reject the boxed Integer and Float.
        assertTrue(TeaType.LONG.isCompatible(null) && TeaType.ENUM.isCompatible("a") && TeaType.DATETIME.isCompatible(1L)
                && TeaType.DATETIME.isCompatible(LocalDate.now()) && TeaType.BYTES.isCompatible(new Byte[0]));
        assertFalse(TeaType.LONG.isCompatible(1) || TeaType.DOUBLE.isCompatible(1f) || TeaType.DATETIME.isCompatible("2020"));
    }
}
