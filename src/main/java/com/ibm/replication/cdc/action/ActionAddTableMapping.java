package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.subscriber.DataStageCloudantParameter;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.ColumnMapping;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements the "add table mapping" action.
 */
public class ActionAddTableMapping extends AbstractSubscriptionAction
{
  /**
   * These are form names. Each is the key passed to getSupportedParameters, addSyntaxDescription
   * and validateCommandSyntax; "default" names the base form.
   */
  public static final String DATASTAGE = "datastage"; //$NON-NLS-1$
  public static final String EXTERNAL_TARGET = "external"; //$NON-NLS-1$
  public static final String CLASSIC_EVENT_PUBLISHER = "classicEventPublisher"; //$NON-NLS-1$
  public static final String KAFKA_TARGET = "kafka"; //$NON-NLS-1$

  /**
   * Constructor.
   * 
   * @param parser
   *          - The parser running this action.
   * @param command
   *          - The command statement which triggered this action.
   */
  public ActionAddTableMapping(Parser parser, Command command)
  {
    // Every form shares these requirements: the subscription must be inactive and its edit lock
    // held.
    super(parser, command, Messages.ACTION_ADD_TABLE_MAPPING_DESCRIPTION);

    // Set the subscription state required before we can perform this action.
    requireInactive = true;
    requireEditLock = true;
    connectionRequired = 3;

    // Set the success code for the action.
    successCode = 1402;

    // Define the command line parameters supported by this command.
    LinkedHashMap<String, Parameter> standardParameters = getSupportedParameters(); // Need to add a syntax description for the default parameters.
    // The map is cleared after the description is added, so the default form accepts exactly the
    // parameters put below. The LinkedHashMap keeps them in insertion order.
    addSyntaxDescription("default", Messages.ACTION_ADD_TABLE_MAPPING_SYNTAX_DEFAULT); //$NON-NLS-1$
    standardParameters.clear();
    // rejectZeroLength is applied where an empty value must not be accepted. The target index
    // options below do without it, and an empty value there is treated as absent.
    Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_SUBSCRIPTION_NAME); //$NON-NLS-1$
    Parameter.rejectZeroLength(nameParameter);
    standardParameters.put("name", nameParameter); //$NON-NLS-1$
    // The source database, schema and table objects made here are also put into the external and
    // kafka forms. Schema and table go into the classic form too, so changing one object changes
    // every form holding it.
    Parameter sourceDatabaseParameter = new Parameter("sourceDatabase", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DBNAME_SOURCE); //$NON-NLS-1$
    Parameter.rejectZeroLength(sourceDatabaseParameter);
    standardParameters.put("sourceDatabase", sourceDatabaseParameter); //$NON-NLS-1$
    Parameter sourceSchemaParameter = new Parameter("sourceSchema", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_SCHEMA_SOURCE); //$NON-NLS-1$
    Parameter.rejectZeroLength(sourceSchemaParameter);
    standardParameters.put("sourceSchema", sourceSchemaParameter); //$NON-NLS-1$
    Parameter sourceTableParameter = new Parameter("sourceTable", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_TABLE_SOURCE); //$NON-NLS-1$
    Parameter.rejectZeroLength(sourceTableParameter);
    standardParameters.put("sourceTable", sourceTableParameter); //$NON-NLS-1$
    Parameter p = new Parameter("targetDatabase", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DBNAME_TARGET); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    standardParameters.put("targetDatabase", p); //$NON-NLS-1$
    p = new Parameter("targetSchema", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_SCHEMA_TARGET); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    standardParameters.put("targetSchema", p); //$NON-NLS-1$
    p = new Parameter("targetTable", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_TABLE_TARGET); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    standardParameters.put("targetTable", p); //$NON-NLS-1$
    // the targetIndexMode will have four options: autoDetect, index, columns, and allSearchable.
    p = new Parameter("targetIndexMode", ParameterType.STRING, "autoDetect", false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_MODE); //$NON-NLS-1$
    ArrayList<Object> indexModeValues = new ArrayList<Object>();
    indexModeValues.add("autoDetect"); //$NON-NLS-1$
    indexModeValues.add("index");//when users' want to use a specific index defined in the database. //$NON-NLS-1$
    indexModeValues.add("allSearchable");//when users' want to use allSearchable index. //$NON-NLS-1$
    indexModeValues.add("columns");//when users' want to use user specific columns to create index. //$NON-NLS-1$
    p.setExpectedValues(indexModeValues);
    standardParameters.put("targetIndexMode", p); //$NON-NLS-1$
    // There is no rejectZeroLength here. An empty index schema, name or columns value is accepted,
    // then treated as absent and turned into null before the add.
    p = new Parameter("targetIndexSchema", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_SCHEMA); //$NON-NLS-1$
    standardParameters.put("targetIndexSchema", p); //$NON-NLS-1$
    p = new Parameter("targetIndexName", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_NAME); //$NON-NLS-1$
    standardParameters.put("targetIndexName", p); //$NON-NLS-1$
    p = new Parameter("targetIndexColumns", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_COLUMNS); //$NON-NLS-1$
    standardParameters.put("targetIndexColumns", p); //$NON-NLS-1$
    // type defaults to standard, so an omitted type falls under the standard and adaptive index
    // rules.
    p = new Parameter("type", ParameterType.STRING, "standard", false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_TYPE); //$NON-NLS-1$
    ArrayList<Object> mappingTypeValues = new ArrayList<Object>();
    mappingTypeValues.add("standard"); //$NON-NLS-1$
    mappingTypeValues.add("adaptive"); //$NON-NLS-1$
    mappingTypeValues.add("summarization"); //$NON-NLS-1$
    mappingTypeValues.add("audit"); //$NON-NLS-1$
    mappingTypeValues.add("consolidationOneToOne"); //$NON-NLS-1$
    mappingTypeValues.add("consolidationOneToMany"); //$NON-NLS-1$
    p.setExpectedValues(mappingTypeValues);
    standardParameters.put("type", p); //$NON-NLS-1$
    p = new Parameter("method", ParameterType.STRING, "mirror", false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_METHOD); //$NON-NLS-1$
    ArrayList<Object> methodValues = new ArrayList<Object>();
    methodValues.add("mirror"); //$NON-NLS-1$
    methodValues.add("refresh"); //$NON-NLS-1$
    p.setExpectedValues(methodValues);
    standardParameters.put("method", p); //$NON-NLS-1$
    // The default is false. The execute methods use hasParameter to tell an explicit
    // preventRecursion false from the default.
    p = new Parameter("preventRecursion", ParameterType.BOOLEAN, false, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_RECURSION); //$NON-NLS-1$
    standardParameters.put("preventRecursion", p); //$NON-NLS-1$
    p = new Parameter("relativeRecordNumber", ParameterType.BOOLEAN, false, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_RELATIVE_RECORD_NUMBER); //$NON-NLS-1$
    standardParameters.put("relativeRecordNumber", p); //$NON-NLS-1$
    // The memberName checks see this noMembers default when memberReplication is omitted.
    p = new Parameter("memberReplication", ParameterType.STRING, "noMembers", false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_MEMBER_REPLICATION_TYPE); //$NON-NLS-1$
    ArrayList<Object> values = new ArrayList<Object>();
    values.add("noMembers"); //$NON-NLS-1$
    values.add("memberToMember"); //$NON-NLS-1$
    values.add("mergeMembers"); //$NON-NLS-1$
    p.setExpectedValues(values);
    standardParameters.put("memberReplication", p); //$NON-NLS-1$
    p = new Parameter("memberName", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_MEMBER_REPLICATION_NAME); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    standardParameters.put("memberName", p); //$NON-NLS-1$
    p = new Parameter("createTargetTable", ParameterType.BOOLEAN, false, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CREATE_TABLE); //$NON-NLS-1$
    standardParameters.put("createTargetTable", p); //$NON-NLS-1$
    p = new Parameter("createIndexName", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CREATE_TABLE_INDEX); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    standardParameters.put("createIndexName", p); //$NON-NLS-1$
    p = new Parameter("createTablespaceName", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CREATE_TABLE_TABLESPACE); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    standardParameters.put("createTablespaceName", p); //$NON-NLS-1$
    
    // Define the parameters for the "datastage" form of this command.
    LinkedHashMap<String, Parameter> datastageParameters = getSupportedParameters(DATASTAGE);
    // TsFeatureSet is read once here. The DATASTAGE syntax text, allowed type values and parameter
    // descriptions are fixed when the action is built.
    if (TsFeatureSet.isCloudantHadoopSupported()) {
      addSyntaxDescription(DATASTAGE, Messages.ACTION_ADD_TABLE_MAPPING_SYNTAX_DATASTAGE_CLOUDANT_HADOOP);
    }
    else
      addSyntaxDescription(DATASTAGE, Messages.ACTION_ADD_TABLE_MAPPING_SYNTAX_DATASTAGE);
    // This second object replaces nameParameter, so every later form that reuses nameParameter
    // gets this DATASTAGE-form definition, not the default-form one.
    nameParameter = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_SUBSCRIPTION_NAME); //$NON-NLS-1$
    Parameter.rejectZeroLength(nameParameter);
    datastageParameters.put("name", nameParameter); //$NON-NLS-1$
    // Unlike the default form, the DATASTAGE source names have no zero-length check.
    p = new Parameter("sourceDatabase", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DBNAME_SOURCE); //$NON-NLS-1$
    datastageParameters.put("sourceDatabase", p); //$NON-NLS-1$
    p = new Parameter("sourceSchema", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_SCHEMA_SOURCE); //$NON-NLS-1$
    datastageParameters.put("sourceSchema", p); //$NON-NLS-1$
    p = new Parameter("sourceTable", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_TABLE_SOURCE); //$NON-NLS-1$
    datastageParameters.put("sourceTable", p); //$NON-NLS-1$
    // type has no default in this form. The chosen value picks the branch taken in
    // executeDatastageMapping.
    p = new Parameter("type", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_TYPE); //$NON-NLS-1$
    ArrayList<Object> dsMappingTypeValues = new ArrayList<Object>();
    dsMappingTypeValues.add("directConnect"); //$NON-NLS-1$
    dsMappingTypeValues.add("flatFile"); //$NON-NLS-1$
    // cloudant and webHdfs are offered only with the feature flag. executeDatastageMapping also
    // requires a target for which isDSCloudant holds.
    if (TsFeatureSet.isCloudantHadoopSupported()) {
      dsMappingTypeValues.add("cloudant"); //$NON-NLS-1$
      dsMappingTypeValues.add("webHdfs"); //$NON-NLS-1$
    }
    p.setExpectedValues(dsMappingTypeValues);
    datastageParameters.put("type", p); //$NON-NLS-1$
    String description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_RECORD_FORMAT;
    if (TsFeatureSet.isCloudantHadoopSupported())
      description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_RECORD_FORMAT_DATASTAGE_HADOOP;
    // The default is singleRecord. The cloudant branch rejects recordFormat only when it is given
    // explicitly, so this default still reaches addTableMapping there.
    p = new Parameter("recordFormat", ParameterType.STRING, "singleRecord", false, description);
    ArrayList<Object> dsFormatValues = new ArrayList<Object>();
    dsFormatValues.add("singleRecord"); //$NON-NLS-1$
    dsFormatValues.add("multiRecord"); //$NON-NLS-1$
    p.setExpectedValues(dsFormatValues);
    datastageParameters.put("recordFormat", p); //$NON-NLS-1$
    description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DIRECTORY;
    if (TsFeatureSet.isCloudantHadoopSupported())
      description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DIRECTORY_HADOOP;
    p = new Parameter("directory", ParameterType.STRING, null, false, description);
    datastageParameters.put("directory", p); //$NON-NLS-1$
    description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CUSTOM_FORMATTER;
    if (TsFeatureSet.isCloudantHadoopSupported())
      description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CUSTOM_FORMATTER_DATASTAGE_HADOOP;
    p = new Parameter("customFormatter", ParameterType.STRING, null, false, description);
    datastageParameters.put("customFormatter", p); //$NON-NLS-1$
    //the following parameters are for cloudant special parameters
    p = new Parameter("cloudantDatabase", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_DB, "com.ibm.replication.cloudant_hadoop"); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    datastageParameters.put("cloudantDatabase", p); //$NON-NLS-1$
    p = new Parameter("primaryKeyColumns", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_KEY_COLS, "com.ibm.replication.cloudant_hadoop"); //$NON-NLS-1$
    datastageParameters.put("primaryKeyColumns", p); //$NON-NLS-1$
    p = new Parameter("parentSchema", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_PARENT_SCHEMA, "com.ibm.replication.cloudant_hadoop"); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    datastageParameters.put("parentSchema", p); //$NON-NLS-1$
    p = new Parameter("parentTable", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_PARENT_TABLE, "com.ibm.replication.cloudant_hadoop"); //$NON-NLS-1$
    Parameter.rejectZeroLength(p);
    datastageParameters.put("parentTable", p); //$NON-NLS-1$
    
    // Define the parameters for the External Target form of this command.
    LinkedHashMap<String, Parameter> externalParameters = getSupportedParameters(EXTERNAL_TARGET);
    // At this point nameParameter holds the object created for the DATASTAGE form. This form and
    // the classic and kafka forms share that object, so a change to it affects all four.
    if (TsFeatureSet.isKafkaSourceSupported())
      addSyntaxDescription(EXTERNAL_TARGET, Messages.ACTION_ADD_TABLE_MAPPING_SYNTAX_EXTERNAL_OR_CONFLUENT_TARGET);
    else
      addSyntaxDescription(EXTERNAL_TARGET, Messages.ACTION_ADD_TABLE_MAPPING_SYNTAX_EXTERNAL_TARGET);
    // These parameters reuse the definitions created above.
    externalParameters.put("name", nameParameter); //$NON-NLS-1$
    externalParameters.put("sourceDatabase", sourceDatabaseParameter); //$NON-NLS-1$
    externalParameters.put("sourceSchema", sourceSchemaParameter); //$NON-NLS-1$
    externalParameters.put("sourceTable", sourceTableParameter); //$NON-NLS-1$

    // The classic and kafka forms, and their examples, exist only when their feature flags are set
    // at construction.
    if (TsFeatureSet.isClassicPublishingSupported())
    {
      // add classic loop back syntax
      LinkedHashMap<String, Parameter> classicLoopbackParameters = getSupportedParameters(CLASSIC_EVENT_PUBLISHER);

      addSyntaxDescription(CLASSIC_EVENT_PUBLISHER, Messages.ACTION_ADD_TABLE_MAPPING_SYNTAX_CLASSIC_LOOPBACK);
      classicLoopbackParameters.put("name", nameParameter); //$NON-NLS-1$

      // This form needs its own sourceDatabase. The fourth argument here is true, as for schema
      // and table, and only the two listed values are accepted. setMatchCase makes the comparison
      // case-sensitive.
      Parameter sourceDatabaseParameter2 = new Parameter("sourceDatabase", ParameterType.STRING, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DBNAME_SOURCE); //$NON-NLS-1$
      Parameter.rejectZeroLength(sourceDatabaseParameter2);
      ArrayList<Object> databaseValues = new ArrayList<Object>();
      databaseValues.add("IMS");
      databaseValues.add("VSAM");
      sourceDatabaseParameter2.setExpectedValues(databaseValues);
      sourceDatabaseParameter2.setMatchCase(true);
      classicLoopbackParameters.put("sourceDatabase", sourceDatabaseParameter2); //$NON-NLS-1$
      
      classicLoopbackParameters.put("sourceSchema", sourceSchemaParameter); //$NON-NLS-1$
      classicLoopbackParameters.put("sourceTable", sourceTableParameter); //$NON-NLS-1$
      
      Parameter  sendBeforeImageParameter = new Parameter("sendBeforeImage", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLASSIC_SEND_BEFORE_IMAGE);
      classicLoopbackParameters.put("sendBeforeImage", sendBeforeImageParameter); //$NON-NLS-1$
    }
    
    if (TsFeatureSet.isKafkaTargetSupported())
    {
      // add kafka target syntax
      LinkedHashMap<String, Parameter> kafkaParameters = getSupportedParameters(KAFKA_TARGET);

      addSyntaxDescription(KAFKA_TARGET, Messages.ACTION_ADD_TABLE_MAPPING_SYNTAX_KAFKA_TARGET);
      kafkaParameters.put("name", nameParameter); //$NON-NLS-1$
      kafkaParameters.put("sourceDatabase", sourceDatabaseParameter); //$NON-NLS-1$
      kafkaParameters.put("sourceSchema", sourceSchemaParameter); //$NON-NLS-1$
      kafkaParameters.put("sourceTable", sourceTableParameter); //$NON-NLS-1$
      // This is a separate primaryKeyColumns object from the DATASTAGE one. It passes null where
      // that one passes the extra cloudant argument.
      Parameter  keyParameter = new Parameter("primaryKeyColumns", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_KAFKA_KEY_COLS, null);
      kafkaParameters.put("primaryKeyColumns", keyParameter); //$NON-NLS-1$
    }
    
    // Define examples that will be displayed with the help for this command.
    addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "add subscription name SUB1;", "add table mapping sourceSchema USER1 sourceTable TABLE1", //$NON-NLS-1$ 
        "  targetSchema USER1 targetTable TABLE1;", "add table mapping sourceSchema USER1 sourceTable TABLE2", "  targetSchema USER1 targetTable TABLE2;", "list table mappings;", "disconnect server;", "exit;" }); 
    addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_2, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB2;", "add table mapping", "  sourceSchema USER1 sourceTable CUSTOMER", //$NON-NLS-1$ 
        "  targetSchema USER1 targetTable CUSTOMER", "  targetIndexMode columns targetIndexColumns \"CUSTID\";", "show table mapping;", "disconnect server;", "exit;" }); 
    // Examples for optional forms are added under the same feature checks as the forms themselves.
    if (TsFeatureSet.isClassicPublishingSupported())
      addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_3, new String[] { "connect server username user1 password password1;", "connect datastore name CLASSIC1;", "select subscription name SUB3;", "add table mapping sourceDatabase IMS sourceSchema USER1 sourceTable CUSTOMER;", "show table mapping;", "disconnect server;", "exit;" }); //$NON-NLS-1$ 
    addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_4, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB4;", "add table mapping sourceSchema USER1 sourceTable TABLE1", //$NON-NLS-1$ 
        "  createTargetTable yes ", "  targetSchema USER1 targetTable NEW_TABLE_NAME", "  createTablespaceName TABLESPACE", //$NON-NLS-1$
        "  createIndexName NEW_TABLE_INDEX;", "show table mapping;", "disconnect server;", "exit;" }); 
    addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_5, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB5;", "add table mapping sourceSchema USER1 sourceTable TABLE1", //$NON-NLS-1$ 
        "  type cloudant", "  cloudantDatabase CUSTOMER", "  primaryKeyColumns 'CUSTOMERID';", //$NON-NLS-1$
        "show table mapping;", "disconnect server;", "exit;" }); //$NON-NLS-1$ 
    addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_6, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB6;", "add table mapping sourceSchema USER1 sourceTable INVOICE", //$NON-NLS-1$ 
        "  type cloudant", "  cloudantDatabase SALES", "  primaryKeyColumns 'INVOICEID';", //$NON-NLS-1$
        "add table mapping sourceSchema USER1 sourceTable INVDETAIL", "  type cloudant", "  cloudantDatabase SALES", //$NON-NLS-1$
        "  primaryKeyColumns 'INVOICEID'", "  parentSchema USER1", //$NON-NLS-1$
        "  parentTable INVOICE;", "show table mapping;", "disconnect server;", "exit;" }); //$NON-NLS-1$ 
    addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_7, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB7;", "add table mapping sourceSchema USER1 sourceTable TABLE1", //$NON-NLS-1$ 
        "  type webHdfs", "  directory '/data/sales'", "  recordFormat multiRecord;", //$NON-NLS-1$
        "show table mapping;", "disconnect server;", "exit;" }); //$NON-NLS-1$ 
    if (TsFeatureSet.isKafkaTargetSupported())
      addExample(Messages.ACTION_ADD_TABLE_MAPPING_SAMPLE_8, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DSKAFKA context target;", "select subscription name SUB8;", "add table mapping sourceSchema USER1 sourceTable CUSTOMER primaryKeyColumns \"CUSTID,COMPANY\";", //$NON-NLS-1$ 
          "show table mapping;", "disconnect server;", "exit;" }); //$NON-NLS-1$ 
  }

  /**
   * Run the command.
   * 
   * @param subscription
   *          - The subscription this action is being performed on.
   * @return int - The completion code.
   */
  @Override
  protected int execute(CDCSubscription subscription)
  {
    // Determine the target database type.
    Datastore targetDatastore = subscription.getTargetDatastore();

    // If we are doing a mapping that uses an external target, then we need to handle that special case here.
    if (subscription.hasExternalTarget() || subscription.isKafkaSource())
    {
      // Order matters. External target or kafka source wins over everything, then kafka target,
      // then unknown source. An unknown source with a null or disconnected target goes to
      // executeUnknownSourceMapping rather than failing.
      return executeExternalTargetMapping(subscription);
    }
    else if (subscription.isKafkaTarget())
    {
      return executeKafkaTargetMapping(subscription);
    } 
    else if (subscription.hasUnknownSource())
    {
      if (targetDatastore != null && targetDatastore.isConnected() && targetDatastore.isDataStage())
        return executeDatastageMapping(subscription);
      else
        return executeUnknownSourceMapping(subscription);
    }

    // This is reached only for the remaining cases. A null or disconnected target fails here with
    // -2216.
    if (targetDatastore != null && targetDatastore.isConnected())
    {
      if (targetDatastore.isDataStage())
        return executeDatastageMapping(subscription);
      else if (targetDatastore.isClassic())
        return executeClassicEventPublisherMapping(subscription);
      else
        return executeRegularMapping(subscription);
    }
    else
      return getCommand().returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
  }

  /**
   * Run the command in regular situation.
   * 
   * @param subscription
   *          - The subscription this action is being performed on.
   * @return int - The completion code.
   */
  protected int executeRegularMapping(CDCSubscription subscription)
  {
    Parser parser = getParser();
    Command command = getCommand();

    // Setup for error handling.
    String sourceDatabase = null;
    String sourceSchema = null;
    String sourceTable = null;
    boolean setContext = false;
    boolean returnFailure = false;
    int returnError = 0;
    String returnMessage = null;

    try
    {
      // Do command syntax validation.
      validateCommandSyntax("default"); //$NON-NLS-1$

      // DDL Replication check. 
      boolean supportDDLReplication = (checkSupportDDLReplication(subscription) == 0) ? true : false;
      // checkSupportDDLReplication returns 0 when DDL replication is supported. If either
      // datastore then restricts it, a subscription that already holds rule sets cannot take table
      // mappings (-2233).
      if (supportDDLReplication) {
        Datastore sourceDatastore = subscription.getSourceDatastore();
        Datastore targetDatastore = subscription.getTargetDatastore();
        boolean restrictedDDLreplication = sourceDatastore.supportsDDLReplicationRestricted() || targetDatastore.supportsDDLReplicationRestricted();
        if (restrictedDDLreplication)
          if (subscription.getRuleSets().size() > 0)
            return command.returnFailure(-2233, Messages.SUBSCRIPTION_DOES_NOT_MIX_RULES_AND_TABLES);
      }
          
      // Extract information from the parameter list.
      sourceDatabase = getParameterValue("sourceDatabase"); //$NON-NLS-1$
      // sourceDatastore is null-checked here, so the classic database rule is skipped when no
      // source datastore is set.
      Datastore sourceDatastore = subscription.getSourceDatastore();
      if (sourceDatastore != null && sourceDatastore.isClassic())
      {
        ArrayList<TableMapping> mappings = subscription.getTableMappings();
        // An empty subscription accepts any source database. After that, the first mapping fixes
        // the database for every mapping added later.
        if (mappings.size() > 0)
        {
          // Get the database from the table path
          TableMapping mapping = mappings.get(0);
          // A table path runs table, then schema, then database, so two getUpperPath steps reach
          // the database name. Only the first existing mapping is consulted, and the comparison is
          // case-sensitive. A null sourceDatabase never equals it, so that also fails here.
          String database = mapping.getSourceTable().getUpperPath().getUpperPath().getName();
          if (!database.equals(sourceDatabase))
          {
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MISMATCH_SOURCE_DATABASE, database));
          }
        }
      }

      sourceSchema = getParameterValue("sourceSchema"); //$NON-NLS-1$
      sourceTable = getParameterValue("sourceTable"); //$NON-NLS-1$
      String targetDatabase = getParameterValue("targetDatabase"); //$NON-NLS-1$
      String targetSchema = getParameterValue("targetSchema"); //$NON-NLS-1$
      String targetTable = getParameterValue("targetTable"); //$NON-NLS-1$
      boolean createTargetTable = getParameterBooleanValue("createTargetTable"); //$NON-NLS-1$
      String tableSpaceName = getParameterValue("createTablespaceName"); //$NON-NLS-1$
      String targetTableIndexName = getParameterValue("createIndexName"); //$NON-NLS-1$
      String indexMode = getParameterValue("targetIndexMode"); //$NON-NLS-1$
      String indexSchema = getParameterValue("targetIndexSchema"); //$NON-NLS-1$
      String indexName = getParameterValue("targetIndexName"); //$NON-NLS-1$
      String indexColumns = getParameterValue("targetIndexColumns"); //$NON-NLS-1$
      String type = getParameterValue("type"); //$NON-NLS-1$

      // Verify that a source database is only specified if required/allowed.
      if (sourceDatabase != null && sourceDatabase.length() > 0 && !subscription.getSourceDatastore().supportsDatabaseNaming())
      {
        return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getSourceDatastore().getName(), "sourceDatabase")); //$NON-NLS-1$
      }

      // Verify that a source database is specified if required/allowed.
      if (subscription.getSourceDatastore().supportsDatabaseNaming() && sourceDatabase == null)
      {
        return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
      }

      // Verify that a target database is only specified if required/allowed.
      if (!createTargetTable)
      {
        // These two checks run only without createTargetTable. With it, the block below applies
        // its own database rule, which also covers isMVS targets.
        if (targetDatabase != null && targetDatabase.length() > 0 && !subscription.getTargetDatastore().supportsDatabaseNaming())
        {
          return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getTargetDatastore().getName(), "targetDatabase")); //$NON-NLS-1$
        }

        // Verify that a target database is specified if required/allowed.
        if (subscription.getTargetDatastore().supportsDatabaseNaming() && targetDatabase == null)
        {
          return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
        }
      }
      
      // when create target table is specified
      if (createTargetTable)
      {
        // Verify that the target supports create table
        if (!subscription.getTargetDatastore().supportsCreateTable())
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_NOT_SUPPORTED, subscription.getTargetDatastore().getName()));
        
        boolean supportTablespace = subscription.getTargetDatastore().supportsTablespace();
        // hasParameter tells whether the user supplied the option, whatever its value. A default
        // does not count as supplied.
        boolean hasTablespace = command.hasParameter("createTablespaceName");
        // Verify that when tablespace is supported/not specified, or tablespace is not supported/specified 
        if (supportTablespace && !hasTablespace)
        {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLESPACE_MISSING);
        }
        else if (!supportTablespace && hasTablespace)
        {
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLESPACE_NOT_SUPPORTED, subscription.getTargetDatastore().getName()));
        }
        
        // An isMVS target needs a target database name to create a table, even when it does not
        // support database naming in general.
        boolean supportDatabaseName = subscription.getTargetDatastore().supportsDatabaseNaming() || subscription.getTargetDatastore().isMVS();
        boolean hasDatabaseName = command.hasParameter("targetDatabase");
        // Verify that when database name is required/not specified, or database name is not required/specified 
        if (supportDatabaseName && !hasDatabaseName)
        {
          return command.returnFailure(-2002, Messages.DATASTORE_TARGET_DATABASE_PARAMETER_MISSING);
        }
        else if (!supportDatabaseName && hasDatabaseName)
        {
          return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getTargetDatastore().getName(), "targetDatabase")); //$NON-NLS-1$
        }
        
        // Creating the target table is refused for summarization and both consolidation types,
        // before any index option is looked at.
        if ( type.equalsIgnoreCase("summarization") || type.equalsIgnoreCase("consolidationOneToOne") || type.equalsIgnoreCase("consolidationOneToMany") ) {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_MAPPING_TYPE_RESTRICTED);
        }
        
        // Verify that the index mode must be autoDetect, and targetIndexColumns, targetIndexSchema, and targetIndexName can't be set
        if (!(indexMode.equalsIgnoreCase("autoDetect")) || command.hasParameter("targetIndexColumns") || command.hasParameter("targetIndexSchema") || command.hasParameter("targetIndexName")) 
        {
          // Creating the target table allows only the autoDetect index mode. Giving autoDetect
          // explicitly is accepted, but naming any of the three index detail options fails, even
          // with an empty value.
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_INDEX_MODE_RESTRICTED);
        }
      }
      else 
      {
        //Verify that index name and table space can only be specified when the target table is to be created
        if (command.hasParameter("createIndexName") || command.hasParameter("createTablespaceName"))
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_INDEX_NOT_APPLY);
      }
      
      // hasParameter tests presence, not value, so an audit mapping rejects even an explicit
      // targetIndexMode autoDetect. Audit is neither standard nor adaptive, so it never reaches
      // the per-mode index checks that follow.
      if ( type.equalsIgnoreCase("audit")) 
      {
        // We don't allow specifying the target index for an audit mapping
        if (command.hasParameter("targetIndexMode") || command.hasParameter("targetIndexColumns") || command.hasParameter("targetIndexSchema") || command.hasParameter("targetIndexName"))
        {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_LIVE_AUDIT_INDEX_NOT_APPLY);
        }
        else if (createTargetTable && targetTableIndexName != null)
        {
          // This test is reached only when no index option was given. It rejects createIndexName
          // for an audit mapping that creates its target table.
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_LIVE_AUDIT_CREATE_INDEX_NOT_APPLY);
        }
      }
      
      // Validate the index options for standard and adaptive mappings.
      if ( type.equalsIgnoreCase("standard") || type.equalsIgnoreCase("adaptive")) {
        //Verify that when auto detect table keys mode is on, index schema, name and columns can not be set; 
        if (indexMode.equalsIgnoreCase("autoDetect")) {
          // Rules by mode: autoDetect and allSearchable take no index schema, name or columns.
          // index needs a name. columns needs columns and takes no schema or name. Empty strings
          // count as absent throughout. Example: mode index with targetIndexName IX1 passes; mode
          // columns with targetIndexName IX1 fails.
          if ((indexSchema != null && indexSchema.length() > 0) || 
              (indexName != null && indexName.length() > 0) ||
              (indexColumns != null && indexColumns.length() > 0))
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_COLUMNS_NOT_SUPPORTED);
        } else if (indexMode.equalsIgnoreCase("index")) {
          //Verify that when index mode is set to  index, then index name is required;
          if (indexName == null || indexName.length() ==0)
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_REQUIRED);
        } else if (indexMode.equalsIgnoreCase("allSearchable")) {
          //Verify that when index mode is set to  allSearchable, there is no chance for users to set index name and index columns.
          if ((indexSchema != null && indexSchema.length() > 0) || 
              (indexName != null && indexName.length() > 0) ||
              (indexColumns != null && indexColumns.length() > 0))
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_ALLSEARCHABLE);
        } else if (indexMode.equalsIgnoreCase("columns")) {
          //Verify that when index mode is set to  columns,  index name can not be set, and index column must be set
          if ((indexSchema != null && indexSchema.length() > 0) || 
              (indexName != null && indexName.length() > 0))
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_COLUMNS);
          // Reached only after the schema and name test passed, so a columns-mode mapping with a
          // name and no columns reports the name error first.
          if (indexColumns == null || indexColumns.length() ==0)
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_COLUMNS_MISSING);
        }
      }
      
      // Verify that when type is set to summarization or consolidation* indexMode should be set to columns, 
      // and a set of columns should be defined
      if ( type.equalsIgnoreCase("summarization") || type.equalsIgnoreCase("consolidationOneToOne") || type.equalsIgnoreCase("consolidationOneToMany")) {
        Datastore targetDatastore = subscription.getTargetDatastore();
        // check that target supports summarization and consolidation mappings
        if (type.equalsIgnoreCase("summarization")) {
          // The feature counts as enabled only when it returns exactly the string "0". Null or any
          // other value rejects the mapping type. The same rule applies to the two consolidation
          // checks below.
          String enabled = targetDatastore.getFeature(3, 22);
          if (enabled == null || !enabled.equals("0"))
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_SUMMARIZATION_NOT_SUPPORTED, new Object[] { targetDatastore.getName() }));
        }
        else if (type.equalsIgnoreCase("consolidationOneToOne")) {
          String enabled = targetDatastore.getFeature(3, 23);
          if (enabled == null || !enabled.equals("0"))
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CONSOLIDATION_ONE_TO_ONE_NOT_SUPPORTED, new Object[] { targetDatastore.getName() }));
        }
        else if (type.equalsIgnoreCase("consolidationOneToMany")) {
          String enabled = targetDatastore.getFeature(3, 24);
          if (enabled == null || !enabled.equals("0"))
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CONSOLIDATION_ONE_TO_MANY_NOT_SUPPORTED, new Object[] { targetDatastore.getName() }));
        }
        
        // targetIndexMode defaults to autoDetect. These types therefore always need
        // targetIndexMode columns given explicitly, plus a non-empty targetIndexColumns, e.g.
        // targetIndexMode columns targetIndexColumns "CUSTID".
        if (!indexMode.equalsIgnoreCase("columns")) {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_SUMMARIZATION_CONSOLIDATION_INDEX_COLUMNS);
        }
        if (indexColumns == null || indexColumns.length() ==0)
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_COLUMNS_MISSING);
      }
      else
      {      
        // Verify that target supports assigned table index
        Datastore targetDatastore = subscription.getTargetDatastore();
        Object indexParam = command.getParameterValues("targetIndexMode"); //$NON-NLS-1$
        // Index support is checked only when an index option is present. On a target without
        // assigned-index support, only isMVS or isISeries targets can continue. They also need
        // supportsIndexDuringTableAssign and mode index or autoDetect. Every other target is
        // rejected.
        if (indexParam != null || indexName != null || indexColumns != null)
        {
          boolean isMVS = targetDatastore.isMVS();
          boolean isISeries = targetDatastore.isISeries();
  
          if (!targetDatastore.supportsAssignedTableIndex())
          {
            if (isMVS || isISeries)
            {
              // For MVS and iSeries, an index can only be assigned when the target index
              // mode is 'index' or 'autoDetect'.
              if (!targetDatastore.supportsIndexDuringTableAssign())
              {
                return command.returnFailure(-2004, Messages.DATASTORE_NOT_SUPPORT_ASSIGNED_TABLE_INDEX);
              }
              else
              {
                if (!indexMode.equalsIgnoreCase("index") && !indexMode.equalsIgnoreCase("autoDetect"))
                {
                  return command.returnFailure(-2004, Messages.DATASTORE_MVS_INVALID_INDEX_OPTION);
                }
              }
            }
            else
            {
              return command.returnFailure(-2004, Messages.DATASTORE_NOT_SUPPORT_ASSIGNED_TABLE_INDEX);
            }
          }
        }
      }

      // The relativeRecordNumber is only allowed if the source supports RRN update
      if (sourceDatastore != null && command.hasParameter("relativeRecordNumber") && !sourceDatastore.supportsRRNUpdate())
      {
        return command.returnFailure(-2004, Messages.DATASTORE_RELATIVE_RECORD_NUMBER_NOT_SUPPORTED);
      }

      // The member replication type is only needed if it is supported
      Datastore targetDatastore = subscription.getTargetDatastore();
      if (targetDatastore != null)
      {
        // Member replication applies to isISeries targets only. mergeMembers requires memberName,
        // and memberName is accepted only with mergeMembers. If memberName is given without
        // memberReplication, the noMembers default is read and the check below fails.
        if (command.hasParameter("memberReplication") && !targetDatastore.isISeries()) //$NON-NLS-1$
        {
          return command.returnFailure(-2004, Messages.DATASTORE_MEMBER_REPLICATION_NOT_SUPPORTED);
        }
      
        if (command.hasParameter("memberReplication")) //$NON-NLS-1$
        {
          String memberType = getParameterValue("memberReplication"); //$NON-NLS-1$
          if (memberType.equalsIgnoreCase("mergeMembers") && !(command.hasParameter("memberName"))) //$NON-NLS-1$ //$NON-NLS-2$
          {
            String text = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MEMBER_NAME_MISSING, new Object[] { "mergeMembers" }); //$NON-NLS-1$
            return command.returnFailure(-2004, text);
          }
        }
      
        if (command.hasParameter("memberName") && //$NON-NLS-1$
            !getParameterValue("memberReplication").equalsIgnoreCase("mergeMembers")) //$NON-NLS-1$ //$NON-NLS-2$
        {
          String text = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MEMBER_REPLICATION_TYPE_ERROR, new Object[] { "mergeMembers" }); //$NON-NLS-1$
          return command.returnFailure(-2004, text);
        }
      }
      // The preventRecursion is only allowed if the source supports recursion prevention
      if (command.hasParameter("preventRecursion")) //$NON-NLS-1$
      {
        // This check comes before the method test. A source without recursion prevention therefore
        // reports -2223 even where method refresh would also reject the parameter.
        if (!sourceDatastore.supportsRecursionPrevention())
          return command.returnFailure(-2223, MessageFormat.format(Messages.DATASTORE_NOT_SUPPORT_RECURSION_PREVETION, new Object[] { "preventRecursion", sourceDatastore.getName() })); //$NON-NLS-1$
      }

      // Determine which method of RRN processing will be used.
      String rrnUpdate = null;
      // There are three outcomes: an explicit yes or no, an implied rrnUpdateNo when the source
      // supports RRN update, or null when neither applies.
      if (command.hasParameter("relativeRecordNumber")) //$NON-NLS-1$
      {
        boolean value = getParameterBooleanValue("relativeRecordNumber"); //$NON-NLS-1$
        rrnUpdate = (value) ? "rrnUpdateYes" : "rrnUpdateNo"; //$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (sourceDatastore != null && sourceDatastore.supportsRRNUpdate())
      {
        rrnUpdate = "rrnUpdateNo"; //$NON-NLS-1$
      }

      String memberReplication = getParameterValue("memberReplication"); //$NON-NLS-1$
      String memberName = getParameterValue("memberName");
      String method = getParameterValue("method"); //$NON-NLS-1$
      boolean recursionValue = getParameterBooleanValue("preventRecursion"); //$NON-NLS-1$
      // With method refresh, recursion is passed as null. An explicit preventRecursion with
      // refresh is an error, even when it is set to false.
      String recursion = (recursionValue) ? "prevent" : "doNotPrevent"; //$NON-NLS-1$ //$NON-NLS-2$

      // If refresh is specified, then recursion does not need to be prevented.
      if (method.equalsIgnoreCase("refresh")) //$NON-NLS-1$
      {
        // If for some reason the preventRecursion parameter was explicitly specified, then return an error.
        if (command.hasParameter("preventRecursion")) //$NON-NLS-1$
        {
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_METHOD_RECURSION_NA, new Object[] { "preventRecursion" })); //$NON-NLS-1$
        }
        else
        {
          recursion = null;
        }
      }

      // Fix up the index parameters if necessary.
      if (indexMode != null && indexMode.length() == 0)
        indexMode = null;
      // Empty index strings become null so addTableMapping sees them as absent. The checks above
      // already treat empty and null alike.
      if (indexSchema != null && indexSchema.length() == 0)
        indexSchema = null;
      if (indexName != null && indexName.length() == 0)
        indexName = null;
      if (indexColumns != null && indexColumns.length() == 0)
        indexColumns = null;

      // Create the new table mapping.
      setContext = true;
      // setContext is raised before the add call, so the context update below runs even when
      // addTableMapping throws. If a mapping for the source table exists after a failed add, it
      // still becomes the current table mapping.
      subscription.addTableMapping(parser, sourceDatabase, sourceSchema, sourceTable, targetDatabase, targetSchema, targetTable, indexMode, indexSchema, indexName, indexColumns, type, method, recursion, rrnUpdate, memberReplication, memberName, createTargetTable,
          tableSpaceName, targetTableIndexName);

      // If we are running with a verbose connection then we display any target columns
      // that have no source so that the user can see what will not be set by the mirror.
      if (parser.isVerbose())
      {
        ArrayList<TableMapping> tableMappings = subscription.getTableMappings();
        for (TableMapping tableMapping : tableMappings)
        {
          // fuzzyMatchesTable can match more than one mapping. In that case the unmapped target
          // columns of each are listed.
          if (tableMapping.fuzzyMatchesTable(sourceDatabase, sourceSchema, sourceTable, targetDatabase, targetSchema, targetTable))
          {
            ArrayList<ColumnMapping> mappingList = tableMapping.getColumnMappings();
            for (ColumnMapping columnMapping : mappingList)
            {
              if (!columnMapping.isMapped())
                parser.println(MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_UNMAPPED_TARGET_COLUMN, new Object[] { columnMapping.getTargetColumn().getName() }));
            }
          }
        }
      }
    }
    catch (ScriptException e)
    {
      // ScriptException and ApiException are recorded rather than returned, so the context update
      // can still run. ParameterValidationException returns at once and skips that update.
      returnFailure = true;
      returnError = e.getErrorCode();
      returnMessage = e.getMessage();
    }
    catch (ApiException e)
    {
      returnFailure = true;
      returnError = -2001;
      returnMessage = e.getMessage();
    }
    catch (ParameterValidationException ve)
    {
      return command.returnFailure(-2004, ve.getMessage());
    }

    // If the table mapping was added, then update the command context.
    if (setContext)
    {
      try
      {
        ArrayList<TableMapping> tableMappingList = subscription.getTableMappings();
        for (TableMapping mapping : tableMappingList)
        {
          // The first mapping in list order whose source matches becomes the current table
          // mapping. Later matches are ignored.
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema, sourceTable))
          {
            ContextHandler handler = parser.getContext();
            handler.setTableMapping(mapping);
            break;
          }
        }
      }
      catch (ApiException e)
      {
        // A failed context lookup is reported only when the add succeeded. When the add failed,
        // its recorded error takes precedence and is returned below.
        if (!returnFailure)
        {
          return command.returnFailure(-2001, e.getMessage());
        }
      }
    }
    // Return failure, if applicable.
    if (returnFailure)
    {
      return command.returnFailure(returnError, returnMessage);
    }

    // Return success to the user
    String successMessage = null;
    if (parser.isVerbose())
      successMessage = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MAPPED, new Object[] { subscription.getName() });
    // 1402 must stay equal to the successCode set in the constructor. Every execute method repeats
    // it.
    return command.returnSuccess(1402, successMessage);
  }

  /**
   * Run the command in DATASTAGE situation.
   * 
   * @param subscription
   *          - The subscription this action is being performed on.
   * @return int - The completion code.
   */
  protected int executeDatastageMapping(CDCSubscription subscription)
  {
    Parser parser = getParser();
    Command command = getCommand();

    // Setup for error handling.
    String sourceDatabase = null;
    String sourceSchema = null;
    String sourceTable = null;
    boolean setContext = false;
    boolean returnFailure = false;
    int returnError = 0;
    String returnMessage = null;

    try
    {
      // Do command syntax validation.
      validateCommandSyntax(DATASTAGE);

      // Extract information from the parameter list.
      sourceDatabase = getParameterValue(DATASTAGE, "sourceDatabase"); //$NON-NLS-1$

      // An empty sourceDatabase passes both database checks below, because only a non-empty value
      // is rejected and only null counts as missing.
      sourceSchema = getParameterValue(DATASTAGE, "sourceSchema"); //$NON-NLS-1$
      sourceTable = getParameterValue(DATASTAGE, "sourceTable"); //$NON-NLS-1$
      String type = getParameterValue(DATASTAGE, "type"); //$NON-NLS-1$

      // A null source datastore skips both database checks.
      Datastore srcDatastore = subscription.getSourceDatastore();
      // Verify that a source database is only specified if required/allowed.
      if (sourceDatabase != null && sourceDatabase.length() > 0 && srcDatastore != null && !srcDatastore.supportsDatabaseNaming())
      {
        return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getSourceDatastore().getName(), "sourceDatabase")); //$NON-NLS-1$
      }

      // Verify that a source database is specified if required/allowed.
      if (srcDatastore != null && srcDatastore.supportsDatabaseNaming() && sourceDatabase == null)
      {
        return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
      }

      String recordFormat = getParameterValue(DATASTAGE, "recordFormat"); //$NON-NLS-1$
      String directory = getParameterValue(DATASTAGE, "directory"); //$NON-NLS-1$
      // directory and customFormatter become empty strings rather than null. The length test below
      // relies on this, and addTableMapping always receives a string.
      if (directory == null)
        directory = "";
      String customFormatter = getParameterValue(DATASTAGE, "customFormatter"); //$NON-NLS-1$
      if (customFormatter == null)
        customFormatter = "";
      String cloudantDB = getParameterValue(DATASTAGE, "cloudantDatabase"); //$NON-NLS-1$
      String keyCols = getParameterValue(DATASTAGE, "primaryKeyColumns"); //$NON-NLS-1$
      String parentTablePublished = getParameterValue(DATASTAGE, "parentTable"); //$NON-NLS-1$
      String parentSchemaPublished = getParameterValue(DATASTAGE, "parentSchema"); //$NON-NLS-1$
      String parentSchemaSourceName = null;
      String parentTableSourceName = null;
      Datastore targetDatastore = subscription.getTargetDatastore();
      
      if (targetDatastore != null)
      {
        // cloudant and webHdfs require a target for which isDSCloudant holds. A null target skips
        // this check.
        if (!targetDatastore.isDSCloudant() && (type.equalsIgnoreCase("cloudant") || type.equalsIgnoreCase("webHdfs"))) {
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_TARGET_NOT_CLOUDANT, targetDatastore.getName(), type));
        }
      }
      
      // directConnect accepts none of the file or cloudant options. recordFormat is not checked in
      // this branch.
      if (type.equalsIgnoreCase("directConnect"))
      {
        if (command.hasParameter("directory")) {
         return command.returnFailure(-2427, Messages.ACTION_ADD_TABLE_MAPPING_DIRECTORY_NOT_SUPPORTED);
        }
        
        if (command.hasParameter("customFormatter")) {
          return command.returnFailure(-2428, Messages.ACTION_ADD_TABLE_MAPPING_CUSTOM_FORMATTER_NOT_SUPPORTED);
         }
        
        if (command.hasParameter("cloudantDatabase")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_DIRECT_CONNECT_PARAMETER_NOT_SUPPORTED, new Object[] { "cloudantDatabase" } ));
        }

        if (command.hasParameter("primaryKeyColumns")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_DIRECT_CONNECT_PARAMETER_NOT_SUPPORTED, new Object[] { "primaryKeyColumns" } ));
        }
        
        if (command.hasParameter("parentSchema")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_DIRECT_CONNECT_PARAMETER_NOT_SUPPORTED, new Object[] { "parentSchema" } ));
        }
        
        if (command.hasParameter("parentTable")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_DIRECT_CONNECT_PARAMETER_NOT_SUPPORTED, new Object[] { "parentTable" } ));
        }
      } else if (type.equalsIgnoreCase("flatFile") || type.equalsIgnoreCase("webHdfs")) {
        // Both file types need a non-empty directory. They share code -2429, with a separate
        // message for each type.
        if (directory.length() == 0)
        {
          if (type.equalsIgnoreCase("flatFile"))
            return command.returnFailure(-2429, Messages.ACTION_ADD_TABLE_MAPPING_DIRECTORY_REQUIRED);
          else
            return command.returnFailure(-2429, Messages.ACTION_ADD_TABLE_MAPPING_DIRECTORY_REQUIRED_HADOOP);
        }
       
        String typeString = Messages.TABLE_MAPPING_FLAT_FILE;
        if (type.equalsIgnoreCase("webHdfs"))
          typeString = Messages.TABLE_MAPPING_HADOOP_WEB_HDFS;
        
        if (command.hasParameter("cloudantDatabase")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_FLAT_FILE_PARAMETER_NOT_SUPPORTED, new Object[] { typeString, "cloudantDatabase" } ));
        }

        if (command.hasParameter("primaryKeyColumns")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_FLAT_FILE_PARAMETER_NOT_SUPPORTED, new Object[] { typeString, "primaryKeyColumns" } ));
        }
        
        if (command.hasParameter("parentSchema")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_FLAT_FILE_PARAMETER_NOT_SUPPORTED, new Object[] { typeString, "parentSchema" } ));
        }
        
        if (command.hasParameter("parentTable")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_FLAT_FILE_PARAMETER_NOT_SUPPORTED, new Object[] { typeString, "parentTable" } ));
        }
      } else if (type.equalsIgnoreCase("cloudant")) {
        if (command.hasParameter("directory")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CLOUDANT_PARAMETER_NOT_SUPPORTED, new Object[] { "directory" } ));
        }
        
        if (command.hasParameter("customFormatter")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CLOUDANT_PARAMETER_NOT_SUPPORTED, new Object[] { "customFormatter" } ));
        }

        // The test uses hasParameter, so only an explicit recordFormat is refused. The
        // singleRecord default passes.
        if (command.hasParameter("recordFormat")) {
          return command.returnFailure(-2446, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CLOUDANT_PARAMETER_NOT_SUPPORTED, new Object[] { "recordFormat" } ));
        }
        
        // parentSchema and parentTable must be given together. Either one alone reports the other
        // as missing.
        if (command.hasParameter("parentSchema")) {
          if (!command.hasParameter("parentTable")) {
            return command.returnFailure(-2004, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] { "parentTable" }));
          }
        } else if (command.hasParameter("parentTable")) {
          return command.returnFailure(-2004, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] { "parentSchema" }));
        }
        
        // cloudantDatabase may be left out only for a child mapping. It is then taken from the
        // parent mapping's parameter below.
        if ((cloudantDB == null || cloudantDB.length() == 0) && !command.hasParameter("parentSchema")) {
          return command.returnFailure(-2004, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] { "cloudantDatabase" }));
        }
        
        if ((parentSchemaPublished != null && parentSchemaPublished.length() > 0) || 
            (parentTablePublished != null && parentTablePublished.length() > 0)) {
          // The parent is looked up with a null database. A missing or unpublished parent is
          // thrown rather than returned, so it takes the deferred-failure path. setContext is
          // still false there, so the command context is left as it was.
          TableMapping parentMapping = subscription.findTableMapping(null, parentSchemaPublished, parentTablePublished);
          if (parentMapping == null || parentMapping.getPublishedTable() == null)
            throw new ScriptException(-2402, MessageFormat.format(Messages.CLOUDANT_PARENT_TABLE_MAPPING_NOT_FOUND, new Object[] { Utilities.constructFullDelimitedTablePath(null, parentSchemaPublished, parentTablePublished) }));
          PublishedTable pubTable = parentMapping.getPublishedTable();
          // From here the parent is named by its published schema path and table name. The
          // parent's source-side names are kept separately for addTableMapping.
          parentSchemaPublished = pubTable.getPath().getFullName();
          parentTablePublished = pubTable.getName();
          parentSchemaSourceName = parentMapping.getSourceTablePath();
          parentTableSourceName = parentMapping.getSourceTableName();
          DataStageCloudantParameter parameter = parentMapping.getDatastageCloudantParameter();
          if (parameter != null)
          {
            String parentCloudantDB = parameter.getDatabase();
   
            // A child's cloudantDatabase must equal the parent's, ignoring case. When the parent
            // has no DataStageCloudantParameter, the given value is kept as it is, and may be
            // null.
            if (cloudantDB != null && cloudantDB.length() > 0) {
              if (!cloudantDB.equalsIgnoreCase(parentCloudantDB))
                throw new ScriptException(-2004, MessageFormat.format(Messages.CLOUDANT_CHILD_TABLE_CLOUDANT_DB_ERROR, new Object[] { parentCloudantDB, Utilities.constructFullDelimitedTablePath(null, parentSchemaPublished, parentTablePublished), cloudantDB }));
            } else {
              cloudantDB = parentCloudantDB;
            }
            
          }
        }
      }

      // Create the new table mapping.
      setContext = true;
      // The unknown-source variant takes no parent source names.
      if (!subscription.hasUnknownSource())
        subscription.addTableMapping(parser, sourceDatabase, sourceSchema, sourceTable, type, directory, recordFormat, customFormatter, cloudantDB, keyCols, parentSchemaPublished, parentTablePublished, parentSchemaSourceName, parentTableSourceName);
      else
        subscription.addTableMappingUnknownDatastage(parser, sourceDatabase, sourceSchema, sourceTable, type, directory, recordFormat, customFormatter, cloudantDB, keyCols, parentSchemaPublished, parentTablePublished);
    }
    catch (ScriptException e)
    {
      returnFailure = true;
      returnError = e.getErrorCode();
      returnMessage = e.getMessage();
    }
    catch (ApiException e)
    {
      returnFailure = true;
      returnError = -2001;
      returnMessage = e.getMessage();
    }
    catch (ParameterValidationException ve)
    {
      return command.returnFailure(-2004, ve.getMessage());
    }

    // If the table mapping was added, then update the command context.
    if (setContext)
    {
      try
      {
        ArrayList<TableMapping> tableMappingList = subscription.getTableMappings();
        for (TableMapping mapping : tableMappingList)
        {
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema, sourceTable))
          {
            ContextHandler handler = parser.getContext();
            handler.setTableMapping(mapping);
            break;
          }
        }
      }
      catch (ApiException e)
      {
        if (!returnFailure)
        {
          return command.returnFailure(-2001, e.getMessage());
        }
      }
    }
    // Return failure, if applicable.
    if (returnFailure)
    {
      return command.returnFailure(returnError, returnMessage);
    }

    // Return success to the user
    String successMessage = null;
    if (parser.isVerbose())
      successMessage = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MAPPED, new Object[] { subscription.getName() });
    return command.returnSuccess(1402, successMessage);
  }
  
  /**
   * Run the command in External Target situation.
   * 
   * @param subscription
   *          - The subscription this action is being performed on.
   * @return int - The completion code.
   */
  protected int executeExternalTargetMapping(CDCSubscription subscription)
  {
    Parser parser = getParser();
    Command command = getCommand();

    // Setup for error handling.
    String sourceDatabase = null;
    String sourceSchema = null;
    String sourceTable = null;
    boolean setContext = false;
    boolean returnFailure = false;
    int returnError = 0;
    String returnMessage = null;
    
    try
    {
      validateCommandSyntax(EXTERNAL_TARGET);
      // validate the parameter list
      HashMap paramMap = command.getParameters();
      // Only the three source names and name are accepted here. The first other key found, in
      // HashMap iteration order, is reported. The message differs for kafka source subscriptions.
      Iterator it = paramMap.entrySet().iterator();
      String key = null;
      while (it.hasNext())
      {
        Map.Entry pairs = (Map.Entry) it.next();
        key = (String) pairs.getKey();
        if (key.equalsIgnoreCase("sourceDatabase") || 
            key.equalsIgnoreCase("sourceSchema") || 
            key.equalsIgnoreCase("sourceTable") || 
            key.equalsIgnoreCase("name"))
          continue;
        else
        {
          if (subscription.isKafkaSource())
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_KAFKA_ERROR, new Object[] { key }));
          else
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_EXTERNAL_TARGET_ERROR, new Object[] { key }));
        }
      }
      
      // get table mapping details
      sourceDatabase = getParameterValue(EXTERNAL_TARGET, "sourceDatabase"); //$NON-NLS-1$
      sourceSchema = getParameterValue(EXTERNAL_TARGET, "sourceSchema"); //$NON-NLS-1$
      sourceTable = getParameterValue(EXTERNAL_TARGET, "sourceTable"); //$NON-NLS-1$
      
      // Verify that a source database is only specified if required/allowed.
      if (sourceDatabase != null && sourceDatabase.length() > 0 && !subscription.getSourceDatastore().supportsDatabaseNaming())
      {
        return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getSourceDatastore().getName(), "sourceDatabase")); //$NON-NLS-1$
      }

      // Verify that a source database is specified if required/allowed.
      if (subscription.getSourceDatastore().supportsDatabaseNaming() && sourceDatabase == null)
      {
        return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
      }

      // Create the new table mapping.
      setContext = true;
      subscription.addTableMappingExternalTarget(parser, sourceDatabase, sourceSchema, sourceTable);
      // For a kafka source, the new mapping gets method and recursion set after the add and is
      // flagged for refresh with standard. The lookup uses the same source names as the add.
      if (subscription.isKafkaSource())
      {
        // now that the new table mapping element is generated, change the default behavior for Kafka
        TableMapping mapping = subscription.findTableMapping(sourceDatabase, sourceSchema, sourceTable);
        // If the mapping is not found again, it is left as addTableMappingExternalTarget made it.
        if (mapping != null)
        {
          // method and preventRecursion are read without a form name, from the default form's
          // definitions. The key check above does not let either be given in this form.
          String method = getParameterValue("method"); //$NON-NLS-1$
          boolean recursionValue = getParameterBooleanValue("preventRecursion"); //$NON-NLS-1$
          String recursion = (recursionValue) ? "prevent" : "doNotPrevent"; //$NON-NLS-1$ //$NON-NLS-2$
          
          // If refresh is specified, then recursion does not need to be prevented.
          if (method.equalsIgnoreCase("refresh")) //$NON-NLS-1$
          {
            // If for some reason the preventRecursion parameter was explicitly specified, then return an error.
            if (command.hasParameter("preventRecursion")) //$NON-NLS-1$
            {
              return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_METHOD_RECURSION_NA, new Object[] { "preventRecursion" })); //$NON-NLS-1$
            }
            else
            {
              recursion = null;
            }
          }
          
          mapping.setMethod(method, recursion, null, false);
          mapping.flagForRefresh("standard"); //$NON-NLS-1$
        }
      }
    }
    catch (ScriptException e)
    {
      returnFailure = true;
      returnError = e.getErrorCode();
      returnMessage = e.getMessage();
    }
    catch (ApiException e)
    {
      returnFailure = true;
      returnError = -2001;
      returnMessage = e.getMessage();
    }
    catch (ParameterValidationException ve)
    {
      return command.returnFailure(-2004, ve.getMessage());
    }

    // If the table mapping was added, then update the command context.
    if (setContext)
    {
      try
      {
        ArrayList<TableMapping> tableMappingList = subscription.getTableMappings();
        for (TableMapping mapping : tableMappingList)
        {
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema, sourceTable))
          {
            ContextHandler handler = parser.getContext();
            handler.setTableMapping(mapping);
            break;
          }
        }
      }
      catch (ApiException e)
      {
        if (!returnFailure)
        {
          return command.returnFailure(-2001, e.getMessage());
        }
      }
    }
    // Return failure, if applicable.
    if (returnFailure)
    {
      return command.returnFailure(returnError, returnMessage);
    }
    
    // Return success to the user
    String successMessage = null;
    if (parser.isVerbose())
      successMessage = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MAPPED, new Object[] { subscription.getName() });
    return command.returnSuccess(1402, successMessage);
  }
  
  /**
   * Run the command in unknown source situation.
   * 
   * @param subscription
   *          - The subscription this action is being performed on.
   * @return int - The completion code.
   */
  protected int executeUnknownSourceMapping(CDCSubscription subscription)
  {
    Parser parser = getParser();
    Command command = getCommand();

    // Setup for error handling.
    String sourceDatabase = null;
    String sourceSchema = null;
    String sourceTable = null;
    boolean setContext = false;
    boolean returnFailure = false;
    int returnError = 0;
    String returnMessage = null;

    try
    {
      // Do command syntax validation.
      validateCommandSyntax("default"); //$NON-NLS-1$

      // Reject parameters that do not apply to an unknown source.
      HashMap paramMap = command.getParameters();
      // method, preventRecursion and relativeRecordNumber are rejected if given. Every other
      // default-form option is allowed.
      Iterator it = paramMap.entrySet().iterator();
      String key = null;
      while (it.hasNext())
      {
        Map.Entry pairs = (Map.Entry) it.next();
        key = (String) pairs.getKey();
        if (key.equalsIgnoreCase("method") || 
            key.equalsIgnoreCase("preventRecursion") || 
            key.equalsIgnoreCase("relativeRecordNumber")
            )
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_UNKNOWN_SOURCE_ERROR, new Object[] { key }));
      }

      // Extract information from the parameter list.
      sourceDatabase = getParameterValue("sourceDatabase"); //$NON-NLS-1$
      sourceSchema = getParameterValue("sourceSchema"); //$NON-NLS-1$
      sourceTable = getParameterValue("sourceTable"); //$NON-NLS-1$
      String targetDatabase = getParameterValue("targetDatabase"); //$NON-NLS-1$
      String targetSchema = getParameterValue("targetSchema"); //$NON-NLS-1$
      String targetTable = getParameterValue("targetTable"); //$NON-NLS-1$
      String indexMode = getParameterValue("targetIndexMode"); //$NON-NLS-1$
      String indexSchema = getParameterValue("targetIndexSchema"); //$NON-NLS-1$
      String indexName = getParameterValue("targetIndexName"); //$NON-NLS-1$
      String indexColumns = getParameterValue("targetIndexColumns"); //$NON-NLS-1$
      boolean createTargetTable = getParameterBooleanValue("createTargetTable"); //$NON-NLS-1$
      String tableSpaceName = getParameterValue("createTablespaceName"); //$NON-NLS-1$
      String targetTableIndexName = getParameterValue("createIndexName"); //$NON-NLS-1$
      String memberReplication = getParameterValue("memberReplication"); //$NON-NLS-1$
      String memberName = getParameterValue("memberName"); //$NON-NLS-1$
      String type = getParameterValue("type"); //$NON-NLS-1$

      // Verify that a target database is only specified if required/allowed.
      if (!createTargetTable)
      {
        if (targetDatabase != null && targetDatabase.length() > 0 && !subscription.getTargetDatastore().supportsDatabaseNaming())
        {
          return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getTargetDatastore().getName(), "targetDatabase")); //$NON-NLS-1$
        }
        // Verify that a target database is specified if required/allowed.
        if (subscription.getTargetDatastore().supportsDatabaseNaming() && targetDatabase == null)
        {
          return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
        }
      }
      
      // when create target table is specified
      if (createTargetTable)
      {
        // Verify that the target supports create table
        if (!subscription.getTargetDatastore().supportsCreateTable())
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_NOT_SUPPORTED, subscription.getTargetDatastore().getName()));

        // These are the same create-table rules as in executeRegularMapping, including the isMVS
        // database requirement.
        boolean supportTablespace = subscription.getTargetDatastore().supportsTablespace();
        boolean hasTablespace = command.hasParameter("createTablespaceName");
        // Verify that when tablespace is supported/not specified, or tablespace is not supported/specified
        if (supportTablespace && !hasTablespace)
        {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLESPACE_MISSING);
        }
        else if (!supportTablespace && hasTablespace)
        {
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLESPACE_NOT_SUPPORTED, subscription.getTargetDatastore().getName()));
        }

        boolean supportDatabaseName = subscription.getTargetDatastore().supportsDatabaseNaming() || subscription.getTargetDatastore().isMVS();
        boolean hasDatabaseName = command.hasParameter("targetDatabase");
        // Verify that when database name is required/not specified, or database name is not required/specified
        if (supportDatabaseName && !hasDatabaseName)
        {
          return command.returnFailure(-2002, Messages.DATASTORE_TARGET_DATABASE_PARAMETER_MISSING);
        }
        else if (!supportDatabaseName && hasDatabaseName)
        {
          return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getTargetDatastore().getName(), "targetDatabase")); //$NON-NLS-1$
        }

        if (type.equalsIgnoreCase("summarization") || type.equalsIgnoreCase("consolidationOneToOne") || type.equalsIgnoreCase("consolidationOneToMany"))
        {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_MAPPING_TYPE_RESTRICTED);
        }

        // Verify that the index mode must be autoDetect, and targetIndexColumns, targetIndexSchema, and targetIndexName can't be set
        if (!(indexMode.equalsIgnoreCase("autoDetect")) || command.hasParameter("targetIndexColumns") || command.hasParameter("targetIndexSchema") || command.hasParameter("targetIndexName"))
        {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_INDEX_MODE_RESTRICTED);
        }
      }
      else
      {
        //Verify that index name and table space can only be specified when the target table is to be created
        if (command.hasParameter("createIndexName") || command.hasParameter("createTablespaceName"))
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_CREATE_TABLE_INDEX_NOT_APPLY);
      }
 
      // Validate the index options for standard, adaptive and audit mappings.
      if ( type.equalsIgnoreCase("standard") || type.equalsIgnoreCase("adaptive") || type.equalsIgnoreCase("audit")) {
        //Verify that when auto detect table keys mode is on, index schema, name and columns can not be set; 
        if (indexMode.equalsIgnoreCase("autoDetect")) {
          // Here audit mappings go through the same index-mode rules as standard and adaptive
          // ones. executeRegularMapping instead rejects index options for audit outright.
          if ((indexSchema != null && indexSchema.length() > 0) || 
              (indexName != null && indexName.length() > 0) ||
              (indexColumns != null && indexColumns.length() > 0))
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_COLUMNS_NOT_SUPPORTED);
        } else if (indexMode.equalsIgnoreCase("index")) {
          //Verify that when index mode is set to  index, then index name is required;
          if (indexName == null || indexName.length() ==0)
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_REQUIRED);
        } else if (indexMode.equalsIgnoreCase("allSearchable")) {
          //Verify that when index mode is set to  allSearchable, there is no chance for users to set index name and index columns.
          if ((indexSchema != null && indexSchema.length() > 0) || 
              (indexName != null && indexName.length() > 0) ||
              (indexColumns != null && indexColumns.length() > 0))
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_ALLSEARCHABLE);
        } else if (indexMode.equalsIgnoreCase("columns")) {
          //Verify that when index mode is set to  columns,  index name can not be set, and index column must be set
          if ((indexSchema != null && indexSchema.length() > 0) || 
              (indexName != null && indexName.length() > 0))
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_COLUMNS);
          if (indexColumns == null || indexColumns.length() ==0)
            return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_COLUMNS_MISSING);
        }
      }
      
      // Verify that when type is set to summarization or consolidation* indexMode should be set to columns, 
      // and a set of columns should be defined
      if ( type.equalsIgnoreCase("summarization") || type.equalsIgnoreCase("consolidationOneToOne") || type.equalsIgnoreCase("consolidationOneToMany")) {
        Datastore targetDatastore = subscription.getTargetDatastore();
        // check that target supports summarization and consolidation mappings
        if (type.equalsIgnoreCase("summarization")) {
          String enabled = targetDatastore.getFeature(3, 22);
          if (enabled == null || !enabled.equals("0"))
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_SUMMARIZATION_NOT_SUPPORTED, new Object[] { targetDatastore.getName() }));
        }
        else if (type.equalsIgnoreCase("consolidationOneToOne")) {
          String enabled = targetDatastore.getFeature(3, 23);
          if (enabled == null || !enabled.equals("0"))
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CONSOLIDATION_ONE_TO_ONE_NOT_SUPPORTED, new Object[] { targetDatastore.getName() }));
        }
        else if (type.equalsIgnoreCase("consolidationOneToMany")) {
          String enabled = targetDatastore.getFeature(3, 24);
          if (enabled == null || !enabled.equals("0"))
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_CONSOLIDATION_ONE_TO_MANY_NOT_SUPPORTED, new Object[] { targetDatastore.getName() }));
        }
        
        if (!indexMode.equalsIgnoreCase("columns")) {
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_SUMMARIZATION_CONSOLIDATION_INDEX_COLUMNS);
        }
        if (indexColumns == null || indexColumns.length() ==0)
          return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_COLUMNS_MISSING);
      }
      else
      {      
        // Verify that target supports assigned table index
        Datastore targetDatastore = subscription.getTargetDatastore();
        Object indexParam = command.getParameterValues("targetIndexMode"); //$NON-NLS-1$
        // Unlike executeRegularMapping, an index schema alone also triggers this check. isMVS and
        // isISeries targets accept only mode index.
        if (indexParam != null || indexSchema != null || indexName != null || indexColumns != null)
        {
          boolean isMVS = targetDatastore.isMVS();
          boolean isISeries = targetDatastore.isISeries();
  
          if (!targetDatastore.supportsAssignedTableIndex())
          {
            if (isMVS || isISeries)
            {
              // For MVS and iSeries, an index can only be assigned when the target index
              // mode is 'index'.
              if (!targetDatastore.supportsIndexDuringTableAssign())
              {
                return command.returnFailure(-2004, Messages.DATASTORE_NOT_SUPPORT_ASSIGNED_TABLE_INDEX);
              }
              else
              {
                if (!indexMode.equalsIgnoreCase("index"))
                {
                  return command.returnFailure(-2004, Messages.DATASTORE_MVS_INVALID_INDEX_OPTION);
                }
              }
            }
            else
            {
              return command.returnFailure(-2004, Messages.DATASTORE_NOT_SUPPORT_ASSIGNED_TABLE_INDEX);
            }
          }
        }
      }
      
      // These are the same member replication rules as executeRegularMapping: isISeries only, and
      // memberName only with mergeMembers.
      Datastore targetDatastore = subscription.getTargetDatastore();
      if (targetDatastore != null)
      {    
        // The member replication type is only needed if it is supported
        if (command.hasParameter("memberReplication") && !targetDatastore.isISeries()) //$NON-NLS-1$
        {
          return command.returnFailure(-2004, Messages.DATASTORE_MEMBER_REPLICATION_NOT_SUPPORTED);
        }
        if (command.hasParameter("memberReplication")) //$NON-NLS-1$
        {
          String memberType = getParameterValue("memberReplication"); //$NON-NLS-1$
          if (memberType.equalsIgnoreCase("mergeMembers") && !(command.hasParameter("memberName"))) //$NON-NLS-1$ //$NON-NLS-2$  
          {
            String text = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MEMBER_NAME_MISSING, new Object[] { "mergeMembers" }); //$NON-NLS-1$
            return command.returnFailure(-2004, text);
          }
        }
      
        if (command.hasParameter("memberName") && //$NON-NLS-1$
            !getParameterValue("memberReplication").equalsIgnoreCase("mergeMembers")) //$NON-NLS-1$ //$NON-NLS-2$
        {
          String text = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MEMBER_REPLICATION_TYPE_ERROR, new Object[] { "mergeMembers" }); //$NON-NLS-1$
          return command.returnFailure(-2004, text);
        }
      }

      // Fix up the index parameters if necessary.
      if (indexMode != null && indexMode.length() == 0)
        indexMode = null;
      if (indexSchema != null && indexSchema.length() == 0)
        indexSchema = null;
      if (indexName != null && indexName.length() == 0)
        indexName = null;
      if (indexColumns != null && indexColumns.length() == 0)
        indexColumns = null;

      // Create the new table mapping.
      setContext = true;
      // No method, recursion or RRN value is passed for an unknown source, matching the options
      // rejected above.
      subscription.addTableMappingUnknownSource(parser, sourceDatabase, sourceSchema, sourceTable, targetDatabase, targetSchema, targetTable,
                                                indexMode, indexSchema, indexName, indexColumns, type, memberReplication, memberName, createTargetTable, tableSpaceName, targetTableIndexName);
    }
    catch (ScriptException e)
    {
      returnFailure = true;
      returnError = e.getErrorCode();
      returnMessage = e.getMessage();
    }
    catch (ApiException e)
    {
      returnFailure = true;
      returnError = -2001;
      returnMessage = e.getMessage();
    }
    catch (ParameterValidationException ve)
    {
      return command.returnFailure(-2004, ve.getMessage());
    }

    // If the table mapping was added, then update the command context.
    if (setContext)
    {
      try
      {
        ArrayList<TableMapping> tableMappingList = subscription.getTableMappings();
        for (TableMapping mapping : tableMappingList)
        {
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema, sourceTable))
          {
            ContextHandler handler = parser.getContext();
            handler.setTableMapping(mapping);
            break;
          }
        }
      }
      catch (ApiException e)
      {
        if (!returnFailure)
        {
          return command.returnFailure(-2001, e.getMessage());
        }
      }
    }
    // Return failure, if applicable.
    if (returnFailure)
    {
      return command.returnFailure(returnError, returnMessage);
    }

    // Return success to the user
    String successMessage = null;
    if (parser.isVerbose())
      successMessage = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MAPPED, new Object[] { subscription.getName() });
    return command.returnSuccess(1402, successMessage);
  }
  
  /**
   * Run the command in Classic Event Publisher situation.
   * 
   * @param subscription
   *          - The subscription this action is being performed on.
   * @return int - The completion code.
   */
  protected int executeClassicEventPublisherMapping(CDCSubscription subscription)
  {
    Parser parser = getParser();
    Command command = getCommand();

    // Setup for error handling.
    String sourceDatabase = null;
    String sourceSchema = null;
    String sourceTable = null; 
    boolean setContext = false;
    boolean returnFailure = false;
    int returnError = 0;
    String returnMessage = null;

    try
    {
      validateCommandSyntax(CLASSIC_EVENT_PUBLISHER);
      // validate the parameter list
      HashMap paramMap = command.getParameters();
      // sendBeforeImage is allowed here on top of the source names and name.
      Iterator it = paramMap.entrySet().iterator();
      String key = null;
      while (it.hasNext())
      {
        Map.Entry pairs = (Map.Entry) it.next();
        key = (String) pairs.getKey();
        if (key.equalsIgnoreCase("sourceDatabase") ||
            key.equalsIgnoreCase("sourceSchema") ||
            key.equalsIgnoreCase("sourceTable") ||
            key.equalsIgnoreCase("sendBeforeImage") ||
            key.equalsIgnoreCase("name"))
          continue;
        else
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLASSIC_EVENT_PUBLISHER_ERROR, new Object[] { key }));
      }

      // get table mapping details
      validateCommandSyntax(CLASSIC_EVENT_PUBLISHER);

      // Only the two database values listed for this form are accepted, matched case-sensitively.
      // No database-naming check against the source datastore is made here.
      sourceDatabase = getParameterValue(CLASSIC_EVENT_PUBLISHER, "sourceDatabase"); //$NON-NLS-1$

      sourceSchema   = getParameterValue(CLASSIC_EVENT_PUBLISHER, "sourceSchema"); //$NON-NLS-1$
      sourceTable    = getParameterValue(CLASSIC_EVENT_PUBLISHER, "sourceTable"); //$NON-NLS-1$
      // This is false unless sendBeforeImage is given.
      boolean sendBeforeImage = getParameterBooleanValue(CLASSIC_EVENT_PUBLISHER, "sendBeforeImage");
      // Create the new table mapping.
      setContext = true;
      subscription.addTableMappingClassicEventPublisher(parser, sourceDatabase, sourceSchema, sourceTable, sendBeforeImage);
    }
    catch (ScriptException e)
    {
      returnFailure = true;
      returnError = e.getErrorCode();
      returnMessage = e.getMessage();
    }
    catch (ApiException e)
    {
      returnFailure = true;
      returnError = -2001;
      returnMessage = e.getMessage();
    }
    catch (ParameterValidationException ve)
    {
      return command.returnFailure(-2004, ve.getMessage());
    }

    // If the table mapping was added, then update the command context.
    if (setContext)
    {
      try
      {
        ArrayList<TableMapping> tableMappingList = subscription.getTableMappings();
        for (TableMapping mapping : tableMappingList)
        {
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema, sourceTable))
          {
            ContextHandler handler = parser.getContext();
            handler.setTableMapping(mapping);
            break;
          }
        }
      }
      catch (ApiException e)
      {
        if (!returnFailure)
        {
          return command.returnFailure(-2001, e.getMessage());
        }
      }
    }
    // Return failure, if applicable.
    if (returnFailure)
    {
      return command.returnFailure(returnError, returnMessage);
    }

    // Return success to the user
    String successMessage = null;
    if (parser.isVerbose())
      successMessage = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MAPPED, new Object[] { subscription.getName() });
    return command.returnSuccess(1402, successMessage);
  }
  
  /**
   * Run the command in Kafka target situation.
   * 
   * @param subscription
   *          - The subscription this action is being performed on.
   * @return int - The completion code.
   */
  protected int executeKafkaTargetMapping(CDCSubscription subscription)
  {
    Parser parser = getParser();
    Command command = getCommand();

    // Setup for error handling.
    String sourceDatabase = null;
    String sourceSchema = null;
    String sourceTable = null;
    boolean setContext = false;
    boolean returnFailure = false;
    int returnError = 0;
    String returnMessage = null;
    
    try
    {
      validateCommandSyntax(KAFKA_TARGET);
      // validate the parameter list
      HashMap paramMap = command.getParameters();
      // primaryKeyColumns is the only option allowed beyond the source names and name.
      Iterator it = paramMap.entrySet().iterator();
      String key = null;
      while (it.hasNext())
      {
        Map.Entry pairs = (Map.Entry) it.next();
        key = (String) pairs.getKey();
        if (key.equalsIgnoreCase("sourceDatabase") || 
            key.equalsIgnoreCase("sourceSchema") || 
            key.equalsIgnoreCase("sourceTable") || 
            key.equalsIgnoreCase("name") || 
            key.equalsIgnoreCase("primaryKeyColumns")) 
          continue;
        else
          return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_KAFKA_ERROR, new Object[] { key }));
      }
      
      // get table mapping details
      sourceDatabase = getParameterValue(KAFKA_TARGET, "sourceDatabase"); //$NON-NLS-1$
      sourceSchema = getParameterValue(KAFKA_TARGET, "sourceSchema"); //$NON-NLS-1$
      sourceTable = getParameterValue(KAFKA_TARGET, "sourceTable"); //$NON-NLS-1$
      // keyCols is null when primaryKeyColumns is omitted, since this form gives it no default.
      String keyCols = getParameterValue(KAFKA_TARGET, "primaryKeyColumns");
      
      // The source datastore may be null, in which case the source database is not checked.
      Datastore sourceDatastore = subscription.getSourceDatastore();
      if (sourceDatastore != null)
      {
        // Verify that a source database is only specified if required/allowed.
        if (sourceDatabase != null && sourceDatabase.length() > 0 && !sourceDatastore.supportsDatabaseNaming())
        {
          return command.returnFailure(-2206, MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getSourceDatastore().getName(), "sourceDatabase")); //$NON-NLS-1$
        }

        // Verify that a source database is specified if required/allowed.
        if (sourceDatastore.supportsDatabaseNaming() && sourceDatabase == null)
        {
          return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
        }
      }

      // Create the new table mapping.
      setContext = true;
      
      // Both variants receive the same key columns. Only the add call differs for an unknown
      // source.
      if(!subscription.hasUnknownSource())
        subscription.addTableMappingKafkaTarget(parser, sourceDatabase, sourceSchema, sourceTable, keyCols);
      else
        subscription.addTableMappingUnknownSourceKafkaTarget(parser, sourceDatabase, sourceSchema, sourceTable, keyCols);
    }
    catch (ScriptException e)
    {
      returnFailure = true;
      returnError = e.getErrorCode();
      returnMessage = e.getMessage();
    }
    catch (ApiException e)
    {
      returnFailure = true;
      returnError = -2001;
      returnMessage = e.getMessage();
    }
    catch (ParameterValidationException ve)
    {
      return command.returnFailure(-2004, ve.getMessage());
    }

    // If the table mapping was added, then update the command context.
    if (setContext)
    {
      try
      {
        ArrayList<TableMapping> tableMappingList = subscription.getTableMappings();
        for (TableMapping mapping : tableMappingList)
        {
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema, sourceTable))
          {
            ContextHandler handler = parser.getContext();
            handler.setTableMapping(mapping);
            break;
          }
        }
      }
      catch (ApiException e)
      {
        if (!returnFailure)
        {
          return command.returnFailure(-2001, e.getMessage());
        }
      }
    }
    // Return failure, if applicable.
    if (returnFailure)
    {
      return command.returnFailure(returnError, returnMessage);
    }
    
    // Return success to the user
    String successMessage = null;
    if (parser.isVerbose())
      successMessage = MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MAPPED, new Object[] { subscription.getName() });
    return command.returnSuccess(1402, successMessage);
  }
}
