// Stand-in: replaces the access server client library's EventLog, the event log of one side of a datastore or of one subscription.
package com.datamirror.ea.api;

import com.datamirror.standin.ModelDatastore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The events live in DatastoreSettingsState, per side ("source" engine, "target" engine) and per
 * subscription. Operations of the other stand-in classes record their events with
 *   EventLog.record(ModelDatastore datastore, String subscription, int id, String text)
 *     (the source side, an information event), or
 *   EventLog.record(ModelDatastore datastore, boolean source, String subscription, int id, byte type, String text).
 * An event of a subscription goes to the subscription's log and to the general log of its side.
 * The logs: EventLog.of(datastore, source, subscription or null for the general log); the roles
 * give theirs through getGeneralEventLog(), getEventLog(name) and getEvents(boolean).
 */
public class EventLog {
	private final DatastoreSettingsState state;
	private final boolean source;
	private final String subscription;

	private EventLog(ModelDatastore datastore, boolean source, String subscription) {
		this.state = DatastoreSettingsState.of(datastore);
		this.source = source;
		this.subscription = subscription;
	}

	public static EventLog of(ModelDatastore datastore, boolean source, String subscription) {
		return new EventLog(datastore, source, subscription);
	}

	public static void record(ModelDatastore datastore, String subscription, int id, String text) {
		record(datastore, true, subscription, id, (byte) 4, text);
	}

	public static void record(ModelDatastore datastore, boolean source, String subscription, int id, byte type,
			String text) {
		DatastoreSettingsState state = DatastoreSettingsState.of(datastore);
		TsEvent event = new TsEvent(id, type, subscription == null ? 1 : 4, subscription, System.currentTimeMillis(), text);
		synchronized (state) {
			state.events(source, null).add(event);
			if (subscription != null) {
				state.events(source, subscription).add(event);
			}
		}
	}

	/** The events, newest first when newestFirst is true. */
	public Enumeration<TsEvent> getEvents(boolean newestFirst) {
		synchronized (state) {
			List<TsEvent> list = new ArrayList<>(state.events(source, subscription));
			if (newestFirst) {
				Collections.reverse(list);
			}
			return Collections.enumeration(list);
		}
	}

	/** The log reads the engine's events as they are, so there is nothing to read again. */
	public void refresh() throws ApiException {
	}

	public void clear() throws ApiException {
		synchronized (state) {
			state.events(source, subscription).clear();
		}
	}
}
