/*
 * Lists the apply strategies set on the selected subscription, each as a heading naming the
 * strategy and its ID, followed by a two-column table of its parameters. Strategy and parameter
 * names come from the definitions published by the target datastore, looked up by the IDs stored
 * on the subscription. With no strategies the result is a single message. An ApiException ends the
 * action with failure -2001.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ApplyParameterDefinition;
import com.datamirror.ea.api.ApplyStrategy;
import com.datamirror.ea.api.ApplyStrategyDefinition;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultResultList;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class implements the show current subscription apply strategy action.
 */
public class ActionShowSubscriptionApplyStrategy extends AbstractSubscriptionAction {

	/**
	 * Constructor.
	 */
	public ActionShowSubscriptionApplyStrategy(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_DESCRIPTION);
		roleRequired = 1;
		connectionRequired = 2;
		availableSince = "11.3.3";
		internalCommand = true;
		addExample(Messages.ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_SAMPLE_1, new String[] { "connect server username user1 password password1;",
		        "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;",
		        "show subscription apply strategy;", "disconnect server;", "exit;" });
	}

	/**
	 * Run the action command.
	 *
	 */
	@Override
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();

		try {
			CustomHashtable strategiesMap = subscription.getApplyStrategies();
			// A null or empty strategy map gives a plain message result, and the action still
			// returns success.
			if (strategiesMap == null || strategiesMap.size() == 0) {
				command.setResult(Messages.ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_NONE);

			} else {
				CustomHashtable supportedDefinitions = subscription.getTargetDatastore().getApplyStrategyDefinitions();
				ResultResultList result = new ResultResultList();

				String[] keys = strategiesMap.keysInArray();
				for (int i = 0; i < keys.length; i++) {
					ApplyStrategy strategy = (ApplyStrategy) strategiesMap.get(keys[i]);
					// Definitions are keyed by the strategy ID as a string, so ID 7 is looked up
					// under "7".
					ApplyStrategyDefinition strategyDefinition = (ApplyStrategyDefinition) supportedDefinitions.get(String.valueOf(strategy
					        .getStrategyId()));

					String description = MessageFormat.format(Messages.ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_STRATEGY_NAME_ID, new Object[] {
					        strategyDefinition.getName(), strategyDefinition.getId() });
					ResultStringValue descriptionResult = new ResultStringValue(description);
					// Each strategy appends a heading and then its parameter table, so the result
					// alternates heading and table in the order keysInArray returns.
					result.addResult(descriptionResult);

					String[] names = { Messages.ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_COLUMN_PARAMETER,
					        Messages.ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_COLUMN_VALUE };
					ResultStringTable parametersResult = new ResultStringTable(null, names, names.length);

					HashMap<Integer, String> parmetersMap = strategy.getParameters();
					Iterator<Integer> iter = parmetersMap.keySet().iterator();
					// j counts rows separately from the iterator, so the first parameter returned
					// goes in row 0. Row order follows HashMap key iteration, which is not sorted.
					for (int j = 0; iter.hasNext(); j++) {
						int key = iter.next();
						String value = parmetersMap.get(key);
						// The parameter's display name and ID come from the strategy definition,
						// not from the stored value map.
						ApplyParameterDefinition parameterDefinition = strategyDefinition.getParameter(key);
						parametersResult.addValue(j, 0, MessageFormat.format(Messages.ACTION_SHOW_SUBSCRIPTION_APPLY_STRATEGY_PARAMETER_ID,
						        new Object[] { parameterDefinition.getName(), parameterDefinition.getId() }));
						parametersResult.addValue(j, 1, value);
					}
					result.addResult(parametersResult);
				}
				command.setResult(result);
			}
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		return command.returnSuccess(1000, null);
	}

}
