// Stand-in: replaces the access server client library's Catalog, the tables of a source datastore that are available for replication.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBTable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** A view of the datastore's PublisherState.catalog for one connection; got from DefaultPublisher.getCatalog(). */
public class Catalog {

	private final DefaultPublisher publisher;
	private final PublisherState state;

	Catalog(DefaultPublisher publisher) {
		this.publisher = publisher;
		this.state = publisher.state();
	}

	public void addTable(DBTable table) throws ApiException {
		if (isTablePublishable(table)) {
			throw new ApiException("Table " + table.getFullName() + " is already available for replication on datastore "
					+ publisher.getName() + ".");
		}
		state.catalog.add(new PublishableTable(table.getUpperPath(), table.getName(), table.getColumnNames()));
	}

	public boolean isTablePublishable(DBTable table) {
		return getPublishableTable(table.getUpperPath().getFullName(), table.getName()) != null;
	}

	public String[] getPublishablePathNames() {
		TreeSet<String> names = new TreeSet<>();
		for (PublishableTable t : state.catalog) {
			names.add(t.getPath().getFullName());
		}
		return names.toArray(new String[0]);
	}

	public String[] getPublishableTableNames(String path) {
		TreeSet<String> names = new TreeSet<>();
		for (PublishableTable t : state.catalog) {
			if (t.getPath().getFullName().equalsIgnoreCase(path)) {
				names.add(t.getName());
			}
		}
		return names.toArray(new String[0]);
	}

	/** Null when the catalog has no such table. */
	public PublishableTable getPublishableTable(String path, String table) {
		for (PublishableTable t : state.catalog) {
			if (t.is(path, table)) {
				return t;
			}
		}
		return null;
	}

	/** Reads the table's columns again from the database, for the catalog and the subscriptions that use it. */
	public void reAddTable(PublishableTable table) throws ApiException {
		DBTable current = publisher.getTable(table.getPath(), table.getName());
		table.setColumnNames(current.getColumnNames());
		for (PublisherState.Sub sub : state.subscriptions.values()) {
			for (SubscribedTable t : sub.tables) {
				if (t.getCatalogTable() == table) {
					t.setTable(current);
				}
			}
		}
	}

	/** Refused while a subscription uses the table; endJournaling has no meaning for the in-process database. */
	public void removeTable(PublishableTable table, boolean endJournaling) throws ApiException {
		List<String> users = new ArrayList<>();
		for (PublisherState.Sub sub : state.subscriptions.values()) {
			for (SubscribedTable t : sub.tables) {
				if (t.getCatalogTable() == table) {
					users.add(sub.name);
				}
			}
		}
		if (!users.isEmpty()) {
			throw new ApiException("Error removing subscribed table " + table.getPath().getFullName() + "."
					+ table.getName() + ": it is used by subscription " + String.join(", ", users) + ".");
		}
		state.catalog.remove(table);
	}

	/** The catalog is read from the server on every call, so there is nothing to reload; fails when not connected. */
	public void refresh() throws ApiException {
		publisher.check();
	}
}
