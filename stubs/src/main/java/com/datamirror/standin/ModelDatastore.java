// Stand-in: a datastore of the in-process access server, with the replication engine's state behind it (see ServerModel).
package com.datamirror.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class ModelDatastore {
	public final String name;
	public String host;
	public int port;
	public String description;
	/** The engine's platform, as the data file names it (for example "DB2 LUW", "Kafka", "Classic"). */
	public String platform;
	/** What the datastore is for: source, target, kafka, hadoop, cloudant, datastage, external, classic. */
	public String kind;
	public String version;
	public String database;
	/** The agent id the access server gives the datastore. */
	public int id;
	/** Feature values by "group.feature": the kind's defaults, then the datastore's own keys. */
	public final Map<String, String> features = new LinkedHashMap<>();
	/** Every key the data file gives for this datastore, for the parts that read more of it. */
	public final Map<String, String> props;
	/** The database catalog, sorted by database, schema and name. */
	public final List<ModelTable> tables;
	private final Map<Class<?>, Object> parts;

	public ModelDatastore(String name, Map<String, String> p) {
		this.name = name;
		this.props = p;
		tables = new ArrayList<>();
		parts = new LinkedHashMap<>();
		host = p.getOrDefault("host", "localhost");
		port = Integer.parseInt(p.getOrDefault("port", "0"));
		description = p.getOrDefault("description", "");
		platform = p.getOrDefault("platform", "");
		kind = p.getOrDefault("kind", "source");
		version = p.getOrDefault("version", "");
		database = p.getOrDefault("database", "");
	}

	/**
	 * A second access server definition of the same engine (add access datastore at the host and
	 * port of a datastore already known): it shares the engine's catalog and state.
	 */
	public ModelDatastore(String name, ModelDatastore engine) {
		this.name = name;
		this.props = new LinkedHashMap<>(engine.props);
		tables = engine.tables;
		parts = engine.parts;
		host = engine.host;
		port = engine.port;
		description = engine.description;
		platform = engine.platform;
		kind = engine.kind;
		version = engine.version;
		database = engine.database;
		features.putAll(engine.features);
	}

	/**
	 * The datastore's state kept by one part of the stand-in library (subscriptions, events,
	 * system parameters...), made at first use: each part owns its own class.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T part(Class<T> type, Supplier<T> make) {
		return (T) parts.computeIfAbsent(type, k -> make.get());
	}

	public ModelTable table(String database, String schema, String table) {
		for (ModelTable t : tables) {
			if ((database == null || t.database.equalsIgnoreCase(database)) && t.schema.equalsIgnoreCase(schema)
					&& t.name.equalsIgnoreCase(table)) {
				return t;
			}
		}
		return null;
	}
}
