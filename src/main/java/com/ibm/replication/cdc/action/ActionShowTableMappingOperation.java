/*
 * Builds the display of one table mapping's standard operations: what happens on insert, update
 * and delete at row level, and on clear plus optional after-truncate and after-refresh SQL at
 * table level. execute reads the mapping's user exit and the subscription's target datastore. It
 * turns each operation ID into display text through getStandardOperationName and collects
 * key/value rows under two categories in a result list headed by a title string.
 * isCommandSupported rejects Kafka-source and Kafka-target subscriptions before the base checks,
 * and DataStage and Classic targets after they pass. Any ApiException while reading ends the
 * command with code -2001 and no result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.UserExit;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultResultList;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;

import java.text.MessageFormat;

/**
 * Command: SHOW TABLE MAPPING OPERATIONS
 */
public class ActionShowTableMappingOperation extends AbstractTableMappingAction
{

    /**
     * Constructs an instance of <code>ActionShowTableMappingOperation</code> to
     * run type <code>SHOW OPERATIONS;</code>.
     * @param iparser parser obeject
     * @param icmd command instance
     */
    public ActionShowTableMappingOperation(Parser iparser, Command icmd)
    {
        super(iparser, icmd, Messages.ACTION_SHOW_OPERATIONS_DESCRIPTION);
        this.roleRequired = 1;
        this.connectionRequired = 2;
        this.availableSince = "10.2.1";

        // Registers a sample script that connects, selects a subscription and a table mapping, and
        // then runs show operations.
        addExample(Messages.ACTION_SHOW_OPERATIONS_SAMPLE_1, new String[] { "connect server username user1 password password1;",
            "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;",
            "select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;", "show operations;",
            "disconnect server;", "exit;" });
    }

    /**
     * Does the work of displaying the table mapping operations.
     */
    @Override
    public int execute(TableMapping tableMapping)
    {
        Command icmd = this.getCommand();

        ResultResultList resultList = new ResultResultList();

        Datastore targetDatastore = this.subscription.getTargetDatastore();
        if (targetDatastore == null)
        {
            // no target datastore: report an empty result list
            icmd.setResult(resultList);
            // Still a success with code 1000, so callers get an empty list rather than an error.
            return icmd.returnSuccess(1000, null);
        }

        // result output
        String desc = MessageFormat.format(Messages.ACTION_SHOW_OPERATIONS_TITLE, tableMapping.toString());
        ResultStringValue descResult = new ResultStringValue(desc);
        resultList.addResult(descResult);

        // One key/value result holds every operation row, and each put below names its category.
        // Rows are therefore grouped as row-level or table-level in the order they are added.
        ResultStringKeyValues result = new ResultStringKeyValues();
        resultList.addResult(result);

        boolean showLogChangedDBAction = false;

        String category = Messages.ACTION_SHOW_OPERATIONS_CATEGORY_ROW_LEVEL_OPERATIONS;
        try
        {
            // The user exit supplies both the standard operation for each kind and the log-changed
            // flags; any ApiException from these reads falls to the catch below.
            UserExit userexit = tableMapping.getUserExit();

            int dbDefinition = tableMapping.getPublishedTable().getAssignmentType();
            // The log-changed rows are added only when the mapping's assignment type is 7 or the
            // target's database ID is 6, and then only if the feature value read with (8, 9)
            // parses to 0.
            if (dbDefinition == 7 || targetDatastore.getDatabaseID() == 6)
            {
                String logEnabled = targetDatastore.getFeature(8, 9);

                if (Integer.parseInt(logEnabled) == 0)
                {
                    showLogChangedDBAction = true;
                }
            }

            // Operation kinds are passed as 2 for insert, 3 for update, 1 for delete and 0 for
            // clear, matching the message keys each result is stored under. An ID of 0 shows the
            // enable text; any other ID goes through getStandardOperationName, e.g. 4 gives the
            // disable-insert text.
            int insert = Utilities.convertStandardOperationToId(2, userexit.getStdOperation(2));
            String insertStr = (insert == 0) ? Messages.STANDARD_OPERATION_ENABLE_INSERT : getStandardOperationName(insert);
            result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_INSERT, insertStr);
            if (showLogChangedDBAction)
            {
                byte logInsert = userexit.getLogChangedDBAction(2);
                // The stored byte is shown as true for any non-zero value and false only for 0.
                result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_INSERT_LOG_CHANGED, com.ibm.replication.cdc.util.Utilities.booleanToString(logInsert != 0));
            }

            int update = Utilities.convertStandardOperationToId(3, userexit.getStdOperation(3));
            String updateStr = (update == 0) ? Messages.STANDARD_OPERATION_ENABLE_UPDATE : getStandardOperationName(update);
            result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_UPDATE, updateStr);
            if (showLogChangedDBAction)
            {
                byte logUpdate = userexit.getLogChangedDBAction(3);
                result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_UPDATE_LOG_CHANGED, com.ibm.replication.cdc.util.Utilities.booleanToString(logUpdate != 0));
            }

            int delete = Utilities.convertStandardOperationToId(1, userexit.getStdOperation(1));
            String deleteStr = (delete == 0) ? Messages.STANDARD_OPERATION_ENABLE_DELETE : getStandardOperationName(delete);
            result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_DELETE, deleteStr);
            if (showLogChangedDBAction)
            {
                byte logDelete = userexit.getLogChangedDBAction(1);
                result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_DELETE_LOG_CHANGED, com.ibm.replication.cdc.util.Utilities.booleanToString(logDelete != 0));
            }

            // From here on every put lands in the table-level category, while the insert, update
            // and delete rows above stay row-level.
            category = Messages.ACTION_SHOW_OPERATIONS_CATEGORY_TABLE_LEVEL_OPERATIONS;
            int clear = Utilities.convertStandardOperationToId(0, userexit.getStdOperation(0));
            // A clear ID of 0 is split by the row identifier. A null identifier means clear all;
            // otherwise the clear-selected text is shown plus a second row holding the identifier
            // expression itself.
            if (clear == 0)
            {
                String identifier = tableMapping.getRowIdentifier();
                if (identifier == null)
                {
                    String clearStr = Messages.STANDARD_OPERATION_ENABLE_CLEAR_ALL;
                    result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_CLEAR, clearStr);
                } else
                {
                    String clearStr = Messages.STANDARD_OPERATION_ENABLE_CLEAR_SELECTED;
                    result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_CLEAR, clearStr);
                    result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_CLEAR_EXPRESSION, identifier);
                }

            } else
            {
                String clearStr = getStandardOperationName(clear);
                result.put(category, Messages.ACTION_SHOW_OPERATIONS_ON_CLEAR, clearStr);
            }

            // SQL rows appear only when additional SQL is enabled. A null statement is shown as an
            // empty string, so both SQL keys are present together.
            if (tableMapping.isAdditionalSQLEnabled())
            {
                String sql = tableMapping.getAfterTruncateSQL();
                sql = (sql == null) ? "" : sql;
                result.put(category, Messages.ACTION_SHOW_OPERATIONS_SQL_AFTER_TRUNCATE, sql);

                sql = tableMapping.getAfterRefreshSQL();
                sql = (sql == null) ? "" : sql;
                result.put(category, Messages.ACTION_SHOW_OPERATIONS_SQL_AFTER_REFRESH, sql);
            }

        }
        catch (ApiException e)
        {
            // An API failure abandons the partly filled list; setResult is not called on this
            // path.
            return icmd.returnFailure(-2001, e.getMessage());
        }

        // set result
        icmd.setResult(resultList);

        // return successcode
        return icmd.returnSuccess(1000, null);
    }

    @Override
    protected int isCommandSupported()
    {
        Command icmd = this.getCommand();

        // Kafka checks run before the base checks, so a Kafka-source or Kafka-target subscription
        // is rejected with -2009 whatever the base class would return.
        if (this.subscription.isKafkaSource())
        {
            return icmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
        }

        if (this.subscription.isKafkaTarget())
        {
            return icmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
        }

        int ret = super.isCommandSupported();
        // Target-type checks run only when the base checks pass; a non-zero base result is
        // returned unchanged. A DataStage target gets -2009 with the datastore name, and a Classic
        // target gets -2006.
        if (ret == 0)
        {
            Datastore targetDatastore = this.subscription.getTargetDatastore();
            if (targetDatastore != null)
            {
                if (targetDatastore.isDataStage())
                {
                    return icmd.returnFailure(-2009, MessageFormat.format(Messages.ACTION_SHOW_OPERATIONS_NOT_SUPPORTED, targetDatastore.getName()));
                }
                if (targetDatastore.isClassic())
                {
                    return icmd.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
                }
            }
        }

        return ret;
    }

    /**
     * Get standardOperation name
     * @param operation standard operation id
     * @return display name of the operation, or an empty string if unknown
     */
    public String getStandardOperationName(int operation)
    {
        // Starts empty, so any ID not listed falls through to default and returns an empty string.
        // Listed IDs are single bits from 1 to 16384, e.g. 2048 maps to the audit after-update
        // text. A combined value such as 3 matches no case and also yields an empty string.
        String operationStr = "";
        switch (operation)
        {
        case 256:
            operationStr = Messages.STANDARD_OPERATION_AUDIT_CLEAR;
            break;
        case 512:
            operationStr = Messages.STANDARD_OPERATION_AUDIT_DELETE;
            break;
        case 1024:
            operationStr = Messages.STANDARD_OPERATION_AUDIT_INSERT;
            break;
        case 2048:
            operationStr = Messages.STANDARD_OPERATION_AUDIT_AFTER_UPDATE;
            break;
        case 4096:
            operationStr = Messages.STANDARD_OPERATION_AUDIT_BEFORE_AFTER_UPDATE;
            break;
        case 32:
            operationStr = Messages.STANDARD_OPERATION_INSERT_UPDATE_FOR_DELETE;
            break;
        case 64:
            operationStr = Messages.STANDARD_OPERATION_INSERT_UPDATE_FOR_INSERT;
            break;
        case 128:
            operationStr = Messages.STANDARD_OPERATION_INSERT_UPDATE_FOR_UPDATE;
            break;
        case 8192:
            operationStr = Messages.STANDARD_OPERATION_NONE_UPDATE_FOR_INSERT;
            break;
        case 16384:
            operationStr = Messages.STANDARD_OPERATION_NONE_UPDATE_FOR_UPDATE;
            break;
        case 16:
            operationStr = Messages.STANDARD_OPERATION_NONE_DELETE_FOR_DELETE;
            break;
        case 2:
            operationStr = Messages.STANDARD_OPERATION_DISABLE_DELETE;
            break;
        case 4:
            operationStr = Messages.STANDARD_OPERATION_DISABLE_INSERT;
            break;
        case 8:
            operationStr = Messages.STANDARD_OPERATION_DISABLE_UPDATE;
            break;
        case 1:
            operationStr = Messages.STANDARD_OPERATION_DISABLE_CLEAR;
            break;
        default:
            break;
        }

        return operationStr;
    }
}
