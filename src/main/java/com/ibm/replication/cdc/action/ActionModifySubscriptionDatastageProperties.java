/*
 * Changes the DataStage target properties of the selected subscription. The constructor registers
 * two parameter sets, a default one for direct-connect subscriptions and one under the flat-file
 * key, and the integer parameters are the same Parameter objects in both maps. At execution the
 * subscription's kind picks which set validates the command. Each property then starts from a
 * fallback, is replaced by the value stored in the subscription's DataStage hashtable when that is
 * an Integer, and is replaced again by the command parameter if one is given. The merged values
 * are written back in one update call.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * Modify DataStage properties for the current subscription
 * 
 * Command Syntax:
 * MODIFY SUBSCRIPTION DATASTAGE PROPERTIES;
 * [batchSizeMaxRows <maxRows>]
 * [batchSizeTimeSeconds <maxTime>]
 * [clobTruncationSize <truncateSize>]    
 * [blobTruncationSize <truncateSize>]   
 * [projectName <projectName>]
 * [jobName <jobName>]
 * [connectionKey <connectionKey>]
 * [autoStartJob true|false]
 */

public class ActionModifySubscriptionDatastageProperties extends AbstractSubscriptionAction 
{
	/**
	 * Key for the flat-file syntax variant, used both to register its parameter map and to
	 * validate commands against it.
	 */
	public static final String FLAT_FILE_SYNTAX = "flatfile";

	public ActionModifySubscriptionDatastageProperties(Parser parser, Command command) 
	{
		super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;   
		connectionRequired = 2;
		// Same code that execute passes to returnSuccess, so the two should stay equal.
		successCode = 1302;
		
		// Parameters for the default syntax, used with direct-connect subscriptions, are added to
		// this map.
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		
		addSyntaxDescription("default", Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_DIRECT_CONNECT_SYNTAX);
		Parameter batchSizeMaxRows = new Parameter("batchSizeMaxRows", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_MAX_ROWS);
		// The range starts at 1, so 0 or a negative value is out of range for this and the three
		// integer parameters below.
		batchSizeMaxRows.setValidator(new IntegerRangeParameterValidator("batchSizeMaxRows", 1, Integer.MAX_VALUE));
		parameters.put("batchSizeMaxRows", batchSizeMaxRows);
		Parameter batchSizeTime = new Parameter("batchSizeTimeSeconds", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BATCH_SIZE_TIME);
		batchSizeTime.setValidator(new IntegerRangeParameterValidator("batchSizeTimeSeconds", 1, Integer.MAX_VALUE));
		parameters.put("batchSizeTimeSeconds", batchSizeTime);
		Parameter clobTruncationSize = new Parameter("clobTruncationSize", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOB_TRUNCATION_SIZE);
		clobTruncationSize.setValidator(new IntegerRangeParameterValidator("clobTruncationSize", 1, Integer.MAX_VALUE));
		parameters.put("clobTruncationSize", clobTruncationSize);
		Parameter blobTruncationSize = new Parameter("blobTruncationSize", ParameterType.INTEGER, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BLOB_TRUNCATION_SIZE);
		blobTruncationSize.setValidator(new IntegerRangeParameterValidator("blobTruncationSize", 1, Integer.MAX_VALUE));
		parameters.put("blobTruncationSize", blobTruncationSize);
		
		// projectName and jobName differ from the other parameters in their fourth constructor
		// argument, and execute also rejects them when null or empty on the direct-connect path.
		Parameter projectName = new Parameter("projectName", ParameterType.STRING, null, true, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_PROJECT_NAME);
		parameters.put("projectName", projectName);
		Parameter jobName = new Parameter("jobName", ParameterType.STRING, null, true, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_JOB_NAME);
		parameters.put("jobName", jobName);
		Parameter connectionKey = new Parameter("connectionKey", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CONNECTION_KEY);
		parameters.put("connectionKey", connectionKey);
		Parameter autoStartJob = new Parameter("autoStartJob", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_AUTO_START_JOB);
		parameters.put("autoStartJob", autoStartJob);

		// The flat-file map reuses the integer Parameter objects created above, validators
		// included, so a range change there applies to both syntaxes.
		LinkedHashMap<String, Parameter> ffParameters = getSupportedParameters(FLAT_FILE_SYNTAX);
		
		addSyntaxDescription(FLAT_FILE_SYNTAX, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_FLAT_FILE_HADOOP_SYNTAX);
		Parameter nameParam = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
		// An empty string given for name is rejected.
		Parameter.rejectZeroLength(nameParam);
		ffParameters.put("name", nameParam);
		ffParameters.put("batchSizeMaxRows", batchSizeMaxRows);
		ffParameters.put("batchSizeTimeSeconds", batchSizeTime);
		ffParameters.put("clobTruncationSize", clobTruncationSize);
		ffParameters.put("blobTruncationSize", blobTruncationSize);
		Parameter recordCount = new Parameter("includeRecordCount", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_INCLUDE_RECORD_COUNT);
		ffParameters.put("includeRecordCount", recordCount); 
		
		addExample(
				Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_1,
				new String[] {
					 "connect server username user1 password password1;",				
					 "connect datastore name DS1 context source;",
					 "connect datastore name DS2 context target;",
					 "select subscription name SUB1;",
					 "modify subscription datastage properties batchSizeMaxRows 1000 batchSizeTimeSeconds 60;",
					 "disconnect server;",
					 "exit;"
				});

		addExample(
				Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_2,
				new String[] {
					 "connect server username user1 password password1;",				
					 "connect datastore name DS1 context source;",
					 "connect datastore name DS2 context target;",
					 "select subscription name SUB1;",
					 "modify subscription datastage properties projectName MAIN jobName SUB1;",
					 "disconnect server;",
					 "exit;"
				});
	}
	
//*******************************************************************************
//**                       	COMMAND EXECUTION
//*******************************************************************************

	@Override
	protected int execute(CDCSubscription subscription)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try 
		{
			// Direct connect is tested first, so a subscription reporting both kinds is validated
			// against the default syntax; one reporting neither is not validated here.
			boolean useDirectConnect = subscription.isDatastageDirectConnect();
			if (useDirectConnect) validateCommandSyntax("default");
			else if (subscription.isDatastageFlatFile()) validateCommandSyntax(FLAT_FILE_SYNTAX);
			
			int parameterCount = command.getParameterCount();
			// && binds tighter than ||, so this fails when there are no parameters or when name is
			// the only one; for example, "name SUB1" alone returns -2004.
			if (parameterCount == 0 || parameterCount == 1 && command.hasParameter("name")) return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			
			// Holds the subscription's current DataStage settings, which supply the fallback for
			// every property not given on the command.
			CustomHashtable ht = subscription.getDatastageProperties();
			
			// The value comes from the parameter first, then from a stored Integer, then from
			// 8000; for example, a stored 4000 with no parameter gives 4000.
			int clobTruncationSize = 8000; 
			Object value = ht.get("dataStageClobTruncate");
			if (value != null && value instanceof Integer) 
				clobTruncationSize = ((Integer)value).intValue();
			if (command.hasParameter("clobTruncationSize"))
				clobTruncationSize = getParameterIntValue("clobTruncationSize");
			
			int blobTruncationSize = 8000;
			value = ht.get("dataStageBlobTruncate");
			if (value != null && value instanceof Integer) 
				blobTruncationSize = ((Integer)value).intValue();
			if (command.hasParameter("blobTruncationSize"))
				blobTruncationSize = getParameterIntValue("blobTruncationSize");
			
			// For Cloudant subscriptions no update call is made and execution falls through to the
			// success return.
			if (!subscription.isDatastageCloudant())
			{
				int batchSizeMaxRows = 100000; 
				value = ht.get("dataStageMaxRows");
				if (value != null && value instanceof Integer) 
					batchSizeMaxRows = ((Integer)value).intValue();
				if (command.hasParameter("batchSizeMaxRows"))
					batchSizeMaxRows = getParameterIntValue("batchSizeMaxRows");
				
				int batchSizeTime = 600; 
				value = ht.get("dataStageMaxTime");
				if (value != null && value instanceof Integer) 
					batchSizeTime = ((Integer)value).intValue();
				if (command.hasParameter("batchSizeTimeSeconds"))
					batchSizeTime = getParameterIntValue("batchSizeTimeSeconds");
				
				if (useDirectConnect)
				{
					validateCommandSyntax("default");

					// Unlike the other properties, the project and job names have no stored
					// fallback, so they must be given on every direct-connect modify; for example,
					// only batchSizeMaxRows 1000 fails here.
					String projectName = getParameterValue("projectName");
					if (projectName == null || 0 == projectName.length())
					{
						return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_PROJECT_NAME_REQUIRED);
					}		
					
					String jobName = getParameterValue("jobName");
					if (jobName == null || 0 == jobName.length())
					{
						return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_JOB_NAME_REQUIRED);
					}		
					
					// The stored key is converted with toString; with no stored key and no
					// parameter, an empty string is sent.
					String connectionKey = ""; 
					value = ht.get("dataStageDirectConnKey");
					if (value != null) connectionKey = value.toString();
					if (command.hasParameter("connectionKey"))
						connectionKey = getParameterValue("connectionKey");
					
					// 1 and 0 carry the boolean and 2 is the default. With no stored Integer, 2 is
					// sent and any autoStartJob parameter is ignored. With a stored 0 and
					// autoStartJob true, 1 is sent. With a stored 2 and the parameter given, the
					// command fails.
					int autoStartJob = 2; 
					value = ht.get("dataStageDirectConnAutoStart");
					if (value != null && value instanceof Integer)
					{
						autoStartJob = ((Integer)value).intValue();
						if (command.hasParameter("autoStartJob"))
						{
							if (autoStartJob == 2)
								return command.returnFailure(-2004, Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_AUTO_START_NOT_SUPPORTED);
							autoStartJob = (getParameterBooleanValue("autoStartJob")) ? 1 : 0;
						}
					}
					// All eight merged values go out in one call; an ApiException from it becomes
					// a -2001 failure below.
					subscription.updateDatastageDirectConnectProperties(batchSizeMaxRows, batchSizeTime, clobTruncationSize, blobTruncationSize, projectName, jobName, connectionKey, autoStartJob);
				}
				else
				{
					// Reached whenever the subscription is not direct connect.
					validateCommandSyntax(FLAT_FILE_SYNTAX);

					// A stored Integer of 1 means true and any other Integer means false.
					boolean recordCount = false; 
					value = ht.get("dataStageRecordCountInFileName");
					if (value != null && value instanceof Integer) 
						recordCount = ((Integer)value).intValue() == 1;
					if (command.hasParameter("includeRecordCount"))
						recordCount = getParameterBooleanValue(FLAT_FILE_SYNTAX, "includeRecordCount");
					subscription.updateDatastageFlatFileProperties(batchSizeMaxRows, batchSizeTime, clobTruncationSize, blobTruncationSize, recordCount);
				}
			}
		} 
		catch (ApiException e) 
		{
			// Failures from the replication API return -2001 with the API's message.
			return command.returnFailure(-2001, e.getMessage());
		} 
		catch (ParameterValidationException e) 
		{
			// Validation errors raised while reading or checking parameters share -2004 with the
			// explicit checks above.
			return command.returnFailure(-2004, e.getMessage());
		}
		
		String text = null;
		// The completion message is built only in verbose mode; otherwise the success is returned
		// with null text.
		if (parser.isVerbose()) text = MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_COMPLETED, new Object[] {subscription.getName()});
		return command.returnSuccess(1302, text);
	}

//*******************************************************************************
//**                       	COMMAND VALIDATION
//*******************************************************************************

	 @Override	 
	 protected int isCommandSupported(CDCSubscription subscription)
	 {
		// The base class checks run first, and the DataStage checks run only when those return 0.
		int status = super.isCommandSupported(subscription);
		if (status == 0)
		{
			Command command = getCommand();
			
			Datastore targetDatastore = subscription.getTargetDatastore();
			// A target datastore that is not DataStage yields -2215.
			if (!targetDatastore.isDataStage())
			{
				status = command.returnFailure(-2215, Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE);
			}
			
			// This check runs even after the target check has failed, so when both fail, both
			// returnFailure calls run and status ends as the -2006 result.
			if (!subscription.isDatastageFlatFile() && !subscription.isDatastageDirectConnect())
				status = command.returnFailure(-2006, Messages.DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_DATASTAGE); 
		}
		return status;
	 }
}
