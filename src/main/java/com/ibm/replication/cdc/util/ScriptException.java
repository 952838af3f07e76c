/*
 * API exception that adds a numeric error code to the message, parameter or wrapped exception it
 * is built from. Each of the three constructors sets the code, so the -2001 initializer is always
 * replaced.
 */
package com.ibm.replication.cdc.util;

import com.datamirror.ea.api.ApiException;

/*
 * Scripting exception carrying an error code.
 */
public class ScriptException extends ApiException
{
	private int errorCode = -2001;

	public ScriptException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public ScriptException(int errorCode, String message, Object parameter)
	{
		super(message, parameter);
		this.errorCode = errorCode;
	}

	public ScriptException(int errorCode, Exception ex)
	{
		super(ex);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return this.errorCode;
	}
}
