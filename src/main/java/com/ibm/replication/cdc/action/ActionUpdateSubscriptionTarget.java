/*
 * Implements the update subscription target command, which points an existing subscription at a
 * target datastore. That target is either the subscription's own target or the datastore named by
 * "targetDatastore". execute looks up the caller's database login for that datastore and passes
 * it, together with the target's host and port, to sourceDs.updateSubscriptionTarget. It then
 * reloads the subscription from both datastores and makes the source, the target and the reloaded
 * subscription the current context. The constructor registers "targetDatastore" as a string
 * parameter that rejects empty values. isCommandSupported adds a Kafka-source refusal on top of
 * the base result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

public class ActionUpdateSubscriptionTarget extends AbstractSubscriptionAction {

	public ActionUpdateSubscriptionTarget(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_UPDATE_SUBSCRIPTION_TARGET_DESCRIPTION);
		availableSince = "11.3.3.2";
		this.connectionRequired = 1;
		this.requireInactive = true;
		this.requireEditLock = true;
		this.successCode = 1334;
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		// The variable ldapPwd holds the "targetDatastore" parameter definition.
		Parameter ldapPwd = new Parameter("targetDatastore", ParameterType.STRING, null, false, Messages.ACTION_UPDATE_SUBSCRIPTION_TARGET_PARAMETER_TARGET_DATASTORE);
		Parameter.rejectZeroLength(ldapPwd);
		parameters.put("targetDatastore", ldapPwd);
		addExample(
		    Messages.ACTION_UPDATE_SUBSCRIPTION_TARGET_SAMPLE_1,
		    new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "add subscription name SUB1;", "add table mapping sourceSchema USER1 sourceTable TABLE1",
		        "  targetSchema USER1 targetTable TABLE1;", "disconnect datastore name DS2;", "modify access datastore name DS2 hostname server2.host.com port 22222;", "connect datastore name DS2 context target;",
		        "select subscription name SUB1 sourceDatastore DS1;", "update subscription target name SUB1 targetDatastore DS2;", "disconnect server;", "exit;" });
	}

	@Override
	protected int execute(CDCSubscription subscription) {
		Parser parser = getParser();
		Command command = getCommand();
		String name = subscription.getName();
		try {
			String host = null, userName = null, password = null;
			int port = -1;
			// With an external target, targetDs is not taken from the subscription below, so the
			// datastore has to be named explicitly; otherwise the call fails with -2004.
			if (subscription.hasExternalTarget() && !command.hasParameter("targetDatastore")) {
				return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[] { "targetDatastore" }));
			}
			AccessServer server = parser.getAccessServer();
			Datastore sourceDs = subscription.getSourceDatastore();
			Datastore targetDs = null;
			if (!subscription.hasExternalTarget()) {
				targetDs = subscription.getTargetDatastore();
			}
			// An explicit name overrides the subscription's own target. The named datastore must
			// exist (-2204) and must be connected (-2203) before anything is changed.
			if (command.hasParameter("targetDatastore")) {
				String targetDsName = getParameterValue("targetDatastore");
				targetDs = server.getDataStore(targetDsName);
				if (targetDs == null) {
					return command.returnFailure(-2204, MessageFormat.format(Messages.DATASTORE_DOES_NOT_EXIST, new Object[] { targetDsName }));
				}
				if (!targetDs.isConnected()) {
					return command.returnFailure(-2203, MessageFormat.format(Messages.DATASTORE_NOT_CONNECTED, new Object[] { targetDsName }));
				}
			}
			String accessServerUser = server.getDataSource().getUserProfile().getUserID();
			AccessServerAgentAccessParameters[] agentProperties = server.getDataSource().getUserAgentProperties(accessServerUser, targetDs.getName());
			// Uses the first entry whose user name matches the access server user, ignoring case,
			// so "ADMIN" matches "admin". If no entry matches, userName and password stay null and
			// are passed on as null.
			for (int i = 0; i < agentProperties.length; i++) {
				AccessServerAgentAccessParameters accessParms = agentProperties[i];
				if (accessParms.getUserName().equalsIgnoreCase(accessServerUser)) {
					userName = accessParms.getDbLogin();
					password = accessParms.getDbPassword();
					break;
				}
			}
			// The host and port always come from the chosen target datastore, so the initial port
			// value of -1 is always overwritten.
			host = targetDs.getHostname();
			port = targetDs.getPort();
			sourceDs.updateSubscriptionTarget(parser, name, host, port, userName, password);
			// reload the subscription from the source and the new target
			CDCSubscription sub = server.getSubscription(sourceDs, targetDs, name, Constants.DatastoreType.DUAL);
			if (sub == null) {
				String err = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE_AND_TARGET, new Object[] { name, sourceDs.getName(), targetDs.getName() });
				return command.returnFailure(-2302, err);
			}
			// The context is switched only after the reload succeeds. A failure after
			// updateSubscriptionTarget therefore leaves the earlier selection in place.
			ContextHandler context = parser.getContext();
			context.setDatastore(sourceDs.getName(), "source");
			context.setDatastore(targetDs.getName(), "target");
			context.setSubscription(sub);
		} catch (ScriptException se) {
			// A ScriptException passes its own error code through unchanged.
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}

		// The completion message is built only in verbose mode; otherwise null is passed with
		// success code 1334.
		String ret = null;
		if (parser.isVerbose()) {
			ret = MessageFormat.format(Messages.ACTION_UPDATE_SUBSCRIPTION_TARGET_COMPLETED, new Object[] { name });
		}
		return command.returnSuccess(1334, ret);
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscr) {
		// The base result is computed first, but a Kafka source replaces it with -2009 whatever
		// the base returned.
		int ret = super.isCommandSupported(subscr);
		if (subscr.isKafkaSource()) {
			ret = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		return ret;
	}
}
