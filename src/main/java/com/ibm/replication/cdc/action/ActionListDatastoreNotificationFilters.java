/*
 * Shows the message filter that one agent of a datastore applies to notifications: whether the
 * listed message IDs are sent or suppressed, and which IDs they are. The datastore is resolved the
 * same way as for notification categories, by explicit name or the context's source datastore,
 * followed by a connection check and a refusal of NRS datastores. The "type" parameter, which
 * defaults to source, selects the source or target agent, and that agent must exist and be
 * connected. The filter option chooses the table title, and each filter entry becomes one
 * single-column row.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ReplicationRole;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionListDatastoreNotificationFilters extends Action {

	public ActionListDatastoreNotificationFilters(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_DESCRIPTION);
		
		this.roleRequired = 0;
		
		this.availableSince = "11.3";
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();		

		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);		
		Parameter.rejectZeroLength(nameParameter);		
		supportedParameters.put("name", nameParameter);
		
		// Defaulting to "source" means type always has a value, and the expected-values list
		// limits it to source or target.
		Parameter typeParameter = new Parameter("type", ParameterType.STRING, "source", false,
				Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_TYPE);		
		ArrayList<Object> typeValues = new ArrayList<Object> ();
		typeValues.add("source");
		typeValues.add("target");
		typeParameter.setExpectedValues(typeValues);
		supportedParameters.put("type", typeParameter);
		
		addExample(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_SAMPLE_1, 
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1;",
						"list datastore notification filters type source;",
			            "disconnect server;",
			            "exit;"
				}	
		);
	}
	
	@Override
	public int execute()
	{
		int result = 0;
		
		Parser parser = getParser();
		
		Command command = getCommand();
		
		AccessServer accessServer = parser.getAccessServer();

		ContextHandler handler = parser.getContext();
		
		try {			
		
			// name parameter
			
			String datastoreName = (String)getParameterValue("name");
							
			if ((datastoreName == null) || (datastoreName.length() == 0)) {
				
				// Without a name, the source datastore in context is used even when the target
				// agent is requested.
				datastoreName = handler.getSourceDatastoreName();
				
				if ((result = validateDatastoreSourceContext(datastoreName)) != 0) {
			
					return command.getStatus();
				}				
			}
			
			// check we are connected
			
			if ((result = checkDatastoreConnection(datastoreName)) != 0) {
		
				return command.getStatus();
			}				
			
			Datastore datastore = accessServer.getDataStore(datastoreName);
									
			// not available for NRS
			
			if ((datastore != null) && (datastore.isNRS())) {
				
				return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
			}
			
			String type = (String)getParameterValue("type");
			
			ReplicationRole agent = null;
			String actualType;
			
			// Only a case-insensitive "source" selects the source agent; any other value selects
			// the target agent.
			if (type.equalsIgnoreCase("source")) {
				
				actualType = Messages.SOURCE;
				
				agent = datastore.getSourceAgent();
			}
			else {
				
				actualType = Messages.TARGET;
				
				agent = datastore.getTargetAgent();				
			}
				
			// The error message names both the datastore and the side, so the user can tell which
			// agent was missing or disconnected.
			if (agent == null || !agent.isConnected()) {
				
				return command.returnFailure(-2004, MessageFormat.format(
						Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_NOT_CONNECTED, 
						new Object[] {datastoreName, actualType}));
			}
			
			AlertManager am = agent.getAlertManager();
			
			// The option determines the title only; the filter array holds the message IDs that
			// the title refers to.
			byte filterOption = am.getFilterOption();
			String[] filter = am.getFilter();
			
			// listResult is assigned only when the option is 1 or 2.
			ResultStringTable listResult = null;
			
			// The table has one column, which holds a message ID.
			String[] columnNames = new String[] {Messages.COLUMN_MESSAGE_ID};

			// filter option 2: listed messages are not sent
			
			if (filterOption == 2) {
				
				if (type.equalsIgnoreCase("source")) {
					
					listResult = new ResultStringTable(
							MessageFormat.format(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_DO_NOT_SEND_SOURCE, 
									new Object[] {datastoreName}), 
									columnNames, 
									columnNames.length);
				}
				else {
					
					listResult = new ResultStringTable(
							MessageFormat.format(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_DO_NOT_SEND_TARGET, 
									new Object[] {datastoreName}), 
									columnNames, 
									columnNames.length);					
				}
			}
			// filter option 1: listed messages are sent
			else if (filterOption == 1) {
				
				if (type.equalsIgnoreCase("source")) {
					
					listResult = new ResultStringTable(
							MessageFormat.format(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_SEND_SOURCE, 
									new Object[] {datastoreName}), 
									columnNames, 
									columnNames.length);
				}
				else {
					
					listResult = new ResultStringTable(
							MessageFormat.format(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_SEND_TARGET, 
									new Object[] {datastoreName}), 
									columnNames, 
									columnNames.length);					
				}				
			}

			// put together list
			
			if ((filter != null) && (filter.length > 0)) {
						
				// row advances in step with i, so the filter entry at index i lands in row i, in
				// array order.
				int row = 0;
				
				for (int i=0; i<filter.length; i++) {
					
					listResult.addValue(row++, 0, filter[i]);
				}
			}				
			
			// With a null or empty filter, the titled table is set with no rows.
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
