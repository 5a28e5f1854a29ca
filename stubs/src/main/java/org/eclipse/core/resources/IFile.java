// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A workspace file; here always a file of the local file system (see URIHelper).
 */
public interface IFile {

    boolean exists();

    InputStream getContents(boolean force) throws CoreException;

    void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;
}
