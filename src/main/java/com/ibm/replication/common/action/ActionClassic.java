/*
 * Switches the command-line parser into classic replication mode when the session command runs.
 * The constructor registers the command's description, usage example and the version it is
 * available from. execute only sets the parser's classic processor and reports success code 1000.
 */
package com.ibm.replication.common.action;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;

public class ActionClassic extends Action {

	public ActionClassic(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_CHCCLP_CLASSIC_DESCRIPTION);

		// classic replication is available from 11.4
		requireAccessServer = false;
		availableSince = "11.4.0.0";
		addExample(Messages.ACTION_CHCCLP_CLASSIC_SAMPLE_1,
				new String[]{
						"chcclp session set to classic replication;",
						"connect datastore name DS1 hostname ds1machine port 11001 username user1 password password1 context source;",
						"connect datastore name DS2 hostname ds2machine port 12001 username user2 password password2 context target;",
						"...",
						"disconnect datastore name DS1;",
						"disconnect datastore name DS2;",
						"exit;"
						}
				);
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		parser.setClassicProcessor();

		Command command = getCommand();
		return command.returnSuccess(1000, null);
	}
}
