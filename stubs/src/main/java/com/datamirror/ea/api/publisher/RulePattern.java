// Stand-in: replaces the access server client library's RulePattern, one table name pattern of a rule set.
package com.datamirror.ea.api.publisher;

public interface RulePattern {

	String getRulePattern();

	/** 0 exact, 1 starts with, 2 contains, 3 ends with. */
	int getRulePatternMatch();
}
