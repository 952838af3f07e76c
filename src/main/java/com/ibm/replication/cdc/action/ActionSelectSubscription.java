package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * Implements select subscription: finds a subscription by name and puts it, together with its
 * source and target datastores, into the context.
 */
public class ActionSelectSubscription extends AbstractSubscriptionAction {

	public ActionSelectSubscription(Parser parser, Command command) {
        // Specify the correct description
        super(parser, command, Messages.ACTION_SELECT_SUBSCRIPTION_DESCRIPTION);
        
        roleRequired = 0;
        connectionRequired = 0;  
        successCode = 1308;
        
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // Create parameters
        // Source datastore name
        Parameter param = new Parameter("sourceDatastore", ParameterType.STRING, null, false ,  
									    Messages.ACTION_SELECT_SUBSCRIPTION_PARAMETER_SOURCE_DATASTORE);
    	Parameter.rejectZeroLength(param);
        supportedParameters.put("sourceDatastore", param);
        
        // Target datastore name
        param = new Parameter("targetDatastore", ParameterType.STRING, null, false ,  
        					  Messages.ACTION_SELECT_SUBSCRIPTION_PARAMETER_TARGET_DATASTORE);
    	Parameter.rejectZeroLength(param);
        supportedParameters.put("targetDatastore", param);
        
        // Example
        addExample(Messages.ACTION_SELECT_SUBSCRIPTION_SAMPLE_1,
                new String[] { "connect server username user1 password password1;",
                               "connect datastore name DS1 context source;",
                               "connect datastore name DS2 context target;",
                               "select subscription name SUB1;",
                               "show context;",
                               "disconnect server;",
                               "exit;", });
	}

    /***
     * Not used; the selection is handled by execute().
     */
	@Override
	protected int execute(CDCSubscription subscription) 
	{
		return 0;
	}
	
	/***
	 * Finds the subscription by name on the source and/or target datastores
	 * and stores it and its datastores in the context.
	 */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler handler = parser.getContext();
        Debug debug = parser.getDebug();
        
        String successMessage = null;
        
		// Paired with stopTraceCommand in the finally block.
		if (Utilities.TRACE_QUERY)
		{
			debug.startTraceCommand(command);
		}
		
		try
		{
			// With no name, the subscription already in the context is selected again. A name made
			// only of blanks, such as "  ", fails with -2311.
			String subscriptionName = getParameterValue("name");
			String subName = null;

			if (subscriptionName == null) 
			{
				subName = handler.getSubscription();			
				if (subName == null)
				{
					return command.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
				}
			} else if (subscriptionName.length() == 0 || subscriptionName.trim().length() == 0 )
			{
				return command.returnFailure(-2311, Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
			} else 
			{
				subName = subscriptionName;
			}

			// Take the supplied parameters
			String sourceDatastoreName = getParameterValue("sourceDatastore");
			// An explicitly named datastore must pass the connection check, which may fail the
			// command. Otherwise the context's datastore name is used, and that name may be null.
			if (sourceDatastoreName != null)
			{
				// Use helper method in case not connected
				if (checkDatastoreConnection(sourceDatastoreName) != 0)
					return command.getStatus();	    	
			} else
			{
				// Use the current context
				sourceDatastoreName = handler.getSourceDatastoreName();
			}

			String targetDatastoreName = getParameterValue("targetDatastore");
			if (targetDatastoreName != null)
			{
				// Use helper method in case not connected
				if (checkDatastoreConnection(targetDatastoreName) != 0)
					return command.getStatus();	    	
			} else
			{
				// Use the current context
				targetDatastoreName = handler.getTargetDatastoreName();
			}
			
			AccessServer accessServer = parser.getAccessServer();
			// Convenience only
			Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
			Datastore targetDatastore = accessServer.getDataStore(targetDatastoreName);
		    												
    		// Ensure connection(s) present at this point
        	boolean sourceConnection = false;
        	boolean targetConnection = false;
        	// A missing datastore counts as not connected. At least one side must be connected to
        	// continue.
        	if (sourceDatastore != null)
        		sourceConnection = sourceDatastore.isConnected();
        	if (targetDatastore != null)
        		targetConnection = targetDatastore.isConnected();
        	if (!(sourceConnection || targetConnection))
        	{
        		return command.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR);
        	}
        	
        	// Considering the parameters specified and/or connections available, define the subscription
        	// type filter. 
        	Constants.DatastoreType subType =  Constants.DatastoreType.DUAL;			
			// Parameters given on the command decide the search type first. Connections only
			// matter when neither parameter was given. Example: giving sourceDatastore while both
			// sides are connected still searches for a source-only subscription.
			boolean sourceSpecified = command.hasParameter("sourceDatastore");
			boolean targetSpecified = command.hasParameter("targetDatastore");
    		if (sourceSpecified && !targetSpecified)
    		{
    			// Look for a source-only subscription
    			subType = Constants.DatastoreType.SOURCE;
    			
    		} else if (!sourceSpecified && targetSpecified)
    		{
    			// Look for a target-only subscription
    			subType = Constants.DatastoreType.TARGET;
    			
    		} else if (sourceSpecified && targetSpecified)
    		{
    			// Look for a dual subscription
    			subType = Constants.DatastoreType.DUAL;
    			
    		} else
        	if (sourceConnection && !targetConnection)
        	{
        		// We have a source connection only
        		// Look for a source-only subscription
        		subType = Constants.DatastoreType.SOURCE;
            	
        	} else
        	if (!sourceConnection && targetConnection)
        	{
        		// We have a target connection only
        		// Look for a target-only subscription
        		subType = Constants.DatastoreType.TARGET;
        		
        	} else
	        if (sourceConnection && targetConnection)
	        {
	        	// Connected on both sides, we know the specific datastore names currently in scope
	        	// Look for a dual subscription
	        	subType = Constants.DatastoreType.DUAL;
	        }

		    String err = null;
		    CDCSubscription subscription = accessServer.getSubscription(sourceDatastore, 
		    															targetDatastore, 
		    															subName, 
		    															subType);
		    
			if (subscription == null)
			{
    	        // The not-found message names the datastores that match the search type. For DUAL,
    	        // both names are shown, and either may be empty in the context.
    	        if (subType == Constants.DatastoreType.SOURCE)
    	        	err = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, 
    						new Object[] {subName, sourceDatastoreName});
    	        	            	        
    	        else if (subType == Constants.DatastoreType.TARGET)
    	        	err = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_TARGET, 
    						new Object[] {subName, targetDatastoreName});
    	        		    	        
    	        else err = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE_AND_TARGET, 
    								new Object[] {subName, sourceDatastoreName, targetDatastoreName});
    	       
				return command.returnFailure(-2302, err);
			}
	    	
	    	// We now have the subscription to use; update the source/target context from it
			if (subscription.hasUnknownSource())
	        {
				// A subscription with an unknown source clears the source side of the context.
				handler.setDatastore (null, "source");
	        } else
	        {
				handler.setDatastore(subscription.getSourceDatastore().getName(), "source");
	        }
			// We could have an external datastore on the target
			if (subscription.hasExternalTarget() && !subscription.isKafkaSource())
			{
				// An external target on a non-Kafka-source subscription is kept as the target
				// context only if it is defined as an external datastore on the server. Otherwise
				// the target side is cleared.
				String tgtStore = subscription.getTargetDatastoreName();
				if (accessServer.isExternalDataStoreDefined(tgtStore))
				{
					handler.setDatastore(tgtStore, "target");
				} else
				{
					// Clear the target context
					handler.setDatastore(null, "target");
				}					
			} else
		    {
		       	// Normal datastore handling
				handler.setDatastore(subscription.getTargetDatastore().getName(), "target");		
	    	}
		
			// Let's keep the subscription as well
			handler.setSubscription(subscription);
			
			// Dump the current context if trace enabled
			if (parser.getDebug().isEnabled("trace_context_changes"))
			{
				// The context dump becomes the command result only when trace_context_changes is
				// enabled.
				command.setResult(handler.toString());
			}

			// Format success message here only
			if (parser.isVerbose()) 

			{
				// Branch order matters: an unknown source takes priority over a Kafka source,
				// which takes priority over an external target, when choosing the message.
				if (subscription.hasUnknownSource())
				{					
					successMessage = MessageFormat.format(Messages.ACTION_SELECT_SUBSCRIPTION_CONTEXT_UNKNOWN_SOURCE, 
							new Object[] {subName, subscription.getTargetDatastoreName(false)});
					
				} else if (subscription.isKafkaSource())
				{
					successMessage = MessageFormat.format(Messages.ACTION_SELECT_SUBSCRIPTION_CONTEXT_KAFKA, 
							new Object[] {subName, subscription.getSourceDatastoreName(), subscription.getTargetDatastoreName(false)});
										
				} else if (subscription.hasExternalTarget())
				{
					successMessage = MessageFormat.format(Messages.ACTION_SELECT_SUBSCRIPTION_CONTEXT_EXTERNAL_TARGET, 
							new Object[] {subName, subscription.getSourceDatastoreName(), subscription.getTargetDatastoreName(false)});
					
				} else 					
				{
					successMessage = MessageFormat.format(Messages.ACTION_SELECT_SUBSCRIPTION_CONTEXT, 
							new Object[] {subName, subscription.getSourceDatastoreName(), subscription.getTargetDatastoreName(false)});
				}				
			}					

			return command.returnSuccess(1308, successMessage);

		} catch (ApiException e) 
		{
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e)
		{
			return command.returnFailure(-2004, e.getMessage());
		} finally
		{
			if (Utilities.TRACE_QUERY)
			{
				debug.stopTraceCommand();
			}
		}
	}
}
