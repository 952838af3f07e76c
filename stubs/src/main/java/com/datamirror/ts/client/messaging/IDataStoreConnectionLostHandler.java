// Stand-in: replaces the management client's handler interface for lost datastore connections.
package com.datamirror.ts.client.messaging;

public interface IDataStoreConnectionLostHandler {

	void handleAgentMonitorConnectionLost(String errorText);

	void handleDatastoreConnectionLost(String host, int port, String errorText);
}
