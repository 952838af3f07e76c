package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.subscriber.SubscriptionUserExits;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This action modifies the subscription user exit definition.<br>
 * Parameters can be set or unset.
 *
 */
public class ActionModifySubscriptionUserExit extends
		AbstractSubscriptionAction {

	/**
	 * Instantiates a modify subscription user exit action.
	 * 
	 * @param parser
	 *            the parser to pass to the super class
	 * @param command
	 *            the command to pass to the super class
	 */
	public ActionModifySubscriptionUserExit(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_DESCRIPTION);

		// connection required
		connectionRequired = 2;

		// inactive required
		requireInactive = true;

		// edit lock required
		requireEditLock = true;

		// success code
		successCode = 1309;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// The only value accepted for type is "javaclass".
		Parameter p = new Parameter("type", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_PARAMETER_TYPE);
		ArrayList<Object> expectedTypes = new ArrayList<Object>();
		expectedTypes.add("javaclass");  //$NON-NLS-1$
		p.setExpectedValues(expectedTypes);
		supportedParameters.put("type", p); //$NON-NLS-1$


		p = new Parameter("classname", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_PARAMETER_JAVA_CLASS_NAME);
		supportedParameters.put("classname", p); //$NON-NLS-1$

		p = new Parameter("parameter", ParameterType.STRING, null, //$NON-NLS-1$
				false, Messages.ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_PARAMETER_JAVA_PARAMETER);
		supportedParameters.put("parameter", p); //$NON-NLS-1$

		// construct the example text array
		addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_USER_EXIT_SAMPLE_1, new String[] {
				"connect server username user1 password password1;", //$NON-NLS-1$
				"connect datastore name DS1 context source;", //$NON-NLS-1$
				"connect datastore name DS2 context target;", //$NON-NLS-1$
				"select subscription name SUB1;", //$NON-NLS-1$
				"modify subscription user exit classname CustomHandler;", //$NON-NLS-1$
				"disconnect server;", //$NON-NLS-1$
				"exit;" }); //$NON-NLS-1$
	}

	/**
	 * Executes the modify subscription user exit action.
	 * 
	 * @param subscription
	 *            the subscription to use
	 * @return the status of the execution (zero for success, otherwise failure)
	 */
	@Override
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		int status;
		String parameterValue;

		try {
			// The target datastore must be connected before the user exit definition is read from
			// the subscription.
			Datastore ds = subscription.getTargetDatastore();

			// ensure target ds is connected
			status = checkDatastoreConnection(ds.getName());
			if (status != 0) {
				return status;
			}

			// ensure at least one parameter is specified
			int paramCount = command.getParameterCount();

			// A lone "name" parameter only identifies the subscription, so it counts as no
			// parameters at all.
			if (paramCount == 0 || (paramCount == 1 && command.hasParameter("name"))) { //$NON-NLS-1$
				return command.returnFailure(-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			SubscriptionUserExits userExits = subscription.getSubscriptionUserExits();

			// When no user exit information is available from the target, the command fails with
			// -2310 before anything is changed.
			if (userExits == null) {
				return command.returnFailure(
						-2310,
						Messages.SUBSCRIPTION_USER_EXITS_NO_TARGET_INFORMATION);
			}

			// start from the current values, overridden by any specified parameters
			int type = userExits.getFunctionType();
			if (command.hasParameter("type")) {
				parameterValue = getParameterValue("type");
				type = Utilities.getUserExitTypeId(parameterValue);
			}

			String className = userExits.getJavaClass();
			if (command.hasParameter("classname")) {
				parameterValue = getParameterValue("classname");
				className = parameterValue;
			}

			String parameter = userExits.getJavaParameters();
			if (command.hasParameter("parameter")) {
				parameterValue = getParameterValue("parameter");
				parameter = parameterValue;
			}

			// A non-empty parameter needs a non-empty class name, judged on the merged values. For
			// example, giving "parameter" alone fails if no class name is stored. An empty
			// parameter with an empty class name is allowed.
			if ((parameter != null && parameter.length() > 0)
					&& (className == null || className.length() == 0)) {
				return command.returnFailure(
						-2310,
						Messages.ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_MISSING_CLASS_NAME);
			}

			// Type, class name and parameter are always written back together, including the
			// values that were not changed.
			subscription.setSubscriptionUserExits(type, className, parameter);
		} catch (ScriptException se) {
			// ScriptException carries its own error code, which is passed through unchanged.
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException ae) {
			return command.returnFailure(-2001,
					ae.getMessage());
		} catch (ParameterValidationException pve) {
			return command.returnFailure(-2004,
					pve.getMessage());
		} 

		return command.returnSuccess(1309,
				Messages.ACTION_MODIFY_SUBSCRIPTION_USER_EXIT_MODIFIED);
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		String errMsg;

		// Check we're a subscription
		int errorCode = super.isCommandSupported(subscription);

		if (errorCode == 0) {
			Command command = getCommand();

			// A Kafka source is always rejected. A Kafka target is rejected only when the server
			// feature set lacks user exit support.
			if (subscription.isKafkaSource()) {
				return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
			}
		    // If subscription target is Kafka but server feature level don't support User Exit then return failure 
		    if (subscription.isKafkaTarget() && !TsFeatureSet.isKafkaTargetUserExitSupported()) {
		        return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		    }
			
			// Check the targets support subscription user exits
			Datastore ds = subscription.getTargetDatastore();
			// The last check is whether the target datastore supports subscription user exits, and
			// failure there returns -2310.
			if (!ds.supportsSubscriptionUserExits()) {
				errMsg = Messages.SUBSCRIPTION_USER_EXITS_NOT_SUPPORTED;

				errorCode = command.returnFailure(
						-2310, errMsg);
			}
		}

		return errorCode;
	}

}
