// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.repository.remoteprovider.client;

import java.util.List;

import org.talend.core.runtime.maven.MavenArtifact;

/**
 * Client of the administration server.
 */
public interface IClient {

    /** Downloads the patch artifacts into the local Maven repository. */
    void downloadPatchArtifacts(String userName, String password, List<MavenArtifact> artifacts) throws Exception;
}
