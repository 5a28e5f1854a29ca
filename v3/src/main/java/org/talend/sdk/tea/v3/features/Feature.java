/*
 * Common type for anything that can be reported as unsupported, each carrying its own error
 * message.
 */
package org.talend.sdk.tea.v3.features;

public interface Feature {

    String getErrorMessage();

}
