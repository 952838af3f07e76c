package com.ibm.replication.cdc.util;

public interface ParameterValidator
{
	/**
	 * Returns an error message for an invalid value, or null if it is valid.
	 */
	public String validateInput(Object value);
	/**
	 * Return false if toString implementation has no help to provide. 
	 * @return
	 */
	public boolean hasHelp();
}
