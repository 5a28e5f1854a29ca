/*
 * Turns a VirtualMachineError that escapes request handling into a 500 JSON response. It first
 * stores the error in the shared FatalErrorRecorder, so the liveness probe reports DOWN
 * afterwards.
 */
package org.talend.sdk.component.server.front;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.talend.sdk.component.server.front.model.HealthStatus;
import org.talend.sdk.component.server.service.FatalErrorRecorder;

/**
 * Intercepts a VirtualMachineError escaping the handling of a request: records it for liveness and answers 500.
 */
@Provider
@ApplicationScoped
public class FatalErrorMapper implements ExceptionMapper<VirtualMachineError> {

    @Inject
    private FatalErrorRecorder recorder;

    @Override
    public Response toResponse(final VirtualMachineError error) {
        recorder.record(error);
        // The body is HealthStatus.of(error), which gives status DOWN and the error's toString as
        // cause, such as "java.lang.InternalError: in a request".
        return Response.serverError().type(MediaType.APPLICATION_JSON_TYPE).entity(HealthStatus.of(error)).build();
    }
}
