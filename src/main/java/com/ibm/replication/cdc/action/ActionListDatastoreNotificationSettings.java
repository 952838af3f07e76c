/*
 * Lists the alert notification settings that one agent of a datastore holds for a single alarm
 * zone and alarm category. The constructor registers the name, type, zone and category parameters.
 * execute resolves the datastore and picks its source or target agent from type. It then finds the
 * zone and, inside that zone, the category through the agent's AlertManager. Each alert becomes
 * one row, followed by one row per property, so the table reads as a small tree; every failure
 * returns through command.returnFailure before any result is set.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AlarmCategory;
import com.datamirror.ea.api.AlarmZone;
import com.datamirror.ea.api.Alert;
import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.AlertProperty;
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

public class ActionListDatastoreNotificationSettings extends Action {

    /**
     * Declares the supported parameters in the order they are put into the LinkedHashMap, which
     * keeps insertion order, and registers one usage example.
     */
    public ActionListDatastoreNotificationSettings(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_DESCRIPTION);
        this.roleRequired = 0;
        this.availableSince = "11.3"; //$NON-NLS-1$

        LinkedHashMap<String, Parameter> supParam = getSupportedParameters();

        // The datastore name is optional here; when it is left out, execute falls back to the
        // source datastore of the current context.
        Parameter p1 = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE); //$NON-NLS-1$ 
        Parameter.rejectZeroLength(p1);
        supParam.put("name", p1); //$NON-NLS-1$

        // Only "source" and "target" are listed as expected values, but execute treats every value
        // that is not "source", ignoring case, as target.
        p1 = new Parameter("type", ParameterType.STRING, "source", false, Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_TYPE); //$NON-NLS-1$
        ArrayList<Object> expectedValues = new ArrayList<Object>();
        expectedValues.add("source"); //$NON-NLS-1$
        expectedValues.add("target"); //$NON-NLS-1$
        p1.setExpectedValues(expectedValues);
        supParam.put("type", p1); //$NON-NLS-1$

        // Zone and category can each be given by name or by numeric ID; execute resolves the zone
        // first because categories are looked up per zone.
        p1 = new Parameter("zone", ParameterType.STRING, null, true, Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ZONE); //$NON-NLS-1$
        Parameter.rejectZeroLength(p1);
        supParam.put("zone", p1); //$NON-NLS-1$

        p1 = new Parameter("category", ParameterType.STRING, null, true, Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY); //$NON-NLS-1$
        Parameter.rejectZeroLength(p1);
        supParam.put("category", p1); //$NON-NLS-1$

        // The two settings commands in the sample show lookup by names, with the zone containing a
        // slash quoted, and lookup by numeric zone and category IDs.
        this.addExample(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_SAMPLE_1, new String[] { "connect server username user1 password password1;",
                "connect datastore name DS1;", "list datastore notification categories;",
                "list datastore notification settings type Source zone \"Scrape/Refresh\" category Fatal;",
                "list datastore notification settings type Source zone 1 category 1;", "disconnect server;", "exit;" });
    }

    /**
     * Returns the command status code: 1000 on success with the table stored as the command
     * result, otherwise the code set by returnFailure or by the context and connection checks.
     */
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer accessServer = parser.getAccessServer();
        ContextHandler context = parser.getContext();
        String datastoreName = null;

        try {
            datastoreName = getParameterValue("name"); //$NON-NLS-1$
            
            // An absent or empty name means the current source datastore is used, and
            // validateDatastoreSourceContext must accept it; a nonzero result means the command
            // status is already set.
            if(datastoreName == null || datastoreName.length() == 0) {
                datastoreName = context.getSourceDatastoreName();
                if (validateDatastoreSourceContext(datastoreName) != 0)
                    return command.getStatus();
            }
            
            // The datastore must be connected before its agents are asked for alert data.
            if (checkDatastoreConnection(datastoreName) != 0)
                return command.getStatus();

            Datastore datastore = accessServer.getDataStore(datastoreName);

            // NRS datastores are rejected with -2009 before any agent is touched.
            if(datastore != null && datastore.isNRS()) { //This command is not valid for NRS
            	return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
            }

            String typeValue = getParameterValue("type"); //$NON-NLS-1$
            String zoneValue = getParameterValue("zone"); //$NON-NLS-1$
            String category = getParameterValue("category"); //$NON-NLS-1$

            String replicationType = null;
            ReplicationRole ra = null;

            // The comparison ignores case, so "Source" in the sample picks the source agent;
            // replicationType holds the localized role label used in messages and in the table
            // header.
            if (typeValue.equalsIgnoreCase("source")) { //$NON-NLS-1$
                replicationType = Messages.SOURCE;
                ra = datastore.getSourceAgent();
            } else {
                replicationType = Messages.TARGET;
                ra = datastore.getTargetAgent();
            }
            // The chosen agent must exist and be connected; otherwise -2004 reports the datastore
            // name and role label.
            if (ra == null || !ra.isConnected()) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_NOT_CONNECTED, new Object[] { datastoreName, replicationType }));
            }
            AlertManager alertManager = ra.getAlertManager();
            AlarmZone[] alarmZones = alertManager.getAlarmZones();
            AlarmZone alarmZone = null;

            // The first zone whose name matches ignoring case, or whose ID printed in decimal
            // equals the value exactly, wins; "Scrape/Refresh" matches by name, and "1" matches a
            // zone with ID 1 unless an earlier zone is named "1".
            for (AlarmZone az : alarmZones) {
                if (az.getName().equalsIgnoreCase(zoneValue) || Integer.toString(az.getID()).equals(zoneValue)) {
                    alarmZone = az;
                    break;
                }
            }

            if (alarmZone == null) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_ZONE_NOT_FOUND, new Object[] { zoneValue }));
            }
            // Categories come from the catalog of the resolved zone only, so a category ID is
            // resolved within that zone; matching follows the same name-or-ID rule as zones.
            AlarmCategory[] alarmCategories = alertManager.getAlarmCatalog(alarmZone);
            AlarmCategory alarmCategory = null;

            for (AlarmCategory ac : alarmCategories) {
                if (ac.getName().equalsIgnoreCase(category) || Integer.toString(ac.getID()).equals(category)) {
                    alarmCategory = ac;
                    break;
                }
            }

            // The error names both the unknown category and the zone it was searched in.
            if (alarmCategory == null) {
                return command.returnFailure(-2004, MessageFormat.format(
                        Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_CATEGORY_NOT_FOUND, new Object[] { category, alarmZone.getName() }));
            }

            Alert[] alerts = alertManager.getAlerts(alarmCategory);
            String[] columnNames = new String[] { Messages.COLUMN_ALERT, Messages.COLUMN_ENABLED, Messages.COLUMN_PROPERTY, Messages.COLUMN_VALUE };

            // The header is formatted from the role label, zone name and category name, over the
            // four columns alert, enabled, property and value.
            ResultStringTable resultTable = new ResultStringTable(
                    MessageFormat.format(Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_BREADCRUMB, new Object[] { replicationType, alarmZone.getName(),
                            alarmCategory.getName() }), columnNames, columnNames.length);

            // row advances separately from the alert loop because each alert takes one row plus
            // one per property; e.g. alert A with 2 properties and alert B with none fill row 0
            // (A), rows 1-2 (A's properties) and row 3 (B).
            int row = 0;
            for (Alert alert : alerts) {

                boolean enabled = alert.isEnabled();
                String channelName = alert.getChannelName();

                // The alert cell combines the channel name and channel ID through the
                // NOTIFICATION_NAME_ID pattern.
                String alarmDescription = MessageFormat.format(Messages.NOTIFICATION_NAME_ID, new Object[] { alert.getChannelName(), alert.getChannelID() });

                resultTable.addValue(row, 0, alarmDescription);
                resultTable.addValue(row, 1, alert.isEnabled());
                // Property and value cells stay blank on the alert's own row.
                resultTable.addValue(row, 2, ""); //$NON-NLS-1$
                resultTable.addValue(row, 3, ""); //$NON-NLS-1$
                row++;

                AlertProperty[] alertProperties = alert.getProperties();

                // A null property array adds no rows under the alert.
                if (alertProperties != null) {
                    String name = null;
                    String value = null;

                    for (AlertProperty alertProperty : alertProperties) {
                        // Alert and enabled cells are blank on property rows, so each property
                        // reads as belonging to the alert row above it.
                        resultTable.addValue(row, 0, ""); //$NON-NLS-1$
                        resultTable.addValue(row, 1, ""); //$NON-NLS-1$

                        name = alertProperty.getName();
                        value = alertProperty.getValue();
                        // Any property whose name contains "password" in any case shows the mask
                        // message instead of its value.
                        if(name.toLowerCase().contains("password")) {
                        	value = Messages.ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PASSWORD_MASK;
                        }

                        String alarmPropertyDescription = MessageFormat.format(Messages.NOTIFICATION_NAME_ID,
                                new Object[] { name, alertProperty.getID() });

                        resultTable.addValue(row, 2, alarmPropertyDescription);
                        // The post-increment moves to the next row only after the last cell of
                        // this property row is written; columns 0 to 2 above used the same row.
                        resultTable.addValue(row++, 3, value);
                    }
                }
            }
            // The result is set only after every row is built, so an exception thrown while
            // building leaves no table set by this method.
            command.setResult(resultTable);
        } catch (ApiException e) {
            // Errors raised by the agent API map to -2001 with their message; parameter validation
            // errors map to -2004.
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }
        return command.returnSuccess(1000, null);
    }
}
