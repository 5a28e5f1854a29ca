/*
 * Draws changed job settings as a bordered box with the label "Job setting" above their name
 * rendered as HTML.
 */
package org.talend.core.tis.showchanges.model.figure;

import org.talend.core.tis.showchanges.model.changes.IChanges;

/**
 * Figure of a {@link org.talend.core.tis.showchanges.model.changes.JobSettingChanges}.
 */
public class JobSettingElementFigure extends CompareDataElementFigure {

    public JobSettingElementFigure(final IChanges element) {
        super("Job setting", element.getName()); //$NON-NLS-1$
    }
}
