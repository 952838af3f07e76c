// Stand-in: replaces the access server client library's CommunicationException, a failure to reach the server or a datastore.
package com.datamirror.ea.api;

public class CommunicationException extends ApiException {

	private static final long serialVersionUID = 1L;

	public CommunicationException(String message) {
		super(message);
	}
}
