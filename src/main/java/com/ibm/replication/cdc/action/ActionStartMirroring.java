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
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.cdc.util.WaitParameterValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The implementation of the 'start mirroring' action.
 * 
 */
public class ActionStartMirroring extends AbstractReplicationAction {
	//List to track failures to start
	private ArrayList<CDCSubscription> failedList = null;

	//Constant to represent the 'classic' 'i' syntax 
	public static final String CLASSIC_I_SYNTAX = "classic";
	
	/**
	 * Constructor for the ActionStartMirroring class
	 * 
	 * @param parser The parser to use 
	 * @param command The command to use
	 */
	public ActionStartMirroring(Parser parser, Command command) {
		// The classic syntax below reuses the method and wait Parameter objects built here, so
		// both syntaxes share their defaults, expected values and validator.
		super(parser, command, Messages.ACTION_START_MIRRORING_DESCRIPTION);
		//Role is required by this command
		roleRequired = 1;
		//Connection is required by this command
		connectionRequired = 1; 
		//Success code used
		successCode = 1312;
		
		//Setup the supported parameters
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		//Setup the 'default' syntax 
		addSyntaxDescription("default", Messages.ACTION_START_MIRRORING_SYNTAX_DESCRIPTION_1);
		//Setup the 'method' parameter
		Parameter methodParameter = new Parameter("method", ParameterType.STRING, "continuous", false,
				Messages.ACTION_START_MIRRORING_PARAMETER_METHOD);
		// Only these two values are listed for method; the code compares them ignoring case, and
		// the classic path treats anything other than scheduledEnd as continuous.
		ArrayList<Object> methodValues = new ArrayList<Object>();
		methodValues.add("continuous");
		methodValues.add("scheduledEnd");
		methodParameter.setExpectedValues(methodValues);
		supportedParameters.put("method", methodParameter);
		
		//Setup the 'endType' parameter
		Parameter endTypeParameter = new Parameter("endType", ParameterType.STRING, "now", false,
				Messages.ACTION_START_MIRRORING_PARAMETER_END_TYPE);
		// endType defaults to now, so scheduledEnd with no endType ends at once; endValue has no
		// default and is checked for each end type when the command runs.
		ArrayList<Object> endTypeValues = new ArrayList<Object>();
		endTypeValues.add("now");
		endTypeValues.add("logPosition");
		endTypeValues.add("localTime");
		endTypeParameter.setExpectedValues(endTypeValues);
		supportedParameters.put("endType", endTypeParameter);
		
		//Setup the 'endValue' parameter
		Parameter endValueParameter = new Parameter("endValue", ParameterType.STRING, null, false,
				Messages.ACTION_START_MIRRORING_PARAMETER_END_VALUE);
		supportedParameters.put("endValue", endValueParameter);
		
	
		//Setup the 'wait' parameter
		Parameter waitParameter = new Parameter("wait", ParameterType.INTEGER, new Integer(0), false,
				Messages.ACTION_START_MIRRORING_PARAMETER_WAIT);
		waitParameter.setValidator(new WaitParameterValidator());
		supportedParameters.put("wait", waitParameter);

		//Setup the 'classic' 'i' syntax
		LinkedHashMap<String, Parameter> classicIParameters = getSupportedParameters(CLASSIC_I_SYNTAX);
		// The classic syntax is a separate parameter set without endType or endValue;
		// filterParameter and nameParameter come from the base class.
		addSyntaxDescription(CLASSIC_I_SYNTAX, Messages.ACTION_START_MIRRORING_SYNTAX_DESCRIPTION_2);
		classicIParameters.put("filter", filterParameter);
		classicIParameters.put("name", nameParameter);
		classicIParameters.put("method", methodParameter);
		classicIParameters.put("wait", waitParameter);
				
		//Setup the example
		addExample(Messages.ACTION_START_MIRRORING_SAMPLE_1, new String[]{
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",
			"select subscription name SUB1;",
			"start mirroring;",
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
		// Reset on every run so failures from an earlier command are not reported again;
		// waitHandling reads and extends this list.
		failedList = new ArrayList<CDCSubscription>();
		
		// Classic and iSeries sources take the older start call, which only chooses between
		// continuous and scheduled end.
		if (sourceDatastore.isClassic() || sourceDatastore.isISeries()) {
			return executeStartMirroringPre65(subscriptions);
		} else {
			return executeStartMirroring65(subscriptions);
		}
	}
	
	/**
	 * Execute the start mirroring command for a 6.5+ CDC EP source.
	 * @param subscriptions The subscriptions to process
	 * @return The returncode from the command
	 */
	protected int executeStartMirroring65(ArrayList<CDCSubscription> subscriptions) {
		Parser parser = getParser();
		Command command = getCommand();
		
		try {
			//Check the parameters for this command
			validateCommandSyntax("default");
			
			//Get and validate the specific parameters for this command
			CDCSubscription.StartReplicationType replicationType = null;
			CDCSubscription.ScheduledEndType scheduledEndType = null;
			String scheduledEndValue = null;
			
			//Get the method
			String method = getParameterValue("method");
			// hasParameter tests what the user typed, not defaults, so the default endType of now
			// does not trip this check.
			if (method.equalsIgnoreCase("continuous")) {
				replicationType = CDCSubscription.StartReplicationType.MIRROR_CONTINUOUS;
				scheduledEndType = CDCSubscription.ScheduledEndType.NOT_APPLICABLE;
				if (command.hasParameter("endType") || command.hasParameter("endValue")) {
					return command.returnFailure(-2313, Messages.ACTION_START_MIRRORING_END_PARAMETERS_NOT_SUPPORTED);
				}
					
			} else if (method.equalsIgnoreCase("scheduledEnd")) {
				replicationType = CDCSubscription.StartReplicationType.MIRROR_SCHEDULED_END;
				// Falls back to the default now when endType was not given.
				String endType = getParameterValue("endType");
				if (endType.equalsIgnoreCase("now")) {
					scheduledEndType = CDCSubscription.ScheduledEndType.NOW;
					if (command.hasParameter("endValue")) {
						return command.returnFailure(-2313, Messages.ACTION_START_MIRRORING_END_VALUE_NOT_SUPPORTED);
					}
						
				} else if (endType.equalsIgnoreCase("logPosition")) {

					Datastore srcDatastore = sourceDatastore;
					
					// With no source datastore the capability check is skipped, but an end value
					// is still required.
					if ((srcDatastore != null) && (!srcDatastore.supportsScheduledEndLogPosition())) {
						return command.returnFailure(-2313, 
								MessageFormat.format(Messages.ACTION_START_MIRRORING_LOG_POSITION_NOT_SUPPORTED, 
									new Object[] { "logPosition", srcDatastore.getName() })); 
					}					
					
					scheduledEndType = CDCSubscription.ScheduledEndType.LOG_POSITION;
					String endValue = getParameterValue("endValue");
					// An empty string is rejected the same as a missing value.
					if (endValue == null || endValue.length() == 0) {
						return command.returnFailure(-2313, Messages.ACTION_START_MIRRORING_END_VALUE_REQUIRED_LOG_POSITION);
					} else {
						scheduledEndValue = endValue;
					}

				} else if (endType.equalsIgnoreCase("localTime")) {
					scheduledEndType = CDCSubscription.ScheduledEndType.LOCAL_TIME;
					String endValue = getParameterValue("endValue");
					if (endValue == null || endValue.length() == 0) {
						return command.returnFailure(-2313, Messages.ACTION_START_MIRRORING_END_VALUE_REQUIRED_LOCAL_TIME);
					} else {
						// The time is checked here so a bad value fails the command before any
						// subscription is started.
						if (!Utilities.isDateTimeValid(endValue)) {
							return command.returnFailure(-2313, MessageFormat.format(Messages.ACTION_START_MIRRORING_END_VALUE_LOCAL_TIME_INVALID, new Object[]{endValue}));
						} else {
							scheduledEndValue = endValue;
						}
					}
				} 
			}

			//Keep track of the subscription counter
			int count = 0;
			//Loop over each subscription
			for (CDCSubscription subscription : subscriptions) {
				//Check if locked by another user
				if (subscription.isLockRequired() && 
					(subscription.getLockUser()!=null) && 
					(!subscription.isLockedByCurrentUser())) {
					//If verbose then print error that subscription is locked by another user
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + 
								" : " + MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, new Object[]{subscription.getLockUser()}));						
					}
					//Add it to the failed list
					failedList.add(subscription);
					// count advances on every path, including this skip, so the prefix numbers
					// subscriptions in list order, e.g. [2/3] for the second of three.
					count++;
					continue;
				}
				
				//Catch any ApiExceptions
				try{
					//Start the mirroring
					subscription.startMirroring(replicationType, scheduledEndType, scheduledEndValue);
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + 
								" : " + Messages.ACTION_START_MIRRORING_INITIATED);						
					}
					//Mark mappings needs reloading next time they are needed
					subscription.markMappingsNeedReload(true);
					
					//Clear the current table mapping if it belongs to this subscription
					ContextHandler context = parser.getContext();
					TableMapping mappingContext = context.getTableMapping();
					if (mappingContext != null) {
						// Identity comparison: only a mapping held by this exact subscription
						// object is cleared, so the context does not keep a mapping whose
						// subscription will reload its mappings.
						if (mappingContext.getSubscription() == subscription) {
							context.setTableMapping(null);
						}
					}
					//Increment the subscription counter
					count++;
				} catch (ApiException e) {
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + 
								" : " + e.getMessage());						
					}
					//Add it to the failed list
					failedList.add(subscription);
					// A failed start does not stop the loop; the remaining subscriptions are still
					// attempted.
					count++;
				}
			}
			//Do wait handling
			return waitHandling(subscriptions);
		} catch (ApiException e) {
			// An ApiException outside the per-subscription try ends the command with -2001;
			// subscriptions already started are not stopped here.
			return command.returnFailure(-2001, e.getMessage());
		//Catch any ParameterValidationException
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
	}
	
	/**
	 * Execute the start mirroring command for a pre-6.5 CDC source.
	 * @param subscriptions The subscriptions to process
	 * @return The returncode from the command
	 */
	protected int executeStartMirroringPre65(ArrayList<CDCSubscription> subscriptions) {
		Parser parser = getParser();
		Command command = getCommand();
		
		try {
			//Check the parameters for this command
			validateCommandSyntax(CLASSIC_I_SYNTAX);
			
			//Classic/iseries does not support the new parameters
			if (command.hasParameter("endType") || command.hasParameter("endValue")) {
				// Rejected with -2313 rather than ignored, since this start call has no way to use
				// an end type or value.
				return command.returnFailure(-2313, Messages.ACTION_START_MIRRORING_INVALID_CLASSIC_PARAMETERS);
			}
			
			//Get the method to use			
			boolean mirrorContinuous = true;
			String method = getParameterValue("method");
			// Any method other than scheduledEnd, compared ignoring case, starts continuous
			// mirroring.
			if (method.equalsIgnoreCase("scheduledEnd")) {
				mirrorContinuous = false;
			}
			
			//Keep track of the number of subscriptions processed
			int count = 0;
			//Loop over each subscription
			for (CDCSubscription subscription : subscriptions) {
				//Check if locked and locked by another user
				if (subscription.isLockRequired() && 
					(subscription.getLockUser()!=null) && 
					(!subscription.isLockedByCurrentUser()) && 
					(subscription.getLockUser()!=null) && 
					(!subscription.isLockedByCurrentUser())) {
					//If verbose then print error message
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + 
							" : " + MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, new Object[]{subscription.getLockUser()}));						
					}
					//Add it to the failed list
					failedList.add(subscription);
					count++;
					continue;
				}
				
				//Catch any ApiExceptions
				try{
					//Start the mirroring
					subscription.startMirroring(mirrorContinuous);
					if (parser.isVerbose()) {
						parser.println("[" + (count + 1) + "/" + subscriptions.size() + "] " + subscription.getName() + 
								" : " + Messages.ACTION_START_MIRRORING_INITIATED);						
					}
					//Mark mappings needs reloading next time they are needed
					subscription.markMappingsNeedReload(true);

					//Clear the current table mapping if it belongs to this subscription
					ContextHandler context = parser.getContext();
					TableMapping mappingContext = context.getTableMapping();
					if (mappingContext != null) {
						if (mappingContext.getSubscription() == subscription) {
							context.setTableMapping(null);
						}
					}

					//Increment the subscription counter
					count++;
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
			return command.returnFailure(-2001, e.getMessage());
		//Catch any ParameterValidationException
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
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
			// wait is the maximum number of one-second polls; -1 becomes 1000, capping the wait at
			// about 1000 seconds, and 0 skips polling so only start-time failures decide the
			// result.
			int wait = getParameterIntValue("wait");
			if (wait == -1) {
				wait = 1000;
			}
			if (wait>0) {
				if (parser.isVerbose()) {
					parser.println(Messages.ACTION_REPLICATION_CHECKING_STATUS);
				}
				int count = subscriptions.size();
				//Inactive is used to determine if a subscription has become inactive or not.
				int[] inactiveCount = new int[count];
				//starting is used to determine whether the subscription has been seen starting and then 
				//moved back to the inactive state
				boolean[] starting = new boolean[count];
				//trackInactive is used to determine if we should keep track of whether the subscription has become inactive
				boolean[] trackInactive = new boolean[count];
				// These arrays are indexed like subscriptions, so the list must keep its order and
				// size while polling.
				for (int i=0; i< inactiveCount.length; i++) {
					//Set inactive counter to 10 as it will be reduced each time through the loop
					inactiveCount[i] = 10;
					//Default to true as we don't know yet if we should track inactive status
					trackInactive[i] = true;
					starting[i] = false;
				}
				//Keep track of number finished
				int finished = failedList.size();
				// w counts polls done; finished starts at the number that already failed to start,
				// so those are never waited for.
				int w = 0;
				//Keep track of the ones that started successfully
				ArrayList<CDCSubscription> successList = new ArrayList<CDCSubscription>();
				//Keep track of the ones that have gone back to the inactive state
				ArrayList<CDCSubscription> inactiveList = new ArrayList<CDCSubscription>();
				// The limit is checked at the top, so at most wait polls run; as a do-while, one
				// poll and its sleep still run when every subscription already failed to start.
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
						// A subscription is polled until it lands in one of the three lists; being
						// in any of them means it is already counted in finished.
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
									} else if (state == 6 || state == 7) {
										// A state of 6 or 7 counts as a successful start.
										finished++;
										successList.add(subscription);
									} else if (state == -1) {
										finished++;
										// A state of -1 moves the subscription to failedList, so
										// it is named in the final error.
										failedList.add(subscription);
									} else if (starting[i]) {
										//If we have seen the subscription starting and it then leaves that state
										//then stop waiting on this subscription
										if ((state == 2) || 
											(state == 0) || 
											(state == -2)) {
											// Once seen starting, falling to 2, 0 or -2 ends the
											// wait for it without making it a failure.
											finished++;
											inactiveList.add(subscription);
										}
									} else if (trackInactive[i]) {
										//If trackInactive[i] is true then we should keep track of inactive events
										
										if (state == 0) {
											//If inactive count hits 0 then stop waiting on the subscription
											inactiveCount[i]--;
											// Counts state-0 readings, not consecutive ones, as
											// the counter is never reset: a subscription never
											// seen starting is given up after its tenth such poll,
											// about ten seconds, and is not reported as failed.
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
						// The sleep also runs after the last poll, so a completed wait takes one
						// extra second.
						Thread.sleep(1000);
					} catch (Exception te) {
						// An interrupted sleep returns -2319 at once, without naming the failures
						// gathered so far.
						return command.returnFailure(-2319, Messages.ACTION_START_MIRRORING_START_NOT_DETERMINED);
					}
					w++;
				} while (finished!=count);
			}
		//Catch any ParameterValidationException
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
		
		// Only failedList decides the result: subscriptions that went inactive or were still
		// pending when the wait ran out still give success.
		if (failedList.size()>0) {
			String nameString = "";
			int cnt = failedList.size();
			for (int i=0; i<cnt; i++) {
				// Names are joined with ", " in failure order, e.g. SUB1, SUB3: start-time
				// failures first, then those that reported -1 while polling.
				nameString = nameString + failedList.get(i).getName();
				if (i!=cnt-1) {
					nameString = nameString + ", ";
				}
			}
			return command.returnFailure(-2319, MessageFormat.format(Messages.ACTION_START_MIRRORING_START_ERROR, new Object[]{nameString}));
		} 

		// Same value as the successCode set in the constructor.
		return command.returnSuccess(1312, Messages.ACTION_START_MIRRORING_INITIATED_SUCCESS);
	}

}
