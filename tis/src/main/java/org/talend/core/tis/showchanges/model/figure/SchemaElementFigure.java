/*
 * Draws a changed schema as a bordered box with the label "Schema" above its name rendered as
 * HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.SchemaChanges}.
 */
public class SchemaElementFigure extends CompareDataElementFigure {

    public SchemaElementFigure(final IChanges element) {
        super("Schema", element.getName()); //$NON-NLS-1$
    }
}
