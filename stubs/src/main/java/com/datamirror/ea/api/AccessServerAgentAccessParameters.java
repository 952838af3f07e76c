// Stand-in: replaces the access server client library's AccessServerAgentAccessParameters, an access connection: a user's right to a datastore with its database login.
package com.datamirror.ea.api;

import com.datamirror.standin.ModelConnection;

/** A snapshot of a model access connection. */
public class AccessServerAgentAccessParameters {

	private final String userName;
	private final String agentName;
	private final String database;
	private final String dbLogin;
	private final String dbPassword;
	private final boolean enterPasswordRequired;
	private final boolean showParamsAllowed;
	private final boolean editParamsAllowed;
	private final boolean saveParamsAllowed;

	public AccessServerAgentAccessParameters(ModelConnection c) {
		userName = c.user;
		agentName = c.datastore;
		database = c.database == null ? "" : c.database;
		dbLogin = c.dbUser == null ? "" : c.dbUser;
		dbPassword = c.dbPassword == null ? "" : c.dbPassword;
		enterPasswordRequired = c.alwaysPrompt;
		showParamsAllowed = c.showParameterValues;
		editParamsAllowed = !c.writeProtectParameters;
		saveParamsAllowed = c.saveParameters;
	}

	public String getUserName() {
		return userName;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getDatabase() {
		return database;
	}

	public String getDbLogin() {
		return dbLogin;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public boolean getEnterPasswordRequired() {
		return enterPasswordRequired;
	}

	public boolean getShowParamsAllowed() {
		return showParamsAllowed;
	}

	public boolean getEditParamsAllowed() {
		return editParamsAllowed;
	}

	public boolean getSaveParamsAllowed() {
		return saveParamsAllowed;
	}
}
