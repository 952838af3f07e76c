/*
 * Registers the parameters and sample script for a command that grants a user access to a
 * datastore, then carries out the grant against the access server's data source. The constructor
 * fills the inherited parameter map, and execute reads those parameters back by the same names.
 * Before the grant, execute checks that the flag combinations are consistent and that the user has
 * no existing access to the same host and port under any datastore name. The four boolean options
 * are turned into 0/1 bytes for the API call. After a successful grant, the server's datastore
 * list is reloaded.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionAddAccessConnection extends AbstractAccessAction {

	public ActionAddAccessConnection(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_ADD_ACCESS_CONNECTION_DESCRIPTION);
		// Holds the same code that execute returns on success.
		successCode = 1611;

		// Now we define the supported parameters.
		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

		// username
		Parameter parameter = new Parameter("username", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_USERNAME);
		// Username and datastore must be non-empty, while dbUser and dbPassword are required but
		// may be empty strings.
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("username", parameter);

		// datastore
		parameter = new Parameter("datastore", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DATASTORE);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("datastore", parameter);

		// dbUser
		parameter = new Parameter("dbUser", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DB_USER);
		supportedParameters.put("dbUser", parameter);

		// dbPassword
		parameter = new Parameter("dbPassword", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DB_PASSWORD);
		supportedParameters.put("dbPassword", parameter);

		// alwaysPrompt
		parameter = new Parameter("alwaysPrompt", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_ALWAYS_PROMPT);
		// The four boolean flags are optional; only saveParameters defaults to true, so
		// alwaysPrompt must be paired with an explicit saveParameters false.
		supportedParameters.put("alwaysPrompt", parameter);

		// showParameterValues
		parameter = new Parameter("showParameterValues", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_SHOW_PARAMETER_VALUES);
		supportedParameters.put("showParameterValues", parameter);

		// writeProtectParameters
		parameter = new Parameter("writeProtectParameters", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_WRITE_PROTECT_PARAMETERS);
		supportedParameters.put("writeProtectParameters", parameter);

		// saveParameters
		parameter = new Parameter("saveParameters", ParameterType.BOOLEAN, Boolean.TRUE, false, Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_SAVE_PARAMETERS);
		supportedParameters.put("saveParameters", parameter);

		// And now we give an example of normal use.
        String[] sample1 = {"connect server username user1 password password1;",
        		            "add access user name USER1;", 
        		            "add access connection username USER1 datastore DS1 dbUser DBUSER dbPassword mypassword;",
        		            "list access datastores username USER1;",
        		            "disconnect server;",
        		            "exit;"};
		// The sample creates the user before granting the connection, then lists the user's
		// datastores to show the result.
		addExample(Messages.ACTION_ADD_ACCESS_CONNECTION_SAMPLE_1, sample1);
	}

	@Override
	protected int execute(AccessServer accessServer) {
		
		Command command = getCommand();
		
		try {
			// Each read can throw ParameterValidationException, which the catch below turns into
			// code -2004.
			String userName = getParameterValue("username");
			String datastoreName = getParameterValue("datastore");
			// No database name is taken from the command; the grant is always made with an empty
			// one.
			String database = "";
			String databaseUser = getParameterValue("dbUser");
			String databasePassword = getParameterValue("dbPassword");

			byte alwaysPrompt = getQueryBooleanValue("alwaysPrompt");
			byte showParams = getQueryBooleanValue("showParameterValues");
			byte writeProtected = getQueryBooleanValue("writeProtectParameters");
			byte savePassword = getQueryBooleanValue("saveParameters");
			
			// Prompting on every connect conflicts with saving the credentials, so both set to 1
			// is rejected before any server call.
			if (alwaysPrompt == 1 && savePassword == 1)	{
				return command.returnFailure(-3010, Messages.ACTION_ADD_ACCESS_CONNECTION_PROMPT_SAVE_MISMATCH);
			}
			
			// Write protection is only accepted when parameter values are shown.
			if (showParams == 0 && writeProtected == 1) {
				return command.returnFailure(-3010, Messages.ACTION_ADD_ACCESS_CONNECTION_SHOW_WRITE_PARAMETERS_MISMATCH);
			}

			DataSource dataSource = accessServer.getDataSource();
			if (dataSource != null && dataSource.isOpen()) {
				// Collects the names of every datastore the user can already reach.
				ArrayList<String> filterList = new ArrayList<String>();
				AccessServerAgentAccessParameters[] accessParams =  dataSource.getUserAgentProperties(userName, "");
				if (accessParams != null && accessParams.length > 0) {
					for (int i=0;i<accessParams.length;i++) {
						filterList.add(accessParams[i].getAgentName());
					}
				}
				
				if (filterList != null && filterList.size() > 0) {
					// An exact name match means the grant already exists.
					if (filterList.contains(datastoreName)) {
						// Error, already assigned.
						return command.returnFailure(-3010, MessageFormat.format(Messages.ACTION_ADD_ACCESS_CONNECTION_USER_DATASTORE_ASSIGNED_ERROR,
								                             new Object[] {userName, datastoreName}));
					}
					else {
						// Now that we know that the specified datastore is not currently assigned to the specified user
						// we must do a comparison to verify that the user does not have the requested datastore assigned
						// to them under a different name. 

						AccessServerAgent theAgent = accessServer.getAccessAgent(datastoreName);
						if (theAgent != null) {
							AccessServerAgent[] agents = dataSource.getAgentList();
							if (agents != null) {
								
								for (int i=0;i < agents.length;i++) {
									String agentName = agents[i].getAgentName();
									if (!agentName.equals(datastoreName)) {
										// Hostnames are compared without regard to case, but ports
										// must match exactly.
										if (theAgent.getHostname().equalsIgnoreCase(agents[i].getHostname())) {
											if (theAgent.getPort() == agents[i].getPort()) {
												if (filterList.contains(agentName)) {
													return command.returnFailure(-3010, MessageFormat.format(Messages.ACTION_ADD_ACCESS_CONNECTION_USER_ALREADY_ASSIGNED_ERROR,
																				 new Object[] {userName, agentName, datastoreName}));
												}
											}
										}
									}
								}
							}
						}
					}
				}
				
				// The write-protect flag is inverted for the API call: writeProtectParameters true
				// sends 0, and false sends 1. The other three flags are passed as read.
				Result result = dataSource.addAgentAccessInUser(userName, datastoreName, database, databaseUser, databasePassword, alwaysPrompt, showParams, (writeProtected == 1 ? (byte)0 : (byte)1), savePassword);
				if (!result.isSucceed()) {
					return command.returnFailure(-3010, result.getFailReason());
				}
				else {
					// Refreshes the cached datastores so later commands see the new access.
					accessServer.reloadDatastores();
				}
			}
		}
		catch (ParameterValidationException e) {
			
			return command.returnFailure(-2004, e.getMessage());
		} catch (ApiException e) {
			
			// Server API errors share the failure code -3010 with the validation failures above.
			return command.returnFailure(-3010, e.getMessage());
		}
		return command.returnSuccess(1611, Messages.ACTION_ADD_ACCESS_CONNECTION_SUCCESS);
	}

	private byte getQueryBooleanValue(String parameter) throws ParameterValidationException {
		// Maps true to 1 and false to 0, the byte form the data source API takes.
		return (getParameterBooleanValue(parameter) ? (byte)1 : (byte)0);
	}

}
