/*
 * Declares the GET contract on the readiness path, mirroring the liveness interface with the same
 * Health tag, JSON output and HealthStatus body. The difference is the question it answers:
 * whether the server can take traffic yet, not whether the JVM is still sound.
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
 * Kubernetes-style readiness probe.
 */
@Path("readiness")
@Tag(name = "Health", description = "Kubernetes readiness probe endpoint.")
public interface ReadinessResource {

    /**
     * The operationId getReadiness must stay unique across the API, next to getLiveness under the
     * same tag, because OpenAPI requires unique operation ids and generated clients use them as
     * method names.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(
            operationId = "getReadiness",
            description = "Readiness probe: returns 200 when the component index is loaded and the server is "
                    + "ready to serve traffic. Returns 503 with a cause otherwise.")
    @APIResponses({
            // The 503 answer shares the HealthStatus schema with the 200 answer, so a caller can
            // decode the body first and then branch on the status code.
            @APIResponse(
                    responseCode = "200",
                    description = "Server is ready.",
                    content = @Content(mediaType = MediaType.APPLICATION_JSON,
                            schema = @Schema(implementation = HealthStatus.class))),
            @APIResponse(
                    responseCode = "503",
                    description = "Server is not ready.",
                    content = @Content(mediaType = MediaType.APPLICATION_JSON,
                            schema = @Schema(implementation = HealthStatus.class)))
    })
    Response getReadiness();
}
