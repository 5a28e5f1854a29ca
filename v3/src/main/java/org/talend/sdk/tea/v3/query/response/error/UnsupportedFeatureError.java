/*
 * Error listing requested features that are not supported, created only through its nested
 * Builder: the builder gathers features into a set, derives the message from them in build(), then
 * hands itself to the private constructor, which keeps its own copy of that set. Equality and
 * hashing compare the feature set, not superclass state.
 */
package org.talend.sdk.tea.v3.query.response.error;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

import org.talend.sdk.tea.v3.features.Feature;

@Data
@EqualsAndHashCode(callSuper = false)
public class UnsupportedFeatureError extends EntityApiError {

    private static final long serialVersionUID = 1205948721020933653L;

    private final Set<Feature> unsupportedFeatures;

    /**
     * The set is a copy of the builder's, holding every feature added before build().
     */
    private UnsupportedFeatureError(@NonNull String message, @NonNull Builder builder) {
        super(message);
        this.unsupportedFeatures = new HashSet<>(builder.unsupportedFeatures);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final Set<Feature> unsupportedFeatures = new HashSet<>();

        private Builder() {
        }

        /**
         * Duplicates collapse because features are kept in a HashSet; a null feature throws
         * NullPointerException through Lombok's check.
         */
        public Builder addUnsupportedFeature(@NonNull Feature unsupportedFeature) {
            this.unsupportedFeatures.add(unsupportedFeature);
            return this;
        }

        public Builder addUnsupportedFeatures(Set<Feature> unsupportedFeatures) {
            // The check runs before addAll, so a set holding null is rejected whole and leaves the
            // builder unchanged.
            if (unsupportedFeatures.contains(null)) {
                throw new IllegalArgumentException("Cannot add null in unsupported features");
            }
            this.unsupportedFeatures.addAll(unsupportedFeatures);
            return this;
        }

        private String toErrorMessage(Set<Feature> unsupportedFeatures) {
            // With no features there is no message to build, so build() fails with
            // IllegalArgumentException and no error object is created.
            if (unsupportedFeatures.isEmpty()) {
                throw new IllegalArgumentException(
                    "Can't throw unsupported feature exception without specifying the missing features.");
            } else if (unsupportedFeatures.size() == 1) {
                // A single feature yields its own message verbatim, with no header; with several,
                // messages A and B give the header, then "\n * A\n * B", ordered by HashSet
                // iteration rather than by insertion.
                return unsupportedFeatures.iterator().next().getErrorMessage();
            }

            return String.format(
                "Some requested features are not supported by this entity manager:\n * %s",
                unsupportedFeatures.stream().map(Feature::getErrorMessage).collect(Collectors.joining("\n * ")));

        }

        public UnsupportedFeatureError build() {
            String message = toErrorMessage(unsupportedFeatures);
            return new UnsupportedFeatureError(message, this);
        }
    }
}
