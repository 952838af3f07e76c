/*
 * Checked exception that carries a parameter validation error message.
 */
package com.ibm.replication.cdc.util;

public class ParameterValidationException extends Exception
{
	public ParameterValidationException(String err)
	{
		super(err);
	}
}
