// Stand-in: replaces the access server client library's StatisticCategory, a group of statistics that a replication engine reports.
package com.datamirror.ea.api;

import static com.datamirror.ea.api.StatisticContextObjectType.DATASTORE;
import static com.datamirror.ea.api.StatisticContextObjectType.SINGLE_SCRAPE;
import static com.datamirror.ea.api.StatisticContextObjectType.SUBSCRIPTION;
import static com.datamirror.ea.api.StatisticContextObjectType.TABLE;
import static com.datamirror.ea.api.StatisticOrigin.SOURCE;
import static com.datamirror.ea.api.StatisticOrigin.SUMMARY;
import static com.datamirror.ea.api.StatisticOrigin.TARGET;
import static com.datamirror.ea.api.StatisticValueFormat.PERFORMANCE_NUMBER;
import static com.datamirror.ea.api.StatisticValueFormat.PERFORMANCE_TEXT;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds fixed category lists for one engine side: each call of definitions(source) makes new
 * StatisticCategory objects, and define or defineText adds a number or text definition that points
 * back to its category. getDefinition searches only its own category and returns the first match,
 * which matters because the target table category reuses IDs 1601 to 1604 from the source table
 * category. clone copies the ID, name and datastore flag but starts with an empty definition list.
 */
public class StatisticCategory {
	private final int id;
	private String name;
	private final boolean datastoreCategory;
	private final List<StatisticDefinition> definitions = new ArrayList<>();

	public StatisticCategory(int id, String name, boolean datastoreCategory) {
		this.id = id;
		this.name = name;
		this.datastoreCategory = datastoreCategory;
	}

	/**
	 * The statistics of the in-process engines, made anew for each call: the source engine's
	 * categories (source is true) or the target engine's. Each engine has its own datastore
	 * category (summary statistics) and its own table category.
	 */
	public static StatisticCategory[] definitions(boolean source) {
		List<StatisticCategory> list = new ArrayList<>();
		if (source) {
			StatisticCategory c = new StatisticCategory(1100, "Source", false);
			c.define(101, "Bytes read from the database log", SOURCE, SUBSCRIPTION);
			c.define(102, "Bytes processed by the source engine", SOURCE, SUBSCRIPTION);
			c.define(103, "Bytes sent to the target", SOURCE, SUBSCRIPTION);
			c.define(104, "Inserts read", SOURCE, SUBSCRIPTION);
			c.define(105, "Updates read", SOURCE, SUBSCRIPTION);
			c.define(106, "Deletes read", SOURCE, SUBSCRIPTION);
			c.define(107, "Inserts sent", SOURCE, SUBSCRIPTION);
			c.define(108, "Updates sent", SOURCE, SUBSCRIPTION);
			c.define(109, "Deletes sent", SOURCE, SUBSCRIPTION);
			list.add(c);
			c = new StatisticCategory(2300, "Log reader", false);
			c.define(2301, "Log bytes read", SOURCE, SINGLE_SCRAPE);
			c.defineText(2305, "Current log position", SOURCE, SINGLE_SCRAPE);
			list.add(c);
			c = new StatisticCategory(1300, "Datastore", true);
			c.define(1301, "Transactions read", SUMMARY, DATASTORE);
			c.define(1302, "Subscriptions mirroring", SUMMARY, DATASTORE);
			list.add(c);
			c = new StatisticCategory(1600, "Source table", false);
			c.define(1601, "Inserts read", SOURCE, TABLE);
			c.define(1602, "Updates read", SOURCE, TABLE);
			c.define(1603, "Deletes read", SOURCE, TABLE);
			c.define(1604, "Bytes read", SOURCE, TABLE);
			list.add(c);
		} else {
			StatisticCategory c = new StatisticCategory(1200, "Target", false);
			c.define(201, "Bytes received from the source", TARGET, SUBSCRIPTION);
			c.define(202, "Bytes processed by the target engine", TARGET, SUBSCRIPTION);
			c.define(203, "Bytes written to the database", TARGET, SUBSCRIPTION);
			c.define(204, "Inserts received", TARGET, SUBSCRIPTION);
			c.define(205, "Updates received", TARGET, SUBSCRIPTION);
			c.define(206, "Deletes received", TARGET, SUBSCRIPTION);
			c.define(207, "Inserts applied", TARGET, SUBSCRIPTION);
			c.define(208, "Updates applied", TARGET, SUBSCRIPTION);
			c.define(209, "Deletes applied", TARGET, SUBSCRIPTION);
			c.define(216, "Latency in seconds", TARGET, SUBSCRIPTION);
			list.add(c);
			c = new StatisticCategory(1400, "Datastore", true);
			c.define(1401, "Transactions applied", SUMMARY, DATASTORE);
			c.define(1402, "Subscriptions applying", SUMMARY, DATASTORE);
			list.add(c);
			c = new StatisticCategory(1700, "Target table", false);
			c.define(1601, "Inserts applied", TARGET, TABLE);
			c.define(1602, "Updates applied", TARGET, TABLE);
			c.define(1603, "Deletes applied", TARGET, TABLE);
			c.define(1604, "Bytes applied", TARGET, TABLE);
			list.add(c);
		}
		return list.toArray(new StatisticCategory[0]);
	}

	private void define(int id, String name, StatisticOrigin origin, StatisticContextObjectType context) {
		definitions.add(new StatisticDefinition(id, name, this, origin, PERFORMANCE_NUMBER, context));
	}

	private void defineText(int id, String name, StatisticOrigin origin, StatisticContextObjectType context) {
		definitions.add(new StatisticDefinition(id, name, this, origin, PERFORMANCE_TEXT, context));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDatastoreCategory() {
		return datastoreCategory;
	}

	public List<StatisticDefinition> getDefinitions() {
		return definitions;
	}

	/** The definition with that ID, or null. */
	public StatisticDefinition getDefinition(int definitionId) {
		for (StatisticDefinition d : definitions) {
			if (d.getId() == definitionId) {
				return d;
			}
		}
		return null;
	}

	public void addDefinition(StatisticDefinition definition) {
		definitions.add(definition);
	}

	/** The same category without its definitions. */
	@Override
	public StatisticCategory clone() {
		return new StatisticCategory(id, name, datastoreCategory);
	}
}
