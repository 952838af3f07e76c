// Stand-in: replaces the access server's LDAP data model; only the search of its users is used.
package com.datamirror.ea.accessserver.persistency.ldap;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

public final class LDAPAccessDataModel {

	/** The user entries under the users entry, with their name and role attributes. */
	public static NamingEnumeration<SearchResult> searchUsersWithLdapContext(LdapContext context,
			LDAPConfigurationInfo config) throws NamingException {
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(new String[] { config.getUserNameAttribute(), config.getUserRoleAttribute() });
		return context.search(config.getUserSearchBase() + "," + config.getCDCBaseDN(),
				"(objectClass=" + config.getUserObjectClass() + ")", controls);
	}
}
