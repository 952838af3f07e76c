/*
 * Defines an internal script command that records an external unload log range, given as start and
 * end positions, on the source table of the selected table mapping. The constructor declares the
 * preconditions and two required string parameters. execute hands both values to the source table
 * in one call and turns each exception into a failure code. In the sample, a flag refresh command
 * comes next.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

/**
 *  This class implements the ACTION_FLAG_EXTERNAL_REFRESH action type.
 */
public class ActionFlagExternalRefresh extends AbstractTableMappingAction
{
	/**
	 *  Constructor for the ActionFlagExternalRefresh class. Defines the
	 *  parameters that can be entered.
	 *
	 *	@param parser  The parser this command is being executed under.
	 *	@param command  The command to be processed.
	 */
	public ActionFlagExternalRefresh(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_FLAG_EXTERNAL_REFRESH_DESCRIPTION );

		requireInactive = true;
		requireEditLock = true;
		// Marked internal, with roleRequired and connectionRequired both set to 1, in addition to
		// needing an inactive, edit-locked subscription.
		internalCommand = true;
		roleRequired = 1;
		connectionRequired = 1;
		successCode = 1404;

		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

		// No format is checked here; the text goes to setExternalUnloadLogRange as entered.
		Parameter p = new Parameter("startPosition", ParameterType.STRING, null, true, Messages.ACTION_FLAG_EXTERNAL_REFRESH_PARAMETER_START);
		supportedParameters.put("startPosition", p);

		p = new Parameter("endPosition", ParameterType.STRING, null, true, Messages.ACTION_FLAG_EXTERNAL_REFRESH_PARAMETER_END);
		supportedParameters.put("endPosition", p);

		addExample(Messages.ACTION_FLAG_EXTERNAL_REFRESH_SAMPLE_1 ,new String [] {
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",			
			"select subscription name SUB1;",
			"select table mapping sourceTable TABLE1;",
			"flag external refresh startPosition 00CB198BECB2550000000001 endPosition 00CB198BECB2550000010001;",
			"flag refresh;",
			"list table mappings;",
			"disconnect server;",
			"exit;"} );
	}

	/**
	 *  Executes the ACTION_FLAG_EXTERNAL_REFRESH action.
	 *
	 *	@param tableMapping The table mapping to act upon.
	 *  @return  A return code from the Command class.
	 */
	protected int execute( TableMapping tableMapping )
	{
		Parser parser = getParser();
		Command command = getCommand();

		try
		{
			String startPosition = getParameterValue("startPosition");
			String endPosition = getParameterValue("endPosition");
			// Both positions are set together in one call, so the range is always given as a pair.
			tableMapping.getSourceTable().setExternalUnloadLogRange(startPosition, endPosition);
		}

		catch( ScriptException se )
        {
            return command.returnFailure( se.getErrorCode(), se.getMessage() );
        }

        catch( ApiException api )
        {
            return command.returnFailure( -2001, api.getMessage() );
        }
		catch( ParameterValidationException ve )
        {
            return command.returnFailure( -2004, ve.getMessage() );
        }

		// Without verbose mode the success message stays null; in verbose mode it names the
		// flagged mapping through its toString.
		String successMessage = null;

		if( parser.isVerbose() )
			successMessage = MessageFormat.format(Messages.ACTION_FLAG_REFRESH_FLAGGED, new Object[] {	tableMapping.toString() } );

		return command.returnSuccess(1404,  successMessage );
	}
}
