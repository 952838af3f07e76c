// Stand-in: replaces the access server client library's PublishedTable, a table that a subscription sends to its target, with its assignment to a target table.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DefaultDBPath;
import com.datamirror.ea.api.SCKeyColumnProperty;
import com.datamirror.standin.ModelColumn;
import com.datamirror.standin.ModelTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Kept in a PublicationState; its path and name are the source table's (as published). Assignment
 * types: 1 unassigned, 2 standard, 3 audit, 4 summarization, 5 consolidation one to one,
 * 6 consolidation one to many, 7 adaptive apply. DataStage assignments (flat file 0, direct
 * connect 1, local HDFS 2, Cloudant 3, WebHDFS 4) and Kafka assignments are standard ones.
 */
public class PublishedTable {
	/** The target table names of the DataStage assignment types. */
	private static final String[] DATASTAGE_TABLES = { "TS_FLATFILE", "TS_DIRECTCONNECT", "TS_HDFS", "TS_CLOUDANT",
			"TS_WEB_HDFS" };
	/** The subscription's DataStage connection method of each DataStage assignment type. */
	private static final int[] CONNECTION_METHODS = { 2, 1, 3, 4, 5 };

	final PublicationState publication;
	final String database;
	final String schema;
	final String name;
	final List<ModelColumn> columns = new ArrayList<>();
	private TableAssignment assignment;

	PublishedTable(PublicationState publication, String database, String schema, String name) {
		this.publication = publication;
		this.database = database;
		this.schema = schema;
		this.name = name;
	}

	void setColumns(List<ModelColumn> published) {
		columns.clear();
		columns.addAll(published);
		if (assignment != null) {
			assignment.publishedColumnsChanged();
		}
	}

	ModelColumn column(String column) {
		for (ModelColumn c : columns) {
			if (c.name.equalsIgnoreCase(column)) {
				return c;
			}
		}
		return null;
	}

	/** A target table that no catalog holds, made of the published columns. */
	static ModelTable uncataloged(String schema, String name, List<ModelColumn> columns) {
		ModelTable t = new ModelTable(null, schema, name);
		t.columns.addAll(columns);
		return t;
	}

	public String getName() {
		return name;
	}

	/** The source table's path as the source described it (with its database, if it gave one). */
	public DBPath getPath() throws ApiException {
		return DefaultDBPath.of(publication.target, database, schema);
	}

	public String[] getColumnNames() throws ApiException {
		String[] names = new String[columns.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = columns.get(i).name;
		}
		return names;
	}

	public PublishedDBColumn getColumn(String column) throws ApiException {
		ModelColumn c = column(column);
		return c == null ? null : new PublishedDBColumn(c);
	}

	public boolean isAssigned() throws ApiException {
		return assignment != null;
	}

	public byte getAssignmentType() throws ApiException {
		return assignment == null ? 1 : assignment.type;
	}

	public TableAssignment getTableAssignment() throws ApiException {
		return assignment;
	}

	public String getDestinedTableName() {
		return assignment == null ? "" : assignment.getDestinedTable().getName();
	}

	public String getDestinedPath() {
		return assignment == null ? "" : assignment.getDestinedTable().getUpperPath().getFullName();
	}

	public boolean isSourceTableTemporal() {
		for (int i = 0; i < columns.size(); i++) {
			if (new PublishedDBColumn(columns.get(i)).isTemporal()) {
				return true;
			}
		}
		return false;
	}

	public boolean isTargetTableTemporal() {
		return assignment != null && assignment.getDestinedTable().isTemporal();
	}

	/** Assigns to a Kafka target: the topic's fields are the published columns. */
	public void assign() throws ApiException {
		checkUnassigned();
		assignment = new TableAssignment(this, (byte) 2, uncataloged(schema, name, columns), false, null, null);
	}

	/** Assigns to a DataStage target of that type; the parameter goes to the assignment's user exit. */
	public void assign(byte dataStageType, String parameter) throws ApiException {
		if (dataStageType < 0 || dataStageType >= DATASTAGE_TABLES.length) {
			throw new ApiException("DataStage assignment type " + dataStageType + " is not valid.");
		}
		checkUnassigned();
		TableAssignment a = new TableAssignment(this, (byte) 2,
				uncataloged(schema, DATASTAGE_TABLES[dataStageType], columns), false, null, null);
		UserExit userExit = a.createNewUserExit(4);
		userExit.setFunctionPath(dataStageType == 1
				? "com.datamirror.ts.target.publication.userexit.datastage.DataStageDirectConnect"
				: "com.datamirror.ts.target.publication.userexit.datastage.DataStageFlatFile");
		userExit.setJavaParameters(parameter);
		for (int entry = 0; entry < 4; entry++) {
			userExit.setStdOperation(entry, 2);
		}
		userExit.addOperation(3, "Y");
		userExit.addOperation(5, "Y");
		userExit.addOperation(7, "Y");
		a.setUserExit(userExit);
		assignment = a;
		synchronized (publication) {
			if (publication.dataStageProperties.isEmpty()) {
				// The engine's defaults, from the subscription's first DataStage table mapping on.
				new Publication(null, publication).setDataStageSubscriptionProperties(100000, 600, 8000, 8000, 0, "", "", "", 0,
						CONNECTION_METHODS[dataStageType]);
			}
		}
	}

	/** Assigns to a table of the target's catalog (standard, audit or adaptive apply), with its index if given. */
	public void assign(String table, String schema, String database, String memberName, String indexLibrary,
			String indexName, byte type) throws ApiException {
		TableAssignment a = new TableAssignment(this, type, targetTable(table, schema, database), true, memberName, null);
		if (indexName != null && indexName.length() > 0) {
			a.setAssignedTableIndex((byte) 1, indexLibrary, indexName, null);
		}
		assignment = a;
	}

	/** Assigns to a table of the target's catalog (summarization or consolidation) with its key columns. */
	public void assign(String table, String schema, String database, String memberName, byte type, byte option,
			SCKeyColumnProperty[] keyColumns) throws ApiException {
		assignment = new TableAssignment(this, type, targetTable(table, schema, database), true, memberName, keyColumns);
	}

	private void checkUnassigned() throws ApiException {
		if (assignment != null) {
			throw new ApiException("Table " + fullName() + " is already assigned to " + getDestinedPath() + "."
					+ getDestinedTableName() + ".");
		}
	}

	private ModelTable targetTable(String table, String schema, String database) throws ApiException {
		checkUnassigned();
		ModelTable t = publication.target.table(database == null || database.isEmpty() ? null : database, schema, table);
		if (t == null) {
			throw new ApiException("Table " + schema + "." + table + " does not exist in datastore "
					+ publication.target.name + ".");
		}
		return t;
	}

	private String fullName() {
		return schema + "." + name;
	}

	public void deassign() throws ApiException {
		if (assignment == null) {
			throw new ApiException("Table " + fullName() + " is not assigned.");
		}
		assignment = null;
	}

	/** Reads the target table again, keeping the column assignments of the columns still there. */
	public void reassign() throws ApiException {
		if (assignment != null) {
			assignment.reload();
		}
	}

	/** As reassign(), keeping the given index of the target table. */
	public void reassign(DBPath index) throws ApiException {
		reassign();
		if (assignment != null && index != null) {
			DBPath library = index.getUpperPath();
			assignment.setAssignedTableIndex((byte) 1, library == null ? "" : library.getFullName(), index.getName(),
					null);
		}
	}

	/** Nothing to read again: the published table is the engine's own record. */
	public void refresh() throws ApiException {
	}
}
