// Stand-in: replaces the access server's command line arguments, here read from system properties that a run sets.
package com.datamirror.ea.accessserver;

/**
 * standin.ldap.mode: none (default), authOnly (users authenticate against LDAP, the access server
 * keeps its own data) or authAndPersistence (LDAP also holds the access server's data).
 * standin.ldap.server: embedded (the CLP starts the LDAP access server) or standalone (default).
 * standin.ldap.port: the port of the embedded LDAP access server (default 10101).
 */
public final class CommandLineArguments {

	private static String mode() {
		return System.getProperty("standin.ldap.mode", "none");
	}

	private static boolean ldap() {
		return !mode().equalsIgnoreCase("none");
	}

	public static boolean ldapAuthOnly() {
		return mode().equalsIgnoreCase("authOnly");
	}

	public static boolean ldapAuthAndPersistence() {
		return mode().equalsIgnoreCase("authAndPersistence");
	}

	public static boolean ldapEmbeddedAS() {
		return ldap() && System.getProperty("standin.ldap.server", "standalone").equalsIgnoreCase("embedded");
	}

	public static boolean ldapStandAloneAS() {
		return ldap() && !ldapEmbeddedAS();
	}

	public static int getLdapEmbeddedAccessServerPort() {
		return Integer.parseInt(System.getProperty("standin.ldap.port", "10101"));
	}
}
