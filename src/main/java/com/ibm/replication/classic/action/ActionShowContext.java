/*
 * Implements the classic "show context" command, which lists the session's current selections as a
 * two-column table of context labels and values. executeClassic first validates the AccessServer
 * connection; a lost connection (-2103) clears the server from the ContextHandler and fails the
 * command. Otherwise it adds rows for the access server host and port, the source and target
 * datastores, and the classic subscription and its replication mapping. Each row appears only for
 * the parts that are set, and the table is returned with success code 1000.
 */
package com.ibm.replication.classic.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ScriptException;

public class ActionShowContext extends ClassicAction {
	
	public ActionShowContext(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_CONTEXT_DESCRIPTION);
		requireAccessServer = false;
		
		// Define the examples for this action
		addExample(Messages.ACTION_SHOW_CONTEXT_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11001 username user1 password password1 context source;",
				"connect datastore name DS2 hostname ds2machine port 12001 username user2 password password2 context target;",
				"add subscription name SUB1;",
				"show context;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"});
	}

	public int executeClassic() {
		
	    	Parser parser = getParser();
		Command command = getCommand();
		
		//
		// Validate connection
		//
		AccessServer accessServer = parser.getAccessServer();
	        
		try {
		  // Only error -2103 is handled; any other ScriptException is caught and ignored, and the
		  // context is still shown.
		  accessServer.validateConnection();
		}
		catch (ScriptException e) {
		        
		  int errorCode = e.getErrorCode();
		        
	          if (errorCode == -2103)
		  {
		    ContextHandler handler = parser.getContext();
		    handler.setServer(null, null);
		        	
		    // Returns before any table is built.
		    return command.returnFailure(-2103, Messages.ACCESS_SERVER_CONNECTION_LOST);
		  }
		}
		
		ContextHandler handler = parser.getContext();

		String hostname = handler.getHostname();
		String port = handler.getPort();
		
		String[] columns = new String[] {Messages.COLUMN_CONTEXT, Messages.COLUMN_CURRENT_OBJECT};
		ResultStringTable result = new ResultStringTable(null, columns, columns.length);
		
		// Each entry writes column 0 and then column 1 with row++, so it takes one row; for
		// example, a host, both datastores and a subscription fill rows 0 to 3.
		int row = 0;
		
		//
		// Show the access server connection details
		//
		if ((hostname != null && port != null) || accessServer.isEmbeddedMode())
		{
			if (hostname != null && hostname.length() > 0)
			{
				result.addValue(row, 0, Messages.CONTEXT_ACCESS_SERVER);
				result.addValue(row++, 1, MessageFormat.format(Messages.CONTEXT_HOSTNAME_AT_PORTNUMBER, new Object[] {hostname, port}));
			}
			
			//
			// Show the datastore names
			//
			String sourceDatastoreName = handler.getSourceDatastoreName();
			String targetDatastoreName = handler.getTargetDatastoreName();
			
			//
			// Display the subscription context
			//
			String subscriptionName = handler.getClassicSubscriptionName();
			String replMappingName = handler.getReplicationMappingName();
			
			// Both datastore rows appear together when either name is set, with "" for the missing
			// one.
			if (sourceDatastoreName != null || targetDatastoreName != null)
			{
				result.addValue(row, 0, Messages.CONTEXT_SOURCE_DATASTORE);
				result.addValue(row++, 1, sourceDatastoreName == null ? "" : sourceDatastoreName);
				
				result.addValue(row, 0, Messages.CONTEXT_TARGET_DATASTORE);
				result.addValue(row++, 1, targetDatastoreName == null ? "" : targetDatastoreName);
			}
			
			if (subscriptionName != null)
			{
				result.addValue(row, 0, Messages.CONTEXT_SUBSCRIPTION_NAME);
				result.addValue(row++, 1, subscriptionName);
				// The mapping row is nested under the subscription, so a mapping name is shown
				// only while a subscription is also in context.
				if (replMappingName != null)
				{
					result.addValue(row, 0, Messages.CONTEXT_REPLICATION_MAPPING_NAME);
					result.addValue(row++, 1, replMappingName);
				}
			}

			command.setResult(result);
		}
		else
		{
			// This branch still sets the empty table as the result.
			command.setResult(result);
		}
		
		return command.returnSuccess(1000, null);
	}
}
