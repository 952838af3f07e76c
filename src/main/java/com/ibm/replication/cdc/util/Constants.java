/*
 * Collects the fixed vocabulary of a replication command-line tool: lowercase multi-word command
 * phrases, camelCase option keys and option values, and int, short and char codes and defaults.
 * Nothing here holds state or runs code, so there is no call order to keep; classes read the
 * fields as Constants.NAME or, by implementing the interface, by bare name. By the language's
 * rules for constant variables, a class reading a literal-initialised String or primitive here
 * keeps the value it was compiled with, so a changed value reaches it only after that class is
 * recompiled; the two arrays and the DatastoreType enum are read at run time instead. Many
 * distinct names share one text, for example several hold "type", "name" or "expression", so text
 * read back cannot show which name produced it. USER_EXIT_ENTRY_POINTS_LIST holds each of 1 to 10
 * exactly once in the order 5, 6, 7, 8, 3, 4, 9, 10, 1, 2, so code walking it visits them in that
 * order and not ascending.
 */
package com.ibm.replication.cdc.util;

/**
 * Every field of an interface is implicitly public, static and final, whatever modifiers it
 * repeats, so mixing "final static" and "static final" below changes nothing; implementing this
 * interface only brings the names into scope and adds no behaviour.
 */
public interface Constants {
    /**
     * FAILURE is -1 and SUCCESS is 0; SUCCESS shares the value 0 with RESULT_NULL, STANDARD_APPLY,
     * SEND_B4_IMAGE_ON and RM_STATE_PARKED, so an int field that is never assigned reads as
     * SUCCESS and as each of those.
     */
    public int FAILURE = -1;
    public int SUCCESS = 0;

    /**
     * DEFAULT_SYNTAX holds the same text as DEFAULT and ENCODING_TYPE_DEFAULT, so an equals test
     * against any one of them also matches the other two.
     */
    public final static String DEFAULT_SYNTAX = "default";
    /**
     * CHCCLP and CHCCLP_HELP hold identical text, so both cannot be case labels in one switch on a
     * String (the compiler rejects duplicate labels), and equals against either matches input
     * meant for the other.
     */
    public final static String CHCCLP = "chcclp session set to cdc";
    public final static String CHCCLP_HELP = "chcclp session set to cdc";
    /**
     * CHCCLP_NAME is the uppercase form of the first word of the session phrases around it; since
     * String.equals is case-sensitive, it never equals that lowercase first word.
     */
    public final static String CHCCLP_NAME = "CHCCLP";
    /**
     * Of the four session phrases, ASNCLP alone starts with a different first word; CHCCLP,
     * CHCCLP_Q and CHCCLP_CLASSIC share the prefix up to "set to" and differ only in the words
     * after it.
     */
    public final static String ASNCLP = "asnclp session set to q replication";
    public final static String CHCCLP_Q = "chcclp session set to q replication";
    public final static String CHCCLP_CLASSIC = "chcclp session set to classic replication";
    /**
     * The command phrases from here down are lowercase words joined by single spaces;
     * String.equals is case-sensitive and counts every space, so input with capitals or a doubled
     * space matches none of them unless the caller normalises it first.
     */
    public final static String ADD_ACCESS_CONNECTION = "add access connection";
    public final static String ADD_ACCESS_DATASTORE = "add access datastore";
    public final static String ADD_ACCESS_USER = "add access user";
    public final static String ADD_LDAP_ACCESS_MANAGER = "add ldap access manager";
    public final static String CHANGE_LOGIN_PASSWORD = "change login password";
    public final static String CLOSE_ACCESS_USER_CONNECTIONS = "close access user connections";
    public final static String DEBUG_ACCESS_CONNECTIONS = "debug access connections";
    public final static String DELETE_ACCESS_CONNECTION = "delete access connection";
    public final static String DELETE_ACCESS_DATASTORE = "delete access datastore";
    public final static String DELETE_ACCESS_USER = "delete access user";
    /**
     * The list and show phrases of the access group end in a plural for list ("connections") and a
     * singular for show ("connection"), so each pair differs by one trailing letter; a startsWith
     * test with the singular also accepts the plural.
     */
    public static final String LIST_ACCESS_CONNECTIONS = "list access connections";
    public static final String LIST_ACCESS_DATASTORES = "list access datastores";
    public static final String LIST_ACCESS_USERS = "list access users";
    public final static String MODIFY_ACCESS_CONNECTION = "modify access connection";
    public final static String MODIFY_ACCESS_DATASTORE = "modify access datastore";
    public final static String MODIFY_ACCESS_SERVER_OPTIONS = "modify access server options";
    public final static String MODIFY_ACCESS_USER = "modify access user";
    public static final String SHOW_ACCESS_CONNECTION = "show access connection";
    public static final String SHOW_ACCESS_DATASTORE = "show access datastore";
    public static final String SHOW_ACCESS_SERVER_OPTIONS = "show access server options";
    public final static String SHOW_ACCESS_USER = "show access user";
    /**
     * SHOW_APPLY_LATENCY_THRESHOLDS and SHOW_LATENCY_THRESHOLDS differ only by the word "apply",
     * as do MODIFY_APPLY_LATENCY_THRESHOLDS and MODIFY_LATENCY_THRESHOLDS, so neither pair can be
     * told apart by the last words alone.
     */
    public static final String SHOW_APPLY_LATENCY_THRESHOLDS = "show apply latency thresholds";
    public final static String SHUTDOWN_ACCESS_SERVER = "shutdown access server";
    /**
     * The replication-mapping and replication-table phrases put a space between the two words even
     * where the constant name runs them together, as in ADD_REPLICATIONTABLE holding "add
     * replication table".
     */
    public static final String ACTIVATE_REPLICATION_MAPPING = "activate replication mapping";
    public static final String ADD_DATA_TRANSLATION = "add data translation";
    public static final String ADD_DERIVED_COLUMN = "add derived column";
    public static final String ADD_REPLICATION_MAPPING = "add replication mapping";
    public static final String ADD_REPLICATIONTABLE = "add replication table";
    public static final String ADD_RULE_SET = "add rule set";
    public static final String ADD_SOURCE_TABLE = "add source table";
    /**
     * "add subscription" is a prefix of no other add phrase, but "add access user" and "add access
     * connection" share "add access ", so prefix tests must run to the last word.
     */
    public static final String ADD_SUBSCRIPTION = "add subscription";
    public static final String ADD_SYSTEM_PARAMETER = "add system parameter";
    public static final String ADD_TABLE_MAPPING = "add table mapping";
    public static final String CLEAR_CONTEXT = "clear context";
    public static final String CLEAR_DATASTORE_EVENTS = "clear datastore events";
    public static final String CLEAR_SUBSCRIPTION_EVENTS = "clear subscription events";
    /**
     * CLEAR_TABLE_MAPPING_USER_EXIT holds "clear user exit" with no "table mapping" words; the
     * table-mapping user-exit phrases further down do the same, so go by each value and not by the
     * name.
     */
    public static final String CLEAR_TABLE_MAPPING_USER_EXIT = "clear user exit";
    /**
     * CONNECT_SERVER pairs with CONNECT_SERVER_DEFAULT_HOSTNAME and CONNECT_SERVER_DEFAULT_PORT
     * near the end of this interface; those two are a host name String and an int, not command
     * phrases.
     */
    public static final String CONNECT_DATASTORE = "connect datastore";
    public static final String CONNECT_SERVER = "connect server";
    public static final String DEFINE_EXTERNAL_TARGET_DATASTORE = "define external target datastore";
    public static final String DELETE_DATA_TRANSLATION = "delete data translation";
    public static final String DELETE_DERIVED_COLUMN = "delete derived column";
    public static final String DELETE_REPLICATION_MAPPING = "delete replication mapping";
    public static final String DELETE_RULE_SET = "delete rule set";
    public static final String DELETE_SUBSCRIPTION = "delete subscription";
    public static final String DELETE_SYSTEM_PARAMETER = "delete system parameter";
    public static final String DELETE_TABLE_MAPPING = "delete table mapping";
    /**
     * DESCRIBE_SUBSCRIPTION, like most subscription phrases, ends in the word "subscription", so
     * an endsWith test on that word matches many commands at once.
     */
    public static final String DESCRIBE_SUBSCRIPTION = "describe subscription";
    public static final String DISCONNECT_DATASTORE = "disconnect datastore";
    public static final String DISCONNECT_SERVER = "disconnect server";
    public static final String END_REPLICATION = "end replication";
    /**
     * EXECUTE, EXIT, HELP, PRINT and QUIT are one-word phrases; "exit" and "execute" share the
     * prefix "ex", so matching by a typed prefix shorter than three letters cannot pick one of
     * them.
     */
    public static final String EXECUTE = "execute";
    public static final String EXPORT_AUDIT_LOG = "export audit log";
    public static final String EXPORT_DATASTAGE_JOB_DEFINITION = "export datastage job definition";
    public static final String EXPORT_RULE_SET = "export rule set";
    public static final String EXPORT_SCRIPT = "export script";
    /**
     * EXPORT_SUBSCRIPTION is a prefix of EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT and
     * EXPORT_SUBSCRIPTION_SCRIPT, so code matching with startsWith must try the longer phrases
     * first or the short one wins for all three inputs.
     */
    public static final String EXPORT_SUBSCRIPTION = "export subscription";
    public static final String EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT = "export subscription performance snapshot";
    public static final String EXPORT_SUBSCRIPTION_SCRIPT = "export subscription script";
    public static final String EXPORT_TABLE_MAPPING = "export table mapping";
    /**
     * EXIT and QUIT hold different text, so code treating both as the same command has to test
     * each one.
     */
    public static final String EXIT = "exit";
    public static final String FILTER_SOURCE_COLUMN = "filter source column";
    public static final String FILTER_TABLE_MEMBER = "filter table member";
    public static final String FLAG_EXTERNAL_REFRESH = "flag external refresh";
    public static final String FLAG_REFRESH = "flag refresh";
    public static final String HELP = "help";
    public static final String IMPORT_SUBSCRIPTION = "import subscription";
    /**
     * The list phrases from here on use several shared stems, such as "list database", "list
     * datastore", "list subscription" and "list table"; equals on the full phrase is what
     * separates, for example, "list table columns" from "list table indexes".
     */
    public static final String LIST_COLUMN_ENCODINGS = "list column encodings";
    public static final String LIST_COLUMN_MAPPINGS = "list column mappings";
    public static final String LIST_DATABASE_TABLES = "list database tables";
    public static final String LIST_DATABASE_OBJECTS = "list database objects" ;
    /**
     * LIST_DATABASES and the "list database ..." phrases differ after "list database": one adds
     * the letter "s", the others a space and another word, so a startsWith test on "list database"
     * accepts all four.
     */
    public static final String LIST_DATABASES = "list databases";
    public static final String LIST_DATABASE_SCHEMAS = "list database schemas";
    public static final String LIST_DATASTORE_EVENTS = "list datastore events";
    public static final String LIST_DATASTORE_APPLY_STRATEGIES = "list datastore apply strategies" ;
    public static final String LIST_DATASTORE_NOTIFICATION_CATEGORIES = "list datastore notification categories";
    public static final String LIST_DATASTORE_NOTIFICATION_FILTERS = "list datastore notification filters";
    public static final String LIST_DATASTORE_NOTIFICATION_SETTINGS = "list datastore notification settings";
    public static final String LIST_DATASTORES = "list datastores";
    public static final String LIST_DATATYPE_MAP = "list datatype map";
    public static final String LIST_DATATYPES = "list datatypes";
    public static final String LIST_ENCODINGS = "list encodings";
    public static final String LIST_FEATURE_DISCOVERY = "list feature discovery";
    public static final String LIST_INDEX_COLUMNS = "list index columns";
    public static final String LIST_JOURNAL_CONTROL_FIELDS = "list journal control fields";
    public static final String LIST_PUBLISHED_COLUMNS = "list published columns";
    public static final String LIST_PRERELEASE_FEATURES = "list prerelease features";
    public static final String LIST_REFRESH_ORDER = "list refresh order";
    /**
     * LIST_REPLICATIONMAPPINGS and LIST_REPLICATIONTABLES hold spaced text, "list replication
     * mappings" and "list replication tables", despite their run-together names.
     */
    public static final String LIST_REPLICATIONMAPPINGS = "list replication mappings";
    public static final String LIST_REPLICATIONTABLES = "list replication tables";
    public static final String LIST_RULE_SET_TABLES = "list rule set tables";
    public static final String LIST_RULE_SETS = "list rule sets";
    public static final String LIST_SOURCE_COLUMNS = "list source columns";
    public static final String LIST_SUBSCRIPTION_EVENTS = "list subscription events";
    public static final String LIST_SUBSCRIPTION_LOCK_HISTORY = "list subscription lock history";
    public static final String LIST_SUBSCRIPTION_NOTIFICATION_CATEGORIES = "list subscription notification categories";
    public static final String LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS = "list subscription notification settings";
    public static final String LIST_SUBSCRIPTION_PERFORMANCE_METRICS = "list subscription performance metrics";
    /**
     * LIST_SUBSCRIPTIONS ends in "subscriptions" while the other subscription list phrases use
     * "subscription" followed by further words, so a startsWith test on "list subscription"
     * accepts all eight.
     */
    public static final String LIST_SUBSCRIPTIONS = "list subscriptions";
    public static final String LIST_SYSTEM_PARAMETERS = "list system parameters";
    public static final String LIST_TABLE_COLUMNS = "list table columns";
    public static final String LIST_TABLE_INDEXES = "list table indexes";
    public static final String LIST_TABLE_MAPPINGS = "list table mappings";
    public static final String LIST_TABLE_MEMBERS = "list table members";
    public static final String LIST_TABLE_PERFORMANCE_METRICS = "list table performance metrics";
    public static final String LIST_TRACE_QUERY = "list trace query";
    /**
     * "unlock subscription" at UNLOCK_SUBSCRIPTION ends with this phrase, so an endsWith or
     * contains test on LOCK_SUBSCRIPTION also accepts the unlock command; only equals keeps them
     * apart.
     */
    public static final String LOCK_SUBSCRIPTION = "lock subscription";
    /**
     * "unmap column" at UNMAP_COLUMN ends with this phrase in the same way as the lock pair, so
     * matching must use the whole text.
     */
    public static final String MAP_COLUMN = "map column";
    public static final String MARK_CAPTURE_POINT = "mark capture point";
    public static final String MODIFY_APPLY_LATENCY_THRESHOLDS = "modify apply latency thresholds";
    public static final String MODIFY_AVAILABILITY_PROPERTIES = "modify availability properties";
    public static final String MODIFY_COLUMN_ENCODING = "modify column encoding";
    public static final String MODIFY_DATA_TRANSLATION = "modify data translation";
    public static final String MODIFY_DATASTORE_CONNECTION_INTENT = "modify datastore connection intent";
    public static final String MODIFY_DATASTORE_NOTIFICATION_FILTERS = "modify datastore notification filters";
    public static final String MODIFY_DATASTORE_NOTIFICATION_SETTINGS = "modify datastore notification settings";
    public static final String MODIFY_DERIVED_COLUMN = "modify derived column";
    public static final String MODIFY_LATENCY_THRESHOLDS = "modify latency thresholds";
    /**
     * MODIFY_REFRESH_ORDER pairs with LIST_REFRESH_ORDER; both keep the same two trailing words.
     */
    public static final String MODIFY_REFRESH_ORDER = "modify refresh order";
    public static final String MODIFY_REPLICATION_MAPPING = "modify replication mapping";
    public static final String MODIFY_RULE_SET = "modify rule set";
    public static final String MODIFY_SERVER = "modify server";
    /**
     * MODIFY_SUBSCRIPTION is a prefix of the twelve "modify subscription ..." phrases after it, so
     * a startsWith match has to try those longer phrases before this one.
     */
    public static final String MODIFY_SUBSCRIPTION = "modify subscription";
    public static final String MODIFY_SUBSCRIPTION_APPLY_STRATEGY = "modify subscription apply strategy";
    public static final String MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES = "modify subscription datastage properties";
    public static final String MODIFY_SUBSCRIPTION_CLOUDANT_PROPERTIES = "modify subscription cloudant properties";
    public static final String MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES = "modify subscription confluent properties";
    public static final String MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES = "modify subscription kafka properties";
    public static final String MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES = "modify subscription hadoop properties";
    public static final String MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS = "modify subscription notification settings";
    /**
     * The value of MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES says "publishing", not "publisher", as
     * does SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES; input spelled after the constant name matches
     * neither.
     */
    public static final String MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES = "modify subscription publishing properties";
    public static final String MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES = "modify subscription replication properties";
    public static final String MODIFY_SUBSCRIPTION_USER_EXIT = "modify subscription user exit";
    public static final String MODIFY_SYSTEM_PARAMETER = "modify system parameter";
    public static final String MODIFY_TABLE_MAPPING = "modify table mapping";
    /**
     * MODIFY_TABLE_MAPPING_OPERATIONS holds only "modify operations", and the four user-exit
     * phrases hold "modify user exit " plus one word; the words cdll, javaclass and storedproc
     * equal USER_EXITS_TYPE_C_DLL, USER_EXITS_TYPE_JAVA_CLASS and
     * USER_EXITS_TYPE_STORED_PROCEDURE, and "function" equals USER_EXITS_TYPE_STANDARD_FUNCTION.
     */
    public static final String MODIFY_TABLE_MAPPING_OPERATIONS = "modify operations";
    public static final String MODIFY_TABLE_MAPPING_USER_EXIT_CDLL = "modify user exit cdll";
    public static final String MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION = "modify user exit function";
    public static final String MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS = "modify user exit javaclass";
    public static final String MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROCEDURE = "modify user exit storedproc";
    /**
     * MONITOR_REPLICATION is the only monitor phrase without "subscription" or "table" as its
     * second word.
     */
    public static final String MONITOR_REPLICATION = "monitor replication";
    public static final String MONITOR_SUBSCRIPTION_ACTIVITY = "monitor subscription activity";
    public static final String MONITOR_SUBSCRIPTION_BUSY_TABLES = "monitor subscription busy tables";
    public static final String MONITOR_SUBSCRIPTION_LATENCY = "monitor subscription latency";
    public static final String MONITOR_SUBSCRIPTION_PERFORMANCE = "monitor subscription performance";
    public static final String MONITOR_SUBSCRIPTION_REFRESH = "monitor subscription refresh";
    public static final String MONITOR_TABLE_PERFORMANCE = "monitor table performance";
    /**
     * PARK_TABLE_MAPPING and PARK_REPLICATION_MAPPING share "park " and end in "mapping",
     * differing only in the middle word.
     */
    public static final String PARK_TABLE_MAPPING = "park table mapping";
    public static final String PARK_REPLICATION_MAPPING = "park replication mapping";
    public static final String PRINT = "print";
    public static final String PROMOTE_RULE_SET = "promote rule set";
    public static final String PROMOTE_SUBSCRIPTION = "promote subscription";
    public static final String PROMOTE_TABLE_MAPPING = "promote table mapping";
    public static final String QUIT = "quit";
    /**
     * "readd replication table" ends with the text of ADD_REPLICATIONTABLE, so a contains or
     * endsWith test for the add phrase also accepts this one.
     */
    public static final String READD_REPLICATIONTABLE = "readd replication table";
    public static final String REASSIGN_TABLE_MAPPING = "reassign table mapping";
    public static final String REMOVE_REPLICATIONTABLE = "remove replication table";
    public static final String RUN_SUPPORT_ASSISTANT = "run support assistant";
    public static final String SAVE_SESSION = "save session";
    /**
     * The select phrases each name one kind of object after "select "; SELECT_DATASTORE,
     * SELECT_SUBSCRIPTION and SELECT_RULE_SET have matching show phrases further down.
     */
    public static final String SELECT_DATASTORE = "select datastore";
    public static final String SELECT_RULE_SET = "select rule set";
    public static final String SELECT_SUBSCRIPTION = "select subscription";
    public static final String SELECT_TABLE_MAPPING = "select table mapping";
    public static final String SELECT_REPLICATION_MAPPING = "select replication mapping";
    /**
     * The set phrases all start with "set "; SET_PROPERTY holds "set property" while PROPERTY
     * further down holds the bare key "property".
     */
    public static final String SET_DEBUG = "set debug";
    public static final String SET_PROPERTY = "set property";
    public static final String SET_RESULT_FORMAT = "set result format";
    public static final String SET_VARIABLE = "set variable";
    public static final String SET_VERBOSE = "set verbose";
    public static final String SHOW_CONTEXT = "show context";
    public static final String SHOW_DATA_TRANSLATION = "show data translation";
    public static final String SHOW_DATASTORE = "show datastore";
    public static final String SHOW_DATASTORE_CONNECTION_INTENT = "show datastore connection intent";
    public static final String SHOW_DATASTORE_EVENT_DETAILS = "show datastore event details";
    public static final String SHOW_DATATYPE_COMPATIBILITY = "show datatype compatibility";
    public static final String SHOW_DERIVED_COLUMN = "show derived column";
    public static final String SHOW_ENVIRONMENT = "show environment";
    public static final String SHOW_EXTERNAL_DATASTORES = "show external datastores";
    public static final String SHOW_LATENCY_THRESHOLDS = "show latency thresholds";
    public static final String SHOW_OPERATIONS = "show operations";
    public static final String SHOW_REPLICATION_MAPPING = "show replication mapping";
    public static final String SHOW_RULE_SET = "show rule set";
    public static final String SHOW_SERVER = "show server";
    public static final String SHOW_SESSION = "show session";
    /**
     * SHOW_SUBSCRIPTION is a prefix of the eleven "show subscription ..." phrases after it, so as
     * with MODIFY_SUBSCRIPTION a startsWith match must test the longer phrases first.
     */
    public static final String SHOW_SUBSCRIPTION = "show subscription";
    public static final String SHOW_SUBSCRIPTION_REPLICATION_PROPERTIES = "show subscription replication properties";
    public static final String SHOW_SUBSCRIPTION_APPLY_STRATEGY = "show subscription apply strategy" ;
    public static final String SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES = "show subscription datastage properties" ;
    public static final String SHOW_SUBSCRIPTION_CLOUDANT_PROPERTIES = "show subscription cloudant properties" ;
    public static final String SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES = "show subscription confluent properties" ;
    public static final String SHOW_SUBSCRIPTION_KAFKA_PROPERTIES = "show subscription kafka properties" ;
    public static final String SHOW_SUBSCRIPTION_HADOOP_PROPERTIES = "show subscription hadoop properties" ;
    public static final String SHOW_SUBSCRIPTION_EVENT_DETAILS = "show subscription event details" ;
    public static final String SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES = "show subscription publishing properties";
    public static final String SHOW_SUBSCRIPTION_USER_EXIT = "show subscription user exit";
    public static final String SHOW_TABLE_MAPPING = "show table mapping";
    /**
     * SHOW_TABLE_MAPPING_USER_EXIT holds "show user exit", with no "table mapping" words, matching
     * the clear and modify user-exit phrases.
     */
    public static final String SHOW_TABLE_MAPPING_USER_EXIT = "show user exit";
    public static final String SHOW_VARIABLES = "show variables";
    public static final String SHOW_VERSION = "show version";
    /**
     * These three hold single-word keys, not command phrases; SOURCE_COLUMN_NAME equals NAME,
     * DERIVED_COLUMN_NAME and USER_EXITS_PATH, and SOURCE_COLUMN_REPLICATE equals REPLICATE and
     * TABLE_MEMBER_REPLICATE.
     */
    public static final String SOURCE_COLUMN_CRITICAL = "critical";
    public static final String SOURCE_COLUMN_NAME = "name";
    public static final String SOURCE_COLUMN_REPLICATE = "replicate";
    /**
     * START_MIRRORING and START_REFRESH share "start "; the later key REFRESH holds only
     * "refresh".
     */
    public static final String START_MIRRORING = "start mirroring";
    public static final String START_REFRESH = "start refresh";
    public static final String UNLOCK_SUBSCRIPTION = "unlock subscription";
    public static final String UNMAP_COLUMN = "unmap column";
    public static final String UPDATE_SUBSCRIPTION_TARGET = "update subscription target";
    public static final String TABLE_MEMBER_REPLICATE = "replicate";
    /**
     * From here the Strings are option keys and values, mostly single camelCase words with no
     * spaces; a few are all lowercase, such as "firewallport" and "tcphostname", and some
     * uppercase, such as "JDBC", so comparisons must keep each exact spelling.
     */
    public static final String ABORT = "abort";
    public static final String ACTIVE = "active";
    public static final String ADAPTIVE = "adaptive";
    /**
     * ADMINISTRATOR holds "admin" and SYSADMIN holds "sysadmin", which ends with "admin", so
     * endsWith or contains tests on the shorter value accept both.
     */
    public final static String ADMINISTRATOR = "admin";
    public static final String ALERT = "alert";
    /**
     * ALL is "all", ALL_ALL adds a leading asterisk and ALL_SEARCHABLE starts with "all"; "*all"
     * also starts with WILDCARD's "*", so a prefix test for the wildcard accepts ALL_ALL.
     */
    public final static String ALL = "all";
    public final static String ALL_ALL = "*all";
    public final static String ALL_SEARCHABLE = "allSearchable";
    public static final String ALWAYS_PROMPT = "alwaysPrompt";
    /**
     * The apply-cache keys spell "apply" in their text ("applyCacheSize") although their names say
     * APP, while the capture-cache keys keep "cap" in both name and text ("capCacheSize").
     */
    public static final String APP_CACHE_SIZE = "applyCacheSize";
    public static final String APP_CACHE_WARNING = "applyCacheWarning";
    public static final String APP_CACHE_PROBLEM = "applyCacheProblem";
    public static final String APP_EXIT_NAME = "applyExitName";
    public static final String APPLY_TYPE = "applyType";
    /**
     * AUDIT shares its text with MAPPING_TYPE_AUDIT, OPERATION_ON_CLEAR_AUDIT,
     * OPERATION_ON_DELETE_AUDIT and OPERATION_ON_INSERT_AUDIT, five names for one value.
     */
    public static final String AUDIT = "audit";
    public static final String AUDIT_ACCOUNT = "auditAccount";
    public static final String AUDIT_DATASTORE = "auditDatastore";
    public static final String AUDIT_GENERAL = "auditGeneral";
    public static final String AUDIT_POLICY = "auditPolicy";
    public static final String AUTO_DETECT = "autoDetect";
    public final static String AUTO_START_JOB = "autoStartJob";
    public static final String BATCH_SIZE_MAX_ROWS = "batchSizeMaxRows";
    public static final String BATCH_SIZE_TIME_SECONDS = "batchSizeTimeSeconds";
    /**
     * BEFORE_IMAGE ("beforeImage") and SEND_BEFORE_IMAGE ("sendBeforeImage") are separate keys;
     * the int pair SEND_B4_IMAGE_ON and SEND_B4_IMAGE_OFF near the end is a different form and is
     * not equal to either String.
     */
    public static final String BEFORE_IMAGE = "beforeImage";
    public static final String BLOB_TRUNCATION_SIZE = "blobTruncationSize";
    /**
     * BOTH equals DERIVED_COLUMN_EVALUATION_FREQUENCY_BOTH.
     */
    public static final String BOTH = "both";
    public static final String CATEGORY = "category";
    public static final String CAP_CACHE_SIZE = "capCacheSize";
    public static final String CAP_CACHE_WARNING = "capCacheWarning";
    public static final String CAP_CACHE_PROBLEM = "capCacheProblem";
    public static final String CAPTURE_POINT = "capturePoint";
    public static final String CHANGE_PASSWORD = "changePassword";
    /**
     * CLOUDANT_PASSWORD, CLOUDANT_USERNAME and CLOUDANT_KEY_COLS carry no group prefix in their
     * text: they equal PASSWORD, USERNAME and KAFKA_KEY_COLUMNS, and the first two also equal the
     * HADOOP_WEB_HDFS_USER_PWD and HADOOP_WEB_HDFS_USER values; putting two of them into one map
     * with the same text as key replaces the first entry.
     */
    public static final String CLOUDANT_DATABASE = "cloudantDatabase";
    public static final String CLOUDANT_KEY_COLS = "primaryKeyColumns";
    public static final String CLOUDANT_PASSWORD = "password";
    public static final String CLOUDANT_HOST = "cloudantHost";
    public static final String CLOUDANT_USERNAME = "username";
    public static final String CLOUDANT_PARENT_SCHEMA = "parentSchema";
    public static final String CLOUDANT_PARENT_TABLE = "parentTable";
    public static final String CLOB_TRUNCATION_SIZE = "clobTruncationSize";
    public static final String COLUMN_MAPPING_SHOW_DATA_TYPE = "showDataType";
    /**
     * COLUMN_MAPPING_TYPE holds "type", the same text as ENCODING_TYPE, IMPORT_TYPE, MAPPING_TYPE,
     * REFRESH_TYPE, TYPE and USER_EXITS_TYPE, seven names for one key.
     */
    public static final String COLUMN_MAPPING_TYPE = "type";
    public static final String COLUMN_MAPPING_TYPE_BLANK = "blank";
    public static final String COLUMN_MAPPING_TYPE_CONSTANT = "constant";
    public static final String COLUMN_MAPPING_TYPE_CURRENT_DATE = "currentDate";
    public static final String COLUMN_MAPPING_TYPE_DATABASE_DEFAULT = "databaseDefault";
    /**
     * The derived and summarization expression types both hold "expression", and
     * COLUMN_MAPPING_TYPE_SOURCE_COLUMN and COLUMN_MAPPING_TYPE_SUMMARIZATION_SOURCE_COLUMN both
     * hold "sourceColumn", so the text alone cannot show which of each pair was meant.
     */
    public static final String COLUMN_MAPPING_TYPE_DERIVED_EXPRESSION = "expression";
    public static final String COLUMN_MAPPING_TYPE_INITIAL_VALUE = "initialValue";
    public static final String COLUMN_MAPPING_TYPE_JOURNAL_CONTROL = "journal";
    /**
     * COLUMN_MAPPING_TYPE_NULL is the four-letter text "null", not a Java null reference;
     * "null".equals(x) is false when x is null.
     */
    public static final String COLUMN_MAPPING_TYPE_NULL = "null";
    /**
     * COLUMN_MAPPING_TYPE_READ_ONLY is all lowercase ("readonly") while READ_ONLY further down is
     * "readOnly"; equals keeps them apart, equalsIgnoreCase would not.
     */
    public static final String COLUMN_MAPPING_TYPE_READ_ONLY = "readonly";
    public static final String COLUMN_MAPPING_TYPE_SOURCE_COLUMN = "sourceColumn";
    public static final String COLUMN_MAPPING_TYPE_SUMMARIZATION_ACCUMULATION = "accumulation";
    public static final String COLUMN_MAPPING_TYPE_SUMMARIZATION_DEDUCTION = "deduction";
    public static final String COLUMN_MAPPING_TYPE_SUMMARIZATION_EXPRESSION = "expression";
    public static final String COLUMN_MAPPING_TYPE_SUMMARIZATION_SOURCE_COLUMN = "sourceColumn";
    public static final String COLUMN_MAPPING_TYPE_ZERO = "zero";
    public static final String COLUMNS = "columns";
    public static final String COMMENT = "comment";
    public static final String COMPLEX_PASSWORDS = "complexPasswords";
    /**
     * Among the conflict-resolution constants, CONFLICT_RESOLUTION_VALUE holds "value", equal to
     * VALUE and ENCODING_VALUE.
     */
    public static final String CONFLICT_RESOLUTION_DETECTION_COLUMNS = "detectionColumns";
    public static final String CONFLICT_RESOLUTION_METHOD = "resolutionMethod";
    public static final String CONFLICT_RESOLUTION_METHOD_LARGEST_VALUE_WINS = "largestValueWins";
    public static final String CONFLICT_RESOLUTION_METHOD_NONE = "none";
    public static final String CONFLICT_RESOLUTION_METHOD_SMALLEST_VALUE_WINS = "smallestValueWins";
    public static final String CONFLICT_RESOLUTION_METHOD_SOURCE_WINS = "sourceWins";
    public static final String CONFLICT_RESOLUTION_METHOD_TARGET_WINS = "targetWins";
    public static final String CONFLICT_RESOLUTION_METHOD_USER_EXIT = "userExit";
    public static final String CONFLICT_RESOLUTION_VALUE = "value";
    /**
     * CONFLUENT_ENCRYPTED holds "confluentEncrypted" and KAFKA_ENCRYPTED holds "encrypted", so the
     * two are distinct keys; CONFLUENT_TOPIC_PREFIX, though, carries no group word and is just
     * "topicPrefix".
     */
    public static final String CONFLUENT_ENCRYPTED = "confluentEncrypted";
    public static final String CONFLUENT_HOSTNAME = "confluentHost";
    public static final String CONFLUENT_PORT = "confluentPort";
    public static final String CONFLUENT_TOPIC_PREFIX = "topicPrefix";
    public static final String CONNECTION_KEY = "connectionKey";
    public static final String CONTEXT = "context";
    /**
     * CONTINUE_ON_ERROR holds only "continue", and END_ON_ERROR only "end", far shorter than their
     * names.
     */
    public static final String CONTINUE_ON_ERROR = "continue";
    public static final String CONTINUOUS = "continuous";
    public static final String CONTROLLED = "controlled";
    public static final String COUNT = "count";
    /**
     * CREATE_TABLE holds "createTargetTable", so input written after the constant name does not
     * match it.
     */
    public static final String CREATE_TABLE = "createTargetTable";
    public static final String CREATE_TABLE_INDEX_NAME = "createIndexName";
    public static final String CREATE_TABLE_TABLESPACE = "createTablespaceName";
    public static final String CUSTOM_FORMATTER = "customFormatter";
    public static final String DATABASE = "database";
    public static final String DATABASE_SCHEMA_NEW_SOURCE = "newSourceSchema";
    public static final String DATABASE_SCHEMA_NEW_TARGET = "newTargetSchema";
    public static final String DATABASE_SCHEMA_OLD_SOURCE = "oldSourceSchema";
    public static final String DATABASE_SCHEMA_OLD_TARGET = "oldTargetSchema";
    public static final String DATABASE_SOURCE = "sourceDatabase";
    public static final String DATABASE_TARGET = "targetDatabase";
    /**
     * Two database type values are camelCase and DATABASE_TYPE_JDBC is uppercase, so a
     * case-sensitive test must keep "JDBC" in capitals.
     */
    public static final String DATABASE_TYPE = "databaseType";
    public static final String DATABASE_TYPE_DB2_FOR_I = "db2ForI" ;
    public static final String DATABASE_TYPE_DB2_FOR_Z_OS = "db2ForZOS" ;
    public static final String DATABASE_TYPE_JDBC = "JDBC";
    public static final String DATASETNAME = "datasetName";
    public final static String DATASTORE = "datastore";
    /**
     * DATASTORE_SOURCE and DATASTORE_TARGET equal SOURCE_DATASTORE and TARGET_DATASTORE further
     * down; either name of each pair may appear in code for the same key.
     */
    public static final String DATASTORE_SOURCE = "sourceDatastore";
    public static final String DATASTORE_TARGET = "targetDatastore";
    public static final String DB_PASSWORD = "dbPassword";
    public static final String DB_USER = "dbUser";
    public static final String DEFAULT = "default";
    /**
     * DERIVED_COLUMN_DATA_TYPE is all lowercase ("datatype"); DERIVED_COLUMN_DESCRIPTION equals
     * DESCRIPTION, and DERIVED_COLUMN_EXPRESSION equals the other "expression" constants.
     */
    public static final String DERIVED_COLUMN_DATA_TYPE = "datatype";
    public static final String DERIVED_COLUMN_DATE_FORMAT = "dateTimeFormat";
    public static final String DERIVED_COLUMN_DATE_SEPARATOR = "dateTimeSeparator";
    public static final String DERIVED_COLUMN_DESCRIPTION = "description";
    /**
     * DERIVED_COLUMN_EVALUATION_FREQUENCY is the key "evaluate"; its "after" value equals
     * VALUE_TRANSLATION_AFTER and its "both" value equals BOTH.
     */
    public static final String DERIVED_COLUMN_EVALUATION_FREQUENCY = "evaluate";
    public static final String DERIVED_COLUMN_EVALUATION_FREQUENCY_AFTER = "after";
    public static final String DERIVED_COLUMN_EVALUATION_FREQUENCY_BOTH = "both";
    public static final String DERIVED_COLUMN_EXPRESSION = "expression";
    public static final String DERIVED_COLUMN_LENGTH = "length";
    public static final String DERIVED_COLUMN_NAME = "name";
    public static final String DERIVED_COLUMN_NULLABLE = "nullable";
    public static final String DERIVED_COLUMN_SCALE = "scale";

    public static final String DESCRIPTION = "description";
    public static final String DIRECTORY = "directory";
    public static final String DISABLED = "disabled";
    /**
     * DISCRETE_TIME comes with numbered variants 1 and 2, as do MAX_TIME, RESET_TIME and
     * WORKLOAD_NAME; each numbered key differs from its base only by the trailing digit.
     */
    public static final String DISCRETE_TIME = "discreteTime";
    public static final String DISCRETE_TIME1 = "discreteTime1";
    public static final String DISCRETE_TIME2 = "discreteTime2";
    public static final String DISPLAY_FAILED_LOGINS = "displayFailedLogins";
    public static final String DISPLAY_LAST_SUCCESSFUL_LOGIN = "displayLastSuccessfulLogin";
    /**
     * DSNNAME and DBDNAME are all lowercase, unlike DATASETNAME's camelCase "datasetName".
     */
    public static final String DSNNAME = "dsnname";
    public static final String DBDNAME = "dbdname";
    public static final String ENABLED = "enabled";
    /**
     * ENCODING_TYPE is one more "type" key; its values are binary, default and specify, and
     * ENCODING_TYPE_DEFAULT equals DEFAULT.
     */
    public static final String ENCODING_TYPE = "type";
    public static final String ENCODING_TYPE_BINARY = "binary";
    public static final String ENCODING_TYPE_DEFAULT = "default";
    public static final String ENCODING_TYPE_SPECIFY = "specify";
    public static final String ENCODING_VALUE = "value";
    public static final String END_ON_ERROR = "end";
    /**
     * The END_ keys pair with START_POSITION and START_TIME further down.
     */
    public static final String END_POSITION = "endPosition";
    public static final String END_TIME = "endTime";
    public static final String END_TYPE = "endType";
    public static final String END_VALUE = "endValue";
    public static final String ENFORCE_PASSWORD_EXPIRY = "enforcePasswordExpiry";
    public static final String ENFORCE_PASSWORD_HISTORY = "enforcePasswordHistory";
    public static final String ENGINE_COMMUNICATION = "engineCommunication";
    public static final String EXCLUDE = "exclude";
    public static final String FAILURES_BEFORE_LOCK = "failuresBeforeLock";
    public static final String FILENAME = "filename";
    public static final String FILTER = "filter";
    /**
     * FIREWALL_PORT is all lowercase ("firewallport"), so it does not equal a camelCase spelling
     * of the same words.
     */
    public static final String FIREWALL_PORT = "firewallport";
    public static final String FOLDER = "folder";
    public static final String FULLNAME = "fullname";
    public static final String GROUP = "group";
    public static final String HOSTNAME = "hostname";
    /**
     * The web HDFS keys reuse generic text: HADOOP_WEB_HDFS_USER is "username" and
     * HADOOP_WEB_HDFS_USER_PWD is "password", equal to USERNAME and PASSWORD; the authentication
     * type key takes "simple" or "kerberos".
     */
    public static final String HADOOP_WEB_HDFS_AUTH_TYPE = "authType";
    public static final String HADOOP_WEB_HDFS_PRINCIPAL = "principal";
    public static final String HADOOP_WEB_HDFS_URL = "serverUrl";
    public static final String HADOOP_WEB_HDFS_USER = "username";
    public static final String HADOOP_WEB_HDFS_USER_PWD = "password";
    public static final String HADOOP_WEB_HDFS_KEYTAB_PATH = "keytabPath";
    public static final String HADOOP_WEB_HDFS_AUTH_SIMPLE = "simple";
    public static final String HADOOP_WEB_HDFS_AUTH_KERBEROS = "kerberos";
    public static final String HEARTBEAT_TIME = "heartbeatTime" ;
    /**
     * KAFKA_KEY_COLUMNS sits out of alphabetical order and holds the same text as
     * CLOUDANT_KEY_COLS.
     */
    public static final String KAFKA_KEY_COLUMNS = "primaryKeyColumns";
    public static final String IMMEDIATE = "immediate";
    public static final String IMPORT_TYPE = "type";
    /**
     * IMPORT_TYPE_EXISTING_UPDATE holds "existingKeepExtra", not an update word, so go by the
     * value.
     */
    public static final String IMPORT_TYPE_EXISTING_REPLACE_ALL = "existingReplaceAll";
    public static final String IMPORT_TYPE_EXISTING_UPDATE = "existingKeepExtra";
    public static final String IMPORT_TYPE_NEW = "new";
    /**
     * IMS and VSAM are uppercase Strings; the ints DBMS_TYPE_IMS and DBMS_TYPE_VSAM near the end
     * hold 2 and 4, a separate form that never equals these Strings.
     */
    public static final String IMS = "IMS";
    public static final String INCLUDE = "include";
    public static final String INCLUDE_RECORD_COUNT = "includeRecordCount";
    public static final String INCOMPLETE_ONLY = "incompleteOnly";
    public static final String INDEX = "index";
    public static final String INTERVAL = "interval";
    /**
     * JMS, REST and TCP are short lowercase transport words.
     */
    public static final String JMS = "jms";
    public static final String JOB_NAME = "jobName";
    public static final String KAFKA_ENCRYPTED = "encrypted";
    public static final String KAFKA_HOSTNAME = "kafkaHost";
    public static final String KAFKA_PORT = "kafkaPort";
    /**
     * The two communication-method values start with capitals and mix case, unlike the camelCase
     * keys, so case-sensitive comparison must keep their exact spelling.
     */
    public static final String KAFKA_COMMUNICATION_METHOD = "communicationMethod";
    public static final String KAFKA_COMMUNICATION_METHOD_REST_SERVER = "RESTProxy";
    public static final String KAFKA_COMMUNICATION_METHOD_ZOOKEEPER = "ZooKeeper";
    public static final String KEY = "key";
    /**
     * LATENCY_PROBLEM and LATENCY_WARNING carry the "latency" prefix in their text, while the
     * LATENCY_THRESHOLD_ keys hold only "problem", "warning" and "enabled";
     * LATENCY_THRESHOLD_ENABLED equals ENABLED.
     */
    public static final String LATENCY_PROBLEM = "latencyProblem";
    public static final String LATENCY_THRESHOLD_ENABLED = "enabled";
    public static final String LATENCY_THRESHOLD_PROBLEM = "problem";
    public static final String LATENCY_THRESHOLD_WARNING = "warning";
    public static final String LATENCY_WARNING = "latencyWarning";
    public static final String LOCAL_TIME = "localTime";
    public static final String LOCK_ON_FAILED_LOGIN = "lockOnFailedLogin";
    public static final String LOCKED = "locked";
    public static final String LOG_POSITION = "logPosition";
    public static final String LOGGING = "logging";
    /**
     * MAINTAIN_HISTORY_ON_SOURCE equals SOURCE and MAINTAIN_HISTORY_ON_TARGET equals TARGET.
     */
    public static final String MAINTAIN_HISTORY_ON_SOURCE = "source";
    public static final String MAINTAIN_HISTORY_ON_TARGET = "target";
    public static final String MANAGER = "manager";
    /**
     * MAPPING_TYPE_ADAPTIVE_APPLY equals ADAPTIVE and MAPPING_TYPE_STANDARD equals STANDARD and
     * REFRESH_TYPE_STANDARD; the ints STANDARD_APPLY (0) and ADAPTIVE_APPLY (1) at the end are a
     * separate numeric form.
     */
    public static final String MAPPING_TYPE = "type";
    public static final String MAPPING_TYPE_ADAPTIVE_APPLY = "adaptive";
    public static final String MAPPING_TYPE_AUDIT = "audit";
    public static final String MAPPING_TYPE_CONSOLIDATION_ONE_TO_MANY = "consolidationOneToMany";
    public static final String MAPPING_TYPE_CONSOLIDATION_ONE_TO_ONE = "consolidationOneToOne";
    public static final String MAPPING_TYPE_DATASTAGE_DIRECT_CONNECT = "directConnect";
    public static final String MAPPING_TYPE_DATASTAGE_FLATFILE = "flatFile";
    public static final String MAPPING_TYPE_DATASTAGE_HADOOP_LOCAL_HDFS = "localHdfs";
    public static final String MAPPING_TYPE_DATASTAGE_HADOOP_WEB_HDFS = "webHdfs";
    public static final String MAPPING_TYPE_DATASTAGE_CLOUDANT = "cloudant";
    public static final String MAPPING_TYPE_STANDARD = "standard";
    public static final String MAPPING_TYPE_SUMMARIZATION = "summarization";
    public static final String MAPPING_TYPE_UNASSIGNED = "unassigned";
    public static final String MAX_MESSAGE_SIZE = "maxMessageSize";
    public static final String MAX_NEW_ACCOUNT_AGE = "maxNewAccountAge";
    public static final String MAX_PASSWORD_AGE = "maxPasswordAge";
    public static final String MAX_TIME = "maxTime";
    public static final String MAX_TIME1 = "maxTime1";
    public static final String MAX_TIME2 = "maxTime2";
    public static final String MEAN_TIME = "meanTime";
    /**
     * MEMBER_NAME holds "member", while MEMBER_REPLICATION_NAME holds "memberName"; the
     * member-replication values "noMembers" and "mergeMembers" differ in wording from their names.
     */
    public static final String MEMBER_NAME = "member";
    public static final String MEMBER_REPLICATION_MEMBER_TO_MEMBER = "memberToMember";
    public static final String MEMBER_REPLICATION_NAME = "memberName";
    public static final String MEMBER_REPLICATION_ONLY = "noMembers";
    public static final String MEMBER_REPLICATION_TO_SINGLE_MEMBER = "mergeMembers";
    public static final String MEMBER_REPLICATION_TYPE = "memberReplication";
    public static final String MESSAGE_CONTENT = "messageContent";
    public static final String MESSAGE_IDS = "messageIDs";
    public static final String METHOD = "method" ;
    public static final String METRIC_IDS = "metricIDs" ;
    public static final String MINIMUM_ALPHA = "minAlpha";
    public static final String MINIMUM_NON_ALPHA = "minNonAlpha";
    public static final String MINIMUM_PASSWORD_LENGTH = "minPasswordLength";
    public static final String MIRROR = "mirror";
    public static final String MODE = "mode";
    public static final String MONITOR = "monitor";
    public static final String MULTI_RECORD = "multiRecord";
    public static final String MULTIUSER = "multiuser";
    /**
     * NAME holds "name", shared with SOURCE_COLUMN_NAME, DERIVED_COLUMN_NAME and USER_EXITS_PATH.
     */
    public static final String NAME = "name";
    public static final String NEW_ACCOUNT_EXPIRY = "newAccountExpiry";
    public static final String NEW_PASSWORD = "newPassword";
    public static final String NORMAL = "normal";
    public static final String NOW = "now";
    public static final String NUMNAMES = "numNames";
    public static final String OBJNAME = "objectName";
    public static final String OLD_PASSWORD = "oldPassword";
    /**
     * ON_CHANGE_ERROR_PARK_TABLE and ON_CHANGE_ERROR_STOP_REPLICATION equal
     * STRUCTURE_CHANGES_PARK_TABLE and STRUCTURE_CHANGES_STOP_REPLICATION.
     */
    public static final String ON_CHANGE_ERROR_PARK_TABLE = "parkTable";
    public static final String ON_CHANGE_ERROR_STOP_REPLICATION = "stopReplication";
    /**
     * ON_CLEAR_EXPRESSION holds "expression", equal to OPERATION_ON_CLEAR_DELETE_EXPRESSION and
     * the other expression constants.
     */
    public static final String ON_CLEAR = "onClear";
    public static final String ON_CLEAR_EXPRESSION = "expression";
    public static final String ON_DELETE = "onDelete";
    public static final String ON_DELETE_LOG_CHANGED = "logChangedOnDelete";
    public static final String ON_DML_CHANGE_ERROR = "onDMLChangeError";
    public static final String ON_INSERT = "onInsert";
    public static final String ON_INSERT_LOG_CHANGED = "logChangedOnInsert";
    public static final String ON_STRUCTURE_CHANGE_ERROR = "onStructureChangeError";
    public static final String ON_UPDATE = "onUpdate";
    public static final String ON_UPDATE_LOG_CHANGED = "logChangedOnUpdate";
    /**
     * OPERATION_ON_CLEAR_SQL_AFTER_CLEAR holds "sqlAfterTruncate", so its text names truncate
     * where its name says clear; OPERATION_ON_CLEAR_NOT_DELETE equals
     * OPERATION_ON_DELETE_NOT_DELETE.
     */
    public static final String OPERATION_ON_CLEAR_AUDIT = "audit";
    public static final String OPERATION_ON_CLEAR_DELETE_ALL = "deleteAll";
    public static final String OPERATION_ON_CLEAR_DELETE_EXPRESSION = "expression";
    public static final String OPERATION_ON_CLEAR_DELETE_SELECTED = "deleteSelected";
    public static final String OPERATION_ON_CLEAR_NOT_DELETE = "doNotDelete";
    public static final String OPERATION_ON_CLEAR_SQL_AFTER_CLEAR = "sqlAfterTruncate";
    public static final String OPERATION_ON_CLEAR_SQL_AFTER_REFRESH = "sqlAfterRefresh";
    /**
     * OPERATION_ON_DELETE_SOFT_DELETE holds "deleteRowIfExists"; "updateOrInsertRow" is shared by
     * the delete, insert and update groups, so that text alone does not show the operation.
     */
    public static final String OPERATION_ON_DELETE_AUDIT = "audit";
    public static final String OPERATION_ON_DELETE_DELETE = "deleteRow";
    public static final String OPERATION_ON_DELETE_NOT_DELETE = "doNotDelete";
    public static final String OPERATION_ON_DELETE_SOFT_DELETE = "deleteRowIfExists";
    public static final String OPERATION_ON_DELETE_UPDATE_INSERT = "updateOrInsertRow";
    /**
     * OPERATION_ON_INSERT_UPDATE_ALL and OPERATION_ON_UPDATE_UPDATE_ALL both hold "updateAll".
     */
    public static final String OPERATION_ON_INSERT_AUDIT = "audit";
    public static final String OPERATION_ON_INSERT_INSERT = "insertRow";
    public static final String OPERATION_ON_INSERT_NOT_INSERT = "doNotInsert";
    public static final String OPERATION_ON_INSERT_UPDATE_ALL = "updateAll";
    public static final String OPERATION_ON_INSERT_UPDATE_INSERT = "updateOrInsertRow";
    public static final String OPERATION_ON_UPDATE_AUDIT_AFTER = "auditAfter";
    public static final String OPERATION_ON_UPDATE_AUDIT_BEFORE_AFTER = "auditBeforeAfter";
    public static final String OPERATION_ON_UPDATE_NOT_UPDATE = "doNotUpdate";
    public static final String OPERATION_ON_UPDATE_UPDATE = "updateRow";
    public static final String OPERATION_ON_UPDATE_UPDATE_ALL = "updateAll";
    public static final String OPERATION_ON_UPDATE_UPDATE_INSERT = "updateOrInsertRow";
    public static final String OPERATOR = "operator";
    /**
     * OS_PLATFORM is the key "dbPlatform"; its three values mix case and two carry an underscore,
     * so they must be compared exactly as written.
     */
    public static final String OS_PLATFORM = "dbPlatform";
    public static final String OS_PLATFORM_IBM_I = "DB2_i";
    public static final String OS_PLATFORM_JAVA_VM = "Java";
    public static final String OS_PLATFORM_Z_OS = "DB2_z";
    /**
     * PARALLEL_APPLY and PARALLEL_COUNT have defaults near the end: DEFAULT_PARALLEL_COUNT is 2
     * and DEFAULT_PARALLEL_APPLY is "yes", which differs from Y_VALUE.
     */
    public static final String PARALLEL_APPLY = "parallelApply";
    public static final String PARALLEL_COUNT = "parallelCount";
    public static final String PARAMETER_ID = "parameterId";
    public static final String PARKED = "parked";
    public static final String APPLID = "applid";
    /**
     * PASSTICKET holds "usePassTicket", so its text carries a "use" prefix the name lacks.
     */
    public static final String PASSTICKET = "usePassTicket";
    public static final String PASSWORD = "password";
    public static final String PASSWORD_EXPIRES = "passwordExpires";
    public static final String PASSWORDS_REMEMBERED = "passwordsRemembered";
    public static final String PORT = "port";
    public static final String PROJECT_NAME = "projectName";
    public static final String PROMOTION_NAME = "promotionName";
    public static final String PROPERTY = "property";
    public static final String PSBNAME = "psbName";
    /**
     * READ_ONLY is "readOnly" and differs in case from COLUMN_MAPPING_TYPE_READ_ONLY's "readonly".
     */
    public static final String READ_ONLY = "readOnly";
    public static final String READ_WRITE = "readWrite";
    public static final String RECORD_FORMAT = "recordFormat";
    public static final String RECREATE_SUBSCRIPTION = "recreateSubscription";
    /**
     * RECURSION is the key "preventRecursion"; its two values "prevent" and "doNotPrevent" share
     * the word "Prevent" in different case.
     */
    public static final String RECURSION = "preventRecursion";
    public static final String RECURSION_DONOT_PREVENT = "doNotPrevent";
    public static final String RECURSION_PREVENT = "prevent";
    public static final String REFRESH = "refresh";
    /**
     * The three differential refresh types all start with "differential", so a startsWith test on
     * REFRESH_TYPE_DIFFERENTIAL accepts all three; only equals picks the plain one.
     */
    public static final String REFRESH_TYPE = "type";
    public static final String REFRESH_TYPE_DIFFERENTIAL = "differential";
    public static final String REFRESH_TYPE_DIFFERENTIAL_LOG_ONLY = "differentialLogOnly";
    public static final String REFRESH_TYPE_DIFFERENTIAL_WITH_LOG = "differentialWithLog";
    public static final String REFRESH_TYPE_STANDARD = "standard";
    /**
     * REFRESH_WHERE_CLAUSE_SOURCE and REFRESH_WHERE_CLAUSE_TARGET are all lowercase ("sourcesql",
     * "targetsql").
     */
    public static final String REFRESH_WHERE_CLAUSE_ENABLE = "enableSubset";
    public static final String REFRESH_WHERE_CLAUSE_SOURCE = "sourcesql";
    public static final String REFRESH_WHERE_CLAUSE_TARGET = "targetsql";
    public static final String RELATED_SUBSCRIPTIONS = "relatedSubscriptions";
    public static final String RELATIVE_RECORD_NUMBER = "relativeRecordNumber";
    public static final String RELOAD = "reload";
    public static final String REPLICATE = "replicate";
    public static final String RESET_TIME = "resetTime";
    public static final String RESET_TIME1 = "resetTime1";
    public static final String RESET_TIME2 = "resetTime2";
    public static final String REST = "rest";
    public static final String RMNAME = "rmName";
    public final static String ROLE = "role";
    /**
     * ROW_BASED ("rowBased") starts with ROW's "row", so a prefix test on ROW accepts both.
     */
    public final static String ROW = "row";
    public final static String ROW_BASED = "rowBased";
    public static final String ROW_FILTER_EXPRESSION = "rowFilter";
    public static final String ROW_FILTER_TYPE_OMIT = "omit";
    public static final String ROW_FILTER_TYPE_SELECT = "select";
    public static final String RRN_UPDATE_NO = "rrnUpdateNo";
    public static final String RRN_UPDATE_YES = "rrnUpdateYes";
    /**
     * RULE_SET_SCHEMA equals SCHEMA and USER_EXITS_SCHEMA; RULE_SET_NAME holds "ruleName" and
     * RULE_SET_NAME_NEW holds "newName".
     */
    public static final String RULE_SET_EXCLUDE_MATCH = "excludeMatch";
    public static final String RULE_SET_EXCLUDE_PATTERN = "excludePattern";
    public static final String RULE_SET_INCLUDE_ALL_TABLES = "includeAll";
    public static final String RULE_SET_INCLUDE_MATCH = "includeMatch";
    public static final String RULE_SET_INCLUDE_PATTERN = "includePattern";
    public static final String RULE_SET_MATCH_CONTAINS = "contains";
    public static final String RULE_SET_MATCH_ENDS_WITH = "endsWith";
    public static final String RULE_SET_MATCH_EXACT = "exact";
    public static final String RULE_SET_MATCH_STARTS_WITH = "startsWith";
    public static final String RULE_SET_NAME = "ruleName";
    public static final String RULE_SET_NAME_NEW = "newName";
    public static final String RULE_SET_SCHEMA = "schema";
    public static final String RULE_SET_STRUCTURE_ONLY = "structureOnly";
    public static final String SAVE_PARAMETERS = "saveParameters";
    public static final String SCHEDULED_END = "scheduledEnd";
    public static final String SCHEMA = "schema";
    public static final String SCHEMA_ALIAS = "schemaAlias";
    public static final String SCHEMA_REGISTRY_ENCRYPTED = "schemaRegistryEncrypted";
    public static final String SCHEMA_REGISTRY_HOSTNAME = "schemaRegistryHost";
    public static final String SCHEMA_REGISTRY_PORT = "schemaRegistryPort";
    public static final String SCHEMA_SOURCE = "sourceSchema";
    public static final String SCHEMA_TARGET = "targetSchema";
    public static final String SELECTED = "selected";
    public static final String SEND_BEFORE_IMAGE = "sendBeforeImage";
    public static final String SEQUENCE = "sequence";
    public static final String SHOW_ALIAS = "showAlias";
    public static final String SHOW_PARAMETER_VALUES = "showParameterValues";
    public static final String SIMPLIFY_SYNTAX = "simplifySyntax";
    public static final String SINGLE_RECORD = "singleRecord";
    /**
     * SOURCE_COLUMN equals the two column-mapping "sourceColumn" constants, and SOURCE_ID is all
     * lowercase ("sourceid").
     */
    public static final String SOURCE = "source";
    public static final String SOURCE_COLUMN = "sourceColumn";
    public static final String SOURCE_DATASTORE = "sourceDatastore";
    public static final String SOURCE_ID = "sourceid";
    public static final String SOURCE_LENGTH = "sourceLength";
    public static final String SOURCE_TYPE = "sourceType";
    public static final String SPECIFIED = "specified";
    public static final String STANDARD = "standard";
    public static final String START_POSITION = "startPosition";
    public static final String START_TIME = "startTime";
    public static final String STATEMENT = "statement";
    public static final String STATUS = "status";
    public static final String STRATEGY_ID = "strategyId" ;
    /**
     * STRUCTURE_CHANGES is the key; its four values include "parkTable" and "stopReplication",
     * shared with the ON_CHANGE_ERROR_ values.
     */
    public static final String STRUCTURE_CHANGES = "structureChanges";
    public static final String STRUCTURE_CHANGES_CHANGE_TARGET = "changeTarget";
    public static final String STRUCTURE_CHANGES_CONTINUE_WITHOUT_CHANGE = "continueWithoutChange";
    public static final String STRUCTURE_CHANGES_PARK_TABLE = "parkTable";
    public static final String STRUCTURE_CHANGES_STOP_REPLICATION = "stopReplication";
    public final static String SUBSCRIPTION = "subscription";
    public static final String SUBSCRIPTION_MAINTAIN_HISTORY_TABLES = "maintainHistory";
    public static final String SUBSCRIPTION_MINIMIZE_NETWORK_LOAD = "minimizeNetworkLoad";
    public static final String SUBSCRIPTION_MIRROR_CONTINUE_ON_ERROR = "mirrorContinueOnError";
    public static final String SUBSCRIPTION_PERSISTENCY = "persistency";
    public static final String SUBSCRIPTION_REFRESH_CONTINUE_ON_ERROR = "refreshContinueOnError";
    public static final String SUMMARIZATION_VALUE_TYPE = "summarizationType";
    public final static String SYSADMIN = "sysadmin";
    /**
     * TABLE_INDEX_NAME equals INDEX, and TABLE_NAME holds only "table".
     */
    public static final String TABLE_INDEX_NAME = "index";
    public static final String TABLE_NAME = "table";
    public static final String TABLE_NAME_ALIAS = "tableAlias";
    public static final String TABLE_NAME_SOURCE = "sourceTable";
    public static final String TABLE_NAME_TARGET = "targetTable";
    public static final String TABLEMAPPING = "tableMapping";
    public static final String TARGET = "target";
    public static final String TARGET_COLUMN = "targetColumn";
    public static final String TARGET_DATASTORE = "targetDatastore";
    public static final String TARGET_INDEX_COLUMNS = "targetIndexColumns";
    public static final String TARGET_INDEX_MODE = "targetIndexMode";
    public static final String TARGET_INDEX_NAME = "targetIndexName";
    public static final String TARGET_INDEX_SCHEMA = "targetIndexSchema";
    public static final String TARGET_LENGTH = "targetLength";
    public static final String TARGET_QUEUE = "targetQueue";
    public static final String TARGET_TYPE = "targetType";
    /**
     * TCP_HOSTNAME is all lowercase ("tcphostname") and differs from HOSTNAME.
     */
    public static final String TCP = "tcp";
    public static final String TCP_HOSTNAME = "tcphostname";
    public static final String TOPIC = "topic";
    public static final String TRACING = "tracing";
    public static final String TRANSACTIONAL = "transactional";
    public static final String TRANSFERABLE_WORK = "transferableWork";
    public static final String TYPE = "type";
    public static final String TYPE_AUDIT_TRAIL = "auditTrail";
    public static final String TYPE_CDC = "cdc";
    public static final String TYPE_CONFLUENT = "confluent";
    public static final String TYPE_SECURITY_LOG = "securityLog";
    public static final String UNUSED = "unused";
    /**
     * UPDMETHOD is the String key "updMethod"; the char codes UPD_METHOD_REPLICATE and
     * UPD_METHOD_REFRESH near the end are its numeric-style counterparts.
     */
    public static final String UPDMETHOD = "updMethod";
    public static final String USE_DEFAULT = "useDefault";
    /**
     * The user-exit point keys cover five operations, each with a before and an after form, ten
     * keys in all.
     */
    public static final String USER_EXITS_AFTER_DELETE = "afterDelete";
    public static final String USER_EXITS_AFTER_INSERT = "afterInsert";
    public static final String USER_EXITS_AFTER_REFRESH = "afterRefresh";
    public static final String USER_EXITS_AFTER_TRUNCATE = "afterTruncate";
    public static final String USER_EXITS_AFTER_UPDATE = "afterUpdate";
    public static final String USER_EXITS_BEFORE_DELETE = "beforeDelete";
    public static final String USER_EXITS_BEFORE_INSERT = "beforeInsert";
    public static final String USER_EXITS_BEFORE_REFRESH = "beforeRefresh";
    public static final String USER_EXITS_BEFORE_TRUNCATE = "beforeTruncate";
    public static final String USER_EXITS_BEFORE_UPDATE = "beforeUpdate";
    /**
     * USER_EXITS_PATH holds "name", not a path word, and equals NAME; the DLL and class-name keys
     * are all lowercase.
     */
    public static final String USER_EXITS_DLL_NAME = "dllname";
    public static final String USER_EXITS_JAVA_CLASS_NAME = "classname";
    public static final String USER_EXITS_JAVA_PARAMETER = "parameter";
    public static final String USER_EXITS_PATH = "name";
    public static final String USER_EXITS_SCHEMA = "schema";
    /**
     * The five user-exit types include "javastoredproc", which ends with the "storedproc" text of
     * USER_EXITS_TYPE_STORED_PROCEDURE, so an endsWith test on the latter accepts both.
     */
    public static final String USER_EXITS_TYPE = "type";
    public static final String USER_EXITS_TYPE_C_DLL = "cdll";
    public static final String USER_EXITS_TYPE_JAVA_CLASS = "javaclass";
    public static final String USER_EXITS_TYPE_JAVA_STORED_PROCEDURE = "javastoredproc";
    public static final String USER_EXITS_TYPE_STANDARD_FUNCTION = "function";
    public static final String USER_EXITS_TYPE_STORED_PROCEDURE = "storedproc";
    public static final String USER_EXITS_UPDATE_ALL_COLUMNS = "updateAllColumns";
    public static final String USERNAME = "username";
    public static final String VALUE = "value";
    /**
     * VALUE_TRANSLATION_AFTER equals DERIVED_COLUMN_EVALUATION_FREQUENCY_AFTER.
     */
    public static final String VALUE_TRANSLATION_AFTER = "after";
    public static final String VALUE_TRANSLATION_BEFORE = "before";
    public static final String VSAM = "VSAM";
    public static final String WAIT = "wait";
    /**
     * WILDCARD is the single character "*", which is also the first character of ALL_ALL and of
     * each DATE_FORMAT_ value.
     */
    public static final String WILDCARD = "*";
    public static final String WITH_CREDENTIALS = "withCredentials";
    public static final String WORKLOAD_NAME1 = "workloadName1";
    public static final String WORKLOAD_NAME2 = "workloadName2";
    public static final String WRITABLE = "writable";
    public static final String WRITE_PROTECT_PARAMETERS = "writeProtectParameters";
    public static final String ZONE = "zone";
    public final static String REPLICATIONMAPPING = "replicationMapping";
    /**
     * SYNTAX_V2V is the lowercase String "v2v"; the int SUBSCRIPTION_TYPE_V2V (3) further down is
     * a separate form.
     */
    public final static String SYNTAX_V2V = "v2v";
    /**
     * A nested enum in an interface is implicitly public and static; its ordinals are SOURCE 0,
     * TARGET 1, DUAL 2, so reordering the constants changes ordinal() and values() order for any
     * code relying on them.
     */
    public static enum DatastoreType {SOURCE, TARGET, DUAL}
    /**
     * The default host is the loopback host name, and CONNECT_SERVER_DEFAULT_PORT is 10101, an int
     * within the 0 to 65535 port range.
     */
    public static final String CONNECT_SERVER_DEFAULT_HOSTNAME = "localhost";
    public static final int CONNECT_SERVER_DEFAULT_PORT = 10101;
    /**
     * The RESULT_ codes run 0 to 4 without gaps; RESULT_NULL is 0, so an int field never assigned
     * reads as RESULT_NULL, and the code also equals SUCCESS.
     */
    public static final int RESULT_NULL = 0;
    public static final int RESULT_STRING_VALUE = 1;
    public static final int RESULT_STRING_LIST = 2;
    public static final int RESULT_STRING_KEY_VALUES = 3;
    public static final int RESULT_STRING_TABLE = 4;

    // Journal Control Fields
    public static final String JCF_CCID = "&CCID";
    /**
     * Each journal-control-field value is "&" followed by uppercase letters; the "&" is part of
     * the text and needs no escaping in a Java String, and JCF_TIMSTAMP keeps the spelling
     * "&TIMSTAMP".
     */
    public static final String JCF_CNTRRN = "&CNTRRN";
    public static final String JCF_CODE = "&CODE";
    public static final String JCF_ENTTYP = "&ENTTYP";
    public static final String JCF_JOB = "&JOB";
    public static final String JCF_JOBNO = "&JOBNO";
    public static final String JCF_JOBUSER = "&JOBUSER";
    public static final String JCF_JOURNAL = "&JOURNAL";
    public static final String JCF_LIBRARY = "&LIBRARY";
    public static final String JCF_MEMBER = "&MEMBER";
    public static final String JCF_OBJECT = "&OBJECT";
    public static final String JCF_PROGRAM = "&PROGRAM";
    public static final String JCF_SEQNO = "&SEQNO";
    public static final String JCF_SYSTEM = "&SYSTEM";
    public static final String JCF_TIMSTAMP = "&TIMSTAMP";
    public static final String JCF_USER = "&USER";
    /**
     * Holds all sixteen JCF_ constants in their declaration order, which is alphabetical by the
     * text after "&"; a new JCF_ constant appears here only if added to this initialiser, and
     * final binds just the array reference, so every reader shares one array object.
     */
    public static final String[] JOURNAL_CONTROL_FIELDS =
            {JCF_CCID,
                    JCF_CNTRRN,
                    JCF_CODE,
                    JCF_ENTTYP,
                    JCF_JOB,
                    JCF_JOBNO,
                    JCF_JOBUSER,
                    JCF_JOURNAL,
                    JCF_LIBRARY,
                    JCF_MEMBER,
                    JCF_OBJECT,
                    JCF_PROGRAM,
                    JCF_SEQNO,
                    JCF_SYSTEM,
                    JCF_TIMSTAMP,
                    JCF_USER
                    };

    // User exit table entry points
    public static final int[] USER_EXIT_ENTRY_POINTS_LIST = {5, 6, 7, 8, 3, 4, 9, 10, 1, 2};

    /**
     * Y_VALUE and N_VALUE are single uppercase letters; equals rejects "y" and "n", and neither
     * equals DEFAULT_PARALLEL_APPLY's "yes".
     */
    public final static String Y_VALUE = "Y";
    public final static String N_VALUE = "N";

    // Date formats
    public static final String DATE_FORMAT_NONE = "*NONE";
    /**
     * These nine and DATE_FORMAT_NONE above each start with an asterisk followed by uppercase
     * letters, so the asterisk is part of the value and must be kept in comparisons.
     */
    public static final String DATE_FORMAT_MDY = "*MDY";
    public static final String DATE_FORMAT_DMY = "*DMY";
    public static final String DATE_FORMAT_YMD = "*YMD";
    public static final String DATE_FORMAT_JUL = "*JUL";
    public static final String DATE_FORMAT_ISO = "*ISO";
    public static final String DATE_FORMAT_USA = "*USA";
    public static final String DATE_FORMAT_EUR = "*EUR";
    public static final String DATE_FORMAT_JIS = "*JIS";
    public static final String DATE_FORMAT_HMS = "*HMS";

    // Date separators
    public static final String DATE_SEPARATOR_SPACE = "space";
    /**
     * The six separators are spelled-out words, not the characters; DATE_SEPARATOR_SLASH holds
     * "forwardSlash", not "/", so printing a separator needs a mapping from word to character.
     */
    public static final String DATE_SEPARATOR_SLASH = "forwardSlash";
    public static final String DATE_SEPARATOR_HYPHEN = "hyphen";
    public static final String DATE_SEPARATOR_PERIOD = "period";
    public static final String DATE_SEPARATOR_COMMA = "comma";
    public static final String DATE_SEPARATOR_COLON = "colon";

    // Subscription types
    public static final int SUBSCRIPTION_TYPE_I2I = 2;
    /**
     * The subscription type codes are 2 for I2I and 3 for V2V; no subscription type here uses 0 or
     * 1.
     */
    public static final int SUBSCRIPTION_TYPE_V2V = 3;

    // Object query types
    public static final int OBJECT_TYPE_DB = 0x0;
    /**
     * The hex literals equal 0, 2, 0, 1 and 1, so values repeat across groups:
     * OBJECT_VALIDATE_VALIDATE == OBJECT_RETURN_ALL is true, and an int alone does not show which
     * group it came from.
     */
    public static final int OBJECT_TYPE_DS = 0x2;
    public static final int OBJECT_VALIDATE_QUICK = 0x0;
    public static final int OBJECT_VALIDATE_VALIDATE = 0x1;
    public static final int OBJECT_RETURN_ALL = 0x1;

    // Default values
    public static final int DEFAULT_CAP_CACHE_SIZE = 2048;
    /**
     * The capture-cache warning (60) sits below the problem level (80), both as short; a short
     * holds at most 32767, so a larger literal here fails to compile without a cast.
     */
    public static final short DEFAULT_CAP_CACHE_WARNING = 60;
    public static final short DEFAULT_CAP_CACHE_PROBLEM = 80;
    /**
     * DEFAULT_PARALLEL_COUNT is an int while DEFAULT_PARALLEL_APPLY is the String "yes", so the
     * two defaults are compared in different ways.
     */
    public static final int DEFAULT_PARALLEL_COUNT = 2;
    public static final String DEFAULT_PARALLEL_APPLY = "yes";
    /**
     * The apply-cache defaults repeat the capture-cache numbers 2048, 60 and 80 as separate
     * constants, so changing one set leaves the other as it is.
     */
    public static final int DEFAULT_APPLY_CACHE_SIZE = 2048;
    public static final short DEFAULT_APPLY_CACHE_WARNING = 60;
    public static final short DEFAULT_APPLY_CACHE_PROBLEM = 80;
    /**
     * The latency defaults are shorts with the warning 1000 below the problem level; both fit
     * under the short limit of 32767.
     */
    public static final short DEFAULT_LATENCY_WARNING = 2000;
    public static final short DEFAULT_LATENCY_PROBLEM = 3000;
    public static final String DEFAULT_APPLY_EXIT_NAME = "";

    // Datastore object types
    public static final int OBJECT_TYPE_DBD = 0x0;
    /**
     * OBJECT_TYPE_DBD and OBJECT_TYPE_DSN equal OBJECT_TYPE_DB and OBJECT_TYPE_DS as ints (0 and
     * 2), so code using either pair gets the same numbers.
     */
    public static final int OBJECT_TYPE_DSN = 0x2;

    /**
     * SEND_B4_IMAGE_ON is 0 and SEND_B4_IMAGE_OFF is 1, so an int field never assigned reads as
     * ON.
     */
    public static final int SEND_B4_IMAGE_ON = 0x0;
    public static final int SEND_B4_IMAGE_OFF = 0x1;
    /**
     * These are char values, compared with ==; a String "J" never equals them, since
     * "J".equals('J') boxes the char to Character and String.equals returns false for a
     * non-String.
     */
    public static final char UPD_METHOD_REPLICATE = 'J';
    public static final char UPD_METHOD_REFRESH = 'P';

    // States
    public static final int RM_STATE_PARKED = 0x0;
    /**
     * RM_STATE_PARKED is 0, ACTIVE 1 and REFRESH 2, so an int field never assigned reads as
     * parked; the Strings PARKED, ACTIVE and REFRESH hold the matching words in a separate text
     * form.
     */
    public static final int RM_STATE_ACTIVE = 0x1;
    public static final int RM_STATE_REFRESH = 0x2;

    // DBMS types
    public static final int DBMS_TYPE_IMS = 0x2;
    /**
     * DBMS_TYPE_IMS is 2 and DBMS_TYPE_VSAM is 4; the Strings IMS and VSAM hold the names in
     * uppercase text.
     */
    public static final int DBMS_TYPE_VSAM = 0x4;

    /**
     * STANDARD_APPLY is 0 and ADAPTIVE_APPLY is 1, the numeric forms beside the Strings STANDARD
     * ("standard") and ADAPTIVE ("adaptive"); an int field never assigned reads as STANDARD_APPLY.
     */
    public static final int STANDARD_APPLY = 0;
    public static final int ADAPTIVE_APPLY = 1;

}
