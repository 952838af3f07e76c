package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

/**
 * This action modifies a system parameter.<br>
 *
 */
public class ActionModifySystemParameter extends Action {

	/**
	 * Instantiates a modify system parameter action.
	 * 
	 * @param parser
	 *            the parser to pass to the super class
	 * @param command
	 *            the command to pass to the super class
	 */
	public ActionModifySystemParameter(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_SYSTEM_PARAMETER_DESCRIPTION);

		// set role required
		roleRequired = 3;

		// set release
		availableSince = "11.3"; //$NON-NLS-1$

		// success code
		successCode = 1206;

		// specify supported parameters
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// name is optional, but if it is given it may not be empty. Without it, the source
		// datastore from the current context is used.
		Parameter p = new Parameter("name", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
		Parameter.rejectZeroLength(p);
		supportedParameters.put("name", p); //$NON-NLS-1$

		p = new Parameter("key", ParameterType.STRING, null, //$NON-NLS-1$
				true, Messages.ACTION_MODIFY_SYSTEM_PARAMETER_PARAMETER_KEY);
		// key must be given and may not be empty. value must be given but may be an empty string.
		Parameter.rejectZeroLength(p);
		supportedParameters.put("key", p); //$NON-NLS-1$

		p = new Parameter("value", ParameterType.STRING, null, //$NON-NLS-1$
				true, Messages.ACTION_MODIFY_SYSTEM_PARAMETER_PARAMETER_VALUE);
		supportedParameters.put("value", p); //$NON-NLS-1$

		addExample(Messages.ACTION_MODIFY_SYSTEM_PARAMETER_SAMPLE_1, new String[] {
				"connect server username user1 password password1;", //$NON-NLS-1$
				"connect datastore name DS1;", //$NON-NLS-1$
				"modify system parameter key TRACE_FILE_COUNT value 5;",  //$NON-NLS-1$
				"list system parameters;",  //$NON-NLS-1$
				"disconnect server;", //$NON-NLS-1$
				"exit;" }); //$NON-NLS-1$
	}

	/**
	 * Executes the modify system parameter action.
	 * 
	 * @return the status of the execution (zero for success, otherwise failure)
	 */
	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();
		ContextHandler context = parser.getContext();

		try {
			String datastoreName = getParameterValue("name"); //$NON-NLS-1$
			// A missing or empty name falls back to the source datastore context. The context
			// validation sets the command status itself.
			if (datastoreName == null || datastoreName.length() == 0) {
				// get the source datastore
				datastoreName = context.getSourceDatastoreName();
				if (validateDatastoreSourceContext(datastoreName) != 0) {
					return command.getStatus();
				}
			}

			// ensure ds is connected
			if (checkDatastoreConnection(datastoreName) != 0) {
				// The status has already been set on the command, so it is returned as is.
				return command.getStatus();
			}

			Datastore ds = accessServer.getDataStore(datastoreName);
			// NRS datastores do not offer this command and fail with -2009 before any change is
			// made.
			if (ds != null && ds.isNRS()) {
				return command.returnFailure(-2009,
						Messages.COMMAND_NOT_AVAILABLE);
			}

			// modify a system parameter
			String key = getParameterValue("key");
			String value = getParameterValue("value");
			// key and value are handed to the datastore unchanged, with no parsing or range check
			// here.
			ds.modifySystemParameter(key, value);
		} catch (ScriptException e) {
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001,
					e.getMessage());
		} catch (ParameterValidationException pve) {
			return command.returnFailure(-2004,
					pve.getMessage());
		} 

		return command.returnSuccess(1206, Messages.ACTION_MODIFY_SYSTEM_PARAMETER_SUCCESS);
	}
}
