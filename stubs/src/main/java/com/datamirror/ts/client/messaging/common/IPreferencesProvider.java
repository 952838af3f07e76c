// Stand-in: replaces the management client's interface for the client preferences.
package com.datamirror.ts.client.messaging.common;

public interface IPreferencesProvider {

	int getDescribeDelay();

	int getLocalPortCountPreference();

	int getLocalPortPreference();

	String getLocalAddressPreference();

	String getPort();

	String getPreferenceFolder();

	String getServerName();

	String getUserName();

	boolean isAutoConnect();

	boolean isFailedDescribeTimeout();

	boolean getMultiuserAddEditingComments();

	int getEventsNumberToFetch();

	int getTotalEventsNumberToFetch();

	boolean getEventDatastoreTwoSets();

	int getReconnectCountPreference();

	int getReconnectIntervalPreference();

	boolean isAutoReconnect();

	int getStatisticsRetainDuration();

	int getStatisticsSampleRate();

	boolean isStatisticsAutoArchiving();

	int getArchiveFileMaxSizeKB();

	int getArchiveFilesMaxCount();
}
