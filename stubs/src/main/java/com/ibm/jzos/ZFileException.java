// Stand-in: replaces the z/OS dataset library's ZFileException, the error of a dataset operation (host stand-in, see ZFile).
package com.ibm.jzos;

public class ZFileException extends Exception {

	private static final long serialVersionUID = 1L;

	public ZFileException(String message) {
		super(message);
	}
}
