/*
 * Handles the select table mapping command. The constructor registers six table-name parameters
 * and two usage examples. execute receives the current subscription, checks the given names and
 * makes the single matching table mapping the parser's current context. execute works in a fixed
 * order: at least one parameter, both datastores still connected, database names only where the
 * datastore supports them, then a scan of the subscription's table mappings through
 * fuzzyMatchesTable. Every failure returns through command.returnFailure with its own code, and
 * only success changes the context. isCommandSupported lets subscriptions for which
 * parkDataStageDC() is true run the command even when the base check rejects them.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionSelectTableMapping extends AbstractSubscriptionAction
{
    /////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    /////////////////////////////////////////////////////////////////////////

    public ActionSelectTableMapping(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SELECT_TABLE_MAPPING_DESCRIPTION);
        
        roleRequired = 0;
        connectionRequired = 3;
        // Kept equal to the 1401 passed to returnSuccess at the end of execute.
        successCode = 1401;

        // The command parameters identify the table mapping by its table names

        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

        // All six parameters are built the same way, with a null default and false as the fourth
        // argument. The second sample passes only sourceTable, so any subset of them can be given.
        Parameter sourceDatabaseNameParameter = new Parameter(
            "sourceDatabase", ParameterType.STRING, null, false,
            Messages.ACTION_SELECT_TABLE_MAPPING_PARAMETER_SOURCE_DBNAME);
        Parameter.rejectZeroLength(sourceDatabaseNameParameter);
        supportedParameters.put("sourceDatabase", sourceDatabaseNameParameter);

        Parameter sourceSchemaParameter = new Parameter(
            "sourceSchema", ParameterType.STRING, null, false,
            Messages.ACTION_SELECT_TABLE_MAPPING_PARAMETER_SOURCE_SCHEMA);
        Parameter.rejectZeroLength(sourceSchemaParameter);
        supportedParameters.put("sourceSchema", sourceSchemaParameter);

        Parameter sourceTableParameter = new Parameter(
            "sourceTable", ParameterType.STRING, null, false,
            Messages.ACTION_SELECT_TABLE_MAPPING_PARAMETER_SOURCE_TABLE);
        Parameter.rejectZeroLength(sourceTableParameter);
        supportedParameters.put("sourceTable", sourceTableParameter);

        Parameter targetDatabaseNameParameter = new Parameter(
            "targetDatabase", ParameterType.STRING, null, false,
            Messages.ACTION_SELECT_TABLE_MAPPING_PARAMETER_TARGET_DBNAME);
        Parameter.rejectZeroLength(targetDatabaseNameParameter);
        supportedParameters.put("targetDatabase", targetDatabaseNameParameter);

        Parameter targetSchemaParameter = new Parameter(
            "targetSchema", ParameterType.STRING, null, false,
            Messages.ACTION_SELECT_TABLE_MAPPING_PARAMETER_TARGET_SCHEMA);
        Parameter.rejectZeroLength(targetSchemaParameter);
        supportedParameters.put("targetSchema", targetSchemaParameter);

        Parameter targetTableParameter = new Parameter(
            "targetTable", ParameterType.STRING, null, false,
            Messages.ACTION_SELECT_TABLE_MAPPING_PARAMETER_TARGET_TABLE);
        Parameter.rejectZeroLength(targetTableParameter);
        supportedParameters.put("targetTable", targetTableParameter);

        // The first sample names schema and table on both sides; the second names only the source
        // table and leaves the rest to the fuzzy match in execute.
        addExample(Messages.ACTION_SELECT_TABLE_MAPPING_SAMPLE_1,
            new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;",
                "show context;",
                "disconnect server;",
                "exit;",
            });

        addExample(Messages.ACTION_SELECT_TABLE_MAPPING_SAMPLE_2,
            new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "select table mapping sourceTable TABLE_1;",
                "show context;",
                "disconnect server;",
                "exit;",
            });
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // Public Action API
    //
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected int execute(CDCSubscription subscription)
    {
        Parser parser = getParser();
        ContextHandler handler = parser.getContext();
        Command command = getCommand();
        // context stays null unless exactly one mapping matches. count is declared outside the try
        // so the result check after it can tell no match from several.
        TableMapping context = null;
        int count = 0;

        try
        {
            // Get the parameters 

            int parameters = command.getParameterCount();
            // Each name is optional, so this is the only rule that makes at least one of them
            // necessary; zero parameters fail with -2004 before any lookup.
            if (parameters == 0)
            {
                return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
            }

            // Any ParameterValidationException raised in this try block ends the command with
            // -2004 through the catch below.
            String sourceDatabaseName = getParameterValue("sourceDatabase");
            String sourceSchemaName = getParameterValue("sourceSchema");
            String sourceTableName = getParameterValue("sourceTable");
            String targetDatabaseName = getParameterValue("targetDatabase");
            String targetSchemaName = getParameterValue("targetSchema");
            String targetTableName = getParameterValue("targetTable");

            // The datastores must still be connected

            Datastore sourceDatastore = subscription.getSourceDatastore();
            Datastore targetDatastore = subscription.getTargetDatastore();
            // && binds tighter than ||, so the check fails when either datastore exists and is
            // disconnected; a datastore that is null passes it.
            if (sourceDatastore != null && !sourceDatastore.isConnected() ||
                targetDatastore != null && !targetDatastore.isConnected())
            {
                return command.returnFailure(-2401, Messages.TABLE_MAPPING_DISCONNECTED_DATASTORES);
            }

            // Database names are only allowed when the datastore supports them

            if (sourceDatabaseName != null && sourceDatabaseName.length() > 0 &&
                sourceDatastore != null && !sourceDatastore.supportsDatabaseNaming())
            {
                // A non-empty database name for a datastore without database naming fails with
                // -2206, with the message filled in with the datastore name and the keyword, for
                // example DS1 and sourceDatabase. An empty or absent name skips the check.
                return command.returnFailure(-2206,
                    MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE,
                        new Object[] { sourceDatastore.getName(), "sourceDatabase" }));
            }

            if (targetDatabaseName != null && targetDatabaseName.length() > 0 &&
                targetDatastore != null && !targetDatastore.supportsDatabaseNaming())
            {
                return command.returnFailure(-2206,
                    MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE,
                        new Object[] { targetDatastore.getName(), "targetDatabase" }));
            }

            // Exactly one table mapping must match the given table names

            ArrayList<TableMapping> tableMappings = subscription.getTableMappings();
            // When the subscription returns no list, the loop is skipped, count stays 0 and the
            // command ends with TABLE_MAPPING_NOT_FOUND.
            if (tableMappings != null)
            {
                for (TableMapping tableMapping : tableMappings)
                {
                    // There is no break, so every mapping is tested: count holds the total number
                    // of matches and context holds the last one. For example, sourceTable TABLE_1
                    // alone, against two mappings from TABLE_1 to different targets, gives count
                    // 2.
                    if (tableMapping.fuzzyMatchesTable(sourceDatabaseName, sourceSchemaName, sourceTableName, 
                        targetDatabaseName, targetSchemaName, targetTableName))
                    {
                        context = tableMapping;
                        count++;
                    }
                }

                if (count != 1)
                {
                    // Several matches are treated like none, so an ambiguous selection leaves the
                    // current context unchanged.
                    context = null;
                }
            }
        }
        catch (ApiException e)
        {
            // API errors from the datastore and subscription calls above are reported as -2001
            // with the exception message.
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException ve)
        {
            return command.returnFailure(-2004, ve.getMessage());
        }
        
        if (context == null)
        {
            // Both cases use -2402 and differ only in the message: more than one match reports
            // that no unique mapping was found, and zero matches reports none found.
            if (count > 1)
            {
                return command.returnFailure(-2402, Messages.TABLE_MAPPING_UNIQUE_NOT_FOUND);                
            }
            else
            {
                return command.returnFailure(-2402, Messages.TABLE_MAPPING_NOT_FOUND);
            }
        }

        // Select the new table mapping

        handler.setTableMapping(context);

        // For debugging, return the context

        if (parser.getDebug().isEnabled("trace_context_changes") == true)
        {
            // With the trace_context_changes debug flag, the command result is the handler's text,
            // taken after setTableMapping so it shows the new selection.
            command.setResult(handler.toString());
        }

        // Return success

        String successMessage = null;
        // A message is built only in verbose mode, naming the full source table of the selected
        // mapping; otherwise returnSuccess gets null.
        if (parser.isVerbose())
        {
            successMessage = MessageFormat.format(
                Messages.ACTION_SELECT_TABLE_MAPPING_CONTEXT,
                new Object[] { context.getFullSourceTableName() });
        }

        return command.returnSuccess(1401, successMessage); 
    }

    @Override
    protected int isCommandSupported(CDCSubscription subscription)
    {
        // A nonzero status from the base check is replaced by 0 when
        // subscription.parkDataStageDC() is true; a status of 0 is returned unchanged.
        int status = super.isCommandSupported(subscription);

        // Parked DataStage DC subscriptions are supported regardless of the base check
        if (status != 0)
            if(subscription.parkDataStageDC())
                status=0;

        return status;
    }
}
