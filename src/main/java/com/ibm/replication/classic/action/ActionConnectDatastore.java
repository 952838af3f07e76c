/*
 * Handles the classic replication "connect datastore" command. The constructor declares the
 * parameters. executeClassic checks the password and pass-ticket combination, and can generate a
 * pass ticket by reflection to stand in for the password. It then registers the datastore with the
 * access server if the name, host and port are unknown, and connects with up to two attempts.
 * After connecting, it rejects agents that are not classic homogeneous replication, and IMS agents
 * when IMS-to-IMS is unsupported. Finally it records the datastore in the shared context as source
 * or target. Each failure returns a negative code through Command.returnFailure; success returns
 * 1201.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.accessserver.common.Log;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultNull;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionConnectDatastore extends ClassicAction
{

	public ActionConnectDatastore(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_CONNECT_DATASTORE_EMBEDDED_AS_SYNTAX);
		this.successCode = 1201;

		LinkedHashMap<String, Parameter> parms = this.getSupportedParameters();

		Parameter p = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_NAME);

		Parameter.rejectZeroLength(p);
		// The context parameter is built here but put into the map last of the early group (after
		// multiuser), and LinkedHashMap keeps that insertion order.
		Parameter pcon = new Parameter("context", ParameterType.STRING, null, false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_CONTEXT);
		ArrayList<Object> l = new ArrayList<Object>();
		l.add("source");
		l.add("target");
		pcon.setExpectedValues(l);
		parms.put("name", p);

		Parameter pdu = new Parameter("username", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_USERNAME_REQUIRED);
		parms.put("username", pdu);

		// Password is not required at parser level, because whether it must be present depends on
		// usePassTicket and is checked in executeClassic.
		Parameter pdp = new Parameter("password", ParameterType.STRING, null, false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_PASSWORD_REQUIRED);
		parms.put("password", pdp);

		Parameter pah = new Parameter("hostname", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_HOST);
		Parameter.rejectZeroLength(pah);
		parms.put("hostname", pah);

		Parameter pap = new Parameter("port", ParameterType.INTEGER, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_PORT);
		// Port must lie in 1..65535, so a value such as 0 or 70000 fails validation before
		// executeClassic runs.
		pap.setValidator(new IntegerRangeParameterValidator("port", 1, 65535));
		parms.put("port", pap);

		Parameter pmu = new Parameter("multiuser", ParameterType.BOOLEAN, Boolean.valueOf(false), false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_MULTIUSER);
		parms.put("multiuser", pmu);

		parms.put("context", pcon);

		Parameter pupt = new Parameter("usePassTicket", ParameterType.BOOLEAN, Boolean.valueOf(false), false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_PASSTICKET);
		parms.put("usePassTicket", pupt);

		Parameter papl = new Parameter("applid", ParameterType.STRING, null, false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_APPLID);
		parms.put("applid", papl);

		this.addExample(Messages.ACTION_CONNECT_DATASTORE_SAMPLE_3,
				new String[] { "chcclp session set to classic replication;",
						"connect datastore name DS1 hostname ds1machine port 11211 ", "  username dbuser password dbpass context source;",
						"show context;", "disconnect datastore name DS1;", "exit;" });

		this.addExample(Messages.ACTION_CONNECT_DATASTORE_SAMPLE_4,
				new String[] { "chcclp session set to classic replication;",
						"connect datastore name DS1 hostname ds1machine port 11211 ", "  username appuser usePassTicket true applid CDCV113S context source;",
						"show context;", "disconnect datastore name DS1;", "exit;" });
	}

	/*-
	 * CONNECT DATASTORE NAME ds-name
	 * HOSTNAME host-name
	 * PORT port-number
	 * USERNAME user-name
	 * PASSWORD password
	 * USEPASSTICKET use-passticket
	 * APPLID application-id
	 * MULTIUSER multiuser-flag
	 * CONTEXT {SOURCE | TARGET}
	 */

	@Override
	public int executeClassic()
	{
		Parser p = this.getParser();
		Command cmd = this.getCommand();
		ContextHandler context = p.getContext();
		AccessServer as = p.getAccessServer();
		String name, hostname, userName, password, port, context1;

		Datastore localDataStore = null;
		try
		{
			name = this.getParameterValue("name");
			userName = this.getParameterValue("username");
			boolean usePassTicket = this.getParameterBooleanValue("usePassTicket");

			// Exactly one credential source is allowed: without usePassTicket a password must be
			// given, and with it a password must be absent; both violations fail with -2004.
			if (!usePassTicket && !cmd.hasParameter("password"))
			{
				String message = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] { "password" });

				return cmd.returnFailure(-2004, message);
			}

			if (usePassTicket && cmd.hasParameter("password"))
			{
				return cmd.returnFailure(-2004, Messages.ACTION_CONNECT_DATASTORE_USE_PASSTICKET_NO_PASSWORD);
			}

			// Password stays null on the pass-ticket path until the generated ticket replaces it
			// below.
			password = null;
			if (cmd.hasParameter("password"))
				password = this.getParameterValue("password");

			hostname = this.getParameterValue("hostname");
			port = this.getParameterValue("port");

			String multiuser = null;
			// Multiuser is passed to addDataStore as text only when given explicitly; otherwise
			// null is passed.
			if (cmd.hasParameter("multiuser"))
			{
				multiuser = this.getParameterValue("multiuser");
			}

			String cdcServer = "";
			context1 = this.getParameterValue("context");
			if (context1 != null)
			{
				// Lower-casing lets the later equals checks against "source" and "target" match
				// whatever case the user typed.
				context1 = context1.toLowerCase();
			}

			if (usePassTicket)
			{
				// Applid is optional in the parameter map but mandatory once usePassTicket is
				// true.
				if (!cmd.hasParameter("applid"))
				{
					String message = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] { "applid" });
					return cmd.returnFailure(-2004, message);
				}

				String applid = this.getParameterValue("applid");
				Class<?> IRRPassTicketClass = null;
				Exception exception = null;
				String errMsg = null;

				// Generate a RACF pass ticket by reflection and use it as the password
				try
				{
					if (Log.isLoggingEnabled())
					{
						Log.write("Generating pass ticket for: " + userName + " on application: " + applid);
					}

					// The class is looked up by name at run time, so when it is absent the
					// ClassNotFoundException branch builds its own message instead of the raw
					// exception text.
					IRRPassTicketClass = Class.forName("com.ibm.eserver.zos.racf.IRRPassTicket");
					Constructor<?> constructor = IRRPassTicketClass.getConstructor();
					Object ticketGenerator = constructor.newInstance();
					Method genMethod = IRRPassTicketClass.getMethod("generate", String.class, String.class);
					// generate takes the user name and applid; its result is cast to String and
					// used as the password for connect below.
					Object objPassTicket = genMethod.invoke(ticketGenerator, userName,	applid);
					password = (String) objPassTicket;

					if (Log.isLoggingEnabled())
						Log.write("Pass ticket generated successfully.");
				}
				catch (ClassNotFoundException e)
				{
					errMsg = MessageFormat.format(Messages.ACTION_CONNECT_DATASTORE_PASSTICKET_CLASS_NOT_FOUND, new Object[] { e.getMessage() });
					exception = e;
				}
				catch (NoSuchMethodException e)
				{
					exception = e;
				}
				catch (InstantiationException e)
				{
					exception = e;
				}
				catch (IllegalAccessException e)
				{
					exception = e;
				}
				catch (InvocationTargetException e)
				{
					exception = e;
				}

				// For every reflection failure except a missing class, errMsg falls back to the
				// exception's message; the error is logged and the command fails with -2225,
				// naming the user and applid.
				if (exception != null)
				{
					if (errMsg == null)
					{
						errMsg = exception.getMessage();
					}
					Log.write(errMsg, exception);
					String message = MessageFormat.format(Messages.ACTION_CONNECT_DATASTORE_PASSTICKET_GENERATE_ERROR, new Object[] { userName, applid, errMsg });
					return cmd.returnFailure(-2225, message);
				}
			}

			// The lookup by name, host and port decides whether to register a new entry with these
			// credentials; the lookup at 288 then uses the name alone, which also finds an entry
			// just added.
			localDataStore = as.getDataStore(name, hostname, Integer.parseInt(port));
			if (localDataStore == null)
			{
				as.addDataStore(name, hostname, Integer.parseInt(port), cdcServer, userName, password, multiuser);
			}

			localDataStore = as.getDataStore(name);
			if (localDataStore == null)
			{
				String message = MessageFormat.format(Messages.DATASTORE_DOES_NOT_EXIST, new Object[] { name });
				return cmd.returnFailure(-2204, message);
			}
			else
			{
				// A datastore that is already connected is rejected with -2201, and the message
				// reports the stored name, host and port rather than the typed ones.
				if (localDataStore.isConnected())
				{
					String message = MessageFormat.format(Messages.DATASTORE_ALREADY_CONNECTED_HOST_PORT,
							new Object[] { localDataStore.getName(), localDataStore.getHostname(), String.valueOf(localDataStore.getPort()) });
					return cmd.returnFailure(-2201, message);
				}
			}

		}
		catch (ApiException e)
		{
			// In embedded mode the API message is replaced with fixed text about not reaching the
			// embedded server; either way the code is -2001.
			String msg = e.getMessage();
			if (as.isEmbeddedMode())
				msg = Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_COMMUNICATE_EMBEDDED;
			return cmd.returnFailure(-2001, msg);
		}
		catch (ParameterValidationException ve)
		{
			return cmd.returnFailure(-2004, ve.getMessage());
		}

		// These three values carry the connect loop's outcome past the loop, for the -2224 case
		// handled at the end.
		boolean connected = false;
		int connectErrorCode = -1;
		String connectErrorMessage = null;
		// A multi-user datastore gets a second login attempt
		for (int x = 0; x < 2; x++)
		{
			try
			{
				// The password here is either the typed one or the generated pass ticket.
				localDataStore.connect(null, userName, password);
				connected = true;
				break;
			}
			catch (ApiException e)
			{
				// A -2202 error ends the command at once with that code and message, with no
				// retry.
				if (e instanceof ScriptException && ((ScriptException) e).getErrorCode() == -2202)
				{
					return cmd.returnFailure(-2202, e.getMessage());
				}

				// With -2224 the datastore may still be connected. If it is, the connection is
				// kept and the context is set below. Either way the command ends with this code and
				// message.
				if (e instanceof ScriptException && ((ScriptException) e).getErrorCode() == -2224)
				{
					connectErrorCode = ((ScriptException) e).getErrorCode();
					connectErrorMessage = e.getMessage();
					if (localDataStore.isConnected())
					{
						connected = true;
					}
					break;
				}

				// In embedded mode any other connect failure triggers a reset. The access server
				// is disconnected if connected, datastore contexts are cleared, and it is
				// reconnected; the command then fails with -2225 whatever the reset's outcome.
				if (as.isEmbeddedMode())
				{
					try
					{
						if (as != null && as.isConnected())
						{
							as.disconnect();
							context.clearDatastoreContexts();
						}

						as.connect();
					}
					catch (Exception e1)
					{

					}

					return cmd.returnFailure(-2225, Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_EMBEDDED);
				}

				// On the second pass (x = 1) a failure is final: -2225 with the generic text,
				// followed by a blank line and the API message when that is non-empty.
				if (x > 0)
				{
					String str = e.getMessage();
					if (str == null || str.length() == 0)
					{
						str = Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT;
					}
					else
					{
						str = Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT + "\n\n" + str;
					}
					return cmd.returnFailure(-2225, str);
				}

				try
				{
					// On the first pass, only a multi-user datastore, or one whose multi-user
					// check itself throws, goes round again. A single-user failure at x = 0
					// returns -2225 at once with the API message.
					if (localDataStore.isMultiUser())
					{
						continue;
					}
				}
				catch (ApiException e1)
				{
					continue;
				}

				return cmd.returnFailure(-2225, e.getMessage());
			}
		}

		// Verify Classical Replication CDC Agent
		if (!localDataStore.isClassicHomogeneousReplication())
		{
			// A non-classic agent is disconnected, ignoring errors from the disconnect, and
			// rejected with -2225 before any context is set.
			try
			{
				localDataStore.disconnect();
			}
			catch (ApiException e1)
			{
			}

			return cmd.returnFailure(-2225, Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_CDC);

		}
		else if (!TsFeatureSet.isClassicHomogeneousI2ISupported() && (localDataStore.isClassicIMSSource() || localDataStore.isClassicIMSTarget()))
		{
			// When the feature set lacks IMS-to-IMS support, an IMS source or target agent is
			// disconnected and rejected.
			try
			{
				localDataStore.disconnect();
			}
			catch (ApiException e4)
			{
			} // ignore errors

			return cmd.returnFailure(-2225, Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_CLASSIC_REPLICATION_IMS);
		}

		// set the datastore context, either source or target
		if (connected)
		{
			// The agent kind comes from the IMS and VSAM flags and decides both the default
			// context and which explicit context is refused.
			boolean isSourceAgent = localDataStore.isClassicIMSSource() || localDataStore.isClassicVSAMSource();

			boolean isTargetAgent = localDataStore.isClassicIMSTarget() || localDataStore.isClassicVSAMTarget();

			// With no context requested, it follows the agent kind. An agent that is neither
			// source nor target leaves the context unchanged, and the result is the context text
			// under tracing or a ResultNull otherwise.
			if (context1 == null)
			{
				if (isSourceAgent)
				{
					context.setDatastore(name, "source");
				}
				else if (isTargetAgent)
				{
					context.setDatastore(name, "target");
				}

				if (p.getDebug().isEnabled("trace_context_changes"))
				{
					cmd.setResult(context.toString());
				}
				else
					cmd.setResult(new ResultNull());
			}
			else
			{
				// A requested context that contradicts the agent kind disconnects the datastore
				// through the general action's helper and fails. Target on a source agent gives
				// -2209; source on a target agent gives -2208. An agent of neither kind accepts
				// whichever context was requested.
				if (isSourceAgent)
				{
					if (context1.equals("target"))
					{
						String message = MessageFormat.format(Messages.DATASTORE_CONNECT_TARGET_CONTEXT_NOT_SUPPORTED, new Object[] { name });
						com.ibm.replication.cdc.action.ActionConnectDatastore.disconnectQuietly(as, localDataStore);
						return cmd.returnFailure(-2209, message);
					}
				}
				else if (isTargetAgent)
				{
					if (context1.equals("source"))
					{
						String message = MessageFormat.format(Messages.DATASTORE_CONNECT_SOURCE_CONTEXT_NOT_SUPPORTED, new Object[] { name });
						com.ibm.replication.cdc.action.ActionConnectDatastore.disconnectQuietly(as, localDataStore);
						return cmd.returnFailure(-2208, message);
					}
				}

				context.setDatastore(name, context1);
				if (p.getDebug().isEnabled("trace_context_changes"))
					cmd.setResult(context.toString());
			}
		}

		// A -2224 from connect is reported only here, after the context has been set, so a
		// datastore that stayed connected is usable even though the command ends with that failure
		// code.
		if (connectErrorMessage != null)
		{
			return cmd.returnFailure(connectErrorCode, connectErrorMessage);
		}

		String message = null;
		if (p.isVerbose())
			message = MessageFormat.format(Messages.ACTION_CONNECT_DATASTORE_CONNECTED, new Object[] { name });

		// The success message names the datastore and is built only in verbose mode; otherwise it
		// is null.
		return cmd.returnSuccess(1201, message);
	}
}
