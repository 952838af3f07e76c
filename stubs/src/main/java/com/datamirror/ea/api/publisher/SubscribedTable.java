// Stand-in: replaces the access server client library's SubscribedTable, a source table of a subscription with its replication settings.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.MBCSColumnEncoding;
import com.datamirror.ea.api.subscriber.SubscriberState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Kept in the subscription's PublisherState.Sub, the same object for every connection. Made by
 * Subscription.addTable: method mirror, flagged for refresh, every column selected.
 */
public class SubscribedTable {

	private final PublishableTable catalogTable;
	private DBTable table;
	/** The database's encoding; null when the source does not use MBCS encodings. */
	private final String dbEncoding;
	/** Bit 1 mirror, bit 2 refresh, 0x10 prevent recursion, 8 or 4 RRN update. */
	private byte method = 1;
	private String methodOption;
	private byte memberSelection;
	/** 0 parked, 1 refresh, 2-4 active, 5 at member level, 7-9 differential refresh, 10 external refresh. */
	private byte status = 1;
	private final Set<String> deselected = new HashSet<>();
	private final Set<String> critical = new HashSet<>();
	private final List<DerivedColumn> derived = new ArrayList<>();
	private final Map<String, MBCSColumnEncoding> encodings = new LinkedHashMap<>();
	/** Column aliases by column name; the in-process catalog gives none. */
	private final Map<String, String> columnAliases = new LinkedHashMap<>();
	/** The members of a multi-member table, from the catalog (see addMembers). */
	private final Map<String, TableMember> members = new LinkedHashMap<>();
	private String rowExpression = "";
	private byte rowType;
	private String partitionSourceSQL = "";
	private String partitionTargetSQL = "";
	private boolean partitionSQLEnabled;
	private String unloadStart;
	private String unloadEnd;
	byte sendBeforeImage;

	SubscribedTable(PublishableTable catalogTable, DBTable table, String dbEncoding) {
		this.catalogTable = catalogTable;
		this.table = table;
		this.dbEncoding = dbEncoding;
	}

	PublishableTable getCatalogTable() {
		return catalogTable;
	}

	void setTable(DBTable table) {
		this.table = table;
	}

	public String getName() {
		return table.getName();
	}

	public DBPath getUpperPath() {
		return table.getUpperPath();
	}

	public String getFullName() {
		return table.getFullName();
	}

	/** The table's columns, then the derived columns in the order added. */
	public String[] getColumnNames() {
		List<String> names = new ArrayList<>(List.of(table.getColumnNames()));
		for (DerivedColumn c : derived) {
			names.add(c.getName());
		}
		return names.toArray(new String[0]);
	}

	/** A DBColumn of the table or a DerivedColumn; null when there is none of that name. */
	public DBColumn getColumn(String name) {
		DBColumn column = table.getColumn(name);
		return column != null ? column : derivedColumn(name);
	}

	private DerivedColumn derivedColumn(String name) {
		for (DerivedColumn c : derived) {
			if (c.getName().equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	public boolean isDerivedColumn(String name) {
		return derivedColumn(name) != null;
	}

	public boolean isColumnSelected(String name) {
		return !deselected.contains(name.toUpperCase());
	}

	public boolean isColumnCritical(String name) {
		return critical.contains(name.toUpperCase());
	}

	public void setColumnSelected(String name, boolean selected, boolean isCritical) throws ApiException {
		if (getColumn(name) == null) {
			throw new ApiException("Column " + name + " is not a column of " + getFullName() + ".");
		}
		String key = name.toUpperCase();
		if (selected) {
			deselected.remove(key);
		} else {
			deselected.add(key);
		}
		if (isCritical) {
			critical.add(key);
		} else {
			critical.remove(key);
		}
	}

	/** Adds the derived column that the context describes (Name, Data type, Length, Expression...). */
	public void addDerivedColumn(Context context) throws ApiException {
		String name = context.getString("Name");
		if (name == null || name.length() == 0 || getColumn(name) != null) {
			throw new ApiException("Table " + getFullName() + " already has a column named " + name + ".");
		}
		derived.add(new DerivedColumn(context));
	}

	public void removeDerivedColumn(DerivedColumn column) throws ApiException {
		if (!derived.remove(derivedColumn(column.getName()))) {
			throw new ApiException("Column " + column.getName() + " is not a derived column of " + getFullName() + ".");
		}
		deselected.remove(column.getName().toUpperCase());
	}

	/** Keeps the column's new settings in place of the derived column of the same name. */
	public void updateDerivedColumn(DerivedColumn column) throws ApiException {
		DerivedColumn old = derivedColumn(column.getName());
		if (old == null) {
			throw new ApiException("Column " + column.getName() + " is not a derived column of " + getFullName() + ".");
		}
		derived.set(derived.indexOf(old), column);
	}

	public String getSourceColumnAlias(String name) {
		return columnAliases.get(name.toUpperCase());
	}

	public String getColumnNameByAlias(String alias) {
		for (Map.Entry<String, String> e : columnAliases.entrySet()) {
			if (e.getValue().equalsIgnoreCase(alias)) {
				return e.getKey();
			}
		}
		return null;
	}

	public byte getReplicationMethod() {
		return method;
	}

	/** The option (null from every caller) is kept as given. */
	public void setReplicationMethod(byte method, String option, byte memberSelection) throws ApiException {
		this.method = method;
		this.methodOption = option;
		this.memberSelection = memberSelection;
	}

	public byte getMemberSelection() {
		return memberSelection;
	}

	public byte getReplicationStatus() {
		return status;
	}

	public void setReplicationStatus(byte status) throws ApiException {
		setReplicationStatus(status, false);
	}

	/** With members set, the selected members take the status too. */
	public void setReplicationStatus(byte status, boolean members) throws ApiException {
		this.status = status;
		if (members) {
			for (TableMember m : this.members.values()) {
				if (m.isSelected()) {
					m.setReplicationStatus(status);
				}
			}
		}
	}

	/** Takes the catalog table's members, selected and with the table's status; member selection 2 (all). */
	void addMembers(Map<String, String> catalogMembers) {
		for (Map.Entry<String, String> e : catalogMembers.entrySet()) {
			members.put(e.getKey(), new TableMember(this, e.getKey(), e.getValue(), status));
			memberSelection = 2;
		}
	}

	/** A multi-member table's status is that of its selected members when they agree, else 5 (at member level). */
	void membersChanged() {
		int common = -1;
		for (TableMember m : members.values()) {
			if (m.isSelected()) {
				common = common == -1 || common == m.getReplicationStatus() ? m.getReplicationStatus() : 5;
			}
		}
		if (common != -1) {
			status = (byte) common;
		}
	}

	public String[] getMemberNames() throws ApiException {
		return members.keySet().toArray(new String[0]);
	}

	/** Null when the table has no member of that name. */
	public TableMember getMember(String name) throws ApiException {
		return members.get(name);
	}

	public String getRowSelectionExpression() {
		return rowExpression;
	}

	/** 0 none, 1 select, 2 omit. */
	public byte getRowSelectionType() {
		return rowType;
	}

	/** The engine refuses an expression whose quotes or parentheses do not match. */
	public void setRowSelection(String expression, byte type) throws ApiException {
		StringBuffer error = new StringBuffer();
		if (expression.length() > 0 && !SubscriberState.checkExpression(expression, error)) {
			throw new ApiException(error.toString());
		}
		rowExpression = expression;
		rowType = type;
	}

	public String getPartitionRefreshSourceSQL() {
		return partitionSourceSQL;
	}

	public String getPartitionRefreshTargetSQL() {
		return partitionTargetSQL;
	}

	public boolean isPartitionRefreshSQLEnabled() {
		return partitionSQLEnabled;
	}

	public void setPartitionRefreshSQL(String sourceSQL, String targetSQL, boolean enabled) throws ApiException {
		partitionSourceSQL = sourceSQL;
		partitionTargetSQL = targetSQL;
		partitionSQLEnabled = enabled;
	}

	/** A partition clause is one condition on the table: it may not end the statement or start another. */
	public boolean isPartitionRefreshSQLValid(String sql, StringBuffer error) {
		if (sql.contains(";")) {
			error.append("The partition refresh SQL for " + getFullName() + " may not contain ';'.");
			return false;
		}
		return true;
	}

	/** Flags the table for an external refresh (status 10) over the log range given. */
	public void setExternalUnloadLogRange(String start, String end) throws ApiException {
		unloadStart = start;
		unloadEnd = end;
		status = 10;
	}

	public boolean getMBCSFlag() {
		return dbEncoding != null;
	}

	public MBCSColumnEncoding getColumnEncoding(String name) throws ApiException {
		DBColumn column = getColumn(name);
		if (column == null) {
			throw new ApiException("Column " + name + " is not a column of " + getFullName() + ".");
		}
		MBCSColumnEncoding encoding = encodings.get(name.toUpperCase());
		if (encoding == null) {
			encoding = new MBCSColumnEncoding();
			String type = column.getDataType().toUpperCase();
			boolean text = dbEncoding != null && (type.contains("CHAR") || type.contains("CLOB") || type.contains("GRAPHIC"));
			encoding.encodingType = (byte) (text ? 2 : 0);
			encoding.dbEncoding = text ? dbEncoding : "";
			encoding.dataEncoding = "";
		}
		return encoding;
	}

	public void setMBCSColumnEncoding(String name, byte type, String dataEncoding) throws ApiException {
		MBCSColumnEncoding encoding = getColumnEncoding(name);
		MBCSColumnEncoding changed = new MBCSColumnEncoding();
		changed.encodingType = type;
		changed.dbEncoding = encoding.dbEncoding;
		changed.dataEncoding = dataEncoding;
		encodings.put(name.toUpperCase(), changed);
	}
}
