// Stand-in: replaces the access server client library's DBIndex, the attributes of a catalog index.
package com.datamirror.ea.api;

public class DBIndex {
	private final DBIndexColumn[] columns;
	private final boolean primaryKey;
	private final boolean unique;

	public DBIndex(DBIndexColumn[] columns, boolean primaryKey, boolean unique) {
		this.columns = columns;
		this.primaryKey = primaryKey;
		this.unique = unique;
	}

	public DBIndexColumn[] getColumns() {
		return columns;
	}

	public boolean isPrimaryKeyIndex() {
		return primaryKey;
	}

	public boolean isUniqueIndex() {
		return unique;
	}
}
