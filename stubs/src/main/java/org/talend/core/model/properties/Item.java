// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.properties;

/**
 * An item of the host's repository (a job, a connection...).
 */
public interface Item {
}
