/*
 * Implements an internal command that marks a datastore connection as read-write or read-only on
 * the datastore's source and target agents. It resolves the datastore name, using the current
 * source context when no name is given. It then requires a connection, refuses NRS datastores, and
 * sets the intent on each agent that is connected. A connected agent that does not support
 * connection intent fails the command with -2004.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.subscriber.Subscriber;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Allows one to set the client connection state of a datastore
 */

public class ActionModifyDatastoreConnectionIntent extends Action {

	public ActionModifyDatastoreConnectionIntent(Parser parser, Command command) {
		super(parser, command,"Modifies the intended purpose of a datastore connection");
		roleRequired = 2;
		availableSince = "11.3.3";
		internalCommand = true;
		successCode = 1000;

		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();
		
		Parameter datastoreParameter = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
		Parameter.rejectZeroLength(datastoreParameter);
		supportedParameters.put("name", datastoreParameter);
		
		// The type defaults to readWrite, so omitting it sets READ_WRITE intent.
		Parameter typeParameter = new Parameter("type", ParameterType.STRING, "readWrite", false,
				"The state of the connection.");
		ArrayList<Object> typeContextValues = new ArrayList<Object>();
		typeContextValues.add("readWrite");
		typeContextValues.add("readOnly");
		typeParameter.setExpectedValues(typeContextValues);
		supportedParameters.put("type", typeParameter);
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();
		ContextHandler handler = parser.getContext();
		
		try {
			String datastoreName = getParameterValue("name");
			// A missing or empty name falls back to the context's source datastore. A nonzero
			// result means the failure status is already on the command, so that status is
			// returned.
			if (datastoreName == null || datastoreName.length() == 0) {
				datastoreName = handler.getSourceDatastoreName();
				if (validateDatastoreSourceContext(datastoreName) != 0) {
					return command.getStatus();
				}
			}
			if (checkDatastoreConnection(datastoreName) != 0) {
				return command.getStatus();
			}
			Datastore datastore = accessServer.getDataStore(datastoreName);
            // NRS datastores are not supported for this command.
            if (datastore != null && datastore.isNRS()) {
                return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);   
            }
			String type = getParameterValue("type");
			
			// Validation done, now on to the action.
			Publisher publisher = datastore.getSourceAgent();
			// Agents that are not connected are skipped without error. If neither agent is
			// connected, the command still reports success and nothing changes.
			if ((publisher != null) && publisher.isConnected()) {
				// The source agent is handled first, so if the target agent lacks support, the
				// command fails after the source intent has already been changed.
				if (!publisher.isConnectionIntentSupported()) {
					return command
					.returnFailure(-2004,
							"The source component of the datastore does not support connection state.");
				}
				// Only "readOnly", matched case-insensitively, selects READ_ONLY_INTENT. Every
				// other value sets READ_WRITE.
				if (type.equalsIgnoreCase("readOnly")) {
					publisher.setConnectionIntent(ReplicationRole.ConnectionIntent.READ_ONLY_INTENT);
				}
				else {
					publisher.setConnectionIntent(ReplicationRole.ConnectionIntent.READ_WRITE);
				}
			}
			Subscriber subscriber = datastore.getTargetAgent();
			if ((subscriber != null) && subscriber.isConnected()) {
				if (!subscriber.isConnectionIntentSupported()) {
					return command
					.returnFailure(-2004,
							"The target component of the datastore does not support connection state.");
				}
				if (type.equalsIgnoreCase("readOnly")) {
					subscriber.setConnectionIntent(ReplicationRole.ConnectionIntent.READ_ONLY_INTENT);
				}
				else {
					subscriber.setConnectionIntent(ReplicationRole.ConnectionIntent.READ_WRITE);
				}
			}
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}
		// Success is returned with no message text, using the same code as successCode.
		return command.returnSuccess(1000, null);
	}

}
