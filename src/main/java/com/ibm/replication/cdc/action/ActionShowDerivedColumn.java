/*
 * Shows the properties of one derived column in the selected table mapping, looked up by the name
 * parameter. execute reads the column, normalizes coded values through the two private helpers,
 * and stores the result as key/value pairs on the command. Date/time format and separator appear
 * only when the source datastore's native type for the column allows several of them.
 * isCommandSupported runs the inherited checks first and then refuses classic source datastores.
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
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

public class ActionShowDerivedColumn extends AbstractTableMappingAction {

	public ActionShowDerivedColumn(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_DERIVED_COLUMN_DESCRIPTION);

		roleRequired = 1;
		connectionRequired = 1;

		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();
		Parameter parameter;

		parameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_SHOW_DERIVED_COLUMN_PARAMETER_NAME);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("name", parameter);

		String[] sample1 = {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable TABLE_1;",
				"add derived column PART_NAME datatype VARCHAR length 100 expression \"%UPPER(PARTNAME)\";",
				"show derived column name PART_NAME;",
				"disconnect server;",
				"exit;"
		};

		addExample(Messages.ACTION_SHOW_DERIVED_COLUMN_SAMPLE_1, sample1);
	}

	@Override
	protected int execute(TableMapping tableMapping) {
		Command command = getCommand();

		try {
			String columnName = getParameterValue("name");

			// A missing column is reported with both its name and the mapping's source table name.
			DerivedColumn derivedColumn = tableMapping.getDerivedColumn(columnName);
			if (derivedColumn == null) {
				String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE, new Object [] {columnName, tableMapping.getSourceTableName()});
				return command.returnFailure(-2502, err);
			}

			String evaluationFrequency = derivedColumn.getEvalFrequency();
			// Only *AFT and *BTH are rewritten as words; any other code is shown exactly as
			// stored.
			if (evaluationFrequency.equals("*AFT")) {
				evaluationFrequency = "after";
			}
			else if (evaluationFrequency.equals("*BTH")) {
				evaluationFrequency = "both";
			}

			ResultStringKeyValues result = new ResultStringKeyValues();

			result.put(Messages.DERIVED_COLUMN_PROPERTY_NAME, derivedColumn.getName());
			result.put(Messages.DERIVED_COLUMN_PROPERTY_DESCRIPTION, derivedColumn.getDescription());
			result.put(Messages.DERIVED_COLUMN_PROPERTY_DATA_TYPE, derivedColumn.getDataType());

			int precision = derivedColumn.getPrecision();
			// A positive precision takes the place of the length, e.g. precision 10 shows length
			// 10 whatever getLength returns; zero or less falls back to getLength.
			if (precision > 0) {
				result.put(Messages.DERIVED_COLUMN_PROPERTY_LENGTH, Integer.toString(precision));
			}
			else {
				result.put(Messages.DERIVED_COLUMN_PROPERTY_LENGTH, Integer.toString(derivedColumn.getLength()));
			}
			result.put(Messages.DERIVED_COLUMN_PROPERTY_SCALE, Integer.toString(derivedColumn.getScale()));
			result.put(Messages.DERIVED_COLUMN_PROPERTY_NULLABLE, Boolean.toString(derivedColumn.isNullable()));

			Datastore sourceDatastore = subscription.getSourceDatastore();

			// The data type is upper-cased before the lookup. If the source datastore has no
			// matching native type, both date/time entries are left out.
			DBDataType dbDataType = sourceDatastore.getNativeDataType(derivedColumn.getDataType().toUpperCase());
			if (dbDataType != null) {
				if (dbDataType.getMultipleDateTimeFormats()) {
					String dateTimeFormat = getDateTimeFormatText(derivedColumn.getDateTimeFormat());
					result.put(Messages.DERIVED_COLUMN_PROPERTY_DATE_TIME_FORMAT, dateTimeFormat);
				}
				if (dbDataType.getMultipleDateTimeSeparators()) {
					String dateTimeSeparator = getDateTimeSeparatorText(derivedColumn.getDTSeparator());
					result.put(Messages.DERIVED_COLUMN_PROPERTY_DATE_TIME_SEPARATOR, dateTimeSeparator);
				}
			}
			result.put(Messages.DERIVED_COLUMN_PROPERTY_EVALUATION_FREQUENCY, evaluationFrequency);
			result.put(Messages.DERIVED_COLUMN_PROPERTY_EXPRESSION, derivedColumn.getExpression());

			command.setResult(result);

		}
		catch (ScriptException se) {
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException ae) {
			return command.returnFailure(-2001, ae.getMessage());
		}
		catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}

		return command.returnSuccess(1001, null);
	}

	private String getDateTimeFormatText(String value) {
		// Returns the value itself when it is one of the nine codes listed below; null or any
		// other string yields *NONE, e.g. *XYZ becomes *NONE.
		String result = "*NONE";

		if (value != null) {
			if (value.equals("*DMY")) {
				result = "*DMY";
			}
			else if (value.equals("*EUR")) {
				result = "*EUR";
			}
			else if (value.equals("*ISO")) {
				result = "*ISO";
			}
			else if (value.equals("*JIS")) {
				result = "*JIS";
			}
			else if (value.equals("*JUL")) {
				result = "*JUL";
			}
			else if (value.equals("*MDY")) {
				result = "*MDY";
			}
			else if (value.equals("*USA")) {
				result = "*USA";
			}
			else if (value.equals("*YMD")) {
				result = "*YMD";
			}
			else if (value.equals("*HMS")) {
				result = "*HMS";
			}
		}

		return result;
	}

	private String getDateTimeSeparatorText(char ch) {
		// The default is a blank wrapped in double quotes, three characters long. It is used for
		// every character other than the five punctuation cases, a plain space included.
		String result = "\" \"";

		switch (ch) {
		case ':' :
		case ',' :
		case '-' :
		case '.' :
		case '/' :
			// No break is needed because this is the last statement in the switch.
			result = Character.valueOf(ch).toString();
		}

		return result;
	}

	@Override
	protected int isCommandSupported() {
		// The classic check runs only when the inherited checks return 0, and a null source
		// datastore is let through.
		int status = super.isCommandSupported();

		if (status == 0) {
			Command command = getCommand();

			Datastore sourceDatastore = subscription.getSourceDatastore();
			if (sourceDatastore != null) {
				if (sourceDatastore.isClassic()) {
					return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
				}
			}
		}

		return status;
	}

}
