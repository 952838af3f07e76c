/*
 * Builds the display of one table mapping's user exit: a title, a key/value block with the exit's
 * type and settings, and a table with one row per before/after pair of entry points. execute first
 * checks the target datastore connection, then uses hasUserExit to choose between the full result
 * list and the plain NONE message. setHeaderResult fills the key/value block according to the
 * function type, and formatEntryPointOperation turns each table cell into text. isCommandSupported
 * rejects Kafka-source, Kafka-target, DataStage and Classic cases.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.UserExit;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultResultList;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

/**
 * Command: SHOW TABLE MAPPING USER EXITS
 */
public class ActionShowTableMappingUserExit extends AbstractTableMappingAction
{
    /**
     * Constructs an instance of <code>ActionShowTableMappingUserExit</code> to
     * run type <code>SHOW USER EXIT;</code>.
     * @param iparser parser obeject
     * @param icmd command instance
     */
    public ActionShowTableMappingUserExit(Parser iparser, Command icmd)
    {
        super(iparser, icmd, Messages.ACTION_SHOW_TABLE_MAPPING_USER_EXITS_DESCRIPTION);
        this.connectionRequired = 2;
        this.roleRequired = 1;
        this.availableSince = "10.2.1";

        addExample(Messages.ACTION_SHOW_TABLE_MAPPING_USER_EXITS_SAMPLE_1, new String[] { "connect server username user1 password password1;",
            "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;",
            "select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;", "show user exit;",
            "disconnect server;", "exit;" });
    }

    /**
     * Does the work of displaying user exit.
     */
    @Override
    public int execute(TableMapping tableMapping)
    {
        Command icmd = this.getCommand();

        Datastore targetDatastore = this.subscription.getTargetDatastore();
        // The connection to the target datastore is checked by name first; any non-zero code is
        // returned as is and nothing is read.
        int ret = this.checkDatastoreConnection(targetDatastore.getName());
        if (ret != 0)
        {
            return ret;
        }

        try
        {
            UserExit userExit = tableMapping.getUserExit();

            // check if this table has any user exits
            int functionType = userExit.getFunctionType();
            // When no user exit is found the result is just the NONE message, and the command
            // still succeeds with code 1000.
            if (hasUserExit(functionType))
            {
                String[] header = { Messages.COLUMN_OPERATION, Messages.COLUMN_BEFORE, Messages.COLUMN_AFTER };
                String desc = MessageFormat.format(Messages.USER_EXIT_TABLE_MAPPING_RESULT_DESCRIPTION, new Object[] { tableMapping.toString() });
                ResultStringValue descResult = new ResultStringValue(desc);
                ResultStringKeyValues userExitTypeResult = new ResultStringKeyValues(null);
                // Three columns (operation, before, after), with no table title.
                ResultStringTable entryPointTable = new ResultStringTable(null, header, header.length);

                ResultResultList resultList = new ResultResultList();
                resultList.addResult(descResult);
                resultList.addResult(userExitTypeResult);
                resultList.addResult(entryPointTable);

                // An ApiException from the header reads aborts the whole command with -2001,
                // unlike the per-entry-point lookups below.
                setHeaderResult(userExit, userExitTypeResult);

                int rowIdx = 0;
                int[] entryPoints = Constants.USER_EXIT_ENTRY_POINTS_LIST;
                // Entry points are read from a flat list in pairs, before then after, and the
                // bound of length - 1 drops a trailing unpaired entry. For example, a list of 6
                // IDs gives rows for i = 0, 2 and 4, so three rows, while a list of 5 gives two.
                for (int i = 0; i < entryPoints.length - 1; i += 2)
                {
                    int entryPointBefore = entryPoints[i];
                    int entryPointAfter = entryPoints[i + 1];

                    // get operation name
                    String operation = Utilities.getUserExitEntryPointName(entryPointBefore);
                    // The row label is taken from the before entry point's name.
                    entryPointTable.addValue(rowIdx, 0, operation);

                    // before
                    String before = null;
                    try
                    {
                        before = userExit.getOperation(entryPointBefore);
                    }
                    catch (ApiException e)
                    {
                    }
                    // A failed lookup leaves before null, which formatEntryPointOperation turns
                    // into an empty cell, so one unreadable entry point does not fail the command.
                    before = formatEntryPointOperation(functionType, before);
                    entryPointTable.addValue(rowIdx, 1, before);

                    // after
                    String after = null;
                    try
                    {
                        after = userExit.getOperation(entryPointAfter);
                    }
                    catch (ApiException e)
                    {
                    }
                    after = formatEntryPointOperation(functionType, after);
                    entryPointTable.addValue(rowIdx, 2, after);

                    rowIdx++;
                }

                icmd.setResult(resultList);
            } else
            {
                icmd.setResult(Messages.NONE);
            }
        }
        catch (ScriptException e)
        {
            // A ScriptException raised in the block is reported with its own error code and
            // message.
            return icmd.returnFailure(e.getErrorCode(), e.getMessage());
        }
        catch (ApiException e)
        {
            return icmd.returnFailure(-2001, e.getMessage());
        }

        // return successcode
        return icmd.returnSuccess(1000, null);
    }

    /**
     * Set header result with the user exit of the table mapping
     * @param userExit table mapping user exit
     * @param result set properties to result
     * @throws ApiException exception thrown by API
     */
    private void setHeaderResult(UserExit userExit, ResultStringKeyValues result) throws ApiException
    {
        result.put(Messages.USER_EXITS_PROPERTIES_FUNCTION_TYPE, Utilities.getUserExitTypeName(userExit.getFunctionType()));
        // Type 4 shows the Java class and parameters, and types 1 and 2 show the path under the
        // DLL key. Types 3 and 5 show the path as schema only when it is non-empty, and other
        // types add nothing beyond the type name.
        switch (userExit.getFunctionType())
        {
        case 4:
            result.put(Messages.USER_EXITS_PROPERTIES_JAVA_CLASS_NAME, userExit.getJavaClass());
            result.put(Messages.USER_EXITS_PROPERTIES_JAVA_PARAMETER, userExit.getJavaParameters());
            break;
        case 1:
        case 2:
            result.put(Messages.USER_EXITS_DLL_NAME, userExit.getFunctionPath());
            break;
        case 3:
        case 5:
            String path = userExit.getFunctionPath();
            if (path != null && path.length() > 0)
            {
                result.put(Messages.USER_EXITS_SCHEMA, userExit.getFunctionPath());
            }
            break;
        default:
            break;
        }

        // may throw for some user exit types; ignore it
        try
        {
            // If reading this flag throws, only the update-all-columns row is left out; header
            // rows already written stay.
            boolean updateAllCoulumns = userExit.isRetrieveCurrentValues();
            result.put(Messages.USER_EXITS_UPDATE_ALL_COLUMNS, Utilities.booleanToString(updateAllCoulumns));
        }
        catch (ApiException e)
        {
            // do nothing
        }
    }

    /**
     * Format entrypoint operation. For function types 2 and 4, converts Y=True, N=False
     * @param functionType user exit function type
     * @param operation entry point operation, may be null
     * @return formatted operation, never null
     */
    private String formatEntryPointOperation(int functionType, String operation)
    {
        // null becomes an empty string, so every table cell gets text.
        String result = (operation == null) ? "" : operation;

        // convert Y/N flags to boolean text
        if (functionType == 2 || functionType == 4)
        {
            // Only exact "Y" and "N" are converted, and only for types 2 and 4. For example, "Y"
            // under type 2 becomes the true text, while "y", or any value under type 3, is
            // returned as is.
            if (result.equals("Y"))
            {
                result = Utilities.booleanToString(true);
            } else if (result.equals("N"))
            {
                result = Utilities.booleanToString(false);
            }
        }

        return result;
    }

    /**
     * Check if functionType belong to standard User Exit
     * @param functionType user exit function type
     * @return true if it is user exit false otherwise
     */
    private boolean hasUserExit(int functionType)
    {
        // Any function type whose type name has length 0 counts as having no user exit.
        return Utilities.getUserExitTypeName(functionType).length() > 0;
    }

    @Override
    protected int isCommandSupported()
    {
        Command icmd = this.getCommand();

        if (this.subscription.isKafkaSource())
        {
            return icmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
        }

        if (this.subscription.isKafkaTarget())
        {
            return icmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
        }

        // Non-zero base results pass through unchanged. Unlike the operations command, a DataStage
        // target is rejected here with -2006 and the user-exit message naming the datastore; a
        // Classic target also gets -2006.
        int ret = super.isCommandSupported();
        if (ret == 0)
        {
            Datastore targetDatastore = this.subscription.getTargetDatastore();
            if (targetDatastore.isDataStage())
            {
                return icmd.returnFailure(-2006, MessageFormat.format(Messages.DATASTORE_NOT_SUPPORT_USER_EXIT, new Object[] { targetDatastore.getName()}));
            }
            if (targetDatastore.isClassic())
            {
                return icmd.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
            }
        }

        return ret;
    }
}
