// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components.conversions;

import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/**
 * A change made to one stored node.
 */
public interface IComponentConversion {

    void transform(NodeType node);
}
