/*
 * Clears one part of the parser's context: the datastore, the selected subscription or the table
 * mapping. The type parameter defaults to datastore and lists three expected values, and execute
 * matches it case-insensitively and sets the matching context entry to null. When the
 * trace_context_changes debug option is on, the context's text after the change becomes the
 * command result. A success message is attached only in verbose mode.
 */
package com.ibm.replication.cdc.action;

import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionClearContext extends Action
{
    public ActionClearContext(Parser parser,
                              Command command)
    {
        super(parser,command,
              Messages.ACTION_CLEAR_CONTEXT_DESCRIPTION);
        availableSince="10.2.1";
        successCode=1204;

        LinkedHashMap<String,Parameter> param=
            getSupportedParameters();
        Parameter parameter;
        // With no type given, the datastore entry is the one cleared.
        parameter=new Parameter("type",ParameterType.STRING,"datastore",false,
                                Messages.ACTION_CLEAR_CONTEXT_PARAMETER_TYPE);
        ArrayList<Object> values = new ArrayList<Object>();
        values.add("datastore");
        values.add("subscription");
        values.add("tableMapping");
        parameter.setExpectedValues(values);
        param.put("type",parameter);

        addExample(Messages.ACTION_CLEAR_CONTEXT_SAMPLE_1,
                   new String[] { "connect server username user1 password password1;",
                                  "connect datastore name DS1 context source;",
                                  "connect datastore name DS2 context target;",
                                  "select subscription name SUB1;",
                                  "show context;",
                                  "clear context type datastore;",
                                  "show context;",
                                  "disconnect server;",
                                  "exit;",
                               });
    }

    public int execute()
    {
        Parser parser = getParser();
        ContextHandler context = parser.getContext();
        Command command = getCommand();
        try
        {
            String type = getParameterValue("type");
            // Any value matching neither tableMapping nor subscription, for example "DataStore",
            // falls through to the datastore branch.
            if (type.equalsIgnoreCase("tableMapping"))
            {
                context.setTableMapping(null);
            }
            else if (type.equalsIgnoreCase("subscription"))
            {
                context.setSubscription(null);
            }
            else
            {
                context.setDatastore(null);
            }
            // The context is rendered after the change, so the trace shows the state that remains.
            if (parser.getDebug().isEnabled("trace_context_changes"))
            {
                command.setResult(context.toString());
            }
        }
        catch(ParameterValidationException ve)
        {
            return command.returnFailure(-2004,ve.getMessage());
        }
        // Outside verbose mode the success carries a null message.
        String message=null;
        if (parser.isVerbose())
        {
            message=Messages.ACTION_CLEAR_CONTEXT_SUCCESS;
        }
        return command.returnSuccess(1204, message);
    }
}
