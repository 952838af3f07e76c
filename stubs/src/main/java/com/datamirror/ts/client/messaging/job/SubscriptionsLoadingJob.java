// Stand-in: replaces the management client's background loading of the subscriptions of connected datastores.
package com.datamirror.ts.client.messaging.job;

/**
 * Once initialized (the model builder's UI helper does it at login), every datastore connect is
 * followed by the loading of its subscriptions and NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED.
 */
public final class SubscriptionsLoadingJob {

	private static volatile boolean initialized;

	private SubscriptionsLoadingJob() {
	}

	public static void initialize() {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
