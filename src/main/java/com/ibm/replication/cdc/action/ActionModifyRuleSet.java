/*
 * Changes an existing rule set of the selected subscription: its name, its schema, its
 * structure-only flag and its include and exclude table patterns. The constructor registers the
 * accepted parameters and two usage examples. execute checks how the given parameters combine,
 * then builds the new values, falling back to the rule set's current ones for anything not given,
 * and hands them to subscription.modifyRuleSet. If the modified rule set was the one selected in
 * the parser context, the context is re-pointed at the rule set found under the new name.
 * Validation problems return -2004 and API errors return -2001.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.publisher.DefaultRule;
import com.datamirror.ea.api.publisher.DefaultRulePattern;
import com.datamirror.ea.api.publisher.RulePattern;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.StringLengthParameterValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The action implementing the modify rule set action. 
 * 
 */
public class ActionModifyRuleSet extends AbstractRuleSetAction {

  public ActionModifyRuleSet(Parser parser, Command command) {
    super(parser, command, Messages.ACTION_MODIFY_RULE_SET_DESCRIPTION);
    // These flags are inherited settings of the base action; successCode is the code that execute
    // reports on success.
    requireInactive    = true;
    requireEditLock    = true;
    connectionRequired = 4;
    availableSince     = "10.2.1";
    successCode        = 1703;

    LinkedHashMap<String,Parameter> params = getSupportedParameters();

    Parameter pNewName = new Parameter("newName", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_RULE_SET_PARAMETER_RULE_NAME_NEW);
    Parameter.rejectZeroLength(pNewName);
    // The new name is capped at 128 characters. The schema gets no length validator.
    pNewName.setValidator(new StringLengthParameterValidator("newName", 128));
    params.put("newName", pNewName);

    Parameter pSchemaName = new Parameter("schema", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_RULE_SET_PARAMETER_SCHEMA);
    Parameter.rejectZeroLength(pSchemaName);  
    params.put("schema", pSchemaName);

    Parameter pStructureOnly = new Parameter("structureOnly", ParameterType.BOOLEAN, null, false, Messages.ACTION_ADD_RULE_SET_PARAMETER_STRUCTURE_ONLY);
    params.put("structureOnly", pStructureOnly);
    Parameter pIncludeAll = new Parameter("includeAll", ParameterType.BOOLEAN, null, false, Messages.ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_ALL_TABLES);
    params.put("includeAll", pIncludeAll); 

    Parameter pIncludePatterns = new Parameter("includePattern", ParameterType.STRING, null, false, Messages.ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_PATTERN);
    // Multiple values let includePattern repeat on one command. execute pairs each pattern with
    // the includeMatch in the same position.
    pIncludePatterns.setMultipleValues(true);
    params.put("includePattern", pIncludePatterns);
    Parameter pIncludeMatches = new Parameter("includeMatch", ParameterType.STRING, null, false, Messages.ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_MATCH);
    pIncludeMatches.setMultipleValues(true);
    // includeMatch and excludeMatch share this one list of four allowed match words.
    ArrayList<Object> valuesMatches = new ArrayList<Object>();
    valuesMatches.add("exact");
    valuesMatches.add("startsWith");
    valuesMatches.add("contains");
    valuesMatches.add("endsWith");
    pIncludeMatches.setExpectedValues(valuesMatches);			
    params.put("includeMatch", pIncludeMatches);

    Parameter pExcludePatterns = new Parameter("excludePattern", ParameterType.STRING, null, false, Messages.ACTION_ADD_RULE_SET_PARAMETER_EXCLUDE_PATTERN);
    pExcludePatterns.setMultipleValues(true);
    params.put("excludePattern", pExcludePatterns);
    Parameter pExcludeMatches = new Parameter("excludeMatch", ParameterType.STRING, null, false, Messages.ACTION_ADD_RULE_SET_PARAMETER_EXCLUDE_MATCH);
    pExcludeMatches.setMultipleValues(true);
    pExcludeMatches.setExpectedValues(valuesMatches);			
    params.put("excludeMatch", pExcludeMatches);

    addExample(Messages.ACTION_MODIFY_RULE_SET_SAMPLE_1,
        new String[] { "connect server username user1 password password1;",
      "connect datastore name DS1 context source;",
      "connect datastore name DS2 context target;",
      "select subscription name SUB1;",
      "select rule set ruleName RULE1;",
      "modify rule set newName RULE2 schema USER2;",
      "list rule sets;",
      "disconnect server;",
      "exit;"
        });
    // The second example names the rule set with ruleName on the modify command itself. It also
    // shows that exclude patterns are accepted together with includeAll.
    addExample(Messages.ACTION_MODIFY_RULE_SET_SAMPLE_2,
        new String[] { "connect server username user1 password password1;",
      "connect datastore name DS1 context source;",
      "connect datastore name DS2 context target;",
      "select subscription name SUB1;",
      "modify rule set ruleName RULE1 ",
          "  includeAll yes ",
          "  excludePattern \"X\" excludeMatch exact ",
          "  excludePattern \"Y\" excludeMatch exact;",
      "list rule sets;",
      "disconnect server;",
      "exit;"
        });
  }

  /**
   * Validates the parameter combinations, computes the new name, schema, structure flag and
   * pattern arrays, and applies them in one modifyRuleSet call. Any failure returns early, so
   * nothing is modified unless every check passes.
   */
  @Override
  public int execute(RuleSet rs) {
    Parser parser = getParser();
    Command command = getCommand();
    DefaultRule rule = rs.getRuleSet();
    String ruleName = rule.getRuleName();

    try {
      // make it mandatory to have at least one optional parameter. 
      int parameters = command.getParameterCount();
      // ruleName only identifies the rule set and changes nothing itself. For example, "modify
      // rule set ruleName RULE1;" has a count of 1 and is rejected.
      if (parameters == 0 || (parameters == 1 && command.hasParameter("ruleName"))) {
        return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);      	
      }
      boolean isIncludeAll = getParameterBooleanValue("includeAll");
      ArrayList<String> includePatterns = getMultiParameterValues("includePattern");
      ArrayList<String> includeMatches  = getMultiParameterValues("includeMatch");
      ArrayList<String> excludePatterns = getMultiParameterValues("excludePattern");
      ArrayList<String> excludeMatches  = getMultiParameterValues("excludeMatch");

      // includeAll excludes any include pattern or match. This also means the includeAll array
      // built later is never overwritten by the pattern loop.
      if (isIncludeAll && ((includePatterns != null) || (includeMatches != null))) {
        return command.returnFailure(-2004, Messages.ACTION_ADD_RULE_SET_INCLUDE_ALL_PATTERN_ERROR);
      }
      // Patterns and matches must be both absent, or both present with equal counts. For example,
      // two includePattern values with one includeMatch fail here. This pairing is what keeps
      // includeMatches.get(i) in range and non-null in the loops below.
      if ((includePatterns == null && includeMatches != null) ||
          (includeMatches == null && includePatterns != null) ||
          (includePatterns != null && includeMatches != null && includePatterns.size() != includeMatches.size())) {
        return command.returnFailure(-2004, MessageFormat.format(Messages.MULTI_PARAMETERS_VALIDATION_ENTRIES,new Object[] { "includePattern",  "includeMatch" } ));
      }
      if ((excludePatterns == null && excludeMatches != null) ||
          (excludeMatches == null && excludePatterns != null) ||
          (excludePatterns != null && excludeMatches != null && excludePatterns.size() != excludeMatches.size())) {
        return command.returnFailure(-2004, MessageFormat.format(Messages.MULTI_PARAMETERS_VALIDATION_ENTRIES,new Object[] { "excludePattern",  "excludeMatch" } ));
      }
      // Excludes need something to exclude from, so they are rejected unless includeAll or at
      // least one include pattern is given.
      if (!isIncludeAll && includePatterns == null && includeMatches == null &&
          (excludePatterns != null || excludeMatches != null)) {					
        return command.returnFailure(-2004, Messages.ACTION_ADD_RULE_SET_INCLUDE_NO_PATTERN_ERROR);			
      }

      if (includePatterns != null) {
        int cnt = includePatterns.size();
        for (int i=0;i<cnt;i++) {
          String pt = includePatterns.get(i);

          // verify all values in the include pattern are filled...
          if (pt == null || pt.length() == 0) {
            return command.returnFailure(-2004, MessageFormat.format(Messages.VALUE_EMPTY_STRING,new Object[] { "includePattern"}));
          }
          // verify there are no duplicates
          for (int j=0;j<cnt;j++) {
            if (i==j) continue;
            if (pt.equals(includePatterns.get(j))) {
              if (includeMatches.get(i).equals(includeMatches.get(j))) {
                return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_RULE_SET_ERROR_DUPLICATED_PATTERN, new Object[] { pt }));
              }
            }
          }
        }
      }
      // Exclude patterns get the same empty-value and duplicate checks as include patterns.
      // excludeMatches is non-null here because of the pairing check.
      if (excludePatterns != null) {
        int cnt = excludePatterns.size();
        for (int i=0;i<cnt;i++) {
          String pt = excludePatterns.get(i); 
          // verify all values in the exclude pattern are filled...
          if (pt == null || pt.length() == 0) {
            return command.returnFailure(-2004, MessageFormat.format(Messages.VALUE_EMPTY_STRING,new Object[] { "excludePattern"}));
          }
          // verify there are no duplicates
          for (int j=0;j<cnt;j++) {
            if (i==j) continue;
            if (pt.equals(excludePatterns.get(j))) {
              if (excludeMatches.get(i).equals(excludeMatches.get(j))) {
                return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_RULE_SET_ERROR_DUPLICATED_PATTERN, new Object[] { pt }));
              }
            }
          }

        }
      }


      String newRuleName = ruleName;
      if (command.hasParameter("newName")) {
        // Only the new name is trimmed. The schema value is used as given.
        newRuleName = getParameterValue("newName").trim();
      }
      // Schema and structure-only default to the rule set's current values, just as the name does
      // above.
      String newSchema = rule.getSchema();      
      if (command.hasParameter("schema")) {
        newSchema = getParameterValue("schema");
      }
      boolean asReplica = rule.isRuleStructureOnly();
      if (command.hasParameter("structureOnly")) {
        asReplica = getParameterBooleanValue("structureOnly");  
      }

      Object[] includeRulePatterns = null;
      Object[] excludeRulePatterns = null;

      // Any pattern-related parameter rebuilds both lists from the command alone. For example,
      // "includeAll yes" on its own leaves excludeRulePatterns null instead of copying the current
      // excludes.
      if (command.hasParameter("includeAll") || command.hasParameter("includePattern") || command.hasParameter("includeMatch") 
          || command.hasParameter("excludePattern") || command.hasParameter("excludeMatch")) {

        if (isIncludeAll) {
          includeRulePatterns = new DefaultRulePattern[1];
          // includeAll is passed as a single pattern built from an empty string and match type 1.
          includeRulePatterns[0] = new DefaultRulePattern("",1);
        }
        int matchType = -1;
        int idx = -1;
        // idx starts at -1 and is pre-incremented once per entry, so it always equals i. Pattern i
        // lands in slot i.
        if (includePatterns != null) {
          includeRulePatterns = new DefaultRulePattern[includePatterns.size()];
          int cnt = includePatterns.size();
          for (int i=0;i<cnt;i++) {
            // convertPatterMatchType turns the match word, such as "startsWith", into the numeric
            // match type that DefaultRulePattern takes.
            matchType = RuleSet.convertPatterMatchType(includeMatches.get(i));
            ++idx;

            includeRulePatterns[idx] = new DefaultRulePattern(includePatterns.get(i), matchType);
          }

        }
        if (excludePatterns != null) {
          excludeRulePatterns = new DefaultRulePattern[excludePatterns.size()];
          int cnt = excludePatterns.size();
          for (int i=0;i<cnt;i++) {
            matchType = RuleSet.convertPatterMatchType(excludeMatches.get(i));
            excludeRulePatterns[i] = new DefaultRulePattern(excludePatterns.get(i), matchType);

          }

        }
      }
      else {
        // if none of the pattern parameters are passed, keep the existing patterns
        includeRulePatterns = rule.getIncludeTables(); 
        // With no pattern parameters given, the current include and exclude arrays are passed back
        // unchanged.
        excludeRulePatterns = rule.getExcludeTables(); 
      }

      // Either pattern array may be null here. For example, the include array is null when the
      // rule set is modified with only newName.
      subscription.modifyRuleSet(rs, newRuleName, newSchema, (RulePattern[])includeRulePatterns, (RulePattern[])excludeRulePatterns, asReplica);
      ContextHandler handler = parser.getContext();
      // This is an identity comparison, so it asks whether the modified object is the one the
      // context currently holds. The context is then refreshed by looking the rule set up again
      // under newRuleName, so a rename stays selected for later commands.
      boolean wasCurrent = (rs == handler.getRuleSet());
      if (wasCurrent) {
        // search for the new name
        RuleSet newRS = subscription.getRuleSetByName(newRuleName);
        handler.setRuleSet(newRS);
      }


    } 
    catch (ParameterValidationException ve) {
      // ParameterValidationException comes from the parameter getters used above. It maps to the
      // same -2004 code as the explicit checks, while API failures use -2001.
      return command.returnFailure(-2004, ve.getMessage());
    }
    catch (ApiException ae) {
      return command.returnFailure(-2001, ae.getMessage());
    }
    String msg = null;

    // The completion message is built only in verbose mode and uses the old ruleName, not
    // newRuleName. Otherwise a null message is passed to returnSuccess.
    if (parser.isVerbose()) {
      msg = MessageFormat.format(Messages.ACTION_MODIFY_RULE_SET_COMPLETED, new Object[] { ruleName, subscription.getName()});
    }
    return command.returnSuccess(successCode, msg);

  }

}
