// Stand-in: replaces the access server's LDAP configuration, read from an ldap.properties file.
package com.datamirror.ea.accessserver.persistency.ldap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

import javax.naming.ldap.Rdn;

/**
 * Keys: ldap.url (required, for example ldap://localhost:10389), ldap.bindDN and ldap.bindPassword
 * (the account that writes the entries; anonymous when absent), ldap.baseDN (required: under it the
 * access server keeps its entries), ldap.userSearchBase (default ou=users) and
 * ldap.datastoreSearchBase (default ou=datastores), both relative to ldap.baseDN,
 * ldap.userNameAttribute (default uid), ldap.userRoleAttribute (default employeeType),
 * ldap.userObjectClass (default inetOrgPerson), ldap.authSearchBase (where the users who log in are
 * looked up; default ldap.baseDN).
 */
public class LDAPConfigurationInfo {

	private final Properties properties = new Properties();

	public LDAPConfigurationInfo() {
	}

	public void load(String fileName) throws IOException {
		try (InputStream in = new FileInputStream(fileName)) {
			properties.load(in);
		}
		for (String key : new String[] { "ldap.url", "ldap.baseDN" }) {
			if (properties.getProperty(key, "").trim().isEmpty()) {
				throw new IOException(MessageFormat.format("The LDAP configuration {0} has no value for {1}.", fileName, key));
			}
		}
	}

	private String get(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue).trim();
	}

	public String getUrl() {
		return get("ldap.url", "");
	}

	public String getBindDN() {
		return get("ldap.bindDN", "");
	}

	public String getBindPassword() {
		return get("ldap.bindPassword", "");
	}

	public String getCDCBaseDN() {
		return get("ldap.baseDN", "");
	}

	public String getUserSearchBase() {
		return get("ldap.userSearchBase", "ou=users");
	}

	public String getDatastoreSearchBase() {
		return get("ldap.datastoreSearchBase", "ou=datastores");
	}

	public String getUserNameAttribute() {
		return get("ldap.userNameAttribute", "uid");
	}

	public String getUserRoleAttribute() {
		return get("ldap.userRoleAttribute", "employeeType");
	}

	public String getUserObjectClass() {
		return get("ldap.userObjectClass", "inetOrgPerson");
	}

	public String getAuthSearchBase() {
		return get("ldap.authSearchBase", getCDCBaseDN());
	}

	/** The DN of an access server user: name attribute=user name, under the users entry. */
	public String constructASUserDN(String userName) {
		return getUserNameAttribute() + "=" + Rdn.escapeValue(userName) + "," + getUserSearchBase() + "," + getCDCBaseDN();
	}
}
