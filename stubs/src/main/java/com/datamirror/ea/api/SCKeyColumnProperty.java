// Stand-in: replaces the access server client library's SCKeyColumnProperty, a column with its position in a summarization/consolidation (or suggested) key.
package com.datamirror.ea.api;

public class SCKeyColumnProperty {
	private final String name;
	/** The 1-based position in the key; 0 when the column is not part of it. */
	private final int scKeyColumn;

	public SCKeyColumnProperty(String name, int scKeyColumn) {
		this.name = name;
		this.scKeyColumn = scKeyColumn;
	}

	public String getName() {
		return name;
	}

	public int getSCKeyColumn() {
		return scKeyColumn;
	}
}
