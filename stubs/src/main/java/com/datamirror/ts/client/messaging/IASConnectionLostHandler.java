// Stand-in: replaces the management client's handler interface for a lost access server connection.
package com.datamirror.ts.client.messaging;

public interface IASConnectionLostHandler {

	void handleASConnectionLost(String errorText);
}
