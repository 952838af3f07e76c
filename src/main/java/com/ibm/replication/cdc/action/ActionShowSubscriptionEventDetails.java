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
 * Shows the details of an event from the last listed subscription events
 * stored in the {@link ContextHandler}.
 */
public class ActionShowSubscriptionEventDetails extends Action {

  /**
   * Constructor for this action.
   * @param parser Parser this action instance is registered with.
   * @param command Command this action is part of.
   */
  public ActionShowSubscriptionEventDetails(Parser parser, Command command) {
    super(parser, command, Messages.ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_DESCRIPTION);
    LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
    // The row is a required integer. The validator limits it to the range 1 to Integer.MAX_VALUE.
    Parameter rowParameter = new Parameter("row", ParameterType.INTEGER, null, true, Messages.ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_PARAMETER_ROW);
    rowParameter.setValidator(new IntegerRangeParameterValidator("row", 1, Integer.MAX_VALUE));
    supportedParameters.put("row", rowParameter);
    addExample(Messages.ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_SAMPLE_1,
               new String[]{
                  "connect server username user1 password password1;",
                  "connect datastore name datastore1;",
                  "select subscription name SUB1;",
                  "list subscription events type source;",
                  "show subscription event details row 1;",
                  "disconnect datastore;",
                  "disconnect server;",
                  "exit;"
               });
  }

  /**
   * @see com.ibm.replication.cdc.action.Action#execute()
   */
  @Override
  public int execute() {
    Parser parser = getParser();
    Command command = getCommand();

    // Start by parsing the row number from the supported parameters.
    int row;
    try {
      String rowValue = getParameterValue("row");
      // Non-numeric text fails with a not-a-number message, and a validation failure gets a
      // separate message. Both return -2004.
      row = Integer.parseInt(rowValue);
    }
    catch (NumberFormatException e) {
      return command.returnFailure(-2004, Messages.ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_ROW_NOT_A_NUMBER);
    }
    catch (ParameterValidationException pe) {
      return command.returnFailure(-2004, Messages.ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_VALID_ROW_REQUIRED);
    }

    // Now make sure there is a valid cached table from a previous list.
    ContextHandler context = parser.getContext();
    // Details are only available from a result cached by an earlier list in the same context.
    // Without one, the command fails with -2315.
    ResultStringTable events = (ResultStringTable)context.getLastResult("list subscription events");
    if (events != null) {

      // Check the requested row against the number of events from
      // the last list events. If it is out of range, return an error.
      int rowCount = events.getRowCount();
      // Rows are numbered from 1 for the user. With 4 cached events, rows 1 to 4 are accepted and
      // row 5 fails.
      if (row <= 0 || row > rowCount)
        return command.returnFailure(-2004, Messages.ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_ROW_OUT_OF_RANGE);

      // Here, there are events to display, so pull out the selected event.
      TsEvent event = (TsEvent)events.getData(row - 1);
      StringBuffer sb = new StringBuffer();

      // Format the details for the selected event.
      sb.append(EventUtilities.getRowHeader(Messages.COLUMN_EVENT_ID));
      sb.append(Integer.toString(event.getID()));
      sb.append("\n");

      sb.append(EventUtilities.getRowHeader(Messages.COLUMN_TYPE));
      sb.append(EventUtilities.getTypeToDisplay(event.getType()));
      sb.append("\n");

      sb.append(EventUtilities.getRowHeader(Messages.COLUMN_TIME));
      sb.append(EventUtilities.getDateTimeToDisplay(event.getDate(), event.getTime()));
      // A blank line separates the header fields from the message. The message text starts on its
      // own line below its header.
      sb.append("\n\n");

      sb.append(EventUtilities.getRowHeader(Messages.COLUMN_MESSAGE));
      sb.append("\n");
      sb.append(EventUtilities.getWrappedText(event.getInformation()));

      // Set the formatted result and return.
      command.setResult(new ResultStringValue(sb.toString()));
    }
    else if (events == null) {
      return command.returnFailure(-2315, Messages.ACTION_SHOW_SUBSCRIPTION_EVENT_DETAILS_LIST_EVENTS_FIRST);
    }

    // Valid row details shown.
    return command.returnSuccess(1000, null);
  }
}
