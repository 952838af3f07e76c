/*
 * Implements the unlock subscription command, which releases the edit lock held on the selected
 * subscription and stores an optional comment with it. The constructor sets the inherited action
 * flags, registers a "comment" string parameter and records a usage example. execute runs a chain
 * of guards in order: a connected target, a multi-user datastore, an existing lock, then the
 * caller's right to unlock. Each failing guard returns its failure code at once, so only a request
 * that passes all of them reaches subscription.unlock. isCommandSupported refuses the command
 * outright when the access server uses embedded LDAP.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.UserProfile;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionUnlockSubscription extends AbstractSubscriptionAction {

	public ActionUnlockSubscription(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_UNLOCK_SUBSCRIPTION_DESCRIPTION);
		requireInactive = true;
		roleRequired = 1;
		connectionRequired = 3;
		successCode = 1323;
		LinkedHashMap<String, Parameter> params = getSupportedParameters();
		Parameter comment = new Parameter("comment", ParameterType.STRING, null, false, Messages.ACTION_UNLOCK_SUBSCRIPTION_PARAMETER_MESSAGE);
		params.put("comment", comment);
		addExample(Messages.ACTION_UNLOCK_SUBSCRIPTION_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;", "lock subscription;",
		    "add table mapping sourceschema USER1 sourcetable SUPPLY targetschema USER1 targettable SUPPLY;", "unlock subscription comment \"Mapped the SUPPLY table.\";", "disconnect server;", "exit;" });
	}

	@Override
	protected int execute(CDCSubscription subscription) {
		Parser parser = getParser();
		Command command = getCommand();

		// a subscription with both datastores needs a connected target
		Datastore source = subscription.getSourceDatastore();
		Datastore target = subscription.getTargetDatastore();
		// The target connection is checked only when the subscription has both datastores, so a
		// subscription with only one side skips this check.
		if (source != null && target != null && !target.isConnected()) {
			return command.returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
		}

		try {
			// fail unless at least one of the datastores is multi-user
			if (source != null && !source.isMultiUser() && (target == null || !target.isMultiUser())) {
				return command.returnFailure(-2317, Messages.ACTION_UNLOCK_SUBSCRIPTION_NOT_LOCKED);
			} else if (target != null && !target.isMultiUser() && (source == null || !source.isMultiUser())) {
				return command.returnFailure(-2317, Messages.ACTION_UNLOCK_SUBSCRIPTION_NOT_LOCKED);
			}

			// check whether the subscription is locked at all
			String locked = subscription.getLockUser();
			// A null lock user and an empty lock user both mean unlocked and give -2328.
			if (locked == null || locked.length() == 0) {
				return command.returnFailure(-2328, Messages.ACTION_UNLOCK_SUBSCRIPTION_ALREADY_UNLOCKED);
			}

			// A ParameterValidationException raised while reading the value is caught below and
			// reported as -2004.
			String comment = getParameterValue("comment");
			AccessServer accessServer = parser.getAccessServer();
			UserProfile user = accessServer.getDataSource().getUserProfile();
			// only the lock holder or an access manager may unlock
			if (!subscription.isLockedByCurrentUser() && !user.isAccessManager()) {
				// The current lock holder's name is put into the message, so the caller can see
				// who must release the lock.
				return command.returnFailure(-2329, MessageFormat.format(Messages.ACTION_UNLOCK_SUBSCRIPTION_NO_PERMISSION, new Object[] { locked }));
			}

			// unlock the subscription
			subscription.unlock(comment);
		} catch (ApiException e) {
			// An API failure from any call in the try block, including unlock itself, is reported
			// under the single code -2001.
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}

		// The success message stays null unless verbose output is on.
		String message = null;
		if (parser.isVerbose()) {
			message = MessageFormat.format(Messages.ACTION_UNLOCK_SUBSCRIPTION_SUCCESS, new Object[] { subscription.getName() });
		}
		return command.returnSuccess(1323, message);
	}
  
  @Override
  protected int isCommandSupported(CDCSubscription subscr) {
  	// Zero means supported; the only refusal is -2009 for an access server with embedded LDAP.
  	int rc = 0;
    AccessServer as = getCommand().getParser().getAccessServer();
    if (as.isEmbeddedASLdap()) {
    	rc = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
    }
    return rc;
  }

}
