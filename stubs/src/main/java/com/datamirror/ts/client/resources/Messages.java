// Stand-in: replaces the management client's message texts that the export, import and promote paths show.
package com.datamirror.ts.client.resources;

public final class Messages {

	/** Display names of the platforms and databases that external targets name. */
	public static final String OS_DISPLAY_AS400 = "IBM i";
	public static final String OS_DISPLAY_Z_SERIES = "z/OS";
	public static final String OS_DISPLAY_JAVA_VM = "Java virtual machine";
	public static final String DB_DISPLAY_DB2_400 = "Db2 for i";
	public static final String DB_DISPLAY_DB2_MVS = "Db2 for z/OS";
	public static final String DB_DISPLAY_JDBC = "JDBC";

	public static final String JOB_EXPORT_SUBSCRIPTIONS = "Exporting subscriptions";
	public static final String IE_IMPORT_VALIDATION_EXCEPTION = "The import file is not a valid subscription definition:";
	public static final String IE_IMPORT_FILE_UNREADABLE = "The file {0} cannot be read: {1}";
	public static final String IE_MISSING_ATTRIBUTE = "The {0} element has no {1}.";
	public static final String IE_EXPORT_WRITTEN = "Subscription {0} was written to {1}.";
	public static final String IE_IMPORTING = "Importing subscription {0}.";
	public static final String IE_IMPORTING_MAPPING = "Importing the table mapping of {0}.";
	public static final String IE_IMPORTING_RULE_SET = "Importing rule set {0}.";
	public static final String IE_IMPORTED = "Subscription {0} was imported.";
	public static final String IE_DATASTORE_NOT_CONNECTED = "Datastore {0} is not connected.";
	public static final String IE_SOURCE_TABLE_NOT_FOUND = "Source table {0} was not found in datastore {1}.";
	public static final String IE_COLUMN_NOT_FOUND = "Column {0} is not a column of {1}; its setting was not imported.";
	public static final String IE_TARGET_TABLE_NOT_FOUND = "Target table {0} was not found in datastore {1}.";
	public static final String IE_PUBLISHED_TABLE_NOT_FOUND = "Table {0} is not published to datastore {1}.";
	public static final String IE_SUBSCRIPTION_NOT_FOUND = "Subscription {0} was not found in datastore {1}.";

	private Messages() {
	}
}
