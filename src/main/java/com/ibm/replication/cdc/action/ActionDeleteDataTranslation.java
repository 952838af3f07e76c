/*
 * Implements the script command that removes a value translation from one target column of the
 * selected table mapping. The constructor requires an inactive subscription and an edit lock, and
 * registers a required target column plus an optional "before" value. isCommandSupported rejects
 * subscriptions whose isKafkaSource or isKafkaTarget check is true, then runs the base checks,
 * then rejects targets whose isDataStage or isClassic check is true. execute finds the column
 * mapping by target column name and deletes the translation identified by the before value.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.ColumnMapping;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

public class ActionDeleteDataTranslation extends AbstractTableMappingAction
{
	public ActionDeleteDataTranslation(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_DELETE_DATA_TRANSLATION_DESCRIPTION);
		
		// Requires that the subscription is NOT active and editable
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 2;
		
		successCode = 1417;
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		Parameter param = new Parameter("targetColumn", ParameterType.STRING, null, true, Messages.ACTION_DELETE_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("targetColumn", param);

		// Optional, with a null default and no zero-length rejection, unlike targetColumn.
		Parameter paramBefore = new Parameter("before", ParameterType.STRING, null, false, Messages.ACTION_DELETE_DATA_TRANSLATION_PARAMETER_BEFORE);
		supportedParameters.put("before", paramBefore);
		
		// Examples
		addExample(Messages.ACTION_DELETE_DATA_TRANSLATION_SAMPLE_1, 
			new String[]{
				"connect server username user1 password password1;", 
				"connect datastore name DS1 context source;", 
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable PART_NUMBERS;",
				"delete data translation targetColumn PART_CODE before \"A1\";",
				"show data translation targetColumn PART_CODE;",
				"disconnect server;",
				"exit;"});
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#execute(com.ibm.replication.cdc.api.TableMapping)
	 */
	@Override
	protected int execute(TableMapping tableMapping)
	{
		Command command = getCommand();
		
		try
        {
        	String targetColumn = getParameterValue("targetColumn");
        	String before = getParameterValue("before");

        	// Looked up by target column name. A null mapping means the target table has no such
        	// column, which is reported with -2004 together with the table name.
        	ColumnMapping cm = tableMapping.getColumnMapping(targetColumn);
            if (cm==null)
            {
            	// Target column doesn't exist
            	return command.returnFailure(-2004, 
            			MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE, new Object[]{targetColumn, tableMapping.getTargetTableName()}));
            }
        	
            // Whatever this raises is sorted by the catch blocks below, each giving its own return
            // code.
            cm.deleteValueTranslation(before);
        }
		catch (ScriptException se)
		{
			// ScriptException carries its own error code, unlike the fixed codes used for
			// ApiException (-2001) and parameter errors (-2004).
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException ce)
		{
			return command.returnFailure(-2001, ce.getMessage());
		}
        catch (ParameterValidationException ve)
        {
        	return command.returnFailure(-2004, ve.getMessage()); 
        }
        
		return command.returnSuccess(1417, Messages.ACTION_DELETE_DATA_TRANSLATION_SUCCESS);
	}

	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#isCommandSupported()
	 */
	@Override
	protected int isCommandSupported()
	{
		Command command = getCommand();
		// These two subscription checks come before the inherited checks, so such subscriptions
		// get -2009 without the base validation running.
		if (subscription.isKafkaSource())
		{
			return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		else if (subscription.isKafkaTarget())
		{
			return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);			
		}
		else
		{
			// 0 means the base checks passed, and only then is the target datastore inspected. A
			// null target datastore leaves rc at 0.
			int rc = super.isCommandSupported();
			if (rc==0)
			{
				Datastore targetDatastore = subscription.getTargetDatastore();
				if (targetDatastore!=null)
				{
					// Datastage not supported
					if (targetDatastore.isDataStage())
	 	 	        {
				    	// Reports -2006, using a message key shared with the add data translation
				    	// command.
				    	rc = command.returnFailure(-2006, Messages.ACTION_ADD_DATA_TRANSLATION_DATASTAGE_NOT_SUPPORTED);
	 	 	        }		
					else if (targetDatastore.isClassic())
	 	 	        {
				    	rc = command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
	 	 	        }							
				}
			}
			
			// The result is 0, the base class's failure code, or one of the -2006 codes set above.
			return rc;
		}
	}
}
