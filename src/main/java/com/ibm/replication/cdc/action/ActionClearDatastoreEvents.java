/*
 * Clears the event log of a datastore on its source side, its target side or both. The required
 * type parameter, limited to source, target or both, chooses the sides to clear. When no name is
 * given, type also chooses the context datastore: the source or target context for those two
 * types, and for both only when the source and target contexts name the same datastore. After the
 * connection check, the datastore's kind narrows what is allowed. Both is expanded into two true
 * flags just before clearEvents, and the context's last result is then reset.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionClearDatastoreEvents extends Action
{
    public ActionClearDatastoreEvents(Parser parser,
                                      Command command)
    {
        super(parser,command,
              Messages.ACTION_CLEAR_DATASTORE_EVENTS_DESCRIPTION);
        roleRequired=2;
        successCode=1320;
        LinkedHashMap<String,Parameter> param=
            getSupportedParameters();
        Parameter parameter;
        parameter=new Parameter("name",ParameterType.STRING,null,false,
                                Messages.ACTION_CLEAR_DATASTORE_EVENTS_PARAMETER_NAME);
        Parameter.rejectZeroLength(parameter);
        param.put("name",parameter);
        parameter=new Parameter("type",ParameterType.STRING,null,true,
                                Messages.ACTION_CLEAR_DATASTORE_EVENTS_PARAMETER_CONTEXT);
        ArrayList<Object> values = new ArrayList<Object>();
        values.add("source");
        values.add("target");
        values.add("both");
        parameter.setExpectedValues(values);
        param.put("type",parameter);
        addExample(Messages.ACTION_CLEAR_DATASTORE_EVENTS_SAMPLE_1,
                   new String[] { "connect server username user1 password password1;",
                                  "connect datastore name DS1;",
                                  "clear datastore events type both;",
                                  "disconnect datastore name DS1;",
                                  "disconnect server;",
                                  "exit;",
                               });
    }

    public int execute()
    {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer server = parser.getAccessServer();
        Datastore datastore = null;

        try
        {
            String name = getParameterValue("name");
            String type = getParameterValue("type");
            // The three flags are kept separate, so until the expansion near the end, type both
            // leaves clearSource and clearTarget false.
            boolean clearSource = type.equalsIgnoreCase("source");
            boolean clearTarget = type.equalsIgnoreCase("target");
            boolean clearBoth = type.equalsIgnoreCase("both");
            if (name == null || name.length() == 0)
            {
                // not set so we work this out from the context object
                ContextHandler context = parser.getContext();
                if (clearSource)
                {
                    String sourceDatastore = context.getSourceDatastoreName();
                    if (sourceDatastore != null && sourceDatastore.length() > 0)
                    {
                        datastore = server.getDataStore(sourceDatastore);
                        name = sourceDatastore;
                    }
                }
                else if (clearTarget)
                {
                    String targetDatastore = context.getTargetDatastoreName();
                    if (targetDatastore != null && targetDatastore.length() > 0)
                    {
                        datastore = server.getDataStore(targetDatastore);
                        name = targetDatastore;
                    }
                }
                else if (clearBoth)
                {
                    String source = context.getSourceDatastoreName();
                    String target = context.getTargetDatastoreName();
                    // For example, a source of DS1 and a target of DS2 fails with -2205, as does a
                    // null source, while DS1 in both contexts selects DS1.
                    if (source == null || !source.equals(target))
                    {
                        return command.returnFailure(-2205,Messages.ACTION_CLEAR_DATASTORE_EVENTS_NO_DATASTORE);
                    }
                    else
                    {
                        datastore = server.getDataStore(source);
                        name = source;
                    }
                }

                // datastore stays null when the context entry is empty or the lookup finds
                // nothing, and each type then gets its own -2205 message.
                if (datastore == null)
                {
                    if (clearSource)
                    {
                        return command.returnFailure(-2205,Messages.DATASTORE_NOT_IN_SOURCE_CONTEXT);
                    }
                    else if (clearTarget)
                    {
                        return command.returnFailure(-2205,Messages.DATASTORE_NOT_IN_TARGET_CONTEXT);
                    }
                    else if (clearBoth)
                    {
                        return command.returnFailure(-2205,Messages.ACTION_CLEAR_DATASTORE_EVENTS_NO_DATASTORE);
                    }
                }
            }
            else
            {
                // An explicit name is used as given for every type, with no reference to the
                // context.
                datastore = server.getDataStore(name);
            }
            // A non-zero result returns the status that checkDatastoreConnection has left on the
            // command.
            int ret = checkDatastoreConnection(name);
            if (ret != 0)
            {
                return command.getStatus();
            }
            // Classic datastores accept only type source, so target and both are refused here with
            // -2004.
            if (datastore.isClassic())
            {
                if (!clearSource)
                {
                    return command.returnFailure(-2004,Messages.ACTION_DATASTORE_EVENTS_CLASSIC_NOT_SUPPORTED_TYPE);
                }
            }
            // Type both passes these two checks on any datastore kind, because clearSource and
            // clearTarget are still false for it.
            if (datastore.getType() == Datastore.Type.TARGET && clearSource)
            {
                return command.returnFailure(-2004,MessageFormat.format(Messages.ACTION_LIST_DATASTORE_EVENTS_TARGET_ONLY,
                                                                        new Object[] { name }));
            }
            else if (datastore.getType() == Datastore.Type.SOURCE && clearTarget)
            {
                return command.returnFailure(-2004,MessageFormat.format(Messages.ACTION_LIST_DATASTORE_EVENTS_SOURCE_ONLY,
                                                                        new Object[] { name }));
            }
            // The expansion happens only after the checks above, which rely on both leaving the
            // individual flags false.
            if (clearBoth)
            {
                clearSource = true;
                clearTarget = true;
            }
            datastore.clearEvents(clearSource,
                                  clearTarget);
            // The last result is recorded under the command name with a null value.
            parser.getContext().storeLastResult("clear datastore events",null);
        }
        catch(ApiException e)
        {
            return command.returnFailure(-2001,e.getMessage());
        }
        catch(ParameterValidationException ve)
        {
            return command.returnFailure(-2004,ve.getMessage());
        }
        // The verbose message uses the datastore's own name, not the name typed by the user.
        String message=null;
        if (parser.isVerbose())
        {
            message=MessageFormat.format(Messages.ACTION_CLEAR_DATASTORE_EVENTS_SUCCESS,
                                         new Object[] { datastore.getName() });
        }
        return command.returnSuccess(1320,message);
    }
}
