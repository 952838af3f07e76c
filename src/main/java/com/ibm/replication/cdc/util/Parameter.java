/*
 * Describes one command-line parameter: its name, type, default, whether it is required, a
 * description, an optional list of accepted values and a list of validators. isValueValid checks a
 * value only against the accepted values, while the validators are kept for callers to run and are
 * used here only for their help text. toString builds the console help entry, with a padded name
 * column, a word-wrapped description, then blocks for accepted values or validator help, the
 * default and an internal marker. The help output depends on the default locale, which picks the
 * wrapping method.
 */
package com.ibm.replication.cdc.util;

import com.ibm.icu.text.BreakIterator;
import com.ibm.replication.cdc.resources.Messages;

import java.util.ArrayList;
import java.util.Locale;

public class Parameter
{
	private String name;
	private ParameterType type;
	private Object defaultValue;
	private boolean required = false;
	private String description;
	/**
	 * Null means any non-null value is accepted by isValueValid; items are compared through their
	 * toString form.
	 */
	private ArrayList<Object> expectedValues;
	private boolean matchCase = false;
	private boolean multipleValues = false;
	private boolean hidden = false;
	/**
	 * Replaced by an empty list in the constructor, so it is never null after construction.
	 */
	private ArrayList<ParameterValidator> validators = null;
	/**
	 * May be null through the five-argument constructor; isFeatureDependent treats null and blank
	 * the same.
	 */
	private String featureDependency = "";

	public Parameter(
			String name, 
			ParameterType type, 
			Object defaultValue, 
			boolean required, 
			String description)
	{
		this(name, type, defaultValue, required, description, null);
	}

	public Parameter(
			String name, 
			ParameterType type, 			
			Object defaultValue, 
			boolean required, 
			String description, 
			String featureDependency)
	{
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.required = required;
		this.description = description;
		this.validators = new ArrayList<ParameterValidator>();
		this.featureDependency = featureDependency;
	}

	public boolean isHidden()
	{
		return this.hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden=hidden;
	}

	public boolean isMultipleValues()
	{
		return multipleValues;
	}

	public void setMultipleValues(boolean multi)
	{
		this.multipleValues=multi;
	}

	/**
	 * Returns the live list, so changes by the caller affect this parameter.
	 */
	public ArrayList<ParameterValidator> getValidator()
	{
		return validators;
	}
	
	/**
	 * Set a value validator. Multiple validators can be added.
	 * @param validator
	 */
	public void setValidator(ParameterValidator validator)
	{
		// contains relies on the validator's equals, so adding an equal validator twice keeps only
		// one.
		if (validators.contains(validator)==false)
		{
			validators.add(validator);
		}
	}

	public String getName()
	{
		return name;
	}

	public ParameterType getType()
	{
		return type;
	}

	public boolean isRequired()
	{
		return required;
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	/**
	 * Casts the default to the wrapper class matching the type and returns its text, or null when
	 * there is no default.
	 */
	public String getDefaultStringValue()
	{
		String result = "";

		switch (type)
		{
		case STRING:
			result = (String) defaultValue;
			break;

		case INTEGER:
			if( defaultValue == null )
			{
				result = null;
			}
			else
			{
				result = ((Integer) defaultValue).toString();
			}
			break;

		case BOOLEAN:
			if( defaultValue == null )
			{
				result = null;
			}
			else
			{
				result = ((Boolean) defaultValue).toString();
			}
			break;

		case SHORT:
			if( defaultValue == null )
			{
				result = null;
			}
			else
			{
				result = ((Short) defaultValue).toString();
			}
			break;
		}

		return result;
	}

	public void setExpectedValues(ArrayList<Object> values)
	{
		this.expectedValues = values;
	}

	public void setMatchCase(boolean match)
	{
		this.matchCase = match;
	}

	/**
	 * A null value is always invalid; otherwise the value's toString is compared with each
	 * expected value's toString, exactly when matchCase is set and ignoring case otherwise. For
	 * example "Yes" matches an expected "yes" only while matchCase is false.
	 */
	public boolean isValueValid(Object value)
	{
		boolean valid = false;
		String checkValue;
		String expectedValue;
		int cnt;

		if (value != null)
		{
			if (this.expectedValues != null)
			{
				checkValue = value.toString();
				cnt = this.expectedValues.size();
				for (int i = 0; i < cnt; i++)
				{
					expectedValue = this.expectedValues.get(i).toString();
					if (matchCase && checkValue.equals(expectedValue))
					{
						valid = true;
						break;
					}
					else if ((matchCase == false)
							&& checkValue.equalsIgnoreCase(expectedValue))
					{
						valid = true;
						break;
					}
				}
			}
			else
			{
				// no expected values
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * Returns the formatted parameter for console help printing.
	 */
	public String toString()
	{
		StringBuffer sb;
		int cnt;
		boolean hasExpectedValues;
		boolean needsHeader;
		int optionWidth = 28;
		// Space left for the description after the name column and the two leading spaces.
		int parameterWidth = Utilities.TERMINAL_CHARACTERS-optionWidth-2; // 2 for leading spaces
		// 29 spaces, the 28-character name column plus the one separator space, so wrapped lines
		// line up under the first description line.
		String indent="                             ";
		String valueIndent="    ";
		Locale locale = Locale.getDefault();
		
		if (locale.equals(Locale.JAPANESE) || locale.equals(Locale.CHINESE) || locale.equals(Locale.TRADITIONAL_CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE))
		{
			indent="                             ";
		}
		else if (locale.equals(Locale.KOREAN))
		{
			// same indentation as the default
		}

		sb = new StringBuffer();
		// An optional multi-valued parameter named "wait" renders as "  [wait(*)]", 11 characters,
		// which is then padded to 28.
		sb.append("  ");
		if (this.required == false)
		{
			sb.append("[");
		}
		sb.append(this.name);
		if (multipleValues)
		{
			sb.append("(*)");
		}		
		if (this.required == false)
		{
			sb.append("]");
		}
		// format the output
		if (sb.length() > optionWidth)
		{
			// add a new line
			sb.append("\n");
			// A name longer than the column goes on its own line and the description starts on the
			// next one.
			for (int i = 0; i < optionWidth; i++)
			{
				sb.append(" ");
			}
		}
		else
		{
			for (int i = sb.length(); i < optionWidth; i++)
			{
				sb.append(" ");
			}
		}
		// add the description
		sb.append(" ");
		if (this.description != null)
		{
			// Width is measured with Utilities.stringLength rather than String.length.
			if (Utilities.stringLength(this.description) < parameterWidth)
			{
				// text fits on line
				sb.append(this.description);
			}
			else
			{
				boolean first = true;
				StringBuffer line = new StringBuffer();
				int start, end;
				// Line-break rules from ICU find break points in text that has no spaces between
				// words.
				if (useBreakIterator())
				{
					// use break iterator for Asian language where there are no space character between words
					BreakIterator bi = BreakIterator.getLineInstance();
					bi.setText(this.description);
					start = bi.first();
					end = bi.next();
					while (true)
					{
						if (end != BreakIterator.DONE)
						{
							// A segment that would push the line past the width first flushes the
							// current line; the first line gets no indent because the name column
							// already precedes it.
							if (Utilities.stringLength(line.toString()) + Utilities.stringLength(this.description.substring(start,end)) > parameterWidth)
							{
								// reached end of line
								if (first == false)
								{
									sb.append(indent);
								}
								else
								{
									first = false;
								}
								sb.append(line);
								line = new StringBuffer();
								sb.append("\n");
							}
	
							// The segment goes into the new, empty line, so a segment wider than
							// the width still takes a line of its own.
							line.append(this.description.substring(start,end));
							start = end;
							end = bi.next();
						}
						else
						{
							break;
						}
					}
				}
				else
				{
					// text length exceeds the length of a line, need to format it 
					StringBuffer wordBuffer = new StringBuffer();
					char ch;
					cnt = this.description.length();
					for (int i = 0; i < cnt; i++)
					{
						ch = this.description.charAt(i);
						// Words are gathered in wordBuffer and only placed when a space ends them.
						if (ch == ' ')
						{
							// end of word
							if ((Utilities.stringLength(line.toString()) + Utilities.stringLength(wordBuffer.toString())) > parameterWidth)
							{
								// reached end of line
								if (first == false)
								{
									sb.append(indent);
								}
								else
								{
									first = false;
								}
								sb.append(line);
								// The word that did not fit keeps its space and stays in
								// wordBuffer, so it starts the next line together with the word
								// after it. With a width of 10, line "aaaa bbb " (9) plus "ccc"
								// (3) gives 12, so the line is emitted and "ccc " carries over.
								wordBuffer.append(ch);
								line = new StringBuffer();
								sb.append("\n");
							}
							else
							{
								// add word to the line
								wordBuffer.append(ch);
								line.append(wordBuffer);
								wordBuffer = new StringBuffer();
							}
						}
						else
						{
							// add character to word
							wordBuffer.append(ch);
						}
						// The final word has no trailing space, so it is added here once the last
						// character has been read.
						if (i == cnt - 1)
						{
							// last word
							if (wordBuffer.length() > 0)
							{
								line.append(wordBuffer);
							}
						}
					}
				}
				// add last line
				if (line.length() > 0)
				{
					// Whatever remains in line after the loop is emitted, indented unless it is
					// the only line.
					if (first == false)
					{
						sb.append(indent);
					}
					else
					{
						first = false;
					}
					sb.append(line);
				}
			}
		}

		// add the list of expected values
		hasExpectedValues = (this.expectedValues != null && this.expectedValues
				.size() > 0);
		// A boolean parameter always lists true/yes and false/no, even without expected values,
		// which also keeps validator help from being shown.
		if (this.type == ParameterType.BOOLEAN)
		{
			// manually add the supported boolean value
			hasExpectedValues = true;
		}
		if (hasExpectedValues)
		{
			sb.append("\n");
			sb.append(indent);
			sb
					.append(Messages.PARAMETER_TOSTRING_EXPECTED_VALUE);
			sb.append("\n");
			if (this.type == ParameterType.BOOLEAN)
			{
				sb.append(indent);
				sb.append(valueIndent);
				sb.append("true/yes");
				sb.append("\n");
				sb.append(indent);
				sb.append(valueIndent);
				sb.append("false/no");
			}
			else
			{
				// One value per line, with the newline placed before each value except the first.
				cnt = this.expectedValues.size();
				for (int i = 0; i < cnt; i++)
				{
					if (i > 0)
					{
						sb.append("\n");
					}
					sb.append(indent);
					sb.append(valueIndent);
					sb.append(this.expectedValues.get(i).toString());
				}
			}
		}
		else 
		{
			// check if validators have help text (hasHelp returns true)
			if (this.validators!=null)
			{
				// The header is printed only once, and only if at least one validator reports
				// help.
				needsHeader = true;
				for (ParameterValidator validator: this.validators)
				{
					if (validator.hasHelp())
					{
						if (needsHeader)
						{
							sb.append("\n");
							sb.append(indent);
							// Integer parameters get a range header, since their validator help
							// describes bounds.
							if (this.type == ParameterType.INTEGER)
							{
								sb
										.append(Messages.PARAMETER_TOSTRING_EXPECTED_RANGE);
							}
							else
							{
								sb
										.append(Messages.PARAMETER_TOSTRING_EXPECTED_VALUE);							
							}
							sb.append("\n");
							needsHeader = false;
						}
						sb.append(indent);
						sb.append(valueIndent);
						sb.append(validator.toString());						
					}
				}
			}
		}

		// add the default value
		if (defaultValue != null)
		{
			sb.append("\n");
			sb.append(indent);
			sb
					.append(Messages.PARAMETER_TOSTRING_DEFAULT_VALUE);
			sb.append("\n");
			// An empty default prints as a pair of quotes so that it stays visible.
			if (this.defaultValue.toString().length() == 0)
			{
				sb.append(indent);
				sb.append(valueIndent);
				sb.append("\"\"");
			}
			else
			{
				sb.append(indent);
				sb.append(valueIndent);
				sb.append(this.defaultValue.toString());
			}
		}
		// Hidden parameters are still listed, with an internal note added at the end.
		if (hidden)
		{
			// add internal description
			sb.append("\n");
			sb.append(indent);
			sb
					.append(Messages.PARAMETER_INTERNAL);
		}

		return sb.toString();
	}

	/**
	 * Return all the expected values as a delimited string for reporting.
	 * @return "" if no expected values are set, otherwise the values joined by the expected value delimiter
	 */
	public String getExpectedValuesString()
	{
		StringBuffer sb;
		String expVals="";
		int cnt;
		
		if (this.expectedValues!=null)
		{
			sb = new StringBuffer();
			cnt = expectedValues.size();
			// The delimiter goes between values only, so one value gives just that value and an
			// empty list gives an empty result.
			for (int i=0;i<cnt;i++)
			{
				sb.append(this.expectedValues.get(i).toString());
				if (i!=(cnt-1))
				{
					sb.append(com.ibm.replication.cdc.resources.Messages.PARAMETER_TOSTRING_EXPECTED_VALUE_DELIMITOR);
				}
			}
			expVals = sb.toString();
		}
		return expVals;
	}
	
	/**
	 * Adds the validator through setValidator, so the duplicate check there applies.
	 */
	public static void rejectZeroLength( Parameter parameter )
	{
		parameter.setValidator( new EmptyStringParameterValidator( parameter.getName() ) );
	}

	public ArrayList getExpectedValues()
	{
		return expectedValues;
	}

	/**
	 * Return true if current default locale is Japanese, Chinese or Korean.
	 * @return
	 * 		false for other languages
	 */
	private boolean useBreakIterator()
	{
		Locale locale = Locale.getDefault();
		
		// Locale.equals compares the whole locale, so only these exact constants turn on
		// break-iterator wrapping; for example ja_JP is not equal to Locale.JAPANESE.
		if (locale.equals(Locale.JAPANESE) || locale.equals(Locale.CHINESE) || locale.equals(Locale.TRADITIONAL_CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.KOREAN))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isFeatureDependent()
	{
		// A dependency made only of whitespace counts as no dependency.
		return (this.featureDependency!=null && this.featureDependency.trim().length()>0) ;
	}

	public String getFeatureDependency()
	{
		return this.featureDependency;
	}
}
