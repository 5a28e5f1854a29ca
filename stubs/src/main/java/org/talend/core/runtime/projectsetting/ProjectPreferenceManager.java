// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.runtime.projectsetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.talend.core.model.general.Project;

/**
 * Settings of one project for one qualifier, kept in
 * &lt;workspace&gt;/&lt;project label&gt;/.settings/&lt;qualifier&gt;.prefs; the workspace comes from the setting
 * osgi.instance.area (default user.dir).
 */
public class ProjectPreferenceManager {

    private final File file;

    private final boolean autoSave;

    private final Properties values = new Properties();

    public ProjectPreferenceManager(final Project project, final String qualifier, final boolean autoSave) {
        String workspace = System.getProperty("osgi.instance.area", System.getProperty("user.dir")); //$NON-NLS-1$ //$NON-NLS-2$
        this.file = new File(workspace, project.getTechnicalLabel() + "/.settings/" + qualifier + ".prefs"); //$NON-NLS-1$ //$NON-NLS-2$
        this.autoSave = autoSave;
        if (file.isFile()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(file.toString(), e);
            }
        }
    }

    public String getValue(final String key) {
        return values.getProperty(key);
    }

    public void setValue(final String key, final String value) {
        values.setProperty(key, value);
        if (autoSave) {
            save();
        }
    }

    public void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            values.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(file.toString(), e);
        }
    }
}
