/*
 * Implements the command that adds a system parameter to a datastore. The constructor declares the
 * accepted parameters name, key, value and writable, along with the role, version and success code
 * for the command. execute resolves the datastore, checks that it is connected and passes the key,
 * value and writable flag to it. When no name is given, execute takes the source datastore from
 * the parser's context and validates it first. Datastores that report isNRS are refused with
 * -2009, and script, API and parameter-validation exceptions are each mapped to their own failure
 * code.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

public class ActionAddSystemParameter extends Action
{
    public ActionAddSystemParameter(Parser parser,
                                    Command command)
    {
        super(parser,command,
              Messages.ACTION_ADD_SYSTEM_PARAMETER_DESCRIPTION);
        roleRequired=3;
        availableSince="11.3";
        successCode=1205;
        // The map is a LinkedHashMap keyed by parameter name, so parameters keep the order in
        // which they are put here.
        LinkedHashMap<String,Parameter> param=
            getSupportedParameters();
        Parameter parameter;
        parameter=new Parameter("name",ParameterType.STRING,null,false,
                                Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
        // Name is marked with rejectZeroLength, yet execute still treats a null or empty name as
        // absent and falls back to the source datastore in the context.
        Parameter.rejectZeroLength(parameter);
        param.put("name",parameter);
        parameter=new Parameter("key",ParameterType.STRING,null,true,
                                Messages.ACTION_ADD_SYSTEM_PARAMETER_PARAMETER_KEY);
        Parameter.rejectZeroLength(parameter);
        param.put("key",parameter);
        parameter=new Parameter("value",ParameterType.STRING,null,true,
                                Messages.ACTION_ADD_SYSTEM_PARAMETER_PARAMETER_VALUE);
        param.put("value",parameter);
        // writable takes true as its default when the command leaves it out.
        parameter=new Parameter("writable",ParameterType.BOOLEAN,true,false,
                                Messages.ACTION_ADD_SYSTEM_PARAMETER_PARAMETER_WRITABLE);
        param.put("writable",parameter);
        // The sample gives no datastore name, so it relies on the context set by the preceding
        // connect datastore statement.
        addExample(Messages.ACTION_ADD_SYSTEM_PARAMETER_SAMPLE_1,
                   new String[] { "connect server username user1 password password1;",
                                  "connect datastore name DS1;",
                                  "add system parameter key TRACE_FILE_COUNT value 10 writable yes;",
                                  "list system parameters;",
                                  "disconnect server;",
                                  "exit;"
                               });
    }

    public int execute()
    {
        Command command = getCommand();
        Parser parser = getParser();
        AccessServer server = parser.getAccessServer();
        ContextHandler context = parser.getContext();
        try
        {
            String name = getParameterValue("name");
            if (name == null || name.length() == 0)
            {
                // Get from context
                name = context.getSourceDatastoreName();
                // A non-zero rc ends the action and returns the status the command already holds,
                // rather than building a new failure here.
                int rc = validateDatastoreSourceContext(name);
                if (rc != 0)
                {
                    return command.getStatus();
                }
            }
            // check that the data store has a connection
            int rc = checkDatastoreConnection(name);
            if (rc != 0)
            {
                return command.getStatus();
            }
            // The datastore is looked up only after the connection check has passed for the same
            // name.
            Datastore datastore = server.getDataStore(name);
            if (datastore != null)
            {
                // Datastores reporting isNRS get -2009 before any key or value is read.
                if (datastore.isNRS())
                {
                    return command.returnFailure(-2009,Messages.COMMAND_NOT_AVAILABLE);
                }
            }
            String key = getParameterValue("key");
            String value = getParameterValue("value");
            boolean writable = getParameterBooleanValue("writable");
            // The key and value strings and the writable flag are handed to the datastore
            // unchanged.
            datastore.addSystemParameter(key,value,writable);
        }
        catch(ScriptException e)
        {
            return command.returnFailure(e.getErrorCode(),e.getMessage());
        }
        catch(ApiException e)
        {
            return command.returnFailure(-2001,e.getMessage());
        }
        catch(ParameterValidationException ve)
        {
            return command.returnFailure(-2004,ve.getMessage());
        }
        // The code 1205 matches the successCode set in the constructor.
        return command.returnSuccess(1205,Messages.ACTION_ADD_SYSTEM_PARAMETER_SUCCESS);
    }
}
