/*
 * Implements the script command that deletes a subscription, either named or taken from the
 * current selection. execute requires a connected target when the subscription has one. It deletes
 * through the source datastore, or through the target when the source is unknown, and records
 * which datastore did the delete for the verbose message. It then clears the selected subscription
 * in the context if that name matches the one removed.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ScriptException;

/**
 * Deletes a subscription
 * <li>A subscription can be deleted from the source or target (if the source is not known)
 */
public class ActionDeleteSubscription extends AbstractSubscriptionAction
{
	public ActionDeleteSubscription(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_DELETE_SUBSCRIPTION_DESCRIPTION);
		
		connectionRequired = 3;
		requireInactive = true;
		requireEditLock = true;
		
		successCode = 1311;
		
		// Examples
		addExample(Messages.ACTION_DELETE_SUBSCRIPTION_SAMPLE_1, 
			new String[]{
				"connect server username user1 password password1;", 
				"connect datastore name DS1 context source;", 
				"connect datastore name DS2 context target;",
				"delete subscription name SUB1;",
				"disconnect server;",
				"exit;"});

		addExample(Messages.ACTION_DELETE_SUBSCRIPTION_SAMPLE_2, 
			new String[]{
				"connect server username user1 password password1;", 
				"connect datastore name DS1 context source;", 
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"delete subscription;",
				"disconnect server;",
				"exit;"});
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractSubscriptionAction#execute(com.ibm.replication.cdc.api.CDCSubscription)
	 */
	@Override
	protected int execute(CDCSubscription subscription)
	{
		Command command = getCommand();
		// The name is captured first so the message and the context check can still use it after
		// the subscription is deleted.
		String subname = subscription.getName();
		Parser parser = getParser();

		String responseMessage = null;
		
		Datastore datastore = subscription.getSourceDatastore();
		Datastore targetDatastore = subscription.getTargetDatastore();
		
		// If the subscription has a target then check the target connection
		if ((targetDatastore!=null) && !targetDatastore.isConnected())
		{
			// This runs before any delete, including deletes from the source, so a disconnected
			// target stops the command with -2216 and nothing is removed.
			return command.returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
		}
		
		String datastoreName;
		try
		{
			// Delete from the source unless the source is unknown, then from the target
			if (!subscription.hasUnknownSource())
			{
				// Reached only when the source is known; for example, a subscription with both
				// datastores connected is removed through its source.
				datastore.deleteSubscription(subscription);
				datastoreName = datastore.getName();
			}
			else
			{
				// Used when hasUnknownSource is true, and then the target datastore's name is used
				// in the message.
				targetDatastore.deleteSubscriptionFromTarget(subscription);
				datastoreName = targetDatastore.getName();
			}
		}
		catch (ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException ce)
		{
			return command.returnFailure(-2001, ce.getMessage());
		}

		if (parser.isVerbose())
		{
			responseMessage = MessageFormat.format(Messages.ACTION_DELETE_SUBSCRIPTION_COMPLETED, new Object[]{subname, datastoreName});
		}

		// Update the context
		ContextHandler ctx = parser.getContext();
		String subcontext = ctx.getSubscription();
		// The context holds the subscription as a name, so the match is by string equality; a null
		// context value is left alone.
		if ((subcontext!=null) && (subcontext.equals(subname)))
		{
			ctx.setSubscription(null);
		}

		return command.returnSuccess(1311, responseMessage);
	}
}
