/*
 * Draws a changed connection as a bordered box with the label "Connection" above its name rendered
 * as HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.ConnectorsChanges}.
 */
public class ConnectorsElementFigure extends CompareDataElementFigure {

    public ConnectorsElementFigure(final IChanges element) {
        super("Connection", element.getName()); //$NON-NLS-1$
    }
}
