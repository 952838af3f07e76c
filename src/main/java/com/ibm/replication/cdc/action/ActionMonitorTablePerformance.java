/*
 * Implements the monitor table performance command. It checks the subscription and datastores held
 * in the parser context, parses a comma-separated list of numeric metric IDs, and matches them
 * against the statistic definitions of the source and target agents. It then requests table-level
 * performance statistics and renders them as a two-column metric/value table. execute() does the
 * shared checks, stores the subscription in a field, and then hands off to executeRegularMapping
 * for the table mapping selected in context, or to executeRuleTable when schema or table is given.
 * Both paths use the helpers below and need that field set first.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataNotFoundException;
import com.datamirror.ea.api.PerformanceStatisticData;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.StatisticCategory;
import com.datamirror.ea.api.StatisticContextObjectType;
import com.datamirror.ea.api.StatisticDefinition;
import com.datamirror.ea.api.StatisticOrigin;
import com.datamirror.ea.api.StatisticValueFormat;
import com.datamirror.ea.api.publisher.DefaultRuleBasedTable;
import com.datamirror.ea.api.publisher.RuleBasedTable;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.Publication;
import com.ibm.icu.text.DateFormat;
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
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class ActionMonitorTablePerformance extends Action {

	/**
	 * Key for the second syntax variant and its parameter set; executeRuleTable reads schema and
	 * table back under this key.
	 */
	public static final String RULE_TABLE = "ruleTable";
	
	/**
	 * Assigned in execute() once the subscription is found on the source datastore; the execute
	 * paths and helpers all read it, so it is null until execute() has got that far.
	 */
	private CDCSubscription subscription;
	
	/**
	 * Whole-number formatter with locale grouping, e.g. 1234567 shows as "1,234,567" under a
	 * comma-grouping locale; used only for non-text metric values.
	 */
	private NumberFormat formatter;

	/**
	 * Registers two syntaxes: the default one, which takes only metricIDs and uses the table
	 * mapping from context, and RULE_TABLE, which names a rule set table by schema and table.
	 */
	public ActionMonitorTablePerformance(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MONITOR_TABLE_PERFORMANCE_DESCRIPTION);
		
		this.roleRequired = 0;
		this.connectionRequired = 3;
		this.availableSince = "10.2.1";
		
		LinkedHashMap<String, Parameter> supportedParameters = this.getSupportedParameters();
		// Base Syntax
		this.addSyntaxDescription("default", Messages.ACTION_MONITOR_TABLE_PERFORMANCE_TABLE_MAPPING_DESCRIPTION);	

		Parameter parameter = new Parameter("metricIDs", ParameterType.STRING, null, true, Messages.ACTION_MONITOR_TABLE_PERFORMANCE_PARAMETER_METRIC_IDS);		
		Parameter.rejectZeroLength(parameter);
		supportedParameters.put("metricIDs", parameter);		
		
		LinkedHashMap<String, Parameter> ruleTableParameters = this.getSupportedParameters(RULE_TABLE);
		
		// rule table
		this.addSyntaxDescription(RULE_TABLE, Messages.ACTION_MONITOR_TABLE_PERFORMANCE_RULE_TABLE_DESCRIPTION);
		
		Parameter schemaParameter = new Parameter("schema", ParameterType.STRING, null, true, Messages.ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_SCHEMA);
		Parameter.rejectZeroLength(schemaParameter);
		ruleTableParameters.put("schema", schemaParameter);
		
		Parameter tableParameter = new Parameter("table", ParameterType.STRING, null, true, Messages.ACTION_FLAG_REFRESH_PARAMETER_RULE_TABLE_NAME);
		Parameter.rejectZeroLength(tableParameter);
		ruleTableParameters.put("table", tableParameter);
		
		// The same Parameter instance is registered under both syntaxes, so metricIDs is validated
		// identically whichever variant the user writes.
		ruleTableParameters.put("metricIDs", parameter);
		
		
		// Examples
		this.addExample(Messages.ACTION_MONITOR_TABLE_PERFORMANCE_SAMPLE_1, new String[]{
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceTable TABLE_1;",
				"list table performance metrics;",
				"monitor table performance metricIDs \"1601,1602,1603,1604\";",
				"disconnect server;",
				"exit;"
		});		
		
		this.addExample(Messages.ACTION_MONITOR_TABLE_PERFORMANCE_SAMPLE_2, new String[]{
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"list rule set tables;",
				"list table performance metrics;",
				"monitor table performance schema USER1 table TABLE1 metricIDs \"1601,1602,1603,1604\";",
				"disconnect server;",
				"exit;"
		});		
		
		// Zero fraction digits in both bounds forces integer display even if a cumulative value
		// carries a fraction.
		this.formatter = NumberFormat.getNumberInstance();
	    formatter.setMinimumFractionDigits( 0 );
	    formatter.setMaximumFractionDigits( 0 );
	    formatter.setGroupingUsed(true);	
	}
	
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler handler = parser.getContext();
		
		try {
			String subscriptionName = handler.getSubscription();
			
			// A subscription must be selected in context before anything else; otherwise the
			// command fails without querying the access server.
			if (subscriptionName == null) {
				return command.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);			
			}
			
			AccessServer accessServer = parser.getAccessServer();
			
			String sourceDatastoreName = handler.getSourceDatastoreName();
			Datastore sourceDatastore = accessServer.getDataStore(sourceDatastoreName);
			
			// The lookup goes through the source datastore named in context, so a subscription
			// selected there but not found on that datastore fails here.
			CDCSubscription subscription = accessServer.getSubscription(sourceDatastore, subscriptionName);
			
			if (subscription == null) {
				return command.returnFailure(-2302, MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, new Object[]{subscriptionName, sourceDatastoreName}));
			}
			
			this.subscription = subscription;
			
			// Subscriptions reporting isNRS() are refused before any statistics work.
			if (subscription.isNRS()) {
				return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);				
			}
		
			Datastore targetDatastore = subscription.getTargetDatastore();
			
			// Statistics are usable if at least one side is connected and supports them; the other
			// side may be missing or disconnected.
			boolean sourceSupportsPerformance = false;
			if (sourceDatastore != null && sourceDatastore.isConnected() && sourceDatastore.supportsPerformanceStatistics()) {
				sourceSupportsPerformance = true;
			}
			
			boolean targetSupportsPerformance = false;
			if (targetDatastore != null && targetDatastore.isConnected() && targetDatastore.supportsPerformanceStatistics()) {
				targetSupportsPerformance = true;
			}

			// Event publisher subscriptions are refused even when one side does support
			// statistics.
			if ((!sourceSupportsPerformance && !targetSupportsPerformance) || subscription.isEventPublisher()) {
				return command.returnFailure(-2332, MessageFormat.format(Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE, new Object[]{subscription.getName()}));
			}
			
			// With no parameters at all there are no metric IDs to resolve, so the command stops
			// here.
			if (command.getParameterCount() == 0) {
				return command.returnFailure(-2004, Messages.ACTION_MONITOR_TABLE_PERFORMANCE_PARAMETER_REQUIRED);				
			}
			
			// Only subscriptions that have an unknown source or are actively mirroring continue;
			// e.g. an idle subscription with a known source fails here.
			if (!subscription.hasUnknownSource() && !subscription.isActiveMirroring()) {
				return command.returnFailure(-2330, Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE);
			}			

			// Supplying either schema or table selects the rule table path, and any table mapping
			// in context is then ignored.
			if (command.hasParameter("schema") || command.hasParameter("table")) {
				return this.executeRuleTable();
			}
			
			// Otherwise a table mapping must already be selected in context.
			TableMapping tableMapping = handler.getTableMapping();
		
			if (tableMapping == null) {
				return command.returnFailure(-2403, Messages.TABLE_MAPPING_NOT_IN_CONTEXT);												
			}
	
			return this.executeRegularMapping(tableMapping);
		}
		catch (ApiException e) {
			// API errors from the lookups above are reported with their own message under one
			// fixed failure code.
			return command.returnFailure(-2001, e.getMessage());
		}
	}
	
	protected int executeRegularMapping(TableMapping tableMapping) {
		Command command = getCommand();
		
		// Support flags are recomputed from the subscription's own datastores, not from the
		// context, so this path stands on its own if called directly.
		Datastore sourceDatastore = subscription.getSourceDatastore();
		Datastore targetDatastore = subscription.getTargetDatastore();

		boolean sourceSupportsPerformance = false;
		if (sourceDatastore != null && sourceDatastore.isConnected() && sourceDatastore.supportsPerformanceStatistics()) {
			sourceSupportsPerformance = true;
		}
		
		boolean targetSupportsPerformance = false;
		if (targetDatastore != null && targetDatastore.isConnected() && targetDatastore.supportsPerformanceStatistics()) {
			targetSupportsPerformance = true;
		}
		
		if ((!sourceSupportsPerformance && !targetSupportsPerformance) || subscription.isEventPublisher()) {
			return command.returnFailure(-2332, MessageFormat.format(Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE, new Object[]{subscription.getName()}));			
		}

		try {
			// Tokens are split on commas and trimmed, and each must parse as an int. E.g. "1601,
			// 1602,abc" fails naming "abc". IDs are kept as strings, in order, and duplicates are
			// kept.
			String ids = getParameterValue("metricIDs");
			ArrayList<String> defIDs = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(ids, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim();
				try {
					Integer.parseInt(token);
				}
				catch(NumberFormatException ne) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, new Object[]{token}));											
				}
				defIDs.add(token);
			}
			// Input such as ",," yields no tokens at all, so the failure message quotes the whole
			// raw string.
			if (defIDs.size() == 0) {
				return command.returnFailure(-2004,  MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, new Object[]{ids}));											
			}
			
			PerformanceStatisticData sourceData = null;
			PerformanceStatisticData targetData = null;

			String owner = null;
			String tableName = null;
			
			// The source side is queried only when a source subscription object exists and the
			// source supports statistics; otherwise sourceData stays null and no source section is
			// shown.
			Subscription sub = subscription.getSourceSubscription();													
			ArrayList<String> failedSourceIDs = null;
			if (sub != null && sourceSupportsPerformance) {
				sourceData = new PerformanceStatisticData();
				// Adds every matching definition to sourceData and returns the IDs it could not
				// resolve, or null when none failed or no source agent is available.
				failedSourceIDs = this.initializeStatisticsDefinitions(sourceData, StatisticOrigin.SOURCE, defIDs);
				if (sourceData.hasDefinitions()) {
					// The owner is the last dot-separated segment of the source table path; e.g.
					// "A.B" gives "B", and a path without a dot is used whole.
					owner = tableMapping.getSourceTablePath();
					int pos = owner.lastIndexOf(".");
					if (pos != -1) {
						owner = owner.substring(pos+1);
					}
					tableName = tableMapping.getSourceTableName();
					// When the source datastore's database ID is 11, table statistic collection is
					// switched on for this single table, with collect value "1", before the
					// request.
					if(subscription.getSourceDatastore().getDatabaseID()==11)
					{
						String collect = "1";
						String[] owners = new String[1];
						owners[0] = owner;
						String[] tableNames = new String[1];
						tableNames[0] = tableName;
						sub.getPublisher().toggleTableStatisticCollection(sub.getName(),collect,owners , tableNames);
					}
					// Requests once, then retries at one-second intervals while no data has
					// arrived, at most 10 times: up to 11 requests and about ten seconds of
					// waiting. After that it carries on with whatever data exists, possibly none.
					// Sleep interruptions are swallowed.
					sub.requestTablePerformanceStatistics(sourceData, owner, tableName);
					int numTry = 0;
					while (sourceData.getSize() == 0 && numTry < 10) {
						try	{
							Thread.sleep(1000);
						}
						catch(Exception e) {}
						sub.requestTablePerformanceStatistics(sourceData, owner, tableName);						
						numTry++;
					}
				}
			}
		
			// Mirrors the source block for the target publication; owner and tableName are
			// overwritten with the target table's values.
			Publication pub = subscription.getTargetPublication();						
			ArrayList<String> failedTargetIDs = null;
			if (pub != null && targetSupportsPerformance) {
				targetData = new PerformanceStatisticData();
				failedTargetIDs = this.initializeStatisticsDefinitions(targetData, StatisticOrigin.TARGET, defIDs);
				if (targetData.hasDefinitions()) {
					owner = tableMapping.getTargetTablePath();
					int pos = owner.lastIndexOf(".");
					if (pos != -1) {
						owner = owner.substring(pos+1);
					}
					
					tableName = tableMapping.getTargetTableName();
					if(subscription.getTargetDatastore().getDatabaseID()==11)
					{
						String collect = "1";
						String[] owners = new String[1];
						owners[0] = owner;
						String[] tableNames = new String[1];
						tableNames[0] = tableName;
						pub.getSubscriber().toggleTableStatisticCollection (pub.getName(),collect,owners , tableNames);
					}
					pub.requestTablePerformanceStatistics(targetData, owner, tableName);
					int numTry = 0;
					while (targetData.getSize() == 0 && numTry < 10) {
						try	{
							Thread.sleep(1000);
						}
						catch(Exception e) {}
						pub.requestTablePerformanceStatistics(targetData, owner, tableName);						
						numTry++;
					}					
				}
			}
			
			// Check if we need to report any error
			String errorIDString = "";
			// Chooses which unresolved IDs are fatal. With no target publication, only source
			// failures count, and with no source subscription only target failures. If both sides
			// have failures, only IDs failing on both count, so an ID found on either side is
			// accepted. Otherwise one side's failures count only when the other side lacks
			// statistics support.
			if (pub == null) {
				if (failedSourceIDs != null && failedSourceIDs.size() > 0) {
					for (String srcIdString : failedSourceIDs) {
						if (errorIDString != null && errorIDString.length() > 0) {
							errorIDString += ",";
						}
						errorIDString += srcIdString;
					}					
				}
			}			
			else if (sub == null) {
				if (failedTargetIDs != null && failedTargetIDs.size() > 0) {
					for (String tgtIdString : failedTargetIDs) {
						if (errorIDString != null && errorIDString.length() > 0) {
							errorIDString += ",";
						}
						errorIDString += tgtIdString;
					}
				}
			}
			else if (failedSourceIDs != null && failedSourceIDs.size() > 0 && failedTargetIDs != null && failedTargetIDs.size() > 0) {
				// check if the same id is reported for both source and target failed list. If so, show error, if the same ids are not  reported for both source and target then ignore it because it could exist at least one of them.
				for (String srcIdString : failedSourceIDs) {
					// E.g. source failures 1601,1700 and target failures 1700 report only "1700";
					// an ID duplicated in both lists is appended once per matching pair.
					for (String tgtIdString : failedTargetIDs) {
						if (srcIdString.equals(tgtIdString)) {
							if (errorIDString != null && errorIDString.length() > 0) {
								errorIDString += ",";
							}
							errorIDString += srcIdString;
						}
					}					
				}
			}			
			else if (failedSourceIDs != null && failedSourceIDs.size() > 0 && !targetSupportsPerformance) {
				for (String srcIdString : failedSourceIDs) {
					if (errorIDString != null && errorIDString.length() > 0) {
						errorIDString += ",";
					}
					errorIDString += srcIdString;
				}
			}			
			else if (failedTargetIDs != null && failedTargetIDs.size() > 0 && !sourceSupportsPerformance) {
				for (String tgtIdString : failedTargetIDs) {
					if (errorIDString != null && errorIDString.length() > 0) {
						errorIDString += ",";
					}
					errorIDString += tgtIdString;
				}
			}			
			
			// Any fatal ID aborts before the result is built, so no partial table is returned.
			if (errorIDString != null && errorIDString.length() > 0) {
				return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, new Object[]{errorIDString}));								
			}
			
			String[] columns = new String[]{Messages.COLUMN_METRIC, Messages.COLUMN_VALUE};
			// The header shows the table mapping and the command start time, formatted in the
			// default date-time style.
			String description = MessageFormat.format(Messages.ACTION_MONITOR_TABLE_PERFORMANCE_RESULT_HEADER, new Object[]{tableMapping.toString(), DateFormat.getDateTimeInstance().format(new Date(getExecuteStart()))});
			ResultStringTable result = new ResultStringTable(description, columns, columns.length);
			// Embedded callers also receive the raw data objects under the keys "SOURCE" and
			// "TARGET", alongside the text rows.
			if(this.getParser().isEmbedded()) {
				if (sourceData != null && sourceData.hasDefinitions()) {
					result.setActionData("SOURCE", sourceData);
				}
				if (targetData != null && targetData.hasDefinitions()) {
					result.setActionData("TARGET", targetData);
				}
			}			
			// Layout: each side gets a header row and then one row per definition, source first.
			// E.g. two IDs on each side give rows 0 header, 1-2 source, 3 header, 4-5 target.
			int row = 0;
			
			// source metrics
			if (sourceData != null && sourceData.hasDefinitions()) {
				this.addHeader(result, row++, Messages.ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE);
				
				for (StatisticDefinition definition : sourceData.getDefinitions()) {
					this.addMetric(result, row, sourceData, definition, StatisticOrigin.SOURCE);
					row++;
				}
			}

			// target metrics
			if (targetData != null && targetData.hasDefinitions()) {
				this.addHeader(result, row++, Messages.ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET);
				for (StatisticDefinition definition : targetData.getDefinitions()) {
					this.addMetric(result, row, targetData, definition, StatisticOrigin.TARGET);
					row++;
				}
			}
			command.setResult(result);
		}
		catch (ScriptException e) {
			// Handle exceptions returned from initializeStatisticsDefinitions()
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		}		
		catch (ApiException e) {
			// API errors raised by requests or collection toggling map to the same code execute()
			// uses.
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}
		
		return command.returnSuccess(1325, Messages.ACTION_MONITOR_TABLE_PERFORMANCE_SUCCESS);
	}
	
	/**
	 * Matches each requested ID against the side's agent definitions and adds matches to data.
	 * Returns the unresolved IDs, or null when all resolved or no agent is reachable. Some
	 * mismatches throw instead, failing the whole command.
	 */
	private ArrayList<String> initializeStatisticsDefinitions(PerformanceStatisticData data, StatisticOrigin origin, ArrayList<String> defIds) throws ApiException {
		Datastore datastore = null;
		ArrayList<String> failedIDs = null;
		if (origin == StatisticOrigin.SOURCE) {
			datastore = subscription.getSourceDatastore();
		}
		else {
			datastore = subscription.getTargetDatastore();
		}

		ReplicationRole agent = null;
		
		// A null or disconnected datastore leaves agent null, so the method returns null and the
		// caller sees no failures for that side.
		if (datastore != null && datastore.isConnected()) {
			// A connected datastore without statistics support is an error for the whole command,
			// with a message naming which side lacks it.
			if (!datastore.supportsPerformanceStatistics()) {
				String errString = Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_SOURCE_NOT_AVAILABLE;
				if (origin == StatisticOrigin.TARGET) {
					errString = Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_TARGET_NOT_AVAILABLE;
				}
				throw new ScriptException(-2332, MessageFormat.format(errString, new Object[] {subscription.getName()}));				
			}
			
			if (origin == StatisticOrigin.SOURCE) {
				agent = datastore.getSourceAgent();
			}
			else {
				agent = datastore.getTargetAgent();
			}
		}
		// Also covers a connected datastore that returns no agent for this side.
		if(agent == null) {
			return failedIDs;
		}

		StatisticCategory[] categories = null;
			
		categories = agent.getStatisticDefinitions();
			
		boolean found = false;
		int cnt = defIds.size();
	    for (int i=0; i<cnt; i++) {
	    	String definitionIDStr = defIds.get(i);
	    	int definitionId = new Integer(definitionIDStr);
	    	found = false;
			for (StatisticCategory category : categories) {
				// Only categories whose id is at least 1000 are searched; the rest are skipped for
				// every ID.
				if(category.getId() >= 1000) {
					StatisticDefinition definition = category.getDefinition(definitionId);
					if (definition != null) {
						StatisticOrigin definitionOrigin = definition.getOrigin();
						// SUMMARY definitions match on either side, so one ID can appear in both
						// the source and target sections.
						if (definitionOrigin == origin || definitionOrigin == StatisticOrigin.SUMMARY) {
							// A matching definition that does not support table context fails the
							// command outright rather than being listed as unresolved; so does any
							// table definition requested on a DataStage target.
							if (definition.isContextObjectTypeSupported(StatisticContextObjectType.TABLE)) {
								if (origin == StatisticOrigin.TARGET && datastore.isDataStage()) {
									throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_TABLE_PERFORMANCE_INVALID_STAT_ID_FOR_DATASTAGE, new Object[]{definitionIDStr}));																	
								}
								data.addDefinition(definition);
								found = true;
								break;
							}
							else {
								throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_TABLE, new Object[]{definitionIDStr}));								
							}
						}
						else if (definitionOrigin == StatisticOrigin.SOURCE && subscription.hasUnknownSource()) {
							throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_UNKNOWN_SOURCE, new Object[]{definitionIDStr}));												
						}
						else if (definitionOrigin == StatisticOrigin.TARGET && subscription.hasExternalTarget()) {
							if (subscription.isKafkaSource()) {							
								throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_KAFKA_TARGET, new Object[]{definitionIDStr}));																
							}
							throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_EXTERNAL_TARGET, new Object[]{definitionIDStr}));													
						}
					}
				}
			}
			// The failure list is created lazily, which is why null means no failures.
			if (!found) {
				if (failedIDs == null) {
					failedIDs = new ArrayList<String>();
				}
				failedIDs.add(definitionIDStr);
			}
		}
	 	
		return failedIDs;
	}
	
	/**
	 * Text-format metrics show their string value; all others show the cumulative value through
	 * the integer formatter. Lookup errors for a missing ID propagate to the caller.
	 */
	private String getDisplayValue(StatisticDefinition definition, PerformanceStatisticData data) throws DataNotFoundException {
		String result = null;
		if (definition.getValueFormat() == StatisticValueFormat.PERFORMANCE_TEXT) {
			result = data.getStringValue(definition.getId());
		}
		else {
			result = formatter.format(data.getCumulativeValue(definition.getId()));
		}
		
		return result;
	}
	 	
	/**
	 * Section label in the metric column with an empty value column.
	 */
	private void addHeader(ResultStringTable table, int row, String value) {	
		table.addValue(row, 0, value);
		table.addValue(row, 1, "");
	}
	
	/**
	 * Datastore categories are labelled with that side's datastore name, others with the
	 * category's own name. The combined name is indented four spaces so it nests under the section
	 * header.
	 */
	private void addMetric(ResultStringTable table, int row, PerformanceStatisticData data, StatisticDefinition definition, StatisticOrigin origin) throws DataNotFoundException {
		String categoryName = null;
		StatisticCategory category = definition.getCategory();
		if (category.isDatastoreCategory()) {
			if (origin == StatisticOrigin.SOURCE) {
				categoryName = MessageFormat.format(Messages.STATISTICS_CATEGORY_DATASTORE_NAME, new Object[]{subscription.getSourceDatastoreName()});
			}
			else {
				categoryName = MessageFormat.format(Messages.STATISTICS_CATEGORY_DATASTORE_NAME, new Object[]{subscription.getTargetDatastoreName()});				
			}
		}
		else {
			categoryName =  category.getName();
		}
		String name = MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_METRIC_DISPLAY, new Object[]{categoryName, definition.getName()});
		table.addValue(row, 0, "    " + name);
		table.addValue(row, 1, this.getDisplayValue(definition, data));		
	}

	
	/**
	 * Same flow as executeRegularMapping, but for a rule set table named by parameters. Unresolved
	 * IDs on either side are fatal, and each side is requested only once.
	 */
	protected int executeRuleTable() {
		Command command = getCommand();
		
		try {
			// Any non-zero status from the DDL replication check is returned unchanged as this
			// command's result.
			int status = checkSupportDDLReplication(subscription);
			if (status != 0) {
				return status;
			}
			String tableName = this.getParameterValue(RULE_TABLE, "table");
			String schema = this.getParameterValue(RULE_TABLE, "schema");
		    
			// get the rule table
			ArrayList<DefaultRuleBasedTable> tableList = subscription.getRuleTables();
		    
			RuleBasedTable ruleTable = null;
		    if (tableList != null) {
		    	// Uses the first rule table whose name and schema both match exactly with
		    	// case-sensitive equals; a null list is treated as no match.
		    	Iterator tableIterator = tableList.iterator();
				while(tableIterator.hasNext()) {
					RuleBasedTable table = (DefaultRuleBasedTable)tableIterator.next(); 
				    if ((table.getTableName().equals(tableName) && table.getSchema().equals(schema))) {
				    	ruleTable = table;
				    	break;
					}
				}
		    }
		    
		    // Built with an empty first part; the same string appears in the not-found message and
		    // the result header.
		    String tableFullName = Utilities.constructFullDelimitedTablePath("", schema, tableName);
		    if (ruleTable == null) {
		    	return command.returnFailure(-2704, MessageFormat.format(Messages.RULE_SET_TABLE_NOT_SELECTED, new Object[]{tableFullName}));
			}
			
			// Same parsing rules as the regular mapping path: trimmed int tokens, and an empty
			// list quotes the raw input.
			String ids = getParameterValue("metricIDs");
			ArrayList<String> defIDs = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(ids, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim();
				try {
					Integer.parseInt(token);
				}
				catch(NumberFormatException ne) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, new Object[]{token}));											
				}
				defIDs.add(token);
			}
			if (defIDs.size() == 0) {
				return command.returnFailure(-2004,  MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, new Object[]{ids}));											
			}

			
			PerformanceStatisticData sourceData = null;
			PerformanceStatisticData targetData = null;
			
			Subscription sub = subscription.getSourceSubscription();													
			ArrayList<String> failedSourceIDs = null;
			Datastore sourceDatastore = subscription.getSourceDatastore();
			// Here every unresolved source ID fails at once with no cross-side check, so an ID
			// only the target knows fails on the source side. The target block below applies the
			// same rule.
			if (sub != null && sourceDatastore != null && sourceDatastore.isConnected() && sourceDatastore.supportsPerformanceStatistics()) {
				sourceData = new PerformanceStatisticData();
				failedSourceIDs = this.initializeStatisticsDefinitions(sourceData, StatisticOrigin.SOURCE, defIDs);
				String errorIDString = "";
				if (failedSourceIDs != null && failedSourceIDs.size() > 0) {
					for (String srcIdString : failedSourceIDs) {
						if (errorIDString != null && errorIDString.length() > 0) {
							errorIDString += ",";
						}
						errorIDString += srcIdString;
					}					
				}
				
				if (errorIDString != null && errorIDString.length() > 0) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, new Object[]{errorIDString}));								
				}
				
				// The schema parameter is used directly as owner, and the statistics are requested
				// once with no retry loop, so the source section may show whatever the agent holds
				// at that moment.
				if (sourceData.hasDefinitions()) {
					if(subscription.getSourceDatastore().getDatabaseID()==11)
					{
						String collect = "1";
						String[] owners = new String[1];
						owners[0] = schema;
						String[] tableNames = new String[1];
						tableNames[0] = tableName;
						sub.getPublisher().toggleTableStatisticCollection (sub.getName(),collect,owners , tableNames);
					}
					sub.requestTablePerformanceStatistics(sourceData, schema, tableName);
				}
			}
		
			Publication pub = subscription.getTargetPublication();						
			ArrayList<String> failedTargetIDs = null;
			Datastore targetDatastore = subscription.getTargetDatastore();
			if (pub != null && targetDatastore != null && targetDatastore.isConnected() && targetDatastore.supportsPerformanceStatistics()) {
				targetData = new PerformanceStatisticData();
				failedTargetIDs = this.initializeStatisticsDefinitions(targetData, StatisticOrigin.TARGET, defIDs);
				String errorIDString = "";
				if (failedTargetIDs != null && failedTargetIDs.size() > 0) {
					for (String tgtIdString : failedTargetIDs) {
						if (errorIDString != null && errorIDString.length() > 0) {
							errorIDString += ",";
						}
						errorIDString += tgtIdString;
					}
				}
				
				if (errorIDString != null && errorIDString.length() > 0) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, new Object[]{errorIDString}));								
				}
								
				
				if (targetData.hasDefinitions()) {
					if(subscription.getTargetDatastore().getDatabaseID()==11)
					{
						String collect = "1";
						String[] owners = new String[1];
						owners[0] = schema;
						String[] tableNames = new String[1];
						tableNames[0] = tableName;
						pub.getSubscriber().toggleTableStatisticCollection (pub.getName(),collect,owners , tableNames);
					}
					pub.requestTablePerformanceStatistics(targetData, schema, tableName);
				}
			}
			
			
			// Same row layout and embedded action data as the regular mapping result, with the
			// rule table's full name in the header.
			String[] columns = new String[]{Messages.COLUMN_METRIC, Messages.COLUMN_VALUE};
			String description = MessageFormat.format(Messages.ACTION_MONITOR_TABLE_PERFORMANCE_RULE_TABLE_RESULT_HEADER, new Object[]{tableFullName, DateFormat.getDateTimeInstance().format(new Date(getExecuteStart()))});
			ResultStringTable result = new ResultStringTable(description, columns, columns.length);
			if(this.getParser().isEmbedded()) {
				if (sourceData != null && sourceData.hasDefinitions()) {
					result.setActionData("SOURCE", sourceData);
				}
				if (targetData != null && targetData.hasDefinitions()) {
					result.setActionData("TARGET", targetData);
				}
			}			
			int row = 0;
			
			// source metrics
			if (sourceData != null && sourceData.hasDefinitions()) {
				this.addHeader(result, row++, Messages.ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE);
				
				for (StatisticDefinition definition : sourceData.getDefinitions()) {
					this.addMetric(result, row, sourceData, definition, StatisticOrigin.SOURCE);
					row++;
				}
			}

			// target metrics
			if (targetData != null && targetData.hasDefinitions()) {
				this.addHeader(result, row++, Messages.ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET);
				for (StatisticDefinition definition : targetData.getDefinitions()) {
					this.addMetric(result, row, targetData, definition, StatisticOrigin.TARGET);
					row++;
				}
			}			
			command.setResult(result);
		}
		catch (ScriptException e) {
			// Handle exceptions returned from initializeStatisticsDefinitions()
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		}		
		catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}

		return command.returnSuccess(1325, Messages.ACTION_MONITOR_TABLE_PERFORMANCE_SUCCESS);
	}	
}
