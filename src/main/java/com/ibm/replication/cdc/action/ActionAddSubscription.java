/*
 * Implements the script action that creates a replication subscription from the connected source
 * datastore to a target datastore, an external datastore or, for the Confluent type, no target at
 * all. The constructor registers the accepted parameters with their defaults, allowed values and
 * validators, and adds usage examples. execute() reads the source and target names from the parser
 * context, checks each requested option against what the datastores support, and gathers the
 * target agent's host, port, platform and database credentials. It then calls createSubscription
 * on the source datastore, looks the new subscription up again, and stores it and its target name
 * back in the context.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.TransformationServer;
import com.datamirror.ea.api.TsFeatureSet;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ExternalDatastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.StringLengthParameterValidator;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements the "add subscription" action to add a new subscription.
 */
public class ActionAddSubscription extends Action
{
	public ActionAddSubscription(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_CREATE_SUBSCRIPTION_DESCRIPTION);

		roleRequired = 2;
		connectionRequired = 1;

		successCode = 1301;

		// Parameters are added to the base class's map, and a LinkedHashMap keeps them in the
		// order they are put here.
		LinkedHashMap<String, Parameter> parameterList = getSupportedParameters();
		Parameter parameter;

		parameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_NAME);
		Parameter.rejectZeroLength(parameter);
		parameterList.put("name", parameter);

		// The "type" parameter exists only when Kafka sources are supported; execute() reads it
		// under the same check and otherwise treats the type as "cdc".
		if (TsFeatureSet.isKafkaSourceSupported())
		{
			parameter = new Parameter("type", ParameterType.STRING, "cdc", false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_TYPE);
			ArrayList<Object> typeValues = new ArrayList<Object>();
			typeValues.add("cdc");
			typeValues.add("confluent");
			parameter.setExpectedValues(typeValues);
			parameterList.put("type", parameter);
		}

		parameter = new Parameter("description", ParameterType.STRING, "", false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_DESCRIPTION);
		// The validator caps the description at 50, counted by StringLengthParameterValidator.
		parameter.setValidator(new StringLengthParameterValidator("description", 50));
		parameterList.put("description", parameter);

		parameter = new Parameter("sourceid", ParameterType.STRING, null, false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_SOURCE_ID);
		Parameter.rejectZeroLength(parameter);
		parameterList.put("sourceid", parameter);

		parameter = new Parameter("transferableWork", ParameterType.STRING, "target", false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_TRANSFERABLE_WORK);
		ArrayList<Object> contextLegalValues = new ArrayList<Object>();
		contextLegalValues.add("source");
		contextLegalValues.add("target");
		parameter.setExpectedValues(contextLegalValues);
		parameterList.put("transferableWork", parameter);

		parameter = new Parameter("tcphostname", ParameterType.STRING, null, false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_TCP_HOSTNAME);
		Parameter.rejectZeroLength(parameter);
		parameterList.put("tcphostname", parameter);

		parameter = new Parameter("firewallport", ParameterType.INTEGER, null, false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_FIREWALL_PORT);
		// Restricts the firewall port to the valid TCP port range 1 to 65535.
		parameter.setValidator(new IntegerRangeParameterValidator("firewallport", 1, 65535));
		parameterList.put("firewallport", parameter);

		// Only the help text differs when classic publishing is supported; the parameter itself is
		// the same boolean with no default.
		String message = Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_PERSISTENCY;
		if (TsFeatureSet.isClassicPublishingSupported())
		{
			message = Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_PERSISTENCY_FOR_CLASSIC;
		}

		parameter = new Parameter("persistency", ParameterType.BOOLEAN, null, false,
				message);
		parameterList.put("persistency", parameter);

		// Both continue-on-error options default to "default", which execute() accepts without
		// asking the source datastore for support.
		parameter = new Parameter("mirrorContinueOnError", ParameterType.STRING, "default", false,
				Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_MIRROR_CONTINUE_ON_ERROR);
		contextLegalValues = new ArrayList<Object>();
		contextLegalValues.add("default");
		contextLegalValues.add("end");
		contextLegalValues.add("continue");
		parameter.setExpectedValues(contextLegalValues);
		parameterList.put("mirrorContinueOnError", parameter);

		parameter = new Parameter("refreshContinueOnError", ParameterType.STRING, "default", false,
				Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_REFRESH_CONTINUE_ON_ERROR);
		contextLegalValues = new ArrayList<Object>();
		contextLegalValues.add("default");
		contextLegalValues.add("end");
		contextLegalValues.add("continue");
		parameter.setExpectedValues(contextLegalValues);
		parameterList.put("refreshContinueOnError", parameter);

		parameter = new Parameter("relatedSubscriptions", ParameterType.STRING, null, false,
				Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_RELATED_SUBSCRIPTIONS);
		parameterList.put("relatedSubscriptions", parameter);

		parameter = new Parameter("engineCommunication", ParameterType.STRING, "tcp", false,
				Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_ENGINE_COMMUNICATION);
		contextLegalValues = new ArrayList<Object>();
		contextLegalValues.add("tcp");
		contextLegalValues.add("jms");
		parameter.setExpectedValues(contextLegalValues);
		parameterList.put("engineCommunication", parameter);

		parameter = new Parameter("maintainHistory", ParameterType.STRING, null, false,
				Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_TEMPORAL_TABLES_HANDLING);
		contextLegalValues = new ArrayList<Object>();
		contextLegalValues.add("source");
		contextLegalValues.add("target");
		parameter.setExpectedValues(contextLegalValues);
		parameterList.put("maintainHistory", parameter);

		parameter = new Parameter("minimizeNetworkLoad", ParameterType.BOOLEAN, Boolean.valueOf(false), false,
				Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_MINIMIZE_NETWORK_LOAD);
		parameterList.put("minimizeNetworkLoad", parameter);

		// The first example connects a source and a target datastore; the Confluent example below
		// connects only one datastore, because that type needs no target.
		String[] statements = new String[6];
		statements[0] = "connect server username user1 password password1;";
		statements[1] = "connect datastore name DS1 context source;";
		statements[2] = "connect datastore name DS2 context target;";
		statements[3] = "add subscription name SUB1;";
		statements[4] = "disconnect server;";
		statements[5] = "exit;";
		addExample(Messages.ACTION_ADD_SUBSCRIPTION_EXAMPLE_1, statements);

		if (TsFeatureSet.isKafkaSourceSupported())
		{
			statements = new String[5];
			statements[0] = "connect server username user1 password password1;";
			statements[1] = "connect datastore name DS1;";
			statements[2] = "add subscription name SUB1 type confluent;";
			statements[3] = "disconnect server;";
			statements[4] = "exit;";
			addExample(Messages.ACTION_ADD_SUBSCRIPTION_EXAMPLE_2, statements);
		}
	}

	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler context = parser.getContext();
		Debug debug = parser.getDebug();
		AccessServer as = parser.getAccessServer();
		Datastore targetDatastore = null;
		ExternalDatastore targetExtDatastore = null;

		// Either name may be null when the context has no datastore connected in that role.
		String requestedTargetDatastoreName = context.getTargetDatastoreName();
		String sourceDatastoreName = context.getSourceDatastoreName();
		Datastore sourceDatastore;
		String name;
		String returnedName;

		try
		{
			boolean isExternalTarget = false;
			// A target counts as external when the Access Server knows an external datastore by
			// the requested target name.
			if (as.isExternalDataStoreDefined(requestedTargetDatastoreName))
			{
				isExternalTarget = true;
			}

			String type = null;
			if (TsFeatureSet.isKafkaSourceSupported())
			{
				type = getParameterValue("type");
			}
			if (type == null)
			{
				type = "cdc";
			}

			// Only internal, non-Confluent subscriptions need a connected target; without one the
			// action fails with -2216 before any datastore lookup.
			if (!isExternalTarget && !type.equalsIgnoreCase("confluent"))
			{
				if (requestedTargetDatastoreName == null)
				{
					return command.returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
				}
			}

			sourceDatastore = as.getDataStore(sourceDatastoreName);
			if (sourceDatastore != null)
			{
				// Subscriptions cannot be added when either side is an NRS datastore; both checks
				// return -2009.
				if (sourceDatastore.isNRS())
				{
					return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
				}
			}

			if (!isExternalTarget)
			{
				targetDatastore = as.getDataStore(requestedTargetDatastoreName);
				if (targetDatastore != null)
				{
					if (targetDatastore.isNRS())
					{
						return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
					}

					// A classic target must be the very same Datastore object as the source, since
					// the comparison is by reference and not by name.
					if (targetDatastore.isClassic())
					{
						if (sourceDatastore != targetDatastore)
						{
							return command.returnFailure(-2331, Messages.ACTION_ADD_SUBSCRIPTION_INVALID_SOURCE_CLASSIC_CDC_TARGET);
						}
					}
				}
			}
			else
			{
				// For an external target, targetDatastore stays null, so later target checks skip
				// it or fail, as with JMS and history tables.
				targetExtDatastore = as.getExternalDatastore(requestedTargetDatastoreName);
			}

			if (type.equalsIgnoreCase("confluent"))
			{
				if (!sourceDatastore.supportsConfluent())
				{
					return command.returnFailure(-2241, Messages.DATASTORE_CONFLUENT_PLATFORM_NOT_SUPPORTED);
				}

				if (command.hasParameter("engineCommunication"))
				{
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_CONFLUENT_PARAMETER_ERROR, new Object[]
					{ "engineCommunication" }));
				}

				if (command.hasParameter("maintainHistory"))
				{
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_CONFLUENT_PARAMETER_ERROR, new Object[]
					{ "maintainHistory" }));
				}
			}

			name = getParameterValue("name");
			returnedName = name;
			String sourceId = getParameterValue("sourceid");
			// The source id is validated before the name is checked for null, so a bad source id
			// is reported first.
			if (sourceId != null && sourceId.length() > 0)
			{
				String errorMessage = Utilities.validateSubscriptionSourceId(sourceDatastore, targetDatastore, sourceId);
				if (errorMessage != null)
				{
					return command.returnFailure(-2301, errorMessage);
				}
			}

			if (name == null)
			{
				return command.returnFailure(-2002, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[]
				{ "name" }));
			}

			String description = getParameterValue("description");
			String targetOSPlatform = null;
			String targetDBPlatform = null;
			String targetHostName = null;
			int targetPort = -1;
			String targetDBName = null;
			String targetDBUserId = null;
			String targetDBPassword = null;

			if (!isExternalTarget)
			{
				ReplicationRole agent = null;
				// Classic-to-classic subscriptions and Confluent ones without a target take their
				// target details from the source agent. The target name then falls back to the
				// source name, so the credential lookup below runs against the source datastore.
				if ((sourceDatastore.isClassic() && targetDatastore.isClassic()) || (targetDatastore == null && type.equalsIgnoreCase("confluent")))
				{
					agent = sourceDatastore.getSourceAgent();
					if (requestedTargetDatastoreName == null)
					{
						requestedTargetDatastoreName = sourceDatastoreName;
					}
				}
				else
				{
					agent = targetDatastore.getTargetAgent();
				}

				targetOSPlatform = TransformationServer.getOSPlatformByID(agent.getOSPlatformID());
				targetDBPlatform = TransformationServer.getDBPlatformByID(agent.getDBPlatformID());

				targetHostName = agent.getHostName();
				targetPort = agent.getPort();

				// Use the database credentials of the last entry matching the current Access Server user
				String currentUser = as.getDataSource().getUserProfile().getUserID();
				try
				{
					// An ApiException here becomes a ScriptException carrying -2001, which the
					// outer handler returns as a failure with the same code.
					AccessServerAgentAccessParameters[] params = as.getDataSource().getUserAgentProperties(currentUser, requestedTargetDatastoreName);
					for (int i = 0; i < params.length; i++)
					{
						AccessServerAgentAccessParameters param = params[i];
						if (param.getUserName().equalsIgnoreCase(currentUser))
						{
							targetDBName = param.getDatabase();
							targetDBUserId = param.getDbLogin();
							targetDBPassword = param.getDbPassword();
						}
					}
				}
				catch (ApiException e)
				{
					throw new ScriptException(-2001, e.getMessage());
				}
			}
			else
			{
				String platform = targetExtDatastore.getPlatformName();
				targetOSPlatform = ExternalDatastore.getPlatformEngineName(platform);

				targetDBPlatform = targetExtDatastore.getDatabaseEngineName();
				// External datastores supply no database name, so an empty string is passed
				// instead.
				targetDBName = "";
				targetDBUserId = targetExtDatastore.getUsername();
				targetDBPassword = targetExtDatastore.getPassword();

				targetHostName = targetExtDatastore.getHostname();
				targetPort = targetExtDatastore.getPort();
			}

			String tcpHostName = getParameterValue("tcphostname");
			String firewallPort = getParameterValue("firewallport");
			String transferableWork = getParameterValue("transferableWork");
			// Support for transferable work is checked only when the user gives it; otherwise the
			// default "target" is passed on without a check.
			if (command.hasParameter("transferableWork"))
			{
				if (!sourceDatastore.supportsMBCSAutoMapping())
				{
					return command.returnFailure(-2333, Messages.SUBSCRIPTION_TRANSFERABLE_WORK_NOT_SUPPORTED);
				}
			}

			String persistency = getParameterValue("persistency");
			// If persistency is omitted but supported, it defaults to "false", or "true" for a
			// classic source. If it is given but unsupported, the action fails with -2304. If it
			// is omitted and unsupported, the value getParameterValue returned is passed
			// unchanged.
			if (!command.hasParameter("persistency") && sourceDatastore.supportsSubscriptionPersistency())
			{
				persistency = "false";
				if (sourceDatastore.isClassic())
				{
					persistency = "true";
				}
			}
			else if (command.hasParameter("persistency") && persistency != null && persistency.length() > 0)
			{
				if (!sourceDatastore.supportsSubscriptionPersistency())
				{
					return command.returnFailure(-2304, Messages.SUBSCRIPTION_PERSISTENCY_NOT_SUPPORTED);
				}
			}
			String mirrorContinueOnError = getParameterValue("mirrorContinueOnError");
			// Only values other than "default" need source support. For example,
			// "mirrorContinueOnError end" on a source without it fails with -2305.
			if (command.hasParameter("mirrorContinueOnError") && mirrorContinueOnError != null && mirrorContinueOnError.length() > 0)
			{
				if (!mirrorContinueOnError.equals("default"))
				{
					if (!sourceDatastore.supportsSubscriptionContinueOnError())
					{
						return command.returnFailure(-2305, Messages.SUBSCRIPTION_MIRROR_CONTINUE_ON_ERROR_NOT_SUPPORTED);
					}
				}
			}
			String refreshContinueOnError = getParameterValue("refreshContinueOnError");
			if (command.hasParameter("refreshContinueOnError") && refreshContinueOnError != null && refreshContinueOnError.length() > 0)
			{
				if (!refreshContinueOnError.equals("default"))
				{
					if (!sourceDatastore.supportsSubscriptionContinueOnError())
					{
						return command.returnFailure(-2306, Messages.SUBSCRIPTION_REFRESH_CONTINUE_ON_ERROR_NOT_SUPPORTED);
					}
				}
			}
			String relatedSubscriptions = getParameterValue("relatedSubscriptions");
			// An empty string for related subscriptions is treated like an absent one and skips
			// the support check.
			if (relatedSubscriptions != null && relatedSubscriptions.length() > 0)
			{
				if (!sourceDatastore.supportsRelatedSubscriptions())
				{
					return command.returnFailure(-2307, Messages.SUBSCRIPTION_RELATED_SUBSCRIPTIONS_NOT_SUPPORTED);
				}
			}

			String engineCommunication = getParameterValue("engineCommunication");
			if (engineCommunication != null && engineCommunication.equalsIgnoreCase("jms"))
			{
				boolean isSupported = false;
				// JMS needs support on both ends, so it always fails with -2322 when
				// targetDatastore is null, as with an external target or a Confluent subscription.
				isSupported = sourceDatastore.supportsJMS() && targetDatastore != null && targetDatastore.supportsJMS();
				if (!isSupported)
				{
					return command.returnFailure(-2322, Messages.SUBSCRIPTION_JMS_NOT_SUPPORTED);
				}
			}

			if (type.equalsIgnoreCase("confluent"))
			{
				// Confluent subscriptions always use "rest" and source-side transferable work. An
				// explicit "target" is rejected, while an explicit "source" is accepted and the
				// value is overwritten anyway.
				engineCommunication = "rest";

				if (command.hasParameter("transferableWork"))
				{
					if (transferableWork.equalsIgnoreCase("target"))
					{
						return command.returnFailure(-2004, Messages.ACTION_ADD_SUBSCRIPTION_CONFLUENT_TRANSFERABLE_WORK_ERROR);
					}
				}
				transferableWork = "source";
			}

			String maintainHistoryTables = getParameterValue("maintainHistory");
			// History tables need temporal support on the source, then a connected internal
			// target, then temporal support on that target, checked in that order. Unsupported
			// sides fail with -2217 and a missing or disconnected target with -2218.
			if (maintainHistoryTables != null)
			{
				if (!sourceDatastore.supportsTemporalTablesWhenSource() || !sourceDatastore.supportsTemporalTablesDatabase())
				{
					return command.returnFailure(-2217, Messages.SUBSCRIPTION_TEMPORAL_TABLES_NOT_SUPPORTED_SOURCE);
				}
				if (targetDatastore == null || !targetDatastore.isConnected())
				{
					return command.returnFailure(-2218, Messages.SUBSCRIPTION_TEMPORAL_TABLES_TARGET_NOT_CONNECTED);
				}
				if (!targetDatastore.supportsTemporalTablesWhenTarget() || !targetDatastore.supportsTemporalTablesDatabase())
				{
					return command.returnFailure(-2217, Messages.SUBSCRIPTION_TEMPORAL_TABLES_NOT_SUPPORTED_TARGET);
				}
			}

			if (command.hasParameter("minimizeNetworkLoad"))
			{
				// The source is checked first, and the target only when it is an internal
				// datastore. The error names the source if the source lacks support, otherwise the
				// target.
				if (!sourceDatastore.supportsMinimizeNetworkLoad() || (!isExternalTarget && targetDatastore != null && !targetDatastore.supportsMinimizeNetworkLoad()))
				{
					if (!sourceDatastore.supportsMinimizeNetworkLoad())
					{
						return command.returnFailure(-2334, MessageFormat.format(Messages.SUBSCRIPTION_MINIMIZE_NETWORK_LOAD_NOT_SUPPORTED, new Object[]
						{ sourceDatastore.getName() }));
					}
					else
					{
						return command.returnFailure(-2334, MessageFormat.format(Messages.SUBSCRIPTION_MINIMIZE_NETWORK_LOAD_NOT_SUPPORTED, new Object[]
						{ targetDatastore.getName() }));
					}
				}
			}
			String minimizeNetworkLoad = getParameterValue("minimizeNetworkLoad");
			// A missing value becomes the string "false", because createSubscription takes every
			// option as a string.
			if (minimizeNetworkLoad == null)
			{
				minimizeNetworkLoad = "false";
			}

			String errorMessage = Utilities.validateSubscriptionName(sourceDatastore, name);
			if (errorMessage != null)
			{
				return command.returnFailure(-2311, errorMessage);
			}

			// Works out the final source id from the given id, which may be null, together with
			// the name and both datastores.
			sourceId = Utilities.getSubscriptionIdFromName(sourceDatastore, targetDatastore, sourceId, name);

			// With the recreateSubscription debug flag on, an existing subscription of the same
			// name is first deleted by ActionDeleteSubscription, which runs on the same parser and
			// command. If the subscription needs a lock and nobody holds one, it is locked first.
			if (debug.isEnabled("recreateSubscription".toLowerCase()))
			{
				CDCSubscription subscription = as.getSubscription(sourceDatastore, name);
				if (subscription != null)
				{
					if (subscription.isLockRequired())
					{
						if (subscription.getLockUser() == null)
						{
							subscription.lock();
						}
					}

					ActionDeleteSubscription deleteSubAction = new ActionDeleteSubscription(parser, command);
					int status = deleteSubAction.execute();
					// A delete status of -1 is turned into a failure that reuses the error code
					// and message the delete action left on the command.
					if (status == -1)
					{
						return command.returnFailure(command.getErrorCode(), command.getErrorMessage());
					}
				}
			}

			// The name returned by the datastore, not the requested one, is what the lookup after
			// the try block uses.
			returnedName = sourceDatastore.createSubscription(name, description, sourceId, targetHostName, targetPort, targetOSPlatform, targetDBPlatform,
					targetDBName, targetDBUserId, targetDBPassword, tcpHostName, firewallPort, transferableWork, persistency, mirrorContinueOnError,
					refreshContinueOnError, relatedSubscriptions, engineCommunication, maintainHistoryTables, minimizeNetworkLoad);
		}
		catch (ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException pe)
		{
			return command.returnFailure(-2004, pe.getMessage());
		}

		// The lookup runs outside the try block, so any exception it throws is not turned into a
		// failure code. If nothing is found, the error still reports the requested name and the
		// source datastore name.
		CDCSubscription subscription = as.getSubscription(sourceDatastore, returnedName);
		if (subscription == null)
		{
			return command.returnFailure(-2302, MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, new Object[]
			{ name, sourceDatastoreName }));
		}

		// Subscriptions with a Kafka source take their target name from the subscription's target
		// datastore, even when the subscription reports an external target.
		if (subscription.hasExternalTarget() && !subscription.isKafkaSource())
		{
			// When the target is an external datastore, a null target datastore name should be used.
			context.setDatastore(null, "target");
		}
		else
		{
			context.setDatastore(subscription.getTargetDatastore().getName(), "target");
		}

		// Stores the new subscription in the parser context with the target name set above.
		context.setSubscription(subscription);

		String successDetail = null;
		if (parser.isVerbose())
		{
			successDetail = MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_ADDED, new Object[]
			{ name, sourceDatastore.getName(), subscription.getTargetDatastoreName(true) });
		}

		return command.returnSuccess(1301, successDetail);
	}
}
