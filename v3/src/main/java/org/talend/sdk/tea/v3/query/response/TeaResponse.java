package org.talend.sdk.tea.v3.query.response;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * What a request hands back: one record, a stream of records or a count.
 */
@Getter
@ToString
@Builder(setterPrefix = "set")
public class TeaResponse<T> {

    private final T result;

}
