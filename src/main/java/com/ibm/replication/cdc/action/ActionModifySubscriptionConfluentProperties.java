/*
 * Implements a command that changes the Confluent settings held on the source side of a
 * Kafka-source subscription: broker host, port and encryption, topic prefix, and schema registry
 * host, port and encryption. The constructor registers the parameters, with ports limited to
 * 1–65535, plus a usage example. isCommandSupported runs the base checks and then rejects
 * subscriptions that are not Kafka sources. execute reads the current Confluent properties from
 * the source subscription and lets each given parameter override its stored counterpart. It
 * requires every value except the topic prefix to resolve, then stores all seven with one
 * setConfluentProperties call. Missing values and validation failures return -2004, API errors
 * -2001, and success 1302.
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

import java.util.LinkedHashMap;

public class ActionModifySubscriptionConfluentProperties extends AbstractSubscriptionAction {

    /**
     * This command enables the user to modify: confluentHost confluentPort if encryption should be used topicPrefix
     *
     */
    public ActionModifySubscriptionConfluentProperties(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_DESCRIPTION);
        this.requireInactive = true;
        this.connectionRequired = 1;
        this.availableSince = "11.3.3.2";
        this.successCode = 1302;
        this.featureDependency = "com.ibm.replication.kafkasource";

        // Each parameter goes into the map returned by getSupportedParameters; LinkedHashMap keeps
        // them in this order.
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        Parameter p =
                new Parameter("confluentHost", ParameterType.STRING, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_CONFLUENT_HOST);
        Parameter.rejectZeroLength(p);
        supportedParameters.put("confluentHost", p);

        p =
                new Parameter("confluentPort", ParameterType.INTEGER, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_CONFLUENT_PORT);
        // The range excludes 0, which matters because execute treats a port of 0 as "not set"; 0
        // or 70000 is rejected here.
        p.setValidator(new IntegerRangeParameterValidator("confluentPort", 1, 65535));
        supportedParameters.put("confluentPort", p);

        // Confluent Encrypted must also be specified via a parameter
        p =
                new Parameter("confluentEncrypted", ParameterType.BOOLEAN, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_ENCRYPTED);
        // A boolean with no validator; execute uses it only when present, otherwise it needs a
        // stored flag.
        supportedParameters.put("confluentEncrypted", p);

        p =
                new Parameter("topicPrefix", ParameterType.STRING, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_TOPIC_PREFIX);
        // topicPrefix has no zero-length rejection, so an empty prefix is allowed, and execute
        // also turns a missing one into "".
        supportedParameters.put("topicPrefix", p);

        // Schema Registered Host is a required parameter
        p =
                new Parameter("schemaRegistryHost", ParameterType.STRING, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_SCHEMAREG_HOST);
        Parameter.rejectZeroLength(p);
        supportedParameters.put("schemaRegistryHost", p);

        // Schema Registry Port is a required parameter
        p =
                new Parameter("schemaRegistryPort", ParameterType.INTEGER, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_SCHEMAREG_PORT);
        // Same 1–65535 range as the broker port, so a supplied registry port can never be the 0
        // that execute treats as missing.
        p.setValidator(new IntegerRangeParameterValidator("schemaRegistryPort", 1, 65535));
        supportedParameters.put("schemaRegistryPort", p);

        // Schema Registry Encrypted must also be specified via a parameter
        p =
                new Parameter("schemaRegistryEncrypted", ParameterType.BOOLEAN, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_ENCRYPTED);
        supportedParameters.put("schemaRegistryEncrypted", p);

        // Sample script that changes only the topic prefix and then shows the resulting
        // properties.
        String[] commands = new String[7];
        commands[0] = "connect server username user1 password password1;"; //$NON-NLS-1$
        commands[1] = "connect datastore name CLASSICDS1;"; //$NON-NLS-1$
        commands[2] = "select subscription name SUB1;"; //$NON-NLS-1$
        commands[3] = "modify subscription confluent properties topicPrefix CATALOG;"; //$NON-NLS-1$
        commands[4] = "show subscription confluent properties;"; //$NON-NLS-1$
        commands[5] = "disconnect server;"; //$NON-NLS-1$
        commands[6] = "exit;"; //$NON-NLS-1$
        addExample(Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_SAMPLE_1, commands);

    }

    @Override
    protected int execute(CDCSubscription subscription) {
        Parser parser = getParser();
        Command command = getCommand();
        try {

            // Verify that if the user entered no parameter or only the 'name' parameter in combination with no other
            // parameters
            int parameters = command.getParameterCount();
            // && binds tighter than ||: this fails on zero parameters, or on exactly one parameter
            // that is name.
            if (parameters == 0 || parameters == 1 && command.hasParameter("name"))
                return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);

            // Fetch existing values just in case some parameters were not specified
            CustomHashtable props = subscription.getSourceSubscription().getConfluentProperties();

            // The stored host may be null; a supplied confluentHost replaces it.
            String sHost = (String) props.get("ConfluentHostName");
            if (command.hasParameter("confluentHost"))
                sHost = getParameterValue("confluentHost");
            // The value is trimmed before the length test, so a whitespace-only stored host such
            // as "  " counts as missing and fails with -2004.
            if (sHost == null || sHost.trim().length() == 0) {
                String msg =
                        MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"confluentHost"});
                return command.returnFailure(-2004, msg);
            }

            // A missing stored port leaves iPort at 0, which the check below reports as a missing
            // parameter unless confluentPort was supplied.
            Integer I = (Integer) props.get("ConfluentPort");
            int iPort = 0;
            if (I != null)
                iPort = I.intValue();
            if (command.hasParameter("confluentPort"))
                iPort = getParameterIntValue("confluentPort");
            if (iPort == 0) {
                String msg =
                        MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"confluentPort"});
                return command.returnFailure(-2004, msg);
            }

            boolean bEncrypted = false;
            // -1 marks "no stored flag"; a stored byte of 1 means encrypted, and any other stored
            // byte means not encrypted.
            byte encrpt = -1; // not set
                              // Encrypted
            Byte B = (Byte) props.get("ConfluentEncrypted");
            if (B != null) {
                encrpt = B.byteValue();
                bEncrypted = encrpt == (byte) 1;
            }
            // A supplied flag always wins; without one, a stored flag is required. For example,
            // stored 0 with no parameter keeps false, while nothing stored and no parameter fails
            // with -2004.
            if (command.hasParameter("confluentEncrypted"))
                bEncrypted = getParameterBooleanValue("confluentEncrypted");
            else {
                if (encrpt == -1) {
                    String msg =
                            MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"confluentEncrypted"});
                    return command.returnFailure(-2004, msg);
                }
            }

            String sPrefix = (String) props.get("TopicPrefix");
            if (command.hasParameter("topicPrefix"))
                sPrefix = getParameterValue("topicPrefix");
            // A null prefix becomes "", so the prefix is never passed on as null.
            if (sPrefix == null)
                sPrefix = ""; //$NON-NLS-1$
            // Schema Registry Host name
            String sSchemaRegistryHostname = (String) props.get("SchemaRegistryHostName");
            if (command.hasParameter("schemaRegistryHost"))
                sSchemaRegistryHostname = getParameterValue("schemaRegistryHost");
            // Same trim-and-require rule as the broker host.
            if (sSchemaRegistryHostname == null || sSchemaRegistryHostname.trim().length() == 0) {
                String msg =
                        MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                            new Object[]{"schemaRegistryHost"});
                return command.returnFailure(-2004, msg);
            }
            // Schem Registry Port
            int iSchemaRegistryPort = 0;
            I = (Integer) props.get("SchemaRegistryPort");
            if (I != null)
                iSchemaRegistryPort = I.intValue();
            if (command.hasParameter("schemaRegistryPort"))
                iSchemaRegistryPort = getParameterIntValue("schemaRegistryPort");
            if (iSchemaRegistryPort == 0) {
                String msg =
                        MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"schemaRegistryPort"});
                return command.returnFailure(-2004, msg);
            }

            boolean bSchemaRegistryEncrypted = false;
            // The sentinel is reset so that a stored broker flag cannot satisfy the registry
            // flag's requirement.
            encrpt = -1; // not set
                         // Encrypted
            B = (Byte) props.get("SchemaRegistryEncrypted");
            if (B != null) {
                encrpt = B.byteValue();
                bSchemaRegistryEncrypted = encrpt == (byte) 1;
            }
            // Same rule as the broker flag; once this passes, all seven resolved values are stored
            // together, replacing the previous Confluent settings.
            if (command.hasParameter("schemaRegistryEncrypted"))
                bSchemaRegistryEncrypted = getParameterBooleanValue("schemaRegistryEncrypted");
            else {
                if (encrpt == -1) {
                    String msg =
                            MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                                new Object[]{"schemaRegistryEncrypted"});
                    return command.returnFailure(-2004, msg);
                }
            }
            // now store the configuration of the Confluent
            subscription.getSourceSubscription().setConfluentProperties(sHost, iPort, bEncrypted, sPrefix, sSchemaRegistryHostname,
                iSchemaRegistryPort, bSchemaRegistryEncrypted);

        } catch (ApiException e) {
            // API errors, including those from reading or storing the properties, become -2001 and
            // carry the exception's message.
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException e) {
            return command.returnFailure(-2004, e.getMessage());
        }

        String message = null;
        // The completion message is built only in verbose mode; otherwise returnSuccess gets null.
        if (parser.isVerbose())
            message = MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_COMPLETED, new Object[]{subscription.getName()});
        return command.returnSuccess(1302, message);
    }

    @Override
    protected int isCommandSupported(CDCSubscription subscription) {
        // A non-zero result from the base checks is returned before the Kafka check runs.
        int retval = super.isCommandSupported(subscription);
        if (retval != 0)
            return retval;
        Command command = getCommand();

        // Check that it is a Kafka subscription
        if (!subscription.isKafkaSource()) {
            // Returns the failure directly, unlike the final return, which passes on the base
            // result of 0.
            return command.returnFailure(-2006,
                Messages.ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_NOT_SUPPORTED);
        }

        return retval;
    }
}
