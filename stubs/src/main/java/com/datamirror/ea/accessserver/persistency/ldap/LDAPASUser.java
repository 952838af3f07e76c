// Stand-in: replaces the access server's directory entry of a user: name, password, roles (an access manager has "TS Access Manager" first) and system information.
package com.datamirror.ea.accessserver.persistency.ldap;

import com.datamirror.ea.accessmanager.User;

import javax.naming.InvalidNameException;
import javax.naming.directory.BasicAttribute;

public class LDAPASUser extends LDAPEntry {

	public LDAPASUser(String dn, User user, LDAPConfigurationInfo config) throws InvalidNameException {
		super(dn, "top", "person", "organizationalPerson", config.getUserObjectClass());
		attributes.put(config.getUserNameAttribute(), user.getUsername());
		attributes.put("cn", user.getUsername());
		attributes.put("sn", user.getUsername());
		attributes.put("userPassword", user.getPassword());
		BasicAttribute role = new BasicAttribute(config.getUserRoleAttribute(), true);
		if (user.isManageAccess()) {
			role.add("TS Access Manager");
		}
		role.add(user.getRole());
		attributes.put(role);
		if (user.getSystemInfo() != null) {
			attributes.put("description", user.getSystemInfo());
		}
	}
}
