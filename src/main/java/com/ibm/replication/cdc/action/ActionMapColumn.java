/*
 * Validates and applies one column mapping on the table mapping in context. The constructor
 * registers four parameters: targetColumn and value, a type with seven allowed values that
 * defaults to sourceColumn, and an optional summarizationType limited to two values. execute reads
 * them and checks each combination in turn: journal values, initialValue keywords,
 * summarization-only types and summarizationType usage. Only when all checks pass does it call
 * TableMapping.mapColumn, so a refused command leaves the mapping untouched. Validation failures
 * return -2004 and API errors return -2001. isCommandSupported refuses certain subscription and
 * target datastore kinds around the base class check.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Maps a column
 */
public class ActionMapColumn extends AbstractTableMappingAction
{
	/**
	 * Constructor
	 * 
	 * @param parser
	 *            The command line parser
	 * @param command
	 *            The command
	 */
	public ActionMapColumn(Parser parser, Command command)
	{
		// The action needs an inactive subscription and an edit lock, both enforced through
		// inherited flags.
		super(parser, command, Messages.ACTION_MAP_COLUMN_DESCRIPTION);
		super.requireInactive = true;
		super.requireEditLock = true;
		super.connectionRequired = 2;
		successCode = 1409;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		// rejectZeroLength makes an empty target column name invalid.
		Parameter targetColumnParameter = new Parameter("targetColumn",
				ParameterType.STRING, null, true,
				Messages.ACTION_MAP_COLUMN_PARAMETER_TARGET_COLUMN);
		Parameter.rejectZeroLength(targetColumnParameter);
		supportedParameters.put("targetColumn", targetColumnParameter);

		// Because the default is sourceColumn, "map column targetColumn X value Y" maps source
		// column Y, as in the first example.
		Parameter mappingTypeParameter = new Parameter("type",
				ParameterType.STRING, "sourceColumn",
				false, Messages.ACTION_MAP_COLUMN_PARAMETER_MAPPING_TYPE);
		// accumulation and deduction appear here but execute accepts them only on summarization
		// table mappings.
		ArrayList<Object> values = new ArrayList<Object>();
		values.add("sourceColumn");
		values.add("constant");
		values.add("expression");
		values.add("journal");
		values.add("initialValue");
		values.add("accumulation");
		values.add("deduction");
		mappingTypeParameter.setExpectedValues(values);
		supportedParameters.put("type", mappingTypeParameter);

		// The meaning of value depends on type: a source column name, constant, expression,
		// journal control field or initial value keyword.
		Parameter valueParameter = new Parameter("value",
				ParameterType.STRING, null, true,
				Messages.ACTION_MAP_COLUMN_PARAMETER_VALUE);
		supportedParameters.put("value", valueParameter);

		// No default, so the value is null when omitted; execute requires it for accumulation and
		// deduction and refuses it for every other type.
		Parameter summarizationParameter = new Parameter("summarizationType",
				ParameterType.STRING, null, false,
				Messages.ACTION_MAP_COLUMN_PARAMETER_SUMMARIZATION_VALUE_TYPE);
		ArrayList<Object> sumValues = new ArrayList<Object>();
		sumValues.add("sourceColumn");
		sumValues.add("expression");
		summarizationParameter.setExpectedValues(sumValues);
		supportedParameters.put("summarizationType", summarizationParameter);

		addExample(Messages.ACTION_MAP_COLUMN_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable CUSTOMER;",
				"map column targetColumn CUSTOMER_NO value CUSTNO;",
				"map column targetColumn CUSTOMER_NAME value NAME;",
				"map column targetColumn PHONE type expression value '%CONCAT(AREA_CODE, \"-\", PHONE_NUMBER)';", 
				"list column mappings;",
				"disconnect server;",
				"exit;" });

		// For the journal type the value must equal one of Constants.JOURNAL_CONTROL_FIELDS
		// exactly.
		addExample(Messages.ACTION_MAP_COLUMN_SAMPLE_2, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable CUSTOMER;",
				"map column targetColumn MODUSER type journal value \"&USER\";", 
				"list column mappings;",
				"disconnect server;",
				"exit;" });

		// For initialValue the value must be one of five keywords, here zero.
		addExample(Messages.ACTION_MAP_COLUMN_SAMPLE_3, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable PRODUCTS;",
				"map column targetColumn PRCODE type initialValue value zero;", 
				"list column mappings;",
				"disconnect server;",
				"exit;" });
	}

	/**
	 * Implementation of the action
	 * 
	 * @param tableMapping
	 *            The current table mapping
	 * @return The return code
	 */
	@Override
	protected int execute(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();

		try
		{
			String mappingType = getParameterValue("type");
			String targetColumnName = getParameterValue("targetColumn");
			String value = getParameterValue("value");

			// Summarization is detected by exact string equality with
			// Messages.MAPPING_TYPE_SUMMARIZATION.
			String tableMappingType = tableMapping.getMappingType();
			boolean summarization = tableMappingType
					.equals(Messages.MAPPING_TYPE_SUMMARIZATION);

			// Type names match case-insensitively, but the journal field comparison at 274 is
			// case-sensitive: "&user" fails even if "&USER" is listed.
			if (mappingType.equalsIgnoreCase("journal"))
			{
				boolean valid = false;
				valid = false;
				for (int i = 0; i < Constants.JOURNAL_CONTROL_FIELDS.length; i++)
				{
					if (value.equals(Constants.JOURNAL_CONTROL_FIELDS[i]))
					{
						valid = true;
						break;
					}
				}
				if (!valid)
				{
					String err = MessageFormat
							.format(Messages.ACTION_MAP_COLUMN_ERROR_INVALID_JOURNAL_CONTROL_FIELD,
									new Object[] { value });
					return command.returnFailure(-2004, err);
				}
			}
			else if (mappingType.equalsIgnoreCase("initialValue")) 
			{
				String initialType = value;
				
				// Keywords match case-insensitively, so "ZERO" or "Null" pass and are forwarded as
				// typed.
				if (!(initialType.equalsIgnoreCase("blank") ||
						initialType.equalsIgnoreCase("currentDate")||
						initialType.equalsIgnoreCase("databaseDefault")||
						initialType.equalsIgnoreCase("null")||
					initialType.equalsIgnoreCase("zero")))
				{
					// The message shows the rejected value followed by the five allowed keywords.
					String err = MessageFormat
					.format(Messages.ACTION_MAP_COLUMN_ERROR_INVALID_INITIAL_VALUE,
							new Object[] { initialType, 
									"blank",
									"null",
									"zero",
									"databaseDefault",
									"currentDate"});
				return command.returnFailure(-2004, err);
				}
			}

			// accumulation or deduction on a non-summarization mapping is refused, and the message
			// names the mapping's actual type.
			if (!summarization)
			{
				if (mappingType
						.equalsIgnoreCase("accumulation")
						|| mappingType
								.equalsIgnoreCase("deduction"))
				{
					String err = MessageFormat
							.format(Messages.ACTION_MAP_COLUMN_ERROR_NOT_SUMMARIZATION_TABLE_MAPPING,
									new Object[] { tableMappingType });
					return command.returnFailure(-2004, err);

				}
			}

			// Read only after the type-specific checks, so those errors are reported first.
			String valueType = getParameterValue("summarizationType");

			if (mappingType.equalsIgnoreCase("accumulation")
					|| mappingType
							.equalsIgnoreCase("deduction"))
			{
				// An empty summarizationType is treated the same as a missing one.
				if (valueType == null || valueType.length() == 0)
				{
					String err = MessageFormat.format(
							Messages.COMMAND_MISSING_REQUIRED_PARAMETER,
							new Object[] { "summarizationType" });
					return command.returnFailure(-2004, err);
				}

			}
			else if (valueType != null)
			{
				// Any other type given summarizationType is refused, even an empty value; for
				// example, type constant with summarizationType expression returns -2004.
				String err = MessageFormat
						.format(Messages.ACTION_MAP_COLUMN_ERROR_SUMMARIZATION_TYPE_NOT_APPLY,
								new Object[] { "summarizationType", mappingType });
				return command.returnFailure(-2004, err);

			}
			// valueType reaches mapColumn only for accumulation or deduction; for every other type
			// it is null here.
			tableMapping.mapColumn(parser, mappingType, targetColumnName,
					value, valueType);
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException ve)
		{
			// Parameter read errors share -2004 with the explicit validation failures above.
			return command.returnFailure(-2004, ve.getMessage());
		}

		// Unlike most actions, the success message is passed whether or not verbose mode is on.
		return command.returnSuccess(1409,Messages.ACTION_MAP_COLUMN_SUCCESS);
	}

	/**
	 * Returns whether the current command is supported by the CDC subscription
	 */
	@Override
	protected int isCommandSupported()
	{
		Command command = getCommand();
		// The subscription source and target kind checks run before the base check, so their codes
		// take precedence over its result.
		if (subscription.isKafkaSource())
		{
			return command.returnFailure(-2009, 
					Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		else if (subscription.isKafkaTarget())
		{
			return command.returnFailure(-2009, 
					Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}
		
		// A nonzero base status is returned unchanged, and the target datastore checks are
		// skipped.
		int status = super.isCommandSupported();
		
		if (status == 0)
		{
			// A null target datastore passes both checks; a target of either refused kind returns
			// -2006.
			Datastore targetDatastore = subscription.getTargetDatastore();
			if (targetDatastore != null && targetDatastore.isDataStage())
			{
				return command.returnFailure(-2006,
						Messages.ACTION_MAP_COLUMN_DATASTAGE_NOT_SUPPORTED);
			}
			if (targetDatastore != null && targetDatastore.isClassic())
			{
				return command.returnFailure(-2006,
						Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}
		}
		return status;
	}
}
