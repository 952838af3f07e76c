// Stand-in: replaces the access server client library's AbstractReplicationRole, the common part of a datastore's source and target roles, over the in-process server model.
package com.datamirror.ea.api;

import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.datamirror.standin.ModelConnection;
import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelUser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Holds the DataSource the role was got from and the model datastore behind it. publisher.DefaultPublisher
 * (type 0) and subscriber.DefaultSubscriber (type 1) extend it; DataSource.getAgents() creates them.
 * Connecting checks the database login against the engine's database accounts (dblogins in the data
 * file).
 */
public abstract class AbstractReplicationRole implements ReplicationRole {

	protected final DataSource dataSource;
	protected final ModelDatastore datastore;
	private final int type;
	private boolean connected;
	private ConnectionIntent connectionIntent = ConnectionIntent.READ_WRITE;

	public AbstractReplicationRole(DataSource dataSource, ModelDatastore datastore, int type) {
		this.dataSource = dataSource;
		this.datastore = datastore;
		this.type = type;
	}

	public ModelDatastore getModelDatastore() {
		return datastore;
	}

	public int getType() {
		return type;
	}

	public int getID() {
		return datastore.id;
	}

	public String getName() {
		return datastore.name;
	}

	public String getDescription() {
		return datastore.description;
	}

	public String getHostName() {
		return datastore.host;
	}

	public int getPort() {
		return datastore.port;
	}

	public String getVersion() throws ApiException {
		return datastore.version;
	}

	public String getFeature(int groupID, int featureID) throws ApiException {
		return datastore.features.get(groupID + "." + featureID);
	}

	public TsFeatureSet getFeatures() {
		return new TsFeatureSet(datastore.features);
	}

	public String[] getPrereleaseFeatures() throws ApiException {
		return list(datastore.features.get("prerelease"));
	}

	public String getOSPlatform() {
		return datastore.props.getOrDefault("osplatform", "");
	}

	public byte getOSPlatformID() {
		return Byte.parseByte(datastore.props.getOrDefault("osplatformid", "0"));
	}

	public String getDBPlatform() {
		return datastore.platform;
	}

	public byte getDBPlatformID() {
		return Byte.parseByte(datastore.props.getOrDefault("dbplatformid", "0"));
	}

	public String[] getEncodingList() throws ApiException {
		return list(datastore.features.get("encodings"));
	}

	/** True when the datastore's "supports" feature lists the capability (publisher and subscriber roles use it too). */
	protected boolean supports(String what) {
		for (String s : list(datastore.features.get("supports"))) {
			if (s.equalsIgnoreCase(what)) {
				return true;
			}
		}
		return false;
	}

	public boolean isFixUpRefreshSupported() throws ApiException {
		return supports("fixUpRefresh");
	}

	public boolean isPartitionRefreshSupported() throws ApiException {
		return supports("partitionRefresh");
	}

	public boolean isSubscriptionLockSupported() throws ApiException {
		return supports("subscriptionLock");
	}

	public boolean isConnectionIntentSupported() {
		return supports("connectionIntent");
	}

	public ConnectionIntent getConnectionIntent() throws ApiException {
		return connectionIntent;
	}

	public void setConnectionIntent(ConnectionIntent intent) throws ApiException {
		connectionIntent = intent;
	}

	/** Connects with the database login of the user's access connection. */
	public void connect(Locale locale) throws ApiException {
		ModelUser user = sessionUser();
		ModelConnection c = user.connection(datastore.name);
		if (c == null) {
			throw new ApiException("User " + user.name + " has no access to datastore " + datastore.name + ".");
		}
		if (c.alwaysPrompt || c.dbUser == null || c.dbUser.isEmpty()) {
			throw new ApiException("A database user name and password are required to connect to datastore "
					+ datastore.name + ".");
		}
		login(c.dbUser, c.dbPassword);
	}

	public void connect(Locale locale, String a, String b, String c, String d, String database, String user,
			String password) throws ApiException {
		sessionUser();
		login(user, password);
	}

	private ModelUser sessionUser() throws ApiException {
		ModelUser user = dataSource instanceof DefaultDataSource ? ((DefaultDataSource) dataSource).getModelUser() : null;
		if (user == null || !dataSource.isOpen()) {
			throw new ApiException("Not connected to the access server.");
		}
		if (((DefaultDataSource) dataSource).datastore(datastore.name) != datastore) {
			throw new ApiException("Datastore " + datastore.name + " is not defined in the access server.");
		}
		return user;
	}

	private void login(String user, String password) throws ApiException {
		if (!acceptsLogin(user, password)) {
			throw new ApiException("The database login of user " + user + " on datastore " + datastore.name
					+ " failed: the user name or password is not valid.");
		}
		connected = true;
	}

	/** The engine's database accounts: dblogins=user:password,... in the data file. */
	private boolean acceptsLogin(String user, String password) {
		for (String login : list(datastore.props.get("dblogins"))) {
			int colon = login.indexOf(':');
			if (colon > 0 && login.substring(0, colon).equalsIgnoreCase(user) && login.substring(colon + 1).equals(password)) {
				return true;
			}
		}
		return false;
	}

	public void disconnect() throws ApiException {
		connected = false;
	}

	public boolean isConnected() {
		return connected && dataSource.isOpen();
	}

	/**
	 * Traces a request to the datastore's engine, as DefaultDataSource.check traces the access
	 * server's, by the name of the method that asks. The publisher and subscriber checks and the
	 * catalog lookups call it.
	 */
	protected void request() {
		DefaultDataSource.trace(DefaultDataSource.asker("request", "check") + " to datastore " + datastore.name);
	}

	// Catalog, data types, system parameters, notifications, events, statistics and apply
	// strategies: the state is the datastore's DatastoreSettingsState and its catalog.

	/** True when the datastore names databases (object level 3, feature 7.1): paths are DB.SCHEMA. */
	private boolean databaseLevel() throws ApiException {
		return "3".equals(getFeature(7, 1));
	}

	/** The path (DB.SCHEMA, or one name: a database or a schema as databaseLevel says). */
	public DBPath getDBPath(String path) throws ApiException {
		request();
		DBPath found = DefaultDBPath.find(datastore, path, databaseLevel());
		if (found == null) {
			throw new DataNotFoundException("The path " + path + " is not in the database of datastore " + datastore.name + ".");
		}
		return found;
	}

	/** Reads the path again from the catalog; null when it is no longer there. */
	public DBPath getDBPath(String path, boolean refresh) throws ApiException {
		request();
		return DefaultDBPath.find(datastore, path, databaseLevel());
	}

	public void reloadDBPath(String path) throws ApiException {
		getDBPath(path);
	}

	public String[] getUppermostDBPathNames() throws ApiException {
		request();
		return DefaultDBPath.uppermostNames(datastore, databaseLevel());
	}

	public DBTable getTable(DBPath path, String name) throws ApiException {
		request();
		DBTable table = path instanceof DefaultDBPath ? DBTable.find((DefaultDBPath) path, name) : null;
		if (table == null) {
			throw new DataNotFoundException("The table " + path.getFullName() + "." + name + " is not in the database.");
		}
		return table;
	}

	public DBDataType getNativeType(String name) throws ApiException {
		return DBDataType.find(datastore.platform, name);
	}

	public String[] getNativeTypeNames() throws ApiException {
		return DBDataType.names(datastore.platform);
	}

	public TSDataTypeMap getDataTypeMap() throws ApiException {
		return new TSDataTypeMap(datastore.platform);
	}

	public SystemParameterSet getSystemParameters() throws ApiException {
		return DatastoreSettingsState.of(datastore).parameters;
	}

	public SystemParameterSet getSystemParameters(boolean refresh) throws ApiException {
		return getSystemParameters();
	}

	/** A connection with read-only intent changes no system parameter. */
	public boolean canAddSystemParameter() {
		return connectionIntent == ConnectionIntent.READ_WRITE;
	}

	public boolean canDeleteSystemParameter() {
		return connectionIntent == ConnectionIntent.READ_WRITE;
	}

	public boolean canUpdateSystemParameter() {
		return connectionIntent == ConnectionIntent.READ_WRITE;
	}

	public AlertManager getAlertManager() throws ApiException {
		return AlertManager.of(datastore, type == 0, null);
	}

	public EventLog getGeneralEventLog() throws ApiException {
		return EventLog.of(datastore, type == 0, null);
	}

	/** The log of a subscription (source role) or publication (target role). */
	public EventLog getEventLog(String name) throws ApiException {
		return EventLog.of(datastore, type == 0, name);
	}

	public Enumeration<TsEvent> getEvents(boolean newestFirst) throws ApiException {
		return getGeneralEventLog().getEvents(newestFirst);
	}

	public StatisticCategory[] getStatisticDefinitions() throws ApiException {
		return StatisticCategory.definitions(type == 0);
	}

	public boolean isApplyStrategiesSupported() throws ApiException {
		return "1".equals(getFeature(3, 26));
	}

	/** The target engine's apply strategies by ID (as a string). */
	public CustomHashtable getApplyStrategyDefinitions() throws ApiException {
		CustomHashtable definitions = new CustomHashtable();
		for (ApplyStrategyDefinition d : ApplyStrategyDefinition.definitions()) {
			definitions.put(Integer.toString(d.getId()), d);
		}
		return definitions;
	}

	static String[] list(String value) {
		List<String> items = new ArrayList<>();
		if (value != null) {
			for (String s : value.split(",")) {
				if (!s.trim().isEmpty()) {
					items.add(s.trim());
				}
			}
		}
		return items.toArray(new String[0]);
	}
}
