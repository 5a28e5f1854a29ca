// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.metadata;

/**
 * A plain schema column.
 */
public class MetadataColumn implements IMetadataColumn {

    private final String label;

    private final String talendType;

    private boolean nullable = true;

    private boolean custom;

    public MetadataColumn(final String label, final String talendType) {
        this.label = label;
        this.talendType = talendType;
    }

    static MetadataColumn copyOf(final IMetadataColumn column) {
        final MetadataColumn copy = new MetadataColumn(column.getLabel(), column.getTalendType());
        copy.setNullable(column.isNullable());
        copy.setCustom(column.isCustom());
        return copy;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getTalendType() {
        return talendType;
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(final boolean nullable) {
        this.nullable = nullable;
    }

    @Override
    public boolean isCustom() {
        return custom;
    }

    public void setCustom(final boolean custom) {
        this.custom = custom;
    }

    @Override
    public String toString() {
        return label + ":" + talendType + (custom ? "(custom)" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
