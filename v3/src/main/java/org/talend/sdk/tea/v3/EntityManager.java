package org.talend.sdk.tea.v3;

import java.util.function.Supplier;
import java.util.stream.Stream;

import org.talend.sdk.tea.v3.features.FeatureSupport;
import org.talend.sdk.tea.v3.query.request.CountEntitiesRequest;
import org.talend.sdk.tea.v3.query.request.ReadEntityRequest;
import org.talend.sdk.tea.v3.query.request.ReadEntitySetRequest;
import org.talend.sdk.tea.v3.query.request.filter.FilterValidator;
import org.talend.sdk.tea.v3.query.request.validators.FieldSelectionValidator;
import org.talend.sdk.tea.v3.query.request.validators.LimitValidator;
import org.talend.sdk.tea.v3.query.request.validators.OrderingValidator;
import org.talend.sdk.tea.v3.query.request.validators.PrimaryKeyValidator;
import org.talend.sdk.tea.v3.query.request.validators.SkipValidator;
import org.talend.sdk.tea.v3.query.response.TeaRecord;
import org.talend.sdk.tea.v3.query.response.TeaRecordBuilder;
import org.talend.sdk.tea.v3.query.response.TeaResponse;
import org.talend.sdk.tea.v3.query.response.error.MalformedRequestAggregatedError;
import org.talend.sdk.tea.v3.tracing.TracingService;

/**
 * Base class for vendor entity managers. The public read and count methods are final: each one
 * checks feature support, then runs the validators, and only then calls the vendor's run method. A
 * vendor cannot skip these checks by overriding them.
 */
public abstract class EntityManager<DATASET, DATASTORE> {

    /**
     * Defines which {@link RequestFeature} must be implemented by those entity managers to be fulfilled.
     *
     * @return the {@link FeatureSupport} for this {@link EntityManager}
     */
    public abstract FeatureSupport getFeatureSupport();

    /**
     * Defines what is the domain specific type of a single dataset within this entity manager
     * @return a {@link Class} instance describing the type of dataset
     */
    public abstract Class<DATASET> getDatasetClass();

    /**
     * Defines what is the domain specific type of a single datastore within this entity manager
     * @return a {@link Class} instance describing the type of datastore
     */
    public abstract Class<DATASTORE> getDatastoreClass();

    /**
     * Adds a new {@link EntityDefinition} to be used by this {@link EntityManager}.
     * The associated underlying datastore must be connectable using information provided through this call.
     *
     * @param entityDefinition the default {@link EntityDefinition} to use when a {@link TeaRequest} which doesn't define an explicit {@link EntityDefinition}
     * @param teaRecordBuilderSupplier a {@link Supplier} producing {@link TeaRecordBuilder} instances, used to build entities with the datastore's information
     * @param dataset the dataset instance needed to connect to the intended datastore
     * @param datastore the datastore instance needed to connect to the intended datastore
     */
    public abstract void registerEntityDefinition(
        EntityDefinition entityDefinition,
        Supplier<TeaRecordBuilder> teaRecordBuilderSupplier,
        DATASET dataset,
        DATASTORE datastore
    );

    /**
     * Removes a previously registered {@link EntityDefinition} so it can't be used anymore
     * @param definition the {@link EntityDefinition} to unregister
     */
    public abstract void unregisterEntityDefinition(EntityDefinition definition);

    /**
     * To be implemented by vendor to actually query a datastore for a single entity. {@link this#readEntity(EntityDefinition, ReadEntityRequest)} should be called
     * to perform this operation.
     *
     * @param entityDefinition the default {@link EntityDefinition} to query data from if {@link ReadEntityRequest#getEntityDefinition()} was not set
     * @param readEntityRequest the request to perform
     * @return the response of the operation
     */
    protected abstract TeaResponse<TeaRecord> runReadEntityRequest(EntityDefinition entityDefinition, ReadEntityRequest readEntityRequest);

    /**
     * Fetches a single entity (as a {@link TeaRecord}) using provided arguments
     *
     * @param entityDefinition the default {@link EntityDefinition} to query data from if {@link ReadEntityRequest#getEntityDefinition()} was not set
     * @param readEntityRequest the request to perform
     * @return the response of the operation
     */
    public final TeaResponse<TeaRecord> readEntity(EntityDefinition entityDefinition, ReadEntityRequest readEntityRequest){
        // Feature support is checked first, so a request asking for something this manager does
        // not offer fails with an UnsupportedFeatureError. That happens before any request
        // contents are validated.
        getFeatureSupport().validateSupport(readEntityRequest);
        // All validator findings go into one builder, so the caller sees every malformed part at
        // once instead of only the first.
        final MalformedRequestAggregatedError.Builder errorBuilder = MalformedRequestAggregatedError.builder();
        // A lookup by primary key is checked against the given default definition.
        PrimaryKeyValidator.searchForPrimaryKeyError(entityDefinition, readEntityRequest)
            .ifPresent(errorBuilder::add);
        FieldSelectionValidator.searchForFieldSelectionError(readEntityRequest.getSelectedFields(), entityDefinition)
            .ifPresent(errorBuilder::add);
        // Throws only when at least one validator reported an error. An empty builder lets the
        // request through.
        errorBuilder.build().throwIfNotEmpty();

        // Only reached once both the support check and validation have passed, so implementations
        // can assume a well-formed request.
        return runReadEntityRequest(entityDefinition, readEntityRequest);
    }

    /**
     * To be implemented by vendor to actually query a datastore for an entity set. {@link this#readEntitySet(EntityDefinition, ReadEntitySetRequest)} should be
     * called to perform this operation.
     *
     * @param entityDefinition the default {@link EntityDefinition} to query data from if {@link ReadEntitySetRequest#getEntityDefinition()} was not set
     * @param readEntitySetRequest the request to perform
     * @return the response of the operation
     */
    protected abstract TeaResponse<Stream<TeaRecord>> runReadEntitySetRequest(EntityDefinition entityDefinition, ReadEntitySetRequest readEntitySetRequest);

    /**
     * Fetches a {@link Stream} of entities (as {@link TeaRecord}) using provided arguments
     *
     * @param entityDefinition the default {@link EntityDefinition} to query data from if {@link ReadEntitySetRequest#getEntityDefinition()} was not set
     * @param readEntitySetRequest the request to perform
     * @return the response of the operation
     */
    public final TeaResponse<Stream<TeaRecord>> readEntitySet(EntityDefinition entityDefinition, ReadEntitySetRequest readEntitySetRequest){
        // Same order as readEntity: an unsupported feature is rejected before any field or value
        // is validated.
        getFeatureSupport().validateSupport(readEntitySetRequest);
        final MalformedRequestAggregatedError.Builder errorBuilder = MalformedRequestAggregatedError.builder();
        // Ordering, filter and field selection are checked against the default definition. Skip
        // and limit are checked on their values alone.
        OrderingValidator.searchForOrderingError(readEntitySetRequest.getOrderBy(), entityDefinition)
           .ifPresent(errorBuilder::add);
        SkipValidator.searchForSkipError(readEntitySetRequest.getSkip())
            .ifPresent(errorBuilder::add);
        LimitValidator.searchForLimitError(readEntitySetRequest.getLimit())
            .ifPresent(errorBuilder::add);
        FilterValidator.searchForFilterError(readEntitySetRequest.getFilter(), entityDefinition)
            .ifPresent(errorBuilder::add);
        FieldSelectionValidator.searchForFieldSelectionError(readEntitySetRequest.getSelectedFields(), entityDefinition)
            .ifPresent(errorBuilder::add);
        // Every finding from the five validators is thrown together as one aggregated error.
        errorBuilder.build().throwIfNotEmpty();

        return runReadEntitySetRequest(entityDefinition, readEntitySetRequest);
    }

    /**
     * To be implemented by vendor to actually query a datastore for an entities count. {@link this#countEntities(EntityDefinition, CountEntitiesRequest)} should
     * be called to perform this operation.
     *
     * @param entityDefinition the default {@link EntityDefinition} to query data from if {@link CountEntitiesRequest#getEntityDefinition()} was not set
     * @param countEntitiesRequest the request to perform
     * @return the response of the operation
     */
    protected abstract TeaResponse<Long> runCountEntitiesRequest(EntityDefinition entityDefinition, CountEntitiesRequest countEntitiesRequest);

    /**
     * Fetches a {@link Long} value representing the number of entities (as {@link TeaRecord}) using provided arguments
     *
     * @param entityDefinition the default {@link EntityDefinition} to query data from if {@link CountEntitiesRequest#getEntityDefinition()} was not set
     * @param countEntitiesRequest the request to perform
     * @return the response of the operation
     */
    public final TeaResponse<Long> countEntities(EntityDefinition entityDefinition, CountEntitiesRequest countEntitiesRequest) {
        // A count request can only carry a filter, so the filter is the only thing validated
        // below.
        getFeatureSupport().validateSupport(countEntitiesRequest);
        final MalformedRequestAggregatedError.Builder builder = MalformedRequestAggregatedError.builder();
        FilterValidator.searchForFilterError(countEntitiesRequest.getFilter(), entityDefinition).ifPresent(builder::add);
        builder.build()
            .throwIfNotEmpty();

        return runCountEntitiesRequest(entityDefinition, countEntitiesRequest);
    }

    public EntityManager<DATASET, DATASTORE> setTracingService(final TracingService tracingService) {
        return this;
    }
}
