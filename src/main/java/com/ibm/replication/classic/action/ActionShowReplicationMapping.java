/*
 * Looks up one replication mapping of a Classic subscription and reports its properties as
 * key-value pairs. The constructor registers a single rmName string parameter and a sample script.
 * execute takes the name from that parameter or, when the parameter is blank, from the mapping
 * name already selected in the parser context. It compares that name with the source object of
 * each mapping, using the data set name for VSAM-to-VSAM subscriptions and the database name
 * otherwise, and turns the matched mapping's fields into display strings. The result is set on the
 * command only when some mapping matches; otherwise the command fails.
 */
package com.ibm.replication.classic.action;

import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.classic.api.ClassicDatabaseObjectIMS;
import com.ibm.replication.classic.api.ClassicDatabaseObjectVSAM;
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * class for displaying the properties of a replication mapping.
 */
public class ActionShowReplicationMapping extends AbstractClassicSubscriptionAction
{
	/**	constructor
	 * @param parser	Parser instance
	 * @param command	Command instance
	 */
	public ActionShowReplicationMapping(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_SHOW_REPLICATION_MAPPING_DESCRIPTION);
		roleRequired = 1;
		// ClassicAction.execute accepts a required-connection value of 3 when either the source or
		// the target datastore is connected, and fails with -2203 only when neither is.
		connectionRequired = 3;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter dbdNameParameter = new Parameter("rmName", ParameterType.STRING, "", false, Messages.ACTION_SHOW_REPLICATION_MAPPING_PARAMETER_RMNAME); //$NON-NLS-1$
		Parameter.rejectZeroLength(dbdNameParameter);
		supportedParameters.put("rmName", dbdNameParameter); //$NON-NLS-1$

		addExample(Messages.ACTION_SHOW_REPLICATION_MAPPING_SAMPLE_1, new String[] {
				"chcclp session set to classic replication;", //$NON-NLS-1$
				"connect datastore name DS1 hostname ds1machine port 11001 username user1 password password1 context source;", //$NON-NLS-1$
				"connect datastore name DS2 hostname ds2machine port 12001 username user2 password password2 context target;", //$NON-NLS-1$
				"select subscription name SUB1;", "list replication mappings;", //$NON-NLS-1$ //$NON-NLS-2$
				"select replication mapping rmName RM1;", "show replication mapping;", "disconnect datastore name DS1;", "disconnect datastore name DS2;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** {@inheritDoc}	*/
	@Override
	protected int execute(ClassicSubscription classicSubscription)
	{
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler handler = parser.getContext();
		String replMappingName = null;
		ResultStringKeyValues result = new ResultStringKeyValues();

		// get the rmName parameter
		try
		{
			// If reading or validating rmName throws a ParameterValidationException, the command
			// ends with -2004 and the exception's message.
			replMappingName = getParameterValue("rmName"); //$NON-NLS-1$
			// if the replication mapping name is empty or blank
			if ((replMappingName.length() == 0) || (replMappingName.trim().length() == 0))
			{
				// A whitespace-only value such as "   " counts as blank and falls back to the
				// context. A value with surrounding spaces such as " RM1 " is not blank and is
				// compared later without trimming, so it will not equal "RM1".
				String contextRMName = handler.getReplicationMappingName();
				// if there is no replication mapping name in context either
				if (contextRMName == null)
					return command.returnFailure(-5118, Messages.ACTION_REPLICATION_MAPPING_VALID_NAME_REQUIRED);
				else
					replMappingName = contextRMName;
			}
		}
		catch (ParameterValidationException e)
		{
			return command.returnFailure(-2004, e.getMessage());
		}

		boolean found = false;
		// Every mapping is scanned without stopping at a match. found records whether any source
		// object name equals the requested name exactly, using case-sensitive String.equals.
		ArrayList<ReplicationMapping> allReplMappings = classicSubscription.getAllReplicationMappings(false);
		for (int i = 0; i < allReplMappings.size(); i++)
		{
			ReplicationMapping replMapping = allReplMappings.get(i);
			String objectName = null;
			String message = null;
			// The subscription type decides both how the source database object is cast and which
			// label the matched name is shown under.
			if (classicSubscription.isClassicVSAM2VSAM())
			{
				objectName = ((ClassicDatabaseObjectVSAM)replMapping.getSourceReplicationObject().getDatabaseObject()).getDsName();
				message = Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DSNAME;
			}
			else
			{
				objectName = ((ClassicDatabaseObjectIMS)replMapping.getSourceReplicationObject().getDatabaseObject()).getDbName();
				message = Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DBNAME;
			}
			if (replMappingName.equals(objectName))
			{
				result.put(Messages.SUBSCRIPTION_PROPERTIES_NAME_CLASSIC, classicSubscription.getSubscriptionName());
				result.put(message, objectName);
				// The cast value is masked to its low 8 bits before the comparison with 74. So 74
				// and 330 (0x14A, whose low byte is 74) both show "replicate", and every other
				// value shows "refresh".
				result.put(Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_UPDMETHOD, ((char) replMapping.getUpdateMethod() & 0xff) == 74 ? "replicate" : "refresh"); //$NON-NLS-1$ //$NON-NLS-2$
				result.put(Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_RMSTATE, replMapping.getRMStateAsString());
				result.put(Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_DESCRIBEFLAG, Integer.toString(replMapping.getDescribeReqFlag()));
				result.put(Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_CAPTUREPOINT, replMapping.getCapturePoint());
				// Object type 2 shows as VSAM and any other value as IMS. In the same way, the
				// apply type shows "adaptive" only for 1.
				result.put(Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_OBJTYPE, replMapping.getObjType() == 2 ? "VSAM" : "IMS"); //$NON-NLS-1$ //$NON-NLS-2$
				// A before-image value of 1 shows as "true", and any other value shows as "false".
				result.put(Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_BEFOREIMAGE, replMapping.getBeforeImage() == 1 ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
				result.put(Messages.SUBSCRIPTION_REPLICATION_MAPPING_PROPERTIES_APPLYTYPE, replMapping.getApplyType() == 1 ? "adaptive" : "standard"); //$NON-NLS-1$ //$NON-NLS-2$
				found = true;
			}
		}

		// Success code 1000 carries the collected properties. With no match, nothing is set as the
		// result and the failure code is -5119.
		if (found == true)
		{
			command.setResult(result);
			return command.returnSuccess(1000, null);
		}
		else
		{
			return command.returnFailure(-5119, Messages.ACTION_REPLICATION_MAPPING_NOT_FOUND);
		}
	}
}
