/*
 * Implements the classic "select subscription" command, which makes a classic subscription current
 * in the parser's ContextHandler along with its source and target datastores. The constructor adds
 * an optional "sourceDatastore" parameter and a usage example. executeClassic takes the
 * subscription name from the "name" parameter or from the context, and the source datastore from
 * its parameter (after a connection check) or from the context. It then finds the subscription on
 * that datastore and rewrites the context from the subscription. The overridden
 * execute(ClassicSubscription) hook does no work.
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
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.LinkedHashMap;

public class ActionSelectSubscription extends AbstractClassicSubscriptionAction {
	
	public ActionSelectSubscription(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SELECT_SUBSCRIPTION_DESCRIPTION);
		connectionRequired = 0;
		roleRequired = 0;
		successCode = 1308;
		
		// Define the parameters specific to this action
		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();
		
		Parameter parameter;
		
		parameter = new Parameter(
				"sourceDatastore",
		        ParameterType.STRING, 
		        null, 
		        false, 
				Messages.ACTION_SELECT_SUBSCRIPTION_PARAMETER_SOURCE_DATASTORE);
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("sourceDatastore", parameter);
		
		// Define the examples for this action
		addExample(Messages.ACTION_SELECT_SUBSCRIPTION_SAMPLE_1, new String[] {
		    		"connect server username user1 password password1;",
		    		"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
		            "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
		    		"select subscription name SUB1;",
		    		"show context;",
		    		"disconnect datastore name DS1;",
		    		"disconnect datastore name DS2;",
		    		"exit;"});
	}

	@Override
	public int executeClassic() {
		
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler handler = parser.getContext();
		Debug debug = parser.getDebug();
		// Started before the try block so that the finally block stops tracing on every return
		// path.
		if (Utilities.TRACE_QUERY)
			debug.startTraceCommand(command);		
		try {
			//
			// Get required parameters
			//
			String subscriptionName = getParameterValue("name");
			if (subscriptionName == null)
			{
			    // Falls back to the subscription held in context; with neither a parameter nor a
			    // context value, the command fails with -2303.
			    subscriptionName = handler.getSubscription();
			    
			    if (subscriptionName == null)
			    {
			        return command.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
			    }
			}
			else
			if (subscriptionName.length() == 0 || subscriptionName.trim().length() == 0)
			{
			    // A given name that is empty or only whitespace fails with -2311 instead of
			    // falling back to the context.
			    return command.returnFailure(-2311, Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
			}
			
			String sourceDatastoreName = getParameterValue("sourceDatastore");
			
			//
			// Connect to source if datastore name was specified
			//
			if (sourceDatastoreName != null)
			{
			    // An explicitly named source is connection-checked first; on a nonzero status the
			    // command's current status is returned.
			    int status = checkDatastoreConnection(sourceDatastoreName);
			    
			    if (status != 0)
			    {
			        return command.getStatus();
			    } 
			}
			else
			{
				// The context's source datastore gets no checkDatastoreConnection call, so the
				// check below is its only guard.
				sourceDatastoreName = handler.getSourceDatastoreName();
			}
					
			AccessServer accessServer = parser.getAccessServer();
			
			Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
			
			// Unlike the mapping command, a missing datastore fails here too, with the same -2203
			// as a disconnected one.
			if (sourceDatastore == null || !sourceDatastore.isConnected())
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
			
			// The context's datastores are replaced by the subscription's own; the target changes
			// only when the subscription has one.
			handler.setDatastore(subscription.getSourceDatastore().getName(), "source");
			if (subscription.getTargetDatastore() != null)
			{
		    	handler.setDatastore(subscription.getTargetDatastore().getName(), "target");
			}
			
			handler.setClassicSubscription(subscription);
			
	        if (parser.getDebug().isEnabled("trace_context_changes")) {
	            command.setResult(handler.toString());
	        }
			
	        String successMessage = null;
			if (parser.isVerbose())
			{
				// The datastore names in the message come from the subscription, not from the
				// values resolved above.
				successMessage = MessageFormat.format(Messages.ACTION_SELECT_SUBSCRIPTION_CONTEXT, 
						new Object[] {subscriptionName, 
								subscription.getSourceDatastoreName(),
								subscription.getTargetDatastoreName(false)});
			}
			return command.returnSuccess(1308, successMessage);
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
		finally {
			if (Utilities.TRACE_QUERY)
			    debug.stopTraceCommand();
		}
	}

	@Override
	protected int execute(ClassicSubscription subscription) {
		// All of this command's logic is in executeClassic; this hook returns 0 without using the
		// subscription.
		return 0;
	}
}
