/*
 * Implements the command that changes the alert notification filter on a datastore's source agent
 * or target agent. It resolves the datastore the same way as the other datastore actions: an
 * explicit name or the context's source datastore, a required connection, and no NRS datastores.
 * It then requires mode or messageIDs and picks the agent by type. An empty ID list clears the
 * filter. Otherwise the comma-separated IDs are split into an array and set as an include or
 * exclude filter.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ReplicationRole;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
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
 * This command modifies the notification filters on a datastore.
 */
public class ActionModifyDatastoreNotificationFilters extends Action {

    
    /**
     * Constructor: Build the valid parameters for this action.
     * 
     * @param parser
     *            The parser.
     * @param command
     *            The command.
     */
    public ActionModifyDatastoreNotificationFilters(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_DESCRIPTION);
        roleRequired = 2;
        availableSince = "11.3"; //$NON-NLS-1$
        successCode = 1208;

    	LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

    	Parameter datastoreParameter = new Parameter("name", ParameterType.STRING, null, false, //$NON-NLS-1$
                Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
        Parameter.rejectZeroLength(datastoreParameter);
        supportedParameters.put("name", datastoreParameter); //$NON-NLS-1$
        
		// The type defaults to "source", so the source agent's filter is changed unless "target"
		// is given.
		Parameter typeParameter = new Parameter("type", ParameterType.STRING, "source", false, //$NON-NLS-1$ //$NON-NLS-2$
                Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_TYPE);
		ArrayList<Object> typeContextValues = new ArrayList<Object>();
		typeContextValues.add("source"); //$NON-NLS-1$
		typeContextValues.add("target"); //$NON-NLS-1$
		typeParameter.setExpectedValues(typeContextValues);
    	supportedParameters.put("type", typeParameter); //$NON-NLS-1$
    	
		
		// Both mode and messageIDs are registered as required, and execute also refuses a command
		// that has neither of them.
		Parameter modeParameter = new Parameter("mode", ParameterType.STRING, null, true,  //$NON-NLS-1$
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_MODE);

		supportedParameters.put("mode", modeParameter); //$NON-NLS-1$
		
		ArrayList<Object> modeValues = new ArrayList<Object>();
		modeValues.add("exclude"); //$NON-NLS-1$
		modeValues.add("include"); //$NON-NLS-1$
		modeParameter.setExpectedValues(modeValues);
		
		Parameter messageIdsParameter = new Parameter("messageIDs", ParameterType.STRING, null, true,  //$NON-NLS-1$
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_MESSAGE_IDS);
		supportedParameters.put("messageIDs", messageIdsParameter); //$NON-NLS-1$

    	
        
        addExample(Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_SAMPLE_1, new String[] {
            "connect server username user1 password password1;", //$NON-NLS-1$
            "connect datastore name DS1;", //$NON-NLS-1$
            "list datastore notification filters;", //$NON-NLS-1$
            "modify datastore notification filters mode exclude messageIDs \"1001,1203\";", //$NON-NLS-1$
            "list datastore notification filters;", //$NON-NLS-1$
            "disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$
        
        addExample(Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_SAMPLE_2, new String[] {
                "connect server username user1 password password1;", //$NON-NLS-1$
                "connect datastore name DS1;", //$NON-NLS-1$
                "list datastore notification filters;", //$NON-NLS-1$
                "modify datastore notification filters mode exclude messageIDs \"\";", //$NON-NLS-1$
                "list datastore notification filters;", //$NON-NLS-1$
                "disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Executes a modify datastore notification filters command from the parser. 
     * 
     * @return command status.
     */
    @Override
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer accessServer = parser.getAccessServer();
        ContextHandler handler = parser.getContext();
        
        try {
			String datastoreName = getParameterValue("name"); //$NON-NLS-1$
			// A missing or empty name falls back to the context's source datastore. A nonzero
			// check means the failure status has already been set on the command.
			if (datastoreName == null || datastoreName.length() == 0) {
				datastoreName = handler.getSourceDatastoreName();
				if (validateDatastoreSourceContext(datastoreName) != 0) {
					return command.getStatus();
				}
			}
			if (checkDatastoreConnection(datastoreName) != 0) {
				return command.getStatus();
			}
			Datastore datastore = accessServer.getDataStore(datastoreName);
            // NRS datastores are not supported for this command.
            if (datastore != null && datastore.isNRS()) {
                return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);   
            }


			String type = getParameterValue("type"); //$NON-NLS-1$
			String mode = getParameterValue("mode"); //$NON-NLS-1$
			String messageIds = getParameterValue("messageIDs"); //$NON-NLS-1$

			// At least one of mode or messageIDs must be present. Otherwise the command fails with
			// -2004 and a missing-parameters message.
			if (command.hasParameter("mode") || command.hasParameter("messageIDs")) { //$NON-NLS-1$ //$NON-NLS-2$
				; // We're good.
			}
			else {
				return command.returnFailure(-2004,
						Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_MISSING_PARAMETERS);
			}

			
			ReplicationRole agent;
			// Any type other than "source" selects the target agent, compared case-insensitively.
			if (type.equalsIgnoreCase("source")) { //$NON-NLS-1$
				agent = datastore.getSourceAgent();
			}
			else {
				agent = datastore.getTargetAgent();
			}
			
			AlertManager alertManager = 
					agent.getAlertManager();
			// 2 excludes the listed alerts, 1 includes them.
			byte option;
			// Only "exclude" selects option 2. Every other mode value selects 1.
			if (mode.equalsIgnoreCase("exclude")) { //$NON-NLS-1$
				option = 2;
			}
			else {
				option = 1;
			}
			
			// An empty ID list clears the whole filter, whatever mode is. Sample 2 does this with
			// messageIDs "".
			if (messageIds == null || messageIds.length() == 0) {
				alertManager.removeFilter();
			} else {
			// First tokenize the messageIds into an array.
				StringTokenizer st = new StringTokenizer(messageIds, ",", false); //$NON-NLS-1$
				// The array is sized from countTokens before any token is read, so the loop index
				// stays within the array.
				String[] filter = new String[st.countTokens()];
				int i = 0;
				while (st.hasMoreTokens()) {
					filter[i] = st.nextToken().trim();
					i++;
				}

				alertManager.setFilter(option, filter);
			}
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}
		// The code 1208 matches successCode in the constructor. Keep the two in step.
		return command.returnSuccess(1208, Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_SUCCESS);
    }

}
