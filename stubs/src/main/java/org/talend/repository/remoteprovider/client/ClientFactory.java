// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.repository.remoteprovider.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.List;

import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.designer.maven.utils.PomUtil;

/**
 * Gives the client of an administration server. Here the server's patch repository is read at the admin
 * URL itself, in Maven repository layout, over file: or http:.
 */
public final class ClientFactory {

    private static final ClientFactory INSTANCE = new ClientFactory();

    private ClientFactory() {
    }

    public static ClientFactory getInstance() {
        return INSTANCE;
    }

    public IClient getClient(final String adminUrl) {
        if (adminUrl == null || !(adminUrl.startsWith("file:") || adminUrl.startsWith("http:"))) { //$NON-NLS-1$ //$NON-NLS-2$
            throw new IllegalArgumentException("Unsupported admin URL: " + adminUrl); //$NON-NLS-1$
        }
        String base = adminUrl.endsWith("/") ? adminUrl : adminUrl + "/"; //$NON-NLS-1$ //$NON-NLS-2$
        return (userName, password, artifacts) -> download(base, userName, password, artifacts);
    }

    private static void download(final String base, final String userName, final String password,
            final List<MavenArtifact> artifacts) throws IOException {
        for (MavenArtifact artifact : artifacts) {
            String path = PomUtil.getArtifactPath(artifact);
            URLConnection connection = URI.create(base).resolve(path).toURL().openConnection();
            if (connection instanceof HttpURLConnection && userName != null) {
                String auth = userName + ":" + (password == null ? "" : password); //$NON-NLS-1$ //$NON-NLS-2$
                connection.setRequestProperty("Authorization", //$NON-NLS-1$
                        "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8))); //$NON-NLS-1$
            }
            File target = new File(PomUtil.getArtifactFullPath(artifact));
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
