/*
 * Implements the script command that shows one access-server datastore by name. The constructor
 * registers a required name parameter and a usage example. execute looks the datastore agent up
 * through the connected AccessServer, copies its properties into an ordered key/value result and
 * stores that result on the command. Two helpers turn raw agent values into display text: one maps
 * a type byte to source, target or dual, and the other adjusts an OS platform name.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.accessserver.CommandLineArguments;
import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.TransformationServer;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.LinkedHashMap;

public class ActionShowAccessDatastore extends AbstractAccessAction
{
    public ActionShowAccessDatastore(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SHOW_ACCESS_DATASTORE_DESCRIPTION);

        // Parameters go into the base class's ordered map, and the key "name" must match the key
        // later passed to getParameterValue in execute.
        LinkedHashMap<String, Parameter> params = getSupportedParameters();

        // @param name
        Parameter param = new Parameter("name", ParameterType.STRING, 
                    null, true, Messages.ACTION_SHOW_ACCESS_DATASTORE_PARAMETER_NAME);
        Parameter.rejectZeroLength(param);
        params.put("name", param);

        addExample(Messages.ACTION_SHOW_ACCESS_DATASTORE_SAMPLE_1, 
            new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
                           "show access datastore name DS1;", //$NON-NLS-1$
                           "disconnect server;", //$NON-NLS-1$
                           "exit;" }); //$NON-NLS-1$
    }
    
    protected int execute(AccessServer server)
    {
        Command command = getCommand();
       
        DataSource datasource = server.getDataSource();
        
        // Without an open data source there is nothing to look up, so the method returns early
        // with success code 1604, the same code used at the end, and sets no result on the
        // command.
        if ((datasource == null) || !datasource.isOpen())
        {
            return command.returnSuccess(1604, null);
        }

        try
        {
            String name = getParameterValue("name");
            
            AccessServerAgent agent = server.getAccessAgent(name);
            // A null agent means the server knows no datastore with that name, which is reported
            // as failure -3004 with the name formatted into the message.
            if (agent == null)
            {
                return command.returnFailure(-3004, MessageFormat.format(Messages.ACCESS_DATASTORE_NOT_FOUND, name));
            }

            // Properties are added in display order. The port is converted to text, and the OS and
            // database rows are resolved from the agent's numeric type IDs through
            // TransformationServer lookups.
            ResultStringKeyValues result = new ResultStringKeyValues();

            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_NAME, agent.getAgentName());
            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_DESCRIPTION, agent.getDescription());
            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_HOSTNAME, agent.getHostname());
            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_PORT, Integer.toString(agent.getPort()));
            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_VERSION, agent.getDmVersion());
            // The agent type serves as the OS platform ID here, and the platform name then passes
            // through getOperatingSystemPlatform so an MVS value displays as z/OS.
            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_OPERATING_SYSTEM, 
                getOperatingSystemPlatform(TransformationServer.getOSPlatformByID(agent.getAgentType())));
            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_DATABASE,
                TransformationServer.getDBPlatformByID(agent.getDatabaseType()));
            result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_TYPE, getDisplayType(agent.getSourceOrTarget()));
            
            // The multi-user row is added only when LDAP authentication and persistence is off and
            // the agent's type and version support multi-user configuration, so the row can be
            // missing from the output.
            boolean ldapEmbeddedAS = CommandLineArguments.ldapAuthAndPersistence();
            if(!ldapEmbeddedAS) 
            {
                boolean supportMultiUser = DmUtilities.isMultiUserConfigurationSupported(agent.getAgentType(), agent.getDmVersion());
                if(supportMultiUser)
                {
                    // mode 1 means concurrent configuration is on
                    result.put(Messages.ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_MULTIUSER, Utilities.booleanToString(
						agent.getConcurrentConfigurationMode()==1));
                }
            }
            
            command.setResult(result);
        }
        catch (ParameterValidationException e)
        {
            // Each failure kind gets its own code: -2004 for parameter validation, the exception's
            // own code for script errors and -2001 for API errors, each with the exception's
            // message.
            return command.returnFailure(-2004, e.getMessage());
        }
        catch (ScriptException e)
        {
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        }
        catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }

        return command.returnSuccess(1604, null);
    }

    /**
     * Maps the agent's source-or-target byte to a label: 0 gives source, 1 gives target, and every
     * other value, for example 2 or -1, falls through to dual.
     */
    private String getDisplayType(byte sourceOrTarget)
    {
        switch (sourceOrTarget)
        {
            case 0 :
                return Messages.SOURCE;
            case 1 :
                return Messages.TARGET;
            default :
                return Messages.DUAL;
        }
    }

    /**
     * Returns the name unchanged except that exactly "MVS", compared case-sensitively, becomes
     * "z/OS". A null input comes back as null, and "mvs" stays as it is.
     */
    public String getOperatingSystemPlatform(String osPlatform)
    {
        if (osPlatform != null && osPlatform.equals("MVS"))
        {
            osPlatform = "z/OS";
        }
        return osPlatform;
    }
}
