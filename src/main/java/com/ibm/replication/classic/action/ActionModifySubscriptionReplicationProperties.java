/*
 * Registers two parameter sets for the modify subscription replication properties command: the
 * no-argument set for IMS to IMS subscriptions and a "v2v" set for VSAM to VSAM subscriptions,
 * which share several Parameter objects. execute picks the set from the subscription's type and
 * overlays each supplied value on the subscription's current one. It then checks that every
 * warning threshold does not exceed its problem threshold and writes everything back through the
 * source datastore. Afterwards it re-reads the subscription and stores the fresh object in the
 * context, so later commands see the updated values.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.StringLengthParameterValidator;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.LinkedHashMap;

/**
 * Command class for the modify classic subscription replication properties action
 *
 */
public class ActionModifySubscriptionReplicationProperties extends AbstractClassicSubscriptionAction
{
	/**
	 * Classic modify subscription replication properties action.
	 * Command ecapsulates details about this action.
	 * @param parser the Parser object
	 * @param command the Command object encapsulating details about this action
	 */
	public ActionModifySubscriptionReplicationProperties(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION);		
		
		// successCode matches the 1302 that execute passes to returnSuccess, so change both
		// together.
		this.connectionRequired = 1;
		this.successCode = 1302;		
		// Parameters put in this no-argument map form the IMS to IMS set, which execute checks
		// with the "default" syntax.
		LinkedHashMap<String, Parameter> params = getSupportedParameters();

		// Syntax for IMS to IMS subscriptions
		addSyntaxDescription("default", Messages.ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION_I2I);
				
		// The same name Parameter instance is also put into the v2v map below, so both syntaxes
		// accept it identically.
		Parameter nameParam = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
		params.put("name", nameParam);
		
		Parameter p = new Parameter("psbName", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PSBNAME);
		// psbName is limited to 8 characters and exists only in the IMS to IMS set; a VSAM to VSAM
		// command uses applyExitName instead.
		p.setValidator(new StringLengthParameterValidator("psbName", 8));
		params.put("psbName", p);
		
		p = new Parameter("parallelCount", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARALLEL_COUNT);
		// parallelCount accepts 0 through 999 inclusive and is registered only for IMS to IMS
		// subscriptions.
		p.setValidator(new IntegerRangeParameterValidator("parallelCount",0,999));
		params.put("parallelCount", p);
		
		p = new Parameter("capCacheSize", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_CAP_CACHE_SIZE);
		// Cache sizes are bounded to 64 through 2048. These Parameter objects are reused by the
		// v2v map, so a range change here applies to both syntaxes.
		p.setValidator(new IntegerRangeParameterValidator("capCacheSize",64,2048));
		params.put("capCacheSize", p);
		
		p = new Parameter("capCacheWarning", ParameterType.SHORT, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_CAP_CACHE_WARNING);
		// Warning accepts 0..99 and problem accepts 0..100, so each value can pass its own check
		// and still be rejected by execute. For example, warning 90 with problem 50 passes here
		// but fails the cross-check.
		p.setValidator(new IntegerRangeParameterValidator("capCacheWarning",0,99));
		params.put("capCacheWarning", p);

		p = new Parameter("capCacheProblem", ParameterType.SHORT, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_CAP_CACHE_PROBLEM);
		p.setValidator(new IntegerRangeParameterValidator("capCacheProblem",0,100));
		params.put("capCacheProblem", p);

		p = new Parameter("applyCacheSize", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_CACHE_SIZE);
		p.setValidator(new IntegerRangeParameterValidator("applyCacheSize",64,2048));
		params.put("applyCacheSize", p);
		
		p = new Parameter("applyCacheWarning", ParameterType.SHORT, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_CACHE_WARNING);
		p.setValidator(new IntegerRangeParameterValidator("applyCacheWarning",0,99));
		params.put("applyCacheWarning", p);

		p = new Parameter("applyCacheProblem", ParameterType.SHORT, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_CACHE_PROBLEM);
		p.setValidator(new IntegerRangeParameterValidator("applyCacheProblem",0,100));
		params.put("applyCacheProblem", p);

		// Latency thresholds are registered as INTEGER limited to the short range, because execute
		// narrows them to short.
		p = new Parameter("latencyWarning", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_LATENCY_WARNING);
		// The range equals the short range, so a value such as 40000 is rejected here instead of
		// wrapping to -25536 when execute casts it.
		p.setValidator(new IntegerRangeParameterValidator("latencyWarning", Short.MIN_VALUE, Short.MAX_VALUE));
		params.put("latencyWarning", p);

		p = new Parameter("latencyProblem", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_LATENCY_PROBLEM);
		p.setValidator(new IntegerRangeParameterValidator("latencyProblem", Short.MIN_VALUE, Short.MAX_VALUE));
		params.put("latencyProblem", p);

		// The "v2v" map holds the VSAM to VSAM parameters that execute checks with
		// validateCommandSyntax("v2v").
		LinkedHashMap<String, Parameter> vsamparams = getSupportedParameters("v2v");
		
		// Syntax for VSAM to VSAM subscriptions
		addSyntaxDescription("v2v", Messages.ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION_V2V);
		
		vsamparams.put("name", nameParam);

		// applyExitName is limited to 8 characters, like psbName in the other set.
		p = new Parameter("applyExitName", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_APPLY_EXIT_NAME);
		p.setValidator(new StringLengthParameterValidator("applyExitName", 8));
		vsamparams.put("applyExitName", p);

		// parallelApply is declared BOOLEAN, but execute reads it as a String with
		// getParameterValue and passes it on as text.
		p = new Parameter("parallelApply", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARALLEL_APPLY);
		vsamparams.put("parallelApply", p);

		// These are the same instances as in the default map, so validators and ranges stay
		// identical across both syntaxes.
		vsamparams.put("capCacheSize", params.get("capCacheSize"));
		vsamparams.put("capCacheWarning", params.get("capCacheWarning"));
		vsamparams.put("capCacheProblem", params.get("capCacheProblem"));
		vsamparams.put("applyCacheSize", params.get("applyCacheSize"));
		vsamparams.put("applyCacheWarning", params.get("applyCacheWarning"));
		vsamparams.put("applyCacheProblem", params.get("applyCacheProblem"));
		vsamparams.put("latencyWarning", params.get("latencyWarning"));
		vsamparams.put("latencyProblem", params.get("latencyProblem"));		
		
		addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES_SAMPLE_1, new String[] {
			"chcclp session set to classic replication;",
			"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
			"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
			"select subscription name SUB1;",
			"modify subscription replication properties capCacheSize 2048 applyCacheSize 2048;",
			"show subscription replication properties;",
			"disconnect datastore name DS1;",
			"disconnect datastore name DS2;",
			"exit;"
		});
	}

	/**
	 * Execute the action i.e. modify the replication properties of a classic subscription
	 * @param sub the ClassicSubscription object
	 * @return the success or failure return code.
	 */
	@Override
	public int execute(ClassicSubscription sub)
	{
		String message = null; // Used to hold the success message if any
		Parser parser = null; // The parser. used to get the AccessServer to use
		Command command = null; // Used to access the command and it's arguments
		ContextHandler context = null; // The context handler to get datastores etc.
		AccessServer access = null; // The access server
		Datastore source_ds = null;
		Datastore target_ds = null;

		// The parser gives us correct access server object
		parser = getParser();
		command = getCommand();
		context = parser.getContext();
		access = parser.getAccessServer();

		try {
			// Get the datastores
			String source_ds_name = context.getSourceDatastoreName();
			String target_ds_name = context.getTargetDatastoreName();
			// The datastores are resolved before the parameter check, so a datastore lookup
			// failure is reported ahead of a missing-parameters error.
			source_ds = access.getDataStore(source_ds_name);
			target_ds = access.getDataStore(target_ds_name);
			
			
			// A subscription name alone is not a change. For example, "modify subscription
			// replication properties name SUB1;" has one parameter, "name", and returns -2004.
			int paramCount = command.getParameterCount();
			if (paramCount == 0 || (paramCount == 1 && command.hasParameter("name"))) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}			
	
			// The subscription's type decides which parameter set the command is validated
			// against. The chosen name is then used for every parameter lookup below.
			String syntax = null;
			if (sub.isClassicIMS2IMS()) {
				validateCommandSyntax("default");
				syntax = "default";
			} else if (sub.isClassicVSAM2VSAM()) {
				validateCommandSyntax("v2v");
				syntax = "v2v";
			}
			
			String name = sub.getSubscriptionName();
			int sourceId = sub.getSourceSubscriptionId();
			int targetId = sub.getTargetSubscriptionId();

			// Each property starts from the subscription's current value and is replaced only when
			// the command supplies it, so omitted properties are written back unchanged.
			String psbName = sub.getPsbName();
			if (command.hasParameter("psbName")) {
				psbName = getParameterValue(syntax, "psbName");
			}
			
			String applyExitName = sub.getApplyExitName();
			if (command.hasParameter("applyExitName")) {
				applyExitName = getParameterValue(syntax, "applyExitName");
			}
			
			// Both parallelCount and parallelApply are always carried, though each syntax lets the
			// user change only one of them; the other keeps its current value.
			int parallel = sub.getParallelCount();
			String parallelApply = sub.getParallelApply();
			if (command.hasParameter("parallelCount")) {
				parallel = getParameterIntValue(syntax, "parallelCount");
			}
			if (command.hasParameter("parallelApply")) {
				parallelApply = getParameterValue(syntax, "parallelApply");
			}

			int capCacheSize = sub.getCapCacheSize();
			if (command.hasParameter("capCacheSize")) {
				capCacheSize = getParameterIntValue(syntax, "capCacheSize");
			}
			short capCacheWarning = sub.getCapCacheWarning();
			if (command.hasParameter("capCacheWarning")) {
				// The short cast keeps the value intact because the validator limits it to 0..99.
				capCacheWarning = (short)getParameterIntValue(syntax, "capCacheWarning");
			}
			short capCacheProblem = sub.getCapCacheProblem();
			if (command.hasParameter("capCacheProblem")) {
				capCacheProblem = (short)getParameterIntValue(syntax, "capCacheProblem");
			}
			int applyCacheSize = sub.getApplyCacheSize();
			if (command.hasParameter("applyCacheSize")) {
				applyCacheSize = getParameterIntValue(syntax, "applyCacheSize");
			}
			short applyCacheWarning = sub.getApplyCacheWarning();
			if (command.hasParameter("applyCacheWarning")) {
				applyCacheWarning = (short)getParameterIntValue(syntax, "applyCacheWarning");
			}
			short applyCacheProblem = sub.getApplyCacheProblem();
			if (command.hasParameter("applyCacheProblem")) {
				applyCacheProblem = (short)getParameterIntValue(syntax, "applyCacheProblem");
			}

			short latencyWarning = sub.getLatencyWarning();
			if (command.hasParameter("latencyWarning")) {
				// The validator bounds this to the short range, so the cast cannot wrap.
				latencyWarning = (short)getParameterIntValue(syntax, "latencyWarning");
			}
			short latencyProblem = sub.getLatencyProblem();
			if (command.hasParameter("latencyProblem")) {
				latencyProblem = (short)getParameterIntValue(syntax, "latencyProblem");
			}
			// Validation of the input values
			if ((capCacheWarning > capCacheProblem) || (latencyWarning > latencyProblem) || (applyCacheWarning > applyCacheProblem)) 
				{  return command.returnFailure(-2004, Messages.SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_PROBLEM_MUST_GREATER); }
			
			
			// These fields cannot be changed by this command but are still required by the modify
			// call, so their current values are passed through.
			String desc = sub.getSubscriptionDescription();
			String sysid = sub.getPendingSourceId();
			String sysdesc = sub.getPendingSourceIdDesc();
			String persistency = sub.getPersistency();
			int type = sub.getSubType();
			
			// Modify the subscription properties
			source_ds.modifyClassicSubscriptionProperties(parser, sourceId, targetId, name, psbName, applyExitName, parallel, parallelApply, capCacheSize, capCacheWarning, capCacheProblem, 
					applyCacheSize, applyCacheWarning, applyCacheProblem, latencyWarning, latencyProblem,
					desc, type, sysid, sysdesc, persistency, target_ds);

			// Re-select subscription as it has been overwritten
			ClassicSubscription newSub = access.getClassicSubscription(source_ds, name);
			// And reset subscription it to context
			context.setClassicSubscription(newSub);
			// The datastore call rewrites the subscription, so the re-read object replaces sub for
			// the verbose message below.
			sub = newSub;			

		} catch (ScriptException se) {
			// ScriptException carries its own error code, which is returned unchanged.
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException e) {
			// API failures map to -2001, and parameter validation failures map to -2004.
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}

		// message stays null unless verbose output is on, and returnSuccess receives that null.
		if (parser.isVerbose()) {
			message = MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_COMPLETED, new Object[] { sub.getSubscriptionName(), sub.getSourceDatastoreName() });
		}

		return command.returnSuccess(1302, message);
	}

}
