// Stand-in: replaces the management client's logout command, which ends the model's access server session.
package com.datamirror.ts.client.messaging.command;

import com.datamirror.ts.client.model.ModelRoot;

public class LogoutCommand {

	private boolean logoutOnClientShutdown = true;

	/** Whether the logout comes from the client shutting down. */
	public void setLogoutOnClientShutdown(boolean value) {
		logoutOnClientShutdown = value;
	}

	/**
	 * Disconnects the datastores and closes the session on the broker's thread, then sends
	 * NOTIFY_ACCESS_SERVER_DISCONNECTED.
	 */
	public void disconnect() {
		ModelRoot root = ModelRoot.getInstance();
		root.getMessageBroker().post(() -> root.getModelBuilder().logout());
	}
}
