/*
 * Locks the selected subscription for the current session after checking its datastores and
 * existing lock, and then makes it the context subscription. The constructor sets inherited
 * settings for the base action and registers a usage example. execute returns early with a
 * distinct failure code for each refused case, and catches script and API exceptions, mapping them
 * to failure codes. isCommandSupported refuses the command when the access server's
 * isEmbeddedASLdap reports true.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ScriptException;

/**
 * Lock Subscription
 */
public class ActionLockSubscription extends AbstractSubscriptionAction
{
	/**
	 * Constructor
	 * 
	 * @param parser
	 *            The command line parser
	 * @param command
	 *            The command
	 */
	public ActionLockSubscription(Parser parser, Command command)
	{
		// The description goes to the base class; requireInactive, roleRequired and
		// connectionRequired are inherited settings that AbstractSubscriptionAction interprets,
		// not this class.
		super(parser, command, Messages.ACTION_LOCK_SUBSCRIPTION_DESCRIPTION);
		super.requireInactive = true;
		super.roleRequired = 1;
		super.connectionRequired = 3;
		// Kept equal to the code passed to returnSuccess at the end of execute.
		successCode = 1322;
		// The example shows the required order: connect server, connect both datastores, select
		// the subscription, then lock.
		addExample(Messages.ACTION_LOCK_SUBSCRIPTION_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"lock subscription;",
				"disconnect server;",
				"exit;"});
	}

	/**
	 * Implementation of user-context action
	 * 
	 * @param subscription
	 *            The current subscription
	 * @return The return code
	 */
	@Override
	protected int execute(CDCSubscription subscription)
	{
		Parser parser = getParser();
		Command command = getCommand();
		Datastore sourceDatastore = subscription.getSourceDatastore();
		Datastore targetDatastore = subscription.getTargetDatastore();
		// The target connection is checked only when both datastores are known; if either is null
		// this check is skipped.
		if (sourceDatastore != null && targetDatastore != null)
		{
			if (!targetDatastore.isConnected())
			{
				return command.returnFailure(-2216,
						Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
			}
		}
		try
		{
			// cannot lock because connections aren't multi-user
			if (sourceDatastore != null && !sourceDatastore.isMultiUser()
					&& (targetDatastore == null || !targetDatastore.isMultiUser()))
			{
				return command.returnFailure(-2317,
						Messages.ACTION_UNLOCK_SUBSCRIPTION_NOT_LOCKED);
			}
			// Together with the previous check, the lock is refused only when no present datastore
			// is multi-user; for example, a multi-user source with a single-user target passes
			// both checks.
			if (targetDatastore != null && !targetDatastore.isMultiUser()
					&& (sourceDatastore == null || !sourceDatastore.isMultiUser()))
			{
				return command.returnFailure(-2317,
						Messages.ACTION_UNLOCK_SUBSCRIPTION_NOT_LOCKED);
			}
			String lockUser = subscription.getLockUser();
			// A null or empty lock user counts as unlocked; any non-empty name fails with -2327,
			// whoever holds the lock.
			if (lockUser != null && lockUser.length() > 0)
			{
				return command.returnFailure(-2327,
						Messages.ACTION_LOCK_SUBSCRIPTION_ALREADY_LOCKED);
			}

			// The lock is taken before the context changes, so an exception here leaves the
			// context untouched.
			subscription.lock();
			ContextHandler context = parser.getContext();
			// The subscription is set in the context only when it is not already the context
			// subscription.
			if (!context.isSubscription(subscription))
			{
				context.setSubscription(subscription);
			}
		}
		catch (ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		// The message is built only in verbose mode; otherwise null is passed with the success
		// code.
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_LOCK_SUBSCRIPTION_SUCCESS,
					new Object[] { subscription.getName() });
		}
		return command.returnSuccess(1322, successMessage);
	}

	/**
	 * Returns whether the current command is supported by the CDC subscription
	 * 
	 * @param subscription
	 *            The current subscription
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscription)
	{
		// Zero means supported; a failure code from returnFailure replaces it.
		int status = 0;

		AccessServer accessServer = getCommand().getParser().getAccessServer();
		if (accessServer.isEmbeddedASLdap())
		{
			status = getCommand().returnFailure(-2009,
					Messages.COMMAND_NOT_AVAILABLE);
		}
		return status;
	}

}
