// Stand-in: replaces the access server client library's DefaultDBPath, a path in a datastore's catalog read from the in-process server model.
package com.datamirror.ea.api;

import com.datamirror.standin.ModelDatastore;
import com.datamirror.standin.ModelTable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * A database path (level 0), a schema path (level 1, under its database path when the datastore
 * names databases) or an index path (level 2, under the schema path of its table).
 */
public class DefaultDBPath implements DBPath {
	private final ModelDatastore datastore;
	private final DefaultDBPath upper;
	private final String name;
	private final int level;

	public DefaultDBPath(ModelDatastore datastore, DefaultDBPath upper, String name, int level) {
		this.datastore = datastore;
		this.upper = upper;
		this.name = name;
		this.level = level;
	}

	/** The schema path, under a database path when database is neither null nor empty. */
	public static DefaultDBPath of(ModelDatastore datastore, String database, String schema) {
		DefaultDBPath db = database == null || database.length() == 0 ? null
				: new DefaultDBPath(datastore, null, database, 0);
		return new DefaultDBPath(datastore, db, schema, 1);
	}

	/**
	 * Looks a path up in the catalog: "DB.SCHEMA", or one name that is a database when the
	 * datastore names databases and a schema otherwise. Null when the catalog has no such path.
	 */
	public static DefaultDBPath find(ModelDatastore datastore, String path, boolean databaseLevel) {
		if (path == null || path.length() == 0) {
			return null;
		}
		int dot = path.indexOf('.');
		if (dot > 0) {
			String db = path.substring(0, dot);
			String schema = path.substring(dot + 1);
			for (ModelTable t : datastore.tables) {
				if (t.database.equalsIgnoreCase(db) && t.schema.equalsIgnoreCase(schema)) {
					return of(datastore, t.database, t.schema);
				}
			}
			return null;
		}
		for (ModelTable t : datastore.tables) {
			if (databaseLevel && t.database.equalsIgnoreCase(path)) {
				return new DefaultDBPath(datastore, null, t.database, 0);
			}
			if (!databaseLevel && t.schema.equalsIgnoreCase(path)) {
				return of(datastore, null, t.schema);
			}
		}
		return null;
	}

	/** The database names when the datastore names databases, otherwise the schema names. */
	public static String[] uppermostNames(ModelDatastore datastore, boolean databaseLevel) {
		TreeSet<String> names = new TreeSet<>();
		for (ModelTable t : datastore.tables) {
			names.add(databaseLevel ? t.database : t.schema);
		}
		return names.toArray(new String[0]);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFullName() {
		return upper == null ? name : upper.getFullName() + "." + name;
	}

	@Override
	public DBPath getUpperPath() {
		return upper;
	}

	/** The names one level down: the schemas of a database, the tables of a schema. */
	public String[] getLowerPathNames() {
		TreeSet<String> names = new TreeSet<>();
		for (ModelTable t : datastore.tables) {
			if (level == 0 && t.database.equalsIgnoreCase(name)) {
				names.add(t.schema);
			}
		}
		for (ModelTable t : tables()) {
			names.add(t.name);
		}
		return names.toArray(new String[0]);
	}

	/** The catalog tables under this schema path, in catalog order. */
	List<ModelTable> tables() {
		List<ModelTable> list = new ArrayList<>();
		for (ModelTable t : datastore.tables) {
			if (level == 1 && t.schema.equalsIgnoreCase(name)
					&& (upper == null || t.database.equalsIgnoreCase(upper.name))) {
				list.add(t);
			}
		}
		return list;
	}

	ModelDatastore datastore() {
		return datastore;
	}
}
