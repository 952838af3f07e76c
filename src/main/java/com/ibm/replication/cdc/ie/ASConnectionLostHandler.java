/*
 * Reports the error text of a lost AS connection through the UI reporter registered with
 * DmUtilities.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.IASConnectionLostHandler;
import com.datamirror.ts.client.messaging.common.DmUtilities;

public class ASConnectionLostHandler implements IASConnectionLostHandler
{
    @Override
    public void handleASConnectionLost(String errorText) {
        // A null text produces no report at all.
        if (errorText != null) {
            DmUtilities.getUIReporter().reportError(errorText);
        }
    }
}
