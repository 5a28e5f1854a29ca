/*
 * Answers the liveness probe from the error held by FatalErrorRecorder. It returns 200 with status
 * UP while no error is recorded, and 503 with status DOWN and the error text once one is.
 */
package org.talend.sdk.component.server.front;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.ws.rs.core.Response;

import org.talend.sdk.component.server.api.LivenessResource;
import org.talend.sdk.component.server.front.model.HealthStatus;
import org.talend.sdk.component.server.service.FatalErrorRecorder;

@ApplicationScoped
public class LivenessResourceImpl implements LivenessResource {

    @Inject
    private FatalErrorRecorder recorder;

    @Override
    public Response getLiveness() {
        final VirtualMachineError error = recorder.getError();
        return Response.status(error == null ? Response.Status.OK : Response.Status.SERVICE_UNAVAILABLE)
                .entity(HealthStatus.of(error)).build();
    }
}
