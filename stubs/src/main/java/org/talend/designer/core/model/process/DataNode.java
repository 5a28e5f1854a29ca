// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.designer.core.model.process;

import java.util.ArrayList;
import java.util.List;

import org.talend.core.model.process.IElementParameter;

/**
 * A node of a job that is not drawn in an editor, holding the parameters its component built.
 */
public class DataNode {

    private final List<IElementParameter> elementParameters = new ArrayList<>();

    public List<IElementParameter> getElementParameters() {
        return elementParameters;
    }
}
