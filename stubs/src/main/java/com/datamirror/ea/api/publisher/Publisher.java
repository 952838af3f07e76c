// Stand-in: replaces the access server client library's Publisher, the source role of a datastore: its catalog of replication tables and its subscriptions.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.EventLog;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.TsEvent;

import java.util.Enumeration;

/** Implemented by DefaultPublisher, which DataSource.getAgents() gives for source and classic datastores. */
public interface Publisher extends ReplicationRole {

	Subscription addSubscription(String name, Context properties) throws ApiException;

	Subscription getSubscription(String name) throws ApiException;

	String[] getSubscriptionNames() throws ApiException;

	void removeSubscription(Subscription subscription) throws ApiException;

	Catalog getCatalog() throws ApiException;

	void refresh() throws ApiException;

	String getAgentVersion() throws ApiException;

	/** The datastore's source events, and a subscription's (both kept by AbstractReplicationRole). */
	EventLog getGeneralEventLog() throws ApiException;

	EventLog getEventLog(String subscription) throws ApiException;

	Enumeration<TsEvent> getEvents(boolean newestFirst) throws ApiException;

	String[] getRelatedSourceSystemNames() throws ApiException;

	void toggleTableStatisticCollection(String subscription, String collect, String[] owners, String[] tables)
			throws ApiException;

	boolean isBlockingDescribeSupported() throws ApiException;

	boolean isTableAliasSupported() throws ApiException;

	boolean isRecursivePreventionSupported() throws ApiException;

	boolean isRRNUpdateSupported() throws ApiException;

	boolean isSubscriptionPersistencySupported() throws ApiException;

	boolean isSubscriptionContinueOnErrorSupported() throws ApiException;

	boolean isTemporalTablesSupported() throws ApiException;

	boolean isClassicHomogeneousReplication() throws ApiException;

	boolean isClassicIMSSource() throws ApiException;

	boolean isClassicIMSTarget() throws ApiException;

	boolean isClassicVSAMSource() throws ApiException;

	boolean isClassicVSAMTarget() throws ApiException;
}
