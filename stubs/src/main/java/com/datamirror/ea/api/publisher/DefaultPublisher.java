// Stand-in: replaces the access server client library's DefaultPublisher, the source role of a datastore over the in-process server model.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.AbstractReplicationRole;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelUser;
import com.datamirror.standin.ServerModel;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One connection's view of the source side of a datastore, whose state is the datastore's
 * PublisherState. The capabilities come from the datastore's "supports" feature in the data file,
 * the classic ones from feature group 13.
 */
public class DefaultPublisher extends AbstractReplicationRole implements Publisher {

	public DefaultPublisher(DataSource dataSource, ModelDatastore datastore) {
		super(dataSource, datastore, 0);
	}

	PublisherState state() {
		return PublisherState.of(datastore);
	}

	void check() throws ApiException {
		request();
		if (!isConnected()) {
			throw new ApiException("Datastore " + getName() + " is not connected.");
		}
	}

	/** The access server user of this connection. */
	String userName() throws ApiException {
		ModelUser user = dataSource instanceof DefaultDataSource ? ((DefaultDataSource) dataSource).getModelUser() : null;
		if (user == null) {
			throw new ApiException("Not connected to the access server.");
		}
		return user.name;
	}

	public Subscription addSubscription(String name, Context properties) throws ApiException {
		check();
		if (name == null || name.trim().length() == 0) {
			throw new ApiException("A subscription name is required.");
		}
		if (state().find(name) != null) {
			throw new ApiException("Subscription " + name + " already exists on datastore " + getName() + ".");
		}
		PublisherState.Sub sub = new PublisherState.Sub(name, Subscription.copy(properties));
		if (!sub.properties.hasData("PublisherPort")) {
			// the engine keeps 0 when no firewall port is given
			sub.properties.setInt("PublisherPort", 0);
		}
		state().subscriptions.put(name, sub);
		Subscription subscription = new Subscription(this, sub);
		subscription.event("Subscription " + name + " was created.");
		return subscription;
	}

	public Subscription getSubscription(String name) throws ApiException {
		check();
		PublisherState.Sub sub = state().find(name);
		if (sub == null) {
			throw new ApiException("Subscription " + name + " does not exist on datastore " + getName() + ".");
		}
		return new Subscription(this, sub);
	}

	public String[] getSubscriptionNames() throws ApiException {
		check();
		return state().subscriptions.keySet().toArray(new String[0]);
	}

	/** Refused while the subscription replicates. */
	public void removeSubscription(Subscription subscription) throws ApiException {
		check();
		PublisherState.Sub sub = state().find(subscription.getName());
		if (sub == null) {
			throw new ApiException("Subscription " + subscription.getName() + " does not exist on datastore " + getName() + ".");
		}
		if (sub.state != 1) {
			throw new ApiException("Subscription " + sub.name + " is active; end its replication before deleting it.");
		}
		state().subscriptions.remove(sub.name);
		subscription.event("Subscription " + sub.name + " was deleted.");
	}

	public Catalog getCatalog() throws ApiException {
		check();
		return new Catalog(this);
	}

	/** The datastore's state is read on every call, so there is nothing to reload; fails when not connected. */
	public void refresh() throws ApiException {
		check();
	}

	public String getAgentVersion() throws ApiException {
		return getVersion();
	}

	/** The source IDs of the subscriptions, on any datastore, that replicate into this one (this engine). */
	public String[] getRelatedSourceSystemNames() throws ApiException {
		Set<String> ids = new LinkedHashSet<>();
		for (ModelDatastore ds : ServerModel.get().datastores.values()) {
			for (PublisherState.Sub sub : PublisherState.of(ds).subscriptions.values()) {
				ModelDatastore target = ServerModel.get().datastoreAt(sub.properties.getString("SubscriberLocation", ""),
						sub.properties.getInt("SubscriberPort", -1));
				if (target != null && target.tables == datastore.tables) {
					ids.add(sub.properties.getString("PublisherID", sub.name));
				}
			}
		}
		return ids.toArray(new String[0]);
	}

	/** The database's encoding when the engine maps character encodings (feature 1.21), else null. */
	String databaseEncoding() throws ApiException {
		String[] encodings = getEncodingList();
		return "1".equals(getFeature(1, 21)) && encodings.length > 0 ? encodings[0] : null;
	}

	/** Switches the collection of table statistics on ("1") or off for the subscription's tables (on until switched off). */
	public void toggleTableStatisticCollection(String subscription, String collect, String[] owners, String[] tables)
			throws ApiException {
		check();
		PublisherState.Sub sub = state().find(subscription);
		if (sub == null) {
			throw new ApiException("Subscription " + subscription + " does not exist on datastore " + getName() + ".");
		}
		for (int i = 0; i < tables.length; i++) {
			String table = (owners[i] + "." + tables[i]).toUpperCase();
			if ("1".equals(collect)) {
				sub.statisticsOff.remove(table);
			} else {
				sub.statisticsOff.add(table);
			}
		}
	}

	public boolean isBlockingDescribeSupported() throws ApiException {
		return supports("blockingDescribe");
	}

	public boolean isTableAliasSupported() throws ApiException {
		return supports("tableAlias");
	}

	public boolean isRecursivePreventionSupported() throws ApiException {
		return supports("recursionPrevention");
	}

	public boolean isRRNUpdateSupported() throws ApiException {
		return supports("rrnUpdate");
	}

	public boolean isSubscriptionPersistencySupported() throws ApiException {
		return supports("subscriptionPersistency");
	}

	public boolean isSubscriptionContinueOnErrorSupported() throws ApiException {
		return supports("subscriptionContinueOnError");
	}

	public boolean isTemporalTablesSupported() throws ApiException {
		return supports("temporalTables");
	}

	/** A classic engine replicating IMS or VSAM data to another classic engine (feature group 13). */
	public boolean isClassicHomogeneousReplication() throws ApiException {
		return isClassicIMSSource() || isClassicIMSTarget() || isClassicVSAMSource() || isClassicVSAMTarget();
	}

	public boolean isClassicIMSSource() throws ApiException {
		return "1".equals(getFeature(13, 1)) && "0".equals(getFeature(13, 3));
	}

	public boolean isClassicIMSTarget() throws ApiException {
		return "1".equals(getFeature(13, 2));
	}

	public boolean isClassicVSAMSource() throws ApiException {
		return "1".equals(getFeature(13, 4)) && "0".equals(getFeature(13, 6));
	}

	public boolean isClassicVSAMTarget() throws ApiException {
		return "1".equals(getFeature(13, 5));
	}

	/** Live activity status (Subscription.getLiveActivityStatus). */
	boolean isLiveStatusSupported() {
		return supports("liveActivityStatus");
	}
}
