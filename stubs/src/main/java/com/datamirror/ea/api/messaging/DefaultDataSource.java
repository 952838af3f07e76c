// Stand-in: replaces the access server client library's DefaultDataSource, the session with the access server, here answered by the in-process server model.
package com.datamirror.ea.api.messaging;

import com.datamirror.common.util.EncryptedDataException;
import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.accessserver.CommandLineArguments;
import com.datamirror.ea.accessserver.ConnectionManager;
import com.datamirror.ea.accessserver.common.FileUtil;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPAccessDataModel;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPConfigurationInfo;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPConnection;
import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.AccessServerEvent;
import com.datamirror.ea.api.AccessServerPolicies;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CommunicationEventHandler;
import com.datamirror.ea.api.CommunicationException;
import com.datamirror.ea.api.DataNotFoundException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.UserProfile;
import com.datamirror.ea.api.monitor.DefaultMonitorAgentMessageHandler;
import com.datamirror.ea.api.utilities.TraceQuery;
import com.datamirror.ea.api.utilities.Utilities;
import com.datamirror.ea.api.publisher.DefaultPublisher;
import com.datamirror.ea.api.subscriber.DefaultSubscriber;
import com.datamirror.standin.ModelConnection;
import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelUser;
import com.datamirror.standin.ServerModel;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

/**
 * A session: connect logs a model user in (the server must listen on the host and port: the model's
 * port while it runs, or a port of the embedded server), and every later call works on the model
 * as that user. A session the server closed (close user connections, shutdown, user deleted) is
 * still open on this side but no longer validated; its calls fail.
 */
public class DefaultDataSource implements DataSource {

	public static boolean DEBUG_QUERY;
	public static PrintStream DEBUG_OUT;
	public static boolean DEBUG_TRACE_STATISTIC_COLLECTION;

	private String userName;
	/** True for a session of the embedded access server, which keeps its own datastore definitions. */
	private boolean embedded;
	private UserProfile profile;
	private boolean open;
	private int localPort;
	private String localAddress;
	private CommunicationEventHandler communicationEventHandler;
	private DefaultMonitorAgentMessageHandler monitorHandler;
	/** The roles given out by getAgents, kept so that a datastore keeps its connection state. */
	private final Map<ModelDatastore, ReplicationRole[]> roles = new LinkedHashMap<>();

	public DefaultDataSource() {
	}

	// ---- session ----

	public void connect(String user, String password, String host, int port) throws ApiException {
		ServerModel m = ServerModel.get();
		synchronized (m) {
			boolean modelPort = m.running && port == m.port
					&& (host == null || host.equalsIgnoreCase(m.host) || ServerModel.isLocal(host) && ServerModel.isLocal(m.host));
			boolean embeddedPort = m.embeddedPorts.contains(port) && (host == null || ServerModel.isLocal(host));
			if (!modelPort && !embeddedPort) {
				throw new CommunicationException("Could not connect to the access server at " + host + ":" + port
						+ ". Connection refused: no server is listening on that port.");
			}
			embedded = embeddedPort;
			login(user, password);
		}
	}

	/** Connects through the embedded server's pipes, which ConnectionManager must have started. */
	public void connect(String user, String password, PipedInputStream in, PipedOutputStream out) throws ApiException {
		if (!ConnectionManager.getInstance().isMessageThreadStarted()) {
			throw new CommunicationException("The embedded access server is not started.");
		}
		synchronized (ServerModel.get()) {
			embedded = true;
			login(user, password);
		}
	}

	public void connect(DefaultContext context) throws ApiException {
		connect(context.getString("user"), context.getString("password"), context.getString("hostname"),
				context.getInt("port"));
	}

	/** Checks the user and password, the account state and the login policy, then opens the session. */
	protected void login(String user, String password) throws ApiException {
		ServerModel m = ServerModel.get();
		ModelUser u = user == null ? null : m.user(user);
		if (u == null && user != null && CommandLineArguments.ldapAuthAndPersistence()) {
			u = ldapUser(user);
		}
		boolean ldapUser = u != null && (u.password == null || u.password.isEmpty())
				&& (CommandLineArguments.ldapAuthOnly() || CommandLineArguments.ldapAuthAndPersistence());
		if (u == null || (ldapUser ? !ldapLogin(u.name, password) : u.password == null || !u.password.equals(password))) {
			if (u != null) {
				u.failedLogins++;
				AccessServerPolicies p = new AccessServerPolicies(m.options);
				if (p.isLockOnFailedLogins() && p.getNumFailuresBeforeLock() > 0
						&& u.failedLogins >= p.getNumFailuresBeforeLock()) {
					u.locked = true;
				}
			}
			m.audit(user, "Login failed", 1);
			throw new ApiException("Login failed for user " + user + ": the user name or password is not valid.");
		}
		if (u.disabled) {
			m.audit(u.name, "Login refused: account disabled", 1);
			throw new ApiException("The account of user " + u.name + " is disabled.");
		}
		if (u.locked) {
			m.audit(u.name, "Login refused: account locked", 1);
			throw new ApiException("The account of user " + u.name + " is locked.");
		}
		u.failedLogins = 0;
		userName = u.name;
		profile = new UserProfile(u.name, u.role, u.manager);
		open = true;
		m.sessions.put(this, u.name);
		m.audit(u.name, "Login", 1);
	}

	private static LDAPConfigurationInfo ldapConfiguration() throws IOException {
		LDAPConfigurationInfo config = new LDAPConfigurationInfo();
		config.load(new File(FileUtil.getWorkingDir(), "ldap.properties").getPath());
		return config;
	}

	/**
	 * When the directory holds the access server's users (authAndPersistence), a user entry under the
	 * users entry becomes a model user with the entry's role (access manager when one of its roles is
	 * "TS Access Manager"); null when there is none.
	 */
	private static ModelUser ldapUser(String user) {
		try {
			LDAPConfigurationInfo config = ldapConfiguration();
			LDAPConnection connection = new LDAPConnection(config);
			try {
				NamingEnumeration<SearchResult> found = LDAPAccessDataModel.searchUsersWithLdapContext(connection.getLdapContext(), config);
				while (found.hasMore()) {
					Attributes a = found.next().getAttributes();
					Attribute name = a.get(config.getUserNameAttribute());
					Attribute roles = a.get(config.getUserRoleAttribute());
					if (name != null && user.equals(name.get()) && roles != null) {
						ModelUser u = new ModelUser(user, new LinkedHashMap<>());
						u.password = null;
						for (NamingEnumeration<?> r = roles.getAll(); r.hasMore();) {
							String role = String.valueOf(r.next());
							if (role.equalsIgnoreCase("TS Access Manager")) {
								u.manager = true;
							} else {
								u.role = role;
							}
						}
						ServerModel.get().users.put(user, u);
						return u;
					}
				}
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			// No directory, or no such user: the login fails as for an unknown user.
		}
		return null;
	}

	/** Authenticates against the directory that ldap.properties in the access server's working folder names. */
	private static boolean ldapLogin(String user, String password) {
		try {
			LDAPConfigurationInfo config = ldapConfiguration();
			LDAPConnection connection = new LDAPConnection(config);
			try {
				connection.simpleAuthenticate(user, password);
				return true;
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	public void close() {
		ServerModel m = ServerModel.get();
		synchronized (m) {
			if (open && m.sessions.remove(this) != null) {
				m.audit(userName, "Logout", 1);
			}
			open = false;
			roles.clear();
		}
	}

	public boolean isOpen() {
		return open;
	}

	/** False once the server has closed this session. */
	public boolean isValidated() {
		return open && ServerModel.get().sessions.containsKey(this);
	}

	/** The model user of this session, or null when it is not open. */
	public ModelUser getModelUser() {
		return isValidated() ? ServerModel.get().user(userName) : null;
	}

	/**
	 * Traces a request: to the server's log while its tracing is on (modify server), and while query
	 * tracing is on (set debug trace_query) to TraceQuery's listeners and to DEBUG_OUT when
	 * DEBUG_QUERY is set.
	 */
	public static void trace(String request) {
		ServerModel m = ServerModel.get();
		if ("true".equals(m.options.get("debugTracing"))) {
			m.log("Request " + request);
		}
		if (Utilities.TRACE_QUERY) {
			String message = "Request " + request;
			TraceQuery.trace(message);
			if (DEBUG_QUERY && DEBUG_OUT != null) {
				DEBUG_OUT.println(message);
			}
		}
	}

	/** The name of the method that asks for a request: the first caller not named here. */
	public static String asker(String... passed) {
		List<String> skipped = Arrays.asList(passed);
		return StackWalker.getInstance().walk(s -> s.map(StackWalker.StackFrame::getMethodName)
				.filter(n -> !n.equals("asker") && !skipped.contains(n)).findFirst().orElse(""));
	}

	/** The session's user, checked before each request, which is traced by the name of the method that asks. */
	protected ModelUser check() throws ApiException {
		trace(asker("check", "checkManager"));
		if (!open) {
			throw new ApiException("Not connected to the access server.");
		}
		ModelUser u = getModelUser();
		if (u == null) {
			throw new CommunicationException("The access server closed the connection.");
		}
		return u;
	}

	private ModelUser checkManager() throws ApiException {
		ModelUser u = check();
		if (!u.manager) {
			throw new ApiException("User " + u.name + " does not have access manager privileges.");
		}
		return u;
	}

	public void setLocalPort(int port) {
		localPort = port;
	}

	public void setLocalAddress(String address) {
		localAddress = address;
	}

	public void setCommunicationEventHandler(CommunicationEventHandler handler) {
		communicationEventHandler = handler;
	}

	public void startMonitorListenerPiped(DefaultMonitorAgentMessageHandler handler, PipedInputStream in,
			PipedOutputStream out) throws ApiException {
		check();
		monitorHandler = handler;
	}

	public String getAccessServerVersion() {
		return ServerModel.get().data.getProperty("server.version", "");
	}

	/** A stand-alone LDAP access server that keeps its data in the directory. */
	public boolean isAccessServerLDAPStandAlone() {
		return CommandLineArguments.ldapStandAloneAS() && !CommandLineArguments.ldapAuthOnly();
	}

	public boolean isAccessServerLDAPAuthOnly() {
		return CommandLineArguments.ldapAuthOnly();
	}

	/** The profile the server gave at login, kept by the session. */
	public UserProfile getUserProfile() {
		return profile;
	}

	// ---- datastores ----

	/** The roles of the datastores the user has an access connection to. */
	public ReplicationRole[] getAgents() throws ApiException {
		ModelUser u = check();
		List<ReplicationRole> list = new ArrayList<>();
		for (ModelConnection c : u.connections.values()) {
			ModelDatastore ds = datastore(c.datastore);
			if (ds != null) {
				for (ReplicationRole r : roles.computeIfAbsent(ds, this::makeRoles)) {
					list.add(r);
				}
			}
		}
		return list.toArray(new ReplicationRole[0]);
	}

	private ReplicationRole[] makeRoles(ModelDatastore ds) {
		List<ReplicationRole> list = new ArrayList<>();
		if (ds.kind.equals("source") || ds.kind.equals("classic")) {
			list.add(new DefaultPublisher(this, ds));
		}
		switch (ds.kind) {
		case "source":
		case "target":
		case "kafka":
		case "hadoop":
		case "cloudant":
		case "datastage":
		case "external":
		case "classic":
			list.add(new DefaultSubscriber(this, ds));
			break;
		default:
			break;
		}
		return list.toArray(new ReplicationRole[0]);
	}

	public void reloadAgents(String user, String password, Locale locale) throws ApiException {
		check();
		roles.keySet().removeIf(ds -> datastore(ds.name) != ds);
	}

	public AccessServerAgent[] getAgentList() throws ApiException {
		check();
		List<AccessServerAgent> list = new ArrayList<>();
		for (ModelDatastore ds : registry().values()) {
			list.add(new AccessServerAgent(ds));
		}
		return list.toArray(new AccessServerAgent[0]);
	}

	public AccessServerAgent getAgentProperties(String name) throws ApiException {
		check();
		ModelDatastore ds = datastore(name);
		if (ds == null) {
			throw new DataNotFoundException("Datastore " + name + " is not defined in the access server.");
		}
		return new AccessServerAgent(ds);
	}

	/** The datastore definitions of the server this session is on: the embedded server keeps its own. */
	private Map<String, ModelDatastore> registry() {
		ServerModel m = ServerModel.get();
		return embedded ? m.embeddedDatastores : m.datastores;
	}

	/** The datastore defined under the name (ignoring case) on this session's server, or null. */
	public ModelDatastore datastore(String name) {
		for (ModelDatastore ds : registry().values()) {
			if (ds.name.equalsIgnoreCase(name)) {
				return ds;
			}
		}
		return null;
	}

	/** The engine listening at the host and port, defined in the access server or not. */
	private static ModelDatastore engineAt(String host, int port) {
		ServerModel m = ServerModel.get();
		ModelDatastore ds = m.datastoreAt(host, port);
		if (ds == null) {
			for (ModelDatastore u : m.unregistered.values()) {
				if (u.port == port && (u.host.equalsIgnoreCase(host) || ServerModel.isLocal(host) && ServerModel.isLocal(u.host))) {
					return u;
				}
			}
		}
		return ds;
	}

	public AccessServerAgent pingAgent(String host, int port) throws ApiException {
		check();
		ModelDatastore ds = engineAt(host, port);
		if (ds == null) {
			throw new CommunicationException("No datastore agent answers at " + host + ":" + port + ".");
		}
		return new AccessServerAgent(ds);
	}

	/** Defines a datastore for the engine listening at the host and port (it shares that engine's state). */
	public Result createNewAgent(String name, String description, int agentType, int protocol, String host, int port,
			int databaseType, String dmVersion, int sourceOrTarget, String database, String dbLogin,
			String dbPassword, byte concurrentMode) throws ApiException {
		ModelUser u = check();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			if (name == null || name.isEmpty()) {
				return Result.failed(-1, "A datastore name is required.");
			}
			if (datastore(name) != null) {
				return Result.failed(-1, "A datastore named " + name + " already exists.");
			}
			ModelDatastore engine = engineAt(host, port);
			if (engine == null) {
				return Result.failed(-1, "No datastore agent answers at " + host + ":" + port + ".");
			}
			ModelDatastore ds = new ModelDatastore(name, engine);
			ds.id = ++m.lastAgentId;
			ds.props.remove("registered");
			ds.host = host;
			ds.description = description == null ? "" : description;
			ds.version = dmVersion;
			ds.props.put("osplatformid", String.valueOf(agentType));
			ds.props.put("dbplatformid", String.valueOf(databaseType));
			ds.props.put("protocol", String.valueOf(protocol));
			ds.props.put("concurrentmode", String.valueOf(concurrentMode));
			if (database != null && !database.isEmpty()) {
				ds.database = database;
			}
			ds.props.put("dbuser", dbLogin == null ? "" : dbLogin);
			ds.props.put("dbpassword", dbPassword == null ? "" : dbPassword);
			registry().put(name, ds);
			m.audit(u.name, "Datastore " + name + " added (" + host + ":" + port + ")");
			return new Result();
		}
	}

	public Result modifyAgent(String name, String description, int agentType, int protocol, String host, int port,
			int databaseType, String dmVersion, int sourceOrTarget, String database, String dbLogin,
			String dbPassword, byte concurrentMode) throws ApiException {
		ModelUser u = check();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			ModelDatastore ds = datastore(name);
			if (ds == null) {
				return Result.failed(-1, "Datastore " + name + " is not defined in the access server.");
			}
			ModelDatastore engine = ds.port == port && ds.host.equalsIgnoreCase(host) ? null : engineAt(host, port);
			if (engine != null) {
				// Moved to another engine: the definition now shares that engine's state.
				int id = ds.id;
				ds = new ModelDatastore(ds.name, engine);
				ds.id = id;
				ds.props.remove("registered");
				registry().put(ds.name, ds);
			}
			ds.description = description == null ? "" : description;
			ds.host = host;
			ds.port = port;
			ds.version = dmVersion;
			ds.props.put("osplatformid", String.valueOf(agentType));
			ds.props.put("dbplatformid", String.valueOf(databaseType));
			ds.props.put("protocol", String.valueOf(protocol));
			ds.props.put("concurrentmode", String.valueOf(concurrentMode));
			ds.database = database == null ? "" : database;
			ds.props.put("dbuser", dbLogin == null ? "" : dbLogin);
			ds.props.put("dbpassword", dbPassword == null ? "" : dbPassword);
			m.audit(u.name, "Datastore " + ds.name + " modified (" + host + ":" + port + ")");
			return new Result();
		}
	}

	/** Removes the datastores and every access connection to them. */
	public Result deleteAgent(String[] names) throws ApiException {
		ModelUser u = check();
		ServerModel m = ServerModel.get();
		Result r = new Result();
		synchronized (m) {
			for (String name : names) {
				ModelDatastore ds = datastore(name);
				if (ds == null) {
					r.fail(-1, "Datastore " + name + " is not defined in the access server.");
					continue;
				}
				registry().remove(ds.name);
				for (ModelUser each : m.users.values()) {
					each.connections.values().removeIf(c -> c.datastore.equalsIgnoreCase(ds.name));
				}
				m.audit(u.name, "Datastore " + ds.name + " deleted");
			}
		}
		return r;
	}

	// ---- users ----

	public AccessServerUser[] getUserList() throws ApiException {
		check();
		List<AccessServerUser> list = new ArrayList<>();
		for (ModelUser each : ServerModel.get().users.values()) {
			list.add(new AccessServerUser(each));
		}
		return list.toArray(new AccessServerUser[0]);
	}

	public AccessServerUser getUserProperties(String name) throws ApiException {
		check();
		ModelUser each = ServerModel.get().user(name);
		if (each == null) {
			throw new DataNotFoundException("User " + name + " does not exist.");
		}
		return new AccessServerUser(each);
	}

	/** The plain text of a password the client sent encoded (an empty one is sent as is). */
	private static String plain(String password) throws ApiException {
		if (password == null || password.isEmpty()) {
			return "";
		}
		try {
			return Encryptor.decodeAndDecrypt(password);
		} catch (EncryptedDataException e) {
			throw new ApiException(e.getMessage());
		}
	}

	/** The reason the password breaks the server's complex password options, or null. */
	private static String passwordProblem(String password) {
		AccessServerPolicies p = new AccessServerPolicies(ServerModel.get().options);
		if (p.isComplexPasswords() && password.length() < p.getMinPasswordLength()) {
			return "The password must have at least " + p.getMinPasswordLength() + " characters.";
		}
		if (p.isComplexPasswords()) {
			int alpha = 0;
			for (char ch : password.toCharArray()) {
				if (Character.isLetter(ch)) {
					alpha++;
				}
			}
			if (alpha < p.getMinPasswordAlpha() || password.length() - alpha < p.getMinPasswordNonAlpha()) {
				return "The password must have at least " + p.getMinPasswordAlpha() + " letters and "
						+ p.getMinPasswordNonAlpha() + " other characters.";
			}
		}
		return null;
	}

	private static String roleProblem(String role) {
		for (String r : new String[] { "TS System Administrator", "TS Administrator", "TS Operator", "TS Monitor" }) {
			if (r.equals(role)) {
				return null;
			}
		}
		return "The role " + role + " is not valid.";
	}

	public Result createNewUser(String name, String fullName, String role, String description, String password,
			byte disabled, byte locked, byte changePassword, byte neverExpires, byte manager, byte reserved)
			throws ApiException {
		ModelUser by = this instanceof InstallDataSource ? null : checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			if (name == null || name.isEmpty()) {
				return Result.failed(-1, "A user name is required.");
			}
			if (m.user(name) != null) {
				return Result.failed(-1, "User " + name + " already exists.");
			}
			String problem = roleProblem(role);
			String plain = plain(password);
			if (problem == null && !(this instanceof InstallDataSource && plain.isEmpty())) {
				problem = passwordProblem(plain);
			}
			if (problem != null) {
				return Result.failed(-1, problem);
			}
			ModelUser u = new ModelUser(name, new LinkedHashMap<>());
			u.password = plain;
			set(u, fullName, role, description, disabled, locked, changePassword, neverExpires, manager);
			m.users.put(name, u);
			m.audit(by == null ? name : by.name, "User " + name + " added with role " + role);
			return new Result();
		}
	}

	private static void set(ModelUser u, String fullName, String role, String description, byte disabled, byte locked,
			byte changePassword, byte neverExpires, byte manager) {
		u.fullName = fullName == null ? "" : fullName;
		u.role = role;
		u.description = description == null ? "" : description;
		u.disabled = disabled == 1;
		u.locked = locked == 1;
		u.changeRequired = changePassword == 1;
		u.neverExpires = neverExpires == 1;
		u.manager = manager == 1;
		if (!u.locked) {
			u.failedLogins = 0;
		}
	}

	public Result modifyUser(String name, String fullName, String role, String description, String password,
			byte disabled, byte locked, byte changePassword, byte neverExpires, byte manager, byte reserved)
			throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			ModelUser u = m.user(name);
			if (u == null) {
				return Result.failed(-1, "User " + name + " does not exist.");
			}
			String problem = roleProblem(role);
			String plain = plain(password);
			if (problem == null && !plain.equals(u.password)) {
				problem = passwordProblem(plain);
			}
			if (problem != null) {
				return Result.failed(-1, problem);
			}
			u.password = plain;
			set(u, fullName, role, description, disabled, locked, changePassword, neverExpires, manager);
			m.audit(by.name, "User " + u.name + " modified");
			return new Result();
		}
	}

	/** Removes the users, their access connections and their sessions. */
	public Result deleteUser(String[] names) throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		Result r = new Result();
		synchronized (m) {
			for (String name : names) {
				ModelUser u = m.user(name);
				if (u == null) {
					r.fail(-1, "User " + name + " does not exist.");
					continue;
				}
				m.users.remove(u.name);
				m.sessions.values().removeIf(s -> s.equals(u.name));
				m.audit(by.name, "User " + u.name + " deleted");
			}
		}
		return r;
	}

	/** A user of an LDAP access server: its password is the directory's. */
	public Result createNewASUserLDAP(String name, String role, byte manager) throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			if (m.user(name) != null) {
				return Result.failed(-1, "User " + name + " already exists.");
			}
			String problem = roleProblem(role);
			if (problem != null) {
				return Result.failed(-1, problem);
			}
			ModelUser u = new ModelUser(name, new LinkedHashMap<>());
			u.password = null;
			u.role = role;
			u.manager = manager == 1;
			m.users.put(name, u);
			m.audit(by.name, "LDAP user " + name + " added with role " + role);
			return new Result();
		}
	}

	public Result modifyASUserLDAP(String name, String role, byte manager) throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			ModelUser u = m.user(name);
			if (u == null) {
				return Result.failed(-1, "User " + name + " does not exist.");
			}
			String problem = roleProblem(role);
			if (problem != null) {
				return Result.failed(-1, problem);
			}
			u.role = role;
			u.manager = manager == 1;
			m.audit(by.name, "LDAP user " + u.name + " modified");
			return new Result();
		}
	}

	/** Changes the session user's own password, given the old one. */
	Result changePassword(String user, String oldPassword, String newPassword) throws ApiException {
		ModelUser by = check();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			ModelUser u = m.user(user);
			if (u == null || !u.name.equals(by.name) && !by.manager) {
				return Result.failed(-1, "User " + user + " cannot be changed by " + by.name + ".");
			}
			if (u.password == null || !u.password.equals(oldPassword)) {
				return Result.failed(-1, "The old password is not correct.");
			}
			String problem = passwordProblem(newPassword);
			if (problem != null) {
				return Result.failed(-1, problem);
			}
			u.password = newPassword;
			u.changeRequired = false;
			m.audit(by.name, "Password of user " + u.name + " changed");
			return new Result();
		}
	}

	// ---- access connections ----

	public AccessServerAgentAccessParameters[] getUserAgentProperties(String user, String agent) throws ApiException {
		check();
		List<AccessServerAgentAccessParameters> list = new ArrayList<>();
		// An empty user or agent name stands for every user or every agent.
		for (ModelUser u : ServerModel.get().users.values()) {
			if (user == null || user.isEmpty() || u.name.equalsIgnoreCase(user)) {
				for (ModelConnection c : u.connections.values()) {
					if (agent == null || agent.isEmpty() || c.datastore.equalsIgnoreCase(agent)) {
						list.add(new AccessServerAgentAccessParameters(c));
					}
				}
			}
		}
		return list.toArray(new AccessServerAgentAccessParameters[0]);
	}

	public Result addAgentAccessInUser(String user, String agent, String database, String dbLogin, String dbPassword,
			byte enterPasswordRequired, byte showParams, byte editParams, byte saveParams) throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			ModelUser u = m.user(user);
			ModelDatastore ds = datastore(agent);
			if (u == null) {
				return Result.failed(-1, "User " + user + " does not exist.");
			}
			if (ds == null) {
				return Result.failed(-1, "Datastore " + agent + " is not defined in the access server.");
			}
			if (u.connection(ds.name) != null) {
				return Result.failed(-1, "User " + u.name + " already has a connection to datastore " + ds.name + ".");
			}
			ModelConnection c = new ModelConnection(u.name, ds.name);
			set(c, database, dbLogin, dbPassword, enterPasswordRequired, showParams, editParams, saveParams);
			u.connections.put(ds.name, c);
			m.audit(by.name, "Connection of user " + u.name + " to datastore " + ds.name + " added");
			return new Result();
		}
	}

	private static void set(ModelConnection c, String database, String dbLogin, String dbPassword,
			byte enterPasswordRequired, byte showParams, byte editParams, byte saveParams) {
		c.database = database;
		c.dbUser = dbLogin;
		c.dbPassword = dbPassword;
		c.alwaysPrompt = enterPasswordRequired == 1;
		c.showParameterValues = showParams == 1;
		c.writeProtectParameters = editParams != 1;
		c.saveParameters = saveParams == 1;
	}

	public Result modifyAgentAccessInUser(String user, String agent, String database, String dbLogin,
			String dbPassword, byte enterPasswordRequired, byte showParams, byte editParams, byte saveParams)
			throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			ModelUser u = m.user(user);
			ModelConnection c = u == null ? null : u.connection(agent);
			if (c == null) {
				return Result.failed(-1, "User " + user + " has no connection to datastore " + agent + ".");
			}
			set(c, database, dbLogin, dbPassword, enterPasswordRequired, showParams, editParams, saveParams);
			m.audit(by.name, "Connection of user " + u.name + " to datastore " + c.datastore + " modified");
			return new Result();
		}
	}

	/** Removes the connection of users[i] to agents[i], for each i. */
	public Result deleteAgentAccessInUser(String[] users, String[] agents) throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		Result r = new Result();
		synchronized (m) {
			for (int i = 0; i < users.length; i++) {
				ModelUser u = m.user(users[i]);
				ModelConnection c = u == null ? null : u.connection(agents[i]);
				if (c == null) {
					r.fail(-1, "User " + users[i] + " has no connection to datastore " + agents[i] + ".");
					continue;
				}
				u.connections.remove(c.datastore);
				m.audit(by.name, "Connection of user " + u.name + " to datastore " + c.datastore + " deleted");
			}
		}
		return r;
	}

	// ---- server ----

	/** Closes every session of the user. */
	public Result terminateUserConnections(String user) throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			ModelUser u = m.user(user);
			if (u == null) {
				return Result.failed(-1, "User " + user + " does not exist.");
			}
			m.sessions.values().removeIf(s -> s.equals(u.name));
			m.audit(by.name, "Connections of user " + u.name + " closed");
			return new Result();
		}
	}

	/** The open sessions and their connected datastores, one SESSION line each followed by its DATASTORE lines. */
	public Result debugServer(String client) throws ApiException {
		check();
		ServerModel m = ServerModel.get();
		StringBuilder sb = new StringBuilder();
		int session = 0;
		synchronized (m) {
			for (Map.Entry<Object, String> e : m.sessions.entrySet()) {
				session++;
				sb.append("SESSION,").append(m.port).append(',').append(session).append(',').append(e.getValue())
						.append(',').append(System.identityHashCode(e.getKey())).append(",false\n");
				if (e.getKey() instanceof DefaultDataSource) {
					int n = 0;
					for (ReplicationRole[] rs : ((DefaultDataSource) e.getKey()).roles.values()) {
						if (rs.length > 0 && rs[0].isConnected()) {
							sb.append("DATASTORE,").append(m.port).append(',').append(n++).append(',')
									.append(rs[0].getName()).append(',').append(rs[0].getHostName()).append(',')
									.append(System.identityHashCode(rs[0])).append(',').append(rs[0].getID())
									.append(',').append(rs[0].getPort()).append(",true\n");
						}
					}
				}
			}
		}
		Result r = new Result();
		r.setString("description", sb.toString());
		return r;
	}

	public AccessServerPolicies getAccessServerPolicies() throws ApiException {
		check();
		return new AccessServerPolicies(ServerModel.get().options);
	}

	public Result setAccessServerPolicies(boolean complexPasswords, int minPasswordLength, int minPasswordAlpha,
			int minPasswordNonAlpha, boolean passwordHistory, int numPasswordHistory, boolean lockOnFailedLogins,
			int numFailuresBeforeLock, boolean passwordExpiry, int maxPasswordAge, boolean newAccountExpiry,
			int maxNewAccountAge, boolean showLoginFailures, boolean showLastLogin, boolean audit,
			boolean auditUserEvents, boolean auditAgentEvents, boolean auditPolicyEvents, boolean auditGeneralEvents)
			throws ApiException {
		ModelUser by = checkManager();
		Object[] values = { complexPasswords, minPasswordLength, minPasswordAlpha, minPasswordNonAlpha, passwordHistory,
				numPasswordHistory, lockOnFailedLogins, numFailuresBeforeLock, passwordExpiry, maxPasswordAge,
				newAccountExpiry, maxNewAccountAge, showLoginFailures, showLastLogin, audit, auditUserEvents,
				auditAgentEvents, auditPolicyEvents, auditGeneralEvents };
		ServerModel m = ServerModel.get();
		synchronized (m) {
			for (int i = 0; i < values.length; i++) {
				m.options.put(AccessServerPolicies.NAMES[i], String.valueOf(values[i]));
			}
			m.audit(by.name, "Server options modified");
		}
		return new Result();
	}

	/** Stops the server: every session ends and nothing listens on its port any more. */
	public void shutdownServer() throws ApiException {
		ModelUser by = checkManager();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			m.audit(by.name, "Access server shut down");
			m.running = false;
			m.sessions.clear();
		}
	}

	public byte getDebugOptions() throws ApiException {
		check();
		Map<String, String> o = ServerModel.get().options;
		return (byte) (("true".equals(o.get("debugTracing")) ? 1 : 0) | ("true".equals(o.get("debugLogging")) ? 2 : 0));
	}

	public Result setDebugOptions(boolean tracing, boolean logging) throws ApiException {
		check();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			m.options.put("debugTracing", String.valueOf(tracing));
			m.options.put("debugLogging", String.valueOf(logging));
		}
		return new Result();
	}

	// ---- audit ----

	/** The entries of the type (0 audit trail, 1 security log) kept between the two times. */
	public AccessServerEvent[] getAccessServerEvents(long start, long end, int type) throws ApiException {
		check();
		List<AccessServerEvent> list = new ArrayList<>();
		ServerModel m = ServerModel.get();
		synchronized (m) {
			for (String[] e : m.audit) {
				long time = Long.parseLong(e[0]);
				int t = e.length > 3 ? Integer.parseInt(e[3]) : 0;
				if (t == type && time >= start && time <= end) {
					list.add(new AccessServerEvent(time, e[1], e[2]));
				}
			}
		}
		return list.toArray(new AccessServerEvent[0]);
	}

	/** Writes the entries to the file, one line each: time, user, text. */
	public File exportAccessAuditLog(AccessServerEvent[] events, String fileName, boolean append) throws ApiException {
		check();
		File file = new File(fileName).getAbsoluteFile();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try (PrintWriter out = new PrintWriter(new java.io.FileOutputStream(file, append), false, StandardCharsets.UTF_8)) {
			out.println("Time,User,Event");
			for (AccessServerEvent e : events) {
				out.println(format.format(new Date(e.getTime())) + "," + csv(e.getUser()) + "," + csv(e.getText()));
			}
			if (out.checkError()) {
				throw new IOException("write failed");
			}
		} catch (IOException e) {
			throw new ApiException("Could not write the audit log to " + file + ": " + e.getMessage());
		}
		return file;
	}

	private static String csv(String s) {
		String v = s == null ? "" : s;
		return v.contains(",") || v.contains("\"") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
	}
}
