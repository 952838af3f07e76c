// Stand-in: replaces the management client's exception for an import file that cannot be used.
package com.datamirror.ts.client.messaging.ie;

public class IEValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public IEValidationException(String message) {
		super(message);
	}
}
