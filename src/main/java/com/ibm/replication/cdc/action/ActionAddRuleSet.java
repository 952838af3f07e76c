/*
 * Creates a named rule set on a subscription from a schema plus include and exclude patterns, then
 * makes the new rule set the current one in the parser context. Each includePattern is paired by
 * position with an includeMatch, and each excludePattern with an excludeMatch; the match values
 * are limited to exact, startsWith, contains and endsWith. isCommandSupported adds checks on top
 * of the base class: it refuses Kafka source or target subscriptions, and it refuses subscriptions
 * whose datastores restrict DDL replication while table mappings exist. execute validates the
 * pattern lists, converts them into DefaultRulePattern arrays and calls addRuleSet.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.publisher.DefaultRulePattern;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.StringLengthParameterValidator;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Adds a new RuleSet to an existing subscription.
 * Either includeAll or includePattern parameters must be given, but not both.
 */
public class ActionAddRuleSet extends AbstractSubscriptionAction {

	/**
	 * Creates a new instance of ActionAddRuleSet.
	 * @param parser
	 * @param cmd the command which constructed the action
	 */
	public ActionAddRuleSet(Parser parser, Command cmd) {
		super(parser, cmd, Messages.ACTION_ADD_RULE_SET_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 4;
		availableSince = "10.2.1";
		successCode = 1701;
		
		LinkedHashMap<String, Parameter> standardParameters = getSupportedParameters();

		Parameter name = new Parameter("ruleName", ParameterType.STRING, null, true,
				Messages.ACTION_ADD_RULE_SET_PARAMETER_RULE_NAME);
		Parameter.rejectZeroLength(name);
		name.setValidator(new StringLengthParameterValidator("ruleName", 128));
		standardParameters.put("ruleName", name);
		// This variable holds the schema parameter; execute passes the schema as the rulePattern
		// argument to both findTableMapping and addRuleSet.
		Parameter rulePattern = new Parameter("schema", ParameterType.STRING, null, true, 
				Messages.ACTION_ADD_RULE_SET_PARAMETER_SCHEMA);
		Parameter.rejectZeroLength(rulePattern);
		standardParameters.put("schema", rulePattern);
		Parameter structureOnly = new Parameter("structureOnly", ParameterType.BOOLEAN, Boolean.valueOf(false),
				false, Messages.ACTION_ADD_RULE_SET_PARAMETER_STRUCTURE_ONLY);
		standardParameters.put("structureOnly", structureOnly);
		
		Parameter includeAll = new Parameter("includeAll", ParameterType.BOOLEAN, Boolean.valueOf(false),
				false, Messages.ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_ALL_TABLES);
		standardParameters.put("includeAll", includeAll);

		Parameter includePattern = new Parameter("includePattern", ParameterType.STRING, null,
				false, Messages.ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_PATTERN);
		// Each occurrence adds one value, and execute pairs the i-th includePattern with the i-th
		// includeMatch, so the order on the command line matters.
		includePattern.setMultipleValues(true);
		standardParameters.put("includePattern", includePattern);

		Parameter includeMatch = new Parameter("includeMatch", ParameterType.STRING, null,
				false, Messages.ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_MATCH);
		includeMatch.setMultipleValues(true);
		// This one list is shared by includeMatch and excludeMatch, so adding a match type here
		// affects both, and every listed value later reaches RuleSet.convertPatterMatchType in
		// execute.
		ArrayList<Object> expectedValuesMatch = new ArrayList<Object>();
		expectedValuesMatch.add("exact");
		expectedValuesMatch.add("startsWith");
		expectedValuesMatch.add("contains");
		expectedValuesMatch.add("endsWith");
		includeMatch.setExpectedValues(expectedValuesMatch);
		standardParameters.put("includeMatch", includeMatch);
		
		Parameter excludePattern = new Parameter("excludePattern", ParameterType.STRING, null,
				false, Messages.ACTION_ADD_RULE_SET_PARAMETER_EXCLUDE_PATTERN);
		excludePattern.setMultipleValues(true);
		standardParameters.put("excludePattern", excludePattern);
		
		Parameter excludeMatch = new Parameter("excludeMatch", ParameterType.STRING, null,
				false, Messages.ACTION_ADD_RULE_SET_PARAMETER_EXCLUDE_MATCH);
		excludeMatch.setMultipleValues(true);
		excludeMatch.setExpectedValues(expectedValuesMatch);
		standardParameters.put("excludeMatch", excludeMatch);

		addExample(Messages.ACTION_ADD_RULE_SET_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"add subscription name SUB1;",
				"add rule set ruleName RULE1 schema USER1 structureOnly false ",
				"  includePattern \"A\" includeMatch startsWith ",
				"  includePattern \"B\" includeMatch startsWith ",
				"  excludePattern \"C\" excludeMatch endsWith;",
				"list rule sets;",
				"disconnect server;",
				"exit;"
			});
		addExample(Messages.ACTION_ADD_RULE_SET_SAMPLE_2, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"add subscription name SUB1;",
				"add rule set ruleName RULE1 schema USER1 structureOnly false ",
				"  includeAll yes ",
				"  excludePattern \"X\" excludeMatch exact ",
				"  excludePattern \"Y\" excludeMatch exact;",
				"list rule sets;",
				"disconnect server;",
				"exit;"
			});
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		// The Kafka checks take precedence over the base result. A Kafka source stores -2009 and
		// falls through to the final return, while a Kafka target returns -2009 at once.
		int status = super.isCommandSupported(subscription);
		Command cmd = getCommand();
		if (subscription.isKafkaSource()) {
			status = cmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		else if (subscription.isKafkaTarget()) {
			return cmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}
		else if (status == 0) {
			status = checkSupportDDLReplication(subscription);
			if (status != 0)
				return status;
			
			try {
				Datastore sourceDS = subscription.getSourceDatastore();
				Datastore targetDS = subscription.getTargetDatastore();
				// A restriction on either the source or the target side is enough to forbid
				// mixing.
				boolean restictedDDLreplication = sourceDS.supportsDDLReplicationRestricted() ||
						targetDS.supportsDDLReplicationRestricted();

				// A subscription with even one table mapping fails with -2233 under the
				// restriction.
				if (restictedDDLreplication && subscription.getTableMappings().size() > 0)
					status = cmd.returnFailure(-2233, Messages.SUBSCRIPTION_DOES_NOT_MIX_RULES_AND_TABLES);
			} catch (ApiException e) {
				status = cmd.returnFailure(-2001, e.getMessage());
			}
		}
		return status;
	}
	
	@Override
	protected int execute(CDCSubscription subscription) {
		String ruleName = null;
		Parser parser = getParser();
		Command cmd = getCommand();
		
		try {
			// Trimmed, so the later lookup by name in getRuleSets compares against the same
			// trimmed text that addRuleSet received.
			ruleName = getParameterValue("ruleName").trim();
			String rulePattern = getParameterValue("schema");
			boolean structureOnly = getParameterBooleanValue("structureOnly");

			boolean includeAll = getParameterBooleanValue("includeAll");
			ArrayList<String> includePatterns = getMultiParameterValues("includePattern");
			ArrayList<String> includeMatches = getMultiParameterValues("includeMatch");
			
			ArrayList<String> excludePatterns = getMultiParameterValues("excludePattern");
			ArrayList<String> excludeMatches = getMultiParameterValues("excludeMatch");

			// includeAll and explicit includes exclude each other, and one of the two must be
			// present. For example, includeAll yes with includePattern A fails, and giving neither
			// also fails.
			if ( (includeAll == true) && (includePatterns != null || includeMatches != null) ) {
				return cmd.returnFailure(-2004, Messages.ACTION_ADD_RULE_SET_INCLUDE_ALL_PATTERN_ERROR);
			}
			if ( (includeAll == false) &&
					(includePatterns == null && includeMatches == null) ) {
				return cmd.returnFailure(-2004, Messages.ACTION_ADD_RULE_SET_INCLUDE_NO_PATTERN_ERROR);
			}
			
			// Pattern and match lists must both be absent or have equal size; for example, two
			// includePattern values with one includeMatch fail with -2004.
			if ( (includePatterns == null && includeMatches != null) ||
					(includeMatches == null && includePatterns != null) ||
					(includePatterns != null && includeMatches != null
					&&  includePatterns.size() != includeMatches.size()) ) {
				return cmd.returnFailure(-2004,
						MessageFormat.format(Messages.MULTI_PARAMETERS_VALIDATION_ENTRIES, "includePattern", "includeMatch"));
			}
			if ( (excludePatterns == null && excludeMatches != null) ||
					(excludeMatches == null && excludePatterns != null) ||
					(excludePatterns != null && excludeMatches != null
					&& excludePatterns.size() != excludeMatches.size()) ) {
				return cmd.returnFailure(-2004,
						MessageFormat.format(Messages.MULTI_PARAMETERS_VALIDATION_ENTRIES, "excludePattern", "excludeMatch"));
			}

			String s;
			int cnt, cnt2;
			
			// For each pattern, the loop rejects empty text, a repeated pattern-and-match pair and
			// an exact name already mapped. For example, A/startsWith given twice fails, but
			// A/startsWith with A/exact passes. The inner loop compares every pair, so n patterns
			// cost n*n comparisons.
			if (includePatterns != null) {
				cnt = includePatterns.size();
				for (int i=0; i < cnt; i++) {
					s = includePatterns.get(i);
					if (s == null || s.length() == 0) {
						return cmd.returnFailure(-2004,
								MessageFormat.format(Messages.VALUE_EMPTY_STRING, "includePattern"));
					}
					for (int j=0; j < cnt; j++) {
						if (i != j && s.equals(includePatterns.get(j)) &&
								includeMatches.get(i).equals(includeMatches.get(j))) {
							return cmd.returnFailure(-2004,
									MessageFormat.format(Messages.ACTION_ADD_RULE_SET_ERROR_DUPLICATED_PATTERN, s));
						}
					}
					// An exact include is looked up as table s in the rule's schema with an empty
					// database, and an existing mapping there fails with -2004.
					if (includeMatches.get(i).equalsIgnoreCase("exact")) {
						TableMapping mapping = subscription.findTableMapping("",rulePattern,s);
						if (mapping != null) {
							return cmd.returnFailure(-2004,
									MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,subscription.getName(),Utilities.constructFullDelimitedTablePath("", rulePattern, s)));
						}
					}
				}
			}
			
			if (excludePatterns != null) {
				cnt = excludePatterns.size();
				for (int i=0; i < cnt; i++) {
					s = excludePatterns.get(i);
					if (s == null || s.length() == 0) {
						return cmd.returnFailure(-2004,
								MessageFormat.format(Messages.VALUE_EMPTY_STRING, "excludePattern"));
					}
					for (int j=0; j < cnt; j++) {
						if (i != j && s.equals(excludePatterns.get(j)) &&
								excludeMatches.get(i).equals(excludeMatches.get(j))) {
							return cmd.returnFailure(-2004,
									MessageFormat.format(Messages.ACTION_ADD_RULE_SET_ERROR_DUPLICATED_PATTERN, s));
						}
					}
					// Excludes get the same empty, duplicate and existing-mapping checks as
					// includes.
					if (excludeMatches.get(i).equalsIgnoreCase("exact")) {
						TableMapping mapping = subscription.findTableMapping("",rulePattern,s);
						if (mapping != null) {
							return cmd.returnFailure(-2004,
									MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,subscription.getName(),Utilities.constructFullDelimitedTablePath("", rulePattern, s)));
						}
					}
				}
			}
			
			DefaultRulePattern[] includes = null;
			// includeAll is encoded as a single pattern built from an empty string and type 1,
			// without going through convertPatterMatchType.
			if (includeAll == true) {
				includes = new DefaultRulePattern[1];
				includes[0] = new DefaultRulePattern("",1);
			} else {
				// With includeAll false, the checks above guarantee that includePatterns is
				// non-null, so includes is always filled on this path.
				if (includePatterns != null) {
					int matchType = -1;
					includes = new DefaultRulePattern[includePatterns.size()];
					cnt = includePatterns.size();
					for (int i=0; i < cnt; i++) {
						matchType = RuleSet.convertPatterMatchType(includeMatches.get(i));
						includes[i] = new DefaultRulePattern(includePatterns.get(i),matchType);
					}
				}
			}
			
			// excludes stays null when no exclude pattern was given, and it is passed to
			// addRuleSet as null.
			DefaultRulePattern[] excludes = null;
			if (excludePatterns != null) {
				excludes = new DefaultRulePattern[excludePatterns.size()];
				cnt2 = excludePatterns.size();
				int matchType = -1;
				for (int j=0; j < cnt2; j++) {
					matchType = RuleSet.convertPatterMatchType(excludeMatches.get(j));
					excludes[j] = new DefaultRulePattern(excludePatterns.get(j),matchType);
				}
			}

			subscription.addRuleSet(parser, ruleName, rulePattern, includes, excludes, structureOnly);
			// addRuleSet returns nothing, so the new rule set is found by its exact name among the
			// subscription's rule sets. The first match wins, and if none matches, the context
			// keeps its previous rule set while success is still returned.
			ArrayList<RuleSet> rula = subscription.getRuleSets();
			Iterator<RuleSet> iter = rula.iterator();
			//acquire the newly added rule set
			RuleSet rule = null;
			while (iter.hasNext()) {
				RuleSet candidate = iter.next();
				if (candidate.getRuleSet().getRuleName().equals(ruleName)) {
					rule = candidate;
					break;
				}
			}
			if (rule != null) {
				ContextHandler context = parser.getContext();
				context.setRuleSet(rule);
			}

		} catch (ParameterValidationException ve) {
			// Validation problems map to -2004 and API errors to -2001, and no success message is
			// built on either path.
			return cmd.returnFailure(-2004, ve.getMessage());
		} catch (ApiException e) {
			return cmd.returnFailure(-2001, e.getMessage());
		}
		
		
		String successMsg = null;
		if (parser.isVerbose()) {
			successMsg = MessageFormat.format(Messages.ACTION_ADD_RULE_SET_ADDED, ruleName, subscription.getName());
		}
		return cmd.returnSuccess(1701, successMsg);
	}

}
