// Stand-in: replaces the replication engines' own store of a datastore's system parameters, notification settings, events and statistic counters, for the in-process server.
package com.datamirror.ea.api;

import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ServerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * System parameters, notification settings and filters, event logs and statistic counters of one
 * datastore: DatastoreSettingsState.of(datastore), kept through ModelDatastore.part(...).
 * Sides are "source" and "target"; a subscription's part is keyed by its name ("" for the
 * datastore itself).
 */
public final class DatastoreSettingsState {
	final SystemParameterSet parameters = new SystemParameterSet();
	/** Alerts by side/subscription/zone/category. */
	final Map<String, Alert[]> alerts = new HashMap<>();
	/** Filter option (1 send the listed messages, 2 do not send them) and message IDs by side. */
	final Map<String, Byte> filterOptions = new HashMap<>();
	final Map<String, String[]> filters = new HashMap<>();
	/** Events by side/subscription, oldest first. */
	final Map<String, List<TsEvent>> events = new HashMap<>();
	/** Statistic values by subscription/table/statistic ID. */
	final Map<String, Long> counters = new HashMap<>();
	final Map<String, String> texts = new HashMap<>();

	private DatastoreSettingsState(ModelDatastore datastore) {
		// sysparam.<datastore>.<name> = value; sysparam.<datastore>.<name>.writable = false marks it read-only.
		ServerModel model = ServerModel.get();
		String prefix = "sysparam." + datastore.name + ".";
		for (String key : new TreeSet<>(model.data.stringPropertyNames())) {
			if (key.startsWith(prefix) && !key.endsWith(".writable")) {
				parameters.addParameter(key.substring(prefix.length()), model.data.getProperty(key),
						!"false".equals(model.data.getProperty(key + ".writable")));
			}
		}
	}

	public static DatastoreSettingsState of(ModelDatastore datastore) {
		return datastore.part(DatastoreSettingsState.class, () -> new DatastoreSettingsState(datastore));
	}

	synchronized List<TsEvent> events(boolean source, String subscription) {
		return events.computeIfAbsent((source ? "source/" : "target/") + (subscription == null ? "" : subscription),
				k -> new ArrayList<>());
	}

	/** A statistic value of a subscription (table null) or of one of its tables; 0 until set. */
	public synchronized long value(String subscription, String table, int id) {
		return counters.getOrDefault(subscription + "/" + table + "/" + id, 0L);
	}

	public synchronized void setValue(String subscription, String table, int id, long value) {
		counters.put(subscription + "/" + table + "/" + id, value);
	}

	/** A text statistic value; empty, as nothing sets one. */
	public synchronized String text(String subscription, String table, int id) {
		return texts.getOrDefault(subscription + "/" + table + "/" + id, "");
	}
}
