/*
 * Implements the list system parameters command, which shows a connected datastore's system
 * parameters as parameter and value pairs. The datastore comes from the name parameter or, if that
 * is absent, from the context's source datastore. It must be connected, and NRS and classic
 * datastores are refused.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class ActionListSystemParameters extends Action
{
	/**
	 * Constructor.
	 * 
	 * @param parser the parser
	 * @param cmd the action command
	 */
	public ActionListSystemParameters(Parser parser, Command cmd)
	{
		super(parser, cmd, Messages.ACTION_LIST_SYSTEM_PARAMETERS_DESCRIPTION);
		// Sets the inherited role requirement to 3 and the inherited availability field for this
		// command.
		super.roleRequired = 3;
		super.availableSince = "10.2.1";
		LinkedHashMap<String, Parameter> params = getSupportedParameters();
		Parameter p;

		// name parameter
		p = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
		// An empty name is rejected. A missing name falls back to the context source datastore in
		// execute.
		Parameter.rejectZeroLength(p);
		params.put("name", p);

		addExample(Messages.ACTION_LIST_SYSTEM_PARAMETERS_SAMPLE_1, new String[]{"connect server username user1 password password1;", "connect datastore name DS1;", "list system parameters;", "disconnect server;", "exit;"});
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer as = parser.getAccessServer();
		ContextHandler c = parser.getContext();

		try
		{
			// get parameters
			String datastore = getParameterValue("name");

			// Only the source side of the context is consulted. A non-zero result from
			// validateDatastoreSourceContext ends the command with its current status.
			if (datastore == null || datastore.length() == 0)
			{
				// no 'name' specified, try to get the datastore name from the command context
				datastore = c.getSourceDatastoreName();
				if (validateDatastoreSourceContext(datastore) != 0)
				{
					return command.getStatus();
				}
			}

			// get connected datastore
			if (checkDatastoreConnection(datastore) != 0)
			{
				return command.getStatus();
			}
			// The checks run in order: connection first, then NRS (-2009), then classic (-2006).
			// An unconnected datastore therefore reports the connection failure.
			Datastore ds = as.getDataStore(datastore);
			if (ds != null && ds.isNRS())
			{
				return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
			}
			
			if (ds.isClassic())
			{
				return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
			}
			

			// now get the requested list
			LinkedHashMap<String, String> list;
			// Parameters are requested with the DUAL type whichever way the datastore was chosen.
			list = ds.getSystemParameters(Datastore.Type.DUAL);

			// construct result
			int n = (list == null) ? 0 : list.size();

			if (list == null || n == 0)
			{
				// A null or empty map yields the NONE message rather than an empty key/value
				// result.
				command.setResult(Messages.NONE);
			}
			else
			{
				final String columnNames[] = new String[] { Messages.COLUMN_PARAMETER, Messages.COLUMN_VALUE };
				ResultStringKeyValues result = new ResultStringKeyValues(columnNames);

				// LinkedHashMap iterates in insertion order, so the result keeps the order in
				// which getSystemParameters supplied the entries.
				Iterator<String> it = list.keySet().iterator();
				while (it.hasNext())
				{
					String param = it.next();
					String value = list.get(param);
					result.put(param, value);
				}
				command.setResult(result);
			}
		}
		catch (ApiException ae)
		{
			// Access server failures map to -2001 and parameter validation failures to -2004; 1000
			// signals success.
			return command.returnFailure(-2001, ae.getMessage());
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());
		}
		return command.returnSuccess(1000, null);
	}
}
