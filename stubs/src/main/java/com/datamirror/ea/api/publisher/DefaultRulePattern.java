// Stand-in: replaces the access server client library's DefaultRulePattern, a table name pattern with its match type.
package com.datamirror.ea.api.publisher;

public class DefaultRulePattern implements RulePattern, Comparable<DefaultRulePattern> {

	private final String pattern;
	private final int match;

	public DefaultRulePattern(String pattern, int match) {
		this.pattern = pattern;
		this.match = match;
	}

	public String getRulePattern() {
		return pattern;
	}

	public int getRulePatternMatch() {
		return match;
	}

	/** Whether the table name fits the pattern, ignoring case; an empty starts-with pattern fits every name. */
	static boolean matches(RulePattern p, String tableName) {
		String name = tableName.toUpperCase();
		String text = p.getRulePattern().toUpperCase();
		switch (p.getRulePatternMatch()) {
		case 1:
			return name.startsWith(text);
		case 2:
			return name.contains(text);
		case 3:
			return name.endsWith(text);
		default:
			return name.equals(text);
		}
	}

	public int compareTo(DefaultRulePattern o) {
		int c = pattern.compareTo(o.pattern);
		return c != 0 ? c : Integer.compare(match, o.match);
	}
}
