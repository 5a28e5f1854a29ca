/*
 * Declares which tunings an entity-set read may use (skip, limit, ordering, field selection and
 * filtering) and reports every tuning a request uses without having been declared, all in one
 * UnsupportedFeatures set. Each flag starts false and can only be switched on through the builder.
 * Filtering is enabled instead by giving a FilterFeature, which then checks the filter node by
 * node.
 */
package org.talend.sdk.tea.v3.features;

import org.talend.sdk.tea.v3.query.request.ReadEntitySetRequest;

public class ReadEntitySetFeature implements RequestFeature<ReadEntitySetRequest> {

    private final boolean supportsSkip;
    private final boolean supportsLimit;
    private final boolean supportsOrdering;
    private final boolean supportsFieldSelection;
    private final FilterFeature filterFeature;

    private ReadEntitySetFeature(final Builder builder) {
        supportsSkip = builder.supportsSkip;
        supportsLimit = builder.supportsLimit;
        supportsOrdering = builder.supportsOrdering;
        supportsFieldSelection = builder.supportsFieldSelection;
        filterFeature = builder.filterFeature;
    }

    @Override
    public UnsupportedFeatures findUnsupportedFeatures(final ReadEntitySetRequest request) {
        final UnsupportedFeatures.Builder builder = UnsupportedFeatures.builder();
        // Null and empty selections both mean no selection.
        final boolean isSelectingFields = request.getSelectedFields() != null && !request.getSelectedFields().isEmpty();
        if (isSelectingFields && !supportsFieldSelection) {
            builder.add(RequestTuningType.FIELD_SELECTION);
        }
        if (request.getFilter() != null) {
            // Without a FilterFeature the whole filter is reported as FILTERING; with one, only
            // its unsupported node types are added, and FILTERING itself is not.
            if (filterFeature == null) {
                builder.add(RequestTuningType.FILTERING);
            } else {
                builder.addAll(filterFeature.findUnsupportedFeatures(request.getFilter()));
            }
        }
        // Skip and limit count as used whenever they are non-null, whatever their value; e.g. a
        // limit of 0 still needs limit support.
        if (request.getSkip() != null && !supportsSkip) {
            builder.add(RequestTuningType.SKIP);
        }
        if (request.getLimit() != null && !supportsLimit) {
            builder.add(RequestTuningType.LIMIT);
        }
        // An orderBy holding no items is treated the same as no ordering.
        final boolean isOrdering = request.getOrderBy() != null && !request.getOrderBy().getItems().isEmpty();
        if (isOrdering && !supportsOrdering) {
            builder.add(RequestTuningType.ORDERING);
        }
        return builder.build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private boolean supportsSkip;
        private boolean supportsLimit;
        private boolean supportsOrdering;
        private boolean supportsFieldSelection;
        private FilterFeature filterFeature;

        private Builder() {
        }

        public Builder setSkipSupport() {
            this.supportsSkip = true;
            return this;
        }

        public Builder setLimitSupport() {
            this.supportsLimit = true;
            return this;
        }

        public Builder setOrderingSupport() {
            this.supportsOrdering = true;
            return this;
        }

        public Builder setFieldSelectionSupport() {
            this.supportsFieldSelection = true;
            return this;
        }

        /**
         * Passing null here leaves filtering unsupported.
         */
        public Builder setFilteringSupport(final FilterFeature filterFeature) {
            this.filterFeature = filterFeature;
            return this;
        }

        public ReadEntitySetFeature build() {
            return new ReadEntitySetFeature(this);
        }
    }

}
