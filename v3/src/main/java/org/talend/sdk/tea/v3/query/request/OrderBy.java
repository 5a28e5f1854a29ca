/*
 * Collects order-by items in call order through a builder obtained from TeaRequestHelper, then
 * exposes them through a getter.
 */
package org.talend.sdk.tea.v3.query.request;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;

@Getter
public class OrderBy {

  public static class Builder {
    private final List<OrderByItem> items = new ArrayList<>();

    Builder() {}

    /**
     * Lombok's NonNull makes a null name or direction throw NullPointerException before any item
     * is added.
     */
    public Builder addItem(@NonNull final String fieldName, @NonNull final OrderDirection direction) {
      items.add(new OrderByItem(fieldName, direction));
      return this;
    }

    public Builder addItem(final OrderByItem item) {
      items.add(item);
      return this;
    }

    public Builder addAllItems(final List<OrderByItem> items) {
      this.items.addAll(items);
      return this;
    }

    public OrderBy build() {
      return new OrderBy(this);
    }
  }

  private final List<OrderByItem> items;

  /**
   * Keeps the builder's own list, so items added after build() also appear in this OrderBy.
   */
  private OrderBy(final Builder b) {
    items = b.items;
  }
}
