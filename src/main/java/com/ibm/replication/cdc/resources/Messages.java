/*
 * Holds the program's message texts as public static String fields, which Eclipse NLS fills by
 * reflection from the com.ibm.replication.cdc.resources.messages properties bundle the first time
 * the class is initialized. Each field's own name is its property key, so a field receives the
 * value stored under exactly that name. A field with no matching key gets NLS's missing-message
 * text instead of staying null. Class initialization builds RESOURCE_BUNDLE first and then runs
 * the static block that fills the fields. getAuditResourceString reads RESOURCE_BUNDLE directly
 * with a key chosen at run time and returns the key itself when the bundle has no entry for it.
 */
package com.ibm.replication.cdc.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

// Message key fields, filled from the messages resource bundle.
@SuppressWarnings("restriction")
public class Messages extends NLS {

	/**
	 * Base name of the message bundle: package-qualified, with no locale suffix and no .properties
	 * extension, resolved against the class path. With a default locale of fr_CA,
	 * ResourceBundle.getBundle tries messages_fr_CA, then messages_fr, then plain messages. The
	 * static block repeats this text as a literal instead of using the constant. Renaming or
	 * moving the file therefore means changing both places, or the fields and
	 * getAuditResourceString would read different bundles. The NON-NLS marker only tells Eclipse's
	 * externalization check that this literal needs no translation.
	 */
	private static final String BUNDLE_NAME = "com.ibm.replication.cdc.resources.messages"; //$NON-NLS-1$
	/**
	 * Built once during class initialization, before the static block runs, because static
	 * initializers execute in textual order. If no bundle exists for the base name, getBundle
	 * throws MissingResourceException. That surfaces as ExceptionInInitializerError on the first
	 * use of Messages, and every later use fails with NoClassDefFoundError, which also blocks
	 * every message field. The locale is the JVM default at that moment; changing the default
	 * afterwards does not reload this bundle.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Each field from here on starts null, and NLS.initializeMessages in the static block assigns
	 * it by matching the field name against the property keys. ACCESS_DATASTORE_NOT_FOUND
	 * therefore receives whatever the bundle stores under the key ACCESS_DATASTORE_NOT_FOUND. NLS
	 * assigns only fields that are public and static and not final, so marking any of these final
	 * would leave it unfilled.
	 */
	public static String ACCESS_DATASTORE_NOT_FOUND;
	public static String ACCESS_SERVER_ALREADY_CONNECTED;
	public static String ACCESS_SERVER_CONNECTION_LOST;
	public static String ACCESS_SERVER_NO_DATASTORE_ACCESS;
	public static String ACCESS_SERVER_NOT_CONNECTED;
	public static String ACCESS_USER_FIRST_SHOULD_BE_MANAGER;
	public static String ACCESS_USER_NOT_FOUND;
	/**
	 * Keys are matched character for character and with case respected. A properties line keyed
	 * action_activate_replication_mapping_description, or with one underscore dropped, would not
	 * reach this family; the field would get the missing-message text while the stray line goes
	 * unassigned.
	 */
	public static String ACTION_ACTIVATE_REPLICATION_MAPPING_DESCRIPTION;
	public static String ACTION_ACTIVATE_REPLICATION_MAPPING_PARAMETER_NAME;
	public static String ACTION_ACTIVATE_REPLICATION_MAPPING_PARAMETER_RMNAME;
	public static String ACTION_ACTIVATE_REPLICATION_MAPPING_SAMPLE_1;
	public static String ACTION_ACTIVATE_REPLICATION_MAPPING_ACTIVATED;
	public static String ACTION_ACTIVATE_REPLICATION_MAPPING_PARAMETER_CAPTURE_POINT;
	/**
	 * Members of this family share the ACTION_ADD_ACCESS_CONNECTION prefix only by naming. NLS
	 * handles every field on its own, so a new PARAMETER_ field here needs its own line in the
	 * properties file and takes nothing from its neighbours.
	 */
	public static String ACTION_ADD_ACCESS_CONNECTION_DESCRIPTION;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_ALWAYS_PROMPT;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DATASTORE;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DB_PASSWORD;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_DB_USER;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_SAVE_PARAMETERS;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_SHOW_PARAMETER_VALUES;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_USERNAME;
	public static String ACTION_ADD_ACCESS_CONNECTION_PARAMETER_WRITE_PROTECT_PARAMETERS;
	public static String ACTION_ADD_ACCESS_CONNECTION_PROMPT_SAVE_MISMATCH;
	public static String ACTION_ADD_ACCESS_CONNECTION_SAMPLE_1;
	public static String ACTION_ADD_ACCESS_CONNECTION_SHOW_WRITE_PARAMETERS_MISMATCH;
	public static String ACTION_ADD_ACCESS_CONNECTION_SUCCESS;
	public static String ACTION_ADD_ACCESS_CONNECTION_USER_ALREADY_ASSIGNED_ERROR;
	public static String ACTION_ADD_ACCESS_CONNECTION_USER_DATASTORE_ASSIGNED_ERROR;
	/**
	 * Declaration order has no effect on loading: NLS finds each field by name through reflection.
	 * A new field can go anywhere in the class body without changing which text any other field
	 * receives.
	 */
	public static String ACTION_ADD_ACCESS_DATASTORE_AMP_INVALID;
	public static String ACTION_ADD_ACCESS_DATASTORE_DESCRIPTION;
	public static String ACTION_ADD_ACCESS_DATASTORE_PARAMETER_DESCRIPTION;
	public static String ACTION_ADD_ACCESS_DATASTORE_PARAMETER_HOSTNAME;
	public static String ACTION_ADD_ACCESS_DATASTORE_PARAMETER_NAME;
	public static String ACTION_ADD_ACCESS_DATASTORE_PARAMETER_PORT;
	public static String ACTION_ADD_ACCESS_DATASTORE_QUOTE_INVALID;
	public static String ACTION_ADD_ACCESS_DATASTORE_SAMPLE_1;
	public static String ACTION_ADD_ACCESS_DATASTORE_SUCCESS;
	/**
	 * The SAMPLE_1 and SAMPLE_2 fields of this family are two independent keys. NLS builds no
	 * numbered series, so a third sample needs both a new field named with the _SAMPLE_3 suffix
	 * and a matching properties line.
	 */
	public static String ACTION_ADD_ACCESS_USER_DESCRIPTION;
	/**
	 * ACTION_ADD_ACCESS_USER_LDAP_DESCRIPTION1 and ACTION_ADD_ACCESS_USER_LDAP_DESCRIPTION, two
	 * declarations below, are distinct keys. The trailing digit is part of the key, so each needs
	 * its own properties entry and neither falls back to the other.
	 */
	public static String ACTION_ADD_ACCESS_USER_LDAP_DESCRIPTION1;
	public static String ACTION_ADD_ACCESS_USER_LDAP_AS_WORKING_DIR_ERROR;
	public static String ACTION_ADD_ACCESS_USER_LDAP_DESCRIPTION;
	public static String ACTION_ADD_ACCESS_USER_LDAP_NOT_FIRST_USER_ERROR;
	public static String ACTION_ADD_ACCESS_USER_LDAP_PARAMETER_PASSWORD;
	public static String ACTION_ADD_ACCESS_USER_LDAP_SAMPLE_1;
	public static String ACTION_ADD_ACCESS_USER_LDAP_PARAMETER_USERNAME;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_CHANGE_PASSWORD;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_DESCRIPTION;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_FULL_NAME;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_MANAGER;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_NAME;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_PASSWORD;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_PASSWORD_EXPIRES;
	public static String ACTION_ADD_ACCESS_USER_PARAMETER_ROLE;
	public static String ACTION_ADD_ACCESS_USER_SAMPLE_1;
	public static String ACTION_ADD_ACCESS_USER_SAMPLE_2;
	public static String ACTION_ADD_ACCESS_USER_SUCCESS;
	public static String ACTION_ADD_ACCESS_USER_SYSADMIN_ONLY_MANAGER;
	/**
	 * NLS assigns the raw property value and does no argument substitution at load time. Any {0}
	 * or {1} markers written in a stored value stay in the field until a caller fills them, for
	 * instance through NLS.bind with the field and its arguments.
	 */
	public static String ACTION_ADD_DATA_TRANSLATION_COLUMN_NOT_MAPPED;
	public static String ACTION_ADD_DATA_TRANSLATION_DATASTAGE_NOT_SUPPORTED;
	public static String ACTION_ADD_DATA_TRANSLATION_DESCRIPTION;
	public static String ACTION_ADD_DATA_TRANSLATION_PARAMETER_AFTER;
	public static String ACTION_ADD_DATA_TRANSLATION_PARAMETER_BEFORE;
	public static String ACTION_ADD_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN;
	public static String ACTION_ADD_DATA_TRANSLATION_SAMPLE_1;
	public static String ACTION_ADD_DATA_TRANSLATION_SUCCESS;
	/**
	 * Properties escapes are decoded before the value reaches the field. A backslash-n in the file
	 * becomes a newline character, a backslash at the end of a line joins the next line into the
	 * same value, and leading blanks of each continued line are dropped.
	 */
	public static String ACTION_ADD_DERIVED_COLUMN_DESCRIPTION;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_INVALID;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_LENGTH_OUT_RANGE;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_NOT_SUPPORT_DERIVED;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_PARAMETER_NOT_APPLY;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_DATA_TYPE_SCALE_OUT_RANGE;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_DATE_FORMAT_NOT_SUPPORTED;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_DATE_SEPARATOR_NOT_SUPPORTED;
	public static String ACTION_ADD_DERIVED_COLUMN_ERROR_INVALID_NAME;
	public static String ACTION_ADD_DERIVED_COLUMN_NOT_A_VALID_SEPARATOR;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATA_TYPE;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATE_FORMAT;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_DATE_SEPARATOR;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_DESCRIPTION;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_EVALUATION_FREQUENCY;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_EXPRESSION;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_LENGTH;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_NAME;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_NULLABLE;
	public static String ACTION_ADD_DERIVED_COLUMN_PARAMETER_SCALE;
	public static String ACTION_ADD_DERIVED_COLUMN_SAMPLE_1;
	public static String ACTION_ADD_DERIVED_COLUMN_SUCCESS;
	/**
	 * ACTION_ADD_REPLICATION_MAPPING_DESCRIPTION and its _I2I and _V2V siblings are three
	 * unrelated keys to NLS. Choosing which of them to read is left to the code that reads the
	 * fields; nothing here links them.
	 */
	public static String ACTION_ADD_REPLICATION_MAPPING_ADDED;
	public static String ACTION_ADD_REPLICATION_MAPPING_DESCRIPTION;
	public static String ACTION_ADD_REPLICATION_MAPPING_DESCRIPTION_I2I;
	public static String ACTION_ADD_REPLICATION_MAPPING_DESCRIPTION_V2V;
	public static String ACTION_ADD_REPLICATION_MAPPING_PARAMETER_SUBSCRIPTION_NAME;
	public static String ACTION_ADD_REPLICATION_MAPPING_PARAMETER_DESCRIPTION;
	public static String ACTION_ADD_REPLICATION_MAPPING_PARAMETER_DSNNAME;
	public static String ACTION_ADD_REPLICATION_MAPPING_PARAMETER_DBDNAME;
	/**
	 * The _2_LEVEL and _3_LEVEL suffixes are plain key text. Both variants need their own
	 * properties lines, and a missing one yields the missing-message text only for that variant.
	 */
	public static String ACTION_ADD_REPLICATION_TABLE_ADDED_2_LEVEL;
	public static String ACTION_ADD_REPLICATION_TABLE_ADDED_3_LEVEL;
	public static String ACTION_ADD_REPLICATION_TABLE_PARAMETER_SCHEMA_ALIAS;
	public static String ACTION_ADD_REPLICATION_TABLE_PARAMETER_TABLE_NAME_ALIAS;
	public static String ACTION_ADD_REPLICATION_TABLE_SAMPLE_1;
	/**
	 * ACTION_ADD_REPLICATIONTABLE_ and ACTION_ADD_REPLICATION_TABLE_ differ by one underscore and
	 * are separate key families. The properties file must spell each exactly as declared, and a
	 * text search for one spelling will not find the other.
	 */
	public static String ACTION_ADD_REPLICATIONTABLE_DESCRIPTION;
	public static String ACTION_ADD_REPLICATIONTABLE_PARAMETER_DATASTORE_NAME;
	public static String ACTION_ADD_REPLICATIONTABLE_PARAMETER_DBNAME;
	public static String ACTION_ADD_REPLICATIONTABLE_PARAMETER_SCHEMA;
	public static String ACTION_ADD_REPLICATIONTABLE_PARAMETER_TABLE;
	/**
	 * If the properties file holds one key twice, Properties.load keeps the later value. A
	 * duplicated line for any of these rule-set keys therefore replaces the earlier text silently
	 * instead of failing.
	 */
	public static String ACTION_ADD_RULE_SET_ADDED;
	public static String ACTION_ADD_RULE_SET_DESCRIPTION;
	public static String ACTION_ADD_RULE_SET_ERROR_DUPLICATED_PATTERN;
	public static String ACTION_ADD_RULE_SET_INCLUDE_ALL_PATTERN_ERROR;
	public static String ACTION_ADD_RULE_SET_INCLUDE_NO_PATTERN_ERROR;
	public static String ACTION_ADD_RULE_SET_PARAMETER_EXCLUDE_MATCH;
	public static String ACTION_ADD_RULE_SET_PARAMETER_EXCLUDE_PATTERN;
	public static String ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_ALL_TABLES;
	public static String ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_MATCH;
	public static String ACTION_ADD_RULE_SET_PARAMETER_INCLUDE_PATTERN;
	public static String ACTION_ADD_RULE_SET_PARAMETER_RULE_NAME;
	public static String ACTION_ADD_RULE_SET_PARAMETER_SCHEMA;
	public static String ACTION_ADD_RULE_SET_PARAMETER_STRUCTURE_ONLY;
	public static String ACTION_ADD_RULE_SET_SAMPLE_1;
	public static String ACTION_ADD_RULE_SET_SAMPLE_2;
	public static String ACTION_ADD_SOURCE_TABLE_DESCRIPTION;
	public static String ACTION_ADD_SOURCE_TABLE_SUCCESS;
	/**
	 * This family numbers its examples with EXAMPLE_1 and EXAMPLE_2 rather than the SAMPLE_n
	 * suffix used nearby. The properties keys must use whichever word the field uses, because NLS
	 * treats the two spellings as unrelated.
	 */
	public static String ACTION_ADD_SUBSCRIPTION_ADDED;
	public static String ACTION_ADD_SUBSCRIPTION_CONFLUENT_PARAMETER_ERROR;
	public static String ACTION_ADD_SUBSCRIPTION_CONFLUENT_TRANSFERABLE_WORK_ERROR;
	public static String ACTION_ADD_SUBSCRIPTION_DB_PARAMETERS_I_ERROR;
	public static String ACTION_ADD_SUBSCRIPTION_EXAMPLE_1;
	public static String ACTION_ADD_SUBSCRIPTION_EXAMPLE_2;
	public static String ACTION_ADD_SUBSCRIPTION_INVALID_RELATED_SUBSCRIPTION;
	public static String ACTION_ADD_SUBSCRIPTION_INVALID_RELATED_SUBSCRIPTION_SELF;
	public static String ACTION_ADD_SUBSCRIPTION_INVALID_SOURCE_CLASSIC_CDC_TARGET;
	public static String ACTION_ADD_SUBSCRIPTION_DESCRIPTION_I2I;
	public static String ACTION_ADD_SUBSCRIPTION_DESCRIPTION_V2V;
	public static String ACTION_ADD_SYSTEM_PARAMETER_DESCRIPTION;
	public static String ACTION_ADD_SYSTEM_PARAMETER_PARAMETER_KEY;
	public static String ACTION_ADD_SYSTEM_PARAMETER_PARAMETER_VALUE;
	public static String ACTION_ADD_SYSTEM_PARAMETER_PARAMETER_WRITABLE;
	public static String ACTION_ADD_SYSTEM_PARAMETER_SAMPLE_1;
	public static String ACTION_ADD_SYSTEM_PARAMETER_SUCCESS;
	/**
	 * These fields are not final, so any code may assign one after initialization, and every later
	 * reader then sees the new text for the rest of the run. NLS itself writes each field only
	 * during class initialization.
	 */
	public static String ACTION_ADD_TABLE_MAPPING_CLOUDANT_PARAMETER_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_CONSOLIDATION_ONE_TO_MANY_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_CONSOLIDATION_ONE_TO_ONE_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_INDEX_MODE_RESTRICTED;
	public static String ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_INDEX_NOT_APPLY;
	public static String ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_MAPPING_TYPE_RESTRICTED;
	public static String ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_CREATE_TABLESPACE_MISSING;
	public static String ACTION_ADD_TABLE_MAPPING_CREATE_TABLESPACE_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_CUSTOM_FORMATTER_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_ADD_TABLE_MAPPING_DIRECT_CONNECT_PARAMETER_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_DIRECTORY_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_DIRECTORY_REQUIRED;
	public static String ACTION_ADD_TABLE_MAPPING_DIRECTORY_REQUIRED_HADOOP;
	public static String ACTION_ADD_TABLE_MAPPING_FLAT_FILE_PARAMETER_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_INDEX_COLUMNS_MISSING;
	public static String ACTION_ADD_TABLE_MAPPING_INDEX_NAME_COLUMNS_NOT_SUPPORTED;
	public static String ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_ALLSEARCHABLE;
	public static String ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_COLUMNS;
	public static String ACTION_ADD_TABLE_MAPPING_INDEX_NAME_REQUIRED;
	public static String ACTION_ADD_TABLE_MAPPING_LIVE_AUDIT_CREATE_INDEX_NOT_APPLY;
	public static String ACTION_ADD_TABLE_MAPPING_LIVE_AUDIT_INDEX_NOT_APPLY;
	public static String ACTION_ADD_TABLE_MAPPING_MAPPED;
	public static String ACTION_ADD_TABLE_MAPPING_MEMBER_NAME_MISSING;
	public static String ACTION_ADD_TABLE_MAPPING_MEMBER_REPLICATION_TYPE_ERROR;
	public static String ACTION_ADD_TABLE_MAPPING_MISMATCH_SOURCE_DATABASE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CLASSIC_EVENT_PUBLISHER_ERROR;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CLASSIC_SEND_BEFORE_IMAGE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_DB;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_KEY_COLS;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_PARENT_SCHEMA;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_PARENT_TABLE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CREATE_TABLE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CREATE_TABLE_INDEX;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CREATE_TABLE_TABLESPACE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CUSTOM_FORMATTER;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_CUSTOM_FORMATTER_DATASTAGE_HADOOP;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_DBNAME_SOURCE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_DBNAME_TARGET;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_DIRECTORY;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_DIRECTORY_HADOOP;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_EXTERNAL_TARGET_ERROR;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_KAFKA_ERROR;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_KAFKA_KEY_COLS;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_COLUMNS;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_MODE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_NAME;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_SCHEMA;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_MEMBER_REPLICATION_NAME;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_MEMBER_REPLICATION_TYPE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_METHOD;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_RECORD_FORMAT;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_RECORD_FORMAT_DATASTAGE_HADOOP;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_RECURSION;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_RELATIVE_RECORD_NUMBER;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_SCHEMA_SOURCE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_SCHEMA_TARGET;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_SUBSCRIPTION_NAME;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_TABLE_SOURCE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_TABLE_TARGET;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_TYPE;
	public static String ACTION_ADD_TABLE_MAPPING_PARAMETER_UNKNOWN_SOURCE_ERROR;
	/**
	 * SAMPLE_1 through SAMPLE_8 are eight independent keys. Deleting one of these fields is caught
	 * by the compiler wherever the field is read, but its properties line stays in the file with
	 * no field to receive it.
	 */
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_2;
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_3;
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_4;
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_5;
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_6;
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_7;
	public static String ACTION_ADD_TABLE_MAPPING_SAMPLE_8;
	public static String ACTION_ADD_TABLE_MAPPING_SUMMARIZATION_CONSOLIDATION_INDEX_COLUMNS;
	public static String ACTION_ADD_TABLE_MAPPING_SUMMARIZATION_NOT_SUPPORTED;
	/**
	 * The SYNTAX_ variants for this family are separate keys, each loaded in full whether or not
	 * it is ever read. All values stay in memory for as long as the class stays loaded.
	 */
	public static String ACTION_ADD_TABLE_MAPPING_SYNTAX_CLASSIC_LOOPBACK;
	public static String ACTION_ADD_TABLE_MAPPING_SYNTAX_DATASTAGE;
	public static String ACTION_ADD_TABLE_MAPPING_SYNTAX_DATASTAGE_CLOUDANT_HADOOP;
	public static String ACTION_ADD_TABLE_MAPPING_SYNTAX_DEFAULT;
	public static String ACTION_ADD_TABLE_MAPPING_SYNTAX_EXTERNAL_TARGET;
	public static String ACTION_ADD_TABLE_MAPPING_SYNTAX_EXTERNAL_OR_CONFLUENT_TARGET;
	public static String ACTION_ADD_TABLE_MAPPING_SYNTAX_KAFKA_TARGET;
	public static String ACTION_ADD_TABLE_MAPPING_TARGET_NOT_CLOUDANT;
	
	



	/**
	 * The disconnect-datastore keys follow the same rule as every other field: NLS assigns by
	 * exact name, and a key left out of the file gives NLS's missing-message text, not an
	 * exception.
	 */
	public static String ACTION_DISCONNECT_DATASTORE_SAMPLE_1;
	public static String ACTION_DISCONNECT_DATASTORE_DISCONNECTED;
	public static String ACTION_DISCONNECT_DATASTORE_COULD_NOT_REMOVE_AGENT;
	public static String ACTION_DISCONNECT_DATASTORE_PARAMETER_NAME;
	public static String ACTION_DISCONNECT_DATASTORE_DESCRIPTION;
	/**
	 * SAMPLE_2 is declared before SAMPLE_1 here. Order makes no difference, because each field is
	 * matched to its key by name.
	 */
	public static String ACTION_EXIT_SUCCESS;
	public static String ACTION_EXIT_SAMPLE_2;
	public static String ACTION_EXIT_SAMPLE_1;
	public static String ACTION_EXIT_DESCRIPTION;
	/**
	 * Renaming one of these fields compiles cleanly once every reader is updated, yet the
	 * properties file is not checked by the compiler. Unless the key is renamed too, the renamed
	 * field silently receives the missing-message text at run time.
	 */
	public static String ACTION_END_REPLICATION_SAMPLE_2;
	public static String ACTION_END_REPLICATION_SAMPLE_1;
	public static String ACTION_END_REPLICATION_PARAMETER_END_TYPE;
	public static String ACTION_END_REPLICATION_PARAMETER_END_VALUE;
	public static String ACTION_END_REPLICATION_PARAMETER_WAIT;
	public static String ACTION_END_REPLICATION_PARAMETER_METHOD;
	public static String ACTION_END_REPLICATION_REFRESH_PARAMETERS_INVALID;
	public static String ACTION_END_REPLICATION_DESCRIPTION;
	public static String ACTION_END_REPLICATION_65_METHOD_NOT_SUPPORTED;
	public static String ACTION_END_REPLICATION_END_NOT_DETERMINED;
	public static String ACTION_END_REPLICATION_END_PARAMETERS_NOT_SUPPORTED;
	public static String ACTION_END_REPLICATION_END_TYPE_DESCRIPTION;
	public static String ACTION_END_REPLICATION_END_VALUE_NOT_SUPPORTED;
	public static String ACTION_END_REPLICATION_END_VALUE_REQUIRED_LOCAL_TIME;
	public static String ACTION_END_REPLICATION_END_VALUE_REQUIRED_LOG_POSITION;
	public static String ACTION_END_REPLICATION_ENDED_WITH_ERROR;
	public static String ACTION_END_REPLICATION_INITIATED;
	public static String ACTION_END_REPLICATION_INITIATED_SUCCESS;
	/**
	 * SYNTAX_DESCRIPTION_1 to _3 are three keys; the index is part of each name, so inserting a
	 * new one between them means a new field and a new key, not a renumbering that NLS would
	 * notice.
	 */
	public static String ACTION_END_REPLICATION_SYNTAX_DESCRIPTION_1;
	public static String ACTION_END_REPLICATION_SYNTAX_DESCRIPTION_2;
	public static String ACTION_END_REPLICATION_SYNTAX_DESCRIPTION_3;
	/**
	 * The first read of any field in this class, such as one of these execute keys, triggers class
	 * initialization and so loads every message at once. Later reads cost only a field access.
	 */
	public static String ACTION_EXECUTE_DESCRIPTION;
	public static String ACTION_EXECUTE_PARAMETER_COUNT;
	public static String ACTION_EXECUTE_PARAMETER_STATEMENT;
	public static String ACTION_EXECUTE_PARAMETER_WAIT;
	public static String ACTION_EXECUTE_STATEMENT_FAILED;
	public static String ACTION_EXECUTE_SUCCESS;
	public static String ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_ERROR_NOT_MAPPED;
	public static String ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_COMPLETED;
	public static String ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_DESCRIPTION;
	public static String ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_PARAMETER_FILENAME;
	public static String ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_SAMPLE_1;
	/**
	 * Because these fields have no initializer and are not final, they are not compile-time
	 * constants. Each read therefore goes through the class and is guaranteed to see the loaded
	 * value, never a copy inlined by the compiler.
	 */
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_SAMPLE_1;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_DESCRIPTION;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_SUCCESS;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_TYPE;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_ENDTIME;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_STARTTIME;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_FILENAME;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_ERROR_TIME_INVALID;
	public static String ACTION_EXPORT_ACCESS_AUDIT_LOG_START;
	public static String ACTION_EXPORT_ACCESS_CONFIGURATION_DESCRIPTION;
	/**
	 * Java initializes a class once, and other threads asking for it wait until that finishes.
	 * Threads that read these fields concurrently for the first time all see the values NLS
	 * assigned.
	 */
	public static String ACTION_DELETE_SYSTEM_PARAMETER_SAMPLE_1;
	public static String ACTION_DELETE_SYSTEM_PARAMETER_SUCCESS;
	public static String ACTION_DELETE_SYSTEM_PARAMETER_PARAMETER_KEY;
	public static String ACTION_DELETE_SYSTEM_PARAMETER_DESCRIPTION;
	public static String ACTION_DELETE_SUBSCRIPTION_SAMPLE_1;
	public static String ACTION_DELETE_SUBSCRIPTION_SAMPLE_2;
	public static String ACTION_DELETE_SUBSCRIPTION_COMPLETED;
	public static String ACTION_DELETE_SUBSCRIPTION_DESCRIPTION;
	/**
	 * The ACTION_DELETE_REPLICATION_MAPPING family is split: more of its members are declared
	 * further down. A class may declare each name only once, so check the whole class before
	 * adding one; a second declaration of the same name fails to compile.
	 */
	public static String ACTION_DELETE_REPLICATION_MAPPING_DESCRIPTION_V2V;
	public static String ACTION_DELETE_REPLICATION_MAPPING_DESCRIPTION_I2I;
	public static String ACTION_DELETE_REPLICATION_MAPPING_SAMPLE_1;
	public static String ACTION_DELETE_REPLICATION_MAPPING_DESCRIPTION;
	public static String ACTION_DELETE_REPLICATION_MAPPING_PARAMETER_DBDNAME;
	public static String ACTION_DELETE_REPLICATION_MAPPING_PARAMETER_DSNNAME;
	public static String ACTION_DELETE_REPLICATION_MAPPING_PARAMETER_SUBSCRIPTION_NAME;
	public static String ACTION_DELETE_RULE_SET_SAMPLE_2;
	public static String ACTION_DELETE_RULE_SET_SAMPLE_1;
	public static String ACTION_DELETE_RULE_SET_DESCRIPTION;
	public static String ACTION_DELETE_RULE_SET_COMPLETED;
	public static String ACTION_DELETE_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_DELETE_TABLE_MAPPING_COMPLETED;
	public static String ACTION_DELETE_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_DESCRIBE_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_DESCRIBE_SUBSCRIPTION_COMPLETED;
	public static String ACTION_DESCRIBE_SUBSCRIPTION_SAMPLE_1;
	/**
	 * ACTION_DELETE_DERIVED_COLUMN_SAMPLE_1 is declared apart from the rest of its family below.
	 * Placement is irrelevant to NLS, which finds it by name like any other field.
	 */
	public static String ACTION_DELETE_DERIVED_COLUMN_SAMPLE_1;
	public static String ACTION_DELETE_DATA_TRANSLATION_DESCRIPTION;
	public static String ACTION_DELETE_DATA_TRANSLATION_PARAMETER_BEFORE;
	public static String ACTION_DELETE_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN;
	public static String ACTION_DELETE_DATA_TRANSLATION_SAMPLE_1;
	public static String ACTION_DELETE_DATA_TRANSLATION_SUCCESS;
	
	public static String ACTION_DELETE_DERIVED_COLUMN_DESCRIPTION;
	public static String ACTION_DELETE_DERIVED_COLUMN_PARAMETER_NAME;
	public static String ACTION_DELETE_DERIVED_COLUMN_SUCCESS;
	public static String ACTION_DELETE_TABLE_MAPPING_UNKNOWN_SOURCE_ERROR;
	public static String ACTION_DELETE_REPLICATION_MAPPING_ADDED;
	public static String ACTION_DELETE_REPLICATION_MAPPING_CANNOT_BE_DELETED;
	public static String ACTION_DELETE_REPLICATION_MAPPING_NOT_FOUND;

	/**
	 * A properties line that is commented out with # or ! counts as absent. Any of these access
	 * keys disabled that way falls back to the missing-message text rather than to an empty value.
	 */
	public static String ACTION_DELETE_ACCESS_CONNECTION_DESCRIPTION;
	public static String ACTION_DELETE_ACCESS_CONNECTION_PARAMETER_DATASTORE;
	public static String ACTION_DELETE_ACCESS_CONNECTION_PARAMETER_USERNAME;
	public static String ACTION_DELETE_ACCESS_CONNECTION_SAMPLE_1;
	public static String ACTION_DELETE_ACCESS_CONNECTION_SUCCESS;
	public static String ACTION_DELETE_ACCESS_CONNECTION_USER_CONNECTED;
	public static String ACTION_DELETE_ACCESS_DATASTORE_DESCRIPTION;
	public static String ACTION_DELETE_ACCESS_DATASTORE_PARAMETER_NAME;
	public static String ACTION_DELETE_ACCESS_DATASTORE_SAMPLE_1;
	public static String ACTION_DELETE_ACCESS_DATASTORE_SUCCESS;
	public static String ACTION_DELETE_ACCESS_USER_DESCRIPTION;
	public static String ACTION_DELETE_ACCESS_USER_NO_YOURSELF;
	public static String ACTION_DELETE_ACCESS_USER_SAMPLE_1;
	public static String ACTION_DELETE_ACCESS_USER_SUCCESS;
	
	/**
	 * The category keys are ordinary message fields; NLS gives them no special handling, so each
	 * needs a properties entry under its exact name.
	 */
	public static String ACTION_CATEGORY_INTERNAL;
	public static String ACTION_CATEGORY_SUPPORT;
	public static String ACTION_CATEGORY_NOTIFICATIONS;
	public static String ACTION_CATEGORY_REPLICATION;
	public static String ACTION_CATEGORY_DATASTORES;
	public static String ACTION_CATEGORY_TABLE_MAPPINGS_OR_RULE_SETS;
	public static String ACTION_CATEGORY_REPLICATION_MAPPINGS;
	public static String ACTION_CATEGORY_TABLES;
	public static String ACTION_CATEGORY_MAPPING_DETAILS;
	public static String ACTION_CATEGORY_SUBSCRIPTIONS;
	public static String ACTION_CATEGORY_ENVIRONMENT;
	public static String ACTION_CATEGORY_ACCESS_MANAGER;
	public static String ACTION_CATEGORY_ACCESS_SERVER;
	/**
	 * Property keys made only of letters, digits and underscores need no escaping in the file, so
	 * each of these field names can be written as its key verbatim, followed by = or : and the
	 * value.
	 */
	public static String ACTION_ASNCLP_SAMPLE_1;
	public static String ACTION_ASNCLP_ACCESS_SERVER_ALREADY_CONNECTED;
	public static String ACTION_ASNCLP_DESCRIPTION;
	public static String ACTION_CHCCLP_SAMPLE_1;
	public static String ACTION_CHCCLP_DESCRIPTION;
	public static String ACTION_CLASSIC_DESCRIPTION;
	public static String ACTION_CLASSIC_SAMPLE_1;
	public static String ACTION_CHCCLP_CLASSIC_SAMPLE_1;
	public static String ACTION_CHCCLP_CLASSIC_DESCRIPTION;

	/**
	 * This field carries the ACTION_ADD_TABLE_MAPPING prefix but sits far from that family. Its
	 * value is still matched by its full name alone.
	 */
	public static String ACTION_ADD_TABLE_MAPPING_UNMAPPED_TARGET_COLUMN;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_DESCRIPTION;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_NEW_OLD_NOT_MATCH;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_OLDPASSWORD_REQUIRED;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_PARAMETER_NAME;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_PARAMETER_NEW_PASSWORD;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_PARAMETER_OLD_PASSWORD;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_SAMPLE_1;
	public static String ACTION_CHANGE_LOGIN_PASSWORD_SUCCEEDED;
	public static String ACTION_CLEAR_CONTEXT_DESCRIPTION;
	public static String ACTION_CLEAR_CONTEXT_PARAMETER_TYPE;
	public static String ACTION_CLEAR_CONTEXT_SAMPLE_1;
	public static String ACTION_CLEAR_CONTEXT_SUCCESS;
	public static String ACTION_CLEAR_DATASTORE_EVENTS_DESCRIPTION;
	public static String ACTION_CLEAR_DATASTORE_EVENTS_NO_DATASTORE;
	public static String ACTION_CLEAR_DATASTORE_EVENTS_PARAMETER_CONTEXT;
	public static String ACTION_CLEAR_DATASTORE_EVENTS_PARAMETER_NAME;
	public static String ACTION_CLEAR_DATASTORE_EVENTS_SAMPLE_1;
	public static String ACTION_CLEAR_DATASTORE_EVENTS_SUCCESS;
	public static String ACTION_CLEAR_SUBSCRIPTION_EVENTS_DESCRIPTION;
	public static String ACTION_CLEAR_SUBSCRIPTION_EVENTS_PARAMETER_CONTEXT;
	public static String ACTION_CLEAR_SUBSCRIPTION_EVENTS_SAMPLE_1;
	public static String ACTION_CLEAR_SUBSCRIPTION_EVENTS_SUCCESS;
	public static String ACTION_CLEAR_TABLE_MAPPING_USER_EXIT;
	public static String ACTION_CLEAR_TABLE_MAPPING_USER_EXIT_SAMPLE_1;
	public static String ACTION_CLOSE_ACCESS_USER_CONNECTIONS_DESCRIPTION;
	public static String ACTION_CLOSE_ACCESS_USER_CONNECTIONS_NO_YOURSELF;
	public static String ACTION_CLOSE_USER_CONNECTIONS_SUCCESS;
	
	/**
	 * Short keys such as ACTION_EXAMPLE and ACTION_DESCRIPTION share one namespace with the long
	 * keys. One properties line fills exactly one field, so two fields can never share a line;
	 * equal text must be written under each key.
	 */
	public static String ACTION_EXAMPLE;
	public static String ACTION_EXAMPLE_INDEX;
	public static String ACTION_DESCRIPTION;
	public static String ACTION_COMPLETED_SUCCESSFULLY;
	public static String ACTION_DATASTORE_EVENTS_CLASSIC_NOT_SUPPORTED_TYPE;
	/**
	 * NLS reads the properties file as a byte stream through Properties.load, which decodes ISO
	 * 8859-1. Characters outside Latin-1 therefore reach these fields intact only when written as
	 * backslash-u escapes in the file.
	 */
	public static String ACTION_CREATE_SUBSCRIPTION_CAP_CACHE_WARNING;
	public static String ACTION_CREATE_SUBSCRIPTION_CAP_CACHE_PROBLEM;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_TCP_HOSTNAME;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_FIREWALL_PORT;
	public static String ACTION_CREATE_SUBSCRIPTION_TYPE;
	public static String ACTION_CREATE_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_DESCRIPTION;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_ENGINE_COMMUNICATION;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_RELATED_SUBSCRIPTIONS;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_TRANSFERABLE_WORK;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_PSBNAME;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_TEMPORAL_TABLES_HANDLING;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_MINIMIZE_NETWORK_LOAD;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_SOURCE_ID;
	public static String ACTION_CREATE_SUBSCRIPTION_CAP_CACHE_SIZE;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_MIRROR_CONTINUE_ON_ERROR;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_REFRESH_CONTINUE_ON_ERROR;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_PERSISTENCY_FOR_CLASSIC;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_PERSISTENCY;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_PERSISTENCY_CLASSIC_REPLICATION;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_NAME;
	public static String ACTION_CREATE_SUBSCRIPTION_PARAMETER_TYPE;
	public static String ACTION_DISCONNECT_SERVER_DESCRIPTION;
	public static String ACTION_DISCONNECT_SERVER_SAMPLE_1;
	public static String ACTION_DISCONNECT_SERVER_DISCONNECTED;

	/**
	 * The LDAP variants are distinct keys from their plain counterparts, for example
	 * ACTION_CONNECT_SERVER_PARAMETER_LDAP_PASSWORD versus
	 * ACTION_CONNECT_SERVER_PARAMETER_PASSWORD. Providing one does not supply the other.
	 */
	public static String ACTION_CONNECT_SERVER_CONNECTED;
	public static String ACTION_CONNECT_SERVER_DESCRIPTION;
	public static String ACTION_CONNECT_SERVER_LDAP_DESCRIPTION;
	public static String ACTION_CONNECT_SERVER_PARAMETER_HOSTNAME;
	public static String ACTION_CONNECT_SERVER_PARAMETER_LDAP_PASSWORD;
	public static String ACTION_CONNECT_SERVER_PARAMETER_LDAP_USERNAME;
	public static String ACTION_CONNECT_SERVER_PARAMETER_PASSWORD;
	public static String ACTION_CONNECT_SERVER_PARAMETER_PORT;
	public static String ACTION_CONNECT_SERVER_PARAMETER_USERNAME;
	public static String ACTION_CONNECT_SERVER_SAMPLE_1;
	public static String ACTION_CONNECT_SERVER_SAMPLE_2;
	
	/**
	 * The COULD_NOT_CONNECT fields end in different suffixes such as _CDC, _EMBEDDED and
	 * _CLASSIC_REPLICATION_IMS. Each is its own key, so the file needs every suffix spelled out.
	 */
	public static String ACTION_CONNECT_DATASTORE_CONNECTED;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_ADD_AGENT;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_ADD_CONNECTION;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_CDC;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_CLASSIC_REPLICATION;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_CLASSIC_REPLICATION_IMS;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_EMBEDDED;
	public static String ACTION_CONNECT_DATASTORE_COULD_NOT_COMMUNICATE_EMBEDDED;
	public static String ACTION_CONNECT_DATASTORE_DESCRIPTION;
	public static String ACTION_CONNECT_DATASTORE_EMBEDDED_AS_SYNTAX;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_PORT;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_HOST;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_APPLID;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_MULTIUSER;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_CONTEXT;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_NAME;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_USERNAME;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_USERNAME_REQUIRED;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_PASSWORD;
	public static String ACTION_CONNECT_DATASTORE_PARAMETER_PASSTICKET;
	public static String ACTION_CONNECT_DATASTORE_PASSTICKET_GENERATE_ERROR;
	public static String ACTION_CONNECT_DATASTORE_PASSTICKET_CLASS_NOT_FOUND;
	public static String ACTION_CONNECT_DATASTORE_SAMPLE_1;
	public static String ACTION_CONNECT_DATASTORE_SAMPLE_2;
	public static String ACTION_CONNECT_DATASTORE_SAMPLE_3;
	public static String ACTION_CONNECT_DATASTORE_SAMPLE_4;
	public static String ACTION_CONNECT_DATASTORE_USERNAME_PASSWORD_REQUIRED;
	/**
	 * Properties.load strips leading whitespace from a value but keeps trailing whitespace. A
	 * stray space after the text of one of these keys becomes part of the field's value.
	 */
	public static String ACTION_DBTABLE_PARAMETER_NAME;
	public static String ACTION_DBTABLE_PARAMETER_SCHEMA;
	public static String ACTION_DBTABLE_PARAMETER_TABLE;
	public static String ACTION_DBTABLE_PARAMETER_DBNAME;
	public static String ACTION_DBTABLE_COLUMNS_ERROR_CANNOT_FIND_TABLE;

	/**
	 * Each PROPERTY_ field in this family needs a line of its own; NLS never derives one key's
	 * text from another.
	 */
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_DATASTORE;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_DESCRIPTION;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_CLIENT_CONNECTION;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_CONNECTED;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_DATASTORE;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_DATASTORE_CONNECTION;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_HOST;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_ID;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_LOGIN_CONNECTION;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_SESSION;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_UNSOLICITED;
	public static String ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_USER;

	/**
	 * Blank lines and the change of indentation among the external-datastore fields have no
	 * effect; the compiler and NLS ignore layout.
	 */
	public static String ACTION_DEFINE_EXTERNAL_DATASTORE_NAME_EXISTS;
	
	public static String ACTION_DEFINE_EXTERNAL_DATASTORE_TARGET_DESCRIPTION;
	public static String ACTION_DEFINE_EXTERNAL_DATASTORE_SAMPLE_1;
	

	public static String ACTION_DEFINE_EXTERNAL_DATASTORE_ALREADY_EXIST_ERROR;

	public static String ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_OS_PLATFORM;
    public static String ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_NAME;
    public static String ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_HOSTNAME;
    public static String ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_PORT;
    public static String ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_USER_NAME;
    public static String ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_PASSWORD;
    
    /**
     * This passticket field is declared away from the other ACTION_CONNECT_DATASTORE fields. Only
     * its exact name decides which properties line it gets.
     */
    public static String ACTION_CONNECT_DATASTORE_USE_PASSTICKET_NO_PASSWORD;
    
    public static String ACTION_CONNECT_DATASTORE_PARAMETER_PASSWORD_REQUIRED;



	/**
	 * A properties key with no field here is simply not assigned anywhere: NLS has no field to put
	 * it in, and nothing in this class can read it except getAuditResourceString by passing that
	 * key.
	 */
	public static String ACTION_LIST_DATASTORES_DESCRIPTION;
	public static String ACTION_LIST_DATASTORES_SOURCE;
	public static String ACTION_LIST_DATASTORES_TARGET;
	public static String ACTION_LIST_DATASTORES_SOURCE_TARGET;
	public static String ACTION_LIST_DATASTORES_SAMPLE_1;
	public static String ACTION_LIST_DATASTORE_SCHEMAS_RESULT_HEADER;
	public static String ACTION_LIST_TABLE_COLUMNS_DESCRIPTION;
	public static String ACTION_LIST_TABLE_COLUMNS_SAMPLE_1;
	public static String ACTION_LIST_TABLE_COLUMNS_RESULT_HEADER;
	public static String ACTION_LIST_DATATYPES_DESCRIPTION;
	public static String ACTION_LIST_DATATYPES_RESULT_HEADER;
	public static String ACTION_LIST_DATATYPES_PARAMETER_DATASTORE;
	public static String ACTION_LIST_DATATYPES_DERIVED_COLUMN_SUPPORTED;
	public static String ACTION_LIST_DATATYPES_DERIVED_COLUMN_NOT_SUPPORTED;
	public static String ACTION_LIST_DATATYPES_SAMPLE_1;
	public static String ACTION_LIST_ENCODINGS_PARAMETER_DATASTORE;
	public static String ACTION_LIST_ENCODINGS_RESULT_HEADER;
	public static String ACTION_LIST_ENCODINGS_DESCRIPTION;
	public static String ACTION_LIST_ENCODINGS_SAMPLE_1;
	public static String ACTION_LIST_REPLICATION_MAPPINGS_DESCRIPTION;
	public static String ACTION_LIST_REPLICATIONTABLES_DESCRIPTION;
	public static String ACTION_LIST_REPLICATIONTABLES_PARAMETER_SCHEMA;
	public static String ACTION_LIST_REPLICATIONTABLES_PARAMETER_DBNAME;
	public static String ACTION_LIST_REPLICATIONTABLES_PARAMETER_FILTER;
	public static String ACTION_LIST_REPLICATIONTABLES_PARAMETER_DATASTORE_NAME;
	/**
	 * The parameter key in this group is spelled ACTION_LIST_INDEXES_COLUMNS while its siblings
	 * use ACTION_LIST_INDEX_COLUMNS. The properties file must follow each field's spelling
	 * exactly.
	 */
	public static String ACTION_LIST_INDEX_COLUMNS_RESULT_HEADER;
	public static String ACTION_LIST_INDEX_COLUMNS_DESCRIPTION;
	public static String ACTION_LIST_INDEXES_COLUMNS_PARAMETER_INDEX_NAME;
	public static String ACTION_LIST_INDEX_COLUMNS_ERROR_INDEX_NOT_FOUND;
	public static String ACTION_LIST_INDEX_COLUMNS_SAMPLE_1;
	public static String ACTION_LIST_JOURNAL_CONTROL_FIELDS_DESCRIPTION;
	public static String ACTION_LIST_JOURNAL_CONTROL_FIELDS_PARAMETER_NAME;
	public static String ACTION_LIST_JOURNAL_CONTROL_FIELDS_SAMPLE_1;
	public static String ACTION_LIST_DATATYPE_MAP_DESCRIPTION;
	public static String ACTION_LIST_DATATYPE_MAP_COMPATIBLE_DATATYPES;
	public static String ACTION_LIST_DATATYPE_MAP_MOST_COMPATIBLE;
	public static String ACTION_LIST_DATATYPE_MAP_SAMPLE_1;
	/**
	 * With a default locale such as de_DE, NLS reads the most specific file first and fills the
	 * remaining fields from the more general ones. A key translated only in the base file still
	 * yields the base text here.
	 */
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_DESCRIPTION;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_TYPE;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ZONE;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_SAMPLE_1;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_PASSWORD_MASK;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_BREADCRUMB;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_ZONE_NOT_FOUND;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_NOT_CONNECTED;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_SETTINGS_CATEGORY_NOT_FOUND;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_SEND_SOURCE;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_SEND_TARGET;
	/**
	 * The refresh-order keys, like all others, are fixed once at class initialization. Changing
	 * the properties file while the program runs does not alter these fields.
	 */
	public static String ACTION_LIST_REFRESH_ORDER_SOURCE_COLUMN;
	public static String ACTION_LIST_REFRESH_ORDER_DESCRIPTION;
	public static String ACTION_LIST_REFRESH_ORDER_ORDER_COLUMN;
	public static String ACTION_LIST_REFRESH_ORDER_GROUP_COLUMN;
	public static String ACTION_LIST_REFRESH_ORDER_SEQUENCE_ICON;
	public static String ACTION_LIST_REFRESH_ORDER_RESULT_HEADER;
	public static String ACTION_LIST_REFRESH_ORDER_SAMPLE_1;
	/**
	 * Several RESULT_HEADER variants exist for subscriptions, such as SOURCE_TARGET, SOURCE_ONLY,
	 * TARGET_ONLY and LOOPBACK. Each is its own key and needs its own line.
	 */
	public static String ACTION_LIST_SUBSCRIPTIONS_DESCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTIONS_SOURCE_TARGET_RESULT_HEADER;
	public static String ACTION_LIST_SUBSCRIPTIONS_SOURCE_ONLY_RESULT_HEADER;
	public static String ACTION_LIST_SUBSCRIPTIONS_TARGET_ONLY_RESULT_HEADER;
	public static String ACTION_LIST_SUBSCRIPTIONS_LOOPBACK_RESULT_HEADER;
	public static String ACTION_LIST_SUBSCRIPTIONS_PARAMETER_FILTER;
	public static String ACTION_LIST_SUBSCRIPTIONS_PARAMETER_RELOAD;
	public static String ACTION_LIST_SUBSCRIPTIONS_DATASTORE_NAME_REQUIRED;
	public static String ACTION_LIST_TABLE_MAPPINGS_RESULT_HEADER;
	public static String ACTION_LIST_TABLE_MAPPINGS_DESCRIPTION;
	public static String ACTION_LIST_TABLE_MAPPINGS_SAMPLE_1;
	public static String ACTION_LIST_TABLE_MAPPINGS_SAMPLE_2;
	public static String ACTION_LIST_SUBSCRIPTIONS_SAMPLE_1;
	public static String ACTION_LIST_SUBSCRIPTIONS_SAMPLE_2;
	public static String ACTION_LIST_REPLICATION_MAPPING_SAMPLE_1;
	public static String ACTION_LIST_REPLICATION_MAPPING_PARAMETER_RELOAD;
	public static String ACTION_LIST_REPLICATION_MAPPING_PARAMETER_NAME;
	public static String ACTION_LIST_REPLICATION_MAPPING_RESULT_HEADER;
	public static String ACTION_LIST_REPLICATION_TABLES_RESULT_HEADER;
	public static String ACTION_LIST_REPLICATION_TABLES_UNUSED_RESULT_HEADER;
	public static String ACTION_LIST_REPLICATION_TABLES_SAMPLE_1;
	/**
	 * ACTION_MAP_COLUMN_SAMPLE_1 to _3 and the ERROR_ fields are filled independently. A missing
	 * error key shows NLS's missing-message text wherever that field is printed.
	 */
	public static String ACTION_MAP_COLUMN_DESCRIPTION;
	public static String ACTION_MAP_COLUMN_PARAMETER_MAPPING_TYPE;
	public static String ACTION_MAP_COLUMN_PARAMETER_VALUE;
	public static String ACTION_MAP_COLUMN_PARAMETER_TARGET_COLUMN;
	public static String ACTION_MAP_COLUMN_PARAMETER_SUMMARIZATION_VALUE_TYPE;
	public static String ACTION_MAP_COLUMN_SAMPLE_1;
	public static String ACTION_MAP_COLUMN_SAMPLE_2;
	public static String ACTION_MAP_COLUMN_SAMPLE_3;
	public static String ACTION_MAP_COLUMN_SUCCESS;
	public static String ACTION_MAP_COLUMN_ERROR_NOT_SUMMARIZATION_TABLE_MAPPING;
	public static String ACTION_MAP_COLUMN_ERROR_SUMMARIZATION_TYPE_NOT_APPLY;
	public static String ACTION_MAP_COLUMN_ERROR_INVALID_INITIAL_VALUE;
	public static String ACTION_MAP_COLUMN_ERROR_INVALID_JOURNAL_CONTROL_FIELD;
	public static String ACTION_MAP_COLUMN_DATASTAGE_NOT_SUPPORTED;
	/**
	 * The LIST_SUBSCRIPTION_NOTIFICATION fields are singular SUBSCRIPTION keys, distinct from the
	 * plural LIST_SUBSCRIPTIONS family above. The two prefixes never share an entry.
	 */
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_DESCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_TYPE;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ZONE;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_CATEGORY;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_TARGET_SUBSCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_SOURCE_SUBSCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_ZONE;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_PASSWORD_MASK;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_SAMPLE_1;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS_BREADCRUMB;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_CATEGORIES_SAMPLE_1;
	public static String ACTION_LIST_SUBSCRIPTION_NOTIFICATION_CATEGORIES_DESCRIPTION;
	/**
	 * These apply-latency keys differ from the later
	 * ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_SAMPLE_1 and WORKLOAD_NAME fields only by suffix. All
	 * of them belong to one name family but are loaded one by one.
	 */
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_DESCRIPTION;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_MAXTIME;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_DISCRETE_TIME;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_HEARTBEAT_TIME;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_ERROR_MAXTIME;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_RESET_TIME;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_COMPLETE;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_MEANTIME;
	/**
	 * Assigning one of these fields in a test or at run time affects every later reader in the
	 * same JVM. No copy is kept, so the loaded text cannot be restored without reinitializing a
	 * new class loader.
	 */
	public static String ACTION_MODIFY_ACCESS_DATASTORE_DESCRIPTION;
	public static String ACTION_MODIFY_ACCESS_DATASTORE_SAMPLE_1;
	public static String ACTION_MODIFY_ACCESS_DATASTORE_COULD_NOT_PING;
	public static String ACTION_MODIFY_ACCESS_DATASTORE_ALREADY_CONNECTED;
	public static String ACTION_MODIFY_ACCESS_DATASTORE_SUCCESS;
	public static String ACTION_MODIFY_ACCESS_USER_LDAP_DESCRIPTION;
	public static String ACTION_MODIFY_ACCESS_USER_DESCRIPTION;
	public static String ACTION_MODIFY_ACCESS_USER_PARAMETER_DISABLED;
	public static String ACTION_MODIFY_ACCESS_USER_PARAMETER_LOCKED;
	public static String ACTION_MODIFY_ACCESS_USER_PARAMETER_MANAGER_ERROR;
	public static String ACTION_MODIFY_ACCESS_USER_SAMPLE_1;
	public static String ACTION_MODIFY_ACCESS_USER_SAMPLE_2;
	public static String ACTION_MODIFY_ACCESS_USER_SAMPLE_3;
	public static String ACTION_MODIFY_ACCESS_USER_SYSADMIN_ONLY_MANAGER;
	public static String ACTION_MODIFY_ACCESS_USER_SUCCESS;
	/**
	 * Statistics keys such as ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_SUCCESS are plain
	 * strings here; any formatting the text expects is applied by its readers, not by NLS.
	 */
	public static String ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_DESCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_SAMPLE_1;
	public static String ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_SUCCESS;
	public static String ACTION_LIST_SYSTEM_PARAMETERS_DESCRIPTION;
	public static String ACTION_LIST_SYSTEM_PARAMETERS_SAMPLE_1;
	public static String ACTION_LIST_SOURCE_COLUMNS_DESCRIPTION;
	public static String ACTION_LIST_SOURCE_COLUMNS_RESULT_HEADER;
	public static String ACTION_LIST_SOURCE_COLUMNS_SAMPLE_1;
	public static String ACTION_LIST_PUBLISHED_COLUMNS_DESCRIPTION;
	public static String ACTION_LIST_PUBLISHED_COLUMNS_RESULT_HEADER;
	public static String ACTION_LIST_PUBLISHED_COLUMNS_SAMPLE_1;
	/**
	 * The LOCKED, UNLOCKED and HISTORY_NOT_AVAILABLE fields are three keys. Each absent one
	 * produces its own missing-message string naming that key, which makes a gap easy to spot in
	 * output.
	 */
	public static String ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_DESCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_SAMPLE_1;
	public static String ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_LOCKED;
	public static String ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_UNLOCKED;
	public static String ACTION_LIST_SUBSCRIPTION_LOCK_HISTORY_HISTORY_NOT_AVAILABLE;
	/**
	 * ACTION_MARK_PARK_TABLE_MAPPING_PARAMETER_MEMBER_NAME is declared among the capture-point
	 * fields. It is still a separate key with its own spelling and no tie to its neighbours.
	 */
	public static String ACTION_MARK_CAPTURE_POINT_MEMBER_SYNTAX_DESCRIPTION;
	public static String ACTION_MARK_CAPTURE_POINT_PARAMETER_MEMBER_NAME;
	public static String ACTION_MARK_CAPTURE_POINT_RULE_TABLE_DESCRIPTION;
	public static String ACTION_MARK_CAPTURE_POINT_RULE_TABLE_MARKED;
	public static String ACTION_MARK_CAPTURE_POINT_DESCRIPTION;
	public static String ACTION_MARK_PARK_TABLE_MAPPING_PARAMETER_MEMBER_NAME;
	public static String ACTION_MARK_CAPTURE_POINT_SAMPLE_1;
	public static String ACTION_MARK_CAPTURE_POINT_SAMPLE_2;
	public static String ACTION_MARK_CAPTURE_POINT_SAMPLE_3;
	public static String ACTION_MARK_CAPTURE_POINT_MARKED;
	/**
	 * The lock-subscription keys and ACTION_UNLOCK_SUBSCRIPTION keys further down are unrelated
	 * entries; editing the text of one never changes the other.
	 */
	public static String ACTION_LOCK_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_LOCK_SUBSCRIPTION_SAMPLE_1;
	public static String ACTION_LOCK_SUBSCRIPTION_SUCCESS;
	public static String ACTION_LOCK_SUBSCRIPTION_ALREADY_LOCKED;
	public static String ACTION_LIST_RULE_SETS_RESULT_HEADER;
	public static String ACTION_LIST_RULE_SETS_DESCRIPTION;
	public static String ACTION_LIST_RULE_SETS_SAMPLE_1;
	public static String ACTION_MODIFY_ACCESS_CONNECTION_SAMPLE_1;
	public static String ACTION_MODIFY_ACCESS_CONNECTION_CONNECTION_NOT_FOUND;
	public static String ACTION_MODIFY_ACCESS_CONNECTION_ALREADY_CONNECTED;
	public static String ACTION_MODIFY_ACCESS_CONNECTION_DESCRIPTION;
	public static String ACTION_MODIFY_ACCESS_CONNECTION_SUCCESS;
	public static String ACTION_LIST_TABLE_MAPPINGS_PARAMETER_RELOAD;
	public static String ACTION_LIST_TABLE_MAPPINGS_PARAMETER_STATUS_FILTER;
	public static String ACTION_LIST_TABLE_MAPPINGS_PARAMETER_METHOD_FILTER;
	public static String ACTION_LIST_TABLE_MAPPINGS_PARAMETER_INCOMPLETE_ONLY_FILTER;
	/**
	 * The ACCESS_SERVER_OPTIONS family holds both PARAMETER_ fields and _INVALID fields. Every one
	 * of them needs a properties line, including those declared after the SAMPLE_1 field.
	 */
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_DESCRIPTION;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_ACCOUNT;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_POLICY;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_GENERAL;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_DATASTORE;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_ENFORCE_EXPIRY;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MAX_PASSWORD_AGE;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_ENFORCE_HISTORY;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_PASSWORD_REMEMBERED;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_COMPLEX_PASSWORDS;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MINIMUM_PASSWORD_LENGTH;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_NEW_ACCOUNT_EXPIRY_PARAMETERS_INVALID;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_COMPLEX_PASSWORD_PARAMETERS_INVALID;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_FAILED_LOGIN_PARAMETERS_INVALID;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PASSWORD_EXPIRY_PARAMETERS_INVALID;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PASSWORD_HISTORY_PARAMETERS_INVALID;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_AUDIT_PARAMETERS_INVALID;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_NEW_ACCOUNT_EXPIRY;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_SAMPLE_1;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MINIMUM_NON_ALPHA;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MINIMUM_ALPHA;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_LAST_SUCCESSFUL_LOGIN;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_FAILED_LOGINS;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_SUCCESS;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_NUM_LOGIN_FAILURES;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_FAILED_LOGIN;
	public static String ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MAX_NEW_ACCOUNT_AGE;
	/**
	 * Fields here may be read before or after any other; initialization already filled them all
	 * when the class was first touched.
	 */
	public static String ACTION_LIST_TABLE_INDEXES_RESULT_HEADER;
	public static String ACTION_LIST_TABLE_INDEXES_SAMPLE_1;
	public static String ACTION_LIST_TABLE_INDEXES_DESCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTIONS_PARAMETER_NAME;
	/**
	 * ACTION_LIST_TRACE_QUERY has NO_DATA and NO_COMMAND_DATA as two keys. They are separate
	 * values even if their text happens to match.
	 */
	public static String ACTION_LIST_FEATURE_DISCOVERY_DESCRIPTION;
	public static String ACTION_LIST_FEATURE_DISCOVERY_SAMPLE_1;
	public static String ACTION_LIST_TRACE_QUERY_DESCRIPTION;
	public static String ACTION_LIST_TRACE_QUERY_PARAMETER_NAME;
	public static String ACTION_LIST_TRACE_QUERY_NO_COMMAND_DATA;
	public static String ACTION_LIST_TRACE_QUERY_COMMAND_NOT_AVAILABLE;
	public static String ACTION_LIST_TRACE_QUERY_SAMPLE_1;
	public static String ACTION_LIST_TRACE_QUERY_NO_DATA;
	public static String ACTION_LIST_TABLE_PERFORMANCE_STATISTICS_SAMPLE_1;
	public static String ACTION_LIST_TABLE_PERFORMANCE_STATISTICS_DESCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTION_EVENTS_SAMPLE_1;
	public static String ACTION_LIST_SUBSCRIPTION_EVENTS_PARAMETER_COUNT;
	public static String ACTION_LIST_SUBSCRIPTION_EVENTS_DESCRIPTION;
	public static String ACTION_LIST_SUBSCRIPTION_EVENTS_PARAMETER_CONTEXT;
	public static String ACTION_LIST_SUBSCRIPTION_EVENTS_INVALID_COUNT;
	/**
	 * MEMBER_REPLICATION, REPLICATION_ALL and REPLICATION_SELECTED are three independent keys in
	 * this family.
	 */
	public static String ACTION_LIST_TABLE_MEMBERS_RESULT_HEADER;
	public static String ACTION_LIST_TABLE_MEMBERS_DESCRIPTION;
	public static String ACTION_LIST_TABLE_MEMBERS_SAMPLE_1;
	public static String ACTION_LIST_TABLE_MEMBERS_MEMBER_REPLICATION;
	public static String ACTION_LIST_TABLE_MEMBERS_NO_MEMBERS;
	public static String ACTION_LIST_TABLE_MEMBERS_REPLICATION_ALL;
	public static String ACTION_LIST_TABLE_MEMBERS_REPLICATION_SELECTED;
	public static String ACTION_LIST_SUBSCRIPTIONS_SAMPLE_3;



	// Apply latency thresholds
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_SAMPLE_1;
	/**
	 * ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_WORKLOAD_NAME1 and
	 * APPLY_LATENCY_THRESHOLD_WORKLOAD_NAME1, declared later, are different keys. The trailing
	 * digit is part of each name.
	 */
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_WORKLOAD_NAME1;
	public static String ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_WORKLOAD_NAME2;

	// Availability properties
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_DDL_PARAMETER_ERROR;
	/**
	 * The availability keys pair _DDL_ and _DML_ variants; each side needs its own entry, and one
	 * does not default to the other.
	 */
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_DESCRIPTION;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_DML_PARAMETER_ERROR;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_NOT_SUPPORTED;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_ERROR;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_ON_DDL_CHANGE_ERROR;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_ON_DML_CHANGE_ERROR;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_STRUCTURE_CHANGES;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_SAMPLE_1;
	public static String ACTION_MODIFY_AVAILABILITY_PROPERTIES_SUCCESS;

	// Column encoding
	public static String ACTION_MODIFY_COLUMN_ENCODING_COLUMN_NAME_REQUIRED;
	/**
	 * Keys that end in _REQUIRED and _NOT_APPLY are plain text like the rest. Whatever check picks
	 * between them happens outside this class.
	 */
	public static String ACTION_MODIFY_COLUMN_ENCODING_COLUMN_VALUE_NOT_APPLY;
	public static String ACTION_MODIFY_COLUMN_ENCODING_COLUMN_VALUE_REQUIRED;
	public static String ACTION_MODIFY_COLUMN_ENCODING_DATASTAGE_NOT_SUPPORTED;
	public static String ACTION_MODIFY_COLUMN_ENCODING_DESCRIPTION;
	public static String ACTION_MODIFY_COLUMN_ENCODING_NOT_VALID_ENCODING;
	public static String ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_SOURCE_COLUMN;
	public static String ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_TARGET_COLUMN;
	public static String ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_TYPE;
	public static String ACTION_MODIFY_COLUMN_ENCODING_PARAMETER_VALUE;
	public static String ACTION_MODIFY_COLUMN_ENCODING_SAMPLE_1;
	public static String ACTION_MODIFY_COLUMN_ENCODING_SAMPLE_2;
	public static String ACTION_MODIFY_COLUMN_ENCODING_SUCCESS;
	public static String ACTION_MODIFY_COLUMN_ENCODING_UNMAP_COLUMN;
	public static String ACTION_MODIFY_COLUMN_ENCODING_VALIDATE_MAPPING;

	// Data translation
	public static String ACTION_MODIFY_DATA_TRANSLATION_DESCRIPTION;
	/**
	 * These modify-data-translation keys parallel the add and delete data-translation families but
	 * share no entries with them; each prefix must be present in the file separately.
	 */
	public static String ACTION_MODIFY_DATA_TRANSLATION_PARAMETER_AFTER;
	public static String ACTION_MODIFY_DATA_TRANSLATION_PARAMETER_BEFORE;
	public static String ACTION_MODIFY_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN;
	public static String ACTION_MODIFY_DATA_TRANSLATION_SAMPLE_1;
	public static String ACTION_MODIFY_DATA_TRANSLATION_SUCCESS;

	// Datastore notification filters
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_DESCRIPTION;
	/**
	 * SAMPLE_1 and SAMPLE_2 of the notification-filter family are separate keys, as are
	 * MISSING_PARAMETERS and the PARAMETER_ fields.
	 */
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_MISSING_PARAMETERS;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_MESSAGE_IDS;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_MODE;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_TYPE;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_SAMPLE_1;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_SAMPLE_2;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_FILTERS_SUCCESS;

	// Datastore notification settings
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_DESCRIPTION;
	/**
	 * Every field in this notification-settings family is filled whether or not it is ever read. A
	 * missing key costs only one missing-message string.
	 */
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_MISSING_ALERT;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_MISSING_PARAMETERS;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_MISSING_PROPERTY_AND_VALUE;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_ALERT;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_CATEGORY;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_PROPERTY;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_NO_ZONE;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ALERT;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ENABLED;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_PROPERTY;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_TYPE;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_VALUE;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_PARAMETER_ZONE;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_SAMPLE_1;
	public static String ACTION_MODIFY_DATASTORE_NOTIFICATION_SETTINGS_SUCCESS;

	// Derived column
	public static String ACTION_MODIFY_DERIVED_COLUMN_DESCRIPTION;
	/**
	 * The modify-derived-column PARAMETER_ keys mirror the add-derived-column ones in name only.
	 * NLS fills them from their own entries.
	 */
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_DATA_TYPE;
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_DESCRIPTION;
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_EVALUATION_FREQUENCY;
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_EXPRESSION;
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_LENGTH;
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_NAME;
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_NULLABLE;
	public static String ACTION_MODIFY_DERIVED_COLUMN_PARAMETER_SCALE;
	public static String ACTION_MODIFY_DERIVED_COLUMN_SAMPLE_1;
	public static String ACTION_MODIFY_DERIVED_COLUMN_SUCCESS;

	// Latency thresholds
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_DESCRIPTION;
	/**
	 * This family ends its samples in SAMPLE1, SAMPLE2 and SAMPLE3 with no underscore before the
	 * digit. The properties keys must match that spelling, not the SAMPLE_n form used elsewhere.
	 */
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_MISSING_PARAMETER;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_MODIFIED_DISABLED;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_MODIFIED_ENABLED;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_PARAMETER_ENABLED;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_PARAMETER_PROBLEM;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_PARAMETER_WARNING;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_SAMPLE1;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_SAMPLE2;
	public static String ACTION_MODIFY_LATENCY_THRESHOLDS_SAMPLE3;
	
	
	// Operation
	public static String ACTION_MODIFY_OPERATIONS_ADDITIONAL_SQL_NOT_SUPPORTED;
	/**
	 * The operations keys include many PARAMETER_ON_ fields. A value that should read the same for
	 * several of them must still be written once per key.
	 */
	public static String ACTION_MODIFY_OPERATIONS_AUDIT_NOT_SUPPORTED;	
	public static String ACTION_MODIFY_OPERATIONS_DESCRIPTION;
	public static String ACTION_MODIFY_OPERATIONS_EXSPRESSION_MISSING;
	public static String ACTION_MODIFY_OPERATIONS_LOG_CHANGED_NOT_SUPPORTED;
	public static String ACTION_MODIFY_OPERATIONS_NOT_SUPPORTED;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_MISSING;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_NOT_VALID;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_CLEAR;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_CLEAR_EXPRESSION;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_DELETE_LOG_CHANGED;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_INSERT_LOG_CHANGED;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_ON_UPDATE_LOG_CHANGED;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_SQL_AFTER_REFRESH;
	public static String ACTION_MODIFY_OPERATIONS_PARAMETER_SQL_AFTER_TRUNCATE;	
	public static String ACTION_MODIFY_OPERATIONS_SYNTAX_DESCRIPTION;
	public static String ACTION_MODIFY_OPERATIONS_SYNTAX_NOT_FOUND;
	public static String ACTION_MODIFY_OPERATIONS_TYPE_NOT_VALID;
	public static String ACTION_MODIFY_OPERATIONS_UPDATED;	
	
	// Refresh order
	public static String ACTION_MODIFY_REFRESH_ORDER_DESCRIPTION;
	/**
	 * Digits such as the trailing 0 in GROUP_MINIMUM_0 and MODIFIED0 are just characters of the
	 * key. NLS gives them no meaning.
	 */
	public static String ACTION_MODIFY_REFRESH_ORDER_GROUP_MINIMUM_0;
	public static String ACTION_MODIFY_REFRESH_ORDER_MODIFIED0;
	public static String ACTION_MODIFY_REFRESH_ORDER_PARAMETER_DATABASE;
	public static String ACTION_MODIFY_REFRESH_ORDER_PARAMETER_GROUP;
	public static String ACTION_MODIFY_REFRESH_ORDER_PARAMETER_SCHEMA;
	public static String ACTION_MODIFY_REFRESH_ORDER_PARAMETER_SEQUENCE;
	public static String ACTION_MODIFY_REFRESH_ORDER_PARAMETER_TABLE;
	public static String ACTION_MODIFY_REFRESH_ORDER_SAMPLE_1;
	public static String ACTION_MODIFY_REFRESH_ORDER_SEQUENCE_GROUP_0;
	public static String ACTION_MODIFY_REFRESH_ORDER_SEQUENCE_MINIMUM_0;
	public static String ACTION_MODIFY_REFRESH_ORDER_UNABLE_TO_LOCATE_TABLE_2_LEVEL;
	public static String ACTION_MODIFY_REFRESH_ORDER_UNABLE_TO_LOCATE_TABLE_3_LEVEL;
	public static String ACTION_MODIFY_REFRESH_ORDER_VALIDATE_MULTI_PARAMETERS;
	public static String ACTION_MODIFY_REFRESH_ORDER_VALIDATE_MULTI_PARAMETERS_WITH_DATABASE;

	// Rule set
	public static String ACTION_MODIFY_RULE_SET_COMPLETED;
	/**
	 * The rule-set modify keys are filled at initialization like every field here; reading them
	 * never touches the file again.
	 */
	public static String ACTION_MODIFY_RULE_SET_DESCRIPTION;
	public static String ACTION_MODIFY_RULE_SET_PARAMETER_RULE_NAME_NEW;
	public static String ACTION_MODIFY_RULE_SET_PARAMETER_SCHEMA;
	public static String ACTION_MODIFY_RULE_SET_SAMPLE_1;
	public static String ACTION_MODIFY_RULE_SET_SAMPLE_2;
	
	// Replication mapping
	public static String ACTION_MODIFY_REPLICATION_MAPPING_DESCRIPTION;
	/**
	 * The replication-mapping modify family continues after a blank line with APPLY_TYPE,
	 * CAPTURE_POINT and BEFORE_IMAGE. All are matched by full name regardless of the gap.
	 */
	public static String ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_NAME;
	public static String ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_RMNAME;
	public static String ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_UPDMETHOD;
	
	public static String ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_APPLY_TYPE;
	public static String ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_CAPTURE_POINT;	
	public static String ACTION_MODIFY_REPLICATION_MAPPING_PARAMETER_BEFORE_IMAGE;
	public static String ACTION_MODIFY_REPLICATION_MAPPING_SAMPLE_1;
	public static String ACTION_MODIFY_REPLICATION_MAPPING_SUCCESS;
	/**
	 * The modify-server keys follow the same one-field, one-line rule: there is no grouping in the
	 * properties format that would let a family share text.
	 */
	public static String ACTION_MODIFY_SERVER_DESCRIPTION;
	public static String ACTION_MODIFY_SERVER_PARAMETER_LOGGING;
	public static String ACTION_MODIFY_SERVER_PARAMETER_TRACING;
	public static String ACTION_MODIFY_SERVER_SAMPLE_1;
	public static String ACTION_MODIFY_SERVER_SUCCESS;

	// Datastage connection properties
	public static String ACTION_MODIFY_SUBSCRIPTION_COMPLETED;
	
	/**
	 * DATASTAGE_ and HADOOP_ fields are interleaved in this block. Their order is irrelevant; each
	 * is found by name.
	 */
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_AUTO_START_JOB;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_AUTO_START_NOT_SUPPORTED;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_MAX_ROWS;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_BATCH_SIZE_MAX_ROWS;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_BATCH_SIZE_TIME;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_TIME;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BLOB_TRUNCATION_SIZE;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_PASSWORD;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_SYNTAX;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_HOST;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_USERNAME;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOB_TRUNCATION_SIZE;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_COMPLETED;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CONNECTION_KEY;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_DIRECT_CONNECT_SYNTAX;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_FLAT_FILE_SYNTAX;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_FLAT_FILE_HADOOP_SYNTAX;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_INCLUDE_RECORD_COUNT;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_JOB_NAME;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_JOB_NAME_REQUIRED;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_NOT_DIRECT_CONNECT;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_NOT_FLAT_FILE;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_PROJECT_NAME;	
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_PROJECT_NAME_REQUIRED;	
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_1;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_2;
	public static String ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_3;

	// Apply Strategies
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_DESCRIPTION;
	/**
	 * Apply-strategy keys ending in VALUE_NOT_NUMERIC appear twice with different prefixes, as
	 * PARAMETER_VALUE_NOT_NUMERIC and VALUE_NOT_NUMERIC. They are two keys with two values.
	 */
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_MISSING_PARAMETERS;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_ID_AND_VALUE_REQUIRED;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_PARAMETER_ID;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_STRATEGY_ID;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_VALUE;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_VALUE_NOT_NUMERIC;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETERS_MISMATCH_STRATEGY;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_PARAMETERS_MISSING;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_SAMPLE_1;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_SUCCESS;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_STRATEGY_VALUE_NOT_NUMERIC;

	// Confluent (Kafka) Connection Properties
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_COMPLETED;
	/**
	 * Confluent property keys here are separate from the Kafka-named fields declared later; no key
	 * is shared between them.
	 */
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_CONFLUENT_HOST;
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_CONFLUENT_PORT;
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_ENCRYPTED;
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_TOPIC_PREFIX;
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_SCHEMAREG_HOST;
	public static String ACTION_MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES_PARAMETER_SCHEMAREG_PORT;
	
	// Cloudant Properties
	public static String ACTION_MODIFY_SUBSCRIPTION_CLOUDANT_PROPERTIES_COMPLETED;
	/**
	 * The Cloudant family here has only COMPLETED and DESCRIPTION. Other Cloudant-named keys
	 * elsewhere in the class are filled independently.
	 */
	public static String ACTION_MODIFY_SUBSCRIPTION_CLOUDANT_PROPERTIES_DESCRIPTION;

	// Hadoop Connection Properties
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_COMPLETED;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SYNTAX;

	// Hadoop WebHdfs Connection Properties
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_SYNTAX;
	/**
	 * The WebHDFS property keys, including KERB_SYNTAX_INVALID, are loaded like all others; one
	 * missing entry affects only its own field.
	 */
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_AUTH_TYPE;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_URL;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_USER;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_PWD;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_PRINCIPAL;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_PROPERTIES_KEYTAB;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_KERB_SYNTAX_INVALID;

	/**
	 * Declares static message-key fields for the action monitoring, park, print,
	 * promotion, readd, reassign, remove, select, save and debug actions.
	 */


	public static String ACTION_REPLICATION_CHECKING_STATUS;
	/**
	 * These fields keep their default null only until the static block runs. Since initialization
	 * completes before any outside read, callers always see either the loaded text or the
	 * missing-message text.
	 */
	public static String ACTION_RULE_SET_PARAMETER_RULE_NAME;
	public static String ACTION_RUN_SUPPORT_ASSISTANT_DESCRIPTION;
	public static String ACTION_RUN_SUPPORT_ASSISTANT_PARAMETER_FILENAME;
	public static String ACTION_RUN_SUPPORT_ASSISTANT_SAMPLE_1;
	public static String ACTION_RUN_SUPPORT_ASSISTANT_SAVED;
	public static String ACTION_SAVE_SESSION_DESCRIPTION;
	public static String ACTION_SAVE_SESSION_INVALID_FILE;
	public static String ACTION_SAVE_SESSION_INVALID_PARENT_FOLDER;
	public static String ACTION_SAVE_SESSION_PARAMETER_FILENAME;
	public static String ACTION_SAVE_SESSION_SAMPLE_1;
	public static String ACTION_SAVE_SESSION_SAVED;

	/**
	 * SAMPLE_1 and SAMPLE_2 of the select-datastore family, CLEARED and CONTEXT are all separate
	 * keys.
	 */
	public static String ACTION_SELECT_DATASTORE_CLEARED;
	public static String ACTION_SELECT_DATASTORE_CONTEXT;
	public static String ACTION_SELECT_DATASTORE_DESCRIPTION;
	public static String ACTION_SELECT_DATASTORE_PARAMETER_CONTEXT;
	public static String ACTION_SELECT_DATASTORE_PARAMETER_NAME;
	public static String ACTION_SELECT_DATASTORE_SAMPLE_1;
	public static String ACTION_SELECT_DATASTORE_SAMPLE_2;

	public static String ACTION_SELECT_REPLICATION_MAPPING_DESCRIPTION;
	public static String ACTION_SELECT_REPLICATION_MAPPING_PARAMETER_NAME;
	public static String ACTION_SELECT_REPLICATION_MAPPING_PARAMETER_RMNAME;
	public static String ACTION_SELECT_REPLICATION_MAPPING_SAMPLE_1;
	public static String ACTION_SELECT_REPLICATION_MAPPING_CONTEXT;

	public static String ACTION_SELECT_RULE_SET_CONTEXT;
	public static String ACTION_SELECT_RULE_SET_DESCRIPTION;
	public static String ACTION_SELECT_RULE_SET_PARAMETER_RULE_NAME;
	public static String ACTION_SELECT_RULE_SET_SAMPLE_1;

	/**
	 * SELECT_SUBSCRIPTION_CONTEXT has _EXTERNAL_TARGET, _KAFKA and _UNKNOWN_SOURCE variants. Each
	 * suffix is a full key of its own.
	 */
	public static String ACTION_SELECT_SUBSCRIPTION_CONTEXT;
	public static String ACTION_SELECT_SUBSCRIPTION_CONTEXT_EXTERNAL_TARGET;
	public static String ACTION_SELECT_SUBSCRIPTION_CONTEXT_KAFKA;
	public static String ACTION_SELECT_SUBSCRIPTION_CONTEXT_UNKNOWN_SOURCE;
	public static String ACTION_SELECT_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_SELECT_SUBSCRIPTION_PARAMETER_SOURCE_DATASTORE;
	public static String ACTION_SELECT_SUBSCRIPTION_PARAMETER_TARGET_DATASTORE;
	public static String ACTION_SELECT_SUBSCRIPTION_SAMPLE_1;

	public static String ACTION_SELECT_TABLE_MAPPING_CONTEXT;
	public static String ACTION_SELECT_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_SELECT_TABLE_MAPPING_PARAMETER_SOURCE_DBNAME;
	public static String ACTION_SELECT_TABLE_MAPPING_PARAMETER_SOURCE_SCHEMA;
	public static String ACTION_SELECT_TABLE_MAPPING_PARAMETER_SOURCE_TABLE;
	public static String ACTION_SELECT_TABLE_MAPPING_PARAMETER_TARGET_DBNAME;
	public static String ACTION_SELECT_TABLE_MAPPING_PARAMETER_TARGET_SCHEMA;
	public static String ACTION_SELECT_TABLE_MAPPING_PARAMETER_TARGET_TABLE;
	public static String ACTION_SELECT_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_SELECT_TABLE_MAPPING_SAMPLE_2;

	/**
	 * The SET_DEBUG family continues near the end of the class with more PARAMETER_ fields.
	 * Placement is irrelevant, but a search for the family must cover both places.
	 */
	public static String ACTION_SET_DEBUG_DESCRIPTION;
	public static String ACTION_SET_DEBUG_PARAMETER_CONTEXT_CHANGES;
	public static String ACTION_SET_DEBUG_PARAMETER_DESCRIBE_WAIT;
	public static String ACTION_SET_DEBUG_PARAMETER_DEVELOPMENT;
	public static String ACTION_SET_DEBUG_PARAMETER_HELP_SYNTAX;
	public static String ACTION_SET_DEBUG_PARAMETER_INPUT_PROMPT;
	public static String ACTION_SET_DEBUG_PARAMETER_INTERNAL_COMMANDS;
	public static String ACTION_PROMOTE_RULE_SET_DESCRIPTION;

	/**
	 * The promote keys mirror many of the later ACTION_IMPORT_SUBSCRIPTION error keys in name.
	 * They are still distinct entries, and editing one text leaves the other unchanged.
	 */
	public static String ACTION_PROMOTE_RULE_SET_FIND_RULE_SET_ERROR;
	public static String ACTION_PROMOTE_RULE_SET_PARAMETER_SCHEMA_NEW;
	public static String ACTION_PROMOTE_RULE_SET_PARAMETER_SCHEMA_OLD;
	public static String ACTION_PROMOTE_RULE_SET_PARAMETER_TYPE;
	public static String ACTION_PROMOTE_RULE_SET_SAMPLE_1;
	public static String ACTION_PROMOTE_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_AVAILABILITY_NOT_COMPATIBLE;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_DEST;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_ORIG;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_DATASTAGE_CONNECTION_METHOD_INCOMPATIBLE;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_DDL_REPLICATION_NOT_SUPPORTED;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_EXTERNAL_TARGET;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_EXTERNAL_TARGET_WITH_MULTI_PARAMETERS_TARGET;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_INVALID_SCHEMA;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_MBCS_STATE_INCOMPATIBLE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_MVS_OBJECT_LEVEL_INCOMPATIBLE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_OCCURRED;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_RULE_SET_NOT_SUPPORT_LOOPBACK;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_DB_ID_INCOMPATIBLE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_ONLY_DATASTORE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_DB_ID_INCOMPATIBLE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_ONLY_DATASTORE;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE_SUBSCRIPTION;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE;

	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_ONLY;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_NOT_COMPATIBLE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_WITH_MULTI_PARAMETERS_SOURCE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_INTO_SELF_NOT_ALLOWED;

	/**
	 * PROMOTE_SUBSCRIPTION_PARAMETER_ fields are not shared with the
	 * IMPORT_SUBSCRIPTION_PARAMETER_ fields declared later.
	 */
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_CLASSIC_PUBLISHER_TARGET_QUEUE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_SOURCE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_TARGET;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_PROMOTION_NAME;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_NEW;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_OLD;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_NEW;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_OLD;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_TYPE;

	public static String ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_EXPORT;
	public static String ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_IMPORT;
	public static String ACTION_PROMOTE_SUBSCRIPTION_SAMPLE_1;

	public static String ACTION_PROMOTE_SUBSCRIPTION_SAMPLE_2;
	public static String ACTION_PROMOTE_SUBSCRIPTION_SUCCESS;
	public static String ACTION_PROMOTE_SUBSCRIPTION_SYNTAX_CLASSIC_LOOPBACK;
	public static String ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_SOURCE;
	public static String ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_TARGET;
	public static String ACTION_PROMOTE_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_PROMOTE_TABLE_MAPPING_ERROR_OCCURRED;
	public static String ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR;
	public static String ACTION_PROMOTE_TABLE_MAPPING_PARAMETER_TYPE;
	public static String ACTION_PROMOTE_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_PROMOTE_TABLE_MAPPING_SAMPLE_2;
	public static String ACTION_PROMOTE_TABLE_MPAPPING_SYNTAX_CLASSIC_LOOPBACK;
	/**
	 * The READD fields come in two spellings, READD_REPLICATION_TABLE and READD_REPLICATIONTABLE.
	 * Each needs keys spelled exactly as declared.
	 */
	public static String ACTION_READD_REPLICATION_TABLE_COLUMNS_ADDED;

	public static String ACTION_READD_REPLICATION_TABLE_COLUMNS_DELETED;
	public static String ACTION_READD_REPLICATION_TABLE_NO_CHANGES;
	public static String ACTION_READD_REPLICATION_TABLE_READDED_2_LEVEL;
	public static String ACTION_READD_REPLICATION_TABLE_READDED_3_LEVEL;
	public static String ACTION_READD_REPLICATION_TABLE_SAMPLE_1;
	public static String ACTION_READD_REPLICATIONTABLE_DESCRIPTION;
	public static String ACTION_READD_REPLICATIONTABLE_PARAMETER_DATASTORE_NAME;
	public static String ACTION_READD_REPLICATIONTABLE_PARAMETER_DBNAME;
	public static String ACTION_READD_REPLICATIONTABLE_PARAMETER_SCHEMA;
	public static String ACTION_READD_REPLICATIONTABLE_PARAMETER_TABLE;
	/**
	 * The REASSIGN column-mapping keys are separated by blank lines. Layout is ignored; each one
	 * is matched by name.
	 */
	public static String ACTION_REASSIGN_TABLE_MAPPING_COLUMN_MAPPING_ADDED;

	public static String ACTION_REASSIGN_TABLE_MAPPING_COLUMN_MAPPING_ADDED_MAPPED;

	public static String ACTION_REASSIGN_TABLE_MAPPING_COLUMN_MAPPING_MAPPED;

	public static String ACTION_REASSIGN_TABLE_MAPPING_COLUMN_MAPPING_MODIFIED_TITLE;

	public static String ACTION_REASSIGN_TABLE_MAPPING_COLUMN_MAPPING_NOT_MAPPED;

	public static String ACTION_REASSIGN_TABLE_MAPPING_COLUMN_MAPPING_REMOVED;
	public static String ACTION_REASSIGN_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_REASSIGN_TABLE_MAPPING_NO_CHANGES;
	public static String ACTION_REASSIGN_TABLE_MAPPING_NOT_MAPPED;
	public static String ACTION_REASSIGN_TABLE_MAPPING_REASSIGNED;
	public static String ACTION_REASSIGN_TABLE_MAPPING_SAMPLE_1;
	/**
	 * REMOVE_REPLICATION_TABLE and REMOVE_REPLICATIONTABLE are two spellings in one family, and
	 * each field takes only the key with its own spelling.
	 */
	public static String ACTION_REMOVE_REPLICATION_TABLE_FILTER_ERROR;
	public static String ACTION_REMOVE_REPLICATION_TABLE_REMOVED_2_LEVEL;
	public static String ACTION_REMOVE_REPLICATION_TABLE_REMOVED_3_LEVEL;
	public static String ACTION_REMOVE_REPLICATION_TABLE_SAMPLE_1;
	public static String ACTION_REMOVE_REPLICATIONTABLE_DESCRIPTION;
	public static String ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_DATASTORE_NAME;
	public static String ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_DBNAME;
	public static String ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_FILTER;
	public static String ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_SCHEMA;
	public static String ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_TABLE;
	/**
	 * ACTION_ROLE and the REQUIRE_ connection-error keys are unrelated to one another despite
	 * adjacency.
	 */
	public static String ACTION_REPLICATION_ACTION_NO_SUBSCRIPTION;
	public static String ACTION_REQUIRE_SOURCE_AND_TARGET_CONNECTION_ERROR;
	public static String ACTION_REQUIRE_SOURCE_CONNECTION_ERROR;
	public static String ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR;
	public static String ACTION_REQUIRE_TARGET_CONNECTION_ERROR;
	public static String ACTION_ROLE;

	/**
	 * The monitor-activity family continues near the end of the class with the SOURCE,
	 * SOURCE_BYTES and POSTFILTER fields. Together they form one name family loaded field by
	 * field.
	 */
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_POSTFILTER_UPDATES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_PREFILTER_DELETES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_PREFILTER_INSERTS;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_PREFILTER_UPDATES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_STATISTICS_NOT_AVAILABLE;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SUCCESS;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_APPLY_DELETES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_APPLY_INSERTS;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_APPLY_UPDATES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_COMMS_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_DATABASE_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_ENGINE_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_OPERATIONS;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_SOURCE_DELETES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_SOURCE_INSERTS;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET_SOURCE_UPDATES;
	public static String ACTION_MONITOR_SUBSCRIPTION_BUSY_TABLES_DESCRIPTION;
	public static String ACTION_MONITOR_SUBSCRIPTION_BUSY_TABLES_SAMPLE_1;
	public static String ACTION_MONITOR_SUBSCRIPTION_BUSY_TABLES_STATISTICS_NOT_AVAILABLE;

	public static String ACTION_MONITOR_SUBSCRIPTION_BUSY_TABLES_SUCCESS;
	public static String ACTION_MONITOR_SUBSCRIPTION_LATENCY_DESCRIPTION;
	public static String ACTION_MONITOR_SUBSCRIPTION_LATENCY_SAMPLE_1;
	public static String ACTION_MONITOR_SUBSCRIPTION_LATENCY_STATISTICS_NOT_AVAILABLE;
	public static String ACTION_MONITOR_SUBSCRIPTION_LATENCY_SUCCESS;
	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_DESCRIPTION;


	/**
	 * The INVALID_STAT_ID variants differ only by their FOR_ suffix. Each is its own key.
	 */
	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID;

	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_EXTERNAL_TARGET;

	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_KAFKA_TARGET;

	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_SUBSCRIPTION;

	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_TABLE;

	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_UNKNOWN_SOURCE;

	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_METRIC_DISPLAY;
	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_PARAMETER_METRIC_IDS;
	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_RESULT_HEADER;
	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_SAMPLE_1;
	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE;

	public static String ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_SUCCESS;
	/**
	 * Header keys such as REFRESH_CURRENT_HEADER and REFRESH_HISTORY_HEADER are plain values like
	 * the others here.
	 */
	public static String ACTION_MONITOR_SUBSCRIPTION_REFRESH_CURRENT_HEADER;
	public static String ACTION_MONITOR_SUBSCRIPTION_REFRESH_DESCRIPTION;
	public static String ACTION_MONITOR_SUBSCRIPTION_REFRESH_HISTORY_HEADER;
	public static String ACTION_MONITOR_SUBSCRIPTION_REFRESH_SAMPLE_1;
	public static String ACTION_MONITOR_SUBSCRIPTION_REFRESH_SUCCESS;
	public static String ACTION_MONITOR_SUBSCRIPTION_REQUEST_TIME_HEADER;
	public static String ACTION_MONITOR_SUBSCRIPTION_SUMMARY_LATENCY_NORMAL;
	public static String ACTION_MONITOR_SUBSCRIPTION_SUMMARY_PROBLEM_LATENCY;
	public static String ACTION_MONITOR_SUBSCRIPTION_SUMMARY_WARNING_LATENCY;
	/**
	 * The table-performance keys include a RULE_TABLE pair and a TABLE_MAPPING key. All are
	 * separate entries.
	 */
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_DESCRIPTION;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_INVALID_STAT_ID_FOR_DATASTAGE;

	public static String ACTION_MONITOR_TABLE_PERFORMANCE_PARAMETER_METRIC_IDS;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_PARAMETER_REQUIRED;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_RESULT_HEADER;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_RULE_TABLE_DESCRIPTION;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_RULE_TABLE_RESULT_HEADER;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_SAMPLE_1;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_SAMPLE_2;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_SUCCESS;
	public static String ACTION_MONITOR_TABLE_PERFORMANCE_TABLE_MAPPING_DESCRIPTION;

	/**
	 * ACTION_MULTI_PARAMETER is a single general key; it gets its value the same way as the long
	 * family keys.
	 */
	public static String ACTION_MULTI_PARAMETER;

	public static String ACTION_OPERATIONS_SAMPLE_1;
	/**
	 * PARK_TABLE_MAPPING and PARK_REPLICATION_MAPPING fields are interleaved. Order does not
	 * matter.
	 */
	public static String ACTION_PARK_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_PARK_REPLICATION_MAPPING_DESCRIPTION;
	public static String ACTION_PARK_TABLE_MAPPING_PARKED;
	public static String ACTION_PARK_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_PARK_TABLE_MAPPING_SAMPLE_2;

	public static String ACTION_PARK_TABLE_MEMBER_SYNTAX_DESCRIPTION;
	public static String ACTION_PARK_REPLICATION_MAPPING_PARAMETER_NAME;
	public static String ACTION_PARK_REPLICATION_MAPPING_PARAMETER_RMNAME;
	public static String ACTION_PARK_REPLICATION_MAPPING_SAMPLE_1;
	public static String ACTION_PARK_REPLICATION_MAPPING_PARKED;

	/**
	 * ACTION_PRINT_MESSAGE_REQUIRED and the other print keys each need their own entry.
	 */
	public static String ACTION_PRINT_DESCRIPTION;
	public static String ACTION_PRINT_MESSAGE_REQUIRED;

	public static String ACTION_PRINT_SAMPLE_1;


	public static String ACTION_SHOW_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION;
	
	//show subscription event details
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_DESCRIPTION;
	/**
	 * The event-details keys ROW_NOT_A_NUMBER, ROW_OUT_OF_RANGE and VALID_ROW_REQUIRED parallel
	 * the datastore event-details keys declared later but share no entry with them.
	 */
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_LIST_EVENTS_FIRST;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_PARAMETER_ROW;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_ROW_NOT_A_NUMBER;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_ROW_OUT_OF_RANGE;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_VALID_ROW_REQUIRED;
		
	//show subscription kafka properties
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_DESCRIPTION;
	/**
	 * The Kafka communication-method keys with _REST_PROXY and _ZOOKEEPER suffixes are separate
	 * fields.
	 */
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD_REST_PROXY;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_COMMUNICATION_METHOD_ZOOKEEPER;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_KAFKA;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_NOT_SUPPORTED;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_SCHEMA_REGISTRY;

	// show subscription publisher properties
	public static String ACTION_SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES_DESCRIPTION;
	/**
	 * Publisher property keys are loaded independently; one absent entry marks only its own field.
	 */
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
	/**
	 * The show-table-mapping keys include CATEGORY_ and INDEX_ groups, each name matched in full.
	 */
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
	/**
	 * CATEGORY_ keys for show table mappings differ from the singular show-table-mapping CATEGORY_
	 * keys above by the plural MAPPINGS.
	 */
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
	/**
	 * The START_MIRRORING family has about twenty keys, and every one needs an entry; any left out
	 * yields the missing-message text for that field only.
	 */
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
	/**
	 * The start-refresh keys follow the same rule as the start-mirroring keys: exact names, no
	 * inheritance between families.
	 */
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
	/**
	 * The subscription-name and source-id rule keys include digits such as 10 and 30 as part of
	 * their names. NLS treats those digits as key text.
	 */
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
	 * ACTION_SUCCESS_CODE, ACTION_SYNTAX and ACTION_SYNTAX_INDEX are general keys matched like
	 * every other field.
	 */
	public static String ACTION_SUCCESS_CODE;
	public static String ACTION_SYNTAX;
	public static String ACTION_SYNTAX_INDEX;

	//unlock subscription
	public static String ACTION_UNLOCK_SUBSCRIPTION_ALREADY_UNLOCKED;
	/**
	 * The unlock-subscription keys are separate from the lock-subscription keys earlier in the
	 * class.
	 */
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
	/**
	 * The ADD_TABLE_MAPPING fields without the ACTION_ prefix are a different family from
	 * ACTION_ADD_TABLE_MAPPING. The properties keys must omit the prefix exactly as these fields
	 * do.
	 */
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
	/**
	 * API_ERROR keys are ordinary message fields with no special handling by NLS.
	 */
	public static String API_ERROR_REMOVE_REPLICATIONTABLE_TABLE;
	public static String API_ERROR_REMOVE_REPLICATIONTABLE_TABLE_NOT_IN_CATALOG;
	
	//monitoring
	public static String APPLIED_ROWS;
	/**
	 * DISCRETE_TIME, DISCRETE_TIME1 and DISCRETE_TIME2, and likewise the MAX_TIME and RESET_TIME
	 * triples, are three keys each.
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
	/**
	 * The Cloudant error keys here carry no ACTION_ prefix and do not share entries with the
	 * ACTION_ Cloudant fields.
	 */
	public static String CLOUDANT_PARENT_TABLE_MAPPING_NOT_FOUND;
	public static String CLOUDANT_PARENT_TABLE_SELF_REFERENCE_ERROR;
	public static String CLOUDANT_PROPERTIES_TARGET_NOT_EXIST;

	// column encoding
	public static String COLLUMN_ENCODING_NAME;
	
	//columns
	public static String COLUMN_ACTIVITY;
	/**
	 * The COLUMN_ family is long; adding a field means checking the whole class first, since a
	 * duplicate name fails to compile.
	 */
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


    // COLUMN-RELATED MESSAGES		
    public static String COLUMN_USE_DEFAULT;
    /**
     * The COLUMN_ fields here continue the family above after a section comment; they are matched
     * by name like the rest.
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
    /**
     * COLUMNMAPPING_ has no underscore between COLUMN and MAPPING, unlike COLUMN_MAPPING_TYPE
     * earlier. The properties keys must follow each spelling.
     */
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
     * COMMAND_SUCCESS and its _DURATION, _END and _START variants are four keys with four values.
     */
    public static String COMMAND_SUCCESS;
    public static String COMMAND_SUCCESS_DURATION;
    public static String COMMAND_SUCCESS_END;
    public static String COMMAND_SUCCESS_START;
    public static String COMMAND_NOT_AVAILABLE;
    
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
    /**
     * DATASTORE_ALREADY_CONNECTED and its _NAME and _HOST_PORT variants are three separate
     * entries.
     */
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
    	    
    /**
     * The DATASTORE_PROPERTIES_ keys are split into two blocks; both are filled independently.
     */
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
    /**
     * The DERIVED_COLUMN_PROPERTY_ keys differ from ACTION_ADD_DERIVED_COLUMN_PARAMETER_ keys by
     * prefix and share no entry.
     */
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
    /**
     * RULE_SET_ keys without the ACTION_ prefix form their own family; RULE_SETS_ (plural) keys
     * follow after a blank line.
     */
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
    /**
     * The MEMBER_REPLICATION_ text keys are plain strings like the others.
     */
    public static String MEMBER_REPLICATION_MEMBERS_TEXT;
    public static String MEMBER_REPLICATION_SINGLE_MEMBER_TEXT;

    
    /**
     * ENCODING-RELATED MESSAGES.
     */
    public static String ENCODING_SOURCE_COLUMN_NOT_MBCS_SUPPORTED;
    /**
     * ENCODING_ keys, including the two _AUTOMAPPING_ variants, each need a line.
     */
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
     * The DATASTORE_ capability keys are filled at initialization; none is computed from another.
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
    /**
     * CONTEXT_ keys are message fields too; NLS gives them no special treatment.
     */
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
    /**
     * The EVENT_ keys each need an entry; a missing one shows its key in NLS's missing-message
     * text.
     */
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
    /**
     * The SCRIPT_ keys are loaded like every other field.
     */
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
    /**
     * The ROLE_ keys here are separate from the REQUIRED_ROLE_ keys declared later.
     */
    public static String ROLE_MONITOR;
    public static String ROLE_OPERATOR;
    public static String ROLE_SYSTEM_ADMINISTRATOR;
    
    /**
     * LOCALISED STRINGS   
     */
    public static String NONE;
    /**
     * NONE, DOT_DOT_DOT and the OBJECT_ keys are short names in the same namespace as all other
     * keys.
     */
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
    /**
     * SERVER_PROPERTIES_ keys include several LDAP variants; each is matched separately.
     */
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
     * The SHELL_ keys are loaded like the rest; their order here has no effect.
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

    /**
     * MAPPING_TYPE_ keys are independent; adding a mapping type here means adding both the field
     * and its properties entry.
     */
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
    /**
     * The three STANDARD_OPERATION_ groups (AUDIT, ENABLE, DISABLE) and the INSERT_UPDATE group
     * share no entries.
     */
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
    

    /**
     * SOURCE, SOURCE_ROWS and DUAL are short keys matched like any other.
     */
    public static String SOURCE;
    public static String SOURCE_ROWS;
    public static String DUAL;
    
    // Delete mapping semantics
    public static String DELETE_TABLE_MAPPING_UNMAPPING_TARGET;
    /**
     * The delete-mapping keys are plain text values.
     */
    public static String DELETE_TABLE_MAPPING_REMOVING_SOURCE;
    
    // Map Column Summarization related 
    public static String MAP_COLUMN_ERROR_SUMMARIZATION_CANNOT_USE_KEY_COLUMN;
    /**
     * The MAP_COLUMN_ keys without the ACTION_ prefix are a separate family from
     * ACTION_MAP_COLUMN_.
     */
    public static String MAP_COLUMN_ERROR_KEY_COLUMN_NOT_FOUND;
    public static String MAP_COLUMN_ERROR_KEY_COLUMN_NOT_SPECIFIED;
    public static String MAP_COLUMN_ERROR_DATA_TYPE_NOT_COMPATIBLE_FOR_SUMMARIZATION;
    
    // Map Column messages
    public static String MAP_COLUMN_COLUMN_MAPPED_TO_SOURCE_COLUMN;
    public static String MAP_COLUMN_COLUMN_NOT_SELECTED_FOR_REPLICATION;
    public static String MAP_COLUMN_COLUMN_MAPPED_TO_VALUE;
    
    
    // Refresh methods
    public static String MAPPING_METHOD_REFRESH;
    /**
     * MAPPING_METHOD_ keys include _NO variants, which are separate keys from the ones without
     * that suffix.
     */
    public static String MAPPING_METHOD_MIRROR;
    
    public static String MAPPING_METHOD_MIRROR_PREVENT_RECURSION;
    public static String MAPPING_METHOD_MIRROR_PREVENT_RECURSION_NO;
    
    // Table mapping summary text
    public static String MAPPING_STATUS_ACTIVE;
    /**
     * The MAPPING_STATUS_ keys, including the REFRESH_ variants, each need an entry.
     */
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
    /**
     * REFRESH_ORDER_GROUP and REFRESH_ORDER_UNGROUPED are two keys.
     */
    public static String REFRESH_ORDER_GROUP;
    
    /**
     * RESULT related constants
     */
    public static String RESULT_STRING_KEY_VALUE_VALUE;
    /**
     * The RESULT_STRING_ keys are loaded the same way as all other fields.
     */
    public static String RESULT_STRING_KEY_VALUE_PROPERTY;


    /**
     * COMMAND LINE PARSER tips and errors
     */
    public static String PARSE_STATEMENT_CONFORM;
    /**
     * The PARSE_ and PARSER_ prefixes differ; keys must match each field's spelling.
     */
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
    /**
     * HELP_NOT_AVAILABLE and its _FOR_FEATURE variant are separate keys.
     */
    public static String HELP_NOT_AVAILABLE_FOR_FEATURE;
    
    /**
     * PARAMETER VALIDATOR constants
     */
    public static String PARAMETER_VALIDATION_AT_LEAST_ONE_REQUIRED;
    /**
     * The validator keys include MULTI_PARAMETERS_VALIDATION_ENTRIES and
     * DUPLICATE_PARAMETER_VALUES, which are filled like the PARAMETER_VALIDATION_ fields.
     */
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
    /**
     * The PARAMETER_TOSTRING_ keys are separate plain-text entries.
     */
    public static String PARAMETER_TOSTRING_EXPECTED_VALUE;
    public static String PARAMETER_TOSTRING_EXPECTED_VALUE_DELIMITOR;
    public static String PARAMETER_TOSTRING_DEFAULT_VALUE;
    
    /**
     * CONFLICT RESOLUTION
     */
    public static String CONFLICT_RESOLUTION_METHOD_NONE;
    /**
     * The CONFLICT_RESOLUTION_ keys are filled independently.
     */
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
    /**
     * The REQUIRED_ROLE_ keys are separate from the ROLE_ keys above.
     */
    public static String REQUIRED_ROLE_ACCESS_MANAGER;
    public static String REQUIRED_ROLE_ADMINISTRATOR_OR_GREATER;
    public static String REQUIRED_ROLE_OPERATOR_OR_GREATER;
    public static String REQUIRED_ROLE_MONITOR_OR_GREATER;
    
    public static String DESCRIBE_WAIT_NOTICE;



	/**
	 * Private, so code outside this class cannot create an instance; the class is used only
	 * through its static fields and its static method. NLS.initializeMessages needs only the Class
	 * object, not an instance.
	 */
	private Messages() {
		// Do not allow the class to be instantiated.
	}

	static {
		// Runs once, at class initialization and after RESOURCE_BUNDLE is built. NLS reads the
		// bundle's locale variants, then assigns every public static non-final field of Messages
		// the value stored under its name. Each field with no matching key gets the text "NLS
		// missing message: KEY in: com.ibm.replication.cdc.resources.messages" with its own name
		// in place of KEY, so no declared field is left null.
		NLS.initializeMessages("com.ibm.replication.cdc.resources.messages", Messages.class);
	}

	/**
	 * These fields are declared after the static block and are still filled, because a declaration
	 * without an initializer does not reassign the field when initialization reaches it. Giving
	 * one of them an initializer would run after the block and overwrite the loaded text.
	 */
	public static String STANDARD_OPERATION_NONE_DELETE_FOR_DELETE;
	public static String STANDARD_OPERATION_NONE_UPDATE_FOR_INSERT;
	public static String STANDARD_OPERATION_NONE_UPDATE_FOR_UPDATE;

	public static String STATISTICS_CATEGORY_DATASTORE_NAME;

	public static String STRING_LENGTH_PARAMETER_VALIDATOR_MAX_LENGTH;

	/**
	 * The SUBSCRIPTION_ keys below the static block are filled by the same NLS pass as the ones
	 * above it.
	 */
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
	
    /**
     * The SUBSCRIPTION_LATENCY_THRESHOLD_ keys are separate from the
     * ACTION_MODIFY_LATENCY_THRESHOLDS_ keys.
     */
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_MUST_GREATER_THAN_ZERO;
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_NOT_DESCRIBED;
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_PROBLEM_MUST_GREATER;

    public static String SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_ENABLED;
    
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_PROBLEM;
    
    public static String SUBSCRIPTION_LATENCY_THRESHOLD_PROPERTIES_WARNING;

    /**
     * SUBSCRIPTION_ keys about locking are separate from the lock and unlock action keys.
     */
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

	/**
	 * The SUBSCRIPTION_PROPERTIES_ keys continue here after a blank line; they are matched by name
	 * like the rest.
	 */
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
	/**
	 * The SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_ keys each need their own entry.
	 */
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DSNAME;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DBNAME;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_UPDMETHOD;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_RMSTATE;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DESCRIBEFLAG;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_CAPTUREPOINT;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_OBJTYPE;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_BEFOREIMAGE;
	public static String SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_APPLYTYPE;

	/**
	 * The SUBSCRIPTION_STATE_ keys are plain text; nothing in this class maps a state to a key.
	 */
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

	/**
	 * The SUPPORT_ASSISTANT_ keys are loaded like the rest.
	 */
	public static String SUPPORT_ASSISTANT_COLLECTING_ACCESS_SERVER;
	public static String SUPPORT_ASSISTANT_COLLECTING_ENVIRONMENT;
	public static String SUPPORT_ASSISTANT_COLLECTING_SYSTEM;
	public static String SUPPORT_ASSISTANT_COMPLETE;
	public static String SUPPORT_ASSISTANT_COULD_NOT_CREATE_FILE;
	public static String SUPPORT_ASSISTANT_COULD_NOT_WRITE_FILE;
	public static String SUPPORT_ASSISTANT_PACKAGING;

	/**
	 * The TABLE_COLUMN_ keys are independent entries.
	 */
	public static String TABLE_COLUMN_DERIVED_CANNOT_BE_CRITICAL;
	public static String TABLE_COLUMN_NOT_FOUND_IN_PUBLISHED_LIST;
	public static String TABLE_COLUMN_NOT_FOUND_IN_SOURCE_TABLE;
	public static String TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE;
	public static String TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE_DO_UPDATE;
	public static String TABLE_COLUMN_ONE_COLUMN_MUST_MARKED_REPLICATE;
	public static String TABLE_COLUMN_READ_ONLY_MAP_ERROR;
	public static String TABLE_COLUMN_READ_ONLY_UNMAP_ERROR;
	public static String TABLE_COLUMN_USED_BY_MAPPING_CANNOT_DESELECT;

	/**
	 * TABLE_INDEX_SORT_ASCENDING and TABLE_INDEX_SORT_DESCENDING are two keys.
	 */
	public static String TABLE_INDEX_SORT_ASCENDING;
	public static String TABLE_INDEX_SORT_DESCENDING;

	/**
	 * The TABLE_MAPPING_ keys are a long family; check the whole class before adding one, since a
	 * duplicate name fails to compile.
	 */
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

	/**
	 * The TABLE_MEMBER_ keys are separate from TABLE_MAPPING_ keys.
	 */
	public static String TABLE_MEMBER_NOT_FOUND;
	public static String TABLE_MEMBER_NOT_SELECTED_MIRROR;
	public static String TABLE_MEMBER_NOT_SELECTED_PARK;
	public static String TABLE_MEMBER_NOT_SELECTED_REFRESH;
	public static String TARGET;

	/**
	 * The UNKNOWN and USER_EXIT keys are ordinary message fields.
	 */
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

	/**
	 * The USER_PRIVILEGE_ keys are filled independently.
	 */
	public static String USER_PRIVILEGE_INSUFFICIENT;
	public static String USER_PRIVILEGE_INSUFFICIENT_MANAGER;

	/**
	 * The VALIDATION_ keys include many _FOR_ variants, each a full key.
	 */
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

	/**
	 * The VALUE_ keys include VALUE_YES and VALUE_NO, which are two separate entries.
	 */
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

	/**
	 * VARIABLE_NAME and VARIABLE_VALUE are two keys.
	 */
	public static String VARIABLE_NAME;
	public static String VARIABLE_VALUE;


	
	
	/**
	 * WAIT_PARAMETER_INVALID is the last field before the method and is filled by NLS like the
	 * others.
	 */
	public static String WAIT_PARAMETER_INVALID;

	/**
	 * Looks up key in RESOURCE_BUNDLE at call time, so unlike the fields it accepts a key built at
	 * run time. A present key returns its stored text; an absent key returns the key itself, so
	 * passing "NO_SUCH_KEY" yields "NO_SUCH_KEY" instead of throwing. A null key still throws
	 * NullPointerException from getString, which the catch does not cover. For a key that also
	 * names a field, the result equals that field's text when both lookups resolve the same locale
	 * file.
	 */
	public static String getAuditResourceString(String key) {
		try {
			// getString searches the resolved bundle and then its parent chain, for example
			// messages_de and then messages, before throwing MissingResourceException.
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Returning the key differs from how the fields behave: a field whose key is absent
			// holds NLS's missing-message text, while this method returns the bare key.
			return key;
		}
	}

	// Fields read by the project's files that no earlier declaration held.
	public static String ACTION_EXPORT_RULE_SET_DESCRIPTION;
	/**
	 * These fields follow the method but are still filled by NLS: reflection sees every declared
	 * field regardless of position, and none has an initializer that would run after the static
	 * block.
	 */
	public static String ACTION_EXPORT_RULE_SET_SAMPLE_1;
	public static String ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED;
	public static String ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED;
	public static String ACTION_EXPORT_SUBSCRIPTION_COMPLETED;
	public static String ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED;
	public static String ACTION_EXPORT_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_EXPORT_SUBSCRIPTION_ERROR_FILE_INVALID;
	public static String ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES;
	public static String ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION;
	public static String ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE;
	public static String ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION;
	public static String ACTION_EXPORT_SUBSCRIPTION_PARAMETER_FILENAME;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_COLLECTING_START;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_DESCRIPTION;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_ENDTIME_AND_COUNT_MISSING;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_ENDTIME_OR_COUNT_ERROR;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_COUNT;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_END_TIME;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_FOLDER;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_PARAMETER_WAIT;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_SAMPLE_1;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_SAMPLE_2;
	public static String ACTION_EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT_SUCCESS;
	public static String ACTION_EXPORT_SUBSCRIPTION_PROGRESS_EXPORTING;
	public static String ACTION_EXPORT_SUBSCRIPTION_SAMPLE_1;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_DESCRIPTION;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_DATASETNAME;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_FILENAME;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_SIMPLIFY_SYNTAX;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_WITH_CREDENTIALS;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_SAMPLE_1;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_SAMPLE_2;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_START;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_SUCCESS;
	public static String ACTION_EXPORT_SUBSCRIPTION_SCRIPT_TOO_MANY_PARAMETERS;
	public static String ACTION_EXPORT_SUBSCRIPTION_WRITE_TO_FILE_ERROR;
	public static String ACTION_EXPORT_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_EXPORT_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_EXTERNAL_DATASTORE_DEFINED;
	/**
	 * The FILTER_SOURCE_COLUMN keys are separate from FILTER_TABLE_MEMBER keys.
	 */
	public static String ACTION_FILTER_SOURCE_COLUMN_DESCRIPTION;
	public static String ACTION_FILTER_SOURCE_COLUMN_ERROR_CRITICAL_REQUIRES_REPLICATE;
	public static String ACTION_FILTER_SOURCE_COLUMN_ERROR_CRITICAL_TEMPORAL_MAPPING;
	public static String ACTION_FILTER_SOURCE_COLUMN_PARAMETER_CRITICAL;
	public static String ACTION_FILTER_SOURCE_COLUMN_PARAMETER_NAME;
	public static String ACTION_FILTER_SOURCE_COLUMN_PARAMETER_REPLICATE;
	public static String ACTION_FILTER_SOURCE_COLUMN_SAMPLE_1;
	public static String ACTION_FILTER_SOURCE_COLUMN_SUCCESS;
	public static String ACTION_FILTER_TABLE_MEMBER_ACTIVE_ERROR;
	public static String ACTION_FILTER_TABLE_MEMBER_ALL_INVALID_PARAMETERS;
	public static String ACTION_FILTER_TABLE_MEMBER_DESCRIPTION;
	public static String ACTION_FILTER_TABLE_MEMBER_PARAMETER_NAME;
	public static String ACTION_FILTER_TABLE_MEMBER_PARAMETER_REPLICATE;
	public static String ACTION_FILTER_TABLE_MEMBER_PARAMETER_TYPE;
	public static String ACTION_FILTER_TABLE_MEMBER_SAMPLE_1;
	public static String ACTION_FILTER_TABLE_MEMBER_SAMPLE_2;
	public static String ACTION_FILTER_TABLE_MEMBER_SELECTED_MISSING_NAME;
	public static String ACTION_FILTER_TABLE_MEMBER_SELECTED_MISSING_REPLICATE;
	public static String ACTION_FILTER_TABLE_MEMBER_SUCCESS;
	/**
	 * The FLAG_REFRESH keys are a long family; each suffix is a full key.
	 */
	public static String ACTION_FLAG_EXTERNAL_REFRESH_DESCRIPTION;
	public static String ACTION_FLAG_EXTERNAL_REFRESH_PARAMETER_END;
	public static String ACTION_FLAG_EXTERNAL_REFRESH_PARAMETER_START;
	public static String ACTION_FLAG_EXTERNAL_REFRESH_SAMPLE_1;
	public static String ACTION_FLAG_REFRESH_CANNOT_ENABLE_ROWSUBSET_WITHOUT_PARTITION_SQL;
	public static String ACTION_FLAG_REFRESH_DATASTORE_DIFFERENTIAL_REFRESH_NOT_SUPPORTED;
	public static String ACTION_FLAG_REFRESH_DATASTORE_PARTITION_REFRESH_NOT_SUPPORTED;
	public static String ACTION_FLAG_REFRESH_DESCRIPTION;
	public static String ACTION_FLAG_REFRESH_DIFFERENTIAL_REFRESH_NOT_SUPPORTED_BY_MAPPING_TYPE;
	public static String ACTION_FLAG_REFRESH_FLAGGED;
	public static String ACTION_FLAG_REFRESH_KAFKA_NO_SUBSET;
	public static String ACTION_FLAG_REFRESH_KAFKA_ONLY_STANDARD;
	public static String ACTION_FLAG_REFRESH_MEMBER_FLAGGED;
	public static String ACTION_FLAG_REFRESH_MEMBER_SYNTAX_DESCRIPTION;
	public static String ACTION_FLAG_REFRESH_PARAMETER_ENABLE_WHERE_CLAUSE;
	public static String ACTION_FLAG_REFRESH_PARAMETER_MEMBER_NAME;
	public static String ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_NAME;
	public static String ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_SCHEMA;
	public static String ACTION_FLAG_REFRESH_PARAMETER_TYPE;
	public static String ACTION_FLAG_REFRESH_PARAMETER_WHERE_CLAUSE_SOURCE;
	public static String ACTION_FLAG_REFRESH_PARAMETER_WHERE_CLAUSE_TARGET;
	public static String ACTION_FLAG_REFRESH_PARTITION_SQL_DATASTAGE_ERROR;
	public static String ACTION_FLAG_REFRESH_PARTITION_SQL_KAFKA_ERROR;
	public static String ACTION_FLAG_REFRESH_PARTITION_SQL_REQUIRE_SOURCE_WHERE_CLAUSE;
	public static String ACTION_FLAG_REFRESH_PARTITION_SQL_REQUIRE_TARGET_WHERE_CLAUSE;
	public static String ACTION_FLAG_REFRESH_ROWSUBSET_NOT_SUPPORTED_FOR_EXTERNAL_TARGET;
	public static String ACTION_FLAG_REFRESH_RULE_TABLE_DESCRIPTION;
	public static String ACTION_FLAG_REFRESH_RULE_TABLE_FLAGGED;
	public static String ACTION_FLAG_REFRESH_SAMPLE_1;
	public static String ACTION_FLAG_REFRESH_SAMPLE_2;
	public static String ACTION_FLAG_REFRESH_SAMPLE_3;
	public static String ACTION_FLAG_REFRESH_TABLE_MAPPING_PARTITION_REFRESH_NOT_SUPPORTED;
	/**
	 * The HELP_SAMPLE_1 to _4 keys are independent.
	 */
	public static String ACTION_HELP_DESCRIPTION;
	public static String ACTION_HELP_MORE_HELP_ON_COMMAND;
	public static String ACTION_HELP_SAMPLE_1;
	public static String ACTION_HELP_SAMPLE_2;
	public static String ACTION_HELP_SAMPLE_3;
	public static String ACTION_HELP_SAMPLE_4;
	/**
	 * The IMPORT_SUBSCRIPTION keys mirror PROMOTE_SUBSCRIPTION keys in name only; they share no
	 * entries.
	 */
	public static String ACTION_IMPORT_SUBSCRIPTION_COMPLETED;
	public static String ACTION_IMPORT_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_AVAILABILITY_NOT_COMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_DEST;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_ORIG;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_DATASTAGE_CONNECTION_METHOD_INCOMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_EXTERNAL_TARGET_WITH_MULTI_PARAMETERS_TARGET;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_MBCS_STATE_INCOMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_MVS_OBJECT_LEVEL_INCOMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_NO_SUBSCRIPITON_DEFINITION;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_OCCURRED;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_RULE_SET_NOT_SUPPORT_LOOPBACK;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_DB_ID_INCOMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_ID_NOT_APPLIED;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_ONLY_DATASTORE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_ALREADY_EXISTS;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST_TARGET_DATASTORE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DATASTORE_NOT_MATCH_EXISTING_SUB;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DB_ID_INCOMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_ONLY_DATASTORE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE_SUBSCRIPTION;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_NOT_COMPATIBLE;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_ONLY;
	public static String ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_WITH_MULTI_PARAMETERS_SOURCE;
	public static String ACTION_IMPORT_SUBSCRIPTION_FILE_INVALID;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_CLASSIC_PUBLISHER_TARGET_QUEUE;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_DATASTORE_SOURCE;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_DATASTORE_TARGET;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_FILENAME;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_NAME;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_NEW;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_OLD;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_NEW;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_OLD;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SOURCE_ID;
	public static String ACTION_IMPORT_SUBSCRIPTION_PARAMETER_TYPE;
	public static String ACTION_IMPORT_SUBSCRIPTION_PROGRESS_IMPORT;
	public static String ACTION_IMPORT_SUBSCRIPTION_SAMPLE_1;
	public static String ACTION_IMPORT_SUBSCRIPTION_SAMPLE_2;
	public static String ACTION_IMPORT_SUBSCRIPTION_SYNTAX_CLASSIC_LOOPBACK;
	public static String ACTION_KAFKA_PARAMETER_TYPE_TARGET_NOT_SUPPORTED;
	/**
	 * The LIST_ACCESS_ keys are independent.
	 */
	public static String ACTION_LIST_ACCESS_CONNECTIONS_DESCRIPTION;
	public static String ACTION_LIST_ACCESS_CONNECTIONS_PARAMETER_DATASTORE;
	public static String ACTION_LIST_ACCESS_CONNECTIONS_PARAMETER_USERNAME;
	public static String ACTION_LIST_ACCESS_CONNECTIONS_SAMPLE_1;
	public static String ACTION_LIST_ACCESS_CONNECTIONS_SAMPLE_2;
	public static String ACTION_LIST_ACCESS_CONNECTIONS_USERNAME_OR_DATASTORE_MISSING;
	public static String ACTION_LIST_ACCESS_CONNECTIONS_USERNAME_OR_DATASTORE_ONLY;
	public static String ACTION_LIST_ACCESS_DATASTORES_DESCRIPTION;
	public static String ACTION_LIST_ACCESS_DATASTORES_PARAMETER_USERNAME;
	public static String ACTION_LIST_ACCESS_DATASTORES_SAMPLE_1;
	public static String ACTION_LIST_ACCESS_DATASTORES_SAMPLE_2;
	public static String ACTION_LIST_ACCESS_DATASTORES_USERNAME_DEPRECATED;
	public static String ACTION_LIST_ACCESS_SERVER_CONNECTED;
	public static String ACTION_LIST_ACCESS_SERVER_NOT_CONNECTED;
	public static String ACTION_LIST_ACCESS_USERS_DATASTORE_DEPRECATED;
	public static String ACTION_LIST_ACCESS_USERS_DESCRIPTION;
	public static String ACTION_LIST_ACCESS_USERS_PARAMETER_DATASTORE;
	public static String ACTION_LIST_ACCESS_USERS_SAMPLE_1;
	public static String ACTION_LIST_ACCESS_USERS_SAMPLE_2;
	public static String ACTION_LIST_COLUMN_ENCODINGS_DATASTAGE_NOT_SUPPORTED;
	public static String ACTION_LIST_COLUMN_ENCODINGS_DESCRIPTION;
	public static String ACTION_LIST_COLUMN_ENCODINGS_PARAMETER_CONTEXT;
	public static String ACTION_LIST_COLUMN_ENCODINGS_RESULT_DESCRIPTION_SOURCE;
	public static String ACTION_LIST_COLUMN_ENCODINGS_RESULT_DESCRIPTION_TARGET;
	public static String ACTION_LIST_COLUMN_ENCODINGS_SAMPLE_1;
	public static String ACTION_LIST_COLUMN_MAPPINGS_DATASTAGE_NOT_SUPPORTED;
	public static String ACTION_LIST_COLUMN_MAPPINGS_DESCRIPTION;
	public static String ACTION_LIST_COLUMN_MAPPINGS_PARAMETER_SHOW_DATA_TYPE;
	public static String ACTION_LIST_COLUMN_MAPPINGS_RESULT_HEADER;
	public static String ACTION_LIST_COLUMN_MAPPINGS_SAMPLE_1;
	public static String ACTION_LIST_DATABASES_DESCRIPTION;
	public static String ACTION_LIST_DATABASES_RESULT_HEADER;
	public static String ACTION_LIST_DATABASES_SAMPLE_1;
	public static String ACTION_LIST_DATABASE_OBJECTS_DESCRIPTION;
	public static String ACTION_LIST_DATABASE_OBJECTS_PARAMETER_NUMNAMES;
	public static String ACTION_LIST_DATABASE_OBJECTS_PARAMETER_OBJNAME;
	public static String ACTION_LIST_DATABASE_OBJECTS_RESULT_HEADER;
	public static String ACTION_LIST_DATABASE_OBJECTS_SAMPLE_1;
	public static String ACTION_LIST_DATABASE_SCHEMAS_DESCRIPTION;
	public static String ACTION_LIST_DATABASE_SCHEMAS_RESULT_HEADER;
	public static String ACTION_LIST_DATABASE_SCHEMAS_SAMPLE_1;
	public static String ACTION_LIST_DATABASE_TABLES_DESCRIPTION;
	public static String ACTION_LIST_DATABASE_TABLES_PARAMETER_DBNAME;
	public static String ACTION_LIST_DATABASE_TABLES_PARAMETER_SCHEMA;
	public static String ACTION_LIST_DATABASE_TABLES_RESULT_HEADER;
	public static String ACTION_LIST_DATABASE_TABLES_SAMPLE_1;
	/**
	 * The APPLY_STRATEGIES keys are separate from the SHOW_SUBSCRIPTION_APPLY_STRATEGY keys.
	 */
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_COLUMN_DESCRIPTION;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_COLUMN_PARAMETER;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_COLUMN_TYPE;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_DESCRIPTION;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_DESCRIPTION_DATASTORE;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_FIELD_DESCRIPTION;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_FIELD_STRATEGY;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_PARAMETER_DATASTORE;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_PARAMETER_NAME_ID;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_SAMPLE_1;
	public static String ACTION_LIST_DATASTORE_APPLY_STRATEGIES_STRATEGY_NAME_ID;
	public static String ACTION_LIST_DATASTORE_EVENTS_DESCRIPTION;
	public static String ACTION_LIST_DATASTORE_EVENTS_INVALID_COUNT;
	public static String ACTION_LIST_DATASTORE_EVENTS_PARAMETER_CONTEXT;
	public static String ACTION_LIST_DATASTORE_EVENTS_PARAMETER_COUNT;
	public static String ACTION_LIST_DATASTORE_EVENTS_PARAMETER_NAME;
	public static String ACTION_LIST_DATASTORE_EVENTS_SAMPLE_1;
	public static String ACTION_LIST_DATASTORE_EVENTS_SOURCE_ONLY;
	public static String ACTION_LIST_DATASTORE_EVENTS_TARGET_ONLY;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_CATEGORIES_DESCRIPTION;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_CATEGORIES_SAMPLE_1;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_DESCRIPTION;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_DO_NOT_SEND_SOURCE;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_DO_NOT_SEND_TARGET;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_NOT_CONNECTED;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_PARAMETER_TYPE;
	public static String ACTION_LIST_DATASTORE_NOTIFICATION_FILTERS_SAMPLE_1;
	/**
	 * The MODIFY_SUBSCRIPTION cache and latency keys each need their own entry.
	 */
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_CACHE_PROBLEM;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_CACHE_SIZE;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_CACHE_WARNING;
	public static String ACTION_MODIFY_SUBSCRIPTION_APPLY_EXIT_NAME;
	public static String ACTION_MODIFY_SUBSCRIPTION_CAP_CACHE_PROBLEM;
	public static String ACTION_MODIFY_SUBSCRIPTION_CAP_CACHE_SIZE;
	public static String ACTION_MODIFY_SUBSCRIPTION_CAP_CACHE_WARNING;
	public static String ACTION_MODIFY_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_1;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_2;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_3;
	public static String ACTION_MODIFY_SUBSCRIPTION_HADOOP_WEB_HDFS_SIMPLE_SYNTAX_INVALID;
	public static String ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_COMPLETED;
	public static String ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_PARAMETER_KAFKA_HOST;
	public static String ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_PARAMETER_KAFKA_METHOD;
	public static String ACTION_MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES_PARAMETER_KAFKA_PORT;
	public static String ACTION_MODIFY_SUBSCRIPTION_LATENCY_PROBLEM;
	public static String ACTION_MODIFY_SUBSCRIPTION_LATENCY_WARNING;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_ALERT_MISSING;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_ALERT;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_CATEGORY;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_PROPERTY;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_SOURCE_SUBSCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_TARGET_SUBSCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_NO_ZONE;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETERS_MISSING;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ALERT;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_CATEGORY;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ENABLED;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_PROPERTY;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_TYPE;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_USE_DEFAULT;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_VALUE;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PARAMETER_ZONE;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_PROPERTY_OR_VALUE_MISSING;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_SAMPLE_1;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_SUCCESS;
	public static String ACTION_MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS_USE_DEFAULT_ALONE;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARALLEL_APPLY;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARALLEL_COUNT;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_FIREWALL_PORT;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_MIRROR_CONTINUE_ON_ERROR;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_PERSISTENCY;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_REFRESH_CONTINUE_ON_ERROR;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_RELATED_SUBSCRIPTIONS;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_TCP_HOSTNAME;
	public static String ACTION_MODIFY_SUBSCRIPTION_PARAMETER_TRANSFERABLE_WORK;
	public static String ACTION_MODIFY_SUBSCRIPTION_PSBNAME;
	public static String ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_COMPLETED;
	public static String ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_PARAMETER_MAX_MESSAGE_SIZE;
	public static String ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_PARAMETER_TARGET_QUEUE;
	public static String ACTION_MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES_PARAMETER_TOPIC;
	public static String ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION_I2I;
	public static String ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION_V2V;
	public static String ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_SAMPLE_1;
	public static String ACTION_MODIFY_SUBSCRIPTION_SAMPLE_1;
	public static String ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_DESCRIPTION;
	public static String ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_MISSING_CLASS_NAME;
	public static String ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_PARAMETER_JAVA_CLASS_NAME;
	public static String ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_PARAMETER_JAVA_PARAMETER;
	public static String ACTION_MODIFY_SUBSCRIPTION_USER_EXITS_PARAMETER_TYPE;
	public static String ACTION_MODIFY_SUBSCRIPTION_USER_EXIT_MODIFIED;
	public static String ACTION_MODIFY_SUBSCRIPTION_USER_EXIT_SAMPLE_1;
	public static String ACTION_MODIFY_SYSTEM_PARAMETER_DESCRIPTION;
	public static String ACTION_MODIFY_SYSTEM_PARAMETER_PARAMETER_KEY;
	public static String ACTION_MODIFY_SYSTEM_PARAMETER_PARAMETER_VALUE;
	public static String ACTION_MODIFY_SYSTEM_PARAMETER_SAMPLE_1;
	public static String ACTION_MODIFY_SYSTEM_PARAMETER_SUCCESS;
	/**
	 * The MODIFY_TABLE_MAPPING keys are a long family; check the whole class before adding one.
	 */
	public static String ACTION_MODIFY_TABLE_MAPPING_CLASSIC_EVENT_PUBLISHER_UPDATED;
	public static String ACTION_MODIFY_TABLE_MAPPING_CONFLICT_NOT_SUPPORTED;
	public static String ACTION_MODIFY_TABLE_MAPPING_CONFLICT_RESOLUTION_UPDATED;
	public static String ACTION_MODIFY_TABLE_MAPPING_DATASTAGE_UPDATED;
	public static String ACTION_MODIFY_TABLE_MAPPING_DESCRIPTION;
	public static String ACTION_MODIFY_TABLE_MAPPING_INDEX_NOT_SUPPORTED_DATASTAGE;
	public static String ACTION_MODIFY_TABLE_MAPPING_METHOD_OR_INDEX_REQUIRED;
	public static String ACTION_MODIFY_TABLE_MAPPING_METHOD_RECURSION_NA;
	public static String ACTION_MODIFY_TABLE_MAPPING_METHOD_UPDATED;
	public static String ACTION_MODIFY_TABLE_MAPPING_NOT_DATASTAGE;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_CONFLICT_RESOLUTION_DETECTION_COLUMNS;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_CONFLICT_RESOLUTION_METHOD;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_CONFLICT_RESOLUTION_VALUE;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_METHOD;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_RECURSION;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_ROW_FILTER_EXPRESSION;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_ROW_FILTER_SELECT;
	public static String ACTION_MODIFY_TABLE_MAPPING_PARAMETER_VALUE_NOT_APPLY;
	public static String ACTION_MODIFY_TABLE_MAPPING_ROW_FILTER_UPDATED;
	public static String ACTION_MODIFY_TABLE_MAPPING_SAMPLE_1;
	public static String ACTION_MODIFY_TABLE_MAPPING_SAMPLE_2;
	public static String ACTION_MODIFY_TABLE_MAPPING_SAMPLE_3;
	public static String ACTION_MODIFY_TABLE_MAPPING_SAMPLE_4;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_CDR;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_CLASSIC_EVENT_PUBLISHER;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_DATASTAGE;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_DATASTAGE_CLOUDANT_HADOOP;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_DEFAULT;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_INDEX;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_KAFKA;
	public static String ACTION_MODIFY_TABLE_MAPPING_SYNTAX_ROW_FILTERING;
	public static String ACTION_MODIFY_TABLE_MAPPING_TARGET_INDEX_ERROR;
	public static String ACTION_MODIFY_TABLE_MAPPING_TARGET_INDEX_UPDATED;
	/**
	 * The user-exit keys come in BEFORE and AFTER groups with DLL, FUNCTION, PARAMETER and STRING
	 * variants. Each combination is a full key.
	 */
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_DELETE_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_INSERT_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_REFRESH_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_TRUNCATE_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_AFTER_UPDATE_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_DELETE_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_INSERT_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_REFRESH_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_TRUNCATE_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_DLL_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_FUNCTION_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_BEFORE_UPDATE_STRING_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_CDLL;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_CDLL_NOT_SUPPORTED;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_CDLL_SAMPLE_1;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_DLL_NAME;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_ENTRY_POINT_NOT_SUPPORTED;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION_NOT_SUPPORTED;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION_SAMPLE_1;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_KAFKA;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_NAME;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_NOT_SUPPORTED;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_SAMPLE_1;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS_SAMPLE_2;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_PARAMETER;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_MODIFIED;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_PARAMETER_NOT_SPECIFIED;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_SCHEMA_NAME;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROC;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROC_NOT_SUPPORTED;
	public static String ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROC_SAMPLE_1;
	/**
	 * The MONITOR_REPLICATION keys are separate from the MONITOR_SUBSCRIPTION keys.
	 */
	public static String ACTION_MONITOR_REPLICATION_DATASTORE_NAME_REQUIERED;
	public static String ACTION_MONITOR_REPLICATION_DESCRIPTION;
	public static String ACTION_MONITOR_REPLICATION_NAME_NOT_SUPPORTED_FOR_ALL;
	public static String ACTION_MONITOR_REPLICATION_PARAMETER_FILTER;
	public static String ACTION_MONITOR_REPLICATION_PARAMETER_NAME;
	public static String ACTION_MONITOR_REPLICATION_SAMPLE_1;
	public static String ACTION_MONITOR_REPLICATION_SUBSCRIPTION_NOT_MATCHING_CONTEXT;
	public static String ACTION_MONITOR_REPLICATION_SUCCESS;
	public static String ACTION_MONITOR_REPLICATION_VERBOSE_SUB_NAME;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_DESCRIPTION;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_RESULT_HEADER;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SAMPLE_1;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_COMMS_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_DATABASE_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_ENGINE_BYTES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_OPERATIONS;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_POSTFILTER_DELETES;
	public static String ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE_POSTFILTER_INSERTS;
	/**
	 * The SET_DEBUG PARAMETER_ keys here continue the family declared earlier in the class.
	 */
	public static String ACTION_SET_DEBUG_PARAMETER_PARSE_EXCEPTION;
	public static String ACTION_SET_DEBUG_PARAMETER_PARSE_RESULTS;
	public static String ACTION_SET_DEBUG_PARAMETER_STOP_ON_COMMUNICATION_TIMEOUT;
	public static String ACTION_SET_DEBUG_PARAMETER_SUPPORT_DATASTORE;
	public static String ACTION_SET_DEBUG_PARAMETER_TRACE_EXECUTION_TIME;
	public static String ACTION_SET_DEBUG_PARAMETER_TRACE_QUERY;
	public static String ACTION_SET_DEBUG_PARAMETER_TRACE_STATISTIC_COLLECTION;
	public static String ACTION_SET_DEBUG_SAMPLE_1;
	public static String ACTION_SET_DEBUG_SET;
	public static String ACTION_SET_DEBUG_VERBOSE;
	public static String ACTION_SET_PROPERTY_DESCRIPTION;
	public static String ACTION_SET_PROPERTY_PARAMETER_RECREATE_SUBSCRIPTION;
	public static String ACTION_SET_PROPERTY_SAMPLE_1;
	public static String ACTION_SET_PROPERTY_SUCCESS;
	public static String ACTION_SET_RESULT_FORMAT_DESCRIPTION;
	public static String ACTION_SET_RESULT_FORMAT_PARAMETER_COLUMN_DELIMITER;
	public static String ACTION_SET_RESULT_FORMAT_PARAMETER_SUPPRESS_HEADER;
	public static String ACTION_SET_RESULT_FORMAT_PARAMETER_SUPRESS_BLANK_LINES;
	public static String ACTION_SET_RESULT_FORMAT_SAMPLE_1;
	public static String ACTION_SET_RESULT_FORMAT_SUCCESS;
	public static String ACTION_SET_VARIABLE_DESCRIPTION;
	public static String ACTION_SET_VARIABLE_PARAMETER_NAME;
	public static String ACTION_SET_VARIABLE_PARAMETER_VALUE;
	public static String ACTION_SET_VARIABLE_SAMPLE_1;
	public static String ACTION_SET_VARIABLE_STORED;
	public static String ACTION_SET_VERBOSE_DESCRIPTION;
	public static String ACTION_SET_VERBOSE_ENABLED;
	public static String ACTION_SET_VERBOSE_SAMPLE_1;
	/**
	 * The SHOW_ACCESS_ keys are independent.
	 */
	public static String ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_PARAMETERS;
	public static String ACTION_SHOW_ACCESS_CONNECTION_CONNECTION_RETRY_OPTIONS;
	public static String ACTION_SHOW_ACCESS_CONNECTION_DESCRIPTION;
	public static String ACTION_SHOW_ACCESS_CONNECTION_NOT_FOUND;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PARAMETER_DATASTORE;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PARAMETER_USERNAME;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_ALLOW_SAVING;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_DATASTORE;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_LOGIN;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_PASSWORD;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_PASSWORD_MASK;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_SHOW_DIALOG;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_SHOW_VALUES;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_USER;
	public static String ACTION_SHOW_ACCESS_CONNECTION_PROPERTY_WRITE_PROTECT;
	public static String ACTION_SHOW_ACCESS_CONNECTION_SAMPLE_1;
	public static String ACTION_SHOW_ACCESS_DATASTORE_DESCRIPTION;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PARAMETER_NAME;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_DATABASE;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_DESCRIPTION;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_HOSTNAME;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_MULTIUSER;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_NAME;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_OPERATING_SYSTEM;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_PORT;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_TYPE;
	public static String ACTION_SHOW_ACCESS_DATASTORE_PROPERTY_VERSION;
	public static String ACTION_SHOW_ACCESS_DATASTORE_SAMPLE_1;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_ACCOUNT;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_DATASTORE;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_GENERAL;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_POLICY;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_CONSECUTIVE_FAILURES;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_DESCRIPTION;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_DISPALY_PREVIOUS_FAILED_LOGIN;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_DISPLAY_LAST_SUCCESSFUL_LOGIN;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENABLE_AUDIT;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENFORCE_EXPIRY;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENFORCE_HISTORY;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENFORCE_NEW_EXPIRY;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_LOCK_ACCOUNTS_ON_FAILED;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_MAXIMUM_NEW_AGE;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_MAXIMUM_PASSWORD_AGE;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_ALPHA;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_NONALPHA;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_PASSWORD_LENGTH;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORDS_REMEMBERED;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_REQUIRE_COMPLEX_PASSWORDS;
	public static String ACTION_SHOW_ACCESS_SERVER_OPTIONS_SAMPLE_1;
	public static String ACTION_SHOW_ACCESS_USER_ACCESS;
	public static String ACTION_SHOW_ACCESS_USER_DESCRIPTION;
	public static String ACTION_SHOW_ACCESS_USER_INFORMATION;
	public static String ACTION_SHOW_ACCESS_USER_PARAMETER_NAME;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_DESCRIPTION;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_DISABLED;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_FULL_NAME;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_LOCKED;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_MANAGER;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_NAME;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_PASSWORD_CHANGE;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_PASSWORD_EXPIRES;
	public static String ACTION_SHOW_ACCESS_USER_PROPERTY_ROLE;
	public static String ACTION_SHOW_ACCESS_USER_SAMPLE_1;
	public static String ACTION_SHOW_ACCESS_USER_STATUS;
	public static String ACTION_SHOW_APPLY_LATENCY_THRESHOLDS_DESCRIPTION;
	public static String ACTION_SHOW_APPLY_LATENCY_THRESHOLDS_SAMPLE_1;
	public static String ACTION_SHOW_CONTEXT_DESCRIPTION;
	public static String ACTION_SHOW_CONTEXT_SAMPLE_1;
	public static String ACTION_SHOW_DATASTORE_DESCRIPTION;
	public static String ACTION_SHOW_DATASTORE_EVENT_DETAILS_DESCRIPTION;
	public static String ACTION_SHOW_DATASTORE_EVENT_DETAILS_LIST_EVENTS_FIRST;
	public static String ACTION_SHOW_DATASTORE_EVENT_DETAILS_PARAMETER_ROW;
	public static String ACTION_SHOW_DATASTORE_EVENT_DETAILS_ROW_NOT_A_NUMBER;
	public static String ACTION_SHOW_DATASTORE_EVENT_DETAILS_ROW_OUT_OF_RANGE;
	public static String ACTION_SHOW_DATASTORE_EVENT_DETAILS_SAMPLE_1;
	public static String ACTION_SHOW_DATASTORE_EVENT_DETAILS_VALID_ROW_REQUIRED;
	public static String ACTION_SHOW_DATASTORE_PARAMETER_NAME;
	public static String ACTION_SHOW_DATASTORE_SAMPLE_1;
	/**
	 * The SHOW_DATATYPE_COMPATIBILITY keys each need an entry.
	 */
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_DESCRIPTION;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_EA_DATATYPE;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_NETWORK_DATATYPE;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_SOURCE_DATATYPE;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_SOURCE_LENGTH;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_TARGET_DATATYPE;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_PARAMETER_TARGET_LENGTH;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_SAMPLE_1;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_SOURCE_CATEGORY;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_SOURCE_NATIVE_DATATYPE;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_SOURCE_NATIVE_LENGTH;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_TARGET_CATEGORY;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_TARGET_NATIVE_DATATYPE;
	public static String ACTION_SHOW_DATATYPE_COMPATIBILITY_TARGET_NATIVE_LENGTH;
	public static String ACTION_SHOW_DATA_TRANSLATION_DESCRIPTION;
	public static String ACTION_SHOW_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN;
	public static String ACTION_SHOW_DATA_TRANSLATION_RESULT_ALL_COLUMNS_DESCRIPTION;
	public static String ACTION_SHOW_DATA_TRANSLATION_RESULT_DESCRIPTION;
	public static String ACTION_SHOW_DATA_TRANSLATION_SAMPLE_1;
	public static String ACTION_SHOW_DERIVED_COLUMN_DESCRIPTION;
	public static String ACTION_SHOW_DERIVED_COLUMN_PARAMETER_NAME;
	public static String ACTION_SHOW_DERIVED_COLUMN_SAMPLE_1;
	public static String ACTION_SHOW_ENVIRONMENT_CHCCLP;
	public static String ACTION_SHOW_ENVIRONMENT_DEBUG;
	public static String ACTION_SHOW_ENVIRONMENT_DESCRIPTION;
	public static String ACTION_SHOW_ENVIRONMENT_ENVIRONMENT;
	public static String ACTION_SHOW_ENVIRONMENT_SAMPLE_1;
	public static String ACTION_SHOW_LATENCY_THRESHOLDS_DESCRIPTION;
	public static String ACTION_SHOW_LATENCY_THRESHOLDS_NO_TARGET;
	public static String ACTION_SHOW_LATENCY_THRESHOLDS_SAMPLE_1;
	public static String ACTION_SHOW_OPERATIONS_CATEGORY_ROW_LEVEL_OPERATIONS;
	public static String ACTION_SHOW_OPERATIONS_CATEGORY_TABLE_LEVEL_OPERATIONS;
	public static String ACTION_SHOW_OPERATIONS_DESCRIPTION;
	public static String ACTION_SHOW_OPERATIONS_NOT_SUPPORTED;
	public static String ACTION_SHOW_OPERATIONS_ON_CLEAR;
	public static String ACTION_SHOW_OPERATIONS_ON_CLEAR_EXPRESSION;
	public static String ACTION_SHOW_OPERATIONS_ON_DELETE;
	public static String ACTION_SHOW_OPERATIONS_ON_DELETE_LOG_CHANGED;
	public static String ACTION_SHOW_OPERATIONS_ON_INSERT;
	public static String ACTION_SHOW_OPERATIONS_ON_INSERT_LOG_CHANGED;
	public static String ACTION_SHOW_OPERATIONS_ON_UPDATE;
	public static String ACTION_SHOW_OPERATIONS_ON_UPDATE_LOG_CHANGED;
	public static String ACTION_SHOW_OPERATIONS_SAMPLE_1;
	public static String ACTION_SHOW_OPERATIONS_SQL_AFTER_REFRESH;
	public static String ACTION_SHOW_OPERATIONS_SQL_AFTER_TRUNCATE;
	public static String ACTION_SHOW_OPERATIONS_TITLE;
	public static String ACTION_SHOW_REPLICATION_MAPPING_DESCRIPTION;
	public static String ACTION_SHOW_REPLICATION_MAPPING_PARAMETER_RMNAME;
	public static String ACTION_SHOW_REPLICATION_MAPPING_SAMPLE_1;
	public static String ACTION_SHOW_RULE_SET_DESCRIPTION;
	public static String ACTION_SHOW_RULE_SET_SAMPLE_1;
	public static String ACTION_SHOW_RULE_SET_TABLES_DESCRIPTION;
	public static String ACTION_SHOW_RULE_SET_TABLES_RESULT_HEADER;
	public static String ACTION_SHOW_RULE_SET_TABLES_SAMPLE_1;
	public static String ACTION_SHOW_SERVER_DESCRIPTION;
	public static String ACTION_SHOW_SERVER_SAMPLE_1;
	public static String ACTION_SHOW_SESSION_DESCRIPTION;
	public static String ACTION_SHOW_SESSION_SAMPLE_1;
	/**
	 * The SHOW_SUBSCRIPTION keys are a long family; each suffix is a full key.
	 */
	public static String ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_COLUMN_PARAMETER;
	public static String ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_COLUMN_VALUE;
	public static String ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_NONE;
	public static String ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_ID;
	public static String ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_STRATEGY_NAME_ID;
	public static String ACTION_SHOW_SUBSCRIPTION_AUTO_SELECT;
	public static String ACTION_SHOW_SUBSCRIPTION_CLOUDANT_PROPERTIES_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_CLOUDANT_PROPERTIES_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_CONFLUENT;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_ENCRYPTED;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_HOSTNAME;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_NOT_SUPPORTED;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_PORT;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_SCHEMA_REGISTRY;
	public static String ACTION_SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES_TOPIC_PREFIX;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_AUTO_START_JOB;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_THRESHOLD;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_BINARY_DATA;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CHARACTER_DATA;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_HOST;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_PASSWORD;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_USERNAME;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_CONNECTION_KEY;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_DIRECT_CONNECT;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_FILE_FORMAT;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_INCLUDE_RECORD_COUNT;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_JOB_NAME;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_NUMBER_OF_ROWS;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_PROJECT_NAME;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_1;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TIME;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_TRUNCATION_SIZE;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_AUTH_KERBEROS;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_AUTH_SIMPLE;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_AUTH_TYPE;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_KEY_TAB_PATH;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_PRINCIPAL;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_PWD;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_URL;
	public static String ACTION_SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES_WEB_HDFS_USER;
	public static String ACTION_SHOW_SUBSCRIPTION_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_HADOOP_PROPERTIES_DESCRIPTION;
	public static String ACTION_SHOW_SUBSCRIPTION_HADOOP_PROPERTIES_SAMPLE_1;
	/**
	 * The DB_DISPLAY_ and OS_DISPLAY_ keys are plain text values.
	 */
	public static String DB_DISPLAY_DB2_400;
	public static String DB_DISPLAY_DB2_MVS;
	public static String DB_DISPLAY_JDBC;
	public static String IE_IMPORT_VALIDATION_EXCEPTION;
	public static String JOB_EXPORT_SUBSCRIPTIONS;
	public static String OS_DISPLAY_AS400;
	public static String OS_DISPLAY_JAVA_VM;
	public static String OS_DISPLAY_Z_SERIES;
}
