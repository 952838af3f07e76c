// Stand-in: replaces the access server client library's RefreshSequence, a table's place in a subscription's refresh order.
package com.datamirror.ea.api.publisher;

public interface RefreshSequence {

	String getPath();

	String getTable();

	/** 0 means ungrouped. */
	int getGroupOrder();

	int getSequence();
}
