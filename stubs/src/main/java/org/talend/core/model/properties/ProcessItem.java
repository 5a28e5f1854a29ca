// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.properties;

import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;

/**
 * A job item: holds the job's process.
 */
public class ProcessItem implements Item {

    private ProcessType process;

    public ProcessType getProcess() {
        return process;
    }

    public void setProcess(final ProcessType process) {
        this.process = process;
    }
}
