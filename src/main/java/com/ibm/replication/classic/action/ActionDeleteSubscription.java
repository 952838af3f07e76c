/*
 * Deletes a classic replication subscription in response to a CHCCLP command. The constructor sets
 * the connection, inactive and edit-lock requirement flags, fixes the success code and registers
 * two sample scripts. execute first fails fast when the target datastore is known but not
 * connected. It then asks the source datastore to delete the subscription, or the target datastore
 * when there is no source, and maps the exceptions to failure codes. Finally it drops the
 * session's selected subscription if that selection names the deleted one.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.classic.api.ClassicSubscription;

/**
 * CHCCLP.action delete subscription.
 * 
 */
public class ActionDeleteSubscription extends AbstractClassicSubscriptionAction {

	public ActionDeleteSubscription(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_DELETE_SUBSCRIPTION_DESCRIPTION);

		connectionRequired = 3;
		requireInactive = true;
		requireEditLock = true;

		// Matches the code passed to returnSuccess at the end of execute; change both together.
		successCode = 1311;

		addExample(Messages.ACTION_DELETE_SUBSCRIPTION_SAMPLE_1,
				new String[]{
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
				"delete subscription name SUB1;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"});

		// This sample omits the name, so the subscription chosen earlier by select subscription is
		// the one deleted.
		addExample(Messages.ACTION_DELETE_SUBSCRIPTION_SAMPLE_2,
				new String[]{
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
				"select subscription name SUB1;",
				"delete subscription;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"});
	}

	/**
	 * Execute action.
	 * 
	 * @param api
	 *            the API subscription
	 * @return return code
	 */
	@Override
	protected int execute(ClassicSubscription api) {
		String name, message = null;
		Command command = getCommand();
		String subName = api.getSubscriptionName();
		Parser parser = getParser();

		Datastore ds = null;
		Datastore srcds = api.getSourceDatastore();
		Datastore tgtds = api.getTargetDatastore();

		// A null target passes this check; only a known but disconnected target fails with -2216.
		if (tgtds != null && !tgtds.isConnected())
			return command.returnFailure(
					-2216,
					Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);

		try {
			// ds remembers which datastore performed the delete so its name appears in the verbose
			// message; the source wins when both exist.
			if (srcds != null)
				ds = srcds;
			else
				ds = tgtds;
	
			// passed all the check points, delete the subscription
			if (srcds != null) {
				// The source side passes false and the target side passes true.
				srcds.deleteClassicSubscription(api, false);

			} else {
				// normal target subscription side case
				tgtds.deleteClassicSubscription(api, true);
			}
			// Reached only when the delete did not throw, so name is always assigned before the
			// message uses it.
			name = ds.getName();
		} catch (ScriptException se) {
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException te) {
			return command.returnFailure(-2001,
					te.getMessage());
		}

		// output success message
		if (parser.isVerbose())
			message = MessageFormat.format(Messages.ACTION_DELETE_SUBSCRIPTION_COMPLETED,
							new Object[] { subName, name });

		// clear selected subscription if necessary
		ContextHandler context = parser.getContext();
		String selectedSubscription = context.getClassicSubscriptionName();
		// Exact equals comparison, so a selection differing only in case is kept.
		if (selectedSubscription != null && selectedSubscription.equals(subName))
			context.setClassicSubscription(null);

		// message stays null unless verbose output is on.
		return command.returnSuccess(1311, message);
	}
}
