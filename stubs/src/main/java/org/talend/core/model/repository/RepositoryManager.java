// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.repository;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * Holds the preferences of the repository plug-in of the host, kept in memory for the session.
 */
public final class RepositoryManager {

    private static final PreferenceStore STORE = new PreferenceStore();

    private RepositoryManager() {
    }

    public static IPreferenceStore getRepositoryPreferenceStore() {
        return STORE;
    }
}
