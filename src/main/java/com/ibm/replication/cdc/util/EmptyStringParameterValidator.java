package com.ibm.replication.cdc.util;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.resources.Messages;

/**
 * Parameter validator that rejects null or blank (whitespace only) values,
 * so that such values never reach further validation code.
 */
public class EmptyStringParameterValidator implements ParameterValidator {

	/** The parameter name. */
	private String parameterName;
	
	/**
	 * This parameter validator simply throws an error message back when the input is empty string or null.
	 *  
	 * @param _parmName - The name of the parameter that you use commonly in your code.
	 */
	public EmptyStringParameterValidator(String _parmName) {
		parameterName = _parmName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.util.ParameterValidator#validateInput(java.lang.Object)
	 */
	public String validateInput(Object valueObj) {
		String value = null;
		if (valueObj != null) {
			if ( valueObj instanceof String ) {
				value = (String)valueObj;
			} else {
				value = valueObj.toString();
			}
		}

		if (value == null || value.trim().length()==0) {
			return (MessageFormat.format(Messages.VALUE_EMPTY_STRING, new Object[] {parameterName}));
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.util.ParameterValidator#hasHelp()
	 */
	public boolean hasHelp() {
		return false;
	}
}
