package com.ibm.replication.common.action;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ExecutionStoppedException;

/**
 * ActionExit - action to process "exit" command
 * Exits the CHCClient and shuts down.
 * 
 * exit
 * 
 */
public class ActionExit extends Action 
{
	public ActionExit(Parser parser, Command command)
	{
		// exit
		// no parameters specified.
		super(parser, command, Messages.ACTION_EXIT_DESCRIPTION);
		
		// exit cmd does not need access server to run
		requireAccessServer = false;
		
		// exit cmd does not support tracing
		traceExecution = false;
		successCode = 1001;
		
		addExample(Messages.ACTION_EXIT_SAMPLE_1, new String[] { "connect server username user1 password password1;", "exit;"});
		addExample(Messages.ACTION_EXIT_SAMPLE_2, new String[] { "connect server username user1 password password1;", "quit;"});
	}

	@Override
	public int execute() throws ExecutionStoppedException
	{
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer server = parser.getAccessServer();

		// Disconnects only an open server connection, then clears the server from the context.
		if (server.isConnected())
		{
			server.disconnect();
			ContextHandler context = parser.getContext();
			context.setServer(null, null);
			if (parser.getDebug().isEnabled("trace_context_changes"))
				command.setResult(context.toString());
		}
		// The parser is asked to stop with exit code 0. Success 1001 is still recorded on the
		// command afterwards.
		parser.stopWithCode(0);

		return command.returnSuccess(1001, Messages.ACTION_EXIT_SUCCESS);
	}
}
