// Stand-in: an access connection of the in-process access server, a user's right to a datastore with its database credentials (see ServerModel).
package com.datamirror.standin;

public final class ModelConnection {
	public final String user;
	public final String datastore;
	public String database;
	public String dbUser;
	public String dbPassword;
	public boolean alwaysPrompt;
	public boolean saveParameters = true;
	public boolean showParameterValues = true;
	public boolean writeProtectParameters;

	public ModelConnection(String user, String datastore) {
		this.user = user;
		this.datastore = datastore;
	}
}
