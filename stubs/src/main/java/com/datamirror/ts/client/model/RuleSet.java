// Stand-in: replaces the management client's model of a rule set of a subscription.
package com.datamirror.ts.client.model;

import com.datamirror.ea.api.publisher.Rule;

public class RuleSet extends ModelElement {

	private final Rule rule;

	/** Properties name and schema come from the rule. */
	public RuleSet(Subscription parent, Rule rule) {
		super(parent, new PropertyMap());
		this.rule = rule;
		getProperties().put("name", rule.getRuleName());
		getProperties().put("schema", rule.getSchema());
	}

	public Rule getRule() {
		return rule;
	}
}
