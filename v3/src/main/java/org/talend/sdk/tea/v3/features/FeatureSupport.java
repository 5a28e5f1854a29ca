package org.talend.sdk.tea.v3.features;

import lombok.NonNull;

import org.talend.sdk.tea.v3.query.request.CountEntitiesRequest;
import org.talend.sdk.tea.v3.query.request.ReadEntityRequest;
import org.talend.sdk.tea.v3.query.request.ReadEntitySetRequest;
import org.talend.sdk.tea.v3.query.request.TeaRequest;
import org.talend.sdk.tea.v3.query.response.error.UnsupportedFeatureError;

/**
 * Checks a request against the features an entity manager declared, before the request runs.
 * validateSupport dispatches on the request's class to the matching count, read-entity or
 * read-entity-set feature, gathers every unsupported item into one set, and throws a single
 * UnsupportedFeatureError listing them all. A request kind whose feature was never enabled in the
 * builder is rejected with the request's own type. EntityManager calls validateSupport first in
 * readEntity, readEntitySet and countEntities, before the malformed-request validators run.
 */
public class FeatureSupport {

    private final CountEntitiesFeature countEntitiesFeature;
    private final ReadEntityFeature readEntityFeature;
    private final ReadEntitySetFeature readEntitySetFeature;

    private FeatureSupport(@NonNull final Builder builder) {
        countEntitiesFeature = builder.countEntitiesFeature;
        readEntityFeature = builder.readEntityFeature;
        readEntitySetFeature = builder.readEntitySetFeature;
    }

    public void validateSupport(final TeaRequest request){
        final UnsupportedFeatures.Builder builder = UnsupportedFeatures.builder();
        // The three checks are separate ifs rather than else-ifs, so a request that is an instance
        // of more than one of these classes is checked against each matching feature.
        if (request instanceof CountEntitiesRequest) {
            if (countEntitiesFeature == null) {
                // A null feature means this request kind was never enabled, so the request's type
                // is reported instead of any tuning details.
                builder.add(request.getRequestType());
            } else {
                builder.addAll(countEntitiesFeature.findUnsupportedFeatures((CountEntitiesRequest)request));
            }
        }
        if (request instanceof ReadEntitySetRequest) {
            if (readEntitySetFeature == null) {
                builder.add(request.getRequestType());
            } else {
                builder.addAll(readEntitySetFeature.findUnsupportedFeatures((ReadEntitySetRequest)request));
            }
        }
        if (request instanceof ReadEntityRequest) {
            if (readEntityFeature == null) {
                builder.add(request.getRequestType());
            } else {
                builder.addAll(readEntityFeature.findUnsupportedFeatures((ReadEntityRequest)request));
            }
        }
        final UnsupportedFeatures unsupportedFeatures = builder.build();
        // A request that is none of the three classes adds nothing and passes without error.
        if(!unsupportedFeatures.isEmpty()){
            throw UnsupportedFeatureError.builder()
                .addUnsupportedFeatures(unsupportedFeatures.getDelegate())
                .build();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public CountEntitiesFeature getCountEntitiesFeature() {
        return countEntitiesFeature;
    }

    public ReadEntityFeature getReadEntityFeature() {
        return readEntityFeature;
    }

    public ReadEntitySetFeature getReadEntitySetFeature() {
        return readEntitySetFeature;
    }

    public static class Builder {

        private CountEntitiesFeature countEntitiesFeature;
        private ReadEntityFeature readEntityFeature;
        private ReadEntitySetFeature readEntitySetFeature;

        private Builder() {
        }

        /**
         * Passing null, or never calling this, leaves count requests disabled.
         */
        public Builder enableCountEntitiesFeature(final CountEntitiesFeature countEntitiesFeature) {
            this.countEntitiesFeature = countEntitiesFeature;
            return this;
        }

        public Builder enableReadEntityFeature(final ReadEntityFeature readEntityFeature) {
            this.readEntityFeature = readEntityFeature;
            return this;
        }

        public Builder enableReadEntitySetFeature(final ReadEntitySetFeature readEntitySetFeature) {
            this.readEntitySetFeature = readEntitySetFeature;
            return this;
        }

        public FeatureSupport build() {
            return new FeatureSupport(this);
        }
    }

}
