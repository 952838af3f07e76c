package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Command class for park replication mapping action
 */
public class ActionParkReplicationMapping extends ClassicAction
{
	public static final String MEMBER = "member"; 
	
	/**
	 * Classic park replication mapping action.
	 * Command ecapsulates details about this action.
	 * @param parser the Parser object
	 * @param command the Command object encapsulating details about this action
	 */
	public ActionParkReplicationMapping(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_PARK_REPLICATION_MAPPING_DESCRIPTION);		
		
		this.connectionRequired = 1;
		this.successCode = 1805;		
		LinkedHashMap<String, Parameter> params = getSupportedParameters();

		Parameter p = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_PARK_REPLICATION_MAPPING_PARAMETER_NAME);
		params.put("name", p);

		p = new Parameter("rmName", ParameterType.STRING, null, false, Messages.ACTION_PARK_REPLICATION_MAPPING_PARAMETER_RMNAME);
		params.put("rmName", p);
		
		addExample(Messages.ACTION_PARK_REPLICATION_MAPPING_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
				"select subscription name SUB1;",
				"select replication mapping rmName RM1;",
				"park replication mapping;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"
		});
	}

	/**
	 * Implementation for executing the classic park replication mapping command
	 * @return the success or failure return code.
	 */
	@Override
	public int executeClassic()
	{
		String message = null; // Used to hold the success message if any
		Parser parser = null; // The parser. used to get the AccessServer to use
		Command command = null; // Used to access the command and it's arguments
		ContextHandler context = null; // The context handler to get datastores etc.
		AccessServer access = null; // The access server
		Datastore sourceDatastoreObject = null;

		// The parser gives us correct access server object
		parser = getParser();
		command = getCommand();
		context = parser.getContext();
		access = parser.getAccessServer();

		try {
			// Name of the subscription to park a replication mapping on
			String subscriptionName = null;
			// An explicit name parameter takes precedence over the subscription selected in the
			// context. A name that is still null or empty after this fails as a missing mandatory
			// parameter.
			if (command.hasParameter("name")) {
				subscriptionName = getParameterValue("name");
			} else {
				subscriptionName = context.getClassicSubscriptionName();
			}

			if (subscriptionName == null || subscriptionName.length() < 1) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_MANDATORY_PARAMETERS_NOT_PRESENT);
			}

			// Get name of replication mapping to park
			String rmName = null;
			// The same rule applies to the replication mapping: the rmName parameter comes first,
			// then the mapping selected in the context.
			if (command.hasParameter("rmName")) {
				rmName = getParameterValue("rmName");
			} else {
				rmName = context.getReplicationMappingName();
			}
			if (rmName == null || rmName.length() < 1) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_MANDATORY_PARAMETERS_NOT_PRESENT);
			}

			// Get the datastore being referenced
			String source_ds_name = context.getSourceDatastoreName();
			sourceDatastoreObject = access.getDataStore(source_ds_name);
			// Get a reference to the subscription specified as only name used above
			ClassicSubscription sub = null;
			// Look up the subscription on the source datastore only. If it is not found there,
			// fail with -2302.
			sub = access.getClassicSubscription(sourceDatastoreObject, subscriptionName);
			if(sub==null){
				String err = MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, new Object[] { subscriptionName, source_ds_name });
				return command.returnFailure(-2302, err);
			}
			
			// Park replMapping on subscription 
			ArrayList<String> rmParked = sub.setReplicationMappingState(parser, 0, null, rmName, false);
			
			// The list holds the names of the mappings that were parked and can hold more than
			// one. When it is null or empty, the context is left as it was and no message is
			// built, but the action still returns success. Otherwise the datastores, subscription
			// and mapping are stored again in the context because parking altered these objects.
			if (rmParked != null && rmParked.size() > 0) {
				// get the replMapping that has been parked
				ReplicationMapping modifiedReplMapping = sub.getReplicationMappingByName(rmName);

				// Reset context since objects have been altered
				context.setDatastore(sub.getSourceDatastoreName(), "source");
				context.setDatastore(sub.getTargetDatastoreName(), "target");
				context.setClassicSubscription(sub);
				context.setReplicationMapping(modifiedReplMapping);

				if (parser.isVerbose()) {
					// Join the parked names with commas. For example, RM1 and RM2 give "RM1,RM2".
					String rmNames = "";
					for (int i=0; i<rmParked.size(); i++) {
						if (i==0) {
							rmNames = rmParked.get(i);
						}
						else {
							rmNames = rmNames + "," + rmParked.get(i);
						}
					}
					message = MessageFormat.format(Messages.ACTION_PARK_REPLICATION_MAPPING_PARKED, new Object[] { rmNames });
				}
			}
			
		} catch (ScriptException e) {
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}

		return command.returnSuccess(1805, message);
	}
}
