/*
 * Reports its own class to the inherited Maven-repository installer as the installer task class.
 */
package org.talend.designer.maven.repo.tcksdk;

import org.talend.core.model.utils.BaseComponentInstallerTask;
import org.talend.updates.runtime.maven.M2repoBaseInstaller;

public class TcksdkInstaller extends M2repoBaseInstaller {

    @Override
    protected Class<? extends BaseComponentInstallerTask> getInstallerClass() {
        // Casting through raw Class skips the generic type check, so this conversion is unchecked.
        return (Class<? extends BaseComponentInstallerTask>) (Class) TcksdkInstaller.class;
    }

}
