/*
 * Lists the source columns of the selected table mapping as an eight-column table. execute reads
 * the columns from the mapping and writes one row per column: its name, data type, three flags
 * rendered through Utilities.booleanToString, and the numeric length, precision and scale. It then
 * stores the table as the command result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.SourceColumn;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;

/**
 * Implements the list source columns command
 */
public class ActionListSourceColumns extends AbstractTableMappingAction {

	public ActionListSourceColumns(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_LIST_SOURCE_COLUMNS_DESCRIPTION);

		roleRequired = 1;
		connectionRequired = 1;

		addExample(Messages.ACTION_LIST_SOURCE_COLUMNS_SAMPLE_1, new String[] {
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",
			"select subscription name SUB1;",
			"select table mapping sourceSchema USER1 sourceTable CUSTOMER;",
			"list source columns;",
			"disconnect server;",
			"exit;"
		});

	}

	/**
	 * executes the command
	 */
	protected int execute(TableMapping tableMapping) {

		Command command = getCommand();
		try {

			String [] names = new String [] {
					Messages.COLUMN_SOURCE_COLUMN,
					Messages.COLUMN_COLUMN_DATA_TYPE,
					Messages.COLUMN_COLUMN_IS_DERIVED,
					Messages.COLUMN_COLUMN_IS_SELECTED,
					Messages.COLUMN_COLUMN_IS_CRITICAL,
					Messages.COLUMN_COLUMN_LENGTH,
					Messages.COLUMN_COLUMN_PRECISION,
					Messages.COLUMN_COLUMN_SCALE
				};



			// The header names the mapping's full source table, so the output shows which table
			// the columns belong to.
			String description = MessageFormat.format(Messages.ACTION_LIST_SOURCE_COLUMNS_RESULT_HEADER, new Object[]{tableMapping.getFullSourceTableName()});

			ResultStringTable resultTable = new ResultStringTable(description, names, names.length );

			ArrayList<SourceColumn> colList = tableMapping.getSourceColumns();

			// Each column fills cells 0 through 7 of its row before the index advances, so rows
			// follow the order getSourceColumns returns.
			int index = 0;
			for (SourceColumn sourceColumn : colList) {

				resultTable.addValue(index, 0, sourceColumn.getName());
				resultTable.addValue(index, 1, sourceColumn.getDataType(true));
				resultTable.addValue(index, 2, Utilities.booleanToString(sourceColumn.isDerived()));
				resultTable.addValue(index, 3, Utilities.booleanToString(sourceColumn.isSelected()));
				resultTable.addValue(index, 4, Utilities.booleanToString(sourceColumn.isCritical()));
				// Numeric attributes are converted with String.valueOf, so a length of 10 appears
				// as the text "10".
				resultTable.addValue(index, 5, String.valueOf(sourceColumn.getLength()));
				resultTable.addValue(index, 6, String.valueOf(sourceColumn.getPresision()));
				resultTable.addValue(index, 7, String.valueOf(sourceColumn.getScale()));

				index++;
			}

			command.setResult(resultTable);

		}catch(ScriptException se){
			// A ScriptException carries its own error code, which is passed through unchanged; API
			// errors map to the fixed code -2001.
			return command.returnFailure(se.getErrorCode(), se.getMessage());

		}catch(ApiException apiEx){
			return command.returnFailure(-2001, apiEx.getMessage());

		}

        // Reached only when no exception occurred, after the result table has been set.
        return command.returnSuccess(1000, null);

	}

}
