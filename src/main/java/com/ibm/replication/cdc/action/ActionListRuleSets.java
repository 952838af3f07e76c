/*
 * Lists the rule sets of one subscription as a six-column string table, one row per rule set.
 * execute reads the rule sets from the subscription, sorts each rule's include and exclude table
 * patterns before rendering them, and marks the rule set held by the parser's current context.
 * isCommandSupported rejects subscriptions with a Kafka source and otherwise defers to the
 * inherited DDL replication check.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.publisher.DefaultRule;
import com.datamirror.ea.api.publisher.DefaultRulePattern;
import com.datamirror.ea.api.publisher.RulePattern;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements the list ruleSet command.
 */
public class ActionListRuleSets extends AbstractSubscriptionAction {

	public ActionListRuleSets(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_LIST_RULE_SETS_DESCRIPTION);

		roleRequired = 1;
		connectionRequired = 4;
		availableSince = "10.2.1";

		addExample(Messages.ACTION_LIST_RULE_SETS_SAMPLE_1, new String[] {
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",
			"list rule sets name SUB1;",
			"disconnect server;",
			"exit;"
		});


	}

	/**
	 * executes the command
	 */
	public int execute(CDCSubscription subscription) {

		Parser parser = getParser();
		Command command = getCommand();

		ArrayList<RuleSet> ruleSets = null;

		try{

			ruleSets = subscription.getRuleSets();

			// When getRuleSets returns null, no result table is set, yet the method still falls
			// through to the success return with code 1000.
			if(ruleSets != null){

				String [] names = new String [] {Messages.COLUMN_RULE_SET_NAME, Messages.COLUMN_SCHEMA, Messages.COLUMN_INCLUDE_TABLES, Messages.COLUMN_EXCLUDE_TABLES, Messages.COLUMN_STRUCTURE_ONLY, Messages.COLUMN_CONTEXT};

				String description = MessageFormat.format(Messages.ACTION_LIST_RULE_SETS_RESULT_HEADER, new Object[]{subscription.getName()});

				ContextHandler contextHandler = parser.getContext();

				ResultStringTable result = new ResultStringTable (description, names, names.length );

				// Row index shared by the six addValue calls of one rule set; it advances once per
				// rule set.
				int row = 0;
				for( RuleSet ruleSet : ruleSets){

					DefaultRule rule = ruleSet.getRuleSet();
					result.addValue(row, 0, rule.getRuleName());
					result.addValue(row, 1, rule.getSchema());

					// The pattern arrays are copied into lists so they can be sorted. The cast
					// requires every returned pattern to be a DefaultRulePattern; any other type
					// raises ClassCastException, which is not caught here.
					RulePattern[] includes = rule.getIncludeTables();
					ArrayList<DefaultRulePattern> incPatterns = new ArrayList<DefaultRulePattern>();
					
					for( int i = 0; i < includes.length; i++ )
						incPatterns.add((DefaultRulePattern) includes[i]);
					// Sorting uses DefaultRulePattern's natural ordering, so the listed patterns
					// do not depend on the order in which the rule returns them.
					Collections.sort(incPatterns);

					RulePattern[] excludes = rule.getExcludeTables();
					ArrayList<DefaultRulePattern> execPatterns = new ArrayList<DefaultRulePattern>();
					
					for( int i = 0; i < excludes.length; i++ )
						execPatterns.add((DefaultRulePattern) excludes[i]);
					Collections.sort(execPatterns);

					result.addValue(row, 2, RuleSet.getPatternsToString(incPatterns, true));
					result.addValue(row, 3, RuleSet.getPatternsToString(execPatterns, false));
					result.addValue(row, 4, Utilities.booleanToString(rule.isRuleStructureOnly()));

					// The context column holds the "true" string only for the rule set the context
					// handler reports; every other row gets an empty string rather than false.
					if (contextHandler.isRuleSet(ruleSet))
						result.addValue(row, 5, Utilities.booleanToString(true));
					else
						result.addValue(row, 5, "");

					row++;
				}

				command.setResult(result);
			}

		}catch(ApiException apiEx){

			// An API failure at any step abandons the partly built table and returns -2001 with
			// the API message.
			return command.returnFailure(-2001, apiEx.getMessage());
		}

        return command.returnSuccess(1000, null);

	}

	/**
	 * returns 0 if the command is supported for the current situation, a failure code otherwise
	 */
	protected int isCommandSupported(CDCSubscription currentSubscription){
		if (currentSubscription.isKafkaSource())
			return getCommand().returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		else	
			return checkSupportDDLReplication(currentSubscription);
	}

}
