// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.designer.core.model.utils.emf.talendfile;

import java.util.ArrayList;
import java.util.List;

/**
 * A job as stored: its nodes.
 */
public class ProcessType {

    private final List<NodeType> node = new ArrayList<>();

    public List<NodeType> getNode() {
        return node;
    }
}
