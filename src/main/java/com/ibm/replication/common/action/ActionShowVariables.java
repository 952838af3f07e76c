package com.ibm.replication.common.action;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A {@code Action} class to handle 'show variables' command. 
 * Displays the names and values of the parser's substitution variables, sorted by name.
 */
public class ActionShowVariables extends Action
{
    /**
     * Constructs the {@code Action} object for 'show variables' command.
     * 
     * @param parser The {@code Parser} being associated with.
     * 
     * @param command The {@code Command} being associated with.
     */
    public ActionShowVariables(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SHOW_VARIABLES_DESCRIPTION);
        // Variables are local to the parser, so no Access Server connection is needed.
        this.requireAccessServer = false;

        /**
         * setup examples
         */
        this.addExample(Messages.ACTION_SHOW_VARIABLES_SAMPLES_1, new String[] {
            "set variable name username value user1;",
            "set variable name password value pass1;",
            "set variable name sourceds value DS1;", "set variable name targetds value DS2;",
            "show variables;", "exit;"});
    }

    /**
     * Executes the 'show variables' command.
     */
    @Override
    public int execute()
    {
        Parser parser = this.getParser();
        Command command = this.getCommand();
        
        HashMap<String, String> cliParameters = parser.getCommandLineParameters();        
        // The table has two columns, name and value.
        ResultStringTable result = new ResultStringTable(
        		null, new String[] { Messages.VARIABLE_NAME, Messages.VARIABLE_VALUE }, 2);
        
        // With no variables, an empty table with headers is still set as the result.
        if (cliParameters != null)
        {
            // populate result
            Iterator<String> it = cliParameters.keySet().iterator();
            
            // sort the keys
            ArrayList<String> sortedKeys = new ArrayList<String>();
            while(it.hasNext())
            	sortedKeys.add(it.next());
            // Sorting uses natural String order, which is case-sensitive, so "Zed" comes before
            // "abc".
            Collections.sort(sortedKeys);
            
            it = sortedKeys.iterator();
            int rowCount = 0;
            while(it.hasNext())
            {
            	String key   = it.next();
            	String value = cliParameters.get(key);
            	// A null value is shown as an empty cell.
            	if (value == null)
            		value = "";
            	
            	// Rows are numbered from 0 with no gaps, in sorted key order.
            	result.addValue(rowCount, 0, key);
            	result.addValue(rowCount, 1, value);
            	
            	rowCount++;
            }
        }
        
        command.setResult(result);
        return command.returnSuccess(1000, null);
    }
}
