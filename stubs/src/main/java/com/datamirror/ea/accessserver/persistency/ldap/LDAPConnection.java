// Stand-in: replaces the access server's LDAP connection, here a JNDI context on the directory that the configuration names.
package com.datamirror.ea.accessserver.persistency.ldap;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/** Binds with the configured account; LDAPEntry objects are written as their attributes. */
public class LDAPConnection {

	private final LDAPConfigurationInfo config;
	private final LdapContext context;

	public LDAPConnection(LDAPConfigurationInfo config) throws NamingException {
		this.config = config;
		context = new InitialLdapContext(environment(config.getBindDN(), config.getBindPassword()), null);
	}

	private Hashtable<String, Object> environment(String dn, String password) {
		Hashtable<String, Object> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, config.getUrl());
		env.put(Context.STATE_FACTORIES, LDAPEntryStateFactory.class.getName());
		if (dn.isEmpty()) {
			env.put(Context.SECURITY_AUTHENTICATION, "none");
		} else {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, dn);
			env.put(Context.SECURITY_CREDENTIALS, password);
		}
		return env;
	}

	/**
	 * Binds as the user: a DN, or a name looked up by the user name attribute under the
	 * authentication search base. Throws when the user is unknown or the password is wrong.
	 */
	public void simpleAuthenticate(String user, String password) throws NamingException {
		if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
			throw new AuthenticationException("LDAP authentication needs a user name and a password.");
		}
		String dn = user;
		if (!user.contains("=")) {
			SearchControls controls = new SearchControls();
			controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			controls.setReturningAttributes(new String[0]);
			NamingEnumeration<SearchResult> found = context.search(config.getAuthSearchBase(),
					"(" + config.getUserNameAttribute() + "={0})", new Object[] { user }, controls);
			if (!found.hasMore()) {
				throw new AuthenticationException("LDAP user " + user + " was not found.");
			}
			dn = found.next().getNameInNamespace();
			found.close();
		}
		new InitialLdapContext(environment(dn, password), null).close();
	}

	public LdapContext getLdapContext() {
		return context;
	}

	public void close() throws NamingException {
		context.close();
	}
}
