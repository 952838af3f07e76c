// Stand-in: replaces the management client's handler interface for access server socket errors.
package com.datamirror.ts.client.messaging;

public interface IASSocketExceptionHandler {

	void handleASSocketException(String errorText);
}
