/*
 * Changes the notification (alert) settings of a subscription on its source or target side.
 * execute first checks which combination of parameters was given. It then takes the alert manager
 * for the chosen side, finds the zone and then a category within that zone, each by name or
 * numeric ID. It applies up to two changes, an enabled flag and an alert property value, each
 * followed by its own updateAlert call; it can instead reset the category through useDefault,
 * which must be given alone. API errors, including a side that does not support notifications,
 * become -2001. Validation problems become -2004.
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
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Modify Subscription Notification Settings
 *
 */
public class ActionModifySubscriptionNotificationSettings extends AbstractSubscriptionAction
{
    /**
     * Creates Modify Subscription Notification Settings action, and sets up parameters
     * @param parser the parser for this action
     * @param command the command that invoked this action
     */
    public ActionModifySubscriptionNotificationSettings(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_DESCRIPTION);

        // These inherited settings are read by the base class; successCode equals the 1208 that
        // execute returns on success.
        roleRequired = 2;
        availableSince = "11.3";
        connectionRequired = 3;
        successCode = 1208;

        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

        // type (optional) - default "source"
        Parameter typeParameter = new Parameter("type", ParameterType.STRING, "source", false, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_TYPE);
        // Only source and target are accepted. execute treats anything other than "source"
        // (compared case-insensitively) as the target side.
        ArrayList<Object> typeContextValues = new ArrayList<Object>();
        typeContextValues.add("source");  	// 0
        typeContextValues.add("target");		// 1
        typeParameter.setExpectedValues(typeContextValues);
        supportedParameters.put("type", typeParameter);

        // zone (required)
        Parameter zoneParameter = new Parameter("zone", ParameterType.STRING, null, true, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ZONE);
        Parameter.rejectZeroLength(zoneParameter);
        supportedParameters.put("zone", zoneParameter);
        
        // category (required)
        Parameter categoryParameter = new Parameter("category", ParameterType.STRING, null, true, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY);
        Parameter.rejectZeroLength(categoryParameter);
        supportedParameters.put("category", categoryParameter);
        
        // optional parameters
        Parameter alertParameter = new Parameter("alert", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ALERT);
        Parameter.rejectZeroLength(alertParameter);
        supportedParameters.put("alert" , alertParameter);
        
        Parameter enabledParameter = new Parameter("enabled", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ENABLED);
        supportedParameters.put("enabled", enabledParameter);
        
        Parameter propertyParameter = new Parameter("property", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_PROPERTY);
        Parameter.rejectZeroLength(propertyParameter);
        supportedParameters.put("property" , propertyParameter);
        
        Parameter valueParameter = new Parameter("value", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_VALUE);
        supportedParameters.put("value" , valueParameter);
        
        // useDefault cannot be combined with enabled, property or value; execute enforces this
        // before touching the alert manager.
        Parameter useDefaultParameter = new Parameter("useDefault", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_USE_DEFAULT);
        supportedParameters.put("useDefault" , useDefaultParameter);
        
        // Example
        addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_SAMPLE_1, new String[] { 
        		"connect server username user1 password password1;",
        		"connect datastore name DS1;",
        		"list subscription notification categories;",
        		"list subscription notification settings type Source zone \"Scrape/Refresh\" category Fatal;",
        		"modify subscription notification settings type Source zone \"Scrape/Refresh\" category Fatal",
        		"    enabled yes;", 
        		"modify subscription notification settings type Source zone \"Scrape/Refresh\" category Fatal",
        		"    alert \"USER HANDLER\" property \"Java Class Name\" value \"com.mycompany.example.Handler\";", 
        		"modify subscription notification settings type Source zone 1 category 1",
        		"    alert 0 property 1 value \"myemail@mycompany.com\";", 
        		"modify subscription notification settings type Source zone \"Environment\" category Fatal useDefault yes;",
        		"list subscription notification settings type Source zone \"Scrape/Refresh\" category Fatal;",
        		"disconnect server;", "exit;" });
    }

    /**
     * Execute the action, and modify the values as specified
     * @param subscription the currently connected subscription
     * @return the return code to indicate success or failure
     */
    @Override
	public int execute(CDCSubscription subscription)
    {
        Command command = getCommand();

        try
        {
        	// retrieve parameter values
        	String type = getParameterValue("type");
        	// All values are read before the combination checks, but each optional one is acted on
        	// only where hasParameter confirms it was supplied.
        	String zone = getParameterValue("zone");
        	String category = getParameterValue("category");
        	boolean enabled = getParameterBooleanValue("enabled");
        	String alert = getParameterValue("alert");
        	String property = getParameterValue("property");
        	String value = getParameterValue("value");
        	
        	// A subscription with a Kafka source has no target-side notifications to change here,
        	// so type target is refused for it.
        	if (type.equalsIgnoreCase("target") && subscription.isKafkaSource()) {
        		return command.returnFailure(-2004, 
        				Messages.ACTION_SUBSCRIPTION_EVENTS_CONFLUENT_NOT_SUPPORTED_TYPE);
        	}
        	
        	// check for missing parameters
        	
        	if (command.hasParameter("property") != command.hasParameter("value")) {
        		// The inequality is true when exactly one of property and value is present. For
        		// example, property without value fails here.
        		return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PROPERTY_OR_VALUE_MISSING);
        	}
        	if (command.hasParameter("property") && !command.hasParameter("alert")) {
        		return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_ALERT_MISSING);
        	}
        	// At least one change must be requested. A command naming only zone, category and
        	// alert fails here.
        	if (!command.hasParameter("enabled") && !command.hasParameter("property") && !command.hasParameter("useDefault")) {
        		return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETERS_MISSING);
        	}
        	// useDefault resets the whole category, so it is refused alongside the other change
        	// parameters. An alert parameter is not checked here and is ignored by the reset.
        	if (command.hasParameter("useDefault") && 
        			(command.hasParameter("enabled") || command.hasParameter("property") ||
        			command.hasParameter("value")))
        	{
        		return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_USE_DEFAULT_ALONE);
        	}
        	
        	// check if alert manager is available for the requested side
        	AlertManager alertManager = null;
        	String actualType;
        	String missingSubscription = null;
        	
        	if (type.equalsIgnoreCase("source"))
        	{
        	    try
                {
                    actualType = Messages.SOURCE;
                    // A missing source subscription and a null alert manager both leave
                    // alertManager null. The message prepared below is then returned as a -2004
                    // failure.
                    if (subscription.getSourceSubscription() != null)
                    	alertManager = subscription.getSourceSubscription().getAlertManager();
                    if (alertManager == null)
                    {
                    	missingSubscription = MessageFormat.format(
                                Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_SOURCE_SUBSCRIPTION,
                                new Object[] { subscription.getName(), actualType });
                    }
                }
                catch (UnsupportedFeatureException e)
                {
                    // The exception is rewrapped as an ApiException so that the outer handler
                    // reports it with -2001, with the side-specific text added.
                    String sourceUnsupportedError = MessageFormat.format(Messages.SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_SOURCE, new Object[] { e.getMessage() });
                    throw new ApiException(sourceUnsupportedError);
                }
        	}
        	else
        	{
        	    try
                {
                    actualType = Messages.TARGET;
                    // This mirrors the source branch, using the target publication's alert
                    // manager.
                    if (subscription.getTargetPublication() != null)
                    	alertManager = subscription.getTargetPublication().getAlertManager();
                    if (alertManager == null)
                    {
                    	missingSubscription = MessageFormat.format(
                                Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_TARGET_SUBSCRIPTION,
                                new Object[] { subscription.getName(), actualType });
                    }
                }
                catch (UnsupportedFeatureException e)
                {
                    String sourceUnsupportedError = MessageFormat.format(Messages.SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_TARGET, new Object[] { e.getMessage() });
                    throw new ApiException(sourceUnsupportedError);
                }
        	}
        	// Reached from either branch when no manager was found, so missingSubscription is
        	// always set here.
        	if (alertManager == null) 
            {
            	return command.returnFailure(-2004, missingSubscription);
            }
        	
        	// first look for zone
        	AlarmZone[] zones = alertManager.getAlarmZones();
        	AlarmZone selectedZone = null;
        	for (AlarmZone z: zones) {
        		// The name is compared case-insensitively and the ID as an exact decimal string,
        		// and the first match wins. For example, zone "1" selects the first zone whose ID
        		// is 1 or whose name is "1".
        		if (z.getName().equalsIgnoreCase(zone) || Integer.toString(z.getID()).equals(zone)) {
        			selectedZone = z;
        			break;
        		}
        	}
        	if (selectedZone == null) {
        		return command.returnFailure(-2004,
        				MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_ZONE,
        						new Object[]{zone}));
        	}
        	
        	// then look for category
        	AlarmCategory[] categories = alertManager.getAlarmCatalog(selectedZone);
        	AlarmCategory selectedCategory = null;
        	for (AlarmCategory c: categories) {
        		if (c.getName().equalsIgnoreCase(category) || Integer.toString(c.getID()).equals(category)) {
        			selectedCategory = c;
        			break;
        		}
        	}
        	if (selectedCategory == null) {
        		return command.returnFailure(-2004,
        				MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_CATEGORY,
        						new Object[]{category, selectedZone.getName()}));
        	}
        	
        	// set enabled state if required
        	if (command.hasParameter("enabled")) {
        		// Without an alert, the enabled flag is applied to every alert in the category at
        		// once. With an alert, only that channel is changed.
        		if (alert == null || alert.length() == 0) {
        			// set all alerts enabled state for the category
        			alertManager.setAlertsEnabled(selectedCategory, enabled);
        		} else {
        			// modify enabled for the specific alert
        			Alert selectedAlert = null;
        			Alert[] alerts = alertManager.getAlerts(selectedCategory);
        			for (Alert a: alerts) {
        				if (a.getChannelName().equalsIgnoreCase(alert) ||
        						Integer.toString(a.getChannelID()).equals(alert)) {
        					selectedAlert = a;
        					break;
        				}
        			}
        			if (selectedAlert == null) {
        				return command.returnFailure(-2004,
        						MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_ALERT,
        								new Object[]{alert, selectedZone.getName(), selectedCategory.getName()}));
        			}
        			//modify the enabled state in the alert
        			selectedAlert.setEnabled(enabled);
        			// setEnabled changes only the local Alert object. This update sends it back
        			// through the alert manager.
        			alertManager.updateAlert(selectedCategory, false, selectedAlert);
        		}
        	}
        	
        	// set property value if required
        	if (command.hasParameter("property")) {
        		// modify the property value for the specific alert
    			Alert selectedAlert = null;
    			// The alert list is fetched again rather than reused from the enabled step,
    			// because the two steps run independently and either may run alone.
    			Alert[] alerts = alertManager.getAlerts(selectedCategory);
    			for (Alert a: alerts) {
    				if (a.getChannelName().equalsIgnoreCase(alert) ||
    						Integer.toString(a.getChannelID()).equals(alert)) {
    					selectedAlert = a;
    					break;
    				}
    			}
    			if (selectedAlert == null) {
    				return command.returnFailure(-2004,
    						MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_ALERT,
    								new Object[]{alert, selectedZone.getName(), selectedCategory.getName()}));
    			}
    			// alert property
    			AlertProperty selectedProperty = null;
    			AlertProperty[] alertProperties = selectedAlert.getProperties();
    			// This loop has no break, so when several properties match by name or ID, the last
    			// one wins.
    			for (AlertProperty a: alertProperties) {
    				if (a.getName().equalsIgnoreCase(property) || 
    						Integer.toString(a.getID()).equals(property)) {
    					selectedProperty = a;
    				}
    			}
    			if (selectedProperty == null) {
    				return command.returnFailure(-2004,
    						MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_PROPERTY,
    								new Object[]{property, selectedAlert.getChannelName(), selectedZone.getName(), selectedCategory.getName()}));
    			}
    			// modify the property value in the alert
    			selectedProperty.setValue(value);
    			
    			// When enabled and property are both given, the same alert is updated twice: once
    			// for the flag and once for the property value.
    			alertManager.updateAlert(selectedCategory, false, selectedAlert);
        	}
        	
        	// set default values
        	if (command.hasParameter("useDefault")) {
        		boolean useDefault = getParameterBooleanValue("useDefault");
        		// Every alert in the category is passed together with the useDefault flag in a
        		// single call.
        		alertManager.updateAlerts(selectedCategory, useDefault, alertManager.getAlerts(selectedCategory));
        	}
        }
        catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException ve)
        {
            return command.returnFailure(-2004, ve.getMessage());
        }

        // Success is reported with 1208 and a fixed message, whichever of the changes were
        // applied.
        return command.returnSuccess(1208, Messages.ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_SUCCESS);
    }

}
