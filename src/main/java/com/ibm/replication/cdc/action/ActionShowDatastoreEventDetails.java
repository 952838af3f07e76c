/*
 * Displays one event from the table stored by the last list datastore events command, chosen by a
 * 1-based row number. The row parameter gets a range validator, is parsed as an integer in
 * execute, and is then checked against the stored table's row count. The TsEvent attached to that
 * row is formatted through EventUtilities into a single text value holding its ID, type, date and
 * time, and its wrapped message text. If no listing is stored, the command fails with -2214.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.TsEvent;
import com.ibm.replication.cdc.api.EventUtilities;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * Shows the details for a datastore event.
 * 
 */
public class ActionShowDatastoreEventDetails extends Action
{
    public ActionShowDatastoreEventDetails(Parser parser, Command command)
    {
        super(parser, command,
                Messages.ACTION_SHOW_DATASTORE_EVENT_DETAILS_DESCRIPTION);

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        Parameter rowParameter = new Parameter("row",
                ParameterType.INTEGER, null, true,
                Messages.ACTION_SHOW_DATASTORE_EVENT_DETAILS_PARAMETER_ROW);

        // The validator supplies only the lower bound of 1; the real upper bound comes from the
        // stored table's row count in execute.
        rowParameter.setValidator(new IntegerRangeParameterValidator(
                "row", 1, Integer.MAX_VALUE));
        supportedParameters.put("row", rowParameter);

        addExample(Messages.ACTION_SHOW_DATASTORE_EVENT_DETAILS_SAMPLE_1,
                new String[] {
                        "connect server username user1 password password1;",
                        "connect datastore name datastore1;",
                        "list datastore events type source;",
                        "show datastore event details row 1;",
                        "disconnect datastore;", "disconnect server;", "exit;" });
    }

    /** {@inheritDoc} */
    @Override
    public int execute()
    {
        Parser parser = getParser();
        Command command = getCommand();
        int row;

        try
        {
            // A non-integer value throws NumberFormatException and a failed validation throws
            // ParameterValidationException; both fail with -2004, each with its own message.
            row = Integer.parseInt(getParameterValue("row"));
        }

        catch (NumberFormatException e)
        {
            return command.returnFailure(-2004,
                    Messages.ACTION_SHOW_DATASTORE_EVENT_DETAILS_ROW_NOT_A_NUMBER);
        }

        catch (ParameterValidationException e)
        {
            return command.returnFailure(-2004,
                    Messages.ACTION_SHOW_DATASTORE_EVENT_DETAILS_VALID_ROW_REQUIRED);
        }

        ContextHandler handler = parser.getContext();
        // The stored result is looked up by the text list datastore events and cast to
        // ResultStringTable, so this relies on that command storing a table under that key.
        ResultStringTable table = (ResultStringTable) handler
                .getLastResult("list datastore events");

        if (table != null)
        {
            int rowCount = table.getRowCount();
            TsEvent event;

            // Both bounds are checked again here; with a listing of 5 events, row 6 fails with
            // -2004.
            if (row <= 0 || row > rowCount)
            {
                return command
                        .returnFailure(
                                -2004,
                                Messages.ACTION_SHOW_DATASTORE_EVENT_DETAILS_ROW_OUT_OF_RANGE);
            }

            // Table rows are 0-based, so row 1 reads index 0, and the data object stored with each
            // listed row is cast to TsEvent.
            event = (TsEvent) table.getData(row - 1);
            StringBuffer sb = new StringBuffer();

            // Each field line is a header from getRowHeader, then the value and a newline; a blank
            // line separates the time from the message, whose wrapped text starts on the line
            // after its header.
            sb.append(EventUtilities.getRowHeader(Messages.COLUMN_EVENT_ID));
            sb.append(Integer.toString(event.getID()));
            sb.append("\n");

            sb.append(EventUtilities.getRowHeader(Messages.COLUMN_TYPE));
            sb.append(EventUtilities.getTypeToDisplay(event.getType()));
            sb.append("\n");

            sb.append(EventUtilities.getRowHeader(Messages.COLUMN_TIME));
            sb.append(EventUtilities.getDateTimeToDisplay(event.getDate(), event.getTime()));
            sb.append("\n");
            sb.append("\n");
            sb.append(EventUtilities.getRowHeader(Messages.COLUMN_MESSAGE));
            sb.append("\n");
            sb.append(EventUtilities.getWrappedText(event.getInformation()));

            command.setResult(new ResultStringValue(sb.toString()));
        }

        else if (table == null)
        {
            return command
                    .returnFailure(
                            -2214,
                            Messages.ACTION_SHOW_DATASTORE_EVENT_DETAILS_LIST_EVENTS_FIRST);
        }

        return command.returnSuccess(1000, null);
    }
}
