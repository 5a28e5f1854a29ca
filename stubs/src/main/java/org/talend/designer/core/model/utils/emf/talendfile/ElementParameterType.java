// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.designer.core.model.utils.emf.talendfile;

/**
 * A parameter of a job's node as stored: its name, field type (TEXT, PASSWORD...) and value.
 */
public class ElementParameterType {

    private final String name;

    private String field;

    private String value;

    public ElementParameterType(final String name, final String field, final String value) {
        this.name = name;
        this.field = field;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getField() {
        return field;
    }

    public void setField(final String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
