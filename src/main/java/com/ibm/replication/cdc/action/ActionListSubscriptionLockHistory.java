/*
 * Shows the lock and unlock history of a subscription as a four-column table of activity, time,
 * user and comment. execute reads from the source subscription when the source datastore is
 * connected and multi-user. Otherwise it reads from the target publication under the same
 * conditions, and it fails with -2335 when neither side qualifies. Each history entry is a Context
 * whose flag, timestamp, userName and comment fields become one row. isCommandSupported refuses
 * the command when the access server reports embedded LDAP.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ts.client.messaging.common.LocaleUtilities;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;

import java.util.Date;

public class ActionListSubscriptionLockHistory extends AbstractSubscriptionAction {

    public ActionListSubscriptionLockHistory(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_DESCRIPTION);

        roleRequired = 0;
        availableSince ="11.3";
        connectionRequired = 0;

        addExample(Messages.ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_SAMPLE_1, new String[]{
            "connect server username user1 password password1;",
            "connect datastore name DS1;",
            "select subscription name SUB1;",
            "lock subscription;",
            "...",
            "unlock subscription comment 'Updated the mapping for the customer table.';",
            "list subscription lock history;",
            "disconnect server;",
            "exit;"
        });

    }

    /**
     * executes the command
     */
    public int execute(CDCSubscription subscription) {

        Command command = getCommand();

        try {

            String[] names = new String[]{
                Messages.COLUMN_ACTIVITY,
                Messages.COLUMN_TIMESTAMP,
                Messages.COLUMN_USER,
                Messages.COLUMN_COMMENT
            };

            ResultStringTable result = new ResultStringTable(null, names, names.length);

            Context[] contexts = null;

            int row = 0;
            byte flag = 0;
            boolean isSourceMultiUser = false;
            boolean isTargetMultiUser = false;

            // A side qualifies only if its datastore is present, connected and multi-user, and the
            // subscription has an object on that side to read history from.
            Datastore ds = subscription.getSourceDatastore();
            if (ds != null && ds.isConnected()) {
                if (ds.isMultiUser() && subscription.getSourceSubscription() != null) {
                    isSourceMultiUser = true;
                }
            }

            ds = subscription.getTargetDatastore();
            if (ds != null && ds.isConnected()) {
                if (ds.isMultiUser() && subscription.getTargetPublication() != null) {
                    isTargetMultiUser = true;
                }
            }

            // lock history from the source subscription, otherwise from the target publication
            if (isSourceMultiUser) {

                // When both sides qualify, only the source history is listed; the target history
                // is not merged in.
                contexts = subscription.getSourceSubscription().getLockHistory();
            } else {
                if (isTargetMultiUser) {
                    contexts = subscription.getTargetPublication().getLockHistory();
                } else {
                    return command.returnFailure(-2335, Messages.ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_HISTORY_NOT_AVAILABLE);
                }
            }

            // A null history array still produces an empty table and a success return.
            if (contexts != null) {
                int cnt = contexts.length;
                for (int x = 0; x < cnt; x++) {
                    // A flag of 1 is shown as locked. Any other value, including the default 0
                    // used when the field is absent, is shown as unlocked.
                    flag = contexts[x].getByte("flag", (byte)0);
                    if(flag == 1) {
                        result.addValue(row, 0, Messages.ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_LOCKED);
                    }
                    else {
                        result.addValue(row, 0, Messages.ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_UNLOCKED);
                    }
                    // The timestamp is taken as milliseconds for java.util.Date; a missing value
                    // defaults to 0, which formats as the start of the Java epoch.
                    long tmstmp = contexts[x].getLong("timestamp", 0L);
                    result.addValue(row, 1, LocaleUtilities.formatDateTime(new Date(tmstmp)));
                    result.addValue(row, 2, contexts[x].getString("userName",""));
                    // The post-increment on the last cell moves to the next row only after all
                    // four cells of this entry are written.
                    result.addValue(row++, 3, contexts[x].getString("comment",""));
                }
            }

            command.setResult(result);

        } catch (ApiException apiEx) {
            return command.returnFailure(-2001, apiEx.getMessage());
        }

        return command.returnSuccess(1000, null);

    }

     /**
     * returns 0 if it is supported, < 0 otherwise
     */
    protected int isCommandSupported(CDCSubscription currentSubscription) {
        int status = 0;
        AccessServer as = getCommand().getParser().getAccessServer();
        // A status of 0 means supported; otherwise the failure code produced by returnFailure is
        // returned.
        if (as.isEmbeddedASLdap())
        {
            status = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
        }
        return status;
    }
}
