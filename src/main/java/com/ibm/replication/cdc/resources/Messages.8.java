package com.ibm.replication.cdc.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

/**
 * Holds the translated text for this package. NLS fills each public static String field below from
 * the "messages" properties bundle, matching the field name exactly against a property key. Fields
 * must stay public, static and non-final, because NLS assigns them reflectively and cannot set a
 * final field.
 */
public class Messages extends NLS {
	/**
	 * Loaded once during class initialization, using the default locale in effect at that moment.
	 * Later changes to the default locale are not seen by getAuditResourceString. If the bundle
	 * cannot be found, getBundle throws MissingResourceException here. That surfaces as an
	 * ExceptionInInitializerError the first time Messages is touched, and then no message field is
	 * usable.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle("com.ibm.replication.cdc.resources.messages");

	private Messages() {
		// Do not allow the class to be instantiated.
	}

	static {
		// Uses the same base name as RESOURCE_BUNDLE, so the field lookups and
		// getAuditResourceString read the same properties. Static initializers run in textual
		// order, so this runs after RESOURCE_BUNDLE is assigned and before any field declared
		// below could be read.
		NLS.initializeMessages("com.ibm.replication.cdc.resources.messages", Messages.class);
	}

	/**
	 * None of these fields may carry an initializer. Their declarations come after the static
	 * block, so an "= null" or default text here would run after NLS and overwrite the loaded
	 * value. Renaming a field also means renaming its key in the properties file; otherwise the
	 * field no longer matches and does not receive its text. Names are used exactly as written,
	 * spelling included, because the key must match character for character.
	 */
	public static String STANDARD_OPERATION_NONE_DELETE_FOR_DELETE;
	public static String STANDARD_OPERATION_NONE_UPDATE_FOR_INSERT;
	public static String STANDARD_OPERATION_NONE_UPDATE_FOR_UPDATE;

	public static String STATISTICS_CATEGORY_DATASTORE_NAME;

	public static String STRING_LENGTH_PARAMETER_VALIDATOR_MAX_LENGTH;

	public static String SUBSCRIPTION_DESCRIBE;
	public static String SUBSCRIPTION_DESCRIBE_BLOCKING;
	public static String SUBSCRIPTION_DESCRIBE_FAILED_WITH_ERROR;
	public static String SUBSCRIPTION_DOES_NOT_MIX_RULES_AND_TABLES;
	public static String SUBSCRIPTION_EXTERNAL_DATASTORE;
	public static String SUBSCRIPTION_INVALID_SOURCE_ID_INCLUDE_UNICODE;
	public static String SUBSCRIPTION_INVALID_SOURCE_ID_START_NUMBER;
	public static String SUBSCRIPTION_INVALID_SOURCE_ID_START_UNDERSCORE;
	public static String SUBSCRIPTION_JMS_NOT_SUPPORTED;
	public static String SUBSCRIPTION_KAFKA_PROPERTIES_TARGET_NOT_EXIST;
	
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_MUST_GREATER_THAN_ZERO;
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_NOT_DESCRIBED;
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_PROBLEM_MUST_GREATER;

    public static String SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_ENABLED;
    
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_PROBLEM;
    
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_WARNING;

    public static String SUBSCRIPTION_LOCK_ERROR_PENDING_DESCRIBE;
	public static String SUBSCRIPTION_LOCK_NOT_SUPPORTED;
	public static String SUBSCRIPTION_LOCKED_BY_ANOTHER_USER;
	public static String SUBSCRIPTION_MAINTAIN_HISTORY_CHANGE_ERROR;
	public static String SUBSCRIPTION_MINIMIZE_NETWORK_LOAD_NOT_SUPPORTED;
	public static String SUBSCRIPTION_MIRROR_CONTINUE_ON_ERROR_NOT_SUPPORTED;
	public static String SUBSCRIPTION_MUST_BE_LOCKED;
	public static String SUBSCRIPTION_NOT_EXTERNAL_TARGET;
	public static String SUBSCRIPTION_NOT_IN_CONTEXT;
	public static String SUBSCRIPTION_NOT_LOCKED;
	public static String SUBSCRIPTION_NOT_SUPPORTED_DDL_NOT_SAME_DB_TYPE;
	public static String SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_SOURCE;
	public static String SUBSCRIPTION_NOTIFICATIONS_NOT_SUPPORTED_ON_TARGET;
	public static String SUBSCRIPTION_PERSISTENCY_NOT_SUPPORTED;
	public static String SUBSCRIPTION_PROMOTION_ACTION_EXTERNAL_DATASTORE_NOT_DEFINED;
	public static String SUBSCRIPTION_PROPERTIES_DESCRIPTION;
	public static String SUBSCRIPTION_PROPERTIES_ENGINE_COMMUNICATION;
	public static String SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_CONTINUE;
	public static String SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_DEFAULT;
	public static String SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_END;
	public static String SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_MIRRORING;
	public static String SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_REFRESH;
	public static String SUBSCRIPTION_PROPERTIES_FIREWALL_PORT;
	public static String SUBSCRIPTION_PROPERTIES_JMS;
	public static String SUBSCRIPTION_PROPERTIES_LOCK_USER;
	public static String SUBSCRIPTION_PROPERTIES_MAINTAIN_HISTORY;
	public static String SUBSCRIPTION_PROPERTIES_MAINTAIN_HISTORY_SOURCE;
	public static String SUBSCRIPTION_PROPERTIES_MAINTAIN_HISTORY_TARGET;
	public static String SUBSCRIPTION_PROPERTIES_MINIMIZE_NETWORK_LOAD;
	public static String SUBSCRIPTION_PROPERTIES_NAME;
	public static String SUBSCRIPTION_PROPERTIES_NAME_CLASSIC;
	public static String SUBSCRIPTION_PROPERTIES_PERSISTENCY;
	public static String SUBSCRIPTION_PROPERTIES_RELATED_SUBSCRIPTIONS;
	public static String SUBSCRIPTION_PROPERTIES_SOURCE_DATASTORE;
	public static String SUBSCRIPTION_PROPERTIES_SOURCE_ID;
	public static String SUBSCRIPTION_PROPERTIES_TARGET_DATASTORE;
	public static String SUBSCRIPTION_PROPERTIES_TARGET_URL;
	public static String SUBSCRIPTION_PROPERTIES_TCP;
	public static String SUBSCRIPTION_PROPERTIES_TCP_HOST;
	public static String SUBSCRIPTION_PROPERTIES_TRANSFERABLE_WORK;
	public static String SUBSCRIPTION_PROPERTIES_TRANSFERABLE_WORK_SOURCE;
	public static String SUBSCRIPTION_PROPERTIES_TRANSFERABLE_WORK_TARGET;

	public static String SUBSCRIPTION_PROPERTIES_PSBNAME;
	public static String SUBSCRIPTION_PROPERTIES_PARALLELCOUNT;
	public static String SUBSCRIPTION_PROPERTIES_PARALLELAPPLY;
	public static String SUBSCRIPTION_PROPERTIES_CAPCACHESIZE;	
	public static String SUBSCRIPTION_PROPERTIES_CAPCACHEWARNING;	
	public static String SUBSCRIPTION_PROPERTIES_CAPCACHEPROBLEM;	
    public static String SUBSCRIPTION_PROPERTIES_APPCACHESIZE;
	public static String SUBSCRIPTION_PROPERTIES_APPCACHEWARNING;	
	public static String SUBSCRIPTION_PROPERTIES_APPCACHEPROBLEM;	
	public static String SUBSCRIPTION_PROPERTIES_LATENCYWARNING;	
	public static String SUBSCRIPTION_PROPERTIES_LATENCYPROBLEM;	
    public static String SUBSCRIPTION_PROPERTIES_APPLYEXITNAME;	

	public static String SUBSCRIPTION_REFRESH_CONTINUE_ON_ERROR_NOT_SUPPORTED;
	public static String SUBSCRIPTION_RELATED_SUBSCRIPTIONS_NOT_SUPPORTED;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DSNAME;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DBNAME;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_UPDMETHOD;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_RMSTATE;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DESCRIBEFLAG;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_CAPTUREPOINT;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_OBJTYPE;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_BEFOREIMAGE;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_APPLYTYPE;

	public static String SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS;
	public static String SUBSCRIPTION_SOURCE_UNKNOWN;
	public static String SUBSCRIPTION_START_REPLICATION_END_OPTIONS_NOT_VALID;
	public static String SUBSCRIPTION_START_REPLICATION_REFRESH_NOT_VALID;
	public static String SUBSCRIPTION_STATE_DESCRIBE;
	public static String SUBSCRIPTION_STATE_ENDING;
	public static String SUBSCRIPTION_STATE_ENDING_DATASTAGE_JOB;
	public static String SUBSCRIPTION_STATE_ERROR;
	public static String SUBSCRIPTION_STATE_INACTIVE;
	public static String SUBSCRIPTION_STATE_MIRROR_CONTINUOUS;
	public static String SUBSCRIPTION_STATE_MIRROR_NET_CHANGE;
	public static String SUBSCRIPTION_STATE_REFRESH;
	public static String SUBSCRIPTION_STATE_REFRESH_BEFORE_MIRROR;
	public static String SUBSCRIPTION_STATE_STARTING;
	public static String SUBSCRIPTION_STATE_STARTING_DATASTAGE_JOB;
	public static String SUBSCRIPTION_STATE_UNKNOWN;
	public static String SUBSCRIPTION_STATE_WAITING_FOR_DATASTAGE_JOB_TO_CONNECT;
	public static String SUBSCRIPTION_STATE_WAITING_FOR_DATASTAGE_JOB_TO_START;
	public static String SUBSCRIPTION_TARGET_UNKNOWN;
	public static String SUBSCRIPTION_TEMPORAL_TABLES_NOT_SUPPORTED_SOURCE;
	public static String SUBSCRIPTION_TEMPORAL_TABLES_NOT_SUPPORTED_TARGET;
	public static String SUBSCRIPTION_TEMPORAL_TABLES_TARGET_NOT_CONNECTED;
	public static String SUBSCRIPTION_TRANSFERABLE_WORK_NOT_SUPPORTED;
	public static String SUBSCRIPTION_UDL_TARGET;
	public static String SUBSCRIPTION_USER_EXITS_ERROR_FUNCTION_TYPE_NOT_SUPPORTED;
	public static String SUBSCRIPTION_USER_EXITS_ERROR_NOT_DESCRIBED;
	public static String SUBSCRIPTION_USER_EXITS_NO_TARGET_INFORMATION;
	public static String SUBSCRIPTION_USER_EXITS_NOT_SUPPORTED;

	public static String SUPPORT_ASSISTANT_COLLECTING_ACCESS_SERVER;
	public static String SUPPORT_ASSISTANT_COLLECTING_ENVIRONMENT;
	public static String SUPPORT_ASSISTANT_COLLECTING_SYSTEM;
	public static String SUPPORT_ASSISTANT_COMPLETE;
	public static String SUPPORT_ASSISTANT_COULD_NOT_CREATE_FILE;
	public static String SUPPORT_ASSISTANT_COULD_NOT_WRITE_FILE;
	public static String SUPPORT_ASSISTANT_PACKAGING;

	public static String TABLE_COLUMN_DERIVED_CANNOT_BE_CRITICAL;
	public static String TABLE_COLUMN_NOT_FOUND_IN_PUBLISHED_LIST;
	public static String TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE;
	public static String TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE;
	public static String TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE_DO_UPDATE;
	public static String TABLE_COLUMN_ONE_COLUMN_MUST_MARKED_REPLICATE;
	public static String TABLE_COLUMN_READ_ONLY_MAP_ERROR;
	public static String TABLE_COLUMN_READ_ONLY_UNMAP_ERROR;
	public static String TABLE_COLUMN_USED_BY_MAPPING_CANNOT_DESELECT;

	public static String TABLE_INDEX_SORT_ASCENDING;
	public static String TABLE_INDEX_SORT_DESCENDING;

	public static String TABLE_MAPPING_ALREADY_EXIST;
	public static String TABLE_MAPPING_ALREADY_METHOD_MIRROR;
	public static String TABLE_MAPPING_ALREADY_METHOD_MIRROR_PREVENT_RECURSION;
	public static String TABLE_MAPPING_ALREADY_METHOD_MIRROR_PREVENT_RECURSION_NO;
	public static String TABLE_MAPPING_ALREADY_METHOD_REFRESH;
	public static String TABLE_MAPPING_AVAILABILITY_CHANGE_TARGET;
	public static String TABLE_MAPPING_AVAILABILITY_CONTINUE_REPLICATION;
	public static String TABLE_MAPPING_AVAILABILITY_ON_CHANGE_ERROR_PARK_TABLE;
	public static String TABLE_MAPPING_AVAILABILITY_ON_CHANGE_ERROR_STOP_REPLICATION;
	public static String TABLE_MAPPING_AVAILABILITY_PARK_TABLE;
	public static String TABLE_MAPPING_AVAILIBILITY_STOP_REPLICATION;
	public static String TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE;
	public static String TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE_2_LEVEL;
	public static String TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE_3_LEVEL;
	public static String TABLE_MAPPING_CANNOT_FIND_TARGET_TABLE;
	public static String TABLE_MAPPING_CANNOT_FIND_TARGET_TABLE_2_LEVEL;
	public static String TABLE_MAPPING_CANNOT_FIND_TARGET_TABLE_3_LEVEL;
	public static String TABLE_MAPPING_CLOUDANT;
	
	public static String TABLE_MAPPING_TARGET_PRIMARY_KEY_COLUMN_DUPLICATED;
	public static String TABLE_MAPPING_TARGET_PRIMARY_KEY_COLUMN_INVALID;
	public static String TABLE_MAPPING_COULD_NOT_FIND_SUBSCRIPTION;
	public static String TABLE_MAPPING_DIRECT_CONNECT;
	public static String TABLE_MAPPING_DISCONNECTED_DATASTORES;
	public static String TABLE_MAPPING_FAILED_ASSIGN;
	public static String TABLE_MAPPING_FAILED_TO_ADD_TABLE_TO_SUBSCRIPTION;
	public static String TABLE_MAPPING_FLAT_FILE;
	public static String TABLE_MAPPING_HADOOP;
	public static String TABLE_MAPPING_HADOOP_WEB_HDFS;
	public static String TABLE_MAPPING_INVALID_SOURCE_TABLE_NAME;
	public static String TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX;
	public static String TABLE_MAPPING_INVALID_TARGET_TABLE_NAME;
	public static String TABLE_MAPPING_NO_DIRECT_CONNECT_INO_FLAT_FILE_SUBSCRIPTION;
	public static String TABLE_MAPPING_NO_FLAT_FILE_INTO_DIRECT_CONNECT_SUBSCRIPTION;
	public static String TABLE_MAPPING_NO_OTHER_MAPPING_TYPE_INTO_DATASTAGE_SUBSCRIPTION;
	public static String TABLE_MAPPING_NOT_FOUND;
	public static String TABLE_MAPPING_NOT_IN_CONTEXT;
	public static String TABLE_MAPPING_NOT_PARKED;
	public static String TABLE_MAPPING_NOT_VALID_TEMPORAL_TABLE;
	public static String TABLE_MAPPING_NOT_VALID_TYPE_FOR_TEMPORAL_TABLES;
	public static String TABLE_MAPPING_PARTITION_SQL_REQUIRE_CAPTURE_POINT;
	public static String TABLE_MAPPING_PROPERTY_CONFLICT_DETECTION_COLUMNS;
	public static String TABLE_MAPPING_PROPERTY_CONFLICT_RESOLUTION_METHOD;
	public static String TABLE_MAPPING_PROPERTY_CONFLICT_RESOLUTION_USER_EXIT;
	public static String TABLE_MAPPING_PROPERTY_CONFLICT_RESOLUTION_VALUE_COMPARE_COLUMN;
	public static String TABLE_MAPPING_PROPERTY_INDEX_MODE;
	public static String TABLE_MAPPING_PROPERTY_INDEX_NAME;
	public static String TABLE_MAPPING_PROPERTY_INDEX_NAMED_COLUMNS;
	public static String TABLE_MAPPING_PROPERTY_METHOD;
	public static String TABLE_MAPPING_PROPERTY_MRMBER_REPLICATION;
	public static String TABLE_MAPPING_PROPERTY_RECURSION;
	public static String TABLE_MAPPING_PROPERTY_RELATIVE_RECORD_NUMBER;
	public static String TABLE_MAPPING_PROPERTY_ROW_FILTER_EXPRESSION;
	public static String TABLE_MAPPING_PROPERTY_ROW_FILTER_TYPE;
	public static String TABLE_MAPPING_PROPERTY_SQL_ENABLED;
	public static String TABLE_MAPPING_PROPERTY_SQL_SOURCE;
	public static String TABLE_MAPPING_PROPERTY_SQL_TARGET;
	public static String TABLE_MAPPING_PROPERTY_STATUS;
	public static String TABLE_MAPPING_PROPERTY_TYPE;
	public static String TABLE_MAPPING_REASSIGN;
	public static String TABLE_MAPPING_SOURCE_TABLE_NOT_IN_CATALOG;
	public static String TABLE_MAPPING_SOURCE_TABLE_NOT_ON_TARGET;
	public static String TABLE_MAPPING_SOURCE_TO_TARGET;
	public static String TABLE_MAPPING_SUBSCRIPTION_NOT_ON_TARGET;
	public static String TABLE_MAPPING_TARGET_KAFKA;
	public static String TABLE_MAPPING_TARGET_QUEUE;
	public static String TABLE_MAPPING_TARGET_QUEUE_WITH_NAME;
	public static String TABLE_MAPPING_TARGET_TABLE_NOT_FOUND;
	public static String TABLE_MAPPING_TARGET_TABLE_NOT_FOUND_OR_DELETED;

	public static String TABLE_MAPPING_UNIQUE_NOT_FOUND;

	public static String TABLE_MEMBER_NOT_FOUND;
	public static String TABLE_MEMBER_NOT_SELECTED_MIRROR;
	public static String TABLE_MEMBER_NOT_SELECTED_PARK;
	public static String TABLE_MEMBER_NOT_SELECTED_REFRESH;
	public static String TARGET;

	public static String UNKNOWN;
	public static String UNKNOWN_EXTERNAL;
	public static String USER_EXIT_TABLE_MAPPING_RESULT_DESCRIPTION;
	public static String USER_EXIT_TYPE_C_DLL;
	public static String USER_EXIT_TYPE_COM_DLL;
	public static String USER_EXIT_TYPE_JAVA_CLASS;
	public static String USER_EXIT_TYPE_STANDARD_FUNCTION;
	public static String USER_EXIT_TYPE_STORED_PROCEDURE;
	public static String USER_EXITS_DLL_NAME;
	public static String USER_EXITS_OPERATION_DELETE;
	public static String USER_EXITS_OPERATION_INSERT;
	public static String USER_EXITS_OPERATION_REFRESH;
	public static String USER_EXITS_OPERATION_TRUNCATE;
	public static String USER_EXITS_OPERATION_UPDATE;
	public static String USER_EXITS_PROPERTIES_FUNCTION_TYPE;
	public static String USER_EXITS_PROPERTIES_JAVA_CLASS_NAME;
	public static String USER_EXITS_PROPERTIES_JAVA_PARAMETER;
	public static String USER_EXITS_SCHEMA;
	public static String USER_EXITS_UPDATE_ALL_COLUMNS;

	public static String USER_PRIVILEGE_INSUFFICIENT;
	public static String USER_PRIVILEGE_INSUFFICIENT_MANAGER;

	public static String VALIDATION_INVALID_PARAMETER;
	public static String VALIDATION_INVALID_PARAMETER_FOR_CONFLUENT;
	public static String VALIDATION_INVALID_PARAMETER_FOR_FEATURE;
	public static String VALIDATION_INVALID_PARAMETER_FOR_KAFKA;
	public static String VALIDATION_INVALID_PARAMETER_BOOLEAN;
	public static String VALIDATION_INVALID_PARAMETER_DATATYPE;
	public static String VALIDATION_INVALID_PARAMETER_FOR_SYNTAX;
	public static String VALIDATION_INVALID_PARAMETER_INTEGER;
	public static String VALIDATION_INVALID_PARAMETER_VALUE;
	public static String VALIDATION_INVALID_PARAMETER_VALUE_MULTI_SYNTAX;
	public static String VALIDATION_MISSING_DEFAULT_PARAMETER_VALUE;
	public static String VALIDATION_MISSING_REQUIRED_PARAMETER;
	public static String VALIDATION_MISSING_REQUIRED_PARAMETER_WITH_EXPECTED_VALUES;
	public static String VALIDATION_PARAMETER_NOT_AN_INTEGER;
	public static String VALIDATION_PARAMETER_NOT_A_SHORT;
	public static String VALIDATION_SYNTAX;

	public static String VALUE_EMPTY_STRING;
	public static String VALUE_INTEGER_LESS_THAN_MINIMUM;
	public static String VALUE_INTEGER_NOT_A_NUMBER;
	public static String VALUE_INTEGER_NOT_A_NUMBER_WITH_RANGE;
	public static String VALUE_INTEGER_RANGE_INVALID;
	public static String VALUE_NO;
	public static String VALUE_NOT_A_NUMBER;
	public static String VALUE_NOT_APPLICABLE;
	public static String VALUE_NOT_ENABLED;
	public static String VALUE_NOT_SET;
	public static String VALUE_QUOTE;
	public static String VALUE_STRING_EXCEED_MAX_LENGTH;
	public static String VALUE_TRANSLATION_INVALID_VALUE;
	public static String VALUE_TRANSLATION_VALUE_ALREADY_EXIST;
	public static String VALUE_YES;

	public static String VARIABLE_NAME;
	public static String VARIABLE_VALUE;


	
	
	public static String WAIT_PARAMETER_INVALID;

	/**
	 * Looks up a key at call time rather than through a field, so it serves keys that have no
	 * declared field above. For a non-null key it never returns null: a key absent from the bundle
	 * comes back unchanged. A null key is not handled here, because ResourceBundle.getString
	 * throws NullPointerException and that exception is not caught.
	 */
	public static String getAuditResourceString(String key) {
		try {
			// getString searches the locale's parent bundles before giving up, so a key present
			// only in the base properties still resolves under a more specific locale.
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// The raw key is returned so that audit output still shows which entry was requested.
			// For example, an unknown key "X" yields "X" instead of an exception.
			return key;
		}
	}
}
