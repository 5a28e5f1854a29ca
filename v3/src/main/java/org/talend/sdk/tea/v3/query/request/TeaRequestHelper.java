/*
 * Hands out request and ordering builders; the ReadEntity, ReadEntitySet and OrderBy builders have
 * package-private constructors, so callers outside this package go through here.
 */
package org.talend.sdk.tea.v3.query.request;

import lombok.NonNull;

public class TeaRequestHelper {

  /**
   * A null identifier throws NullPointerException here, before any builder exists.
   */
  public ReadEntityRequest.Builder readEntityRequestBuilder(@NonNull final Object identifier) {
    return new ReadEntityRequest.Builder(identifier);
  }

  public CountEntitiesRequest.Builder countEntitiesRequestBuilder() {
    return new CountEntitiesRequest.Builder();
  }

  public ReadEntitySetRequest.Builder readEntitySetRequestBuilder() {
    return new ReadEntitySetRequest.Builder();
  }

  public OrderBy.Builder orderByBuilder() {
    return new OrderBy.Builder();
  }

  public OrderByItem orderByItem(@NonNull final String fieldName, @NonNull final OrderDirection direction) {
    return new OrderByItem(fieldName, direction);
  }
}
