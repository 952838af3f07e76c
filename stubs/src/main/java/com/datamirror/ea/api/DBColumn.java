// Stand-in: replaces the access server client library's DBColumn, a column of a catalog table (also the base of derived and published columns).
package com.datamirror.ea.api;

import com.datamirror.ea.api.utilities.DataTypeUtilities;
import com.datamirror.standin.ModelColumn;

public class DBColumn {
	private final String name;
	private final String dataType;
	private final int length;
	private final int precision;
	private final int scale;
	private final boolean key;
	private final boolean nullable;
	/** 0 none; 1 row begin, 2 row end, 3 transaction start ID of a temporal table. */
	private byte temporalType;

	public DBColumn(String name, String dataType, int length, int precision, int scale, boolean key, boolean nullable) {
		this.name = name;
		this.dataType = dataType;
		this.length = length;
		this.precision = precision;
		this.scale = scale;
		this.key = key;
		this.nullable = nullable;
	}

	/** A column of the server model's catalog; numeric columns take their length as precision. */
	public DBColumn(ModelColumn column) {
		this(column.name, column.type, column.length,
				DataTypeUtilities.isNumericDataType(column.type) ? column.length : 0, column.scale, column.key,
				column.nullable);
	}

	public String getName() {
		return name;
	}

	public String getDataType() {
		return dataType;
	}

	public int getLength() {
		return length;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean isKey() {
		return key;
	}

	public boolean isNullable() {
		return nullable;
	}

	public byte getTemporalType() {
		return temporalType;
	}

	public boolean isTemporal() {
		return temporalType != 0;
	}
}
