// Stand-in: replaces the access server's directory entry that holds its datastores (an organizational unit).
package com.datamirror.ea.accessserver.persistency.ldap;

import javax.naming.InvalidNameException;

public class LDAPCdcDatastoreOU extends LDAPEntry {

	public LDAPCdcDatastoreOU(String dn, LDAPConfigurationInfo config) throws InvalidNameException {
		super(dn, "top", "organizationalUnit");
	}
}
