// Stand-in: replaces the access server client library's PerformanceStatisticData, the values of the statistics asked of a subscription or table.
package com.datamirror.ea.api;

import com.datamirror.standin.ModelDatastore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The caller adds the definitions it wants; the subscription and publication classes fill the
 * values from the model with fill(...) when asked for them. Rows are not moved, so the counters
 * stay at 0 unless the model sets them (DatastoreSettingsState.setValue).
 */
public class PerformanceStatisticData {
	private final Map<Integer, StatisticDefinition> definitions = new LinkedHashMap<>();
	private final Map<Integer, Long> values = new LinkedHashMap<>();
	private final Map<Integer, String> texts = new LinkedHashMap<>();

	public void addDefinition(StatisticDefinition definition) {
		definitions.put(definition.getId(), definition);
	}

	public boolean hasDefinitions() {
		return !definitions.isEmpty();
	}

	public ArrayList<StatisticDefinition> getDefinitions() {
		return new ArrayList<>(definitions.values());
	}

	/**
	 * Sets the values of the definitions added, or, when none were added, of every statistic of the
	 * side kept for a subscription: of the subscription, or of one of its tables (table is
	 * OWNER.NAME, else null).
	 */
	public void fill(ModelDatastore datastore, boolean source, String subscription, String table) {
		DatastoreSettingsState state = DatastoreSettingsState.of(datastore);
		ArrayList<StatisticDefinition> wanted = getDefinitions();
		if (wanted.isEmpty()) {
			for (StatisticCategory c : StatisticCategory.definitions(source)) {
				for (StatisticDefinition d : c.getDefinitions()) {
					if (d.isContextObjectTypeSupported(StatisticContextObjectType.SUBSCRIPTION)) {
						wanted.add(d);
					}
				}
			}
		}
		for (StatisticDefinition d : wanted) {
			if (d.getValueFormat() == StatisticValueFormat.PERFORMANCE_TEXT) {
				texts.put(d.getId(), state.text(subscription, table, d.getId()));
			} else {
				values.put(d.getId(), state.value(subscription, table, d.getId()));
			}
		}
	}

	/** The number of values received. */
	public int getSize() {
		return values.size() + texts.size();
	}

	public boolean containsId(int id) {
		return values.containsKey(id) || texts.containsKey(id);
	}

	public long getValue(int id) throws DataNotFoundException {
		return getCumulativeValue(id);
	}

	public long getCumulativeValue(int id) throws DataNotFoundException {
		Long value = values.get(id);
		if (value == null) {
			throw new DataNotFoundException("No value was received for statistic " + id + ".");
		}
		return value;
	}

	public String getStringValue(int id) throws DataNotFoundException {
		String text = texts.get(id);
		if (text == null) {
			throw new DataNotFoundException("No value was received for statistic " + id + ".");
		}
		return text;
	}
}
