// Stand-in: replaces the management client's model of the access server it is logged in to: the session and the parent of the datastores.
package com.datamirror.ts.client.model;

import com.datamirror.ea.api.DataSource;

public class AccessServer extends ModelElement {

	private DataSource dataSource;
	private String role;

	public AccessServer() {
		super(null, null);
	}

	/** The open session of the logged-in user, or null. */
	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public String getUserName() {
		return getString("userName");
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
