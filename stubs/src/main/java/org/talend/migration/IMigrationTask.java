// Stand-in for the desktop studio host: a plain replacement of its API as the plug-ins call it.
package org.talend.migration;

import java.util.Date;

/**
 * A migration task the host runs once per item, in the order of {@link #getOrder()}.
 */
public interface IMigrationTask {

    Date getOrder();

    enum ExecutionResult {
        SUCCESS_NO_ALERT,
        NOTHING_TO_DO,
        FAILURE
    }
}
