/*
 * Collects the features a request needs but a manager lacks, held in a set so each one appears
 * once. Builders gather entries through add and addAll, and FeatureSupport throws when the built
 * result is not empty.
 */
package org.talend.sdk.tea.v3.features;

import java.util.HashSet;
import java.util.Set;

public class UnsupportedFeatures {

    private final Set<Feature> delegate;

    private UnsupportedFeatures(final Builder builder) {
        // The builder's set is shared, not copied, so adds made through the builder after build
        // show up in the built object.
        delegate = builder.delegate;
    }

    static UnsupportedFeatures empty() {
        return new UnsupportedFeatures(new HashSet<>());
    }

    static Builder builder() {
        return new Builder();
    }

    public Set<Feature> getDelegate() {
        // Returns the live set itself, not a copy.
        return delegate;
    }

    private UnsupportedFeatures(final Set<Feature> delegate) {
        this.delegate = delegate;
    }

    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

    private interface SetIncluder {
        boolean isEmpty();
    }

    static final class Builder {

        private final Set<Feature> delegate = new HashSet<>();

        Builder add(final Feature feature) {
            delegate.add(feature);
            return this;
        }

        Builder addAll(final UnsupportedFeatures features) {
            delegate.addAll(features.delegate);
            return this;
        }

        UnsupportedFeatures build() {
            return new UnsupportedFeatures(this);
        }
    }

}
