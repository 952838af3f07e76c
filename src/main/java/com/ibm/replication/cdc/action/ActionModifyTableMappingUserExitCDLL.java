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
 * This action modifies the C DLL user exit definition of a table mapping.
 * 
 */

public class ActionModifyTableMappingUserExitCDLL
		extends
			AbstractTableMappingAction {

	/**
	 * Instantiates a modify table mapping definition: user exit (CDLL) action.
	 * 
	 * @param parser
	 *            the parser to pass to the super class
	 * @param command
	 *            the command to pass to the super class
	 */
	public ActionModifyTableMappingUserExitCDLL(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_CDLL);

		// connection required
		connectionRequired = 2;
		
		// inactive required
		requireInactive = true;

		// edit lock required
		requireEditLock = true;

		// set release
		availableSince = "10.2.1"; //$NON-NLS-1$

		
		// success code
		successCode = 1420;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// dllname is optional on the command, but the validator rejects it when given as an empty
		// string.
		Parameter p = new Parameter("dllname", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_DLL_NAME);
		p.setValidator(new EmptyStringParameterValidator(
				"dllname")); //$NON-NLS-1$
		supportedParameters.put("dllname", p); //$NON-NLS-1$

		
		// Each entry point parameter is optional. Its key must match the name that
		// Utilities.getEntryPointParameterName returns for that entry point.
		p = new Parameter("beforeInsert", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_DLL_PARAMETER);
		supportedParameters.put("beforeInsert", p); //$NON-NLS-1$

		p = new Parameter("afterInsert", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_DLL_PARAMETER);
		supportedParameters.put("afterInsert", p); //$NON-NLS-1$

		p = new Parameter("beforeUpdate", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_DLL_PARAMETER);
		supportedParameters.put("beforeUpdate", p); //$NON-NLS-1$

		p = new Parameter("afterUpdate", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_DLL_PARAMETER);
		supportedParameters.put("afterUpdate", p); //$NON-NLS-1$

		p = new Parameter("beforeDelete", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_DLL_PARAMETER);
		supportedParameters.put("beforeDelete", p); //$NON-NLS-1$

		p = new Parameter("afterDelete", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_DLL_PARAMETER);
		supportedParameters.put("afterDelete", p); //$NON-NLS-1$

		p = new Parameter("beforeRefresh", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_DLL_PARAMETER);
		supportedParameters.put("beforeRefresh", p); //$NON-NLS-1$

		p = new Parameter("afterRefresh", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_DLL_PARAMETER);
		supportedParameters.put("afterRefresh", p); //$NON-NLS-1$
		
		p = new Parameter("beforeTruncate", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_DLL_PARAMETER);
		supportedParameters.put("beforeTruncate", p); //$NON-NLS-1$

		p = new Parameter("afterTruncate", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_DLL_PARAMETER);
		supportedParameters.put("afterTruncate", p); //$NON-NLS-1$

		addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_CDLL_SAMPLE_1, new String[]{
						"connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DS2 context target;", //$NON-NLS-1$
						"select subscription name SUB1;", //$NON-NLS-1$
						"select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;", //$NON-NLS-1$
						"modify user exit cdll dllname userExitDllName beforeInsert function1 afterDelete function2;", //$NON-NLS-1$
						"disconnect server;", "exit;"}); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Executes the modify table mapping user exit CDLL action on the table
	 * mappings.
	 * 
	 * @param tableMapping
	 *            the table mapping to use
	 * @return the status of the execution (zero for success, otherwise failure)
	 */
	@Override
	protected int execute(TableMapping tableMapping) {
		Command command = getCommand();
		int status;	
		String parameterValue;
		// ensure ds is connected
		Datastore ds = subscription.getTargetDatastore();
		// The target datastore connection is checked before any user exit data is read. Its status
		// is returned directly on failure.
		status = checkDatastoreConnection(ds.getName());
		if (status != 0) {
			return status;
		}
		try {
			UserExit userExit = tableMapping.getUserExit();
			// return an error if the CDLL user exit type is not supported
		    if (!userExit.isFunctionTypeSupported(1)) {
		        return command.returnFailure(-2006,
		                MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_CDLL_NOT_SUPPORTED,
		                        ds.getName()));
		    }
		    // If there's no parameters for the command, return an error
			int paramCount = command.getParameterCount();
			// Unlike the subscription actions, "name" is not excluded here, so any single
			// parameter is enough to pass this check.
			if (paramCount == 0) {
				return command.returnFailure(-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}
			// When the stored definition is of another function type, its function path is not
			// reused, so a dllname must be supplied.
			boolean forceModifyExistingDefinition =  userExit.getFunctionType() != 1;
		    
			// keep the existing dll name unless one is given or the definition is not a CDLL one
			String dllname = getParameterValue("dllname");
			// An existing type 1 definition keeps its stored DLL path when dllname is omitted. For
			// example, "beforeInsert f1" alone keeps the current DLL.
			if(dllname==null && !forceModifyExistingDefinition){				
				dllname = userExit.getFunctionPath();
			}					

			// An empty result fails with -2004. For example, switching a definition of another
			// type to type 1 without a dllname fails here.
			if (dllname == null || dllname.length() == 0) {
				return command.returnFailure(-2004,
						MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_PARAMETER_NOT_SPECIFIED,  "dllname")); //$NON-NLS-1$
			}

			// All given entry points are validated before the user exit is changed. One
			// unsupported entry point therefore leaves the definition untouched.
			int[] entryPointsFullList = Constants.USER_EXIT_ENTRY_POINTS_LIST;
			// if parameters provided by the user for the entry points are not valid, return an error 
		    for (int i = 0; i < entryPointsFullList.length; i++) {
		        int cdllSystemTypeCDepOperation = entryPointsFullList[i];
		        String parameterKey = Utilities.getEntryPointParameterName(cdllSystemTypeCDepOperation);
		        if (command.hasParameter(parameterKey)) {
		            if (!userExit.isEntryPointValid(cdllSystemTypeCDepOperation)) {
		                return command.returnFailure(-2004,
		                        MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_ENTRY_POINT_NOT_SUPPORTED,
		                                ds.getName(), parameterKey));
		            }
		        }
		    }
		    
		    // From here on the user exit object is modified in place.
		    userExit.setFunctionType(1);
		    userExit.setFunctionPath(dllname);

		    // set every entry point from the command; those not given get an empty value
		    for (int i = 0; i < entryPointsFullList.length; i++) {
		        int cdllSystemTypeCDepOperation = entryPointsFullList[i];
		        String parameterKey = Utilities.getEntryPointParameterName(cdllSystemTypeCDepOperation);
		        parameterValue = getParameterValue(parameterKey); 
		        if (parameterValue == null) {
		            parameterValue = "";
		        }
		        if (parameterValue != null) {
		            try {
		                userExit.addOperation(cdllSystemTypeCDepOperation, parameterValue);
		            }
		            catch (ApiException e) {
		                // entry points the user exit rejects are skipped
		            }
		        }
		    }
			// The changed definition takes effect on the table mapping only through this call.
			tableMapping.setUserExit(userExit);			
		} catch (ParameterValidationException pve) {
			return command.returnFailure(-2004,
					pve.getMessage());
		} catch (ApiException ex) {
			return command.returnFailure(-2001,
					ex.getMessage());
		}
		return command.returnSuccess(1420,
				Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_MODIFIED);
	}


	@Override
	protected int isCommandSupported() {
		Command command = getCommand();
		// User exits are not supported for Kafka sources
		if (subscription.isKafkaSource()) {
			return command.returnFailure(
					-2009,
					Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		} 
		// User exits are not supported for Kafka targets
		if (subscription.isKafkaTarget()) {
			return command.returnFailure(
					-2009,
					Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}
		// Check we're a table mapping
		int errorCode = super.isCommandSupported();

		if (errorCode == 0) {
			// Check the target datastore type supports table mapping user exits
			Datastore ds = subscription.getTargetDatastore();
			// A DataStage target is rejected with its name in the message. A classic target is
			// rejected after that check.
			if (ds.isDataStage()) {
				return command
						.returnFailure(
								-2006,
								MessageFormat
										.format(Messages.DATASTORE_NOT_SUPPORT_USER_EXIT,
												ds.getName()));
			}
			if (ds != null &&
					ds.isClassic()) {
				errorCode = command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}
		}

		return errorCode;
	}

}
