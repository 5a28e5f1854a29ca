/*
 * Answers the readiness probe from ComponentIndex. It returns 503 with status DOWN and the cause
 * text while a not-loaded cause is held, which is before application start or after failed(). It
 * returns 200 with status UP once loaded() has run.
 */
package org.talend.sdk.component.server.front;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.talend.sdk.component.server.api.ReadinessResource;
import org.talend.sdk.component.server.front.model.HealthStatus;
import org.talend.sdk.component.server.service.ComponentIndex;

@ApplicationScoped
public class ReadinessResourceImpl implements ReadinessResource {

    @Inject
    private ComponentIndex index;

    @Override
    public Response getReadiness() {
        final Throwable cause = index.getNotLoadedCause();
        return Response.status(cause == null ? Response.Status.OK : Response.Status.SERVICE_UNAVAILABLE)
                .entity(HealthStatus.of(cause)).build();
    }
}
