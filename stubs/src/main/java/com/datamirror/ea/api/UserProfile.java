// Stand-in: replaces the access server client library's UserProfile, the connected user's id, role and access manager flag.
package com.datamirror.ea.api;

public class UserProfile {

	private final String userID;
	private final String role;
	private final boolean accessManager;

	public UserProfile(String userID, String role, boolean accessManager) {
		this.userID = userID;
		this.role = role;
		this.accessManager = accessManager;
	}

	public String getUserID() {
		return userID;
	}

	public String getRole() {
		return role;
	}

	public boolean isAccessManager() {
		return accessManager;
	}
}
