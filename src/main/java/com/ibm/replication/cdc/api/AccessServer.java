package com.ibm.replication.cdc.api;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.accessserver.ConnectionManager;
import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CommunicationEvent;
import com.datamirror.ea.api.CommunicationEventHandler;
import com.datamirror.ea.api.CommunicationException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.Toolkit;
import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.datamirror.ea.api.monitor.DefaultMonitorAgentMessageHandler;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.Publication;
import com.datamirror.ea.api.subscriber.Subscriber;
import com.datamirror.ea.api.utilities.Utilities;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * AccessServer is the starting point of the API.
 * It provides methods for connecting and disconnecting to/from
 * the Access Server.
 *
 */
public class AccessServer {
	private String hostname;
	private int port;
	private String username;
	private String password;
	private int localPort = 0;
	private String localAddr = null;

	private DataSource dataSource = null;
	/**
	 * Null means not loaded yet. getDataStores() builds it on demand and disconnect() resets it to
	 * null.
	 */
	private ArrayList<Datastore> dataStores = null;
	private ArrayList<CDCSubscription> subscriptions = null;
	private ArrayList<ClassicSubscription> classicSubscriptions = null;
	private HashMap<String, ExternalDatastore> externalDatastores;
	private boolean embeddedMode;
	private String embeddedASLogFolder;
	private ConnectionManagerThread connectionManagerThread;
	/**
	 * Maps data store name to "host@port". Only connect() and virtualConnect() create it, and
	 * disconnect() leaves it as is.
	 */
	private HashMap<String, String> datastoreNameMap;
	private boolean stopOnCommunicationTimeout = true;
	private boolean ldapEmbeddedMode;

	/**
	 * Constructs a new instance of AccessServer.
	 */
	public AccessServer() {
		// This is a static flag. Constructing any AccessServer therefore switches case-insensitive
		// handling off for every user of Utilities in the process.
		Utilities.CASE_INSENSITIVE = false;
	}


	/**
	 * Sets the embedded mode. When embedded mode is set, disconnecting also stops the embedded server.
	 * @param value	<code>true</code> for embedded mode, <code>false</code> for a standalone server (default).
	 */
	public void setVirtualMode(boolean value) {
		this.embeddedMode = value;
	}

	public void setLdapEmbeddedMode(boolean value) {
		this.ldapEmbeddedMode = value;
	}

	/**
	 * Specifies how to handle a communication error when talking to the Access Server.
	 * The default is <b>true</b>, which installs no communication event handler.
	 * Setting to <b>false</b> installs a handler that ignores communication errors.
	 *
	 * @param stop  whether the script/module should stop on a communication timeout
	 */
	public void setStopOnCommunicationTimeout(boolean stop) {
		// Applied to the current data source at once if one exists; otherwise it takes effect at
		// the next connect.
		this.stopOnCommunicationTimeout = stop;
		setCommunicationEventHandler();
	}


	/**
	 * Sets the log folder. This is where the EASE embedded Access Server will place its log files
	 * when running in embedded mode. The log folder must be set before establishing the AccessServer connection.
	 * @param logFolder	the path to where the logs should be placed.
	 */
	public void setLogFolder(String logFolder) {
		// Copied into a static field of the embedded server class by connect() and
		// virtualConnect(), so a later change does not affect a connection already made.
		embeddedASLogFolder = logFolder;
	}

	/**
	 * Retrieves whether the script is in embedded mode, meaning its running against an EASE embedded Access Server.
	 * @return the embedded mode setting
	 */
	public boolean isEmbeddedMode() {
		return embeddedMode;
	}

	/**
	 * Retrieves whether script is in embedded mode with an ASLDAP server piped connection or not. 
	 * @return the LDAP embedded mode setting
	 */
	public boolean isEmbeddedASLdap() {
		return ldapEmbeddedMode;
	}
	
	/**
	 * Retrieves whether script is in stand alone ASLDAP mode or not. 
	 * @return <code>true</code> if the Access Server is a stand alone ASLDAP server
	 */
	public boolean isStandAloneASLdap() {
		// False when not connected or when the data source is not a DefaultDataSource.
		if (dataSource instanceof DefaultDataSource) {
			return((DefaultDataSource)dataSource).isAccessServerLDAPStandAlone();
		} else {
			return false;
		}
	}
	
	/**
	 * Retrieves whether a stand alone ASLDAP was started in authentication only mode.
	 * @return <code>true</code> if the Access Server is an authentication only ASLDAP server
	 */
	public boolean isAuthOnlyASLdap() {
		if (dataSource instanceof DefaultDataSource) {
			return((DefaultDataSource)dataSource).isAccessServerLDAPAuthOnly();
		} else {
			return false;
		}
	}
	
	/**
	 * Connects to the embedded Access Server through piped streams, used in embedded mode. This method
	 * generates a user name and password for internal use.
	 *
	 * @throws ApiException
	 */
	public void connect() throws ApiException {

		hostname = "";

		String chcclp = "CHCCLP";
		Random randomizer = new SecureRandom();
		// nextInt(99999) yields 0 to 99998, so the generated name is "CHCCLP" plus up to five
		// unpadded digits, such as CHCCLP4821. The password is built the same way from a second
		// draw.
		int random = randomizer.nextInt(99999);
		username = chcclp + String.valueOf(random);

		random = randomizer.nextInt(99999);
		password = chcclp + String.valueOf(random);

		// Reset the data store name registry
		datastoreNameMap = new HashMap<String, String>();

		// Sets the log folder for the embedded Access Server.
		com.datamirror.ea.accessserver.AccessServer.logFolder = embeddedASLogFolder;

		PipedInputStream apiIn = null;
		PipedOutputStream asOut = null;
		PipedInputStream asIn = null;
		PipedOutputStream apiOut = null;
		PipedInputStream monitoringApiIn = null;
		PipedOutputStream monitoringASOut = null;
		PipedInputStream monitoringASIn = null;
		PipedOutputStream monitoringApiOut = null;
		// Each input pipe is created before the output wired to it. apiOut feeds asIn and asOut
		// feeds apiIn, and the monitoring pair is wired the same way, so each side has one request
		// channel and one reply channel.
		try {
			asIn = new PipedInputStream();
			apiOut = new PipedOutputStream(asIn);
			apiIn = new PipedInputStream();
			asOut = new PipedOutputStream(apiIn);
			monitoringApiIn = new PipedInputStream();
			monitoringASOut = new PipedOutputStream(monitoringApiIn);
			monitoringASIn = new PipedInputStream();
			monitoringApiOut = new PipedOutputStream(monitoringASIn);
		} catch (IOException e) {
			// On failure the streams already created are closed, with close errors swallowed, and
			// a single ApiException replaces the IOException.
			if (asIn != null) {
				try {
					asIn.close();
				} catch (IOException ioe) {}
			}
			if (apiIn != null) {
				try {
					apiIn.close();
				} catch (IOException ioe) {}
			}
			if (asOut != null) {
				try {
					asOut.close();
				} catch (IOException ioe) {}
			}
			if (monitoringApiIn != null) {
				try {
					monitoringApiIn.close();
				} catch (IOException ioe) {}
			}
			if (monitoringASOut != null) {
				try {
					monitoringASOut.close();
				} catch (IOException ioe) {}
			}
			if (monitoringASIn != null) {
				try {
					monitoringASIn.close();
				} catch (IOException ioe) {}
			}

			throw new ApiException("Failed to initialize connection using Piped streams.");
		}

		dataSource = Toolkit.getDefaultToolkit().createDataSource();
		setCommunicationEventHandler();

		// The connection manager is given the same generated user name and the encrypted password
		// before the data source logs in. This makes the login sent over the pipes match the
		// registered credentials.
		ConnectionManager connectionManager = ConnectionManager.getInstance();
		connectionManager.initialize(0, username, Encryptor.encryptAndEncode(password));
		// The server's reader thread must be running on asIn before the data source connects. A
		// read on a PipedInputStream blocks until its connected output is written, so anything the
		// data source reads from apiIn has to come from that thread.
		connectionManager.startMessageThread(asIn, asOut);
		((DefaultDataSource)dataSource).connect(username, password, apiIn, apiOut);

		// Monitoring
		connectionManager.startMessageThread(monitoringASIn, monitoringASOut);
		// The monitoring channel has its own pipe pair and server thread, separate from the
		// request channel above.
		DefaultMonitorAgentMessageHandler handler = new DefaultMonitorAgentMessageHandler();
		((DefaultDataSource)dataSource).startMonitorListenerPiped(handler, monitoringApiIn, monitoringApiOut);

		// Initialize subscriptions
		if (subscriptions == null) {
			subscriptions = new ArrayList<CDCSubscription>();
		}

		// Initialize classic subscriptions
		if (classicSubscriptions == null) {
			classicSubscriptions = new ArrayList<ClassicSubscription>();
		}
	}

	public void virtualConnect(int port) throws ApiException {

		hostname = "localhost";
		this.port = port;

		String chcclp = "CHCCLP";
		Random randomizer = new SecureRandom();
		int random = randomizer.nextInt(99999);
		username = chcclp + String.valueOf(random);

		random = randomizer.nextInt(99999);
		password = chcclp + String.valueOf(random);

		// Reset the data store name registry
		datastoreNameMap = new HashMap<String, String>();

		// Sets the log folder for the embedded Access Server.
		com.datamirror.ea.accessserver.AccessServer.logFolder = embeddedASLogFolder;

		ConnectionManager connectionManager = ConnectionManager.getInstance();

		this.connectionManagerThread = new ConnectionManagerThread(connectionManager, port);
		this.connectionManagerThread.start();
		// Spins until the thread has run initialize() with the generated credentials, so the data
		// source below does not connect before the manager knows the user. The flag is raised
		// before startServerSocket() is called.
		while (!this.connectionManagerThread.isStarted()) {
		}

		// Initialize subscriptions
		if (subscriptions == null) {
			subscriptions = new ArrayList<CDCSubscription>();
		}

		// Initialize classic subscriptions
		if (classicSubscriptions == null) {
			classicSubscriptions = new ArrayList<ClassicSubscription>();
		}


		dataSource = Toolkit.getDefaultToolkit().createDataSource();
		setCommunicationEventHandler();

		dataSource.connect(username, password, hostname, port);
	}

	/**
	 * Starts only the server side and waits for it to initialize. No credentials, data source or
	 * classic subscription list are set up here, so this call creates no connection of its own.
	 */
	public void ldapConnect(int port) throws ApiException {
		ConnectionManager connectionManager = ConnectionManager.getInstance();
		LdapConnectionManagerThread ldapConnectionManagerThread = new LdapConnectionManagerThread(connectionManager, port);
		ldapConnectionManagerThread.start();
		while (!ldapConnectionManagerThread.isStarted()) {
		}
		
		// Initialize subscriptions
		if (subscriptions == null) {
			subscriptions = new ArrayList<CDCSubscription>();
		}
	}
	
	/**
	 * Connects to the Access Server that is running in the specified port on the specified host.
	 *
	 * @param hostname 	the host name
	 * @param port		the port number
	 * @param username	the user name
	 * @param password	the password
	 * @throws ApiException
	 */
	public void connect(String hostname,
						int port,
						String username,
						String password) throws ApiException {

		// A second connect on an open data source is rejected; call disconnect() first. The
		// credentials are stored so reloadDatastores() and addDataStore() can reuse them.
		if (isConnected()) {
			throw new ApiException(Messages.ACCESS_SERVER_ALREADY_CONNECTED);
		}

		this.hostname = hostname;
		this.port = port;
		this.username = username;
		this.password = password;

		// Initialize subscriptions
		if (subscriptions == null) {
			subscriptions = new ArrayList<CDCSubscription>();
		}

		// Initialize classic subscriptions
		if (classicSubscriptions == null) {
			classicSubscriptions = new ArrayList<ClassicSubscription>();
		}

		dataSource = Toolkit.getDefaultToolkit().createDataSource();
		// Local bind settings must be applied before connect(); the defaults are port 0 and a null
		// address.
		dataSource.setLocalPort(localPort);
		dataSource.setLocalAddress(localAddr);
		setCommunicationEventHandler();

		dataSource.connect(username, password, hostname, port);
	}

	/**
	 * Checks that the script is connected to an Access Server when a connection is assumed to have been established.
	 * If not, an exception is thrown.
	 *
	 * @throws ScriptException
	 */
	public void validateConnection() throws ScriptException {
		// Only a DefaultDataSource that is open but no longer validated counts as lost. The
		// connection is torn down before the -2103 error is thrown, so isConnected() is false
		// afterwards.
		if (isConnected() && (dataSource != null) &&
				(dataSource instanceof DefaultDataSource) &&
				(!((DefaultDataSource)dataSource).isValidated())) {
			disconnect();
			throw new ScriptException(-2103, Messages.ACCESS_SERVER_CONNECTION_LOST);
		}
	}

	/**
	 * Retrieves whether the script is already connected to an Access Server.
	 *
	 * @return <code>true</code> if script is already connected to the Access Server, <code>false</code> otherwise
	 */
	public boolean isConnected() {
		boolean result = false;
		if (dataSource != null) {
			result = dataSource.isOpen();
		}
		return result;
	}

	/**
	 * Unregisters a data store from the Access Server.
	 *
	 * @param dataStoreName	the data store name
	 * @throws ApiException
	 */
	public void deleteAgent(String dataStoreName) throws ApiException {
		// Only the first fail reason, or an empty string if there is none, goes into the error
		// message.
		Result result = dataSource.deleteAgent(new String[]{dataStoreName});
		if (!result.isSucceed()) {
			String error = "";
			if (result.getFailReasons().length > 0) {
				error = result.getFailReasons()[0];
			}
			throw new ApiException(MessageFormat.format(
					Messages.ACTION_DISCONNECT_DATASTORE_COULD_NOT_REMOVE_AGENT,
					dataStoreName,
					error));
		}
	}

	/**
	 * Reloads the list of data stores.
	 *
	 * @throws ApiException if the script is not connected to the Access Server
	 */
	public void reloadDatastores() throws ApiException {
		// Uses the credentials stored at connect time, then merges into the cached list. Existing
		// Datastore objects, and the references subscriptions hold to them, are kept.
		dataSource.reloadAgents(username, password, Locale.getDefault());
		updateDatastoresList();
	}

	/**
	 * Disconnects the script from the Access Server
	 */
	public void disconnect() {
		// Data stores are disconnected first, while the data source is still open. Their errors
		// are ignored so the rest of the teardown always runs.
		if (dataStores != null) {
			for (Datastore dataStore : dataStores) {
				if (dataStore.isConnected()) {
					try {
						dataStore.disconnect();
					} catch (ApiException e) {}
				}
			}
			dataStores.clear();
			dataStores = null;
		}

		if (externalDatastores != null) {
			externalDatastores.clear();
			externalDatastores = null;
		}

		if (dataSource != null) {
			// Fields are set to null rather than only cleared. getSubscriptions() and
			// getClassicSubscriptions() then return null, and the next connect starts with fresh
			// lists.
			dataSource.close();
			dataSource = null;
		}

		if (subscriptions != null) {
			subscriptions.clear();
			subscriptions = null;
		}

		if (classicSubscriptions != null) {
			classicSubscriptions.clear();
			classicSubscriptions = null;
		}

		// The embedded server is stopped last, after every client-side resource is released.
		if (isEmbeddedMode()) {
			ConnectionManager.getInstance().stopEmbeddedServer();
		}
	}

	/**
	 * Retrieves all data stores available in the Access Server
	 *
	 * @return	data stores
	 * @throws  ApiException if the script is not connected to the Access Server
	 */
	public ArrayList<Datastore> getDataStores() throws ApiException {
		if (!isConnected()) {
			throw new ApiException(Messages.ACCESS_SERVER_NOT_CONNECTED);
		}
		// Built once and cached. Later calls return the same list object until disconnect() or
		// updateDatastoresList() changes it.
		if (dataStores == null) {
			HashMap<String, Datastore> map = new HashMap<String, Datastore>();
			ReplicationRole[] agents = dataSource.getAgents();
			Datastore dataStore;
			for (ReplicationRole agent : agents) {
				String name = agent.getName();
				// Agents sharing a name are folded into one Datastore. A name reported once as
				// type 0 and once as type 1 yields one data store with both roles. An agent of any
				// other type still gets an entry, with neither role initialized.
				if (map.containsKey(name)) {
					dataStore = map.get(name);
				} else {
					dataStore = new Datastore(this);
					map.put(name, dataStore);
				}

				// Type 0 is a publisher (source), type 1 a subscriber (target)
				if (agent.getType() == 0) {
					dataStore.initializeSource((Publisher) agent);
				} else if (agent.getType() == 1) {
					dataStore.initializeTarget((Subscriber) agent);
				}
			}

			dataStores = new ArrayList<Datastore>();
			dataStores.addAll(map.values());
			map.clear();
		}
		return dataStores;
	}

	/**
     * Updates the list of data stores in a Access Server.
	 *
	 * @throws ApiException if the script is not connected to the Access Server
     */
	public void updateDatastoresList() throws ApiException {
		if (!isConnected()) {
			throw new ApiException(Messages.ACCESS_SERVER_NOT_CONNECTED);
		}

		// Refreshes in place. Data stores no longer reported are dropped and newly reported names
		// are added, while existing Datastore objects are kept.
		if (this.dataStores == null) {
			getDataStores();
		} else {
			ReplicationRole[] agents = dataSource.getAgents();

			// Remove removed agents
			for (int i = 0; i < this.dataStores.size(); ) {
				// The index advances only when the entry is kept, because remove() shifts the next
				// entry into position i.
				Datastore datastore = this.dataStores.get(i);
				boolean found = false;
				for (ReplicationRole agent : agents) {
					if (agent.getName().equals(datastore.getName())) {
						found = true;
						break;
					}
				}

				if (!found) {
					this.dataStores.remove(datastore);
				} else {
					i++;
				}
			}

			HashMap<String, Datastore> map = new HashMap<String, Datastore>();
			for (ReplicationRole agent : agents) {
				String name = agent.getName();
				Datastore existingDatastore = null;
				// getDataStore(String) throws on an empty list. The lookup is therefore skipped
				// once every entry has been removed, and every agent is treated as new.
				if (this.dataStores.size() > 0) {
					existingDatastore = getDataStore(name);
				}

				if (existingDatastore == null) {
					Datastore dataStore;
					if (map.containsKey(name)) {
						dataStore = map.get(name);
					} else {
						dataStore = new Datastore(this);
						map.put(name, dataStore);
					}

					// Type 0 is a publisher (source), type 1 a subscriber (target)
					if (agent.getType() == 0) {
						dataStore.initializeSource((Publisher) agent);
					} else if (agent.getType() == 1) {
						dataStore.initializeTarget((Subscriber) agent);
					}
				}
			}

			if (map.size() > 0) {
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String)iter.next();
					this.dataStores.add(map.get(key));
				}
				map.clear();
			}
		}
	}

	/**
	 * Registers a data store in the Access Server.
	 *
	 * @param dataStoreName		the data store name
	 * @param hostname			the hostname
	 * @param port 				the port
	 * @param dbName			the database name
	 * @param dbLogin			the database login
	 * @param dbPassword		the database password
	 * @param concurrentMode	whether multi-user concurrent configuration is used. <code>null</code> disables it,
	 * 							"yes" or "true" enables it, any other value disables it.
	 * @throws ApiException
	 */
	public void addDataStore(String dataStoreName,
							  String hostname,
							  int port,
							  String dbName,
							  String dbLogin,
							  String dbPassword,
							  String concurrentMode) throws ApiException {
		AccessServerAgent agent = dataSource.pingAgent(hostname, port);
		byte concurrentConfigurationMode = agent.getConcurrentConfigurationMode();
		boolean supportMultiUser = DmUtilities.isMultiUserConfigurationSupported(agent.getAgentType(), agent.getDmVersion());
		// Concurrent configuration mode: 0 disabled, 1 enabled
		if (concurrentMode == null) {
			// A null mode always disables concurrent configuration, even on an agent that supports
			// it. A non-null value on an agent without multi-user support is rejected, even "no".
			// For example, "YES" and "True" give 1, while "on" gives 0.
			concurrentConfigurationMode = 0;
		} else {
			if (supportMultiUser) {
				if (concurrentMode.equalsIgnoreCase("yes") || Boolean.parseBoolean(concurrentMode)) {
					concurrentConfigurationMode = 1;
				} else {
					concurrentConfigurationMode = 0;
				}
			} else {
				throw new ApiException(Messages.ADD_DATASTORE_MULTIUSER_NOT_SUPPORTED);
			}
		}
		// The registry maps each name to "host@port", for example db1 to srv1@10101. A name may
		// not point at a second endpoint, and an endpoint may not be registered under a second
		// name. The checks run only when the registry exists, and only connect() and
		// virtualConnect() create it.
		if (datastoreNameMap != null) {
			String value = hostname + "@" + port;
			if (datastoreNameMap.containsKey(dataStoreName)) {
				String storedValue = datastoreNameMap.get(dataStoreName);
				if (storedValue != null && !storedValue.equals(value)) {
					throw new ApiException(MessageFormat.format(Messages.DATASTORE_CONNECTION_INVALID_NAME,
																dataStoreName, storedValue));
				}
			} else if (datastoreNameMap.containsValue(value)) {
				String existingName = "";
				Iterator iter = datastoreNameMap.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String)iter.next();
					if (datastoreNameMap.get(key).equals(value)) {
						existingName = key;
						break;
					}
				}
				throw new ApiException(MessageFormat.format(Messages.DATASTORE_ALREADY_CONNECTED_NAME,
															hostname,  String.valueOf(port), existingName));
			}
		}

		// Type, protocol, database type, version and role come from the ping above; only the name
		// and the database credentials come from the caller.
		Result result = dataSource.createNewAgent(
				dataStoreName,
				"",
				agent.getAgentType(),
				agent.getProtocol(),
				hostname,
				port,
				agent.getDatabaseType(),
				agent.getDmVersion(),
				agent.getSourceOrTarget(),
				dbName,
				dbLogin,
				dbPassword,
				concurrentConfigurationMode);

		if (result.isSucceed()) {
				String value = hostname + "@" + port;
				if (datastoreNameMap != null) {
					datastoreNameMap.put(dataStoreName, value);
				}

				result = dataSource.addAgentAccessInUser(this.username, dataStoreName,
					dbName, dbLogin, dbPassword,
					(byte) 0,
					(byte) 1,
					(byte) 0,
					(byte) 0);

				// If granting this user access fails, the new agent is removed and the name
				// unregistered. This keeps a data store the user cannot reach out of both the
				// server and the registry.
				if (!result.isSucceed()) {
					// Remove the datastore that we just added
					deleteAgent(dataStoreName);
					if (datastoreNameMap != null) {
						datastoreNameMap.remove(dataStoreName);
					}

					// Could not grant access to the datastore, report error message
					String error = "";
					if (result.getFailReasons().length > 0) {
						error = result.getFailReasons()[0];
					}					
					throw new ApiException(MessageFormat.format(Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_ADD_CONNECTION,
																error));
				} else {
					// Reloads the server's agent list and merges it into the cache, so the new
					// data store is visible through getDataStore().
					dataSource.reloadAgents(this.username, this.password, Locale.getDefault());
					updateDatastoresList();
				}
		} else {
			String error = "";
			if (result.getFailReasons().length > 0) {
				error = result.getFailReasons()[0];
			}
			throw new ApiException(MessageFormat.format(
					Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_ADD_AGENT,
					error));
		}
	}

	/**
	 * Retrieves the data store with the specified name currently registered in the Access Server.
	 *
	 * @param dataStoreName	the data store name
	 * @return	the data store, or null if the record doesn't exist
	 * @throws ApiException
	 *
	 */
	public Datastore getDataStore(String dataStoreName) throws ApiException {
		ArrayList<Datastore> list = getDataStores();
		// Throws rather than returning null when there are no data stores at all. Null only means
		// the name is absent from a non-empty list. A connection is required, through
		// getDataStores().
		if (list == null || list.size() == 0) {
			throw new ApiException(Messages.ACCESS_SERVER_NO_DATASTORE_ACCESS);
		}

		for (Datastore dataStore : dataStores) {
			if (dataStore.getName().equals(dataStoreName)) {
				return dataStore;
			}
		}

		return null;
	}

	/**
	 * Retrieves the data store with the specified name and hostname currently registered in the Access Server.
	 *
	 * @param dataStoreName	the data store name
	 * @param hostname the host name
	 * @param port			the port
	 * @return	the data store, or null if the record doesn't exist
	 */
	public Datastore getDataStore(String dataStoreName, String hostname, int port) {
		// Does not load data stores, so it returns null until they are loaded. The host comparison
		// is exact and case-sensitive.
		if (dataStores != null) {
			for (Datastore dataStore : dataStores) {
				if (dataStore.getName().equals(dataStoreName) &&
						dataStore.getHostname().equals(hostname) &&
						dataStore.getPort() == port) {
					return dataStore;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the data store matching the specified host and port.
	 *
	 * @param hostname	the host name
	 * @param port		the port
	 * @return the data store, or null if the record doesn't exist.
	 */
	public Datastore findDataStoreByHostAndPort(String hostname, int port) {

		// Initialize the data stores if they are not already initialized
		if (this.dataStores == null) {
			// Loads data stores on demand. Any failure, such as not being connected, yields null
			// instead of an exception.
			try {
				getDataStores();
			} catch (ApiException e) {
				return null;
			}
		}

		for (int i = 0; i < this.dataStores.size(); i++) {
			for (Datastore dataStore : this.dataStores) {
				// The port is checked first. The host then matches either ignoring case or,
				// failing that, by resolving both names.
				if (port == dataStore.getPort()) {
					// We've found a matching port. Now check if the destination is a match
					if (hostname.equalsIgnoreCase(dataStore.getHostname())) {
						return dataStore;
					} else if (isMatchingHost(hostname, dataStore.getHostname())) {
						return dataStore;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Retrieves the list of subscriptions currently available.
	 *
	 * @return the list of subscription, or <code>null</code> if the subscriptions are not initialized
	 */
	public ArrayList<CDCSubscription> getSubscriptions() {
		if (subscriptions == null) {
			return null;
		} else {
			// Returns a new list sorted by name ignoring case, so callers can change it without
			// affecting the registry. The subscription objects themselves are shared.
			ArrayList<CDCSubscription> copy = new ArrayList<CDCSubscription>();
			for (CDCSubscription s : subscriptions) {
				copy.add(s);
			}

			// Sort the result set
			Collections.sort(copy, new Comparator<CDCSubscription>() {
				public int compare(CDCSubscription object1, CDCSubscription object2) {
					return object1.getName().compareToIgnoreCase(object2.getName());
				}
			});

			return copy;
		}
	}

	/**
	 * Retrieves the list of subscriptions matching the specified data store and data store type.
	 *
	 * @param dataStore	the data store
	 * @param type	the type of data store (source, target or dual)
	 * @return	the list of subscriptions
	 */
	public ArrayList<CDCSubscription> getSubscriptions(Datastore dataStore, Constants.DatastoreType type) {
		ArrayList<CDCSubscription> copy = new ArrayList<CDCSubscription>();
		// Data stores are compared by identity, so the argument must be the instance the
		// subscriptions hold, such as one from getDataStore(). The subscription list must exist;
		// iterating a null list throws NullPointerException.
		for (CDCSubscription s : subscriptions) {
			if (type == Constants.DatastoreType.SOURCE &&
					s.getSourceDatastore() == dataStore) {
				copy.add(s);
			} else if (type == Constants.DatastoreType.TARGET &&
					s.getTargetDatastore() == dataStore) {
				copy.add(s);
			} else if (type == Constants.DatastoreType.DUAL &&
					(s.getSourceDatastore() == dataStore || s.getTargetDatastore() == dataStore)) {
				copy.add(s);
			}
		}

		// Sort the result set
		Collections.sort(copy, new Comparator<CDCSubscription>() {
			public int compare(CDCSubscription object1, CDCSubscription object2) {
				return object1.getName().compareToIgnoreCase(object2.getName());
			}
		});

		return copy;
	}

	/**
	 * Retrieves the list of subscriptions between two specified data stores.
	 *
	 * @param sourceDataStore	the source data store
	 * @param targetDataStore	the target data store
	 * @return the list of subscriptions between the source and target data stores
	 */
	public ArrayList<CDCSubscription> getSubscriptions(Datastore sourceDataStore, Datastore targetDataStore) {
		ArrayList<CDCSubscription> copy = new ArrayList<CDCSubscription>();
		for (CDCSubscription s : subscriptions) {
			if (s.getSourceDatastore() == sourceDataStore &&
					s.getTargetDatastore() == targetDataStore) {
				copy.add(s);
			}
		}

		// Sort the result set
		Collections.sort(copy, new Comparator<CDCSubscription>() {
			public int compare(CDCSubscription object1, CDCSubscription object2) {
				return object1.getName().compareToIgnoreCase(object2.getName());
			}
		});

		return copy;
	}

	/**
	 * Retrieves the subscription matching the specified source data store and subscription name.
	 *
	 * @param sourceDataStore 	the source data store
	 * @param subscriptionName	the subscription name
	 * @return	the subscription
	 */
 	public CDCSubscription getSubscription(Datastore sourceDataStore, String subscriptionName) {
		for (CDCSubscription subscription : subscriptions) {

			// Check source
			Datastore source = subscription.getSourceDatastore();
			if (source != sourceDataStore) {
				continue;
			}

			// Check subscription name
			String name = subscription.getName();
			if (name.equals(subscriptionName)) {
				return subscription;
			}
		}

		// No match found
		return null;
	}

	/**
	 * Retrieves the classic subscription matching the source data store and subscription name.
	 *
	 * @param sourceDataStore 	the source data store
	 * @param subscriptionName	the subscription name
	 * @return the Classic subscription
	 */
 	public ClassicSubscription getClassicSubscription(Datastore sourceDataStore, String subscriptionName) {
		for (ClassicSubscription subscription : classicSubscriptions) {
			// Check source
			Datastore source = subscription.getSourceDatastore();
			if (source != sourceDataStore) {
				continue;
			}

			// Check subscription name
			String name = subscription.getSubscriptionName();
			if (name.equals(subscriptionName)) {
				return subscription;
			}
		}

		// No match
		return null;
	}

	/**
	 * Retrieves the list of Classic subscriptions currently available.
	 *
	 * @return the list of classic subscription, or <code>null</code> if the classic subscriptions are not initialized
	 */
	public ArrayList<ClassicSubscription> getClassicSubscriptions() {
		if (classicSubscriptions == null) {
			return null;
		} else {
			ArrayList<ClassicSubscription> copy = new ArrayList<ClassicSubscription>();
			for (ClassicSubscription s : classicSubscriptions) {
				copy.add(s);
			}
			// Sort the result set
			Collections.sort(copy, new Comparator<ClassicSubscription>() {
				public int compare(ClassicSubscription object1, ClassicSubscription object2) {
					// A classic subscription without a name sorts by its source id instead. The
					// filtered overloads below compare names directly.
					String name1 = object1.getSubscriptionName();
					if (name1 == null) {
						name1 = object1.getSourceId();
					}
					String name2 = object2.getSubscriptionName();
					if (name2 == null) {
						name2 = object2.getSourceId();
					}
					return name1.compareToIgnoreCase(name2);
				}
			});

			return copy;
		}
	}

	/**
	 * Retrieves the list of Classic subscriptions matching the specified data store and data store type.
	 *
	 * @param dataStore	the data store
	 * @param type	the type of data store (source, target or dual)
	 * @return	the list of subscriptions
	 */
    public ArrayList<ClassicSubscription> getClassicSubscriptions(Datastore dataStore, Constants.DatastoreType type) {
		ArrayList<ClassicSubscription> copy = new ArrayList<ClassicSubscription>();
		for (ClassicSubscription s : classicSubscriptions) {
			if (type == Constants.DatastoreType.SOURCE &&
					s.getSourceDatastore() == dataStore) {
				copy.add(s);
			} else if (type == Constants.DatastoreType.TARGET &&
					s.getTargetDatastore() == dataStore) {
				copy.add(s);
			} else if (type == Constants.DatastoreType.DUAL &&
					(s.getSourceDatastore() == dataStore || s.getTargetDatastore() == dataStore)) {
				copy.add(s);
			}
		}

		// Sort the result set
		Collections.sort(copy, new Comparator<ClassicSubscription>() {
			public int compare(ClassicSubscription object1, ClassicSubscription object2) {
				return object1.getSubscriptionName().compareToIgnoreCase(object2.getSubscriptionName());
			}
		});

		return copy;
	}

	/**
	 * Retrieves the list of Classic subscriptions between two specified data stores.
	 *
	 * @param sourceDataStore	the source data store
	 * @param targetDataStore	the target data store
	 * @return the list of subscriptions between the source and target data stores
	 */
	public ArrayList<ClassicSubscription> getClassicSubscriptions(Datastore sourceDataStore,
																  Datastore targetDataStore) {
		ArrayList<ClassicSubscription> copy = new ArrayList<ClassicSubscription>();
		for (ClassicSubscription s : classicSubscriptions) {
			if (s.getSourceDatastore() == sourceDataStore &&
					s.getTargetDatastore() == targetDataStore) {
				copy.add(s);
			}
		}

		// Sort the result set
		Collections.sort(copy, new Comparator<ClassicSubscription>() {
			public int compare(ClassicSubscription object1, ClassicSubscription object2) {
				return object1.getSubscriptionName().compareToIgnoreCase(object2.getSubscriptionName());
			}
		});

		return copy;
	}

    /**
	 * Retrieves an individual subscription matching the specified source and target data stores and
	 * subscription name.
	 *
	 * @param sourceDataStore	the source data store
	 * @param targetDataStore	the target data store
	 * @param subscriptionName	the subscription name
	 * @param matchType		    which of the data stores must match (source, target or dual)
	 * @return the subscription
	 */
 	public CDCSubscription getSubscription(Datastore sourceDataStore,
										   Datastore targetDataStore,
										   String subscriptionName,
										   Constants.DatastoreType matchType) {
		for (CDCSubscription subscription : subscriptions) {

			// Check source
			Datastore source = subscription.getSourceDatastore();
			Datastore target = subscription.getTargetDatastore();
			// For SOURCE only the source must be this instance, and for TARGET only the target.
			// For DUAL both source and target must be the given instances.
			if (matchType == Constants.DatastoreType.SOURCE && 
				source != sourceDataStore) {
				continue;
			} else if (matchType == Constants.DatastoreType.TARGET && 
					   target != targetDataStore) {
				continue;
			} else if (matchType == Constants.DatastoreType.DUAL && 
					   (subscription.isKafkaSource() && source != sourceDataStore && source != target ||
						source != sourceDataStore || target != targetDataStore)) {
				continue;
			} 

			String name = subscription.getName();
			// Check subscription name
			if (name.equals(subscriptionName)) {
				return subscription;
			}
		}

		// No match
		return null;
	}

	protected CDCSubscription findMatchingSource(String hostname, int port, String id) {
		if (subscriptions == null) {
			return null;
		}

		for (CDCSubscription s : subscriptions) {
			Subscription subscription = s.getSourceSubscription();
			if (subscription == null) {
				continue;
			}
			// Both the current and the pending publisher id are accepted. A missing SubscriberPort
			// reads as -1, which never equals a valid port.
			Context context = subscription.getProperty();
			String sourceId = context.getString("PublisherID", null);
			String pendingSourceId = context.getString("PublisherIDPending", null);
			String targetHostname = context.getString("SubscriberLocation", null);
			int targetPort = context.getInt("SubscriberPort", -1);

			if ((id.equals(sourceId) || id.equals(pendingSourceId)) && port == targetPort &&
					isMatchingHost(hostname, targetHostname)) {
				return s;
			}
		}

		// No matching subscription
		return null;
	}

	protected ClassicSubscription findMatchingClassicSource(String hostname, int port, String id) {
		if (classicSubscriptions == null) {
			return null;
		}

		for (ClassicSubscription s : classicSubscriptions) {
			if (s.getSourceId().equals(id)) {
				if ((s.getTargetPort()== port) &&
					(isMatchingHost(s.getTargetHostname(), hostname))) {
					return s;
				}
			}
		}
		
		//no match
		return null;
	}

	public ClassicSubscription findMatchingClassicTarget(String hostname, int port, String sourceId, String pendingSourceId) {

		if (classicSubscriptions == null) {
			return null;
		}

		for (ClassicSubscription s : classicSubscriptions) {
			if ((s.getSourceId().equals(sourceId) || (s.getSourceId().equals(pendingSourceId)))) {
				// The port compared is the target data store's classic apply port, not a port
				// stored on the subscription.
				if ((s.getTargetDatastore().getClassicTargetApplyPort()== port) &&
					(isMatchingHost(s.getTargetDatastoreHostName(), hostname))) {
					return s;
				}
			}
		}

		//no match
		return null;
	}

	public CDCSubscription findMatchingTarget(String hostname, int port, String sourceId, String pendingSourceId) {
		if (subscriptions == null)
			return null;
		Publication publication = null;
		for (CDCSubscription s : subscriptions) {
			try {
				publication = s.getTargetPublication();
			} catch (ApiException e) {
			}
			// Without a target publication, the match uses the host, port and source id stored on
			// the subscription. With one, the publication name must equal a source id and its
			// subscriber must have the given port and host.
			if (publication == null) {
				String targethost = s.getTargetDatastoreHostName();
				int targetPort = s.getTargetDatastorePort();
				if (port == targetPort && isMatchingHost(hostname, targethost)) {
					String compareID = s.getSourceID();
					if (compareID.equals(sourceId) || compareID.equals(pendingSourceId)) {
						return s;
					}
				}
			} else {
				String name = publication.getName();
				if (name.equals(sourceId) || name.equals(pendingSourceId)) {
					Subscriber subscriber = publication.getSubscriber();
					int targetPort = subscriber.getPort();
					if (port == targetPort) {
						String targetHostname = subscriber.getHostName();
						if (isMatchingHost(hostname, targetHostname)) {
							return s;
						}
					}
				}
			}
		}
		return null;
	}

	public void unloadSubscriptions(Datastore dataStore) {
		if (subscriptions != null) {
			// Reset subscriptions
			Iterator<CDCSubscription> it = subscriptions.iterator();
			while (it.hasNext()) {
				CDCSubscription subscription = it.next();
				// A subscription can use the data store on both sides, so both checks run. Each
				// marks the mappings for reload before the role is uninitialized.
				if (subscription.getSourceDatastore() == dataStore) {
					subscription.markMappingsNeedReload(true);
					subscription.uninitializeSource();
				}
				if (subscription.getTargetDatastore() == dataStore) {
					subscription.markMappingsNeedReload(true);
					subscription.uninitializeTarget();
				}

				// Removal goes through the iterator to avoid ConcurrentModificationException. A
				// subscription is dropped once it has no data store on either side, or when it has
				// neither a source subscription nor a target publication. A failure to read the
				// publication counts as none.
				if (subscription.getSourceDatastore() == null &&
					subscription.getTargetDatastore() == null) {
					it.remove();
				} else {
					Publication targetPublication = null;
					try {
						targetPublication = subscription.getTargetPublication();
					} catch (ApiException e) {
					}
					if (subscription.getSourceSubscription() == null &&
						targetPublication == null) {
						it.remove();
					}
				}
			}
		}

		if (classicSubscriptions != null) {
			// Reset classic subscriptions
			Iterator<ClassicSubscription> it = classicSubscriptions.iterator();
			while (it.hasNext()) {
				ClassicSubscription subscription = it.next();
				if (subscription.getSourceDatastore() == dataStore) {
					subscription.uninitializeSource();
				}
				if (subscription.getTargetDatastore() == dataStore) {
					subscription.uninitializeTarget();
				}

				// Classic subscriptions are dropped only when both data stores are gone.
				if (subscription.getSourceDatastore() == null &&
					subscription.getTargetDatastore() == null) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Adds a subscription in the collection of subscriptions defined in the Access Server.
	 *
	 * @param subscription	the subscription
	 */
	public void addSubscription(CDCSubscription subscription) {
		// Created on demand, so subscriptions can be added before any connect.
		if (subscriptions == null) {
			subscriptions = new ArrayList<CDCSubscription>();
		}
		subscriptions.add(subscription);
	}

	/**
	 * Removes a subscription from the collection of subscriptions defined in the Access Server.
	 *
	 * @param subscription the subscription
	 */
	public void removeSubscription(CDCSubscription subscription) {
		if (subscriptions != null) {
			subscriptions.remove(subscription);
		}
	}

	/**
	 * Removes a subscription from the collection of Classic subscriptions defined in the Access Server.
	 *
	 * @param subscription the subscription
	 */
	public void removeClassicSubscription(ClassicSubscription subscription) {
		if (classicSubscriptions != null) {
			classicSubscriptions.remove(subscription);
		}
	}

	private boolean isMatchingHost(String host1, String host2) {
		boolean result = false;
		// Names equal ignoring case match without a lookup. Otherwise both are resolved through
		// DNS, which can block, and a name that cannot be resolved gives false. host1 must not be
		// null.
		if (host1.equalsIgnoreCase(host2)) {
			result = true;
		} else {
			try {
				InetAddress address1 = InetAddress.getByName(host1);
				InetAddress address2 = InetAddress.getByName(host2);
				if (address1 != null && address2 != null &&
						address1.equals(address2)) {
					result = true;
				}
			} catch (UnknownHostException e) {}
		}

		return result;
	}

	/**
	 * Retrieves the data source.
	 *
	 * @return	the data source
	 */
	public DataSource getDataSource() {
		return this.dataSource;
	}

	/**
	 * Retrieves the host name specified to connect to the Access Server.
	 *
	 * @return	the host name
	 */
	public String getHostname() {
		return this.hostname;
	}

	/**
	 * Retrieves the port number specified to connect to the Access Server.
	 *
	 * @return	the port number
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * Retrieves the user name used to connect to the Access Server.
	 *
	 * @return	the user name
	 */
	public String getUsername() {
		return this.username;
	}

	/**
	 * Retrieves the password used to connect to the Access Server.
	 *
	 * @return	the password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * Retrieves the Access Server version, or an empty string if it is not available.
	 *
	 */
	public String getVersion() {
		if (dataSource instanceof DefaultDataSource) {
			return ((DefaultDataSource)dataSource).getAccessServerVersion();
		}

		return "";
	}

	/**
	 * Adds a classic subscription to the collection of subscriptions defined in the Access Server.
	 *
	 * @param classicSubscription	the Classic subscription
	 */
	public void addClassicSubscription(ClassicSubscription classicSubscription) {
		if (classicSubscriptions == null) {
			classicSubscriptions = new ArrayList<ClassicSubscription>();
		}
		classicSubscriptions.add(classicSubscription);
	}

	/**
	 * Gets the debug options for the Access Server
	 *
	 * @return the debugging options on the Access Server
	 * @throws ApiException if the operation fails
	 */
	public byte getDebugOptions() throws ApiException {
		// Returns 0 when there is no open DefaultDataSource, so not being connected reads as all
		// options off.
		byte debug = 0;
		if (dataSource != null && dataSource.isOpen() &&
				dataSource instanceof DefaultDataSource) {
			DefaultDataSource server = (DefaultDataSource) dataSource;
			debug = server.getDebugOptions();
		}
		return debug;
	}

	/**
	 * Enables the debug options for the Access Server
	 *
	 * @param tracing <code>true</code> if tracing should be enabled, <code>false</code> otherwise
	 * @param logging <code>true</code> if logging should be enabled, <code>false</code> otherwise
	 * @throws ApiException if the operation fails
	 */
	public void setDebugOptions(boolean tracing, boolean logging) throws ApiException {
		// Does nothing when there is no open DefaultDataSource.
		if (dataSource != null && dataSource.isOpen() &&
				dataSource instanceof DefaultDataSource) {
			DefaultDataSource server = (DefaultDataSource)dataSource;
			Result result = server.setDebugOptions(tracing, logging);
			if (!result.isSucceed()) {
				throw new ApiException(result.getFailReason());
			}
		}
	}

	/**
	 * Read only by connect(String, int, String, String), and only if set before that call.
	 */
	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public void setLocalAddress(String localAddr) {
		this.localAddr = localAddr;
	}

	public String runSupportAssistant(Parser parser, String filename)
		throws ApiException {

		// Ensure that debug options are off
		if (getDebugOptions() != 0) {
			setDebugOptions(false, false);
		}

		SupportAssistant supportAssistant = new SupportAssistant(parser, this);
		return supportAssistant.run(filename);
	}
	
	public void setValidateDatastoresConnection() {
		if (dataStores != null) {
			// Only data stores that are currently connected are flagged; the others keep their
			// setting.
			for (int i = 0; i < dataStores.size(); i++) {
				Datastore datastore = dataStores.get(i);
				if (datastore.isConnected()) {
					datastore.setValidateConnection(true);
				}
			}
		}
	}
	
	public void defineExternalDataStore(String name, String platform, String hostName, int port, String dbType,
										String dbLogin, String dbPassword){
		if (externalDatastores == null){
			externalDatastores = new HashMap<String, ExternalDatastore>();
		}
		// A definition with an existing name replaces the earlier one.
		externalDatastores.put(name, new ExternalDatastore(this, name, hostName, port, dbType, dbLogin, dbPassword));
	}
	
	public boolean isExternalDataStoreDefined(String dataStore){
		boolean defined = false;
		if (externalDatastores != null) {
			defined = externalDatastores.containsKey(dataStore);
		}
		return defined;
	}
	
	public boolean isExternalDataStoreDefinedByHostAndPort(String host, int port) {
		boolean defined = false;
		if (externalDatastores != null) {
			for (Iterator<Map.Entry<String, ExternalDatastore>> iter = externalDatastores.entrySet().iterator(); iter.hasNext();){
				Map.Entry<String, ExternalDatastore> entry = iter.next();
				ExternalDatastore externalStore = entry.getValue();
				// The host is compared ignoring case here, but getExternalDatastore(String, int)
				// compares it exactly.
				if (externalStore.getHostname().equalsIgnoreCase(host) && externalStore.getPort() == port) {
					defined = true;
					break;
				}
			}
		}	
		return defined;
	}
	
	public ExternalDatastore getExternalDatastore(String dataStore){
		ExternalDatastore datastore = null;
		if (externalDatastores != null && externalDatastores.containsKey(dataStore)){
			datastore = externalDatastores.get(dataStore);
		}
		return datastore;
	}

	public ExternalDatastore getExternalDatastore(String hostname, int port) {
		if (externalDatastores != null) {
			for (ExternalDatastore datastore : externalDatastores.values()) {
				if (datastore.getHostname().equals(hostname) && datastore.getPort() == port) {
					return datastore;
				}
			}
		}

		return null;
	}
	
	public HashMap<String, ExternalDatastore> getExternalDataStores() throws ApiException {
		if (!isConnected()) {
			throw new ApiException(Messages.ACCESS_SERVER_NOT_CONNECTED);
		}
		
		// Returns the live map, which is null until a definition is added and is set to null by
		// disconnect().
		return externalDatastores;
	}
	
	public AccessServerUser getAccessUser(String userName) throws ApiException{
		AccessServerUser[] users = dataSource.getUserList();
		for (int i = 0; i < users.length; i++){
			AccessServerUser user = users[i]; 
			// Exact, case-sensitive match on the user name; null when none matches.
			if (userName.equals(user.getUserName())){
				return user;
			}
		}
		return null;
	}
	
	public AccessServerAgent getAccessAgent(String agentName) throws ApiException {
		AccessServerAgent[] agents = dataSource.getAgentList();
		for (int i = 0; i < agents.length; i++){
			AccessServerAgent agent = agents[i]; 
			if (agent.getAgentName().equals(agentName)){
				return agent;
			}
		}
		return null;
	}
	
   private void setCommunicationEventHandler() {
      if (dataSource != null) {
         // Null installs no handler. This runs after each data source is created and from
         // setStopOnCommunicationTimeout, so a change also reaches an open connection.
         if (stopOnCommunicationTimeout) {
            dataSource.setCommunicationEventHandler(null);
         } else {
            dataSource.setCommunicationEventHandler(new CommunicationHandler());
         }
      }

    }
	
	class CommunicationHandler implements CommunicationEventHandler {

		public void communicationError(CommunicationEvent e)
			throws CommunicationException {

			// Ignore communication errors.
		}
	}

	class ConnectionManagerThread extends Thread {
		private ConnectionManager manager;
		private int port;
		private volatile boolean started = false;

		public ConnectionManagerThread(ConnectionManager manager, int port) {
			super("CHCCLP ConnectionManager");
			this.manager = manager;
			this.port = port;
		}

		/**
		 * Reads the outer username and password when the thread runs, so virtualConnect must
		 * assign both before start().
		 */
		public void run() {
			manager.initialize(port, username, Encryptor.encryptAndEncode(password));
			// Set after initialize() and before startServerSocket(); the waiting caller treats it
			// as the readiness signal.
			started = true;
			manager.startServerSocket();
		}

		public boolean isStarted() {
			return started;
		}
	}

	class LdapConnectionManagerThread extends Thread {
		private ConnectionManager connectionManager;
		private int port;
		private volatile boolean started = false;

		public LdapConnectionManagerThread(ConnectionManager manager, int port) {
			super("AS ConnectionManager");
			this.connectionManager = manager;
			this.port = port;
		}

		public void run() {
			String localAddress = null;
			int localPort = 0;
			int monitorReadTimeout = 2000;
			int monitorHeartBeat = 60000;
			int localPortsCount = 1;
			boolean inetdOption = false;
			// Unlike the CHCCLP thread, this initializes without any user credentials.
			connectionManager.initializeLdap(this.port, localAddress, localPort, localPortsCount, monitorHeartBeat,
										 monitorReadTimeout, inetdOption);
			started = true;
			connectionManager.startServerSocket();
		}

		public boolean isStarted() {
			return started;
		}
	}
	
}
