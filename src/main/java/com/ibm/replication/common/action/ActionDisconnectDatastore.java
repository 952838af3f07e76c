/*
 * Disconnects one datastore, named either by the optional name parameter or, when that is absent,
 * by the current context. execute resolves the name and checks that the datastore is connected. It
 * then disconnects it through the access server, reloads the server's datastore list in embedded
 * mode, and updates the context. Failures are reported through the Command status with negative
 * codes, and success through code 1202.
 */
package com.ibm.replication.common.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * ActionDisconnectDatastore - disconnect from a CDC datastore.
 *
 */
public class ActionDisconnectDatastore extends Action
{
	public ActionDisconnectDatastore(Parser parser, Command command)
	{
		// disconnect datastore [name]
		//
		// if <datastore name> is specified then disconnect this.
		// if no datastore specified in the command, and there is a datastore set in the context then disconnect it.
		// if no datastore set in the context then give an error.
		super(parser, command, Messages.ACTION_DISCONNECT_DATASTORE_DESCRIPTION);
		successCode = 1202;
		
		// parameter: name
		// specifies the name of the datastore being disconnected.
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		Parameter name = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_DISCONNECT_DATASTORE_PARAMETER_NAME);
		Parameter.rejectZeroLength(name);
		parameters.put("name", name);

		addExample(Messages.ACTION_DISCONNECT_DATASTORE_SAMPLE_1,
				new String[]{
						"connect server username user1 password password1;",
						"connect datastore name DS1;",
						"disconnect datastore;",
						"disconnect server;",
						"exit;"
						}
				);
	}

	@Override
	public int execute()
	{
		String datastoreName = null;
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler context = parser.getContext();
		AccessServer server = parser.getAccessServer();

		try
		{
			datastoreName = getParameterValue("name");
			if (datastoreName == null || datastoreName.length() == 0)
			{
				// parameter not specified, get from context
				datastoreName = getCurrentDatastoreContext();
				// The context helpers leave their own failure status on the command, so a nonzero
				// result simply returns that status.
				if (validateDatastoreContext(datastoreName) != 0)
					return command.getStatus();
			}
			// A datastore that is not connected ends the command. Only in embedded mode is failure
			// -2203 set here with the datastore name; otherwise the status left by the check is
			// returned.
			if (checkDatastoreConnection(datastoreName) != 0)
			{
				if (server.isEmbeddedMode())
					command.returnFailure(-2203, MessageFormat.format(
															  Messages.DATASTORE_NOT_CONNECTED,
															  datastoreName));
				return command.getStatus();
			}
			Datastore datastore = server.getDataStore(datastoreName);
			datastore.disconnect();
			if (server.isEmbeddedMode())
			{
				// In embedded mode the server's datastore list is reloaded after the disconnect.
				server.reloadDatastores();
			}
			// This runs only after the disconnect returns without an exception, so a disconnect
			// that throws leaves the context unchanged.
			context.clearDatastoreIfActive(datastoreName);
			if (parser.getDebug().isEnabled("trace_context_changes"))
			{
				ResultStringValue value = new ResultStringValue(context.toString());
				command.setResult(value);
			}
		}
		catch (ApiException ae)
		{
			// API errors map to -2001 and parameter validation errors to -2004, each carrying the
			// exception's message.
			return command.returnFailure(-2001, ae.getMessage());
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());
		}
		String resultStr = null;
		// The disconnected message is built only in verbose mode; otherwise success carries a null
		// result string.
		if (parser.isVerbose())
			resultStr = MessageFormat.format(
					Messages.ACTION_DISCONNECT_DATASTORE_DISCONNECTED,
					datastoreName);
		return command.returnSuccess(1202, resultStr);
	}
}
