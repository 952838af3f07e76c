package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.WaitParameterValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The implementation of the 'start refresh' action.
 * 
 */
public class ActionStartRefresh extends AbstractReplicationAction {
	//List to track failures to start
	private ArrayList<CDCSubscription> failedList = null;
	
	/**
	 * Constructor for the ActionStartRefresh class
	 * 
	 * @param parser The parser to use 
	 * @param command The command to use
	 */
	public ActionStartRefresh(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_START_REFRESH_DESCRIPTION);
		//Success code used
		successCode = 1313;
		
		//Get the supported parameters for the command
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		//Setup the 'wait' parameter
		Parameter waitParameter = new Parameter("wait", ParameterType.INTEGER, new Integer(0), false,
				Messages.ACTION_START_REFRESH_PARAMETER_WAIT);
		// wait is the only parameter this command adds to the base set.
		waitParameter.setValidator(new WaitParameterValidator());
		supportedParameters.put("wait", waitParameter);

		//Setup the example
		addExample(Messages.ACTION_START_REFRESH_SAMPLE_1, new String[]{
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",
			"select subscription name SUB1;",
			"start refresh;",
			"disconnect server;",
			"exit;"
		});
	}

	/**
	 * Initiate any necessary actions.  This method is called by the Parser's processCommand() method after it has
	 * done the parameter validation, connection check, role check, etc.
	 * 
	 * @return The return code from the processing of the command
	 */
	protected int execute(ArrayList<CDCSubscription> subscriptions) {
		Parser parser = getParser();
		Command command = getCommand();
		
		//Setup the failedList array
		failedList = new ArrayList<CDCSubscription>();
		
		//Catch any ApiExceptions
		try{
			//Keep track of the current subscription number when printing status
			int count = 0;
			//Loop through each subscription and process them
			for (CDCSubscription subscription : subscriptions) {
				
				// Only a result of -1 ends the command here; subscriptions earlier in the list
				// have already had their refresh started.
				int cmdsupported = isCommandSupported(subscription);
				if (cmdsupported == -1) {
					return cmdsupported;
				}
					
				//Check if locked by another user
				if (subscription.isLockRequired() && 
					(subscription.getLockUser()!=null) && 
					(!subscription.isLockedByCurrentUser())) {
					//If verbose then print information message
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + " : " +
							MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, new Object[]{subscription.getLockUser()}));						
					}
					//Add to failure list
					failedList.add(subscription);
					// count advances on every path so the [n/total] prefix stays in list order.
					count++;
					continue;
				}
				
				try {				
					//Start the refresh
					subscription.startRefresh();
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + 
								" : " + Messages.ACTION_START_REFRESH_INITIATED);
					}
					//Increment the subscription counter
					count++;
					
					//Set flag to retrieve mappings again next time we need to
					subscription.markMappingsNeedReload(true);
					
					//Clear the current table mapping if it belongs to this subscription
					ContextHandler context = parser.getContext();
					TableMapping mappingContext = context.getTableMapping();
					if (mappingContext != null) {
						if (mappingContext.getSubscription() == subscription) {
							context.setTableMapping(null);
						}
					}
				} catch (ApiException e) {
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + 
								" : " + e.getMessage());						
					}
					//Add it to the failed list
					failedList.add(subscription);
					count++;
				}	
			}
			//Do wait handling
			return waitHandling(subscriptions);
			
		} catch (ApiException e) {
			// An ApiException outside the per-subscription try ends the command with -2001;
			// refreshes already started are not stopped here.
			return command.returnFailure(-2001, e.getMessage());
		}
	}

	// Does the specified subscription support this command
	protected int isCommandSupported(CDCSubscription cdcSubscription) {
		Command command = getCommand();
		
		// Refresh is refused only when both ends are classic; a null datastore on either side
		// counts as supported.
		Datastore dsSrc = cdcSubscription.getSourceDatastore();
		Datastore dsDest = cdcSubscription.getTargetDatastore();
		
		// Refresh is not supported when both source and target are classic
		if ((dsSrc != null) && (dsSrc.isClassic()) &&
			(dsDest != null) && (dsDest.isClassic())) {
			return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
		}
		
		return 0;
	}
	
	/**
	 * Do the wait handling
	 * @param subscriptions The subscriptions to handle
	 * @return Return code from the wait handling
	 */
	private int waitHandling(ArrayList<CDCSubscription> subscriptions) {
		Parser parser = getParser();
		Command command = getCommand();
		//Check wait parameter if necessary
		try {
			// Same polling rules as start mirroring: -1 becomes 1000 one-second polls and 0 skips
			// polling.
			int wait = getParameterIntValue("wait");
			if (wait == -1) {
				wait = 1000;
			}
			if (wait>0) {
				if (parser.isVerbose()) {
					parser.println(Messages.ACTION_REPLICATION_CHECKING_STATUS);
				}
				//Keep track of the subscriptions count
				int count = subscriptions.size();
				//Inactive is used to determine if a subscription has become inactive or not.
				int[] inactiveCount = new int[count];
				//trackInactive is used to determine if we should keep track of whether the subscription has become inactive
				boolean[] trackInactive = new boolean[count];
				//starting is used to determine whether the subscription has been seen starting and then 
				//moved back to the inactive state
				boolean[] starting = new boolean[count];
				for (int i=0; i< inactiveCount.length; i++) {
					//Set inactive counter to 10 as it will be reduced each time through the loop
					inactiveCount[i] = 10;
					//Default to true as we don't know yet if we should track inactive status
					trackInactive[i] = true;
					//Default to false as we haven't seen the starting state yet
					starting[i] = false;
				}
				//Keep track of number finished
				int finished = failedList.size();
				// finished starts at the number that already failed to start, so those are never
				// waited for.
				int w = 0;
				//Keep track of the ones that started successfully
				ArrayList<CDCSubscription> successList = new ArrayList<CDCSubscription>();
				//Keep track of the ones that have gone back to the inactive state
				ArrayList<CDCSubscription> inactiveList = new ArrayList<CDCSubscription>();
				do {
					//If we have reached the value for the wait parameter then break from the loop
					if (w>=wait) {
						break;
					}
					//Print the iteration number
					if (parser.isVerbose()) {
						parser.println("(" + (w+1) + ")");
					}		
					for (int i=0; i<count; i++) {
						CDCSubscription subscription = subscriptions.get(i);
						if (!failedList.contains(subscription)) {
							if (!successList.contains(subscription)) {
								if (!inactiveList.contains(subscription)) {
									int state = subscription.getMonitorState();
										
									if (parser.isVerbose()) {
										parser.println("    " + subscription.getName() + " " + CDCSubscription.getMonitorStateToString(state));
									}
									
									if (state == 1) {
										//If subscription is starting then don't count inactive events
										starting[i] = true;
									} else if (state == 4) {
										// Only state 4 counts as a successful refresh, where start
										// mirroring accepts 6 or 7.
										finished++;
										successList.add(subscription);
									} else if (state == -1) {
										finished++;
										failedList.add(subscription);
									} else if (starting[i]) {
										//If we have seen the subscription starting and it then leaves that state
										//then stop waiting on this subscription
										if ((state == 2) || 
											(state == 0) || 
											(state == -2)) {
											finished++;
											inactiveList.add(subscription);
										}
									} else if (trackInactive[i]) {
										//If trackInactive[i] is true then we should keep track of inactive events
										
										if (state == 0) {
											//If inactive count hits 0 then stop waiting on the subscription
											inactiveCount[i]--;
											// Ten state-0 readings, not necessarily consecutive,
											// end the wait for a subscription never seen starting,
											// without marking it failed.
											if (inactiveCount[i] == 0) {
												finished++;
												inactiveList.add(subscription);
											}
										}
									} 
								} 
							} 
						}
					}
					
					//Sleep for 1 second between each iteration
					try {
						Thread.sleep(1000);
					} catch (Exception te) {
						// An interrupted sleep returns -2320 at once, without naming the failures
						// gathered so far.
						return command.returnFailure(-2320, Messages.ACTION_START_REFRESH_START_NOT_DETERMINED);
					}
					w++;
				} while (finished!=count);
			}
		//Catch any ParameterValidationException
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
		
		// Only failedList decides the result; inactive or still-pending subscriptions still give
		// success.
		if (failedList.size()>0) {
			String nameString = "";
			int cnt = failedList.size();
			for (int i=0; i<cnt; i++) {
				nameString = nameString + failedList.get(i).getName();
				if (i!=cnt-1) {
					nameString = nameString + ", ";
				}
			}
			return command.returnFailure(-2320, MessageFormat.format(Messages.ACTION_START_REFRESH_START_FAILED, new Object[]{nameString}));
		} 

		return command.returnSuccess(1313, Messages.ACTION_START_REFRESH_INITIATED_SUCCESS);
	}
}
