/*
 * Implements the script command that deletes an access-server user by name. The constructor
 * registers one required, non-empty "name" parameter and an example. execute checks that the user
 * exists and is not the user currently connected, then deletes it through the open data source.
 * Failures from the lookup, the self-delete check and the delete all report -3007, and invalid
 * parameters report -2004. Success reports 1608 with the name placed into the message.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.text.MessageFormat;
import java.util.LinkedHashMap;

/**
 * Deletes an access user
 */
public class ActionDeleteAccessUser extends AbstractAccessAction
{
    public ActionDeleteAccessUser(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_DELETE_ACCESS_USER_DESCRIPTION);
        
        successCode = 1608;
        
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        
        Parameter param = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_NAME);
        Parameter.rejectZeroLength(param);
        supportedParameters.put("name", param);

        // Examples
        addExample(Messages.ACTION_DELETE_ACCESS_USER_SAMPLE_1,
            new String[] {
            		"connect server username user1 password password1;",
                    "delete access user name USER1;",
                    "list access users;",
                    "disconnect server;",
                    "exit;"});        		
    }
    
    /* (non-Javadoc)
     * @see com.ibm.replication.cdc.action.AbstractAccessAction#execute(com.ibm.replication.cdc.api.AccessServer)
     */
    @Override
    protected int execute(AccessServer accessServer)
    {
    	Command command = getCommand();
    	// Declared outside the try so the success message can include it. It stays null if the
    	// data source is not open and the block is skipped.
    	String name = null;
        try
        {   
        	DataSource ds = accessServer.getDataSource();

            // Only act when the access server data source is open
            if (ds!=null && ds.isOpen())
            {
            	name = getParameterValue("name");
            	// A null result from getAccessUser means the user is not known to the access
            	// server.
            	if (accessServer.getAccessUser(name)==null)
            	{
            		return command.returnFailure(-3007,
                    		MessageFormat.format(Messages.ACCESS_USER_NOT_FOUND, name));
            	}
            	else if (name.equalsIgnoreCase(accessServer.getUsername()))
            	{
            		// The check against the connected username ignores case, so deleting USER1
            		// while connected as user1 is refused here.
            		return command.returnFailure(-3007,
                    		Messages.ACTION_DELETE_ACCESS_USER_NO_YOURSELF);            		
            	}            	

            	// deleteUser accepts an array and only this one name is sent. A failed Result
            	// passes its fail reason back as the failure message.
            	Result ret = ds.deleteUser(new String[]{name});
            	if (!ret.isSucceed())
            	{
                	return command.returnFailure(-3007,
                        ret.getFailReason());
            	}     	
            }
        }
        catch (ParameterValidationException ve)
        {
        	return command.returnFailure(-2004,
                    ve.getMessage()); 
        }
        catch (ApiException ae)
        {
        	return command.returnFailure(-3007,
                        ae.getMessage()); 
        }
        
        // This MessageFormat is java.text, and its argument list here is just name.
        return command.returnSuccess(1608, MessageFormat.format(Messages.ACTION_DELETE_ACCESS_USER_SUCCESS, name));
    }
}
