/*
 * Switches the selected table mapping's user exit to function type 0 and gives each entry point a
 * function name taken from a same-named string parameter. The constructor adds one optional
 * parameter per entry point to the base-class parameter map and records a sample session. execute
 * checks the target datastore connection, function type support, the parameter count and every
 * given entry point before it changes anything, so a rejected entry point leaves the mapping
 * untouched. isCommandSupported refuses Kafka source and target subscriptions and some target
 * datastore kinds, and otherwise returns the base-class result.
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
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.text.MessageFormat;
import java.util.LinkedHashMap;

public class ActionModifyTableMappingUserExitFunction extends
		AbstractTableMappingAction {

	public ActionModifyTableMappingUserExitFunction(Parser parser,
			Command command) {
		super(parser, command, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION);
		// These fields configure checks made outside this class; successCode matches the 1420 that
		// execute passes to returnSuccess.
		connectionRequired = 2;
		requireInactive = true;
		requireEditLock = true;
		availableSince = "10.2.1";
		successCode = 1420;
		// add all the parameters from the base class
		LinkedHashMap<String, Parameter> supportedParams = getSupportedParameters();
		// add the new parameter, beforeInsert function
		Parameter paramBeforeInsert = new Parameter("beforeInsert",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_FUNCTION_PARAMETER);
		supportedParams.put("beforeInsert", paramBeforeInsert);
		Parameter paramAfterInsert = new Parameter("afterInsert",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_FUNCTION_PARAMETER);
		supportedParams.put("afterInsert", paramAfterInsert);
		Parameter paramBeforeUpdate = new Parameter("beforeUpdate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_FUNCTION_PARAMETER);
		supportedParams.put("beforeUpdate", paramBeforeUpdate);
		Parameter paramAfterUpdate = new Parameter("afterUpdate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_FUNCTION_PARAMETER);
		supportedParams.put("afterUpdate", paramAfterUpdate);
		Parameter paramBeforeDelete = new Parameter("beforeDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_FUNCTION_PARAMETER);
		supportedParams.put("beforeDelete", paramBeforeDelete);
		Parameter paramAfterDelete = new Parameter("afterDelete",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_FUNCTION_PARAMETER);
		supportedParams.put("afterDelete", paramAfterDelete);
		Parameter paramBeforeRefresh = new Parameter("beforeRefresh",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_FUNCTION_PARAMETER);
		supportedParams.put("beforeRefresh", paramBeforeRefresh);
		Parameter paramAfterRefresh = new Parameter("afterRefresh",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_FUNCTION_PARAMETER);
		supportedParams.put("afterRefresh", paramAfterRefresh);
		Parameter paramBeforeTruncate = new Parameter("beforeTruncate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_FUNCTION_PARAMETER);
		supportedParams.put("beforeTruncate", paramBeforeTruncate);
		Parameter paramAfterTruncate = new Parameter("afterTruncate",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_FUNCTION_PARAMETER);
		supportedParams.put("afterTruncate", paramAfterTruncate);
		// One complete sample session in eight lines; its modify line names only beforeInsert and
		// afterDelete, so execute passes an empty function name for every other entry point.
		String[] commands = new String[8];
		commands[0] = "connect server username user1 password password1;";
		commands[1] = "connect datastore name DS1 context source;";
		commands[2] = "connect datastore name DS2 context target;";
		commands[3] = "select subscription name SUB1;";
		commands[4] = "select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;";
		commands[5] = "modify user exit function "
				+ "beforeInsert function1 "
				+ "afterDelete function2;";
		commands[6] = "disconnect server;";
		commands[7] = "exit;";

		addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION_SAMPLE_1, commands);
	}

	@Override
	protected int execute(TableMapping tableMapping) {
		Command command = getCommand();
		Datastore target = subscription.getTargetDatastore();
		// check if the datastore is connected
		int connected = checkDatastoreConnection(target.getName());
		if (connected != 0) {
			return connected;
		}

		try {
			UserExit userExit = tableMapping.getUserExit();
			// Fails with -2006 before anything is written when the user exit cannot take function
			// type 0, the type set further down.
			if (!userExit.isFunctionTypeSupported(0)){
				return command.returnFailure(
						-2006,
						MessageFormat.format(
							Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION_NOT_SUPPORTED, target.getName()));
			}

			int parameterCount = command.getParameterCount();
			if (parameterCount == 0) {
				// to change the value, we need some values
				return command.returnFailure(
						-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			// First pass only validates: each entry point whose parameter appears in the command
			// must be valid for this user exit, and the first invalid one fails with -2004 naming
			// that parameter before setFunctionType is reached.
			int[] allEntryPoints = Constants.USER_EXIT_ENTRY_POINTS_LIST;
			for(int i = 0; i < allEntryPoints.length; i++) {
				int entryPoint = allEntryPoints[i];
				String parameterName = Utilities.getEntryPointParameterName(entryPoint);
				if (command.hasParameter(parameterName)){
					if (!userExit.isEntryPointValid(entryPoint)){
						return command.returnFailure(
								-2004,
								MessageFormat.format(
									Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_ENTRY_POINT_NOT_SUPPORTED, 
										target.getName(), parameterName));
					}
				}
			}

			// Type and path are set before any operation is added, and the path is emptied because
			// this mode keeps its function names per entry point.
			userExit.setFunctionType(0);
			userExit.setFunctionPath("");
			for(int i = 0; i < allEntryPoints.length; i++) {
				int entryPoint = allEntryPoints[i];
				String parameterName = Utilities.getEntryPointParameterName(entryPoint);
				// Every listed entry point receives an operation, and an omitted parameter becomes
				// an empty name. For example, "beforeInsert function1 afterDelete function2"
				// passes function1 and function2 for those two and an empty string for the others.
				String parameterValue = getParameterValue(parameterName);
				if (parameterValue == null){
					parameterValue = "";
				}

				if (parameterValue != null) {
					try {
						userExit.addOperation(entryPoint, parameterValue);
					} catch (ApiException ae) {
						// entry points the datastore rejects are skipped
					}
				}
			}

			// The user exit is written back only after all operations were added; an exception
			// earlier returns a failure code without reaching this call.
			tableMapping.setUserExit(userExit);
		} catch (ParameterValidationException ve) {
			// Validation failures map to -2004 and API failures to -2001, each carrying the
			// exception message.
			return command.returnFailure(
					-2004, ve.getMessage());
		} catch (ApiException ae) {
			return command.returnFailure(-2001, ae
					.getMessage());
		}
		return command.returnSuccess(1420, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_MODIFIED);
	}

	@Override
	protected int isCommandSupported() {
		Command command = getCommand();
		// Kafka source and target subscriptions are refused with -2009 before the base-class check
		// runs.
		if (this.subscription.isKafkaSource() == true) {
			return command.returnFailure(-2009, 
											Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		if (this.subscription.isKafkaTarget() == true) {
			return command.returnFailure(-2009, 
					 						Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		} 
		
		int baseCheck = super.isCommandSupported();
		// Target datastore checks run only when the base check passed; otherwise its nonzero code
		// is returned as is.
		if (baseCheck == 0) {
			Datastore ds = subscription.getTargetDatastore();
			if (ds.isDataStage() == true) {
		        return command.returnFailure(-2006, 
		        		MessageFormat.format(Messages.DATASTORE_NOT_SUPPORT_USER_EXIT, ds.getName()));
			}
			if ((ds != null) && (ds.isClassic() == true)) {
		        return command.returnFailure(-2006,
		        							Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}	 						
		} 
		
		return baseCheck;
	}
}
