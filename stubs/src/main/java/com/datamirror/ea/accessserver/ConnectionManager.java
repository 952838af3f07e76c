// Stand-in: replaces the embedded access server's connection manager; its transport carries no bytes, the sessions reach the in-process server model directly.
package com.datamirror.ea.accessserver;

import com.datamirror.common.util.EncryptedDataException;
import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.accessserver.common.Log;
import com.datamirror.standin.ModelUser;
import com.datamirror.standin.ServerModel;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.LinkedHashMap;

/**
 * initialize creates the CLP's generated user (a system administrator and access manager) and, for
 * a port, opens that port to DataSource.connect; startMessageThread opens the piped transport. The
 * embedded server's sessions keep their datastore definitions in ServerModel.embeddedDatastores.
 * stopEmbeddedServer closes both, forgets those definitions and removes the generated user.
 */
public class ConnectionManager {

	private static ConnectionManager instance;

	private int port;
	private String user;
	private int ldapMode;
	private boolean messageThreadStarted;

	/**
	 * Loads the server model here, on the caller's thread: the caller waits for initialize, which
	 * runs on a thread of its own, in a tight loop, so initialize must be quick.
	 */
	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		ServerModel.get();
		return instance;
	}

	public void initialize(int port, String user, String encodedPassword) {
		ServerModel m = ServerModel.get();
		synchronized (m) {
			this.port = port;
			this.user = user;
			ModelUser u = m.user(user);
			if (u == null) {
				u = new ModelUser(user, new LinkedHashMap<>());
				m.users.put(user, u);
			}
			try {
				u.password = Encryptor.decodeAndDecrypt(encodedPassword);
			} catch (EncryptedDataException e) {
				u.password = encodedPassword;
			}
			u.role = "TS System Administrator";
			u.manager = true;
			u.fullName = "Embedded access server user";
			if (port > 0) {
				m.embeddedPorts.add(port);
			}
			m.audit(user, "Embedded access server started" + (port > 0 ? " on port " + port : ""));
		}
	}

	public void initializeLdap(int port, String localAddress, int localPort, int localPortsCount, int monitorHeartBeat,
			int monitorReadTimeout, boolean inetd) {
		ServerModel m = ServerModel.get();
		synchronized (m) {
			this.port = port;
			m.embeddedPorts.add(port);
			m.audit(null, "Embedded LDAP access server started on port " + port);
		}
	}

	public void setLDAPMode(int mode) {
		ldapMode = mode;
	}

	public void startServerSocket() {
		Log.write("Embedded access server listening on port " + port + (user == null ? "" : " for user " + user));
	}

	public void startMessageThread(PipedInputStream in, PipedOutputStream out) {
		messageThreadStarted = true;
		Log.write("Embedded access server reading its pipes for user " + user);
	}

	public boolean isMessageThreadStarted() {
		return messageThreadStarted;
	}

	public void stopEmbeddedServer() {
		ServerModel m = ServerModel.get();
		synchronized (m) {
			m.embeddedPorts.remove(port);
			m.embeddedDatastores.clear();
			if (user != null) {
				ModelUser u = m.user(user);
				if (u != null) {
					m.users.remove(u.name);
					m.sessions.values().removeIf(s -> s.equals(u.name));
				}
				m.audit(user, "Embedded access server stopped");
				Log.write("Embedded access server stopped");
			}
			messageThreadStarted = false;
			user = null;
			port = 0;
		}
	}
}
