// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.repository.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.talend.commons.exception.PersistenceException;
import org.talend.core.model.properties.Item;

/**
 * The host's repository: keeps each item saved, in the order saved.
 */
public final class ProxyRepositoryFactory {

    private static final ProxyRepositoryFactory INSTANCE = new ProxyRepositoryFactory();

    private final List<Item> savedItems = new ArrayList<>();

    private ProxyRepositoryFactory() {
    }

    public static ProxyRepositoryFactory getInstance() {
        return INSTANCE;
    }

    public void save(final Item item, final boolean... options) throws PersistenceException {
        if (item == null) {
            throw new PersistenceException("No item to save"); //$NON-NLS-1$
        }
        savedItems.add(item);
    }

    public List<Item> getSavedItems() {
        return Collections.unmodifiableList(savedItems);
    }
}
