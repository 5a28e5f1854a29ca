/*
 * Treats each filter node kind as a feature, so an unsupported one reports its constant name in
 * the error.
 */
package org.talend.sdk.tea.v3.query.request.filter;

import org.talend.sdk.tea.v3.features.Feature;

public interface FilterNodeType extends Feature {

    String name();

    @Override
    default String getErrorMessage() {
        return "This entity manager does not support the filter fragment: " + name();
    }

}
