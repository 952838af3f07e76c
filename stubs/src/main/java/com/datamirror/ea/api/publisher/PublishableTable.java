// Stand-in: replaces the access server client library's PublishableTable, a table made available for replication in a source datastore's catalog.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.DBPath;

/** Kept in PublisherState; the same object for every connection to the datastore. */
public class PublishableTable {

	private final DBPath path;
	private final String name;
	private String[] columnNames;
	/** The names the table is published under: its own until set otherwise. */
	private String pathAlias;
	private String tableAlias;

	PublishableTable(DBPath path, String name, String[] columnNames) {
		this.path = path;
		this.name = name;
		this.columnNames = columnNames;
		pathAlias = path.getFullName();
		tableAlias = name;
	}

	DBPath getPath() {
		return path;
	}

	String getName() {
		return name;
	}

	/** The columns as they were when the table was added (or added again). */
	public String[] getColumnNames() {
		return columnNames.clone();
	}

	void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public String getPathAlias() {
		return pathAlias;
	}

	public void setPathAlias(String pathAlias) {
		this.pathAlias = pathAlias;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	boolean is(String pathName, String tableName) {
		return path.getFullName().equalsIgnoreCase(pathName) && name.equalsIgnoreCase(tableName);
	}
}
