/*
 * Base for commands that act on one rule set of the context subscription. execute() takes the
 * subscription object from the context and runs isCommandSupported and checkSupportDDLReplication,
 * stopping on any nonzero status. It then resolves the rule set from the "ruleName" parameter or
 * else from the context, applies the optional inactive and edit-lock requirements, and calls
 * execute(RuleSet). Tracing, when enabled, is stopped on every exit.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.RuleSet;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

abstract class AbstractRuleSetAction extends Action {

	public AbstractRuleSetAction(Parser parser, Command command, String description) {
		super(parser, command, description);
		this.roleRequired = 2;
		this.connectionRequired = 4;

		LinkedHashMap<String, Parameter> par = getSupportedParameters();

		// Optional parameter that rejectZeroLength keeps from being empty. When it is absent,
		// execute() falls back to the context rule set.
		Parameter ruleNameParameter = new Parameter("ruleName", ParameterType.STRING, null, false,
				Messages.ACTION_RULE_SET_PARAMETER_RULE_NAME);
		Parameter.rejectZeroLength(ruleNameParameter);

		par.put("ruleName", ruleNameParameter);
	}

	protected CDCSubscription subscription;

	/**
	 * Both flags start false here, so a subclass must set them to true to turn the inactive and
	 * lock checks on.
	 */
	protected boolean requireInactive = false;

	protected boolean requireEditLock = false;

	protected abstract int execute(RuleSet ruleSet);

	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler context = parser.getContext();
		Debug debug = parser.getDebug();

		if (Utilities.TRACE_QUERY) {
			debug.startTraceCommand(command);
		}

		// This check sits outside the try, so tracing has to be stopped by hand before returning.
		String subName = context.getSubscription();
		if (subName == null) {
			if (Utilities.TRACE_QUERY) {
				debug.stopTraceCommand();
			}
			return command.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
		}

		try {
			String sourceName = context.getSourceDatastoreName();

			// The subscription object comes straight from the context. subName and sourceName only
			// fill the error message.
			this.subscription = context.getCDCSubscription();

			if (this.subscription == null)
				return command.returnFailure(-2302,
						MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE,
								new Object[] { subName, sourceName }));

			// Each check returns 0 to go on. A nonzero value is already recorded on the command
			// and is returned unchanged.
			int status = isCommandSupported(this.subscription);
			if (status != 0)
				return status;

			status = checkSupportDDLReplication(this.subscription);
			if (status != 0)
				return status;

			RuleSet ruleSet = null;

			String ruleSetName = getParameterValue("ruleName");

			// Example: with no ruleName, a missing context rule set gives -2702. With ruleName
			// "R1" and no such rule set in the subscription, the result is -2701 naming "R1".
			if (ruleSetName == null) {
				ruleSet = context.getRuleSet();

				if (ruleSet == null)
					return command.returnFailure(-2702, Messages.RULE_SET_NOT_IN_CONTEXT);
			} else {
				ruleSet = this.subscription.getRuleSetByName(ruleSetName);

				if (ruleSet == null)
					return command.returnFailure(-2701,
							MessageFormat.format(Messages.RULE_SET_NOT_FOUND, new Object[] { ruleSetName }));
			}
			// Unlike the lock checks, the inactive check does not depend on isLockRequired.
			if (this.requireInactive && !this.subscription.isInactive()) {
				return command.returnFailure(-2316, Messages.ACTION_SUBSCRIPTION_NOT_INACTIVE);
			}

			if (requireEditLock && subscription.isLockRequired()) {
				if (subscription.getLockUser() == null) {
					return command.returnFailure(-2317, Messages.SUBSCRIPTION_MUST_BE_LOCKED);
				}
				if (!subscription.isLockedByCurrentUser()) {
					return command.returnFailure(-2318, MessageFormat.format(
							Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, new Object[] { subscription.getLockUser() }));
				}
			}

			status = execute(ruleSet);

			return status;
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		} finally {
			if (Utilities.TRACE_QUERY) {
				debug.stopTraceCommand();
			}
		}
	}

	/**
	 * Returns -2009 for isNRS or Kafka-source subscriptions, -2009 with a Kafka-target message for
	 * Kafka targets, and otherwise 0.
	 */
	protected int isCommandSupported(CDCSubscription subscription) {
		int status = 0;
		Command command = getCommand();
		try {
			if (subscription.isNRS() || subscription.isKafkaSource()) {
				status = command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
				return status;
			}
			if (subscription.isKafkaTarget()) {
				status = command.returnFailure(-2009,
						Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
				return status;
			}
		} catch (ApiException e) {
		}
		return status;
	}
}
