// Stand-in: replaces the access server client library's DataTypeUtilities, the rules that tie native data types to the engines' network data types.
package com.datamirror.ea.api.utilities;

import com.datamirror.ea.api.DBDataType;
import com.datamirror.standin.ServerModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataTypeUtilities {

	/** The network data types, each with the native types that can hold it, most compatible first. */
	private static final Map<Byte, String[]> NETWORK_TYPES = new LinkedHashMap<>();
	/** The network type that a source column of each native type travels as. */
	private static final Map<String, Byte> SOURCE_TYPES = new LinkedHashMap<>();
	static {
		network(1, "CHAR", "VARCHAR", "VARCHAR2", "CLOB");
		network(2, "VARCHAR", "VARCHAR2", "CLOB", "CHAR");
		network(3, "SMALLINT", "INTEGER", "BIGINT", "DECIMAL", "NUMBER");
		network(4, "INTEGER", "BIGINT", "DECIMAL", "NUMBER");
		network(5, "BIGINT", "DECIMAL", "NUMBER");
		network(6, "DECIMAL", "NUMBER", "DOUBLE", "FLOAT");
		network(7, "DOUBLE", "FLOAT", "REAL", "DECIMAL", "NUMBER");
		network(8, "DATE", "TIMESTAMP", "CHAR");
		network(9, "TIME", "TIMESTAMP", "CHAR");
		network(10, "TIMESTAMP", "CHAR");
		network(11, "BLOB", "RAW");
		network(12, "CLOB");
		network(13, "XML", "CLOB");
		String[] sources = { "CHAR", "VARCHAR", "VARCHAR2", "SMALLINT", "INTEGER", "BIGINT", "DECIMAL", "NUMBER", "DOUBLE",
				"FLOAT", "REAL", "DATE", "TIME", "TIMESTAMP", "BLOB", "RAW", "CLOB", "XML" };
		int[] networks = { 1, 2, 2, 3, 4, 5, 6, 6, 7, 7, 7, 8, 9, 10, 11, 11, 12, 13 };
		for (int i = 0; i < sources.length; i++) {
			SOURCE_TYPES.put(sources[i], (byte) networks[i]);
		}
	}

	private static void network(int type, String... natives) {
		NETWORK_TYPES.put((byte) type, natives);
	}

	/** Product names (feature 1,10) that refine the database platform ID. */
	private static final Map<String, Integer> PRODUCTS = new LinkedHashMap<>();
	static {
		PRODUCTS.put("Netezza", 25);
		PRODUCTS.put("Kafka", 28);
	}

	/** The network data types and the native types that hold each, most compatible first. */
	public static Map<Byte, String[]> networkTypes() {
		return NETWORK_TYPES;
	}

	/** The platform ID, or the product's own ID when the product name refines it. */
	public static int getExtendedDatabaseId(int databasePlatformId, String productName) {
		Integer id = productName == null ? null : PRODUCTS.get(productName);
		return id != null ? id.intValue() : databasePlatformId;
	}

	/** The network type a source column of this native type travels as, or -1 for an unknown type. */
	public static int getTsNetworkDataType(int sourceDatabaseId, int targetDatabaseId, String sourceVersion,
			String sourceType, int sourceLength, int sourceScale) {
		Byte type = sourceType == null ? null : SOURCE_TYPES.get(sourceType.toUpperCase());
		return type == null ? -1 : type;
	}

	/**
	 * How well the target database's native type holds the network type: 1 most compatible, 2 and
	 * on less so, -1 not compatible (also when the length passes the type's maximum).
	 */
	public static int getEANetworkDataType(int sourceDatabaseId, int targetDatabaseId, String targetVersion,
			int networkType, String targetType, int targetLength) {
		String[] natives = NETWORK_TYPES.get((byte) networkType);
		String platform = ServerModel.get().data.getProperty("platform.db." + targetDatabaseId, "");
		DBDataType type = DBDataType.find(platform, targetType);
		if (natives == null || type == null || (type.isVariableLength() && targetLength > type.getMaximumLength())) {
			return -1;
		}
		for (int i = 0; i < natives.length; i++) {
			if (natives[i].equalsIgnoreCase(targetType)) {
				return i + 1;
			}
		}
		return -1;
	}

	public static boolean isNumericDataType(String dataType) {
		if (dataType == null) {
			return false;
		}
		switch (dataType.toUpperCase()) {
		case "SMALLINT":
		case "INTEGER":
		case "BIGINT":
		case "DECIMAL":
		case "NUMERIC":
		case "NUMBER":
		case "REAL":
		case "DOUBLE":
		case "FLOAT":
			return true;
		default:
			return false;
		}
	}
}
