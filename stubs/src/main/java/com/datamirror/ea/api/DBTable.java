// Stand-in: replaces the access server client library's DBTable, a table of a datastore's catalog read from the in-process server model.
package com.datamirror.ea.api;

import com.datamirror.standin.ModelColumn;
import com.datamirror.standin.ModelTable;

import java.util.ArrayList;
import java.util.List;

public class DBTable {
	private final DefaultDBPath upper;
	private ModelTable table;

	public DBTable(DefaultDBPath upper, ModelTable table) {
		this.upper = upper;
		this.table = table;
	}

	/** The table of that name under the schema path, or null when the catalog has none. */
	public static DBTable find(DefaultDBPath path, String name) {
		for (ModelTable t : path.tables()) {
			if (t.name.equalsIgnoreCase(name)) {
				return new DBTable(path, t);
			}
		}
		return null;
	}

	public String getName() {
		return table.name;
	}

	public String getFullName() {
		return upper.getFullName() + "." + table.name;
	}

	public DBPath getUpperPath() {
		return upper;
	}

	public String[] getColumnNames() {
		String[] names = new String[table.columns.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = table.columns.get(i).name;
		}
		return names;
	}

	/** The column, by name in any case, or null. */
	public DBColumn getColumn(String name) {
		ModelColumn column = table.column(name);
		return column == null ? null : new DBColumn(column);
	}

	public boolean isTemporal() {
		for (String name : getColumnNames()) {
			if (getColumn(name).isTemporal()) {
				return true;
			}
		}
		return false;
	}

	/** Reads the table again from the catalog. */
	public void refresh() throws ApiException {
		ModelTable current = null;
		for (ModelTable t : upper.tables()) {
			if (t.name.equalsIgnoreCase(table.name)) {
				current = t;
			}
		}
		if (current == null) {
			throw new DataNotFoundException("Table " + getFullName() + " is no longer in the database.");
		}
		table = current;
	}

	/** The paths of the table's unique indexes, under the table's schema path. */
	public DBPath[] getUniqueIndex() {
		DBPath[] paths = new DBPath[table.indexes.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = new DefaultDBPath(upper.datastore(), upper, table.indexes.get(i).get(0), 2);
		}
		return paths;
	}

	/** The index's columns; it is the primary key index when it has exactly the key columns. */
	public DBIndex getUniqueIndexAttributes(DBPath index) throws ApiException {
		for (List<String> ix : table.indexes) {
			if (ix.get(0).equalsIgnoreCase(index.getName())) {
				DBIndexColumn[] columns = new DBIndexColumn[ix.size() - 1];
				for (int i = 1; i < ix.size(); i++) {
					columns[i - 1] = new DBIndexColumn(ix.get(i), true);
				}
				return new DBIndex(columns, ix.subList(1, ix.size()).equals(keyColumns()), true);
			}
		}
		throw new DataNotFoundException("Index " + index.getFullName() + " is not an index of " + getFullName() + ".");
	}

	/** Every column, numbered by its position among the key columns (0 for the others). */
	public SCKeyColumnProperty[] getSuggestedSCKeyColumns() {
		List<String> keys = keyColumns();
		SCKeyColumnProperty[] columns = new SCKeyColumnProperty[table.columns.size()];
		for (int i = 0; i < columns.length; i++) {
			String name = table.columns.get(i).name;
			columns[i] = new SCKeyColumnProperty(name, keys.indexOf(name) + 1);
		}
		return columns;
	}

	private List<String> keyColumns() {
		List<String> keys = new ArrayList<>();
		for (ModelColumn c : table.columns) {
			if (c.key) {
				keys.add(c.name);
			}
		}
		return keys;
	}
}
