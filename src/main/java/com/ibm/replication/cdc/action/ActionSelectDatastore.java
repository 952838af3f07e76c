package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ExternalDatastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements the select datastore action, which sets the source and/or target datastore in the
 * context. An empty name clears the context instead.
 */
public class ActionSelectDatastore extends Action {

	public ActionSelectDatastore(Parser parser, Command command) {
        // Specify the correct description
        super(parser, command, Messages.ACTION_SELECT_DATASTORE_DESCRIPTION);
        
        successCode = 1203;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // Create parameters. List only those the caller is allowed to specify!
        Parameter param = new Parameter("name", ParameterType.STRING, null, true ,  Messages.ACTION_SELECT_DATASTORE_PARAMETER_NAME);
        supportedParameters.put("name", param);
        
        // context is optional and limited to source or target. When it is omitted, the datastore
        // type decides which side is set.
        param = new Parameter("context", ParameterType.STRING, null, false,  Messages.ACTION_SELECT_DATASTORE_PARAMETER_CONTEXT);
        ArrayList<Object> expectedValues = new ArrayList<Object>();
        expectedValues.add("source");
        expectedValues.add("target");
        param.setExpectedValues(expectedValues);
        supportedParameters.put("context", param);
        

        addExample(Messages.ACTION_SELECT_DATASTORE_SAMPLE_1,
                new String[] { "connect server username user1 password password1;",
                               "connect datastore name DS1;",
                               "connect datastore name DS2;",
                               "select datastore name DS1 context source;",
                               "select datastore name DS2 context target;",
                               "add subscription name SUB1;",
                               "disconnect datastore name DS1;",
                               "disconnect datastore name DS2;",
                               "disconnect server;",
                               "exit;", });

        addExample(Messages.ACTION_SELECT_DATASTORE_SAMPLE_2,
                new String[] { "connect server username user1 password password1;",
                               "connect datastore name DS1 context source;",                               
                               "connect datastore name DS2 context target;",
                               "add subscription name SUB1;",                              
                               "disconnect datastore name DS1;",                            
                               "disconnect datastore name DS2;",
                               "disconnect server;",
                               "exit;", });
	}

	/**
	 * Returns success code 1203, or -2001 for API errors, -2004 for parameter errors, -2208 or
	 * -2209 for a context the datastore type refuses, or the status left by a failed connection
	 * check.
	 */
	@Override
	public int execute() 
	{
		Parser parser = getParser();
		ContextHandler handler = parser.getContext();
		Command command = getCommand();
        
		String datastoreName = null;
		try
		{
			datastoreName = getParameterValue("name");
			
			// Zero length means clear the context - allow this
			if ((datastoreName != null) && (datastoreName.length() == 0))
			{
				// Clear any currently set context
				handler.setDatastore(null);
				
	            // Returns before any datastore lookup, so clearing needs no connection and the
	            // context parameter is never read.
	            return command.returnSuccess(1203, Messages.ACTION_SELECT_DATASTORE_CLEARED);

			} else
			{
				AccessServer accessServer = parser.getAccessServer();
				Datastore	datastore = null;
				
				// Check if this is an external datastore defined to the server 
				if (!accessServer.isExternalDataStoreDefined(datastoreName))
				{
					// No, not defined

					// Check there is a current connected datastore.
					if (checkDatastoreConnection(datastoreName) != 0)
						return command.getStatus();	// Must be an error
		
		    		// Get the datastore whose context has been specified - should now be available
		    		datastore = accessServer.getDataStore(datastoreName);
				} else
				{
					// It's an external datastore
					datastore = accessServer.getExternalDatastore(datastoreName);
				}
				
				Datastore.Type type = datastore.getType();
				
				// A null value means the context parameter was omitted. The value is only read
				// after the datastore has been resolved.
				String sourceOrTarget = getParameterValue("context");	
    				
    			// Compare the context in lower case
		    	if (sourceOrTarget != null)
	    		sourceOrTarget = sourceOrTarget.toLowerCase();
    			
				// Handle missing context option - will be valid for either source or target
				if (sourceOrTarget == null)
				{
					// No context specified - based on datastore type decide how to set
					switch (type)
					{
						// With no context given, a DUAL datastore goes through the one-argument
						// setDatastore, while source-only and target-only datastores go to their
						// matching side.
						case DUAL:
							// Set context to single datastore
							handler.setDatastore(datastoreName);
							break;
        				
						case SOURCE:
							handler.setDatastore(datastoreName, "source");
							break;

						case TARGET:
							handler.setDatastore(datastoreName, "target");
							break;
					}
    		
					// Dump the current context if trace enabled
					if (parser.getDebug().isEnabled("trace_context_changes"))
					{
						// The context dump becomes the command result only when the
						// trace_context_changes debug option is enabled.
						command.setResult(handler.toString());
					}    					
				} else
				{
					// Now validate type versus requested context
				    switch (type)
				    {
						// For DUAL, source is always accepted. Target is refused only for a
						// classic datastore that is not already the source in the context.
						// Example: after DS1 is selected as source, selecting DS1 as target
						// passes.
						case DUAL:
							// Allow target context for a dual if it is the current source as well
							if (sourceOrTarget.equals("target")
							    // Issue error for target selection for classic datastore if the same datastore is
							    // not also set for the source context
							    && datastore.isClassic() 
							    && ((handler.getSourceDatastoreName() == null) || !handler.getSourceDatastoreName().equals(datastore.getName())))
							{        	
						   		return command.returnFailure(-2209, 
						   				MessageFormat.format(Messages.DATASTORE_TARGET_CONTEXT_TARGET_ONLY_NOT_SUPPORTED, 
						   				new Object[] {datastoreName}));
							}
							break;

						case SOURCE:
							// Cannot set target for a source-only
							if (sourceOrTarget.equals("target"))
							{
						   		return command.returnFailure(-2209, 
						   				MessageFormat.format(Messages.DATASTORE_TARGET_CONTEXT_NOT_SUPPORTED, 
						   				new Object[] {datastoreName}));
							}
							break;

						case TARGET:
							// Cannot set source for a target-only
							if (sourceOrTarget.equals("source"))
							{
								// Handle external connected datastores
						    	if ((datastore != null) && (datastore instanceof ExternalDatastore))
						    	{
						    		// External datastores get their own message but share the
						    		// -2208 code with other target-only datastores.
						    		return command.returnFailure(-2208, 
						    				MessageFormat.format(Messages.DATASTORE_SOURCE_CONTEXT_NOT_SUPPORTED_EXTERNAL, 
						    				new Object[] {datastoreName}));	
						    	}				    			    		
						   		return command.returnFailure(-2208, 
						   				MessageFormat.format(Messages.DATASTORE_SOURCE_CONTEXT_NOT_SUPPORTED, 
						   				new Object[] {datastoreName}));
							}
							break;
				    }
			
		    		// Set the correct context
					handler.setDatastore(datastoreName, sourceOrTarget);
					
					// Dump the current context if trace enabled
					if (parser.getDebug().isEnabled("trace_context_changes"))
					{
						command.setResult(handler.toString());
					}
				}
			}
		} catch (ApiException e) 
		{
			// API errors map to -2001 and parameter validation errors to -2004, as in the other
			// actions.
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve)
		{     
			return command.returnFailure(-2004, ve.getMessage());
		}
		
		String successMessage = null;
		if (parser.isVerbose()) 
		{
			// Unset sides are shown as empty strings, so a single-sided context prints no null.
			successMessage = MessageFormat.format(Messages.ACTION_SELECT_DATASTORE_CONTEXT, 
					new Object[] { handler.getSourceDatastoreName() == null ? "" : handler.getSourceDatastoreName(), 
						   		   handler.getTargetDatastoreName() == null ? "" : handler.getTargetDatastoreName() });
		}
		return command.returnSuccess(1203, successMessage);		
	}
}
