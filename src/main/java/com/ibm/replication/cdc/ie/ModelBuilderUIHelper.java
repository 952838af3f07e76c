/*
 * Supplies the model layer's UI-helper callbacks with do-nothing behaviour for a command-line
 * client. Event logs, subscription projects, product names, aliases and performance data are
 * neither saved nor loaded. Each query returns null or zero, and each update does nothing. The one
 * call with an effect initializes the subscriptions loading job.
 */
package com.ibm.replication.cdc.ie;

import com.datamirror.ts.client.messaging.job.SubscriptionsLoadingJob;
import com.datamirror.ts.client.model.DataStore;
import com.datamirror.ts.client.model.Event;
import com.datamirror.ts.client.model.IModelBuilderUIHelper;
import com.datamirror.ts.client.model.ModelEnums;
import com.datamirror.ts.client.model.Notification;
import com.datamirror.ts.client.model.Project;
import com.datamirror.ts.client.model.PropertyMap;
import com.datamirror.ts.client.model.Subscription;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ModelBuilderUIHelper
implements IModelBuilderUIHelper
{
    @Override
    public void clearEventLogTableForDatastore(String datastoreName) {

    }

    @Override
    public void clearEventLogTableForSubscription(Subscription sub, String datastoreName) {

    }

    @Override
    public void deleteSubscriptionFromPointBase(String subName, String srcDS, String host, String port, String ad) {

    }

    @Override
    public void enableMonitoringButton() {
    }

    /**
     * Returns null rather than an empty list, so callers get no alias list to iterate.
     */
    @Override
    public ArrayList getAliasListFromPointBase(DataStore ds) {
        return null;
    }

    /**
     * Null, not an empty list, is returned for the project names.
     */
    @Override
    public ArrayList getAllProjectNames() {
        return null;
    }

    @Override
    public String getProjectNameFromPointBase(String colValue, String colName1, String colValue2, int colName2, String agentId, PropertyMap projectProperties) {
        return null;
    }

    @Override
    public void intializeSubscriptionLoadingJob() {
        SubscriptionsLoadingJob.initialize();
    }

    /**
     * No product-name map is loaded; the result is null.
     */
    @Override
    public HashMap loadDatastoreProductNames() {
        return null;
    }

    @Override
    public void removeSubscriptionFromUpgradeTable(Subscription sub, String sourceDataStoreName, String targetDataStoreName) {

    }

    @Override
    public void runPerformanceDataCommand(Subscription sub) {

    }

    @Override
    public void saveSubscriptionProject(Subscription sub, Project proj) {

    }

    @Override
    public void saveSubscriptionProject(ArrayList subList, Project proj) {

    }

    @Override
    public void updateDataStoreProductName(DataStore ds) {

    }

    @Override
    public void updateSubscription(Subscription sub, String reason) {

    }

    @Override
    public void updateNotificationsView(Notification notification) {
    }

    /**
     * Event deletion is ignored, so neither the clear flag nor the cut-off time has any effect.
     */
    @Override
    public void deleteEvents(String dsName, String subName, byte agentType, ModelEnums.EventClearFlag flag, long beforeDate) {
    }

    /**
     * The SQLException is declared only to match the interface; no query runs and null is returned
     * in every case.
     */
    @Override
    public Event getLastTimestampedEventForAgentType(String subName, int agentType, String dsName, boolean isAscending) throws SQLException {
        return null;
    }

    /**
     * Reports zero events stored, and the passed events are dropped whatever eventCount says.
     */
    @Override
    public int storeEvents(Event[] arrayEvent, Subscription sub, int agentType, DataStore dataStore, ModelEnums.EventRetrieveFlag flag, int eventCount) {
        return 0;
    }
}
