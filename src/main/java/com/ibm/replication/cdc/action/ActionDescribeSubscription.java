/*
 * Describes a subscription as a script command by calling the subscription's describe method. The
 * constructor sets the connection requirement, requires an inactive subscription and stores
 * success code 1304. execute turns a ScriptException into a failure with that exception's own
 * error code and an ApiException into a failure with -2001. isCommandSupported adds a check for a
 * classic target datastore on top of the base class check.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;

@SuppressWarnings("nls")
public class ActionDescribeSubscription extends AbstractSubscriptionAction {

    public ActionDescribeSubscription(com.ibm.replication.cdc.parser.Parser parser, com.ibm.replication.cdc.util.Command command) {
        super(parser, command, Messages.ACTION_DESCRIBE_SUBSCRIPTION_DESCRIPTION);
        this.connectionRequired = 1;
        this.requireInactive = true;
        this.successCode = 1304;
        addExample(Messages.ACTION_DESCRIBE_SUBSCRIPTION_SAMPLE_1, new String[] { 
                "connect server username user1 password password1;", 
                "connect datastore name DS1 context source;", 
                "connect datastore name DS2 context target;", 
                "describe subscription name SUB1;", 
                "disconnect server;", 
                "exit;" });
    }

    protected int execute(CDCSubscription subscription) {
        Parser parser = getParser();
        Command command = getCommand();
        try {
            subscription.describe(parser, (byte) 0);
        }
        catch (ScriptException e) {
            // ScriptException carries its own error code, which is returned unchanged.
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        }
        catch (ApiException e) {
            // ApiException has no code of its own here, so the generic -2001 is used.
            return command.returnFailure(-2001, e.getMessage());
        }
        String resultMessage = null;
        if (parser.isVerbose()) {
            // In verbose mode the message names the subscription and its source datastore, and
            // otherwise the success message is null.
            resultMessage = MessageFormat.format(Messages.ACTION_DESCRIBE_SUBSCRIPTION_COMPLETED, new Object[] { subscription.getName(), subscription.getSourceDatastoreName() });
        }
        return command.returnSuccess(1304, resultMessage);
    }

    /** Need to report that the command is not supported for classic CDC EP */
    protected int isCommandSupported(CDCSubscription subscription) {
        // A result of 0 from the base check means supported, and any non-zero failure code from it
        // is returned as it stands.
        int checkCommandSupported = super.isCommandSupported(subscription);
        if (checkCommandSupported == 0) {
            Command command = getCommand();
            Datastore targetDatastore = subscription.getTargetDatastore();
            // A null target datastore is treated as supported, and only a non-null classic target
            // turns the result into failure -2006.
            if (targetDatastore != null && targetDatastore.isClassic()) {
                checkCommandSupported = command.returnFailure(-2006,
                        Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
            }
        }
        return checkCommandSupported;
    }
}
