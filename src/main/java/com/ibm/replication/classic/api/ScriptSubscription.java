/*
 * Builds the text of script commands that recreate a classic subscription, appending everything to
 * a caller-supplied StringBuilder through the write helpers inherited from ScriptBase. writeAdd
 * emits the add command, and writeApplyLatencyThresholds and writeReplicationProperties emit
 * modify commands for the same subscription; each command is closed with a terminator and a
 * newline. All three read the shared ScriptGenerator.INCLUDE_DEFAULTS flag. When it is set, every
 * setting is written; otherwise only settings that differ from the value the code compares against
 * are written. The class holds no state of its own, so a call affects only the builder passed in.
 */
package com.ibm.replication.classic.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ts.client.messaging.script.ScriptBase;
import com.ibm.replication.cdc.util.Utilities;

public class ScriptSubscription extends ScriptBase {

	/**
	 * Writes the add subscription command. The subscription name and source id are emitted as
	 * ScriptGenerator variables rather than as the subscription's own values, while the
	 * description and PSB name are written literally.
	 */
	public static void writeAdd(StringBuilder sb,
			ClassicSubscription subscription)
	{
		writeCommand(sb, "add subscription");
		writeKey(sb, "name", false);
		// name is first parameter
		String defaultName = subscription.getSubscriptionName();
		writeValue(sb, ScriptSubscription.variablize(ScriptGenerator.SUBSCRIPTION));
		// SOURCEID (optional), falls back to the pending source id
		String sourceId = subscription.getSourceId();
		// A source id that is null or empty is replaced by the pending one, so a subscription
		// whose source id is not yet committed can still get a sourceid key.
		if (sourceId == null || sourceId.length() ==0)
			sourceId = subscription.getPendingSourceId();
		// Without defaults, sourceid is written only when the id is non-null and differs from the
		// subscription name. For example, with name SUB1 the key is left out for source id SUB1
		// and written for source id SRC1.
		if (ScriptGenerator.INCLUDE_DEFAULTS || (sourceId != null && !sourceId.equals(defaultName))) {
			writeKey(sb, "sourceid");
			writeValue(sb, ScriptSubscription.variablize(ScriptGenerator.SOURCEID));
		}
		// DESCRIPTION (optional)
		String description = subscription.getSubscriptionDescription();
		if (ScriptGenerator.INCLUDE_DEFAULTS || (description != null && description.length() > 0)) {
			writeKey(sb, "description");
			writeValue(sb, description);
		}
		// PSBNAME (for IMS)
		if (subscription.isClassicIMS2IMS()) {
			String psbName = subscription.getPsbName();
			writeKey(sb, "psbName");
			writeValue(sb, psbName);
		}
		// PERSISTENCY
		boolean persistency = Boolean.valueOf(subscription.getPersistency());
		if (ScriptGenerator.INCLUDE_DEFAULTS) {
			writeKey(sb, "persistency");
			writeBoolean(sb, persistency);
		} else if (!persistency) {
			// in this case, persistency has a non-default value
			writeKey(sb, "persistency");
			writeBoolean(sb, persistency);
		}
		writeTerminator(sb);
		writeNewLine(sb);
	}

	/**
	 * Writes a modify apply latency thresholds command in one of two forms. Without defaults, it
	 * is written only when the thresholds object reports values set, and then only with positive
	 * numbers and non-empty names. With defaults, all 13 keys are written unconditionally. When
	 * neither case holds, nothing is appended.
	 */
	public static void writeApplyLatencyThresholds(StringBuilder sb,
			ClassicSubscription subscription)
	{
		try {
			ApplyLatencyThresholds thresholds = subscription.getApplyLatencyThresholds();
			if (thresholds.hasThresholdsSet() && !ScriptGenerator.INCLUDE_DEFAULTS) {
				writeComment(sb, "set apply latency thresholds");
				writeCommand(sb, "modify apply latency thresholds");
				if (thresholds.meanTime > 0) {
					writeKey(sb, "meanTime");
					writeValue(sb, Integer.toString(thresholds.meanTime));
				}
				if (thresholds.heartbeatTime > 0) {
					writeKey(sb, "heartbeatTime");
					writeValue(sb, Integer.toString(thresholds.heartbeatTime));
				}
				if (thresholds.maxTime > 0) {
					writeKey(sb, "maxTime");
					writeValue(sb, Integer.toString(thresholds.maxTime));
					// resetTime and discreteTime are nested under maxTime, so they are dropped
					// whenever maxTime is not positive. With maxTime 0 and resetTime 30 neither
					// key appears; with maxTime 500 and resetTime 30 both do. The numbered sets
					// below use the same nesting.
					if (thresholds.resetTime > 0) {
						writeKey(sb, "resetTime");
						writeValue(sb, Integer.toString(thresholds.resetTime));
					}
					if (thresholds.discreteTime > 0) {
						writeKey(sb, "discreteTime");
						writeValue(sb, Integer.toString(thresholds.discreteTime));
					}
				}
				// A workload name is checked independently of its maxTime value, so a name can be
				// written with no thresholds beside it.
				if (thresholds.workloadName1 != null && thresholds.workloadName1.length() > 0) {
					writeKey(sb, "workloadName1");
					writeValue(sb, thresholds.workloadName1);
				}
				if (thresholds.maxTime1 > 0) {
					writeKey(sb, "maxTime1");
					writeValue(sb, Integer.toString(thresholds.maxTime1));
					if (thresholds.resetTime1 > 0) {
						writeKey(sb, "resetTime1");
						writeValue(sb, Integer.toString(thresholds.resetTime1));
					}
					if (thresholds.discreteTime1 > 0) {
						writeKey(sb, "discreteTime1");
						writeValue(sb, Integer.toString(thresholds.discreteTime1));
					}
				}
				if (thresholds.workloadName2 != null && thresholds.workloadName2.length() > 0) {
					writeKey(sb, "workloadName2");
					writeValue(sb, thresholds.workloadName2);
				}
				if (thresholds.maxTime2 > 0) {
					writeKey(sb, "maxTime2");
					writeValue(sb, Integer.toString(thresholds.maxTime2));
					if (thresholds.resetTime2 > 0) {
						writeKey(sb, "resetTime2");
						writeValue(sb, Integer.toString(thresholds.resetTime2));
					}
					if (thresholds.discreteTime2 > 0) {
						writeKey(sb, "discreteTime2");
						writeValue(sb, Integer.toString(thresholds.discreteTime2));
					}
				}
				writeTerminator(sb);
				writeNewLine(sb);
			} else if (ScriptGenerator.INCLUDE_DEFAULTS) {
				writeComment(sb, "set apply latency thresholds");
				writeCommand(sb, "modify apply latency thresholds");
				// thresholds
				writeKey(sb, "meanTime");
				writeValue(sb, Integer.toString(thresholds.meanTime));
				writeKey(sb, "heartbeatTime");
				writeValue(sb, Integer.toString(thresholds.heartbeatTime));
				writeKey(sb, "maxTime");
				writeValue(sb, Integer.toString(thresholds.maxTime));
				writeKey(sb, "resetTime");
				writeValue(sb, Integer.toString(thresholds.resetTime));
				writeKey(sb, "discreteTime");
				writeValue(sb, Integer.toString(thresholds.discreteTime));
				writeKey(sb, "workloadName1");
				writeValue(sb, thresholds.workloadName1);
				writeKey(sb, "maxTime1");
				writeValue(sb, Integer.toString(thresholds.maxTime1));
				writeKey(sb, "resetTime1");
				writeValue(sb, Integer.toString(thresholds.resetTime1));
				writeKey(sb, "discreteTime1");
				writeValue(sb, Integer.toString(thresholds.discreteTime1));
				writeKey(sb, "workloadName2");
				writeValue(sb, thresholds.workloadName2);
				writeKey(sb, "maxTime2");
				writeValue(sb, Integer.toString(thresholds.maxTime2));
				writeKey(sb, "resetTime2");
				writeValue(sb, Integer.toString(thresholds.resetTime2));
				writeKey(sb, "discreteTime2");
				writeValue(sb, Integer.toString(thresholds.discreteTime2));
				writeTerminator(sb);
				writeNewLine(sb);
			}
		} catch (ApiException ae) {
			ae.printStackTrace();
		}
	}

	/**
	 * Writes a modify subscription replication properties command. The first branch runs only when
	 * the subscription reports an override and defaults are off, and it filters each numeric
	 * setting against a fixed comparison value. The second branch writes every setting. The IMS
	 * and VSAM blocks are exclusive, while the cache and latency settings are written for every
	 * subscription type.
	 */
	public static void writeReplicationProperties(StringBuilder sb,
			ClassicSubscription subscription)
	{
		if (subscription.hasReplicationPropertiesOverride() && !ScriptGenerator.INCLUDE_DEFAULTS) {
			writeComment(sb, "set subscription replication properties");
			writeCommand(sb, "modify subscription replication properties");
			if (subscription.isClassicIMS2IMS()) {
				// IMSPSBNAME
				String psbName = subscription.getPsbName();
				writeKey(sb, "psbName");
				writeValue(sb, psbName);
				// PARALLELCOUNT
				int parallelCount = subscription.getParallelCount();
				// Only a positive count other than 2 is written, so 0 and 2 are left out while 4
				// is written.
				if (parallelCount > 0 && parallelCount != 2) {
					writeKey(sb, "parallelCount");
					writeValue(sb, Integer.toString(parallelCount));
				}
			} else if (subscription.isClassicVSAM2VSAM()) {
				// APPLYEXITNAME
				String applyExitName = subscription.getApplyExitName();
				if (applyExitName != null && applyExitName.length() > 0) {
					writeKey(sb, "applyExitName");
					writeValue(sb, applyExitName);
				}
				// PARALLELAPPLY
				boolean parallelApply = Utilities.isTrue(subscription.getParallelApply());
				// parallelApply is written only when it evaluates to false, so true is treated as
				// the default.
				if (!parallelApply) {
					writeKey(sb, "parallelApply");
					writeBoolean(sb, parallelApply);
				}
			}
			// CAPCACHESIZE
			int capCacheSize = subscription.getCapCacheSize();
			// Each cache and latency value below follows the same rule: it is written only when
			// positive and different from its literal. For example, capCacheSize 4096 is written,
			// while 2048, 0 or -1 are not.
			if (capCacheSize > 0 && capCacheSize != 2048) {
				writeKey(sb, "capCacheSize");
				writeValue(sb, Integer.toString(capCacheSize));
			}
			// CAPCACHEWARNING
			int capCacheWarning = subscription.getCapCacheWarning();
			if (capCacheWarning > 0 && capCacheWarning != 60) {
				writeKey(sb, "capCacheWarning");
				writeValue(sb, Integer.toString(capCacheWarning));
			}
			// CAPCACHEPROBLEM
			int capCacheProblem = subscription.getCapCacheProblem();
			if (capCacheProblem > 0 && capCacheProblem != 80) {
				writeKey(sb, "capCacheProblem");
				writeValue(sb, Integer.toString(capCacheProblem));
			}
			// APPLYCACHESIZE
			int applyCacheSize = subscription.getApplyCacheSize();
			if (applyCacheSize > 0 && applyCacheSize != 2048) {
				writeKey(sb, "applyCacheSize");
				writeValue(sb, Integer.toString(applyCacheSize));
			}
			// APPLYCACHEWARNING
			int applyCacheWarning = subscription.getApplyCacheWarning();
			if (applyCacheWarning > 0 && applyCacheWarning != 60) {
				writeKey(sb, "applyCacheWarning");
				writeValue(sb, Integer.toString(applyCacheWarning));
			}
			// APPLYCACHEPROBLEM
			int applyCacheProblem = subscription.getApplyCacheProblem();
			if (applyCacheProblem > 0 && applyCacheProblem != 80) {
				writeKey(sb, "applyCacheProblem");
				writeValue(sb, Integer.toString(applyCacheProblem));
			}
			// LATENCYWARNING
			int latencyWarning = subscription.getLatencyWarning();
			if (latencyWarning > 0 && latencyWarning != 2000) {
				writeKey(sb, "latencyWarning");
				writeValue(sb, Integer.toString(latencyWarning));
			}
			// LATENCYPROBLEM
			int latencyProblem = subscription.getLatencyProblem();
			if (latencyProblem > 0 && latencyProblem != 3000) {
				writeKey(sb, "latencyProblem");
				writeValue(sb, Integer.toString(latencyProblem));
			}
			writeTerminator(sb);
			writeNewLine(sb);
		} else if (ScriptGenerator.INCLUDE_DEFAULTS) {
			writeComment(sb, "set subscription replication properties");
			writeCommand(sb, "modify subscription replication properties");
			if (subscription.isClassicIMS2IMS()) {
				// IMSPSBNAME
				String psbName = subscription.getPsbName();
				writeKey(sb, "psbName");
				writeValue(sb, psbName);
				// PARALLELCOUNT
				int parallelCount = subscription.getParallelCount();
				writeKey(sb, "parallelCount");
				writeValue(sb, Integer.toString(parallelCount));

			} else if (subscription.isClassicVSAM2VSAM()) {
				// APPLYEXITNAME
				String applyExitName = subscription.getApplyExitName();
				writeKey(sb, "applyExitName");
				writeValue(sb, applyExitName);
				// PARALLELAPPLY
				boolean parallelApply = Utilities.isTrue(subscription.getParallelApply());
				writeKey(sb, "parallelApply");
				writeBoolean(sb, parallelApply);
			}
			// CAPCACHESIZE
			int capCacheSize = subscription.getCapCacheSize();
			writeKey(sb, "capCacheSize");
			writeValue(sb, Integer.toString(capCacheSize));
			// CAPCACHEWARNING
			int capCacheWarning = subscription.getCapCacheWarning();
			writeKey(sb, "capCacheWarning");
			writeValue(sb, Integer.toString(capCacheWarning));
			// CAPCACHEPROBLEM
			int capCacheProblem = subscription.getCapCacheProblem();
			writeKey(sb, "capCacheProblem");
			writeValue(sb, Integer.toString(capCacheProblem));
			// APPLYCACHESIZE
			int applyCacheSize = subscription.getApplyCacheSize();
			writeKey(sb, "applyCacheSize");
			writeValue(sb, Integer.toString(applyCacheSize));
			// APPLYCACHEWARNING
			int applyCacheWarning = subscription.getApplyCacheWarning();
			writeKey(sb, "applyCacheWarning");
			writeValue(sb, Integer.toString(applyCacheWarning));
			// APPLYCACHEPROBLEM
			int applyCacheProblem = subscription.getApplyCacheProblem();
			writeKey(sb, "applyCacheProblem");
			writeValue(sb, Integer.toString(applyCacheProblem));
			// LATENCYWARNING
			int latencyWarning = subscription.getLatencyWarning();
			writeKey(sb, "latencyWarning");
			writeValue(sb, Integer.toString(latencyWarning));
			// LATENCYPROBLEM
			int latencyProblem = subscription.getLatencyProblem();
			writeKey(sb, "latencyProblem");
			writeValue(sb, Integer.toString(latencyProblem));
			writeTerminator(sb);
			writeNewLine(sb);
		}
	}
}
