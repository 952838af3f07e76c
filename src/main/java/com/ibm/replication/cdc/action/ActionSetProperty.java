/*
 * Handles the set property command by copying each given parameter into the parser's Debug
 * settings, keyed by the lowercased parameter name and stored as text. The constructor declares
 * recreateSubscription, a BOOLEAN option with default false, and turns off requireAccessServer and
 * traceExecution. execute first rejects an empty parameter set, then checks every key for repeated
 * values, and writes them only when all checks pass, so a failing command stores nothing.
 */
package com.ibm.replication.cdc.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActionSetProperty extends Action
{
    /////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    /////////////////////////////////////////////////////////////////////////

    public ActionSetProperty(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SET_PROPERTY_DESCRIPTION);

        requireAccessServer = false;
        traceExecution = false;        
        // Kept equal to the 1008 passed to returnSuccess in execute.
        successCode = 1008;
        availableSince = "11.3.3";

        // Build the command options
        
        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

        // Add the recreateSubscription option

        Parameter optionParameter = new Parameter("recreateSubscription", ParameterType.BOOLEAN,
            Boolean.valueOf(false), false,
            Messages.ACTION_SET_PROPERTY_PARAMETER_RECREATE_SUBSCRIPTION);
        // recreateSubscription is the only declared name, but execute writes whatever keys the
        // command's parameter map holds. The sample enables it and then adds SUB1 twice.
        supportedParameters.put("recreateSubscription", optionParameter);

        // Add an example for this command

        addExample(Messages.ACTION_SET_PROPERTY_SAMPLE_1,
            new String[] {
          		"set property recreateSubscription yes;",                
                "connect server username user1 password password1;",
                "connect datastore name DS1;",
                "add subscription name SUB1;",
                "add subscription name SUB1;",
                "disconnect server;",
                "exit;",
            });
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // Execution API
    //
    /////////////////////////////////////////////////////////////////////////

    @Override
    public int execute()
    {
        Parser parser = getParser();
        Command command = getCommand();
        Debug debug = parser.getDebug();
        
        // Handle the command

        HashMap<String,Object> parameters = command.getParameters();
        // A null or empty map goes to the else branch and fails with -2004, asking for at least
        // one parameter.
        if (parameters != null && parameters.size() != 0)
        {
            // Validate that no duplicate parameters were used

            if (parameters != null)
            {
                for (String key : parameters.keySet())
                {
                    Object value = parameters.get(key);
                    // An ArrayList value is reported as duplicate values for that key, with -2004.
                    // This loop runs over all keys before any value is stored.
                    if (value instanceof ArrayList)
                    {
                        return command.returnFailure(-2004, 
                            MessageFormat.format(Messages.DUPLICATE_PARAMETER_VALUES,
                                new Object[] { key }));
                    }
                }
            }

            // Process the parameters

            if (parameters != null)
            {
                for (String key : parameters.keySet())
                {
                    Object value = parameters.get(key);
                    String valueString;
                    if (value instanceof String)
                    {
                        valueString = (String)value;
                    }
                    else
                    {
                        // Non-string values are stored through toString, so a Boolean true becomes
                        // the text true.
                        valueString = value.toString();
                    }
                    // The key is lowercased, so recreateSubscription is stored as
                    // recreatesubscription.
                    debug.put(key.toLowerCase(), valueString);
                }
            }
        }
        else
        {
            return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_AT_LEAST_ONE_REQUIRED);
        }

        // Successful completion

        return command.returnSuccess(1008, Messages.ACTION_SET_PROPERTY_SUCCESS);
    }
}
