/*
 * Implements the list table columns command. execute receives a datastore and a table and writes
 * one seven-column row per table column: its name, extended data type, length, precision, scale,
 * and key and nullable flags, under a header built from the table's full name.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBTable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Utilities;

public class ActionListTableColumns extends AbstractTableAction
{
	/**
	 * Constructor.
	 * 
	 * @param parser
	 *            the parser
	 * @param cmd
	 *            the action command
	 */
	public ActionListTableColumns(Parser parser, Command cmd)
	{
		super(parser, cmd, Messages.ACTION_LIST_TABLE_COLUMNS_DESCRIPTION);
		addExample(Messages.ACTION_LIST_TABLE_COLUMNS_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1;", "list table columns schema USER1 table TABLE1;", "disconnect server;", "exit;" });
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
			final String columnNames[] = { Messages.COLUMN_COLUMN_NAME, Messages.COLUMN_COLUMN_DATA_TYPE, Messages.COLUMN_COLUMN_LENGTH, Messages.COLUMN_COLUMN_PRECISION, Messages.COLUMN_COLUMN_SCALE, Messages.COLUMN_COLUMN_KEY, Messages.COLUMN_COLUMN_NULLABLE };
			String headerMessage = MessageFormat.format(Messages.ACTION_LIST_TABLE_COLUMNS_RESULT_HEADER, new Object[] { table.getFullName() });
			
			// The table is refreshed before getColumnNames, so the rows come from freshly read
			// metadata.
			table.refresh();
			
			String[] cols = table.getColumnNames();
			DBColumn column = null;

			// put results
			ResultStringTable result = new ResultStringTable(headerMessage, columnNames, 7);
			for (int i = 0; i < cols.length; i++)
			{
				// Each name from getColumnNames is looked up again to get its DBColumn, and row i
				// follows the order of that array.
				column = table.getColumn(cols[i]);

				result.addValue(i, 0, column.getName());
				result.addValue(i, 1, Utilities.getDataTypeExtended(column));
				// Numeric attributes are written as decimal strings; the key and nullable flags go
				// through booleanToString.
				result.addValue(i, 2, Integer.toString(column.getLength()));
				result.addValue(i, 3, Integer.toString(column.getPrecision()));
				result.addValue(i, 4, Integer.toString(column.getScale()));
				result.addValue(i, 5, Utilities.booleanToString(column.isKey()));
				result.addValue(i, 6, Utilities.booleanToString(column.isNullable()));

			}
			command.setResult(result);

		}
		catch (ApiException ae)
		{
			// Only ApiException is caught here, and it is mapped to -2001; success returns 1000.
			return command.returnFailure(-2001, ae.getMessage());
		}
		return command.returnSuccess(1000, null);
	}
}
