/*
 * Immutable key wrapping one attribute string, built through builder(). Lombok supplies a getter,
 * toString and value equality on that attribute, so two keys with the same attribute are equal and
 * hash alike.
 */
package org.talend.sdk.tea.v3.key;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class SingleEntityKey implements EntityKey {
  public static class SingleEntityKeyBuilder {
    private String attribute;

    SingleEntityKeyBuilder() {
    }

    /**
     * Chainable; a null attribute is accepted and carried into the key unchanged.
     */
    public SingleEntityKeyBuilder setAttribute(final String attribute) {
      this.attribute = attribute;
      return this;
    }

    public SingleEntityKey build() {
      return new SingleEntityKey(attribute);
    }

    @java.lang.Override
    public java.lang.String toString() {
      return "SingleEntityKey.SingleEntityKeyBuilder(attribute=" + this.attribute + ")";
    }
  }

  public static SingleEntityKeyBuilder builder() {
    return new SingleEntityKeyBuilder();
  }

  private final String attribute;

  SingleEntityKey(final String attribute) {
    this.attribute = attribute;
  }
}
