/*
 * Starts the server in the test JVM and checks the health probes over real HTTP, comparing "status
 * body" strings built by get. Liveness turns DOWN after a fatal error in a stray thread and again
 * after one in a request. Readiness follows failed() and loaded() on the injected ComponentIndex.
 */
package org.talend.sdk.component.server.front;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.apache.meecrowave.Meecrowave;
import org.apache.meecrowave.junit5.MeecrowaveConfig;
import org.apache.meecrowave.testing.ConfigurationInject;
import org.junit.jupiter.api.Test;
import org.talend.sdk.component.server.service.ComponentIndex;

@MeecrowaveConfig
class HealthResourceTest {

    @ConfigurationInject
    private Meecrowave.Builder config;

    @Inject
    private ComponentIndex index;

    @Test
    void liveness() throws Exception {
        assertEquals("200 {\"status\":\"UP\"}", get("liveness"));

        // The OutOfMemoryError thrown here reaches the default uncaught exception handler that
        // FatalErrorRecorder installed at startup, and that handler records it.
        final Thread thread = new Thread(() -> {
            throw new OutOfMemoryError("in a thread");
        });
        thread.start();
        // Joining makes sure the handler has run before liveness is queried.
        thread.join();
        assertEquals("503 {\"cause\":\"java.lang.OutOfMemoryError: in a thread\",\"status\":\"DOWN\"}",
                get("liveness"));

        // FatalResource throws InternalError, and the mapper answers 500. The new error replaces
        // the one recorded earlier, as the next liveness body shows.
        assertEquals("500 {\"cause\":\"java.lang.InternalError: in a request\",\"status\":\"DOWN\"}", get("fatal"));
        assertEquals("503 {\"cause\":\"java.lang.InternalError: in a request\",\"status\":\"DOWN\"}",
                get("liveness"));
    }

    @Test
    void readiness() throws Exception {
        assertEquals("200 {\"status\":\"UP\"}", get("readiness"));

        index.failed(new IllegalStateException("index reload failed"));
        try {
            assertEquals("503 {\"cause\":\"java.lang.IllegalStateException: index reload failed\",\"status\":\"DOWN\"}",
                    get("readiness"));
        } finally {
            // Restoring the state in finally keeps the application-scoped index loaded for later
            // requests even when the assertion fails.
            index.loaded();
        }
        assertEquals("200 {\"status\":\"UP\"}", get("readiness"));
    }

    private String get(final String path) throws Exception {
        final HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + config.getHttpPort() + "/" + path)).build(),
                HttpResponse.BodyHandlers.ofString());
        return response.statusCode() + " " + response.body();
    }

    /** An endpoint whose request handling ends in a fatal error. */
    @Path("fatal")
    @ApplicationScoped
    public static class FatalResource {

        @GET
        public String fail() {
            throw new InternalError("in a request");
        }
    }
}
