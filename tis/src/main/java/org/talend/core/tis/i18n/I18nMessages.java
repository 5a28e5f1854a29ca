/*
 * Looks up localized messages in one resource bundle, loaded once when the class initializes, and
 * fills {0}-style placeholders from the arguments.
 */
package org.talend.core.tis.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of this plug-in, read from its messages properties file.
 */
public final class I18nMessages {

    private static final String BUNDLE_NAME = "org.talend.core.tis.i18n.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private I18nMessages() {
    }

    public static String getString(final String key, final Object... args) {
        try {
            return MessageFormat.format(RESOURCE_BUNDLE.getString(key), args);
        } catch (MissingResourceException e) {
            // A missing key yields the key between exclamation marks, e.g. "!foo!", instead of an
            // exception.
            return '!' + key + '!';
        }
    }
}
