// Stand-in: replaces the management client's handler interface for request timeouts.
package com.datamirror.ts.client.messaging;

public interface ITimeOutHandler {

	void handleTimeout(InfoExchange infoExchange, int agentId, String agentHandle);

	boolean isTimeoutMessageBoxOpen(InfoExchange infoExchange);

	void resetMessageBox(InfoExchange infoExchange);

	void runRelogAction();

	void shutDownTimeoutBox(InfoExchange infoExchange);
}
