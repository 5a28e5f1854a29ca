// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.exception;

/**
 * Raised by the host's repository when an item cannot be stored.
 */
public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PersistenceException(final String message) {
        super(message);
    }
}
