package org.talend.sdk.component.server.service;

import java.util.concurrent.atomic.AtomicReference;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.BeforeDestroyed;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;

/**
 * Records the fatal errors (VirtualMachineError) of the server for the liveness probe: those escaping
 * request handling (through {@link org.talend.sdk.component.server.front.FatalErrorMapper}) and those
 * uncaught in any thread (through the default uncaught exception handler installed at startup).
 */
@ApplicationScoped
public class FatalErrorRecorder {

    private final AtomicReference<VirtualMachineError> error = new AtomicReference<>();

    private Thread.UncaughtExceptionHandler previous;

    private Thread.UncaughtExceptionHandler handler;

    void install(@Observes @Initialized(ApplicationScoped.class) final Object context) {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        handler = (thread, throwable) -> {
            if (throwable instanceof VirtualMachineError) {
                record((VirtualMachineError) throwable);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else { // what the JVM does with no default handler
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace(System.err);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    void uninstall(@Observes @BeforeDestroyed(ApplicationScoped.class) final Object context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == handler) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    public void record(final VirtualMachineError fatal) {
        error.set(fatal);
    }

    /**
     * @return the last fatal error recorded, null while none was.
     */
    public VirtualMachineError getError() {
        return error.get();
    }
}
