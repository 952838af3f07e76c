/*
 * Lists the apply strategies a datastore defines, along with each strategy's parameters, as a
 * scripting action. The constructor registers an optional "name" parameter and a usage example.
 * execute takes the datastore from that name or, when it is absent, from the target datastore held
 * in the parser's context, and confirms the connection. It then builds one result list: a heading
 * string, then a key-value block and a parameter table for each strategy. API errors return -2001,
 * parameter validation errors return -2004, and a completed listing returns 1000.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ApplyParameterDefinition;
import com.datamirror.ea.api.ApplyStrategyDefinition;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultResultList;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionListDatastoreApplyStrategies extends Action {

	public ActionListDatastoreApplyStrategies(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_DESCRIPTION);
		
		this.availableSince = "11.3.3";

		this.internalCommand = true;
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		// The parameter has no default value; execute handles an absent name by falling back to
		// the context's target datastore.
		Parameter datastoreParameter = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_PARAMETER_DATASTORE);		
		Parameter.rejectZeroLength(datastoreParameter);		
		supportedParameters.put("name", datastoreParameter);
		
		// The sample script gives no name, so it relies on the context path in execute to find
		// DS1.
		addExample(Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_SAMPLE_1, 
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1;",
						"list datastore apply strategies;",
						"disconnect datastore name DS1;",
			            "disconnect server;",
			            "exit;"
				}	
		);
	}
	
	@Override
	public int execute()
	{
		int result = 0;
		
		Parser parser = this.getParser();
		
		Command command = this.getCommand();
		
		AccessServer accessServer = parser.getAccessServer();
	
		try {			
			// name parameter
			
			String datastoreName = (String)getParameterValue("name");
			
			// find the datastore
			
			Datastore datastore = null;
			
			// An absent or empty name means the target datastore from the current context is used;
			// the source context is never consulted here.
			if ((datastoreName == null) || (datastoreName.length() == 0)) {
				
				// name parameter not specified
				// check if target datastore in the context
				
				ContextHandler handler = parser.getContext();
				
				String name= handler.getTargetDatastoreName();
							
				if ((name != null) && (name.length() > 0)) {
					// we are in a datastore target context
					
					datastore = accessServer.getDataStore(name);
					// The context name is copied back so that the connection check below tests the
					// same datastore that was just looked up.
					datastoreName = name;
				}
			}
			else {
				// name parameter specified
				
				datastore = accessServer.getDataStore(datastoreName);
			}
			
			// This covers both an empty target context and a name the access server did not
			// resolve; both report -2205 with the target-context message.
			if (datastore == null) {
				
				return command.returnFailure(-2205, Messages.DATASTORE_NOT_IN_TARGET_CONTEXT);
			}
			
			// ensure connected
			
			if (checkDatastoreConnection(datastoreName) != 0) {
				
				// A non-zero check result means the check has already recorded a failure on the
				// command, so that status is passed back unchanged.
				return command.getStatus();
			}
			
			// get the apply strategies
			
			CustomHashtable strategiesMap = datastore.getApplyStrategyDefinitions();

			// list them
			
			ResultResultList listResult = new ResultResultList();
			
			// The heading names the datastore by the name the datastore object reports, and it
			// comes before every strategy block in the list.
			String description = MessageFormat.format(Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_DESCRIPTION_DATASTORE, 
					new Object[] {datastore.getName()});
			
			ResultStringValue resultString = new ResultStringValue(description);			
			listResult.addResult(resultString);
						
			// Strategies appear in the order of the hashtable's key array, with no sorting
			// applied.
			String[] keys = strategiesMap.keysInArray();
			
			for (int strategyIdx=0; strategyIdx<keys.length; strategyIdx++) {

				ApplyStrategyDefinition strategy = (ApplyStrategyDefinition)(strategiesMap.get(keys[strategyIdx]));
								
				// Each strategy gets a key-value block holding "name (id)" as formatted by the
				// message pattern, plus its description.
				ResultStringKeyValues strategyDefinitionResult = new ResultStringKeyValues(null);
				
				strategyDefinitionResult.put(Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_FIELD_STRATEGY, 
						MessageFormat.format(Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_STRATEGY_NAME_ID,
								new Object[] {strategy.getName(), Integer.valueOf(strategy.getId())}));
				
				strategyDefinitionResult.put(Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_FIELD_DESCRIPTION, 
						strategy.getDescription());
				
				listResult.addResult(strategyDefinitionResult);
				
				String[] columnNames = new String[] {
						Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_COLUMN_PARAMETER,
						Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_COLUMN_TYPE,
						Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_COLUMN_DESCRIPTION};
								
				// A fresh three-column table is built for each strategy, so parameters from
				// different strategies never share a table.
				ResultStringTable parametersResult = new ResultStringTable(null, columnNames, columnNames.length);
				
				ArrayList<ApplyParameterDefinition> parameters = strategy.getParameters();
				
				for (int parmIdx=0; parmIdx<parameters.size(); parmIdx++) {
					
					ApplyParameterDefinition parm = parameters.get(parmIdx);
					
					// The row index equals the parameter's position. For example, a strategy with
					// two parameters fills rows 0 and 1, each with a name/id cell, a type cell and
					// a description cell.
					parametersResult.addValue(parmIdx, 0, 
							MessageFormat.format(Messages.ACTION_LIST_DATASTORE_APPLY_STRATEGIES_PARAMETER_NAME_ID,
									new Object[] {parm.getName(), Integer.valueOf(parm.getId())})
							);
					
					parametersResult.addValue(parmIdx, 1, parm.getType().toString());
					
					parametersResult.addValue(parmIdx, 2, parm.getDescription());
				}
								
				// The table is added even when the strategy has no parameters, so every strategy
				// block is followed by a table, possibly empty.
				listResult.addResult(parametersResult);
			}
			
			// The result is set only after every strategy has been formatted; an ApiException part
			// way through returns a failure without setting any result.
			command.setResult(listResult);
		}
		catch (ApiException aex) {
			
			return command.returnFailure(-2001, aex.getMessage());
		}
		catch (ParameterValidationException pe) {
			
			return command.returnFailure(-2004, pe.getMessage());		
		}
		
		// return success
		
		result = command.returnSuccess(1000, null);
		
		return result;
	}
}
