/*
 * Updates the Kafka target connection settings of a subscription: communication method, Kafka
 * host, port and encryption, topic prefix, and schema registry host, port and encryption. The
 * constructor registers these parameters. execute reads each one only when the command supplies
 * it, and otherwise keeps the value already held in the subscription's Kafka target properties
 * table, so a command needs to name only what changes. After merging, each required value is
 * checked in turn, and the first one still missing fails the command with -2004 before anything is
 * written. Only when every check passes are the eight values written in one call to the target
 * publication. isCommandSupported adds a Kafka-target check on top of the base class checks.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Modify the Subscription Target's Confluent Properties
 */
public class ActionModifySubscriptionKafkaProperties
        extends AbstractSubscriptionAction {

    /**
     * Creates the Modify Subscription Confluent Properties Action, sets
     * requirements and adds supported parameters
     * 
     * @param parser
     *            the command parser
     * @param command
     *            the command that invoked this action
     */
    public ActionModifySubscriptionKafkaProperties(Parser parser,
            Command command) {
        super(parser, command,
                Messages.ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_DESCRIPTION);

        // These inherited settings are read by the base class; successCode matches the 1302 that
        // execute returns on success.
        requireInactive = true;
        connectionRequired = 2;
        availableSince = "11.4";
        successCode = 1302;
        featureDependency = "com.ibm.replication.kafkatarget";

        // Parameters
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // The accepted values are limited to ZooKeeper and RESTProxy; execute compares them
        // case-insensitively, so "zookeeper" selects the same method.
        Parameter serverTypeParameter = new Parameter("communicationMethod",
                ParameterType.STRING, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_PARAMETER_KAFKA_METHOD);
        ArrayList<Object> typeList = new ArrayList<Object>();
        typeList.add("ZooKeeper");
        typeList.add("RESTProxy");
        serverTypeParameter.setExpectedValues(typeList);
        supportedParameters.put("communicationMethod", serverTypeParameter);

        // Like the other parameters here, kafkaHost is only consulted in execute when the command
        // names it; an omitted host falls back to the stored KafkaHostName.
        Parameter confluentHostParameter = new Parameter("kafkaHost",
                ParameterType.STRING, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_PARAMETER_KAFKA_HOST);
        Parameter.rejectZeroLength(confluentHostParameter);
        supportedParameters.put("kafkaHost", confluentHostParameter);

        Parameter confluentPortParameter = new Parameter("kafkaPort",
                ParameterType.INTEGER, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_PARAMETER_KAFKA_PORT);
        // The validator accepts 1 to 65535, so a supplied port of 0 is rejected here. The zero
        // check in execute therefore fires only when no port was stored and none was given.
        confluentPortParameter
                .setValidator(new IntegerRangeParameterValidator("kafkaPort", 1,
                        65535));
        supportedParameters.put("kafkaPort", confluentPortParameter);

        Parameter encryptedParameter = new Parameter("encrypted",
                ParameterType.BOOLEAN, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_ENCRYPTED);
        supportedParameters.put("encrypted", encryptedParameter);

        Parameter topicPrefixParameter = new Parameter("topicPrefix",
                ParameterType.STRING, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_TOPIC_PREFIX);
        supportedParameters.put("topicPrefix", topicPrefixParameter);

        // The schema registry settings follow the same host, port and encryption pattern as the
        // Kafka server settings, and execute requires all three once merged.
        Parameter schemaRegistryHostParameter = new Parameter(
                "schemaRegistryHost", ParameterType.STRING, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_SCHEMAREG_HOST);
        Parameter.rejectZeroLength(schemaRegistryHostParameter);
        supportedParameters.put("schemaRegistryHost",
                schemaRegistryHostParameter);

        Parameter schemaRegistryPortParameter = new Parameter(
                "schemaRegistryPort", ParameterType.INTEGER, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_SCHEMAREG_PORT);
        schemaRegistryPortParameter.setValidator(
                new IntegerRangeParameterValidator("schemaRegistryPort", 1,
                        65535));
        supportedParameters.put("schemaRegistryPort",
                schemaRegistryPortParameter);

        Parameter schemaRegEncryptedParameter = new Parameter(
                "schemaRegistryEncrypted", ParameterType.BOOLEAN, null, false,
                Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_ENCRYPTED);
        supportedParameters.put("schemaRegistryEncrypted",
                schemaRegEncryptedParameter);

        // Add an example
        addExample(
                Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_SAMPLE_1,
                new String[] {
                        "connect server username user1 password password1;",
                        "connect datastore name DS1 context source;",
                        "connect datastore name DSKAFKA context target;",
                        "select subscription name SUB1;",
                        "modify subscription kafka properties",
                        "   communicationMethod ZooKeeper",
                        "   kafkaHost hostname kafkaPort 2181 encrypted true",
                        "   topicPrefix CATALOG",
                        "   schemaRegistryHost hostname schemaRegistryPort 8081 schemaRegistryEncrypted true;",
                        "show subscription kafka properties;",
                        "disconnect server;", "exit;" });
    }

    /**
     * Executes the command
     * 
     * @param subscription
     *            the Subscription where the action will be performed
     * @return success or failure code
     */
    @Override
    @SuppressWarnings("boxing")
    protected int execute(CDCSubscription subscription) {

        Parser parser = getParser();
        Command command = getCommand();

        // Validate the parameters are specified
        try {
            int parameters = command.getParameterCount();
            // A command whose only parameter is name carries no property to change, so it fails in
            // the same way as an empty command.
            if (parameters == 0
                    || (parameters == 1 && command.hasParameter("name"))) {
                return command.returnFailure(-2004,
                        Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
            }

            // Get the Kafka properties hashtable
            CustomHashtable table = subscription.getKafkaTargetProperties();
            // An empty stored host means the target has not been configured yet. In that case the
            // caller must also state communicationMethod, because there is no stored method to
            // fall back on.
            String serverHost = (String) table
                    .get("KafkaHostName");
            if ((serverHost == null || serverHost.length() == 0)
                    && !command.hasParameter("communicationMethod")) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                        "communicationMethod"));
            }

            // Starts from the stored method. A supplied communicationMethod overrides it, and any
            // other value leaves it unchanged because neither branch below matches.
            boolean useZooKeeper = (Boolean) table
                    .get("UseZooKeeperServer");
            if (command.hasParameter("communicationMethod")) {
                String method = getParameterValue("communicationMethod");
                if (method.equalsIgnoreCase("RESTProxy")) {
                    useZooKeeper = false;
                } else if (method.equalsIgnoreCase("ZooKeeper")) {
                    useZooKeeper = true;
                }
            }

            // Replace values if parameters are set
            if (command.hasParameter("kafkaHost")) {
                serverHost = getParameterValue("kafkaHost");
            }
            // Checked after the override, so both a missing stored host and a whitespace-only
            // supplied host fail. trim makes "  " count as empty.
            if (serverHost == null || serverHost.trim().length() == 0) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                        "kafkaHost"));
            }

            // Example: stored KafkaPort 9092 and no kafkaPort parameter gives 9092. With no stored
            // port and no parameter, the value stays 0 and the command fails below.
            Integer port = (Integer) table.get("KafkaPort");
            int serverPort = 0;
            if (port != null) {
                serverPort = port;
            }
            if (command.hasParameter("kafkaPort")) {
                serverPort = getParameterIntValue("kafkaPort");
            }
            if (serverPort == 0) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                        "kafkaPort"));
            }

            // -1 marks that no encryption flag is stored. A stored byte of 1 means encrypted, and
            // any other stored byte means not encrypted. If nothing is stored and the command
            // gives no encrypted value, the setting is missing and the command fails.
            byte encryptedByte = -1;
            boolean serverEncrypted = false;
            Byte secure = (Byte) table
                    .get("KafkaEncrypted");
            if (secure != null) {
                encryptedByte = secure;
                serverEncrypted = (secure == 1);
            }
            if (command.hasParameter("encrypted")) {
                serverEncrypted = getParameterBooleanValue("encrypted");
            } else {
                if (encryptedByte == -1) {
                    return command.returnFailure(-2004,
                            MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                                    "encrypted"));
                }
            }

            // The topic prefix is optional: when neither the table nor the command provides one,
            // an empty string is written instead of failing.
            String topicPrefix = (String) table
                    .get("TopicPrefix");
            if (command.hasParameter("topicPrefix")) {
                topicPrefix = getParameterValue("topicPrefix");
            }
            if (topicPrefix == null) {
                topicPrefix = "";
            }

            // Handled like the Kafka host: the stored value is overridden by the parameter, then
            // rejected if null or blank after trimming.
            String schemaRegistryHost = (String) table
                    .get("SchemaRegistryHostName");
            if (command.hasParameter("schemaRegistryHost")) {
                schemaRegistryHost = getParameterValue("schemaRegistryHost");
            }
            if (schemaRegistryHost == null
                    || schemaRegistryHost.trim().length() == 0) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                        "schemaRegistryHost"));
            }

            // The port variable is reused from the Kafka port lookup. The same rule applies: 0
            // after merging means no port was stored or supplied.
            int schemaRegistryPort = 0;
            port = (Integer) table
                    .get("SchemaRegistryPort");
            if (port != null) {
                schemaRegistryPort = port;
            }
            if (command.hasParameter("schemaRegistryPort")) {
                schemaRegistryPort = getParameterIntValue("schemaRegistryPort");
            }
            if (schemaRegistryPort == 0) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                        "schemaRegistryPort"));
            }

            // The sentinel must be reset because it may still hold the Kafka flag read above.
            // Without the reset, a stored Kafka flag would wrongly satisfy the schema registry
            // check.
            encryptedByte = -1;
            boolean schemaRegEncrypted = false;
            secure = (Byte) table.get(
                    "SchemaRegistryEncrypted");
            if (secure != null) {
                encryptedByte = secure;
                schemaRegEncrypted = (secure == 1);
            }
            if (command.hasParameter("schemaRegistryEncrypted")) {
                schemaRegEncrypted = getParameterBooleanValue(
                        "schemaRegistryEncrypted");
            } else {
                if (encryptedByte == -1) {
                    return command.returnFailure(-2004,
                            MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                                    "schemaRegistryEncrypted"));
                }
            }

            // Each check above returns before this point, so a failed check leaves the stored
            // properties untouched. Each value passed here is either the merged setting or, for
            // the topic prefix, the empty string.
            subscription.getTargetPublication()
                    .setKafkaTargetConfluentProperties(useZooKeeper,
                            serverHost, serverPort, serverEncrypted,
                            topicPrefix, schemaRegistryHost, schemaRegistryPort,
                            schemaRegEncrypted);
        } catch (ApiException e) {
            // Failures reported by the replication API map to -2001. Parameter parsing or
            // validation failures map to -2004, the same code used for the missing-value checks.
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException e) {
            return command.returnFailure(-2004, e.getMessage());
        }

        String successMessage = null;
        // The completion message is built only in verbose mode. Otherwise null is passed with the
        // success code.
        if (parser.isVerbose()) {
            successMessage = MessageFormat.format(
                    Messages.ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_COMPLETED,
                    subscription.getName());
        }
        return command.returnSuccess(1302, successMessage);
    }

    /**
     * Validate this command is supported; we need an open subscription with the
     * correct properties set
     * 
     * @param subscription
     *            the subscription to validate
     * @return return code - non-zero indicates an error.
     */
    @Override
    protected int isCommandSupported(CDCSubscription subscription) {

        // The base checks run first. The Kafka target test applies only when they pass (status 0),
        // and a non-zero base status is returned unchanged.
        int status = super.isCommandSupported(subscription);
        if (status == 0) {
            Command command = getCommand();

            // Is this a Kafka target
            if (!subscription.isKafkaTarget()) {
                return command.returnFailure(-2006,
                        Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_NOT_SUPPORTED);
            }
        }
        return status;
    }
}
