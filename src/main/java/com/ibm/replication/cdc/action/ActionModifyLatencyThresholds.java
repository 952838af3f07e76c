/*
 * Implements the "modify latency thresholds" script command for the selected subscription. The
 * constructor registers a required boolean "enabled" parameter and two optional integer
 * thresholds, each limited to 0..Integer.MAX_VALUE, and adds usage examples. execute requires a
 * target publication, reads and checks the values, then passes the flag and both thresholds to
 * setLatencyAlert in one call. isCommandSupported runs the inherited checks first and only then
 * refuses Kafka-source subscriptions and classic target datastores.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.LinkedHashMap;

public class ActionModifyLatencyThresholds extends AbstractSubscriptionAction {

	public ActionModifyLatencyThresholds(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_DESCRIPTION);
		// These are inherited settings; successCode must stay equal to the literal 1305 that
		// execute passes to returnSuccess.
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 2;
		successCode = 1305;

		LinkedHashMap<String, Parameter> supportedParameters = this.getSupportedParameters();

		Parameter parameter = new Parameter("enabled", ParameterType.BOOLEAN, null, true, //$NON-NLS-1$
				Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_PARAMETER_ENABLED);
		supportedParameters.put("enabled", parameter); //$NON-NLS-1$

		parameter = new Parameter("warning", ParameterType.INTEGER, null, false, //$NON-NLS-1$
				Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_PARAMETER_WARNING);
		// This range stops negative thresholds while parameters are validated; execute also
		// rejects a problem value of 0, which this validator allows.
		IntegerRangeParameterValidator warningValidator = new IntegerRangeParameterValidator("warning", 0, //$NON-NLS-1$
				Integer.MAX_VALUE);
		parameter.setValidator(warningValidator);
		supportedParameters.put("warning", parameter); //$NON-NLS-1$

		parameter = new Parameter("problem", ParameterType.INTEGER, null, false, //$NON-NLS-1$
				Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_PARAMETER_PROBLEM);
		IntegerRangeParameterValidator problemValidator = new IntegerRangeParameterValidator("problem", 0, //$NON-NLS-1$
				Integer.MAX_VALUE);
		parameter.setValidator(problemValidator);
		supportedParameters.put("problem", parameter); //$NON-NLS-1$

		this.addExample(Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_SAMPLE1,
				new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DS2 context target;", //$NON-NLS-1$
						"select subscription name SUB1;", //$NON-NLS-1$
						"modify latency thresholds enabled true problem 2 warning 1;", //$NON-NLS-1$
						"disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$

		// This example shows that warning 0 is accepted as long as problem is positive, while the
		// third example disables alerts without giving any threshold.
		this.addExample(Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_SAMPLE2,
				new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DS2 context target;", //$NON-NLS-1$
						"select subscription name SUB1;", //$NON-NLS-1$
						"modify latency thresholds enabled true problem 5 warning 0;", //$NON-NLS-1$
						"disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$

		this.addExample(Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_SAMPLE3,
				new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DS2 context target;", //$NON-NLS-1$
						"select subscription name SUB1;", //$NON-NLS-1$
						"modify latency thresholds enabled false;", //$NON-NLS-1$
						"disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected int execute(CDCSubscription subscription) {
		Command command = this.getCommand();
		boolean enabled = false;

		try {
			// Without a target publication no thresholds are set, and this fails with -2308,
			// reusing a message key from the show-thresholds action.
			if (subscription.getTargetPublication() == null) {
				return command.returnFailure(-2308,
						Messages.ACTION_SHOW_LATENCY_THRESHOLDS_NO_TARGET);
			}

			String enabledString = this.getParameterValue("enabled"); //$NON-NLS-1$
			String warnString = this.getParameterValue("warning"); //$NON-NLS-1$
			String problemString = this.getParameterValue("problem"); //$NON-NLS-1$

			enabled = Utilities.isTrue(enabledString);
			// When enabled, the problem threshold is mandatory, while warning may be left out and
			// then stays 0; when disabled, neither threshold is read.
			if (enabled && problemString == null) {
				return command.returnFailure(-2004,
						Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_MISSING_PARAMETER);
			}

			int warning = 0;
			int problem = 0;
			if (enabled) {
				if (warnString != null) {
					warning = Integer.valueOf(warnString);
				}

				problem = Integer.valueOf(problemString);

				// Example: "problem 5 warning 0" passes, while "problem 0" fails here with -2308.
				if (warning < 0 || problem <= 0) {
					return command.returnFailure(-2308,
							Messages.SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_MUST_GREATER_THAN_ZERO);
				}
			}

			// When disabled, the thresholds sent are the initial 0 and 0.
			subscription.setLatencyAlert(enabled, warning, problem);
		} catch (ScriptException e) {
			// Each exception is mapped to a return code: a ScriptException keeps its own code, an
			// API error gives -2001 and a parameter validation error gives -2004.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}

		// A success message naming the subscription is built only in verbose mode; otherwise null
		// is passed with the success code.
		String successMessage = null;
		Parser parser = this.getParser();
		if (parser.isVerbose()) {
			String message;
			if (enabled) {
				message = Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_MODIFIED_ENABLED;
			} else {
				message = Messages.ACTION_MODIFY_LATENCY_THRESHOLDS_MODIFIED_DISABLED;
			}
			successMessage = MessageFormat.format(message, subscription.getName());
		}

		return command.returnSuccess(1305, successMessage);
	}

	/**
	 * Rejects subscriptions with a Kafka source or a classic CDC target datastore.
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		// The extra checks run only when the inherited check returns 0, so its failure code is
		// passed through unchanged.
		int status = super.isCommandSupported(subscription);
		if (status == 0) {
			Command command = getCommand();
			if (subscription.isKafkaSource()) {
				// A Kafka source returns at once with -2009, before the target datastore is looked
				// at.
				return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
			}

			Datastore targetDatastore = subscription.getTargetDatastore();
			// A null target datastore skips the classic check and leaves the status at 0.
			if (targetDatastore != null) {
				if (targetDatastore.isClassic()) {
					status = command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
				}
			}
		}

		return status;
	}
}
