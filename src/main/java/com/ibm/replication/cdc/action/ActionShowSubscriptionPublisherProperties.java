/*
 * Shows the classic event publisher settings of a subscription: target queue, topic and maximum
 * message size, read from the source side's getClassicEventPublisherProperties. isCommandSupported
 * requires a source datastore that isClassic and whose getFeature(2, 33) value is neither null nor
 * "0". Each check returns failure -2006 as soon as it fails.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;

public class ActionShowSubscriptionPublisherProperties extends AbstractSubscriptionAction {

	public ActionShowSubscriptionPublisherProperties(Parser parser,Command command) {
		super(parser,command,Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_DESCRIPTION);
		this.roleRequired = 1;
		this.connectionRequired = 1;	
		this.availableSince = "11.3.3";
		this.featureDependency = "com.ibm.replication.classic_publishing";
		
		// The example connects only one datastore, unlike the other show actions here, which
		// connect both a source and a target.
		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name CLASSICDS1;",
				"select subscription name SUB1;",
				"modify subscription publishing properties targetQueue QUEUE1;",
				"show subscription publishing properties;",
				"disconnect server;",
				"exit;"});
	}
	
	/**
	 * Display the event publisher properties
	 */
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		ResultStringKeyValues result = new ResultStringKeyValues();
		try {
			// Properties come from the source subscription object, not from the subscription
			// passed in.
			CustomHashtable table = subscription.getSourceSubscription().getClassicEventPublisherProperties();
			String tmp = (String) table.get("TargetQueue");
			if (tmp == null) {
				tmp = "";
			}
			result.put(Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_QUEUE_NAME, tmp);
			
			tmp = (String) table.get("Topic");
			if (tmp == null) {
				tmp = "";
			}
			result.put(Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_TOPIC, tmp);
			
			// MaxMessageSize is unboxed with no null check, so the table must hold an Integer
			// under that key. Queue and topic fall back to empty strings instead.
			int maxMessageSize = ((Integer) table.get("MaxMessageSize")).intValue();
			result.put(Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_MAX_MESSAGE_SIZE, Integer.toString(maxMessageSize));
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		command.setResult(result);
		return command.returnSuccess(1000, null);
	}

	/**
	 * Check to see if this is valid for classic source
	 */
	protected int isCommandSupported(CDCSubscription subscription) {
		int status = super.isCommandSupported(subscription);
		if (status == 0) {
			Command command = getCommand();
			Datastore sourceDs = subscription.getSourceDatastore();
			// A missing source datastore is reported with the same not-supported message as the
			// feature check below.
			if (sourceDs == null) {
				return command.returnFailure(-2006, Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_PROPERTIES_NOT_SUPPORTED);
			}
			if (!sourceDs.isClassic()) {
				return command.returnFailure(-2006, Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_NOT_CLASSIC);
			}
			// Both an absent feature value and "0" count as unsupported; any other string passes.
			String value = sourceDs.getFeature(2, 33);
			if (value == null || value.equals("0")) {
				return command.returnFailure(-2006, Messages.ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_PROPERTIES_NOT_SUPPORTED);
			}
		}
		return status;
	}
}
