/*
 * Reports the script session's current context as a two-column table of context kind and selected
 * object, read from the ContextHandler held by the Parser. execute first checks the access-server
 * connection; a failure with code -2103 clears the stored server and fails the command, while any
 * other error code falls through. When the handler holds both a hostname and a port, rows are
 * appended in a fixed order: access server, source and target datastores, subscription, table
 * mapping and rule set, each only if present. Once past the connection check, the command reports
 * success with 1000 whether or not any rows were added.
 */
package com.ibm.replication.cdc.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ScriptException;

public class ActionShowContext extends Action
{
	/**
	 * Lets the action run without an access-server connection and registers one sample script that
	 * connects, adds a subscription and then shows the context.
	 */
	public ActionShowContext(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_SHOW_CONTEXT_DESCRIPTION);

		// command is able to run without a connection to an access server
		requireAccessServer = false;

		addExample(Messages.ACTION_SHOW_CONTEXT_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"add subscription name SUB1;", "show context;",
				"disconnect server;", "exit;" });
	}

	/** {@inheritDoc} */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();

		try
		{
			// Only code -2103 is handled here; for any other code execution carries on and the
			// context is shown from the handler's stored values.
			accessServer.validateConnection();
		}

		catch (ScriptException e)
		{
			int error = e.getErrorCode();

			switch (error)
			{
			case -2103:
				// Connection to access server lost
				parser.getContext().setServer(null, null);
				return command.returnFailure(-2103,
						Messages.ACCESS_SERVER_CONNECTION_LOST);
			}
		}

		ContextHandler handler = parser.getContext();
		String hostname = handler.getHostname();
		String port = handler.getPort();

		String[] names = {
				Messages.COLUMN_CONTEXT,
				Messages.COLUMN_CURRENT_OBJECT };

		// The table has no description and one column per header name, two here; cells are
		// addressed by row, which advances only after the second cell of a row is written.
		ResultStringTable result = new ResultStringTable(null, names, names.length);

		int row = 0;

		
		// Both hostname and port must be non-null for any row to appear; an empty hostname
		// suppresses only the access-server row, and the datastore, subscription, mapping and
		// rule-set rows below can still be added.
		if (hostname != null && port != null)
		{
			if (hostname.length() > 0)
			{
				result.addValue(row, 0, Messages.CONTEXT_ACCESS_SERVER);
				// The row++ in this second call moves on only after both cells are set; for
				// hostname h1 and port 10101 the cell holds the CONTEXT_HOSTNAME_AT_PORTNUMBER
				// pattern filled with h1 and 10101.
				result.addValue(
						row++,
						1,
						MessageFormat.format(
								Messages.CONTEXT_HOSTNAME_AT_PORTNUMBER,
								new Object[] { hostname, port }));
				
			}
			

		

			String sourceDatastoreName = handler.getSourceDatastoreName();
			String targetDatastoreName = handler.getTargetDatastoreName();
			String subscriptionName = handler.getSubscription();
			TableMapping tableMapping = handler.getTableMapping();
			RuleSet ruleSet = handler.getRuleSet();

			// If either datastore is set, both the source and target rows are written, and the
			// unset side shows an empty string unless the subscription supplies a label for it.
			if (sourceDatastoreName != null || targetDatastoreName != null)
			{
				result.addValue(row, 0, Messages.CONTEXT_SOURCE_DATASTORE);

				CDCSubscription subscription = handler.getCDCSubscription();

				// A missing source name is labelled unknown only when a subscription is current
				// and its hasUnknownSource() is true.
				if (sourceDatastoreName == null && subscription != null
						&& subscription.hasUnknownSource())
				{
					result.addValue(row++, 1,
							Messages.SUBSCRIPTION_SOURCE_UNKNOWN);
				} else
				{
					result.addValue(row++, 1,
							sourceDatastoreName == null ? "" : sourceDatastoreName);
				}

				result.addValue(row, 0, Messages.CONTEXT_TARGET_DATASTORE);

				// Target cell precedence: the external target name when no target datastore is
				// set, then the UDL label for a subscription whose isKafkaSource() is true even if
				// a target name exists, then the target name or an empty string.
				if (targetDatastoreName == null && subscription != null
						&& subscription.hasExternalTarget())
				{
					result.addValue(row++, 1,
							subscription.getTargetDatastoreName(true));
				} 
				else if(subscription!=null&&subscription.isKafkaSource())
				{
					result.addValue(row++, 1,
							Messages.SUBSCRIPTION_UDL_TARGET);
				}
				else
				{
					result.addValue(row++, 1,
							targetDatastoreName == null ? "" : targetDatastoreName);
				}
			}

			if (subscriptionName != null)
			{
				result.addValue(row, 0, Messages.CONTEXT_SUBSCRIPTION_NAME);

				result.addValue(row++, 1, subscriptionName);
			}

			if (tableMapping != null)
			{
				result.addValue(row, 0, Messages.CONTEXT_TABLE_MAPPING_NAME);

				// The mapping and rule set are shown through toString(), so their display text
				// depends on those classes.
				result.addValue(row++, 1, tableMapping.toString());
			}

			if (ruleSet != null)
			{
				result.addValue(row, 0, Messages.CONTEXT_RULE_SET_NAME);

				result.addValue(row++, 1, ruleSet.toString());
			}

			command.setResult(result);
		}
		
		else
		{
			command.setResult(result);
		}
		
		return command.returnSuccess(1000, null);
	}
}
