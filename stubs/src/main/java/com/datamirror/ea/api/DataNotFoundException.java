// Stand-in: replaces the access server client library's DataNotFoundException, thrown when a named object is not there.
package com.datamirror.ea.api;

public class DataNotFoundException extends ApiException {

	private static final long serialVersionUID = 1L;

	public DataNotFoundException(String message) {
		super(message);
	}
}
