// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.designer.core.model.components;

import org.talend.core.model.process.IElementParameter;

/**
 * The job designer's parameter of a node.
 */
public class ElementParameter implements IElementParameter {

    private String name;

    private Object value;

    private String context;

    private String repositoryValue;

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(final Object value) {
        this.value = value;
    }

    @Override
    public String getContext() {
        return context;
    }

    public void setContext(final String context) {
        this.context = context;
    }

    @Override
    public String getRepositoryValue() {
        return repositoryValue;
    }

    public void setRepositoryValue(final String repositoryValue) {
        this.repositoryValue = repositoryValue;
    }
}
