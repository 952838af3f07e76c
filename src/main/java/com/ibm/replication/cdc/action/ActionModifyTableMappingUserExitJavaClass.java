/*
 * Points the selected table mapping's user exit at a Java class (function type 4), with an
 * optional parameter string and a yes/no flag per entry point. The constructor registers class
 * name, parameter and flag parameters for the default syntax. When the feature set reports Kafka
 * target user exit support, it also adds KAFKA_TARGET_SYNTAX, which holds only class name and
 * parameter, and a second example. execute checks the target connection and sends Kafka targets to
 * executeKafka, which fixes the entry points itself. Other targets may keep the current class name
 * and get Y or N per entry point from their flags.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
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

public class ActionModifyTableMappingUserExitJavaClass extends
		AbstractTableMappingAction {
	
	/**
	 * Key for the alternate parameter set and syntax description; executeKafka passes the same key
	 * to validateCommandSyntax and getParameterValue so that values come from that set.
	 */
	static private final String KAFKA_TARGET_SYNTAX = "KAFKA_TARGET_SYNTAX";
	
	public ActionModifyTableMappingUserExitJavaClass(Parser parser,
			Command command) {
		super(parser, command, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS);
		connectionRequired = 2;
		requireInactive = true;
		requireEditLock = true;
		availableSince = "10.2.1";
		successCode = 1420;
		// add all the parameters from the base class
		LinkedHashMap<String, Parameter> supportedParams = getSupportedParameters();
		// add the new parameter, classname
		Parameter paramClassname = new Parameter("classname",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_NAME);
		supportedParams.put("classname", paramClassname);
		// there is a parameter, parameter
		Parameter paramParameter = new Parameter("parameter",
				ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_PARAMETER);
		supportedParams.put("parameter", paramParameter);
		// Entry point flags are BOOLEAN here, unlike the function names in the function variant,
		// and formatEntryPointOperation turns each one into Y or N. Keys must equal
		// Utilities.getEntryPointParameterName for their entry point.
		Parameter paramBeforeInsert = new Parameter("beforeInsert",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_PARAMETER);
		supportedParams.put("beforeInsert", paramBeforeInsert);
		Parameter paramAfterInsert = new Parameter("afterInsert",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_PARAMETER);
		supportedParams.put("afterInsert", paramAfterInsert);
		Parameter paramBeforeUpdate = new Parameter("beforeUpdate",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_PARAMETER);
		supportedParams.put("beforeUpdate", paramBeforeUpdate);
		Parameter paramAfterUpdate = new Parameter("afterUpdate",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_PARAMETER);
		supportedParams.put("afterUpdate", paramAfterUpdate);
		Parameter paramBeforeDelete = new Parameter("beforeDelete",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_PARAMETER);
		supportedParams.put("beforeDelete", paramBeforeDelete);
		Parameter paramAfterDelete = new Parameter("afterDelete",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_PARAMETER);
		supportedParams.put("afterDelete", paramAfterDelete);
		Parameter paramBeforeRefresh = new Parameter("beforeRefresh",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_PARAMETER);
		supportedParams.put("beforeRefresh", paramBeforeRefresh);
		Parameter paramAfterRefresh = new Parameter("afterRefresh",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_PARAMETER);
		supportedParams.put("afterRefresh", paramAfterRefresh);
		Parameter paramBeforeTruncate = new Parameter("beforeTruncate",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_PARAMETER);
		supportedParams.put("beforeTruncate", paramBeforeTruncate);
		Parameter paramAfterTruncate = new Parameter("afterTruncate",
				ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_PARAMETER);
		supportedParams.put("afterTruncate", paramAfterTruncate);
		// Now Add new parameter for Kafka
		if (TsFeatureSet.isKafkaTargetUserExitSupported()){
			LinkedHashMap<String, Parameter> supportedKafka = getSupportedParameters(KAFKA_TARGET_SYNTAX);
			// set the message to use for syntax
			addSyntaxDescription(KAFKA_TARGET_SYNTAX, 
							Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_KAFKA);
			// the parameters are the same as above
			supportedKafka.put("classname", paramClassname);
			supportedKafka.put("parameter", paramParameter);
		}
		
		String[] commands = new String[8];
		commands[0] = "connect server username user1 password password1;";
		commands[1] = "connect datastore name DS1 context source;";
		commands[2] = "connect datastore name DS2 context target;";
		commands[3] = "select subscription name SUB1;";
		commands[4] = "select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;";
		commands[5] = "modify user exit javaclass classname CustomHandlerClass "
				+ "parameter 100 beforeInsert yes "				
				+ "afterDelete yes;";
		commands[6] = "disconnect server;";
		commands[7] = "exit;";

		addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_SAMPLE_1, commands);
		
		// Guarded by the same feature check as the alternate syntax, so this example is recorded
		// only when KAFKA_TARGET_SYNTAX exists.
		if (TsFeatureSet.isKafkaTargetUserExitSupported()){
			commands = new String[9];
			commands[0] = "connect server username user1 password password1;";
			commands[1] = "connect datastore name DS1 context source;";
			commands[2] = "connect datastore name KFKDS context target;";
			commands[3] = "select subscription name SUB1;";
			commands[4] = "select table mapping sourceSchema USER1 sourceTable TABLE_1;";
			// The modify statement spans two example lines; only the second ends with a semicolon.
			commands[5] = "modify user exit javaclass classname \"com.datamirror.ts.target.publication.userexit.kafka.kafkaUESample\"";
			commands[6] = "   parameter \"http://registry-host.example:8081\";";
			commands[7] = "disconnect server;";
			commands[8] = "exit;";
			
			addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_SAMPLE_2, commands);
		}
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
 		// If we are a Kafka target, then we need to handle
		// differently as the event points are fixed.
		if (target.isKafkaTarget() == true ){
			// The Kafka path does its own syntax validation and skips the per-entry-point
			// validation below.
			return executeKafka(tableMapping);
		}


		try {
			UserExit userExit = tableMapping.getUserExit();
			if (!userExit.isFunctionTypeSupported(4)){
				return command.returnFailure(
						-2006,
						MessageFormat.format(
							Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_NOT_SUPPORTED, target.getName()));
			}

			int parameterCount = command.getParameterCount();
			if (parameterCount == 0) {
				// to change the value, we need some values
				return command.returnFailure(
						-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			// True when the current user exit is not already type 4; then an omitted classname or
			// parameter is not inherited. Example: current type 4 with path X and no classname
			// keeps X, while current type 0 with no classname fails with -2004.
			boolean resetUserExit = (userExit.getFunctionType() != 4);
			// get the value
			String classname = getParameterValue("classname");
			if (classname == null && !resetUserExit){
				classname = userExit.getFunctionPath();
			}
			if (classname == null || classname.length() == 0) {
				// need to have the classname
				return command
						.returnFailure(
								-2004,
								MessageFormat.format(
										Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_PARAMETER_NOT_SPECIFIED, "classname"));
			}

			// Validation pass: a flag given for an entry point this user exit does not accept
			// fails with -2004 before anything is written.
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

			// Writing starts only after every check above has passed.
			userExit.setFunctionType(4);
			userExit.setFunctionPath(classname);
			// distinguish between setting to empty and leaving the value
			// unchanged
			if (command.hasParameter("parameter")) {
				String value = getParameterValue("parameter");
				userExit.setJavaParameters(value);
			} else if (resetUserExit){
				userExit.setJavaParameters("");
			}

			// Every listed entry point gets an operation: a flag that Utilities.isTrue accepts
			// gives Y, and an omitted or other flag gives N. So flags left out of a later command
			// reset those entry points to N.
			for(int i = 0; i < allEntryPoints.length; i++) {
				int entryPoint = allEntryPoints[i];
				String parameterName = Utilities.getEntryPointParameterName(entryPoint);
				String parameterValue = getParameterValue(parameterName);
				parameterValue = formatEntryPointOperation(parameterValue);
				try {
					userExit.addOperation(entryPoint, parameterValue);
				} catch (ApiException ae) {
					// entry points the datastore rejects are skipped
				}
			}

			tableMapping.setUserExit(userExit);
		} catch (ParameterValidationException ve) {
			return command.returnFailure(
					-2004, ve.getMessage());
		} catch (ApiException ae) {
			return command.returnFailure(-2001, ae
					.getMessage());
		}
		return command.returnSuccess(1420, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_MODIFIED);
	}
	
	// This is the execution when the target datastore is a kafka target.
	private int executeKafka(TableMapping tableMapping){
		Command command = getCommand();
		Datastore target = subscription.getTargetDatastore();


		try {
			
			// Checks the command against the alternate parameter set first; a
			// ParameterValidationException from here or from the lookups below returns -2004.
			validateCommandSyntax(KAFKA_TARGET_SYNTAX);
			
			UserExit userExit = tableMapping.getUserExit();
			if (!userExit.isFunctionTypeSupported(4)){
				return command.returnFailure(
						-2006,
						MessageFormat.format(
							Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_NOT_SUPPORTED, target.getName()));
			}
			int parameterCount = command.getParameterCount();
			if (parameterCount == 0) {
				// to change the value, we need some values
				return command.returnFailure(
						-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}
			
			// Before we can do anything with this, make sure that we have a class name.
			String classname = getParameterValue(KAFKA_TARGET_SYNTAX, "classname");
			// Unlike execute, an omitted classname falls back to the current function path
			// whatever the current function type is; an empty or null path still fails below.
			if (classname == null){
				classname = userExit.getFunctionPath();
			}
			if (classname == null || classname.length() == 0) {
				// need to have the classname
				return command
						.returnFailure(
								-2004,
								MessageFormat.format(
										Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_PARAMETER_NOT_SPECIFIED, "classname"));
			}
			
			
			userExit.setFunctionType(4);
			userExit.setFunctionPath(classname);
			
			// if we have been given any parameters, we can add them
			if (command.hasParameter("parameter")) {
				String value =  getParameterValue(KAFKA_TARGET_SYNTAX, "parameter");
				userExit.setJavaParameters(value);
			} 
			
			// Now we can set up our list of event points.
			// Apart from the 3 that have to be set (we capture "Y"
			// setting for), all others are set to "N"
			
			int[] allEntryPoints = Constants.USER_EXIT_ENTRY_POINTS_LIST;			
			// Entry points 5, 3 and 7 get Y and every other listed entry point gets N, regardless
			// of any flags in the command.
			for(int i = 0; i < allEntryPoints.length; i++) {
				int entryPoint = allEntryPoints[i];
				String entryPointValue = "N";
				switch (entryPoint){
				case 5:
				case 3:
				case 7:
					entryPointValue = "Y";
					break;
				}
				try {
					userExit.addOperation(entryPoint, entryPointValue);
				} catch (ApiException ae) {
					// entry points the datastore rejects are skipped
				}
			}

			tableMapping.setUserExit(userExit);
			
		} catch (ParameterValidationException ve) {
			return command.returnFailure(
					-2004, ve.getMessage());
		} catch (ApiException ae) {
			return command.returnFailure(-2001, ae
					.getMessage());
		}
		return command.returnSuccess(1420, 
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_MODIFIED);		
	}
	
	/**
	 * Null, or any value that Utilities.isTrue rejects, gives N; only accepted true values give Y.
	 */
	private String formatEntryPointOperation(String value){
		String returnValue = "N";
		if (value != null && Utilities.isTrue(value)){
			returnValue = "Y";
		}
		return returnValue;
	}

	@Override
	protected int isCommandSupported() {
		Command command = getCommand();
		// Kafka sources are always refused. Kafka targets are refused only when the feature set
		// lacks Kafka target user exit support, the same condition under which the constructor
		// omits KAFKA_TARGET_SYNTAX.
		if (this.subscription.isKafkaSource() == true) {
			return command.returnFailure(-2009, 
											Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		// If we are a Kafka target and the EP does not support
		// the command, then do not allow it.
		if (this.subscription.isKafkaTarget() == true && 
				TsFeatureSet.isKafkaTargetUserExitSupported() == false) {
			return command.returnFailure(-2009, 
					 						Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		} 
		
		int baseCheck = super.isCommandSupported();
		// Target datastore checks run only when the base check passed; otherwise its nonzero code
		// is returned unchanged.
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
