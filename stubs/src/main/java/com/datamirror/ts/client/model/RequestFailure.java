// Stand-in: replaces the management client's description of a failed request, carried by a model change event.
package com.datamirror.ts.client.model;

public class RequestFailure {

	private final String[] info;

	public RequestFailure(String[] info) {
		this.info = info;
	}

	/** The lines of the error text. */
	public String[] getInfo() {
		return info;
	}
}
