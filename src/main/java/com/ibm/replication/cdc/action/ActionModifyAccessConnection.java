/*
 * Changes an existing access connection between a user and a datastore on the access server. The
 * constructor registers the accepted parameters and a usage example. execute checks that the user
 * and the datastore both exist and refuses when the caller's own connection is live. It then loads
 * the current connection properties, overlays only the parameters that were given, rejects
 * conflicting flag combinations and sends the merged values to modifyAgentAccessInUser. Each
 * failure path returns a negative code through command.returnFailure, and success returns 1617.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionModifyAccessConnection extends AbstractAccessAction {
	public ActionModifyAccessConnection(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_ACCESS_CONNECTION_DESCRIPTION);
		// 1617 matches the code that execute passes to returnSuccess at the end.
		successCode = 1617;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// username and datastore are required and may not be empty; the optional parameters below
		// keep the connection's current value when absent.
		Parameter username = new Parameter("username", ParameterType.STRING, null, true,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_USERNAME);
		Parameter.rejectZeroLength(username);
		supportedParameters.put("username", username);

		Parameter datastore = new Parameter("datastore", ParameterType.STRING, null, true,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DATASTORE);
		Parameter.rejectZeroLength(datastore);
		supportedParameters.put("datastore", datastore);

		Parameter dbUser = new Parameter("dbUser", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DB_USER);
		supportedParameters.put("dbUser", dbUser);

		Parameter dbPassword = new Parameter("dbPassword", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DB_PASSWORD);
		supportedParameters.put("dbPassword", dbPassword);

		// The four boolean flags are converted to 0/1 bytes by getQueryBooleanValue when execute
		// merges them.
		Parameter alwaysPrompt = new Parameter("alwaysPrompt", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_ALWAYS_PROMPT);
		supportedParameters.put("alwaysPrompt", alwaysPrompt);

		Parameter showParameterValues = new Parameter("showParameterValues", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_SHOW_PARAMETER_VALUES);
		supportedParameters.put("showParameterValues", showParameterValues);

		Parameter writeProtectParameters = new Parameter("writeProtectParameters", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_WRITE_PROTECT_PARAMETERS);
		supportedParameters.put("writeProtectParameters", writeProtectParameters);

		Parameter saveParameters = new Parameter("saveParameters", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_ADD_ACCESS_CONNECTION_PARAMETER_SAVE_PARAMETERS);
		supportedParameters.put("saveParameters", saveParameters);

		addExample(Messages.ACTION_MODIFY_ACCESS_CONNECTION_SAMPLE_1, new String[]{
				"connect server username user1 password password1;",
				"modify access connection username USER1 datastore DS1 dbUser DBUSER dbPassword password12;",
				"list access datastores username USER1;", "disconnect server;", "exit;"});
	}

	@Override
	protected int execute(AccessServer accessServer) {
		Command command = getCommand();

		try {
			DataSource dataSource = accessServer.getDataSource();

			String username = getParameterValue("username");
			String datastore = getParameterValue("datastore");

			// Checks that user and datastore exists
			boolean userExists = false;
			boolean datastoreExists = false;
			// Scans the full user list with a case-sensitive equals; a null list counts as no
			// match.
			AccessServerUser[] users = dataSource.getUserList();
			if (users != null) {
				for (AccessServerUser user : users) {
					if (user.getUserName().equals(username)) {
						userExists = true;
						break;
					}
				}
			}
			AccessServerAgent[] agents = dataSource.getAgentList();
			if (agents != null) {
				for (AccessServerAgent agent : agents) {
					if (agent.getAgentName().equals(datastore)) {
						datastoreExists = true;
						break;
					}
				}
			}
			// A missing user and a missing datastore both give the same -3010 result, so the
			// message does not say which one was absent.
			if (!userExists || !datastoreExists) {
				return command
						.returnFailure(-3010, Messages.ACTION_SHOW_ACCESS_CONNECTION_NOT_FOUND);
			}

			// the current user's connection cannot be modified while its datastore is connected
			Datastore datastoreObject = accessServer.getDataStore(datastore);
			// Only blocks when the connection being changed belongs to the signed-in user and
			// getDataStore returns a connected datastore; other users' connections can be modified
			// while connected.
			if (accessServer.getUsername().equals(username) && datastoreObject != null && datastoreObject.isConnected()) {
				return command.returnFailure(-3015,
						Messages.ACTION_MODIFY_ACCESS_CONNECTION_ALREADY_CONNECTED);
			}

			// Both required names count as parameters, so a command with just those two has
			// nothing to change. For example, "username U datastore D" gives a count of 2 with
			// both present and fails with -2004.
			int parameterCount = command.getParameterCount();
			if (parameterCount < 2 || (parameterCount == 2 && command.hasParameter("username") && command.hasParameter("datastore"))) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			// get properties
			AccessServerAgentAccessParameters[] properties = dataSource.getUserAgentProperties(getParameterValue("username"),
					getParameterValue("datastore"));
			// Exactly one property set is expected for a user and datastore pair; zero or several
			// are reported as not found.
			if (properties == null || properties.length != 1) {
				return command.returnFailure(-3015, Messages.ACTION_MODIFY_ACCESS_CONNECTION_CONNECTION_NOT_FOUND);
			}

			// the database name is always passed empty
			String dbName = "";

			// Start from the stored value and replace it only when the parameter was supplied, so
			// omitted options stay unchanged.
			String dbUser = properties[0].getDbLogin();
			if (command.hasParameter("dbUser")) {
				dbUser = getParameterValue("dbUser");
			}
			String dbPassword = properties[0].getDbPassword();
			if (command.hasParameter("dbPassword")) {
				dbPassword = getParameterValue("dbPassword");
			}

			byte enterPasswordRequired = (byte) (properties[0].getEnterPasswordRequired() ? 1 : 0);
			if (command.hasParameter("alwaysPrompt")) {
				enterPasswordRequired = getQueryBooleanValue("alwaysPrompt");
			}
			byte showPasswordsValues = (byte) (properties[0].getShowParamsAllowed() ? 1 : 0);
			if (command.hasParameter("showParameterValues")) {
				showPasswordsValues = getQueryBooleanValue("showParameterValues");
			}
			// Holds the write-protect sense, the opposite of getEditParamsAllowed: editing allowed
			// gives 0, matching the writeProtectParameters parameter.
			byte editPasswordsValues = (byte) (properties[0].getEditParamsAllowed() ? 0 : 1);
			if (command.hasParameter("writeProtectParameters")) {
				editPasswordsValues = getQueryBooleanValue("writeProtectParameters");
			}
			byte saveParameters = (byte) (properties[0].getSaveParamsAllowed() ? 1 : 0);
			if (command.hasParameter("saveParameters")) {
				saveParameters = getQueryBooleanValue("saveParameters");
			}

			// Runs on the merged values, so a stored setting can clash with a newly supplied one.
			// For example, a stored saveParameters of 1 plus alwaysPrompt true gives 1 and 1 and
			// fails.
			if (enterPasswordRequired == 1 && saveParameters == 1) {
				return command.returnFailure(-3015, Messages.ACTION_ADD_ACCESS_CONNECTION_PROMPT_SAVE_MISMATCH);
			}

			// Write-protecting parameter values while also hiding them is rejected.
			if (showPasswordsValues == 0 && editPasswordsValues == 1) {
				return command.returnFailure(-3010, Messages.ACTION_ADD_ACCESS_CONNECTION_SHOW_WRITE_PARAMETERS_MISMATCH);
			}

			// The write-protect byte is flipped back to the edit-allowed sense for the API, so
			// writeProtectParameters true is sent as 0.
			Result result = dataSource.modifyAgentAccessInUser(username, datastore, dbName, dbUser, dbPassword, enterPasswordRequired,
					showPasswordsValues, (editPasswordsValues == 1 ? (byte) 0 : (byte) 1), saveParameters);

			if (!result.isSucceed()) {
				return command.returnFailure(-3015, result.getFailReason());
			}

		} catch (ParameterValidationException e) {
			// Bad parameter values map to -2004, the same code as the empty-command case, while
			// API errors map to -3015.
			return command.returnFailure(-2004, e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-3015, e.getMessage());
		}
		return command.returnSuccess(1617, Messages.ACTION_MODIFY_ACCESS_CONNECTION_SUCCESS);
	}

    /**
     * Converts a boolean parameter to the 1/0 byte form that the access server API takes; a
     * ParameterValidationException for a bad value propagates to execute.
     */
    private byte getQueryBooleanValue(String prompt) throws ParameterValidationException {
        return (byte) (getParameterBooleanValue(prompt) ? 1 : 0);
    }

}
