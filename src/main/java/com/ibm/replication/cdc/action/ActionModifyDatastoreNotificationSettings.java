/*
 * Changes alert notification settings for a datastore's source or target agent: it turns alerts on
 * or off for a zone and category, or for one alert channel within them, and sets a property value
 * on one channel. The constructor registers the accepted parameters and a usage example. execute
 * then resolves the datastore, checks the connection and parameter combinations, and narrows step
 * by step from zone to category to alert to property. At each step it matches an entry by
 * case-insensitive name or by its numeric ID written as decimal text. Any failure returns a
 * negative code; success returns 1208.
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
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class contains the logic for the modify datastore notification settings action. This was added in version 11.3 
 */
public class ActionModifyDatastoreNotificationSettings extends Action {

	public ActionModifyDatastoreNotificationSettings(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_DESCRIPTION);
		roleRequired = 2;
		availableSince = "11.3";
		successCode = 1208;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// Name has no default; when it is omitted or empty, execute falls back to the datastore
		// named by the source connection context.
		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
		Parameter.rejectZeroLength(nameParameter);
		supportedParameters.put("name", nameParameter);

		// Type defaults to "source"; execute compares it ignoring case, and any value other than
		// "source" selects the target agent.
		Parameter typeParameter = new Parameter("type", ParameterType.STRING, "source", false,
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_TYPE);
		ArrayList<Object> typeContextValues = new ArrayList<>();
		typeContextValues.add("source");
		typeContextValues.add("target");
		typeParameter.setExpectedValues(typeContextValues);
		supportedParameters.put("type", typeParameter);

		// Zone and category accept either a name or a numeric ID, as the loops in execute show, so
		// both "Scrape/Refresh" and "1" can name a zone.
		Parameter zoneParameter = new Parameter("zone", ParameterType.STRING, null, true,
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ZONE);
		Parameter.rejectZeroLength(zoneParameter);
		supportedParameters.put("zone", zoneParameter);

		Parameter categoryParameter = new Parameter("category", ParameterType.STRING, null, true,
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY);
		Parameter.rejectZeroLength(categoryParameter);
		supportedParameters.put("category", categoryParameter);

		// Alert names one channel and may be a channel name or a channel ID; execute requires it
		// whenever property is given.
		Parameter alertParameter = new Parameter("alert", ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ALERT);
		Parameter.rejectZeroLength(alertParameter);
		supportedParameters.put("alert", alertParameter);

		// Enabled has no default; execute applies it only when the command actually contains it,
		// not whenever the parsed boolean is false.
		Parameter enabledParameter = new Parameter("enabled", ParameterType.BOOLEAN, null, false,
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ENABLED);
		supportedParameters.put("enabled", enabledParameter);

		Parameter propertyParameter = new Parameter("property", ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_PROPERTY);
		Parameter.rejectZeroLength(propertyParameter);
		supportedParameters.put("property", propertyParameter);

		// Value is not run through rejectZeroLength, so an empty string can be written into a
		// property.
		Parameter valueParameter = new Parameter("value", ParameterType.STRING, null, false,
				Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_VALUE);
		supportedParameters.put("value", valueParameter);

		addExample(Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_SAMPLE_1, new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1;",
						"list datastore notification categories;",
						"list datastore notification settings type Source zone \"Scrape/Refresh\" category Fatal;",
						"modify datastore notification settings type Source zone \"Scrape/Refresh\" category Fatal",
						"    enabled yes;",
						"modify datastore notification settings type Source zone \"Scrape/Refresh\" category Fatal",
						"    alert \"USER HANDLER\" property \"Java Class Name\" value \"com.mycompany.example.Handler\";",
						"modify datastore notification settings type Source zone 1 category 1",
						"    alert 0 property 1 value \"myemail@mycompany.com\";",
						"list datastore notification settings type Source zone \"Scrape/Refresh\" category Fatal;",
						"disconnect server;", "exit;" });
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();
		ContextHandler handler = parser.getContext();

		try {

			// Get either the datastore name from connection context, or from the name parameter:
			String datastoreName = getParameterValue("name");
			if (datastoreName == null || datastoreName.length() == 0) {
				datastoreName = handler.getSourceDatastoreName();
				// A non-zero status means the failure is already recorded on the command, so its
				// stored status is returned rather than the local code.
				int status = validateDatastoreSourceContext(datastoreName);
				if (status != 0) {
					return command.getStatus();
				}
			}
			int status = checkDatastoreConnection(datastoreName);
			if (status != 0) {
				return command.getStatus();
			}

			Datastore datastore = accessServer.getDataStore(datastoreName);
			if (datastore != null && datastore.isNRS()) {
				return command.returnFailure(-2009,
						Messages.COMMAND_NOT_AVAILABLE);
			}

			String type = getParameterValue("type");
			String zone = getParameterValue("zone");
			String category = getParameterValue("category");
			// The boolean is read even when the parameter is absent, but it is used only inside
			// the hasParameter("enabled") branch.
			boolean enabled = getParameterBooleanValue("enabled");
			String alert = getParameterValue("alert");
			String property = getParameterValue("property");
			String value = getParameterValue("value");

			// Property and value must be given together: the inequality is true when exactly one
			// of them is present, for example property without value, which fails with -2004.
			if (command.hasParameter("property") != command.hasParameter("value")) {
				return command.returnFailure(-2004,
					Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_MISSING_PROPERTY_AND_VALUE);
			}

			// A property belongs to one alert channel, so it cannot be set without naming that
			// channel.
			if (command.hasParameter("property") && !command.hasParameter("alert")) {
				return command.returnFailure(-2004,
					Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_MISSING_ALERT);
			}

			// Taken with the checks above, the accepted sets are: enabled alone, enabled with
			// alert, alert with property and value, or all four.
			if (!command.hasParameter("enabled") && !command.hasParameter("property")) {
				return command.returnFailure(-2004,
					Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_MISSING_PARAMETERS);
			}

			ReplicationRole agent;
			if (type.equalsIgnoreCase("source")) {
				agent = datastore.getSourceAgent();
			} else {
				agent = datastore.getTargetAgent();
			}

			AlertManager alertManager = agent.getAlertManager();

			AlarmZone[] zones = alertManager.getAlarmZones();
			AlarmZone selectedZone = null;
			// The first zone whose name matches ignoring case, or whose ID equals the text
			// exactly, is taken; "1" matches ID 1, while "01" matches neither.
			for (AlarmZone z : zones) {
				if (z.getName().equalsIgnoreCase(zone) ||
						Integer.toString(z.getID()).equals(zone)) {
					selectedZone = z;
					break;
				}
			}

			if (selectedZone == null) {
				return command.returnFailure(-2004, MessageFormat.format(
					Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_ZONE, zone));
			}

			// Categories come from the catalog of the chosen zone, so a category name or ID is
			// resolved only within that zone.
			AlarmCategory[] categories = alertManager.getAlarmCatalog(selectedZone);
			AlarmCategory selectedCategory = null;
			for (AlarmCategory c : categories) {
				if (c.getName().equalsIgnoreCase(category) ||
						Integer.toString(c.getID()).equals(category)) {
					selectedCategory = c;
					break;
				}
			}

			if (selectedCategory == null) {
				return command.returnFailure(-2004,
						MessageFormat.format(
								Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_CATEGORY,
						category, selectedZone.getName()));
			}

			if (command.hasParameter("enabled")) {
				// With no alert given, the setting applies to the whole category; otherwise only
				// the matching channel is changed.
				if (alert == null || alert.length() == 0) {
					alertManager.setAlertsEnabled(selectedCategory, enabled);
				} else {
					Alert selectedAlert = null;
					Alert[] alerts = alertManager.getAlerts(selectedCategory);
					for (Alert a : alerts) {
						if (a.getChannelName().equalsIgnoreCase(alert) || Integer.toString(a.getChannelID()).equals(alert)) {
							selectedAlert = a;
							break;
						}
					}
					if (selectedAlert == null) {
						return command.returnFailure(-2004,
								MessageFormat.format(
										Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_ALERT,
								alert, selectedZone.getName(), 
								selectedCategory.getName()));				
					}
					alertManager.setAlertsEnabled(selectedCategory, selectedAlert, enabled);
				}
			}

			// This runs after the enabled change, so one command can do both. If a lookup below
			// fails, the earlier enable or disable has already been sent and is not undone here.
			if (command.hasParameter("property")) {
				Alert selectedAlert = null;
				Alert[] alerts = alertManager.getAlerts(selectedCategory);
				for (Alert a : alerts) {
					if (a.getChannelName().equalsIgnoreCase(alert) || Integer.toString(a.getChannelID()).equals(alert)) {
						selectedAlert = a;
						break;
					}
				}
				if (selectedAlert == null) {
					return command.returnFailure(-2004,
							MessageFormat.format(
									Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_ALERT,
							alert, selectedZone.getName(), 
							selectedCategory.getName()));				
				}

				AlertProperty selectedProperty = null;
				AlertProperty[] alertProperties = selectedAlert.getProperties();
				// Unlike the other loops this one does not break, so if several properties match,
				// the last one wins.
				for (AlertProperty a : alertProperties) {
					if (a.getName().equalsIgnoreCase(property) ||
							Integer.toString(a.getID()).equals(property)) {
						selectedProperty = a;
					}
				}
				if (selectedProperty == null) {
					return command.returnFailure(-2004,
							MessageFormat.format(
									Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_PROPERTY,
							property, selectedAlert.getChannelName(),
							selectedZone.getName(), 
							selectedCategory.getName()));				
				}
				// The new value is set on the property object, and the change takes effect only
				// when the whole alert is passed back through updateAlert.
				selectedProperty.setValue(value);
				alertManager.updateAlert(selectedCategory, false, selectedAlert);
			}
		} catch (ApiException e) {
			// API errors map to -2001 and parameter validation errors to -2004, the same code the
			// explicit checks above use.
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}

		return command.returnSuccess(1208, Messages.ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_SUCCESS);
	}
}
