// Stand-in: replaces the access server client library's DataSource, a session with the access server: login, datastores, users, access connections and server settings.
package com.datamirror.ea.api;

import java.util.Locale;

/** Implemented by messaging.DefaultDataSource (and InstallDataSource), which Toolkit creates. */
public interface DataSource {

	void connect(String user, String password, String host, int port) throws ApiException;

	void connect(DefaultContext context) throws ApiException;

	void close();

	boolean isOpen();

	void setLocalPort(int port);

	void setLocalAddress(String address);

	void setCommunicationEventHandler(CommunicationEventHandler handler);

	UserProfile getUserProfile();

	ReplicationRole[] getAgents() throws ApiException;

	void reloadAgents(String user, String password, Locale locale) throws ApiException;

	AccessServerAgent[] getAgentList() throws ApiException;

	AccessServerAgent getAgentProperties(String name) throws ApiException;

	AccessServerAgent pingAgent(String host, int port) throws ApiException;

	Result createNewAgent(String name, String description, int agentType, int protocol, String host, int port,
			int databaseType, String dmVersion, int sourceOrTarget, String database, String dbLogin,
			String dbPassword, byte concurrentMode) throws ApiException;

	Result modifyAgent(String name, String description, int agentType, int protocol, String host, int port,
			int databaseType, String dmVersion, int sourceOrTarget, String database, String dbLogin,
			String dbPassword, byte concurrentMode) throws ApiException;

	Result deleteAgent(String[] names) throws ApiException;

	AccessServerUser[] getUserList() throws ApiException;

	AccessServerUser getUserProperties(String name) throws ApiException;

	Result createNewUser(String name, String fullName, String role, String description, String password,
			byte disabled, byte locked, byte changePassword, byte neverExpires, byte manager, byte reserved)
			throws ApiException;

	Result modifyUser(String name, String fullName, String role, String description, String password,
			byte disabled, byte locked, byte changePassword, byte neverExpires, byte manager, byte reserved)
			throws ApiException;

	Result deleteUser(String[] names) throws ApiException;

	Result createNewASUserLDAP(String name, String role, byte manager) throws ApiException;

	Result modifyASUserLDAP(String name, String role, byte manager) throws ApiException;

	AccessServerAgentAccessParameters[] getUserAgentProperties(String user, String agent) throws ApiException;

	Result addAgentAccessInUser(String user, String agent, String database, String dbLogin, String dbPassword,
			byte enterPasswordRequired, byte showParams, byte editParams, byte saveParams) throws ApiException;

	Result modifyAgentAccessInUser(String user, String agent, String database, String dbLogin, String dbPassword,
			byte enterPasswordRequired, byte showParams, byte editParams, byte saveParams) throws ApiException;

	Result deleteAgentAccessInUser(String[] users, String[] agents) throws ApiException;

	Result terminateUserConnections(String user) throws ApiException;

	Result debugServer(String client) throws ApiException;

	AccessServerPolicies getAccessServerPolicies() throws ApiException;

	Result setAccessServerPolicies(boolean complexPasswords, int minPasswordLength, int minPasswordAlpha,
			int minPasswordNonAlpha, boolean passwordHistory, int numPasswordHistory, boolean lockOnFailedLogins,
			int numFailuresBeforeLock, boolean passwordExpiry, int maxPasswordAge, boolean newAccountExpiry,
			int maxNewAccountAge, boolean showLoginFailures, boolean showLastLogin, boolean audit,
			boolean auditUserEvents, boolean auditAgentEvents, boolean auditPolicyEvents, boolean auditGeneralEvents)
			throws ApiException;

	void shutdownServer() throws ApiException;
}
