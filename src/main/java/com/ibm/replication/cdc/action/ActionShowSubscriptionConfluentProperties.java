/*
 * Reads the Confluent settings from the subscription's source side and turns them into labelled
 * rows on the command's result. Host, port, encryption flag and topic prefix go under a Confluent
 * category, and the schema registry's host, port and encryption flag go under a second category.
 * isCommandSupported runs the base checks first and then rejects any subscription that is not a
 * Kafka source. An ApiException while reading gives status -2001, and a completed read gives 1000.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;

public class ActionShowSubscriptionConfluentProperties extends AbstractSubscriptionAction {

  /**
   * Declares the role, connection and feature requirements, plus a sample script that sets a topic
   * prefix and then shows it.
   */
  public ActionShowSubscriptionConfluentProperties(Parser parser, Command command) {
    super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_DESCRIPTION);
    this.roleRequired = 1;
    this.connectionRequired = 1;
    this.availableSince = "11.3.3.2";
    this.featureDependency = "com.ibm.replication.kafkasource";
    addExample(
        Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_SAMPLE_1,
        new String[] {
            "connect server username user1 password password1;",
            "connect datastore name DS1;",
            "select subscription name SUB1;",
            "modify subscription confluent properties topicPrefix CATALOG;",
            "show subscription confluent properties;",
            "disconnect server;",
            "exit;"
        });
  }

  /**
   * Builds every row from one hashtable fetched up front, substituting a default for each missing
   * key so that each label still gets a row.
   */
  @Override
  protected int execute(CDCSubscription subscription) {
    Command command = getCommand();
    ResultStringKeyValues result = new ResultStringKeyValues();
    try {
      CustomHashtable table = subscription.getSourceSubscription().getConfluentProperties();

      //confluent host name
      String category = Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_CONFLUENT;
      // The value is cast to String, and a missing host is shown as an empty value rather than
      // being omitted.
      String confluentHost = (String) table.get("ConfluentHostName");
      if (confluentHost == null)
          confluentHost = "";
      result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_HOSTNAME, confluentHost);

      //confluent port
      Integer confluentPort = (Integer) table.get("ConfluentPort");
      String portString = "";
      // A port of 0 counts as unset, the same as a missing one: null or 0 shows "", while 9092
      // shows "9092".
      if (confluentPort != null && confluentPort.intValue() != 0) {
          portString = Integer.toString(confluentPort.intValue());
      }
      result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_PORT, portString);

      //confluent encrypted
      Byte confluentEncrypted = (Byte) table.get("ConfluentEncrypted");
      // A missing flag is treated as 0, so it displays as No.
      if (confluentEncrypted == null) {
          confluentEncrypted = new Byte((byte) 0);
      }
      String encryptedString = "";
      // Only 1 and 0 are mapped; any other byte, such as 2, leaves the value empty.
      if (confluentEncrypted.byteValue() == 1) {
          encryptedString = Messages.VALUE_YES;
      } else if (confluentEncrypted.byteValue() == 0) {
          encryptedString = Messages.VALUE_NO;
      }
      result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_ENCRYPTED, encryptedString);

      //confluent topic prefix
      String topicPrefix = (String) table.get("TopicPrefix");
      if (topicPrefix == null)
          topicPrefix = "";

      result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_TOPIC_PREFIX, topicPrefix);

      //schema registry host name
      category = Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_SCHEMA_REGISTRY;
      // From here the same hostname, port and encrypted labels are reused under the schema
      // registry category.
      String schemaRegistryHost = (String) table.get("SchemaRegistryHostName");
      if (schemaRegistryHost == null)
          schemaRegistryHost = "";
      result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_HOSTNAME, schemaRegistryHost);

      //schema registry port
      Integer schemaRegistryPort = (Integer) table.get("SchemaRegistryPort");
      // Reset so the Confluent port computed above cannot carry over when the registry port is
      // null or 0.
      portString = "";
      if (schemaRegistryPort != null && schemaRegistryPort.intValue() != 0) {
          portString = Integer.toString(schemaRegistryPort.intValue());
      }
      result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_PORT, portString);

      //schema registry encrypted
      Byte schemaRegEncrypted = (Byte) table.get("SchemaRegistryEncrypted");
      if (schemaRegEncrypted == null) {
          schemaRegEncrypted = new Byte((byte) 0);
      }
      // Reset for the same reason, so a registry flag outside 0 and 1 shows empty instead of the
      // Confluent answer.
      encryptedString = "";
      if (schemaRegEncrypted.byteValue() == 1) {
          encryptedString = Messages.VALUE_YES;
      } else if (schemaRegEncrypted.byteValue() == 0) {
          encryptedString = Messages.VALUE_NO;
      }
      result.put(category, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_ENCRYPTED, encryptedString);
    }
    catch (ApiException e) {
      // Any read failure abandons the rows already built; no result is set on the command.
      return command.returnFailure(-2001, e.getMessage());
    }
    command.setResult(result);
    return command.returnSuccess(1000, null);
  }

  /**
   * @see com.ibm.replication.cdc.action.AbstractSubscriptionAction#isCommandSupported(com.ibm.replication.cdc.api.CDCSubscription)
   */
  @Override
  protected int isCommandSupported(CDCSubscription subscription) {
    // The Kafka source check runs only when the inherited checks returned 0; otherwise their
    // status is returned unchanged.
    int status = super.isCommandSupported(subscription);
    if (status == 0) {
      Command command = getCommand();
      if (!subscription.isKafkaSource()) {
        status = command.returnFailure(-2006, Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_NOT_SUPPORTED);
      }
    }
    return status;
  }

}
