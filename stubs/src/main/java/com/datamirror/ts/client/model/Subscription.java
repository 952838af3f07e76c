// Stand-in: replaces the management client's model of a subscription: its handles and name, its source and target sides and its table mappings and rule sets.
package com.datamirror.ts.client.model;

import com.datamirror.ea.api.subscriber.Publication;

import java.util.Objects;

public class Subscription extends ModelElement {

	private DataStore sourceDataStore;
	private DataStore targetDataStore;
	private com.datamirror.ea.api.publisher.Subscription sourceSubscription;
	private Publication targetPublication;
	private final ModelList tableMappingList = new ModelList();
	private final ModelList ruleSetList = new ModelList();

	/** The properties name the subscription: name, sourceHandle, targetHandle. */
	public Subscription(ModelElement parent, PropertyMap properties) {
		super(parent, properties);
	}

	public String getName() {
		return getString("name");
	}

	public DataStore getSourceDataStore() {
		return sourceDataStore;
	}

	public void setSourceDataStore(DataStore dataStore) {
		sourceDataStore = dataStore;
	}

	public DataStore getTargetDataStore() {
		return targetDataStore;
	}

	public void setTargetDataStore(DataStore dataStore) {
		targetDataStore = dataStore;
	}

	/** The source side, null for a subscription whose source is unknown. */
	public com.datamirror.ea.api.publisher.Subscription getSourceSubscription() {
		return sourceSubscription;
	}

	public void setSourceSubscription(com.datamirror.ea.api.publisher.Subscription subscription) {
		sourceSubscription = subscription;
	}

	/** The target side, null while the target is not connected or the target is external. */
	public Publication getTargetPublication() {
		return targetPublication;
	}

	public void setTargetPublication(Publication publication) {
		targetPublication = publication;
	}

	/** True when the source side replicates table structure changes through rule sets. */
	public boolean isDDLEnabled() {
		return getProperties().getBoolean("ddlEnabled");
	}

	public ModelList getTableMappingList() {
		return tableMappingList;
	}

	public ModelList getRuleSetList() {
		return ruleSetList;
	}

	/** The mapping of this source table; an empty or null database matches a mapping without one. */
	public TableMapping getTableMapping(String database, String user, String table) {
		return findMapping("source", database, user, table);
	}

	/** The mapping of this published table, for a subscription whose source is unknown. */
	public TableMapping getTableMappingByPublishedInfo(String database, String user, String table) {
		return findMapping("published", database, user, table);
	}

	private TableMapping findMapping(String side, String database, String user, String table) {
		for (ModelElement element : tableMappingList.getElements()) {
			PropertyMap p = element.getProperties();
			if (Objects.equals(p.getString(side + "Table"), table) && Objects.equals(p.getString(side + "User"), user)
					&& Objects.equals(empty(p.getString(side + "Database")), empty(database))) {
				return (TableMapping) element;
			}
		}
		return null;
	}

	private static String empty(String value) {
		return value == null ? "" : value;
	}

	public RuleSet getRuleSet(String name) {
		return (RuleSet) ruleSetList.find(this, "name", name);
	}
}
