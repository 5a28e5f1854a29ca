package org.talend.core.tis.xml;

import org.eclipse.core.runtime.IPath;

/**
 * Paths of the files that make up an item.
 */
public final class ItemResourceHelper {

    public static final String ITEM_EXTENSION = "item"; //$NON-NLS-1$

    private ItemResourceHelper() {
    }

    /**
     * The item file that goes with a resource file: same folder and name, ".item" extension. For example
     * /ws/P/process/a_0.1.properties gives /ws/P/process/a_0.1.item. Null stays null.
     */
    public static IPath getItemPath(final IPath resourcePath) {
        if (resourcePath == null) {
            return null;
        }
        return resourcePath.removeFileExtension().addFileExtension(ITEM_EXTENSION);
    }
}
