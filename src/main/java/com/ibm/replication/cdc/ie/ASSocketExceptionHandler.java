/*
 * Sends the error text of an AS socket exception to the UI reporter currently registered with
 * DmUtilities.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.IASSocketExceptionHandler;
import com.datamirror.ts.client.messaging.common.DmUtilities;

public class ASSocketExceptionHandler implements IASSocketExceptionHandler
{
    @Override
    public void handleASSocketException(String errorText) {
        // A null text is ignored, so nothing is printed for it.
        if (errorText != null) {
            DmUtilities.getUIReporter().reportError(errorText);
        }
    }
}
