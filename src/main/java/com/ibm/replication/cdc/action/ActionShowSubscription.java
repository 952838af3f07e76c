/*
 * Collects the selected subscription's properties into a key/value result and stores it on the
 * command. Name, description, source datastore, target, source ID, TCP host and firewall port are
 * always written. Most other entries appear only when the source datastore, and for several also
 * the target datastore, report support for that feature. An ApiException from the history-table or
 * lock lookups ends the action with failure -2001, and no result is set. isCommandSupported
 * accepts every subscription.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;

/**
 * This class implements the show subscription action.
 */
public class ActionShowSubscription extends AbstractSubscriptionAction {

	/**
	 * Constructor
	 */
	public ActionShowSubscription(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_DESCRIPTION);
		roleRequired = 1;
		connectionRequired = 3;
		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_SAMPLE_1, new String[] { "connect server username user1 password password1;",
		        "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;",
		        "show subscription;", "disconnect server;", "exit;" });

	}

	/**
	 * Run the action command.
	 *
	 */
	@Override
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		ResultStringKeyValues result = new ResultStringKeyValues();

		result.put(Messages.SUBSCRIPTION_PROPERTIES_NAME, subscription.getName());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_DESCRIPTION, subscription.getDescription());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_SOURCE_DATASTORE, subscription.getSourceDatastoreName());

		// The target label has three forms: a fixed label for a Kafka source, the target name
		// followed by the classic-publishing label for an event publisher, and otherwise the
		// target name alone. The Kafka check wins when both hold.
		if (subscription.isKafkaSource()) {
			result.put(Messages.SUBSCRIPTION_PROPERTIES_TARGET_DATASTORE, Messages.SUBSCRIPTION_UDL_TARGET);
		} else if (subscription.isEventPublisher()) {
			result.put(Messages.SUBSCRIPTION_PROPERTIES_TARGET_DATASTORE,
			        subscription.getTargetDatastoreName(true) + " " + Messages.CLASSIC_PUBLISHING);
		} else {
			result.put(Messages.SUBSCRIPTION_PROPERTIES_TARGET_DATASTORE, subscription.getTargetDatastoreName(true));
		}

		result.put(Messages.SUBSCRIPTION_PROPERTIES_SOURCE_ID, subscription.getSourceID());
		String tcpHost = subscription.getTCPHost();
		// A null or empty host is shown as the automatic-selection label rather than as a blank
		// value.
		if (tcpHost == null || tcpHost.length() == 0) {
			tcpHost = Messages.ACTION_SHOW_SUBSCRIPTION_AUTO_SELECT;
		}
		result.put(Messages.SUBSCRIPTION_PROPERTIES_TCP_HOST, tcpHost);
		result.put(Messages.SUBSCRIPTION_PROPERTIES_FIREWALL_PORT, subscription.getFirewallPort());

		Datastore sourceDatastore = subscription.getSourceDatastore();
		// the source datastore may be unknown
		if (!subscription.hasUnknownSource()) {
			// Each entry in this block is written only when the source datastore reports support
			// for it, so the set of keys varies by datastore.
			if (sourceDatastore.supportsSubscriptionPersistency()) {
				result.put(Messages.SUBSCRIPTION_PROPERTIES_PERSISTENCY, subscription.getSubscriptionPersistency());
			}
			if (sourceDatastore.supportsMBCSAutoMapping()) {
				result.put(Messages.SUBSCRIPTION_PROPERTIES_TRANSFERABLE_WORK, subscription.getTransferableWork());
			}

			if (sourceDatastore.supportsSubscriptionContinueOnError()) {
				result.put(Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_MIRRORING, subscription.getErrorHandlingForMirroring());
				result.put(Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_REFRESH, subscription.getErrorHandlingForRefresh());
			}

			if (sourceDatastore.supportsRelatedSubscriptions()) {
				result.put(Messages.SUBSCRIPTION_PROPERTIES_RELATED_SUBSCRIPTIONS, subscription.getRelatedSubscriptions());
			}
		}

		Datastore targetDatastore = subscription.getTargetDatastore();
		// Here the source and target are tested for null directly, and the communication mode is
		// shown only when both sides support JMS.
		if (sourceDatastore != null && sourceDatastore.supportsJMS() && targetDatastore != null && targetDatastore.supportsJMS()) {
			if (subscription.isJMSCommunication()) {
				result.put(Messages.SUBSCRIPTION_PROPERTIES_ENGINE_COMMUNICATION, Messages.SUBSCRIPTION_PROPERTIES_JMS);
			} else {
				result.put(Messages.SUBSCRIPTION_PROPERTIES_ENGINE_COMMUNICATION, Messages.SUBSCRIPTION_PROPERTIES_TCP);
			}
		}

		// History-table handling is reported only when both datastores support temporal tables in
		// their role and at the database level, and the source is not Kafka.
		if (sourceDatastore != null && sourceDatastore.supportsTemporalTablesWhenSource() && targetDatastore != null
		        && targetDatastore.supportsTemporalTablesWhenTarget() && sourceDatastore.supportsTemporalTablesDatabase()
		        && targetDatastore.supportsTemporalTablesDatabase() && !subscription.isKafkaSource()) {
			try {
				if (subscription.isSourceHandlingHistoryTables()) {
					result.put(Messages.SUBSCRIPTION_PROPERTIES_MAINTAIN_HISTORY, Messages.SUBSCRIPTION_PROPERTIES_MAINTAIN_HISTORY_SOURCE);
				} else {
					result.put(Messages.SUBSCRIPTION_PROPERTIES_MAINTAIN_HISTORY, Messages.SUBSCRIPTION_PROPERTIES_MAINTAIN_HISTORY_TARGET);
				}
			} catch (ApiException e) {
				return command.returnFailure(-2001, e.getMessage());
			}
		}

		// A subscription with an external target needs only source support; otherwise the target
		// datastore must also support minimizing network load.
		if (sourceDatastore != null && sourceDatastore.supportsMinimizeNetworkLoad()
		        && ((targetDatastore != null && targetDatastore.supportsMinimizeNetworkLoad()) || subscription.hasExternalTarget())) {
			String minimizeNetworkLoad = subscription.getMinimizeNetworkLoad();
			result.put(Messages.SUBSCRIPTION_PROPERTIES_MINIMIZE_NETWORK_LOAD, minimizeNetworkLoad);
		}

		try {
			if (subscription.isLockRequired()) {
				String lockUser = subscription.getLockUser();
				// A missing lock user is stored as an empty string, so the key is present whenever
				// a lock is required.
				lockUser = (lockUser == null) ? "" : lockUser;
				result.put(Messages.SUBSCRIPTION_PROPERTIES_LOCK_USER, lockUser);
			}
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}

		command.setResult(result);
		return command.returnSuccess(1000, null);
	}

	/**
	 * Check if the command is supported.
	 *
	 * @return int
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		// present subscription properties for all source datastores
		return 0;
	}

}
