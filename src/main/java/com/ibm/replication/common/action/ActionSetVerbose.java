/*
 * Implements "set verbose", which turns the parser's verbosity on and always succeeds; it takes no
 * parameters, so it cannot turn verbosity off, which "set debug verbose false" does.
 */
package com.ibm.replication.common.action;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;

public class ActionSetVerbose extends Action {

	public ActionSetVerbose(Parser parser, Command thisCommand) {
		super(parser, thisCommand, Messages.ACTION_SET_VERBOSE_DESCRIPTION);
		requireAccessServer = false; 
		traceExecution = false;
		successCode = 1004;

		addExample(Messages.ACTION_SET_VERBOSE_SAMPLE_1, new String[] {"set verbose;"});
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		// Verbosity is switched before the command is fetched, and no failure path exists.
		parser.setVerbose(true);
		Command command = getCommand();
		return command.returnSuccess(1004, Messages.ACTION_SET_VERBOSE_ENABLED);
	}

}
