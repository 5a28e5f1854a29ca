// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components;

import java.util.List;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.components.conversions.IComponentConversion;
import org.talend.core.model.components.filters.IComponentFilter;
import org.talend.core.model.properties.Item;
import org.talend.core.repository.model.ProxyRepositoryFactory;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

/**
 * Applies conversions to the nodes of a job that a filter accepts.
 */
public final class ModifyComponentsAction {

    private ModifyComponentsAction() {
    }

    /**
     * Runs every conversion, in order, on each node the filter accepts, then saves the item if any
     * node was accepted.
     *
     * @return whether any node was accepted
     */
    public static boolean searchAndModify(final Item item, final ProcessType processType, final IComponentFilter filter,
            final List<IComponentConversion> conversions) throws PersistenceException {
        boolean accepted = false;
        for (NodeType node : processType.getNode()) {
            if (filter.accept(node)) {
                accepted = true;
                for (IComponentConversion conversion : conversions) {
                    conversion.transform(node);
                }
            }
        }
        if (accepted) {
            ProxyRepositoryFactory.getInstance().save(item, true);
        }
        return accepted;
    }
}
