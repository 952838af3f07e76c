/*
 * Lists recent events from a datastore's source or target event log as a numbered table. The
 * constructor registers three parameters: "name", which may not be empty; "type", limited to
 * source or target; and "count", an integer that defaults to 500 with a range validator of 1 to
 * 10000. execute parses count, then resolves the datastore from the name or from the context
 * datastore that matches the type. It checks the connection and refuses a type the datastore's
 * kind or its classic flag does not support. It then fetches up to count events and formats one
 * row per event. The finished table is also stored in the context as this action's last result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsEvent;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.EventUtilities;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ActionListDatastoreEvents extends Action {

	public ActionListDatastoreEvents(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_LIST_DATASTORE_EVENTS_DESCRIPTION);
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();		
		
		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_LIST_DATASTORE_EVENTS_PARAMETER_NAME);		
		Parameter.rejectZeroLength(nameParameter);		
		supportedParameters.put("name", nameParameter);

		Parameter contextParameter = new Parameter("type", ParameterType.STRING, null, true,
				Messages.ACTION_LIST_DATASTORE_EVENTS_PARAMETER_CONTEXT);
		
		ArrayList<Object> contextValues = new ArrayList<Object>();		
		contextValues.add("source");
		contextValues.add("target");		
		contextParameter.setExpectedValues(contextValues);
		
		supportedParameters.put("type", contextParameter);
		
		// The range validator bounds accepted counts to 1 through 10000, and 500 applies when no
		// count is given.
		Parameter countParameter = new Parameter("count", ParameterType.INTEGER, new Integer(500), false,
				Messages.ACTION_LIST_DATASTORE_EVENTS_PARAMETER_COUNT);		
		countParameter.setValidator(new IntegerRangeParameterValidator("count", 1, 10000));		
		supportedParameters.put("count", countParameter);
		
		addExample(Messages.ACTION_LIST_DATASTORE_EVENTS_SAMPLE_1, 
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1;",
						"list datastore events type source count 500;",
						"disconnect datastore name DS1;",
			            "disconnect server;",
			            "exit;"
				}	
		);
	}
	
	@Override
	public int execute()
	{
		int result = 0;
		
		Parser parser = this.getParser();
		
		Command command = this.getCommand();
		
		AccessServer accessServer = parser.getAccessServer();
		
		try {			
		
			// name parameter
			
			String datastoreName = (String)getParameterValue("name");
			
			// count parameter
			
			String countParmValue = (String)getParameterValue("count");
			
			// The value 500 is only an initial value; it is either replaced by the parsed count or
			// the method returns a failure.
			int count = 500;
			
			try {
				
				// Integer.valueOf throws NumberFormatException for null or non-numeric text, for
				// example "abc"; the catch below turns that into -2004.
				count = Integer.valueOf(countParmValue).intValue();
				
				// This check accepts 0 through 10000; anything else fails with the invalid-count
				// message.
				if ((count < 0) || (count > 10000)) {
					
					return command.returnFailure(-2004, Messages.ACTION_LIST_DATASTORE_EVENTS_INVALID_COUNT);
				}
			}
			catch (Exception intEx) {
				
				return command.returnFailure(-2004, Messages.ACTION_LIST_DATASTORE_EVENTS_INVALID_COUNT);
			}
			
			// find the datastore
			
			Datastore datastore = null;
			
			String type = (String)getParameterValue("type");		
			
			// Only a case-insensitive "source" selects the source side; any other value is handled
			// as target.
			boolean source = type.equalsIgnoreCase("source");

			if ((datastoreName == null) || (datastoreName.length() == 0)) {
				
				// name parameter not specified
				// check if in a datastore context
				
				ContextHandler handler = parser.getContext();
				
				// Without a name, the context lookup follows the requested side, so "type source"
				// reads the source datastore name from context and "type target" reads the target
				// one.
				if (source) {
					// source datastore
					
					String name = handler.getSourceDatastoreName();
					
					if ((name != null) && (name.length() > 0)) {
						
						datastore = accessServer.getDataStore(name);
						datastoreName = name;
					}
				}
				else {
					// target datastore
					String name= handler.getTargetDatastoreName();
								
					if ((name != null) && (name.length() > 0)) {
						
						datastore = accessServer.getDataStore(name);
						datastoreName = name;
					}
				}
				
				// The failure message names whichever context, source or target, was found empty.
				if (datastore == null) {
					
					if (source) {
						
						return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_SOURCE_CONTEXT);
					}
					else {
						
						return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_TARGET_CONTEXT);
					}
				}
			}
			else {
				// name parameter specified
				
				datastore = accessServer.getDataStore(datastoreName);
			}
			
			// datastoreName now holds either the given name or the context name, so the connection
			// is checked for the datastore that was actually resolved.
			if (checkDatastoreConnection(datastoreName) != 0) {
				
				return command.getStatus();
			}

			// for classic must be type 'source'
			
			if (datastore.isClassic() && !source) {
				
				return command.returnFailure(-2004, Messages.ACTION_DATASTORE_EVENTS_CLASSIC_NOT_SUPPORTED_TYPE);
			}
			
			// A datastore of type TARGET cannot list source events, and a datastore of type SOURCE
			// cannot list target events; datastores of any other type pass both checks.
			if ((datastore.getType() == Datastore.Type.TARGET) && (source)) {
				
				return command.returnFailure(-2004, 
						MessageFormat.format(
								Messages.ACTION_LIST_DATASTORE_EVENTS_TARGET_ONLY, 
								new Object[] {datastoreName}));
			}
			
			if ((datastore.getType() == Datastore.Type.SOURCE) && (!source)) {
				
				return command.returnFailure(-2004, 
						MessageFormat.format(
								Messages.ACTION_LIST_DATASTORE_EVENTS_SOURCE_ONLY, 
								new Object[] {datastoreName}));
			}

			// At most count events are requested, from the source log when source is true and from
			// the target log otherwise.
			ArrayList<TsEvent> list = datastore.getEvents(source, count);
			
			// A null list produces the text NONE instead of a table, while an empty list produces
			// an empty table.
			if (list == null) {
				
				command.setResult(Messages.NONE);
			}
			else {
			
				String[] columnNames = new String[] {Messages.COLUMN_ROW,
													 Messages.COLUMN_EVENT_ID,
													 Messages.COLUMN_TYPE,
													 Messages.COLUMN_TIME,
													 Messages.COLUMN_OBJECT,
													 Messages.COLUMN_MESSAGE};
				
				ResultStringTable listResult = new ResultStringTable(null, columnNames, columnNames.length, 0);
				
				int row = 0;
				
				Iterator<TsEvent> iter = list.iterator();
				
				while (iter.hasNext()) {
					
					TsEvent event = (TsEvent)(iter.next());
					
					// The row column is 1-based, so the first event shows "1" while it is stored
					// at row index 0.
					listResult.addValue(row, 0, Integer.toString(row + 1));
					
					listResult.addValue(row, 1, Integer.toString(event.getID()));
					
					listResult.addValue(row, 2, EventUtilities.getTypeToDisplay(event.getType()));
					
					listResult.addValue(row, 3, EventUtilities.getDateTimeToDisplay(event.getDate(), event.getTime()));
					
					String object = null;
					
					// object type 1 is the datastore, 4 is a subscription
					
					if (event.getObjectType() == 1) {
						
						object = datastore.getName();
					}
					else if (event.getObjectType() == 4) {
						
						object = event.getSubscription();
					}
					
					// For any object type other than 1 or 4, or a null name, the object cell is
					// left blank instead of null.
					if (object == null) {
						object = "";
					}
					
					listResult.addValue(row, 4, object);
					
					listResult.addValue(row, 5, getFormattedInfo(event.getInformation()));
					
					// The TsEvent object is attached to the table alongside its row, in the same
					// order as the rows.
					listResult.addData(event);
					
					row++;
				}
				
				command.setResult(listResult);
				
				// store as the last result of this action
				
				ContextHandler handler = parser.getContext();
				
				// The table is stored under the command's action ID only when events were
				// returned; the NONE path stores nothing.
				handler.storeLastResult(command.getActionID(), listResult);
			}
		}
		catch (ApiException aex) {
			
			return command.returnFailure(-2001, aex.getMessage());
		}
		catch (ParameterValidationException pe) {
			
			return command.returnFailure(-2004, pe.getMessage());		
		}
		
		// return success
		
		result = command.returnSuccess(1000, null);
		
		return result;
	}
		
	// flatten line breaks and truncate long information text
	
	private String getFormattedInfo(String input)
	{		
		// The information column is capped at 120 characters, ellipsis included.
		int width = 120;

		// "\r\n" is replaced first so that a Windows line break becomes one space rather than two.
		input = input.replace("\r\n"	, " ");
		input = input.replace("\n"		, " ");
		input = input.replace("\r"		, " ");
		
		// Text shorter than 120 characters is returned whole. Text of exactly 120 characters or
		// more is cut: a 150-character message becomes its first 117 characters followed by
		// DOT_DOT_DOT.
		if (input.length() < width) {
			
			return input;
		}
		else {
			
			return input.substring(0, width - 3) + Messages.DOT_DOT_DOT;
		}		
	}
}
