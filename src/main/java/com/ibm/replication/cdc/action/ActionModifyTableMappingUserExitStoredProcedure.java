/*
 * Defines a command that points a table mapping's user exit at stored procedures: a schema and one
 * optional procedure string for before and after insert, update, delete, refresh and truncate. The
 * constructor registers these parameters and a usage example. execute checks the target datastore
 * connection and picks a function type from the target database ID. It rejects the command if that
 * type is unsupported, if no parameters were given, or if any supplied entry point is invalid.
 * Only then does it set the type, the path and every entry point's operation, and store the user
 * exit back on the mapping. isCommandSupported screens out Kafka, DataStage and Classic
 * subscriptions before execute runs.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.UserExit;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.EmptyStringParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.text.MessageFormat;
import java.util.LinkedHashMap;

/**
 * Action command to modify user exit stored procedure operations
 */
public class ActionModifyTableMappingUserExitStoredProcedure extends
		AbstractTableMappingAction
{
	public ActionModifyTableMappingUserExitStoredProcedure(Parser parser,
			Command command)
	{
		super(parser, command,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROC);

		// These requirements are read by the base action; successCode matches the 1420 that
		// execute returns on success.
		connectionRequired = 2;
		requireInactive = true;
		requireEditLock = true;
		availableSince = "10.2.1";
		successCode = 1420;
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter schemaName = new Parameter("schema",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_SCHEMA_NAME);
		// A validation failure for schema reaches execute as a ParameterValidationException and is
		// reported there with -2004.
		schemaName.setValidator(new EmptyStringParameterValidator(
				"schema"));
		supportedParameters.put("schema", schemaName);
		// All eight operation parameters are optional with no default; any operation left out of
		// the command is written as an empty string by execute.
		Parameter sqlStringBeforeInsert = new Parameter(
				"beforeInsert", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_STRING_PARAMETER);
		supportedParameters.put("beforeInsert",
				sqlStringBeforeInsert);
		Parameter sqlStringAfterInsert = new Parameter(
				"afterInsert", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_STRING_PARAMETER);
		supportedParameters.put("afterInsert",
				sqlStringAfterInsert);
		Parameter sqlStringBeforeUpdate = new Parameter(
				"beforeUpdate", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_STRING_PARAMETER);
		supportedParameters.put("beforeUpdate",
				sqlStringBeforeUpdate);
		Parameter sqlStringAfterUpdate = new Parameter(
				"afterUpdate", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_STRING_PARAMETER);
		supportedParameters.put("afterUpdate",
				sqlStringAfterUpdate);
		Parameter sqlStringBeforeDelete = new Parameter(
				"beforeDelete", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_STRING_PARAMETER);
		supportedParameters.put("beforeDelete",
				sqlStringBeforeDelete);
		Parameter sqlStringAfterDelete = new Parameter(
				"afterDelete", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_STRING_PARAMETER);
		supportedParameters.put("afterDelete",
				sqlStringAfterDelete);
		Parameter sqlStringBeforeRefresh = new Parameter(
				"beforeRefresh", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_STRING_PARAMETER);
		supportedParameters.put("beforeRefresh",
				sqlStringBeforeRefresh);
		Parameter sqlStringAfterRefresh = new Parameter(
				"afterRefresh", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_STRING_PARAMETER);
		supportedParameters.put("afterRefresh",
				sqlStringAfterRefresh);
		Parameter sqlStringBeforeTruncate = new Parameter(
				"beforeTruncate", ParameterType.STRING,
				null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_STRING_PARAMETER);
		supportedParameters.put("beforeTruncate",
				sqlStringBeforeTruncate);
		Parameter sqlStringAfterTruncate = new Parameter(
				"afterTruncate", ParameterType.STRING, null,
				false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_STRING_PARAMETER);
		supportedParameters.put("afterTruncate",
				sqlStringAfterTruncate);
		
		this.addExample(
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROC_SAMPLE_1,
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",
						"select subscription name SUB1;",
						"select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;",
						"modify user exit storedproc schema USER1 beforeInsert PROCEDURE1 afterDelete PROCEDURE2;",
						"disconnect server;", "exit;" });
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected int execute(TableMapping tableMapping)
	{
		Command cmd = getCommand();
		Datastore targetDs = subscription.getTargetDatastore();
		// A non-zero connection status is returned unchanged, and nothing on the table mapping is
		// touched.
		int status = checkDatastoreConnection(targetDs.getName());
		if (status != 0)
		{
			return status;
		}

		try
		{
			UserExit userExit = tableMapping.getUserExit();
			// Database ID 11 uses function type 5, all others type 3
			int type = targetDs.getDatabaseID() == 11 ? 5
					: 3;
			if (!userExit.isFunctionTypeSupported(type))
			{
				return cmd.returnFailure(-2006, MessageFormat.format(
						Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROC_NOT_SUPPORTED,
						targetDs.getName()));
			}

			// Every parameter is optional, so this stops a command that would only reset all
			// operations to empty.
			int paramCount = cmd.getParameterCount();
			if (paramCount == 0)
			{
				return cmd.returnFailure(-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			// This first pass only validates. No setter runs until every supplied entry point is
			// accepted, so one bad name leaves the user exit as it was.
			int[] ev = Constants.USER_EXIT_ENTRY_POINTS_LIST;
			for (int i = 0; i < ev.length; i++)
			{
				int op = ev[i];
				String operationName = Utilities.getEntryPointParameterName(op);

				if (cmd.hasParameter(operationName))
				{
					if (!userExit.isEntryPointValid(op))
					{
						return cmd.returnFailure(
								-2004,
								MessageFormat.format(
										Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_ENTRY_POINT_NOT_SUPPORTED,
										targetDs.getName(), operationName));
					}
				}
			}

			// The old function type must be read before setFunctionType overwrites it. It decides
			// whether the existing function path may be kept.
			boolean resetUserExit = userExit.getFunctionType() != 5
					&& userExit.getFunctionType() != 3;

			userExit.setFunctionType(type);
			String schema = this
					.getParameterValue("schema");
			
			// When schema is omitted, a user exit already of type 3 or 5 keeps its path, and any
			// other type gets an empty path.
			if(schema == null) {
				if(resetUserExit) {
					schema = "";
				}
				else {
					schema = userExit.getFunctionPath();
				}
			}
			userExit.setFunctionPath(schema);

			// This second pass writes every entry point in the list. For the sample command,
			// beforeInsert gets PROCEDURE1, afterDelete gets PROCEDURE2, and each other entry
			// point gets an empty string.
			for (int i = 0; i < ev.length; i++)
			{
				int op = ev[i];
				String operationName = Utilities.getEntryPointParameterName(op);
				String value = getParameterValue(operationName);
				if (value == null)
				{
					value = "";
				}
				if (value != null)
				{
					try
					{
						userExit.addOperation(op, value);
					}
					catch (ApiException e)
					{
					}
				}
			}
			// The edited user exit takes effect only when it is set back on the mapping.
			tableMapping.setUserExit(userExit);
		}
		catch (ParameterValidationException ve)
		{
			return cmd.returnFailure(-2004, ve.getMessage());
		}
		catch (ApiException e)
		{
			return cmd.returnFailure(-2001, e.getMessage());

		}

		return cmd
				.returnSuccess(1420,
						Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_MODIFIED);

	}

	/**
	 * Check if this Action is supported for the selected subscription.
	 * 
	 * @return 0 if the Action is supported, otherwise a failure status
	 */
	@Override
	protected int isCommandSupported()
	{
		Command command = getCommand();
		// The Kafka checks return -2009 before the base class checks run.
		if (subscription.isKafkaSource())
		{
			return command
					.returnFailure(-2009,
							Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		if (subscription.isKafkaTarget())
		{

			return command
					.returnFailure(-2009,
							Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}
		int result = super.isCommandSupported();
		// Target datastore restrictions are tested only when the base checks have already passed,
		// so a base failure code is returned as is.
		if (result == 0)
		{
			Datastore data = subscription.getTargetDatastore();

			if (data.isDataStage())
			{
				return command.returnFailure(-2006, MessageFormat.format(
						Messages.DATASTORE_NOT_SUPPORT_USER_EXIT,
						data.getName()));
			}
			else if (data != null && data.isClassic())
			{
				return command
						.returnFailure(-2006,
								Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}

		}

		return result;
	}
}
