// Stand-in: replaces the access server client library's DefaultRule, a rule set with its schema, include and exclude patterns.
package com.datamirror.ea.api.publisher;

public class DefaultRule implements Rule {

	private final String name;
	private final String schema;
	private final RulePattern[] includes;
	private final RulePattern[] excludes;
	private final boolean structureOnly;

	public DefaultRule(String name, String schema, RulePattern[] includes, RulePattern[] excludes, boolean structureOnly) {
		this.name = name;
		this.schema = schema;
		this.includes = includes != null ? includes : new RulePattern[0];
		this.excludes = excludes != null ? excludes : new RulePattern[0];
		this.structureOnly = structureOnly;
	}

	public String getRuleName() {
		return name;
	}

	public String getSchema() {
		return schema;
	}

	public RulePattern[] getIncludeTables() {
		return includes;
	}

	public RulePattern[] getExcludeTables() {
		return excludes;
	}

	public boolean isRuleStructureOnly() {
		return structureOnly;
	}

	/** A table is selected when an include pattern of the rule fits its name and no exclude pattern does. */
	static boolean selects(Rule rule, String tableName) {
		boolean in = false;
		for (RulePattern p : rule.getIncludeTables()) {
			in |= DefaultRulePattern.matches(p, tableName);
		}
		for (RulePattern p : rule.getExcludeTables()) {
			in &= !DefaultRulePattern.matches(p, tableName);
		}
		return in;
	}
}
