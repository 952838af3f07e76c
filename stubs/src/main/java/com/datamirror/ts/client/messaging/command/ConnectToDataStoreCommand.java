// Stand-in: replaces the management client's command that connects the model to a datastore.
package com.datamirror.ts.client.messaging.command;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ts.client.model.AccessServer;
import com.datamirror.ts.client.model.DataStore;
import com.datamirror.ts.client.model.ModelRoot;
import com.datamirror.ts.client.model.PropertyMap;

public class ConnectToDataStoreCommand {

	private final ICommandListener listener;

	public ConnectToDataStoreCommand(ICommandListener listener) {
		this.listener = listener;
	}

	/**
	 * Connects the datastore on the broker's thread with the database login of the user's access
	 * connection. The listener gets done(true) or done(false) with the error under "RESULT_INFO";
	 * after a connect the model loads the datastore's subscriptions.
	 */
	public void getParametersAndConnect(DataStore dataStore) {
		ModelRoot root = ModelRoot.getInstance();
		root.getMessageBroker().post(() -> {
			PropertyMap reply = new PropertyMap();
			AccessServer accessServer = root.getAccessServer();
			boolean connected;
			try {
				if (accessServer.getDataSource() == null) {
					throw new ApiException("Not logged in to the access server.");
				}
				dataStore.connect(accessServer.getDataSource(), accessServer.getUserName());
				connected = true;
			} catch (ApiException e) {
				reply.put("RESULT_INFO", e.getMessage());
				connected = false;
			}
			listener.done(connected, reply);
			if (connected) {
				root.getModelBuilder().datastoreConnected(dataStore);
			}
		});
	}
}
