// Stand-in: replaces the management client's model builder, which fills the model from the access server and the datastores and sends the notifications.
package com.datamirror.ts.client.model;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.publisher.Rule;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.subscriber.Publication;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ea.api.subscriber.Subscriber;
import com.datamirror.standin.ServerModel;
import com.datamirror.ts.client.messaging.job.SubscriptionsLoadingJob;

import java.util.Objects;

/** Every request runs on the message broker's thread and ends with its notification. */
public class ModelBuilder {

	private final ModelRoot root;

	ModelBuilder(ModelRoot root) {
		this.root = root;
	}

	private void post(Runnable request) {
		root.getMessageBroker().post(request);
	}

	/** Keeps the session's properties and loads the datastores; then NOTIFY_DATASTORES_LOADED. */
	public void doInitializeAccessServer(PropertyMap accessServerResults) {
		// The whole request runs in the posted task, so a missing session surfaces only as a
		// NOTIFY_DATASTORES_LOADED event carrying the exception's message.
		post(() -> {
			AccessServer accessServer = root.getAccessServer();
			if (accessServerResults != null) {
				accessServer.getProperties().putAll(accessServerResults);
				accessServer.setRole(accessServerResults.getString("role"));
			}
			if (ModelRoot.getModelBuilderUIHelper() != null) {
				ModelRoot.getModelBuilderUIHelper().intializeSubscriptionLoadingJob();
			}
			ModelList list = root.getDataStoreList();
			try {
				DataSource dataSource = accessServer.getDataSource();
				if (dataSource == null) {
					throw new ApiException("Not logged in to the access server.");
				}
				list.clear();
				for (ReplicationRole role : dataSource.getAgents()) {
					// Looking the name up first lets agents that share one name, such as a source
					// and a target role, end up in one DataStore holding both roles.
					DataStore dataStore = (DataStore) list.find(accessServer, "dataStoreHandle", role.getName());
					if (dataStore == null) {
						dataStore = new DataStore(accessServer, role.getName());
						list.add(dataStore);
					}
					dataStore.addRole(role);
				}
				list.setState(ModelList.STATE_LOADED);
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_DATASTORES_LOADED, accessServer));
			} catch (ApiException e) {
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_DATASTORES_LOADED, accessServer, e.getMessage()));
			}
		});
	}

	/** After a connect: loads the datastore's subscriptions when the loading job is initialized. */
	public void datastoreConnected(DataStore dataStore) {
		if (SubscriptionsLoadingJob.isInitialized()) {
			doGetDatastoreSubscriptions(dataStore);
		}
	}

	/** Loads the subscriptions of the datastore; then NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED about it. */
	public void doGetDatastoreSubscriptions(DataStore dataStore) {
		post(() -> {
			try {
				loadSubscriptions(dataStore);
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED, dataStore));
			} catch (ApiException e) {
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED, dataStore,
						e.getMessage()));
			}
		});
	}

	/**
	 * Reads the subscription of this source datastore into the given model subscription, with its
	 * table mappings, and puts it in the subscription list; then NOTIFY_SUBSCRIPTION_UPDATED.
	 */
	public void doGetSubscriptionInfo(String sourceHandle, String name, Subscription subscription) {
		post(() -> {
			try {
				DataStore dataStore = (DataStore) root.getDataStoreList().find(root.getAccessServer(), "dataStoreHandle",
						sourceHandle);
				if (dataStore == null || dataStore.getPublisher() == null || !dataStore.getPublisher().isConnected()) {
					throw new ApiException("Datastore " + sourceHandle + " is not connected as a source.");
				}
				Publisher publisher = dataStore.getPublisher();
				publisher.refresh();
				com.datamirror.ea.api.publisher.Subscription source = publisher.getSubscription(name);
				if (source == null) {
					throw new ApiException("Subscription " + name + " does not exist in datastore " + sourceHandle + ".");
				}
				ModelList list = root.getSubscriptionList();
				Object old = list.find(new String[] { "sourceHandle", "name" }, new Object[] { sourceHandle, source.getName() });
				if (old != null) {
					list.remove((ModelElement) old);
				}
				setSource(subscription, dataStore, source);
				list.add(subscription);
				loadTableMappings(subscription);
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_SUBSCRIPTION_UPDATED, subscription));
			} catch (ApiException e) {
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_SUBSCRIPTION_UPDATED, subscription, e.getMessage()));
			}
		});
	}

	/** Loads the table mappings of the subscription; then NOTIFY_TABLE_MAPPINGS_LOADED. */
	public void doGetTableMappings(Subscription subscription) {
		post(() -> {
			try {
				loadTableMappings(subscription);
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_TABLE_MAPPINGS_LOADED, subscription));
			} catch (ApiException e) {
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_TABLE_MAPPINGS_LOADED, subscription, e.getMessage()));
			}
		});
	}

	/** Loads the rule sets of the subscription; then NOTIFY_RULESETS_LOADED. */
	public void doGetRuleSets(Subscription subscription) {
		post(() -> {
			try {
				loadRuleSets(subscription);
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_RULESETS_LOADED, subscription));
			} catch (ApiException e) {
				root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_RULESETS_LOADED, subscription, e.getMessage()));
			}
		});
	}

	/** On the broker's thread: disconnects the datastores, closes the session, empties the model. */
	public void logout() {
		AccessServer accessServer = root.getAccessServer();
		for (ModelElement element : root.getDataStoreList().getElements()) {
			try {
				((DataStore) element).disconnect();
			} catch (ApiException e) {
				// the session closes anyway
			}
		}
		if (accessServer.getDataSource() != null) {
			accessServer.getDataSource().close();
			accessServer.setDataSource(null);
		}
		root.getDataStoreList().clear();
		root.getSubscriptionList().clear();
		root.fireModelChanged(new ModelChangeEvent(ModelChangeEvent.NOTIFY_ACCESS_SERVER_DISCONNECTED, accessServer));
	}

	/**
	 * Replaces the datastore's entries in the subscription list: one per subscription of its source
	 * side, with the target side attached when the target datastore is loaded, and one per
	 * publication of its target side whose source is not known.
	 */
	void loadSubscriptions(DataStore dataStore) throws ApiException {
		ModelList list = root.getSubscriptionList();
		String handle = dataStore.getName();
		Publisher publisher = dataStore.getPublisher();
		if (publisher != null && publisher.isConnected()) {
			publisher.refresh();
			for (ModelElement element : list.getElements()) {
				if (handle.equals(element.getString("sourceHandle"))) {
					list.remove(element);
				}
			}
			for (String name : publisher.getSubscriptionNames()) {
				com.datamirror.ea.api.publisher.Subscription source = publisher.getSubscription(name);
				Subscription subscription = new Subscription(null, null);
				setSource(subscription, dataStore, source);
				Object unknownSource = list.find(new String[] { "sourceHandle", "targetHandle", "name" },
						new Object[] { null, subscription.getString("targetHandle"), subscription.getString("sourceId") });
				if (unknownSource != null) {
					list.remove((ModelElement) unknownSource);
				}
				list.add(subscription);
			}
		}
		Subscriber subscriber = dataStore.getSubscriber();
		if (subscriber != null && subscriber.isConnected()) {
			subscriber.refresh();
			for (ModelElement element : list.getElements()) {
				if (element.getString("sourceHandle") == null && handle.equals(element.getString("targetHandle"))) {
					list.remove(element);
				}
			}
			for (String name : subscriber.getPublicationNames()) {
				Publication publication = subscriber.getPublication(name);
				// A publication joins the entry added from its source side when the target handle
				// and the source ID agree; setSource read that ID from PublisherID or
				// PublisherIDPending. Otherwise the publication becomes an entry with no
				// sourceHandle.
				Subscription subscription = (Subscription) list.find(new String[] { "targetHandle", "sourceId" },
						new Object[] { handle, publication.getName() });
				if (subscription == null) {
					subscription = new Subscription(null, null);
					subscription.getProperties().put("name", publication.getName());
					subscription.getProperties().put("sourceId", publication.getName());
					subscription.getProperties().put("targetHandle", handle);
					list.add(subscription);
				}
				subscription.setTargetDataStore(dataStore);
				subscription.setTargetPublication(publication);
			}
		}
	}

	/** Fills the model subscription from its source side and finds its target datastore by host and port. */
	private void setSource(Subscription subscription, DataStore dataStore, com.datamirror.ea.api.publisher.Subscription source)
			throws ApiException {
		Context context = source.getProperty();
		String sourceId = context.getString("PublisherID", "");
		if (sourceId.isEmpty()) {
			sourceId = context.getString("PublisherIDPending", "");
		}
		PropertyMap properties = subscription.getProperties();
		properties.put("name", source.getName());
		properties.put("sourceHandle", dataStore.getName());
		properties.put("sourceId", sourceId);
		properties.put("ddlEnabled", source.getRules().length > 0);
		subscription.setSourceDataStore(dataStore);
		subscription.setSourceSubscription(source);
		subscription.setTargetDataStore(null);
		subscription.setTargetPublication(null);
		properties.remove("targetHandle");
		// A datastore is the target when it has a subscriber role at SubscriberPort and its host
		// equals SubscriberLocation ignoring case, or both hosts count as local by
		// ServerModel.isLocal; with no location, nothing matches.
		String host = context.getString("SubscriberLocation", null);
		int port = context.getInt("SubscriberPort", -1);
		for (ModelElement element : root.getDataStoreList().getElements()) {
			DataStore target = (DataStore) element;
			if (target.getSubscriber() != null && target.getPort() == port && host != null && (host.equalsIgnoreCase(target.getHostName())
					|| (ServerModel.isLocal(host) && ServerModel.isLocal(target.getHostName())))) {
				properties.put("targetHandle", target.getName());
				subscription.setTargetDataStore(target);
				Subscriber subscriber = target.getSubscriber();
				if (subscriber.isConnected()) {
					subscriber.refresh();
					subscription.setTargetPublication(subscriber.getPublication(sourceId));
				}
			}
		}
	}

	/** The subscribed tables of the source side, each with its published table when the target side has it. */
	void loadTableMappings(Subscription subscription) throws ApiException {
		ModelList list = subscription.getTableMappingList();
		list.clear();
		com.datamirror.ea.api.publisher.Subscription source = subscription.getSourceSubscription();
		Publication publication = subscription.getTargetPublication();
		if (source != null) {
			source.refresh();
			for (DBPath path : source.getSubscribedTableDBPaths()) {
				for (SubscribedTable table : source.getSubscribedTables(path)) {
					list.add(new TableMapping(subscription, table));
				}
			}
		}
		if (publication != null) {
			publication.refresh();
			for (DBPath path : publication.getDBPaths()) {
				for (PublishedTable table : publication.getPublishedTables(path)) {
					// With a source side, a published table only completes the subscribed table of
					// the same name under the same path, and is dropped when there is none; with
					// no source side, each published table becomes its own mapping.
					TableMapping mapping = source == null ? null : mappingOf(subscription, path, table.getName());
					if (mapping == null && source == null) {
						mapping = new TableMapping(subscription, null);
						list.add(mapping);
					}
					if (mapping != null) {
						mapping.setPublishedTable(table);
					}
				}
			}
		}
		list.setState(ModelList.STATE_LOADED);
	}

	private static TableMapping mappingOf(Subscription subscription, DBPath path, String table) {
		for (ModelElement element : subscription.getTableMappingList().getElements()) {
			SubscribedTable source = ((TableMapping) element).getSourceTable();
			if (Objects.equals(source.getName(), table) && source.getUpperPath() != null
					&& source.getUpperPath().getFullName().equalsIgnoreCase(path.getFullName())) {
				return (TableMapping) element;
			}
		}
		return null;
	}

	void loadRuleSets(Subscription subscription) throws ApiException {
		ModelList list = subscription.getRuleSetList();
		list.clear();
		if (subscription.getSourceSubscription() != null) {
			for (Rule rule : subscription.getSourceSubscription().getRules()) {
				list.add(new RuleSet(subscription, rule));
			}
		}
		list.setState(ModelList.STATE_LOADED);
	}
}
