/*
 * Registers the parameters for a command that defines a new datastore on the access server, then
 * creates it from what the agent at the given host and port reports about itself. execute rejects
 * names containing an ampersand or a single quote and then pings the agent. If an agent responds,
 * the datastore is created with the given name, description, host and port. Its type, protocol,
 * database type, version, source/target role and default database login are copied from the ping
 * reply. Whether the multiuser option exists at all depends on the LDAP setting read from the
 * command-line arguments, checked the same way in the constructor and in execute.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.accessserver.CommandLineArguments;
import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionAddAccessDatastore extends AbstractAccessAction {

	public ActionAddAccessDatastore(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_ADD_ACCESS_DATASTORE_DESCRIPTION);
		successCode = 1609;

		// Now we define the supported parameters.
		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

		// name
		Parameter parameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_NAME);
		// Name and hostname must be non-empty; description is optional and defaults to an empty
		// string.
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("name", parameter);

		// description
		parameter = new Parameter("description", ParameterType.STRING, "", false, Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_DESCRIPTION);
		supportedParameters.put("description", parameter);

		// hostname
		parameter = new Parameter("hostname", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_HOSTNAME);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("hostname", parameter);

		// port
		parameter = new Parameter("port", ParameterType.INTEGER, null, true, Messages.ACTION_ADD_ACCESS_DATASTORE_PARAMETER_PORT);
		// Limits port to the TCP range 1 to 65535, so 0 or 70000 fails validation.
		parameter.setValidator(new IntegerRangeParameterValidator("port", 1, 65535));
		supportedParameters.put("port", parameter);

		// multiuser
		boolean ldapEmbeddedAS = CommandLineArguments.ldapAuthAndPersistence();
		// In LDAP authentication and persistence mode the multiuser parameter is never registered,
		// so it cannot be given.
		if (ldapEmbeddedAS == false) {
			parameter = new Parameter("multiuser", ParameterType.BOOLEAN, Boolean.valueOf(false), false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_MULTIUSER);
			supportedParameters.put("multiuser", parameter);
		}

		// And now we give an example of normal use.
        String[] sample1 = {"connect server username user1 password password1;", 
        		            "add access datastore name DS1 hostname server.host.com port 11111;",
        		            "show access datastore name DS1;",
        		            "disconnect server;",
        		            "exit;"};
		addExample(Messages.ACTION_ADD_ACCESS_DATASTORE_SAMPLE_1, sample1);
	}

	@Override
	protected int execute(AccessServer accessServer) {
		
		Command command = getCommand();

		try {

			String datastoreName = getParameterValue("name");
			// Ampersands and single quotes in the name are refused with code -3008 before the
			// server is contacted.
			if (datastoreName != null && datastoreName.length() > 0)	{
				if (datastoreName.indexOf("&") != -1) {
					return command.returnFailure(-3008, Messages.ACTION_ADD_ACCESS_DATASTORE_AMP_INVALID);
				}
				else {
					if (datastoreName.indexOf("'") != -1) {
						return command.returnFailure(-3008, Messages.ACTION_ADD_ACCESS_DATASTORE_QUOTE_INVALID);
					}
				}
			}
			
			String description = getParameterValue("description");
			String hostName = getParameterValue("hostname");
			int port = getParameterIntValue("port");
			String multiuser = null;
			boolean ldapEmbeddedAS = CommandLineArguments.ldapAuthAndPersistence();
			if (ldapEmbeddedAS == false) {
				// Only an explicit multiuser value is read; when it is absent, multiuser stays
				// null.
				if (command.hasParameter("multiuser")) {
					multiuser = getParameterValue("multiuser");
				}
			}

			DataSource dataSource = accessServer.getDataSource();
			if (dataSource != null && dataSource.isOpen()) {
				byte concurrentConfigurationMode;
				// A null reply means no agent is listening at that address, which is reported as
				// an API error with code -2001.
				AccessServerAgent agent = dataSource.pingAgent(hostName, port);
				if (agent != null) {
					concurrentConfigurationMode = agent.getConcurrentConfigurationMode();
					boolean supportMultiUser = DmUtilities.isMultiUserConfigurationSupported(agent.getAgentType(), agent.getDmVersion());
					// Without a multiuser value the mode is 0, whatever the agent reports.
					if (multiuser == null) {
						concurrentConfigurationMode = 0;
					}
					else {
						if (supportMultiUser) {
							// "yes" and "true" are accepted in any case and give mode 1. Any other
							// value, such as "no" or "1", gives 0.
							if (multiuser.equalsIgnoreCase("yes") || Boolean.parseBoolean(multiuser)) {
								concurrentConfigurationMode = 1;
							}
							else {
								concurrentConfigurationMode = 0;
							}
						}
						else {
							// Asking for multiuser, even with a false value, fails when the
							// agent's type and version do not support it.
							throw new ApiException(Messages.ADD_DATASTORE_MULTIUSER_NOT_SUPPORTED);
						}
					}

					// Every attribute except the user's name, description, host, port and mode
					// comes from the agent's reply.
					Result result = dataSource.createNewAgent(datastoreName, description, agent.getAgentType(), agent.getProtocol(), hostName, port,
							                                  agent.getDatabaseType(), agent.getDmVersion(), agent.getSourceOrTarget(), agent.getDefaultDatabase(),
							                                  agent.getDefaultDatabaseLogin(), agent.getDefaultDatabasePassword(),
							                                  concurrentConfigurationMode);
					if (!result.isSucceed()) {
						return command.returnFailure(-3008, result.getFailReason());
					}
				}
				else {
					throw new ApiException("No agent responded at " + hostName + ":" + port + ".");
				}
			}
			else {
				// Reached when there is no open data source, meaning the session is not connected
				// to the access server.
				return command.returnFailure(-2102, Messages.ACCESS_SERVER_NOT_CONNECTED);
			}
		}
		catch (ParameterValidationException e) {
			
			return command.returnFailure(-2004, e.getMessage());
		} catch (ApiException e) {
			// This covers both a failed ping and an unsupported multiuser request.
			return command.returnFailure(-2001, e.getMessage());
		}
		return command.returnSuccess(1609, Messages.ACTION_ADD_ACCESS_DATASTORE_SUCCESS);
	}

}
