// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.commons.exception;

/**
 * The host's handler of exceptions it cannot recover from: logs them to the error stream.
 */
public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public static void process(final Throwable ex) {
        System.err.println("[ExceptionHandler] " + ex); //$NON-NLS-1$
        ex.printStackTrace();
    }
}
