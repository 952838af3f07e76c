// Stand-in: replaces the access server client library's DefaultRuleBasedTable, a catalog table selected by a rule set, with its replication status.
package com.datamirror.ea.api.publisher;

import java.util.Map;

public class DefaultRuleBasedTable implements RuleBasedTable, Comparable<DefaultRuleBasedTable> {

	private final String schema;
	private final String table;
	private final boolean structureOnly;
	/** The subscription's rule table statuses by "schema.table". */
	private final Map<String, Integer> statuses;

	DefaultRuleBasedTable(String schema, String table, boolean structureOnly, Map<String, Integer> statuses) {
		this.schema = schema;
		this.table = table;
		this.structureOnly = structureOnly;
		this.statuses = statuses;
	}

	public String getSchema() {
		return schema;
	}

	public String getTableName() {
		return table;
	}

	/** A table the rules have just selected is flagged for refresh (1). */
	public int getReplicationStatus() {
		return statuses.getOrDefault(schema + "." + table, 1);
	}

	public void setReplicationStatus(int status) {
		statuses.put(schema + "." + table, status);
	}

	public boolean isRuleStructureOnly() {
		return structureOnly;
	}

	public int compareTo(DefaultRuleBasedTable o) {
		int c = schema.compareTo(o.schema);
		return c != 0 ? c : table.compareTo(o.table);
	}
}
