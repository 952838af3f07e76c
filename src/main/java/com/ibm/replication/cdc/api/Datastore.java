/*
 * Wraps the publisher (source) agent and the subscriber (target) agent of one replication
 * datastore in a single object that the scripting layer drives through an access server. When both
 * agents exist, the source agent answers identity and feature queries, and most capability checks
 * compare a feature string with "1". connect opens the available agents and closes a half-open
 * pair. It then rebuilds the access server's shared subscription registry, which each create,
 * modify and delete path also unloads and reloads. Classic subscriptions are handled by exchanging
 * messages through ClassicMsgHandler and merging the replies into that registry by target host,
 * apply port and source id.
 */
package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.AbstractReplicationRole;
import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBDataType;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.DefaultDBPath;
import com.datamirror.ea.api.EventLog;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.SystemParameterSet;
import com.datamirror.ea.api.TsEvent;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.publisher.Catalog;
import com.datamirror.ea.api.publisher.PublishableTable;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.Publication;
import com.datamirror.ea.api.subscriber.Subscriber;
import com.datamirror.ea.api.utilities.DataTypeUtilities;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.model.PropertyMap;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.ClassicMsgHandler;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.classic.api.ClassicDatabaseObject;
import com.ibm.replication.classic.api.ClassicDatabaseObjectIMS;
import com.ibm.replication.classic.api.ClassicDatabaseObjectVSAM;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Agents are attached after construction through initializeSource and initializeTarget. Until one
 * is set, the identity getters return null or -1, and isConnected reports true.
 */
public class Datastore {
	/**
	 * Owns the subscription registry that is shared across datastores. Every reload, unload and
	 * delete here goes through it, and its data source carries the Classic messages and agent
	 * pings.
	 */
	private AccessServer accessServer;
	private Publisher sourceAgent;
	private Subscriber targetAgent;
	/**
	 * One-shot flag. It is set by setValidateConnection and cleared by the next isConnected call
	 * that finds the agent connected, and that call then pings the agent once.
	 */
	private boolean validateConnection;
	/**
	 * Assigned only when connect takes the credentialled branch, from the source agent's own
	 * report. It decides whether connect contacts the target agent and whether the CDC or the
	 * Classic reload path runs.
	 */
	private boolean classicHomogeneous=false;
	/**
	 * Parsed from the target's listen URL during connect. It is used together with the hostname to
	 * match Classic subscriptions and to build their target URL, and it stays 0 until connect sets
	 * it.
	 */
	private int classicTargetApplyPort;

	public Datastore(AccessServer accessServer) {
		this.accessServer = accessServer;
	}

	public AccessServer getAccessServer() {
		return accessServer;
	}
	
	public void setClassicTargetApplyPort(int classicTargetApplyPort)
	{
		this.classicTargetApplyPort = classicTargetApplyPort;
	}
	
	public int getClassicTargetApplyPort()
	{
		return classicTargetApplyPort;
	}
	public enum Type {
		SOURCE, TARGET, DUAL;
	}

	/**
	 * DUAL needs both agents. Otherwise only the source agent is tested, so a datastore with
	 * neither agent reports TARGET.
	 */
	public Type getType() {
		if (sourceAgent != null && targetAgent != null) {
			return Type.DUAL;
		} else if (sourceAgent != null) {
			return Type.SOURCE;
		} else {
			return Type.TARGET;
		}
	}

	/**
	 * Like the identity getters below, this delegates to getReplicationRole and returns null (or
	 * -1 for numeric values) when no agent is attached.
	 */
	public String getName() {
		String name = null;
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			name = agent.getName();
		}
		return name;
	}

	public String getDescription() {
		String desc = null;
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			desc = agent.getDescription();
		}
		return desc;
	}

	public String getHostname() {
        String host = null;
        ReplicationRole agent = getReplicationRole();
        if (agent != null) {
                host = agent.getHostName();
        }
        return host;
	}
	
	public int getPort() {
		int port = -1;
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			port = agent.getPort();
		}
		return port;
	}

	public String getOperatingSystemPlatform() {
		String osPlatform = null;
		
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			osPlatform = agent.getOSPlatform();
			// The platform string "MVS" is reported as "z/OS"; every other value, including null,
			// passes through unchanged.
			if (osPlatform != null && osPlatform.equals("MVS")) {
				osPlatform = "z/OS";
			}
		}
		return osPlatform;
	}

	public String getDatabasePlatform() {
		String dbPlatform = null;

		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			dbPlatform = agent.getDBPlatform();
		}
		return dbPlatform;
	}

	public int getDatabaseID() {
		int dbPlatformID = -1;

		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			dbPlatformID = agent.getDBPlatformID();
		}

		return dbPlatformID;
	}

	/**
	 * Combines the agent's database platform id with the product name through DataTypeUtilities.
	 * isNetezza, isRemoteZSource, isNRS and isKafkaTarget compare against this result, and it is
	 * -1 with no agent.
	 */
	public int getExtendedDatabaseId() throws ApiException {
		int extDbId = -1;
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			int dbPlatformID = agent.getDBPlatformID();
			String productName = getProductName();
			extDbId = DataTypeUtilities.getExtendedDatabaseId(dbPlatformID, productName);
		}
		return extDbId;
	}

	public String getProductName() throws ApiException {
		String name = null;
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			// Unlike getFeature, this variant lets ApiException escape. getDatabaseToString treats
			// a returned "0" as having no product name.
			name = agent.getFeature(1, 10);
		}
		return name;
	}

	public String getVersion() {
		String version = null;

		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			// A failure to read the version is not thrown; the exception text is returned in its
			// place, so callers such as getShortVersion receive a string either way.
			try {
				version = agent.getVersion();
			} catch (ApiException e) {
				version = e.getMessage();
			}
		}
		return version;
	}

	/**
	 * The source agent wins over the target agent. For a DUAL datastore, every delegating getter
	 * therefore reports the source side's values.
	 */
	private ReplicationRole getReplicationRole() {
		ReplicationRole agent;
		if (sourceAgent != null) {
			agent = sourceAgent;
		} else if (targetAgent != null) {
			agent = targetAgent;
		} else {
			agent = null;
		}
		return agent;
	}

	public String getFeature(int groupID, int featureID) {
		String value = null;

		ReplicationRole agent = getReplicationRole();
		// Returns null when there is no agent. On failure it returns the exception message instead
		// of a feature value, and the supports* checks below compare that text like any other
		// value.
		if (agent != null) {
			try {
				value = agent.getFeature(groupID, featureID);
			} catch (ApiException e) {
				value = e.getMessage();
			}
		}
		return value;
	}

	public void connect() throws ApiException {
		// All-null arguments select the locale-only connect on each agent instead of the
		// credentialled overload.
		connect(null, null, null);
	}

	public void connect(String database, String username, String password)
			throws ApiException {
		// A second connect on an already connected datastore fails instead of reconnecting.
		if (isConnected()) {
			throw new ApiException(MessageFormat.format(
					Messages.DATASTORE_ALREADY_CONNECTED, getName()));
		}

		boolean sourceAvailable = (sourceAgent != null);
		boolean isClassic=false;
		// The Classic flag is raised only for a DUAL datastore whose database id marks it as
		// Classic. It controls whether the target agent is skipped below.
		if(sourceAgent != null && targetAgent != null && isClassic())
			isClassic=true;
		boolean targetAvailable = (targetAgent != null);
		boolean sourceConnected = false;
		boolean targetConnected = false;
		boolean invalidVersion = false;
		Locale locale = Locale.getDefault();
		try {
			if (sourceAvailable) {
				// The short connect runs only when all three values are null. If any one is given,
				// the others become empty strings and the long overload is used.
				if (database == null && username == null && password == null) {
					sourceAgent.connect(locale);
				} else {
					// Replace missing values with empty strings.
					if (database == null)
						database = "";
					if (username == null)
						username = "";
					if (password == null)
						password = "";

					// classicHomogeneous is refreshed only on this branch. A locale-only connect
					// leaves whatever value an earlier connect stored.
					sourceAgent.connect(locale, "1", "1", "1", "1", database, username, password);
					classicHomogeneous=sourceAgent.isClassicHomogeneousReplication();
				}
	
				// A failed version check disconnects the source and returns early. The finally
				// block then sees invalidVersion and throws ScriptException -2202 instead of
				// returning normally.
				if (!validVersion(sourceAgent)) {
					invalidVersion = true;
					sourceAgent.disconnect();
					return;
				}
				if (sourceAgent.isConnected()) {
					sourceConnected = true;
				}
				
			}

			// The target is contacted unless this is a non-homogeneous DUAL Classic datastore
			// whose source connected. In that case the else branch counts the target as connected
			// without calling it.
			if(classicHomogeneous || !targetAvailable || sourceAvailable!=sourceConnected || !isClassic)
			{		
				// sourceAvailable == sourceConnected holds when there is no source or the source
				// connected, so a source that failed to connect keeps the target untouched.
				if (targetAvailable && sourceAvailable == sourceConnected) {
	
					if (database == null && username == null && password == null) {
						targetAgent.connect(locale);
					} else {
						// Replace missing values with empty strings.
						if (database == null)
							database = "";
						if (username == null)
							username = "";
						if (password == null)
							password = "";
						targetAgent.connect(locale, "1", "1", "1", "1", database,
								username, password);
					}
					if (!validVersion(targetAgent)) {
						invalidVersion = true;
						targetAgent.disconnect();
						return;
					}
					if (targetAgent.isConnected()) {
						targetConnected = true;
					}
				}
			}
			else if(targetAvailable && sourceAvailable == sourceConnected)
				targetConnected = true;
			
			// For homogeneous Classic IMS or VSAM targets, the access server supplies the target's
			// listen URL. Its third '/'-separated component becomes the apply port that later
			// lookups and target URLs rely on.
			if(classicHomogeneous && (targetAgent.isClassicIMSTarget() || targetAgent.isClassicVSAMTarget()))
			{
				String targetApplyUrl = ClassicMsgHandler.sendGetListenURL(accessServer.getDataSource(), targetAgent.getID());
				setClassicTargetApplyPort(getClassicApplyPortFromURL(targetApplyUrl));
			}
			// A source-only datastore reloads once its source is connected. A datastore with a
			// target reloads only when every available agent is connected and it is not
			// homogeneous Classic, which uses reloadClassicSubscriptions instead.
			if ((!targetAvailable) && sourceAvailable && sourceConnected) {
				reloadSubscriptions();
			} else if ((!classicHomogeneous) && sourceAvailable == sourceConnected && targetAvailable && targetConnected){
				reloadSubscriptions();
			}
			if(classicHomogeneous)
			{
				reloadClassicSubscriptions(this);
			}
		} finally {
			// Runs on success, early return and exception alike. If the connected state of either
			// agent differs from its availability, whichever agent did connect is disconnected so
			// the pair is not left half-open.
			if (sourceAvailable == sourceConnected
					&& targetAvailable == targetConnected) {
				// proceed
			} else {
				// We connected to one agent and the other failed.
				// We must disconnect.
				if (sourceConnected) {
					sourceAgent.disconnect();
				}
				// targetConnected can be true without a real target connect (the Classic branch
				// above), so the agent's own state is checked before disconnecting.
				if (targetConnected && targetAgent.isConnected()) {
					targetAgent.disconnect();
				}
			}
			// Raised from finally, so this error replaces the normal return of the early
			// version-check exit.
			if (invalidVersion) {
				String datastoreName = null;
				if (sourceAgent != null) {
					datastoreName = sourceAgent.getName();
				} else if (targetAgent != null) {
					datastoreName = targetAgent.getName();
				}

				throw new ScriptException(
						-2202,
						MessageFormat.format(
								Messages.DATASTORE_SCRIPTING_NOT_SUPPORTED,
								datastoreName));
			}
		}
	}

	/**
	 * A feature value of exactly "1" accepts the agent immediately. Otherwise the version string
	 * must reach the minimum major and minor level defined in Utilities, and any exception while
	 * reading or comparing it counts as invalid.
	 */
	private boolean validVersion(ReplicationRole agent) throws ApiException {
		String value = agent.getFeature(1, 33);
		if (value != null && value.equals("1")) {
			return true;
		} else {
			try {
				String version = agent.getVersion();
				if (!Utilities.isAtLeastVersion(version,
						Utilities.DATASTORE_VERSION_ONLY_CHECK_MINIMUM_MAJOR,
						Utilities.DATASTORE_VERSION_ONLY_CHECK_MINIMUM_MINOR,
						0)) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	public boolean isConnected() {
		// Starts as true, so a datastore with no agent reports itself as connected.
		boolean result = true;
		ReplicationRole datastore = null;
		// Only the agent picked the same way as getReplicationRole is consulted. For DUAL, the
		// target's own state does not affect the answer.
		if (sourceAgent != null) {
			datastore = sourceAgent;
		} else if (targetAgent != null) {
			datastore = targetAgent;
		}

		if (datastore != null) {
			result = datastore.isConnected();

			// When validation was requested, ping the agent once and
			// disconnect if it cannot be reached.
			if (result && validateConnection) {
				// Cleared before the ping, so each setValidateConnection(true) causes at most one
				// ping, whether it succeeds or fails.
				validateConnection = false;

				String hostName = datastore.getHostName();
				int port = datastore.getPort();

				try {
					// An unreachable agent triggers a full disconnect, whose own errors are
					// dropped. The result is then re-read from the agent instead of being forced
					// to false.
					accessServer.getDataSource().pingAgent(hostName, port);
				} catch (ApiException e) {
					try {
						disconnect();
					} catch (ApiException ee) {
						
					}
				}

				result = datastore.isConnected();
			}
		}
		return result;
	}

	/**
	 * Each agent is disconnected only if it is currently connected. Subscriptions for this
	 * datastore are then unloaded from the registry, and in embedded mode the agent definition is
	 * deleted under the name getName returns at that point.
	 */
	public void disconnect() throws ApiException {
		if (sourceAgent != null) {
			if (sourceAgent.isConnected()) {
				sourceAgent.disconnect();
			}
		}
		if (targetAgent != null) {
			if (targetAgent.isConnected()) {
				targetAgent.disconnect();
			}
		}
		accessServer.unloadSubscriptions(this);
		
		if (accessServer.isEmbeddedMode()) {
			accessServer.deleteAgent(getName());
		}
	}

	/**
	 * Attaches the publisher that makes this datastore a source; getType and every source-side
	 * method depend on this field being set.
	 */
	protected void initializeSource(Publisher sourceAgent) {
		this.sourceAgent = sourceAgent;
	}

	protected void initializeTarget(Subscriber targetAgent) {
		this.targetAgent = targetAgent;
	}

	public Publisher getSourceAgent() {
		return sourceAgent;
	}

	/**
	 * For a Classic datastore whose source does not report homogeneous replication, this returns
	 * null even though a target agent exists. Callers such as getNativeDataType then find no
	 * agent.
	 */
	public Subscriber getTargetAgent() throws ApiException {
		if(isClassic() && !sourceAgent.isClassicHomogeneousReplication())
		{
			return null;
		}
		return targetAgent;
	}

	/**
	 * Rebuilds the registry entries for this datastore from both agents. Source subscriptions are
	 * matched to existing entries by subscriber host, port and current or pending publisher id;
	 * target publications are matched by subscriber host, port and publication name. A
	 * subscription seen from both datastores thus ends up as one CDCSubscription holding both
	 * sides.
	 */
	public void reloadSubscriptions() throws ScriptException {
		if (sourceAgent != null) {
			try {
				// The agent is refreshed first so the name list reflects its current state, not
				// what was cached at connect time.
				sourceAgent.refresh();

				String[] names = sourceAgent.getSubscriptionNames();
				for (int i = 0; i < names.length; i++) {
					Subscription apiSubscription = sourceAgent.getSubscription(names[i]);
					Context context = apiSubscription.getProperty();
					String sourceId = context.getString("PublisherID");
					String pendingSourceId = context.getString("PublisherIDPending");
					String hostname = context.getString("SubscriberLocation");
					int port = context.getInt("SubscriberPort");

					CDCSubscription subscription = accessServer.findMatchingTarget(
									hostname, port, sourceId, pendingSourceId);
					if (subscription == null) {
						subscription = new CDCSubscription(this, apiSubscription);
						accessServer.addSubscription(subscription);
					} else {
						subscription.initializeSource(this, apiSubscription);
						// An entry found through the other datastore gains this side and is
						// flagged so that its table mappings are read again.
						subscription.markMappingsNeedReload(true);
					}
				}
			} catch (ApiException e) {
				// Any agent error during the scan becomes ScriptException -2224, and entries
				// already merged stay in the registry.
				throw new ScriptException(-2224, e.getMessage());
			}
		}
		// Classic datastores skip the publication scan; their target side is loaded by
		// reloadClassicSubscriptions.
		if (targetAgent != null && !isClassic()) {
			try {
				targetAgent.refresh();
				String[] names = targetAgent.getPublicationNames();
				for (int i = 0; i < names.length; i++) {
					Publication apiPublication = targetAgent.getPublication(names[i]);
					Subscriber subscriber = apiPublication.getSubscriber();
					// Publications with no bound subscriber are skipped, so they never enter the
					// registry.
					if (subscriber != null) {
						String hostname = subscriber.getHostName();
						int port = subscriber.getPort();
						String id = apiPublication.getName();

						CDCSubscription subscription = accessServer.findMatchingSource(hostname, port, id);
						if (subscription == null) {
							subscription = new CDCSubscription(this, apiPublication);
							accessServer.addSubscription(subscription);
						} else {
							subscription.initializeTarget(this, apiPublication);
							subscription.markMappingsNeedReload(true);
						}
					}
				}
			} catch (ApiException e) {
				throw new ScriptException(-2224, e.getMessage());
			}
		}
	}
	
	/**
	 * Builds a property context from the arguments, adds the subscription on the source agent, and
	 * rebuilds this datastore's registry entries. It returns the name the agent reports for the
	 * new subscription.
	 */
	public String createSubscription(String subscriptionName,
			String description, String publisherID, String targetHostname,
			int targetPort, String targetOSPlatform, String targetDBPlatform,
			String targetDbName, String targetDbUserID, String targetDbPassword,
			String tcpHostname, String firewallPort,
			String transferableWork, String persistency, String mirrorError,
			String refreshError, String relatedSubscriptions,
			String engineCommunication, String maintainHistoryTables,
			String minimizeNetworkLoad) throws ApiException {
		if (subscriptionName == null) {
            throw new NullPointerException("subscriptionName");
		}

		String actualName = subscriptionName;
		// A missing publisher id is derived from the name, uppercased and cut to 8 characters; for
		// example "salesorders" becomes "SALESORD". A supplied id is uppercased but not shortened.
		int publisherIDMaxLength = 8;

		if (publisherID == null || publisherID.length() == 0) {
			publisherID = subscriptionName.toUpperCase();
			if (publisherID.length() > publisherIDMaxLength) {
				publisherID = publisherID.substring(0,publisherIDMaxLength);
			}
		} else {
			publisherID = publisherID.toUpperCase();
		}

		// Make sure the source id is not already used by an existing subscription.
		CDCSubscription sub = accessServer.findMatchingTarget(targetHostname, targetPort, publisherID, publisherID);
		if (sub != null) {
			String err = MessageFormat.format(Messages.SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS, sub.getName());
			throw new ScriptException(-2312, err);
		}

		// Missing target database values become empty strings so that each context key is always
		// set.
		if (targetDbName == null) {
			targetDbName = "";
		}
		if (targetDbUserID == null) {
			targetDbUserID = "";
		}
		if (targetDbPassword == null) {
			targetDbPassword = "";
		}

		try {
			DefaultContext context = new DefaultContext();
			context.setString("PublisherID", publisherID);
			context.setString("PublisherIDPending", publisherID);
			context.setString("PublisherDescription", description);
			context.setString("PublisherDescriptionPending", description);
			context.setString("SubscriberOS", targetOSPlatform);
			context.setString("SubscriberDBPlatform", targetDBPlatform);
			// engineCommunication must not be null, because equalsIgnoreCase is called on it.
			// Values other than jms, tcp or rest leave CommunicationProtocol unset.
			if (engineCommunication.equalsIgnoreCase("jms")) {
				context.setString("CommunicationProtocol", "JMS");
			} else if (engineCommunication.equalsIgnoreCase("tcp")) {
				context.setString("CommunicationProtocol", "TCP/IP");
			} else if (engineCommunication.equalsIgnoreCase("rest")) {
				context.setString("CommunicationProtocol", "REST");
			}
			context.setString("SubscriberVersion", "AUTO");
			context.setString("DatabaseID", targetDbName);
			context.setString("DatabaseUser", targetDbUserID);
			context.setString("DatabasePassword", targetDbPassword);
			context.setString("SubscriberLocation", targetHostname);
			context.setInt("SubscriberPort", targetPort);
			context.setString("SubscriptionDescription", description);

			// Defaults to empty; a non-empty tcpHostname below replaces it.
			context.setString("PublisherLocation", "");
			context.setInt("CodePage", new Integer(2));
			// "source" (any case) gives 1; anything else, including null, gives 2.
			if (transferableWork != null && transferableWork.equalsIgnoreCase("source"))
				context.setByte("SubscriptionTransferableWork", (byte)1);
			else
				context.setByte("SubscriptionTransferableWork", (byte)2);
			context.setByte("SubscriptionMBCSState", (byte)0);

			if (tcpHostname != null && tcpHostname.length() > 0) {
				// "autoselect" is stored as an empty location, the same as the default above.
				if (tcpHostname.equalsIgnoreCase("autoselect"))
					tcpHostname = "";
				context.setString("PublisherLocation", tcpHostname);
			}

			// A non-numeric port throws NumberFormatException, which the ApiException handler
			// below does not catch. An empty string leaves PublisherPort unset.
			if (firewallPort != null) {
				if (firewallPort.length() > 0)
					context.setInt("PublisherPort", Integer.parseInt(firewallPort));
			}

			byte persistencyFlag = (byte) 0;
			if (persistency != null) {
				// Utilities.isTrue decides the flag; null or any value it rejects gives 0.
				if (Utilities.isTrue(persistency))
					persistencyFlag = (byte)1;
			}
			context.setByte("SubscriptionPersistency", persistencyFlag);				

			byte mirrorErrorFlag = (byte) 0;
			// "continue" gives 2 and "end" gives 1; any other text or null gives 0. The refresh
			// flag below uses the same mapping.
			if (mirrorError != null) {
				if (mirrorError.equalsIgnoreCase("continue")) {
					mirrorErrorFlag = (byte)2; 
				} else if (mirrorError.equalsIgnoreCase("end")) {
					mirrorErrorFlag = (byte)1;
				} else {
					mirrorErrorFlag = (byte)0;
				}
			} 
			context.setByte("SubscriptionMirrorContinueOnError", mirrorErrorFlag);				

			byte refreshErrorFlag = (byte) 0;
			if (refreshError != null) {
				if (refreshError.equalsIgnoreCase("continue")) {
					refreshErrorFlag = (byte)2; 
				} else if (refreshError.equalsIgnoreCase("end")) {
					refreshErrorFlag = (byte)1;
				} else {
					refreshErrorFlag = (byte)0;
				}
			} 
			context.setByte("SubscriptionRefreshContinueOnError", refreshErrorFlag);				

			if (relatedSubscriptions != null) {
				// The list is checked against the source agent's related source system names and
				// rewritten without duplicates before it is stored.
				relatedSubscriptions = validateRelatedSubscription(relatedSubscriptions, publisherID);
				context.setString("RelatedSubscription", relatedSubscriptions);				
			}

			// -1 records that the option was not given at all; otherwise the flag is 0 or 1
			// depending on Utilities.isTrue.
			byte minimizeNetworkflag =(byte)-1;
			if (minimizeNetworkLoad != null) {
				minimizeNetworkflag =(byte)0;
				if(Utilities.isTrue(minimizeNetworkLoad))
					minimizeNetworkflag=(byte)1;
			}
			context.setByte("SubscriptionMinimizeNetworkLoad", minimizeNetworkflag);				
		
			
			// Requires an attached source agent. The returned object supplies the actual name and
			// takes the history-table setting.
			Subscription subscription = sourceAgent.addSubscription(subscriptionName, context);
			actualName = subscription.getName();

			if (maintainHistoryTables != null) {
				// "source" gives 1; any other value gives 2. A null argument skips the call
				// entirely.
				byte type = maintainHistoryTables.equalsIgnoreCase("source")? (byte)1 : (byte)2;
				subscription.setTemporalTablesHandlingType(type);
			}


			// Unload the subscriptions and reload this Source/Target
			accessServer.unloadSubscriptions(this);
			reloadSubscriptions();
		} catch (ApiException e) {
			// ScriptExceptions keep their own codes; other agent errors are wrapped as -2001.
			if (e instanceof ScriptException) {
				throw e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			}
		}
		return actualName;
	}
	
	/**
	 * Edits the source subscription's property context and writes it back with setProperty. The
	 * description and the transferable work, persistency, error and network flags are set on every
	 * call, even from null. Host, firewall port, related subscriptions, target port, user and
	 * password are changed only when a non-empty value is given.
	 */
	public void modifySubscription(Parser parser, String subscriptionName,
			String description, String targetPort,
			String targetDbUserID, String targetDbPassword,
			String tcpHostname, String firewallPort, String transferableWork,
			String persistency, String mirrorError, String refreshError,
			String relatedSubscriptions, String engineCommunication,String maintainHistoryTables,
			String minimizeNetworkLoad) throws ApiException {
		if (subscriptionName == null) {
            throw new NullPointerException("subscriptionName");
		}

		// The subscription is looked up in the registry by this datastore and name; its source
		// side supplies the context that is edited.
		CDCSubscription sub = accessServer.getSubscription(this, subscriptionName);
		Subscription subscription = sub.getSourceSubscription();
		Context context = subscription.getProperty(); 
		
		try {
			context.setString("PublisherDescription", description);
			context.setString("PublisherDescriptionPending", description);
			context.setString("SubscriptionDescription", description);
			
			// transferableWork must not be null here, unlike in createSubscription: "source" gives
			// 1 and anything else gives 2.
			if (transferableWork.equalsIgnoreCase("source"))
				context.setByte("SubscriptionTransferableWork", (byte)1);
			else
				context.setByte("SubscriptionTransferableWork", (byte)2);

			if (tcpHostname != null && tcpHostname.length() > 0) {
				if (tcpHostname.equalsIgnoreCase("autoselect"))
					tcpHostname = "";
				context.setString("PublisherLocation", tcpHostname);
			}

			if (firewallPort != null) {
				if (firewallPort.length() > 0) {
					int port = Integer.parseInt(firewallPort);
					// -1 is stored as 0, so "-1" becomes 0 and "5000" becomes 5000. Non-numeric
					// text throws NumberFormatException.
					if (port == -1)
						context.setInt("PublisherPort", 0);
					else
						context.setInt("PublisherPort", port);
				}
			}

			byte persistencyFlag = (byte) 0;
			if (persistency != null) {
				if (Utilities.isTrue(persistency))
					persistencyFlag = (byte)1;
			}
			context.setByte("SubscriptionPersistency", persistencyFlag);				

			byte mirrorErrorFlag = (byte) 0;
			if (mirrorError != null) {
				if (mirrorError.equalsIgnoreCase("continue")) {
					mirrorErrorFlag = (byte)2; 
				} else if (mirrorError.equalsIgnoreCase("end")) {
					mirrorErrorFlag = (byte)1;
				} else {
					mirrorErrorFlag = (byte)0;
				}
			} 
			context.setByte("SubscriptionMirrorContinueOnError", mirrorErrorFlag);				

			byte refreshErrorFlag = (byte) 0;
			if (refreshError != null) {
				if (refreshError.equalsIgnoreCase("continue")) {
					refreshErrorFlag = (byte)2; 
				} else if (refreshError.equalsIgnoreCase("end")) {
					refreshErrorFlag = (byte)1;
				} else {
					refreshErrorFlag = (byte)0;
				}
			} 
			context.setByte("SubscriptionRefreshContinueOnError", refreshErrorFlag);				

			if (relatedSubscriptions != null) {
				// Self-reference is checked against the subscription's existing source id, not one
				// passed in.
				relatedSubscriptions = validateRelatedSubscription(relatedSubscriptions, sub.getSourceID());
				context.setString("RelatedSubscription", relatedSubscriptions);				
			}

			// Values other than jms, tcp or rest keep whatever protocol the context already holds.
			if (engineCommunication.equalsIgnoreCase("jms")) {
				context.setString("CommunicationProtocol", "JMS");
			} else if (engineCommunication.equalsIgnoreCase("tcp")) {
				context.setString("CommunicationProtocol", "TCP/IP");
			} else if (engineCommunication.equalsIgnoreCase("rest")) {
				context.setString("CommunicationProtocol", "REST");
			}

			byte minimizeNetworkflag =(byte)-1;
			if (minimizeNetworkLoad != null) {
				minimizeNetworkflag =(byte)0;
				if(Utilities.isTrue(minimizeNetworkLoad))
					minimizeNetworkflag=(byte)1;
			}
			context.setByte("SubscriptionMinimizeNetworkLoad", minimizeNetworkflag);				
		
			
			if (targetPort != null) {
				if (targetPort.length() > 0)
					context.setInt("SubscriberPort", Integer.parseInt(targetPort));
			}
			if (targetDbUserID != null) {
				if (targetDbUserID.length() > 0)
					context.setString("DatabaseUser", targetDbUserID);
			}
			if (targetDbPassword != null) {
				if (targetDbPassword.length() > 0)
					context.setString("DatabasePassword", targetDbPassword);
			}
			// The edited context is written back here, before the history-table handling below.
			subscription.setProperty(context);
			
			// set HistoryTable Handling Type
			if(maintainHistoryTables != null){
				byte type = maintainHistoryTables.equalsIgnoreCase("source")? (byte)1 : (byte)2;
				subscription.setTemporalTablesHandlingType(type);
				// The subscription is described again with flag 1 only when it already has table
				// mappings.
				if(sub.getTableMappings().size() > 0){
				    sub.describe(parser, (byte)1);
				}
			}
			
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			}
		}
	}
	/**
	 * Creates a Classic subscription by messages. It adds the subscription on this source agent
	 * with a target URL built from the target datastore, describes it, reloads both datastores'
	 * Classic subscriptions, and then applies default target properties. It returns the requested
	 * name unchanged.
	 */
	public String createClassicSubscription(String subscriptionName,
			String sourceId, String subscriptionDescription, String persistency, int capCacheSize, short capCacheWarning, 
			short capCacheProblem, int subType, String pbsName, Datastore targetDatastore) throws ApiException
	{
		if (subscriptionName == null) {
            throw new NullPointerException("subscriptionName");
		}

		String actualName = subscriptionName;
		// Same id rule as createSubscription: for example "inventory" becomes "INVENTOR", and a
		// supplied id is only uppercased.
		int sourceIDMaxLength = 8;

		if (sourceId == null || sourceId.length() == 0) {
			sourceId = subscriptionName.toUpperCase();
			if (sourceId.length() > sourceIDMaxLength) {
				sourceId = sourceId.substring(0,sourceIDMaxLength);
			}
		} else {
			sourceId = sourceId.toUpperCase();
		}

		// Make sure the source id is not already used by an existing subscription.
		ClassicSubscription sub = accessServer.findMatchingClassicTarget(targetDatastore.getHostname(), targetDatastore.getClassicTargetApplyPort(), sourceId, sourceId);
		if (sub != null) {
			String err = MessageFormat.format(Messages.SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS, sub.getSubscriptionName());
			throw new ScriptException(-2312, err);
		}
		
		// For example, host "h1" with apply port 5001 gives "SKT/h1/5001".
		String targetUrl=constructClassicTargetUrl(targetDatastore.getHostname(),targetDatastore.getClassicTargetApplyPort());
		int newSubId = ClassicMsgHandler.sendMessageAddSubscription(accessServer.getDataSource(), sourceAgent.getID(), subscriptionName,
				sourceId, subscriptionDescription, targetUrl, 
				persistency,  capCacheSize, capCacheWarning, capCacheProblem, subType);
		ClassicMsgHandler.sendDescribeMessage(accessServer.getDataSource(), sourceAgent.getID(), newSubId);
		// Both datastores are unloaded because the reload below merges source and target details
		// into the same entries.
		accessServer.unloadSubscriptions(this);
		//Need to reload target as well.
		accessServer.unloadSubscriptions(targetDatastore);
		reloadClassicSubscriptions(this,targetDatastore);
		// The target-side subscription id comes from the freshly reloaded registry entry.
		// addDefaultPropertiesForClassicSubscription then unloads and reloads both datastores
		// again.
		ClassicSubscription justCreatedSubscription = accessServer.getClassicSubscription(this, subscriptionName);
		addDefaultPropertiesForClassicSubscription(targetDatastore, justCreatedSubscription.getTargetSubscriptionId(), justCreatedSubscription.getSubscriptionName(), justCreatedSubscription.getSubType(), pbsName);
		return actualName;
	}
	
	public void modifyClassicSubscription(Parser parser, int subscriptionId, String subscriptionName, String subscriptionDescription,
			String pendingSrcSysId, String pendingSrcSysDesc, int capCacheSize, short capCacheWarning, short capCacheProblem, String persistency, 
			Datastore targetDatastore) throws ApiException
	{
		// An id of 0 is rejected before any message is sent.
		if (subscriptionId == 0) {
           throw new ApiException("Invalid subscription ID");
		}
		
		try {
			ClassicMsgHandler.sendMessageUpdateSubscription(accessServer.getDataSource(), sourceAgent.getID(), subscriptionId, subscriptionName, subscriptionDescription,
					pendingSrcSysId, pendingSrcSysDesc, capCacheSize, capCacheWarning, capCacheProblem, persistency);
			// The describe message follows the update, on the same source agent and subscription
			// id.
			ClassicMsgHandler.sendDescribeMessage(accessServer.getDataSource(), sourceAgent.getID(), subscriptionId);
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			}
		}
		// Reached only when both messages succeed, because the catch above always rethrows.
		accessServer.unloadSubscriptions(this);
		accessServer.unloadSubscriptions(targetDatastore);
		reloadClassicSubscriptions(this,targetDatastore);
	}
	
	/**
	 * Updates the source side with the capture settings and the target side with the apply
	 * settings. The target message variant is chosen by the target datastore's apply-exit feature,
	 * and only that variant carries applyExitName.
	 */
	public void modifyClassicSubscriptionProperties(Parser parser, int sourceSubscriptionId, int targetSubscriptionId, String subscriptionName, String psbName,
			String applyExitName, int parallelCount, String parallelApply, int capCacheSize, short capCacheWarning, short capCacheProblem, int applyCacheSize, 
			short applyCacheWarning, short applyCacheProblem, short latencyWarning, short latencyProblem, String subscriptionDescription, int subscriptionType, 
			String pendingSrcSysId, String pendingSrcSysDesc, String persistency, Datastore targetDatastore) throws ApiException
	{
		// Both ids must be non-zero; either being 0 fails before any message is sent.
		if (sourceSubscriptionId == 0 || targetSubscriptionId == 0) {
           throw new ApiException("Invalid subscription ID");
		}
		
		try {
			ClassicMsgHandler.sendMessageUpdateSubscription(accessServer.getDataSource(), sourceAgent.getID(), sourceSubscriptionId, subscriptionName, subscriptionDescription,
					pendingSrcSysId, pendingSrcSysDesc, capCacheSize, capCacheWarning, capCacheProblem, persistency);
			if(targetDatastore.isClassicApplyExitEnabled()){
				ClassicMsgHandler.sendMessageUpdateTargetWithExit(accessServer.getDataSource(), targetDatastore.getTargetAgent().getID(),
						targetSubscriptionId, subscriptionType, psbName, parallelCount, parallelApply, applyCacheSize, applyCacheWarning, applyCacheProblem,
						latencyWarning, latencyProblem, applyExitName);
			}
			else{
				ClassicMsgHandler.sendMessageUpdateTarget(accessServer.getDataSource(), targetDatastore.getTargetAgent().getID(),
						targetSubscriptionId, subscriptionType, psbName, parallelCount, parallelApply, applyCacheSize, applyCacheWarning, applyCacheProblem,
						latencyWarning, latencyProblem);
			}
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			}
		}
		accessServer.unloadSubscriptions(this);
		accessServer.unloadSubscriptions(targetDatastore);
		reloadClassicSubscriptions(this,targetDatastore);
	}
	
	/**
	 * Applies fixed target defaults to a newly created Classic subscription. In the order
	 * modifyClassicSubscriptionProperties uses, these are parallel count 2, parallel apply "yes",
	 * apply cache 2048, cache warning 60, cache problem 80, latency warning 2000 and latency
	 * problem 3000, plus an empty exit name when exits are enabled.
	 */
	public void addDefaultPropertiesForClassicSubscription(Datastore targetDatastore, int targetSubscriptionId, String subscriptionName, 
			int subscriptionType, String psbName) throws ApiException
	{
		//Currently for create subscription
		if (targetSubscriptionId == 0) {
	           throw new ApiException("Invalid subscription ID");
			}
			try {
				if(targetDatastore.isClassicApplyExitEnabled())
					ClassicMsgHandler.sendMessageUpdateTargetWithExit(accessServer.getDataSource(), targetDatastore.getTargetAgent().getID(),
							targetSubscriptionId, subscriptionType, psbName, 
							2, "yes", 2048, (short)60, (short)80, (short)2000, (short)3000, "");
				else
					ClassicMsgHandler.sendMessageUpdateTarget(accessServer.getDataSource(), targetDatastore.getTargetAgent().getID(),
							targetSubscriptionId, subscriptionType, psbName, 
							2, "yes", 2048, (short)60, (short)80, (short)2000, (short)3000);
			} catch (ApiException e) {
				if (e instanceof ScriptException) {
					throw e;
				} else {
					throw new ScriptException(-2001,
							e.getMessage());
				}
			}
			accessServer.unloadSubscriptions(this);
			accessServer.unloadSubscriptions(targetDatastore);
			reloadClassicSubscriptions(this,targetDatastore);
	}
	
	/**
	 * Points a subscription at a new target host, port and credentials. It then refreshes both
	 * agents and rebuilds the registry entries of this datastore and of the subscription's target
	 * datastore.
	 */
	public void updateSubscriptionTarget(Parser parser, String subscriptionName, String targetHost, int targetPort,
			String targetDbUserID, String targetDbPassword) throws ApiException {
		if (subscriptionName == null) {
            throw new NullPointerException("subscriptionName");
		}
		
		CDCSubscription sub = accessServer.getSubscription(this, subscriptionName);
		Datastore targetDatastore = sub.getTargetDatastore();
		
		Subscription subscription = sub.getSourceSubscription();
		// The source side must be loaded; otherwise the call fails before anything is changed.
		if (subscription == null) {
			throw new ApiException(Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
		}
		Publication publication = sub.getTargetPublication();
		
		Context context = subscription.getProperty(); 
		
		try {
			if (targetHost != null) {
				if (targetHost.length() > 0)
					context.setString("SubscriberLocation", targetHost);
			}
			// The port is always written, whereas host and user change only when non-empty. The
			// password is written whenever it is non-null, even if empty.
			context.setInt("SubscriberPort", targetPort);
			if (targetDbUserID != null) {
				if (targetDbUserID.length() > 0)
					context.setString("DatabaseUser", targetDbUserID);
			}
			if (targetDbPassword != null) {
				context.setString("DatabasePassword", targetDbPassword);
			}
			subscription.setProperty(context);
			
			// Agents are refreshed before the registry reload so that the reload reads the new
			// target settings.
			subscription.getPublisher().refresh();
			if (publication != null)
				publication.getSubscriber().refresh();
			
			// Unload the subscriptions and reload this Source/Target
			accessServer.unloadSubscriptions(this);
			reloadSubscriptions();
			
			// A subscription with no known target datastore reloads only this side.
			if (targetDatastore != null) {
				accessServer.unloadSubscriptions(targetDatastore);
				targetDatastore.reloadSubscriptions();
			}
			
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			} 
		}
	}
	
	/**
	 * The database and schema are joined into the catalog's delimited path form before the lookup.
	 */
	public PublishableTable getCatalogTable(String database, String schema, String table) throws ScriptException {
		PublishableTable publishableTable = null;
		try {
			Catalog catalog = sourceAgent.getCatalog();
			String user = Utilities.constructDelimitedDatabase(database, schema);
			publishableTable = catalog.getPublishableTable(user, table);
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw (ScriptException)e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			}
		}
		return publishableTable;
	}

	/**
	 * Lists catalog tables in one of two modes. With both database and schema empty, every
	 * publishable path is scanned; otherwise a single path must exist, or the call fails with
	 * -2222. Tables without a publishable entry get empty aliases, and the table alias is filled
	 * only when the agent supports table aliases.
	 */
	public ArrayList<ReplicationTable> getReplicationTables(String database, String schema)
			throws ScriptException {
		ArrayList<ReplicationTable> tables = new ArrayList<ReplicationTable>();
		try {
			Catalog catalog = sourceAgent.getCatalog();

			if ((database == null || database.length() == 0)
					&& (schema == null || schema.length() == 0)) {
				String[] users = catalog.getPublishablePathNames();
				for (int i = 0; i < users.length; i++) {
					String[] userTables = catalog.getPublishableTableNames(users[i]);
					// Paths with no table list are skipped instead of failing the whole listing.
					if (userTables == null) {
						continue;
					}
					for (int j = 0; j < userTables.length; j++) {
						String db = Utilities.getDatabaseFromDelimited(users[i]);
						String user = Utilities.getUserFromDelimited(users[i]);
						PublishableTable publishableTable = catalog.getPublishableTable(users[i], userTables[j]);
						if (publishableTable != null) {
							if (sourceAgent.isTableAliasSupported()) {
								tables.add(new ReplicationTable(db, user, userTables[j], publishableTable.getPathAlias(), publishableTable.getTableAlias()));
							} else {
								tables.add(new ReplicationTable(db, user, userTables[j], publishableTable.getPathAlias(), ""));
							}
						} else {
							tables.add(new ReplicationTable(db, user, userTables[j], "", ""));
						}
					}
				}
			} else if ((database != null && database.length() > 0)
					|| (schema != null && schema.length() > 0)) {
				String user = Utilities.constructDelimitedDatabase(database, schema);
				String[] users = catalog.getPublishablePathNames();
				boolean isPathFound = false;
				// An exact, case-sensitive match on the delimited path is required.
				for (String username : users) {
					if (user.equals(username)) {
						isPathFound = true;
						break;
					}
				}
				if (!isPathFound) {
					throw new ScriptException(-2222,
							MessageFormat.format(Messages.CATALOG_SCHEMA_NAME_INVALID, user));
				}
				String[] userTables = catalog.getPublishableTableNames(user);
				if (userTables != null) {
					for (int j = 0; j < userTables.length; j++) {
						String dbName = Utilities.getDatabaseFromDelimited(user);
						String userName = Utilities.getUserFromDelimited(user);
						PublishableTable publishableTable = catalog.getPublishableTable(user, userTables[j]);
						if (publishableTable != null) {
							if (sourceAgent.isTableAliasSupported()) {
								tables.add(new ReplicationTable(dbName, userName, userTables[j], 
										publishableTable.getPathAlias(), publishableTable.getTableAlias()));
							} else {
								tables.add(new ReplicationTable(dbName, userName, userTables[j], publishableTable.getPathAlias(), ""));
							}
						} else {
							tables.add(new ReplicationTable(dbName, userName, userTables[j], "", ""));						
						}
					}
				}
			} 
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw (ScriptException)e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			}
		}
		return tables;
	}

	/**
	 * Starts from getReplicationTables and removes every table mapped by any source subscription
	 * of this datastore. A table is matched first by name, then by its delimited database and
	 * schema path.
	 */
	public ArrayList<ReplicationTable> getUnusedReplicationTables(String database, String schema)
			throws ScriptException {
		ArrayList<ReplicationTable> tables = getReplicationTables(database, schema);

		try {
			ArrayList<CDCSubscription> sublist;
			sublist = accessServer.getSubscriptions(this, Constants.DatastoreType.SOURCE);
			for (CDCSubscription sub : sublist) {
				ArrayList<TableMapping> mappings = sub.getTableMappings();
				for (TableMapping mapping : mappings) {
					for (ReplicationTable replicationTable : tables) {
						if (replicationTable.getName().equals(mapping.getSourceTableName())) {
							String path = mapping.getSourceTablePath();
							String tablePath = Utilities.constructDelimitedDatabase( 
									replicationTable.getDatabase(), replicationTable.getSchema());
							if (path.equals(tablePath)) {
								tables.remove(replicationTable);
								// Breaking right after the removal stops the for-each over the
								// list that was just modified, which would otherwise throw
								// ConcurrentModificationException on the next step.
								break;
							}
						}
					}
				}
			}
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw (ScriptException)e;
			} else {
				throw new ScriptException(-2001,
						e.getMessage());
			}
		}
		return tables;
	}

	/**
	 * Adds a table to the source catalog with optional aliases. An unknown path or table is a
	 * silent no-op, and a table already in the catalog fails with -2219.
	 */
	public void addTable(String dbname, String schema, String tableName, 
			String schemaAlias, String tableNameAlias) throws ApiException 
	{
		Catalog catalog = sourceAgent.getCatalog();
		String path = Utilities.constructDelimitedDatabase(dbname, schema);
		DBPath dbPath = sourceAgent.getDBPath(path);
		if (dbPath != null) {
			DBTable dbTable = null;
			try {
				dbTable = sourceAgent.getTable(dbPath, tableName);
			}
			catch (ApiException e) {
				// Reload the path and try again.
				((AbstractReplicationRole)sourceAgent).reloadDBPath(path);
				dbTable = sourceAgent.getTable(dbPath, tableName);
			}
			if (dbTable != null) {
				boolean isAdded = catalog.isTablePublishable(dbTable);
				if (isAdded) {
					throw new ScriptException(-2219,
							MessageFormat.format(Messages.API_ERROR_ADD_REPLICATIONTABLE_TABLE_ALREADY_IN_CATALOG,
									tableName));
				}
				// Add the table to the catalog.
				catalog.addTable(dbTable);
				
			
				// If alias values for the table, get the catalog table and set property
				if (schemaAlias != null || tableNameAlias != null) {
					// The catalog entry is fetched by the path's full name so the aliases land on
					// the table that was just added; empty alias strings are ignored.
					PublishableTable publishableTable = catalog.getPublishableTable(dbPath.getFullName(), tableName);
					if (schemaAlias != null && schemaAlias.length() > 0) {
						publishableTable.setPathAlias(schemaAlias);
					}
					if (tableNameAlias != null && tableNameAlias.length() > 0) {
						publishableTable.setTableAlias(tableNameAlias);
					}
				}
			}
		}
	}

	/**
	 * Removes a catalog entry in one of three cases: the table is found in the database, the path
	 * exists but the table does not, or the path itself is unknown. In each case the entry is
	 * removed with endJrnl false, and an entry that is not in the catalog fails with -2213.
	 */
	public void removeTable(String dbname, String schema, String tableName) throws ApiException 
	{
		Catalog catalog = sourceAgent.getCatalog();
		String path = Utilities.constructDelimitedDatabase(dbname, schema);
		DBPath dbPath = sourceAgent.getDBPath(path, true);
		
		if (dbPath != null) {
			DBTable dbTable = null;
			try {
				dbTable = sourceAgent.getTable(dbPath, tableName);
			} 
			catch (ApiException e) {
				// It is possible the table does not exist.  This situation 
				// occurs when removing a catalog entry  for a dropped table.
			}
			if (dbTable != null) {
				// Check to see if the table is in the catalog.
				boolean isAdded = catalog.isTablePublishable(dbTable);

				// Throw exception if the table is not in the catalog.
				if (!isAdded) {
					throw new ScriptException(-2213,
							MessageFormat.format(Messages.API_ERROR_REMOVE_REPLICATIONTABLE_TABLE_NOT_IN_CATALOG,
									tableName));
				}
				PublishableTable catalogTable = catalog.getPublishableTable(
						dbTable.getUpperPath().getFullName(), dbTable.getName());

				boolean endJrnl = false;
				try {
					catalog.removeTable(catalogTable, endJrnl);
				} 
				catch (ApiException e) {
					String error = e.getMessage();
					// Detect a table that is still used by a subscription
					if (   error.indexOf("Error removing subscribed") != -1
							|| error.indexOf("is being used by a target system") != -1) {
						throw new ScriptException(-2213,
								MessageFormat.format(Messages.API_ERROR_REMOVE_REPLICATIONTABLE_TABLE,
										tableName));
					} else {
						throw new ScriptException(-2213, error);
					}
				}
			}
			else {
				// Unable to get table.  It is possible the table is not longer in the source database.
				PublishableTable catalogTable = catalog.getPublishableTable(
						dbPath.getFullName(), tableName);
				// Throw if table not in catalog
				if (catalogTable == null) {
					String error = MessageFormat.format(Messages.API_ERROR_REMOVE_REPLICATIONTABLE_TABLE_NOT_IN_CATALOG,
							tableName);
					throw new ScriptException(-2213, error);
				}
				boolean endJrnl = false;
				catalog.removeTable(catalogTable, endJrnl);
			}
		} else {
			PublishableTable table = catalog.getPublishableTable(path, tableName);
			if (table == null) {
				String error = MessageFormat.format(Messages.API_ERROR_REMOVE_REPLICATIONTABLE_TABLE_NOT_IN_CATALOG,
						tableName);
				throw new ScriptException(-2213, error);
			}
			boolean endJrnl = false;
			catalog.removeTable(table, endJrnl);
		}
	}

	/**
	 * Re-adds a table already in the catalog and then rebuilds this datastore's registry entries.
	 * An unknown path or table is a no-op, and a table not in the catalog throws a plain
	 * ApiException, not a ScriptException.
	 */
	public void reAddTable(String dbname, String schema, String tableName) throws ApiException 
	{
		Catalog catalog = sourceAgent.getCatalog();
		String path = Utilities.constructDelimitedDatabase(dbname, schema);
		DBPath dbPath = sourceAgent.getDBPath(path);
		if (dbPath != null) {
			DBTable dbTable = sourceAgent.getTable(dbPath, tableName);
			if (dbTable != null) {
				// Check to see if the table is in the catalog.
				boolean isAdded = catalog.isTablePublishable(dbTable);

				// Throw exception if the table is not in the catalog.
				if (!isAdded) {
					throw new ApiException(MessageFormat.format(Messages.API_ERROR_REMOVE_REPLICATIONTABLE_TABLE_NOT_IN_CATALOG,
									tableName));
				}
				PublishableTable catalogTable = catalog.getPublishableTable(
						dbTable.getUpperPath().getFullName(), dbTable.getName());
				catalog.reAddTable(catalogTable);

				accessServer.unloadSubscriptions(this);
				reloadSubscriptions();
			}
		}
	}

	/**
	 * Create one table on the target
	 * 
	 * @param dbName
	 * @param schemaName
	 * @param tableName
	 * @param columns
	 * @param keys
	 * @param indexName
	 * @param tableSpaceName
	 * @throws ApiException
	 */
	public void createTargetTable(String dbName, String schemaName, String tableName, DBColumn[] columns,
			String[] keys, String indexName, String tableSpaceName) throws ApiException {
		targetAgent.createTable(dbName, schemaName, tableName, columns, keys, indexName, tableSpaceName);
	}

	/**
	 * Level defaults to 2, and a null or non-numeric feature value keeps it there, because
	 * Integer.parseInt throws NumberFormatException for both. For example, "3" returns true, while
	 * "2" or error text returns false.
	 */
	public boolean supportsDatabaseNaming() {
		int level = 2;
		String objLvl = getFeature(7, 1);

		try {
			level = Integer.parseInt(objLvl);
		} catch (NumberFormatException fe) { }

		return (level == 3?true : false);
	}

	/**
	 * Needs a source agent that supports recursion prevention and whose platform id is not 6, the
	 * id that getDatabaseToString labels DB2 for z/OS.
	 */
	public boolean supportsRelatedSubscriptions() {
		boolean supported = false;
		try {
			if (sourceAgent != null &&
					sourceAgent.isRecursivePreventionSupported() &&
					sourceAgent.getDBPlatformID() != 6) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	/**
	 * The source-agent capability checks from here on return false when there is no source agent
	 * or the query throws; the exception is swallowed.
	 */
	public boolean supportsRecursionPrevention() {
		boolean supported = false;
		try {
			if (sourceAgent != null && sourceAgent.isRecursivePreventionSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	public boolean supportsRRNUpdate() {
		boolean supported = false;
		try {
			if (sourceAgent != null && sourceAgent.isRRNUpdateSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}
	
	public boolean supportsSubscriptionPersistency() {
		boolean supported = false;
		try {
			if (sourceAgent != null && sourceAgent.isSubscriptionPersistencySupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	public boolean supportsBlockingDescribe() {
		boolean supported = false;
		try {
			if (sourceAgent != null && sourceAgent.isBlockingDescribeSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	} 

	public boolean supportsSubscriptionContinueOnError() {
		boolean supported = false;
		try {
			if (sourceAgent != null && sourceAgent.isSubscriptionContinueOnErrorSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	} 

	/**
	 * Uses getReplicationRole instead of the source agent, so a target-only datastore can answer
	 * this check and the two after it.
	 */
	public boolean supportsDifferentialFresh() {
		boolean supported = false;
		try {
			ReplicationRole agent = getReplicationRole();
			if (agent != null && agent.isFixUpRefreshSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	public boolean supportsPartitionFresh() {
		boolean supported = false;
		try {
			ReplicationRole agent = getReplicationRole();
			if (agent != null && agent.isPartitionRefreshSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	public boolean supportsSubscriptionLocking() {
		boolean supported = false;
		try {
			ReplicationRole agent = getReplicationRole();
			if (agent != null && agent.isSubscriptionLockSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	public boolean supportsTemporalTablesWhenSource() {
		boolean supported = false;
		try {
			// Unlike the checks above, this one also requires the agent to be connected.
			if (sourceAgent != null && sourceAgent.isConnected() && sourceAgent.isTemporalTablesSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	public boolean supportsTemporalTablesWhenTarget() {
		boolean supported = false;
		try {
			if (targetAgent != null && targetAgent.isConnected() && targetAgent.isTemporalTablesSupported()) {
				supported = true;
			}
		} catch (ApiException e) {

		}
		return supported;
	}

	/**
	 * This and the similar feature checks below return true only for the exact text "1"; null, "0"
	 * or error text return false.
	 */
	public boolean supportsTemporalTablesDatabase() {
		String enabled = getFeature(1, 34);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}

	public boolean supportsAssignedTableIndex() {
		String enabled = getFeature(3, 15);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}

	public boolean supportsConflictDetection() {
		String value = getFeature(3, 13);
		if (value != null && value.equals("1")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsIndexDuringTableAssign() {
		String enabled = getFeature(3, 9);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * Inverted test: only "0" means supported, and null or any other value returns false.
	 */
	public boolean supportsCreateTable() {
		String enabled = getFeature(1, 36);
		if (enabled != null && enabled.equals("0")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsTablespace() {
		String enabled = getFeature(7, 5);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsMBCSAutoMapping() {
		String enabled = getFeature(1, 21);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsDDLReplication() {
		String enabled = getFeature(1, 25);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}

	public boolean supportsDDLReplicationRestricted() {
		String enabled = getFeature(1, 35);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsPerformanceStatistics() {
		String enabled = getFeature(1, 23);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * True for any numeric level of 2 or more. For example, "4" is true here and also in
	 * isDSCloudant and isDSParkDC, while a non-numeric value is false.
	 */
	public boolean isDataStage() {
		boolean isDS=false;
		boolean isCloudant=false;
		String feature=getFeature(3, 18);
		try{
			int level=Integer.parseInt(feature);
			if(level==2)
				isDS=true;
			else if(level>=3)
				isCloudant=true;
		}catch(NumberFormatException fe){
		}		
		
		return (isDS||isCloudant)?true:false;
	}
	
	/**
	 * Level 3 or higher; a non-numeric value gives false.
	 */
	public boolean isDSCloudant() {
		boolean isCloudant=false;
		String feature=getFeature(3, 18);
		try{
			int level=Integer.parseInt(feature);
			if(level>=3)
				isCloudant=true;
		}catch(NumberFormatException fe){
		}		
		return (isCloudant)?true:false;
	}
	
	/**
	 * Only level exactly 4 qualifies.
	 */
	public boolean isDSParkDC() {
		boolean isDSParkDC=false;
		String feature=getFeature(3, 18);
		try{
			int level = Integer.parseInt(feature);
			if(level == 4)
				isDSParkDC = true;
		}catch(NumberFormatException fe){
		}		
		return (isDSParkDC)?true:false;
	}

	/**
	 * Asked of the target agent, which must be attached and connected.
	 */
	public boolean supportsSubscriptionUserExits() {
		boolean supported = false;
		try{
			if(targetAgent != null && targetAgent.isConnected() && targetAgent.isSubscriptionUserExitsSupported()) {
				supported = true;
			}
		}catch (ApiException e) {
		}
		return supported;
	}

	public boolean supportsJMS() {
		String enabled = getFeature(1, 31);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * Unbinds the target publication and drops the registry entry, leaving the source subscription
	 * in place. Errors while fetching or unbinding fail with -2309 before the registry is touched.
	 */
	public void deleteSubscriptionFromTarget(CDCSubscription subscription) throws ApiException {
		Publication publication = null;
		try {
			publication = subscription.getPublication();
		} catch (ApiException e) {
			throw new ScriptException(-2309, e.getMessage());
		}
		if (publication != null) {
			try {
				Subscriber subscriber = subscription.getTargetDatastore().getTargetAgent();
				publication.unBind(subscriber);
			} catch (ApiException e) {
				throw new ScriptException(-2309, e.getMessage());
			}
		}
		// Remove the subscription from the access server.
		accessServer.removeSubscription(subscription);
		subscription = null;
	}

	/**
	 * Removes a subscription from both sides. The target publication is unbound first, then the
	 * source subscription's tables are removed path by path, then the subscription is removed from
	 * the source agent, and finally the registry entry is dropped.
	 */
	public void deleteSubscription(CDCSubscription subscription) throws ApiException {
		Publication publication = null;
		try {
			publication = subscription.getPublication();
		} catch (ApiException e) {
			// Ignored; the source side is still removed below.
		}
		if (publication != null) {
			try {
				Subscriber subscriber = subscription.getTargetDatastore().getTargetAgent();
				publication.unBind(subscriber);
			} catch (ApiException e) {
				// Ignored for i targets; the source side is still removed below.
				if (!subscription.getTargetDatastore().isISeries()) {
					throw new ScriptException(-2309, e.getMessage());
				}
			}
		}
		try {
			// Now alter the subscription on the source removing all the tables. 
			Subscription apiSubscription = subscription.getSourceSubscription();
			// Every subscribed table is removed from the subscription before the subscription
			// itself is removed from the source agent.
			DBPath[] subscribedTablesPath = apiSubscription.getSubscribedTableDBPaths();
			for (int i = 0; i < subscribedTablesPath.length; i++) {
				DBPath path = subscribedTablesPath[i];
				SubscribedTable[] subscribedTables = apiSubscription.getSubscribedTables(path);
				apiSubscription.removeTables(subscribedTables);
			}
			
			sourceAgent.removeSubscription(apiSubscription);
			apiSubscription = null;
			
			// Remove the subscription from the access server.
			accessServer.removeSubscription(subscription);
			subscription = null;
		} catch (ApiException e) {
			if (e instanceof ScriptException) {
				throw e;
			} else {
				throw new ScriptException(-2309, e.getMessage());
			}
		}
	}
	
	/**
	 * Deletes a Classic subscription and its mappings. A delete message goes to the target agent
	 * when a target datastore is known, and always to this source agent, before the registry entry
	 * is dropped. A null subscription is a no-op, and every ApiException, including
	 * ScriptException, is rethrown as -2309.
	 */
	public void deleteClassicSubscription(ClassicSubscription subscription, boolean targetOnly) throws ApiException {
		if (subscription != null) {
			try {
	            // First remove all table mappings
				subscription.deleteAllReplicationMappings();
				
				int numSubs = 1;
				// A one-element id array is reused: it holds the target id for the target message
				// and then the source id for the source message.
				int subId[] = new int[numSubs];
				Datastore tgtDatastore = subscription.getTargetDatastore();
				if(tgtDatastore != null)
				{	subId[0] = subscription.getTargetSubscriptionId();
	                // Now remove the subscriptions on the target
	        		ClassicMsgHandler.sendMessageDeleteSubscription(accessServer.getDataSource(), tgtDatastore.getTargetAgent().getID(), numSubs, subId, false);
				}
				subId[0] = subscription.getSourceSubscriptionId();
				// Now remove the subscriptions on the source
				ClassicMsgHandler.sendMessageDeleteSubscription(accessServer.getDataSource(), getSourceAgent().getID(), numSubs, subId, true);
				accessServer.removeClassicSubscription(subscription);
				
				
		
	        } catch (ApiException e) {
		             throw new ScriptException(-2309, e.getMessage());
	        }
			subscription = null;			
	    }
	}

	/**
	 * Refreshes the chosen side's general event log and returns at most count events in the
	 * agent's order. A count of 0 or less, or a missing or disconnected agent, gives an empty
	 * list.
	 */
	public ArrayList<TsEvent> getEvents(boolean source, int count) throws ApiException {
		ArrayList<TsEvent> list = new ArrayList<TsEvent>();
		if (source) {
			if (sourceAgent != null && sourceAgent.isConnected()) {
				EventLog eventLog = sourceAgent.getGeneralEventLog();
				if (eventLog != null) {
					eventLog.refresh();
				}
				Enumeration events = sourceAgent.getEvents(true);
				for(int index=0;events.hasMoreElements() && index < count; index++){
					list.add((TsEvent)events.nextElement());
				}
			}
		} else {
			if (targetAgent != null && targetAgent.isConnected()) {
				EventLog eventLog = targetAgent.getGeneralEventLog();
				if (eventLog != null) {
					eventLog.refresh();
				}
				Enumeration events = targetAgent.getEvents(true);
				for(int index=0;events.hasMoreElements() && index < count; index++){
					list.add((TsEvent)events.nextElement());
				}
			}
		}

		return list;
	}

	/**
	 * Each side is cleared independently and only when its agent is attached and connected;
	 * otherwise nothing happens for that side.
	 */
	public void clearEvents(boolean source, boolean target) throws ApiException {
		if (source) {
			if (sourceAgent != null && sourceAgent.isConnected()) {
				EventLog log = sourceAgent.getGeneralEventLog();
				if (log != null) {
					log.clear();
				}
			}
		}
		if (target) {
			if (targetAgent != null && targetAgent.isConnected()) {
				EventLog log = targetAgent.getGeneralEventLog();
				if (log != null) {
					log.clear();
				}
			}
		}
	}

	/**
	 * Get the native data type for the specified dataType.
	 * @param dataType
	 * @return DBDataType
	 */
	public DBDataType getNativeDataType(String dataType)
			throws ApiException {
		DBDataType dbDataType = null;
		ReplicationRole agent = null;
		// SOURCE and DUAL datastores resolve the type through the source agent. Otherwise
		// getTargetAgent is used, which can return null for Classic and then gives a null result.
		Type agentType = getType();
		if (agentType == Datastore.Type.SOURCE || agentType == Datastore.Type.DUAL) {
			agent = getSourceAgent();
		} else {
			agent = getTargetAgent();
		}
		if (agent != null) {
			dbDataType = agent.getNativeType(dataType);
		}
		return dbDataType;
	}

	/**
	 * Return all the supported native data types
	 * @return
	 */
	public ArrayList<DBDataType> getNativeDataTypes() throws ApiException {
		ArrayList<DBDataType> datatypes = new ArrayList<DBDataType>();

		// Only source-side types are listed, so a target-only datastore gets an empty list. The
		// names are sorted first, so the list is in name order.
		Type agentType = getType();
		if (agentType == Datastore.Type.SOURCE || agentType == Datastore.Type.DUAL) {
			ReplicationRole agent = getSourceAgent();
			String[] dataTypeNames = agent.getNativeTypeNames();
			Arrays.sort(dataTypeNames);
			if (dataTypeNames != null) {
				for (int i = 0; i < dataTypeNames.length; i++) {
					DBDataType dataType = agent.getNativeType(dataTypeNames[i]);
					datatypes.add(dataType);
				}
			}
		}
		return datatypes;
	}

	public boolean isMultiUser() throws ApiException {
		// The agent's properties are looked up on the access server by datastore name; concurrent
		// configuration mode 1 counts as multi-user.
		AccessServerAgent agent = accessServer.getDataSource().getAgentProperties(getName());
		if (agent.getConcurrentConfigurationMode() == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Case-insensitive match against the agent's encoding list; with no agent the result is false.
	 */
	public boolean validateEncodingName(String encoding) throws ApiException {
		boolean valid = false;
		
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			String[] supportedEncodings = agent.getEncodingList();
			for (int i=0; i < supportedEncodings.length; i++) {
				if (encoding.equalsIgnoreCase(supportedEncodings[i])) {
					valid = true;
					break;
				}
			}
		}
		
		return valid;
	}
	
	/**
	 * Only a connected agent is asked, preferring the source. With none, or a non-numeric value,
	 * the level is 2.
	 */
	public int getObjectLevel() throws ApiException {
		ReplicationRole agent = null;
		if (sourceAgent != null && sourceAgent.isConnected()) {
			agent = sourceAgent;
		} else if (targetAgent != null && targetAgent.isConnected()) {
			agent = targetAgent;
		}
		if (agent != null) {
			String level = agent.getFeature(7, 1);
			try {
				return Integer.parseInt(level);
			} catch (Exception e) {
				return 2;
			}
		}
		return 2;
	}

	/**
	 * Cuts the version at the first "T" and then at the first "B". For example, "1.2.3T4" becomes
	 * "1.2.3" and "1.2B7" becomes "1.2".
	 */
	public String getShortVersion() {
		String version = getVersion();
		int index = -1;
		index = version.indexOf("T");
		if (index > -1) {
			version = version.substring(0, index);
		}
		index = version.indexOf("B");
		if (index > -1) {
			version = version.substring(0, index);
		}
		return version; 
	}
	
	/**
	 * Prefers the product name when connected and not "0". Otherwise database id 6 and id 3 get
	 * fixed labels, and every other id falls back to the platform string.
	 */
	public String getDatabaseToString() {
		String database = null;
		if (isConnected()) {
			try {
				database = getProductName();
				// The product name may be 0. Therefore, check for it.
				if (database != null && database.equals("0")) {
					database = null;
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		if (database == null) {
			int db = getDatabaseID();
			if (db == 6) {
				database = "DB2 for z/OS";
			} else if (db == 3) {
				database = "DB2 for i";
			} 
			else {
				database = getDatabasePlatform();
			}
		}
		return database;
	}
	
	/**
	 * isNetezza, isRemoteZSource, isNRS and isKafkaTarget each compare the extended database id
	 * with one fixed value (25, 29, 27 and 28 respectively).
	 */
	public boolean isNetezza() throws ApiException {
		if (getExtendedDatabaseId() == 25) {
			 return true;
		}
		return false;
	}
	
	public boolean isRemoteZSource() throws ApiException {
		if (getExtendedDatabaseId() == 29) {
			 return true;
		}
		return false;
	}

	/**
	 * Based on the database id, which comes from the source agent when one is attached.
	 */
	public boolean isClassic() {
		if (getDatabaseID() == 24) {
			return true;
		}
		return false;
	}
	
	public boolean isClassicVSAMSource() {
		boolean isClassicVSAMSource = false;
		if(isClassic()) {
			// A Classic VSAM source needs feature (13,4) equal to "1" and (13,6) equal to "0". The
			// IMS source check below uses (13,1) and (13,3) the same way.
			String feature = getFeature(13, 4);
			String featureCDC = getFeature(13, 6);
			if ( (feature != null && feature.equals("1")) && (featureCDC != null && featureCDC.equals("0")) ) {
				isClassicVSAMSource = true;
			}
		}
		
		return isClassicVSAMSource;
	}
	
	public boolean isClassicVSAMTarget() {
		boolean isClassicVSAMTarget = false;
		if(isClassic()) {
			String feature = getFeature(13, 5);
			if (feature != null && feature.equals("1")) {
				isClassicVSAMTarget = true;
			}
		}
		
		return isClassicVSAMTarget;
	}
	
	public boolean isClassicIMSSource() {
		boolean isClassicIMSSource = false;
		if(isClassic()) {
			String feature = getFeature(13, 1);
			String featureCDC = getFeature(13, 3);
			if ( (feature != null && feature.equals("1")) && (featureCDC != null && featureCDC.equals("0")) ) {
				isClassicIMSSource = true;
			}
		}
		
		return isClassicIMSSource;
	}
	
	public boolean isClassicIMSTarget() {
		boolean isClassicIMSTarget = false;
		if(isClassic()) {
			String feature = getFeature(13, 2);
			if (feature != null && feature.equals("1")) {
				isClassicIMSTarget = true;
			}
		}
		
		return isClassicIMSTarget;
	}
	
	/**
	 * True if any one of the four Classic source or target checks holds.
	 */
	public boolean isClassicHomogeneousReplication() {
		boolean isClassicVSAMSource = isClassicVSAMSource();
		boolean isClassicVSAMTarget = isClassicVSAMTarget();
		boolean isClassicIMSSource = isClassicIMSSource();
		boolean isClassicIMSTarget = isClassicIMSTarget();
		
		return (isClassicVSAMSource || isClassicVSAMTarget || isClassicIMSSource || isClassicIMSTarget);
	}
	
	public boolean isClassicApplyExitEnabled(){
		boolean isApplyExitEnabled = false;
		// Unlike the Classic checks above, this one does not first test isClassic.
		String feature = getFeature(13, 8);
		if (feature != null && feature.equals("1")) {
			isApplyExitEnabled = true;
		}
		return isApplyExitEnabled;
	}
	
	/**
	 * Id 3 and id 6 (for isMVS) are the ids that getDatabaseToString labels DB2 for i and DB2 for
	 * z/OS.
	 */
	public boolean isISeries() {
		if (getDatabaseID() == 3) {
			return true;
		}
		return false;
	}
	
	public boolean isMVS() {
		if (getDatabaseID() == 6) {
			return true;
		}
		return false;
	}
	
	public boolean isNRS() throws ApiException {
		boolean result = false;
		if (getExtendedDatabaseId() == 27) {
			result = true;
		}
		return result;
	}

	/**
	 * System parameters.
	 * @throws ApiException 
	 */
	public LinkedHashMap<String, String> getSystemParameters(Type type) throws ApiException{
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String,String>();
		SystemParameterSet set = null;
		// DUAL prefers the connected source and falls back to the connected target. SOURCE and
		// TARGET look only at their own connected agent; with none, the map is empty.
		if (type == Datastore.Type.DUAL) {
			// Get the source if it is connected otherwise get the target.
			if (sourceAgent != null && sourceAgent.isConnected()) {
				set = ((AbstractReplicationRole)sourceAgent).getSystemParameters(true);
			} else if (targetAgent != null && targetAgent.isConnected()) {
				set = ((AbstractReplicationRole)targetAgent).getSystemParameters(true);
			}
		} else if (type == Datastore.Type.SOURCE) {
			if (sourceAgent != null && sourceAgent.isConnected()) {
				set = ((AbstractReplicationRole)sourceAgent).getSystemParameters(true);
			}
		} else if (type == Datastore.Type.TARGET) {
			if (targetAgent != null && targetAgent.isConnected()) {
				set = ((AbstractReplicationRole)targetAgent).getSystemParameters(true);
			}
		}
		if (set != null) {
			String[] names = set.getParameterNames();
			// Sort
			Arrays.sort(names);
			for (String name : names) {
				parameters.put(name, set.getParameterValue(name));
			}
		}
		return parameters;
	}
	
	/**
	 * Checks run in order: no connected agent gives -2203, agent cannot add gives -2236, key
	 * already present gives -2234; only then is the parameter added.
	 */
	public void addSystemParameter(String key, String value, boolean writable) throws ApiException {
		ReplicationRole agent = null;
		if (sourceAgent != null && sourceAgent.isConnected()) {
			agent = sourceAgent;
		} else if (targetAgent != null && targetAgent.isConnected()) {
			agent = targetAgent;
		}
		if (agent == null) {
			throw new ScriptException(-2203,
					MessageFormat.format(Messages.DATASTORE_NOT_CONNECTED, getName()));
		}
		SystemParameterSet set = agent.getSystemParameters();
		if (!agent.canAddSystemParameter()) {
			throw new ScriptException(-2236,
					Messages.DATASTORE_SYSTEM_PARAMETER_ADD_NOT_SUPPORTED);
		} else if (set.isParameterExisted(key)) {
			throw new ScriptException(-2234,
					MessageFormat.format(Messages.DATASTORE_SYSTEM_PARAMETER_KEY_ALREADY_EXISTS, key));
		}
		set.addParameter(key, value, writable);
	}
	
	/**
	 * After the connection check (-2203), the failures are: update not supported (-2237), unknown
	 * key (-2235) and read-only key (-2238).
	 */
	public void modifySystemParameter(String key, String value) throws ApiException {
		ReplicationRole agent = null;
		if (sourceAgent != null && sourceAgent.isConnected()) {
			agent = sourceAgent;
		} else if (targetAgent != null && targetAgent.isConnected()) {
			agent = targetAgent;
		}
		if (agent == null) {
			throw new ScriptException(-2203,
					MessageFormat.format(Messages.DATASTORE_NOT_CONNECTED, getName()));
		}
		SystemParameterSet set = agent.getSystemParameters();
		if (!agent.canUpdateSystemParameter()) {
			throw new ScriptException(-2237,
					MessageFormat.format(Messages.DATASTORE_SYSTEM_PARAMETER_MODIFY_NOT_SUPPORTED, key));
		} else if (!set.isParameterExisted(key)) {
			throw new ScriptException(-2235,
					MessageFormat.format(Messages.DATASTORE_SYSTEM_PARAMETER_KEY_DOES_NOT_EXIST, key));
		} else if (!set.isParameterWriteable(key)) {
			throw new ScriptException(-2238,
					MessageFormat.format(Messages.DATASTORE_SYSTEM_PARAMETER_KEY_CANNOT_BE_MODIFIED, key));
		}
		set.setParameterValue(key, value);
	}
	
	/**
	 * After the connection check (-2203), the failures are: delete not supported (-2239) and
	 * unknown key (-2235).
	 */
	public void deleteSystemParameter(String key) throws ApiException {
		ReplicationRole agent = null;
		if (sourceAgent != null && sourceAgent.isConnected()) {
			agent = sourceAgent;
		} else if (targetAgent != null && targetAgent.isConnected()) {
			agent = targetAgent;
		}
		if (agent == null) {
			throw new ScriptException(-2203,
					MessageFormat.format(Messages.DATASTORE_NOT_CONNECTED, getName()));
		}
		SystemParameterSet set = agent.getSystemParameters();
		if (!agent.canDeleteSystemParameter()) {
			throw new ScriptException(-2239,
					MessageFormat.format(Messages.DATASTORE_SYSTEM_PARAMETER_DELETE_NOT_SUPPORTED, key));
		} else if (!set.isParameterExisted(key)) {
			throw new ScriptException(-2235,
					MessageFormat.format(Messages.DATASTORE_SYSTEM_PARAMETER_KEY_DOES_NOT_EXIST, key));
		}
		set.removeParameter(key);
	}
	
	/**
	 * Returns null when no connected agent is an AbstractReplicationRole, preferring the source
	 * agent.
	 */
	public String[][] getFeatures() {
		TsFeatureSet features = null;

		if (sourceAgent != null && sourceAgent.isConnected() && sourceAgent instanceof AbstractReplicationRole) {
			features = ((AbstractReplicationRole)sourceAgent).getFeatures();
		} else if (targetAgent != null && targetAgent.isConnected() && targetAgent instanceof AbstractReplicationRole) {
			features = ((AbstractReplicationRole)targetAgent).getFeatures();
		}
		if (features != null) {
			return features.getFeatures();
		}

		return null;
	}

	/**
	 * Any failure while reading the prerelease features, or having no suitable agent, gives an
	 * empty array instead of null.
	 */
	public String[] getPrereleaseFeatures() {
		AbstractReplicationRole role = null;

		if (sourceAgent != null && sourceAgent.isConnected() && sourceAgent instanceof AbstractReplicationRole) {
			role = (AbstractReplicationRole)sourceAgent;
		} else if (targetAgent != null && targetAgent.isConnected() && targetAgent instanceof AbstractReplicationRole) {
			role = (AbstractReplicationRole)targetAgent;
		}
		if (role != null) {
			try {
				return role.getPrereleaseFeatures();
			} catch (Exception e) {
				// Ignored; an empty array is returned.
			}
		}
		return new String[0];
	}

	/**
	 * Validates a comma-separated list of related source ids. "*" passes unchanged, and null or
	 * empty gives "". Each trimmed token must differ from currentId and appear in the source
	 * agent's related names, or the call fails with -2332. For example, "A, B,A" with names {A,B}
	 * and current id C gives "A,B".
	 */
	private String validateRelatedSubscription(String relatedSubscriptions, String currentId) 
	throws ScriptException, ApiException {
		String resultString = "";
		if (relatedSubscriptions != null && relatedSubscriptions.length() > 0) {
			if (relatedSubscriptions.equals("*")) {
				return relatedSubscriptions;
			}
			String[] availableSubscriptions = null;
			if (sourceAgent != null && sourceAgent.isConnected()) {
				availableSubscriptions = sourceAgent.getRelatedSourceSystemNames();
				if (availableSubscriptions == null) {
					availableSubscriptions = new String[0];
				}
			}
			StringTokenizer st = new StringTokenizer(relatedSubscriptions, ",");
			while (st.hasMoreTokens()) {
				String rel = st.nextToken().trim();
				if (rel.equals(currentId)) {
					throw new ScriptException(-2332,
							Messages.ACTION_ADD_SUBSCRIPTION_INVALID_RELATED_SUBSCRIPTION_SELF);
				}
				boolean found = false;
				for (int i = 0; i < availableSubscriptions.length; i++) {
					if (rel.equals(availableSubscriptions[i])) {
						found = true;
						// Ensure no duplicates.
						if (!Arrays.asList(resultString.split(",")).contains(rel)) {
							if (resultString.length() > 0) {
								resultString += ",";
							}
							resultString += rel;
						}
						break;
					}
				}
				if (!found) {
					throw new ScriptException(-2332,
							MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_INVALID_RELATED_SUBSCRIPTION, rel));
				}
			}
		}
		return resultString;
	}
	
	/**
	 * Returns the encodings supported by the datastore
	 * @return list of encoding names, empty if there is no agent
	 * @throws ApiException   
	 */
	public ArrayList<String> getEncodingList() throws ApiException {
		// Copies the agent's encodings into a list; with no agent the list is empty.
		ArrayList<String> encodingsList = new ArrayList<String>();
		String[] supportedEncodings = null;
		ReplicationRole agent = getReplicationRole();
		if (agent != null) {
			supportedEncodings = agent.getEncodingList();
			for (int i=0; i < supportedEncodings.length; i++) {
				encodingsList.add(supportedEncodings[i]);
			}
		}
		return encodingsList;
	}
	
	public LinkedHashMap<String,String> getJournalControlFields() throws ApiException {
		LinkedHashMap<String,String> fields = new LinkedHashMap<String,String>();
		
		// Built from DmUtilities defaults, not from the agent. It maps each column name to its
		// display name in the order given.
		PropertyMap[] maps = DmUtilities.createDefaultJournalControlFields();
		if (maps != null) {
			int cnt = maps.length;
			for (int i=0; i < cnt; i++) {
				fields.put(maps[i].getString("columnName"), maps[i].getString("columnDisplayName"));
			}
		}
		return fields;
	}
	
	public String[]  getDatabaseSchemaNames(String dbName) throws ApiException {
		String[] users = null;
		
		ReplicationRole agent = null;
		if (sourceAgent != null) {
			agent = sourceAgent;
		} else {
			agent = targetAgent;
		}
		if (agent != null) {
			int level = 2;
			// At level 2, the top-level path names are returned and dbName is ignored. At level 3,
			// the schemas under dbName are returned, and an invalid name fails with -2221.
			if (supportsDatabaseNaming()) {
				level = 3;
			}
			if (level == 2) {
				users = agent.getUppermostDBPathNames();
			} else {
				DBPath dbPath = null;
				try {
					dbPath = agent.getDBPath(dbName);
				} catch (ApiException e) {
					throw new ScriptException(-2221,
							MessageFormat.format(Messages.DATASTORE_DATABASE_NAME_INVALID, dbName));
				}
				if (dbPath != null) {
					users = ((DefaultDBPath)dbPath).getLowerPathNames();
				}
			}
		}
		
		return users;
	}
	
	
	public String[] getDatabaseNames() throws ApiException {
		String[] dbNames = null;
		
		ReplicationRole agent = null;
		if (sourceAgent != null) {
			agent = sourceAgent;
		} else {
			agent = targetAgent;
		}
		if (agent != null) {
			// Only datastores at level 3 have database names; the others fail with -2206.
			if (!supportsDatabaseNaming()) {
				throw new ScriptException(-2206,
						MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_APPLICABLE, getName()));
			}
			dbNames = agent.getUppermostDBPathNames();
		}
		return dbNames;
	}

	
	public String[] getDatabaseTables(String dbName, String schema) throws ApiException {
		String[] tables = null;

		ReplicationRole agent = null;
		if (sourceAgent != null) {
			agent = sourceAgent;
		} else {
			agent = targetAgent;
		}
		if (agent != null) {
			DBPath dbPath = null;
			String path = null;
			// The database and schema form one delimited path whose child names are returned; an
			// invalid path fails with -2222.
			try {
				path = Utilities.constructDelimitedDatabase(dbName,schema);
				dbPath = agent.getDBPath(path);
			} catch (ApiException e) {
				throw new ScriptException(-2222,
						MessageFormat.format(Messages.DATASTORE_SCHEMA_NAME_INVALID, path));
			}
			if (dbPath != null) {
				tables = ((DefaultDBPath)dbPath).getLowerPathNames();
			}
		}
		return tables;
	}
	
	public CustomHashtable getApplyStrategyDefinitions() throws ApiException {
		CustomHashtable strategies = null;
		// Needs a connected target (else -2203) that supports apply strategies (else a plain
		// ApiException).
		if (targetAgent != null && targetAgent.isConnected()) {
			if (!targetAgent.isApplyStrategiesSupported()) {
				throw new ApiException(Messages.DATASTORE_NOT_SUPPORT_APPLY_STRATEGIES);
			}
			strategies = targetAgent.getApplyStrategyDefinitions();
		} else {
			throw new ScriptException(-2203,
					MessageFormat.format(Messages.DATASTORE_NOT_CONNECTED, getName()));
		}
		return strategies;
	}
	
	public boolean isTemporalTable(String dbName, String schema, String tableName) {
		boolean isTemporal = false;
		ReplicationRole agent = null;
		if (sourceAgent != null) {
			agent = sourceAgent;
		} else {
			agent = targetAgent;
		}
		if (agent != null) {
			// A table that cannot be found is reported as not temporal.
			DBTable table = Utilities.getDBTable(agent, dbName, schema, tableName);
			if (table != null) {
				isTemporal = table.isTemporal();
			}
		}
		return isTemporal;
	}
	
	/**
	 * Arms a single agent ping on the next isConnected call.
	 */
	public void setValidateConnection(boolean value) {
		validateConnection = value;
	}
	
	public boolean supportsScheduledEndLogPosition(){
		String enabled = getFeature(2, 28);
		// Unlike most checks, any non-null value other than "0" counts as supported.
		if (enabled != null && !enabled.equals("0")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsMinimizeNetworkLoad(){
		String enabled = getFeature(1, 37);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsDDLAvailability() {
		String feature = getFeature(1, 39);
		if (feature != null && feature.equals("1")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsDMLAvailability() {
		String feature = getFeature(1, 38);
		if (feature != null && feature.equals("1")) {
			return true;
		}
		return false;
	}

	public boolean supportsApplyStrategies() {
		String feature = getFeature(3, 26);
		if (feature != null && feature.equals("1")) {
			return true;
		}
		return false;
	}
	
	public boolean supportsConfluent() {
		String enabled = getFeature(2, 36);
		if (enabled != null && enabled.equals("1")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Errors from reading the extended id are swallowed and give false.
	 */
	public boolean isKafkaTarget() { 
		boolean result = false;
		try {
			if (getExtendedDatabaseId() == 28) {
				 result = true;
			}
		} catch (ApiException e) { }
		return result;
	}
	
	public String getClassicHostnameFromURL(String tgtURL)
	{
		// Returns the second '/'-separated part; for example, "SKT/h1/5001" gives "h1".
		String[] urlComponent = tgtURL.split("/");
		return urlComponent[1];
	}
	
	public int getClassicApplyPortFromURL(String tgtURL){
		
		String[] urlComponent = tgtURL.split("/");
		// Newlines are stripped from the third part before parsing; for example, "SKT/h1/5001\n"
		// gives 5001.
		int applyPort= Integer.parseInt(urlComponent[2].replace("\n", ""));
		return applyPort;
	}
	
	/**
	 * Produces the form that the two URL parsers above read back.
	 */
	private String constructClassicTargetUrl(String targetHostname, int applyPortNumber)
	{
		String targetUrl="";
		String targetUrlPrefix="SKT/";
		String targetUrlSuffix="/"+applyPortNumber;
		targetUrl=targetUrlPrefix+targetHostname+targetUrlSuffix;
		return targetUrl;
	}
	
	/**
	 * Does nothing unless this datastore is connected. Both role tests are asked of store's source
	 * agent: a source role loads store as a Classic source, and a target role loads it as a
	 * Classic target. Errors become -2224.
	 */
	public void reloadClassicSubscriptions(Datastore store) throws ScriptException 
	{
		if (isConnected()) {
			try {
				if(store.sourceAgent.isClassicVSAMSource() || store.sourceAgent.isClassicIMSSource())
				{
					reloadClassicSubscriptions(store, null);
				}
				if(store.sourceAgent.isClassicVSAMTarget() || store.sourceAgent.isClassicIMSTarget())
				{
					reloadClassicSubscriptions(null, store); 
				}
			} catch (ApiException e) {
				throw new ScriptException(-2224, e.getMessage());
			}
		}
	}
	
	/**
	 * A null side is skipped, and both requests pass 0 as the subscription id; the target request
	 * also passes an empty source system id.
	 */
	public void reloadClassicSubscriptions(Datastore sourceDatastore, Datastore targetDatastore) throws ScriptException {
		if (isConnected()) {
			try {
				if(sourceDatastore != null)
					getSourceSubscriptionInfo(sourceDatastore, 0);
				if(targetDatastore != null)
					getTargetSubscriptionInfo(targetDatastore, 0, "");
			} catch (ApiException e) {
				throw new ScriptException(-2224, e.getMessage());
			}
		}
	}
	
	/**
	 * Each reply context becomes a source-side ClassicSubscription. It is merged into an entry
	 * matched by target host, port, source id and pending source id, or added as a new entry.
	 */
	private void getSourceSubscriptionInfo(Datastore sourceDatastore, int subId) throws ApiException {
		if(!isConnected()){
			throw new ApiException(Messages.DATASTORE_NOT_CONNECTED);
		}	
		Context resultContexts[] = ClassicMsgHandler.sendGetSourceSubscriptionInfo(accessServer.getDataSource(), sourceDatastore.getSourceAgent().getID(), subId);
		for(int i=0; i<resultContexts.length;i++)
		{
			Context c = resultContexts[i];
			ClassicSubscription sub = new ClassicSubscription(c, sourceDatastore, true);
			ClassicSubscription existingSub = accessServer.findMatchingClassicTarget(sub.getTargetHostname(), sub.getTargetPort(), sub.getSourceId(), sub.getPendingSourceId());
			if (existingSub != null) {
				existingSub.updateSourceDetails(sub);
			}
			else {
				accessServer.addClassicSubscription(sub);
			}
		}
	}
	
	private void getTargetSubscriptionInfo(Datastore targetDatastore, int subId, String srcSysId) throws ApiException {
		if(!isConnected()){
			throw new ApiException(Messages.DATASTORE_NOT_CONNECTED);
		}
		boolean applyExitEnabled;
		// The apply-exit flag is read from this datastore's feature, not from targetDatastore's.
		if(isClassicApplyExitEnabled())
			applyExitEnabled=true;
		else
			applyExitEnabled=false;
		Context contexts[] = ClassicMsgHandler.sendGetTargetSubscriptionInfo(accessServer.getDataSource(), targetDatastore.getTargetAgent().getID(), subId, srcSysId, applyExitEnabled);
		// A null reply leaves the registry unchanged.
		if(contexts==null)
		{
			return;
		}
		for(int i=0; i<contexts.length;i++)
		{
			Context c = contexts[i];
			ClassicSubscription sub = new ClassicSubscription(c, targetDatastore, false);
			// Target entries are matched by the target datastore's hostname and apply port plus
			// the source id, so the apply port set during connect must be current.
			ClassicSubscription existingSub = accessServer.findMatchingClassicSource(targetDatastore.getHostname(), targetDatastore.getClassicTargetApplyPort(), sub.getSourceId());
			if(existingSub!=null)
			{
				existingSub.updateTargetDetails(sub);
			}
			else
			{
				accessServer.addClassicSubscription(sub);
			}
		}
	}
	
	/**
	 * objType 0 builds IMS objects from dbdName, logicalGroupID, valid and parallel. Any other
	 * value builds VSAM objects from dsName alone. A null reply gives null, not an empty list.
	 */
	public ArrayList<ClassicDatabaseObject> getDatabaseObjects(int objType, int validate, int numNames, String objectName) throws ApiException {
		Context contexts[] = ClassicMsgHandler.sendGetObjects(accessServer.getDataSource(), getSourceAgent().getID(), 
				objType, validate, numNames, objectName);
		if(contexts==null)
		{
			return null;
		}
		ArrayList<ClassicDatabaseObject> objectList=new ArrayList<ClassicDatabaseObject>();
		for(int i=0; i<contexts.length;i++)
		{
			Context c = contexts[i];
			ClassicDatabaseObject newObject;
			if(objType==0)
			{
				newObject = new ClassicDatabaseObjectIMS(c.getString("dbdName"), c.getInt("logicalGroupID"), c.getInt("valid"), c.getInt("parallel"));
			}
			else
			{
				newObject = new ClassicDatabaseObjectVSAM(c.getString("dsName"));
			}
			objectList.add(newObject);
		}
		return objectList;
	}
	
	/**
	 * Sends the same request and converts the reply exactly as getDatabaseObjects does.
	 */
	public ArrayList<ClassicDatabaseObject> getAllRelatedObjects(int objType, int validate, int numNames, String objectName) throws ApiException {
		Context contexts[] = ClassicMsgHandler.sendGetObjects(accessServer.getDataSource(), getSourceAgent().getID(), 
				objType, validate, numNames, objectName);
		if(contexts==null)
		{
			return null;
		}
		ArrayList<ClassicDatabaseObject> objectList=new ArrayList<ClassicDatabaseObject>();
		for(int i=0; i<contexts.length;i++)
		{
			Context c = contexts[i];
			ClassicDatabaseObject newObject;
			if(objType==0)
			{
				newObject = new ClassicDatabaseObjectIMS(c.getString("dbdName"), c.getInt("logicalGroupID"), c.getInt("valid"), c.getInt("parallel"));
			}
			else
			{
				newObject = new ClassicDatabaseObjectVSAM(c.getString("dsName"));
			}
			objectList.add(newObject);
		}
		return objectList;
	}
	
	/**
	 * Every reply becomes a VSAM object filled with its data set attributes; a null reply gives
	 * null.
	 */
	public ArrayList<ClassicDatabaseObject> getDSNAttributes(int numDSNames, String dsnNames) throws ApiException{
		Context contexts[] = ClassicMsgHandler.sendGetDSNAttributes(accessServer.getDataSource(), getSourceAgent().getID(), 
				numDSNames, dsnNames);
		if(contexts==null)
		{
			return null;
		}
		ArrayList<ClassicDatabaseObject> objectList=new ArrayList<ClassicDatabaseObject>();
		for(int i=0; i<contexts.length;i++)
		{
			Context c = contexts[i];
			ClassicDatabaseObjectVSAM newObject;
			newObject = new ClassicDatabaseObjectVSAM(c.getString("dsName"));
			newObject.setDsType(c.getInt("dsType"));
			newObject.setMaxRecLen(c.getInt("maxRecLen"));
			newObject.setKeyLen(c.getShort("keyLen"));
			newObject.setKeyOff(c.getShort("keyOff"));
			newObject.setParallel(c.getInt("parallel"));
			newObject.setCRC(c.getInt("CRC"));
			newObject.setAugmented(c.getInt("augmented"));
			newObject.setLogStreamId(c.getString("logStreamId"));
			objectList.add(newObject);
		}
		return objectList;
	}
}
