/*
 * Builds a two-column property/value table for the rule set selected on a subscription: its name,
 * schema and structure-only flag, then an include-table section and an exclude-table section, each
 * sorted. execute writes the fixed rows and passes each sorted pattern list to
 * processPatternListForResult, which adds one indented row per pattern. Both methods use the row
 * field as the next free row index. isCommandSupported rejects subscriptions with a Kafka source.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.publisher.DefaultRulePattern;
import com.datamirror.ea.api.publisher.Rule;
import com.datamirror.ea.api.publisher.RulePattern;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class implements the show rule set action.
 */
public class ActionShowRuleSet extends AbstractRuleSetAction {

	/**
	 * Next table row to write, shared by execute and processPatternListForResult; it advances only
	 * on the second-column write, so both cells of a row use the same index.
	 */
	private int row = 0;

	/**
	 * Constructor.
	 */
	public ActionShowRuleSet(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_RULE_SET_DESCRIPTION);
		roleRequired = 1;
		availableSince = "10.2.1";
		addExample(Messages.ACTION_SHOW_RULE_SET_SAMPLE_1, new String[] { "connect server username user1 password password1;",
		        "connect datastore name DS1 context source;", "connect datastore name DS2 context target;",
		        "select subscription name SUB1;", "select rule set ruleName rule1;", "show rule set;", "disconnect server;", "exit;" });
	}

	/**
	 * Run the action command.
	 *
	 * @return the command status
	 */
	@Override
	public int execute(RuleSet ruleSet) {
		Command command = getCommand();
		String[] columns = { Messages.RESULT_STRING_KEY_VALUE_PROPERTY, Messages.RESULT_STRING_KEY_VALUE_VALUE };
		ResultStringTable result = new ResultStringTable(null, columns, columns.length);

		Rule rule = ruleSet.getRuleSet();
		result.addValue(row, 0, Messages.RULE_SET_NAME);
		result.addValue(row++, 1, rule.getRuleName());

		result.addValue(row, 0, Messages.RULE_SET_SCHEMA);
		result.addValue(row++, 1, rule.getSchema());

		result.addValue(row, 0, Messages.RULE_SET_STRUCTURE_ONLY);
		result.addValue(row++, 1, Utilities.booleanToString(rule.isRuleStructureOnly()));

		RulePattern[] includes = rule.getIncludeTables();
		ArrayList<DefaultRulePattern> includeList = new ArrayList<DefaultRulePattern>();
		for (int i = 0; i < includes.length; i++) {
			// The cast requires every returned pattern to be a DefaultRulePattern; any other
			// RulePattern type throws ClassCastException here.
			includeList.add((DefaultRulePattern) includes[i]);
		}
		// Sorting uses DefaultRulePattern's natural ordering, so the listing does not depend on
		// the order in which the rule returns its patterns.
		Collections.sort(includeList);

		RulePattern[] excludes = rule.getExcludeTables();
		ArrayList<DefaultRulePattern> excludeList = new ArrayList<DefaultRulePattern>();
		for (int i = 0; i < excludes.length; i++) {
			excludeList.add((DefaultRulePattern) excludes[i]);
		}
		Collections.sort(excludeList);

		// A blank row separates sections. After the three property rows it lands at index 3, the
		// include header at 4 and the first include pattern at 5.
		result.addValue(row, 0, "");
		result.addValue(row++, 1, "");
		result.addValue(row, 0, Messages.RULE_SET_INCLUDE_TABLES);
		result.addValue(row++, 1, "");
		processPatternListForResult(result, includeList, true);

		result.addValue(row, 0, "");
		result.addValue(row++, 1, "");
		result.addValue(row, 0, Messages.RULE_SET_EXCLUDE_TABLES);
		result.addValue(row++, 1, "");
		// Exclude patterns never get the match-all label, so an empty exclude pattern is shown as
		// an empty indented string with its match-type text.
		processPatternListForResult(result, excludeList, false);

		command.setResult(result);
		return command.returnSuccess(1000, null);
	}

	/**
	 * Adds pattern entries to the result
	 */
	private void processPatternListForResult(ResultStringTable result, ArrayList<DefaultRulePattern> patternList, boolean handleMatchAll) {
		for (DefaultRulePattern pattern : patternList) {
			String patternString = pattern.getRulePattern();
			int matchType = pattern.getRulePatternMatch();

			String patternDisplay;
			String matchDisplay;

			// Only an empty include pattern with match type 1 is shown as all tables; any other
			// case shows the raw pattern and its match-type text.
			if (handleMatchAll && patternString.equals("") && matchType == 1) {
				patternDisplay = Messages.RULE_SET_PATTERN_MATCH_ALL_TABLES;
				matchDisplay = ""; // there is no additional information for this pattern
			} else {
				patternDisplay = patternString;
				matchDisplay = RuleSet.getPatterMatchTypeDisplay(matchType);
			}

			// Two leading spaces indent each pattern under its section header.
			result.addValue(row, 0, "  " + patternDisplay);
			result.addValue(row++, 1, matchDisplay);
		}
	}

	/**
	 * Check if the command is supported.
	 *
	 * @return int
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		if (subscription.isKafkaSource()) {
			return getCommand().returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		return 0;
	}

}
