/*
 * Draws a changed component as a bordered box with the label "Component" above its name rendered
 * as HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.ComponentsChanges}.
 */
public class ComponentsElementFigure extends CompareDataElementFigure {

    public ComponentsElementFigure(final IChanges element) {
        super("Component", element.getName()); //$NON-NLS-1$
    }
}
