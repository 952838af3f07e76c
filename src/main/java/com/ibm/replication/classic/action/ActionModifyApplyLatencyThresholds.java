/*
 * Defines a command that changes the apply latency thresholds of a classic subscription. The
 * constructor registers each optional parameter, gives meanTime and heartbeatTime fixed ranges,
 * and adds a help example. execute copies the subscription's current thresholds and overlays each
 * parameter the command carries. It then checks the merged values: a zero maxTime, maxTime1 or
 * maxTime2 forbids its reset and discrete times, and a nonzero one bounds them. The new thresholds
 * are stored on the subscription only when every check passes. A validation failure returns -2004,
 * an API error -2001, and a script error keeps its own code.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.classic.api.ApplyLatencyThresholds;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.text.MessageFormat;
import java.util.LinkedHashMap;

public class ActionModifyApplyLatencyThresholds extends
		AbstractClassicSubscriptionAction {

	// modify apply latency thresholds
	// [meanTime <mean time>]
	// [heartbeatTime <heartbeat time>]
	// [maxTime <max time> [resetTime <reset time>] [discreteTime <discrete time>]]
	// [workloadName1 <workload name> maxTime1 <max time> [resetTime1 <reset time>] [discreteTime1 <discrete time>]]
	// [workloadName2 <workload name> maxTime2 <max time> [resetTime2 <reset time>] [discreteTime2 <discrete time>]];

	public ActionModifyApplyLatencyThresholds(Parser parser, Command cmd) {
		super(parser, cmd, Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_DESCRIPTION);
		// Kept equal to the code passed to returnSuccess at the end of execute.
		successCode = 1803;

		// Parameters are added to the map held by the base class, and LinkedHashMap keeps them in
		// the order they are put here.
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter parmMeanTime = new Parameter("meanTime",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_MEANTIME);
		// meanTime (3000 to 600000) and heartbeatTime (10000 to 600000) have fixed bounds, so
		// their validators are attached here. The max, reset and discrete times get none, because
		// their bounds depend on the matching maxTime and are checked in execute.
		parmMeanTime.setValidator(new IntegerRangeParameterValidator(
		"meanTime", 3000, 600000));
		supportedParameters.put("meanTime", parmMeanTime);

		Parameter parmHeartbeatTime = new Parameter("heartbeatTime",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_HEARTBEAT_TIME);
		parmHeartbeatTime.setValidator(new IntegerRangeParameterValidator(
		"heartbeatTime", 10000, 600000));
		supportedParameters.put("heartbeatTime", parmHeartbeatTime);

		Parameter parmMaxTime = new Parameter("maxTime",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_MAXTIME);
		supportedParameters.put("maxTime", parmMaxTime);

		Parameter parmResetTime = new Parameter("resetTime",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_RESET_TIME);
		supportedParameters.put("resetTime", parmResetTime);

		Parameter parmDiscreteTime = new Parameter("discreteTime",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_DISCRETE_TIME);
		supportedParameters.put("discreteTime", parmDiscreteTime);

		// Workload names are plain strings with no validator. Each one pairs with the numbered
		// maxTime, resetTime and discreteTime registered after it.
		Parameter parmWorkloadName1 = new Parameter("workloadName1",
		ParameterType.STRING, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_WORKLOAD_NAME1);
		supportedParameters.put("workloadName1", parmWorkloadName1);

		Parameter parmMaxTime1 = new Parameter("maxTime1",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_MAXTIME);
		supportedParameters.put("maxTime1", parmMaxTime1);

		Parameter parmResetTime1 = new Parameter("resetTime1",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_RESET_TIME);
		supportedParameters.put("resetTime1", parmResetTime1);

		Parameter parmDiscreteTime1 = new Parameter("discreteTime1",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_DISCRETE_TIME);
		supportedParameters.put("discreteTime1", parmDiscreteTime1);

		Parameter parmWorkloadName2 = new Parameter("workloadName2",
		ParameterType.STRING, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_WORKLOAD_NAME2);
		supportedParameters.put("workloadName2", parmWorkloadName2);

		Parameter parmMaxTime2 = new Parameter("maxTime2",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_MAXTIME);
		supportedParameters.put("maxTime2", parmMaxTime2);

		Parameter parmResetTime2 = new Parameter("resetTime2",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_RESET_TIME);
		supportedParameters.put("resetTime2", parmResetTime2);

		Parameter parmDiscreteTime2 = new Parameter("discreteTime2",
		ParameterType.INTEGER, null, false,
		Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_DISCRETE_TIME);
		supportedParameters.put("discreteTime2", parmDiscreteTime2);
		
		// The sample session changes only heartbeatTime, so every other threshold keeps its
		// current value.
		addExample(Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_SAMPLE_1,
				   new String[] {	
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
				"select subscription name SUB1;",
		    	"modify apply latency thresholds heartbeatTime 10000;",
		    	"show apply latency thresholds;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"
				});
	}

	@Override
	public int execute(ClassicSubscription subscription) {
		Parser parser = getParser();
		Command cmd = getCommand();		
		try {
			int paramCount = cmd.getParameterCount();

			// A command with no parameters, or with only the name parameter, would change nothing,
			// so it is rejected before the subscription is read.
			if ((paramCount == 0)
					|| ((paramCount == 1) && (cmd.hasParameter("name")))) {

				return cmd.returnFailure(-2004,
						Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			ApplyLatencyThresholds origLatencyThresholds = subscription
					.getApplyLatencyThresholds();
			// Edits go to the clone, and setApplyLatencyThresholds runs only after all checks
			// pass, so a rejected command never reaches the setter.
			ApplyLatencyThresholds latencyThresholds = origLatencyThresholds
					.clone();

			// Each field below is overwritten only when its parameter is present, so absent
			// parameters keep the subscription's current value.
			String parmName = "";

			parmName = "meanTime";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.meanTime = getParameterIntValue(parmName);
			}

			parmName = "heartbeatTime";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.heartbeatTime = getParameterIntValue(parmName);
			}

			parmName = "maxTime";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.maxTime = getParameterIntValue(parmName);
			}

			parmName = "resetTime";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.resetTime = getParameterIntValue(parmName);
			}

			parmName = "discreteTime";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.discreteTime = getParameterIntValue(parmName);
			}

			parmName = "workloadName1";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.workloadName1 = getParameterValue(parmName);
			}

			parmName = "maxTime1";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.maxTime1 = getParameterIntValue(parmName);
			}

			parmName = "resetTime1";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.resetTime1 = getParameterIntValue(parmName);
			}

			parmName = "discreteTime1";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.discreteTime1 = getParameterIntValue(parmName);
			}

			parmName = "workloadName2";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.workloadName2 = getParameterValue(parmName);
			}

			parmName = "maxTime2";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.maxTime2 = getParameterIntValue(parmName);
			}

			parmName = "resetTime2";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.resetTime2 = getParameterIntValue(parmName);
			}

			parmName = "discreteTime2";
			if (cmd.hasParameter(parmName)) {
				latencyThresholds.discreteTime2 = getParameterIntValue(parmName);
			}

			// maxTime, maxTime1 and maxTime2 must not be 0 while the
			// matching reset time or discrete time is set.
			if (((latencyThresholds.maxTime == 0) && ((latencyThresholds.resetTime != 0) || (latencyThresholds.discreteTime != 0)))
					|| ((latencyThresholds.maxTime1 == 0) && ((latencyThresholds.resetTime1 != 0) || (latencyThresholds.discreteTime1 != 0)))
					|| ((latencyThresholds.maxTime2 == 0) && ((latencyThresholds.resetTime2 != 0) || (latencyThresholds.discreteTime2 != 0)))) {
				// The check runs on the merged values. A new resetTime is rejected when the stored
				// maxTime is already 0 and the command gives no maxTime.
				return cmd.returnFailure(-2004, Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_ERROR_MAXTIME);
			}
			// Each nonzero max time is range-checked to 250..600000 before it is used as a bound,
			// which keeps maxTime * 80 well inside int range.
			if (latencyThresholds.maxTime != 0) {
				IntegerRangeParameterValidator validator = new IntegerRangeParameterValidator(
						"maxTime", 250, 600000);
				String resultStr = validator.validateInput(latencyThresholds.maxTime);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
				
				// resetTime must lie between 100 and 80% of maxTime, with integer division. For
				// example, maxTime 1000 gives 100..800 and maxTime 333 gives 100..266.
				validator = new IntegerRangeParameterValidator("resetTime", 100,latencyThresholds.maxTime * 80 / 100);
				resultStr = validator.validateInput(latencyThresholds.resetTime);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
				
				// discreteTime may not be below maxTime, so maxTime 1000 requires a discreteTime
				// of 1000..600000.
				validator = new IntegerRangeParameterValidator("discreteTime", latencyThresholds.maxTime, 600000);
				resultStr = validator.validateInput(latencyThresholds.discreteTime);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
			}
			// The same three checks run for the first workload's thresholds, bounded by maxTime1.
			if (latencyThresholds.maxTime1 != 0) {
				IntegerRangeParameterValidator validator = new IntegerRangeParameterValidator(
						"maxTime1", 250, 600000);
				String resultStr = validator.validateInput(latencyThresholds.maxTime1);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
				
				validator = new IntegerRangeParameterValidator("resetTime1", 100,latencyThresholds.maxTime1 * 80 / 100);
				resultStr = validator.validateInput(latencyThresholds.resetTime1);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
				
				validator = new IntegerRangeParameterValidator("discreteTime1", latencyThresholds.maxTime1, 600000);
				resultStr = validator.validateInput(latencyThresholds.discreteTime1);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
			}
			// The same checks run for the second workload. A failure in an earlier group returns
			// before this group runs.
			if (latencyThresholds.maxTime2 != 0) {
				IntegerRangeParameterValidator validator = new IntegerRangeParameterValidator(
						"maxTime2", 250, 600000);
				String resultStr = validator.validateInput(latencyThresholds.maxTime2);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
				
				validator = new IntegerRangeParameterValidator("resetTime2", 100,latencyThresholds.maxTime2 * 80 / 100);
				resultStr = validator.validateInput(latencyThresholds.resetTime2);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
				
				validator = new IntegerRangeParameterValidator("discreteTime2", latencyThresholds.maxTime2, 600000);
				resultStr = validator.validateInput(latencyThresholds.discreteTime2);
				if (resultStr != null) {
					return cmd.returnFailure(-2004, resultStr);
				}
			}

			// This is reached only when every range check above returned null. An ApiException
			// thrown here is reported as -2001.
			subscription.setApplyLatencyThresholds(latencyThresholds);

		} catch (ScriptException se) {
			// ScriptException keeps its own error code, API failures map to -2001, and parameter
			// validation failures map to -2004.
			return cmd.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException e) {
			return cmd.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return cmd.returnFailure(-2004, e.getMessage());
		}
		String successMessage = null;
		// Outside verbose mode the success message stays null.
		if (parser.isVerbose()) {
			successMessage = MessageFormat.format(Messages.ACTION_MODIFY_APPLY_LATENCY_THRESHOLDS_COMPLETE,
					subscription.getSubscriptionName(), subscription.getSourceDatastoreName());
		}
		return cmd.returnSuccess(1803, successMessage);
	}
}
