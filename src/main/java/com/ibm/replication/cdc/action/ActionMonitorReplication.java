/*
 * Implements the monitor replication command, which lists subscriptions with their live state,
 * scheduled end and latency status. execute first reads the source and target datastores named in
 * the context. The filter parameter (all, datastore or subscription) and the optional name then
 * select the subscriptions: the whole access server, one named subscription, or those tied to the
 * chosen datastores. For each subscription it requests summary statistics from the source side
 * and, where allowed, from the target side, and fills one row of a six-column table. The table's
 * header combines the description with the request time, and the table is attached to the command
 * as the result. ScriptException, ApiException and ParameterValidationException are turned into
 * failure codes.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.SummaryStatisticData;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.Publication;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.OldMonitoringSummaryStatisticData;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ActionMonitorReplication extends Action
{
	public ActionMonitorReplication(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_MONITOR_REPLICATION_DESCRIPTION);

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// Filter (all, datastore or subscription)
		// -------------------------
		Parameter paramFilter = new Parameter("filter",
				ParameterType.STRING, "all", false,
				Messages.ACTION_MONITOR_REPLICATION_PARAMETER_FILTER);

		// Filter values outside all, datastore and subscription are rejected by the parameter's
		// expected values; the default is all.
		ArrayList<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("all");
		expectedValues.add("datastore");
		expectedValues.add("subscription");
		paramFilter.setExpectedValues(expectedValues);
		supportedParameters.put("filter", paramFilter);

		Parameter paramName = new Parameter("name",
				ParameterType.STRING, null, false,
				Messages.ACTION_MONITOR_REPLICATION_PARAMETER_NAME);
		Parameter.rejectZeroLength(paramName);
		supportedParameters.put("name", paramName);

		this.addExample(
				Messages.ACTION_MONITOR_REPLICATION_SAMPLE_1,
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1;", "monitor replication;",
						"disconnect server;", "exit;" });
	}

	/**
	 * Execute the monitor replication action.
	 * 
	 * @return The status code of this action.
	 */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler context = parser.getContext();
		try
		{
			AccessServer access = parser.getAccessServer();

			String filter = getParameterValue("filter");
			String name = getParameterValue("name");
			String datastore = null;
			String subName = null;
			String context_source_name = null;
			String context_target_name = null;
			Datastore sourceDs = null;
			Datastore targetDs = null;

			// Each context datastore is loaded only when its name is non-empty, so either one can
			// stay null for the checks below.
			context_source_name = context.getSourceDatastoreName();

			if (context_source_name != null && context_source_name.length() > 0)
			{
				sourceDs = access.getDataStore(context_source_name);
			}

			context_target_name = context.getTargetDatastoreName();
			if (context_target_name != null && context_target_name.length() > 0)
			{
				targetDs = access.getDataStore(context_target_name);
			}

			boolean allFilter = false;
			ArrayList<CDCSubscription> subscriptions = null;

			// Retrieve name depending on filter
			// ---------------------------------
			if (filter.equalsIgnoreCase("all"))
			{
				allFilter = true;
				// This tests whether name was given at all, not its value, so any explicit name is
				// rejected with the all filter.
				if (command.hasParameter("name"))
				{
					return command
							.returnFailure(
									-2004,
									Messages.ACTION_MONITOR_REPLICATION_NAME_NOT_SUPPORTED_FOR_ALL);
				}
			}
			else if (filter.equalsIgnoreCase("datastore"))
			{
				if (name == null || name.length() == 0)
				{
					// Without a name, the datastore filter falls back on the context datastores
					// and fails only when neither is set.
					if (sourceDs == null && targetDs == null)
					{
						return command
								.returnFailure(
										-2004,
										Messages.ACTION_MONITOR_REPLICATION_DATASTORE_NAME_REQUIERED);
					}
				}
				else
				{
					// The named datastore becomes both source and target. That sends it down the
					// loopback branch below, so filter datastore name DS1 lists the DUAL
					// subscriptions of DS1.
					datastore = name;

					int status = checkDatastoreConnection(datastore);
					if (status == 0)
					{
						sourceDs = access.getDataStore(datastore);
						targetDs = sourceDs;
					}
					else
					{
						return command.getStatus();
					}

				}
			}
			else if (filter.equalsIgnoreCase("subscription"))
			{
				if (name == null || name.length() == 0)
				{
					// Without a name, the subscription filter uses the subscription held in the
					// context.
					name = context.getSubscription();
					if (name == null || name.length() == 0)
					{
						return command.returnFailure(-2303,
								Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
					}
				}
				subName = name;
			}

			if (allFilter)
			{
				// Get subscription names
				// ----------------------
				subscriptions = access.getSubscriptions();
			}
			else
			{
				// Every filter except all needs at least one datastore. For the subscription
				// filter, this comes from the context.
				if (sourceDs == null && targetDs == null)
				{
					return command.returnFailure(-2205,
							Messages.DATASTORE_NOT_IN_SOURCE_CONTEXT);
				}
				if (subName != null)
				{
					// Subscription is set
					// -------------------
					CDCSubscription sub = access.getSubscription(sourceDs,
							subName);
					// The target datastore is compared with ==. A subscription with a Kafka source
					// is also accepted when the context has no target.
					if (sub != null
							&& (sub.getTargetDatastore() == targetDs || (sub
									.isKafkaSource() && targetDs == null)))
					{
						subscriptions = new ArrayList<CDCSubscription>();
						subscriptions.add(sub);
					}
					else
					{
						return command
								.returnFailure(
										-2205,
										MessageFormat
												.format(Messages.ACTION_MONITOR_REPLICATION_SUBSCRIPTION_NOT_MATCHING_CONTEXT,
														subName));
					}
				}
				else
				{
					// Get subscription names
					// ----------------------
					if (sourceDs != null && targetDs == null)
					{
						// Source datastore only
						// -----------------------
						subscriptions = access.getSubscriptions(sourceDs,
								Constants.DatastoreType.SOURCE);
						this.setDescription(MessageFormat
								.format(Messages.ACTION_LIST_SUBSCRIPTIONS_SOURCE_ONLY_RESULT_HEADER,
										sourceDs.getName()));
					}
					else if (sourceDs == null && targetDs != null)
					{
						// Target datastore only
						// -----------------------
						subscriptions = access.getSubscriptions(targetDs,
								Constants.DatastoreType.TARGET);
						this.setDescription(MessageFormat
								.format(Messages.ACTION_LIST_SUBSCRIPTIONS_TARGET_ONLY_RESULT_HEADER,
										targetDs.getName()));
					}
					else if (sourceDs == targetDs)
					{
						// Datastore loopback
						// ------------------
						subscriptions = access.getSubscriptions(sourceDs,
								Constants.DatastoreType.DUAL);
						this.setDescription(MessageFormat
								.format(Messages.ACTION_LIST_SUBSCRIPTIONS_LOOPBACK_RESULT_HEADER,
										sourceDs.getName()));
					}
					else if (sourceDs != null && targetDs != null)
					{
						// Source and target datastore
						// ---------------------------
						subscriptions = access.getSubscriptions(sourceDs,
								targetDs);
						this.setDescription(MessageFormat
								.format(Messages.ACTION_LIST_SUBSCRIPTIONS_SOURCE_TARGET_RESULT_HEADER,
										sourceDs.getName(), targetDs.getName()));
					}
				}
			}
			String[] columns = { Messages.COLUMN_SUBSCRIPTION,
					Messages.COLUMN_STATE, Messages.COLUMN_SCHEDULED_END,
					Messages.COLUMN_LATENCY, Messages.COLUMN_SOURCE_DATASTORE,
					Messages.COLUMN_TARGET_DATASTORE };

			// getExecuteStart is passed to new Date as milliseconds and formatted with the default
			// date-time format for the header line.
			String time = java.text.MessageFormat.format(
					Messages.ACTION_MONITOR_SUBSCRIPTION_REQUEST_TIME_HEADER,
					DateFormat.getDateTimeInstance()
							.format(new Date(getExecuteStart())));
			String descriptionHeader = this.getDescription();
			descriptionHeader += "\n" + time;
			ResultStringTable result = new ResultStringTable(descriptionHeader,
					columns, columns.length);

			// Rows are numbered from 0 in subscription order, one row per subscription.
			int row = 0;
			if (subscriptions != null)
			{

				boolean useOldSummaryFlag;
				for (Iterator<CDCSubscription> iter = subscriptions.iterator(); iter
						.hasNext();)
				{
					CDCSubscription sub = iter.next();
					if (parser.isVerbose())
					{
						parser.println(MessageFormat
								.format(Messages.ACTION_MONITOR_REPLICATION_VERBOSE_SUB_NAME,
										sub.getName()));
					}

					SummaryStatisticData sourceStats = null;
					SummaryStatisticData targetStats = null;
					Subscription sourceSubscription = sub
							.getSourceSubscription();
					Publication targetPublication = sub
							.getTargetPublication();

					// From here sourceDs and targetDs are reassigned per subscription, so the
					// context values no longer affect the output.
					sourceDs = sub.getSourceDatastore();
					if (sourceSubscription != null
							&& sourceDs != null
							&& (sourceDs.isClassic() || sourceDs.isISeries()))
					{
						// Classic and iSeries sources use the old summary statistics
						sourceDs.getSourceAgent().getAgentVersion();
						useOldSummaryFlag = true;
					}
					else
					{
						useOldSummaryFlag = false;
					}

					if (sourceSubscription != null)
					{
						if (useOldSummaryFlag)
						{
							// The old-style statistics are built from the subscription itself. The
							// generic path fills a new SummaryStatisticData through
							// requestSummaryStatistics.
							sourceStats = new OldMonitoringSummaryStatisticData(
									sourceSubscription);
						}
						else
						{
							sourceStats = new SummaryStatisticData();
							sourceSubscription
									.requestSummaryStatistics(sourceStats);
						}
					}

					targetDs = sub.getTargetDatastore();
					// Classic and iSeries targets get no target statistics, so their latency
					// column stays blank.
					if (targetPublication != null && targetDs != null
							&& !targetDs.isClassic() && !targetDs.isISeries())
					{
						{
							// Use the generic summary API for targets that
							// are neither Classic nor iSeries
							targetStats = new SummaryStatisticData();
							targetPublication
									.requestSummaryStatistics(targetStats);
						}
					}
					result.addValue(row, 0, sub.getName());

					if (sourceStats != null)
					{
						// Subscription state
						byte high = sourceStats.getState();
						byte low = sourceStats.getStatus();
						int state = CDCSubscription.getMonitorState(high, low);

						String stateString = CDCSubscription
								.getMonitorStateToString(state);
						result.addValue(row, 1, stateString);

						// Scheduled End Position and scheduled End Timestamp
						String endPositionString = sourceStats
								.getScheduledEndPosition();
						long endTimeStamp = sourceStats
								.getScheduledEndTimestamp();

						// The scheduled end prefers a positive timestamp, then a non-empty end
						// position, then blank. For example, a timestamp of 0 with position P
						// shows P.
						if (endTimeStamp > 0)
						{
							Date endTime = new Date(endTimeStamp);
							result.addValue(row, 2, endTime.toString());
						}
						else if (endPositionString != null
								&& endPositionString.length() > 0)
						{
							result.addValue(row, 2, endPositionString);
						}
						else
						{
							result.addValue(row, 2, "");
						}
					}
					else
					{
						// Without a source subscription the state is unknown and the scheduled end
						// is left blank.
						result.addValue(row, 1,
								Messages.SUBSCRIPTION_SOURCE_UNKNOWN);
						result.addValue(row, 2, "");
					}

					if (targetStats != null)
					{
						int problem = targetStats.getLatencyProblemThreshold();
						int warning = targetStats.getLatencyWarningThreshold();
						int latency = targetStats.getLatencyValue();

						// The problem threshold is tested before the warning one. With problem 60
						// and warning 30, a latency of 70 shows problem, 45 shows warning and 10
						// shows normal. Both thresholds at or below zero leave the cell blank.
						if (problem <= 0 && warning <= 0)
						{
							result.addValue(row, 3, "");
						}
						else if (problem > 0 && latency >= problem)
						{
							result.addValue(row, 3,
									Messages.ACTION_MONITOR_SUBSCRIPTION_SUMMARY_PROBLEM_LATENCY);
						}
						else if (warning > 0 && latency >= warning)
						{
							result.addValue(row, 3,
									Messages.ACTION_MONITOR_SUBSCRIPTION_SUMMARY_WARNING_LATENCY);
						}
						else
						{
							result.addValue(row, 3,
									Messages.ACTION_MONITOR_SUBSCRIPTION_SUMMARY_LATENCY_NORMAL);
						}
					}
					else
					{
						result.addValue(row, 3, "");
					}
					result.addValue(row, 4, sub.getSourceDatastoreName());
					String tname = sub.getTargetDatastoreName(true);
					// For a subscription with a Kafka source, a fixed target label replaces the
					// target datastore name.
					if (sub.isKafkaSource())
					{
						tname = Messages.SUBSCRIPTION_UDL_TARGET;
					}
					result.addValue(row, 5, tname);
					row++;
				}
			}

			// If subscriptions stayed null, the table holds only its header and columns.
			command.setResult(result);
		}
		catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch (ParameterValidationException e)
		{
			return command.returnFailure(-2004, e.getMessage());
		}

		// 1315 is the success code for this action; the failures above return their own negative
		// codes instead.
		return command
				.returnSuccess(1315,
						Messages.ACTION_MONITOR_REPLICATION_SUCCESS);
	}
}
