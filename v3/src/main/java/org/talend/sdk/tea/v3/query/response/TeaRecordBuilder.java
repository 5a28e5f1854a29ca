/*
 * Builds a TeaRecord by setting named properties, then calling build.
 */
package org.talend.sdk.tea.v3.query.response;

public interface TeaRecordBuilder {

    TeaRecordBuilder setProperty(final String key, final Object value);
    TeaRecord build();
}
