/*
 * Shows a subscription's user exit settings: the function type name, the Java class and the Java
 * parameters. execute builds a result only when getSubscriptionUserExits returns non-null and
 * reports success either way. isCommandSupported rejects Kafka-source subscriptions, and
 * Kafka-target ones unless TsFeatureSet allows target user exits. It also rejects targets whose
 * datastore does not support subscription user exits.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.subscriber.SubscriptionUserExits;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

public class ActionShowSubscriptionUserExit extends AbstractSubscriptionAction {

	public ActionShowSubscriptionUserExit(Parser parser,Command command) {
		super(parser,command,Messages.ACTION_SHOW_SUBSCRIPTION_USER_EXITS_DESCRIPTION);
		this.roleRequired = 1;
		this.connectionRequired = 2;	
		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_USER_EXIT_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"modify subscription user exit classname CustomHandler;",
				"show subscription user exit;",
				"disconnect server;",
				"exit;"});
	}
	
	/**
	 * Display the user exit properties
	 */
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		try {
			SubscriptionUserExits exits = subscription.getSubscriptionUserExits();
			// With no user exits defined no result is set, but success 1000 is still returned.
			if (exits != null) {
				// The numeric function type from the exits object is turned into a display name by
				// Utilities.getUserExitTypeName.
				String type = Utilities.getUserExitTypeName(exits.getFunctionType());
				String className = exits.getJavaClass();
				String parameters = exits.getJavaParameters();
				
				ResultStringKeyValues result = new ResultStringKeyValues();
				result.put(Messages.USER_EXITS_PROPERTIES_FUNCTION_TYPE, type);
				// A null class name or null parameters are shown as empty strings.
				result.put(Messages.USER_EXITS_PROPERTIES_JAVA_CLASS_NAME, className == null ? "" : className);
				result.put(Messages.USER_EXITS_PROPERTIES_JAVA_PARAMETER, parameters == null ? "" : parameters);
				command.setResult(result);
			}
		} catch (ScriptException se) {
			// A ScriptException keeps its own error code, while an ApiException is mapped to
			// -2001.
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		return command.returnSuccess(1000, null);
	}

	/**
	 * Check to see if supported
	 * userexit not supported for source subscriptions of type Confluent 
	 * userexit supported for target subscriptions of type Confluent if the feature is included
	 */
	protected int isCommandSupported(CDCSubscription subscription) {
		int status = super.isCommandSupported(subscription);
		if (status == 0) {
			Command command = getCommand();	
			// If the Source is Kafka
			if (subscription.isKafkaSource()) 
				return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);	
			
			// If the Target is Kafka and the feature not included
			if (subscription.isKafkaTarget() && !TsFeatureSet.isKafkaTargetUserExitSupported()) {
				// Both Kafka checks return at once with -2009, so the datastore check below is not
				// reached for them.
				return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);	
			}
			
			//Validate that the data store supports user exits
			Datastore ds = subscription.getTargetDatastore();
			if (!ds.supportsSubscriptionUserExits()) {
				// This failure, code -2310, is stored in status rather than returned early and
				// comes back through the final return.
				status = command.returnFailure(-2310, Messages.SUBSCRIPTION_USER_EXITS_NOT_SUPPORTED);
			}
		}
		return status;
	}
}
