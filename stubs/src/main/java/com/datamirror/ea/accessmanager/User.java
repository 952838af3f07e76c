// Stand-in: replaces the access manager's User, an access server account written to the directory.
package com.datamirror.ea.accessmanager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

public class User {

	private final String username;
	private final String password;
	private final String role = "TS System Administrator";
	private boolean manageAccess;
	private String systemInfo;

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/** Notes where and when the account was made. */
	public void addSystemInfo() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			host = "localhost";
		}
		systemInfo = "Created on " + host + " at " + new Date();
	}

	public String getSystemInfo() {
		return systemInfo;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getRole() {
		return role;
	}

	public boolean isManageAccess() {
		return manageAccess;
	}

	public void setManageAccess(boolean manageAccess) {
		this.manageAccess = manageAccess;
	}
}
