// Stand-in: replaces the access server client library's ReplicationRole, one side (source or target) of a datastore reached through the access server.
package com.datamirror.ea.api;

import java.util.Locale;

/**
 * Implemented by AbstractReplicationRole; publisher.Publisher and subscriber.Subscriber extend it.
 * getType(): 0 source (publisher), 1 target (subscriber).
 */
public interface ReplicationRole {

	enum ConnectionIntent {
		READ_WRITE, READ_ONLY_INTENT
	}

	int getType();

	int getID();

	String getName();

	String getDescription();

	String getHostName();

	int getPort();

	String getVersion() throws ApiException;

	String getFeature(int groupID, int featureID) throws ApiException;

	String getOSPlatform();

	byte getOSPlatformID();

	String getDBPlatform();

	byte getDBPlatformID();

	void connect(Locale locale) throws ApiException;

	void connect(Locale locale, String a, String b, String c, String d, String database, String user, String password)
			throws ApiException;

	void disconnect() throws ApiException;

	boolean isConnected();

	boolean isConnectionIntentSupported();

	ConnectionIntent getConnectionIntent() throws ApiException;

	void setConnectionIntent(ConnectionIntent intent) throws ApiException;

	boolean isFixUpRefreshSupported() throws ApiException;

	boolean isPartitionRefreshSupported() throws ApiException;

	boolean isSubscriptionLockSupported() throws ApiException;

	String[] getEncodingList() throws ApiException;

	// Catalog, data types, system parameters, alerts and statistics: implemented in AbstractReplicationRole.

	DBPath getDBPath(String path) throws ApiException;

	DBPath getDBPath(String path, boolean refresh) throws ApiException;

	String[] getUppermostDBPathNames() throws ApiException;

	DBTable getTable(DBPath path, String name) throws ApiException;

	DBDataType getNativeType(String name) throws ApiException;

	String[] getNativeTypeNames() throws ApiException;

	SystemParameterSet getSystemParameters() throws ApiException;

	boolean canAddSystemParameter();

	boolean canDeleteSystemParameter();

	boolean canUpdateSystemParameter();

	AlertManager getAlertManager() throws ApiException;

	StatisticCategory[] getStatisticDefinitions() throws ApiException;
}
