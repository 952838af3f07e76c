/*
 * Lists a datastore's notification categories, one row per category within each alarm zone, with a
 * flag showing whether any alert in that category is enabled. When no name is given, the datastore
 * comes from the context's source datastore, which validateDatastoreSourceContext checks. The
 * connection is then verified, and NRS datastores are refused with -2009. Source-agent rows are
 * added unless the datastore type is TARGET, followed by target-agent rows unless it is SOURCE, so
 * a datastore of any other type gets both sets. One row counter runs through both sets, so rows
 * stay contiguous.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AlarmCategory;
import com.datamirror.ea.api.AlarmZone;
import com.datamirror.ea.api.Alert;
import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.ApiException;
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
import com.ibm.replication.cdc.util.Utilities;

import java.util.LinkedHashMap;

public class ActionListDatastoreNotificationCategories extends Action {

	public ActionListDatastoreNotificationCategories(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_LIST_DATASTORE_NOTIFICATION_CATEGORIES_DESCRIPTION);
		
		this.roleRequired = 0;
		
		this.availableSince = "11.3";
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();		

		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);		
		Parameter.rejectZeroLength(nameParameter);		
		supportedParameters.put("name", nameParameter);
		
		addExample(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_CATEGORIES_SAMPLE_1, 
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1;",
						"list datastore notification categories;",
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
				
				// The fallback always reads the source datastore name from the context, whatever
				// side is later listed.
				datastoreName = handler.getSourceDatastoreName();
				
				// A non-zero result means validation has already recorded a failure on the
				// command, so that status is returned.
				if ((result = validateDatastoreSourceContext(datastoreName)) != 0) {
			
					return command.getStatus();
				}				
			}
			
			// check we are connected
			
			if ((result = checkDatastoreConnection(datastoreName)) != 0) {
		
				return command.getStatus();
			}				
			
			// The datastore object is looked up only after the connection check has succeeded for
			// the same name.
			Datastore datastore = accessServer.getDataStore(datastoreName);
									
			// not available for NRS
			
			if ((datastore != null) && (datastore.isNRS())) {
				
				return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
			}
			
			String[] columnNames = new String[] {Messages.COLUMN_SOURCE_TARGET,
												 Messages.COLUMN_ZONE,
												 Messages.COLUMN_CATEGORY,
												 Messages.COLUMN_ENABLED};
			
			ResultStringTable listResult = new ResultStringTable(null, columnNames, columnNames.length);

			// This counter is shared by the source and target blocks, so target rows continue
			// numbering from the last source row.
			int row = 0;
			
			// source agent
			
			if (datastore.getType() != Datastore.Type.TARGET) {
				
				// The source agent's alert manager supplies the zones, the categories in each
				// zone, and the alerts in each category.
				AlertManager alertManager = datastore.getSourceAgent().getAlertManager();
						
				AlarmZone zones[] = alertManager.getAlarmZones();
				
				for (int i=0; i<zones.length; i++) {
					
					AlarmCategory[] categories = alertManager.getAlarmCatalog(zones[i]);
					
					for (int c=0; c<categories.length; c++) {
						
						listResult.addValue(row, 0, Messages.SOURCE);
						
						// Both the zone and the category cells use the NOTIFICATION_NAME_ID
						// pattern with a name and a numeric ID.
						String notificationZone = MessageFormat.format(Messages.NOTIFICATION_NAME_ID, 
								new Object[] {zones[i].getName(), Integer.valueOf(zones[i].getID())});
						
						listResult.addValue(row, 1, notificationZone);			

						String notificationCategory = MessageFormat.format(Messages.NOTIFICATION_NAME_ID, 
								new Object[] {categories[c].getName(), Integer.valueOf(categories[c].getID())});
						
						listResult.addValue(row, 2, notificationCategory);			
						
						// enabled becomes true at the first enabled alert and the search stops
						// there; a category whose alert array is null or has no enabled alert
						// shows false.
						boolean enabled = false;
						
						// look through each notification in the category to see if there is at least one 
						// enabled notification
						
						Alert alerts[] = alertManager.getAlerts(categories[c]);
						
						if (alerts != null) {
							for (int n=0; n<alerts.length; n++) {
								if (alerts[n].isEnabled()) {
									enabled = true;
									break;
								}
							}
						}
						
						// The post-increment writes the last cell to the current row and only then
						// advances, so the next category starts a new row.
						listResult.addValue(row++, 3, Utilities.booleanToString(enabled));							
					}
				}
			}

			// target agent
			
			if (datastore.getType() != Datastore.Type.SOURCE) {
				
				// The target side repeats the source layout exactly, except that the first column
				// says TARGET and the alert manager comes from the target agent.
				AlertManager alertManager = datastore.getTargetAgent().getAlertManager();
						
				AlarmZone zones[] = alertManager.getAlarmZones();
				for (int i=0; i<zones.length; i++) {
					
					AlarmCategory[] categories = alertManager.getAlarmCatalog(zones[i]);
					
					for (int c=0; c<categories.length; c++) {
						
						listResult.addValue(row, 0, Messages.TARGET);
						
						String notificationZone = MessageFormat.format(Messages.NOTIFICATION_NAME_ID, 
								new Object[] {zones[i].getName(), Integer.valueOf(zones[i].getID())});
						
						listResult.addValue(row, 1, notificationZone);			

						String notificationCategory = MessageFormat.format(Messages.NOTIFICATION_NAME_ID, 
								new Object[] {categories[c].getName(), Integer.valueOf(categories[c].getID())});
						
						listResult.addValue(row, 2, notificationCategory);			
						
						boolean enabled = false;
						
						// look through each notification in the category to see if there is at least one 
						// enabled notification
						
						Alert alerts[] = alertManager.getAlerts(categories[c]);
						
						if (alerts != null) {
							for (int n=0; n<alerts.length; n++) {
								if (alerts[n].isEnabled()) {
									enabled = true;
									break;
								}
							}
						}
						
						listResult.addValue(row++, 3, Utilities.booleanToString(enabled));							
					}
				}
			}			
			
			// The table is set even when no zones or categories were found, in which case it has
			// no rows.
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
