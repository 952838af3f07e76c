package com.ibm.replication.cdc.scripting;

/**
 * This class contains all possible result return codes for scripting
 */
public interface ResultCodes {
	/**
	 * General action was successful
	 */
	int ACTION_SUCCESS = 1000;

	/**
	 * process command
	 */
	int ACTION_EXIT_SUCCESS = 1001;
	/**
	 * Every constant in this interface is implicitly public static final, and each is a
	 * compile-time constant. Classes that use one embed the literal value, so a changed number
	 * only reaches them once they are recompiled. Outcome codes here are positive and failure
	 * codes negative, so a new value belongs on the side of zero that matches its kind.
	 */
	int ACTION_SET_DEBUG_SUCCESS = 1002;
	int ACTION_SET_VARIABLE_SUCCESS = 1003;

	/**
	 * The verbose output has been set successfully.
	 */
	int ACTION_SET_VERBOSE_SUCCESS = 1004;

	/**
	 * The support assistant command executed successfully.
	 */
	int ACTION_RUN_SUPPORT_ASSISTANT_SUCCESS = 1005;

	/**
	 * the session file was save successfully
	 */
	int ACTION_SAVE_SESSION = 1006;

	/**
	 * The results output has been set successfully.
	 */
	int ACTION_SET_OUTPUT_SUCCESS = 1007;

	/**
	 * The property overrides have been set successfully.
	 */
	int ACTION_SET_PROPERTY_SUCCESS = 1008;


	/**
	 * server commands
	 */
	int ACTION_CONNECT_SERVER_SUCCESS = 1101;
	/**
	 * Server command results use the 11xx range, starting at 1101 rather than 1100.
	 */
	int ACTION_DISCONNECT_SERVER_SUCCESS = 1102;

	int ACTION_MODIFY_SERVER_SUCCESS = 1103;

	/**
	 * datastore command
	 */
	int ACTION_CONNECT_DATASTORE_SUCCESS = 1201;
	/**
	 * Datastore command results use the 12xx range. The 1201-1203 connect, disconnect and select
	 * codes are followed by context and system parameter codes in the same range.
	 */
	int ACTION_DISCONNECT_DATASTORE_SUCCESS = 1202;
	int ACTION_SELECT_DATASTORE_SUCCESS = 1203;

	/**
	 * Clearing the context reports within the datastore 12xx range, not the general 1000 block.
	 */
	int ACTION_CLEAR_CONTEXT_SUCCESS = 1204;

	/**
	 * Add, modify and delete system parameter successes run consecutively from 1205 to 1207. The
	 * matching failures are the DATASTORE_SYSTEM_PARAMETER_ codes from -2234 to -2239.
	 */
	int ACTION_ADD_SYSTEM_PARAMETER_SUCCESS = 1205;
	int ACTION_MODIFY_SYSTEM_PARAMETER_SUCCESS = 1206;
	int ACTION_DELETE_SYSTEM_PARAMETER_SUCCESS = 1207;

	int ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_SUCCESS = 1208;

	/**
	 * subscription commands
	 */
	int ACTION_ADD_SUBSCRIPTION_SUCCESS = 1301;
	/**
	 * Subscription command results use the 13xx range, which runs up to 1335.
	 */
	int ACTION_MODIFY_SUBSCRIPTION_SUCCESS = 1302;

	int ACTION_ADD_REPLICATION_TABLE_SUCCESS = 1303;
	int ACTION_DESCRIBE_SUBSCRIPTION_SUCCESS = 1304;
	int ACTION_MODIFY_LATENCY_THRESHOLDS_SUCCESS = 1305;

	int ACTION_READD_REPLICATION_TABLE_SUCCESS = 1306;
	int ACTION_REMOVE_REPLICATION_TABLE_SUCCESS = 1307;

	int ACTION_SELECT_SUBSCRIPTION_SUCCESS = 1308;

	int ACTION_MODIFY_SUBSCRIPTION_USER_EXIT_SUCCESS = 1309;

	int ACTION_MODIFY_REFRESH_ORDER_SUCCESS = 1310;

	int ACTION_DELETE_SUBSCRIPTION_SUCCESS = 1311;

	/**
	 * Start mirroring, start refresh and end replication use consecutive values from 1312 to 1314.
	 * The failures reported for them are -2319 to -2321.
	 */
	int ACTION_START_MIRRORING_SUCCESS = 1312;
	int ACTION_START_REFRESH_SUCCESS = 1313;
	int ACTION_END_REPLICATION_SUCCESS = 1314;
	/**
	 * Monitor results run from 1315 to 1319 and continue at 1324 and 1325, so not all monitor
	 * codes are adjacent.
	 */
	int ACTION_MONITOR_REPLICATION_SUCCESS = 1315;
	int ACTION_MONITOR_SUBSCRIPTION_LATENCY_SUCCESS = 1316;
	int ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SUCCESS = 1317;
	int ACTION_MONITOR_SUBSCRIPTION_REFRESH_SUCCESS = 1318;
	int ACTION_MONITOR_SUBSCRIPTION_BUSY_TABLES_SUCCESS = 1319;

	int ACTION_CLEAR_DATASTORE_EVENTS_SUCCESS = 1320;
	int ACTION_CLEAR_SUBSCRIPTION_EVENTS_SUCCESS = 1321;

	int ACTION_LOCK_SUBSCRIPTION_SUCCESS = 1322;
	int ACTION_UNLOCK_SUBSCRIPTION_SUCCESS = 1323;

	int ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_SUCCESS = 1324;
	int ACTION_MONITOR_TABLE_PERFORMANCE_SUCCESS = 1325;

	int ACTION_EXPORT_SUBSCRIPTION_SUCCESS = 1326;
	int ACTION_IMPORT_SUBSCRIPTION_SUCCESS = 1327;

	/**
	 * Success message when promoting a subscription.
	 */
	int ACTION_PROMOTE_SUBSCRIPTION_SUCCESS = 1328;

	/**
	 * Success message when promoting a columns and table mapping rules
	 */
	int ACTION_PROMOTE_TABLE_MAPPING_SUCCESS = 1329;

	/**
	 * Success message when exporting a columns and table mapping rules
	 */
	int ACTION_EXPORT_TABLE_MAPPING_SUCCESS = 1330;

	/**
	 * Success messages for export and promote rule sets
	 */
	int ACTION_EXPORT_RULE_SET_SUCCESS = 1331;
	int ACTION_PROMOTE_RULE_SET_SUCCESS = 1332;

	/**
	 * Success action for collecting subscription performance metrics
	 */
	int ACTION_COLLECT_SUBSCRIPTION_PERFORMANCE_SUCCESS = 1333;

	/**
	 * Success action for updating source/target context information
	 */
	int ACTION_UPDATE_SUBSCRIPTION_TARGET_SUCCESS = 1334;

	/**
	 * Success action for modifying the subscription apply strategy
	 */
	int ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_SUCCESS = 1335;

	/**
	 * table mapping commands
	 */
	int ACTION_SELECT_TABLE_MAPPING_SUCCESS = 1401;
	int ACTION_ADD_TABLE_MAPPING_SUCCESS = 1402;
	int ACTION_MARK_CAPTURE_POINT_SUCCESS = 1403;
	int ACTION_FLAG_REFRESH_SUCCESS = 1404;

	int ACTION_MODIFY_TABLE_MAPPING_SUCCESS = 1405;
	int ACTION_PARK_TABLE_MAPPING_SUCCESS = 1406;

	int ACTION_REASSIGN_TABLE_MAPPING_SUCCESS = 1407;

	int ACTION_DELETE_TABLE_MAPPING_SUCCESS = 1408;
	int ACTION_MAP_COLUMN_SUCCESS = 1409;
	int ACTION_ADD_DERIVED_COLUMN_SUCCESS = 1410;
	int ACTION_DELETE_DERIVED_COLUMN_SUCCESS = 1411;
	int ACTION_MODIFY_DERIVED_COLUMN_SUCCESS = 1412;
	int ACTION_FILTER_SOURCE_COLUMN_SUCCESS = 1413;
	int ACTION_MODIFY_COLUMN_ENCODING_SUCCESS = 1414;

	int ACTION_UNMAP_COLUMN_SUCCESS = 1415;

	int ACTION_ADD_DATA_TRANSLATION_SUCCESS = 1416;

	int ACTION_DELETE_DATA_TRANSLATION_SUCCESS = 1417;

	int ACTION_MODIFY_DATA_TRANSLATION_SUCCESS = 1418;

	/**
	 * This value is positive and sits inside the 14xx table mapping block. By value it groups with
	 * the success results, even though its name reports that something is not available.
	 */
	int ACTION_LIST_TRACE_QUERY_NOT_AVAILABLE = 1419;

	int ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_SUCCESS = 1420;

	int ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_SUCCESS = 1421;

	int ACTION_LIST_TABLE_PERFORMANCE_STATISTICS_SUCCESS = 1422;

	int ACTION_SELECT_RULE_SET_SUCCESS = 1423;

	int ACTION_FILTER_TABLE_MEMBER_SUCCESS = 1424;

	int ACTION_MODIFY_AVAILABILITY_PROPERTIES_SUCCESS = 1425;
	
	/**
	 * This is the highest 14xx value in use, so the next table mapping success takes 1427.
	 */
	int ACTION_ADD_SOURCE_TABLE_SUCCESS = 1426;

	/**
	 * execute command success
	 */
	int ACTION_EXECUTE_SUCCESS = 1501;

	/**
	 * access server commands
	 */
	int ACTION_SHUTDOWN_ACCESS_SERVER_SUCCESS = 1601;
	/**
	 * Access server results use 16xx. Several list, show and debug codes here lack the _SUCCESS
	 * suffix, but they are positive and share the range with the success codes.
	 */
	int ACTION_LIST_ACCESS_DATASTORES = 1602;
	int ACTION_LIST_ACCESS_USERS = 1603;
	int ACTION_SHOW_ACCESS_DATASTORE = 1604;
	int ACTION_SHOW_ACCESS_USER = 1605;
	int ACTION_SHOW_ACCESS_CONNECTION = 1606;
	int ACTION_ADD_ACCESS_USER_SUCCESS = 1607;
	int ACTION_DELETE_ACCESS_USER_SUCCESS = 1608;
	int ACTION_ADD_ACCESS_DATASTORE_SUCCESS = 1609;
	int ACTION_DELETE_ACCESS_DATASTORE_SUCCESS = 1610;
	int ACTION_ADD_ACCESS_CONNECTION_SUCCESS = 1611;
	int ACTION_DELETE_ACCESS_CONNECTION_SUCCESS = 1612;
	int ACTION_CHANGE_LOGIN_PASSWORD_SUCCESS = 1613;
	int ACTION_DEBUG_ACCESS_CONNECTIONS = 1614;
	int ACTION_MODIFY_ACCESS_USER_SUCCESS = 1615;
	int ACTION_MODIFY_ACCESS_DATASTORE_SUCCESS = 1616;
	int ACTION_MODIFY_ACCESS_CONNECTION_SUCCESS = 1617;

	int ACTION_CLOSE_ACCESS_USER_CONNECTIONS_SUCCESS = 1618;

	int ACTION_SHOW_ACCESS_SERVER_OPTIONS_SUCCESS = 1619;

	int ACTION_MODIFY_ACCESS_SERVER_OPTIONS_SUCCESS = 1620;

	/**
	 * 1621 comes after 1620, so entries in this block follow their numbers rather than grouping by
	 * verb. Its failure counterpart is LIST_ACCESS_CONNECTIONS_FAILED at -3019.
	 */
	int ACTION_LIST_ACCESS_CONNECTIONS = 1621;

	/**
	 * Success code for export access audit_log
	 */
	int ACTION_EXPORT_ACCESS_AUDIT_LOG_SUCCESS = 1622;

	/**
	 * Rule set success codes take the 17xx range without a header comment of their own. Their
	 * failures are the -27xx RULE_SET_ codes further down.
	 */
	int ACTION_ADD_RULE_SET_SUCCESS = 1701;
	int ACTION_DELETE_RULE_SET_SUCCESS = 1702;
	int ACTION_MODIFY_RULE_SET_SUCCESS = 1703;

	/**
	 * The 9000-9002 values sit apart from every per-area block. Their names mark the start, end
	 * and duration of an action rather than the outcome of a command, so new command results do
	 * not go here.
	 */
	int ACTION_STARTED = 9000;
	int ACTION_ENDED = 9001;
	int ACTION_DURATION = 9002;

	/**
	 * replication mapping commands.
	 */
	int ACTION_ADD_REPLICATION_MAPPING_SUCCESS = 1801;
	/**
	 * Replication mapping results use the 18xx range, starting at 1801.
	 */
	int ACTION_DELETE_REPLICATION_MAPPING_SUCCESS = 1802;
	int ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_SUCCESS = 1803;
	int ACTION_MODIFY_REPLICATION_MAPPING_SUCCESS = 1804;
	int ACTION_PARK_REPLICATION_MAPPING_SUCCESS = 1805;
	int ACTION_ACTIVATE_REPLICATION_MAPPING_SUCCESS = 1806;
	int ACTION_SELECT_REPLICATION_MAPPING_SUCCESS = 1807;
	
	/**
	 * 1808 is filed in the replication mapping 18xx block although it is named for subscriptions.
	 * Its failure counterpart, CLASSIC_EXPORT_SUBSCRIPTION_SCRIPT_FAILED, is in the classic -51xx
	 * block rather than the -23xx subscription errors.
	 */
	int ACTION_EXPORT_SUBSCRIPTION_SCRIPT_SUCCESS = 1808;

	/**
	 * General API error occurred
	 */
	int API_ERROR = -2001;

	/**
	 * Parameter missing to successfully execute command
	 */
	int MISSING_PARAMETER = -2002;

	/**
	 * command processing not set or not valid
	 */
	int PROCESSOR_NOT_SET = -2003;

	/**
	 * parameter validation error
	 */
	int PARAMETER_VALIDATION_ERROR = -2004;

	/**
	 * A remote connection is not active. Connect to the remote server first.
	 */
	int REMOTE_NOT_CONNECTED = -2005;

	/**
	 * This action is not currently being supported.
	 */
	int COMMAND_NOT_SUPPORTED = -2006;

	/**
	 * This action requires a different level of user privilege.
	 */
	int USER_PRIVILEGE_INSUFFICIENT = -2007;

	/**
	 * The file location could not be written.
	 */
	int FILE_NOT_WRITABLE = -2008;

	/**
	 * This command is not available in the current situation.
	 */
	int COMMAND_NOT_AVAILABLE = -2009;

	/**
	 * An error occurred parsing a file.
	 */
	int EMBEDDED_PARSE_ERROR = -2010;

	/**
	 * A file cannot be read.
	 */
	int EMBEDDED_NOT_OPEN = -2011;

	/**
	 * A file is already open.
	 */
	int EMBEDDED_ALREADY_OPEN = -2012;

	/**
	 * A file was not opened.
	 */
	int EMBEDDED_OPEN_FAILED = -2013;

	/**
	 * The communication timed out.
	 */
	int COMMAND_TIMEOUT = -2014;


	/**
	 * Connect
	 */
	int ACCESS_SERVER_ALREADY_CONNECTED = -2101;
	/**
	 * Connection errors use the -21xx range, apart from the general -20xx API errors.
	 */
	int ACCESS_SERVER_NOT_CONNECTED = -2102;
	int ACCESS_SERVER_CONNECTION_LOST = -2103;

	/**
	 * Datastore commands
	 */
	int DATASTORE_ALREADY_CONNECTED = -2201;
	/**
	 * Datastore errors use the -22xx range and run consecutively up to -2241.
	 */
	int DATASTORE_VERSION_NOT_SUPPORTED = -2202;
	int DATASTORE_NOT_CONNECTED = -2203;
	int DATASTORE_DOES_NOT_EXIST = -2204;
	int DATASTORE_NOT_IN_CONTEXT = -2205;
	int DATASTORE_DATABASE_NOT_SUPPORTED = -2206;
	int DATASTORE_DIFFERENTIAL_REFRESH_NOT_SUPPORTED = -2207;
	int DATASTORE_SOURCE_CONTEXT_NOT_SUPPORTED = -2208;
	int DATASTORE_TARGET_CONTEXT_NOT_SUPPORTED = -2209;
	int DATASTORE_PARTITION_REFRESH_NOT_SUPPORTED = -2210;
	int DATASTORE_CANNOT_FIND_TABLE = -2211;
	int DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY = -2212;

	int DATASTORE_REPLICATION_TABLE_REMOVE_ERROR = -2213;

	int DATASTORE_EVENTS_NOT_AVAILABLE = -2214;

	int DATASTORE_NOT_DATASTAGE = -2215;
	int DATASTORE_TARGET_NOT_CONNECTED = -2216;

	int DATASTORE_TEMPORAL_TABLES_NOT_SUPPORTED = -2217;
	int DATASTORE_TEMPORAL_TABLES_TARGET_NOT_CONNECTED = -2218;

	int DATASTORE_REPLICATION_TABLE_ALREADY_EXISTS = -2219;

	/**
	 * Connector context does not match connector name
	 */
	int DATASTORE_CONTEXT_NOT_MATCHING = -2220;
	
	/**
	 * DATASTORE_DATABASE_NAME_INVALID -  Database name was not provided in the database parameter and is not set for the datastore.
	 */
	int DATASTORE_DATABASE_NAME_INVALID = -2221;
	
	/**
	 * DATASTORE_SCHEMA_NAME_INVALID - Schema name was not provided in the schema parameter and is not set for the datastore.
	 */
	int DATASTORE_SCHEMA_NAME_INVALID = -2222;

	/**
	 * Recursion prevention is not supported by this datastore.
	 */
	int DATASTORE_RECURSION_PREVENTION_NOT_SUPPORTED = -2223;

	/**
	 * A subscription is not loaded into the datastore context and so the
	 * parameters for the datastore cannot be returned.
	 */
	int DATASTORE_LOAD_SUBSCRIPTION_ERROR = -2224;

	/**
	 * Failed to connect to a datastore.
	 */
	int DATASTORE_COULD_NOT_CONNECT = -2225;

	/**
	 * It is not possible to place a datastore in the source context only.
	 */
	int DATASTORE_NOT_SUPPORTED_FOR_SOURCE_ONLY = -2226;

	/**
	 * This command is not supported for datastores that are in the source
	 * context only.
	 */
	int DATASTORE_SOURCE_NOT_CONNECTED = -2227;

	/**
	 * This datastore does not support definition of multiple members.
	 */
	int DATASTORE_MULTI_MEMBER_NOT_SUPPORTED = -2228;

	/**
	 * External Cannot Connect
	 */
	int DATASTORE_EXTERNAL_CANNOT_CONNECT = -2229;

	/**
	 * This datastore does not support system parameters.
	 */
	int DATASTORE_SYSTEM_PARAMETERS_NOT_SUPPORTED = -2230;

	/**
	 * Not supported
	 */
	int DATASTORE_TABLE_INDEXES_NOT_SUPPORTED = -2231;

	/**
	 * This datastore does not support custom data types.
	 */
	int DATASTORE_DATATYPES_NOT_SUPPORTED = -2232;

	/**
	 * DATASTORE_DDL_REPLICATION_NOT_SUPPORTED -
	 * This datastore does not support DDL replication.
	 */
	int DATASTORE_DDL_REPLICATION_NOT_SUPPORTED = -2233;

	/**
	 * Error indicating that a system parameter already exists in the datastore.
	 */
	int DATASTORE_SYSTEM_PARAMETER_EXISTS = -2234;

	/**
	 * Error indicating that a system parameter does not exist in the datastore.
	 */
	int DATASTORE_SYSTEM_PARAMETER_DOES_NOT_EXIST = -2235;

	/**
	 * Error indicating that adding system parameters to the datastore is not
	 * supported.
	 */
	int DATASTORE_SYSTEM_PARAMETER_ADD_NOT_SUPPORTED = -2236;

	/**
	 * Error indicating that modifying system parameters in the datastore is not
	 * supported.
	 */
	int DATASTORE_SYSTEM_PARAMETER_MODIFY_NOT_SUPPORTED = -2237;

	/**
	 * Error indicating that the parameter being modified cannot be
	 * modified on this datastore.
	 */
	int DATASTORE_SYSTEM_PARAMETER_CANNOT_BE_MODIFIED = -2238;

	/**
	 * Error indicating that deleting system parameters from the datastore is not
	 * supported.
	 */
	int DATASTORE_SYSTEM_PARAMETER_DELETE_NOT_SUPPORTED = -2239;

	/**
	 * -2240 fills the slot between the system parameter errors (-2234 to -2239) and -2241. It
	 * belongs to the replication table errors by name, not by position.
	 */
	int DATASTORE_READD_REPLICATION_TABLE_ERROR = -2240;

	/**
	 * DATASTORE_CONFLUENT_PLATFORM_NOT_SUPPORTED - This datastore does not support CDC for Kafka on
	 * Confluent Platform.
	 */
	int DATASTORE_CONFLUENT_PLATFORM_NOT_SUPPORTED = -2241;


	/**
	 * Subscription commands 
	 */
	int SUBSCRIPTION_INVALID_SOURCE_ID  = -2301;
	/**
	 * Subscription errors use the -23xx range.
	 */
	int SUBSCRIPTION_NOT_FOUND = -2302;
	int SUBSCRIPTION_NOT_IN_CONTEXT = -2303;

	/**
	 * This datastore does not support subscription persistency.
	 */
	int SUBSCRIPTION_PERSISTENCY_NOT_SUPPORTED = -2304;

	/**
	 * This datastore does not support mirror continue on error.
	 */
	int SUBSCRIPTION_MIRROR_CONTINUE_ON_ERROR_NOT_SUPPORTED = -2305;

	/**
	 * This datastore does not support refresh continue on error.
	 */
	int SUBSCRIPTION_REFRESH_CONTINUE_ON_ERROR_NOT_SUPPORTED = -2306;

	/**
	 * This datastore does not support related subscriptions.
	 */
	int SUBSCRIPTION_RELATED_SUBSCRIPTIONS_NOT_SUPPORTED = -2307;

	/**
	 * Could not set the latency thresholds for this subscription.
	 */
	int SUBSCRIPTION_LATENCY_THRESHOLD_ERROR = -2308;

	/**
	 * An error occurred when deleting this subscription.
	 */
	int SUBSCRIPTION_DELETE_ERROR = -2309;

	/**
	 * Could not set the user exits for this subscription.
	 */
	int SUBSCRIPTION_USER_EXITS_ERROR = -2310;

	/**
	 * Invalid subscription name to add to the datastore.
	 */
	int SUBSCRIPTION_NAME_INVALID = -2311;

	/**
	 * Error indicating that source identifier already exists.
	 */
	int SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS = -2312;

	/**
	 * Some start replication options are invalid.
	 */
	int SUBSCRIPTION_START_REPLICATION_INVALID_OPTIONS = -2313;

	/**
	 * Some end replication end type options are invalid.
	 */
	int SUBSCRIPTION_END_REPLICATION_INVALID_OPTIONS = -2314;

	/**
	 * The event information is not available for this datastore.
	 */
	int SUBSCRIPTION_EVENTS_NOT_AVAILABLE = -2315;

	/**
	 * The subscription is not currently inactive.
	 */
	int SUBSCRIPTION_NOT_INACTIVE = -2316;

	/**
	 * The subscription is not currently locked.
	 */
	int SUBSCRIPTION_NOT_LOCKED = -2317;

	/**
	 * The subscription has been locked by another user.
	 */
	int SUBSCRIPTION_LOCKED_BY_ANOTHER_USER = -2318;

	/**
	 * Could not start mirroring for this subscription.
	 */
	int SUBSCRIPTION_START_MIRRORING_FAILED = -2319;

	/**
	 * Could not start the refresh for this subscription.
	 */
	int SUBSCRIPTION_START_REFRESH_FAILED = -2320;

	/**
	 * Could not terminate replication for this subscription.
	 */
	int SUBSCRIPTION_END_REPLICATION_FAILED = -2321;

	/**
	 * This subscription does not support JMS messages.
	 */
	int SUBSCRIPTION_JMS_NOT_SUPPORTED = -2322;

	/**
	 * This subscription failed to be exported to the file.
	 */
	int SUBSCRIPTION_EXPORT_FAILED = -2323;

	/**
	 * This subscription failed to be imported from the file specified.
	 */
	int SUBSCRIPTION_IMPORT_FAILED = -2324;

	/**
	 * Validation of the XML for import failed.
	 */
	int SUBSCRIPTION_IMPORT_XML_VALIDATION_ERROR = -2325;

	/**
	 * This subscription failed to be promoted to the datastore.
	 */
	int SUBSCRIPTION_PROMOTE_FAILED = -2326;

	/**
	 * The subscription is already locked.
	 */
	int SUBSCRIPTION_ALREADY_LOCKED = -2327;

	/**
	 * The subscription is already not locked.
	 */
	int SUBSCRIPTION_ALREADY_UNLOCKED = -2328;

	/**
	 * Could not modify subscription maintain history setting.
	 */
	int SUBSCRIPTION_MAINTAIN_HISTORY_ERROR = -2329;

	/**
	 * Statistics are not available.
	 */
	int SUBSCRIPTION_STATISTICS_NOT_AVAILABLE = -2330;

	/**
	 * Describe failed.
	 */
	int SUBSCRIPTION_DESCRIBE_FAILED = -2331;

	/**
	 * Related subscriptions cannot be added
	 */
	int SUBSCRIPTION_RELATED_SUBSCRIPTIONS_NOT_VALID = -2332;

	/**
	 * The user is not allowed to unlock the subscription.
	 */
	int SUBSCRIPTION_UNLOCK_INVALID_USER = -2329;

	/**
	 * The target datastore was not found in the access server catalog.
	 */
	int SUBSCRIPTION_PROMOTION_EXTERNAL_DATASTORE_NOT_DEFINED = -2330;

	/**
	 * The subscription requires a source based model/datastore in order to add a
	 * target datastore.
	 */
	int SUBSCRIPTION_SOURCE_AND_TARGET_NOT_VALID = -2331;

	/**
	 * Subscription performance statistics are not available.
	 */
	int SUBSCRIPTION_PERFORMACE_STATISTICS_NOT_AVAILABLE = -2332;

	/**
	 * This datastore model does not support transferable work.
	 */
	int SUBSCRIPTION_TRANSFERABLE_WORK_NOT_SUPPORTED = -2333;

	/**
	 * This datastore model does not support the option to reduce network load
	 * while refreshing the targets.
	 */
	int SUBSCRIPTION_MINIMIZE_NETWORK_LOAD_NOT_SUPPORTED = -2334;

	/**
	 * A lock history is not available for the subscription.
	 */
	int SUBSCRIPTION_LOCK_HISTORY_NOT_AVAILABLE = -2335;

	/**
	 * Failed to create the snapshot folder.
	 */
	int SNAPSHOT_FOLDER_NOT_CREATED = -2336;

	/**
	 * Failed to create the snapshot datasets.
	 */
	int SNAPSHOT_NOT_CREATED = -2337;

	/**
	 * Cannot add a subscription with the apply strategy set to use the target
	 * datastores as there are currently no targets in the datastore.
	 */
	int SUBSCRIPTION_APPLY_STRATEGY_ERROR_NO_TARGET = -2338;

	/**
	 * Cannot create a subscription.
	 */
	int SUBSCRIPTION_NOT_CREATED = -2339;

	/**
	 * Cannot modify a subscription.
	 */
	int SUBSCRIPTION_NOT_MODIFIED = -2340;

	/**
	 * Table mapping commands
	 */
	int TABLE_MAPPING_DISCONNECTED_DATASTORES = -2401;
	/**
	 * Names in the -24xx block do not all start with TABLE_MAPPING_; DATASTAGE_, COLUMN_MAPPING_
	 * and ACTION_FLAG_REFRESH_ entries also fall here. The value, not the prefix, places a code in
	 * the table mapping range, so search by number before picking a new one.
	 */
	int TABLE_MAPPING_NOT_FOUND = -2402;

	int TABLE_MAPPING_NOT_IN_CONTEXT = -2403;
	int TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE = -2404;
	int TABLE_MAPPING_CANNOT_FIND_TARGET_TABLE = -2405;
	int TABLE_MAPPING_INVALID_SOURCE_TABLE_NAME = -2406;
	int TABLE_MAPPING_INVALID_TARGET_TABLE_NAME = -2407;
	int TABLE_MAPPING_SOURCE_TABLE_NOT_IN_CATALOG = -2408;
	int TABLE_MAPPING_FAILED_TO_ADD_TABLE_TO_SUBSCRIPTION = -2409;
	int TABLE_MAPPING_FAILED_ASSIGN = -2410;

	/**
	 * Source table is not assigned to the target datastore.
	 */
	int TABLE_MAPPING_SOURCE_TABLE_NOT_ON_TARGET = -2411;

	/**
	 * Source table is not assigned to the target datastore.
	 */
	int TABLE_MAPPING_SOURCE_TABLE_NOT_ON_TARGET_ERROR = -2412;

	/**
	 * Target datastore for this table mapping is disconnected and no information
	 * is available.
	 */
	int TABLE_MAPPING_TARGET_DATASTORE_MISSING = -2413;

	/**
	 * Could not neither find the subscription with the name, subscription name
	 * was empty.
	 */
	int TABLE_MAPPING_COULD_NOT_FIND_SUBSCRIPTION = -2414;

	/**
	 * Could not find the subscription using the identifier.
	 */
	int TABLE_MAPPING_COULD_NOT_FIND_SUBSCRIPTION_BY_ID = -2415;

	/**
	 * Source table is not mapped to this subscription.
	 */
	int TABLE_MAPPING_SOURCE_TABLE_NOT_IN_SUBSCRIPTION = -2416;

	/**
	 * Error indicating that setting a new mark replication point is not supported
	 * if the replication method of the table mapping is not mirror.
	 */
	int TABLE_MAPPING_MARK_CAPTURE_POINT_REPLICATION_METHOD_NOT_MIRROR = -2417;

	/**
	 * Error indicating that a command requiring the table mapping to be assigned
	 * failed.
	 */
	int TABLE_MAPPING_NOT_MAPPED = -2418;

	/**
	 * Error indicating that the command requires the table mapping to not be
	 * assigned to a replication mapping.
	 */
	int TABLE_MAPPING_NOT_PARKED = -2419;

	/**
	 * Error indicating that the table is already being mirrored.
	 */
	int TABLE_MAPPING_ALREADY_METHOD_MIRROR = -2420;

	/**
	 * Error indicating that the table is already being refreshed.
	 */
	int TABLE_MAPPING_ALREADY_METHOD_REFRESH = -2421;

	/**
	 * Error indicating that a capturepoint is required.
	 */
	int TABLE_MAPPING_PARTITION_SQL_REQUIRE_CAPTURE_POINT = -2422;

	/**
	 * Error indicating that source where clause is required.
	 */
	int TABLE_MAPPING_PARTITION_SQL_REQUIRE_SOURCE_WHERE_CLASE = -2423;

	/**
	 * Error indicating that target where clause is required.
	 */
	int TABLE_MAPPING_PARTITION_SQL_REQUIRE_TARGET_WHERE_CLASE = -2424;

	/**
	 * Subscription is mapped for CDC for DataStage using the flat file method.
	 */
	int TABLE_MAPPING_SUBSCRIPION_MAPPED_FOR_DATASTAGE_FLAT_FILE = -2425;

	/**
	 * Subscription is mapped for CDC for DataStage using the direct connect method.
	 */
	int TABLE_MAPPING_SUBSCRIPION_MAPPED_FOR_DATASTAGE_DIRECT_CONNECT = -2426;

	/**
	 * This target type does not use a directory for DataStage metadata.
	 */
	int DATASTAGE_DIRECT_CONNECT_DIRECTORY_NOT_SUPPORTED = -2427;

	/**
	 * This target type does not use a custom formatter for DataStage metadata.
	 */
	int DATASTAGE_DIRECT_CONNECT_CUSTOM_FORMATTER_NOT_SUPPORTED = -2428;

	/**
	 * This target type requires a directory for the DataStage metadata.
	 */
	int DATASTAGE_FLAT_FILE_DIRECTORY_REQUIRED = -2429;

	/**
	 * This target type does not use column mappings for DataStage metadata.
	 */
	int DATASTAGE_COLUMN_MAPPINGS_NOT_SUPPORTED = -2430;

	/**
	 * This datastore does not support differential refresh.
	 */
	int TABLE_MAPPING_DIFFERENTIAL_REFRESH_NOT_SUPPORTED = -2431;

	/**
	 * Temporal tables are not supported for this operation.
	 */
	int TABLE_MAPPING_NOT_SUPPORTED_FOR_TEMPORAL_TABLES = -2432;

	/**
	 * This column initial value is not valid.
	 */
	int COLUMN_MAPPING_INVALID_INITIAL_VALUE = -2433;

	/**
	 * Reassignment of table mapping is not supported by this datastore.
	 */
	int TABLE_MAPPING_REASSIGN_NOT_SUPPORTED = -2434;

	/**
	 * Enabling row subset requires the partition SQL to be defined.
	 */
	int TABLE_MAPPING_CANNOT_ENABLE_ROWSUBSET_WITHOUT_PARTITION_SQL = -2435;

	/**
	 * Could not promote the table mapping to the target datastore.
	 */
	int TABLE_MAPPING_PROMOTE_FAILED = -2436;

	/**
	 * Cannot set User Exits for the table mapping.
	 */
	int TABLE_MAPPING_USER_EXITS_ERROR = -2437;

	/**
	 * Cannot set operations for the table mapping.
	 */
	int TABLE_MAPPING_OPERATIONS_ERROR = -2438;

	/**
	 * Table mapping export to XML file failed.
	 */
	int TABLE_MAPPING_EXPORT_FAILED = -2439;

	/**
	 * The table is not a multi-member table.
	 */
	int TABLE_MAPPING_NOT_MULTI_MEMBER_TABLE = -2440;

	/**
	 * Could not find the source member.
	 */
	int TABLE_MAPPING_SOURCE_MEMBER_NOT_FOUND = -2441;

	/**
	 * The source member is not selected.
	 */
	int TABLE_MAPPING_SOURCE_MEMBER_NOT_SELECTED = -2442;

	/**
	 * This refresh action does not support multiple source table members.
	 */
	int ACTION_FLAG_REFRESH_MEMBER_NOT_SUPPORTED_TYPE = -2443;

	/**
	 * This member to refresh is not part of the transaction subset active members.
	 */
	int ACTION_FLAG_REFRESH_MEMBER_NOT_SUPPORTED_SUBSET = -2444;

	/**
	 * The active member selected to refresh has not been filtered.
	 */
	int TABLE_MAPPING_FILTER_ACTIVE_MEMBER = -2445;

	/**
	 * The syntax parameter is not supported.
	 */
	int DATASTAGE_SYNTAX_PARAMETER_NOT_SUPPORTED = -2446;

	/**
	 * -2447 and -2448 continue the table mapping error range, so the next new table mapping error
	 * takes -2449. Values from -2501 belong to column mapping.
	 */
	int TARGET_PRIMARY_KEY_ERROR = -2447;
	int TABLE_MAPPING_DATASTAGE_CONNECTION_METHOD_ERROR = -2448;

	/**
	 * Column mapping commands
	 */
	int TABLE_INDEX_INVALID = -2501;
	/**
	 * Column mapping errors use the -25xx range and run up to -2517.
	 */
	int TABLE_COLUMN_NOT_FOUND = -2502;

	/**
	 * Summarization cannot use a key column.
	 */
	int COLUMN_MAPPING_SUMMARIZATION_CANNOT_USE_KEY_COLUMN = -2503;

	/**
	 * Cannot use summarization with the specified column datatype.
	 */
	int COLUMN_MAPPING_SUMMARIZATION_INCOMPATIBLE_COLUMN_DATA_TYPE = -2504;

	/**
	 * A derived source column that is in use cannot be removed.
	 */
	int DELETE_DERIVED_COLUMN_IN_USE = -2505;

	/**
	 * The target datatype for this column does not support data translation.
	 */
	int TARGET_COLUMN_DATA_TRANSLATION_INVALID_VALUE = -2506;

	/**
	 * The column encoding mapping is not an MBCS automapping.
	 */
	int COLUMN_ENCODING_MAPPING_NOT_MBCS_AUTOMAPPING = -2507;

	/**
	 * A column expected in the replication must be flagged for replication.
	 */
	int TABLE_COLUMN_NOT_SELECTED_FOR_REPLICATION = -2508;

	/**
	 * Table/Subset has columns that are not mappable and so this action cannot be
	 * performed.
	 */
	int TABLE_COLUMN_READ_ONLY = -2509;

	/**
	 * There are target columns that are not mapped and so this action cannot be
	 * performed.
	 */
	int TARGET_COLUMN_NOT_MAPPED = -2510;

	/**
	 * This column is it used in a mapping and so cannot be deselected.
	 */
	int TABLE_COLUMN_IN_USE_CANNOT_DESELECT = -2511;

	/**
	 * A derived column cannot be marked as a critical column.
	 */
	int TABLE_COLUMN_DERIVED_CANNOT_BE_CRITICAL = -2512;

	/**
	 * Column encoding mapping do not support derived columns.
	 */
	int COLUMN_ENCODING_DERIVED_COLUMN_NOT_SUPPORT = -2513;

	/**
	 * Could not find the required key column in the table definition.
	 */
	int TABLE_KEY_COLUMN_NOT_FOUND = -2514;

	/**
	 * LOB column cannot be enabled for value comparison apply.
	 */
	int TABLE_COLUMN_NOT_VALUE_COMPARABLE = -2515;

	/**
	 * This datastore model/type does not support derived columns.
	 */
	int DERIVED_COLUMNS_NOT_SUPPORTED = -2516;

	/**
	 * At least one column must be marked for replication.
	 */
	int TABLE_COLUMN_ONE_MUST_MARKED_REPLICATE = -2517;

	/**
	 * Execute errors use the -26xx range, matching the 1501 success code.
	 */
	int EXECUTE_ERROR = -2601;
	int ASNCLP_ERROR = -2602;

	/**
	 * Rule set.
	 */
	int RULE_SET_NOT_FOUND = -2701;
	/**
	 * Rule set errors use the -27xx range; -2701 and -2702 cover lookup and context.
	 */
	int RULE_SET_NOT_IN_CONTEXT = -2702;

	/**
	 * The rule set name already exists
	 */
	int RULE_SET_NAME_ALREADY_EXIST = -2703;

	/**
	 * No table is selected for the rule set
	 */
	int RULE_TABLE_NOT_SELECTED = -2704;

	/**
	 * The export Rule set has failed
	 */
	int RULE_SET_EXPORT_FAILED = -2705;

	/**
	 * The promotion of the rule set has failed
	 */
	int RULE_SET_PROMOTION_FAILED = -2706;

	/**
	 * Access server.
	 */
	int SHUTDOWN_ACCESS_SERVER_FAILED = -3001;
	/**
	 * Access server errors use the -30xx range. They do not mirror the 16xx success codes entry
	 * for entry.
	 */
	int LIST_ACCESS_DATASTORES_FAILED = -3002;
	int LIST_ACCESS_USERS_FAILED = -3003;
	int ACCESS_DATASTORE_NOT_FOUND = -3004;
	int ACCESS_USER_NOT_FOUND = -3005;
	int ACCESS_USER_NOT_CREATED = -3006;
	int ACCESS_USER_NOT_DELETED = -3007;
	int ACCESS_DATASTORE_NOT_CREATED = -3008;
	int ACCESS_DATASTORE_NOT_DELETED = -3009;
	int ACCESS_CONNECTION_NOT_CREATED = -3010;
	int ACCESS_CONNECTION_NOT_DELETED = -3011;
	int ACCESS_CHANGE_LOGIN_PASSWORD_FAILED = -3012;
	int ACCESS_USER_NOT_MODIFIED = -3013;
	int ACCESS_DATASTORE_NOT_MODIFIED = -3014;
	int ACCESS_CONNECTION_NOT_MODIFIED = -3015;
	int ACCESS_CONNECTIONS_NOT_CLOSED = -3016;
	int ACCESS_SERVER_OPTIONS_NOT_LOADED = -3017;
	int ACCESS_SERVER_MODIFY_OPTIONS_FAILED = -3018;
	int LIST_ACCESS_CONNECTIONS_FAILED = -3019;

	/**
	 * Error in the REST library.
	 */
	int REST_IO_EXCEPTION = -4001;

	/**
	 * Error values returned by the subscription and table mapping commands for
	 * classic datastores.
	 */
	int CLASSIC_DESCRIBE_FAILED = -5101;

	/**
	 * Classic datastore errors use the -51xx range, separate from the general subscription (-23xx)
	 * and table mapping (-24xx) errors. The lowest value used is -5128, so the next new classic
	 * error goes below it.
	 */
	int CLASSIC_SUBSCRIPTION_DOES_NOT_EXIST = -5102;
	int CLASSIC_SUBSCRIPTION_NOT_ADDED = -5103;
	int CLASSIC_SUBSCRIPTION_DELETION_FAILED = -5104;
	int CLASSIC_SUBSCRIPTION_UPDATE_FAILED = -5105;
	int CLASSIC_UPDATE_TARGET = -5106;
	int CLASSIC_UPDATE_TARGET_WITH_EXIT = -5107;
	int CLASSIC_GET_OBJECTS_FAILED = -5108;
	int CLASSIC_GET_VSAM_DS_ATTR_FAILED = -5109;
	int CLASSIC_ADD_RO_FAILED = -5110;
	int CLASSIC_ADD_RM_FAILED = -5111;
	int CLASSIC_GET_RO_FAILED = -5112;
	int CLASSIC_GET_RM_FAILED = -5113;
	int CLASSIC_UPDATE_RM_TGT_FAILED = -5114;
	int CLASSIC_DELETE_RO_FAILED = -5115;
	int CLASSIC_DELETE_RM_FAILED = -5116;
	int CLASSIC_REPLICATION_MAPPING_NAME_FAILED = -5118;
	int CLASSIC_REPLICATION_MAPPING_NOT_FOUND = -5119;
	int CLASSIC_UPDATE_RO_FAILED = -5120;
	int CLASSIC_UPDATE_RM_FAILED = -5121;
	int CLASSIC_TARGET_UPDATE_RM_FAILED = -5122;
	int CLASSIC_REPLICATION_NAME_NAME_INVALID = -5123;
	int CLASSIC_GET_RM_TGT_FAILED = -5124;
	int CLASSIC_GET_RO_TGT_FAILED = -5125;
	int CLASSIC_EXPORT_SUBSCRIPTION_SCRIPT_FAILED = -5125;
	int CLASSIC_DATASET_VALIDATION_ERROR = -5126;
	int CLASSIC_EXPORT_SUBSCRIPTION_DATASET_ALLOCATION_ERROR = -5127;
	int CLASSIC_EXPORT_SUBSCRIPTION_WRITE_TO_FILE_ERROR = -5128;


}
