/*
 * Implements the script command that deletes a derived column, by name, from the selected table
 * mapping. The constructor requires an inactive, edit-locked subscription and registers one
 * required, non-empty name parameter. Its example unmaps the target column before deleting the
 * derived column. execute hands the parser and name to the table mapping and turns the exceptions
 * it raises into failure codes. isCommandSupported adds a rejection of Classic sources after the
 * inherited checks.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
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

public class ActionDeleteDerivedColumn extends AbstractTableMappingAction
{
	public ActionDeleteDerivedColumn(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_DELETE_DERIVED_COLUMN_DESCRIPTION);
		
		// Requires that the subscription is NOT active and editable
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 1;
		
		successCode = 1411;
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		Parameter param = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_DELETE_DERIVED_COLUMN_PARAMETER_NAME);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("name", param);

		// Examples
		addExample(Messages.ACTION_DELETE_DERIVED_COLUMN_SAMPLE_1, 
			new String[]{
				"connect server username user1 password password1;", 
				"connect datastore name DS1 context source;", 
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable TABLE_1;",
				"unmap column targetColumn PART_NAME;",
				"delete derived column PART_NAME;",
				"list source columns;",
				"disconnect server;",
				"exit;"});
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#execute(com.ibm.replication.cdc.api.TableMapping)
	 */
	@Override
	protected int execute(TableMapping tableMapping)
	{
		Parser parser = getParser();
		Command command = getCommand();
		
		try
        {
        	String name = getParameterValue("name");
            // The parser is passed along with the name. Errors arrive as ScriptException, which
            // keeps its own code, or as ApiException, which maps to -2001.
            tableMapping.deleteDerivedColumn(parser, name);
        }
		catch (ScriptException se)
		{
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
        
		return command.returnSuccess(1411, Messages.ACTION_DELETE_DERIVED_COLUMN_SUCCESS);
	}

	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#isCommandSupported()
	 */
	@Override
	protected int isCommandSupported()
	{
		// The source check runs only when the base checks return 0, so an earlier failure code is
		// returned unchanged.
		int rc = super.isCommandSupported();
		if (rc==0)
		{
			Command command = getCommand();
			// Unlike the data translation command, which checks the target, this one inspects the
			// source datastore. A null source leaves rc at 0.
			Datastore datastore = subscription.getSourceDatastore();
			if (datastore!=null)
			{
				// Classic CDC not supported
				if (datastore.isClassic())
 	 	        {
			    	rc = command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
 	 	        }							
			}			
		}
		
		return rc;		
	}

}
