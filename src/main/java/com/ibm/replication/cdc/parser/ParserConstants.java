/*
 * Maps every token kind the command-line parser recognises to a fixed integer and gives, in
 * tokenImage, the printable form of each kind at the index equal to that integer. The constants
 * run without gaps from 6 to 219, and tokenImage has 221 entries: indices 1 to 5 and 220 have text
 * but no named constant. The numbers and the array must move together. Inserting a command means
 * renumbering every later constant and inserting its phrase at the same array position, or every
 * message built from tokenImage will name the wrong command.
 */
package com.ibm.replication.cdc.parser;

public interface ParserConstants {

	/**
	 * Kind 0 is end of input, and tokenImage[0] is "<EOF>". Kinds 1 to 5 have no constant here;
	 * their images are a space, carriage return, tab, newline and comma.
	 */
	int EOF = 0;

	/**
	 * Named rather than literal, so its image is the angle-bracket form "<COMMENT>" instead of
	 * quoted text. It is the last kind before the command keywords begin at 7.
	 */
	int COMMENT = 6;
	/**
	 * From here to 209 each constant is one whole command phrase, and its image is the lowercase
	 * phrase in double quotes with single spaces. For example, 7 gives "activate replication
	 * mapping" and 209 gives "update subscription target". The constant name usually mirrors the
	 * phrase but not always, so check tokenImage before relying on the name.
	 */
	int ACTIVATE_REPLICATION_MAPPING = 7;
	int ADD_ACCESS_CONNECTION = 8;
	int ADD_ACCESS_DATASTORE = 9;
	int ADD_ACCESS_USER = 10;
	int ADD_DATA_TRANSLATION = 11;
	int ADD_DERIVED_COLUMN = 12;
	int ADD_LDAP_ACCESS_MANAGER = 13;
	int ADD_REPLICATION_MAPPING = 14;
	int ADD_REPLICATION_TABLE = 15;
	int ADD_RULE_SET = 16;
	int ADD_SOURCE_TABLE = 17;
	int ADD_SUBSCRIPTION = 18;
	/**
	 * The image for this kind is the full session-switch phrase "asnclp session set to q
	 * replication", not the bare word.
	 */
	int ADD_SYSTEM_PARAMETER = 19;
	int ADD_TABLE_MAPPING = 20;
	/**
	 * These three kinds are the session-switch phrases. 23 is "chcclp session set to cdc", 24 is
	 * "... q replication" and 25 is "... classic replication".
	 */
	int ASNCLP = 21;
	int CHANGE_LOGIN_PASSWORD = 22;
	int CHCCLP = 23;
	int CHCCLP_Q = 24;
	int CHCCLP_CLASSIC = 25;
	int CLEAR_CONTEXT = 26;
	/**
	 * The phrase is "clear user exit", which has no "table mapping" words despite the constant's
	 * name.
	 */
	int CLEAR_DATASTORE_EVENTS = 27;
	int CLEAR_SUBSCRIPTION_EVENTS = 28;
	int CLEAR_TABLE_MAPPING_USER_EXIT = 29;
	int CLOSE_ACCESS_USER_CONNECTIONS = 30;
	int CONNECT_DATASTORE = 31;
	int CONNECT_SERVER = 32;
	int DEBUG_ACCESS_CONNECTIONS = 33;
	int DEFINE_EXTERNAL_TARGET_DATASTORE = 34;
	int DELETE_ACCESS_CONNECTION = 35;
	int DELETE_ACCESS_DATASTORE = 36;
	int DELETE_ACCESS_USER = 37;
	int DELETE_DATA_TRANSLATION = 38;
	int DELETE_DERIVED_COLUMN = 39;
	int DELETE_REPLICATION_MAPPING = 40;
	int DELETE_RULE_SET = 41;
	int DELETE_TABLE_MAPPING = 42;
	int DELETE_SUBSCRIPTION = 43;
	int DELETE_SYSTEM_PARAMETER = 44;
	int DESCRIBE_SUBSCRIPTION = 45;
	int DISCONNECT_DATASTORE = 46;
	int DISCONNECT_SERVER = 47;
	int END_REPLICATION = 48;
	int EXECUTE = 49;
	int EXPORT_AUDIT_LOG = 50;
	int EXPORT_DATASTAGE_JOB_DEFINITION = 51;
	int EXPORT_RULE_SET = 52;
	int EXPORT_SCRIPT = 53;
	int EXPORT_SUBSCRIPTION = 54;
	int EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT = 55;
	int EXPORT_SUBSCRIPTION_SCRIPT = 56;
	int EXPORT_TABLE_MAPPING = 57;
	int FILTER_SOURCE_COLUMN = 58;
	int FILTER_TABLE_MEMBER = 59;
	int FLAG_EXTERNAL_REFRESH = 60;
	int FLAG_REFRESH = 61;
	int IMPORT_SUBSCRIPTION = 62;
	int LIST_ACCESS_CONNECTIONS = 63;
	int LIST_ACCESS_DATASTORES = 64;
	int LIST_ACCESS_USERS = 65;
	int LIST_COLUMN_ENCODINGS = 66;
	int LIST_COLUMN_MAPPINGS = 67;
	int LIST_DATABASE_TABLES = 68;
	int LIST_DATABASE_OBJECTS = 69;
	int LIST_DATABASES = 70;
	int LIST_DATABASE_SCHEMAS = 71;
	int LIST_DATASTORES = 72;
	int LIST_DATASTORE_EVENTS = 73;
	int LIST_DATASTORE_APPLY_STRATEGIES = 74;
	int LIST_DATASTORE_NOTIFICATION_CATEGORIES = 75;
	int LIST_DATASTORE_NOTIFICATION_FILTERS = 76;
	int LIST_DATASTORE_NOTIFICATION_SETTINGS = 77;
	int LIST_DATATYPE_MAP = 78;
	int LIST_DATATYPES = 79;
	int LIST_ENCODINGS = 80;
	int LIST_FEATURE_DISCOVERY = 81;
	int LIST_INDEX_COLUMNS = 82;
	int LIST_JOURNAL_CONTROL_FIELDS = 83;
	int LIST_PRERELEASE_FEATURES = 84;
	/**
	 * Kind 85 just above, LIST_REFRESH_TABLES, has the image "list refresh order", not "list
	 * refresh tables".
	 */
	int LIST_REFRESH_TABLES = 85;
	int LIST_REPLICATION_MAPPINGS = 86;
	int LIST_REPLICATION_TABLES = 87;
	int LIST_RULE_SET_TABLES = 88;
	int LIST_RULE_SETS = 89;
	int LIST_SUBSCRIPTIONS = 90;
	int LIST_SUBSCRIPTION_EVENTS = 91;
	int LIST_SUBSCRIPTION_LOCK_HISTORY = 92;
	int LIST_SUBSCRIPTION_NOTIFICATION_CATEGORIES = 93;
	int LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS = 94;
	int LIST_SUBSCRIPTION_PERFORMANCE_METRICS = 95;
	int LIST_SYSTEM_PARAMETERS = 96;
	int LIST_TABLE_COLUMNS = 97;
	int LIST_TABLE_INDEXES = 98;
	int LIST_TABLE_MAPPINGS = 99;
	int LIST_TABLE_MEMBERS = 100;
	int LIST_TABLE_PERFORMANCE_METRICS = 101;
	int LIST_TRACE_QUERY = 102;
	int LIST_SOURCE_COLUMNS = 103;
	int LIST_PUBLISHED_COLUMNS = 104;
	int LOCK_SUBSCRIPTION = 105;
	int MAP_COLUMN = 106;
	int MARK_CAPTURE_POINT = 107;
	int MODIFY_ACCESS_CONNECTION = 108;
	int MODIFY_ACCESS_DATASTORE = 109;
	int MODIFY_ACCESS_SERVER_OPTIONS = 110;
	int MODIFY_ACCESS_USER = 111;
	int MODIFY_APPLY_LATENCY_THRESHOLDS = 112;
	int MODIFY_AVAILABILITY_PROPERTIES = 113;
	int MODIFY_COLUMN_ENCODING = 114;
	int MODIFY_DATA_TRANSLATION = 115;
	int MODIFY_DATASTORE_CONNECTION_INTENT = 116;
	int MODIFY_DATASTORE_NOTIFICATION_FILTERS = 117;
	int MODIFY_DATASTORE_NOTIFICATION_SETTINGS = 118;
	int MODIFY_DERIVED_COLUMN = 119;
	int MODIFY_LATENCY_THRESHOLDS = 120;
	int MODIFY_REFRESH_ORDER = 121;
	int MODIFY_REPLICATION_MAPPING = 122;
	int MODIFY_RULE_SET = 123;
	int MODIFY_SERVER = 124;
	int MODIFY_SUBSCRIPTION = 125;
	int MODIFY_SUBSCRIPTION_APPLY_STRATEGY = 126;
	int MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES = 127;
	int MODIFY_SUBSCRIPTION_CLOUDANT_PROPERTIES = 128;
	int MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES = 129;
	int MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES = 130;
	/**
	 * The image reads "modify subscription publishing properties" ("publishing", not "publisher").
	 * Kind 197, the matching show command, follows the same pattern.
	 */
	int MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES = 131;
	int MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS = 132;
	int MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES = 133;
	int MODIFY_SUBSCRIPTION_USER_EXITS = 134;
	int MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES = 135;
	int MODIFY_SYSTEM_PARAMETER = 136;
	int MODIFY_TABLE_MAPPING = 137;
	/**
	 * Kinds 138 to 142 have shorter phrases than their names suggest. They are "modify
	 * operations", "modify user exit cdll", "modify user exit function", "modify user exit
	 * javaclass" and "modify user exit storedproc", with no "table mapping" words.
	 */
	int MODIFY_TABLE_MAPPING_OPERATIONS = 138;
	int MODIFY_TABLE_MAPPING_USER_EXIT_CDLL = 139;
	int MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION = 140;
	int MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS = 141;
	int MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROCEDURE = 142;
	int MONITOR_REPLICATION = 143;
	int MONITOR_SUBSCRIPTION_ACTIVITY = 144;
	int MONITOR_SUBSCRIPTION_BUSY_TABLES = 145;
	int MONITOR_SUBSCRIPTION_LATENCY = 146;
	int MONITOR_SUBSCRIPTION_PERFORMANCE = 147;
	int MONITOR_SUBSCRIPTION_REFRESH = 148;
	int MONITOR_TABLE_PERFORMANCE = 149;
	int PARK_TABLE_MAPPING = 150;
	int PARK_REPLICATION_MAPPING = 151;
	int PROMOTE_RULE_SET = 152;
	int PROMOTE_SUBSCRIPTION = 153;
	int PROMOTE_TABLE_MAPPING = 154;
	int READD_REPLICATION_TABLE = 155;
	int REASSIGN_TABLE_MAPPING = 156;
	int REMOVE_REPLICATION_TABLE = 157;
	int RUN_SUPPORT_ASSISTANT = 158;
	int SAVE_SESSION = 159;
	int SELECT_DATASTORE = 160;
	/**
	 * The name repeats "MAPPING", but the image is just "select replication mapping".
	 */
	int SELECT_REPLICATION_MAPPING_MAPPING = 161;
	int SELECT_RULE_SET = 162;
	int SELECT_SUBSCRIPTION = 163;
	int SELECT_TABLE_MAPPING = 164;
	int SET_DEBUG = 165;
	int SET_PROPERTY = 166;
	int SET_RESULT_FORMAT = 167;
	int SET_VARIABLE = 168;
	int SET_VERBOSE = 169;
	int SHOW_ACCESS_CONNECTION = 170;
	int SHOW_ACCESS_DATASTORE = 171;
	int SHOW_ACCESS_SERVER_OPTIONS = 172;
	int SHOW_ACCESS_USER = 173;
	int SHOW_APPLY_LATENCY_THRESHOLDS = 174;
	int SHOW_CONTEXT = 175;
	int SHOW_DATA_TRANSLATION = 176;
	int SHOW_DATASTORE = 177;
	int SHOW_DATASTORE_CONNECTION_INTENT = 178;
	int SHOW_DATASTORE_EVENT_DETAILS = 179;
	int SHOW_DATATYPE_COMPATIBILITY = 180;
	int SHOW_DERIVED_COLUMN = 181;
	int SHOW_ENVIRONMENT = 182;
	int SHOW_LATENCY_THRESHOLDS = 183;
	int SHOW_OPERATIONS = 184;
	int SHOW_REPLICATION_MAPPING = 185;
	int SHOW_RULE_SET = 186;
	int SHOW_SERVER = 187;
	int SHOW_SESSION = 188;
	int SHOW_SUBSCRIPTION = 189;
	int SHOW_SUBSCRIPTION_APPLY_STRATEGY = 190;
	int SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES = 191;
	int SHOW_SUBSCRIPTION_CLOUDANT_PROPERTIES = 192;
	int SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES = 193;
	int SHOW_SUBSCRIPTION_KAFKA_PROPERTIES = 194;
	int SHOW_SUBSCRIPTION_HADOOP_PROPERTIES = 195;
	int SHOW_SUBSCRIPTION_EVENT_DETAILS = 196;
	int SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES = 197;
	int SHOW_SUBSCRIPTION_USER_EXITS = 198;
	int SHOW_SUBSCRIPTION_REPLICATION_PROPERTIES = 199;
	int SHOW_TABLE_MAPPING = 200;
	/**
	 * Kind 201 just above has the image "show user exit", and kind 198 has "show subscription user
	 * exit". The two differ only by the word "subscription".
	 */
	int SHOW_TABLE_MAPPING_USER_EXIT = 201;
	int SHOW_VARIABLES = 202;
	int SHOW_VERSION = 203;
	int START_MIRRORING = 204;
	int START_REFRESH = 205;
	int SHUTDOWN_ACCESS_SERVER = 206;
	int UNLOCK_SUBSCRIPTION = 207;
	int UNMAP_COLUMN = 208;
	int UPDATE_SUBSCRIPTION_TARGET = 209;

	/**
	 * Single-word commands follow the multi-word phrases, at 210 to 213 ("help", "exit", "quit",
	 * "print"). They are kept after 209, so adding a phrase command before them shifts these
	 * numbers too.
	 */
	int HELP = 210;
	int EXIT = 211;
	int QUIT = 212;
	int PRINT = 213;
	/**
	 * Kinds 214 to 217 are named kinds for argument values, and their images are bracketed names
	 * rather than literal text. A syntax error reported against them therefore shows, for example,
	 * "<SINGLE_QUOTED_STRING>" rather than sample input.
	 */
	int VALUE = 214;
	int STRING = 215;
	int SINGLE_QUOTED_STRING = 216;
	int DOUBLE_QUOTED_STRING = 217;
	/**
	 * The image of 218 is a pair of double quotes, and the image of 219 is a pair of single
	 * quotes. An empty quoted argument therefore has its own kind, separate from the non-empty
	 * quoted kinds 216 and 217.
	 */
	int EMPTY_DOUBLE_STRING = 218;
	int EMPTY_SINGLE_STRING = 219;

	/**
	 * It shares the value 0 with EOF. A comparison against DEFAULT on a token kind would also
	 * match end of input, so do not use the two interchangeably.
	 */
	int DEFAULT = 0;

	/**
	 * The array has 221 entries, so any valid index is 0 to 220. It ends with the semicolon at
	 * 220, which has no named constant, and a trailing comma, which Java array initialisers allow.
	 * Quoted images hold literal text escaped for Java source. Bracketed images name a pattern
	 * instead. Lookups rely on each constant being equal to its position here.
	 */
	String[] tokenImage = {"<EOF>", "\" \"", "\"\\r\"", "\"\\t\"", "\"\\n\"", "\",\"", "<COMMENT>", "\"activate replication mapping\"", "\"add access connection\"", "\"add access datastore\"",
			"\"add access user\"", "\"add data translation\"", "\"add derived column\"", "\"add ldap access manager\"", "\"add replication mapping\"", "\"add replication table\"", "\"add rule set\"",
			"\"add source table\"", "\"add subscription\"", "\"add system parameter\"", "\"add table mapping\"", "\"asnclp session set to q replication\"", "\"change login password\"",
			"\"chcclp session set to cdc\"", "\"chcclp session set to q replication\"", "\"chcclp session set to classic replication\"", "\"clear context\"", "\"clear datastore events\"",
			"\"clear subscription events\"", "\"clear user exit\"", "\"close access user connections\"", "\"connect datastore\"", "\"connect server\"", "\"debug access connections\"",
			"\"define external target datastore\"", "\"delete access connection\"", "\"delete access datastore\"", "\"delete access user\"", "\"delete data translation\"",
			"\"delete derived column\"", "\"delete replication mapping\"", "\"delete rule set\"", "\"delete table mapping\"", "\"delete subscription\"", "\"delete system parameter\"",
			"\"describe subscription\"", "\"disconnect datastore\"", "\"disconnect server\"", "\"end replication\"", "\"execute\"", "\"export audit log\"", "\"export datastage job definition\"",
			"\"export rule set\"", "\"export script\"", "\"export subscription\"", "\"export subscription performance snapshot\"", "\"export subscription script\"", "\"export table mapping\"",
			"\"filter source column\"", "\"filter table member\"", "\"flag external refresh\"", "\"flag refresh\"", "\"import subscription\"", "\"list access connections\"",
			"\"list access datastores\"", "\"list access users\"", "\"list column encodings\"", "\"list column mappings\"", "\"list database tables\"", "\"list database objects\"",
			"\"list databases\"", "\"list database schemas\"", "\"list datastores\"", "\"list datastore events\"", "\"list datastore apply strategies\"",
			"\"list datastore notification categories\"", "\"list datastore notification filters\"", "\"list datastore notification settings\"", "\"list datatype map\"", "\"list datatypes\"",
			"\"list encodings\"", "\"list feature discovery\"", "\"list index columns\"", "\"list journal control fields\"", "\"list prerelease features\"", "\"list refresh order\"",
			"\"list replication mappings\"", "\"list replication tables\"", "\"list rule set tables\"", "\"list rule sets\"", "\"list subscriptions\"", "\"list subscription events\"",
			"\"list subscription lock history\"", "\"list subscription notification categories\"", "\"list subscription notification settings\"", "\"list subscription performance metrics\"",
			"\"list system parameters\"", "\"list table columns\"", "\"list table indexes\"", "\"list table mappings\"", "\"list table members\"", "\"list table performance metrics\"",
			"\"list trace query\"", "\"list source columns\"", "\"list published columns\"", "\"lock subscription\"", "\"map column\"", "\"mark capture point\"", "\"modify access connection\"",
			"\"modify access datastore\"", "\"modify access server options\"", "\"modify access user\"", "\"modify apply latency thresholds\"", "\"modify availability properties\"",
			"\"modify column encoding\"", "\"modify data translation\"", "\"modify datastore connection intent\"", "\"modify datastore notification filters\"",
			"\"modify datastore notification settings\"", "\"modify derived column\"", "\"modify latency thresholds\"", "\"modify refresh order\"", "\"modify replication mapping\"",
			"\"modify rule set\"", "\"modify server\"", "\"modify subscription\"", "\"modify subscription apply strategy\"", "\"modify subscription datastage properties\"",
			"\"modify subscription cloudant properties\"", "\"modify subscription confluent properties\"", "\"modify subscription kafka properties\"",
			"\"modify subscription hadoop properties\"", "\"modify subscription notification settings\"", "\"modify subscription publishing properties\"", "\"modify subscription user exit\"",
			"\"modify subscription replication properties\"", "\"modify system parameter\"", "\"modify table mapping\"", "\"modify operations\"", "\"modify user exit cdll\"",
			"\"modify user exit function\"", "\"modify user exit javaclass\"", "\"modify user exit storedproc\"", "\"monitor replication\"", "\"monitor subscription activity\"",
			"\"monitor subscription busy tables\"", "\"monitor subscription latency\"", "\"monitor subscription performance\"", "\"monitor subscription refresh\"",
			"\"monitor table performance\"", "\"park table mapping\"", "\"park replication mapping\"", "\"promote rule set\"", "\"promote subscription\"", "\"promote table mapping\"",
			"\"readd replication table\"", "\"reassign table mapping\"", "\"remove replication table\"", "\"run support assistant\"", "\"save session\"", "\"select datastore\"",
			"\"select replication mapping\"", "\"select rule set\"", "\"select subscription\"", "\"select table mapping\"", "\"set debug\"", "\"set property\"", "\"set result format\"",
			"\"set variable\"", "\"set verbose\"", "\"show access connection\"", "\"show access datastore\"", "\"show access server options\"", "\"show access user\"",
			"\"show apply latency thresholds\"", "\"show context\"", "\"show data translation\"", "\"show datastore\"", "\"show datastore connection intent\"",
			"\"show datastore event details\"", "\"show datatype compatibility\"", "\"show derived column\"", "\"show environment\"", "\"show latency thresholds\"", "\"show operations\"",
			"\"show replication mapping\"", "\"show rule set\"", "\"show server\"", "\"show session\"", "\"show subscription\"", "\"show subscription apply strategy\"",
			"\"show subscription datastage properties\"", "\"show subscription cloudant properties\"", "\"show subscription confluent properties\"",
			"\"show subscription kafka properties\"", "\"show subscription hadoop properties\"", "\"show subscription event details\"",
			"\"show subscription publishing properties\"", "\"show subscription user exit\"", "\"show subscription replication properties\"", "\"show table mapping\"", "\"show user exit\"",
			"\"show variables\"", "\"show version\"", "\"start mirroring\"", "\"start refresh\"", "\"shutdown access server\"", "\"unlock subscription\"", "\"unmap column\"",
			"\"update subscription target\"",

			"\"help\"", "\"exit\"", "\"quit\"", "\"print\"", "<VALUE>", "<STRING>", "<SINGLE_QUOTED_STRING>", "<DOUBLE_QUOTED_STRING>", "\"\\\"\\\"\"", "\"\\\'\\\'\"", "\";\"",};
}
