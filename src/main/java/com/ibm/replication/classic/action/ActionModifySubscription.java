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
import com.ibm.replication.cdc.util.StringLengthParameterValidator;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.LinkedHashMap;

/**
 * Command class for the modify classic subscription action
 */
public class ActionModifySubscription extends AbstractClassicSubscriptionAction {

	/**
	 * Classic modify subscription action: 'description' and
	 * 'persistency' parameters allowed.
	 * Command ecapsulates details about this action.
	 * @param parser the Parser object
	 * @param command the Command object encapsulating details about this action
	 */
	public ActionModifySubscription(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_DESCRIPTION);

		this.connectionRequired = 1;
		this.successCode = 1302;

		LinkedHashMap<String, Parameter> params = getSupportedParameters();
		Parameter p = new Parameter("description", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_DESCRIPTION);
		// Descriptions longer than 50 characters fail validation, which is reported as -2004.
		p.setValidator(new StringLengthParameterValidator("description", 50));
		params.put("description", p);
		p = new Parameter("persistency", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_PARAMETER_PERSISTENCY);
		params.put("persistency", p);

		addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
				"select subscription name SUB1;",
				"modify subscription persistency false;",
				"show subscription;",
				"disconnect datastore name DS1;",
				"disconnect datastore name DS2;",
				"exit;"
		});

	}

	/**
	 * Execute the action i.e. modify a classic subscription
	 * @param sub the Subscription object
	 * @return the success or failure return code.
	 */
	@Override
	public int execute(ClassicSubscription sub) {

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
			// Fail if no params given
			int paramCount = command.getParameterCount();
			// A command that carries only the subscription name changes nothing, so it is rejected
			// the same way as one with no parameters, with -2004.
			if (paramCount == 0 || (paramCount == 1 && command.hasParameter("name"))) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}

			// Get the datastores
			String source_ds_name = context.getSourceDatastoreName();
			String target_ds_name = context.getTargetDatastoreName();
			source_ds = access.getDataStore(source_ds_name);
			target_ds = access.getDataStore(target_ds_name);

			String name = sub.getSubscriptionName();
			int sourceId = sub.getSourceSubscriptionId();

			// Start from the stored description so that an omitted parameter leaves it unchanged.
			// modifyClassicSubscription takes every field, not just the ones being changed.
			String desc = sub.getSubscriptionDescription();
			if (command.hasParameter("description")) {
				desc = getParameterValue("description");
			}

			String persistency = sub.getPersistency();
			if (command.hasParameter("persistency")) {
				persistency = getParameterValue("persistency");
			}

			// These fields are not editable by this action. They are passed back as read so the
			// modify call keeps them.
			String sysid = sub.getPendingSourceId();
			String sysdesc = sub.getPendingSourceIdDesc();
			int capCacheSize = sub.getCapCacheSize();
			short capCacheWarning = sub.getCapCacheWarning();
			short capCacheProblem = sub.getCapCacheProblem();

			// Modify the classic subscription
			source_ds.modifyClassicSubscription(parser, sourceId, name, desc, sysid, sysdesc, capCacheSize, capCacheWarning, capCacheProblem, persistency, target_ds);

			// Reselect it is overwritten
			ClassicSubscription newSub = access.getClassicSubscription(source_ds, name);
			// And reset subscription it to context
			context.setClassicSubscription(newSub);
			sub = newSub;			

		} catch (ScriptException se) {
			// ScriptException carries its own error code. API errors map to -2001 and parameter
			// validation errors map to -2004.
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}

		if (parser.isVerbose()) {
			message = MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_COMPLETED, new Object[] { sub.getSubscriptionName(), sub.getSourceDatastoreName() });
		}

		return command.returnSuccess(1302, message);
	}
}
