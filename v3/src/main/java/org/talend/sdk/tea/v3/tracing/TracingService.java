/*
 * Declares operations that run a named Runnable or Supplier, the latter returning its result.
 */
package org.talend.sdk.tea.v3.tracing;

import java.util.function.Supplier;

public interface TracingService {
    void wrap(String name, Runnable runnable);
    <T> T wrap(String name, Supplier<T> supplier);
}
