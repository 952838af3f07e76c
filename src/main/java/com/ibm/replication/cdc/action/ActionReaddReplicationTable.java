/*
 * Re-adds a table to a source datastore's replication catalog and, in verbose mode, reports which
 * columns appeared or disappeared. execute resolves the datastore from the name parameter or the
 * current source context and rejects NRS and target-only datastores. It requires a database
 * parameter exactly when the datastore supports database naming. It then reads the catalog column
 * names before and after reAddTable and compares them with Utilities.getDiffStrings. If a
 * subscription is selected in the context, that subscription's table mappings are refreshed.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.publisher.PublishableTable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * This class is responsible for re-adding the table that have been previously removed using 'remove replication table'
 * If no datastore parameter provided the current datastore context will be used according to the Parser.
 *
 */

public class ActionReaddReplicationTable extends Action
{	
	public ActionReaddReplicationTable(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_READD_REPLICATIONTABLE_DESCRIPTION);
		roleRequired = 2;
		successCode  = 1306;
		
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter param = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_READD_REPLICATIONTABLE_PARAMETER_DATASTORE_NAME);
		// Each of the four parameters is passed to Parameter.rejectZeroLength; schema and table
		// are declared required, while name and database are optional.
		Parameter.rejectZeroLength(param);
		supportedParameters.put("name", param);
		param = new Parameter("database", ParameterType.STRING, null, false, Messages.ACTION_READD_REPLICATIONTABLE_PARAMETER_DBNAME);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("database", param);
		param = new Parameter("schema", ParameterType.STRING, null, true, Messages.ACTION_READD_REPLICATIONTABLE_PARAMETER_SCHEMA);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("schema", param);
		param = new Parameter("table", ParameterType.STRING, null, true, Messages.ACTION_READD_REPLICATIONTABLE_PARAMETER_TABLE);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("table", param);
		
		addExample(Messages.ACTION_READD_REPLICATION_TABLE_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1;", "list table columns schema USER1 table TABLE1;", "readd replication table schema USER1 table TABLE1;", "list table columns schema USER1 table TABLE1;", "disconnect server;", "exit;" } );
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
			// Without a name, the datastore comes from the source context set by an earlier
			// connect datastore command.
			if(name == null || name.length() == 0)
            {
                // use the context set using 'connect datastore name DS1;' command
                name = context.getSourceDatastoreName();
                
				// make sure the context is still valid
				if(validateDatastoreSourceContext(name) != 0)
				{
					// The validator has already stored a failure on the command, so its status is
					// returned as is.
					return command.getStatus();
				}
            }

			if(checkDatastoreConnection(name) != 0)
			{
				return command.getStatus();
			}

			Datastore ds = accessServer.getDataStore(name);
			
			// An NRS datastore fails with -2009 and a target-only datastore fails with -2212,
			// before any parameter other than name is read.
			if(ds != null && ds.isNRS()) // If it is an NRS, this command is not possible
			{
				return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
			}
			else if(ds.getType() == Datastore.Type.TARGET)
			{
				return command.returnFailure(-2212, Messages.DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY);
			}
			
			database = getParameterValue("database");
			// A blank database is treated as absent, so on a datastore with database naming it
			// ends in the -2002 check below.
			if (database != null && database.length() == 0)
			{
				// blank param, ignore
				database = null;
			}
			
			// Together with the next check, this requires a database exactly when the datastore
			// supports database naming: for example, "DB1" on a non-naming datastore fails with
			// -2206, and null on a naming datastore fails with -2002.
			if (database != null && ! ds.supportsDatabaseNaming())
			{
				return command.returnFailure(-2206, Messages.DATASTORE_DATABASE_NOT_SUPPORTED);
			}
			
			if (ds.supportsDatabaseNaming() && database == null)
			{
				return command.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
			}
			
			schema = getParameterValue("schema");
			table = getParameterValue("table");	
			
			// The table must already be in the catalog; a null result fails with -2240 before
			// anything is changed.
			PublishableTable catalogTable = ds.getCatalogTable(database, schema, table);
			if(catalogTable == null)
			{
				return command.returnFailure(-2240, MessageFormat.format(Messages.API_ERROR_REMOVE_REPLICATIONTABLE_TABLE_NOT_IN_CATALOG, table));
			}
			
			// The column list is captured before the re-add so it can be compared with the list
			// read afterwards.
			String[] columnsBeforeReadd = catalogTable.getColumnNames();
			
			ds.reAddTable(database, schema, table);

			// The catalog table is fetched again because the re-add can change its columns; the
			// earlier object is not reused.
			catalogTable = ds.getCatalogTable(database, schema, table);
			String[] columnsAfterReadd = catalogTable.getColumnNames();

			String subName = context.getSubscription();
			// The selected subscription is looked up on this datastore and passed to the context
			// so that its table mappings reflect the re-added table.
			if (subName != null && subName.length() > 0)
			{
				CDCSubscription sub = accessServer.getSubscription(ds, subName);
				context.updateTableMapping(sub);
			}
			
			// When not verbose the buffer stays empty, so success carries an empty string rather
			// than null.
			StringBuffer successMessageBuf = new StringBuffer();
			if (parser.isVerbose())
			{
				// A non-empty database selects the three-part name in the message; otherwise the
				// two-part schema.table form is used.
				if (database != null && database.length() > 0)
				{
					successMessageBuf.append(MessageFormat.format(Messages.ACTION_READD_REPLICATION_TABLE_READDED_3_LEVEL, database, schema, table, name));
				}
				else
				{
					successMessageBuf.append(MessageFormat.format(Messages.ACTION_READD_REPLICATION_TABLE_READDED_2_LEVEL, schema, table, name));
				}
			
				HashMap<Integer, ArrayList<String>> columnDifferences = Utilities.getDiffStrings(columnsBeforeReadd, columnsAfterReadd);
				successMessageBuf.append("\n");
			
				// An empty difference map means the two column lists matched, and a single
				// no-changes line is appended.
				if (columnDifferences.size() == 0)
				{
					successMessageBuf.append(Messages.ACTION_READD_REPLICATION_TABLE_NO_CHANGES);
				}
				else
				{
					// key 1 holds the added columns, key 2 the deleted ones
					ArrayList<String> columnsAdded = columnDifferences.get(1);
					// Either key can be absent from the map, so each list is null-checked before
					// it is listed one column per line.
					ArrayList<String> columnsDeleted = columnDifferences.get(2);

					if (columnsAdded != null)
					{
						for(int i=0; i < columnsAdded.size(); ++i)
						{
							successMessageBuf.append(MessageFormat.format(Messages.ACTION_READD_REPLICATION_TABLE_COLUMNS_ADDED, columnsAdded.get(i)));
							successMessageBuf.append("\n");
						}
					}
					if (columnsDeleted != null)
					{
						for(int i=0; i < columnsDeleted.size(); ++i)
						{
							successMessageBuf.append(MessageFormat.format(Messages.ACTION_READD_REPLICATION_TABLE_COLUMNS_DELETED, columnsDeleted.get(i)));
							successMessageBuf.append("\n");
						}
					}
				}
			}
			
			// Success code 1306 matches the successCode set in the constructor.
			return command.returnSuccess(1306, successMessageBuf.toString());
		}
		catch (ApiException e)
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		catch(ParameterValidationException ve)
		{
			return command.returnFailure(-2004, ve.getMessage());
		}
	}
}
