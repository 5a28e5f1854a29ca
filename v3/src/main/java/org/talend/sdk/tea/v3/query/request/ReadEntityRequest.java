/*
 * Describes a read of one entity. A builder obtained from TeaRequestHelper takes the required
 * identifier and a set of field names to select, and build() turns them into a request whose type
 * is always READ_ENTITY.
 */
package org.talend.sdk.tea.v3.query.request;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.Getter;
import lombok.NonNull;

import org.talend.sdk.tea.v3.features.RequestType;

@Getter
@Data
public class ReadEntityRequest implements TeaRequest {

  public static class Builder {
    private final Object identifier;
    /**
     * A set, so adding the same field twice keeps one copy.
     */
    private final Set<String> selectedFields = new HashSet<>();

    Builder(@NonNull final Object identifier) {
      this.identifier = identifier;
    }

    public Builder addSelectedField(@NonNull final String selectedField) {
      selectedFields.add(selectedField);
      return this;
    }

    public Builder addAllSelectedFields(@NonNull final Collection<String> selectedFields) {
      this.selectedFields.addAll(selectedFields);
      return this;
    }

    public ReadEntityRequest build() {
      return new ReadEntityRequest(this);
    }
  }

  private final RequestType requestType = RequestType.READ_ENTITY;
  private final Object identifier;
  private final Set<String> selectedFields;

  /**
   * The request shares the builder's set rather than a copy.
   */
  private ReadEntityRequest(final Builder b) {
    identifier = b.identifier;
    selectedFields = b.selectedFields;
  }
}
