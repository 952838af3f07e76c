/*
 * Shows the DataStage properties of a subscription that delivers to Cloudant, read from the
 * subscription's property table. Five known keys are checked in a fixed order: two truncation
 * sizes, then the Cloudant host, username and password. Each key that is present becomes one
 * category/name/value entry, and keys outside these five are not shown. The password value itself
 * is never put in the result. isCommandSupported fails unless the target is DataStage and the
 * subscription is a Cloudant one.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * This class implements the show cloudant properties for DataStage action.
 */
public class ActionShowSubscriptionCloudantProperties extends AbstractSubscriptionAction {

	/**
	 * Constructor.
	 */
	public ActionShowSubscriptionCloudantProperties(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_CLOUDANT_PROPERTIES_DESCRIPTION);
		roleRequired = 1;
		connectionRequired = 2;
		featureDependency = "com.ibm.replication.cloudant_hadoop";
		availableSince = "11.3.3";

		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_CLOUDANT_PROPERTIES_SAMPLE_1,
		        new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;",
		                "connect datastore name DS2 context target;", "select subscription name SUB1;",
		                "modify subscription cloudant properties cloudantHost 'user1.cloudant.com' username USER1 password PASS1;",
		                "show subscription cloudant properties;", "disconnect server;", "exit;" });
	}

	@Override
	@SuppressWarnings("unchecked")
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		ResultStringKeyValues result = new ResultStringKeyValues();

		try {
			CustomHashtable dataStageProperties = subscription.getDatastageProperties();

			// Keys are copied into a list so that membership can be tested with contains and each
			// handled key removed.
			ArrayList<String> keys = new ArrayList<String>();
			for (Enumeration<String> e = (Enumeration<String>) dataStageProperties.keys(); e.hasMoreElements();) {
				keys.add(e.nextElement());
			}

			String key = "dataStageClobTruncate";
			if (keys.contains(key)) {
				// Both truncation sizes share one category and differ only by the character-data
				// or binary-data label.
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TRUNCATION_SIZE;
				Object value = dataStageProperties.get(key);
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CHARACTER_DATA, value.toString());
				keys.remove(key);
			}
			key = "dataStageBlobTruncate";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TRUNCATION_SIZE;
				Object value = dataStageProperties.get(key);
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BINARY_DATA, value.toString());
				keys.remove(key);
			}
			key = "dataStageCloudantHost";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT;
				Object value = dataStageProperties.get(key);
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_HOST, value.toString());
				keys.remove(key);
			}
			// The username must be handled before the password, because user carries it into the
			// password mask check below.
			key = "dataStageCloudantUsername";
			String user = null;
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT;
				Object value = dataStageProperties.get(key);
				// The cast assumes the username value is a String; any other type throws
				// ClassCastException.
				user = (String) value;
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_USERNAME, value.toString());
				keys.remove(key);
			}
			key = "dataStageCloudantPassword";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT;
				dataStageProperties.get(key);
				String passwordString = "";
				if (user != null && user.length() > 0) {
					// passwords are never displayed; a mask is shown only when a username is set
					passwordString = Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_PASSWORD_MASK;
				}
				// A password key with no username, or an empty one, still yields an entry, with an
				// empty value.
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_PASSWORD, passwordString);
				keys.remove(key);
			}
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}

		command.setResult(result);
		return command.returnSuccess(1000, null);
	}

	/**
	 * Check if the command is supported.
	 *
	 * @return int
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		// The later checks run only if the inherited check passes. Both may call returnFailure,
		// and when both fail the status is the result of the second.
		int status = super.isCommandSupported(subscription);
		if (status == 0) {
			Command command = getCommand();
			Datastore targetDatastore = subscription.getTargetDatastore();
			// A null target datastore skips the DataStage check, leaving only the Cloudant check.
			if (targetDatastore != null && !targetDatastore.isDataStage()) {
				status = command.returnFailure(-2006, MessageFormat.format(
				        Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_CLOUDANT, new Object[] { targetDatastore.getName() }));
			}
			if (!subscription.isDatastageCloudant()) {
				status = command.returnFailure(-2006, Messages.DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_CLOUDANT);
			}
		}
		return status;
	}

}
