// Stand-in: replaces the access server client library's NeedUserResponseException, thrown when an operation needs the user's confirmation.
package com.datamirror.ea.api;

public class NeedUserResponseException extends ApiException {

	private static final long serialVersionUID = 1L;

	public NeedUserResponseException(String message) {
		super(message);
	}
}
