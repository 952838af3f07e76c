/*
 * Creates a classic subscription between the context's source and target datastores. The
 * constructor registers two syntaxes: "default", for IMS, which also requires psbName, and "v2v",
 * for VSAM, which shares the name, sourceid, description and persistency parameter objects.
 * executeClassic rejects source datastores that are not classic homogeneous replication and
 * chooses the syntax from the datastores' IMS or VSAM flags. It then validates the optional source
 * id, derives the subscription type from the source datastore and calls createClassicSubscription.
 * The name that call returns is used to fetch the new subscription and make it, with its target
 * datastore, the current context.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.StringLengthParameterValidator;
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.LinkedHashMap;

public class ActionAddSubscription extends ClassicAction
{
    public ActionAddSubscription(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_CREATE_SUBSCRIPTION_DESCRIPTION);

        roleRequired = 2;
        connectionRequired = 4;
        successCode = 1301;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        addSyntaxDescription("default", Messages.ACTION_ADD_SUBSCRIPTION_DESCRIPTION_I2I);
        // Add the name parameter
        Parameter nameParameter = new Parameter("name", ParameterType.STRING, (String) null,
                true, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_NAME);
        // The name is required (true) and a zero-length value is rejected at parameter level.
        Parameter.rejectZeroLength(nameParameter);
        supportedParameters.put("name", nameParameter);

        // The source id is optional; executeClassic checks it only when it is non-empty.
        Parameter sourceIdParameter = new Parameter("sourceid", ParameterType.STRING, (String) null,
                false, Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_SOURCE_ID);
        Parameter.rejectZeroLength(sourceIdParameter);
        supportedParameters.put("sourceid", sourceIdParameter);

        Parameter descriptionParameter = new Parameter("description", ParameterType.STRING, "", false,
                Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_DESCRIPTION);
        // The validator is built with the parameter name and the limit 50, so longer descriptions
        // fail parameter validation and end up as -2004.
        descriptionParameter.setValidator(new StringLengthParameterValidator("description", 50));
        supportedParameters.put("description", descriptionParameter);

        // psbName is required but is registered only in the default syntax map, so VSAM commands
        // never ask for it.
        Parameter psbName = new Parameter(
                "psbName",
                ParameterType.STRING,
                "",
                true,
                Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_PSBNAME);
        // The limit of 8 applies to the PSB name typed by the user.
        psbName.setValidator(new StringLengthParameterValidator("psbName", 8));
        supportedParameters.put("psbName", psbName);

        String persistencyMessage = Messages.ACTION_CREATE_SUBSCRIPTION_PARAMETER_PERSISTENCY_CLASSIC_REPLICATION;
        // This is a boolean parameter defaulting to true; executeClassic reads it as a string and
        // passes it through unchanged.
        Parameter persistencyParameter = new Parameter("persistency", ParameterType.BOOLEAN, Boolean.valueOf(true), false,
                persistencyMessage);
        supportedParameters.put("persistency", persistencyParameter);

        LinkedHashMap<String, Parameter> vsamParameters = getSupportedParameters("v2v");
        addSyntaxDescription("v2v", Messages.ACTION_ADD_SUBSCRIPTION_DESCRIPTION_V2V);
        vsamParameters.put("name", nameParameter);
        vsamParameters.put("sourceid", sourceIdParameter);
        vsamParameters.put("description", descriptionParameter);
        vsamParameters.put("persistency", persistencyParameter);

        addExample(Messages.ACTION_ADD_SUBSCRIPTION_EXAMPLE_1, new String[]
            {
              "chcclp session set to classic replication;",
              "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
              "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
              "add subscription name SUB1;",
              "disconnect datastore name DS1;",
              "disconnect datastore name DS2;",
              "exit;"
            });
    }

    @Override
    public int executeClassic()
    {
        Parser parser = getParser();
        Command command = getCommand();

        ContextHandler handler = parser.getContext();
        AccessServer accessServer = parser.getAccessServer();
        String sourceDatastoreName = handler.getSourceDatastoreName();
        String targetDatastoreName = handler.getTargetDatastoreName();
        Datastore targetDatastore = null;

        String successMessage = null;

        try
        {
            Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
            targetDatastore = accessServer.getDataStore(targetDatastoreName);
            // The homogeneous-replication check applies only when the source datastore was found;
            // otherwise execution continues to the syntax choice.
            if (sourceDatastore != null && !sourceDatastore.isClassicHomogeneousReplication())
            {
                return command.returnFailure(-2009,
                        Messages.COMMAND_NOT_AVAILABLE);
            }

            String syntax = null;
            // IMS is tested first, so if either side is IMS the default syntax is chosen even when
            // the other side is VSAM.
            if (sourceDatastore.isClassicIMSSource()
                    || targetDatastore.isClassicIMSTarget())
            {
                validateCommandSyntax("default");
                syntax = "default";
            }
            else if (sourceDatastore.isClassicVSAMSource()
                    || targetDatastore.isClassicVSAMTarget())
            {
                // Check task syntax based on datastores
                validateCommandSyntax("v2v");
                syntax = "v2v";
            }
            
            String subscriptionName = getParameterValue(syntax, "name");
            // A missing name fails with -2002, with "name" inserted into the missing-parameter
            // message.
            if (subscriptionName == null)
            {
                return command.returnFailure(-2002,
                        MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, new Object[]
                            { "name" }));
            }

            String sourceId = getParameterValue(syntax, "sourceid");
            // An absent or empty source id skips both checks below and is passed to creation as it
            // is.
            if (sourceId != null && sourceId.length() > 0)
            {

                // For example, a nine-character id exceeds the limit of 8 and fails with -2301,
                // the message showing "8".
                if (sourceId.length() > SOURCE_ID_MAX_LENGTH)
                {
                    return command.returnFailure(
                            -2301,
                            MessageFormat.format(Messages.ACTION_SUBSCRIPTION_SOURCE_ID_MAX_LENGTH,
                                    new Object[]
                                    { Integer.toString(SOURCE_ID_MAX_LENGTH) }));
                }

                // A non-null return is an error text explaining why the id is not accepted for
                // this pair of datastores; null means the id passed.
                String idMessage = Utilities.validateSubscriptionSourceId(sourceDatastore, targetDatastore,
                        sourceId);
                if (idMessage != null)
                {
                    return command.returnFailure(-2301, idMessage);
                }
            }

            String subscriptionDescription = getParameterValue(syntax, "description");
            String persistency = getParameterValue(syntax, "persistency");
            // The type stays 0 unless the source is VSAM (3) or IMS (2). psbName is read only for
            // IMS sources and otherwise stays an empty string.
            int subType = 0;
            String psbName = "";
            if (sourceDatastore.isClassicVSAMSource())
            {
                subType = 3;
            }
            else if (sourceDatastore.isClassicIMSSource())
            {
                psbName = getParameterValue(syntax, "psbName");
                subType = 2;
            }
            // The name returned here, not the requested one, is used for the lookup and the
            // verbose message, so any difference from the requested name is reflected in the
            // context.
            String actualName = sourceDatastore.createClassicSubscription(subscriptionName, sourceId,
                    subscriptionDescription, persistency, 2048, (short) 60, (short) 80,
                    subType, psbName, targetDatastore);
            // A null result skips the context update and still returns success, with a null
            // message.
            if (actualName != null)
            {
                ClassicSubscription subscription = accessServer.getClassicSubscription(sourceDatastore,
                        actualName);
                // The target context is taken from the new subscription itself rather than from
                // the datastore looked up earlier.
                handler.setDatastore(subscription.getTargetDatastore().getName(), "target");
                handler.setClassicSubscription(subscription);
                if (parser.isVerbose())
                {
                    successMessage = MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_ADDED,
                            actualName, sourceDatastore.getName(), subscription.getTargetDatastoreName(true));
                }
            }
        }
        catch (ScriptException se)
        {
            return command.returnFailure(se.getErrorCode(), se.getMessage());
        }
        catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException e)
        {
            return command.returnFailure(-2004, e.getMessage());
        }

        return command.returnSuccess(1301,
                successMessage);
    }

    /**
     * The same constant drives both the length check and the number shown in its error message.
     */
    private static final int SOURCE_ID_MAX_LENGTH = 8;
}
