/*
 * Lists the columns of the published table behind the table mapping selected in context, with
 * name, description, precision and scale for each column. As a subclass of
 * AbstractTableMappingAction it only supplies execute(TableMapping), which receives that selected
 * mapping. The constructor marks the command internal and sets connectionRequired to 2. It also
 * adds an example that connects source and target datastores and selects a subscription and a
 * table mapping before listing.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.PublishedDBColumn;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ScriptException;

/** Implements the "list published columns" command. */
public class ActionListPublishedColumns extends AbstractTableMappingAction {

    /** Constructs the action and provides a list of examples. */
    public ActionListPublishedColumns(Parser aParser, Command aCommand) {
        super(aParser, aCommand, Messages.ACTION_LIST_PUBLISHED_COLUMNS_DESCRIPTION);
        this.internalCommand = true;
        this.connectionRequired = 2;
        addExample(
            Messages.ACTION_LIST_PUBLISHED_COLUMNS_SAMPLE_1,
            new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "select table mapping sourceSchema USER1 sourceTable CUSTOMER;",
                "list published columns;",
                "disconnect server;",
                "exit;" });
    }

    /** Lists the published columns in table mapping in the command result.
      * @param tableMapping is the context selected table mapping
      * @return an error code
      */
    protected int execute(TableMapping tableMapping) {
        Command command = getCommand();

        try {
            String[] header = {
                Messages.COLUMN_PUBLISHED_COLUMN,
                Messages.COLUMN_PUBLISHED_COLUMN_DESCRIPTION,
                Messages.COLUMN_COLUMN_PRECISION,
                Messages.COLUMN_COLUMN_SCALE };

            // The title names the mapping's full source table, so output for different mappings
            // can be told apart.
            String title = MessageFormat.format(
                Messages.ACTION_LIST_PUBLISHED_COLUMNS_RESULT_HEADER,
                new Object [] { tableMapping.getFullSourceTableName() });

            ResultStringTable result =
                new ResultStringTable(title, header, header.length);
                
            PublishedTable publishedTable = tableMapping.getPublishedTable();          

            int rows = 0;
            // Rows follow the order of getColumnNames. Each name is looked up again with getColumn
            // to read its description, precision and scale, and the two numbers are written as
            // text through String.valueOf.
            String[] columnNames = publishedTable.getColumnNames();
            for (String columnName : columnNames) {
                PublishedDBColumn column = publishedTable.getColumn(columnName);  
            	   result.addValue(rows, 0, column.getName());
            	   result.addValue(rows, 1, column.getDescription());
                result.addValue(rows, 2, String.valueOf(column.getPrecision()));
                result.addValue(rows, 3, String.valueOf(column.getScale())); 
                rows++;
            }
            command.setResult(result);
        } catch (ScriptException e) {
            // A ScriptException keeps its own error code, while an ApiException maps to -2001. An
            // empty column-name array still ends in success, with a table that holds only the
            // header.
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        } catch (ApiException e) {
            return command.returnFailure(
                -2001,
                e.getMessage());
        }

        return command.returnSuccess(
            1000,
            null);
    }
}
