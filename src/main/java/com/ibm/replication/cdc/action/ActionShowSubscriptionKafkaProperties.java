/*
 * Displays a subscription's Kafka target settings in two categories: the Kafka connection itself
 * and the schema registry. execute reads getKafkaTargetProperties once and turns each entry into a
 * display string, with missing values shown as empty strings. isCommandSupported allows the
 * command only for subscriptions where isKafkaTarget is true. An ApiException while reading
 * becomes failure -2001, and only a complete read sets the result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;

public class ActionShowSubscriptionKafkaProperties extends AbstractSubscriptionAction {

	public ActionShowSubscriptionKafkaProperties(Parser parser,Command command) {
		super(parser,command,Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_DESCRIPTION);
		this.roleRequired = 1;
		this.connectionRequired = 2;	
		this.availableSince = "11.4";
		this.featureDependency = "com.ibm.replication.kafkatarget";
		
		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DSKAFKA context target;",
				"select subscription name SUB1;",
				"modify subscription kafka properties topicPrefix CATALOG;",
				"show subscription kafka properties;",
				"disconnect server;",
				"exit;"});
	}
	
	/**
	 * Display the subscription properties for kafka target subscriptions
	 */
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		ResultStringKeyValues result = new ResultStringKeyValues();
		try {
			CustomHashtable table = subscription.getKafkaTargetProperties();
			
			String category = Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_KAFKA;
			String kafkaHostName = (String) table.get("KafkaHostName");
			// The communication method is derived only when a host name is set: UseZooKeeperServer
			// false means REST proxy and true means ZooKeeper. With a null or empty host the
			// method row is empty. When a host is set, UseZooKeeperServer must hold a Boolean for
			// the unboxing to work.
			if (kafkaHostName != null && kafkaHostName.length() > 0) {
				boolean useZooKeeperServer = ((Boolean)table.get("UseZooKeeperServer")).booleanValue();
				
				if (!useZooKeeperServer) {
					result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD, Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD_REST_PROXY);
				} else {
					result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD, Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD_ZOOKEEPER);
				}
			} else {
				result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD, "");
			}
			
			// A null host is shown as an empty string; the host row is written whether or not the
			// method was derived.
			if (kafkaHostName == null) {
				kafkaHostName = "";
			}
			result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_HOSTNAME, kafkaHostName);
			
			Integer tmpPort = (Integer) table.get("KafkaPort");
			String tmpPortString = "";
			// A missing port and port 0 both show as empty; a stored 1234 shows as "1234".
			if (tmpPort != null && tmpPort.intValue() != 0) {
				tmpPortString = Integer.toString(tmpPort.intValue());
			}
			result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_PORT, tmpPortString);
			
			// A missing encrypted flag counts as 0 and shows the No label. A flag of 1 shows Yes,
			// and any other byte, e.g. 2, leaves the row empty. tmpPortString is reused to hold
			// this label.
			Byte tmpEncrypted = (Byte) table.get("KafkaEncrypted");
			if (tmpEncrypted == null) {
				tmpEncrypted = new Byte((byte)0);
			}
			tmpPortString = "";
			if (tmpEncrypted.byteValue() == 1) {
				tmpPortString = Messages.VALUE_YES;
			} else if (tmpEncrypted.byteValue() == 0) {
				tmpPortString = Messages.VALUE_NO;
			}
			result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_ENCRYPTED, tmpPortString);
			
			String tmpPrefix = (String) table.get("TopicPrefix");
			if (tmpPrefix == null) {
				tmpPrefix = "";
			}
			result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_TOPIC_PREFIX, tmpPrefix);
			
			// The category switches here, so the remaining rows reuse the hostname, port and
			// encrypted labels but fall under the schema registry heading.
			category = Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_SCHEMA_REGISTRY;
			String tmpHost = (String) table.get("SchemaRegistryHostName");
			if (tmpHost == null) {
				tmpHost = "";
			}
			result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_HOSTNAME, tmpHost);
			
			tmpPort = (Integer) table.get("SchemaRegistryPort");
			tmpPortString = "";
			if (tmpPort != null && tmpPort.intValue() != 0) {
				tmpPortString = Integer.toString(tmpPort.intValue());
			}
			result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_PORT, tmpPortString);
			
			// Same null-to-0 default and 1/0 mapping as the Kafka encrypted flag above.
			tmpEncrypted = (Byte) table.get("SchemaRegistryEncrypted");
			if (tmpEncrypted == null) {
				tmpEncrypted = new Byte((byte)0);
			}
			tmpPortString = "";
			if (tmpEncrypted.byteValue() == 1) {
				tmpPortString = Messages.VALUE_YES;
			} else if (tmpEncrypted.byteValue() == 0) {
				tmpPortString = Messages.VALUE_NO;
			}
			result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_ENCRYPTED, tmpPortString);
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		command.setResult(result);
		return command.returnSuccess(1000, null);
	}

	/**
	 * Check to see if this is valid for kafka target
	 */
	protected int isCommandSupported(CDCSubscription subscription) {
		int status = super.isCommandSupported(subscription);
		if (status == 0) {
			Command command = getCommand();
			// This failure is returned at once with code -2006; a non-zero base status is passed
			// through unchanged.
			if (!subscription.isKafkaTarget()) {
				return command.returnFailure(-2006, Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_NOT_SUPPORTED);
			}
		}
		return status;
	}
}
