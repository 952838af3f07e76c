/*
 * Lists the notification categories of a subscription, reading alarm zones and their categories
 * first from the source subscription's alert manager and then from the target publication's. Both
 * passes add rows to one table through a shared row counter, so source rows come first. Each row
 * shows the side, the zone and category as name and ID, whether the category inherits its alert
 * settings, and whether any of its alerts are enabled. A side whose alert manager raises
 * UnsupportedFeatureException is skipped; the command fails only if the other side fails the same
 * way.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AlarmCategory;
import com.datamirror.ea.api.AlarmZone;
import com.datamirror.ea.api.AlertManager;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.UnsupportedFeatureException;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

import java.text.MessageFormat;

/**
 * Implements the list subscription notification categories command.
 */
public class ActionListSubscriptionNotificationCategories extends AbstractSubscriptionAction {

	public ActionListSubscriptionNotificationCategories(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_CATEGORIES_DESCRIPTION);

		roleRequired = 0;
        availableSince ="11.3";
		connectionRequired = 3;

        addExample(Messages.ACTION_LIST_SUBSCRIPTION_NOTIFICATION_CATEGORIES_SAMPLE_1, new String [] {
        		"connect server username user1 password password1;",
        		"connect datastore name DS1;",
        		"select subscription name SUB1;",
        		"list subscription notification categories;",
        		"disconnect server;",
        		"exit;"
        	});

 	}

	/**
	 * List notification categories
	 */
    public int execute(CDCSubscription subscription) {

		Command command = getCommand();

		try {
			String [] names = {Messages.COLUMN_SOURCE_TARGET, Messages.COLUMN_ZONE, Messages.COLUMN_CATEGORY, Messages.COLUMN_USE_DEFAULT, Messages.COLUMN_ENABLED};
			ResultStringTable result = new ResultStringTable(null, names, names.length);

			// Formatted unsupported-feature messages; each stays null when its side is not read or
			// reads without error.
			String sourceUnsupportedError = null;
			String targetUnsupportedError = null;

			int row = 0;

			Datastore ds = subscription.getSourceDatastore();
			// A side is read only when its datastore is present and connected and the subscription
			// has the matching source subscription or target publication. If neither side
			// qualifies, the result is an empty table.
			if ((ds != null)&&(ds.isConnected())&&(subscription.getSourceSubscription()!=null)) {
				try {
					AlertManager am = subscription.getSourceSubscription().getAlertManager(true);
					AlarmZone[] azs = am.getAlarmZones();
					for (AlarmZone az : azs) {
						AlarmCategory[] acs = am.getAlarmCatalog(az);
						for(AlarmCategory ac : acs) {
							result.addValue(row, 0, Messages.SOURCE);
							// Zones and categories are rendered through the NOTIFICATION_NAME_ID
							// pattern, with the name as argument 0 and the numeric ID as argument
							// 1.
							result.addValue(row, 1, MessageFormat.format(Messages.NOTIFICATION_NAME_ID, new Object [] { az.getName(), new Integer(az.getID())} ));
							result.addValue(row, 2, MessageFormat.format(Messages.NOTIFICATION_NAME_ID, new Object [] { ac.getName(), new Integer(ac.getID())} ));
							result.addValue(row, 3, Utilities.booleanToString(am.isAlertInherited(ac)));
							// row++ on the last cell advances the shared counter, so target rows
							// continue after the last source row.
							result.addValue(row++, 4, Utilities.booleanToString(am.isSomeAlertsEnabled(ac)));
						}
					}
				} catch (UnsupportedFeatureException e) {
					// Rows this side added before the exception stay in the table.
					sourceUnsupportedError = MessageFormat.format(Messages.SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_SOURCE, new Object [] {e.getMessage()});
				}
			}

			ds = subscription.getTargetDatastore();
			if ((ds != null)&&(ds.isConnected())&&(subscription.getTargetPublication()!=null)) {
				try {
					AlertManager am = subscription.getTargetPublication().getAlertManager(true);
					AlarmZone[] azs = am.getAlarmZones();
					for (AlarmZone az : azs) {
						AlarmCategory[] acs = am.getAlarmCatalog(az);
						for(AlarmCategory ac : acs) {
							result.addValue(row, 0, Messages.TARGET);
							result.addValue(row, 1, MessageFormat.format(Messages.NOTIFICATION_NAME_ID, new Object [] { az.getName(), new Integer(az.getID())} ));
							result.addValue(row, 2, MessageFormat.format(Messages.NOTIFICATION_NAME_ID, new Object [] { ac.getName(), new Integer(ac.getID())} ));
							result.addValue(row, 3, Utilities.booleanToString(am.isAlertInherited(ac)));
							result.addValue(row++, 4, Utilities.booleanToString(am.isSomeAlertsEnabled(ac)));
						}
					}
				} catch (UnsupportedFeatureException e) {
					targetUnsupportedError = MessageFormat.format(Messages.SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_TARGET, new Object [] {e.getMessage()});
				}
			}

			// The command fails only when both sides report unsupported, with the two messages
			// joined by a space. If only one side is unsupported, its message is not reported and
			// the other side's rows are returned.
			if ((sourceUnsupportedError != null)&&(targetUnsupportedError != null)) {
				return command.returnFailure(-2001, sourceUnsupportedError + " " + targetUnsupportedError);
			} else {
				command.setResult(result);
			}

		}catch(ApiException apiEx){
			return command.returnFailure(-2001, apiEx.getMessage());
		}

        return command.returnSuccess(1000, null);

	}

}
