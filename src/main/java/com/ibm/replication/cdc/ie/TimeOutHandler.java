/*
 * Answers the client's timeout callbacks with no prompt or relogin: timeouts and box resets are
 * ignored, and no timeout message box is ever reported open.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.ITimeOutHandler;
import com.datamirror.ts.client.messaging.InfoExchange;

public class TimeOutHandler
implements ITimeOutHandler
{
    @Override
    public void handleTimeout(InfoExchange infoExchange, int agentId, String agentHandle) {
    }

    @Override
    public boolean isTimeoutMessageBoxOpen(InfoExchange infoExchange) {
        // False for every exchange, since no box is ever shown.
        return false;
    }

    @Override
    public void resetMessageBox(InfoExchange infoExchange) {
    }

    @Override
    public void runRelogAction() {
    }

    @Override
    public void shutDownTimeoutBox(InfoExchange infoExchange) {
    }
}
