/*
 * Declares the JAX-RS contract for a GET on the liveness path that answers with JSON, along with
 * the OpenAPI metadata that documents it under the Health tag. The method returns a plain Response
 * rather than a HealthStatus, so the status code can differ between a healthy and a failed JVM
 * while both share one body schema.
 */
package org.talend.sdk.component.server.api;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.eclipse.microprofile.openapi.annotations.Operation;
import org.eclipse.microprofile.openapi.annotations.media.Content;
import org.eclipse.microprofile.openapi.annotations.media.Schema;
import org.eclipse.microprofile.openapi.annotations.responses.APIResponse;
import org.eclipse.microprofile.openapi.annotations.responses.APIResponses;
import org.eclipse.microprofile.openapi.annotations.tags.Tag;
import org.talend.sdk.component.server.front.model.HealthStatus;

/**
 * Kubernetes-style liveness probe.
 */
@Path("liveness")
@Tag(name = "Health", description = "Kubernetes liveness probe endpoint.")
public interface LivenessResource {

    /**
     * Because these annotations sit on the interface, an implementing class picks up the HTTP
     * method, media type and path as long as its own method declares no JAX-RS annotations.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            operationId = "getLiveness",
            description = "Liveness probe: returns 200 when the JVM is healthy (no fatal error recorded). "
                    + "Returns 503 with a cause when a VirtualMachineError (e.g. OutOfMemoryError) has been intercepted.")
    @APIResponses({
            // Both documented codes use HealthStatus as the body, so a client can parse every
            // answer the same way and read the failure cause from the 503 payload.
            @APIResponse(
                    responseCode = "200",
                    description = "Application is healthy.",
                    content = @Content(mediaType = MediaType.APPLICATION_JSON,
                            schema = @Schema(implementation = HealthStatus.class))),
            @APIResponse(
                    responseCode = "503",
                    description = "Application has encountered a fatal error.",
                    content = @Content(mediaType = MediaType.APPLICATION_JSON,
                            schema = @Schema(implementation = HealthStatus.class)))
    })
    Response getLiveness();
}
