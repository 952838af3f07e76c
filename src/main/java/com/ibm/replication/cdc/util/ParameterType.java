package com.ibm.replication.cdc.util;

/**
 * The kinds of value a command parameter takes; Parameter converts and checks its value by kind.
 */
public enum ParameterType
{
	STRING,
	INTEGER,
	BOOLEAN,
	SHORT;

	/**
	 * Whether the text can be read as a value of this kind: a boolean is true/yes or false/no, an
	 * integer or short is what Integer.parseInt or Short.parseShort reads, a string is anything.
	 */
	public boolean isValidType(String value)
	{
		try
		{
			switch (this)
			{
			case INTEGER:
				Integer.parseInt(value);
				return true;
			case SHORT:
				Short.parseShort(value);
				return true;
			case BOOLEAN:
				return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")
						|| value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no");
			default:
				return true;
			}
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
