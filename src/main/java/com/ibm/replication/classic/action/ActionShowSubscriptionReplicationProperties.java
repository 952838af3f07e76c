/*
 * Reports the replication tuning properties of a Classic subscription as key-value pairs. These
 * are the PSB name and parallel count or the parallel apply setting, depending on the target type;
 * capture and apply cache sizes with their warning and problem thresholds; latency thresholds;
 * and, for VSAM targets with an enabled apply exit, the apply exit name. Unlike the general show
 * command, it fails with -2216 when the subscription has no target datastore. On success the
 * collected pairs are set as the command's result with code 1000.
 */
package com.ibm.replication.classic.action;

import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.classic.api.ClassicSubscription;

/**
 * class for displaying Classic subscription replication properties
 */
public class ActionShowSubscriptionReplicationProperties extends AbstractClassicSubscriptionAction
{
	/**	constructor
	 * @param parser	Parser instance
	 * @param command	Command instance
	 */
	public ActionShowSubscriptionReplicationProperties(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_REPLICATION_PROPERTIES_DESCRIPTION);
		roleRequired = 1;
		connectionRequired = 3;

		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_REPL_PROPERTIES_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;", //$NON-NLS-1$
				"connect datastore name DS1 hostname ds1machine port 11001 username user1 password password1 context source;", //$NON-NLS-1$
				"connect datastore name DS2 hostname ds2machine port 12001 username user2 password password2 context target;", //$NON-NLS-1$
				"select subscription name SUB1;", "show subscription replication properties;", //$NON-NLS-1$ //$NON-NLS-2$
				"disconnect datastore name DS1;", "disconnect datastore name DS2;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** {@inheritDoc}	*/
	@Override
	protected int execute(ClassicSubscription classicSubscription)
	{
		Command command = getCommand();
		ResultStringKeyValues result = new ResultStringKeyValues();

		// The name is added before the target check. If that check fails, the partly filled result
		// is dropped because setResult is never reached.
		result.put(Messages.SUBSCRIPTION_PROPERTIES_NAME_CLASSIC, classicSubscription.getSubscriptionName());
		// This needs a target datastore and fails without one. IMS targets show the PSB name and
		// parallel count, and other targets show the parallel apply setting instead.
		Datastore targetDatastore = classicSubscription.getTargetDatastore();
		if (targetDatastore == null)
			return command.returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
		if (targetDatastore.isClassicIMSTarget())
		{
			result.put(Messages.SUBSCRIPTION_PROPERTIES_PSBNAME, classicSubscription.getPsbName());
			result.put(Messages.SUBSCRIPTION_PROPERTIES_PARALLELCOUNT, Integer.toString(classicSubscription.getParallelCount()));
		}
		else
			result.put(Messages.SUBSCRIPTION_PROPERTIES_PARALLELAPPLY, classicSubscription.getParallelApply());

		// All eight cache and latency values go through Integer.toString, so a latency warning of
		// 0 shows as "0" rather than being left out.
		result.put(Messages.SUBSCRIPTION_PROPERTIES_CAPCACHESIZE, Integer.toString(classicSubscription.getCapCacheSize()));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_CAPCACHEWARNING, Integer.toString(classicSubscription.getCapCacheWarning()));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_CAPCACHEPROBLEM, Integer.toString(classicSubscription.getCapCacheProblem()));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_APPCACHESIZE, Integer.toString(classicSubscription.getApplyCacheSize()));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_APPCACHEWARNING, Integer.toString(classicSubscription.getApplyCacheWarning()));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_APPCACHEPROBLEM, Integer.toString(classicSubscription.getApplyCacheProblem()));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_LATENCYWARNING, Integer.toString(classicSubscription.getLatencyWarning()));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_LATENCYPROBLEM, Integer.toString(classicSubscription.getLatencyProblem()));
		// The apply exit name appears only when the target is a VSAM target and its apply exit is
		// enabled. An IMS target or a disabled exit leaves the key out.
		if (targetDatastore.isClassicVSAMTarget() && targetDatastore.isClassicApplyExitEnabled())
			result.put(Messages.SUBSCRIPTION_PROPERTIES_APPLYEXITNAME, classicSubscription.getApplyExitName());
		command.setResult(result);
		return command.returnSuccess(1000, null);
	}
}
