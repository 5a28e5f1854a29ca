// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.general;

import org.talend.core.language.ECodeLanguage;

/**
 * A project of the studio workspace, known by its technical label.
 */
public class Project {

    private final String technicalLabel;

    private ECodeLanguage language = ECodeLanguage.JAVA;

    public Project(final String technicalLabel) {
        this.technicalLabel = technicalLabel;
    }

    public String getTechnicalLabel() {
        return technicalLabel;
    }

    public ECodeLanguage getLanguage() {
        return language;
    }

    public void setLanguage(final ECodeLanguage language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return technicalLabel;
    }
}
