/*
 * Shows whether latency alerts are enabled for a subscription, together with its warning and
 * problem thresholds. execute refuses subscriptions without a target publication and then turns
 * the alert config into display text. isCommandSupported adds refusals for a Kafka source and a
 * classic target after the inherited checks.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.LatencyAlertConfig;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

public class ActionShowLatencyThresholds extends AbstractSubscriptionAction {

	public ActionShowLatencyThresholds(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_LATENCY_THRESHOLDS_DESCRIPTION);

		roleRequired = 1;
		connectionRequired = 2;

		String[] sample1 = {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"show latency thresholds name SUB1;",
				"disconnect server;",
				"exit;"
		};

		addExample(Messages.ACTION_SHOW_LATENCY_THRESHOLDS_SAMPLE_1, sample1);

	}

	@Override
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();


		try {

			// The latency config is read only once a target publication exists; otherwise the
			// action fails before touching it.
			if (subscription.getTargetPublication()==null) {
				return command.returnFailure(-2308, Messages.ACTION_SHOW_LATENCY_THRESHOLDS_NO_TARGET);
			}

			LatencyAlertConfig latency = subscription.getLatencyAlert();

			boolean enabled = latency.getLatencyAlertEnabled();
			int warning = latency.getWarningThreshold();
			int problem = latency.getProblemThreshold();

			// While alerts are off, both thresholds show the not-enabled text. When alerts are on,
			// a positive value is shown as a number and zero or less as not set, e.g. warning 300
			// and problem 0 give "300" and not set.
			String warningDisplay = Messages.VALUE_NOT_ENABLED;
			String problemDisplay = Messages.VALUE_NOT_ENABLED;

			if (enabled) {
				if (warning>0) {
					warningDisplay = Integer.toString(warning);
				}
				else {
					warningDisplay = Messages.VALUE_NOT_SET;
				}
			}
			if (enabled) {
				if (problem>0) {
					problemDisplay = Integer.toString(problem);
				}
				else {
					problemDisplay = Messages.VALUE_NOT_SET;
				}
			}

			ResultStringKeyValues result = new ResultStringKeyValues();

			// The enabled row is formatted by Utilities.booleanToString, while the two threshold
			// rows use the display texts chosen above.
			result.put(Messages.SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_ENABLED, Utilities.booleanToString(latency.getLatencyAlertEnabled()));
			result.put(Messages.SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_WARNING, warningDisplay);
			result.put(Messages.SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_PROBLEM, problemDisplay);

			command.setResult(result);

		}
		catch (ScriptException se) {
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException ae) {
			return command.returnFailure(-2001, ae.getMessage());
		}

		return command.returnSuccess(1000, null);
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		// The Kafka-source check comes before the classic-target one, so a subscription matching
		// both gets the Kafka failure. A null target datastore passes.
		int status = super.isCommandSupported(subscription);

		if (status == 0) {
			Command command = getCommand();

			if (subscription.isKafkaSource()) {
				return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
			}

			Datastore targetDatastore = subscription.getTargetDatastore();
			if (targetDatastore != null) {
				if (targetDatastore.isClassic()) {
					return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
				}
			}
		}

		return status;
	}

}
