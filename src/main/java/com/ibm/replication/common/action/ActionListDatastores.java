/*
 * Lists every datastore and external datastore the access server knows, as a seven-column table
 * sorted by name without regard to case. execute merges both collections into one map keyed by
 * name, sorts the keys and fills one row per key. The type, status and context columns come from
 * the object's class, its connection state and the parser's context. An empty server yields the
 * NONE message instead of a table, and an ApiException yields failure -2001. Otherwise the command
 * returns success code 1000.
 */
package com.ibm.replication.common.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ExternalDatastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * ActionListDatastores - command to list the datastore and external datastores that are known by the access server.
 * 
 * list datastores
 */

public class ActionListDatastores extends Action
{
	public ActionListDatastores(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_LIST_DATASTORES_DESCRIPTION);
		addExample(Messages.ACTION_LIST_DATASTORES_SAMPLE_1,
				   new String[] { 
						"connect server username user1 password password1;",
						"list datastores;",
						"disconnect server;",
						"exit;"});
	}
	
	@Override
	public int execute()
	{
		Parser parser = getParser(); 
		Command command = getCommand();
		AccessServer server = parser.getAccessServer();
		
		try 
		{
			// list all the datastores
			ArrayList<Datastore> datastores = server.getDataStores();
			HashMap<String, ExternalDatastore> externalDatastores = server.getExternalDataStores();
			
			// A null external map is treated the same as an empty one.
			boolean hasExternalDatastores = (externalDatastores == null)? false : (externalDatastores.size() > 0);
			if (datastores.size() == 0 && !hasExternalDatastores)
			{
				command.setResult(Messages.NONE);
			}
			else 
			{
				// concatenate the data stores and external data stores and sort the list
				// store the data stores and external data stores in a new hash map
				HashMap<String, Object> combinedDatastores = new HashMap<String, Object>();
				
				// add the datastores
				if (datastores != null)
				{
					for (Datastore datastore : datastores)
					{
						combinedDatastores.put(datastore.getName(), datastore);
					}
				}
				if (externalDatastores != null)
				{
					// putAll runs after the datastore loop, so an external datastore sharing a
					// name with a regular one replaces it, and that name appears in a single
					// external row.
					combinedDatastores.putAll(externalDatastores); 
				}
				
				ArrayList<String> keys = new ArrayList<String> (combinedDatastores.keySet());
				
				// now sort the array list of keys
				Collections.sort(keys, new Comparator<String>()
				{
					@Override
					public int compare(String o1, String o2)
					{
						// This is case-insensitive string order, not numeric, so DS1, ds10 and ds2
						// sort in that order. Names that differ only in case remain separate rows.
						return o1.compareToIgnoreCase(o2);
					}
				});

				String[] columnNames = new String[] { Messages.COLUMN_DATASTORE, Messages.COLUMN_HOSTNAME, 
						Messages.COLUMN_SHORT_VERSION, Messages.COLUMN_DATABASE, Messages.COLUMN_TYPE, Messages.COLUMN_STATUS, Messages.COLUMN_CONTEXT };
				// Seven columns, one per header above; each cell is then filled by its row and
				// column index.
				ResultStringTable resultTable = new ResultStringTable(null, columnNames, 7);
				
				int row = 0;
				for (String key : keys)
				{
					// add the key
					resultTable.addValue(row,  0,  key);
					Object o = combinedDatastores.get(key);
					// The external check comes first, so an object matching both types is listed
					// as external. External rows have a blank version and status, and their
					// context column can show only the target label.
					if (o instanceof ExternalDatastore)
					{
						ExternalDatastore object = (ExternalDatastore) o;
						resultTable.addValue(row, 1, MessageFormat.format(Messages.CONTEXT_HOSTNAME_AT_PORTNUMBER, object.getHostname(), Integer.toString(object.getPort())));
						resultTable.addValue(row, 2, "");
						resultTable.addValue(row, 3, object.getDatabaseToString());
						resultTable.addValue(row, 4, Messages.DATASTORE_TYPE_EXTERNAL);
						resultTable.addValue(row, 5, "");
						// is this the target
						ContextHandler context = parser.getContext();
						boolean target = context.isTargetDatastore(object);
						if (target)
							resultTable.addValue(row, 6, Messages.ACTION_LIST_DATASTORES_TARGET);
						else
							resultTable.addValue(row, 6, "");
					}
					else if (o instanceof Datastore)
					{
						Datastore object = (Datastore) o;
						resultTable.addValue(row, 1, MessageFormat.format(Messages.CONTEXT_HOSTNAME_AT_PORTNUMBER, object.getHostname(), Integer.toString(object.getPort())));
						resultTable.addValue(row, 2, object.getShortVersion());
						resultTable.addValue(row, 3, object.getDatabaseToString());
						// A type other than SOURCE, TARGET or DUAL leaves the type column unset
						// for that row.
						Datastore.Type dsType = object.getType();
						switch( dsType )
						{
							case SOURCE:
							{
								resultTable.addValue(row, 4, Messages.SOURCE);
								break;
							}
							case TARGET:
							{
								resultTable.addValue(row, 4, Messages.TARGET);
								break;
							}
							case DUAL:
							{
								resultTable.addValue(row, 4, Messages.DUAL);
								break;
							}
							default:
								break;
						}
						if (object.isConnected())
							resultTable.addValue(row,  5, Messages.ACTION_LIST_ACCESS_SERVER_CONNECTED);
						else
							resultTable.addValue(row, 5, Messages.ACTION_LIST_ACCESS_SERVER_NOT_CONNECTED);

						// is this the source?
						ContextHandler context = parser.getContext();
						// A datastore that is both source and target gets the combined label;
						// otherwise it gets whichever role matches, or a blank.
						boolean source = context.isSourceDatastore(object);
						boolean target = context.isTargetDatastore(object);
						if (source && target) // both source and target...
							resultTable.addValue(row,  6, Messages.ACTION_LIST_DATASTORES_SOURCE_TARGET);
						else if (source)
							resultTable.addValue(row, 6, Messages.ACTION_LIST_DATASTORES_SOURCE);
						else if (target)
							resultTable.addValue(row, 6, Messages.ACTION_LIST_DATASTORES_TARGET);
						else
							resultTable.addValue(row, 6, "");
					}
					row++;
				}
				// The table becomes the command's result, so the success return below passes a
				// null message.
				command.setResult(resultTable);
			}
		}
		catch (ApiException ae)
		{
			return command.returnFailure(-2001, ae.getMessage());
		}
		// there was no failure
		return command.returnSuccess(1000, null);
	}
}
