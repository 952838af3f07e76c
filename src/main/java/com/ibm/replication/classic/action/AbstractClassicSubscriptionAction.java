/*
 * Resolves the classic subscription a command should act on and hands it to a subclass's execute
 * method. The constructor registers an optional "name" parameter. executeClassic takes that name
 * from the command or, when it is absent, from the subscription held in the session context. It
 * looks the name up on the context's source datastore and turns lookup failures, API errors and
 * parameter errors into negative failure codes. When Utilities.TRACE_QUERY is set, query tracing
 * starts before the lookup and stops in a finally block.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.LinkedHashMap;

public abstract class AbstractClassicSubscriptionAction extends ClassicAction
{
    protected boolean requireInactive = false;
    protected boolean requireEditLock = false;

    // Action constructor.
    // @param parser parser used to process the command
    // @param command command being executed
    // @param description short description of the command for help
    public AbstractClassicSubscriptionAction(Parser parser, Command command, String description)
    {
        super(parser, command, description);

        // These inherited settings are plain fields, so a subclass constructor can overwrite them
        // after calling super, as ActionAddReplicationMapping does.
        roleRequired = 2;
        connectionRequired = 4;

        // Add the subscription name parameter
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        // The parameter is optional (false) with a null default, so an omitted name reaches
        // executeClassic as null and triggers the fallback to the context.
        Parameter subNameParameter = new Parameter("name", ParameterType.STRING,
                                            (String) null, false, Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
        Parameter.rejectZeroLength(subNameParameter);
        supportedParameters.put("name", subNameParameter);
    }

    @Override
    public int executeClassic()
    {
        Parser parser = getParser();
        Command command = getCommand();
        ContextHandler handler = parser.getContext();
        Debug debug = parser.getDebug();

        if (Utilities.TRACE_QUERY)
        {
            debug.startTraceCommand(command);
        }

        String sourceDatastoreName = handler.getSourceDatastoreName();

        try
        {
            // Get the subscription in the context
            String subscriptionName = getParameterValue("name");
            // Only a null value, meaning the user gave no name, consults the context, so an
            // explicit name always takes precedence over the selected subscription.
            if (subscriptionName == null)
            {
                subscriptionName = handler.getClassicSubscriptionName();
                if (subscriptionName == null)
                {
                    return command.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
                }
            }
            else if (subscriptionName.length() == 0 || subscriptionName.trim().length() == 0)
            {
                // A supplied name made only of blanks, such as "   ", trims to length zero and is
                // rejected with -2311 instead of being looked up.
                return command.returnFailure(-2311, Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
            }

            AccessServer accessServer = parser.getAccessServer();

            Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
            Datastore contextTargetDatastore = null;

            ClassicSubscription subscription = null;
            // When the context's source datastore is not found, no lookup is attempted;
            // subscription stays null and the failure message below is chosen.
            if (sourceDatastore != null)
            {
                subscription = accessServer.getClassicSubscription(sourceDatastore, subscriptionName);
            }

            if (subscription == null)
            {
                if (sourceDatastore != null)
                {
                    return command.returnFailure(-2302, MessageFormat.format(
                                        Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, subscriptionName, sourceDatastoreName));
                }
                // Subscription could be on the target datastore
                else if (contextTargetDatastore != null)
                {
                    return command.returnFailure(-2302, MessageFormat.format(
                                        Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_TARGET, subscriptionName, contextTargetDatastore.getName()));
                }

                return command.returnFailure(-2302, MessageFormat.format(
                                    Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, subscriptionName));
            }

            subscription.getTargetDatastore();

            // Perform the action on the subscription
            int status = execute(subscription);

            // The subclass's result code is passed through unchanged, since subclasses report
            // their own success or failure through the command.
            return status;
        }
        catch (ApiException e)
        {
            // API errors become -2001 and parameter validation errors become -2004, each carrying
            // the exception's message.
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException e)
        {
            return command.returnFailure(-2004, e.getMessage());
        }
        finally
        {
            // This runs on every return path, including the early failures, so each trace that was
            // started is also stopped.
            if (Utilities.TRACE_QUERY)
            {
                debug.stopTraceCommand();
            }
        }
    }

    /**
     * Executes the action
     *
     * @param subscription Classic Subscription
     * @return int command result
     */
    protected abstract int execute(ClassicSubscription subscription);
}
