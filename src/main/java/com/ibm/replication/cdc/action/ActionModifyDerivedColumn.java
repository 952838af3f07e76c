/*
 * Changes an existing derived column on the selected table mapping. The constructor registers the
 * parameters. execute refuses a command that names only the column, then converts the length,
 * scale and nullable strings into wrapper objects that stay null when absent. It resolves a native
 * data type of the source datastore, either from the datatype parameter or from the column's
 * current type. Length, scale, date format and separator are checked against that type's
 * capabilities before everything is passed to the table mapping's modifyDerivedColumn.
 * isCommandSupported adds a further refusal for classic source datastores.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBDataType;
import com.datamirror.ea.api.publisher.DerivedColumn;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class contains the logic for the modify derived column command
 */
public class ActionModifyDerivedColumn extends AbstractTableMappingAction {

	public ActionModifyDerivedColumn(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_DERIVED_COLUMN_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 1;
		successCode = 1412;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// Name identifies the existing derived column and must not be empty.
		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_NAME);
		Parameter.rejectZeroLength(nameParameter);
		supportedParameters.put("name", nameParameter);

		Parameter descriptionParameter = new Parameter("description", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_DESCRIPTION);
		supportedParameters.put("description", descriptionParameter);

		Parameter dataTypeParameter = new Parameter("datatype", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_DATA_TYPE);
		supportedParameters.put("datatype", dataTypeParameter);
		// rejectZeroLength runs after the parameter is put in the map, but it works on the same
		// object, so the rule still applies.
		Parameter.rejectZeroLength(dataTypeParameter);

		Parameter lengthParameter = new Parameter("length", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_LENGTH);
		supportedParameters.put("length", lengthParameter);
		// The validator's range starts at 0, so negative lengths fall outside it; the upper limit
		// depends on the data type and is checked in execute.
		lengthParameter.setValidator(new IntegerRangeParameterValidator("length", 0, Integer.MAX_VALUE));

		// Scale has no validator here; execute checks it against the chosen type's minimum and
		// maximum scale.
		Parameter scaleParameter = new Parameter("scale", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_SCALE);
		supportedParameters.put("scale", scaleParameter);

		Parameter nullableParameter = new Parameter("nullable", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_NULLABLE);
		supportedParameters.put("nullable", nullableParameter);

		// The format is limited to this list, whereas the separator is checked by hand in execute.
		Parameter dateFormatParameter = new Parameter("dateTimeFormat", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATE_FORMAT);
		ArrayList<Object> formatValues = new ArrayList<Object>();
		formatValues.add("*NONE");
		formatValues.add("*MDY");
		formatValues.add("*DMY");
		formatValues.add("*YMD");
		formatValues.add("*JUL");
		formatValues.add("*ISO");
		formatValues.add("*USA");
		formatValues.add("*EUR");
		formatValues.add("*JIS");
		formatValues.add("*HMS");
		dateFormatParameter.setExpectedValues(formatValues);
		supportedParameters.put("dateTimeFormat", dateFormatParameter);

		Parameter dateSeparatorParameter = new Parameter("dateTimeSeparator", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATE_SEPARATOR);
		supportedParameters.put("dateTimeSeparator", dateSeparatorParameter);

		Parameter evaluateParameter = new Parameter("evaluate", ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_EVALUATION_FREQUENCY);
		ArrayList<Object> values = new ArrayList<Object>();
		values.add("after");
		values.add("both");
		evaluateParameter.setExpectedValues(values);
		supportedParameters.put("evaluate", evaluateParameter);

		Parameter expressionParameter = new Parameter("expression", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_EXPRESSION);
		Parameter.rejectZeroLength(expressionParameter);
		supportedParameters.put("expression", expressionParameter);

		addExample(Messages.ACTION_MODIFY_DERIVED_COLUMN_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;", "select subscription name SUB1;", "select table mapping sourceSchema USER1 sourceTable TABLE_1;",
				"modify derived column PART_NAME expression '%UPPER(%CONCAT(PARTNO, \"-\", PARTNAME))';", "show derived column name PART_NAME;", "disconnect server;", "exit;" });
	}

	/**
	 * This method is the heart of the command. This is the method that is
	 * called when the user has provided a single, complete command to execute.
	 * 
	 * @return a status code. When a command ends, it will set the return code
	 *         to the status code that is returned by this method. When a script
	 *         ends, it will set the return code to the status code of the last
	 *         command that was run.
	 */
	@Override
	protected int execute(TableMapping tableMapping) {
		Parser parser = getParser();
		Command command = getCommand();

		try {

			// A command with no parameters, or with only the name, has nothing to change: "modify
			// derived column name X;" counts 1 parameter and fails.
			int parameters = command.getParameterCount();

			if (parameters == 0 || (parameters == 1 && command.hasParameter("name"))) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			String name = getParameterValue("name");
			String description = getParameterValue("description");
			String datatype = getParameterValue("datatype");
			String lengthString = getParameterValue("length");
			String scaleString = getParameterValue("scale");
			String nullableString = getParameterValue("nullable");
			String evaluateFrequency = getParameterValue("evaluate");
			String expression = getParameterValue("expression");

			Integer length = null;
			if (lengthString != null) {
				length = new Integer(lengthString);
			}

			Integer scale = null;
			if (scaleString != null) {
				scale = new Integer(scaleString);
			}

			// Nullable stays null when absent and otherwise becomes the result of
			// Utilities.isTrue.
			Boolean nullable = null;
			if (nullableString != null) {
				nullable = new Boolean(Utilities.isTrue(nullableString));
			}

			Datastore sourceDatastore = subscription.getSourceDatastore();
			DBDataType dbDataType = null;

			// Without a datatype, the column's current type is reused, which requires the column
			// to exist; a missing column fails with a message that names the source table.
			if (datatype == null) {

				DerivedColumn derivedColumn = tableMapping.getDerivedColumn(name);
				if (derivedColumn == null) {
					String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, name, tableMapping.getSourceTableName());
					return command.returnFailure(-2004, err);
				}

				datatype = derivedColumn.getDataType();
				dbDataType = sourceDatastore.getNativeDataType(datatype.toUpperCase());

			} else {

				// The type name is upper-cased before the lookup. For an unknown type, the error
				// lists every native type that supports source derived columns, joined as "A, B,
				// C".
				dbDataType = sourceDatastore.getNativeDataType(datatype.toUpperCase());
				if (dbDataType == null) {
					ArrayList<DBDataType> types = sourceDatastore.getNativeDataTypes();
					StringBuffer sb = new StringBuffer();
					if (types != null) {
						for (DBDataType type : types) {
							if (type.getSupportsSourceDerived()) {
								if (sb.length() > 0) {
									sb.append(", ");
								}
								sb.append(type.getName());
							}
						}
					}
					String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_INVALID, datatype, sb.toString());
					return command.returnFailure(-2004, err);
				}
			}

			// This check covers both branches, so a column whose current type cannot be derived
			// also fails here.
			if (dbDataType.getSupportsSourceDerived() == false) {
				String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_NOT_SUPPORT_DERIVED, datatype);
				return command.returnFailure(-2004, err);
			}

			// For a fixed-length type, any positive length is refused and the length is forced to
			// 0; for example, length 10 fails, while an omitted length becomes 0.
			boolean fixedLength = dbDataType.isVariableLength() == false;

			if (fixedLength) {
				if (length != null && length.intValue() > 0) {
					String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_PARAMETER_NOT_APPLY, "length", datatype);
					return command.returnFailure(-2004, err);
				}
				length = 0;
			} else {
				// For a variable-length type, only lengths above the type's maximum fail here; an
				// omitted length stays null.
				int maxLen = dbDataType.getMaximumLength();
				if (length != null && length.intValue() > maxLen) {
					String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_LENGTH_OUT_RANGE, datatype, Integer.toString(maxLen));
					return command.returnFailure(-2004, err);
				}
			}

			boolean fixScale = dbDataType.isVariableScale() == false;

			// Scale follows the same pattern as length. For a variable scale with a minimum of 0
			// and a maximum of 31, a scale of 40 fails, while an omitted scale stays null.
			if (fixScale) {
				if (scale != null && scale.intValue() > 0) {
					String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_PARAMETER_NOT_APPLY, "scale", datatype);
					return command.returnFailure(-2004, err);
				}
				scale = 0;
			} else {
				int minScale = dbDataType.getMinimumScale();
				int maxScale = dbDataType.getMaximumScale();
				if (scale != null && (scale.intValue() < minScale || scale.intValue() > maxScale)) {
					String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_SCALE_OUT_RANGE, datatype, Integer.toString(minScale), Integer.toString(maxScale));
					return command.returnFailure(-2004, err);
				}
			}

			// Date format and separator are refused outright when the type does not support
			// multiple formats or separators, before their values are looked at.
			if (command.hasParameter("dateTimeFormat") && dbDataType.getMultipleDateTimeFormats() == false) {
				String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATE_FORMAT_NOT_SUPPORTED, sourceDatastore.getName(), datatype);
				return command.returnFailure(-2004, err);
			}
			if (command.hasParameter("dateTimeSeparator") && dbDataType.getMultipleDateTimeSeparators() == false) {
				String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_ERROR_DATE_SEPARATOR_NOT_SUPPORTED, sourceDatastore.getName(), datatype);
				return command.returnFailure(-2004, err);
			}

			String dateTimeFormat = null;
			if (command.hasParameter("dateTimeFormat")) {
				dateTimeFormat = getParameterValue("dateTimeFormat");
			}

			String dateTimeSeparator = null;
			if (command.hasParameter("dateTimeSeparator")) {
				dateTimeSeparator = getParameterValue("dateTimeSeparator");
				// Only six single-character separators are accepted: space, slash, hyphen, period,
				// comma and colon; "|" fails with -2004.
				if (!dateTimeSeparator.equals(" ") && !dateTimeSeparator.equals("/") && !dateTimeSeparator.equals("-") && !dateTimeSeparator.equals(".") && !dateTimeSeparator.equals(",")
						&& !dateTimeSeparator.equals(":")) {
					String err = MessageFormat.format(Messages.ACTION_ADD_DERIVED_COLUMN_NOT_A_VALID_SEPARATOR, dateTimeSeparator);
					return command.returnFailure(-2004, err);
				}

			}

			// The type's own native name is passed rather than the text the user typed, so the
			// stored type name matches the datastore's spelling.
			tableMapping.modifyDerivedColumn(parser, name, description, dbDataType.getName(), length, scale, nullable, evaluateFrequency, expression, dateTimeFormat, dateTimeSeparator);

		} catch (ScriptException e) {
			// Script errors keep their own error code instead of being mapped to a fixed one.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}

		return command.returnSuccess(1412, Messages.ACTION_MODIFY_DERIVED_COLUMN_SUCCESS);
	}

	@Override
	protected int isCommandSupported() {
		// The base class checks run first; the classic-datastore refusal is added only when they
		// pass, and its failure code then becomes the status returned.
		int status = super.isCommandSupported();
		if (status == 0) {
			Command command = getCommand();
			Datastore sourceDatastore = subscription.getSourceDatastore();
			if (sourceDatastore != null && sourceDatastore.isClassic()) {
				status = command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
			}
		}
		return status;
	}
}
