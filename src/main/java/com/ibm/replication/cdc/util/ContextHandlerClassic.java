/*
 * Tracks Classic replication context on top of the datastore names inherited from ContextHandler:
 * a current subscription and, beneath it, a replication mapping, each stored with its name.
 * Changing the subscription wipes the mapping, so a mapping never outlives the subscription it was
 * chosen under, while setting a mapping touches only the mapping. isSubscription matches against
 * the current subscription and the inherited source and target datastore names.
 */
package com.ibm.replication.cdc.util;

import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

/**
 * Classic wrapper for accessing and maintaining required Datastore, 
 * Subscription and Replication Mapping contexts.
 */
public class ContextHandlerClassic extends ContextHandler {
	private ClassicSubscription subscription;
	private String subscriptionName;
	private ReplicationMapping replicationMapping;
	private String replicationMappingName;

	public ContextHandlerClassic() {
		super();
	}

	/**
	 * Set the replication mapping context, replacing any previous one.
	 * 
	 * @param newReplicationMapping
	 *            the new replication mapping, or null to clear it
	 */
	public void setReplicationMapping(ReplicationMapping newReplicationMapping) {
		wipeReplicationMappingContexts();
		if (newReplicationMapping != null) {
			replicationMapping = newReplicationMapping;
			// The name is read once here and kept beside the object, so getReplicationMappingName
			// returns this value.
			replicationMappingName = newReplicationMapping.getReplicationMappingName();
		}
	}

	private void wipeReplicationMappingContexts() {
		replicationMapping = null;
		replicationMappingName = null;
	}

	/**
	 * Clearing the subscription also clears the replication mapping below it.
	 */
	private void wipeSubscriptionContexts() {
		subscription = null;
		subscriptionName = null;
		wipeReplicationMappingContexts();
	}

	public void setClassicSubscription(ClassicSubscription newSubscription) {
		// Re-setting the same instance returns early so the existing mapping is kept; any other
		// value, including null, wipes it.
		if (subscription != null && subscription == newSubscription) {
			return;
		}
		wipeSubscriptionContexts();
		subscription = newSubscription;
		if (subscription != null) {
			subscriptionName = subscription.getSubscriptionName();
		} else {
			subscriptionName = null;
		}
	}

	public ClassicSubscription getClassicSubscription() {
		return subscription;
	}

	public String getClassicSubscriptionName() {
		return subscriptionName;
	}

	public boolean isSubscription(ClassicSubscription sourceSubscription) {
		if (sourceSubscription == subscription) {
			return true;
		} else if (sourceSubscription != null && subscription != null) {
			String subName = sourceSubscription.getSubscriptionName();
			if (subName != null && subName.equals(subscription.getSubscriptionName())) {
				// subscription names match
				if (sourceSubscription.getSourceDatastore().getName().equals(sourceDatastoreName) || sourceSubscription.getTargetDatastoreName().equals(targetDatastoreName)) {
					return true;
				}
			}
		}
		return false;
 	}

	public ReplicationMapping getReplicationMapping() {
		return replicationMapping;
	}

	public String getReplicationMappingName() {
		return replicationMappingName;
	}

	/**
	 * Has the same effect as setReplicationMapping(null).
	 */
	public void unsetReplicationMapping() {
		replicationMapping = null;
		replicationMappingName = null;
	}
}
