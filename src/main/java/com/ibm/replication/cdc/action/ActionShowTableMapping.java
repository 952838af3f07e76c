/*
 * Builds a categorized key/value report of one table mapping's settings and sets it as the
 * command's result. The constructor sets the base action's requirements and registers an example
 * script. execute then reads the mapping through the TableMapping API and fills a
 * ResultStringKeyValues: source and target names, mapping type, method and status first, then
 * optional categories for index, range refresh, row filtering, conflicts, DataStage, classic event
 * publisher, availability and Kafka keys. Which categories appear depends on the subscription kind
 * and on its source and target datastores. An ApiException from a guarded read ends the action
 * with code -2001 and no result set; otherwise it returns success code 1000.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.AvailabilityProperties;
import com.datamirror.ea.api.SCKeyColumnProperty;
import com.datamirror.ea.api.subscriber.ConflictResolutionInfo;
import com.datamirror.ea.api.subscriber.DataStageCloudantParameter;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ea.api.subscriber.TableAssignment;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The subscription field used throughout comes from AbstractTableMappingAction, not from the
 * mapping passed to execute.
 */
public class ActionShowTableMapping extends AbstractTableMappingAction {

	public ActionShowTableMapping(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_TABLE_MAPPING_DESCRIPTION);

		// The requirement values are read by the base action; with requireAssigned false, execute
		// also runs for unassigned mappings, e.g. an unassigned Kafka target mapping is shown with
		// the unassigned type.
		roleRequired = 1;
		connectionRequired = 3;
		requireAssigned = false;

		// Example script registered through addExample: connect to the server and both datastores,
		// select the subscription and the mapping, then show it.
		String[] actions = new String[]
		{
			    "connect server username user1 password password1;",
			    "connect datastore name DS1 context source;",
			    "connect datastore name DS2 context target;",

			    "select subscription name SUB1;",
			    "select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;",
			    "show table mapping;",
			    "disconnect server;",
			    "exit;",
		};
		addExample(Messages.ACTION_SHOW_TABLE_MAPPING_SAMPLE_1, actions);
	}

	/**
	 * Returns at the first ApiException from a guarded block, so a partly filled result is dropped
	 * and never set on the command; success returns 1000 only after setResult.
	 */
	@Override
	public int execute(TableMapping tableMapping) {				
		Command command = getCommand();
		Datastore sourceDatastore = subscription.getSourceDatastore();
		// isClassic is true only when the source is connected and classic; it later hides row
		// filtering and, with the same datastore on both sides, turns on the classic event
		// publisher section.
		boolean isClassic = false;
		if ( sourceDatastore != null && sourceDatastore.isConnected() && sourceDatastore.isClassic() )
			isClassic = true;
		Datastore targetDatastore = subscription.getTargetDatastore();
		// For a Kafka source the local target is set to null, so member replication, index and the
		// whole block from conflicts through Kafka keys are skipped.
		if ( subscription.isKafkaSource() )
			targetDatastore = null;
		
		ResultStringKeyValues result = new ResultStringKeyValues();
		result.put(Messages.ACTION_SHOW_TABLE_MAPPING_PARAMETER_SOURCE_TABLE, tableMapping.getFullSourceTableName() );

		try 
		{	
			// Checked in order Kafka source, Kafka target, then all others; a Kafka source shows a
			// fixed platform name under the target label instead of a table.
			if ( subscription.isKafkaSource())
				result.put(Messages.TARGET, "Confluent Platform");
			else if ( subscription.isKafkaTarget() )
				result.put(Messages.TARGET, tableMapping.getFullTargetTableName() );
			else
				result.put(Messages.ACTION_SHOW_TABLE_MAPPING_PARAMETER_TARGET_TABLE, tableMapping.getFullTargetTableName() );	
			// Kafka sources always report Avro/JSON; Kafka targets report Avro/JSON only when
			// assigned; event publisher subscriptions report classic delimited; otherwise the
			// mapping's own type text is used.
			if ( subscription.isKafkaSource() )
				result.put(Messages.TABLE_MAPPING_PROPERTY_TYPE, Messages.MAPPING_TYPE_AVRO_JSON );
			else if ( subscription.isKafkaTarget() )
			{
				if ( tableMapping.isAssigned() )
					result.put(Messages.TABLE_MAPPING_PROPERTY_TYPE, Messages.MAPPING_TYPE_AVRO_JSON );
				else
					result.put(Messages.TABLE_MAPPING_PROPERTY_TYPE, Messages.MAPPING_TYPE_UNASSIGNED );
			}
			else if ( subscription.isEventPublisher() )
				result.put(Messages.TABLE_MAPPING_PROPERTY_TYPE, Messages.CLASSIC_DELIMITED);
			else
				result.put(Messages.TABLE_MAPPING_PROPERTY_TYPE, tableMapping.getMappingType());
		}
		catch ( ApiException e )
		{
			return command.returnFailure(-2001, e.getMessage());
		}

		// The method text is compared case-insensitively with MAPPING_METHOD_MIRROR here and in
		// isAssignmentTypeForRangeRefresh.
		String replicationMethod = tableMapping.getMethod();
		result.put(Messages.TABLE_MAPPING_PROPERTY_METHOD, replicationMethod );
		if(sourceDatastore != null) {
			// Recursion is shown only for mirror mappings on sources that support recursion
			// prevention.
			if ( sourceDatastore.supportsRecursionPrevention() && 
				 replicationMethod.equalsIgnoreCase(Messages.MAPPING_METHOD_MIRROR) )
			{
				result.put(Messages.TABLE_MAPPING_PROPERTY_RECURSION, tableMapping.getMirrorRecursion() );
			}
	
			// The relative record number update flag is shown only for iSeries sources, as
			// booleanToString text.
			if ( sourceDatastore.isISeries() )
			{
				result.put(Messages.TABLE_MAPPING_PROPERTY_RELATIVE_RECORD_NUMBER, 
						   Utilities.booleanToString(tableMapping.isUseRRNUpdate()) );
			}
		}

		// Member replication is read only for iSeries targets; getMemberReplicationTypeText turns
		// the raw value into display text.
		if ( targetDatastore != null && targetDatastore.isISeries() )
		{
			try 
			{	
				String type = getMemberReplicationTypeText( tableMapping.getMemberReplicationType() );

				result.put(Messages.TABLE_MAPPING_PROPERTY_MRMBER_REPLICATION, type );
			}
			catch ( ApiException e )
			{
				return command.returnFailure(-2001, e.getMessage());
			}
		}

		result.put(Messages.TABLE_MAPPING_PROPERTY_STATUS, tableMapping.getReplicationStatus() );
		
	    // The type constant, not the display type, drives the index, range refresh and conflict
	    // checks, compared against fixed keys such as audit, standard, consolidation and
	    // summarization.
	    String mappingType = tableMapping.getMappingTypeConstant();
	    // No index for audit tables and Kafka targets.
	    if ( !mappingType.equals("audit") && !subscription.isKafkaTarget()  )
	    {
			// Targets that support assigned-table indexes and are not DataStage use the index mode
			// stored on the mapping; other targets go to the else branch, which shows index data
			// only for iSeries or database ID 6 targets that support an index during assignment.
			if ( targetDatastore != null && !targetDatastore.isDataStage() && targetDatastore.supportsAssignedTableIndex() )
			{ 
				try
				{
					String category = Messages.ACTION_SHOW_TABLE_MAPPING_CATEGORY_INDEX;
					String targetIndexMode = tableMapping.getTargetIndexMode();
					// A null mode, or any mode other than autoDetect, allSearchable, index or
					// columns, adds no index entries.
					if ( targetIndexMode != null )
					{
						// autoDetect and allSearchable show only the mode; index adds the index
						// name, and columns adds the column list.
						if ( targetIndexMode.equals("autoDetect") ||
							 targetIndexMode.equals("allSearchable")  )
						{
							if ( targetIndexMode.equals("autoDetect") )
								result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_MODE, Messages.ACTION_SHOW_TABLE_MAPPING_INDEX_AUTO_DETECT);
							else if ( targetIndexMode.equals("allSearchable") )
								result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_MODE, Messages.ACTION_SHOW_TABLE_MAPPING_INDEX_ALL_SEARCHABLE);
						}
						else if ( targetIndexMode.equals("index") )
						{
							result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_MODE, Messages.ACTION_SHOW_TABLE_MAPPING_INDEX_NAMED_INDEX);
							result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_NAME, tableMapping.getTargetIndexName() );
						}
						else if ( targetIndexMode.equals("columns") )
						{
							result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_MODE, Messages.ACTION_SHOW_TABLE_MAPPING_INDEX_COLUMNS);
							result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_NAMED_COLUMNS, tableMapping.getTargetIndexColumns());
						}
					}		
				}
				catch ( ApiException e )
				{
					return command.returnFailure(-2001, e.getMessage());
				}
			}
			else
			{
				boolean isZOSorISeries = targetDatastore != null && (targetDatastore.isISeries() || targetDatastore.getDatabaseID() == 6);
				if ( targetDatastore != null && isZOSorISeries && targetDatastore.supportsIndexDuringTableAssign() )
				{
					try
					{
						String category = Messages.ACTION_SHOW_TABLE_MAPPING_CATEGORY_INDEX;
						// Consolidation and summarization mappings show their index as the key
						// columns of the published table's assignment, joined with commas; key
						// columns A and B give A,B.
						if ( mappingType.equals("consolidationOneToMany") ||
							 mappingType.equals("consolidationOneToOne")  ||
							 mappingType.equals("summarization"))
						{
							PublishedTable publishedTable = tableMapping.getPublishedTable();
							// This inner catch swallows the ApiException, so index entries are
							// left out and the action goes on instead of failing through the outer
							// catch.
							try 
							{
								// With no published table nothing is added; with no assignment or
								// no key columns the mode is still columns but the column list is
								// empty.
								if ( publishedTable != null )
								{
									tableMapping.getTargetColumns();
									TableAssignment mapping = publishedTable.getTableAssignment();
									String keyString = "";
									if ( mapping != null )
									{
										SCKeyColumnProperty[] sckeys = mapping.getSCKeyColumns();
										if ( sckeys != null )
									    {
										  for (int i = 0; i < sckeys.length; i++)
										  {
												if ( i > 0 )
											    	keyString += ",";	
												keyString += sckeys[i].getName();
										  }
									    }
									}

							    	result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_MODE, Messages.ACTION_SHOW_TABLE_MAPPING_INDEX_COLUMNS);
							    	result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_NAMED_COLUMNS, keyString);
								}
							}
							catch ( ApiException e )
							{
								// Index information is left out when it can't be read
							}					
						}
						else
						{
							// Other mapping types show the unique index name when there is one; a
							// null name is reported as auto detect.
							String indexName = tableMapping.getTargetUniqueIndexName();
							if ( indexName != null )
							{
								result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_MODE, Messages.ACTION_SHOW_TABLE_MAPPING_INDEX_NAMED_INDEX);
								result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_NAME, indexName );
							}
							else
								result.put(category, Messages.TABLE_MAPPING_PROPERTY_INDEX_MODE, Messages.ACTION_SHOW_TABLE_MAPPING_INDEX_AUTO_DETECT);
						}	
					}
					catch ( ApiException e )
					{
						return command.returnFailure(-2001, e.getMessage());
					}						
				}
			}			 
	    }

	    
	    // Range refresh and row filtering both need a source datastore; range refresh also needs
	    // the conditions in isAssignmentTypeForRangeRefresh.
	    if ( sourceDatastore != null )
	    {
			if( isAssignmentTypeForRangeRefresh( tableMapping ) )
			{
	    	  String srcSQL = tableMapping.getPartitionRefreshSourceSQL();
	    	  String tgtSQL = tableMapping.getPartitionRefreshTargetSQL();
	    	  boolean enableSQL = tableMapping.isPartitionRefreshSQLEnabled();
	    	  String enableString = Boolean.toString(enableSQL);
	    	  // Empty or null source SQL also blanks the enabled flag, so enabled true with no
	    	  // source SQL is shown as an empty enabled value; null target SQL becomes empty.
	    	  if ( srcSQL == null || srcSQL.length() == 0)
	    	  {
	    		srcSQL = "";
		        enableString = "";
	    	  }
	    	  if ( tgtSQL == null || tgtSQL.length() == 0)
		    	tgtSQL = "";
			  String category = Messages.ACTION_SHOW_TABLE_MAPPING_CATEGORY_REFRESH;
			  result.put(category, Messages.TABLE_MAPPING_PROPERTY_SQL_ENABLED, enableString);
		      result.put(category, Messages.TABLE_MAPPING_PROPERTY_SQL_SOURCE, srcSQL);
		      // DataStage and Kafka targets show the target SQL as not applicable whatever is
		      // stored.
		      if ( targetDatastore != null && (targetDatastore.isDataStage() || targetDatastore.isKafkaTarget() ) )
			    result.put(category, Messages.TABLE_MAPPING_PROPERTY_SQL_TARGET, Messages.VALUE_NOT_APPLICABLE);
		      else
			    result.put(category, Messages.TABLE_MAPPING_PROPERTY_SQL_TARGET, tgtSQL);
			}

			// Row filtering is shown only for non-classic sources; the type is blanked when the
			// expression is empty, so no type appears without a filter.
			if ( !isClassic )
			{
				try {
					String rowfilterExpression = tableMapping.getRowFilterExpression();
					String rowfilterType = tableMapping.getRowFilterTypeString();
					if ( rowfilterExpression.length() == 0 )
						rowfilterType = "";
					String category = Messages.ACTION_SHOW_TABLE_MAPPING_CATEGORY_ROW_FILTERING;
					result.put(category, Messages.TABLE_MAPPING_PROPERTY_ROW_FILTER_EXPRESSION, rowfilterExpression);
					result.put(category, Messages.TABLE_MAPPING_PROPERTY_ROW_FILTER_TYPE, rowfilterType);
				}
				catch ( ApiException e )
				{
					return command.returnFailure(-2001, e.getMessage());
				}
			}
	    }
	    
	    if ( targetDatastore != null )
	    {
		    // Conflict settings appear only for standard mappings on targets that support conflict
		    // detection and are not DataStage.
		    if ( tableMapping.getMappingTypeConstant().equals( "standard" ) &&
		    	 targetDatastore.supportsConflictDetection() && !targetDatastore.isDataStage() )
			{
				try
				{
					String category = Messages.ACTION_SHOW_TABLE_MAPPING_CATEGORY_CONFLICTS;
					ConflictResolutionInfo conflictInfo = tableMapping.getConflictResolutionInfo();
					String conflictColumns = tableMapping.getConflictDectionColumns();
					String method = tableMapping.getConflictResolutionMethodText();
					String valueCompareColumn = conflictInfo.getValueComparisonColumn();
					String userExit = conflictInfo.getUEFunctionPath();

					
					// The value comparison column is kept only for the smallest or largest value
					// wins methods, and the user exit path only for the user exit method; for
					// other methods these show as empty.
					if ( !method.equals(Messages.CONFLICT_RESOLUTION_METHOD_SMALLEST_VALUE_WINS) &&
					     !method.equals(Messages.CONFLICT_RESOLUTION_METHOD_LARGEST_VALUE_WINS ) )
					{
						valueCompareColumn = "";
					}

					if ( !method.equals(Messages.CONFLICT_RESOLUTION_METHOD_USER_EXIT) )
					{
						userExit = "";
					}

					result.put(category, Messages.TABLE_MAPPING_PROPERTY_CONFLICT_DETECTION_COLUMNS, conflictColumns);
					result.put(category, Messages.TABLE_MAPPING_PROPERTY_CONFLICT_RESOLUTION_METHOD, method);						
					result.put(category, Messages.TABLE_MAPPING_PROPERTY_CONFLICT_RESOLUTION_VALUE_COMPARE_COLUMN, valueCompareColumn);
					result.put(category, Messages.TABLE_MAPPING_PROPERTY_CONFLICT_RESOLUTION_USER_EXIT, userExit);
				}
				catch ( ApiException e )
				{
					return command.returnFailure(-2001, e.getMessage());
				}
			}

			if ( targetDatastore.isDataStage() )
			{
				try
				{
					// The heading follows the mapping type: flat file or direct connect, then
					// Cloudant, local HDFS or web HDFS; any other type keeps the general DataStage
					// heading.
					String category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_DATASTAGE;
					String datastageType = tableMapping.getMappingType();
					if ( datastageType.equals(Messages.TABLE_MAPPING_FLAT_FILE) )
						category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_DATASTAGE_FLAT_FILE;
					else if ( datastageType.equals(Messages.TABLE_MAPPING_DIRECT_CONNECT) )
						category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_DATASTAGE_DIR_CONNECT;
					if ( datastageType.equals(Messages.TABLE_MAPPING_CLOUDANT) )
						category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_CLOUDANT;
					else if ( datastageType.equals(Messages.TABLE_MAPPING_HADOOP) )
						category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_HADOOP_LOCAL_HDFS;
					else if ( datastageType.equals(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS) )
						category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_HADOOP_WEB_HDFS;
					// Cloudant mappings show database, parent table and primary key; every other
					// DataStage type shows record format, plus formatter and directory for flat
					// file and both Hadoop types.
					if ( tableMapping.getMappingType().equals(Messages.TABLE_MAPPING_CLOUDANT) )
					{
						DataStageCloudantParameter cloudantParameter = tableMapping.getDatastageCloudantParameter();
						String cloudantDatabase = cloudantParameter.getDatabase();
						result.put(category, Messages.ACTION_SHOW_TABLE_MAPPING_CLOUDANT_DATABASE, cloudantDatabase == null ? "" : cloudantDatabase);
						String parentTable = "";
						String sourceSchema = cloudantParameter.getParentSchemaSourceName();
						String sourceTable = cloudantParameter.getParentTableSourceName();
						String publishedSchema = cloudantParameter.getParentSchemaPublishedName();
						String publishedTable = cloudantParameter.getParentTablePublishedName();
						// Schema and table prefer the source names and fall back to the published
						// names when null; the parent table is shown only when both are non-empty,
						// built as a delimited path with an empty first part.
						String schema = sourceSchema;
						if ( sourceSchema == null )
							schema = publishedSchema;
						String table = sourceTable;
						if ( sourceTable == null )
							table = publishedTable;
						if ( schema != null && schema.length() > 0 && 
						     table != null && table.length() > 0 )
						{
							parentTable = Utilities.constructFullDelimitedTablePath("", schema, table);
						}
						result.put(category, Messages.ACTION_SHOW_TABLE_MAPPING_CLOUDANT_PARENT_TABLE, parentTable);
						String keyString = "";
						// Key columns are joined with commas in list order; a null or empty list
						// gives an empty value.
						ArrayList<String> keyCols = cloudantParameter.getPrimaryKeyColumns();
						if ( keyCols != null && keyCols.size() > 0 )
						{
							for ( int i = 0; i < keyCols.size(); i++ )
							{
								if ( i > 0 )
									keyString += ",";
								keyString += keyCols.get(i);
							}
						}
						result.put(category, Messages.ACTION_SHOW_TABLE_MAPPING_CLOUDANT_PRIMARY_KEY, keyString);
					}
					else
					{
						// Null formatter or directory values are shown as empty strings below.
						boolean multiRecord = tableMapping.isDatastageRecordFormatMulti();
						if ( multiRecord )
							result.put(category, Messages.ACTION_SHOW_TABLE_MAPPINGS_RECORD_FORMAT, Messages.ACTION_SHOW_TABLE_MAPPINGS_MULTI_RECORD);
						else
							result.put(category, Messages.ACTION_SHOW_TABLE_MAPPINGS_RECORD_FORMAT, Messages.ACTION_SHOW_TABLE_MAPPINGS_SINGLE_RECORD);
						
						if ( tableMapping.getMappingType().equals(Messages.TABLE_MAPPING_FLAT_FILE) || 
						     tableMapping.getMappingType().equals(Messages.TABLE_MAPPING_HADOOP) ||
						     tableMapping.getMappingType().equals(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS) ) 
						{
							String customFormatter = tableMapping.getDatastageCustomFormatter();
							result.put(category, Messages.ACTION_SHOW_TABLE_MAPPINGS_CUSTOM_FORMATTER, customFormatter == null ? "" : customFormatter );
							String directory = tableMapping.getDatastageFlatFileDirectory();
							result.put(category, Messages.ACTION_SHOW_TABLE_MAPPINGS_DIRECTORY, directory == null ? "" : directory );
						}
					}
				}
				catch ( ApiException e )
				{
					return command.returnFailure(-2001, e.getMessage());
				}
			}

			// Runs when source and target are the same Datastore object and the source is classic;
			// only a send-before-image byte of 1 is shown as true.
			if ( targetDatastore == sourceDatastore && isClassic )
			{
				try
				{
					String category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_CLASSIC_EVENT_PUBLISHER;
					byte flag = tableMapping.getClassicSendBeforeImageFlag();
					result.put(category, Messages.ACTION_SHOW_TABLE_MAPPINGS_CLASSIC_SEND_BEFORE_IMAGE, Utilities.booleanToString(flag == 1));
				}
				catch ( ApiException e )
				{
					return command.returnFailure(-2001, e.getMessage());
				}
			}

	    
		    // Availability properties come from the published table's assignment; with no
		    // published table or no assignment nothing is shown, but a read error fails the
		    // action.
		    if ( subscription.isAvailabilityPropertiesSupported() )
			{
		      AvailabilityProperties properties = null;
			  PublishedTable publishedTable = tableMapping.getPublishedTable();
			  if ( publishedTable != null )
			  {
				  try
				  {
					TableAssignment assignment = publishedTable.getTableAssignment();
					if ( assignment != null )
					{
						properties = assignment.getAvailabilityProperties();
					}
				  }
				  catch ( ApiException e )
				  {
						return command.returnFailure(-2001, e.getMessage());
				  }
			  }
			  
			  if ( properties != null )
			  {
				  String category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_AVAILABILITY_PROPERTIES;
				  // Structure change codes 1 to 4 map to change target, continue replication, park
				  // table and stop replication; any other code shows not applicable.
				  byte structureChanges = properties.getStructureChanges();
				  String displayString = Messages.NOT_APPLICABLE;
				  if ( structureChanges == 1 )
					 displayString = Messages.TABLE_MAPPING_AVAILABILITY_CHANGE_TARGET;
				  else if ( structureChanges == 2 )
					 displayString = Messages.TABLE_MAPPING_AVAILABILITY_CONTINUE_REPLICATION;
			      else if ( structureChanges == 3 )
					 displayString = Messages.TABLE_MAPPING_AVAILABILITY_PARK_TABLE;
				  else if ( structureChanges == 4 )
					 displayString = Messages.TABLE_MAPPING_AVAILIBILITY_STOP_REPLICATION;
				  result.put(category, Messages.ACTION_SHOW_TABLE_MAPPING_AVAILABILITY_STRUCTURE_CHANGES, displayString);
				  
				  String errorDisplayString = Messages.NOT_APPLICABLE;
				  // The structure change error setting is read only when structure changes is code
				  // 1; for every other code it shows not applicable.
				  if ( structureChanges == 1 )
				  {
					  byte onChangeError = properties.getOnStructureChangeError();
					  if ( onChangeError == 1 )
						  errorDisplayString = Messages.TABLE_MAPPING_AVAILABILITY_ON_CHANGE_ERROR_PARK_TABLE;
					  else if ( onChangeError == 2 )
						  errorDisplayString = Messages.TABLE_MAPPING_AVAILABILITY_ON_CHANGE_ERROR_STOP_REPLICATION;
				  }
				  result.put(category, Messages.ACTION_SHOW_TABLE_MAPPING_AVAILABILITY_ON_STRUCTURE_CHANGE_ERROR, errorDisplayString);
				  
				  String errorDMLDisplayString = Messages.NOT_APPLICABLE;
				  // The DML change error is read whatever the structure change setting; codes 1
				  // and 2 map to park table and stop replication, others to not applicable.
				  byte onDMLChangeError = properties.getOnDMLChangeError();
				  if ( onDMLChangeError == 1 )
					  errorDMLDisplayString = Messages.TABLE_MAPPING_AVAILABILITY_ON_CHANGE_ERROR_PARK_TABLE;
				  else if ( onDMLChangeError == 2 )
					  errorDMLDisplayString = Messages.TABLE_MAPPING_AVAILABILITY_ON_CHANGE_ERROR_STOP_REPLICATION;
				  result.put(category, Messages.ACTION_SHOW_TABLE_MAPPING_AVAILABILITY_ON_DML_CHANGE_ERROR, errorDMLDisplayString);

			  }
			}

		    // Kafka target key columns are comma-joined in array order and reported under the
		    // Cloudant primary key label; null or empty gives an empty value.
		    if ( subscription.isKafkaTarget() )
 			{
				try
				{
					String category = Messages.ACTION_SHOW_TABLE_MAPPINGS_CATEGORY_KAFKA;
					String keyString = "";
					String[] keyCols = tableMapping.getKafkaTargetKeyColumns();
					if ( keyCols != null && keyCols.length > 0 )
					{
						for ( int i = 0; i < keyCols.length; i++ )
						{
							if ( i > 0 )
								keyString += ",";
							keyString += keyCols[i];
						}
					}
					result.put(category, Messages.ACTION_SHOW_TABLE_MAPPING_CLOUDANT_PRIMARY_KEY, keyString);
				}
				catch ( ApiException e )
				{
					return command.returnFailure(-2001, e.getMessage());
				}

			}
	    }
	    // Reached only when no guarded block failed, so the command never holds a partial report.
	    command.setResult(result);

		return command.returnSuccess(1000, null);

	}
	
	/**
	 * True when both datastores exist and support partition refresh, the target is connected and
	 * the method is mirror; non-DataStage targets also need a standard mapping. The target is read
	 * from the subscription itself, not from execute's local target that is null for Kafka
	 * sources.
	 */
	private boolean isAssignmentTypeForRangeRefresh( TableMapping mapping )
	{
	  Datastore sourceDatastore = subscription.getSourceDatastore();
	  Datastore targetDatastore = subscription.getTargetDatastore();
	  boolean rangeRefreshSupported = sourceDatastore != null  && sourceDatastore.supportsPartitionFresh() &&
									  targetDatastore != null && targetDatastore.isConnected() && targetDatastore.supportsPartitionFresh();
	  rangeRefreshSupported = rangeRefreshSupported && mapping.getMethod().equalsIgnoreCase(Messages.MAPPING_METHOD_MIRROR);

	  // On non-DataStage targets range refresh is only supported for standard mappings.
	  if ( rangeRefreshSupported && targetDatastore != null && !targetDatastore.isDataStage() )
	  {
		 String type = mapping.getMappingTypeConstant();
		 if ( !type.equals("standard") )
			rangeRefreshSupported = false;
	  }
	  return rangeRefreshSupported;
	}
	
	/**
	 * *ONLY and *MEMBER map to fixed texts; any other value is formatted into the single-member
	 * text through MessageFormat, e.g. MBR1 fills its first argument; null gives an empty string.
	 */
	private String getMemberReplicationTypeText(String value )
	{
		String text = "";
		
	    if ( value != null )
	    {
	      if ( value.equals("*ONLY") )
	  		 text = Messages.MEMBER_REPLICATION_ONLY_TEXT;
		  else  if ( value.equals("*MEMBER") )
			 text = Messages.MEMBER_REPLICATION_MEMBERS_TEXT;
		  else
			 text = MessageFormat.format(Messages.MEMBER_REPLICATION_SINGLE_MEMBER_TEXT, value);
	    }
	    
	    return text;
	     
	}
	
	/**
	 * Keeps the base result unless it is non-zero, in which case a subscription whose
	 * parkDataStageDC is true turns it into 0, so the command is still allowed.
	 */
	@Override
	protected int isCommandSupported() {
		int status = super.isCommandSupported();
		if ( status != 0 ) 
		{
			if ( subscription.parkDataStageDC() )
				status = 0;
		}
		return status;
	}
}
