/*
 * Implements the monitor subscription refresh command, which shows per-table refresh progress for
 * the selected subscription. It first requires the source datastore to be connected and to support
 * performance statistics. It then asks the source subscription for refresh statistics and renders
 * one row per table with owner-qualified name, start and end times, source row count and applied
 * row count. The header depends on whether the subscription is refreshing at the time of the call.
 * isCommandSupported adds a check for classic source datastores after the base checks pass.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.RefreshStatisticData;
import com.datamirror.ea.api.publisher.Subscription;
import com.ibm.icu.text.DateFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Class that defines the Java implementation of the CDC Command Line Interface
 * (CLI) <code>monitor subscription refresh</code> command, which displays the
 * status of the replication refresh for a subscription.
 */
public class ActionMonitorSubscriptionRefresh extends AbstractSubscriptionAction
{

    /**
     * Creates a new action to monitor the status of a subscription refresh.
     * 
     * @param parser the script parser
     * @param command the Command for this action
     */
    public ActionMonitorSubscriptionRefresh(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_MONITOR_SUBSCRIPTION_REFRESH_DESCRIPTION);
        this.roleRequired = 0;
        this.connectionRequired = 1;

        // Add examples.
        addExample(Messages.ACTION_MONITOR_SUBSCRIPTION_REFRESH_SAMPLE_1, new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
            "connect datastore name DS1 context source;", //$NON-NLS-1$
            "connect datastore name DS2 context target;", //$NON-NLS-1$
            "select subscription name SUB1;", //$NON-NLS-1$
            "monitor subscription refresh;", //$NON-NLS-1$
            "disconnect server;", //$NON-NLS-1$
            "exit;" }); //$NON-NLS-1$
    }

    /**
     * Monitors a subscription for replication refresh status.
     * 
     * @return command status
     */
    protected int execute(CDCSubscription subscription)
    {
        Command command = this.getCommand();

        try {

        	Datastore dsSource = subscription.getSourceDatastore();

        	boolean sourceSupportsPerformance = false;
        	// Only the source side is checked; the target datastore's state is never consulted by
        	// this command.
        	if ((dsSource != null) && dsSource.isConnected() && dsSource.supportsPerformanceStatistics()) {
        		sourceSupportsPerformance = true;
        	}
        	
            //The source datastore must be connected and support performance statistics
            if (!sourceSupportsPerformance) {
                // Fails with -2332 when the source is missing, disconnected or lacks statistics
                // support.
                return command.returnFailure(-2332, MessageFormat.format(Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_SOURCE_NOT_AVAILABLE, subscription.getName()));        
            }
        	
            RefreshStatisticData statisticData = null;

            // Get the source replication data, if available.
            Subscription sub = subscription.getSourceSubscription();
            // Without a source subscription no request is sent and statisticData stays null. The
            // command still succeeds with a header-only table.
            if (sub != null)
            {
                statisticData = new RefreshStatisticData();
                sub.requestRefreshStatistics(statisticData);
            }

            // Create and populate display table
            String[] columns = { Messages.COLUMN_SOURCE_TABLE, Messages.COLUMN_START_TIME, Messages.END_TIME, Messages.SOURCE_ROWS, Messages.APPLIED_ROWS };
            DateFormat dateFormat = DateFormat.getDateTimeInstance();

            String header;
            // The header reflects the refresh state when this line runs: a current-refresh heading
            // while refreshing, otherwise a history heading.
            if (subscription.isRefreshing()) {
                header = Messages.ACTION_MONITOR_SUBSCRIPTION_REFRESH_CURRENT_HEADER;
            }
            else {
                header = Messages.ACTION_MONITOR_SUBSCRIPTION_REFRESH_HISTORY_HEADER;
            }
            String description = MessageFormat.format(header, subscription.getName()) //
                + "\n" //$NON-NLS-1$
                + MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_REQUEST_TIME_HEADER, dateFormat.format(new Date(getExecuteStart())));
            
            ResultStringTable result = new ResultStringTable(description, columns, columns.length);
            
            // Embedded callers also receive the raw refresh data under the key REFRESH, but only
            // when it was requested.
            if (getParser().isEmbedded() && statisticData != null) {
                result.setActionData("REFRESH", statisticData); //$NON-NLS-1$
            }

            int row = 0;
            if(statisticData != null) {
            	ArrayList<RefreshStatisticData.Table> data = statisticData.getTables();
			
	            // Declared outside the loop but assigned in every started row before it is read,
	            // so no value carries over between tables.
	            boolean ended = false;
	            if (data != null) {
	                // Add tables
	                for (RefreshStatisticData.Table table : data)
	                {
	                    result.addValue(row, 0, table.getOwner() + "." + table.getName()); //$NON-NLS-1$
	                    
	                    long start = table.getStartTimestamp(); 
	                    // A start timestamp of zero or less marks a table whose refresh has not
	                    // started, and all four data cells are left blank.
	                    if(start > 0) {
	                        result.addValue(row, 1, dateFormat.format(new Date(start)));
	                        
	                        long end = table.getEndTimestamp();
	                        // A positive end timestamp means this table's refresh finished;
	                        // otherwise the end cell stays blank.
	                        if (end > 0) {
	                            result.addValue(row, 2, dateFormat.format(new Date(end)));
	                            ended = true;
	                        }
	                        else {
	                            result.addValue(row, 2, ""); //$NON-NLS-1$
	                            ended = false;
	                        }
	                        long source = table.getSourceRecords();
	                        result.addValue(row, 3, Long.toString(source));

	                        long target = table.getApplyRecords();
	                        // The applied count is shown when positive, and shows "0" only once
	                        // the table has ended. For example, start set, end 0 and applied 0
	                        // gives a blank cell, while start set, end set and applied 0 gives
	                        // "0".
	                        if(target == 0 && ended)
	                            result.addValue(row, 4, Long.toString(target));
	                        else if (target > 0)
	                            result.addValue(row, 4, Long.toString(target));
	                        else
	                            result.addValue(row, 4, ""); //$NON-NLS-1$
	                    }
	                    else { //refresh of this table has not started
	                        result.addValue(row, 1, ""); //$NON-NLS-1$
	                        result.addValue(row, 2, ""); //$NON-NLS-1$
	                        result.addValue(row, 3, ""); //$NON-NLS-1$
	                        result.addValue(row, 4, ""); //$NON-NLS-1$
	                    }

	                    // Advances only after all five cells are filled, so each table occupies
	                    // exactly one row.
	                    row++;
	                }
	            }
	        }
            
            command.setResult(result);
        } catch (ScriptException e) {
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        } catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());
        }
        return command.returnSuccess(1318, Messages.ACTION_MONITOR_SUBSCRIPTION_REFRESH_SUCCESS);
    }
    
    /**
     * {@inheritDoc}
     */
    protected int isCommandSupported(CDCSubscription subscription) {
        
        // The classic-datastore check runs only when the base check returns 0, so a base failure
        // keeps its own status.
        int status = super.isCommandSupported(subscription);
        
        if(status == 0) {
            Command command = getCommand();

            Datastore sourceDatastore = subscription.getSourceDatastore();
            if (sourceDatastore != null && sourceDatastore.isClassic()) {
                // A source datastore flagged as classic rejects the command with -2006 before
                // execute runs.
                return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
            } 
        }
        
        return status;
    }
}
