/*
 * Clears a subscription's events on the source side, the target side or both, for the subscription
 * passed to execute. Type source requires the subscription to have a source datastore. Type target
 * requires a connected target datastore. Types target and both are refused for event-publisher and
 * Kafka-source subscriptions. Both is expanded into two true flags just before clearEvents, and
 * afterwards the context's last result is reset and a verbose run reports the subscription's name.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionClearSubscriptionEvents extends AbstractSubscriptionAction
{
    public ActionClearSubscriptionEvents(Parser parser,
                                         Command command)
    {
        super(parser,command,
              Messages.ACTION_CLEAR_SUBSCRIPTION_EVENTS_DESCRIPTION);
        connectionRequired=3;
        successCode=1321;

        LinkedHashMap<String,Parameter> param=
            getSupportedParameters();
        Parameter parameter;
        // type has no default and its expected values are source, target and both.
        parameter=new Parameter("type",ParameterType.STRING,null,true,
                                Messages.ACTION_CLEAR_SUBSCRIPTION_EVENTS_PARAMETER_CONTEXT);
        ArrayList<Object> values = new ArrayList<Object>();
        values.add("source");
        values.add("target");
        values.add("both");
        parameter.setExpectedValues(values);
        param.put("type",parameter);

        addExample(Messages.ACTION_CLEAR_SUBSCRIPTION_EVENTS_SAMPLE_1,
                   new String[] { "connect server username user1 password password1;",
                                  "connect datastore name DS1 context source;",
                                  "connect datastore name DS2 context target;",
                                  "select subscription name SUB1;",
                                  "clear subscription events type source;",
                                  "disconnect server;",
                                  "exit;"
                               });
    }

    protected int execute(CDCSubscription subscription)
    {
        Parser parser = getParser();
        Command command = getCommand();
        try
        {
            String type = getParameterValue("type");
            boolean clearSource = type.equalsIgnoreCase("source");
            boolean clearTarget = type.equalsIgnoreCase("target");
            boolean clearBoth = type.equalsIgnoreCase("both");
            // Only type source needs a source datastore here; for both, neither this check nor the
            // target check below applies, because both flags are still false.
            if (subscription.getSourceDatastore() == null)
            {
                if (clearSource)
                {
                    return command.returnFailure(-2227,Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
                }
            }
            // The target datastore must exist and report isConnected, otherwise the action fails
            // with -2216.
            if (clearTarget)
            {
                if (subscription.getTargetDatastore() == null ||
                    !subscription.getTargetDatastore().isConnected())
                {
                    return command.returnFailure(-2216,Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
                }
            }
            // This block covers types target and both, so event-publisher and Kafka-source
            // subscriptions can clear only their source events.
            if (!clearSource)
            {
                if (subscription.isEventPublisher())
                {
                    return command.returnFailure(-2004,Messages.ACTION_SUBSCRIPTION_EVENTS_CLASSIC_NOT_SUPPORTED_TYPE);
                }
                if (subscription.isKafkaSource())
                {
                    return command.returnFailure(-2004,Messages.ACTION_SUBSCRIPTION_EVENTS_CONFLUENT_NOT_SUPPORTED_TYPE);
                }
            }
            // The expansion comes after the checks above, which rely on both leaving the
            // individual flags false.
            if (clearBoth)
            {
                clearSource = true;
                clearTarget = true;
            }
            subscription.clearEvents(clearSource,
                                     clearTarget);
            // The context keeps the command name as the last result, with a null value.
            parser.getContext().storeLastResult("clear subscription events",null);
        }
        catch(ApiException e)
        {
            return command.returnFailure(-2001,e.getMessage());
        }
        catch(ParameterValidationException ve)
        {
            return command.returnFailure(-2004,ve.getMessage());
        }
        String message=null;
        if (parser.isVerbose())
        {
            message=MessageFormat.format(Messages.ACTION_CLEAR_SUBSCRIPTION_EVENTS_SUCCESS,
                                         new Object[] { subscription.getName() });
        }
        return command.returnSuccess(1321,message);
    }

    /**
     * Returns 0 for every subscription, whatever its kind.
     */
    protected int isCommandSupported(CDCSubscription subscription)
    {
        return 0;
    }

}
