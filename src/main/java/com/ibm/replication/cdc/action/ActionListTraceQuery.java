/*
 * Prints the query trace history kept by the parser's Debug object. execute first requires the
 * library's TRACE_QUERY flag to be on. With no name it fetches the history of all commands and
 * prints a banner block for each; with a name it fetches that command's history alone. Each
 * history maps timestamp strings to lists of query lines, which fillActionResultValues prints as a
 * date heading, a rule, the lines and a blank line. When nothing is stored, a single message
 * string is returned instead of a list.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.Result;
import com.ibm.replication.cdc.scripting.ResultStringList;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Implementation class for the TraceQuery command.
 * This command will list history of the queries.
 * 
 */
public class ActionListTraceQuery extends Action {
	
	/**
	 * constructor
	 * @param parser The parser
	 * @param command The command
	 */
	public ActionListTraceQuery(Parser parser, Command command) {
		super( parser, command, Messages.ACTION_LIST_TRACE_QUERY_DESCRIPTION);
		
		roleRequired = 3;
		internalCommand = true;

		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		
		Parameter name = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_TRACE_QUERY_PARAMETER_NAME);
		// An empty name is rejected, so leaving the name out is how all commands are listed.
		Parameter.rejectZeroLength(name);
		parameters.put("name", name);
		
		addExample(Messages.ACTION_LIST_TRACE_QUERY_SAMPLE_1,
                new String[] {
                    "connect server username user1 password password1;",
                    "set debug trace_query true;",
                    "connect datastore name DS1;",    
                    "lock subscription name SUB1;",
                    "describe subscription name SUB1;",
                    "list trace query;",
                    "disconnect server;",
                    "exit;", });
    
	}

	/**
	 * Executes the current {@link Action}.  For this command
	 * it will list the queries history.
	 * @return status code of the action.
	 */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = this.getCommand();
		Debug debug = parser.getDebug();
		
		// Checked before the parameter is read, so with tracing off the command fails with code
		// 1419 whatever its arguments.
		if ( Utilities.TRACE_QUERY == false )
		{
			return command.returnFailure(1419, Messages.ACTION_LIST_TRACE_QUERY_COMMAND_NOT_AVAILABLE );
		}
		
		try
		{
			String commandToList = this.getParameterValue("name");
			boolean listAll = false;
			Result result = null;
			
			if ( commandToList == null || commandToList.length() == 0 )
			{
				listAll = true;
			}
			
			if ( listAll )
			{
				// With null the call returns the outer map keyed by command name, and only its
				// size is tested here.
				HashMap<String,HashMap<String,ArrayList> > commandList = debug.getTraceQueryList(null);
				if ( commandList.size() == 0 )
				{
					// There is no stored history
					result = new ResultStringValue(Messages.ACTION_LIST_TRACE_QUERY_NO_DATA);
				}
				else
				{
					result = getFullResult(commandList);
				}
			}
			else
			{
				HashMap<String,ArrayList<String>> commandList = debug.getTraceQueryList(commandToList);
				// A null or empty map for the named command gives a message naming that command
				// instead of an empty banner.
				if ( commandList == null || commandList.size() == 0 )
				{
					
					String message = MessageFormat.format( Messages.ACTION_LIST_TRACE_QUERY_NO_COMMAND_DATA, new Object[] { commandToList } );
					result = new ResultStringValue(message);
				}
				else
				{
					result = getCommandResult(commandList, commandToList);
				}
			}
			command.setResult(result);
		}
		catch ( ParameterValidationException ve )
		{
			// Only parameter validation failures are caught, and they become -2004.
			return command.returnFailure(-2004, ve.getMessage() );				
		}
		
		return command.returnSuccess(1000, null);		
	}
	
	
	
	/**
	 * This will create the result for all commands in the debug structure
	 */
	private Result getFullResult(HashMap<String,HashMap<String,ArrayList> > list)
	{
		ResultStringList result = new ResultStringList();
		
		Set<String> keySet = list.keySet();
		Iterator<String> iter = keySet.iterator();
		while( iter.hasNext() )
		{
			String commandName = iter.next();
			HashMap queryListMap = list.get(commandName);
			// Commands with an empty history get no banner; if every command is empty, the
			// returned list is empty.
			if ( queryListMap.size() > 0 )
			{
				result.addString("*******************************************************");
				result.addString("* " + commandName );
				result.addString("*******************************************************");
				this.fillActionResultValues(result, queryListMap);
			}
		}
		return result;
	}
	
	/**
	 * This will create a result for  a single action.
	 */
	private Result getCommandResult(HashMap<String,ArrayList<String>> map, String commandName)
	{
		ResultStringList result = new ResultStringList();
		
		// For a single command the banner is always printed; the size test below guards only the
		// fill.
		result.addString("*******************************************************");
		result.addString("* " + commandName );
		result.addString("*******************************************************");
		
		if ( map.size() > 0 )
		{
			this.fillActionResultValues(result, map);
		}
		
		return result;
	}
	
	/**
	 * This will fill the result for a map which have the following form:
	 * HashMap<String, ArrayList<String> > where the string is a timestamp and the ArrayList
	 * consists of the data.
	 */
	private void fillActionResultValues(ResultStringList result, HashMap<String, ArrayList<String> > map)
	{
		// HashMap iteration has no defined order, so the timestamp blocks are not printed in time
		// order.
		Set listKyes = map.keySet();
		Iterator listKeysIter = listKyes.iterator();
		while( listKeysIter.hasNext() )
		{
			String timestamp = (String) listKeysIter.next();
			ArrayList queryList = map.get(timestamp);
			// Timestamps whose list is empty print nothing at all.
			if ( queryList.size() > 0 )
			{
				// Each key is parsed as a long count of milliseconds; a key that is not a number
				// throws NumberFormatException, which execute does not catch.
				Date date = new Date( Long.parseLong(timestamp) );

				// Date.toString formats the time in the JVM's default time zone.
				result.addString(date.toString());
				result.addString("--------------------------------------------------------");
				for (int i=0; i < queryList.size(); i++)
				{
					String line = (String) queryList.get(i);
					result.addString(line);
				}
				// For example, a timestamp with three lines adds six strings: the date, the rule,
				// the three lines and this blank separator.
				result.addString("");
			}
		}
		
	}
}
