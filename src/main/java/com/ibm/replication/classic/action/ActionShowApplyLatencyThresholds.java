/*
 * Implements the classic "show apply latency thresholds" command for one classic subscription. The
 * constructor only adds a usage example. execute is passed the subscription and fetches its
 * ApplyLatencyThresholds. It copies each field into a ResultStringKeyValues keyed by message
 * labels and sets that as the command result. An ApiException from the fetch ends the command with
 * -2001; otherwise it reports success code 1000.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.classic.api.ApplyLatencyThresholds;
import com.ibm.replication.classic.api.ClassicSubscription;

public class ActionShowApplyLatencyThresholds extends AbstractClassicSubscriptionAction {
	
	public ActionShowApplyLatencyThresholds(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_APPLY_LATENCY_THRESHOLDS_DESCRIPTION);
		
		// Define the examples for this action
		addExample(Messages.ACTION_SHOW_APPLY_LATENCY_THRESHOLDS_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11001 username user1 password password1 context source;",
				"connect datastore name DS2 hostname ds2machine port 12001 username user2 password password2 context target;",
				"select subscription name SUB1;",
				"show apply latency thresholds;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"});
	}

	protected int execute(ClassicSubscription subscription) {

	    Command command = getCommand();
	    // Created before the fetch, so a null thresholds object still leaves an empty result to
	    // return.
	    ResultStringKeyValues result = new ResultStringKeyValues();
	    
	    try  
	    {
	        ApplyLatencyThresholds latencyThresholds = subscription.getApplyLatencyThresholds();

	        //
	        // Set the subscription name and threshold properties returned in the result
	        //
	        if (latencyThresholds != null)
	        {
	            // The subscription name comes first, then the general times, then two workload
	            // groups, each with a name and its own max, reset and discrete times.
	            result.put(Messages.SUBSCRIPTION_PROPERTIES_NAME_CLASSIC, subscription.getSubscriptionName());
	            
	            // Numeric fields are stored as strings; for example, a meanTime of 30 becomes
	            // "30". Workload names are stored as they are.
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_MEAN_TIME, Integer.toString(latencyThresholds.meanTime));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_HEARTBEAT_TIME, Integer.toString(latencyThresholds.heartbeatTime));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_MAX_TIME, Integer.toString(latencyThresholds.maxTime));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_RESET_TIME, Integer.toString(latencyThresholds.resetTime));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_DISCRETE_TIME, Integer.toString(latencyThresholds.discreteTime));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_WORKLOAD_NAME1, latencyThresholds.workloadName1);
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_MAX_TIME1, Integer.toString(latencyThresholds.maxTime1));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_RESET_TIME1, Integer.toString(latencyThresholds.resetTime1));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_DISCRETE_TIME1, Integer.toString(latencyThresholds.discreteTime1));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_WORKLOAD_NAME2, latencyThresholds.workloadName2);
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_MAX_TIME2, Integer.toString(latencyThresholds.maxTime2));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_RESET_TIME2, Integer.toString(latencyThresholds.resetTime2));
	            result.put(Messages.APPLY_LATENCY_THRESHOLD_DISCRETE_TIME2, Integer.toString(latencyThresholds.discreteTime2));
	        }
	    }
        catch (ApiException e)
        {
            return command.returnFailure(-2001, e.getMessage());
        }
	    
	    command.setResult(result);
		
		// Success is reported with code 1000 and no message even when no thresholds were returned,
		// in which case the result is empty.
		return command.returnSuccess(1000, null);
	}
}
