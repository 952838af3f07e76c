// Stand-in: replaces the access server client library's AccessServerUser, a user account of the access server.
package com.datamirror.ea.api;

import com.datamirror.common.util.Encryptor;
import com.datamirror.standin.ModelUser;

/** A snapshot of a model user; the password is given encoded, as the server sends it. */
public class AccessServerUser {

	private final String userName;
	private final String fullName;
	private final String description;
	private final String role;
	private final String password;
	private final boolean disabled;
	private final boolean locked;
	private final boolean changeRequired;
	private final boolean neverExpires;
	private final boolean manager;

	public AccessServerUser(ModelUser u) {
		userName = u.name;
		fullName = u.fullName;
		description = u.description;
		role = u.role;
		password = Encryptor.encryptAndEncode(u.password);
		disabled = u.disabled;
		locked = u.locked;
		changeRequired = u.changeRequired;
		neverExpires = u.neverExpires;
		manager = u.manager;
	}

	public String getUserName() {
		return userName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getDescription() {
		return description;
	}

	public String getRole() {
		return role;
	}

	public String getPassword() {
		return password;
	}

	public boolean getIsAccountDisabled() {
		return disabled;
	}

	public boolean getIsAccountLocked() {
		return locked;
	}

	public boolean getIsPasswordChangeRequired() {
		return changeRequired;
	}

	public boolean getIsPasswordNeverExpires() {
		return neverExpires;
	}

	public boolean isManageAccess() {
		return manager;
	}
}
