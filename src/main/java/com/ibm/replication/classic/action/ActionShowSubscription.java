/*
 * Reports the general properties of a Classic subscription as key-value pairs that become the
 * command's result. The constructor sets the required role and connection values and registers a
 * sample script. execute reads the name, description, datastore names, target URL, source ID, TCP
 * host and persistency. It then adds the PSB name for IMS targets, plus the capture cache and
 * parallel count settings. execute always returns success code 1000.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.classic.api.ClassicSubscription;

/**
 * class for displaying various properties of a selected Classic subscription
 */
public class ActionShowSubscription extends AbstractClassicSubscriptionAction
{
	/**	constructor
	 * @param parser	Parser instance
	 * @param command	Command instance
	 */
	public ActionShowSubscription(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_DESCRIPTION);
		roleRequired = 1;
		connectionRequired = 3;

		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;", //$NON-NLS-1$
				"connect datastore name DS1 hostname ds1machine port 11001 username user1 password password1 context source;", //$NON-NLS-1$
				"connect datastore name DS2 hostname ds2machine port 12001 username user2 password password2 context target;", //$NON-NLS-1$
				"select subscription name SUB1;", "show subscription;", //$NON-NLS-1$ //$NON-NLS-2$
				"disconnect datastore name DS1;", "disconnect datastore name DS2;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** {@inheritDoc}	*/
	@Override
	protected int execute(ClassicSubscription classicSubscription)
	{
		Command command = getCommand();
		ResultStringKeyValues result = new ResultStringKeyValues();

		result.put(Messages.SUBSCRIPTION_PROPERTIES_NAME, classicSubscription.getSubscriptionName());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_DESCRIPTION, classicSubscription.getSubscriptionDescription());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_SOURCE_DATASTORE, classicSubscription.getSourceDatastoreName());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_TARGET_DATASTORE, classicSubscription.getTargetDatastoreName(true));
		result.put(Messages.SUBSCRIPTION_PROPERTIES_TARGET_URL, classicSubscription.getTargetUrl());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_SOURCE_ID, classicSubscription.getSourceId());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_TCP_HOST, classicSubscription.getTCPHost());
		result.put(Messages.SUBSCRIPTION_PROPERTIES_PERSISTENCY, classicSubscription.getPersistency());

		// Everything from the target-datastore lookup through the parallel count sits in one try
		// block. An ApiException at any step skips the remaining entries, and the command still
		// succeeds with the properties gathered so far.
		try
		{
			Datastore targetDatastore = classicSubscription.getTargetDatastore();
			// With no target datastore the PSB name is left out, but the cache and parallel-count
			// entries are still added.
			if (targetDatastore != null)
			{
				if (targetDatastore.getTargetAgent().isClassicIMSTarget())
					result.put(Messages.SUBSCRIPTION_PROPERTIES_PSBNAME, classicSubscription.getPsbName());
			}

			// Numeric settings are stored as decimal strings; for example, a cache size of 64
			// becomes "64".
			result.put(Messages.SUBSCRIPTION_PROPERTIES_CAPCACHESIZE, Integer.toString(classicSubscription.getCapCacheSize()));
			result.put(Messages.SUBSCRIPTION_PROPERTIES_CAPCACHEWARNING, Integer.toString(classicSubscription.getCapCacheWarning()));
			result.put(Messages.SUBSCRIPTION_PROPERTIES_CAPCACHEPROBLEM, Integer.toString(classicSubscription.getCapCacheProblem()));
			result.put(Messages.SUBSCRIPTION_PROPERTIES_PARALLELCOUNT, Integer.toString(classicSubscription.getParallelCount()));
		}
		catch (ApiException ae)
		{
		}
		command.setResult(result);
		return command.returnSuccess(1000, null);
	}
}
