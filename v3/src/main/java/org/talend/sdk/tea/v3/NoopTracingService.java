/*
 * Implements TracingService by running or getting each traceable directly, ignoring the span name,
 * so nothing is recorded around the call and its result or exception passes straight through.
 */
package org.talend.sdk.tea.v3;

import java.util.function.Supplier;

import org.talend.sdk.tea.v3.tracing.TracingService;

public class NoopTracingService implements TracingService {

    @Override
    public void wrap(final String spanName, final Runnable traceable) {
        traceable.run();
    }

    @Override
    public <T> T wrap(final String spanName, final Supplier<T> traceable) {
        return traceable.get();
    }
}
