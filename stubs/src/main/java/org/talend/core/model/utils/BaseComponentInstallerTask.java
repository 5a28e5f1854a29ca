// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.utils;

/**
 * A task of the host that installs components at start-up; installers name the task class they belong to.
 */
public abstract class BaseComponentInstallerTask {
}
