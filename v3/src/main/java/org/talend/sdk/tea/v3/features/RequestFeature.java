/*
 * Package-private contract: given one kind of request, return every feature it uses that the
 * manager lacks.
 */
package org.talend.sdk.tea.v3.features;

import org.talend.sdk.tea.v3.query.request.TeaRequest;

interface RequestFeature<TYPE extends TeaRequest> {

    UnsupportedFeatures findUnsupportedFeatures(TYPE request);

}
