// Stand-in: replaces the management client's interface for the persistence and view hooks of the model builder.
package com.datamirror.ts.client.model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares callbacks a UI layer gives the model builder; ModelBuilder calls only
 * intializeSubscriptionLoadingJob of these, and only when ModelRoot holds a helper.
 */
public interface IModelBuilderUIHelper {

	void clearEventLogTableForDatastore(String datastoreName);

	void clearEventLogTableForSubscription(Subscription sub, String datastoreName);

	void deleteSubscriptionFromPointBase(String subName, String srcDS, String host, String port, String ad);

	void enableMonitoringButton();

	ArrayList getAliasListFromPointBase(DataStore ds);

	ArrayList getAllProjectNames();

	String getProjectNameFromPointBase(String colValue, String colName1, String colValue2, int colName2, String agentId, PropertyMap projectProperties);

	void intializeSubscriptionLoadingJob();

	HashMap loadDatastoreProductNames();

	void removeSubscriptionFromUpgradeTable(Subscription sub, String sourceDataStoreName, String targetDataStoreName);

	void runPerformanceDataCommand(Subscription sub);

	void saveSubscriptionProject(Subscription sub, Project proj);

	void saveSubscriptionProject(ArrayList subList, Project proj);

	void updateDataStoreProductName(DataStore ds);

	void updateSubscription(Subscription sub, String reason);

	void updateNotificationsView(Notification notification);

	void deleteEvents(String dsName, String subName, byte agentType, ModelEnums.EventClearFlag flag, long beforeDate);

	Event getLastTimestampedEventForAgentType(String subName, int agentType, String dsName, boolean isAscending) throws SQLException;

	int storeEvents(Event[] arrayEvent, Subscription sub, int agentType, DataStore dataStore, ModelEnums.EventRetrieveFlag flag, int eventCount);
}
