/*
 * Implements the script command that deletes one system parameter, by key, from a datastore. The
 * datastore comes from the optional name parameter or, when that is absent or empty, from the
 * source datastore in the current context. The datastore must pass the inherited connection check
 * and must not report isNRS. The key is then sent to the datastore's deleteSystemParameter, and
 * the success code is 1207.
 */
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
 * <code>ActionDeleteSystemParameter</code> deletes a CDC system parameter from a
 * datastore.
 */
public class ActionDeleteSystemParameter extends Action
{
	public ActionDeleteSystemParameter(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_DELETE_SYSTEM_PARAMETER_DESCRIPTION);

		roleRequired = 3;
		
		availableSince = "11.3";
		
		successCode = 1207;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		Parameter param;

        param = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
        Parameter.rejectZeroLength(param);
        supportedParameters.put("name", param);

		param = new Parameter("key", ParameterType.STRING, null, true, Messages.ACTION_DELETE_SYSTEM_PARAMETER_PARAMETER_KEY);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("key", param);

		// Examples
		addExample(Messages.ACTION_DELETE_SYSTEM_PARAMETER_SAMPLE_1,
			new String[]{
				"connect server username user1 password password1;",
				"connect datastore name DS1;",
				"delete system parameter key TRACE_FILE_COUNT;",
				"list system parameters;",
				"disconnect server;",
				"exit;"});
	}

	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.Action#execute()
	 */
	@Override
	public int execute()
	{
		// Get the parser from the action object
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();
		ContextHandler ctx = parser.getContext();

		try
        {
			String datastoreName = getParameterValue("name");
			// A missing name and an empty name both fall back to the context. For example, after
			// "connect datastore name DS1;" with no name given, the context's source datastore
			// name is used.
			if (datastoreName==null || datastoreName.length()==0)
			{
				// Validate the context
				datastoreName = ctx.getSourceDatastoreName();
				if (validateDatastoreSourceContext(datastoreName)!=0)
				{
					// On a non-zero validation result the command's current status is returned as
					// the exit code, not a new failure.
					return command.getStatus();
				}
			}

			// Check the status of the connection
			if (checkDatastoreConnection(datastoreName)!=0)
			{
				// Same pattern: a non-zero connection check returns the status already held by the
				// command.
				return command.getStatus();
			}

			Datastore datastore = accessServer.getDataStore(datastoreName);
           	// The isNRS rejection applies only when the datastore was found, and it stops the
           	// command with -2009 before the key is read.
           	if (datastore!=null && datastore.isNRS())
        	{
            	return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
        	}

			String key = getParameterValue("key");
           	// The key is required and rejects zero length, so a blank key fails with -2004 before
           	// any datastore call.
           	datastore.deleteSystemParameter(key);
		}
		catch (ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException ce)
		{
			return command.returnFailure(-2001, ce.getMessage());
		}
        catch (ParameterValidationException ve)
        {
        	return command.returnFailure(-2004, ve.getMessage());
        }

        return command.returnSuccess(1207, Messages.ACTION_DELETE_SYSTEM_PARAMETER_SUCCESS);
	}
}
