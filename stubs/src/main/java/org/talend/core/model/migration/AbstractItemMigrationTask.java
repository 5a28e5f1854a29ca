// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.migration;

import org.talend.core.model.general.Project;
import org.talend.core.model.properties.Item;
import org.talend.migration.IMigrationTask;
import org.talend.repository.ProjectManager;

/**
 * A migration task the host calls with each item of the project being migrated.
 */
public abstract class AbstractItemMigrationTask implements IMigrationTask {

    public abstract ExecutionResult execute(Item item);

    /**
     * The project being migrated: the one logged on.
     */
    protected Project getProject() {
        return ProjectManager.getInstance().getCurrentProject();
    }
}
