package org.talend.sdk.tea.v3.query.request;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * One sort key of an OrderBy; created through OrderBy.Builder.addItem or TeaRequestHelper.orderByItem.
 */
@Getter
@Data
@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
public class OrderByItem {

  private final String fieldName;
  private final OrderDirection direction;
}
