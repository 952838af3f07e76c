// Stand-in: replaces the access server client library's SystemParameterSet, the system parameters of a datastore's replication engine.
package com.datamirror.ea.api;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** One set per datastore, kept in DatastoreSettingsState; every role of the datastore sees it. */
public class SystemParameterSet {
	private final Map<String, String> values = new LinkedHashMap<>();
	private final Set<String> readOnly = new HashSet<>();

	public synchronized void addParameter(String key, String value, boolean writable) {
		values.put(key, value);
		if (writable) {
			readOnly.remove(key);
		} else {
			readOnly.add(key);
		}
	}

	public synchronized String[] getParameterNames() {
		return values.keySet().toArray(new String[0]);
	}

	public synchronized String getParameterValue(String key) {
		return values.get(key);
	}

	public synchronized boolean isParameterExisted(String key) {
		return values.containsKey(key);
	}

	public synchronized boolean isParameterWriteable(String key) {
		return values.containsKey(key) && !readOnly.contains(key);
	}

	public synchronized void setParameterValue(String key, String value) {
		values.put(key, value);
	}

	public synchronized void removeParameter(String key) {
		values.remove(key);
		readOnly.remove(key);
	}
}
