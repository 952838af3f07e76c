// Stand-in: replaces the access server client library's Rule, a rule set of a subscription: the tables of a schema that its patterns select.
package com.datamirror.ea.api.publisher;

public interface Rule {

	String getRuleName();

	String getSchema();

	RulePattern[] getIncludeTables();

	RulePattern[] getExcludeTables();

	boolean isRuleStructureOnly();
}
