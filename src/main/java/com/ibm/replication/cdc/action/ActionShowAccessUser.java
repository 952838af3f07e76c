/*
 * Implements the script command that shows one access-server user by name. The constructor
 * registers a required name parameter and an example. execute fetches the user through the
 * connected AccessServer, fills a sectioned result with information, access and status rows, and
 * stores it on the command. When either embedded or standalone LDAP authentication is in use, the
 * full name, description and account status rows are left out. getCommandLineRole turns the
 * server's role text into the command-line role label.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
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

public class ActionShowAccessUser extends AbstractAccessAction
{
    public ActionShowAccessUser(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SHOW_ACCESS_USER_DESCRIPTION);

        LinkedHashMap<String, Parameter> params = getSupportedParameters();

        // @param name
        Parameter param = new Parameter("name", ParameterType.STRING, 
                    null, true, Messages.ACTION_SHOW_ACCESS_USER_PARAMETER_NAME);
        Parameter.rejectZeroLength(param);
        params.put("name", param);
        
        addExample(Messages.ACTION_SHOW_ACCESS_USER_SAMPLE_1, 
                new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
                               "show access user name USER1;", //$NON-NLS-1$
                               "disconnect server;", //$NON-NLS-1$
                               "exit;" }); //$NON-NLS-1$
    }
    
    protected int execute(AccessServer server)
    {
        Command command = getCommand();
       
        DataSource datasource = server.getDataSource();
        
        // With no open data source the method returns success 1605, the same code as a completed
        // lookup, and sets no result.
        if ((datasource == null) || !datasource.isOpen())
        {
            return command.returnSuccess(1605, null);
        }
        
        // Computed once before the lookup, this flag decides which rows are omitted below: under
        // LDAP only the user name, role and manager flag are shown.
        boolean ldapAuthenticate = server.isEmbeddedASLdap() || server.isStandAloneASLdap();
        
        try
        {
            String name = getParameterValue("name");
            
            AccessServerUser user = server.getAccessUser(name);
            // A missing user is reported as failure -3005 with the requested name formatted into
            // the message.
            if (user == null)
            {
                return command.returnFailure(-3005, MessageFormat.format(Messages.ACCESS_USER_NOT_FOUND, name));
            }

            ResultStringKeyValues result = new ResultStringKeyValues();

            result.put(Messages.ACTION_SHOW_ACCESS_USER_INFORMATION, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_NAME, user.getUserName());
            if (!ldapAuthenticate)
            {
                result.put(Messages.ACTION_SHOW_ACCESS_USER_INFORMATION, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_FULL_NAME, user.getFullName());
                result.put(Messages.ACTION_SHOW_ACCESS_USER_INFORMATION, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_DESCRIPTION, user.getDescription());
            }
            // The role is translated by getCommandLineRole, so a role outside the four known names
            // yields null as this row's value.
            result.put(Messages.ACTION_SHOW_ACCESS_USER_ACCESS, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_ROLE, getCommandLineRole(user.getRole()));
            result.put(Messages.ACTION_SHOW_ACCESS_USER_ACCESS, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_MANAGER, Utilities.booleanToString(user.isManageAccess()));
            if (!ldapAuthenticate)
            {
                result.put(Messages.ACTION_SHOW_ACCESS_USER_STATUS, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_DISABLED, Utilities.booleanToString(user.getIsAccountDisabled()));
                result.put(Messages.ACTION_SHOW_ACCESS_USER_STATUS, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_LOCKED, Utilities.booleanToString(user.getIsAccountLocked()));
                result.put(Messages.ACTION_SHOW_ACCESS_USER_STATUS, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_PASSWORD_CHANGE, Utilities.booleanToString(user.getIsPasswordChangeRequired()));
                // The expires row negates the never-expires flag, so a user whose password never
                // expires shows false here.
                result.put(Messages.ACTION_SHOW_ACCESS_USER_STATUS, Messages.ACTION_SHOW_ACCESS_USER_PROPERTY_PASSWORD_EXPIRES, Utilities.booleanToString(!user.getIsPasswordNeverExpires()));
            }

            command.setResult(result);
        }
        catch (ParameterValidationException e)
        {
            // Validation failures map to -2004, script errors keep their own code and API errors
            // map to -2001, the same mapping as in the datastore command.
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

        return command.returnSuccess(1605, null);
    }
    
    /**
     * Compares the role, ignoring case, against four fixed role names and returns the matching
     * message label; for example "ts operator" gives ROLE_OPERATOR. Any other text returns null,
     * and a null role throws NullPointerException because equalsIgnoreCase is called on it.
     */
    protected static String getCommandLineRole(String role)
    {
        String result = null;

        if (role.equalsIgnoreCase("TS System Administrator"))
        {
            result = Messages.ROLE_SYSTEM_ADMINISTRATOR;
        }
        else
        if (role.equalsIgnoreCase("TS Administrator"))
        {
            result = Messages.ROLE_ADMINISTRATOR;
        }
        else
        if (role.equalsIgnoreCase("TS Operator"))
        {
            result = Messages.ROLE_OPERATOR;
        }
        else
        if (role.equalsIgnoreCase("TS Monitor"))
        {
            result = Messages.ROLE_MONITOR;
        }
        
        return result;
    }
}
