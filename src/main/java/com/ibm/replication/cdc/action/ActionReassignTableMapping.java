/*
 * Reassigns the table mapping selected in the current subscription. isCommandSupported adds two
 * rules to the base checks: Kafka-source subscriptions fail with -2009, and a classic CDC target
 * datastore fails with -2006. The constructor sets requireAssigned to false, and execute checks
 * assignment itself, failing with -2418 when the mapping is not assigned. Otherwise it calls
 * reassign with the parser and returns 1407, with a message only in verbose mode.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;

/**
 * This class is responsible for reassigning the selected table mapping
 */

public class ActionReassignTableMapping extends AbstractTableMappingAction
{
	/**
	 * Constructor
	 *
	 * @param parser the Parser object representing the parsed command
	 * @param command The Command object to put the result in
	 */
	public ActionReassignTableMapping(Parser parser, Command command)
	{
		super(parser,command,Messages.ACTION_REASSIGN_TABLE_MAPPING_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		// Assignment is tested in execute instead, which lets that case fail with its own code,
		// -2418.
		requireAssigned = false;
		connectionRequired = 2;
		successCode = 1407;
		addExample(Messages.ACTION_REASSIGN_TABLE_MAPPING_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;", 
		"select table mapping sourceSchema USER1 sourceTable TABLE_1 targetSchema USER1 targetTable TABLE_1;", 
		"reassign table mapping;", "disconnect server;", "exit;" });
	}
	
	@Override
	protected int execute(TableMapping mapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try  
		{
			if(mapping.isAssigned())
			{
				// The parser is handed to reassign, which does the work; ScriptException and
				// ApiException from it are mapped below.
				mapping.reassign(parser);
			}
			else
			{
				return command.returnFailure(-2418,Messages.ACTION_REASSIGN_TABLE_MAPPING_NOT_MAPPED);
			}
		}
		catch (ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}		
		
		String successMessage = null;
		
		if (parser.isVerbose())
		{			
			StringBuffer successMessageBuffer = new StringBuffer();
			successMessageBuffer.append(MessageFormat.format(Messages.ACTION_REASSIGN_TABLE_MAPPING_REASSIGNED, mapping.toString()));
			successMessage = successMessageBuffer.toString();
		}
				
		return command.returnSuccess(1407, successMessage);
	}
	
	@Override
	protected int isCommandSupported()
	{
		// The base result is computed first; a Kafka source then overrides it with -2009 even if
		// the base already failed, while the classic-target check runs only when the base returned
		// 0.
		int isSupported = super.isCommandSupported();
		if(subscription.isKafkaSource())
		{
			//Reassign is not supported for Kakfa source
			Command command = getCommand();
			isSupported = command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		else if (isSupported == 0)
		{
			Command command = getCommand();
			
			Datastore targetDatastore = subscription.getTargetDatastore();
			
			// A subscription without a target datastore skips the classic check and keeps the base
			// result.
			if (targetDatastore != null)
			{
				if (targetDatastore.isClassic())
				{
					isSupported = command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
				}
			}
		}	
	  
		return isSupported;
	}
	
	// a convenience routine to convert a mappingType to a string for a user friendly output message
	private String getMappingTypeString(byte mappingType)
	{
		// Any mappingType other than the four listed codes yields the empty string.
		String mappingTypeString = "";
    	
    	// find out what kind of mapping we have
    	switch (mappingType)
		{
    		case 80:
    		{
    			mappingTypeString = "source column"; 
    			break;
    		}
    		
    		case 42:
    		{
    			mappingTypeString = "journal"; 
    			break;
    		}
    		
    		case 69:
    		{
    			mappingTypeString = "expression"; 
    			break;
    		}
    		
    		case 79:
    		{
    			mappingTypeString = "constant"; 
    			break;
    		}
		}
    	
    	return mappingTypeString;
	}
}
