// Stand-in: replaces the access server client library's RuleBasedTable, a table that a subscription's rule sets select.
package com.datamirror.ea.api.publisher;

public interface RuleBasedTable {

	String getSchema();

	String getTableName();

	/** The table's replication status, coded as SubscribedTable's (0 parked, 1 refresh, 2 active...). */
	int getReplicationStatus();

	void setReplicationStatus(int status);

	boolean isRuleStructureOnly();
}
