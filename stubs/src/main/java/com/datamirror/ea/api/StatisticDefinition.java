// Stand-in: replaces the access server client library's StatisticDefinition, a statistic that a replication engine reports.
package com.datamirror.ea.api;

import java.util.Arrays;
import java.util.List;

/** Made by StatisticCategory.definitions, each in its category. */
public class StatisticDefinition {
	private final int id;
	private final String name;
	private final StatisticCategory category;
	private final StatisticOrigin origin;
	private final StatisticValueFormat valueFormat;
	private final StatisticAvailability availability = StatisticAvailability.PUBLIC;
	private final List<StatisticContextObjectType> contexts;

	public StatisticDefinition(int id, String name, StatisticCategory category, StatisticOrigin origin,
			StatisticValueFormat valueFormat, StatisticContextObjectType... contexts) {
		this.id = id;
		this.name = name;
		this.category = category;
		this.origin = origin;
		this.valueFormat = valueFormat;
		this.contexts = Arrays.asList(contexts);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public StatisticCategory getCategory() {
		return category;
	}

	public StatisticOrigin getOrigin() {
		return origin;
	}

	public StatisticValueFormat getValueFormat() {
		return valueFormat;
	}

	public StatisticAvailability getAvailability() {
		return availability;
	}

	/** The type of the value: "long" for numbers, "string" for texts. */
	public String getDataType() {
		return valueFormat == StatisticValueFormat.PERFORMANCE_TEXT ? "string" : "long";
	}

	public boolean isContextObjectTypeSupported(StatisticContextObjectType type) {
		return contexts.contains(type);
	}
}
