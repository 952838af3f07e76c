// Stand-in: a table of a datastore's database catalog in the in-process server (see ServerModel).
package com.datamirror.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModelTable implements Comparable<ModelTable> {
	public final String database;
	public final String schema;
	public final String name;
	public final List<ModelColumn> columns = new ArrayList<>();
	/** Index name, then its columns in order. */
	public final List<List<String>> indexes = new ArrayList<>();
	/** The members of a multi-member table (DB2 for i): description by member name. */
	public final Map<String, String> members = new LinkedHashMap<>();

	public ModelTable(String database, String schema, String name) {
		this.database = database;
		this.schema = schema;
		this.name = name;
	}

	/**
	 * Reads "column:type:length:scale:flags,..." where flags holds k (key), n (nullable),
	 * i (in the unique index named after the table, _IX) and u (in a second unique index, _UX).
	 */
	public static ModelTable parse(String database, String schema, String name, String spec) {
		ModelTable t = new ModelTable(database, schema, name);
		List<String> index = new ArrayList<>();
		index.add(name + "_IX");
		List<String> second = new ArrayList<>();
		second.add(name + "_UX");
		for (String c : spec.split(",")) {
			String[] f = c.trim().split(":");
			ModelColumn col = new ModelColumn(f[0], f[1], f.length > 2 && !f[2].isEmpty() ? Integer.parseInt(f[2]) : 0,
					f.length > 3 && !f[3].isEmpty() ? Integer.parseInt(f[3]) : 0);
			String flags = f.length > 4 ? f[4] : "";
			col.key = flags.contains("k");
			col.nullable = flags.contains("n");
			if (flags.contains("i")) {
				index.add(col.name);
			}
			if (flags.contains("u")) {
				second.add(col.name);
			}
			t.columns.add(col);
		}
		if (index.size() > 1) {
			t.indexes.add(index);
		}
		if (second.size() > 1) {
			t.indexes.add(second);
		}
		return t;
	}

	public ModelColumn column(String column) {
		for (ModelColumn c : columns) {
			if (c.name.equalsIgnoreCase(column)) {
				return c;
			}
		}
		return null;
	}

	public String fullName() {
		return schema + "." + name;
	}

	@Override
	public int compareTo(ModelTable o) {
		return (database + "." + schema + "." + name).compareTo(o.database + "." + o.schema + "." + o.name);
	}
}
