// Stand-in: replaces the access server client library's UnsupportedFeatureException, thrown when a datastore lacks a feature.
package com.datamirror.ea.api;

public class UnsupportedFeatureException extends ApiException {

	private static final long serialVersionUID = 1L;

	public UnsupportedFeatureException(String message) {
		super(message);
	}
}
