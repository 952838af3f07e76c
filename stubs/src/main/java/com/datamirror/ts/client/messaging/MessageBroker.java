// Stand-in: replaces the management client's message broker, which carries requests to the access server and datastores and delivers their replies and notifications on its own thread.
package com.datamirror.ts.client.messaging;

import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.model.ModelRoot;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Requests run one after another on the broker's thread, in the order they were posted. */
public class MessageBroker {

	private ExecutorService executor;

	/** Starts the broker's thread, if it is not running. */
	public synchronized void startConnectionToAccessServer() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor(r -> {
				Thread thread = new Thread(r, "message-broker");
				thread.setDaemon(true);
				return thread;
			});
		}
	}

	/**
	 * Runs the request on the broker's thread after those posted before it. A request that fails
	 * unexpectedly ends the session as a lost connection does: the connection lost handler is told
	 * and the model logs out (NOTIFY_ACCESS_SERVER_DISCONNECTED).
	 */
	public synchronized void post(Runnable request) {
		startConnectionToAccessServer();
		executor.execute(() -> {
			try {
				request.run();
			} catch (RuntimeException e) {
				if (DmUtilities.getUIReporter() != null) {
					DmUtilities.getUIReporter().log(String.valueOf(e), e);
				}
				if (ModelRoot.getASConnectionLostHandler() != null) {
					ModelRoot.getASConnectionLostHandler().handleASConnectionLost(String.valueOf(e));
				}
				ModelRoot.getInstance().getModelBuilder().logout();
			}
		});
	}
}
