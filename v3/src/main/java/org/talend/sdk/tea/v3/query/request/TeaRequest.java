/*
 * Common type of requests, each of which reports its fixed RequestType.
 */
package org.talend.sdk.tea.v3.query.request;

import org.talend.sdk.tea.v3.features.RequestType;

public interface TeaRequest {
    public RequestType getRequestType();
}
