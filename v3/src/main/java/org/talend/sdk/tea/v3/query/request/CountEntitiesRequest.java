/*
 * Immutable count request holding an optional filter, with its request type fixed to
 * COUNT_ENTITIES. Instances come only from the package-private Builder.
 */
package org.talend.sdk.tea.v3.query.request;

import lombok.Data;
import lombok.Getter;

import org.talend.sdk.tea.v3.features.RequestType;
import org.talend.sdk.tea.v3.query.request.filter.TeaFilter;

@Getter
@Data
public class CountEntitiesRequest implements TeaRequest {

  public static class Builder {
    private TeaFilter filter;

    Builder() {}

    public Builder setFilter(final TeaFilter filter) {
      this.filter = filter;
      return this;
    }

    public CountEntitiesRequest build() {
      return new CountEntitiesRequest(this);
    }
  }

  private final RequestType requestType = RequestType.COUNT_ENTITIES;
  /**
   * Stays null when setFilter is never called; the test manager then counts every row.
   */
  private final TeaFilter filter;

  private CountEntitiesRequest(final Builder b) {
    filter = b.filter;
  }
}
