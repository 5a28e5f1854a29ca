// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components.filters;

import org.talend.designer.core.model.utils.emf.talendfile.NodeType;

/**
 * Chooses the stored nodes a conversion applies to.
 */
public interface IComponentFilter {

    boolean accept(NodeType node);
}
