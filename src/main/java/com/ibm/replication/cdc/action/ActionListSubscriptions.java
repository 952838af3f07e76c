/*
 * Implements the list subscriptions command. The constructor registers the filter, name and reload
 * parameters and the usage examples. execute works out which source and target datastores to list
 * for, reloads their subscriptions if asked, and fills a four-column result table. The datastores
 * come from the connection context unless filter datastore names one, in which case that datastore
 * serves as both sides. The pair then selects a source-only, target-only, loopback or
 * source-and-target query. After a reload, the context's current subscription is looked up again
 * and stored back into the context.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionListSubscriptions extends Action
{
	/**
	 * Constructor.
	 * 
	 * @param parser the parser
	 * @param cmd the action command
	 */
	public ActionListSubscriptions(Parser parser, Command cmd)
	{
		super(parser, cmd, Messages.ACTION_LIST_SUBSCRIPTIONS_DESCRIPTION);
		LinkedHashMap<String, Parameter> params = getSupportedParameters();
		Parameter p;

		// filter parameter
		p = new Parameter("filter", ParameterType.STRING, "all", false, Messages.ACTION_LIST_SUBSCRIPTIONS_PARAMETER_FILTER);
		// Restricts filter to "all", which is the default, or "datastore"; execute compares the
		// value case-insensitively.
		ArrayList<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("all");
		expectedValues.add("datastore");
		p.setExpectedValues(expectedValues);
		params.put("filter", p);
		
		// name parameter
		p = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_SUBSCRIPTIONS_PARAMETER_NAME);
		// An explicitly empty name is rejected. name has no default, and with filter datastore an
		// absent name means the context datastores are used.
		Parameter.rejectZeroLength(p);
		params.put("name", p);

		// reload parameter
		p = new Parameter("reload", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_LIST_SUBSCRIPTIONS_PARAMETER_RELOAD);
		params.put("reload", p);

		// The examples cover three cases: listing for the context's source and target pair, naming
		// one datastore, and filter datastore without a name.
		addExample(Messages.ACTION_LIST_SUBSCRIPTIONS_SAMPLE_1, new String[]{"connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "list subscriptions;", "disconnect server;", "exit;"});
		addExample(Messages.ACTION_LIST_SUBSCRIPTIONS_SAMPLE_2, new String[]{"connect server username user1 password password1;", "connect datastore name DS1;", "list subscriptions filter datastore name DS1;", "disconnect server;", "exit;"});
		addExample(Messages.ACTION_LIST_SUBSCRIPTIONS_SAMPLE_3, new String[]{"connect server username user1 password password1;", "connect datastore name DS1;", "connect datastore name DS2;", "list subscriptions filter datastore;", "disconnect server;", "exit;"});
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler c = parser.getContext();
		AccessServer as = parser.getAccessServer();

		try
		{
			// get parameters
			String filter = getParameterValue("filter");
			String subscription = getParameterValue("name");
			String datastore = null;
			
			String sourceDatastoreName = null;
			String targetDatastoreName = null;
			Datastore sds = null;
			Datastore tds = null;
			// A datastore is looked up only when the context holds a non-empty name for that side,
			// so sds or tds stays null otherwise. Those nulls later choose the listing branch.
			sourceDatastoreName = c.getSourceDatastoreName();
			if (sourceDatastoreName != null && sourceDatastoreName.length() > 0)
			{
				sds = as.getDataStore(sourceDatastoreName);
			}
			targetDatastoreName = c.getTargetDatastoreName();
			if (targetDatastoreName != null && targetDatastoreName.length() > 0)
			{
				tds = as.getDataStore(targetDatastoreName);
			}
			
			// validate
			boolean isAllFilter = false;
			if (filter.equalsIgnoreCase("all"))
			{
				isAllFilter = true;
				// hasParameter checks what was typed on the command rather than the resolved
				// value, so giving a name together with the all filter fails with -2004.
				if (command.hasParameter("name"))
				{
					return command.returnFailure(-2004, Messages.ACTION_MONITOR_REPLICATION_NAME_NOT_SUPPORTED_FOR_ALL);
				}
			}
			else if (filter.equalsIgnoreCase("datastore"))
			{
				if (subscription != null && subscription.length() != 0)
				{
					// On a non-zero result the command's current status is returned unchanged and
					// nothing is listed.
					if (checkDatastoreConnection(subscription) != 0)
					{
						return command.getStatus();
					}
					// The named datastore replaces both context sides, so sds and tds hold the
					// same object and the loopback branch below is taken. For example, filter
					// datastore name DS1 with context source DS2 lists DS1 only.
					datastore = subscription;
					sds = as.getDataStore(datastore);
					tds = sds;
				}
				else
				{
					// With no name, listing goes ahead on whichever context datastores are
					// present. It fails with -2004 only when neither side is set.
					if (sds != null || tds != null)
					{
						// Datastore(s) already in the connection context and
						// no
						// additional datastore specified.
						// Allow the listing to continue using the datastore(s)
						// from the context.
					}
					else
					{
						return command.returnFailure(-2004, Messages.ACTION_LIST_SUBSCRIPTIONS_DATASTORE_NAME_REQUIRED);
					}
				}
				
			}

			// reload decides two things: whether subscriptions are unloaded and reloaded before
			// listing, and whether the context subscription is fetched again at the end.
			boolean reload = Utilities.isTrue(getParameterValue("reload"));
			// now get the requested list

			ArrayList<CDCSubscription> list = null;
			String headerMessage = null;

			if (isAllFilter)
			{
				if (reload)
				{
					ArrayList<Datastore> datastores = as.getDataStores();
					for (Datastore ds : datastores)
					{
						// Only connected datastores are reloaded. For each one,
						// unloadSubscriptions on the access server runs before reloadSubscriptions
						// on the datastore, the same order every branch below uses.
						if (ds.isConnected())
						{
							as.unloadSubscriptions(ds);
							ds.reloadSubscriptions();
						}
					}
				}
				// The all filter lists every subscription the access server returns and leaves
				// headerMessage null.
				list = as.getSubscriptions();
			}
			else if (sds != null && tds == null)
			{
				// source datastore only
				if (reload)
				{
					as.unloadSubscriptions(sds);
					sds.reloadSubscriptions();
				}
				// Only a source side is known, so subscriptions are requested as SOURCE for that
				// datastore and the header names it.
				list = as.getSubscriptions(sds, Constants.DatastoreType.SOURCE);
				headerMessage = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_SOURCE_ONLY_RESULT_HEADER, new Object[]{sds.getName()});
			}
			else if (sds == null && tds != null)
			{
				// target datastore only
				if (reload)
				{
					as.unloadSubscriptions(tds);
					tds.reloadSubscriptions();
				}
				// Only a target side is known, so subscriptions are requested as TARGET and the
				// header names the target datastore.
				list = as.getSubscriptions(tds, Constants.DatastoreType.TARGET);
				headerMessage = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_TARGET_ONLY_RESULT_HEADER, new Object[]{tds.getName()});
			}
			else if (sds == tds)
			{
				// loopback
				if (reload)
				{
					as.unloadSubscriptions(sds);
					sds.reloadSubscriptions();
				}
				// Reached when both references point to the same object, as set for filter
				// datastore with a name. The query uses the DUAL type with a single-datastore
				// header.
				list = as.getSubscriptions(sds, Constants.DatastoreType.DUAL);
				headerMessage = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_LOOPBACK_RESULT_HEADER, new Object[]{sds.getName()});
			}
			else if (sds != null && tds != null)// source and target
			{
				if (reload)
				{
					// Both sides are unloaded before either reloads. The listing then takes the
					// subscriptions for this source and target pair.
					as.unloadSubscriptions(sds);
					as.unloadSubscriptions(tds);
					sds.reloadSubscriptions();
					tds.reloadSubscriptions();
				}
				list = as.getSubscriptions(sds, tds);
				headerMessage = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_SOURCE_TARGET_RESULT_HEADER, new Object[]{sds.getName(), tds.getName()});
			}

			// construct result
			if (list == null || list.size() == 0)
			{
				// A null or empty list yields the NONE message instead of a table with no rows.
				command.setResult(Messages.NONE);
			}
			else
			{
				// i is the table row and advances once per subscription, so rows follow the list
				// order.
				int i = 0;
				final String columnNames[] = {Messages.COLUMN_SUBSCRIPTION, Messages.COLUMN_SOURCE_DATASTORE, Messages.COLUMN_TARGET_DATASTORE, Messages.COLUMN_CONTEXT};
				ContextHandler ch = parser.getContext();
				ResultStringTable result = new ResultStringTable(headerMessage, columnNames, columnNames.length);
				for (CDCSubscription s : list)
				{
					result.addValue(i, 0, s.getName());
					result.addValue(i, 1, s.getSourceDatastoreName());
					// For Kafka-sourced subscriptions the target name is replaced with a fixed
					// message. For event publishers a classic-publishing note is appended. The
					// Kafka check wins when both hold.
					String targetName = s.getTargetDatastoreName(true);
					
					if (s.isKafkaSource())
					{
						targetName = Messages.SUBSCRIPTION_UDL_TARGET;
					}
					else if (s.isEventPublisher())
					{
						targetName = targetName + " " +Messages.CLASSIC_PUBLISHING;
					}
					result.addValue(i, 2, targetName);
					// The context column marks with a true value the subscription currently held
					// in the parser context and leaves every other row blank.
					if (ch.isSubscription(s))
					{
						result.addValue(i, 3, Utilities.booleanToString(true));
												
					}
					else
					{
						result.addValue(i, 3, "");
					}
					
					i++;
				}
				command.setResult(result);
			}
			
			if (reload)
			{
				ContextHandler ch = parser.getContext();
				// When a subscription is in context after a reload, it is looked up again and
				// stored back into the context.
				String contextSubscription = ch.getSubscription();
				if (contextSubscription != null && contextSubscription.length() > 0)
				{
					String contextSourceDS = ch.getSourceDatastoreName();
					String contextTargetDS = ch.getTargetDatastoreName();
					Datastore contextSds = null;
					Datastore contextTds = null;
					if (contextSourceDS != null && contextSourceDS.length() > 0)
					{
						// The context datastores are resolved separately from sds and tds because
						// filter datastore with a name may have replaced those.
						contextSds = as.getDataStore(contextSourceDS);
					}
					if (contextTargetDS != null && contextTargetDS.length() > 0)
					{
						contextTds = as.getDataStore(contextTargetDS);
					}
					CDCSubscription ss = null;
					{
						// The lookup type follows which listed datastores are connected: source
						// only gives SOURCE, target only gives TARGET, and both or neither leave
						// DUAL.
						boolean isSource = sds != null && sds.isConnected();
						boolean isTarget = tds != null && tds.isConnected();
						Constants.DatastoreType dt = Constants.DatastoreType.DUAL;
						if (isSource && !isTarget)
						{
							dt = Constants.DatastoreType.SOURCE;
						}
						else if (!isSource && isTarget)
						{
							dt = Constants.DatastoreType.TARGET;
						}
						else if (isSource && isTarget)
						{
							dt = Constants.DatastoreType.DUAL;
						}

						// Refetch happens for the all filter, or when a connected listed side is,
						// by reference, the context's datastore on that side. For example, filter
						// datastore name DS2 with context target DS2 can match on the target side,
						// with DUAL type if DS2 is connected.
						if (isAllFilter || (isSource && contextSds == sds) || (isTarget && contextTds == tds))
						{
							// The lookup uses the listed sds and tds, not the context datastores,
							// and its result replaces the context subscription.
							ss = as.getSubscription(sds, tds, contextSubscription, dt);
							ch.setSubscription(ss);
						}
					}
				}
			}
		}
		catch (ApiException ae)
		{
			// Access server failures map to -2001 and parameter validation failures to -2004; 1000
			// signals success.
			return command.returnFailure(-2001, ae.getMessage());
		}
		catch (ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());
		}
		return command.returnSuccess(1000, null);
	}
}
