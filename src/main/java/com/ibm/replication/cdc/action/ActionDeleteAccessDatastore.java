/*
 * Implements the script command that removes an access-server agent (datastore definition) by
 * name. The constructor registers one required, non-empty "name" parameter and a usage example.
 * execute receives the connected access server and looks the agent up. It refuses names that are
 * unknown or defined as external datastores, then asks the open data source to delete the agent
 * and reloads the server's datastore list. Each outcome goes through the shared Command object,
 * whose returnFailure or returnSuccess value becomes execute's return code.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * Deletes an access datastore
 */
public class ActionDeleteAccessDatastore extends AbstractAccessAction
{
    public ActionDeleteAccessDatastore(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_DELETE_ACCESS_DATASTORE_DESCRIPTION);
        
        // Kept equal to the 1610 that execute passes to returnSuccess at the end.
        successCode = 1610;
        
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        
        Parameter param = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_DELETE_ACCESS_DATASTORE_PARAMETER_NAME);
        // Zero-length values are rejected for this parameter, so a blank name is never looked up
        // as an agent.
        Parameter.rejectZeroLength(param);
        supportedParameters.put("name", param);

        // Examples
        addExample(Messages.ACTION_DELETE_ACCESS_DATASTORE_SAMPLE_1,
            new String[] {
            		"connect server username user1 password password1;",
                    "delete access datastore name DS1;",
                    "list access datastores;",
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
    	
        try
        {   
        	// When the data source is null or not open, the whole block is skipped and control
        	// falls through to the success return at the end.
        	DataSource ds = accessServer.getDataSource();

            // Only act when the access server data source is open
            if (ds!=null && ds.isOpen())
            {
            	// Get parameter
            	String name = getParameterValue("name");
            	// A null agent means the name is unknown to the access server. This test runs
            	// before the external-datastore test, so an unknown name reports -3004 rather than
            	// -2229.
            	AccessServerAgent acst = accessServer.getAccessAgent(name);
            	if (acst==null)
            	{
                	return command.returnFailure(-3004,
                    		MessageFormat.format(Messages.ACCESS_DATASTORE_NOT_FOUND, new Object[]{name}));
            	}
            	else if (accessServer.isExternalDataStoreDefined(name))
                {
                   	return command.returnFailure(-2229,
                    		MessageFormat.format(Messages.EXTERNAL_DATASTORE_CANNOT_CONNECT, new Object[]{name}));     
                }
            	

            	// deleteAgent takes an array of names and only the requested name is sent. A
            	// failed Result reports its own fail reason under -3009, the same code used for an
            	// ApiException.
            	Result ret = ds.deleteAgent(new String[]{name});
            	if (!ret.isSucceed())
            	{
                	return command.returnFailure(-3009,
                        ret.getFailReason());
            	}
            	// Runs only after a successful delete, so later commands in the session, such as
            	// the list in the example, work from the reloaded datastore list.
            	accessServer.reloadDatastores();           	
            }
        }
        catch (ParameterValidationException ve)
        {
        	// Raised when reading the name parameter fails validation, for example a zero-length
        	// value.
        	return command.returnFailure(-2004,
                ve.getMessage()); 
        }
        catch (ApiException ae)
        {
        	return command.returnFailure(-3009,
                    ae.getMessage()); 
        }
        
        return command.returnSuccess(1610, Messages.ACTION_DELETE_ACCESS_DATASTORE_SUCCESS);
    }
}
