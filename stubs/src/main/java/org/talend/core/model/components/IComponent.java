// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.core.model.components;

import java.util.List;

import org.talend.core.model.process.IElementParameter;
import org.talend.designer.core.model.process.DataNode;

/**
 * A component of a palette, able to build the parameters of a node using it.
 */
public interface IComponent {

    String getName();

    String getPaletteType();

    List<? extends IElementParameter> createElementParameters(DataNode node);
}
