/*
 * Lists the table-level performance metrics that a subscription's agents define. execute takes the
 * source and target datastores, drops the target for Kafka sources, and needs at least one of them
 * connected. From each connected datastore that supports performance statistics it takes an agent
 * and reads its statistic categories. A helper from the subscription metrics action narrows these
 * to the table context, and the source categories are merged ahead of the target ones. The merged
 * categories become a two-column table of category names, each followed by its indented public
 * metrics and their ids.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.StatisticAvailability;
import com.datamirror.ea.api.StatisticCategory;
import com.datamirror.ea.api.StatisticContextObjectType;
import com.datamirror.ea.api.StatisticDefinition;
import com.datamirror.ea.api.StatisticOrigin;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Command implementation to list the table performance metric that 
 * are available for the selected subscription.
 * 
 */
public class ActionListTablePerformanceMetrics extends AbstractSubscriptionAction {
	
	/**
	 * Create the action, set the command required and any parameters.
	 * 
	 * @param parser - Parser Instance
	 * @param command - Command Instance
	 */
	public ActionListTablePerformanceMetrics(Parser parser, Command command) {
		super (parser, command, Messages.ACTION_LIST_TABLE_PERFORMANCE_STATISTICS_DESCRIPTION );
		
		this.roleRequired = 0;
		this.connectionRequired = 3;
		availableSince = "10.2.1";
		
		addExample(Messages.ACTION_LIST_TABLE_PERFORMANCE_STATISTICS_SAMPLE_1,
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",		
						"select subscription name SUB1;",
						"list table performance metrics;",
						"disconnect server;",
						"exit;", });

	}
	
	/**
	 * Get the source and target agents from the included datastores.  As long
	 * as one is open then show the table statistics defined by the
	 * available agents.
	 */
	@Override
	protected int execute(CDCSubscription subscription) 
	{
		Command command = this.getCommand();
		try
		{
			Datastore sourceDatastore = null;
			Datastore targetDatastore = null;
			
			sourceDatastore = subscription.getSourceDatastore();
			targetDatastore = subscription.getTargetDatastore();
			
			//Hide target datastore info when kafka is used
			if ( subscription.isKafkaSource() )
			{
				// With the target cleared, a Kafka source subscription is checked and listed from
				// its source datastore alone.
				targetDatastore = null;
			}
			
			// Fails with -2203 only when neither side is usable; one connected datastore is enough
			// to go on.
			if((sourceDatastore == null || sourceDatastore.isConnected() == false) &&
			   (targetDatastore == null || targetDatastore.isConnected() == false) )			
			{
				return command.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR );
			}
			
			ReplicationRole sourceAgent = null;			
			ReplicationRole targetAgent = null;			
			
			if ( sourceDatastore != null && sourceDatastore.isConnected())
			{
				if (sourceDatastore.supportsPerformanceStatistics())
				{
					sourceAgent = sourceDatastore.getSourceAgent();
				}
			}
			if ( targetDatastore != null && targetDatastore.isConnected())
			{
				// A connected target still yields no agent when it is DataStage or a Kafka target,
				// so its metrics are left out.
				if ( targetDatastore.supportsPerformanceStatistics() && !targetDatastore.isDataStage() && !targetDatastore.isKafkaTarget() )
				{
					targetAgent = targetDatastore.getTargetAgent();
				}
			}
			
			// Fails with -2332, naming the subscription, when both agents are missing, whether
			// because a datastore is disconnected or because it lacks support.
			if ( sourceAgent == null && targetAgent == null )
			{
				String message = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE, subscription.getName());
				return command.returnFailure(-2332, message);
			}
			
		    String columns [] = { Messages.COLUMN_METRIC, Messages.COLUMN_PERFORMANCE_METRIC_ID };
		    ResultStringTable result = new ResultStringTable(null, columns, columns.length, 0);
		    
			StatisticCategory [] sourceCategories = null;
			if ( sourceAgent != null )
			{
				sourceCategories = sourceAgent.getStatisticDefinitions();
			}

			ArrayList<StatisticCategory> allCategories = new ArrayList<StatisticCategory>();
			ArrayList<StatisticCategory> sourceCategoriesList = null;
			ArrayList<StatisticCategory> targetCategoriesList = null;
			// Only the table context is requested here.
			StatisticContextObjectType subscriptionContext[] = { StatisticContextObjectType.TABLE };
			// When getStatisticDefinitions returns null, or there is no source agent, the source
			// adds no categories.
			if ( sourceCategories != null )
			{
				// Get a copy of the statistics requested for the table context
				sourceCategoriesList = ActionListSubscriptionPerformanceMetrics.getStatisticCategories(sourceCategories, subscriptionContext, StatisticOrigin.SOURCE);
				if ( sourceCategoriesList != null )
				{
					// Source categories go in before target ones, so source metrics are listed
					// first.
					allCategories.addAll( sourceCategoriesList );
				}
			}
			
			StatisticCategory [] targetCategories = null;
			if ( targetAgent != null )
			{
				targetCategories = targetAgent.getStatisticDefinitions();
			}

			if ( targetCategories != null )
			{
				targetCategoriesList = ActionListSubscriptionPerformanceMetrics.getStatisticCategories(targetCategories, subscriptionContext, StatisticOrigin.TARGET);
				if ( targetCategoriesList != null )
				{
					allCategories.addAll( targetCategoriesList );
				}
			}
	    
			// row is kept apart from i because one category can give several rows, or none when
			// its id is below 1000.
			int row = 0;
			int cnt = allCategories.size();
			for ( int i = 0; i < cnt; i++ )
			{
				StatisticCategory statCategory = allCategories.get(i);
				// Only categories with an id of 1000 or more are listed
				if ( statCategory.getId() >= 1000 )
				{
					// This is a category
					result.addValue( row, 0, statCategory.getName() );
					// A category row has an empty id cell. For example, a category with three
					// definitions, two of them public, gives three rows: the category and its two
					// metrics.
					result.addValue( row, 1, "" );
					row++;
					
					List<StatisticDefinition> statDefinitions = statCategory.getDefinitions();
					if ( statDefinitions != null )
					{
						for(StatisticDefinition stat : statDefinitions)
						{
							// Only public statistics are listed
							if ( stat.getAvailability() != StatisticAvailability.PUBLIC )
							{
								continue;
							}
							// The four-space prefix indents each metric under its category.
							result.addValue( row, 0, "    " + stat.getName() );
							result.addValue( row, 1, Integer.toString( stat.getId() ) );
							row++;
						}
					}
				}
			}
	    
			command.setResult(result);
		}
		catch (ScriptException e) 
		{
			// ScriptException supplies its own error code, while API errors map to -2001.
			return command.returnFailure(e.getErrorCode(), e.getMessage() );
		}		
		catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }	
		// Success uses code 1422 and a message, unlike the plain 1000 used by the other listings
		// here.
		return command.returnSuccess(1422, Messages.ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_SUCCESS);
	}
	
}
