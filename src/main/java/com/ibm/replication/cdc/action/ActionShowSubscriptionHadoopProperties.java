/*
 * Builds a categorised key/value display of a subscription's batch, truncation, file-format and
 * WebHDFS settings for the "show subscription hadoop properties" command. isCommandSupported
 * rejects a subscription whose target datastore is not flagged by isDataStage, or which is neither
 * datastage Hadoop nor WebHDFS. execute reads the getDatastageProperties table and looks up a
 * fixed series of known keys. Each key it finds adds one row under a category and is struck off a
 * working key list. The finished result goes to the command through setResult, and an ApiException
 * becomes failure -2001 with no result set.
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
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.Enumeration;

public class ActionShowSubscriptionHadoopProperties extends AbstractSubscriptionAction {

	public ActionShowSubscriptionHadoopProperties(Parser parser,Command command) {
		super(parser,command,Messages.ACTION_SHOW_SUBSCRIPTION_HADOOP_PROPERTIES_DESCRIPTION);
		this.roleRequired = 1;
		this.connectionRequired = 2;	
		this.featureDependency = "com.ibm.replication.cloudant_hadoop";
		this.availableSince = "11.3.3";
		
		// The example script sets two batch thresholds with the modify command and then shows
		// them, so a run prints the rows written by execute.
		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"modify subscription hadoop properties batchSizeMaxRows 1000 batchSizeTimeSeconds 60;",
				"show subscription hadoop properties;",
				"disconnect server;",
				"exit;"});
	}
	
	/**
	 * Display the subscription properties for datastage subscriptions
	 */
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		ResultStringKeyValues result = new ResultStringKeyValues();
		try {
			CustomHashtable dataStageProperties = subscription.getDatastageProperties();
			String key = null;
			Object value = null;
			// Key names are copied into a list so each block below can test presence with contains
			// and strike off what it has shown. Keys not named below stay in the list and are not
			// displayed.
			ArrayList<String> keys = new ArrayList<String>();
			Enumeration en = dataStageProperties.keys();
			while (en.hasMoreElements()) {
				keys.add((String)en.nextElement());
			}
			
			// Both batch threshold rows use the same category, row counts first and then time; a
			// key that is absent adds no row at all.
			key = "dataStageMaxRows";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_THRESHOLD;
				value = dataStageProperties.get(key);
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_NUMBER_OF_ROWS, value.toString());
				keys.remove(key);
			}
	
			key = "dataStageMaxTime";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_THRESHOLD;
				value = dataStageProperties.get(key);
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TIME, value.toString());
				keys.remove(key);
			}
	
			// Character and binary truncation sizes share the truncation category and are shown as
			// the raw stored value's toString.
			key = "dataStageClobTruncate";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TRUNCATION_SIZE;
				value = dataStageProperties.get(key);
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CHARACTER_DATA, value.toString());
				keys.remove(key);
			}
	
			key = "dataStageBlobTruncate";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TRUNCATION_SIZE;
				value = dataStageProperties.get(key);
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BINARY_DATA, value.toString());
				keys.remove(key);
			}
	
			key = "dataStageRecordCountInFileName";
			if (keys.contains(key)) {
				String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_FILE_FORMAT;
				value = dataStageProperties.get(key);
				// Defaults to false. Only an Integer equal to 1 counts as true, so a missing key,
				// a non-Integer or a value such as 0 or 2 shows as false.
				String strValue = Utilities.booleanToString(false);
				if (value != null && value instanceof Integer && ((Integer)value).intValue() == 1) {
					strValue = Utilities.booleanToString(true);
				}
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_INCLUDE_RECORD_COUNT, strValue);
				keys.remove(key);
			}
	
			// WebHDFS rows are added only when the subscription reports WebHDFS; otherwise any
			// WebHDFS keys in the table are not shown.
			if (subscription.isDatastageWebHDFS()) {
				// authType stays 0 when the auth type key is absent, which sends the later
				// branches to the user label and the password row.
				int authType = 0;
				
				key = "dataStageWebHDFSAuthType";
				if (keys.contains(key)) {
					String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS;
					value = dataStageProperties.get(key);
					authType = ((Integer)value).intValue();
					// 1 maps to the simple-auth label and 2 to the Kerberos label; any other
					// number, e.g. 3, gives an empty string, while authType keeps the raw number.
					switch (authType) {
						case 1:
							value = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_AUTH_SIMPLE;
							break;
						case 2:
							value = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_AUTH_KERBEROS;
							break;
						default:
							value = "";
							break;
					}
					result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_AUTH_TYPE, value.toString());
					keys.remove(key);
				}
				
				key = "dataStageWebHDFSUrl";
				if (keys.contains(key)) {
					String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS;
					value = dataStageProperties.get(key);
					result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_URL, value.toString());
					keys.remove(key);
				}
				
				key = "dataStageWebHDFSUser";
				if (keys.contains(key)) {
					String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS;
					value = dataStageProperties.get(key);
					String title = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_USER;
					// With auth type 2 the same stored user value is shown under the principal
					// label instead of the user label.
					if (authType == 2) {
						title = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_PRINCIPAL;
					}
					result.put(category, title, value.toString());
					keys.remove(key);
				}
				
				// Type 2 shows the keytab path; any other type, including the 0 default, shows the
				// password row.
				if (authType == 2) {
					key = "dataStageWebHDFSKeytabPath";
					if (keys.contains(key)) {
						String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS;
						value = dataStageProperties.get(key);
						result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_KEY_TAB_PATH, value.toString());
						keys.remove(key);
					}
				} else {
					key = "dataStageWebHDFSUserPassword";
					if (keys.contains(key)) {
						String category = Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS;
						value = dataStageProperties.get(key);
						// The password text is never put in the result: a non-empty stored value
						// becomes the mask message, and a null or empty one becomes an empty
						// string.
						String tmpPass = "";
						if (value != null && value.toString().length() > 0) {
							tmpPass = Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_PASSWORD_MASK;
						}
						result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_PWD, tmpPass);
						keys.remove(key);
					}
				}
			}
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		command.setResult(result);
		return command.returnSuccess(1000, null);
	}

	/**
	 * Check to see if this is valid for datastage hadoop targets
	 */
	protected int isCommandSupported(CDCSubscription subscription) {
		// Base class checks run first; the datastage checks are made only when they return status
		// 0.
		int status = super.isCommandSupported(subscription);
		if (status == 0) {
			Command command = getCommand();
			Datastore targetDatastore = subscription.getTargetDatastore();
			// A null target datastore skips this test, but the subscription-level check below
			// still applies.
			if (targetDatastore != null) {
				if (!targetDatastore.isDataStage()) {
					status = command.returnFailure(-2006,MessageFormat.format(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HADOOP, new Object[] {targetDatastore.getName()}));
				}
			}
			// This check runs even after the target check has failed, and its failure result then
			// replaces the earlier status.
			if (!subscription.isDatastageHadoop() && !subscription.isDatastageWebHDFS()) {
				status = command.returnFailure(-2006, Messages.DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_HADOOP);
			}
		}
		return status;
	}
}
