/*
 * Checks a filter tree against a whitelist of filter node types. findUnsupportedFeatures walks the
 * tree with a visitor and records each logical operator, comparator and value type that is not in
 * the set, so a caller gets every unsupported fragment at once rather than only the first. The
 * whitelist is filled only through the builder.
 */
package org.talend.sdk.tea.v3.features;

import java.util.HashSet;
import java.util.Set;

import org.talend.sdk.tea.v3.query.request.filter.ComparatorNode;
import org.talend.sdk.tea.v3.query.request.filter.FilterNodeType;
import org.talend.sdk.tea.v3.query.request.filter.FilterVisitor;
import org.talend.sdk.tea.v3.query.request.filter.OneOperandLogicalNode;
import org.talend.sdk.tea.v3.query.request.filter.PathNode;
import org.talend.sdk.tea.v3.query.request.filter.TeaFilter;
import org.talend.sdk.tea.v3.query.request.filter.TwoOperandsLogicalNode;
import org.talend.sdk.tea.v3.query.request.filter.ValueNode;

public class FilterFeature {

    private final Set<FilterNodeType> supportedFilterFragments;

    private FilterFeature(final Builder builder) {
        // Shares the builder's set instead of copying it, so later addSupportedFilterFragment
        // calls on that builder are visible to features it already built.
        supportedFilterFragments = builder.supportedFilterFragments;
    }

    /**
     * Package-private; CountEntitiesFeature and ReadEntitySetFeature call it only after checking
     * that the filter is non-null.
     */
    UnsupportedFeatures findUnsupportedFeatures(final TeaFilter filter) {
        final UnsupportedFeatures.Builder builder = UnsupportedFeatures.builder();
        // Every visit method returns null, so the results handed to parent nodes carry nothing;
        // findings are collected only in the shared builder.
        filter.accept(new FilterVisitor<Void>() {
            @Override
            public Void visitLogicalTwoOperandsNode(final TwoOperandsLogicalNode logicalNode, final Void leftNode, final Void rightNode) {
                if (!supportedFilterFragments.contains(logicalNode.getType())) {
                    // Because findings go into a set, a type used several times, e.g. the same
                    // logical operator twice in one filter, is reported once.
                    builder.add(logicalNode.getType());
                }
                return null;
            }

            @Override
            public Void visitLogicalOneOperandNode(final OneOperandLogicalNode logicalNode, final Void operandNode) {
                if (!supportedFilterFragments.contains(logicalNode.getType())) {
                    builder.add(logicalNode.getType());
                }
                return null;
            }

            @Override
            public Void visitComparatorNode(final ComparatorNode comparatorNode, final Void leftNode, final Void rightNode) {
                if (!supportedFilterFragments.contains(comparatorNode.getType())) {
                    builder.add(comparatorNode.getType());
                }
                return null;
            }

            @Override
            public Void visitPathNode(final PathNode pathNode) {
                // Path nodes are not checked against the whitelist.
                return null;
            }

            @Override
            public Void visitValueNode(final ValueNode valueNode) {
                // Values are checked by their TeaType, so supporting a comparator does not cover
                // every value type; a comparison against a DATETIME value needs both the
                // comparator's type and TeaType.DATETIME registered.
                if (!supportedFilterFragments.contains(valueNode.getTeaType())) {
                    builder.add(valueNode.getTeaType());
                }
                return null;
            }
        });
        return builder.build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final Set<FilterNodeType> supportedFilterFragments = new HashSet<>();

        private Builder() {
        }

        public Builder addSupportedFilterFragment(final FilterNodeType supportedFilterFragment) {
            supportedFilterFragments.add(supportedFilterFragment);
            return this;
        }

        public FilterFeature build() {
            return new FilterFeature(this);
        }
    }

}
