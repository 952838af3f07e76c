// Stand-in: replaces the access server client library's AccessServerPolicies, the server's password, login and audit options.
package com.datamirror.ea.api;

import java.util.Map;

/** A snapshot of the model's server options (server.option.<name> in the data file). */
public class AccessServerPolicies {

	/** The option names, in the order of DataSource.setAccessServerPolicies. */
	public static final String[] NAMES = { "complexPasswords", "minPasswordLength", "minPasswordAlpha",
			"minPasswordNonAlpha", "passwordHistory", "numPasswordHistory", "lockOnFailedLogins",
			"numFailuresBeforeLock", "passwordExpiry", "maxPasswordAge", "newAccountExpiry", "maxNewAccountAge",
			"showLoginFailures", "showLastLogin", "audit", "auditUserEvents", "auditAgentEvents", "auditPolicyEvents",
			"auditGeneralEvents" };

	private final Map<String, String> options;

	public AccessServerPolicies(Map<String, String> options) {
		this.options = Map.copyOf(options);
	}

	private boolean flag(String name) {
		return Boolean.parseBoolean(options.get(name));
	}

	private int number(String name) {
		String v = options.get(name);
		return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
	}

	public boolean isComplexPasswords() {
		return flag("complexPasswords");
	}

	public int getMinPasswordLength() {
		return number("minPasswordLength");
	}

	public int getMinPasswordAlpha() {
		return number("minPasswordAlpha");
	}

	public int getMinPasswordNonAlpha() {
		return number("minPasswordNonAlpha");
	}

	public boolean isPasswordHistory() {
		return flag("passwordHistory");
	}

	public int getNumPasswordHistory() {
		return number("numPasswordHistory");
	}

	public boolean isLockOnFailedLogins() {
		return flag("lockOnFailedLogins");
	}

	public int getNumFailuresBeforeLock() {
		return number("numFailuresBeforeLock");
	}

	public boolean isPasswordExpiry() {
		return flag("passwordExpiry");
	}

	public int getMaxPasswordAge() {
		return number("maxPasswordAge");
	}

	public boolean isNewAccountExpiry() {
		return flag("newAccountExpiry");
	}

	public int getMaxNewAccountAge() {
		return number("maxNewAccountAge");
	}

	public boolean isShowLoginFailures() {
		return flag("showLoginFailures");
	}

	public boolean isShowLastLogin() {
		return flag("showLastLogin");
	}

	public boolean isAudit() {
		return flag("audit");
	}

	public boolean isAuditUserEvents() {
		return flag("auditUserEvents");
	}

	public boolean isAuditAgentEvents() {
		return flag("auditAgentEvents");
	}

	public boolean isAuditPolicyEvents() {
		return flag("auditPolicyEvents");
	}

	public boolean isAuditGeneralEvents() {
		return flag("auditGeneralEvents");
	}
}
