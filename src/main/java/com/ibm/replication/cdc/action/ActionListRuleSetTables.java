/*
 * Lists the tables of the selected subscription's rule set in sorted order. Each row shows schema
 * and table name and, for users not in the monitor role, the replication status and the
 * structure-only flag. The user's role is read from the access server's data-source user profile
 * before the header is built. The same flag decides both the header width and which cells each row
 * receives. isCommandSupported runs the inherited checks, refuses any Kafka-source subscription
 * with -2009, and otherwise calls checkSupportDDLReplication when those checks pass.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.UserProfile;
import com.datamirror.ea.api.publisher.DefaultRuleBasedTable;
import com.datamirror.ea.api.publisher.RuleBasedTable;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Implements the command to list tables of the currently selected CDC Rule Set.
 * Available table properties will be:
 * <ul>
 * <li>Name</li>
 * <li>Schema</li>
 * <li>Status</li>
 * <li>Structure only</li>
 * </ul>
 * 
 */
public class ActionListRuleSetTables extends AbstractSubscriptionAction {

    /**
     * Constructs the action and provides an example.
     *
     */
    public ActionListRuleSetTables(Parser aParser, Command aCommand) {
        super(aParser, aCommand, Messages.ACTION_SHOW_RULE_SET_TABLES_DESCRIPTION);

        this.roleRequired = 0;
        this.availableSince = "10.2.1";

        addExample(
                Messages.ACTION_SHOW_RULE_SET_TABLES_SAMPLE_1,
                new String[]{
                    "connect server username user1 password password1;",
                    "connect datastore name DS1 context source;",
                    "connect datastore name DS2 context target;",
                    "select subscription name SUB1;",
                    "list rule set tables;",
                    "disconnect server;",
                    "exit;"});
    }

    /**
     * Executes the command. It lists the tables of the rule set of the given
     * subscription as a table in the command output. Users with the monitor
     * role only see the schema and table name.
     *
     * @return the status of the command
     *
     */
    public int execute(CDCSubscription subscription) {
        Command command = getCommand();
        try {
            boolean isMonitorRole = false;
            AccessServer access = getParser().getAccessServer();
            UserProfile profile = access.getDataSource().getUserProfile();
            String userRole = profile.getRole();
            // Only the role text "TS Monitor", compared ignoring case, selects the two-column
            // view; any other role gets all four columns.
            if (userRole.equalsIgnoreCase("TS Monitor")) {
                isMonitorRole = true;
            }

            String[] header;
            if (!isMonitorRole) {
                header = new String[]{
                    Messages.COLUMN_SCHEMA,
                    Messages.COLUMN_TABLE_NAME,
                    Messages.COLUMN_STATUS,
                    Messages.COLUMN_STRUCTURE_ONLY};
            } else {
                header = new String[]{
                    Messages.COLUMN_SCHEMA,
                    Messages.COLUMN_TABLE_NAME};
            }

            // The title stamps the current date and time in the default date-time format, so
            // repeated runs give different titles.
            String title =
                    MessageFormat.format(
                    Messages.ACTION_SHOW_RULE_SET_TABLES_RESULT_HEADER,
                    new Object[]{
                        DateFormat.getDateTimeInstance().format(new Date())});
            ResultStringTable result = new ResultStringTable(title, header, header.length);

            ArrayList<DefaultRuleBasedTable> tables = subscription.getRuleTables();
            // The list is sorted in place by the natural ordering of DefaultRuleBasedTable before
            // any row is written. Row order therefore follows that ordering, not the order in
            // which the subscription returned the tables.
            Collections.sort(tables);
            if (tables != null) {
                int r = 0;
                Iterator<DefaultRuleBasedTable> it = tables.iterator();
                while (it.hasNext()) {
                    RuleBasedTable dti = it.next();
                    result.addValue(r, 0, dti.getSchema());
                    result.addValue(r, 1, dti.getTableName());
                    if (!isMonitorRole) {
                        // The replication status is narrowed to a byte before Utilities turns it
                        // into text, and the structure-only flag is rendered with
                        // Utilities.booleanToString.
                        result.addValue(r, 2, Utilities.getReplicationStatusToString((byte) dti.getReplicationStatus()));
                        result.addValue(r, 3, Utilities.booleanToString(dti.isRuleStructureOnly()));
                    }
                    r++;
                }
            }

            command.setResult(result);
        } catch (ApiException e) {
            // An ApiException from reading the profile or the rule tables maps to -2001 with its
            // message.
            return command.returnFailure(
                    -2001,
                    e.getMessage());
        }

        return command.returnSuccess(
                1000, null);
    }

    protected int isCommandSupported(CDCSubscription sub) {
        int status = super.isCommandSupported(sub);
        // The Kafka-source test overrides whatever status the superclass returned, including a
        // failure it already recorded. The DDL replication check runs only when the superclass
        // returned 0.
        if (sub.isKafkaSource()) {
            status = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
        } else if (status == 0) {
            status = checkSupportDDLReplication(sub);
        }
        return status;
    }
}
