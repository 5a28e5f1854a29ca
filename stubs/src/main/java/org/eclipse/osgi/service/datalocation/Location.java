// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.eclipse.osgi.service.datalocation;

import java.net.URL;

/**
 * A location of the running platform, such as its install folder.
 */
public interface Location {

    URL getURL();
}
