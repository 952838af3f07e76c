package com.ibm.replication.cdc.resources;

import org.eclipse.osgi.util.NLS;

/**
 * The "restriction" token silences the Eclipse compiler's access-restriction warning for the
 * org.eclipse.osgi.util package, which this class extends.
 */
@SuppressWarnings("restriction")
public class Messages extends NLS {
	/**
	 * NLS fills these fields by reflection, matching each field name exactly to a key in a
	 * properties bundle. Renaming a field without renaming its key, or the other way round, means
	 * the field no longer gets that key's text. Each field must stay public, static and non-final,
	 * because NLS only assigns fields with those modifiers. Field order and grouping here do not
	 * affect loading, so fields can be moved between sections freely.
	 */
	public static String ACTION_SHOW_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION;
	
	//show subscription event details
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_DESCRIPTION;
	/**
	 * Every message in this class is shared static state. Code that reads it should not reassign
	 * it, or every later reader sees the changed text.
	 */
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_LIST_EVENTS_FIRST;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_PARAMETER_ROW;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_ROW_NOT_A_NUMBER;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_ROW_OUT_OF_RANGE;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_VALID_ROW_REQUIRED;
		
	//show subscription kafka properties
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD_REST_PROXY;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD_ZOOKEEPER;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_KAFKA;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_NOT_SUPPORTED;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_SCHEMA_REGISTRY;

	// show subscription publisher properties
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_MAX_MESSAGE_SIZE;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_MESSAGE_CONTENT;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_NOT_CLASSIC;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_PROPERTIES_NOT_SUPPORTED;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_QUEUE_NAME;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_ROW_BASED;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_TOPIC;
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_TRANSACTIONAL;
	
	//show subscription
	public static String ACTION_SHOW_SUBSCRIPTION_SAMPLE_1;
	
	//replication properties
	public static String ACTION_SHOW_SUBSCRIPTION_REPL_PROPERTIES_SAMPLE_1; 
	
	//show subscription user exit settings
	public static String ACTION_SHOW_SUBSCRIPTION_USER_EXIT_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_USER_EXITS_DESCRIPTION;
	
	//show table mapping settings
	public static String ACTION_SHOW_TABLE_MAPPING_AVAILABILITY_ON_DML_CHANGE_ERROR;
	public static String ACTION_SHOW_TABLE_MAPPING_AVAILABILITY_ON_STRUCTURE_CHANGE_ERROR;
	public static String ACTION_SHOW_TABLE_MAPPING_AVAILABILITY_STRUCTURE_CHANGES;
	public static String ACTION_SHOW_TABLE_MAPPING_CATEGORY_CONFLICTS;
	public static String ACTION_SHOW_TABLE_MAPPING_CATEGORY_INDEX;
	public static String ACTION_SHOW_TABLE_MAPPING_CATEGORY_REFRESH;
	public static String ACTION_SHOW_TABLE_MAPPING_CATEGORY_ROW_FILTERING;
	public static String ACTION_SHOW_TABLE_MAPPING_CLOUDANT_DATABASE;
	public static String ACTION_SHOW_TABLE_MAPPING_CLOUDANT_PARENT_TABLE;
	public static String ACTION_SHOW_TABLE_MAPPING_CLOUDANT_PRIMARY_KEY;
	public static String ACTION_SHOW_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_SHOW_TABLE_MAPPING_INDEX_ALL_SEARCHABLE;
	public static String ACTION_SHOW_TABLE_MAPPING_INDEX_AUTO_DETECT;
	public static String ACTION_SHOW_TABLE_MAPPING_INDEX_COLUMNS;
	public static String ACTION_SHOW_TABLE_MAPPING_INDEX_NAMED_INDEX;
	public static String ACTION_SHOW_TABLE_MAPPING_PARAMETER_SOURCE_TABLE;
	public static String ACTION_SHOW_TABLE_MAPPING_PARAMETER_TARGET_TABLE;
	public static String ACTION_SHOW_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_SHOW_TABLE_MAPPING_USER_EXITS_DESCRIPTION;
	public static String ACTION_SHOW_TABLE_MAPPING_USER_EXITS_SAMPLE_1;
	
	//show table mappings
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_AVAILABILITY_PROPERTIES;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_CLASSIC_EVENT_PUBLISHER;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_DATASTAGE;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_DATASTAGE_FLAT_FILE;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_DATASTAGE_DIR_CONNECT;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_CLOUDANT;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_HADOOP_LOCAL_HDFS;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_HADOOP_WEB_HDFS;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_KAFKA;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CLASSIC_SEND_BEFORE_IMAGE;
	public static String ACTION_SHOW_TABLE_MAPPINGS_CUSTOM_FORMATTER;
	public static String ACTION_SHOW_TABLE_MAPPINGS_DIRECTORY;
	public static String ACTION_SHOW_TABLE_MAPPINGS_MULTI_RECORD;
	public static String ACTION_SHOW_TABLE_MAPPINGS_RECORD_FORMAT;
	public static String ACTION_SHOW_TABLE_MAPPINGS_SINGLE_RECORD;
		
	//show variables
	public static String ACTION_SHOW_VARIABLES_DESCRIPTION;
	public static String ACTION_SHOW_VARIABLES_SAMPLES_1;
	
	//show version
	public static String ACTION_SHOW_VERSION_DESCRIPTION;
	public static String ACTION_SHOW_VERSION_SAMPLE_1;
	
	//shutdown access server
	public static String ACTION_SHUTDOWN_ACCESS_SERVER_DESCRIPTION;
	public static String ACTION_SHUTDOWN_ACCESS_SERVER_SAMPLE_1;
	public static String ACTION_SHUTDOWN_ACCESS_SERVER_SUCCESS;

	//since
	public static String ACTION_SINCE;
	
	//start mirroring
	public static String ACTION_START_MIRRORING_DESCRIPTION;
	public static String ACTION_START_MIRRORING_END_PARAMETERS_NOT_SUPPORTED;
	public static String ACTION_START_MIRRORING_END_VALUE_LOCAL_TIME_INVALID;
	public static String ACTION_START_MIRRORING_END_VALUE_NOT_SUPPORTED;
	public static String ACTION_START_MIRRORING_END_VALUE_REQUIRED_LOCAL_TIME;
	public static String ACTION_START_MIRRORING_END_VALUE_REQUIRED_LOG_POSITION;
	public static String ACTION_START_MIRRORING_INITIATED;
	public static String ACTION_START_MIRRORING_INITIATED_SUCCESS;
	public static String ACTION_START_MIRRORING_INVALID_CLASSIC_PARAMETERS;
	public static String ACTION_START_MIRRORING_LOG_POSITION_NOT_SUPPORTED;
	public static String ACTION_START_MIRRORING_PARAMETER_END_TYPE;
	public static String ACTION_START_MIRRORING_PARAMETER_END_VALUE;
	public static String ACTION_START_MIRRORING_PARAMETER_FILTER;
	public static String ACTION_START_MIRRORING_PARAMETER_METHOD;
	public static String ACTION_START_MIRRORING_PARAMETER_NAME;
	public static String ACTION_START_MIRRORING_PARAMETER_WAIT;
	public static String ACTION_START_MIRRORING_SAMPLE_1;
	public static String ACTION_START_MIRRORING_START_ERROR;
	public static String ACTION_START_MIRRORING_START_NOT_DETERMINED;
	public static String ACTION_START_MIRRORING_SYNTAX_DESCRIPTION_1;
	public static String ACTION_START_MIRRORING_SYNTAX_DESCRIPTION_2;
	
	//start refresh
	public static String ACTION_START_REFRESH_DESCRIPTION;
	public static String ACTION_START_REFRESH_INITIATED;
	public static String ACTION_START_REFRESH_INITIATED_SUCCESS;
	public static String ACTION_START_REFRESH_PARAMETER_WAIT;
	public static String ACTION_START_REFRESH_SAMPLE_1;
	public static String ACTION_START_REFRESH_START_FAILED;
	public static String ACTION_START_REFRESH_START_NOT_DETERMINED;

	// replication mappings
	public static String ACTION_REPLICATION_MAPPING_VALID_NAME_REQUIRED;
	public static String ACTION_REPLICATION_MAPPING_NOT_FOUND;

	// subscription
	public static String ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE;
	public static String ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE_AND_TARGET;
	public static String ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_TARGET;
	public static String ACTION_SUBSCRIPTION_EVENTS_CLASSIC_NOT_SUPPORTED_TYPE;
	public static String ACTION_SUBSCRIPTION_EVENTS_CONFLUENT_NOT_SUPPORTED_TYPE;
	public static String ACTION_SUBSCRIPTION_NAME_10_CHARACTERS;
	public static String ACTION_SUBSCRIPTION_NAME_30_CHARACTERS;
	public static String ACTION_SUBSCRIPTION_NAME_MAX_CHARACTERS;
	public static String ACTION_SUBSCRIPTION_NAME_NOT_NUMBER;
	public static String ACTION_SUBSCRIPTION_NAME_NOT_UNDERSCORE;
	public static String ACTION_SUBSCRIPTION_NAME_VALID_CHARACTERS;
	public static String ACTION_SUBSCRIPTION_NOT_INACTIVE;
	public static String ACTION_SUBSCRIPTION_PARAMETER_NAME;
	public static String ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE;
	public static String ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_SOURCE_NOT_AVAILABLE;
	public static String ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_TARGET_NOT_AVAILABLE;
	public static String ACTION_SUBSCRIPTION_SOURCE_ID_MAX_LENGTH;
	public static String ACTION_SUBSCRIPTION_SOURCE_ID_NOT_NUMBER;
	public static String ACTION_SUBSCRIPTION_SOURCE_ID_NOT_UNDERSCORE;
	public static String ACTION_SUBSCRIPTION_SOURCE_ID_VALID_CHARACTERS;
	public static String ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED;
	
	/**
	 * These keys sit outside any command group. Their names still have to match their bundle keys
	 * exactly like every other field.
	 */
	public static String ACTION_SUCCESS_CODE;
	public static String ACTION_SYNTAX;
	public static String ACTION_SYNTAX_INDEX;

	//unlock subscription
	public static String ACTION_UNLOCK_SUBSCRIPTION_ALREADY_UNLOCKED;
	public static String ACTION_UNLOCK_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_UNLOCK_SUBSCRIPTION_NO_PERMISSION;
	public static String ACTION_UNLOCK_SUBSCRIPTION_NOT_LOCKED;
	public static String ACTION_UNLOCK_SUBSCRIPTION_PARAMETER_MESSAGE;
	public static String ACTION_UNLOCK_SUBSCRIPTION_SAMPLE_1;
	public static String ACTION_UNLOCK_SUBSCRIPTION_SUCCESS;

	//unmap column
	public static String ACTION_UNMAP_COLUMN_DESCRIPTION;
	public static String ACTION_UNMAP_COLUMN_PARAMETER_TARGET_COLUMN;
	public static String ACTION_UNMAP_COLUMN_SAMPLE_1;
	public static String ACTION_UNMAP_COLUMN_SUCCESS;
	
	//update subscription target
	public static String ACTION_UPDATE_SUBSCRIPTION_TARGET_COMPLETED;
	public static String ACTION_UPDATE_SUBSCRIPTION_TARGET_DESCRIPTION;
	public static String ACTION_UPDATE_SUBSCRIPTION_TARGET_PARAMETER_TARGET_DATASTORE;
	public static String ACTION_UPDATE_SUBSCRIPTION_TARGET_SAMPLE_1;
	
	//add datastore
	public static String ADD_DATASTORE_MULTIUSER_NOT_SUPPORTED;
	
	//add table mapping
	public static String ADD_TABLE_MAPPING_ADDING_TO_DATASTORE;
	public static String ADD_TABLE_MAPPING_ADDING_TO_SUBSCRIPTION;
	public static String ADD_TABLE_MAPPING_ASSIGNING;
	public static String ADD_TABLE_MAPPING_ASSIGNING_KAFKA;
	public static String ADD_TABLE_MAPPING_UPDATE_CLOUDANT_PARAMETERS;
	public static String ADD_TABLE_MAPPING_CREATING_TABLE;
	public static String ADD_TABLE_MAPPING_SET_KAFKA_TARGET_KEY_COLUMNS;
	public static String ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE;
	public static String ADD_TABLE_MAPPING_VERIFY_TARGET_TABLE;
	
	//access server API
	public static String API_ERROR_ADD_REPLICATIONTABLE_TABLE_ALREADY_IN_CATALOG;
	public static String API_ERROR_REMOVE_REPLICATIONTABLE_TABLE;
	public static String API_ERROR_REMOVE_REPLICATIONTABLE_TABLE_NOT_IN_CATALOG;
	
	//monitoring
	public static String APPLIED_ROWS;
	/**
	 * The base name and its numbered variants are separate keys. Each needs its own entry in the
	 * bundle, because NLS does no fallback between similar names.
	 */
	public static String APPLY_LATENCY_THRESHOLD_DISCRETE_TIME;
	public static String APPLY_LATENCY_THRESHOLD_DISCRETE_TIME1;
	public static String APPLY_LATENCY_THRESHOLD_DISCRETE_TIME2;
	public static String APPLY_LATENCY_THRESHOLD_HEARTBEAT_TIME;
	public static String APPLY_LATENCY_THRESHOLD_MAX_TIME;
	public static String APPLY_LATENCY_THRESHOLD_MAX_TIME1;
	public static String APPLY_LATENCY_THRESHOLD_MAX_TIME2;
	public static String APPLY_LATENCY_THRESHOLD_MEAN_TIME;
	public static String APPLY_LATENCY_THRESHOLD_RESET_TIME;
	public static String APPLY_LATENCY_THRESHOLD_RESET_TIME1;
	public static String APPLY_LATENCY_THRESHOLD_RESET_TIME2;
	public static String APPLY_LATENCY_THRESHOLD_WORKLOAD_NAME1;
	public static String APPLY_LATENCY_THRESHOLD_WORKLOAD_NAME2;
	
	//catalogs
	public static String CATALOG_SCHEMA_NAME_INVALID;
	
	// classic publishing
	public static String CLASSIC_DELIMITED;
	public static String CLASSIC_PUBLISHING;

	// cloudant
	public static String CLOUDANT_CHILD_TABLE_CLOUDANT_DB_ERROR;
	public static String CLOUDANT_PARENT_TABLE_MAPPING_NOT_FOUND;
	public static String CLOUDANT_PARENT_TABLE_SELF_REFERENCE_ERROR;
	public static String CLOUDANT_PROPERTIES_TARGET_NOT_EXIST;

	// column encoding
	public static String COLLUMN_ENCODING_NAME;
	
	//columns
	public static String COLUMN_ACTIVITY;
	public static String COLUMN_AFTER;
	public static String COLUMN_ALERT;
	public static String COLUMN_ALIAS_PATH;
	public static String COLUMN_ALIAS_TABLE;
	public static String COLUMN_APPLY_TYPE;
	public static String COLUMN_BEFORE;
	public static String COLUMN_CATEGORY;
	public static String COLUMN_POSITION;
	public static String COLUMN_COLUMN_DATA_TYPE;
	public static String COLUMN_COLUMN_IS_CRITICAL;
	public static String COLUMN_COLUMN_IS_DERIVED;
	public static String COLUMN_COLUMN_IS_SELECTED;
	public static String COLUMN_COLUMN_KEY;
	public static String COLUMN_COLUMN_LENGTH;
	public static String COLUMN_COLUMN_NAME;
	public static String COLUMN_COLUMN_NULLABLE;
	public static String COLUMN_COLUMN_PRECISION;
	public static String COLUMN_COLUMN_SCALE;
	public static String COLUMN_COMMENT;
	public static String COLUMN_COMPATIBLE_NATIVE;
	public static String COLUMN_CONTEXT;
	public static String COLUMN_CURRENT_OBJECT;
	public static String COLUMN_DATABASE;
	public static String COLUMN_DATABASE_ENCODING;
	public static String COLUMN_DATASTORE;
	public static String COLUMN_DATATYPE;
	public static String COLUMN_DATATYPE_TEMPORAL_SUBTYPE_BEGIN_TIME;
	public static String COLUMN_DATATYPE_TEMPORAL_SUBTYPE_END_TIME;
	public static String COLUMN_DATATYPE_TEMPORAL_SUBTYPE_TRANSACTION_START_ID;
	public static String COLUMN_DERIVED_COLUMNS;
	public static String COLUMN_DESCRIPTION;
	public static String COLUMN_DISABLED;
	public static String COLUMN_ENABLED;
	public static String COLUMN_EVENT_ID;
	public static String COLUMN_EXCLUDE_TABLES;
	public static String COLUMN_EXPIRES;
	public static String COLUMN_FEATURE;
	public static String COLUMN_GROUP;
	public static String COLUMN_HOSTNAME;
	public static String COLUMN_INCLUDE_TABLES;
	public static String COLUMN_INITIAL_VALUE;
	public static String COLUMN_JOURNAL_CONTROL_FIELD;
	public static String COLUMN_JOURNAL_CONTROL_FIELD_DESCRIPTION0;
	public static String COLUMN_LAST_REFRESH;
	public static String COLUMN_LATENCY;
	public static String COLUMN_LATENCY_THRESHOLD;
	public static String COLUMN_LATENCY_VALUE;
	public static String COLUMN_LOCKED;
	public static String COLUMN_MANAGER;
	public static String COLUMN_MAPPING_INVALID_INITIAL_BLANK;
	public static String COLUMN_MAPPING_INVALID_INITIAL_CURRENT_DATE;
	public static String COLUMN_MAPPING_INVALID_INITIAL_NULL;
	public static String COLUMN_MAPPING_INVALID_INITIAL_ZERO;
	public static String COLUMN_MAPPING_TYPE;
	public static String COLUMN_MEMBER_NAME;
	public static String COLUMN_MESSAGE_ID;
	public static String COLUMN_MESSAGE;
	public static String COLUMN_METHOD;
	public static String COLUMN_METRIC;
	public static String COLUMN_MOST_COMPATIBLE;
	public static String COLUMN_OBJECT;
	public static String COLUMN_OPERATING_SYSTEM;
	public static String COLUMN_OPERATION;
	public static String COLUMN_PARAMETER;
	public static String COLUMN_PASSWORD_CHANGE;
	public static String COLUMN_PERCENT_BUSY;
	public static String COLUMN_PERFORMANCE_METRIC_ID;
	public static String COLUMN_PORT;
	public static String COLUMN_PREVENT_RECURSION;
	public static String COLUMN_PROPERTY;
	public static String COLUMN_PUBLISHED_COLUMN_DESCRIPTION;
	public static String COLUMN_PUBLISHED_COLUMN;
	public static String COLUMN_REPLICATION_MAPPING;
	public static String COLUMN_REPLICATION_TABLE;
	public static String COLUMN_ROLE;
	public static String COLUMN_ROW;
	public static String COLUMN_RULE_SET_NAME;
	public static String COLUMN_SAMPLE_COUNT;
	public static String COLUMN_SCHEDULED_END;
	public static String COLUMN_SCHEMA;
	public static String COLUMN_SHORT_VERSION;
	public static String COLUMN_SORT_ORDER;
	public static String COLUMN_SOURCE_COLUMN_ENCODING;
	public static String COLUMN_SOURCE_COLUMN;
	public static String COLUMN_SOURCE_DATASTORE;
	public static String COLUMN_SOURCE_TABLE;
	public static String COLUMN_SOURCE_TARGET;
	public static String COLUMN_SOURCE;
	public static String COLUMN_START_TIME;
	public static String COLUMN_STATE;
	public static String COLUMN_STATUS;
	public static String COLUMN_STRUCTURE_ONLY;
	public static String COLUMN_SUBSCRIPTION;
	public static String COLUMN_SUMMARIZATION;
	public static String COLUMN_TABLE_INDEX_IS_PRIMARY;
	public static String COLUMN_TABLE_INDEX_IS_UNIQUE;
	public static String COLUMN_TABLE_INDEX_NAME;
	public static String COLUMN_TABLE_NAME;
	public static String COLUMN_TARGET_COLUMN_ENCODING;
	public static String COLUMN_TARGET_COLUMN;
	public static String COLUMN_TARGET_DATASTORE;
	public static String COLUMN_TARGET_DATATYPE;
	public static String COLUMN_TARGET_TABLE;
	public static String COLUMN_TARGET;
}
