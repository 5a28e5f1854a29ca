package org.talend.core.tis.handler.item;

import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;
import org.talend.core.tis.xml.ItemResourceHelper;

/**
 * The signature handler the host creates for item resources. Whether it applies depends on the
 * resource's file and the flags in the options: FLAG_ITEM for ".item" files, FLAG_PROP for ".properties"
 * files (a flag is on when it is Boolean.TRUE or "true"). Any other file, or a resource without URI, is
 * left alone.
 */
public class ItemSignatureHandler extends SignatureHandler {

    private static final String PROPERTIES_EXTENSION = "properties"; //$NON-NLS-1$

    @Override
    public boolean validResource(final Resource item, final Map<String, Object> options) {
        if (item == null || item.getURI() == null || options == null) {
            return false;
        }
        String extension = item.getURI().fileExtension();
        if (ItemResourceHelper.ITEM_EXTENSION.equals(extension)) {
            return isOn(options, FLAG_ITEM);
        }
        if (PROPERTIES_EXTENSION.equals(extension)) {
            return isOn(options, FLAG_PROP);
        }
        return false;
    }

    private static boolean isOn(final Map<String, Object> options, final String flag) {
        Object value = options.get(flag);
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
