package com.ibm.replication.cdc.util;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.resources.Messages;

/**
 * Sample implementation for returning error messages. Ensures that the value
 * returned for the range with a min and max are valid.
 */
public class IntegerRangeParameterValidator implements ParameterValidator {
	/** The parameter name. */
	private String parameterName;

	/**  default values for min and max. */
	private int min = Integer.MIN_VALUE;

	/** The max. */
	private int max = Integer.MAX_VALUE;

	/** The extra. */
	private int[] extra = null;

	/**
	 * Instantiates a new integer range parameter validator.
	 * 
	 * @param the_name
	 *            the the_name
	 * @param the_min
	 *            the the_min
	 * @param the_max
	 *            the the_max
	 */
	public IntegerRangeParameterValidator(String the_name, int the_min, int the_max) {
		parameterName = the_name;
		min = the_min;
		max = the_max;
	}

	/**
	 * Instantiates a new integer range parameter validator.
	 * 
	 * @param the_name
	 *            the the_name
	 * @param the_min
	 *            the the_min
	 * @param the_max
	 *            the the_max
	 * @param the_extra_vals
	 *            the the_extra_vals
	 */
	public IntegerRangeParameterValidator(String the_name, int the_min, int the_max, int[] the_extra_vals) {
		this(the_name, the_min, the_max);
		extra = the_extra_vals;
	}

	/**
	 * Checks for help.
	 * 
	 * @return true, if successful
	 */
	public boolean hasHelp() {
		return true;
	}

	/**
	 * Validate input.
	 * 
	 * @param valueObj
	 *            the value obj
	 * 
	 * @return the string
	 */
	public String validateInput(Object valueObj) {
		String value = null;
		int valueInt = 0;
		if (valueObj instanceof Integer) {
			valueInt = ((Integer) valueObj).intValue();
		} else {
			if (valueObj instanceof String) {
				value = (String) valueObj;
			} else if (valueObj != null) {
				value = valueObj.toString();
			}

			if (value == null || value.length() == 0) {
				return (MessageFormat.format(Messages.VALUE_NOT_A_NUMBER, new Object[] { parameterName }));
			}

			try {
				valueInt = Integer.parseInt(value);
			} catch (Exception e) {
				if (value!=null && value.length()==0) {
					value = MessageFormat.format(Messages.VALUE_QUOTE, new Object[] {value});
				}
				return (MessageFormat.format(Messages.VALUE_INTEGER_NOT_A_NUMBER_WITH_RANGE, new Object[] { parameterName, value, Integer.toString(min), Integer.toString(max) }));
			}
		}


		if (valueInt < min || valueInt > max) {
			if (extra != null) {
				for (int i = 0; i < extra.length; i++) {
					if (valueInt == extra[i])
						return null;
				}
			}
			if (max == Integer.MAX_VALUE) {
				return (MessageFormat.format(Messages.VALUE_INTEGER_LESS_THAN_MINIMUM, new Object[] { parameterName, Integer.toString(min) }));
			} else {
				return (MessageFormat.format(Messages.VALUE_INTEGER_RANGE_INVALID, new Object[] { parameterName, Integer.toString(min), Integer.toString(max) }));
			}
		}

		return null;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	public String toString() {
		StringBuffer range = new StringBuffer();
		if (extra != null && extra.length == 1) {
			range.append(MessageFormat.format(Messages.INTEGER_RANGE_PARAMETER_VALIDATOR_RANGE_EXTRA, new Object[] { Integer.toString(min), Integer.toString(max), Integer.toString(extra[0]) }));
		} else {
			range.append(MessageFormat.format(Messages.INTEGER_RANGE_PARAMETER_VALIDATOR_RANGE, new Object[] { Integer.toString(min), Integer.toString(max) }));
		}
		return range.toString();
	}
}
