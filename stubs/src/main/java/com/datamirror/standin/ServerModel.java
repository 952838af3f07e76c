// Stand-in: the in-process access server and the replication engines behind its datastores, which the library's stand-in classes talk to instead of a remote server.
package com.datamirror.standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The server's state for the life of the process, loaded at first use from the data file
 * standin-server.properties on the classpath, or the file that the system property
 * standin.server names.
 */
public final class ServerModel {

	private static ServerModel instance;

	public final Properties data = new Properties();
	public final Map<String, ModelUser> users = new LinkedHashMap<>();
	public final Map<String, ModelDatastore> datastores = new LinkedHashMap<>();
	public final Map<String, String> options = new LinkedHashMap<>();
	public final List<String[]> audit = new ArrayList<>();
	/** The server's log: what it writes while its debug tracing or logging is on (modify server). */
	public final List<String> log = new ArrayList<>();
	public final String host;
	public final int port;
	/** The last agent id given to a datastore. */
	public int lastAgentId;
	/** Engines that listen but are not defined as datastores in the access server (datastore.X.registered=false). */
	public final Map<String, ModelDatastore> unregistered = new LinkedHashMap<>();
	/** The open client sessions, each with its user's name. */
	public final Map<Object, String> sessions = new LinkedHashMap<>();
	/** False once the access server is shut down: nothing listens on its port. */
	public boolean running = true;
	/** The datastore definitions of the embedded access server, which may share engines with the ones above. */
	public final Map<String, ModelDatastore> embeddedDatastores = new LinkedHashMap<>();
	/** The ports the embedded access server listens on. */
	public final java.util.Set<Integer> embeddedPorts = new java.util.HashSet<>();

	public static synchronized ServerModel get() {
		if (instance == null) {
			instance = new ServerModel();
		}
		return instance;
	}

	/** Forgets every change: the next get() loads the data file again. */
	public static synchronized void reset() {
		instance = null;
	}

	private ServerModel() {
		String file = System.getProperty("standin.server");
		try (InputStream in = file != null ? new FileInputStream(file)
				: ServerModel.class.getResourceAsStream("/standin-server.properties")) {
			if (in == null) {
				throw new IllegalStateException("standin-server.properties is not on the classpath");
			}
			data.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the stand-in server data file " + file, e);
		}
		host = data.getProperty("server.host", "localhost");
		port = Integer.parseInt(data.getProperty("server.port", "10101"));
		for (String key : names("server.option.")) {
			options.put(key, data.getProperty("server.option." + key));
		}
		for (String name : names("datastore.")) {
			ModelDatastore ds = new ModelDatastore(name, section("datastore." + name + "."));
			ds.id = ++lastAgentId;
			loadFeatures(ds);
			datastores.put(name, ds);
		}
		for (String name : names("user.")) {
			ModelUser user = new ModelUser(name, section("user." + name + "."));
			users.put(name, user);
		}
		for (ModelUser user : users.values()) {
			for (String ds : names("connection." + user.name + ".")) {
				Map<String, String> c = section("connection." + user.name + "." + ds + ".");
				ModelConnection connection = new ModelConnection(user.name, ds);
				connection.dbUser = c.get("dbuser");
				connection.dbPassword = c.get("dbpassword");
				connection.alwaysPrompt = Boolean.parseBoolean(c.get("alwaysprompt"));
				connection.saveParameters = !"false".equals(c.get("saveparameters"));
				connection.showParameterValues = !"false".equals(c.get("showparametervalues"));
				connection.writeProtectParameters = Boolean.parseBoolean(c.get("writeprotectparameters"));
				connection.database = c.get("database");
				user.connections.put(ds, connection);
			}
		}
		for (String key : data.stringPropertyNames()) {
			// catalog.<datastore>.<database>.<schema>.<table> = column:type:length:scale:flags,...
			if (key.startsWith("catalog.")) {
				String[] p = key.split("\\.", 5);
				ModelDatastore ds = datastores.get(p[1]);
				if (ds != null && p.length == 5) {
					ds.tables.add(ModelTable.parse(p[2], p[3], p[4], data.getProperty(key)));
				}
			}
		}
		for (ModelDatastore ds : datastores.values()) {
			Collections.sort(ds.tables);
		}
		for (String key : data.stringPropertyNames()) {
			// members.<datastore>.<database>.<schema>.<table> = member:description,...
			String[] p = key.split("\\.", 5);
			ModelDatastore ds = key.startsWith("members.") && p.length == 5 ? datastores.get(p[1]) : null;
			ModelTable t = ds != null ? ds.table(p[2], p[3], p[4]) : null;
			if (t != null) {
				for (String m : data.getProperty(key).split(",")) {
					String[] f = m.trim().split(":", 2);
					t.members.put(f[0], f.length > 1 ? f[1] : "");
				}
			}
		}
		for (ModelDatastore ds : new ArrayList<>(datastores.values())) {
			if ("false".equals(ds.props.get("registered"))) {
				datastores.remove(ds.name);
				unregistered.put(ds.name, ds);
			}
		}
	}

	/**
	 * Sets the features every datastore has (features.default.<group>.<feature>), then those of its
	 * kind (features.<kind>....), then its own (datastore.<name>.feature....).
	 */
	public void loadFeatures(ModelDatastore ds) {
		ds.features.clear();
		if ("source".equals(ds.kind)) {
			// a source engine reports its host, database type and database (2.29, 2.30, 2.31)
			ds.features.put("2.29", ds.host);
			ds.features.put("2.30", ds.platform);
			ds.features.put("2.31", ds.database);
		}
		for (String prefix : new String[] { "features.default.", "features." + ds.kind + ".",
				"datastore." + ds.name + ".feature." }) {
			for (String key : new TreeSet<>(data.stringPropertyNames())) {
				if (key.startsWith(prefix)) {
					ds.features.put(key.substring(prefix.length()), data.getProperty(key));
				}
			}
		}
	}

	/** The distinct names that follow the prefix up to the next dot, in sorted order. */
	private List<String> names(String prefix) {
		TreeSet<String> set = new TreeSet<>();
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				String rest = key.substring(prefix.length());
				int dot = rest.indexOf('.');
				set.add(dot < 0 ? rest : rest.substring(0, dot));
			}
		}
		return new ArrayList<>(set);
	}

	private Map<String, String> section(String prefix) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String key : new TreeSet<>(data.stringPropertyNames())) {
			if (key.startsWith(prefix) && key.indexOf('.', prefix.length()) < 0) {
				map.put(key.substring(prefix.length()), data.getProperty(key));
			}
		}
		return map;
	}

	public ModelUser user(String name) {
		for (ModelUser user : users.values()) {
			if (user.name.equalsIgnoreCase(name)) {
				return user;
			}
		}
		return null;
	}

	/** The datastore listening on this host and port, or null. */
	public ModelDatastore datastoreAt(String host, int port) {
		for (ModelDatastore ds : datastores.values()) {
			if (ds.port == port && (host == null || ds.host.equalsIgnoreCase(host)
					|| (isLocal(host) && isLocal(ds.host)))) {
				return ds;
			}
		}
		return null;
	}

	public static boolean isLocal(String host) {
		return host.equalsIgnoreCase("localhost") || host.startsWith("127.") || host.equals("::1");
	}

	/** Keeps an audit entry: time, user, text, type (0 audit trail, 1 security log). */
	public synchronized void audit(String user, String text) {
		audit(user, text, 0);
	}

	public synchronized void audit(String user, String text, int type) {
		if ("true".equals(options.get("debugLogging"))) {
			log(user + ": " + text);
		}
		// The audit trail keeps entries only while the server's audit option is on.
		if (type == 0 && "false".equals(options.get("audit"))) {
			return;
		}
		audit.add(new String[] { String.valueOf(System.currentTimeMillis()), user, text, String.valueOf(type) });
	}

	/** Writes a line to the server's log. */
	public synchronized void log(String text) {
		log.add(new java.util.Date() + " " + text);
	}
}
