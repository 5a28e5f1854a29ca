package org.talend.sdk.tea.v3.query.response;

import java.util.Map;
import java.util.Set;

/**
 * A dynamic object that holds field values by field name.
 */
public interface TeaRecord {
    public int size();
    public void put(final String fieldName, final Object fieldValue);
    public Object get(final String fieldName);
    /**
     * Each field name paired with its value, for walking over every field in the record.
     */
    public Set<Map.Entry<String, Object>> entrySet();
}
