// Stand-in: replaces the management client's model list, the searchable list of datastores, subscriptions, table mappings or rule sets.
package com.datamirror.ts.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ModelList {

	/** Not loaded yet. */
	public static final int STATE_NOT_LOADED = 0;
	public static final int STATE_LOADED = 1;

	private final List<ModelElement> elements = new ArrayList<>();
	private int state = STATE_NOT_LOADED;

	public synchronized int getState() {
		return state;
	}

	public synchronized void setState(int state) {
		this.state = state;
	}

	public synchronized void add(ModelElement element) {
		elements.add(element);
	}

	public synchronized void remove(ModelElement element) {
		elements.remove(element);
	}

	public synchronized void clear() {
		elements.clear();
		state = STATE_NOT_LOADED;
	}

	public synchronized List<ModelElement> getElements() {
		return new ArrayList<>(elements);
	}

	/** The first element of this parent whose property equals the value, or null. */
	public synchronized Object find(ModelElement parent, String key, Object value) {
		for (ModelElement element : elements) {
			if (element.getParent() == parent && Objects.equals(element.getProperties().get(key), value)) {
				return element;
			}
		}
		return null;
	}

	/** The first element whose properties equal all the values, or null. */
	public synchronized Object find(String[] keys, Object[] values) {
		for (ModelElement element : elements) {
			boolean match = true;
			for (int i = 0; i < keys.length && match; i++) {
				match = Objects.equals(element.getProperties().get(keys[i]), values[i]);
			}
			if (match) {
				return element;
			}
		}
		return null;
	}
}
