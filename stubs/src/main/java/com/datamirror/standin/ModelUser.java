// Stand-in: a user of the in-process access server (see ServerModel).
package com.datamirror.standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ModelUser {
	public final String name;
	public String password;
	public String role;
	public boolean manager;
	public String fullName;
	public String description;
	public boolean disabled;
	public boolean locked;
	public boolean changeRequired;
	public boolean neverExpires;
	/** Failed logins since the last good one. */
	public int failedLogins;
	/** The user's access connections by datastore name. */
	public final Map<String, ModelConnection> connections = new LinkedHashMap<>();

	public ModelUser(String name, Map<String, String> p) {
		this.name = name;
		password = p.getOrDefault("password", "");
		role = p.getOrDefault("role", "TS Monitor");
		manager = Boolean.parseBoolean(p.get("manager"));
		fullName = p.getOrDefault("fullname", "");
		description = p.getOrDefault("description", "");
		neverExpires = !"false".equals(p.get("neverexpires"));
		disabled = Boolean.parseBoolean(p.get("disabled"));
		locked = Boolean.parseBoolean(p.get("locked"));
		changeRequired = Boolean.parseBoolean(p.get("changerequired"));
	}

	public ModelConnection connection(String datastore) {
		for (ModelConnection c : connections.values()) {
			if (c.datastore.equalsIgnoreCase(datastore)) {
				return c;
			}
		}
		return null;
	}
}
