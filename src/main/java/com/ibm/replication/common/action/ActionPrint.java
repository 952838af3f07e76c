/*
 * Implements "print", which echoes its topic text as the command result and runs without an access
 * server.
 */
package com.ibm.replication.common.action;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ParameterValidationException;

public class ActionPrint extends Action {

	public ActionPrint(Parser parser, Command thisCommand) {
		super(parser, thisCommand, Messages.ACTION_PRINT_DESCRIPTION);
        requireAccessServer = false; 
		traceExecution = false;
		
		addExample(Messages.ACTION_PRINT_SAMPLE_1, new String[] {"print \"Connecting to Access Server...\";", "connect server username user1 password pass1;", "exit;"});
	}

	@Override
	public int execute() {
		Command command = getCommand();
		
		String topic = null;
		// A validation failure is ignored so that it reaches the null check below and reports the
		// message-required error instead.
		try {topic = command.getStringParameter("topic");} catch (ParameterValidationException ve) {}
		// The topic is recorded on the command even when it is null.
		command.setTopic(topic);
		
		if (topic == null) {
			return command.returnFailure(-2004, Messages.ACTION_PRINT_MESSAGE_REQUIRED);
		}

		command.setResult(topic);
		
		return command.returnSuccess(1000, null);
	}

}
