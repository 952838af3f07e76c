/*
 * Removes tables from a source datastore's replication catalog. The filter parameter selects one
 * of two modes: "specified" removes one named schema and table, and "unused" removes each table
 * returned by getUnusedReplicationTables for the given database and schema. Resolving the
 * datastore, rejecting NRS and target-only datastores, and enforcing the database parameter happen
 * before the mode is chosen. The specified mode returns 1307 with a verbose-only message naming
 * the table. The unused mode prints one line per removed table in verbose mode and returns 1307
 * with a generic completion message.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ReplicationTable;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class is responsible for removing the table from the catalogue to remove them from the list of tables that can be 
 * replicated using a subscription.
 * If no datastore parameter provided the current datastore context will be used according to the Parser.
 *
 */

public class ActionRemoveReplicationTable extends Action
{
	public ActionRemoveReplicationTable(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_REMOVE_REPLICATIONTABLE_DESCRIPTION);
		roleRequired = 2;
		successCode  = 1307;
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter param = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_DATASTORE_NAME);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("name", param);
		
		param = new Parameter("database", ParameterType.STRING, null, false, Messages.ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_DBNAME);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("database", param);
		
		// Schema and table are optional at the parameter level because the unused mode does not
		// need them; execute checks them for each mode.
		param = new Parameter("schema", ParameterType.STRING, null, false, Messages.ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_SCHEMA);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("schema", param);
		
		param = new Parameter("table", ParameterType.STRING, null, false, Messages.ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_TABLE);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("table", param);
		
		// The filter defaults to "specified", and its expected values are limited to "specified"
		// and "unused".
		param = new Parameter("filter", ParameterType.STRING, "specified", false, Messages.ACTION_REMOVE_REPLICATIONTABLE_PARAMETER_FILTER);
		ArrayList<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("specified");
		expectedValues.add("unused");
		param.setExpectedValues(expectedValues);
		supportedParameters.put("filter", param);
		
		addExample(Messages.ACTION_REMOVE_REPLICATION_TABLE_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1;", "list table columns schema USER1 table TABLE1;", "remove replication table schema USER1 table TABLE1;", "disconnect server;", "exit;" } );
	}

	@Override
	public int execute()
	{
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();
		ContextHandler context = parser.getContext();
		String name, database, schema, table;
		
		try
		{
			name = getParameterValue("name");
			// Without a name, the datastore comes from the source context, which is validated
			// before use.
			if(name == null || name.length() == 0)
            {
                // use the context set using 'connect datastore name DS1;' command
                name = context.getSourceDatastoreName();
                
				// make sure the context is still valid
				if(validateDatastoreSourceContext(name) != 0)
				{
					return command.getStatus();
				}
            }

			if(checkDatastoreConnection(name) != 0)
			{
				return command.getStatus();
			}

			Datastore ds = accessServer.getDataStore(name);
			
			if(ds != null && ds.isNRS()) // If it is an NRS, this command is not possible
			{
				return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
			}
			else if(ds.getType() == Datastore.Type.TARGET)
			{
				return command.returnFailure(-2212, Messages.DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY);
			}
			
			database = getParameterValue("database");
			
			if (database != null && ! ds.supportsDatabaseNaming())
			{
				return command.returnFailure(-2206, Messages.DATASTORE_DATABASE_NOT_SUPPORTED);
			}
			
			// Unlike the re-add command, a blank database counts as missing here and fails with
			// -2002.
			if (ds.supportsDatabaseNaming() && (database == null || database.length() == 0))
			{
				return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
			}
			
			schema = getParameterValue("schema");
			table = getParameterValue("table");
			
			boolean removeUnusedTables = false;
			
			String tableFilter = getParameterValue("filter");
			// The comparison ignores case, so "UNUSED" also selects the unused mode.
			if (tableFilter.equalsIgnoreCase("unused"))
			{
				removeUnusedTables = true;
			}
			
			// sanity check the command parameters
			if (!removeUnusedTables)
			{
				// The specified mode needs both schema and table; schema is checked first, so when
				// both are missing the error names schema.
				if ( schema == null)
				{
					return command.returnFailure(-2002, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "schema"));
				}					
				else if (table == null)
				{
					return command.returnFailure(-2002, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "table"));
				}
			}
			else // remove unused tables
			{
				// The unused mode rejects a table parameter with -2004 but accepts a schema, which
				// is passed on to narrow the search.
				if (table != null)
				{
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_REMOVE_REPLICATION_TABLE_FILTER_ERROR, "table", "unused"));
				}
			}
			
			if (!removeUnusedTables)
			{
				// Exceptions from removeTable are mapped by the catch blocks below, so no success
				// message is built for a failed removal.
				ds.removeTable(database, schema, table);
				
				String successMessage = null;
				
				if (parser.isVerbose())
				{
					if (database != null && database.length() > 0)
					{
						successMessage = MessageFormat.format(Messages.ACTION_REMOVE_REPLICATION_TABLE_REMOVED_3_LEVEL, database, schema, table, name);
					}
					else
					{
						successMessage = MessageFormat.format(Messages.ACTION_REMOVE_REPLICATION_TABLE_REMOVED_2_LEVEL, schema, table, name);
					}
				}
				return command.returnSuccess(1307, successMessage);
			}
			else // remove table that are not part of any subscription
			{
				// NOTE: only removes tables from the specified database and schema
				ArrayList<ReplicationTable> unusedTables = ds.getUnusedReplicationTables(database, schema);
				
				for (ReplicationTable unusedTable: unusedTables)
				{
					// The loop variables are overwritten with each table's own database, schema
					// and name, while name still holds the datastore name used in the message.
					database = unusedTable.getDatabase();
					schema = unusedTable.getSchema();
					table = unusedTable.getName();
					ds.removeTable(database, schema, table);
					
					String progressMessage = null;
					
					if (parser.isVerbose())
					{
						if (database != null && database.length() > 0)
						{
							progressMessage = MessageFormat.format(Messages.ACTION_REMOVE_REPLICATION_TABLE_REMOVED_3_LEVEL, database, schema, table, name);
						}
						else
						{
							progressMessage = MessageFormat.format(Messages.ACTION_REMOVE_REPLICATION_TABLE_REMOVED_2_LEVEL, schema, table, name);
						}
						// Each removal is printed as it happens, so verbose output shows progress
						// even if a later removal throws.
						parser.println(progressMessage);
					}
				}
				
				// The same completion message is returned however many tables were removed,
				// including none, when the loop body never runs.
				return command.returnSuccess(1307, Messages.ACTION_COMPLETED_SUCCESSFULLY);
			}
		}
		catch(ScriptException se)
		{
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		}
		catch (ApiException apie)
		{
			return command.returnFailure(-2001, apie.getMessage());
		}
		catch(ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());
		}
	}
}
