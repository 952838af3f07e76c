/*
 * Handles the classic replication "clear context" command. The constructor registers an optional
 * "type" parameter limited to three values, plus a usage example. executeClassic reads that value
 * and nulls the matching part of the parser's shared ContextHandler.
 */
package com.ibm.replication.classic.action;

import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionClearContext extends ClassicAction
{
	public ActionClearContext(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_CLEAR_CONTEXT_DESCRIPTION);
		this.availableSince = "10.2.1";
		this.successCode = 1204;

		LinkedHashMap<String, Parameter> parms = this.getSupportedParameters();

		// "type" is optional and defaults to "datastore", so a bare "clear context;" clears the
		// datastore context.
		Parameter p = new Parameter("type", ParameterType.STRING, "datastore", false, Messages.ACTION_CLEAR_CONTEXT_PARAMETER_TYPE);
		ArrayList<Object> l = new ArrayList<Object>();
		l.add("datastore");
		l.add("subscription");
		l.add("replicationMapping");
		p.setExpectedValues(l);
		parms.put("type", p);

		this.addExample(Messages.ACTION_CLEAR_CONTEXT_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11211 "
						+ "username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 "
						+ "username dbuser2 password dbpass2 context target;",
				"select subscription name SUB1;", "show context;",
				"clear context type datastore;", "show context;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;", "exit;" });
	}

	@Override
	public int executeClassic()
	{
		Parser p = this.getParser();
		ContextHandler context = p.getContext();
		Command cmd = this.getCommand();
		try
		{
			String type = this.getParameterValue("type");
			// The comparisons ignore case, and any value other than replicationMapping or
			// subscription, including the default, falls through to clearing the datastore.
			if (type.equalsIgnoreCase("replicationMapping"))
				context.setReplicationMapping(null);
			else if (type.equalsIgnoreCase("subscription"))
				context.setClassicSubscription(null);
			else
				context.setDatastore(null);

			// With the trace_context_changes debug option on, the updated context text becomes the
			// command result.
			if (p.getDebug().isEnabled("trace_context_changes"))
				cmd.setResult(context.toString());
		}
		catch (ParameterValidationException ve)
		{
			// -2004 is the code these actions return for parameter validation failures.
			return cmd.returnFailure(-2004, ve.getMessage());
		}
		String message = null;
		if (p.isVerbose())
			message = Messages.ACTION_CLEAR_CONTEXT_SUCCESS;
		// The message stays null unless the parser is verbose, so a quiet session gets only the
		// 1204 code.
		return cmd.returnSuccess(1204, message);
	}

}
