/*
 * Lists the schema names of a datastore, within a named database when the datastore uses database
 * naming. execute resolves the datastore from the name parameter or, when it is absent, from the
 * source datastore in context, then checks its connection and looks it up. NRS and DataStage
 * datastores are refused, and the database parameter must be given exactly when the datastore
 * supports database naming. Schema names fill a one-column table, or the result is the NONE
 * message when there are none. Query tracing, when enabled, is started before the try block and
 * stopped in finally, so every return path stops it.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

/**
 * List schemas in database command
 */
public class ActionListDatabaseSchemas extends Action
{
    public ActionListDatabaseSchemas(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_LIST_DATABASE_SCHEMAS_DESCRIPTION);
        roleRequired = 2;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // datastore
        Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, // no default value 
                false, // optional
                Messages.ACTION_DBTABLE_PARAMETER_NAME);
        Parameter.rejectZeroLength(nameParameter);
        // Both optional string parameters go through rejectZeroLength before being registered.
        supportedParameters.put("name", nameParameter);

        // database
        Parameter dbnameParameter = new Parameter("database",
                ParameterType.STRING, null, // no default value 
                false, // optional
                Messages.ACTION_LIST_DATABASE_TABLES_PARAMETER_DBNAME);
        Parameter.rejectZeroLength(dbnameParameter);
        supportedParameters.put("database", dbnameParameter);

        addExample(
            Messages.ACTION_LIST_DATABASE_SCHEMAS_SAMPLE_1,
            new String[] { 
                "connect server username user1 password password1;",
                "connect datastore name DS1;",
                "list database schemas;",
                "disconnect server;",
                "exit;" 
            });
    }

    /**
     * Method to execute
     * @return the execution status
     */
    public int execute()
    {
        Parser parser = getParser();
        Command command = getCommand();
        Debug debug = parser.getDebug();

        // Trace query execution time
        if (Utilities.TRACE_QUERY)
        {
            // Tracing starts outside the try so that the finally block below always has a started
            // trace to stop.
            debug.startTraceCommand(command);
        }

        AccessServer accessServer = parser.getAccessServer();
        ContextHandler handler = parser.getContext();

        try
        {
            // Get name parameter if specified
            String datastoreName = getParameterValue("name");

            // If name parameter not specified then must have a context
            if (datastoreName == null || datastoreName.length() == 0)
            {
                // Validate datastore in context
                datastoreName = handler.getSourceDatastoreName();
                // On a non-zero status the command's own status is returned rather than this local
                // value.
                int status = validateDatastoreContext(datastoreName);
                if (status != 0)
                {
                    return command.getStatus();
                }

                // Special handling for when target context exists, If a different datastore is already in
                // context, throw an error because we cannot use any value here
                String targetDataStoreName = handler.getTargetDatastoreName();
                // A target context naming a different datastore is refused, because the source
                // context alone cannot decide which datastore is meant; no target context, or the
                // same name in both, passes.
                if (targetDataStoreName != null)
                {
                    if (!targetDataStoreName.equals(datastoreName))
                    {
                        return command.returnFailure(-2220, Messages.DATASTORE_NOT_IN_CONTEXT);
                    }
                }
            }

            // Validate datastore connection
            int status = checkDatastoreConnection(datastoreName);
            // The datastore must be connected before it is looked up and queried.
            if (status != 0)
            {
                return command.getStatus();
            }

            // Get the datastore
            Datastore datastore = accessServer.getDataStore(datastoreName);
            // A name that passes the connection check can still fail this lookup; that is reported
            // with -2004.
            if (datastore == null)
            {
                return command.returnFailure(-2004, Messages.DATASTORE_NOT_IN_CONTEXT);
            }

            // No support for NRS or DataStage
            if (datastore != null && datastore.isNRS())
            {
                return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
            }
            else if (datastore != null && datastore.isDataStage())
            {
                return command.returnFailure(-2004, Messages.DATASTAGE_NOT_SUPPORTED);
            }

            // Get database parameter if specified
            String dbName = getParameterValue("database");
            // An empty database value counts as not given, so it is checked the same way as an
            // omitted one.
            if (dbName != null && dbName.length() == 0)
                dbName = null;

            // Do the objects support a database
            if (dbName != null && !datastore.supportsDatabaseNaming())
            {
                // With the next check, the database parameter must be present exactly when the
                // datastore supports database naming: supplied without naming fails with -2206,
                // omitted with naming fails with -2004.
                return command.returnFailure(-2206, Messages.DATASTORE_DATABASE_NOT_SUPPORTED);
            }

            // Do the objects need a database
            if (dbName == null && datastore.supportsDatabaseNaming())
            {
                return command.returnFailure(-2004, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
            }

            // Get schema names for the datastore
            String[] users = datastore.getDatabaseSchemaNames(dbName);
            
            // A null or empty schema array gives the NONE message as the result instead of an
            // empty table.
            if (users == null || users.length == 0)
            {
                command.setResult(Messages.NONE);
            }
            else
            {
                String[] names = new String[] { Messages.COLUMN_SCHEMA };
                String description = null;
                // The header names the datastore when it has no database naming, otherwise the
                // database that was queried.
                if (!datastore.supportsDatabaseNaming())
                    description = MessageFormat.format(Messages.ACTION_LIST_DATASTORE_SCHEMAS_RESULT_HEADER, new Object[] { datastore.getName() });
                else
                    description = MessageFormat.format(Messages.ACTION_LIST_DATABASE_SCHEMAS_RESULT_HEADER, new Object[] { dbName });

                ResultStringTable result = new ResultStringTable(description, names, names.length);

                for (int i = 0; i < users.length; i++) 
                {
                    // One row per schema name, in the order the datastore returned them.
                    result.addValue(i, 0, users[i]);                    
                }

                command.setResult(result);
            }
        }
        catch (ScriptException se)
        {
            // Script errors keep their own code; API errors map to -2001 and parameter validation
            // errors to -2004.
            return command.returnFailure(se.getErrorCode(), se.getMessage());
        }
        catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException ve)
        {
            return command.returnFailure(-2004, ve.getMessage());
        }
        finally
        {
            // Runs on success, on every early return and on every caught exception, so the trace
            // is always closed.
            if (Utilities.TRACE_QUERY)
            {
                debug.stopTraceCommand();
            }
        }
        
        return command.returnSuccess(1000, null);
    }
}
