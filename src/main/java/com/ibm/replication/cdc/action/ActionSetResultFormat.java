/*
 * Handles the set result format command by writing each given option into the parser's
 * ResultFormatter as a text value. The constructor declares three options, each with a null
 * default: table_suppress_header and suppress_blank_lines as BOOLEAN, and table_column_delimiter
 * as STRING. It also turns off requireAccessServer and traceExecution. execute follows the same
 * two passes as set property: reject an empty parameter set, reject any key given more than once,
 * then store every value, so nothing is written when a check fails.
 */
package com.ibm.replication.cdc.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultFormatter;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActionSetResultFormat extends Action
{
    /////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    /////////////////////////////////////////////////////////////////////////

    public ActionSetResultFormat(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SET_RESULT_FORMAT_DESCRIPTION);

        requireAccessServer = false;
        traceExecution = false;        
        availableSince = "11.3";
        // Kept equal to the 1007 passed to returnSuccess in execute.
        successCode = 1007;

        // Build the command options

        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

        Parameter optionParameter = new Parameter("table_suppress_header", ParameterType.BOOLEAN,
            null, false, Messages.ACTION_SET_RESULT_FORMAT_PARAMETER_SUPPRESS_HEADER);
        supportedParameters.put("table_suppress_header", optionParameter);

        // The sample sets all three options in one command, with a comma quoted as the column
        // delimiter.
        optionParameter = new Parameter("table_column_delimiter", ParameterType.STRING,
            null, false, Messages.ACTION_SET_RESULT_FORMAT_PARAMETER_COLUMN_DELIMITER);
        supportedParameters.put("table_column_delimiter", optionParameter);

        optionParameter = new Parameter("suppress_blank_lines", ParameterType.BOOLEAN,
            null, false, Messages.ACTION_SET_RESULT_FORMAT_PARAMETER_SUPRESS_BLANK_LINES);
        supportedParameters.put("suppress_blank_lines", optionParameter);

        // Add an example for this command

        addExample(Messages.ACTION_SET_RESULT_FORMAT_SAMPLE_1,
            new String[] {
                "set result format",
                "   suppress_blank_lines yes",
                "   table_suppress_header yes",
                "   table_column_delimiter \",\";"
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
        
        // Fetched from the parser rather than created here, so execute changes the formatter the
        // parser already holds.
        ResultFormatter formatter = parser.getResultFormatter();

        // Handle the command

        HashMap<String,Object> parameters = command.getParameters();
        // A null or empty map fails with -2004 in the else branch.
        if (parameters != null && parameters.size() != 0)
        {
            // Validate that no duplicate parameters were used

            if (parameters != null)
            {
                for (String key : parameters.keySet())
                {
                    Object value = parameters.get(key);
                    // An ArrayList value marks a key given more than once and fails with -2004
                    // naming that key. Every key is checked before any put.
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
                        // A Boolean option value is stored as the text true or false.
                        valueString = value.toString();
                    }

                    // Unlike set property, the key is passed with its case unchanged, for example
                    // table_column_delimiter.
                    formatter.put(key, valueString);
                }
            }
        }
        else
        {
            return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_AT_LEAST_ONE_REQUIRED);
        }

        // Successful completion

        return command.returnSuccess(1007, Messages.ACTION_SET_RESULT_FORMAT_SUCCESS);
    }
}
