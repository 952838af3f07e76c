/*
 * Checks the wait parameter, accepting whole numbers from -1 up. hasHelp returns false, so
 * Parameter.toString shows no help line for it.
 */
package com.ibm.replication.cdc.util;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.resources.Messages;

public class WaitParameterValidator implements ParameterValidator
{
	
	
	public WaitParameterValidator()
	{
	}

	/**
	 * Returns null for a valid value, otherwise a message naming "wait". An Integer is used as it
	 * is, and any other value is parsed from its text.
	 */
	public String validateInput(Object value)
	{
		int intValue;
		String stringValue;
		String error = null;
		
		if ((value instanceof Integer) == true)
		{
			intValue = ((Integer) value).intValue();
		}
		else
		{
			// non-integer input
			if ((value instanceof String) == true)
			{
				stringValue = (String) value;
			}
			else
			{
				stringValue = value.toString();
			}			

			// Empty text is reported as not a number before any parse is tried.
			if( stringValue == null || stringValue.length() == 0 )
			{
				return MessageFormat.format(Messages.VALUE_NOT_A_NUMBER, new Object[]{"wait"});
			}
			else
			{
				// must be a number
				try
				{
					// A parse failure, such as "abc" or a number outside the int range, returns
					// the not-a-number message together with the text that was given.
					intValue = Integer.parseInt(stringValue);
				}
				catch( Exception e )
				{
					if( stringValue != null && stringValue.length() == 0 )
					{
						stringValue = MessageFormat.format(Messages.VALUE_QUOTE, new Object[]{stringValue});
					}
					error = MessageFormat.format(Messages.VALUE_INTEGER_NOT_A_NUMBER, new Object[]{"wait",stringValue});
					return error;
				}
			}
		}

		// -1 is the lowest accepted value, so "-1" passes and "-2" is rejected.
		if( intValue < -1 || intValue > java.lang.Integer.MAX_VALUE )
		{
			error = MessageFormat.format(Messages.WAIT_PARAMETER_INVALID, new Object[]{"wait"});
		}

		return error;
	}
	
	public boolean hasHelp()
	{
		return false;		
	}
}
