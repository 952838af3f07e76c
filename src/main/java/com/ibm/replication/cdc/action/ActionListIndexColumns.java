/*
 * Lists the columns of one unique index of a table together with each column's sort order. The
 * class adds only the index parameter; the datastore and table arrive as arguments to
 * execute(Datastore, DBTable), which overrides the AbstractTableAction method. The index is found
 * by exact full-name match among the table's unique index paths. Its attributes then give the
 * ordered columns for a two-column result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBIndex;
import com.datamirror.ea.api.DBIndexColumn;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * Implements the command "List index columns"
 * 
 */
public class ActionListIndexColumns extends AbstractTableAction {

    /**
     * Adds the index parameter to the set obtained from the base class and registers a sample that
     * lists the table's indexes first to learn their full names.
     */
    public ActionListIndexColumns(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_INDEX_COLUMNS_DESCRIPTION);

        LinkedHashMap<String, Parameter> supParam = getSupportedParameters();

        Parameter p1 = new Parameter("index", ParameterType.STRING, null, true, Messages.ACTION_LIST_INDEXES_COLUMNS_PARAMETER_INDEX_NAME); //$NON-NLS-1$
        Parameter.rejectZeroLength(p1);
        supParam.put("index", p1); //$NON-NLS-1$

        this.addExample(Messages.ACTION_LIST_INDEX_COLUMNS_SAMPLE_1, new String[] { "connect server username user1 password password1;",
                "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "list table indexes schema USER1 table TABLE1;",
                "list index columns schema USER1 table TABLE1 index USER1.P_TABLE1;", "disconnect server;", "exit;" });
    }

    /**
     * @see AbstractTableAction#execute(Datastore, DBTable)
     */
    protected int execute(Datastore datastore, DBTable table) {
        Command command = getCommand();
        try {
            // Classic datastores are rejected with -2006 before the index name is read.
            if (datastore.isClassic()) {
                return command.returnFailure(-2006,
                        Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
            }
            String indexName = getParameterValue("index"); //$NON-NLS-1$
            DBPath[] pathNames = table.getUniqueIndex();
            DBPath path = null;

            // Matching uses equals on the full name, so case and the schema prefix must match
            // exactly, e.g. USER1.P_TABLE1 from the sample; only unique indexes are searched.
            for (int j = 0; j < pathNames.length; j++) {
                if (pathNames[j].getFullName().equals(indexName)) {
                    path = pathNames[j];
                    break;
                }
            }

            // An unknown index fails with -2501, naming the index and the table's full name.
            if (path == null) {
                String err = MessageFormat.format(Messages.ACTION_LIST_INDEX_COLUMNS_ERROR_INDEX_NOT_FOUND, new Object[] { indexName, table.getFullName() });
                return command.returnFailure(-2501, err);
            }

            DBIndex index = table.getUniqueIndexAttributes(path);
            String[] columnNames = new String[] { Messages.COLUMN_COLUMN_NAME, Messages.COLUMN_SORT_ORDER };
            String description = MessageFormat.format(Messages.ACTION_LIST_INDEX_COLUMNS_RESULT_HEADER, new Object[] { indexName, table.getFullName() });
            ResultStringTable resultTable = new ResultStringTable(description, columnNames, 2);
            DBIndexColumn[] cols = index.getColumns();
            // Row i holds column i in the order the index returns them, with the sort order shown
            // as localized ascending or descending text.
            for (int i = 0; i < cols.length; i++) {
                resultTable.addValue(i, 0, cols[i].getName());
                resultTable.addValue(i, 1, cols[i].isSortAscending() ? Messages.TABLE_INDEX_SORT_ASCENDING : Messages.TABLE_INDEX_SORT_DESCENDING);
            }
            command.setResult(resultTable);
        } catch (ApiException e) {
            // API errors give -2001 and parameter errors give -2004; success returns 1000.
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }
        return command.returnSuccess(1000, null);
    }
}
