// Stand-in: replaces the access server's directory entry that holds its users (an organizational unit).
package com.datamirror.ea.accessserver.persistency.ldap;

import javax.naming.InvalidNameException;

public class LDAPCdcASOU extends LDAPEntry {

	public LDAPCdcASOU(String dn, LDAPConfigurationInfo config) throws InvalidNameException {
		super(dn, "top", "organizationalUnit");
	}
}
