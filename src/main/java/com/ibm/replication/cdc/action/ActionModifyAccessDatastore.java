/*
 * Changes the description, host, port or multi-user mode of a datastore registered on the access
 * server. The constructor declares the parameters. execute acts only when the data source is open
 * and refuses a datastore that is currently connected. It merges the given values over the agent's
 * stored ones and pings the resulting host and port to learn the agent's type, protocol, database
 * type and version. It then calls modifyAgent and reloads the datastore list.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionModifyAccessDatastore extends AbstractAccessAction {
	public ActionModifyAccessDatastore(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_ACCESS_DATASTORE_DESCRIPTION);
		successCode = 1616;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// Only name is required; the optional values fall back to the agent's current settings in
		// execute.
		Parameter name = new Parameter("name", ParameterType.STRING, null, true,
				Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_NAME);
		Parameter.rejectZeroLength(name);
		supportedParameters.put("name", name);

		Parameter description = new Parameter("description", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_DESCRIPTION);
		supportedParameters.put("description", description);

		Parameter hostname = new Parameter("hostname", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_HOSTNAME);
		Parameter.rejectZeroLength(hostname);
		supportedParameters.put("hostname", hostname);

		Parameter port = new Parameter("port", ParameterType.INTEGER, null, false,
				Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_PORT);
		// The range validator limits port to 1 through 65535.
		port.setValidator(new IntegerRangeParameterValidator("port", 1, 65535));
		supportedParameters.put("port", port);

		Parameter multiuser = new Parameter("multiuser", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_CONNECT_DATASTORE_PARAMETER_MULTIUSER);
		supportedParameters.put("multiuser", multiuser);

		addExample(Messages.ACTION_MODIFY_ACCESS_DATASTORE_SAMPLE_1, new String[]{
				"connect server username user1 password password1;",
				"modify access datastore name DS1 hostname server2.host.com port 22222;",
				"show access datastore name DS1;", "disconnect server;", "exit;"});
	}
	@Override
	protected int execute(AccessServer accessServer) {
		Command command = getCommand();
		DataSource dataSource = accessServer.getDataSource();
		if (dataSource != null && dataSource.isOpen()) {
			try {
				int parameterCount = command.getParameterCount();
				// The name alone is not a change. For example, a count of 1 with name present
				// fails with -2004.
				if (parameterCount == 0 || (parameterCount == 1 && command.hasParameter("name"))) {
					return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
				}
				String datastoreName = getParameterValue("name");

				// A connected datastore is refused before any agent lookup or ping.
				Datastore datastore = accessServer.getDataStore(datastoreName);
				if (datastore != null && datastore.isConnected()) {
					return command.returnFailure(-3014,
							Messages.ACTION_MODIFY_ACCESS_DATASTORE_ALREADY_CONNECTED);
				}

				// A null agent means no datastore is registered under that name; the name is
				// filled into the -3004 message.
				AccessServerAgent agent = accessServer.getAccessAgent(datastoreName);
				if (agent == null) {
					return command.returnFailure(-3004, MessageFormat.format(Messages.ACCESS_DATASTORE_NOT_FOUND, datastoreName));
				}

				String currentValue = agent.getDescription();
				// Description, hostname and port each take the supplied value, or else the stored
				// one.
				String description = (command.hasParameter("description")) ? description = getParameterValue("description") : currentValue;

				currentValue = agent.getHostname();
				String hostname = (command.hasParameter("hostname")) ?  hostname = getParameterValue("hostname") : currentValue;
				
				int currentPort = agent.getPort();
				int intValue = (command.hasParameter("port")) ? intValue = getParameterIntValue("port") : currentPort;



				// Ping to get the agent's type, protocol, database type and version
				AccessServerAgent newAgent = dataSource.pingAgent(hostname, intValue);
				// A null result means the ping at the merged host and port did not return an
				// agent; the message reports the name, host and port as text.
				if (newAgent == null) {
					return command.returnFailure(-3004, MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_DATASTORE_COULD_NOT_PING, datastoreName, hostname, Integer
							.toString(intValue)));
				}
				
				// The stored concurrent configuration mode is kept unless multiuser was given.
				byte byteValue = agent.getConcurrentConfigurationMode();
				if (command.hasParameter("multiuser")) {
					currentValue = getParameterValue("multiuser");
					// Support is checked against the stored agent's type and version, not the
					// pinged one.
					boolean supported =  DmUtilities.isMultiUserConfigurationSupported(agent.getAgentType(), agent.getDmVersion());
					if (!supported) {
						throw new ApiException(Messages.ADD_DATASTORE_MULTIUSER_NOT_SUPPORTED);
					}	
					// "yes" in any case, or anything Boolean.parseBoolean reads as true, gives 1;
					// any other value gives 0.
					if (currentValue.equalsIgnoreCase("yes") || Boolean.parseBoolean(currentValue)) {
						byteValue = 1;
					}
					else {
						byteValue = 0;
					}
					
				}
				


				// The agent name and default database settings come from the stored agent, while
				// type, protocol, database type, version and source or target role come from the
				// ping result.
				Result result = dataSource.modifyAgent(agent.getAgentName(), description, newAgent.getAgentType(), newAgent.getProtocol(), hostname, intValue, newAgent.getDatabaseType(),
						newAgent.getDmVersion(), newAgent.getSourceOrTarget(), agent.getDefaultDatabase(), agent.getDefaultDatabaseLogin(), agent.getDefaultDatabasePassword(), byteValue);
				if (!result.isSucceed()) {
					return command.returnFailure(-3014, result.getFailReason());
				}
				// Reloads the datastores so later lookups through accessServer see the changed
				// settings.
				accessServer.reloadDatastores();
			} catch (ParameterValidationException e) {
				return command.returnFailure(-2004, e.getMessage());
			} catch (ApiException e) {
				// API errors here, including the multi-user check, map to -2001, unlike the -3014
				// used for a failed modifyAgent result.
				return command.returnFailure(-2001, e.getMessage());
			}
		}
		return command.returnSuccess(1616, Messages.ACTION_MODIFY_ACCESS_DATASTORE_SUCCESS);
	}
}
