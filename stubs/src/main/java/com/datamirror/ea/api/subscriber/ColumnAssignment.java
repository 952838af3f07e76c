// Stand-in: replaces the access server client library's ColumnAssignment, what one target column of a table mapping receives.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBDataType;
import com.datamirror.standin.ModelColumn;

import java.util.LinkedHashMap;

/**
 * Assignment types: 80 a published (source) column, 79 a constant, 69 an expression, 42 a journal
 * control field; initial values 66 blank, 67 current date, 68 database default, 78 null, 90 zero;
 * 82 read only. Summarization types: 1 none, 2 accumulation, 3 deduction. Changes take effect at
 * once.
 */
public class ColumnAssignment {
	private final TableAssignment assignment;
	private final String column;
	private byte type;
	/** The published column, constant, expression or journal control field, as the type says. */
	private String value;
	private byte summarizationType = 1;
	private final LinkedHashMap<String, String> translations = new LinkedHashMap<>();

	ColumnAssignment(TableAssignment assignment, String column) {
		this.assignment = assignment;
		this.column = column;
		assignDefault();
	}

	/** The published column of the same name, or else the column's initial value. */
	void assignDefault() {
		ModelColumn published = assignment.table.column(column);
		if (published != null) {
			set((byte) 80, published.name, (byte) 1);
		} else {
			set(initialValue(), null, (byte) 1);
		}
	}

	/** Null for a nullable column, otherwise the default of its native type, otherwise zero. */
	private byte initialValue() {
		ModelColumn target = assignment.destinedColumn(column);
		if (target == null || target.nullable) {
			return 78;
		}
		DBDataType nativeType = DBDataType.find(assignment.table.publication.target.platform, target.type);
		return nativeType != null ? nativeType.getDefaultValue() : 90;
	}

	/** Falls back to the initial value when the published column it receives is gone. */
	void publishedColumnsChanged() {
		if (type == 80 && assignment.table.column(value) == null) {
			set(initialValue(), null, (byte) 1);
		}
	}

	private void set(byte type, String value, byte summarizationType) {
		this.type = type;
		this.value = value;
		this.summarizationType = summarizationType;
	}

	public byte getAssignmentType() {
		return type;
	}

	public void mapTo(byte type) throws ApiException {
		mapTo(type, null, (byte) 1);
	}

	public void mapTo(byte type, String value) throws ApiException {
		mapTo(type, value, (byte) 1);
	}

	public void mapTo(byte type, String value, byte summarizationType) throws ApiException {
		if (type == 80 && assignment.table.column(value) == null) {
			throw new ApiException("Column " + value + " is not published for table " + assignment.table.name + ".");
		}
		if ((type == 79 || type == 69 || type == 42) && value == null) {
			throw new ApiException("A value is required to map column " + column + ".");
		}
		set(type, type == 80 ? assignment.table.column(value).name : value, summarizationType);
	}

	public PublishedDBColumn getPublishedColumn() throws ApiException {
		return type == 80 ? assignment.table.getColumn(value) : null;
	}

	public String getConstantValue() {
		return type == 79 ? value : null;
	}

	public String getDerivedExpression() {
		return type == 69 ? value : null;
	}

	public String getJournalControl() {
		return type == 42 ? value : null;
	}

	public byte getSummarizationType() throws ApiException {
		return summarizationType;
	}

	public DBColumn getDestinedColumn() {
		ModelColumn target = assignment.destinedColumn(column);
		return target == null ? null : new DBColumn(target);
	}

	public String[] getValueTranslationNames() throws ApiException {
		return translations.keySet().toArray(new String[0]);
	}

	public String getValueTranslationValue(String from) throws ApiException {
		return translations.get(from);
	}

	public void addValueTranslation(String from, String to) throws ApiException {
		if (translations.containsKey(from)) {
			throw new ApiException("Column " + column + " already translates the value " + from + ".");
		}
		translations.put(from, to);
	}

	public void removeValueTranslation(String from, String to) throws ApiException {
		if (!translations.remove(from, to)) {
			throw new ApiException("Column " + column + " has no translation of the value " + from + " to " + to + ".");
		}
	}
}
