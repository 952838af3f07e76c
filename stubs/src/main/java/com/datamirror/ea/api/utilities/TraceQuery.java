// Stand-in: replaces the client library's TraceQuery, which passes trace messages of the library's requests to the registered listeners.
package com.datamirror.ea.api.utilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TraceQuery {

	private static final List<TraceNotificationListener> LISTENERS = new CopyOnWriteArrayList<>();

	public static void registerNotificationListener(TraceNotificationListener listener) {
		if (!LISTENERS.contains(listener)) {
			LISTENERS.add(listener);
		}
	}

	public static void unregisterNotificationListener(TraceNotificationListener listener) {
		LISTENERS.remove(listener);
	}

	public static void trace(String message) {
		for (TraceNotificationListener l : LISTENERS) {
			l.processTraceMessage(message);
		}
	}
}
