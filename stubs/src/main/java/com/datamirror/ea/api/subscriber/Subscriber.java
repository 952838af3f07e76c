// Stand-in: replaces the access server client library's Subscriber, the target role of a datastore: the subscriptions it receives (its publications).
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.EventLog;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.TSDataTypeMap;
import com.datamirror.ea.api.TsEvent;

import java.util.Enumeration;

/** Implemented by DefaultSubscriber, which DataSource.getAgents() gives for every datastore that can be a target. */
public interface Subscriber extends ReplicationRole {

	void refresh() throws ApiException;

	/** The publication of that source ID, or null. */
	Publication getPublication(String sourceId) throws ApiException;

	String[] getPublicationNames() throws ApiException;

	void createTable(String database, String schema, String table, DBColumn[] columns, String[] keyColumns,
			String indexName, String tablespace) throws ApiException;

	boolean isSubscriptionUserExitsSupported() throws ApiException;

	int getSupportedSubscriptionUserExitFunctionTypes() throws ApiException;

	boolean isTemporalTablesSupported() throws ApiException;

	boolean isApplyStrategiesSupported() throws ApiException;

	CustomHashtable getApplyStrategyDefinitions() throws ApiException;

	TSDataTypeMap getDataTypeMap() throws ApiException;

	boolean isClassicIMSTarget() throws ApiException;

	boolean isClassicVSAMTarget() throws ApiException;

	/** The datastore's target events, and a publication's (both kept by AbstractReplicationRole). */
	EventLog getGeneralEventLog() throws ApiException;

	EventLog getEventLog(String publication) throws ApiException;

	Enumeration<TsEvent> getEvents(boolean newestFirst) throws ApiException;

	void toggleTableStatisticCollection(String publication, String collect, String[] owners, String[] tables)
			throws ApiException;
}
