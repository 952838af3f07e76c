// Stand-in: replaces the access server client library's DBDataType, a native data type of a datastore's database with its limits.
package com.datamirror.ea.api;

import java.util.Arrays;
import java.util.List;

public class DBDataType {

	private static final byte ZERO = 'Z';
	private static final byte BLANK = 'B';
	private static final byte CURRENT_DATE = 'C';

	/**
	 * The native types of the in-process engines' databases (Oracle's, and those of the other
	 * databases): name, variable length with its maximum, variable scale with its range, source
	 * derived columns, date/time formats and separators, default value.
	 */
	private static final List<DBDataType> ORACLE_TYPES = Arrays.asList(
			new DBDataType("BLOB", true, 2147483647, false, 0, 0, false, false, false, BLANK),
			new DBDataType("CHAR", true, 2000, false, 0, 0, true, false, false, BLANK),
			new DBDataType("CLOB", true, 2147483647, false, 0, 0, false, false, false, BLANK),
			new DBDataType("DATE", false, 0, false, 0, 0, true, true, true, CURRENT_DATE),
			new DBDataType("FLOAT", false, 0, false, 0, 0, true, false, false, ZERO),
			new DBDataType("NUMBER", true, 38, true, 0, 38, true, false, false, ZERO),
			new DBDataType("RAW", true, 2000, false, 0, 0, false, false, false, BLANK),
			new DBDataType("TIMESTAMP", false, 0, true, 0, 9, true, true, true, CURRENT_DATE),
			new DBDataType("VARCHAR2", true, 4000, false, 0, 0, true, false, false, BLANK));
	private static final List<DBDataType> TYPES = Arrays.asList(
			new DBDataType("BIGINT", false, 0, false, 0, 0, true, false, false, ZERO),
			new DBDataType("BLOB", true, 2147483647, false, 0, 0, false, false, false, BLANK),
			new DBDataType("CHAR", true, 254, false, 0, 0, true, false, false, BLANK),
			new DBDataType("CLOB", true, 2147483647, false, 0, 0, false, false, false, BLANK),
			new DBDataType("DATE", false, 0, false, 0, 0, true, true, true, CURRENT_DATE),
			new DBDataType("DECIMAL", true, 31, true, 0, 31, true, false, false, ZERO),
			new DBDataType("DOUBLE", false, 0, false, 0, 0, true, false, false, ZERO),
			new DBDataType("INTEGER", false, 0, false, 0, 0, true, false, false, ZERO),
			new DBDataType("REAL", false, 0, false, 0, 0, true, false, false, ZERO),
			new DBDataType("SMALLINT", false, 0, false, 0, 0, true, false, false, ZERO),
			new DBDataType("TIME", false, 0, false, 0, 0, true, true, true, CURRENT_DATE),
			new DBDataType("TIMESTAMP", false, 0, true, 0, 12, true, true, true, CURRENT_DATE),
			new DBDataType("VARCHAR", true, 32672, false, 0, 0, true, false, false, BLANK),
			new DBDataType("XML", false, 0, false, 0, 0, false, false, false, BLANK));

	private final String name;
	private final boolean variableLength;
	private final int maximumLength;
	private final boolean variableScale;
	private final int minimumScale;
	private final int maximumScale;
	private final boolean supportsSourceDerived;
	private final boolean multipleDateTimeFormats;
	private final boolean multipleDateTimeSeparators;
	private final byte defaultValue;

	public DBDataType(String name, boolean variableLength, int maximumLength, boolean variableScale, int minimumScale,
			int maximumScale, boolean supportsSourceDerived, boolean multipleDateTimeFormats,
			boolean multipleDateTimeSeparators, byte defaultValue) {
		this.name = name;
		this.variableLength = variableLength;
		this.maximumLength = maximumLength;
		this.variableScale = variableScale;
		this.minimumScale = minimumScale;
		this.maximumScale = maximumScale;
		this.supportsSourceDerived = supportsSourceDerived;
		this.multipleDateTimeFormats = multipleDateTimeFormats;
		this.multipleDateTimeSeparators = multipleDateTimeSeparators;
		this.defaultValue = defaultValue;
	}

	/** The native types of a database platform (ModelDatastore.platform, or a platform.db.<id> name). */
	public static List<DBDataType> types(String platform) {
		return "Oracle".equalsIgnoreCase(platform) ? ORACLE_TYPES : TYPES;
	}

	/** The platform's native type of that name, in any case, or null. */
	public static DBDataType find(String platform, String name) {
		for (DBDataType t : types(platform)) {
			if (t.name.equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}

	public static String[] names(String platform) {
		List<DBDataType> types = types(platform);
		String[] names = new String[types.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = types.get(i).name;
		}
		return names;
	}

	public String getName() {
		return name;
	}

	public boolean isVariableLength() {
		return variableLength;
	}

	public int getMaximumLength() {
		return maximumLength;
	}

	public boolean isVariableScale() {
		return variableScale;
	}

	public int getMinimumScale() {
		return minimumScale;
	}

	public int getMaximumScale() {
		return maximumScale;
	}

	public boolean getSupportsSourceDerived() {
		return supportsSourceDerived;
	}

	public boolean getMultipleDateTimeFormats() {
		return multipleDateTimeFormats;
	}

	public boolean getMultipleDateTimeSeparators() {
		return multipleDateTimeSeparators;
	}

	/** What an unmapped column gets: 'Z' zero, 'B' blank, 'C' the current date. */
	public byte getDefaultValue() {
		return defaultValue;
	}
}
