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
	public final String host;
	public final int port;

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
			datastores.put(name, new ModelDatastore(name, section("datastore." + name + ".")));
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

	public ModelDatastore datastore(String name) {
		for (ModelDatastore ds : datastores.values()) {
			if (ds.name.equalsIgnoreCase(name)) {
				return ds;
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

	/** Keeps an audit entry: time, user, text. */
	public synchronized void audit(String user, String text) {
		audit.add(new String[] { String.valueOf(System.currentTimeMillis()), user, text });
	}
}
