/*
 * Defines the script command that marks one source column of the selected table mapping as
 * replicated or not, and optionally as critical. The constructor registers the name, replicate and
 * critical parameters and the action's preconditions. execute reads these values and applies two
 * rejections before delegating to the table mapping: critical is refused on a
 * standard-with-history mapping without an external target, and critical is refused without
 * replicate. isCommandSupported refuses classic source datastores, but only after the inherited
 * checks pass.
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
import com.ibm.replication.cdc.util.Utilities;

import java.util.LinkedHashMap;

/**
 *  This class implements the ACTION_FILTER_SOURCE_COLUMN action type.
 */
public class ActionFilterSourceColumn extends AbstractTableMappingAction
{
	/**
	 *  Constructor for this class.
	 *
	 *	@param parser  The parser this command is being executed under.
	 *	@param command  The command to be processed.
	 */
	public ActionFilterSourceColumn(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_FILTER_SOURCE_COLUMN_DESCRIPTION);

		// Declares that the subscription must be inactive and edit-locked and that one connection
		// is needed; successCode matches the code returned on success in execute.
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 1;
		successCode = 1413;

		LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();

		Parameter p = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_FILTER_SOURCE_COLUMN_PARAMETER_NAME);
		// An empty column name is refused at parameter validation instead of reaching
		// filterSourceColumn.
		Parameter.rejectZeroLength(p);
		supportedParameters.put("name", p);

		p = new Parameter("replicate", ParameterType.BOOLEAN, null, true, Messages.ACTION_FILTER_SOURCE_COLUMN_PARAMETER_REPLICATE);
		supportedParameters.put("replicate", p);

		// critical is optional with no default, so its value can be null in execute.
		p = new Parameter("critical", ParameterType.BOOLEAN, null, false, Messages.ACTION_FILTER_SOURCE_COLUMN_PARAMETER_CRITICAL);
		supportedParameters.put("critical", p);

		addExample(Messages.ACTION_FILTER_SOURCE_COLUMN_SAMPLE_1 ,new String [] {
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",			
			"select subscription name SUB1;",
			"select table mapping sourceSchema USER1 sourceTable EMPLOYEE;",
			"list source columns;",
			"filter source column name SALARY replicate no critical no;",
			"list source columns;",
			"disconnect server;",
			"exit;"} );
	}

	/**
	 *  Executes the ACTION_FILTER_SOURCE_COLUMN action.
	 *
	 *	@param tableMapping The table mapping to act upon.
	 *  @return  A return code from the Command class.
	 */
	protected int execute(TableMapping tableMapping )
	{
		Parser parser = getParser();
		Command command = getCommand();

		try
		{
			String name = getParameterValue("name" );
			String replicate = getParameterValue("replicate");
			String critical = getParameterValue("critical");

			boolean isReplicate = Utilities.isTrue(replicate);

			// When critical is omitted its value is null, so isCritical stays false and isTrue is
			// never given null.
			boolean isCritical = false;
			if( critical != null )
				isCritical = Utilities.isTrue(critical);

			// Tests hasParameter rather than isCritical, so even "critical no" fails on a
			// standard-with-history mapping whose subscription has no external target.
			if (!subscription.hasExternalTarget() && tableMapping.isStandardWithHistoryMapping() ) {
				if (command.hasParameter("critical")) {
					return command.returnFailure(-2004, Messages.ACTION_FILTER_SOURCE_COLUMN_ERROR_CRITICAL_TEMPORAL_MAPPING);
				}	
			}	

			// A column can be critical only if it is replicated: "replicate no critical yes" fails
			// with -2004, while "replicate no critical no" passes.
			if(isCritical && !isReplicate )
				return command.returnFailure(-2004, Messages.ACTION_FILTER_SOURCE_COLUMN_ERROR_CRITICAL_REQUIRES_REPLICATE);

			tableMapping.filterSourceColumn(parser, name, isReplicate, isCritical);
		}

		catch( ScriptException se )
        {
            // Script errors keep their own code, API errors become -2001 and parameter errors
            // -2004.
            return command.returnFailure(se.getErrorCode(), se.getMessage());
        }

        catch( ApiException api )
        {
            return command.returnFailure(-2001, api.getMessage());
        }
		catch( ParameterValidationException ve )
        {
            return command.returnFailure(-2004, ve.getMessage());
        }

		return command.returnSuccess(1413, Messages.ACTION_FILTER_SOURCE_COLUMN_SUCCESS);
	}
	
	  protected int isCommandSupported() {
			int status = super.isCommandSupported();
			// The classic check runs only when the inherited checks returned 0, so an earlier
			// failure code is returned unchanged; a null source datastore passes.
			if (status == 0) {
				Command command = getCommand();
				Datastore sds =  subscription.getSourceDatastore();
				if (sds != null && sds.isClassic()) {
					status = command.returnFailure(-2006,
							Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
				}	
			}
			return status;
	  }
}
