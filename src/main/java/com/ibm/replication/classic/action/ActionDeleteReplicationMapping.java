/*
 * Handles "delete replication mapping" for a classic subscription. The constructor defines two
 * syntaxes that share one "name" Parameter: the default one for IMS-to-IMS with a required
 * dbdname, and "v2v" for VSAM-to-VSAM with a required dsnname. executeClassic checks that the
 * context's source datastore is classic homogeneous and resolves the subscription from the name
 * parameter or the context. It validates the command against the syntax matching the
 * subscription's kind, deletes the mappings, and on any removal points the context at the
 * subscription and its target datastore.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionDeleteReplicationMapping extends ClassicAction
{
	public ActionDeleteReplicationMapping(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_DELETE_REPLICATION_MAPPING_DESCRIPTION);
		this.roleRequired = 2;
		this.connectionRequired = 4;
		this.successCode = 1802;

		LinkedHashMap<String, Parameter> parms = this.getSupportedParameters();

		this.addSyntaxDescription("default",
				Messages.ACTION_DELETE_REPLICATION_MAPPING_DESCRIPTION_I2I);
		Parameter names = new Parameter(
				"name",
				ParameterType.STRING,
				null,
				false,
				Messages.ACTION_DELETE_REPLICATION_MAPPING_PARAMETER_SUBSCRIPTION_NAME);
		Parameter.rejectZeroLength(names);
		parms.put("name", names);
		// dbdname carries an empty default yet is marked required, so the user must still supply
		// it.
		Parameter dbdname = new Parameter(
				"dbdname",
				ParameterType.STRING,
				"",
				true,
				Messages.ACTION_DELETE_REPLICATION_MAPPING_PARAMETER_DBDNAME);
		Parameter.rejectZeroLength(dbdname);
		parms.put("dbdname", dbdname);

		// From here, parameters go into the "v2v" syntax's map; the same names object is reused,
		// so both syntaxes share its settings.
		parms = this.getSupportedParameters("v2v");
		this.addSyntaxDescription("v2v",
				Messages.ACTION_DELETE_REPLICATION_MAPPING_DESCRIPTION_V2V);
		parms.put("name", names);
		Parameter dsnname = new Parameter(
				"dsnname",
				ParameterType.STRING,
				"",
				true,
				Messages.ACTION_DELETE_REPLICATION_MAPPING_PARAMETER_DSNNAME);
		Parameter.rejectZeroLength(dsnname);
		parms.put("dsnname", dsnname);

		this.addExample(Messages.ACTION_DELETE_REPLICATION_MAPPING_SAMPLE_1,
				new String[] {
						"chcclp session set to classic replication;",
						"connect datastore name DS1 hostname ds1machine port 11211 "
								+ "username dbuser1 password dbpass1 context source;",
						"connect datastore name DS2 hostname ds2machine port 11311 "
								+ "username dbuser2 password dbpass2 context target;",
						"select subscription name SUB1;",
						"delete replication mapping dsnname RM1;",
						"disconnect datastore name DS1;",
						"disconnect datastore name DS2;", "exit;" });
	}

	@Override
	public int executeClassic()
	{
		String message = null;
		String name;
		Parser p = this.getParser();
		Command cmd = this.getCommand();
		ContextHandler context = p.getContext();
		AccessServer as = p.getAccessServer();
		// Both names come from the shared context, which earlier connect and select commands fill
		// in.
		String dsName = context.getSourceDatastoreName();
		String csName = context.getClassicSubscriptionName();

		try
		{
			// When no datastore has that name, the classic check is skipped and d stays null for
			// the subscription lookup below.
			Datastore d = as.getDataStore(dsName);
			if (d != null)
			{
				if (!d.isClassicHomogeneousReplication())
				{
					return cmd.returnFailure(
							-2009,
							Messages.COMMAND_NOT_AVAILABLE);
				}
			}
			ClassicSubscription cs = context.getClassicSubscription();

			name = this.getParameterValue("name");
			// A name that differs from the selected subscription is looked up on the datastore,
			// and an unknown name fails with -2311. No name, or the same name, uses the context's
			// subscription, which must exist.
			if (name != null && !name.equals(csName))
			{
				cs = as.getClassicSubscription(d, name);
				if (cs == null)
				{
					return cmd.returnFailure(
							-2311,
							Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
				}
			}
			else
			{
				if (cs == null)
				{
					return cmd.returnFailure(
							-2311,
							Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
				}
			}

			// The subscription's kind decides both which syntax the command is validated against
			// and which parameter names the object to delete.
			String syntax = null;
			if (cs.isClassicIMS2IMS())
			{
				this.validateCommandSyntax("default");
				syntax = "default";
			}
			else if (cs.isClassicVSAM2VSAM())
			{
				this.validateCommandSyntax("v2v");
				syntax = "v2v";
			}

			ArrayList<String> removed;
			if (cs.isClassicVSAM2VSAM())
			{
				String objectName = this.getParameterValue(syntax, "dsnname");
				// The boolean tells deleteReplicatioMapping what kind of name it gets: false for a
				// VSAM data set name, true for an IMS DBD name below.
				removed = cs.deleteReplicatioMapping(objectName, false);
			}
			else
			{
				String dbdName = this.getParameterValue(syntax, "dbdname");
				removed = cs.deleteReplicatioMapping(dbdName, true);
			}
			// The context changes only when something was removed. The replication mapping is
			// unset, the target datastore and subscription are set, and in verbose mode removed
			// names are comma-joined, e.g. ["A","B"] gives "A,B".
			if (removed != null && removed.size() > 0)
			{
				context.unsetReplicationMapping();
				context.setDatastore(cs.getTargetDatastore().getName(),
						"target");
				context.setClassicSubscription(cs);
				if (p.isVerbose())
				{
					String info = "";
					for (int i = 0; i < removed.size(); i++)
					{
						if (i == 0)
						{
							info = removed.get(i);
						}
						else
						{
							info = info + "," + removed.get(i);
						}
					}
					message = MessageFormat
							.format(Messages.ACTION_DELETE_REPLICATION_MAPPING_ADDED,
									new Object[] { info });
				}
			}

		}
		catch (ScriptException se)
		{
			// ScriptException is a subtype of ApiException, as the instanceof checks in the
			// connect action show, so it is caught first to keep its own error code instead of
			// -2001.
			return cmd.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException e)
		{
			return cmd.returnFailure(-2001,
					e.getMessage());
		}
		catch (ParameterValidationException ve)
		{
			return cmd.returnFailure(-2004,
					ve.getMessage());
		}

		// Removing nothing still returns 1802, with a null message.
		return cmd.returnSuccess(1802, message);
	}

}
