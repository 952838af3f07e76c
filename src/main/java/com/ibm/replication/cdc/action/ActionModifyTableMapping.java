package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.subscriber.ConflictResolutionInfo;
import com.datamirror.ea.api.subscriber.DataStageCloudantParameter;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.SourceColumn;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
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
import java.util.StringTokenizer;

/**
 * Modify Table Mapping command
 */
public class ActionModifyTableMapping extends AbstractTableMappingAction
{
	public static final String INDEX_SYNTAX = "index"; //$NON-NLS-1$
	public static final String ROW_FILTER_SYNTAX = "rowfilter"; //$NON-NLS-1$
	public static final String CONFLICT_SYNTAX = "conflictResolution"; //$NON-NLS-1$
	public static final String DATASTAGE_SYNTAX = "datastage"; //$NON-NLS-1$
	public static final String CLASSIC_EVENT_PUBLISHER = "classicEventPublisher";
	public static final String KAFKA_TARGET = "kafka"; //$NON-NLS-1$
	
	/**
	 *  constructor
	 *  @param parser parser object
	 *  @param command command object
	 */
	public ActionModifyTableMapping(Parser parser, Command command)
	{
		super(parser,command, Messages.ACTION_MODIFY_TABLE_MAPPING_DESCRIPTION);
		
		// subscription must be inactive, there must be a subscription edit lock
		requireInactive = true;
		requireEditLock = true;
		// reload table mappings
		mappingsNeedReload = true;
	    // requires source and target datastore connections
		connectionRequired = 3;
		
		// success message code
		successCode = 1405;

		// syntax variants
		LinkedHashMap<String, Parameter> methodParameters;
		methodParameters = getSupportedParameters();

		/*
		 *  modify table mapping methodParameters
		 *  1) mirror or refresh method
		 */
		addSyntaxDescription("default", Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_DEFAULT);
		Parameter methodParameter = new Parameter("method", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_METHOD);
		ArrayList<Object> values = new ArrayList<Object>();
		values.add("mirror");
		values.add("refresh");
		methodParameter.setExpectedValues(values);
		methodParameters.put("method", methodParameter);
		
		Parameter recursionParameter = new Parameter("preventRecursion", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_RECURSION);
		methodParameters.put("preventRecursion", recursionParameter);

		Parameter rrnParameter = new Parameter("relativeRecordNumber", ParameterType.BOOLEAN, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_RELATIVE_RECORD_NUMBER);
		methodParameters.put("relativeRecordNumber", rrnParameter);

		/*
		 *  modify table mapping methodParameters
		 *  2) target index
		 */
		LinkedHashMap<String, Parameter> indexParameters;
		indexParameters = getSupportedParameters(INDEX_SYNTAX);
		addSyntaxDescription(INDEX_SYNTAX, Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_INDEX);
		Parameter targetIndexModeParameter = new Parameter("targetIndexMode", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_MODE);
		ArrayList<Object> indexModeValues = new ArrayList<Object>();
		indexModeValues.add("autoDetect");	
		indexModeValues.add("index");
		indexModeValues.add("allSearchable");
		indexModeValues.add("columns");
		targetIndexModeParameter.setExpectedValues(indexModeValues);
		
		indexParameters.put("targetIndexMode", targetIndexModeParameter);				
		Parameter targetIndexSchemaParameter = new Parameter("targetIndexSchema", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_SCHEMA);
		indexParameters.put("targetIndexSchema", targetIndexSchemaParameter);				
		Parameter targetIndexNameParameter = new Parameter("targetIndexName", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_NAME);
		indexParameters.put("targetIndexName", targetIndexNameParameter);
		Parameter targetIndexColumnsParameter = new Parameter("targetIndexColumns", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_INDEX_COLUMNS);
		indexParameters.put("targetIndexColumns", targetIndexColumnsParameter);		
		
		/*
		 *  modify table mapping methodParameters
		 *  3) Row filtering
		 */
		LinkedHashMap<String, Parameter> rowFilterParameters;
		rowFilterParameters = getSupportedParameters(ROW_FILTER_SYNTAX);
		addSyntaxDescription(ROW_FILTER_SYNTAX, Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_ROW_FILTERING);		
		Parameter rowFilterParameter = new Parameter("rowFilter", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_ROW_FILTER_EXPRESSION);
		rowFilterParameters.put("rowFilter", rowFilterParameter);		
		Parameter rowFilterTypeParameter = new Parameter("select", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_ROW_FILTER_SELECT);
		rowFilterParameters.put("select", rowFilterTypeParameter);	
				
		/*
		 * Conflict Resolution parameters
		 */
		LinkedHashMap<String, Parameter> conflictParameters;
		conflictParameters = getSupportedParameters(CONFLICT_SYNTAX);
		addSyntaxDescription(CONFLICT_SYNTAX, Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_CDR);
		Parameter detectionColumnsParameter = new Parameter("detectionColumns", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_CONFLICT_RESOLUTION_DETECTION_COLUMNS);
		conflictParameters.put("detectionColumns", detectionColumnsParameter);
		Parameter conflictMethodParameter = new Parameter("resolutionMethod", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_CONFLICT_RESOLUTION_METHOD);
		// valid values
		ArrayList<Object> methodValues = new ArrayList<Object>();
		methodValues.add("none");
		methodValues.add("sourceWins");
		methodValues.add("targetWins");
		methodValues.add("largestValueWins");
		methodValues.add("smallestValueWins");
		methodValues.add("userExit");
		conflictMethodParameter.setExpectedValues(methodValues);
		conflictParameters.put("resolutionMethod", conflictMethodParameter);
		Parameter conflictValueParameter = new Parameter("value", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_CONFLICT_RESOLUTION_VALUE);
		conflictParameters.put("value", conflictValueParameter);

		/*
		 * DataStage method parameters
		 */
		LinkedHashMap<String, Parameter> datastageParameters;
		datastageParameters = getSupportedParameters(DATASTAGE_SYNTAX);
		// The syntax text and several parameter descriptions change with the Cloudant/Hadoop
		// feature, but the parameters themselves are registered either way.
		if (TsFeatureSet.isCloudantHadoopSupported())
		{
			addSyntaxDescription(DATASTAGE_SYNTAX, Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_DATASTAGE_CLOUDANT_HADOOP);			
		}
		else
		{
			addSyntaxDescription(DATASTAGE_SYNTAX, Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_DATASTAGE);			
		}
		
		String description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_RECORD_FORMAT;
		if (TsFeatureSet.isCloudantHadoopSupported())
		{
			description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_RECORD_FORMAT_DATASTAGE_HADOOP;
		}
		Parameter dsFormatParameter = new Parameter("recordFormat", ParameterType.STRING, null, false, description);
		ArrayList<Object> dsFormatValues = new ArrayList<Object>();
		dsFormatValues.add("singleRecord");
		dsFormatValues.add("multiRecord");
		dsFormatParameter.setExpectedValues(dsFormatValues);
		datastageParameters.put("recordFormat", dsFormatParameter);
		
		description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DIRECTORY;
		if (TsFeatureSet.isCloudantHadoopSupported())
		{
			description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DIRECTORY_HADOOP;
		}
		Parameter dsDirectoryParameter = new Parameter("directory", ParameterType.STRING, null, false, description);
		datastageParameters.put("directory", dsDirectoryParameter);
		
		description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CUSTOM_FORMATTER;
		if (TsFeatureSet.isCloudantHadoopSupported())
		{
			description = Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CUSTOM_FORMATTER_DATASTAGE_HADOOP;
		}
		Parameter dsCustomFormatter = new Parameter("customFormatter", ParameterType.STRING, null, false, description);
		datastageParameters.put("customFormatter", dsCustomFormatter);

		// DataStage Cloudant parameters
		Parameter cloudantDBParameter = new Parameter("cloudantDatabase", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_DB, "com.ibm.replication.cloudant_hadoop");
		// An empty Cloudant database name is rejected during parameter validation. The
		// empty-string checks later therefore see only values that are absent or inherited.
		Parameter.rejectZeroLength(cloudantDBParameter);
		datastageParameters.put("cloudantDatabase", cloudantDBParameter);
		
		Parameter primaryKeyParameter = new Parameter("primaryKeyColumns", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_KEY_COLS, "com.ibm.replication.cloudant_hadoop");
		datastageParameters.put("primaryKeyColumns", primaryKeyParameter);
		
		Parameter parentSchemaParameter = new Parameter("parentSchema", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_PARENT_SCHEMA, "com.ibm.replication.cloudant_hadoop");
		datastageParameters.put("parentSchema", parentSchemaParameter);
		
		Parameter parentTableParameter = new Parameter("parentTable", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLOUDANT_PARENT_TABLE, "com.ibm.replication.cloudant_hadoop");		
		datastageParameters.put("parentTable", parentTableParameter);			

		/*
		 * Classic Event Publisher parameters
		 */
		if (TsFeatureSet.isClassicPublishingSupported())
		{
			LinkedHashMap<String, Parameter> classicLoopbackParameters;
			classicLoopbackParameters = getSupportedParameters(CLASSIC_EVENT_PUBLISHER);
			// add syntax	
			addSyntaxDescription(CLASSIC_EVENT_PUBLISHER, Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_CLASSIC_EVENT_PUBLISHER);

			// define Send before image true/false
			Parameter sendBeforeImageParameter = new Parameter("sendBeforeImage", ParameterType.BOOLEAN, null, true, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLASSIC_SEND_BEFORE_IMAGE);
			classicLoopbackParameters.put("sendBeforeImage", sendBeforeImageParameter);
		}	

		/*
		 * Kafka Target parameters
		 */
		if (TsFeatureSet.isKafkaTargetSupported())
		{
			LinkedHashMap<String, Parameter> kafkaParameters;
			// The Kafka syntax exists only when the feature is supported. Its primaryKeyColumns
			// shares a name with the DataStage parameter, which is why execute dispatches by
			// target type.
			kafkaParameters = getSupportedParameters(KAFKA_TARGET);
			// add syntax	
			addSyntaxDescription(KAFKA_TARGET, Messages.ACTION_MODIFY_TABLE_MAPPING_SYNTAX_KAFKA);

			// set primary key columns
			Parameter keyColsParameter = new Parameter("primaryKeyColumns", ParameterType.STRING, null, false, Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_KAFKA_KEY_COLS, null);
			kafkaParameters.put("primaryKeyColumns", keyColsParameter);		
		}	
		
		// examples
		addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_SAMPLE_1,
				new String[] {
					"connect server username user1 password password1;", //$NON-NLS-1$
					"connect datastore name DS1 context source;", //$NON-NLS-1$
					"connect datastore name DS2 context target;", //$NON-NLS-1$
					"select subscription name SUB1;", //$NON-NLS-1$
					"select table mapping sourceSchema USER1 sourceTable TABLE_1;", //$NON-NLS-1$
					"park table mapping;", //$NON-NLS-1$
					"modify table mapping method refresh;", //$NON-NLS-1$
					"show table mapping;", //$NON-NLS-1$
					"disconnect server;", //$NON-NLS-1$
					"exit;" //$NON-NLS-1$					
				});
		addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_SAMPLE_2,
				new String[] {
					"connect server username user1 password password1;", //$NON-NLS-1$
					"connect datastore name DS1 context source;", //$NON-NLS-1$
					"connect datastore name DS2 context target;", //$NON-NLS-1$
					"select subscription name SUB1;", //$NON-NLS-1$
					"select table mapping sourceSchema USER1 sourceTable TABLE_1;", //$NON-NLS-1$
					"modify table mapping targetIndexMode allSearchable;", //$NON-NLS-1$
					"show table mapping;", //$NON-NLS-1$
					"disconnect server;", //$NON-NLS-1$
					"exit;" //$NON-NLS-1$					
				});	
		addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_SAMPLE_3,
				new String[] {
					"connect server username user1 password password1;", //$NON-NLS-1$
					"connect datastore name DS1 context source;", //$NON-NLS-1$
					"connect datastore name DS2 context target;", //$NON-NLS-1$
					"select subscription name SUB1;", //$NON-NLS-1$
					"select table mapping sourceSchema USER1 sourceTable TABLE1;", //$NON-NLS-1$
					"modify table mapping directory '/data';", //$NON-NLS-1$					
					"show table mapping;", //$NON-NLS-1$
					"disconnect server;", //$NON-NLS-1$
					"exit;" //$NON-NLS-1$					
				});	
		if (TsFeatureSet.isKafkaTargetSupported())
		{
			addExample(Messages.ACTION_MODIFY_TABLE_MAPPING_SAMPLE_4,
					new String[] {
						"connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DSKAFKA context target;", //$NON-NLS-1$
						"select subscription name SUB1;", //$NON-NLS-1$
						"select table mapping sourceSchema USER1 sourceTable TABLE1;", //$NON-NLS-1$
						"modify table mapping primaryKeyColumns \"COL1,COL3\";",					
						"show table mapping;", //$NON-NLS-1$
						"disconnect server;", //$NON-NLS-1$
						"exit;" //$NON-NLS-1$					
					});		
		}
	}

	/**
	 * Handler for Modify Table Mapping Syntax variant will dispatch to appropriate
	 * connector type specific function.
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	@Override
	protected int execute(TableMapping tableMapping)
	{
		Command command = getCommand();
		Datastore srcDatastore = subscription.getSourceDatastore();
		Datastore tgtDatastore = subscription.getTargetDatastore();

		// exactly match a specific MODIFY TABLE MAPPING syntax variant
		// then take action specific to this variant
		if (hasSyntaxParameters("default",command))
		{
			if (srcDatastore == null)
			{
				return command.returnFailure(-2227, Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
			}
			// not supported in a classic event publisher context
			if (subscription.isEventPublisher())
			{
				return command.returnFailure(-2006,
						Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}
			return executeModifyMethod(tableMapping);
		}
		else if (hasSyntaxParameters(INDEX_SYNTAX,command))
		{
			// index can only be modified for non-audit mapping
			String mappingType = tableMapping.getMappingTypeConstant();
			
			// disable modifying index for live audit mapping
			if (mappingType.equalsIgnoreCase("audit")
				&& (command.hasParameter("targetIndexMode") || command.hasParameter("targetIndexColumns")
					|| command.hasParameter("targetIndexSchema") || command.hasParameter("targetIndexName")))
			{		
				return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_LIVE_AUDIT_INDEX_NOT_APPLY);
			}		
			
			// check if the target datastore is connected
			if (tgtDatastore == null || !tgtDatastore.isConnected())
			{
				return command.returnFailure(-2216,Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);			
			}
			else
			{
				return executeModifyIndex(tableMapping);
			}			
		}
		else if (hasSyntaxParameters(ROW_FILTER_SYNTAX,command))
		{
			if (srcDatastore == null)
			{
				return command.returnFailure(-2227,Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);			
			}
			// row filtering not supported for classic sources
			Datastore sourceDatastore = subscription.getSourceDatastore();
			// A classic source is rejected only when it is connected. A source that is present but
			// not connected falls through to executeRowFilter.
			if (sourceDatastore != null && sourceDatastore.isConnected()
					&& sourceDatastore.isClassic() )
			{
				return command.returnFailure(-2006,
						Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
			}
			else
			{
				return executeRowFilter(tableMapping);
			}
		}
		else if (hasSyntaxParameters(CONFLICT_SYNTAX,command))
		{
			if (tgtDatastore == null || !tgtDatastore.isConnected())
			{
				return command.returnFailure(-2216,Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);			
			}
			else
			{
				return executeConflictResolution(tableMapping);
			}
		}
		else if (hasSyntaxParameters(DATASTAGE_SYNTAX,command)
				|| hasSyntaxParameters(KAFKA_TARGET,command))
		{
			// The DataStage and Kafka syntaxes both accept primaryKeyColumns, so a command with
			// only that parameter can match either syntax. The target type decides the handler,
			// not which syntax matched. A Kafka target always goes to executeKafkaTarget, and
			// every other target goes to the DataStage handler.
			if (tgtDatastore != null && tgtDatastore.isKafkaTarget())
			{
				return executeKafkaTarget(tableMapping);
			}
			else
			{
				// checks the target connection itself
				return executeDatastage(tableMapping);
			}
		}
		else // possibly classic event publisher
		{
			// Commands that match no other syntax reach the classic handler only for a classic
			// target. Any other target gets the method-or-index-required error.
			if (tgtDatastore == null || !tgtDatastore.isClassic())
			{
				return command.returnFailure(-2004,Messages.ACTION_MODIFY_TABLE_MAPPING_METHOD_OR_INDEX_REQUIRED);
			}
			else
			{
				return executeClassicEventPublisher(tableMapping);
			}
		}

	}
	
	/**
	 * Handler for MODIFY TABLE MAPPING syntax for changing method (Refresh or Mirror),
	 * recursion and source RRN update. Calls handler for actual modification.
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	public int executeModifyMethod(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		String method = null;
		String recursion = null;
		String useRRNUpdate = null;
		
		try
		{
			// validate command parameters
			validateCommandSyntax("default");			

			Datastore sourceStore = subscription.getSourceDatastore();

			// is recursion allowed for this datastore?
			if (command.hasParameter("preventRecursion")
				&& !sourceStore.supportsRecursionPrevention())
			{
				return command.returnFailure(-2223,
						MessageFormat.format(Messages.DATASTORE_NOT_SUPPORT_RECURSION_PREVETION, //$NON-NLS-1$
									   "preventRecursion",sourceStore.getName()));
			}
			// is RRN update allowed for this datastore
			boolean datastoreSupportsRRN = (sourceStore != null && sourceStore.supportsRRNUpdate()); 
			if (command.hasParameter("relativeRecordNumber")
					&& !datastoreSupportsRRN)
			{
				return command.returnFailure(-2004,
						Messages.DATASTORE_RELATIVE_RECORD_NUMBER_NOT_SUPPORTED);
			}
			
			// get replication method 
			method = null;
			if (command.hasParameter("method"))
			{
				method = getParameterValue( "method");
			}
			else
			{
				// use current value
				String methodString = tableMapping.getMethod();	
				// Any current method text other than the mirror text is treated as refresh.
				if (methodString.equalsIgnoreCase(Messages.MAPPING_METHOD_MIRROR))
				{
					method = "mirror";
				}
				else 
				{
					method = "refresh";
				}				
			}
			
			// recursion prevention does not apply to the refresh method
			if (method.equalsIgnoreCase("refresh")
					&& command.hasParameter("preventRecursion"))
			{
				return command.returnFailure(-2004,
						MessageFormat.format(
								Messages.ACTION_MODIFY_TABLE_MAPPING_METHOD_RECURSION_NA ,
								"preventRecursion"));
			}
			
			// get recursion prevention - only when Mirror as "refresh" is handled above
			// only when the source supports prevent/donotprevent, otherwise n/a
			if (command.hasParameter("preventRecursion"))
			{
				boolean recursionValue = getParameterBooleanValue("preventRecursion");
				recursion = recursionValue ? "prevent"
						: "doNotPrevent";
			}
			else if (	sourceStore.supportsRecursionPrevention())
			{
				// use current value
				String prevRecursion = tableMapping.getMirrorRecursion();
				if (prevRecursion.equalsIgnoreCase(Messages.MAPPING_METHOD_MIRROR_PREVENT_RECURSION))
				{
					recursion = "prevent";
				}
				else if (prevRecursion.equalsIgnoreCase(Messages.MAPPING_METHOD_MIRROR_PREVENT_RECURSION_NO))
				{
					recursion = "doNotPrevent";
				}
			}
			
			// get RRN update
			if (command.hasParameter("relativeRecordNumber"))
			{
				boolean value = getParameterBooleanValue("relativeRecordNumber");
				useRRNUpdate = value ? "rrnUpdateYes" : "rrnUpdateNo";
			}
			else if (datastoreSupportsRRN)
			{
				// use current value
				useRRNUpdate = tableMapping.isUseRRNUpdate() ? "rrnUpdateYes" : "rrnUpdateNo";
			}
			
			// update table mapping
			tableMapping.changeReplicationMethod(method,recursion,useRRNUpdate);
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());				
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());			
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());			
		}

		// return success code
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_METHOD_UPDATED, tableMapping.toString());
		}
		// 1405 matches the successCode set in the constructor. Every handler returns it on
		// success.
		return command.returnSuccess(1405, successMessage);
	}	

	/**
	 * Handler for MODIFY TABLE MAPPING syntax for modifying target index settings.
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	public int executeModifyIndex(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		String indexMode = null;
		String indexSchema = null;
		String indexName = null;
		String indexColumns = null;
		
		// updating target index not supported for 
		// - DataStage
		// - datastores without assigned table index support
		Datastore targetDatastore = tableMapping.getSubscription().getTargetDatastore();
		// Target support is checked before validateCommandSyntax, so unsupported targets are
		// rejected before the parameters are validated.
		if (targetDatastore.isDataStage())
		{
			return command.returnFailure(-2004, Messages.ACTION_MODIFY_TABLE_MAPPING_INDEX_NOT_SUPPORTED_DATASTAGE);
		}
		else if (!targetDatastore.supportsAssignedTableIndex())
		{
			return command.returnFailure(-2004, Messages.DATASTORE_NOT_SUPPORT_ASSIGNED_TABLE_INDEX);
		}
		
		try { // try/catch for structured local error handling
			// validate command parameters (will check if-requires not violated)
			validateCommandSyntax(INDEX_SYNTAX);			
			
			// set current value
			indexMode = tableMapping.getTargetIndexMode();
		
			if (command.hasParameter("targetIndexMode"))
			{
				indexMode = getParameterValue(INDEX_SYNTAX, "targetIndexMode");
			}
			if (command.hasParameter("targetIndexName"))
			{
				indexName = getParameterValue(INDEX_SYNTAX, "targetIndexName");
			}			
			if (command.hasParameter("targetIndexColumns"))
			{
				indexColumns = getParameterValue(INDEX_SYNTAX, "targetIndexColumns");
			}					
			
			// Set for individual mapping method
			// - summarization and consolidation must have index columns
			String mappingType = tableMapping.getMappingTypeConstant();
			if( mappingType.equalsIgnoreCase("standard")
				|| mappingType.equalsIgnoreCase("adaptive"))
			{
				if (indexMode.equalsIgnoreCase("autoDetect"))
				{
					if (command.hasParameter("targetIndexColumns")
							|| command.hasParameter("targetIndexSchema")
							|| command.hasParameter("targetIndexName"))
					{
						return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_COLUMNS_NOT_SUPPORTED);
					}	
				}
				else if (indexMode.equalsIgnoreCase("index"))
				{
					// index name required
					if (indexName == null
							|| indexName.length() == 0)
					{
						return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_REQUIRED);
					}
					// The schema is read only in index mode. In every other mode updateIndex
					// receives a null schema.
					if (command.hasParameter("targetIndexSchema"))
					{
						indexSchema = getParameterValue(INDEX_SYNTAX, "targetIndexSchema");			
					}
				}
				else if (indexMode.equalsIgnoreCase("allSearchable"))
				{
					if (command.hasParameter("targetIndexColumns")
							|| command.hasParameter("targetIndexSchema")
							|| command.hasParameter("targetIndexName"))
					{
						return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_ALLSEARCHABLE);
					}
				}
				else if (indexMode.equalsIgnoreCase("columns"))
				{
					if (command.hasParameter("targetIndexName")
							|| command.hasParameter("targetIndexSchema"))
					{
						return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_NAME_NOT_SUPPORTED_COLUMNS);
					}
					if (indexColumns == null
							|| indexColumns.length() == 0)
					{
						return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_COLUMNS_MISSING);
					}					
				}
			}
			// summarization and consolidation must have index columns
			if (mappingType.equalsIgnoreCase("summarization")
					|| mappingType.equalsIgnoreCase("consolidationOneToOne")
					|| mappingType.equalsIgnoreCase("consolidationOneToMany"))
			{
				if (!indexMode.equalsIgnoreCase("columns"))
				{
					// columns required
					return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_SUMMARIZATION_CONSOLIDATION_INDEX_COLUMNS);					
				}
				else if (indexColumns == null
						|| indexColumns.length() == 0)
				{
					// columns cannot be empty string
					return command.returnFailure(-2004, Messages.ACTION_ADD_TABLE_MAPPING_INDEX_COLUMNS_MISSING);			
				}					
			}
			
			// now update table mapping
			tableMapping.updateIndex(indexMode,indexSchema,indexName,indexColumns);
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());				
		}
		catch (ApiException e)
		{
			String error = e.getMessage();
			// The mode here is the current or the requested one. For an index-mode failure with no
			// schema given, the API message is extended to point at targetIndexSchema.
			if (indexMode.equalsIgnoreCase("index") && indexSchema == null)
			{
				error = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_TARGET_INDEX_ERROR,e.getMessage(),"targetIndexSchema");
			}
			return command.returnFailure(-2001, error);			
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());			
		}

		// return success code
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_TARGET_INDEX_UPDATED, tableMapping.toString());
		}
		return command.returnSuccess(1405, successMessage);
	}	
	
	/**
	 * Handler for MODIFY TABLE MAPPING syntax for changing row filtering
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	public int executeRowFilter(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try { // try/catch for structured local error handling

			// validate command parameters
			validateCommandSyntax(ROW_FILTER_SYNTAX);			
			
			// get current value
			String expression = tableMapping.getRowFilterExpression();
			if (command.hasParameter("rowFilter"))
			{
				expression = getParameterValue(ROW_FILTER_SYNTAX, "rowFilter");
			}
			
			// get current value
			String select = Boolean.toString(tableMapping.isRowFilterForSelect());
			if (command.hasParameter("select"))
			{
				// raise exception if not a "boolean"
				select = getParameterValue(ROW_FILTER_SYNTAX, "select");
			}
			// when filter expression is non-empty string, row filter type must be defined
			if (expression != null && expression.length() > 0
					&& select == null)
			{
				return command.returnFailure(-2004,
						MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "select"));
			}
			// convert the boolean value into the row filter type
			if (select !=  null)
			{
				// A select value for which Utilities.isTrue returns true becomes "select"; any
				// other value becomes "omit".
				select = (	Utilities.isTrue(select) ?
							"select"
							: "omit");
			}
			
			// update table mapping
			// this one will also attempt to validate the expression, throwing error on invalid expression
			tableMapping.setRowFilter(parser,expression,select);
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());				
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());			
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());			
		}

		// return success code
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_ROW_FILTER_UPDATED, tableMapping.toString());
		}
		return command.returnSuccess(1405, successMessage);
	}
	
	/**
	 * Handler for MODIFY TABLE MAPPING syntax for changing conflict resolution
	 * settings.
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	public int executeConflictResolution(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try { // try/catch for structured local error handling

			// validate command parameters
			validateCommandSyntax(CONFLICT_SYNTAX);
			
			// even if syntax is ok, won't be able to modify conflict resolution if
			// target is DataStage or Netezza, or the mapping is not standard
			boolean conflictResolutionSupported = true;
			Datastore targetDatastore = tableMapping.getSubscription().getTargetDatastore();
			// Only mappings whose type constant is exactly "standard", case-sensitive, can have
			// conflict resolution.
			if (!tableMapping.getMappingTypeConstant().equals("standard"))
			{				
				conflictResolutionSupported = false;
			}
			else if (targetDatastore.isDataStage()
						|| targetDatastore.isNetezza())
			{
				// conflict not supported for DataStage or Netezza
				conflictResolutionSupported = false;		
			}
			if (!conflictResolutionSupported)
			{
				return command.returnFailure(-2004, Messages.ACTION_MODIFY_TABLE_MAPPING_CONFLICT_NOT_SUPPORTED);	
			}
				
			// set current values
			ConflictResolutionInfo conflictInfo = tableMapping.getConflictResolutionInfo();
			// The numeric method starts from the mapping. It is replaced only when
			// resolutionMethod is given, and methodValue keeps the text for messages.
			byte method = conflictInfo.getConflictResolutionMethod();
			String methodValue = tableMapping.getConflictResolutionMethodText();
			if (command.hasParameter("resolutionMethod") )
			{
				methodValue = getParameterValue(CONFLICT_SYNTAX, "resolutionMethod");
				method = tableMapping.getConflictResolutionMethod(methodValue);
			}
			// get existing detection columns
			String detectColumns = tableMapping.getConflictDectionColumns();
			if (command.hasParameter("detectionColumns") )
			{
				detectColumns = getParameterValue(CONFLICT_SYNTAX, "detectionColumns");
			}
			String value = tableMapping.getConflictDetectionValueComparisonColumn();
			if (command.hasParameter("value") )
			{
				value = getParameterValue(CONFLICT_SYNTAX, "value");
			}			
			
			// defaulting for incomplete information
			if (detectColumns == null					
					|| detectColumns.length() == 0)
			{
				// detect columns can be removed when CR method is set to none (6)
				if (method != 6)
				{
					// another parameter is used, columns parameter required
					if (command.hasParameter("resolutionMethod")
							|| ( command.hasParameter("value") && 
									value.length() > 0 ) )
					{
						// Tells apart a detectionColumns parameter that was omitted from one given
						// as an empty string, so each case reports its own message.
						if (!command.hasParameter("detectionColumns"))
						{
							return command.returnFailure(-2004,
									MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "detectionColumns"));
						}
						// columns given as empty string
						return command.returnFailure(-2004,
								MessageFormat.format(Messages.VALUE_EMPTY_STRING, "detectionColumns"));
					}
					else
					{
						// silently fall back to no conflict resolution as it doesn't apply
						method = 6;
						value = null;
					}
				}
			}
			// largest value wins, smallest value wins and user exit require a value
			if (method == 3
						|| method == 4
						|| method == 5)
			{
				if ( value == null
						|| value.length() == 0 )
				{
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "value"));
				}				
			}
			else
			{
				// remove a specified value?
				if (value != null 
						&& value.length() > 0)
				{
					// A value typed on the command for a method that takes none is an error. A
					// value left over from the mapping is silently dropped instead. For example,
					// switching from largestValueWins to sourceWins clears the stored comparison
					// column.
					if (command.hasParameter("value") )
					{
						// cannot specify value for method
						return command.returnFailure(-2004,
									MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_PARAMETER_VALUE_NOT_APPLY, "value" , methodValue));
					}
					// silently remove value when specifying another method
					value = null;
				}				
			}
			
			// any method other than none requires detection columns
			if (method != 6)
			{
				if (detectColumns == null
						|| detectColumns.length() == 0)
				{
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "detectionColumns"));
				}
			}
			
			// update table mapping
			tableMapping.setConflictResolutionInfo(detectColumns,method,value);			
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());				
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());			
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());			
		}

		// return success code
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_CONFLICT_RESOLUTION_UPDATED, tableMapping.toString());
		}
		return command.returnSuccess(1405, successMessage);
	}	
	
	/**
	 * Handler for MODIFY TABLE MAPPING syntax for changing settings for DataStage targets. 
	 * Can be used for modifying Datastage&Cloudant or DataStage&Hadoop parameters, depending
	 * on parameters given.
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	public int executeDatastage(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		// DataStage specific mapping changed only
		Datastore tgtDatastore = subscription.getTargetDatastore();
		if (tgtDatastore == null
				|| !tgtDatastore.isConnected())
		{
			return command.returnFailure(-2216,Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
		}
		else if (!tgtDatastore.isDataStage())
		{
			return command.returnFailure(-2004,Messages.ACTION_MODIFY_TABLE_MAPPING_NOT_DATASTAGE);			
		}
		
		// modify DataStage or Cloudant mapping values depending on command and also on current mapping type (Cloudant or not)
		try {
			// validate command parameters
			validateCommandSyntax(DATASTAGE_SYNTAX);			

			if (!tableMapping.getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_CLOUDANT))
			{			
				// disallow cloudant parameters
				if (	command.hasParameter("cloudantDatabase")
						|| command.hasParameter("parentSchema")
						|| command.hasParameter("parentTable")
						|| command.hasParameter("primaryKeyColumns"))
				{
					return command.returnFailure(-2004,MessageFormat.format(Messages.DATASTAGE_PARAMETER_NOT_FOR_CONNECTION_METHOD,
							Messages.TABLE_MAPPING_CLOUDANT, tableMapping.getMappingType())); 
				}
				
				// modify DataStage Hadoop parameters
				
				// get current values
				boolean multiRecordFormat = tableMapping.isDatastageRecordFormatMulti();
				if (command.hasParameter("recordFormat"))
				{
					String recordFormatValue = getParameterValue(DATASTAGE_SYNTAX,"recordFormat");
					// Any value other than multiRecord means single record. The expected values
					// limit input to singleRecord and multiRecord.
					multiRecordFormat = recordFormatValue.equalsIgnoreCase("multiRecord");
				}			
				
				String directory = tableMapping.getDatastageFlatFileDirectory();
				if (command.hasParameter("directory"))
				{
					directory = getParameterValue(DATASTAGE_SYNTAX,"directory");
				}
				// default to empty directory
				if (directory == null)
				{
					directory = "";
				}
				
				String customFormatter = tableMapping.getDatastageCustomFormatter();
				if (command.hasParameter("customFormatter"))
				{
					customFormatter = getParameterValue(DATASTAGE_SYNTAX,"customFormatter");
				}
				// default to empty custom formatter
				if (customFormatter == null)
				{
					customFormatter = "";
				}

				// verify values
				String mappingType = tableMapping.getMappingType();
				// The values checked here merge the command with the current mapping. A directory
				// or formatter already stored on a direct connect mapping fails just as one given
				// on the command would.
				if (mappingType.equalsIgnoreCase(Messages.TABLE_MAPPING_DIRECT_CONNECT))
				{
					// direct connect does not allow directory or custom formatter
					if (directory.length() > 0)
					{
						return command.returnFailure(-2427,Messages.ACTION_ADD_TABLE_MAPPING_DIRECTORY_NOT_SUPPORTED);			
					}
					else if (customFormatter.length() > 0)
					{
						return command.returnFailure(-2428,Messages.ACTION_ADD_TABLE_MAPPING_CUSTOM_FORMATTER_NOT_SUPPORTED);			
					}
				}		
				else if (mappingType.equalsIgnoreCase(Messages.TABLE_MAPPING_FLAT_FILE)
							|| mappingType.equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP)
							|| mappingType.equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS))
				{
					// must have directory
					if (directory.length() == 0)
					{
						return command.returnFailure(-2429,
								MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_DIRECTORY_REQUIRED, mappingType ));					
					}
				}

				tableMapping.updateDatastageAttributes(directory, multiRecordFormat, customFormatter);
			}
			// else we modify Cloudant parameters
			else 
			{
				// disallow Hadoop parameters when modifying Cloudant
				if (	command.hasParameter("recordFormat")
						|| command.hasParameter("customFormatter")
						|| command.hasParameter("directory") )
				{
					return command.returnFailure(-2004,MessageFormat.format(Messages.DATASTAGE_PARAMETER_NOT_FOR_CONNECTION_METHOD,
							Messages.TABLE_MAPPING_FLAT_FILE, tableMapping.getMappingType())); 
				}
	
				String parentSchema = null; 
				String parentTable  = null;

				// Get user-specified parameter value
				if (command.hasParameter("parentSchema"))
				{
					parentSchema = getParameterValue(DATASTAGE_SYNTAX,"parentSchema");			
				}
				if (command.hasParameter("parentTable"))
				{
					parentTable = getParameterValue(DATASTAGE_SYNTAX,"parentTable");			
				}
				
				// if specify one must specify the other and vice versa
				if (command.hasParameter("parentSchema")
						&& !command.hasParameter("parentTable"))
				{
					return command.returnFailure(-2004, 
							MessageFormat.format( Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "parentTable") );
				}
				else if (!command.hasParameter("parentSchema")
						&& command.hasParameter("parentTable"))
				{
					return command.returnFailure(-2004, 
							MessageFormat.format( Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "parentSchema") );
				}
				
				// get Cloudant db if one specified
				String cloudantDatabase = null;
				
				if (command.hasParameter("cloudantDatabase"))
				{
					cloudantDatabase = getParameterValue(DATASTAGE_SYNTAX,"cloudantDatabase");			
				}
				
				// verify parent table mapping settings
				String parentCloudantDB = null;
				String parentSchemaSourceName = null;
				String parentTableSourceName  = null;

				// when a parent is specified, the parent table mapping must exist
				if (parentSchema != null && parentSchema.length() > 0
						|| parentTable != null && parentTable.length() > 0)
				{
					// user specified 
					TableMapping parentMapping = subscription.findTableMapping(null, parentSchema, parentTable);
					// 1) exists
					if (parentMapping == null 
							|| parentMapping.getPublishedTable() == null)
					{
						// ScriptExceptions thrown here are caught below and returned as failures
						// with their own error codes.
						throw new ScriptException(-2402, 
								MessageFormat.format(Messages.CLOUDANT_PARENT_TABLE_MAPPING_NOT_FOUND ,
										Utilities.constructFullDelimitedTablePath(null,parentSchema,parentTable)));
					}
					// 2) cannot be a self reference.
					// Allowing self reference means a value flows from a column to itself 
					// without the contribution of any other table, as such, there must
					// be a programming error, and hence, we don't allow this.
					if (parentMapping == tableMapping)
					{
						throw new ScriptException(-2004,
								Messages.CLOUDANT_PARENT_TABLE_SELF_REFERENCE_ERROR);								
					}
					// use the published schema and table name of the parent
					PublishedTable pubTable = parentMapping.getPublishedTable();
					// From here on, parentSchema and parentTable hold the parent's published
					// names. The source-side names are kept separately, and both pairs are stored
					// on the mapping.
					parentSchema = pubTable.getPath().getFullName(); 
					parentTable  = pubTable.getName();
					parentSchemaSourceName = parentMapping.getSourceTablePath();
					parentTableSourceName  = parentMapping.getSourceTableName();
					
					// get parent DB name and compare to Cloudant db if specified
					DataStageCloudantParameter parentParameter = parentMapping.getDatastageCloudantParameter();
					if (parentParameter != null)
					{
						parentCloudantDB = parentParameter.getDatabase();
						
						// default to hierarchy DB if none given, or check for match when given
						if (cloudantDatabase != null && cloudantDatabase.length() > 0)
						{
							if (!cloudantDatabase.equalsIgnoreCase(parentCloudantDB))
							{
								throw new ScriptException(-2004, 
										MessageFormat.format(Messages.CLOUDANT_CHILD_TABLE_CLOUDANT_DB_ERROR , 
												parentCloudantDB,Utilities.constructFullDelimitedTablePath(null,parentSchema,parentTable),cloudantDatabase));
							}
						}
						else
						{
							cloudantDatabase = parentCloudantDB;
						}				
					}
				}	
				
				// get current parent/child settings
				// from user and from mapping and also verify mandatory parent/child params
				DataStageCloudantParameter cloudantParameter = tableMapping.getDatastageCloudantParameter();
				// substitute becomes true only when primaryKeyColumns is on the command. Keys
				// rebuilt from the current setting are passed with substitute false.
				boolean substitute = false;
				ArrayList<String> keyCols = null;
				String keyString = "";
				
				if (cloudantParameter != null)
				{
					// The command gives the parent schema and table together or not at all, as
					// enforced above. So a null in either means no parent came from the command,
					// and the parent stored on the mapping is used instead.
					if (parentTable == null || parentSchema == null)
					{
						parentTable  = cloudantParameter.getParentTablePublishedName();
						parentSchema = cloudantParameter.getParentSchemaPublishedName();
						parentSchemaSourceName = cloudantParameter.getParentSchemaSourceName();
						parentTableSourceName  = cloudantParameter.getParentTableSourceName();

						// parent defined in current settings
						if (parentTable != null && parentTable.length() > 0)
						{
							// don't have parent DB when taking current settings from mapping
							if (parentCloudantDB == null)
							{
								// The stored parent is looked up by its source names first, and by
								// its published names only if that finds nothing.
								TableMapping parentMapping = subscription.findTableMapping(null, parentSchemaSourceName, parentTableSourceName);
								if (parentMapping == null)
								{
									parentMapping = subscription.findTableMapping(null, parentSchema, parentTable);								
								}
								// 1) exists
								if (parentMapping == null 
										|| parentMapping.getPublishedTable() == null)
								{
									throw new ScriptException(-2402, 
											MessageFormat.format(Messages.CLOUDANT_PARENT_TABLE_MAPPING_NOT_FOUND ,
													Utilities.constructFullDelimitedTablePath(null,parentSchema,parentTable)));
								}
								// get parent DB name
								DataStageCloudantParameter parentParameter = parentMapping.getDatastageCloudantParameter();
								if (parentParameter != null)
								{
									parentCloudantDB = parentParameter.getDatabase();
								}				
							}
							// 2) given DB must match the parent DB
							if (cloudantDatabase != null && !cloudantDatabase.equalsIgnoreCase(parentCloudantDB) )
							{
								throw new ScriptException(-2004, 
										MessageFormat.format(Messages.CLOUDANT_CHILD_TABLE_CLOUDANT_DB_ERROR , 
												parentCloudantDB,
												Utilities.constructFullDelimitedTablePath(null,parentSchema,parentTable),cloudantDatabase));
							}
						}				
					}
					// If neither the command nor a parent supplied a database, the mapping keeps
					// its current one.
					if(cloudantDatabase == null)
					{
						// no given DB and no parent
						cloudantDatabase = cloudantParameter.getDatabase();
					}
					// get PK columns from current setting
					keyCols = cloudantParameter.getPrimaryKeyColumns();
				}				

				// is Primary key columns set on command
				// = key cols setting changed
				if (command.hasParameter("primaryKeyColumns"))
				{
					keyString = getParameterValue(DATASTAGE_SYNTAX,"primaryKeyColumns");
					substitute = true;
				}
				else if (keyCols != null)
				{
					// Rebuilds the stored key list as one comma-separated string for verification.
					// For example, [ID, NAME] gives "ID,NAME".
					for (int i=0; i<keyCols.size(); i++)
					{
						if (i>0)
						{
							keyString += ",";
						}
						keyString += keyCols.get(i);
					}
				}
				// Make sure primary keys are set from mapping when given
				SubscribedTable subscribedTable = tableMapping.getSourceTable();
				// When the mapping has a subscribed source table, keys are checked against its
				// selected source columns. Otherwise they are checked against the published
				// table's columns, and colNames stays null when there is no published table.
				if (subscribedTable != null)
				{
					verifyPrimaryKeyColumnsOnSource(keyString,tableMapping);
				}
				else 
				{
					// verify against the published table columns, if any
					PublishedTable publishedTable = tableMapping.getPublishedTable();
					String[] colNames = null;
					if (publishedTable != null)
					{
						colNames = publishedTable.getColumnNames();
					}
					CDCSubscription.verifyTargetPrimaryKeyColumnsAgainstSource(keyString,colNames);
				}

				tableMapping.updateDatastageCloudantParameters(cloudantDatabase, parentSchema, parentTable, parentSchemaSourceName, parentTableSourceName, keyString, substitute);
			}
		}
		catch (ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());			
		}
		catch (ParameterValidationException e)
		{
			return command.returnFailure(-2004, e.getMessage());			
		}

		// return success code
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_DATASTAGE_UPDATED, tableMapping.toString());
		}
		return command.returnSuccess(1405, successMessage);
	}	

	/**
	 * Handler for MODIFY TABLE MAPPING syntax for specifying "send before image" for use by
	 * classic Event Publisher loopback.
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	public int executeClassicEventPublisher(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();	
		
		try
		{
			validateCommandSyntax(CLASSIC_EVENT_PUBLISHER);
			
			// only parameter is SendBeforeImageFlg
			// any other parameters are invalid
			// if no parameter is given, error as well
			String key = null;
			HashMap<String, Object> paramMap = command.getParameters();
			if (paramMap == null)
			{
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);				
			}
			// Every key on the command must be sendBeforeImage, ignoring case. HashMap order is
			// unspecified, so when several other keys are present, which one the error names is
			// not fixed.
			Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
			while(it.hasNext())
			{
				key = it.next().getKey();
				// allow only supported parameter for classic
				if (!key.equalsIgnoreCase("sendBeforeImage"))
				{
					String message =  MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_CLASSIC_EVENT_PUBLISHER_ERROR, key);
					return command.returnFailure(-2004, message);				
				}
			}
			
			boolean flag = getParameterBooleanValue(CLASSIC_EVENT_PUBLISHER,"sendBeforeImage");
		
			// update table mapping
			tableMapping.setClassicSendBeforeImageFlag(flag);
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());				
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());			
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());			
		}

		// return success code
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_CLASSIC_EVENT_PUBLISHER_UPDATED, tableMapping.toString());
		}
		return command.returnSuccess(1405, successMessage);
	}

	/**
	 * Checks every comma-separated key name against the mapping's source columns. It throws
	 * ScriptException -2447 when a name is unknown, not selected for replication, or listed twice.
	 */
	private void verifyPrimaryKeyColumnsOnSource(
			String keyCols, TableMapping tableMapping) throws ApiException {
		
		ArrayList<String> primarycolumnsList = new ArrayList<String>();
		if (keyCols != null)
		{
			// StringTokenizer skips empty tokens and each name is trimmed. So "A, ,B" yields A and
			// B, and " A" matches column A.
			StringTokenizer st = new StringTokenizer(keyCols,",");
			while(st.hasMoreTokens())
			{
				primarycolumnsList.add(st.nextToken().trim());
			}
		}
		// check if all columns in list are selected
		ArrayList<SourceColumn> colList = tableMapping.getSourceColumns(); 
		// A null or empty key string produces an empty list, and no column check is made.
		if (  primarycolumnsList != null 
				&& primarycolumnsList.size() > 0)
		{
			for (String columnString : primarycolumnsList)
			{
				boolean match = false;
				for (SourceColumn col : colList)
				{
					// Column names are matched case-sensitively.
					if (col.getName().equals(columnString))
					{
						match = true;
						if(!col.isSelected())
						{
							throw new ScriptException(-2447,
									MessageFormat.format(Messages.MAP_COLUMN_COLUMN_NOT_SELECTED_FOR_REPLICATION , columnString));
						}
						break;
					}
				}
				if(!match)
				{
					throw new ScriptException(-2447,
							MessageFormat.format(Messages.TABLE_MAPPING_TARGET_PRIMARY_KEY_COLUMN_INVALID, columnString));				
				}			
				// A name counts as duplicated when its first and last positions in the list
				// differ. For example, "COL1,COL2,COL1" gives indexOf 0 and lastIndexOf 2 for
				// COL1, so the check fails. This test runs only after the name has matched a
				// selected source column. So a duplicated unknown name is reported as invalid, not
				// as duplicated.
				if (primarycolumnsList.indexOf(columnString) != primarycolumnsList.lastIndexOf(columnString))
				{
					throw new ScriptException(-2447,
							MessageFormat.format(Messages.TABLE_MAPPING_TARGET_PRIMARY_KEY_COLUMN_DUPLICATED, columnString));									
				}							
			}
		}
	}	

	/**
	 * Handler for MODIFY TABLE MAPPING syntax for changing target primary key columns for Kafka targets. 
	 * @param tableMapping Table mapping to be changed.
	 * @return return code
	 */
	private int executeKafkaTarget(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try
		{
			validateCommandSyntax(KAFKA_TARGET);
			
			// only parameter is primary key columns
			// any other parameters are invalid
			// if no parameter is given, error as well
			String key = null;
			HashMap<String, Object> paramMap = command.getParameters();
			if (paramMap == null)
			{
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);				
			}
			// Every key must be primaryKeyColumns, ignoring case. As with the classic handler, the
			// key named in the error is not fixed when several are wrong.
			Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();
			while(it.hasNext())
			{
				key = it.next().getKey();
				// allow only supported parameter for Kafka
				if (!key.equalsIgnoreCase("primaryKeyColumns"))
				{
					String message =  MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_KAFKA_ERROR, key);
					return command.returnFailure(-2004, message);				
				}
			}
			
			boolean substitute = false;
			// Without primaryKeyColumns, the empty key string is verified and stored with
			// substitute false.
			String keyString = "";

			// get primary key columns argument
			if (command.hasParameter("primaryKeyColumns"))
			{
				keyString = getParameterValue(KAFKA_TARGET,"primaryKeyColumns");
				substitute = true;
			}
			// Make sure primary keys are set from mapping when given, verified against source when source is SP
			SubscribedTable subscribedTable = tableMapping.getSourceTable();
			if (subscribedTable != null)
			{
				verifyPrimaryKeyColumnsOnSource(keyString,tableMapping);
			}
			else 
			{
				// verify against the published table columns, if any
				PublishedTable publishedTable = tableMapping.getPublishedTable();
				String[] colNames = null;
				if (publishedTable != null)
				{
					colNames = publishedTable.getColumnNames();
				}
				CDCSubscription.verifyTargetPrimaryKeyColumnsAgainstSource(keyString,colNames);
			}			
			// update table mapping
			tableMapping.updateKafkaTargetKeyColumns(keyString, substitute);
		}
		catch (ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());			
		}
		catch (ParameterValidationException e)
		{
			return command.returnFailure(-2004, e.getMessage());			
		}

		// return success code
		String successMessage = null;
		if (parser.isVerbose())
		{
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_TABLE_MAPPING_DATASTAGE_UPDATED, tableMapping.toString());
		}
		return command.returnSuccess(1405, successMessage);
	}	
}
