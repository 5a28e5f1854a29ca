// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.login;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A task the host runs after logging on to a project, in the order of their dates.
 */
public abstract class AbstractLoginTask {

    public abstract Date getOrder();

    /** Whether the task also runs when the studio runs from the command line. */
    public boolean isCommandlineTask() {
        return false;
    }

    public abstract void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
