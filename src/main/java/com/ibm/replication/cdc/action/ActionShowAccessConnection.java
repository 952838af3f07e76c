/*
 * Handles the show access connection command. Given a user name and a datastore name, it looks
 * both up on the Access Server data source and reads the access parameters linking them. It
 * returns them as key and value rows in two groups, connection parameters and retry options. The
 * constructor registers the two parameters and one sample. execute receives the AccessServer and
 * works only when its data source is open. Lookup failures end with -3010, parameter errors with
 * -2004 and API errors with -3002, while success uses code 1606.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.LinkedHashMap;

public class ActionShowAccessConnection extends AbstractAccessAction
{
    /////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    /////////////////////////////////////////////////////////////////////////

    public ActionShowAccessConnection(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SHOW_ACCESS_CONNECTION_DESCRIPTION);

        // The command parameters must include the user and the datastore

        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

        // Both parameters pass true as the fourth argument, where the table-name parameters of
        // select table mapping pass false.
        Parameter usernameParameter = new Parameter("username", ParameterType.STRING, null, true,
            Messages.ACTION_SHOW_ACCESS_CONNECTION_PARAMETER_USERNAME);
        Parameter.rejectZeroLength(usernameParameter);
        supportedParameters.put("username", usernameParameter);

        Parameter datastoreParameter = new Parameter("datastore", ParameterType.STRING, null, true,
            Messages.ACTION_SHOW_ACCESS_CONNECTION_PARAMETER_DATASTORE);
        Parameter.rejectZeroLength(datastoreParameter);
        supportedParameters.put("datastore", datastoreParameter);

        // Add an example for this command

        addExample(Messages.ACTION_SHOW_ACCESS_CONNECTION_SAMPLE_1,
            new String[] {
                "connect server username user1 password password1;",
                "show access connection username USER1 datastore DS1;",
                "disconnect server;",
                "exit;",
        	});
    }

    /////////////////////////////////////////////////////////////////////////
    //
    // Public Action API
    //
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected int execute(AccessServer accessServer)
    {
        Command command = getCommand();
        // When the data source is null or not open, the whole lookup is skipped and the method
        // falls through to returnSuccess with a null message and no result set.
        DataSource dataSource = accessServer.getDataSource();

        // Show the connection

        if (dataSource != null && dataSource.isOpen() == true)
        {
            try
            {
                // Check if the username and datastore name are valid

                String userName = getParameterValue("username");
                // The values are read here for the existence checks; the access-parameter query
                // below reads them again by the same keys.
                String datastoreName = getParameterValue("datastore");

                boolean foundUser = false;
                boolean foundAgent = false;

                // The user must appear in the user list. The match uses String.equals, so it is
                // case-sensitive and USER1 does not match user1.
                AccessServerUser[] userList = dataSource.getUserList();
                if (userList != null)
                {
                    for (AccessServerUser user : userList)
                    {
                        if (user.getUserName().equals(userName))
                        {
                            foundUser = true;
                            break;
                        }
                    }
                }

                // The datastore is looked up the same way among the agent names.
                AccessServerAgent[] agentList = dataSource.getAgentList();
                if (agentList != null)
                {
                    for (AccessServerAgent agent : agentList)
                    {
                        if (agent.getAgentName().equals(datastoreName))
                        {
                            foundAgent = true;
                            break;
                        }
                    }
                }

                // Either name missing gives -3010, with the same not-found message used when no
                // single connection entry exists.
                if ( ! foundUser || ! foundAgent )
                {
                    return command.returnFailure(-3010,
                            Messages.ACTION_SHOW_ACCESS_CONNECTION_NOT_FOUND);

                }

                // Query the existance of the connection by agent name and user name

                AccessServerAgentAccessParameters[] accessParams = dataSource.getUserAgentProperties(
                    getParameterValue("username"),
                    getParameterValue("datastore"));

                // Only exactly one entry counts as the connection; null, an empty array or several
                // entries all end with -3010.
                if (accessParams != null && accessParams.length == 1)
                {
                    // Show the details of the connection

                    ResultStringKeyValues values = new ResultStringKeyValues();
                    
                    // The first three connection-parameter rows show the agent name, user name and
                    // database login from that single entry.
                    values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_PARAMETERS,
                        Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_DATASTORE,
                        accessParams[0].getAgentName());
                    
                    values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_PARAMETERS,
                        Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_USER,
                        accessParams[0].getUserName());

                    values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_PARAMETERS,
                        Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_LOGIN,
                        accessParams[0].getDbLogin());

                    // Normally the password is masked

                    if (accessParams[0].getEnterPasswordRequired() == false)
                    {
                        // A password row appears only when entering a password is not required. It
                        // holds the stored password when the debug settings report internal mode,
                        // and the mask text otherwise.
                        if (getParser().getDebug().isInternal() == true)
                        {
                            values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_PARAMETERS,
                                Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_PASSWORD,
                                accessParams[0].getDbPassword());
                        }
                        else
                        {
                            values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_PARAMETERS,
                                Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_PASSWORD,
                                Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_PASSWORD_MASK);
                        }
                    }
                    
                    // The show dialog row repeats getEnterPasswordRequired, the same flag that
                    // decides whether the password row above appears.
                    values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_RETRY_OPTIONS,
                        Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_SHOW_DIALOG,
                        Utilities.booleanToString(accessParams[0].getEnterPasswordRequired()));

                    values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_RETRY_OPTIONS,
                        Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_SHOW_VALUES,
                        Utilities.booleanToString(accessParams[0].getShowParamsAllowed()));

                    // Write protect is shown as the negation of getEditParamsAllowed, so
                    // parameters that can be edited show false.
                    values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_RETRY_OPTIONS,
                        Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_WRITE_PROTECT,
                        Utilities.booleanToString(! accessParams[0].getEditParamsAllowed()));

                    // When the password must be entered, the saving option is left blank

                    if (accessParams[0].getEnterPasswordRequired())
                    {
                        // When a password must be entered, the allow saving row is present but
                        // empty; otherwise it shows getSaveParamsAllowed.
                        values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_RETRY_OPTIONS,
                            Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_ALLOW_SAVING, "");
                    }
                    else
                    {
                        values.put(Messages.ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_RETRY_OPTIONS,
                            Messages.ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_ALLOW_SAVING,
                            Utilities.booleanToString(accessParams[0].getSaveParamsAllowed()));
                    }

                    // The result is set here and control falls through to the success return after
                    // the try block.
                    command.setResult(values);
                }
                else
                {
                    return command.returnFailure(-3010,
                        Messages.ACTION_SHOW_ACCESS_CONNECTION_NOT_FOUND);
                }
            }
            catch (ParameterValidationException e)
            {
                // Parameter validation errors in this block end with -2004 and API errors with
                // -3002, each carrying the exception message.
                return command.returnFailure(-2004, e.getMessage());
            }
            catch (ApiException e)
            {
                return command.returnFailure(-3002, e.getMessage());
            }
        }

        // Return success

        return command.returnSuccess(1606, null); 
    }
}
