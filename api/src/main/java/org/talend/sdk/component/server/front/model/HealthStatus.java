package org.talend.sdk.component.server.front.model;

/**
 * JSON body of the health probes: a status, and the cause when the status is not UP.
 */
public class HealthStatus {

    public enum Status {
        UP,
        DOWN
    }

    private Status status;

    private String cause;

    public HealthStatus() {
        // for JSON-B
    }

    public HealthStatus(final Status status, final String cause) {
        this.status = status;
        this.cause = cause;
    }

    public static HealthStatus of(final Throwable cause) {
        return cause == null ? new HealthStatus(Status.UP, null) : new HealthStatus(Status.DOWN, cause.toString());
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(final String cause) {
        this.cause = cause;
    }
}
