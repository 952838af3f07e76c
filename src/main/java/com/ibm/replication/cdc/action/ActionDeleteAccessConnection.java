/*
 * Removes a user's access to one datastore through the Access Server's open DataSource, then
 * reloads the server's datastore list. The constructor declares two required, non-empty
 * parameters, username and datastore. execute first refuses, with -3011, to remove the logged-in
 * user's access to a datastore that is currently connected. It then calls deleteAgentAccessInUser
 * and reloads on success.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionDeleteAccessConnection extends AbstractAccessAction {
	
	public ActionDeleteAccessConnection(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_DELETE_ACCESS_CONNECTION_DESCRIPTION);
		
		this.successCode = 1612;
		
		/*
		 * Declare all the parameters that this action supports.
		 */
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		/* username */
		Parameter usernameParameter = new Parameter("username", ParameterType.STRING, null, true, Messages.ACTION_DELETE_ACCESS_CONNECTION_PARAMETER_USERNAME);
		Parameter.rejectZeroLength(usernameParameter);
		supportedParameters.put("username", usernameParameter);
		
		/* datastore */
		Parameter datastoreParameter = new Parameter("datastore", ParameterType.STRING, null, true, Messages.ACTION_DELETE_ACCESS_CONNECTION_PARAMETER_DATASTORE);
		Parameter.rejectZeroLength(datastoreParameter);
		
		supportedParameters.put("datastore", datastoreParameter);
		
		
		/*
		 * Now add some nice examples to the command
		 */
		addExample(Messages.ACTION_DELETE_ACCESS_CONNECTION_SAMPLE_1,
				new String[] { 
					 "connect server username user1 password password1;",
					 "delete access connection username USER1 datastore DS1;",
					 "list access datastores username USER1;",
					 "disconnect server;",
					 "exit;"
				});
	}
	
	@Override
	protected int execute(final AccessServer as) {
		
		Command command = getCommand();
		
		try {
			String username = this.getParameterValue("username");
			String datastore = this.getParameterValue("datastore");
			
			DataSource ds = as.getDataSource();
			
			// With no open data source nothing is deleted, yet execution falls through to the 1612
			// success return.
			if (ds != null && ds.isOpen()) {
				
				// The comparison ignores case, so the sample's USER1 matches a session opened as
				// user1; access for any other user is deleted without the connection check.
				if (ds.getUserProfile().getUserID().equalsIgnoreCase(username) == true) {
				
					/*
					 *  We need to ensure that we do not delete an active connection
					 */
					Datastore ds1 = as.getDataStore(datastore);
					if (ds1 != null && ds1.isConnected() == true) {
						return command.returnFailure(-3011, 
								MessageFormat.format(Messages.ACTION_DELETE_ACCESS_CONNECTION_USER_CONNECTED, new Object[] { datastore } ));
					}
				}
				
				// One user and one datastore are passed as single-element arrays; a failed result
				// returns -3011 with the server's reason.
				Result result = ds.deleteAgentAccessInUser(new String[] { username }, new String[] { datastore });
				
				if (result.isSucceed() == false) {
					return command.returnFailure(
		    				-3011,
		    				result.getFailReason()
		    				);
				}
				// Reloading keeps the server's datastore list in step with the removed access, and
				// it runs only after a successful delete.
				as.reloadDatastores();
				
			}
		}
		catch (ParameterValidationException ve) {
			/*
			 * The given parameters do not conform to the requirements
			 */
			return command.returnFailure(-2004, ve.getMessage());
		}	
		catch (ApiException ae) {
			
    		// API errors share -3011 with the refusals above, while parameter problems return
    		// -2004.
    		return command.returnFailure(
    				-3011,
    				ae.getMessage()
    				);
		}
		return command.returnSuccess(1612, Messages.ACTION_DELETE_ACCESS_CONNECTION_SUCCESS);
	}

}
