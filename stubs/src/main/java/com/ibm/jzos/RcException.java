// Stand-in: replaces the z/OS dataset library's RcException, a non-zero return code of a dataset call (host stand-in, see ZFile).
package com.ibm.jzos;

public class RcException extends Exception {

	private static final long serialVersionUID = 1L;

	public RcException(String message) {
		super(message);
	}
}
