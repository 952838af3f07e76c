/*
 * Activates a replication mapping on a classic subscription, optionally at a given capture point.
 * The subscription and mapping names come from the "name" and "rmName" parameters or, when those
 * are not typed, from the session context. The mapping's current capture point is compared with
 * the requested one, or with the current time, to decide whether an already active mapping needs
 * its capture point reset. The subscription's setReplicationMappingState then makes the change. On
 * success the context receives the subscription, both of its datastores and the refreshed mapping,
 * so later commands act on them.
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
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class ActionActivateReplicationMapping extends ClassicAction
{
    public ActionActivateReplicationMapping(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_ACTIVATE_REPLICATION_MAPPING_DESCRIPTION);

        connectionRequired = 1;
        // This matches the code passed to returnSuccess at the end of executeClassic.
        successCode = 1806;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // All three parameters are optional with null defaults: the names fall back to the context
        // and capturePoint falls back to the current time.
        Parameter nameParameter = new Parameter("name", ParameterType.STRING,
                (String) null, false, Messages.ACTION_ACTIVATE_REPLICATION_MAPPING_PARAMETER_NAME);
        supportedParameters.put("name", nameParameter);
        Parameter rmNameParameter = new Parameter("rmName", ParameterType.STRING,
                (String) null, false, Messages.ACTION_ACTIVATE_REPLICATION_MAPPING_PARAMETER_RMNAME);
        supportedParameters.put("rmName", rmNameParameter);
        Parameter capturePointParameter = new Parameter("capturePoint", ParameterType.STRING,
                (String) null, false, Messages.ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_CAPTURE_POINT);
        supportedParameters.put("capturePoint", capturePointParameter);

        // The example relies on the context: the select commands set the subscription and the
        // mapping, so activate needs no parameters.
        addExample(Messages.ACTION_ACTIVATE_REPLICATION_MAPPING_SAMPLE_1,
                new String[]
                {
                    "chcclp session set to classic replication;",
                    "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
                    "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
                    "select subscription name SUB1;",
                    "select replication mapping rmName RM1;",
                    "activate replication mapping;",
                    "disconnect datastore name DS1;",
                    "disconnect datastore name DS2;",
                    "exit;"
                });
    }

    @Override
    public int executeClassic()
    {
        String successMessage = null;
        Parser parser = getParser();
        Command command = getCommand();
        ContextHandler handler = parser.getContext();
        AccessServer accessServer = parser.getAccessServer();

        try
        {
            String subName;
            // A typed name is used even when the context holds a different subscription; the
            // context is read only when the parameter is absent.
            if (command.hasParameter("name"))
            {
                subName = getParameterValue("name");
            }
            else
                subName = handler.getClassicSubscriptionName();
            // A missing context value and an empty string both fail with the mandatory-parameter
            // message under -2004.
            if (subName == null || subName.length() < 1)
            {
                return command.returnFailure(-2004,
                        Messages.PARAMETER_VALIDATION_MANDATORY_PARAMETERS_NOT_PRESENT);
            }

            String rmName;
            if (command.hasParameter("rmName"))
            {
                rmName = getParameterValue("rmName");
            }
            else
                rmName = handler.getReplicationMappingName();
            if (rmName == null || rmName.length() < 1)
            {
                return command.returnFailure(-2004,
                        Messages.PARAMETER_VALIDATION_MANDATORY_PARAMETERS_NOT_PRESENT);
            }

            String sourceDatastoreName = handler.getSourceDatastoreName();
            Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
            ClassicSubscription subscription = accessServer.getClassicSubscription(sourceDatastore, subName);
            // The mapping is looked up by name inside this subscription; an unknown rmName yields
            // null and is reported as -2004.
            ReplicationMapping replMapping = subscription.getReplicationMappingByName(rmName);
            if (replMapping == null)
            {
                return command.returnFailure(-2004,
                        Messages.ACTION_REPLICATION_MAPPING_VALID_NAME_REQUIRED);
            }
            String capturePoint = replMapping.getCapturePoint();
            String newCapturePoint = "";
            // The SSSSSS pattern zero-pads the millisecond count to six digits, so 45 ms prints as
            // 000045.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
            if (command.hasParameter("capturePoint"))
            {
                // A user-supplied capture point is used exactly as typed; it is not parsed against
                // the format above.
                newCapturePoint = getParameterValue("capturePoint");
            }
            else
            {
                newCapturePoint = dateFormat.format(new Date());
            }
            // The flag is set only when the mapping's state is 1, which is compared as active, and
            // the two points differ ignoring case. An inactive mapping, or an unchanged point such
            // as "ABC" against "abc", leaves it false.
            boolean resetCapturePoint = false;
            // Reset the capture point if the mapping is already active and the capture point changed
            if (replMapping.getRMState() == 1
                    && !capturePoint.equalsIgnoreCase(newCapturePoint))
            {
                resetCapturePoint = true;
            }
            // The new point is what gets passed to the state change, whether or not a reset was
            // requested.
            capturePoint = newCapturePoint;
            // State 1 is the same value tested as active above; the returned list holds the names
            // of the mappings that were activated.
            ArrayList<String> rmActivated = subscription.setReplicationMappingState(parser,
                    1, capturePoint, rmName, resetCapturePoint);

            // A null or empty list leaves the context untouched, and success is still returned
            // with a null message.
            if (rmActivated != null && rmActivated.size() > 0)
            {
                // The mapping is fetched again after the state change so the context receives the
                // mapping as the subscription now holds it.
                ReplicationMapping modifiedReplMapping = subscription.getReplicationMappingByName(rmName);
                handler.setDatastore(subscription.getSourceDatastoreName(), "source");
                handler.setDatastore(subscription.getTargetDatastoreName(), "target");
                handler.setClassicSubscription(subscription);
                handler.setReplicationMapping(modifiedReplMapping);
                if (parser.isVerbose())
                {
                    String rmNames = "";
                    // The names are joined with commas, so ["RM1", "RM2"] becomes "RM1,RM2".
                    for (int i = 0; i < rmActivated.size(); i++)
                    {
                        if (i == 0)
                        {
                            rmNames = rmActivated.get(i);
                        }
                        else
                        {
                            rmNames = rmNames + "," + rmActivated.get(i);
                        }
                    }
                    successMessage = MessageFormat.format(
                            Messages.ACTION_ACTIVATE_REPLICATION_MAPPING_ACTIVATED, rmNames);
                }
            }
        }
        catch (ScriptException e)
        {
            // A ScriptException carries its own error code, which is passed through instead of a
            // fixed one.
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        }
        catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException ve)
        {
            return command.returnFailure(-2004, ve.getMessage());
        }
        // successMessage is non-null only in verbose mode after at least one mapping was
        // activated.
        return command.returnSuccess(1806,
                successMessage);
    }
}
