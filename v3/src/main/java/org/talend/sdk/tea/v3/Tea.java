/*
 * Static entry point that hands out helpers for building requests and filters; each call returns a
 * fresh helper instance.
 */
package org.talend.sdk.tea.v3;

import org.talend.sdk.tea.v3.query.request.TeaRequestHelper;
import org.talend.sdk.tea.v3.query.request.filter.TeaFilterHelper;

public class Tea {

    public static TeaRequestHelper requests() {
        return new TeaRequestHelper();
    }

    public static TeaFilterHelper filters() {
        return new TeaFilterHelper();
    }

}
