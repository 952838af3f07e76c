/*
 * Lists the notification alerts set for one subscription in a chosen alarm zone and category, with
 * each alert's enabled state and properties, as a four-column result table. The constructor
 * registers the type, zone and category parameters and a usage example. execute takes the alert
 * manager from the source subscription or the target publication, depending on type. It then
 * resolves the zone, and the category within that zone, by name or numeric ID, and writes one row
 * per alert followed by one row per property. API and parameter errors are returned as failure
 * codes rather than thrown.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AlarmCategory;
import com.datamirror.ea.api.AlarmZone;
import com.datamirror.ea.api.Alert;
import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.AlertProperty;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.UnsupportedFeatureException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionListSubscriptionNotificationSettings
		extends
			AbstractSubscriptionAction {
	
	/**
	 * Constructor
	 * @param parser The parser
	 * @param cmd The command
	 */
	public ActionListSubscriptionNotificationSettings(Parser parser, 
			Command cmd) {
		super(parser, cmd, Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_DESCRIPTION);
		
		this.roleRequired = 0;
		this.availableSince = "11.3";
		connectionRequired = 3;

		// Initialise the parameters
		LinkedHashMap<String, Parameter> supportedParms = getSupportedParameters();
		
		Parameter parm = new Parameter("type", ParameterType.STRING, "source", false,
				Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_TYPE);
		// Limits type to source or target. execute compares only against source, ignoring case,
		// and treats any other value as target.
		ArrayList<Object> values = new ArrayList<Object>();
		values.add("source");
		values.add("target");
		parm.setExpectedValues(values);
		supportedParms.put("type", parm);

		parm = new Parameter("zone", ParameterType.STRING, null, true,
				Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ZONE);
		Parameter.rejectZeroLength(parm);
		supportedParms.put("zone", parm);

		parm = new Parameter("category", ParameterType.STRING, null, true,
				Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY);
		Parameter.rejectZeroLength(parm);
		supportedParms.put("category", parm);

		// Add examples
		addExample(Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_SAMPLE_1, 
				new String[] {
					"connect server username user1 password password1;",
					"connect datastore name DS1;",
					"list subscription notification categories;",
					"list subscription notification settings type Source zone \"Scrape/Refresh\" category Fatal;",
					"list subscription notification settings type Source zone 1 category 1;",
					"disconnect server;",
					"exit;"
				});

	}

	/**
	 * Execute the command on the specific subscription
	 * @param subscrip The subscription
	 * @return the return code
	 */
	@Override
	public int execute(CDCSubscription subscrip) {
		Command cmd = getCommand();
		
		try {
			String type = getParameterValue("type");
			String zoneTag = getParameterValue("zone");
			String catTag = getParameterValue("category");
			
			String typeName = null;
			AlertManager mgr = null;
			String noSubsMsg = null;
			
			// Because the comparison ignores case, the example's "type Source" selects this
			// branch.
			if (type.equalsIgnoreCase("source")) {
				try {
					typeName = Messages.SOURCE;
					// The alert manager is fetched only when a source side exists. Otherwise mgr
					// stays null and noSubsMsg keeps the message for the shared check after both
					// branches.
					if (subscrip.getSourceSubscription()!=null) {
						mgr = subscrip.getSourceSubscription().getAlertManager(true);
					}
					if (mgr==null) {
						noSubsMsg = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_SOURCE_SUBSCRIPTION, subscrip.getName(), typeName);
					}
				}
				catch (UnsupportedFeatureException ue) {
					// Rewrapping the unsupported-feature error as ApiException sends it to the
					// outer handler, which returns code -2001.
					String msg = MessageFormat.format(Messages.SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_SOURCE, ue.getMessage());
					throw new ApiException(msg);
				}
			}
			else {
				// The Kafka-source rejection applies only to the target type and happens before
				// any target lookup.
				if (subscrip.isKafkaSource()) {
						return cmd.returnFailure(
								-2004, 
								Messages.ACTION_SUBSCRIPTION_EVENTS_CONFLUENT_NOT_SUPPORTED_TYPE);
	
				}
				
				try {
					typeName = Messages.TARGET;
					if (subscrip.getTargetPublication()!=null) {
						mgr = subscrip.getTargetPublication().getAlertManager(true);
					}
					if (mgr==null) {
						noSubsMsg = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_TARGET_SUBSCRIPTION, subscrip.getName(), typeName);
					}
				}
				catch (UnsupportedFeatureException ue) {
						String msg = MessageFormat.format(Messages.SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_TARGET, ue.getMessage());
						throw new ApiException(msg);
				}
			}
			
			// A single check covers both branches, using whichever message the chosen branch
			// prepared.
			if (mgr==null) {
				return cmd.returnFailure(-2004, noSubsMsg);
			}
			
			// Find the specified zone
			AlarmZone[] zones = mgr.getAlarmZones();
			AlarmZone zone = null;
			// The first zone whose name equals the tag ignoring case, or whose ID as a decimal
			// string equals it exactly, is chosen. So "1" matches ID 1 but "01" does not.
			for (AlarmZone z : zones) {
				if (z.getName().equalsIgnoreCase(zoneTag) ||
					Integer.toString(z.getID()).equals(zoneTag)) {
					zone = z;
					break;
				}
			}
			if (zone==null) {
				return cmd.returnFailure(-2004, 
						MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_ZONE, zoneTag));

			}
			
			// Find the specified category
			AlarmCategory[] categories = mgr.getAlarmCatalog(zone);
			AlarmCategory cat = null;
			for (AlarmCategory c : categories) {
				if (c.getName().equalsIgnoreCase(catTag) ||
						Integer.toString(c.getID()).equals(catTag)) {
					cat = c;
					break;
				}
			}
			if (cat==null) {
				return cmd.returnFailure(-2004, 
						MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_CATEGORY, catTag, zone.getName()));

			}

			// Get the alerts
			Alert[] alerts = mgr.getAlerts(cat);
			
			// Output the notification name, its enabled state and its properties
			String[] columns = new String[] {
					Messages.COLUMN_ALERT,
					Messages.COLUMN_ENABLED,
					Messages.COLUMN_PROPERTY,
					Messages.COLUMN_VALUE	
			};
			
			String crumb = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_BREADCRUMB, 
					typeName, zone.getName(), cat.getName());
			// The table has four columns, matching the alert, enabled, property and value headers
			// above.
			ResultStringTable table = new ResultStringTable(crumb, columns, 4);
			int row = 0;
			
			// Loop through the alerts
			for (Alert alert : alerts) {
				alert.isEnabled();
				alert.getChannelName();

				// Each alert takes one header row holding its name, ID and enabled flag, with
				// blank property cells. Each of its properties then takes one row with the first
				// two cells blank. An alert with two properties fills rows n to n+2, and the next
				// alert starts at n+3.
				table.addValue(row, 0, MessageFormat.format(Messages.NOTIFICATION_NAME_ID, alert.getChannelName(), 
						alert.getChannelID()));
				table.addValue(row, 1, alert.isEnabled());
				table.addValue(row, 2, "");
				// Incrementing row only on the last cell keeps all four cells on the same row.
				table.addValue(row++, 3, "");
				
				// Loop through the alert properties
				AlertProperty[] props = alert.getProperties();
				if (props!=null) {
					String name = null;
					String value = null;
					for (AlertProperty prop : props) {
						table.addValue(row, 0, "");
						table.addValue(row, 1, "");
						name = prop.getName();
						value = prop.getValue();
						// Any property whose name contains "password" in any case, such as
						// "SmtpPassword", shows the mask instead of its value.
						if(name.toLowerCase().contains("password")) {
							value = Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PASSWORD_MASK;
						} 
						table.addValue(row, 2, MessageFormat.format(Messages.NOTIFICATION_NAME_ID, name,
								prop.getID()));
						table.addValue(row++, 3, value);
					}
				}
			}

			// Save the table as the command result
			cmd.setResult(table);
		}

		catch(ApiException e) {
			// API errors map to -2001. Parameter validation errors map to -2004, the same code
			// used for the lookup failures above.
			return cmd.returnFailure(-2001, e.getMessage());
		}
		catch(ParameterValidationException pve) {
			return cmd.returnFailure(-2004, pve.getMessage());
		}

		// Code 1000 with no message is returned only after the table has been stored.
		return cmd.returnSuccess(1000, null);
	}

}
