/*
 * Lists the table mappings of a subscription as a text table, with optional filters on replication
 * method and status, a flag for incomplete mappings only, and a reload option. The constructor
 * registers these four parameters and two usage examples. execute reads the parameters, refuses to
 * run while any datastore the subscription has is disconnected, and fetches the filtered mappings.
 * It then picks one of three column layouts from the user's role and the subscription type, and
 * fills each row to match that layout, ending with a column that marks mappings held by the
 * parser's current context. isCommandSupported lets a parked DataStage subscription through even
 * when the inherited check would refuse it.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.UserProfile;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 *  This action will list all the table mappings for the 
 *  selected subscription.
 */
public class ActionListTableMappings extends AbstractSubscriptionAction {
	
	/**
	 * Create the action and setup the parameters
	 * @param parser
	 * @param command
	 */
	public ActionListTableMappings(Parser parser, Command command) {
		super (parser, command, Messages.ACTION_LIST_TABLE_MAPPINGS_DESCRIPTION );
		
		this.roleRequired = 0;
		this.connectionRequired = 3;
		
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		
		// Accepts only the expected values listed below; with no value the default is null, and
		// that null is handed unchanged to getTableMappings as the method filter.
		Parameter method = new Parameter("method", ParameterType.STRING, null, false, Messages.ACTION_LIST_TABLE_MAPPINGS_PARAMETER_METHOD_FILTER );
		ArrayList<Object> methodValues = new ArrayList<Object>();
		methodValues.add("mirror");
		methodValues.add("refresh");
		method.setExpectedValues(methodValues);
		parameters.put("method", method);
		
		// "refresh" is valid for both this and the method filter, so each parameter keeps its own
		// list of expected values.
		Parameter status = new Parameter("status", ParameterType.STRING, null, false, Messages.ACTION_LIST_TABLE_MAPPINGS_PARAMETER_STATUS_FILTER );
		ArrayList<Object> statusValues = new ArrayList<Object>();
		statusValues.add("active");
		statusValues.add("refresh");
		statusValues.add("parked");
		status.setExpectedValues(statusValues);
		parameters.put("status", status);
		
		// Passed to getTableMappings as its third filter; defaults to false when the flag is not
		// given.
		Parameter activeOnly = new Parameter("incompleteOnly", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_LIST_TABLE_MAPPINGS_PARAMETER_INCOMPLETE_ONLY_FILTER );
		parameters.put("incompleteOnly", activeOnly);
		
		// Defaults to false; when true, execute requests a reload of the mappings before reading
		// them.
		Parameter reload = new Parameter("reload", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_LIST_TABLE_MAPPINGS_PARAMETER_RELOAD );
		parameters.put("reload", reload);
		
		addExample(Messages.ACTION_LIST_TABLE_MAPPINGS_SAMPLE_1,
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",		
						"list table mappings name SUB1;",
						"disconnect server;",
						"exit;", });
		
		addExample(Messages.ACTION_LIST_TABLE_MAPPINGS_SAMPLE_2,
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",		
						"list table mappings name SUB1 status refresh;",
						"disconnect server;",
						"exit;", });
		
	}

	/**
	 * Run the command, this will list a table mapping summary for all
	 * the table mappings that are available for the subscription.
	 */
	@Override
	public int execute(CDCSubscription subscription) {
		Parser parser = getParser();
		Command command = this.getCommand();
		ArrayList<TableMapping> mappings = null;
		
		try {
			String method = this.getParameterValue("method");
			String status = this.getParameterValue("status");
			boolean incompleteOnly = Utilities.isTrue(this.getParameterValue("incompleteOnly"));
			
			// Both datastores of the subscription must be connected
			Datastore sourceDatastore = subscription.getSourceDatastore();
			Datastore targetDatastore = subscription.getTargetDatastore();

			
			// A null datastore is not checked; only one that exists but is disconnected makes the
			// command fail with -2401, before any mapping is read.
			if((sourceDatastore != null && sourceDatastore.isConnected() == false) ||
			   (targetDatastore != null && targetDatastore.isConnected() == false) )			
			{
				return command.returnFailure(-2401, Messages.TABLE_MAPPING_DISCONNECTED_DATASTORES );
			}
			
			// The reload request is made before getTableMappings so that the fetch below sees it.
			boolean reload = Utilities.isTrue(this.getParameterValue("reload"));
			if ( reload )
			{
				subscription.markMappingsNeedReload(true);
			}
			
			mappings = subscription.getTableMappings(method, status, incompleteOnly);
			if ( reload )
			{
				// Refresh the table mappings held by the context when a subscription is selected
				String subscriptionName = parser.getContext().getSubscription();
				if (subscriptionName != null && subscriptionName.length() > 0)
				{
					parser.getContext().updateTableMapping(subscription);
				}
			}

			// When the list is null no table is built and no result is set, yet the command still
			// returns success 1000.
			if ( mappings != null )
			{
				// If a monitor then we don't display certain columns
				boolean monitorRole = false;
				AccessServer accessServer = parser.getAccessServer();
				UserProfile userProfile = accessServer.getDataSource().getUserProfile();
				String role = userProfile.getRole();
				// The role name is compared ignoring case; any other role gets one of the fuller
				// layouts.
				if (role.equalsIgnoreCase("TS Monitor") )
				{
					monitorRole = true;
				}
				
				boolean isEventPublisher = false;
				if ( subscription.isEventPublisher() )
				{
					isEventPublisher = true;
				}
				
				boolean isISeries = false;
				if ( sourceDatastore != null && sourceDatastore.isISeries() )
				{
					isISeries = true;
				}
				
				String columns[];
				
				// Three layouts: monitor users get three columns. Other users get six columns when
				// the subscription is an event publisher, has an iSeries source, or has a Kafka
				// source or target, and seven otherwise, the extra column being prevent recursion.
				if ( !monitorRole )
				{
					// Not a monitor user
					if ( ( isEventPublisher || isISeries ) 
						|| subscription.isKafkaSource()
						|| subscription.isKafkaTarget()
						)
					{
						// A classic delimited subscription we don't display 
						// mirrorRecursion but do show the status
						String header [] = {   Messages.COLUMN_SOURCE_TABLE
							                 , Messages.COLUMN_TARGET
							                 , Messages.COLUMN_MAPPING_TYPE
					                         , Messages.COLUMN_METHOD
					                         , Messages.COLUMN_STATUS
					                         , Messages.COLUMN_CONTEXT };
				        columns = header;
					}
					else
					{
						// Display the prevent recursion setting
						String header [] = {   Messages.COLUMN_SOURCE_TABLE
                                             , Messages.COLUMN_TARGET_TABLE
                                             , Messages.COLUMN_MAPPING_TYPE
                                             , Messages.COLUMN_METHOD
                                             , Messages.COLUMN_STATUS
                                             , Messages.COLUMN_PREVENT_RECURSION
                                             , Messages.COLUMN_CONTEXT };
				        columns = header;
					}
				}
				else
				{
					// A monitor only sees the table names and the context
					String header [] = {   Messages.COLUMN_SOURCE_TABLE
                                         , Messages.COLUMN_TARGET_TABLE
                                         , Messages.COLUMN_CONTEXT };
			        columns = header;
				}
				
				String description = MessageFormat.format( Messages.ACTION_LIST_TABLE_MAPPINGS_RESULT_HEADER, new Object [] { subscription.getName() } );
				
				ContextHandler context = parser.getContext();
				
				// The table width comes from the chosen header, so the cells written below must
				// follow the same column order.
				ResultStringTable stringTable = new ResultStringTable(description, columns, columns.length);
				// row advances once per mapping, so row n holds the n-th mapping returned by the
				// fetch.
				int row = 0;
				Iterator<TableMapping> iterator = mappings.iterator();
				while ( iterator.hasNext() )
				{
					TableMapping tableMapping = iterator.next();
					
					if ( !monitorRole )
					{
						
						int col = 0;
						stringTable.addValue(row, col++, tableMapping.getFullSourceTableName());
						stringTable.addValue(row, col++, tableMapping.getFullTargetTableName());
						// Kafka subscriptions show whether the mapping is assigned, event
						// publishers show the classic delimited label, and all others show the
						// mapping's own type. Kafka is tested first, so it wins when a
						// subscription is also an event publisher.
						if ( subscription.isKafkaSource() || subscription.isKafkaTarget() )
						{
							if ( tableMapping.isAssigned())
							{
								stringTable.addValue(row, col++, Messages.MAPPING_TYPE_AVRO_JSON );								
							}
							else
							{
								stringTable.addValue(row, col++, Messages.MAPPING_TYPE_UNASSIGNED );								
							}
						}
						else
						{
							if ( isEventPublisher )
							{
								stringTable.addValue(row, col++, Messages.CLASSIC_DELIMITED );
							}
							else
							{
								stringTable.addValue(row, col++, tableMapping.getMappingType() );
							}
						}
						stringTable.addValue(row, col++, tableMapping.getMethod() );
						stringTable.addValue(row, col++, tableMapping.getStatus() );
						// For event publishers and iSeries sources, col stays at 5 after the
						// status, so no recursion value is written.
						if ( isEventPublisher || isISeries )
						{
							// Not displayed for event publisher or iSeries
						}
						else
						{
							stringTable.addValue(row, col++, tableMapping.getMirrorRecursion() );
						}
						boolean inContext = context.isTableMapping(tableMapping);
						// The context cell is written at a fixed index instead of with col. The
						// index is the last header column: 6 in the seven-column layout and 5 in
						// the six-column one.
						int contextIndex = 6;
						if ( isEventPublisher || isISeries || subscription.isKafkaSource() || subscription.isKafkaTarget())
						{
							// No prevent recursion column, so the context is one column earlier
							contextIndex = 5;
						}
						// A mapping held by the context shows the string for true; any other
						// mapping gets an empty cell rather than false, so only matching mappings
						// carry a mark.
						if ( inContext )
						{
							stringTable.addValue(row, contextIndex, Utilities.booleanToString(true) );
						}
						else
						{
							stringTable.addValue(row, contextIndex, "" );
						}
						
					}
					else
					{
						// A monitor role
						int col = 0;
						stringTable.addValue(row, col++, tableMapping.getFullSourceTableName());
						stringTable.addValue(row, col++, tableMapping.getFullTargetTableName());
						boolean inContext = context.isTableMapping(tableMapping);
						if ( inContext )
						{
							stringTable.addValue(row, col++, Utilities.booleanToString(true) );
						}
						else
						{
							stringTable.addValue(row, col++, "" );
						}
					}
					row++;
				}
				// The result is set only after every row has been filled.
				command.setResult(stringTable);
			}
		}
		catch (ApiException e) 
		{
			// API errors become -2001 with the API message, and parameter validation errors become
			// -2004.
			return command.returnFailure(-2001, e.getMessage() );
		}
		catch ( ParameterValidationException ee )
		{
			return command.returnFailure(-2004, ee.getMessage() );				
		}
		return command.returnSuccess(1000, null);
	}

	@Override
	protected int isCommandSupported(CDCSubscription subscription) 
	{
		// The inherited check runs first; a return of zero means the command is supported.
		int commandStatus = super.isCommandSupported(subscription);
		
		// A parked DataStage subscription can still run this command
		if ( commandStatus != 0  )
		{
			// Only a non-zero status is overridden, and only to zero when parkDataStageDC reports
			// true; otherwise the inherited status is returned unchanged.
			if ( subscription.parkDataStageDC() )
			{
				commandStatus = 0;
			}
		}
		
		return commandStatus;
	}

	

}
