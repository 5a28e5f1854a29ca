/*
 * Describes a read of many entities. A builder from TeaRequestHelper collects an optional limit,
 * skip, ordering, filter and selected fields, and build() passes them unchanged into a request of
 * type READ_ENTITY_SET; values never set stay null.
 */
package org.talend.sdk.tea.v3.query.request;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.Getter;
import lombok.NonNull;

import org.talend.sdk.tea.v3.features.RequestType;
import org.talend.sdk.tea.v3.query.request.filter.TeaFilter;

@Getter
@Data
public class ReadEntitySetRequest implements TeaRequest {

  public static class Builder {
    private Integer limit;
    private Integer skip;
    private OrderBy orderBy;
    /**
     * Duplicate field names collapse into one entry.
     */
    private final Set<String> selectedFields = new HashSet<>();
    private TeaFilter filter;

    Builder() {}

    public Builder setLimit(final Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Pages count from one: page 3 of size 20 gives skip 40 and limit 20, and page 1 gives skip 0.
     * This overwrites any earlier setLimit or setSkip, and later calls to those overwrite it.
     */
    public Builder setPage(final int pageNumberBaseOne, final int pageSize) {
      skip = (pageNumberBaseOne - 1) * pageSize;
      limit = pageSize;
      return this;
    }

    public Builder setSkip(final Integer skip) {
      this.skip = skip;
      return this;
    }

    public Builder setOrderBy(final OrderBy orderBy) {
      this.orderBy = orderBy;
      return this;
    }

    public Builder addSelectedField(@NonNull final String selectedField) {
      selectedFields.add(selectedField);
      return this;
    }

    public Builder addAllSelectedFields(@NonNull final Collection<String> selectedFields) {
      this.selectedFields.addAll(selectedFields);
      return this;
    }

    public Builder setFilter(final TeaFilter filter) {
      this.filter = filter;
      return this;
    }

    public ReadEntitySetRequest build() {
      return new ReadEntitySetRequest(this);
    }
  }

  private final RequestType requestType = RequestType.READ_ENTITY_SET;
  private final Integer limit;
  private final Integer skip;
  private final OrderBy orderBy;
  private final Set<String> selectedFields;
  private final TeaFilter filter;

  /**
   * The set is the builder's own, not a copy, so later addSelectedField calls change this request
   * too.
   */
  private ReadEntitySetRequest(final Builder b) {
    limit = b.limit;
    skip = b.skip;
    orderBy = b.orderBy;
    selectedFields = b.selectedFields;
    filter = b.filter;
  }
}
