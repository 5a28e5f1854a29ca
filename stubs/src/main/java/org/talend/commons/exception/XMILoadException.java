// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.exception;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * An error found while loading an item resource, with its code; it goes into the resource's errors.
 */
public class XMILoadException extends Exception implements Resource.Diagnostic {

    private static final long serialVersionUID = 1L;

    private final int code;

    private final transient Resource resource;

    public XMILoadException(final String message, final int code, final Resource resource) {
        super(message);
        this.code = code;
        this.resource = resource;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getLocation() {
        return resource == null || resource.getURI() == null ? null : resource.getURI().toString();
    }

    @Override
    public int getLine() {
        return 0;
    }

    @Override
    public int getColumn() {
        return 0;
    }
}
