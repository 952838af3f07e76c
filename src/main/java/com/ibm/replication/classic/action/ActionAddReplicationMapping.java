/*
 * Adds a replication mapping to the classic subscription that the base class resolves from "name"
 * or from the context. Two syntaxes are registered: "default" requires a dbdname for IMS-to-IMS
 * subscriptions, and "v2v" requires a dsnname for VSAM-to-VSAM ones. execute picks and validates
 * the syntax from the subscription's type, reads the description and the object name, and calls
 * addReplicatioMapping. The first mapping added then becomes the context's current mapping, along
 * with the subscription and its target datastore.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionAddReplicationMapping extends AbstractClassicSubscriptionAction
{
    public ActionAddReplicationMapping(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_ADD_REPLICATION_MAPPING_DESCRIPTION);

        // These restate the values the base constructor already sets.
        roleRequired = 2;
        connectionRequired = 4;
        successCode = 1801;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        addSyntaxDescription("default", Messages.ACTION_ADD_REPLICATION_MAPPING_DESCRIPTION_I2I);
        // Putting this under the key "name" replaces the entry of that key in the map, giving the
        // parameter a help message specific to this command. The same object is shared with the
        // v2v map.
        Parameter subNameParameter = new Parameter("name", ParameterType.STRING,
                                    (String) null, false, Messages.ACTION_ADD_REPLICATION_MAPPING_PARAMETER_SUBSCRIPTION_NAME);
        Parameter.rejectZeroLength(subNameParameter);
        supportedParameters.put("name", subNameParameter);
        Parameter description = new Parameter("description", ParameterType.STRING,
                "", false, Messages.ACTION_ADD_REPLICATION_MAPPING_PARAMETER_DESCRIPTION);
        Parameter.rejectZeroLength(description);
        supportedParameters.put("description", description);
        // dbdname is the only required parameter (true) of the default syntax.
        Parameter dbdNameParameter = new Parameter("dbdname", ParameterType.STRING,
                                        (String) null, true, Messages.ACTION_ADD_REPLICATION_MAPPING_PARAMETER_DBDNAME);
        Parameter.rejectZeroLength(dbdNameParameter);
        supportedParameters.put("dbdname", dbdNameParameter);

        // The v2v map reuses the same name and description Parameter objects, so their validation
        // applies identically in both syntaxes.
        LinkedHashMap<String, Parameter> vsamParameters = getSupportedParameters("v2v");
        addSyntaxDescription("v2v", Messages.ACTION_ADD_REPLICATION_MAPPING_DESCRIPTION_V2V);
        vsamParameters.put("name", subNameParameter);
        vsamParameters.put("description", description);
        // dsnname is required in the v2v syntax in place of dbdname.
        Parameter dsnNameParameter = new Parameter("dsnname", ParameterType.STRING, (String) null,
                                                   true, Messages.ACTION_ADD_REPLICATION_MAPPING_PARAMETER_DSNNAME);
        Parameter.rejectZeroLength(dsnNameParameter);
        vsamParameters.put("dsnname", dsnNameParameter);

        addExample(Messages.ACTION_ADD_SUBSCRIPTION_EXAMPLE_1, new String[]
            {
              "chcclp session set to classic replication;",
              "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
              "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
              "add subscription name SUB1;",
              "add replication mapping dsnname RM1;",
              "disconnect datastore name DS1;",
              "disconnect datastore name DS2;",
              "exit;"
            });
    }

    // @see com.ibm.replication.classic.action.AbstractClassicSubscriptionAction#execute(ClassicSubscription)
    @Override
    public int execute(ClassicSubscription subscription)
    {
        Parser parser = getParser();
        Command command = getCommand();
        String successMessage = null;

        ContextHandler handler = parser.getContext();

        try
        {
            String syntax = null;
            // The syntax follows from the subscription's type rather than from the parameters
            // typed. validateCommandSyntax checks the command against that syntax's parameter set,
            // so a dsnname on an IMS subscription fails validation.
            if (subscription.isClassicIMS2IMS())
            {
                validateCommandSyntax("default");
                syntax = "default";
            }
            else if (subscription.isClassicVSAM2VSAM())
            {
                // Check task syntax based on subscription
                validateCommandSyntax("v2v");
                syntax = "v2v";
            }
            // Values are read from the chosen syntax's parameter map, so the same parameter name
            // can resolve differently per syntax.
            String description = getParameterValue(syntax, "description");
            ArrayList<String> rmAdded;
            // Only VSAM-to-VSAM subscriptions use dsnname; every other subscription falls to the
            // dbdname branch.
            if (subscription.isClassicVSAM2VSAM())
            {
                String dsnName = getParameterValue(syntax, "dsnname");
                rmAdded = subscription.addReplicatioMapping(description, dsnName);
            }
            else
            {
                String dbdName = getParameterValue(syntax, "dbdname");
                rmAdded = subscription.addReplicatioMapping(description, dbdName);
            }
            if (rmAdded != null && rmAdded.size() > 0)
            {
                // Only the first added name becomes the current mapping, although every added name
                // appears in the verbose message.
                ReplicationMapping replMapping = subscription.getReplicationMappingByName(rmAdded.get(0));
                // Only the target datastore is written to the context here; the source context is
                // left as it was.
                handler.setDatastore(subscription.getTargetDatastore().getName(), "target");
                handler.setClassicSubscription(subscription);
                handler.setReplicationMapping(replMapping);
                if (parser.isVerbose())
                {
                    String rmNames = "";
                    for (int i = 0; i < rmAdded.size(); i++)
                    {
                        if (i == 0)
                        {
                            rmNames = rmAdded.get(i);
                        }
                        else
                        {
                            rmNames = rmNames + "," + rmAdded.get(i);
                        }
                    }
                    successMessage = MessageFormat.format(Messages.ACTION_ADD_REPLICATION_MAPPING_ADDED, rmNames);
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
        // Success code 1801 is returned even when no mapping names came back, in which case the
        // message is null.
        return command.returnSuccess(1801, successMessage);
    }
}
