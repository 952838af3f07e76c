// Stand-in: replaces the library's EncryptedDataException, thrown when an encoded value cannot be decoded.
package com.datamirror.common.util;

public class EncryptedDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncryptedDataException(String message) {
		super(message);
	}
}
