/*
 * Reports whether the source and target agents of a datastore are connected with read-only intent
 * or read-write, as key-value pairs. The datastore comes from the name parameter or, when that is
 * absent or empty, from the current datastore context, and it must exist and pass
 * checkDatastoreConnection before its agents are inspected. Each side appears only when its agent
 * exists and is connected, and a connected agent that does not support connection intent fails the
 * whole command with -2004.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.subscriber.Subscriber;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionShowDatastoreConnectionIntent extends Action
{
	/**
	 * Marks the command as internal with roleRequired 2 and records the release it is available
	 * from; no example script is registered.
	 */
	public ActionShowDatastoreConnectionIntent(Parser parser, Command command)
	{
		super(parser, command, "Shows the intended purpose of a datastore connection.");
		roleRequired = 2;
		internalCommand = true;
		availableSince = "11.3.3";
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter nameParameter = new Parameter("name",
				ParameterType.STRING, null, false,	Messages.ACTION_SHOW_DATASTORE_PARAMETER_NAME);
		Parameter.rejectZeroLength(nameParameter);

		supportedParameters.put("name", nameParameter);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();

		try
		{
			String datastoreName = getParameterValue("name");

			// A missing or empty name falls back to the current datastore context; if
			// validateDatastoreContext returns nonzero, the status it set on the command is
			// returned as is.
			if (datastoreName == null || datastoreName.length() == 0)
			{
				// Get the datastore from the context
				datastoreName = getCurrentDatastoreContext();

				if (validateDatastoreContext(datastoreName) != 0)
				{
					return command.getStatus();
				}
			}

			Datastore datastore = accessServer.getDataStore(datastoreName);

			if (datastore == null)
				return command.returnFailure(
						-2204,
						MessageFormat.format(Messages.DATASTORE_DOES_NOT_EXIST,
								new Object[] { datastoreName }));

			if (datastore != null)
			{
				// A nonzero result means checkDatastoreConnection has already recorded the failure
				// on the command, so that status is returned.
				if (checkDatastoreConnection(datastoreName) != 0)
				{
					return command.getStatus();
				}
			}
			
			ResultStringKeyValues result = new ResultStringKeyValues();

			Publisher publisher = datastore.getSourceAgent();
			
			if ((publisher != null) && (publisher.isConnected()))
			{
				if (! publisher.isConnectionIntentSupported())
				{
					return command.returnFailure(
							-2004,
							"The source component of the datastore does not support connection state.");
				}
				
				ReplicationRole.ConnectionIntent state = publisher.getConnectionIntent();
				// Any intent other than READ_ONLY_INTENT, including null, is reported as
				// read-write.
				if (state == ReplicationRole.ConnectionIntent.READ_ONLY_INTENT)
				{
					result.put("Source connection", "Read-only intent");
				}
				else
				{
					result.put("Source connection", "Read-write");
				}
			}

			// The target is examined after the source, so a source without intent support fails
			// first; if neither agent is connected the result has no entries, yet the command
			// still succeeds.
			Subscriber subscriber = datastore.getTargetAgent();

			if ((subscriber != null) && (subscriber.isConnected()))
			{
				if (! subscriber.isConnectionIntentSupported())
				{
					return command.returnFailure(
							-2004,
							"The target component of the datastore does not support connection state.");
				}

				ReplicationRole.ConnectionIntent state = subscriber.getConnectionIntent();
				if (state == ReplicationRole.ConnectionIntent.READ_ONLY_INTENT)
				{
					result.put("Target connection", "Read-only intent");
				}
				else
				{
					result.put("Target connection", "Read-write");
				}
			}
			
			command.setResult(result);
		}

		catch (ApiException e)
		{
			// An ApiException from the server or the agents maps to -2001, and a parameter error
			// maps to -2004.
			return command.returnFailure(-2001,
					e.getMessage());
		}

		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004,
					ve.getMessage());
		}
		
		return command.returnSuccess(1000, null);
	}

}
