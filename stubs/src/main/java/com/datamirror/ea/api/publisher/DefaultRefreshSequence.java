// Stand-in: replaces the access server client library's DefaultRefreshSequence, a table's refresh group and sequence.
package com.datamirror.ea.api.publisher;

public class DefaultRefreshSequence implements RefreshSequence {

	private final String path;
	private final String table;
	private final int group;
	private final int sequence;

	public DefaultRefreshSequence(String path, String table, int group, int sequence) {
		this.path = path;
		this.table = table;
		this.group = group;
		this.sequence = sequence;
	}

	public String getPath() {
		return path;
	}

	public String getTable() {
		return table;
	}

	public int getGroupOrder() {
		return group;
	}

	public int getSequence() {
		return sequence;
	}
}
