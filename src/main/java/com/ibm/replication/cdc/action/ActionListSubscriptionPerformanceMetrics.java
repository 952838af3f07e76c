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
 * Lists the metric categories and public metric definitions available to a subscription. Source
 * and target categories are merged into one table, source first.
 */
public class ActionListSubscriptionPerformanceMetrics extends AbstractSubscriptionAction {

	/**
	 * Constructor
	 * 
	 * @param parser  The parser
	 * @param cmd     The command
	 */
	public ActionListSubscriptionPerformanceMetrics(Parser parser, Command cmd) {
		super(parser, cmd, Messages.ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_DESCRIPTION);
		this.roleRequired = 0;

		connectionRequired = 3;
		
		availableSince = "10.2.1";

		// Add examples
		addExample(Messages.ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_SAMPLE_1, new String[] { "connect server username user1 password password1;",
				"connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;",
				"list subscription performance metrics;", "disconnect server;", "exit;" });
	}

	/**
	 * Execute the command on the specific subscription
	 * @param subscrip The subscription
	 * @return the return code
	 */
	@Override
	protected int execute(CDCSubscription subscrip) {
		Command cmd = getCommand();
		try {
			Datastore source = null;
			Datastore target = null;
			
			source = subscrip.getSourceDatastore();
			target = subscrip.getTargetDatastore();
			
			// if source is Kafka then only source datastore statistics are supported
			if (subscrip.isKafkaSource()) {
				// With a Kafka source the target is dropped, so only source metrics are listed
				// even if the target is connected.
				target = null;
			}
			
			// This fails only when neither side is connected. One connected side is enough to
			// continue.
			if ((source==null || source.isConnected()==false) && 
					(target==null || target.isConnected()==false)) {
				// At least one datastore must be connected
				return cmd.returnFailure(-2203,
						Messages.ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR);
			}
			
			ReplicationRole sourceRole = null;
			ReplicationRole targetRole = null;
			// A side contributes only if it is connected and supports performance statistics. If
			// neither side qualifies, the result is -2332.
			if (source!=null && source.isConnected() && source.supportsPerformanceStatistics()) {
				sourceRole = source.getSourceAgent();
			}
			if (target!=null && target.isConnected() && target.supportsPerformanceStatistics()) {
				targetRole = target.getTargetAgent();
			}
			
			if (sourceRole==null && targetRole==null) {
				return cmd.returnFailure(-2332, 
						MessageFormat.format(Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE,
						subscrip.getName()));
			}

			String[] columns = null;
			// Internal debug mode adds a data type column. Passing columns.length keeps the table
			// width in step with either layout.
			boolean internal = cmd.getParser().getDebug().isInternal();
			if (internal) {
				columns = new String[] {
						Messages.COLUMN_METRIC,
						Messages.COLUMN_PERFORMANCE_METRIC_ID,
						Messages.COLUMN_TYPE
				};
			}
			else {				
				columns = new String[] {
						Messages.COLUMN_METRIC,
						Messages.COLUMN_PERFORMANCE_METRIC_ID
				};
			}
			ResultStringTable table = new ResultStringTable(null, columns, columns.length, 0);

			// Get the metric categories and definitions for the source
			StatisticCategory[] sourceCat = null;
			if (sourceRole!=null) {
				sourceCat = sourceRole.getStatisticDefinitions();
			}
			
			ArrayList<StatisticCategory> categories = new ArrayList<StatisticCategory>();
			ArrayList<StatisticCategory> sourceCategories = null;
			ArrayList<StatisticCategory> targetCategories = null;
			if (sourceCat!=null) {
				// Get the subscription metrics
				StatisticContextObjectType[] contexts = {
						StatisticContextObjectType.DATASTORE,
						StatisticContextObjectType.SINGLE_SCRAPE,
						StatisticContextObjectType.SUBSCRIPTION
				};
				// Null means no category matched. An empty list replaces it so the merge loop at
				// 409 can iterate safely.
				sourceCategories = getStatisticCategories(sourceCat, contexts, StatisticOrigin.SOURCE);
				if (sourceCategories==null) {
					sourceCategories = new ArrayList<StatisticCategory>();
				}
				categories.addAll(sourceCategories);
				// Update the name to include the datastore name
				for (StatisticCategory cat : categories) {
					if (cat.isDatastoreCategory()) {
						cat.setName(MessageFormat.format(Messages.STATISTICS_CATEGORY_DATASTORE_NAME, source.getName()));
					}
				}
			}

			// Get the metric categories and definitions for the target
			StatisticCategory[] targetCat = null;
			if (targetRole!=null) {
				targetCat = targetRole.getStatisticDefinitions();
			}
			if (targetCat!=null) {
				// Get the subscription metrics
				StatisticContextObjectType[] contexts = {
						StatisticContextObjectType.DATASTORE,
						StatisticContextObjectType.SINGLE_SCRAPE,
						StatisticContextObjectType.SUBSCRIPTION
				};
				targetCategories = getStatisticCategories(targetCat, contexts, StatisticOrigin.TARGET);
				if (targetCategories==null) {
					targetCategories = new ArrayList<StatisticCategory>();
				}
				if (sourceCat==null) {
					// No source metrics, just return target
					categories.addAll(targetCategories);
					// Update the name to include the datastore name
					for (StatisticCategory cat : categories) {
						if (cat.isDatastoreCategory()) {
							cat.setName(MessageFormat.format(Messages.STATISTICS_CATEGORY_DATASTORE_NAME, target.getName()));
						}
					}
				}
				else {
					// Work out which target categories are to be added
					boolean loopback = (source==target);
					for (StatisticCategory targetCategory : targetCategories) {
						// Ignore categories with an id below 1000
						if (targetCategory.getId()<1000) {
							continue;
						}
						if (targetCategory.isDatastoreCategory()) {
							// In loopback the source already supplied the datastore category, so
							// the target copy is dropped.
							if (loopback) {
								// Already covered by the source
								continue;
							}
							else {
								// Update the name to include the datastore name
								targetCategory.setName(MessageFormat.format(Messages.STATISTICS_CATEGORY_DATASTORE_NAME, target.getName()));
							}
						}

						boolean found = false;
						StatisticCategory matchedCategory = null;
						for (StatisticCategory sourceCategory : sourceCategories) {
							// Categories are matched by ID, so a shared ID appears once. The
							// target's definitions are appended to the source category.
							if (sourceCategory.getId()==targetCategory.getId()) {
								// Found a match
								matchedCategory = sourceCategory;
								found = true;
								break;
							}
						}
						if (found) {
							// Merge the definitions into the source category
							for (StatisticDefinition def : targetCategory.getDefinitions()) {
								// Both calls to getStatisticCategories keep SUMMARY definitions.
								// In loopback those come from the same datastore, so adding them
								// again would list each one twice.
								if (loopback && def.getOrigin()==StatisticOrigin.SUMMARY) {
									// Ignore summary for loopback to avoid duplicates
									continue;
								}
								matchedCategory.addDefinition(def);
							}
						}
						else {
							// Must be a target category
							categories.add(targetCategory);
						}
					}
				}
			}
			
			int row = 0;
			int cnt = categories.size();
			// Each category produces a header row with a blank ID, then one indented row per
			// PUBLIC definition. A category without public definitions still shows its header.
			for (int x=0; x<cnt; x++) {
				StatisticCategory cat = categories.get(x);
				// Ignore categories with an id below 1000
				if (cat.getId()<1000) {
					continue;
				}
				table.addValue(row, 0, cat.getName());
				table.addValue(row, 1, "");
				if (internal) {
					table.addValue(row, 2, "");
				}

				row++;
				List<StatisticDefinition> defList = cat.getDefinitions();
				if(defList != null) {
					for (StatisticDefinition def : defList) {
						// Only PUBLIC statistics
						if (def.getAvailability()!=StatisticAvailability.PUBLIC) {
							continue;
						}
						table.addValue(row, 0, "    " + def.getName());
						table.addValue(row, 1, Integer.toString(def.getId()));
						if (internal) {
							table.addValue(row, 2, "" + def.getDataType());
						}
						row++;
					}
				}
			}
			cmd.setResult(table);
		} 
		catch (ScriptException e) {
			// A ScriptException keeps its own error code, while an ApiException maps to -2001.
			return cmd.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return cmd.returnFailure(-2001, e.getMessage());
		}

		return cmd.returnSuccess(1421, Messages.ACTION_LIST_SUBSCRIPTION_PERFORMANCE_STATISTICS_SUCCESS);
	}

	/**
	 * Get the list of statistic category definitions for the specific context object types.
	 * @param statisticCategories
	 * @param contexts
	 * @param origin
	 * @return the matching categories, or null if none match
	 */
	static ArrayList<StatisticCategory> getStatisticCategories(StatisticCategory[] statisticCategories, 
			StatisticContextObjectType[] contexts, StatisticOrigin origin ) {
		// Returns null rather than an empty list when the input is null or nothing matches. A
		// category is cloned only once it has a selected definition, so categories with no
		// selected definitions are left out. A definition is selected if it supports any of the
		// contexts and its origin is the given origin or SUMMARY. For example, a TARGET-origin
		// definition is dropped when origin is SOURCE.
		ArrayList<StatisticCategory> list = null;
		if (statisticCategories!=null) {
			boolean selected = false;
			for (int x=0; x<statisticCategories.length; x++) {	
				StatisticCategory category = statisticCategories[x];
				StatisticCategory matchedCategory = null;
				List<StatisticDefinition> deflist = category.getDefinitions();
				int cnt = deflist.size();
				for (int y=0; y<cnt; y++) {
					StatisticDefinition definition = deflist.get(y);
					// Check whether deploying the statistics for the context object type is supported
					selected = false;
					for (int i=0; i<contexts.length; i++) {
						if (definition.isContextObjectTypeSupported(contexts[i])) {
							selected = true;
							break;
						}
					}
					if (selected) {
						// Check that the metric is for the given origin or summary
						if (definition.getOrigin()==origin ||
								definition.getOrigin()==StatisticOrigin.SUMMARY) {
							if (matchedCategory==null) {
								// Create one once we know there are definitions
								matchedCategory = category.clone();
								if(list == null){
									list = new ArrayList<StatisticCategory>();
								}
								list.add(matchedCategory);
							}
							matchedCategory.addDefinition(definition);
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Allow generic code to know what options the different engines reply to.
	 * 
	 * @return int value to indicate engine support
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscrip) {
		return 0;
	}


}
