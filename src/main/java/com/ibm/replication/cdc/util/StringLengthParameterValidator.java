/*
 * Rejects values whose text is longer than a maximum and supplies a help line stating that
 * maximum.
 */
package com.ibm.replication.cdc.util;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.resources.Messages;

public class StringLengthParameterValidator implements ParameterValidator
{
	private String parameterName;
	private int maxLen;

	public StringLengthParameterValidator(String parameterName, int maxLen)
	{
		super();
		this.parameterName = parameterName;
		this.maxLen = maxLen;
	}

	/**
	 * Returns null when the value passes; a null value passes. Non-strings are measured by their
	 * toString. A length equal to maxLen is allowed, so with maxLen 8 the nine-character
	 * "abcdefghi" gives an error naming the parameter.
	 */
	public String validateInput(Object value)
	{
		String error = null;
		String stringValue = null;

		if (value != null)
		{
			if ((value instanceof String) == true)
			{
				stringValue = (String) value;
			}
			else
			{
				stringValue = value.toString();
			}
		}

		if( stringValue != null && stringValue.length() > maxLen )
		{
			error = MessageFormat.format(Messages.VALUE_STRING_EXCEED_MAX_LENGTH, new Object[]{parameterName, maxLen});
		}

		return error;
	}

	public String toString()
	{
		// maxLen is passed as a string, so MessageFormat prints its digits as they are and does
		// not apply number formatting.
		return MessageFormat.format(Messages.STRING_LENGTH_PARAMETER_VALIDATOR_MAX_LENGTH, new Object[]{Integer.toString(maxLen)});
	}

	public boolean hasHelp()
	{
		return true;
	}

}
