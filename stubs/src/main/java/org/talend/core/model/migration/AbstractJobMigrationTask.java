// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.migration;

import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ProcessItem;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

/**
 * A migration task for job items.
 */
public abstract class AbstractJobMigrationTask extends AbstractItemMigrationTask {

    /**
     * The job held by the item, or null for an item that holds none.
     */
    protected ProcessType getProcessType(final Item item) {
        return item instanceof ProcessItem ? ((ProcessItem) item).getProcess() : null;
    }
}
