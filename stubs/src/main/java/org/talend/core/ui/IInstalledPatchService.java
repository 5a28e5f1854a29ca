// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.ui;

import org.talend.core.runtime.maven.MavenArtifact;

/**
 * Service the host asks for the patch level of the installed studio.
 */
public interface IInstalledPatchService {

    String getLatestInstalledVersion(boolean isBar);

    MavenArtifact getLastIntalledP2Patch();
}
