package com.ibm.replication.common.action;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;

/**
 * An {@code Action} class to handle 'show session' command.
 * Displays the script statements executed in the current session.
 * 
 */
public class ActionShowSession extends Action
{
	/**
	 * Constructs the {@code Action} object for 'show session' command.
	 * @param parser The {@code Parser} being associated with.
	 * @param command The {@code Command} being associated with.
	 */
	public ActionShowSession(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_SHOW_SESSION_DESCRIPTION);
		// No Access Server connection is needed, so this works after disconnecting, as the example
		// shows.
		this.requireAccessServer = false;
		
		/**
		 * setup examples
		 */
		this.addExample(Messages.ACTION_SHOW_SESSION_SAMPLE_1, 
						new String[] {
							"connect server username user1 password password1;",
							"connect datastore name DS1;",
							"disconnect datastore;",
							"disconnect server;",
							"show session;",
							"exit;"});
	}
	
	/**
	 * Executes the 'show session' command.
	 */
	@Override
	public int execute()
	{
		Parser parser = this.getParser();
		Command command = this.getCommand();

		String execHistory = parser.getStatementHistory();
		// The history is printed directly, not set as a command result. A null history prints the
		// NONE message.
		if (execHistory == null)
			parser.println(Messages.NONE);
		else
			parser.println(execHistory);
		
    	return command.returnSuccess(1000, null);
	}
}
