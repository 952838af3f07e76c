/*
 * Registers an existing table of a datastore for replication. The constructor declares the
 * accepted parameters and a usage example: an optional datastore name and database, a required
 * schema and table, and two hidden alias parameters. execute reads those values back by the same
 * keys. It falls back to the source context datastore when no name is given and requires a live
 * connection. It then rejects NRS and TARGET datastores and enforces the database rule before
 * calling addTable. Failures return through cmd.returnFailure with a negative code, and success
 * returns 1303 with a message only in verbose mode.
 */
package com.ibm.replication.cdc.action;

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

import java.util.LinkedHashMap;

/**
 * Adds an existing table to the datastore as a replication table.
 * The schema and table name are required; the datastore and database are optional.
 * The supplied parameters must uniquely identify the desired table.
 */
public class ActionAddReplicationTable extends Action {
	
	/**
	 * Creates a new instance of ActionAddReplicationTable.
	 * @param parser
	 * @param cmd the command which constructed the action
	 */
	public ActionAddReplicationTable(Parser parser, Command cmd) {
		super(parser, cmd, Messages.ACTION_ADD_REPLICATIONTABLE_DESCRIPTION);
		roleRequired = 2;
		successCode = 1303;
		
		// Parameters are registered in the map supplied by the base class under the same string
		// keys that execute later passes to getParameterValue, so renaming a key here means
		// renaming it there too.
		LinkedHashMap<String, Parameter> standardParameters = getSupportedParameters();
		
		Parameter name = new Parameter("name", ParameterType.STRING, null, false,
				Messages.ACTION_ADD_REPLICATIONTABLE_PARAMETER_DATASTORE_NAME);
		Parameter.rejectZeroLength(name);
		standardParameters.put("name", name);
		
		Parameter databaseName = new Parameter("database", ParameterType.STRING, null, false, 
				Messages.ACTION_ADD_REPLICATIONTABLE_PARAMETER_DBNAME);
		Parameter.rejectZeroLength(databaseName);
		standardParameters.put("database",databaseName);
		
		Parameter schemaName = new Parameter("schema", ParameterType.STRING, null, true, 
				Messages.ACTION_ADD_REPLICATIONTABLE_PARAMETER_SCHEMA);
		Parameter.rejectZeroLength(schemaName);
		standardParameters.put("schema", schemaName);
		
		Parameter tableName = new Parameter("table", ParameterType.STRING, null, true, 
				Messages.ACTION_ADD_REPLICATIONTABLE_PARAMETER_TABLE);
		Parameter.rejectZeroLength(tableName);
		standardParameters.put("table", tableName);
		
		// internal hidden parameter
		Parameter schemaAlias = new Parameter("schemaAlias", ParameterType.STRING, null, false, 
				Messages.ACTION_ADD_REPLICATION_TABLE_PARAMETER_SCHEMA_ALIAS);
		// Hidden, but execute still reads it and hands it to addTable; when it is unset the value
		// passed is null.
		schemaAlias.setHidden(true);
		standardParameters.put("schemaAlias",schemaAlias);

		// internal hidden parameter
		Parameter tableAlias = new Parameter("tableAlias", ParameterType.STRING, null, false, 
				Messages.ACTION_ADD_REPLICATION_TABLE_PARAMETER_TABLE_NAME_ALIAS);
		tableAlias.setHidden(true);
		standardParameters.put("tableAlias",tableAlias);		

		addExample(Messages.ACTION_ADD_REPLICATION_TABLE_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"add replication table schema USER1 table TABLE1;",
				"add replication table schema USER1 table TABLE2;",
				"list replication tables schema USER1;",
				"disconnect server;",
				"exit;"
			});
	}

	@Override
	public int execute() {
		String datastoreName = null;
		Parser parser = getParser();
		Command cmd = getCommand();
		String databaseName, tableName, schemaName, schemaAlias = null, tableAlias = null;
		AccessServer server = parser.getAccessServer();
		ContextHandler context = parser.getContext();
		
		try {
			datastoreName = getParameterValue("name");
			// With no name, the datastore comes from the source context; a non-zero result from
			// validateDatastoreSourceContext ends the action with the status already held by cmd.
			if (datastoreName == null || datastoreName.length() == 0) {
				datastoreName = context.getSourceDatastoreName();
				if (validateDatastoreSourceContext(datastoreName) != 0)
					return cmd.getStatus();
			}
			// Runs for both an explicit and a context-derived name, so addTable is reached only
			// for a connected datastore.
			if (checkDatastoreConnection(datastoreName) != 0)
				return cmd.getStatus();

			Datastore ds = server.getDataStore(datastoreName);
			// NRS datastores fail with -2009 before the type check is reached.
			if (ds != null && ds.isNRS()) {
				return cmd.returnFailure(-2009,
						Messages.COMMAND_NOT_AVAILABLE);
			}
			// Datastores whose type is TARGET are refused with -2006.
			if (ds.getType() == Datastore.Type.TARGET) {
				return cmd.returnFailure(-2006,
						Messages.DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY);
			}

			databaseName = getParameterValue("database");
			// The database rule works both ways: a non-empty database on a datastore without
			// database naming fails with -2206, and a null database on one with database naming
			// fails with -2002.
			if (databaseName != null && databaseName.length() > 0) {
				if (!ds.supportsDatabaseNaming()) {
					return cmd.returnFailure(-2206,
							Messages.DATASTORE_DATABASE_NOT_SUPPORTED);
				}
			}
			if (ds.supportsDatabaseNaming() && databaseName == null) {
				return cmd.returnFailure( -2002,
						Messages.DATASTORE_DATABASE_PARAMETER_MISSING );
			}
			
			schemaName = getParameterValue("schema");
			tableName = getParameterValue("table");

			// Aliases are read only after every check has passed and go to addTable unchanged.
			schemaAlias = getParameterValue("schemaAlias");
			tableAlias = getParameterValue("tableAlias");
			
			// Errors raised by addTable arrive as ApiException and are reported with code -2001 by
			// the handler below.
			ds.addTable(databaseName, schemaName, tableName, schemaAlias, tableAlias);
		} catch (ScriptException e) {
			// ScriptException keeps its own error code, whereas API errors map to -2001 and
			// parameter validation errors to -2004.
			return cmd.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return cmd.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return cmd.returnFailure(-2004, ve.getMessage());
		}

		String successMsg = null;
		// The three names are assigned here because every path that skips addTable has already
		// returned. For example, database DB1 with USER1.TABLE1 on DS1 uses the three-level
		// message, and an absent database uses the two-level form.
		if (parser.isVerbose()) {
			if (databaseName != null && databaseName.length() > 0) {
				successMsg = MessageFormat.format(Messages.ACTION_ADD_REPLICATION_TABLE_ADDED_3_LEVEL, new Object[]{databaseName,schemaName,tableName,datastoreName});
			} else {
				successMsg = MessageFormat.format(Messages.ACTION_ADD_REPLICATION_TABLE_ADDED_2_LEVEL, new Object[]{schemaName,tableName,datastoreName});
			}
		}
		return cmd.returnSuccess(1303, successMsg);
	}

}
