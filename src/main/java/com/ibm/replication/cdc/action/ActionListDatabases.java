/*
 * Lists the database names of a datastore as a one-column result table. execute resolves the
 * datastore from the optional name parameter or, when it is absent, from the source datastore in
 * context, refusing the case where a different target datastore is in context. It checks the
 * connection, looks up the datastore, refuses NRS datastores and asks for the database names. When
 * there are none, the result is the NONE message. Query tracing, when enabled, is started before
 * the try block and stopped in finally.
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

import java.util.LinkedHashMap;

/**
 * List databases command
 */
public class ActionListDatabases extends Action
{
    public ActionListDatabases(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_LIST_DATABASES_DESCRIPTION);
        roleRequired = 2;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // datastore
        Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, // no default value
                false, // optional
                Messages.ACTION_DBTABLE_PARAMETER_NAME);
        Parameter.rejectZeroLength(nameParameter);
        // The datastore name is the only parameter; it goes through rejectZeroLength before being
        // registered.
        supportedParameters.put("name", nameParameter);

        addExample(
            Messages.ACTION_LIST_DATABASES_SAMPLE_1,
            new String[] { 
                "connect server username user1 password password1;",
                "connect datastore name DS1;",
                "list databases;",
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

            // No support for NRS
            if (datastore != null && datastore.isNRS())
            {
                return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
            }
                
            // Get databases for the datastore
            String[] dbs = datastore.getDatabaseNames();

            // A null or empty array gives the NONE message as the result instead of an empty
            // table.
            if (dbs == null || dbs.length == 0)
            {
                command.setResult(Messages.NONE);
            }
            else
            {
                String[] names = new String[] { Messages.COLUMN_DATABASE };
                // The header names the datastore whose databases are listed.
                String description = MessageFormat.format(Messages.ACTION_LIST_DATABASES_RESULT_HEADER, new Object[] { datastore.getName() });

                ResultStringTable result = new ResultStringTable(description, names, names.length);

                for (int i = 0; i < dbs.length; i++)
                {
                    // One row per database name, in the order the datastore returned them.
                    result.addValue(i, 0, dbs[i]);
                }

                command.setResult(result);
            }
        }
        catch (ApiException e)
        {
            // API errors map to -2001 and parameter validation errors to -2004.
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
        
        // Reached only when no exception occurred; success is reported with code 1000.
        return command.returnSuccess(1000, null); 
    }
}
