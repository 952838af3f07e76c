// Stand-in: replaces the access server client library's DefaultSubscriber, the target role of a datastore over the in-process server model.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.AbstractReplicationRole;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.datamirror.standin.ModelColumn;
import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelTable;
import com.datamirror.standin.ModelUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One connection's view of the target side of a datastore, whose state is the datastore's
 * SubscriberState. Capabilities come from the datastore's features in the data file: "supports"
 * (temporalTables, additionalSQL), "subscriptionUserExitTypes" and "userExitTypes" (the user exit
 * function types of subscriptions and of table mappings), group 13 for classic targets.
 */
public class DefaultSubscriber extends AbstractReplicationRole implements Subscriber {

	public DefaultSubscriber(DataSource dataSource, ModelDatastore datastore) {
		super(dataSource, datastore, 1);
	}

	SubscriberState state() {
		return SubscriberState.of(datastore);
	}

	/** The access server user of this connection. */
	String userName() throws ApiException {
		ModelUser user = dataSource instanceof DefaultDataSource ? ((DefaultDataSource) dataSource).getModelUser() : null;
		if (user == null) {
			throw new ApiException("Not connected to the access server.");
		}
		return user.name;
	}

	private void check() throws ApiException {
		request();
		if (!isConnected()) {
			throw new ApiException("Datastore " + getName() + " is not connected.");
		}
	}

	/** The publications are read on every call, so there is nothing to reload. */
	public void refresh() throws ApiException {
	}

	public Publication getPublication(String sourceId) throws ApiException {
		check();
		PublicationState publication = state().get(sourceId);
		return publication == null ? null : new Publication(this, publication);
	}

	public String[] getPublicationNames() throws ApiException {
		check();
		return state().sourceIds().toArray(new String[0]);
	}

	/** The DataStage, Cloudant or Hadoop properties of the publication of that source ID. */
	public CustomHashtable getDataStageSubscriptionProperties(String sourceId) throws ApiException {
		Publication publication = getPublication(sourceId);
		if (publication == null) {
			throw new ApiException("Datastore " + getName() + " has no subscription with source ID " + sourceId + ".");
		}
		synchronized (publication.state) {
			return Publication.table(publication.state.dataStageProperties);
		}
	}

	/**
	 * Creates the table in the target's catalog (in the datastore's database when none is given),
	 * with the key columns in a unique index.
	 */
	public void createTable(String database, String schema, String table, DBColumn[] columns, String[] keyColumns,
			String indexName, String tablespace) throws ApiException {
		check();
		String db = database == null || database.isEmpty() ? datastore.database : database;
		synchronized (datastore) {
			if (datastore.table(db, schema, table) != null) {
				throw new ApiException("Table " + schema + "." + table + " already exists in datastore " + getName() + ".");
			}
			List<String> keys = Arrays.asList(keyColumns == null ? new String[0] : keyColumns);
			ModelTable t = new ModelTable(db, schema, table);
			for (DBColumn c : columns) {
				ModelColumn column = new ModelColumn(c.getName(), c.getDataType(), c.getLength(), c.getScale());
				column.key = keys.contains(c.getName());
				column.nullable = c.isNullable() && !column.key;
				t.columns.add(column);
			}
			if (!keys.isEmpty()) {
				List<String> index = new ArrayList<>();
				index.add(indexName == null || indexName.isEmpty() ? table + "_IX" : indexName);
				index.addAll(keys);
				t.indexes.add(index);
			}
			datastore.tables.add(t);
			Collections.sort(datastore.tables);
		}
	}

	public boolean isSubscriptionUserExitsSupported() throws ApiException {
		return !SubscriberState.feature(datastore, "subscriptionUserExitTypes").isEmpty();
	}

	/** One bit per function type (bit 4 the Java class type). */
	public int getSupportedSubscriptionUserExitFunctionTypes() throws ApiException {
		int mask = 0;
		for (String type : SubscriberState.feature(datastore, "subscriptionUserExitTypes")) {
			mask |= 1 << Integer.parseInt(type);
		}
		return mask;
	}

	public boolean isTemporalTablesSupported() throws ApiException {
		return supports("temporalTables");
	}

	public boolean isClassicIMSTarget() throws ApiException {
		return "1".equals(getFeature(13, 2));
	}

	public boolean isClassicVSAMTarget() throws ApiException {
		return "1".equals(getFeature(13, 5));
	}

	/** Collects ("1") or stops collecting the statistics of the tables (owner.table) of a publication. */
	public void toggleTableStatisticCollection(String publication, String collect, String[] owners, String[] tables)
			throws ApiException {
		PublicationState p = state().get(publication);
		if (p == null) {
			throw new ApiException("Datastore " + getName() + " has no subscription with source ID " + publication + ".");
		}
		synchronized (p) {
			for (int i = 0; i < tables.length; i++) {
				String table = (owners[i] + "." + tables[i]).toUpperCase();
				if ("1".equals(collect)) {
					p.statisticTables.add(table);
				} else {
					p.statisticTables.remove(table);
				}
			}
		}
	}
}
