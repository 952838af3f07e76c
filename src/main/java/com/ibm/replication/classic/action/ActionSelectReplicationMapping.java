/*
 * Implements the classic "select replication mapping" command, which makes one replication mapping
 * of a classic subscription current in the parser's ContextHandler, together with that
 * subscription and its datastores. The constructor registers an optional subscription "name" and
 * an "rmName" parameter limited to 50 characters by a length validator. executeClassic takes the
 * subscription name from the parameter or else from the context, finds the subscription on the
 * context's source datastore, and looks the mapping up by name. It then rewrites the context's
 * source, target, subscription and mapping. When Utilities.TRACE_QUERY is set, query tracing
 * brackets the whole run and is stopped in a finally block on every exit path.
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
import com.ibm.replication.cdc.util.StringLengthParameterValidator;
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

import java.util.LinkedHashMap;

public class ActionSelectReplicationMapping extends ClassicAction {
	
	public ActionSelectReplicationMapping(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SELECT_REPLICATION_MAPPING_DESCRIPTION);
		connectionRequired = 0;
		roleRequired = 0;
		successCode = 1807;
		
		// Define the parameters specific to this action
		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();
		
		Parameter parameter;

		parameter = new Parameter(
		        "name",
		        ParameterType.STRING,
		        null,
		        false, 
				Messages.ACTION_SELECT_REPLICATION_MAPPING_PARAMETER_NAME);
		supportedParameters.put("name", parameter);
		
        parameter = new Parameter(
                "rmName",
                ParameterType.STRING,
                null,
                true,
                Messages.ACTION_SELECT_REPLICATION_MAPPING_PARAMETER_RMNAME);
        // Limits rmName to at most 50 characters.
        parameter.setValidator(new StringLengthParameterValidator("rmName", 50));
        supportedParameters.put("rmName", parameter);
		
		// Define the examples for this action
		addExample(Messages.ACTION_SELECT_REPLICATION_MAPPING_SAMPLE_1, new String[] {
		    		"connect server username user1 password password1;",
		    		"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
		            "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
		    		"select subscription name SUB1;",
		            "select replication mapping rmName RM1;",
		    		"show context;",
		    		"disconnect datastore name DS1;",
		    		"disconnect datastore name DS2;",
		    		"exit;"});
	}

	public int executeClassic() {
		
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler handler = parser.getContext();
		Debug debug = parser.getDebug();
		// Tracing starts before the try block so that the finally block stops it on every return,
		// including the early failures.
		if (Utilities.TRACE_QUERY)
			debug.startTraceCommand(command);		
		try {
			//
			// Get required parameters
			//
			String subscriptionName = getParameterValue("name");
			// With no name given, the subscription already in context is used; with neither, the
			// command fails with -2303.
			if (subscriptionName == null)
			{
			    subscriptionName = handler.getClassicSubscriptionName();
			    
			    if (subscriptionName == null)
			    {
			        return command.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
			    }
			}
			else
			if (subscriptionName.length() == 0 || subscriptionName.trim().length() == 0)
			{
			    // A name that is given but blank, such as "   ", which trims to length 0, fails
			    // with -2311 instead of falling back to the context.
			    return command.returnFailure(-2311, Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
			}
			
            String rmName = getParameterValue("rmName");
            if (rmName == null)
            {
                // rmName has no fallback in the context, so without it the command fails with
                // -5123.
                return command.returnFailure(-5123, Messages.ACTION_REPLICATION_MAPPING_VALID_NAME_REQUIRED);
            }
			
			AccessServer accessServer = parser.getAccessServer();
			
			String sourceDatastoreName = handler.getSourceDatastoreName();
			// The source datastore always comes from the context, never from a parameter.
			Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
			
			// Only a datastore that is found but not connected fails here (-2203); a null lookup
			// result goes on to the subscription lookup.
			if (sourceDatastore != null && !sourceDatastore.isConnected())
			{
			    return command.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
			}
			
			ClassicSubscription subscription = accessServer.getClassicSubscription(sourceDatastore, subscriptionName);
			
			if (subscription == null)
			{
				String err = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, 
						new Object[] {subscriptionName, sourceDatastoreName});
				return command.returnFailure(-2302, err);
			}
            
			// The mapping is searched only within the subscription just found, so a mapping with
			// this name under another subscription is not matched.
			ReplicationMapping replMapping = subscription.getReplicationMappingByName(rmName);
			if (replMapping == null) {
			    String err = MessageFormat.format(Messages.ACTION_REPLICATION_MAPPING_NOT_FOUND, new Object[] {subscriptionName, sourceDatastoreName});
			    return command.returnFailure(-5119, err);
			}

			// The context datastores are reset from the subscription itself, replacing whatever
			// was selected before; the target is overwritten only when the subscription has one.
			handler.setDatastore(subscription.getSourceDatastore().getName(), "source");
			if (subscription.getTargetDatastore() != null)
			{
		    	handler.setDatastore(subscription.getTargetDatastore().getName(), "target");
			}
			
			// The subscription is stored before the mapping, and the verbose message below reads
			// both names back from the handler.
			handler.setClassicSubscription(subscription);
			handler.setReplicationMapping(replMapping);
			
	        if (parser.getDebug().isEnabled("trace_context_changes")) {
	            command.setResult(handler.toString());
	        }
			
	        String successMessage = null;
	        if (parser.isVerbose()) {
	            successMessage = MessageFormat.format(Messages.ACTION_SELECT_REPLICATION_MAPPING_CONTEXT, new Object[] {handler.getReplicationMappingName(),
	                                                                                                                     handler.getClassicSubscriptionName()});
	        }
			
	        return command.returnSuccess(1807, successMessage);
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
		finally
		{
			if (Utilities.TRACE_QUERY)
			   debug.stopTraceCommand();
		}
	}
}
