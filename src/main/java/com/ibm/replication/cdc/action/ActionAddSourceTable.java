/*
 * Adds one source table mapping to a subscription, identified by an optional source database plus
 * a required schema and table. execute checks the command syntax and then enforces the database
 * rules. For a classic source datastore, the database must match the first existing mapping's; a
 * database is refused where the datastore lacks database naming and required where it has it.
 * After that it calls addTableMapping. ScriptException and ApiException are held in locals and
 * turned into a failure after the try block, while validation errors return -2004 at once.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Adds a new source table mapping to an existing subscription.
 */
public class ActionAddSourceTable extends AbstractSubscriptionAction {

	/**
	 * Creates a new instance of ActionAddSourceTable.
	 * @param parser
	 * @param cmd the command which constructed the action
	 */
	public ActionAddSourceTable(Parser parser, Command cmd) {
		super(parser, cmd, Messages.ACTION_ADD_SOURCE_TABLE_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 1;
		successCode = 1426;
		availableSince = "11.3.3";
		internalCommand = true;

		LinkedHashMap<String, Parameter> standardParameters = getSupportedParameters();
		Parameter sourceDatabase = new Parameter("sourceDatabase", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_DBNAME_SOURCE);
		Parameter.rejectZeroLength(sourceDatabase);
		standardParameters.put("sourceDatabase", sourceDatabase);
		Parameter sourceSchema = new Parameter("sourceSchema", ParameterType.STRING, null, true,
				Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_SCHEMA_SOURCE);
		Parameter.rejectZeroLength(sourceSchema);
		standardParameters.put("sourceSchema", sourceSchema);
		Parameter sourceTable = new Parameter("sourceTable", ParameterType.STRING, null, true,
				Messages.ACTION_ADD_TABLE_MAPPING_PARAMETER_TABLE_SOURCE);
		Parameter.rejectZeroLength(sourceTable);
		standardParameters.put("sourceTable", sourceTable);
	}

	@Override
	protected int execute(CDCSubscription subscription) {
		boolean returnFailure = false;
		int returnError = 0;
		String returnMessage = null;
		String sourceDatabase = null, sourceSchema = null, sourceTable = null;
		Parser parser = getParser();
		Command cmd = getCommand();
		
		try {
			validateCommandSyntax("default");
			
			sourceDatabase = getParameterValue("sourceDatabase");
			Datastore sourceDs = subscription.getSourceDatastore();
			if (sourceDs != null && sourceDs.isClassic()) { // changing source database is forbidden for classic datastores
				ArrayList<TableMapping> tableMappings = subscription.getTableMappings();
				// if there is at least one mapping, ensure the new table uses the same source database
				if (tableMappings.size() > 0) {
					TableMapping mapping = tableMappings.get(0);
					// The first mapping's source table path is walked up two levels to reach the
					// database name. For example, existing DB1 with a new sourceDatabase DB2 fails
					// with -2004 naming DB1, and a null sourceDatabase also fails because
					// equals(null) is false.
					String mappingDatabase = mapping.getSourceTable().getUpperPath().getUpperPath().getName();
					if (! mappingDatabase.equals(sourceDatabase)) {
						return cmd.returnFailure(-2004,
								MessageFormat.format(Messages.ACTION_ADD_TABLE_MAPPING_MISMATCH_SOURCE_DATABASE, mappingDatabase));
					}
				}
			}
			sourceSchema = getParameterValue("sourceSchema");
			sourceTable = getParameterValue("sourceTable");
			// A non-empty database on a source datastore without database naming fails with -2206,
			// naming the datastore and the parameter.
			if (sourceDatabase != null && sourceDatabase.length() > 0) {
				if (!subscription.getSourceDatastore().supportsDatabaseNaming()) {
					return cmd.returnFailure(-2206, MessageFormat.format(
							Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE, subscription.getSourceDatastore().getName(), "sourceDatabase"));
				}
			}
			// On a datastore with database naming, only a null sourceDatabase counts as missing
			// and fails with -2002.
			if (subscription.getSourceDatastore().supportsDatabaseNaming()) {
				if (sourceDatabase == null) {
					return cmd.returnFailure( -2002,
							Messages.DATASTORE_DATABASE_PARAMETER_MISSING );
				}
			}
			
			// Errors from addTableMapping arrive as ScriptException with its own code or as
			// ApiException mapped to -2001.
			subscription.addTableMapping(parser, sourceDatabase, sourceSchema, sourceTable);
		} catch (ScriptException e) {
			// The error is recorded rather than returned here; the check after the try block
			// returns the same failure through cmd.
			returnFailure = true;
			returnError = e.getErrorCode();
			returnMessage = e.getMessage();
		} catch (ApiException e) {
			returnFailure = true;
			returnError = -2001;
			returnMessage = e.getMessage();
		} catch (ParameterValidationException ve) {
			return cmd.returnFailure(-2004, ve.getMessage());
		}

		if (returnFailure) {
			return cmd.returnFailure(returnError, returnMessage);
		}
		
		String successMsg = null;
		// The verbose message names only the subscription, not the table that was added.
		if (parser.isVerbose()) {
			successMsg = MessageFormat.format(Messages.ACTION_ADD_SOURCE_TABLE_SUCCESS, subscription.getName());
		}
		return cmd.returnSuccess(1426, successMsg);
	}

}
