// Stand-in: replaces the access server client library's ApiException, the checked error of every library call.
package com.datamirror.ea.api;

import java.text.MessageFormat;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}

	/** A message with a parameter for its {0}. */
	public ApiException(String message, Object parameter) {
		super(parameter == null ? message : MessageFormat.format(message, parameter));
	}

	public ApiException(Exception cause) {
		super(cause.getMessage(), cause);
	}
}
