package com.ibm.replication.cdc.resources;

import org.eclipse.osgi.util.NLS;

/**
 * Localized text for the command layer. NLS fills each public static String field from the bundle
 * entry whose key equals the field name, matching by name through reflection. The order and
 * grouping of fields here therefore mean nothing to the lookup. Fields must stay public, static
 * and non-final, or NLS cannot assign them.
 */
public class Messages extends NLS {
    // COLUMN-RELATED MESSAGES		
    public static String COLUMN_USE_DEFAULT;
    /**
     * A field with no matching key is not left null. NLS gives it a placeholder text naming the
     * missing key, so a missing entry shows up in output rather than as an exception. Adding a
     * message needs both a field here and a key in the base properties file; locale-specific files
     * may omit it and fall back to the base text.
     */
    public static String COLUMN_USER;
    public static String COLUMN_TEMPORAL;
    public static String COLUMN_TIMESTAMP;
    public static String COLUMN_VERSION;
    public static String COLUMN_TOTAL_BYTES;
    public static String COLUMN_VALUE;
    public static String COLUMN_VALUE_TRANSLATION_BEFORE;
    public static String COLUMN_VALUE_TRANSLATION_AFTER;
    public static String COLUMN_TYPE;
    public static String COLUMN_TIME;
    public static String COLUMN_ZONE;
        
    /**
     * COLUMN mapping messages.
     */
    public static String COLUMNMAPPING_TYPE_MAP_TO_NULL;
    public static String COLUMNMAPPING_TYPE_MAP_TO_ZERO;
    public static String COLUMNMAPPING_TYPE_MAP_TO_READONLY;
    public static String COLUMNMAPPING_TYPE_MAP_TO_BLANK;
    public static String COLUMNMAPPING_TYPE_MAP_TO_CURRENT_DATE;
    public static String COLUMNMAPPING_TYPE_MAP_TO_DEFAULT;
    public static String COLUMNMAPPING_NAME_WITH_DATA_TYPE;
    
    /**
     * COMMAND-RELATED MESSAGES.
     */
    public static String COMMAND_ERROR;
    /**
     * Where a property text holds {0}, {1} placeholders, callers format it with NLS.bind. The
     * order of the arguments they pass must match that numbering in every locale's file, since
     * translators may move the placeholders but not renumber them.
     */
    public static String COMMAND_SUCCESS;
    public static String COMMAND_SUCCESS_DURATION;
    public static String COMMAND_SUCCESS_END;
    public static String COMMAND_SUCCESS_START;
    public static String COMMAND_NOT_AVAILABLE;
    
    /**
     * These fields are shared by every caller and thread. Assigning one at runtime changes the
     * text everywhere, so they are only read once NLS has filled them.
     */
    public static String COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC;
    public static String COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP;
    
    public static String COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET;
    public static String COMMAND_NOT_SUPPORTED_FOR_CONFLUENT;
    
    public static String COMMAND_NOT_AVAILABLE_WITH_AS_CONNECTED;
    public static String COMMAND_NOT_AVAILABLE_WHEN_EMBEDDED_ACCESS_SERVER;
    public static String COMMAND_MISSING_REQUIRED_PARAMETER;
    public static String COMMAND_CONNECT_SERVER_NOT_AVAILABLE_FOR_EMBEDDED_AS;

    /**
     * EMBEDDED access server messages.
     */
    public static String EMBEDDED_ALREADY_OPEN;
    public static String EMBEDDED_NOT_CONNECTED;

    /**
     * DATASTAGE-RELATED MESSAGES. 
     */
    public static String DATASTAGE_AUTO_START_ENABLED;
    public static String DATASTAGE_AUTO_START_DISABLED;
    
    /**
     * DATASTAGE properties messages. 
     */
    public static String DATASTAGE_PROPERTIES_TARGET_NOT_EXIST;
    public static String DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE;
    
    public static String DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_CLOUDANT;
    public static String DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HADOOP;
    public static String DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HDFS;
    public static String HADOOP_PROPERTIES_TARGET_NOT_EXIST;
    public static String DATASTAGE_PROPERTIES_TARGET_DEPRECATE_DC;
    
    public static String DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED;
    public static String DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_DATASTAGE;
    public static String DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_HADOOP;
    public static String DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_CLOUDANT;
	public static String DATASTAGE_NOT_SUPPORTED;

    /**
     * DATASTAGE supported messages. 
     */
    public static String DATASTORE_SCRIPTING_NOT_SUPPORTED;
    public static String DATASTAGE_AUTO_START_NOT_SUPPORTED;
    public static String DATASTAGE_PARAMETER_NOT_FOR_CONNECTION_METHOD;
    public static String DATASTAGE_EXPORT_JOB_DEFINITION_NOT_AVAILABLE;
     
    /**
     * DATASTORE-RELATED MESSAGES.
     */
    public static String DATASTORE_ALREADY_CONNECTED_NAME;
    public static String DATASTORE_ALREADY_CONNECTED_HOST_PORT;
    public static String DATASTORE_ALREADY_CONNECTED;
    
    public static String DATASTORE_CONFLUENT_PLATFORM_NOT_SUPPORTED;
    public static String DATASTORE_CONNECT_SOURCE_CONTEXT_NOT_SUPPORTED;
    public static String DATASTORE_CONNECT_TARGET_CONTEXT_NOT_SUPPORTED;


    public static String DATASTORE_SCHEMA_NAME_INVALID;
    public static String DATASTORE_DATABASE_NAME_INVALID;
    public static String DATASTORE_CONNECTION_INVALID_NAME;
    public static String DATASTORE_TYPE_EXTERNAL;
    public static String DATASTORE_NOT_CONNECTED;
    public static String DATASTORE_NOT_IN_CONTEXT;
    public static String DATASTORE_NOT_IN_SOURCE_CONTEXT;
    public static String DATASTORE_NOT_IN_TARGET_CONTEXT;
    public static String DATASTORE_DOES_NOT_EXIST;
    public static String DATASTORE_DATABASE_NOT_SUPPORTED;
    public static String DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE;
    public static String DATASTORE_DATABASE_NOT_APPLICABLE;
    public static String DATASTORE_DATABASE_PARAMETER_MISSING;
    public static String DATASTORE_TARGET_DATABASE_PARAMETER_MISSING;
    public static String DATASTORE_TARGET_CONTEXT_NOT_SUPPORTED;
    public static String DATASTORE_SOURCE_CONTEXT_NOT_SUPPORTED;
    
    public static String DATASTORE_TARGET_CONTEXT_TARGET_ONLY_NOT_SUPPORTED;
    public static String DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY;
    public static String DATASTORE_NOT_SUPPORTED_FOR_SOURCE_ONLY;
    public static String DATASTORE_SOURCE_CONTEXT_NOT_SUPPORTED_EXTERNAL;
    	    
    public static String DATASTORE_PROPERTIES_MULTIUSER;
    public static String DATASTORE_PROPERTIES_OPERATING_SYSTEM;
    public static String DATASTORE_PROPERTIES_DATABASE_PLATFORM;
    public static String DATASTORE_PROPERTIES_VERSION;
    public static String DATASTORE_PROPERTIES_TABLE_IDENTIFICATION;
    public static String DATASTORE_PROPERTIES_SCHEMA_TABLE;
    public static String DATASTORE_PROPERTIES_DB_SCHEMA_TABLE;
    
    public static String DATASTORE_MEMBER_REPLICATION_NOT_SUPPORTED;
    public static String DATASTORE_MULTI_MEMBER_NOT_SUPPORTED;

    public static String DATASTORE_RELATIVE_RECORD_NUMBER_NOT_SUPPORTED;
    
    public static String DATASTORE_PROPERTIES_TYPE;
    public static String DATASTORE_PROPERTIES_HOSTNAME;
    public static String DATASTORE_PROPERTIES_PORT;
    public static String DATASTORE_PROPERTIES_NAME;
    public static String DATASTORE_PROPERTIES_DESCRIPTION;
    
    
    /** 
     * DERIVED COLUMN related strings
     */
    public static String DERIVED_COLUMN_PROPERTY_NAME;
    public static String DERIVED_COLUMN_PROPERTY_DATA_TYPE;
    public static String DERIVED_COLUMN_PROPERTY_LENGTH;
    public static String DERIVED_COLUMN_PROPERTY_SCALE;
    public static String DERIVED_COLUMN_PROPERTY_NULLABLE;
    public static String DERIVED_COLUMN_PROPERTY_EVALUATION_FREQUENCY;
    public static String DERIVED_COLUMN_PROPERTY_EXPRESSION;
    public static String DERIVED_COLUMN_PROPERTY_DATE_TIME_SEPARATOR; 
    public static String DERIVED_COLUMN_PROPERTY_DATE_TIME_FORMAT;
    public static String DERIVED_COLUMN_PROPERTY_DESCRIPTION;
    public static String DERIVED_COLUMN_DELETE_ERROR_MAPPED;
    public static String DERIVED_COLUMN_DELETE_ERROR_IN_USE_BY_EXPRESSION;
    
    public static String DERIVED_COLUMN_DELETE_ERROR_IN_USE_BY_KAFKA_TARGET_KEY_COLUMNS;
    
    public static String DERIVED_COLUMN_DELETE_ERROR_IN_USE_BY_DERIVED_COLUMN;
    public static String DERIVED_COLUMN_IN_USE_CANNOT_BE_DELETED;
    
    
    
    /** 
     * RULE SET related strings
     */
    public static String RULE_SET_NAME;
    public static String RULE_SET_NOT_FOUND;
    public static String RULE_SET_NOT_IN_CONTEXT;
    public static String RULE_SET_TABLE_NOT_SELECTED;
    public static String RULE_SET_ERROR_NAME_ALREADY_EXIST;
    public static String RULE_SET_INCLUDE_TABLES;
    public static String RULE_SET_EXCLUDE_TABLES;
    public static String RULE_SET_PATTERN_MATCH_ALL_TABLES;
    public static String RULE_SET_PATTERN_MATCH_EXACT_MATCH;
    public static String RULE_SET_PATTERN_MATCH_CONTAINS;
    public static String RULE_SET_PATTERN_MATCH_STARTS_WITH;
    public static String RULE_SET_PATTERN_MATCH_ENDS_WITH;
    public static String RULE_SET_STRUCTURE_ONLY;
    public static String RULE_SET_SCHEMA;
    
    public static String RULE_SETS_DATASTORE_DDL_REPLICATION_NOT_SUPPORTED;
    public static String RULE_SETS_LOOPBACK_SUBSCRIPTION_NOT_SUPPORTED;

    /**
     * DUAL member constants
     */
    public static String MEMBER_REPLICATION_ONLY_TEXT;
    public static String MEMBER_REPLICATION_MEMBERS_TEXT;
    public static String MEMBER_REPLICATION_SINGLE_MEMBER_TEXT;

    
    /**
     * ENCODING-RELATED MESSAGES.
     */
    public static String ENCODING_SOURCE_COLUMN_NOT_MBCS_SUPPORTED;
    public static String ENCODING_TYPE_INVALID;
    public static String ENCODING_DERIVED_COLUMN_NOT_SUPPORT;
    public static String ENCODING_TABLE_MAPPING_NOT_MBCS_AUTOMAPPING_SOURCE;
    public static String ENCODING_TARGET_COLUMN_NOT_MBCS_SUPPORTED;
    public static String ENCODING_TABLE_MAPPING_NOT_MBCS_AUTOMAPPING_TARGET;
    public static String ENCODING_DISPLAY_NAME_AS_IS;
    

    /**
     * DATASTORE CAPABILITY-RELATED MESSAGES.
     */
    public static String DATASTORE_NOT_SUPPORT_USER_EXIT;
    /**
     * The field name is the bundle key and must match the properties files character for
     * character. Renaming it here alone leaves the old key unmatched and this field holding NLS's
     * missing-message text.
     */
    public static String DATASTORE_NOT_SUPPORT_RECURSION_PREVETION;
    public static String DATASTORE_NOT_SUPPORT_ASSIGNED_TABLE_INDEX;
    public static String DATASTORE_NOT_SUPPORT_APPLY_STRATEGIES;
    public static String DATASTORE_SYSTEM_PARAMETER_MODIFY_NOT_SUPPORTED;
    public static String DATASTORE_SYSTEM_PARAMETER_ADD_NOT_SUPPORTED;
    public static String DATASTORE_SYSTEM_PARAMETER_DELETE_NOT_SUPPORTED;

    
    public static String DATASTORE_SYSTEM_PARAMETER_KEY_CANNOT_BE_MODIFIED;
    public static String DATASTORE_SYSTEM_PARAMETER_KEY_ALREADY_EXISTS;
    public static String DATASTORE_SYSTEM_PARAMETER_KEY_DOES_NOT_EXIST;

    public static String DATASTORE_MVS_INVALID_INDEX_OPTION;
    
    /**
     * SUBSCRIPTION-DATASTORE RESPONSE STATUS TAGS.
     */
    public static String CONTEXT_SUBSCRIPTION_NAME;
    public static String CONTEXT_REPLICATION_MAPPING_NAME;
    public static String CONTEXT_TABLE_MAPPING_NAME;
    public static String CONTEXT_HOSTNAME_AT_PORTNUMBER;
    public static String CONTEXT_HOSTNAME_AT_PORTNUMBER_EXTERNAL;
    public static String CONTEXT_SOURCE_DATASTORE;
    public static String CONTEXT_TARGET_DATASTORE;
    public static String CONTEXT_RULE_SET_NAME;
    public static String CONTEXT_ACCESS_SERVER;
    
    
    /**
     * NOTIFICATION-RELATED MESSAGES.
     */
    public static String NOTIFICATION_NAME_ID;
    
    /**
     * EVENT-RELATED MESSAGES.
     */
    public static String EVENT_UNKNOWN;
    public static String EVENT_NOTICE;
    public static String EVENT_DIAGNOSTIC;
    public static String EVENT_ERROR;
    public static String EVENT_INFORMATION;
    public static String EVENT_WARNING;
    public static String EVENT_ESCAPE;
    
    /**
     * File-RELATED MESSAGES.
     */
    public static String FILE_NOT_WRITABLE;
    public static String FILE_PARENT_FOLDER_COULD_NOT_CREATE;
    public static String FILE_PARENT_FOLDER_NOT_WRITABLE;
    
    public static String EXTERNAL_DATASTORE_CANNOT_CONNECT;
    
    /**
     * SCRIPT related MESSAGES.
     */
    public static String SCRIPT_BUILD;
    public static String SCRIPT_COPYRIGHT;
    public static String SCRIPT_WELCOME;
    public static String SCRIPT_PROMPT;
    public static String SCRIPT_PROMPT_COUNTER;
    public static String SCRIPT_HELP;
    public static String SCRIPT_HELP_INTRO;
    public static String SCRIPT_HELP_AVAILABLE_COMMANDS;
    public static String SCRIPT_HELP_VERBOSE;
    public static String SCRIPT_HELP_EXIT;
        
    /**
     * Execution-RELATED MESSAGES.
     */
    public static String EXECUTION_COMPLETED;
    public static String END_TIME;
    
    /**
     * USER-RELATED MESSAGES.
     */
    public static String ROLE_ADMINISTRATOR;
    public static String ROLE_MONITOR;
    public static String ROLE_OPERATOR;
    public static String ROLE_SYSTEM_ADMINISTRATOR;
    
    /**
     * LOCALISED STRINGS   
     */
    public static String NONE;
    public static String OBJECT_PARALLEL;
    public static String OBJECT_LOGICALGROUPID;
    public static String OBJECT_DSNAME;
    public static String OBJECT_DBDNAME;
    public static String OBJECT_VALID;
    public static String DOT_DOT_DOT; 
    
    
    
    /**
     * PROCESSOR NOT SET
     */
    public static String PROCESSOR_NOT_SET;
    public static String PROCESSOR_CLASSIC_NOT_SET;
    
    
    
    /**
     * MARK CAPTURE POINT related
     */
    public static String MARK_CAPTURE_POINT_REPLICATION_METHOD_NOT_MIRROR; 
     
    /**
     * SERVER-RELATED MESSAGES.
     */
    public static String SERVER_PROPERTIES_HOSTNAME;
    public static String SERVER_PROPERTIES_PORT;
    public static String SERVER_PROPERTIES_USERNAME;
    public static String SERVER_PROPERTIES_VERSION;
    public static String SERVER_PROPERTIES_ROLE;
    public static String SERVER_PROPERTIES_ACCESS_MANAGER;
    public static String SERVER_PROPERTIES_LDAP;
    public static String SERVER_PROPERTIES_LDAP_AUTHONLY;
    public static String SERVER_PROPERTIES_LDAP_EMBEDDED;
    public static String SERVER_PROPERTIES_LDAP_STANDALONE;
    public static String SERVER_PROPERTIES_LOGGING;
    public static String SERVER_PROPERTIES_MESSAGE_TRACING;
    
    
    
    /**
     * Renaming or removing any field in this class needs the same change to the key in every
     * locale's properties file. A key with no field is reported by NLS as unused, and a field with
     * no key shows the placeholder text.
     */
    public static String SHELL_SUPPRESS_BANNER;
    public static String SHELL_KEY_VALUE_PROMPT;
    public static String SHELL_INTERACTIVE_PROMPT;
    public static String SHELL_BATCH_PROMPT;
    public static String SHELL_LOCAL_PORT_PROMPT;
    public static String SHELL_LOCAL_PORT_ERROR; 
    
    public static String SHELL_LOCAL_ADDRESS_PROMPT;
    
    public static String SHELL_LOCALE_PROMPT;
    public static String SHELL_ECHO_COMMAND;
    public static String SHELL_VIRTUAL_ACCESS_SERVER_PROMPT;
    public static String SHELL_VIRTUAL_ACCESS_SERVER_LOG_PROMPT;
    public static String SHELL_VIRTUAL_ACCESS_SERVER_PORT_PROMPT;
    public static String SHELL_VIRTUAL_ACCESS_SERVER_PORT_ERROR;

  
    
    /**
     * MAPPING SUMMARY INFORMATION.
     */
    public static String NOT_APPLICABLE;

    public static String MAPPING_TYPE_UNASSIGNED;
    public static String MAPPING_TYPE_STANDARD;
    public static String MAPPING_TYPE_STANDARD_WITH_HISTORY;
    public static String MAPPING_TYPE_CONSOLIDATION_ONE_TO_ONE;
    public static String MAPPING_TYPE_CONSOLIDATION_ONE_TO_MANY;
    public static String MAPPING_TYPE_LIVE_AUDIT;
    public static String MAPPING_TYPE_ADAPTIVE_APPLY;
    public static String MAPPING_TYPE_SUMMARIZATION;
    public static String MAPPING_TYPE_AVRO_JSON;

    // Standard operations audit columns
    public static String STANDARD_OPERATION_AUDIT_INSERT;
    public static String STANDARD_OPERATION_AUDIT_DELETE;
    public static String STANDARD_OPERATION_AUDIT_AFTER_UPDATE;
    public static String STANDARD_OPERATION_AUDIT_BEFORE_AFTER_UPDATE;
    public static String STANDARD_OPERATION_AUDIT_CLEAR;
    
    // Standard operations enable operations on the target
    public static String STANDARD_OPERATION_ENABLE_INSERT;
    public static String STANDARD_OPERATION_ENABLE_DELETE;
    public static String STANDARD_OPERATION_ENABLE_UPDATE;
    public static String STANDARD_OPERATION_ENABLE_CLEAR_ALL;
    public static String STANDARD_OPERATION_ENABLE_CLEAR_SELECTED;

    // Standard operations disable operations on the target
    public static String STANDARD_OPERATION_DISABLE_INSERT;
    public static String STANDARD_OPERATION_DISABLE_DELETE;
    public static String STANDARD_OPERATION_DISABLE_UPDATE;
    public static String STANDARD_OPERATION_DISABLE_CLEAR;
    
    public static String STANDARD_OPERATION_INSERT_UPDATE_FOR_INSERT;
    public static String STANDARD_OPERATION_INSERT_UPDATE_FOR_UPDATE;
    public static String STANDARD_OPERATION_INSERT_UPDATE_FOR_DELETE;
    

    public static String SOURCE;
    public static String SOURCE_ROWS;
    public static String DUAL;
    
    // Delete mapping semantics
    public static String DELETE_TABLE_MAPPING_UNMAPPING_TARGET;
    public static String DELETE_TABLE_MAPPING_REMOVING_SOURCE;
    
    // Map Column Summarization related 
    public static String MAP_COLUMN_ERROR_SUMMARIZATION_CANNOT_USE_KEY_COLUMN;
    public static String MAP_COLUMN_ERROR_KEY_COLUMN_NOT_FOUND;
    public static String MAP_COLUMN_ERROR_KEY_COLUMN_NOT_SPECIFIED;
    public static String MAP_COLUMN_ERROR_DATA_TYPE_NOT_COMPATIBLE_FOR_SUMMARIZATION;
    
    // Map Column messages
    public static String MAP_COLUMN_COLUMN_MAPPED_TO_SOURCE_COLUMN;
    public static String MAP_COLUMN_COLUMN_NOT_SELECTED_FOR_REPLICATION;
    public static String MAP_COLUMN_COLUMN_MAPPED_TO_VALUE;
    
    
    // Refresh methods
    public static String MAPPING_METHOD_REFRESH;
    public static String MAPPING_METHOD_MIRROR;
    
    public static String MAPPING_METHOD_MIRROR_PREVENT_RECURSION;
    public static String MAPPING_METHOD_MIRROR_PREVENT_RECURSION_NO;
    
    // Table mapping summary text
    public static String MAPPING_STATUS_ACTIVE;
    public static String MAPPING_STATUS_PARKED;
    public static String MAPPING_STATUS_SPILLING;
    public static String MAPPING_STATUS_DRAINING;
    public static String MAPPING_STATUS_REFRESH;
    public static String MAPPING_STATUS_REFRESH_DIFFERENTIAL;
    public static String MAPPING_STATUS_REFRESH_LOG_ONLY;
    public static String MAPPING_STATUS_REFRESH_WITH_LOG;
    public static String MAPPING_STATUS_EXTERNAL_REFRESH;
    public static String MAPPING_STATUS_REFRESH_TYPE_INVALID;
    public static String MAPPING_STATUS_AT_MEMBER_LEVEL;
    
    // Ordering of refreshes strings
    public static String REFRESH_ORDER_UNGROUPED;
    public static String REFRESH_ORDER_GROUP;
    
    /**
     * RESULT related constants
     */
    public static String RESULT_STRING_KEY_VALUE_VALUE;
    public static String RESULT_STRING_KEY_VALUE_PROPERTY;


    /**
     * COMMAND LINE PARSER tips and errors
     */
    public static String PARSE_STATEMENT_CONFORM;
    public static String PARSE_PARAMETER_QUOTES;
    public static String PARSE_LEXICAL_ERROR;
    public static String PARSE_AVAILABLE_COMMANDS;
    public static String PARSER_ENCOUNTERED_COMMAND_LINE_COLUMN;
    public static String PARSER_INCOMPLETE_LINE_TERMINATOR;
    
    public static String PARAMETER_INTERNAL;
    
    /**
     * HELP RELATED 
     */
    public static String HELP_NOT_AVAILABLE;
    public static String HELP_NOT_AVAILABLE_FOR_FEATURE;
    
    /**
     * PARAMETER VALIDATOR constants
     */
    public static String PARAMETER_VALIDATION_AT_LEAST_ONE_REQUIRED;
    public static String MULTI_PARAMETERS_VALIDATION_ENTRIES;
    public static String PARAMETER_VALIDATION_MANDATORY_PARAMETERS_NOT_PRESENT;
    public static String PARAMETER_VALIDATION_NO_PARAMETERS;
    public static String INTEGER_RANGE_PARAMETER_VALIDATOR_RANGE;
    public static String INTEGER_RANGE_PARAMETER_VALIDATOR_RANGE_EXTRA;
    public static String PARAMETER_VALIDATION_NOT_SUPPORTED;
    public static String PARAMETER_VALIDATION_NOT_SUPPORTED_BY_DATASTORE;
    public static String DUPLICATE_PARAMETER_VALUES;
    
    /**
     * PARAMETER TO STRING related constants
     */
    public static String PARAMETER_TOSTRING_EXPECTED_RANGE;
    public static String PARAMETER_TOSTRING_EXPECTED_VALUE;
    /**
     * Like every field here, this name is used as given to find its bundle key, so it has to be
     * spelled exactly as the key is.
     */
    public static String PARAMETER_TOSTRING_EXPECTED_VALUE_DELIMITOR;
    public static String PARAMETER_TOSTRING_DEFAULT_VALUE;
    
    /**
     * CONFLICT RESOLUTION
     */
    public static String CONFLICT_RESOLUTION_METHOD_NONE;
    public static String CONFLICT_RESOLUTION_METHOD_SOURCE_WINS;
    public static String CONFLICT_RESOLUTION_METHOD_TARGET_WINS;
    public static String CONFLICT_RESOLUTION_METHOD_LARGEST_VALUE_WINS;
    public static String CONFLICT_RESOLUTION_METHOD_SMALLEST_VALUE_WINS;
    public static String CONFLICT_RESOLUTION_METHOD_USER_EXIT;
    public static String CONFLICT_RESOLUTION_ERROR_COLUMN_NOT_VALUE_COMPARABLE;
    public static String CONFLICT_RESOLUTION_TARGET_COLUMN_NOT_MAPPED;
    
    /**
     * ROLE related messages.
     */
    public static String REQUIRED_ROLE_SYSTEM_ADMINISTRATOR;
    public static String REQUIRED_ROLE_ACCESS_MANAGER;
    public static String REQUIRED_ROLE_ADMINISTRATOR_OR_GREATER;
    public static String REQUIRED_ROLE_OPERATOR_OR_GREATER;
    public static String REQUIRED_ROLE_MONITOR_OR_GREATER;
    
    public static String DESCRIBE_WAIT_NOTICE;

}
