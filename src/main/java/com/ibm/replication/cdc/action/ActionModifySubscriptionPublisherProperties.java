package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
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
import com.ibm.replication.cdc.util.StringLengthParameterValidator;

import java.util.LinkedHashMap;

/**
 *
 * The modify subscription publishing properties action class.<br/>
 * Modifies the maximum message size, target queue and topic used by the<br/>
 * classic event publisher of the subscription.<br/>
 * Target queue must be a non-zero length string.<br/>
 *
 */
public class ActionModifySubscriptionPublisherProperties extends
		AbstractSubscriptionAction {

	/**
	 * Instantiates a modify
	 * subscription publisher properties action.
	 * 
	 * @param parser
	 *            the parser to pass to the super class
	 * @param command
	 *            the command to pass to the super class
	 */
	public ActionModifySubscriptionPublisherProperties(Parser parser,
			Command command) {
		super(parser, command,
				Messages.ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_DESCRIPTION);

		// The base action reads these flags: the subscription must be inactive, one connection is
		// needed, and the classic publishing feature must be present.
		requireInactive = true;
		connectionRequired = 1;
		availableSince = "11.3.3"; //$NON-NLS-1$
		successCode = 1302;
		featureDependency = "com.ibm.replication.classic_publishing"; //$NON-NLS-1$

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		Parameter p = new Parameter(
				"maxMessageSize", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_PARAMETER_MAX_MESSAGE_SIZE); //$NON-NLS-1$
		// Any maxMessageSize below 4096 is rejected. The upper bound is Integer.MAX_VALUE, so
		// every int from 4096 upward is accepted.
		p.setValidator(new IntegerRangeParameterValidator("maxMessageSize", 4096, //$NON-NLS-1$
				Integer.MAX_VALUE));
		supportedParameters.put("maxMessageSize", p); //$NON-NLS-1$

		p = new Parameter(
				"targetQueue", ParameterType.STRING, null, true, Messages.ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_PARAMETER_TARGET_QUEUE); //$NON-NLS-1$
		// targetQueue is mandatory and may not be empty. Its length is also capped at 48
		// characters.
		Parameter.rejectZeroLength(p);
		p.setValidator(new StringLengthParameterValidator("targetQueue", 48)); //$NON-NLS-1$
		supportedParameters.put("targetQueue", p); //$NON-NLS-1$

		p = new Parameter("topic", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_PARAMETER_TOPIC); //$NON-NLS-1$
		// topic is optional. When given, it may be at most 254 characters.
		p.setValidator(new StringLengthParameterValidator("topic", 254)); //$NON-NLS-1$
		supportedParameters.put("topic", p); //$NON-NLS-1$

		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_SAMPLE_1,
				new String[] {
						"connect server username user1 password password1;", "connect datastore name CLASSICDS1;", //$NON-NLS-1$ //$NON-NLS-2$
						"select subscription name SUB1;", //$NON-NLS-1$
						"modify subscription publishing properties targetQueue QUEUE1;", //$NON-NLS-1$
						"show subscription publishing properties;", //$NON-NLS-1$
						"disconnect server;", //$NON-NLS-1$
						"exit;" }); //$NON-NLS-1$
	}

	/**
	 * Executes the modify subscription publishing properties action on the source subscription.
	 *
	 * @param subscription
	 *            the subscription to use
	 * @return the status of the execution (zero for success, otherwise failure)
	 */
	@Override
	protected int execute(CDCSubscription subscription) {
		Parser parser = getParser();
		Command command = getCommand();
		try {

			int paramCount = command.getParameterCount();

			// A command whose only parameter is "name" selects a subscription but changes nothing,
			// so it fails the same way as a command with no parameters.
			if (paramCount == 0
					|| (paramCount == 1 && command.hasParameter("name"))) { //$NON-NLS-1$
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			// Each value starts from the stored publisher properties. Only the parameters actually
			// given replace them, so omitted ones keep their current settings.
			CustomHashtable publisherProperties = subscription
					.getSourceSubscription().getClassicEventPublisherProperties();

			// This is never set from a parameter. Every call writes 0 for it, whatever was stored
			// before.
			byte useSchemaInMessages = 0;

			int maxMsgsize = (Integer) publisherProperties.get("MaxMessageSize"); //$NON-NLS-1$
			if (command.hasParameter("maxMessageSize")) {
				maxMsgsize = getParameterIntValue("maxMessageSize"); //$NON-NLS-1$
			}

			String targetQueue = (String) publisherProperties.get("TargetQueue"); //$NON-NLS-1$
			if (command.hasParameter("targetQueue")) {
				targetQueue = getParameterValue("targetQueue"); //$NON-NLS-1$
			}

			String topic = (String) publisherProperties.get("Topic"); //$NON-NLS-1$
			if (command.hasParameter("topic")) {
				topic = getParameterValue("topic"); //$NON-NLS-1$
			}
			
			// All three values are written together in one call, with both byte arguments fixed at
			// 0.
			subscription.getSourceSubscription().setClassicPublisherProperties((byte)0, useSchemaInMessages, maxMsgsize, targetQueue, topic);

		} catch (ApiException e) {
			return command.returnFailure(-2001,
					e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004,
					e.getMessage());
		}

		// The completion message is built only in verbose mode; otherwise returnSuccess receives
		// null.
		String outText = null;

		if (parser.isVerbose()) {
			outText = MessageFormat
					.format(Messages.ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_COMPLETED,
							new Object[] { subscription.getName() });
		}

		return command.returnSuccess(1302, outText);
	}
	
	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		// Check we're a subscription
		int errorCode = super.isCommandSupported(subscription);

		if (errorCode == 0) {

			// Check we've got a classic source
			Command command = getCommand();
			// Checks run in order: no source datastore, then a non-classic source, then missing
			// classic publishing support. The first failure sets the returned code.
			Datastore ds = subscription.getSourceDatastore();
			if (ds == null) {
				errorCode = command
						.returnFailure(
								-2006,
								Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_PROPERTIES_NOT_SUPPORTED);
			} else if (!ds.isClassic()) {
				errorCode = command
						.returnFailure(
								-2006,
								Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_NOT_CLASSIC);
			} else {
				// Check the source supports classic publishing
				String feature = ds.getFeature(2, 33);
				// A missing feature value or "0" means unsupported. Any other value lets the
				// command run.
				if (feature == null || feature.equals("0")) { //$NON-NLS-1$
					errorCode = command
							.returnFailure(
									-2006,
									Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_PROPERTIES_NOT_SUPPORTED);
				}
			}
		}

		return errorCode;
	}
}
