/*
 * Implements the classic "select datastore" command, which records a named datastore as the source
 * or target in the parser's shared ContextHandler so later commands can use it. The constructor
 * registers a "name" parameter and a "context" parameter whose expected values are "source" and
 * "target", and adds usage examples. executeClassic clears the datastore when the name is empty.
 * Otherwise it resolves the datastore through the AccessServer, checking the connection first
 * unless the datastore is external. It then checks the requested context against the datastore's
 * agent type and updates the context, reporting every outcome through the Command's success or
 * failure codes.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultNull;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionSelectDatastore extends ClassicAction {
	
	public ActionSelectDatastore(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SELECT_DATASTORE_DESCRIPTION);
		// 1203 is also the code passed to returnSuccess on both of executeClassic's success paths.
		successCode = 1203;
		
		// Define the parameters specific to this action
		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();
		
		Parameter parameter;
		parameter = new Parameter(
		        "name",
		        ParameterType.STRING,
		        null,
		        true, 
				Messages.ACTION_SELECT_DATASTORE_PARAMETER_NAME);
		supportedParameters.put("name", parameter);
		
		parameter = new Parameter(
				"context",
		        ParameterType.STRING, 
		        null, 
		        false, 
				Messages.ACTION_SELECT_DATASTORE_PARAMETER_CONTEXT);
		// executeClassic lowercases the given value before comparing it with these two strings.
		ArrayList<Object> allowedValues = new ArrayList<Object>();
		allowedValues.add("source");
		allowedValues.add("target");
		parameter.setExpectedValues(allowedValues);
		supportedParameters.put("context", parameter);
		
		// Define the examples for this action
		addExample(Messages.ACTION_SELECT_DATASTORE_SAMPLE_1, new String[] {
		    		"chcclp session set to classic replication;",
		    		"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1;",
		            "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2;",
		    		"select datastore name DS1 context source;",
		    		"select datastore name DS2 context target;",
		    		"show context;",
		    		"disconnect datastore name DS1;",
		    		"disconnect datastore name DS2;",
		    		"exit;"});

		addExample(Messages.ACTION_SELECT_DATASTORE_SAMPLE_2, new String[] {
		      		"chcclp session set to classic replication;",
		      		"connect server username user1 password password1;",
		      		"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
		      		"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
		      		"add subscription name SUB1;",
		      		"disconnect datastore name DS1;",
		      		"disconnect datastore name DS2;",
		      		"exit;"});
	}

	public int executeClassic() {
		
		Parser parser = getParser();
		ContextHandler handler = parser.getContext();
		Command command = getCommand();
		String datastoreName = null;
		
		try {

			//
			// Get required parameters
			//
			datastoreName = getParameterValue("name");
			
			//
			// Special syntax for clear the datastore is select datastore name "";
			//
			if (datastoreName != null && datastoreName.length() == 0)
			{
		    	// Returns before any AccessServer lookup or connection check.
		    	handler.setDatastore(null);

		        return command.returnSuccess(1203, Messages.ACTION_SELECT_DATASTORE_CLEARED);
			}
			
			//
			// Connect to datastore unless it is external
			//
			AccessServer accessServer = parser.getAccessServer();
			
			Datastore datastore = null;

			// An internal datastore must pass checkDatastoreConnection before it is fetched; an
			// external one is taken from the AccessServer without that check.
			if (accessServer.isExternalDataStoreDefined(datastoreName) == false)
			{
			    int status = checkDatastoreConnection(datastoreName);
			    
			    if (status != 0)
			    {
			        // On a nonzero status the command's current status is returned rather than a
			        // new failure code.
			        return command.getStatus();
			    }

			    datastore = accessServer.getDataStore(datastoreName);
			}
			else
			{
			    datastore = accessServer.getExternalDatastore(datastoreName);
			}

			String sourceOrTarget = getParameterValue("context");
		    if (sourceOrTarget != null)
		    {
		        // Lowercasing lets "Source" or "TARGET" match the exact comparisons below, and the
		        // lowercased value is what gets stored in the context.
		        sourceOrTarget = sourceOrTarget.toLowerCase();
		    }

			//
            // Check if this datastore can be used as a Source or Target
            //
			boolean isSourceAgent = datastore.isClassicIMSSource() || datastore.isClassicVSAMSource();
			boolean isTargetAgent = datastore.isClassicIMSTarget() || datastore.isClassicVSAMTarget();

			//
			// If context is not specified select the datastore as source or target depending on the agent
			//
            if (sourceOrTarget == null)
            {
            	// Without a context the source role wins when both flags are true; when neither is
            	// true the handler is left unchanged, yet the command still reports success.
            	if (isSourceAgent)
            	{
            		handler.setDatastore(datastoreName, "source");
            	}
            	else
            	if (isTargetAgent)
            	{
            		handler.setDatastore(datastoreName, "target");
            	}
            	            	
            	// With the trace_context_changes debug option on, the whole context is the result;
            	// otherwise the result is an empty ResultNull.
            	if (parser.getDebug().isEnabled("trace_context_changes")) {
                    command.setResult(handler.toString());
            	}
            	
                else {
                    command.setResult(new ResultNull());
                }
            }
            else
            {
            	//
            	// Validate the source or target flow is supported by this agent for select datastore name
            	//
            	if (isSourceAgent)
            	{
            		// The checks go source first: a source agent only rejects "target" (-2209),
            		// and only an agent that is not a source reaches the target check, which
            		// rejects "source" (-2208).
            		if (sourceOrTarget.equals("target"))
            		{
            			return command.returnFailure(-2209, MessageFormat.format(Messages.DATASTORE_TARGET_CONTEXT_NOT_SUPPORTED, new Object[] {datastoreName}));
            		}
            	}
            	else
            	if (isTargetAgent)
            	{
            		if (sourceOrTarget.equals("source"))
            		{
            			return command.returnFailure(-2208, MessageFormat.format(Messages.DATASTORE_SOURCE_CONTEXT_NOT_SUPPORTED, new Object[] {datastoreName}));
            		}
            	}
            	
            	// Reached when the role passed the agent check, or when the datastore is neither
            	// agent type, in which case either value is stored.
            	handler.setDatastore(datastoreName, sourceOrTarget);
            	
                if (parser.getDebug().isEnabled("trace_context_changes")) {
                    command.setResult(handler.toString());
                }

            }
		}
		catch (ApiException e)
		{
			// API errors map to -2001 and parameter validation errors to -2004.
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());
		}
		
		String successMessage = null;
		
		if (parser.isVerbose())
		{
			// Verbose output shows both current roles, using "" for an unset one; for example,
			// source DS1 with no target is formatted with "DS1" and "".
			successMessage = MessageFormat.format(Messages.ACTION_SELECT_DATASTORE_CONTEXT, 
					new Object[] {handler.getSourceDatastoreName() == null ? "" : handler.getSourceDatastoreName(), 
								  handler.getTargetDatastoreName() == null ? "" : handler.getTargetDatastoreName()});
		}
		return command.returnSuccess(1203, successMessage);
	}
}
