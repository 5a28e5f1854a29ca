/*
 * Describes what a count request may use: the only tuning checked is filtering, which is delegated
 * to an optional FilterFeature set through the builder.
 */
package org.talend.sdk.tea.v3.features;

import org.talend.sdk.tea.v3.query.request.CountEntitiesRequest;

public class CountEntitiesFeature implements RequestFeature<CountEntitiesRequest> {

    private final FilterFeature filterFeature;

    private CountEntitiesFeature(final Builder builder) {
        filterFeature = builder.filterFeature;
    }

    @Override
    public UnsupportedFeatures findUnsupportedFeatures(final CountEntitiesRequest request) {
        // A request without a filter needs nothing beyond counting itself, so it reports no
        // unsupported features.
        if (request.getFilter() == null) {
            return UnsupportedFeatures.empty();
        }
        // With no FilterFeature configured, any filter is rejected as a whole as FILTERING;
        // otherwise only the filter's individual unsupported node types are reported.
        return filterFeature == null ?
            UnsupportedFeatures.builder().add(RequestTuningType.FILTERING).build() :
            filterFeature.findUnsupportedFeatures(request.getFilter());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private FilterFeature filterFeature;

        private Builder() {
        }

        public Builder setFilteringSupport(final FilterFeature filterFeature) {
            this.filterFeature = filterFeature;
            return this;
        }

        public CountEntitiesFeature build() {
            return new CountEntitiesFeature(this);
        }
    }

}
