// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.metadata;

/**
 * A column of a schema. A custom column is one the user added; the others are fixed by the component.
 */
public interface IMetadataColumn {

    String getLabel();

    String getTalendType();

    boolean isNullable();

    boolean isCustom();
}
