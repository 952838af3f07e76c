// Stand-in: replaces the access server client library's DBIndexColumn, a column of a catalog index.
package com.datamirror.ea.api;

public class DBIndexColumn {
	private final String name;
	private final boolean sortAscending;

	public DBIndexColumn(String name, boolean sortAscending) {
		this.name = name;
		this.sortAscending = sortAscending;
	}

	public String getName() {
		return name;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}
}
