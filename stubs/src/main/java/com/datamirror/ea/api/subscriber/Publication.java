// Stand-in: replaces the access server client library's Publication, a subscription as its target datastore knows it.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ApplyStrategy;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DatastoreSettingsState;
import com.datamirror.ea.api.EventLog;
import com.datamirror.ea.api.PerformanceStatisticData;
import com.datamirror.ea.api.SummaryStatisticData;
import com.datamirror.ea.api.TsEvent;
import com.datamirror.standin.ModelColumn;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * One connection's view (through its DefaultSubscriber) of a PublicationState. Its name is the
 * subscription's source ID.
 */
public class Publication {
	/** The statistic ID of the latency. */
	private static final int LATENCY = 216;

	private final DefaultSubscriber subscriber;
	final PublicationState state;

	Publication(DefaultSubscriber subscriber, PublicationState state) {
		this.subscriber = subscriber;
		this.state = state;
	}

	public String getName() {
		return state.sourceId;
	}

	public String getPublisherID() {
		return state.sourceId;
	}

	public Subscriber getSubscriber() {
		return subscriber;
	}

	/** The state is read on every call, so there is nothing to reload; fails when the publication is gone. */
	public void refresh() throws ApiException {
		if (SubscriberState.of(state.target).get(state.sourceId) != state) {
			throw new ApiException("The subscription " + state.name + " no longer exists on datastore "
					+ state.target.name + ".");
		}
	}

	/** Drops the publication from the target datastore. */
	public void unBind(Subscriber subscriber) throws ApiException {
		refresh();
		SubscriberState.of(state.target).remove(state.sourceId);
	}

	// ---- tables ----

	/** The paths of the published tables, in the order described. */
	public DBPath[] getDBPaths() throws ApiException {
		List<DBPath> paths = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (PublishedTable t : state.tables) {
			DBPath path = t.getPath();
			if (!names.contains(path.getFullName().toUpperCase())) {
				names.add(path.getFullName().toUpperCase());
				paths.add(path);
			}
		}
		return paths.toArray(new DBPath[0]);
	}

	public PublishedTable[] getPublishedTables(DBPath path) throws ApiException {
		List<PublishedTable> tables = new ArrayList<>();
		for (PublishedTable t : state.tables) {
			if (t.getPath().getFullName().equalsIgnoreCase(path.getFullName())) {
				tables.add(t);
			}
		}
		return tables.toArray(new PublishedTable[0]);
	}

	public String[] getPublishedTableNames(DBPath path) throws ApiException {
		PublishedTable[] tables = getPublishedTables(path);
		String[] names = new String[tables.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = tables[i].getName();
		}
		return names;
	}

	/** The table of that name (in any case) under the path, or null. */
	public PublishedTable getPublishedTable(DBPath path, String name) throws ApiException {
		for (PublishedTable t : getPublishedTables(path)) {
			if (t.getName().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}

	// ---- settings ----

	/** The source datastore that described the subscription. */
	public String getAvailabilitySourceIdentifier() throws ApiException {
		return state.sourceDatastore;
	}

	/** 1 structure changes (DDL), 2 row errors (DML), 3 both, 0 none, as the target's features 1.39 and 1.38 say. */
	public byte getAvailabilityPropertiesSupport() throws ApiException {
		boolean ddl = "1".equals(state.target.features.get("1.39"));
		boolean dml = "1".equals(state.target.features.get("1.38"));
		return (byte) ((ddl ? 1 : 0) | (dml ? 2 : 0));
	}

	public LatencyAlertConfig getLatencyAlert() throws ApiException {
		return new DefaultLatencyAlertConfig(state.latency);
	}

	public void setLatencyAlert(LatencyAlertConfig latency) throws ApiException {
		state.latency.setLatencyAlertEnabled(latency.getLatencyAlertEnabled());
		state.latency.setWarningThreshold(latency.getWarningThreshold());
		state.latency.setProblemThreshold(latency.getProblemThreshold());
	}

	public SubscriptionUserExits createNewSubscriptionUserExits(int functionType) throws ApiException {
		return new SubscriptionUserExits(functionType);
	}

	/** A copy: the user exit set, or one of function type -1 (none). */
	public SubscriptionUserExits getSubscriptionUserExits() throws ApiException {
		return new SubscriptionUserExits(state.userExits);
	}

	public void setSubscriptionUserExits(SubscriptionUserExits userExits) throws ApiException {
		state.userExits = new SubscriptionUserExits(userExits);
	}

	/** A copy of the apply strategies (ApplyStrategy) by strategy ID. */
	public CustomHashtable getSubscriptionApplyStrategy() throws ApiException {
		CustomHashtable table = new CustomHashtable();
		synchronized (state) {
			for (Map.Entry<String, Object> e : state.applyStrategies.entrySet()) {
				table.put(e.getKey(), copy((ApplyStrategy) e.getValue()));
			}
		}
		return table;
	}

	/** Replaces the apply strategies; null removes them all. */
	public void setSubscriptionApplyStrategy(CustomHashtable strategies) throws ApiException {
		synchronized (state) {
			state.applyStrategies.clear();
			if (strategies != null) {
				for (String key : strategies.keysInArray()) {
					state.applyStrategies.put(key, copy((ApplyStrategy) strategies.get(key)));
				}
			}
		}
	}

	private static ApplyStrategy copy(ApplyStrategy strategy) {
		ApplyStrategy copy = new ApplyStrategy(strategy.getStrategyId());
		copy.setParameters(strategy.getParameters());
		return copy;
	}

	/**
	 * DataStage settings; the connection method is 1 direct connect, 2 flat file, 3 Hadoop HDFS
	 * (the direct connect settings are kept for direct connect only, the record count for the others).
	 */
	public void setDataStageSubscriptionProperties(int maxRows, int maxTime, int clobTruncate, int blobTruncate,
			int recordCountInFileName, String projectName, String jobName, String connectionKey, int autoStart,
			int connectionMethod) throws ApiException {
		synchronized (state) {
			Map<String, Object> p = dataStage(connectionMethod, clobTruncate, blobTruncate);
			p.put("dataStageMaxRows", maxRows);
			p.put("dataStageMaxTime", maxTime);
			if (connectionMethod == 1) {
				p.put("dataStageDirectConnProjectName", projectName);
				p.put("dataStageDirectConnJobName", jobName);
				p.put("dataStageDirectConnKey", connectionKey);
				p.put("dataStageDirectConnAutoStart", autoStart);
			} else {
				p.put("dataStageRecordCountInFileName", recordCountInFileName);
			}
		}
	}

	/** Cloudant settings (connection method 4). */
	public void setDataStageCloudantSubscriptionProperties(int clobTruncate, int blobTruncate, String host,
			String user, String password) throws ApiException {
		synchronized (state) {
			Map<String, Object> p = dataStage(4, clobTruncate, blobTruncate);
			p.put("dataStageCloudantHost", host);
			p.put("dataStageCloudantUsername", user);
			p.put("dataStageCloudantPassword", password);
		}
	}

	/** WebHDFS settings with simple authentication (type 1); the connection method is 5. */
	public void setWebHDFSPropertiesSimpleAuth(int maxRows, int maxTime, int clobTruncate, int blobTruncate,
			int recordCountInFileName, String url, String user, String password) throws ApiException {
		webHdfs(maxRows, maxTime, clobTruncate, blobTruncate, recordCountInFileName, 1, url, user)
				.put("dataStageWebHDFSUserPassword", password);
	}

	/** WebHDFS settings with Kerberos authentication (type 2). */
	public void setWebHDFSPropertiesKerberosAuth(int maxRows, int maxTime, int clobTruncate, int blobTruncate,
			int recordCountInFileName, String url, String principal, String keytabPath) throws ApiException {
		webHdfs(maxRows, maxTime, clobTruncate, blobTruncate, recordCountInFileName, 2, url, principal)
				.put("dataStageWebHDFSKeytabPath", keytabPath);
	}

	private Map<String, Object> webHdfs(int maxRows, int maxTime, int clobTruncate, int blobTruncate,
			int recordCountInFileName, int authType, String url, String user) {
		synchronized (state) {
			Map<String, Object> p = dataStage(5, clobTruncate, blobTruncate);
			p.put("dataStageMaxRows", maxRows);
			p.put("dataStageMaxTime", maxTime);
			p.put("dataStageRecordCountInFileName", recordCountInFileName);
			p.put("dataStageWebHDFSAuthType", authType);
			p.put("dataStageWebHDFSUrl", url);
			p.put("dataStageWebHDFSUser", user);
			return p;
		}
	}

	/** Starts the DataStage settings over for a connection method. */
	private Map<String, Object> dataStage(int connectionMethod, int clobTruncate, int blobTruncate) {
		Map<String, Object> p = state.dataStageProperties;
		p.clear();
		p.put("dataStageConnectionMethod", connectionMethod);
		p.put("dataStageClobTruncate", clobTruncate);
		p.put("dataStageBlobTruncate", blobTruncate);
		return p;
	}

	/** UseZooKeeperServer, KafkaHostName, KafkaPort, KafkaEncrypted, TopicPrefix and the schema registry's. */
	public CustomHashtable getKafkaTargetConfluentProperties() throws ApiException {
		synchronized (state) {
			return table(state.kafkaProperties);
		}
	}

	public void setKafkaTargetConfluentProperties(boolean useZooKeeper, String host, int port, boolean encrypted,
			String topicPrefix, String schemaRegistryHost, int schemaRegistryPort, boolean schemaRegistryEncrypted)
			throws ApiException {
		synchronized (state) {
			Map<String, Object> p = state.kafkaProperties;
			p.put("UseZooKeeperServer", useZooKeeper);
			p.put("KafkaHostName", host);
			p.put("KafkaPort", port);
			p.put("KafkaEncrypted", (byte) (encrypted ? 1 : 0));
			p.put("TopicPrefix", topicPrefix);
			p.put("SchemaRegistryHostName", schemaRegistryHost);
			p.put("SchemaRegistryPort", schemaRegistryPort);
			p.put("SchemaRegistryEncrypted", (byte) (schemaRegistryEncrypted ? 1 : 0));
		}
	}

	static CustomHashtable table(Map<String, Object> map) {
		CustomHashtable table = new CustomHashtable();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			table.put(e.getKey(), e.getValue());
		}
		return table;
	}

	// ---- locks ----

	/** The user that holds the lock, or null. */
	public String getLockUser() throws ApiException {
		return state.lockUser;
	}

	/** Locks for the access server user of this connection. */
	public void lock() throws ApiException {
		lock(subscriber.userName());
	}

	public void lock(String user) throws ApiException {
		refresh();
		state.lock(user);
	}

	public void unlock(String comment) throws ApiException {
		unlock(subscriber.userName(), comment);
	}

	public void unlock(String user, String comment) throws ApiException {
		refresh();
		state.unlock(user, comment);
	}

	/** flag (1 locked, 0 unlocked), timestamp, userName, comment; oldest first. */
	public Context[] getLockHistory() throws ApiException {
		synchronized (state) {
			return state.lockHistory.toArray(new Context[0]);
		}
	}

	// ---- events, notifications, statistics ----

	public EventLog getEventLog() throws ApiException {
		return EventLog.of(state.target, false, state.sourceId);
	}

	/** The subscription's target events (its replication log), newest first when asked. */
	public Enumeration<TsEvent> getEvents(boolean newestFirst, String log) throws ApiException {
		return getEventLog().getEvents(newestFirst);
	}

	public AlertManager getAlertManager() throws ApiException {
		return AlertManager.of(state.target, false, state.sourceId);
	}

	/** The settings are read live, so there is nothing to load first. */
	public AlertManager getAlertManager(boolean load) throws ApiException {
		return getAlertManager();
	}

	/** The target's state and status, and its latency with the thresholds (in seconds) when enabled. */
	public void requestSummaryStatistics(SummaryStatisticData data) throws ApiException {
		refresh();
		data.setState(state.state, state.status);
		boolean enabled = state.latency.getLatencyAlertEnabled();
		data.setLatency((int) DatastoreSettingsState.of(state.target).value(state.sourceId, null, LATENCY),
				enabled ? state.latency.getWarningThreshold() * 60 : 0,
				enabled ? state.latency.getProblemThreshold() * 60 : 0);
	}

	public void requestOperationalStatistics(PerformanceStatisticData data) throws ApiException {
		refresh();
		data.fill(state.target, false, state.sourceId, null);
	}

	/** Statistic 1402 counts the datastore's subscriptions being applied. */
	public void requestPerformanceStatistics(PerformanceStatisticData data) throws ApiException {
		refresh();
		long applying = SubscriberState.of(state.target).publications.values().stream().filter(p -> p.state == 3).count();
		DatastoreSettingsState.of(state.target).setValue(state.sourceId, null, 1402, applying);
		data.fill(state.target, false, state.sourceId, null);
	}

	public void requestTablePerformanceStatistics(PerformanceStatisticData data, String owner, String table)
			throws ApiException {
		refresh();
		data.fill(state.target, false, state.sourceId, owner + "." + table);
	}

	// ---- DataStage ----

	/** Writes the job definition: the source, then each assigned table with its columns. */
	public void exportDataStageFile(File file, String sourceDatabase, int extendedDatabaseId, String subscription,
			String sourceHost, String sourceName, String sourceType) throws ApiException {
		try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
			out.println("BEGIN HEADER");
			out.println("   Subscription \"" + subscription + "\"");
			out.println("   SourceID \"" + state.sourceId + "\"");
			out.println("   SourceDatastore \"" + sourceDatabase + "\"");
			out.println("   SourceDatabaseID \"" + extendedDatabaseId + "\"");
			out.println("   SourceHost \"" + sourceHost + "\"");
			out.println("   SourceDatabase \"" + sourceName + "\"");
			out.println("   SourceDatabaseType \"" + sourceType + "\"");
			out.println("END HEADER");
			for (PublishedTable t : state.tables) {
				if (!t.isAssigned()) {
					continue;
				}
				out.println("BEGIN TABLE \"" + t.getPath().getFullName() + "." + t.getName() + "\"");
				out.println("   Target \"" + t.getDestinedTableName() + "\"");
				for (ModelColumn c : t.columns) {
					out.println("   COLUMN \"" + c.name + "\" " + c.type + " " + c.length + " " + c.scale
							+ (c.nullable ? " NULL" : " NOT NULL"));
				}
				out.println("END TABLE");
			}
		} catch (IOException e) {
			throw new ApiException("Cannot write " + file + ": " + e.getMessage(), e);
		}
	}
}
