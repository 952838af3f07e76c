/*
 * Receives datastore and agent-monitor connection-loss callbacks and discards them, so such losses
 * produce no output or recovery.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.IDataStoreConnectionLostHandler;

public class DataStoreConnectionLostHandler
implements IDataStoreConnectionLostHandler
{

    @Override
    public void handleAgentMonitorConnectionLost(String errorText) {

    }

    @Override
    public void handleDatastoreConnectionLost(String host, int port, String errorText) {

    }
}
