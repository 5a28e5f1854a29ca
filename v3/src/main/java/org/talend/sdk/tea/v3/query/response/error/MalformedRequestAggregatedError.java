/*
 * Collects malformed-request errors through a builder and raises them together as one exception
 * with a fixed message. The builder's HashSet is passed to the built error without copying, so
 * adding to the builder after build also changes getErrors. Errors that are equal are kept only
 * once.
 */
package org.talend.sdk.tea.v3.query.response.error;

import java.util.HashSet;
import java.util.Set;

public class MalformedRequestAggregatedError extends EntityApiError {

    private static final long serialVersionUID = -1966459670477872020L;

    private final Set<MalformedRequestError> errors;

    private MalformedRequestAggregatedError(Builder builder) {
        super("The request is malformed");
        this.errors = builder.errors;
    }

    /**
     * Throws this same instance, so a catcher reads every collected error from getErrors. When
     * nothing was collected, it returns normally.
     */
    public void throwIfNotEmpty() {
        if (!this.errors.isEmpty()) {
            throw this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<MalformedRequestError> getErrors() {
        return errors;
    }

    public static class Builder {

        private final Set<MalformedRequestError> errors;

        private Builder() {
            this.errors = new HashSet<>();
        }

        public Builder add(MalformedRequestError error) {
            this.errors.add(error);
            return this;
        }

        public Builder addAll(Set<MalformedRequestError> errors) {
            this.errors.addAll(errors);
            return this;
        }

        public MalformedRequestAggregatedError build() {
            return new MalformedRequestAggregatedError(this);
        }
    }
}
