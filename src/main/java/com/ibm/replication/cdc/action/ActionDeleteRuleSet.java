/*
 * Implements the script command that deletes a rule set from the selected subscription. The
 * constructor needs an inactive, edit-locked subscription and gives two examples: one names the
 * rule set, the other uses a rule set already selected. execute receives the rule set as a RuleSet
 * object and deletes it through the subscription. If the context still holds that same rule set,
 * execute clears it so later commands do not act on the removed object.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;

/**
 * <code>ActionDeleteRuleSet</code> can be used to delete an existing rule set.
 */
public class ActionDeleteRuleSet extends AbstractRuleSetAction {

	public ActionDeleteRuleSet(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_DELETE_RULE_SET_DESCRIPTION);
		
		// Requires that the subscription is NOT active
		// Requires that the subscription is editable
		requireInactive = true;
		requireEditLock = true;
		availableSince = "10.2.1";
		
		successCode = 1702;

		// Examples
		addExample(Messages.ACTION_DELETE_RULE_SET_SAMPLE_1,
			new String[]{
				"connect server username user1 password password1;", 
				"connect datastore name DS1 context source;", 
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"delete rule set ruleName rule1;",
				"disconnect server;",
				"exit;"});
		
		addExample(Messages.ACTION_DELETE_RULE_SET_SAMPLE_2,
			new String[]{
				"connect server username user1 password password1;", 
				"connect datastore name DS1 context source;", 
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select rule set ruleName rule1;",
				"delete rule set;",
				"disconnect server;",
				"exit;"});
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractRuleSetAction#execute(com.ibm.replication.cdc.api.RuleSet)
	 */
	@Override
	public int execute(RuleSet ruleSet)
	{
		Parser parser = getParser();
		Command command = getCommand();

		String responseMessage = null;
		
		// The name is read before the delete so the verbose message can still report it
		// afterwards.
		String name = ruleSet.getRuleSet().getRuleName();
		
		try
		{
			subscription.deleteRuleSet(ruleSet);
		}
		catch (ApiException ce)
		{
			return command.returnFailure(-2001, ce.getMessage());
		}
		
		// Outside verbose mode the success result carries a null message.
		if (parser.isVerbose())
		{
			responseMessage = MessageFormat.format(Messages.ACTION_DELETE_RULE_SET_COMPLETED, new Object[]{name, subscription.getName()});
		}
		
		// Update the context
		ContextHandler ctx = parser.getContext();
		RuleSet ctxRuleSet = ctx.getRuleSet();
		// The comparison is by reference, so the context is cleared only when it holds this exact
		// RuleSet object.
		if (ruleSet==ctxRuleSet)
		{
			ctx.setRuleSet(null);
		}
		
		return command.returnSuccess(1702, responseMessage);
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscription)
	{
		// The base result is overwritten when the subscription reports isKafkaSource, so that
		// -2009 replaces any base failure code.
		int rc = super.isCommandSupported(subscription);  
		
		if (subscription.isKafkaSource())
		{
			Command command = getCommand();
			rc = command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);			
		}
		
		return rc;
	}
}
