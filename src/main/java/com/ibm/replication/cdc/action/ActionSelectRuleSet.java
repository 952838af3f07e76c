package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * 
 * Implementation of the "select rule set" action.
 * This is used to set the context for a rule set.
 * 
 * Example:
 * 
 *	connect server username user1 password password1;
 *	connect datastore name DS1 context source;
 *	select subscription name SUB1;
 *	select rule set ruleName rule1;
 * 
 * There are no parameters other than the name of the rule set.
 *
 */
public class ActionSelectRuleSet extends AbstractSubscriptionAction 
{
	public ActionSelectRuleSet(Parser parser, Command command) 
	{
		super(parser, command, Messages.ACTION_SELECT_RULE_SET_DESCRIPTION);
		roleRequired = 1;
		connectionRequired = 4;
		availableSince = "10.2.1";
		successCode = 1423;
		
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // Create parameter
        Parameter param = new Parameter("ruleName", ParameterType.STRING, null, true ,  
        					Messages.ACTION_SELECT_RULE_SET_PARAMETER_RULE_NAME);
        Parameter.rejectZeroLength(param);
        supportedParameters.put("ruleName", param);

        // Example
        addExample(Messages.ACTION_SELECT_RULE_SET_SAMPLE_1,
                new String[] { "connect server username user1 password password1;",
                               "connect datastore name DS1 context source;",
                               "connect datastore name DS2 context target;",
                               "select subscription name SUB1;",
                               "select rule set ruleName rule1;",
                               "show context;",
                               "disconnect server;",
                               "exit;", });
	}

    /**
     * Rejects Kafka source and Kafka target subscriptions, otherwise
     * checks that the subscription supports DDL replication.
     * @param subscription Must not be null
     * @return Status result type code
     */      
    @Override
    protected int isCommandSupported(CDCSubscription subscription) 
    {
        // Returns -2009 for either kind of Kafka subscription; otherwise the result of the DDL
        // replication check is returned.
        Command command = getCommand();
        
        String message = null;
        
        // Are we lined up with Kafka
        if (subscription.isKafkaSource())
        {
    		// Kafka source is tested first, so a subscription that is both Kafka source and Kafka
    		// target gets the Confluent message.
    		message = Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT;
    		return command.returnFailure(-2009, message);

    	} else
    	if (subscription.isKafkaTarget())
    	{
    		message = Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET;
    		return command.returnFailure(-2009, message);
    		
    	} else
    	{
	    	//Case for classic subscription with support ddl replication
	    	return checkSupportDDLReplication(subscription);    	
    	}
	}
	
    /**
     * Runs against the subscription the base class has already resolved, and stores the named rule
     * set in the context.
     */
    @Override
    protected int execute(CDCSubscription subscription) 
	{
		Parser parser = getParser();
		ContextHandler handler = parser.getContext();
		Command command = getCommand();

		RuleSet context = null;
		String ruleName = null;
		try
		{
			// Fail if no parameters specified
			int parameters = command.getParameterCount();

			// Checked before ruleName is read, so a bare "select rule set" fails with the general
			// no-parameters message.
			if (parameters == 0)
			{
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			ruleName = getParameterValue("ruleName");

			// Search for rule set by name	    		
			RuleSet ruleSet = subscription.getRuleSetByName(ruleName);

			context = ruleSet;
		} catch (ApiException e) 
	    {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve)
		{     
			return command.returnFailure(-2004, ve.getMessage());
		}
	    // A null from getRuleSetByName means not found. This check sits outside the try, so the
	    // -2701 failure can carry the requested name.
	    if (context == null)
	    {
	        // Not found
	    	return command.returnFailure(-2701, MessageFormat.format(Messages.RULE_SET_NOT_FOUND, new Object[] {ruleName}));
	    }

	    // Found - store a reference to it in the context
		handler.setRuleSet(context);
		
		// Dump the current context if trace enabled
		if (parser.getDebug().isEnabled("trace_context_changes"))
		{
			// The context dump becomes the command result only when trace_context_changes is
			// enabled.
			command.setResult(handler.toString());
		}

		String successMessage = null;
		if (parser.isVerbose())
		{
			// Reports the rule name taken from the stored rule set, not the text typed for
			// ruleName.
			successMessage = MessageFormat.format(Messages.ACTION_SELECT_RULE_SET_CONTEXT, new Object[] {context.getRuleSet().getRuleName()});
		}	
		
		return command.returnSuccess(1423, successMessage);
	}
}
