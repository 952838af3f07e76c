/*
 * Implements the list table indexes command. For the datastore and table passed to execute, it
 * lists each named unique index with whether it is the primary key index and whether it is unique.
 * Classic datastores are refused with -2006 before any index is read.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBIndex;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

public class ActionListTableIndexes extends AbstractTableAction
{
	
	/**
	 * Constructor.
	 * 
	 * @param parser
	 *            the parser
	 * @param cmd
	 *            the action command
	 */
	public ActionListTableIndexes(Parser parser, Command cmd)
	{
		super(parser, cmd, Messages.ACTION_LIST_TABLE_INDEXES_DESCRIPTION);
		addExample(Messages.ACTION_LIST_TABLE_INDEXES_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1;", "list table indexes schema USER1 table TABLE1;", "disconnect server;", "exit;" });
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int execute(Datastore ds, DBTable table)
	{
		Command command = getCommand();

		try
		{
			if (ds.isClassic())
			{
				return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
			}
			
			final String columnNames[] = { Messages.COLUMN_TABLE_INDEX_NAME,  Messages.COLUMN_TABLE_INDEX_IS_PRIMARY,Messages.COLUMN_TABLE_INDEX_IS_UNIQUE  };
			// getUniqueIndex returns index paths; the attributes of each path are fetched
			// separately in the loop.
			DBPath[] indexes = table.getUniqueIndex();

			DBIndex index =null;

			String headerMessage = MessageFormat.format(Messages.ACTION_LIST_TABLE_INDEXES_RESULT_HEADER, new Object[] { table.getFullName() });

			// put results
			int pos=0;
			// pos counts written rows apart from the loop index i, so skipped entries leave no
			// gaps. For paths [unnamed, IX1], IX1 lands in row 0.
			ResultStringTable result = new ResultStringTable(headerMessage, columnNames, 3);
			for (int i = 0; i < indexes.length; i++)
			{
				// Paths with a null or empty name are skipped and get no row.
				if (indexes[i].getName() == null || indexes[i].getName().length()==0)
				{
					continue;
				}
		
				// Attributes are looked up per named path, and the row shows the path's full name.
				index = table.getUniqueIndexAttributes(indexes[i]);
				result.addValue(pos, 0, indexes[i].getFullName());
				result.addValue(pos, 1, Utilities.booleanToString(index.isPrimaryKeyIndex()));
				result.addValue(pos, 2, Utilities.booleanToString(index.isUniqueIndex()));				
				pos++;
			}

			// The table is set even when pos stays 0; there is no separate NONE result here.
			command.setResult(result);

		}
		catch (ApiException ae)
		{
			// ApiException maps to -2001; success returns 1000.
			return command.returnFailure(-2001, ae.getMessage());
		}
		return command.returnSuccess(1000, null);
	}
}
