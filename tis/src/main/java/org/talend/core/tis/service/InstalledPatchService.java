/*
 * Reports the installed product version from the last installed P2 patch that
 * InstalledPatchesManager finds. When that patch is not a monthly patch, the plain VersionUtils
 * version is returned; otherwise the version is built from the patch's artifact id. Each call
 * creates a new manager, so the public version query looks up the last patch twice.
 */
package org.talend.core.tis.service;

import org.talend.commons.utils.VersionUtils;
import org.talend.core.runtime.maven.MavenArtifact;
import org.talend.core.ui.IInstalledPatchService;
import org.talend.updates.patch.InstalledPatchesManager;

public class InstalledPatchService implements IInstalledPatchService {

    @Override
    public String getLatestInstalledVersion(boolean isBar) {
        if (!isMonthlyPatch()) {
            return VersionUtils.getVersion();
        }
        InstalledPatchesManager manager = new InstalledPatchesManager();
        MavenArtifact arti = manager.getLastIntalledP2Patch();
        if (arti != null) {
            String id = arti.getArtifactId();
            if (id != null) {
                return getLatestInstalledVersion(id, isBar);
            }
        }
        return null;
    }

    /**
     * Takes the third underscore-separated part of the id and, if the id contains a hyphen, joins
     * it with the Talend version. For "a_b_R1-2" the part is "R1-2", giving "R1-2-" plus the
     * version when isBar is true and the version plus ".R1-2" otherwise. Without a hyphen the part
     * is returned as is.
     */
    protected String getLatestInstalledVersion(String id, boolean isBar) {
        if (id != null) {
            String result = null;
            if (id.contains("_") && (id.split("_").length >= 3)) {
                result = id.split("_")[2];
            }
            if (id.contains("-")) {
                if (isBar) {
                    result = result + "-" + VersionUtils.getTalendVersion();
                } else {
                    result = VersionUtils.getTalendVersion() + "." + result;
                }
            }
            return result;
        }
        return null;
    }

    private boolean isMonthlyPatch() {
        InstalledPatchesManager manager = new InstalledPatchesManager();
        MavenArtifact arti = manager.getLastIntalledP2Patch();
        if (arti != null) {
            String id = arti.getArtifactId();
            if (id != null) {
                return isMonthlyPatch(id);
            }
        }
        return false;
    }

    /**
     * A monthly patch id has a third "_"-separated part starting with "R"; "TPS" parts are not monthly patches.
     *
     * @param id
     * @return
     */
    private boolean isMonthlyPatch(String id) {
        // For example, "a_b_R1" is monthly and "a_b_TPS1" is not; an id with fewer than three
        // parts, or a third part with any other prefix, is not monthly either.
        if (id != null) {
            String result = null;
            if (id.contains("_") && (id.split("_").length >= 3)) {
                result = id.split("_")[2];
            }
            if (result == null) {
                return false;
            }
            if (result.startsWith("TPS")) {
                return false;
            }
            if (result.startsWith("R")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MavenArtifact getLastIntalledP2Patch() {
        InstalledPatchesManager manager = new InstalledPatchesManager();
        return manager.getLastIntalledP2Patch();
    }

}
