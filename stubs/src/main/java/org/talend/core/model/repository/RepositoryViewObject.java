// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.repository;

/**
 * A repository object set up by the host: its label and its type.
 */
public record RepositoryViewObject(String label, String type) implements IRepositoryViewObject {

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getRepositoryObjectType() {
        return type;
    }
}
