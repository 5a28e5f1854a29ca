package org.talend.sdk.component.server.service;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;

/**
 * State of the component index for the readiness probe. This server deploys no components of its own,
 * so loading the index is marking it loaded once the application has started; before that, or once a
 * load failed, it holds the cause that keeps the server out of traffic.
 */
@ApplicationScoped
public class ComponentIndex {

    private volatile Throwable notLoaded = new IllegalStateException("Component index not loaded yet");

    void load(@Observes @Initialized(ApplicationScoped.class) final Object context) {
        loaded();
    }

    public void loaded() {
        notLoaded = null;
    }

    public void failed(final Throwable cause) {
        notLoaded = cause;
    }

    /**
     * @return why the index is not loaded, null once it is.
     */
    public Throwable getNotLoadedCause() {
        return notLoaded;
    }
}
