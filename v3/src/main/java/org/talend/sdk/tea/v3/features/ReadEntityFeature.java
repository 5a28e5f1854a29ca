/*
 * Declares whether single-entity reads may select fields, and reports FIELD_SELECTION as
 * unsupported when a request selects fields that this declaration does not allow.
 */
package org.talend.sdk.tea.v3.features;

import org.talend.sdk.tea.v3.query.request.ReadEntityRequest;

public class ReadEntityFeature implements RequestFeature<ReadEntityRequest> {

    private final boolean supportsFieldSelection;

    private ReadEntityFeature(final Builder builder) {
        supportsFieldSelection = builder.supportsFieldSelection;
    }

    @Override
    public UnsupportedFeatures findUnsupportedFeatures(final ReadEntityRequest request) {
        // A null or empty selection counts as no selection, so it is accepted even without
        // field-selection support.
        final boolean isSelectingFields = request.getSelectedFields() != null && !request.getSelectedFields().isEmpty();
        return isSelectingFields && !supportsFieldSelection ?
            UnsupportedFeatures.builder().add(RequestTuningType.FIELD_SELECTION).build() :
            UnsupportedFeatures.empty();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Field selection is off unless setFieldSelectionSupport is called, and once on it cannot
         * be switched off again.
         */
        private boolean supportsFieldSelection = false;

        private Builder() {
        }

        public Builder setFieldSelectionSupport() {
            this.supportsFieldSelection = true;
            return this;
        }

        public ReadEntityFeature build() {
            return new ReadEntityFeature(this);
        }
    }

}
