// Stand-in: replaces the access server client library's TableAssignment, the target side of a table mapping: its target table and how it is applied.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.AvailabilityProperties;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.DefaultDBPath;
import com.datamirror.ea.api.MBCSColumnEncoding;
import com.datamirror.ea.api.SCKeyColumnProperty;
import com.datamirror.ea.api.utilities.DataTypeUtilities;
import com.datamirror.standin.ModelColumn;
import com.datamirror.standin.ModelTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Made by PublishedTable.assign. The target table is a table of the target's catalog, or for
 * DataStage and Kafka targets a table of the published columns that no catalog holds. Index
 * modes: 0 none chosen, 1 an index (auto-detected when it has no name), 2 all searchable
 * columns, 3 the columns listed. SQL statements: 1 after truncate, 2 after refresh.
 */
public class TableAssignment {
	final PublishedTable table;
	final byte type;
	private ModelTable destined;
	private final boolean inCatalog;
	private final String memberName;
	private final SCKeyColumnProperty[] scKeyColumns;
	private byte indexMode;
	private String indexLibrary = "";
	private String indexName = "";
	private String[] indexColumns = new String[0];
	private String[] kafkaKeyColumns = new String[0];
	private final LinkedHashMap<String, ColumnAssignment> columns = new LinkedHashMap<>();
	private UserExit userExit;
	private byte conflictMethod = 6;
	private String valueComparisonColumn = "";
	private String ueFunctionPath = "";
	private final List<String> conflictColumns = new ArrayList<>();
	private String rowIdExpression;
	private final Map<Byte, String> sqlStatements = new TreeMap<>();
	private final Map<String, MBCSColumnEncoding> encodings = new HashMap<>();
	private byte structureChanges;
	private byte onStructureChangeError;
	private byte onDMLChangeError;

	TableAssignment(PublishedTable table, byte type, ModelTable destined, boolean inCatalog, String memberName,
			SCKeyColumnProperty[] scKeyColumns) {
		this.table = table;
		this.type = type;
		this.destined = destined;
		this.inCatalog = inCatalog;
		this.memberName = memberName;
		this.scKeyColumns = scKeyColumns;
		userExit = createNewUserExit(-1);
		syncColumns();
	}

	/** One column assignment per target column: kept, new ones by default, dropped ones removed. */
	private void syncColumns() {
		LinkedHashMap<String, ColumnAssignment> kept = new LinkedHashMap<>();
		for (ModelColumn c : destined.columns) {
			ColumnAssignment assignment = columns.get(c.name);
			kept.put(c.name, assignment != null ? assignment : new ColumnAssignment(this, c.name));
		}
		columns.clear();
		columns.putAll(kept);
	}

	/** Reads the target table again (a catalog table from the catalog, the others from the published columns). */
	void reload() throws ApiException {
		if (inCatalog) {
			ModelTable current = table.publication.target.table(destined.database, destined.schema, destined.name);
			if (current == null) {
				throw new ApiException("The target table " + destined.fullName() + " no longer exists.");
			}
			destined = current;
		} else {
			destined = PublishedTable.uncataloged(destined.schema, destined.name, table.columns);
		}
		syncColumns();
	}

	void publishedColumnsChanged() {
		if (!inCatalog) {
			destined = PublishedTable.uncataloged(destined.schema, destined.name, table.columns);
			syncColumns();
		}
		for (ColumnAssignment c : columns.values()) {
			c.publishedColumnsChanged();
		}
	}

	ModelColumn destinedColumn(String name) {
		return destined.column(name);
	}

	public DBTable getDestinedTable() {
		return new DBTable(SubscriberState.path(table.publication.target, destined.database, destined.schema), destined);
	}

	public String[] getDestinedColumnNames() {
		return columns.keySet().toArray(new String[0]);
	}

	public String getDestinedMemberName() {
		return memberName;
	}

	public ColumnAssignment getColumnAssignment(String column) {
		ColumnAssignment assignment = columns.get(column);
		if (assignment == null) {
			for (Map.Entry<String, ColumnAssignment> e : columns.entrySet()) {
				if (e.getKey().equalsIgnoreCase(column)) {
					return e.getValue();
				}
			}
		}
		return assignment;
	}

	/** Nothing to read again: the assignment is the engine's own record. */
	public void refresh() throws ApiException {
	}

	public void setAssignedTableIndex(byte mode, String library, String name, ArrayList<String> columns)
			throws ApiException {
		indexMode = mode;
		indexLibrary = library == null ? "" : library;
		indexName = name == null ? "" : name;
		indexColumns = columns == null ? new String[0] : columns.toArray(new String[0]);
	}

	public byte getAssignedTableIndex() throws ApiException {
		return indexMode;
	}

	public int getIndexMode() {
		return indexMode;
	}

	public String getIndexLibrary() {
		return indexLibrary;
	}

	public String getIndexName() {
		return indexName;
	}

	public String[] getIndexColumns() {
		return indexColumns;
	}

	/** The index chosen for the target table, else its first unique index, or null. */
	public DBPath getDestinedTableUniqueIndex() throws ApiException {
		DefaultDBPath schema = SubscriberState.path(table.publication.target, destined.database, destined.schema);
		if (indexName.length() > 0) {
			return new DefaultDBPath(table.publication.target, schema, indexName, 2);
		}
		DBPath[] unique = getDestinedTable().getUniqueIndex();
		return unique.length > 0 ? unique[0] : null;
	}

	public SCKeyColumnProperty[] getSCKeyColumns() throws ApiException {
		return scKeyColumns;
	}

	public String[] getKafkaTargetKeyColumns() throws ApiException {
		return kafkaKeyColumns;
	}

	public void setKafkaTargetKeyColumns(ArrayList<String> keys) throws ApiException {
		kafkaKeyColumns = keys == null ? new String[0] : keys.toArray(new String[0]);
	}

	/** A new user exit of that function type with this assignment's default operations; see setUserExit. */
	public UserExit createNewUserExit(int functionType) {
		return new UserExit(functionType, type, SubscriberState.feature(table.publication.target, "userExitTypes"));
	}

	/** A copy of the user exit: change it, then hand it back through setUserExit. */
	public UserExit getUserExit() throws ApiException {
		return new UserExit(userExit);
	}

	public void setUserExit(UserExit userExit) throws ApiException {
		this.userExit = new UserExit(userExit);
		if (this.userExit.isCleared()) {
			// An exit with no path and no function at any entry point (as clear user exit saves it) is none.
			this.userExit.setFunctionType(-1);
			this.userExit.setJavaParameters("");
		}
	}

	/** Made from the settings and the target columns (numeric and date/time ones compare by value). */
	public ConflictResolutionInfo getConflictResolutionInfo() throws ApiException {
		ConflictDetectionColumn[] detection = new ConflictDetectionColumn[destined.columns.size()];
		for (int i = 0; i < detection.length; i++) {
			ModelColumn c = destined.columns.get(i);
			boolean comparable = DataTypeUtilities.isNumericDataType(c.type) || c.type.toUpperCase().startsWith("DATE")
					|| c.type.toUpperCase().startsWith("TIME");
			detection[i] = new ConflictDetectionColumn(c.name, comparable, conflictColumns.contains(c.name));
		}
		return new ConflictResolutionInfo(detection, conflictMethod, valueComparisonColumn, ueFunctionPath);
	}

	public void setConflictResolutionInfo(ConflictResolutionInfo info) throws ApiException {
		conflictColumns.clear();
		for (ConflictDetectionColumn c : info.getConflictDetectionColumns()) {
			if (c.isSelected()) {
				conflictColumns.add(c.getName());
			}
		}
		conflictMethod = info.getConflictResolutionMethod();
		valueComparisonColumn = info.getValueComparisonColumn();
		ueFunctionPath = info.getUEFunctionPath();
	}

	public String getRowIDExpression() throws ApiException {
		return rowIdExpression;
	}

	/** An empty expression removes it. */
	public void setRowIDExpression(String expression) throws ApiException {
		rowIdExpression = expression == null || expression.isEmpty() ? null : expression;
	}

	public boolean isRowIDExprValid(String expression, StringBuffer errors) throws ApiException {
		return SubscriberState.checkExpression(expression, errors);
	}

	public boolean isPartitionRefreshSQLValid(String sql, StringBuffer errors) throws ApiException {
		return SubscriberState.checkExpression(sql, errors);
	}

	public boolean isSQLStatementSupported() throws ApiException {
		return SubscriberState.supports(table.publication.target, "additionalSQL");
	}

	public String getSQLStatement(byte operation) throws ApiException {
		return sqlStatements.get(operation);
	}

	public void setSQLStatement(byte[] operations, String[] statements) throws ApiException {
		for (int i = 0; i < operations.length; i++) {
			sqlStatements.put(operations[i], statements[i]);
		}
	}

	/** True when the target maps character encodings itself (its feature 1.21). */
	public boolean getMBCSFlag() throws ApiException {
		return "1".equals(table.publication.target.features.get("1.21"));
	}

	/** Character columns take the database's encoding unless set otherwise; other columns have none (type 0). */
	public MBCSColumnEncoding getColumnEncoding(String column) throws ApiException {
		ModelColumn c = destined.column(column);
		if (c == null) {
			throw new ApiException("Column " + column + " is not a column of " + destined.fullName() + ".");
		}
		MBCSColumnEncoding set = encodings.get(c.name);
		MBCSColumnEncoding encoding = new MBCSColumnEncoding();
		List<String> databaseEncodings = SubscriberState.feature(table.publication.target, "encodings");
		boolean character = c.type.toUpperCase().contains("CHAR") || c.type.equalsIgnoreCase("CLOB");
		encoding.dbEncoding = !character || databaseEncodings.isEmpty() ? "" : databaseEncodings.get(0);
		encoding.encodingType = !character ? 0 : set != null ? set.encodingType : 2;
		encoding.dataEncoding = set != null ? set.dataEncoding : "";
		return encoding;
	}

	public void setMBCSColumnEncoding(String column, byte encodingType, String dataEncoding) throws ApiException {
		ModelColumn c = destined.column(column);
		if (c == null) {
			throw new ApiException("Column " + column + " is not a column of " + destined.fullName() + ".");
		}
		MBCSColumnEncoding encoding = new MBCSColumnEncoding();
		encoding.encodingType = encodingType;
		encoding.dataEncoding = dataEncoding;
		encodings.put(c.name, encoding);
	}

	public AvailabilityProperties getAvailabilityProperties() throws ApiException {
		return new AvailabilityProperties(structureChanges, onStructureChangeError, onDMLChangeError);
	}

	public void setAvailabilityProperties(byte structureChanges, byte onStructureChangeError, byte onDMLChangeError)
			throws ApiException {
		this.structureChanges = structureChanges;
		this.onStructureChangeError = onStructureChangeError;
		this.onDMLChangeError = onDMLChangeError;
	}

	/** Writes the Cloudant parameters into the user exit's parameter. */
	public void updateDataStageCloudantParameters(String database, ArrayList<String> keys, String parentSchemaPublished,
			String parentTablePublished, String parentSchemaSource, String parentTableSource, String sourceDatabase,
			String sourceSchema, String sourceTable) throws ApiException {
		userExit.setJavaParameters(DataStageCloudantParameter.getParameterXMLString(database, keys, parentSchemaPublished,
				parentTablePublished, parentSchemaSource, parentTableSource, sourceDatabase, sourceSchema, sourceTable));
	}
}
