package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.UserExit;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;

/**
 * Clears the user exit of the selected table mapping. The function path is emptied, every entry
 * point in the full list is rewritten with a cleared value, and the user exit is stored back on
 * the mapping.
 */
public class ActionClearTableMappingUserExit extends AbstractTableMappingAction
{

	public ActionClearTableMappingUserExit(Parser _parser,
			Command _cmd)
	{
		super(_parser, _cmd, Messages.ACTION_CLEAR_TABLE_MAPPING_USER_EXIT);
		
		// The datastores and server connections must be established in order to perform this action
		connectionRequired = 2;
		// The subscription must be inactive and hold the edit lock, because the table mapping
		// definition is changed.
		requireInactive = true;
		requireEditLock = true;
		availableSince = "10.2.1"; //$NON-NLS-1$
		successCode = 1420;
		
		addExample(Messages.ACTION_CLEAR_TABLE_MAPPING_USER_EXIT_SAMPLE_1,
				new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DS2 context target;", //$NON-NLS-1$
						"select subscription name SUB1;", //$NON-NLS-1$
						"select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;", //$NON-NLS-1$
						"clear user exit;", //$NON-NLS-1$
						"disconnect server;", //$NON-NLS-1$
						"exit;" } //$NON-NLS-1$
				);
	}

	@Override
	protected int execute(TableMapping tableMapping)
	{
		int retcode = 0;
		Command cmd = getCommand();
		Datastore targetDatastore = subscription.getTargetDatastore();

		// A nonzero code from the target connection check is returned as is, and nothing is
		// changed.
		retcode = checkDatastoreConnection(targetDatastore.getName());
		if (retcode != 0)
		{
			return retcode;
		}

		try
		{
			UserExit userExit = tableMapping.getUserExit();
			userExit.setFunctionPath(""); //$NON-NLS-1$
			int[] entryPointsFullList = Constants.USER_EXIT_ENTRY_POINTS_LIST;
			//always cycle the entry points within the entryPointsFullList for clear user exit
			for (int i = 0; i < entryPointsFullList.length; i++)
			{
				int entry = entryPointsFullList[i];
				// The cleared value depends only on the function type, so it is the same for every
				// entry: "N" for types 4 and 2, otherwise an empty string.
				String functionName = formatEntryPointOperation(userExit.getFunctionType(), ""); //$NON-NLS-1$
				try
				{
					// An ApiException here is ignored so that the remaining entry points are still
					// processed.
					userExit.addOperation(entry, functionName);
				}
				catch (ApiException e)
				{
					// The field can already exist so we do not do anything
				}

			}

			// Now we update the user exit
			tableMapping.setUserExit(userExit);
		}
		catch (ApiException e)
		{
			return cmd.returnFailure(-2001, e.getMessage());
		}

		return cmd.returnSuccess(1420, Messages.ACTION_MODIFY_TABLE_MAPPING_USER_EXIT_MODIFIED);
	}
	
	// Function types 4 and 2 take "N" as the cleared entry point value
	private String formatEntryPointOperation(int functionType, String operation)
	{
		String message = operation;
		if ((functionType == 4) || (functionType == 2))
		{
			message = "N"; //$NON-NLS-1$
		}
		return message;
	}
	
	@Override
	protected int isCommandSupported()
	{
		// The Kafka source and target checks replace the superclass result. The DataStage and
		// Classic checks run only when the superclass check passed.
		int retcode = super.isCommandSupported();

		Command cmd = getCommand();
		
		// check if Kafka/Confluence source
		if (subscription.isKafkaSource())
		{
			retcode = cmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		// check if Kafka target
		else if (subscription.isKafkaTarget())
		{
			retcode = cmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}

		else if (retcode == 0)
		{
			Datastore ds = subscription.getTargetDatastore();
			// With no target datastore, the superclass result is kept.
			if (ds != null)
			{
				if (ds.isDataStage()) {
					retcode = cmd.returnFailure(-2006, MessageFormat.format(Messages.DATASTORE_NOT_SUPPORT_USER_EXIT, new Object[] { ds.getName() }));
                }
                else if (ds.isClassic()) {
                	retcode = cmd.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
                }
			}		
		}

		return retcode;
	
	}
	
	
}
