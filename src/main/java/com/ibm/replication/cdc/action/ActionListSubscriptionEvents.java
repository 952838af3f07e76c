/*
 * Lists recent events of a subscription from either its source side or its target side. The
 * constructor declares a "type" parameter restricted to source or target, and a "count" parameter
 * that defaults to 500 and is validated to 1 through 10000. execute parses count, checks the
 * chosen side's connection and capabilities, fetches the events and builds a six-column table,
 * shortening long messages through getFormattedInfo. It also stores the table in the parser
 * context as the last result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsEvent;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.EventUtilities;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements the command listEvents
 */
public class ActionListSubscriptionEvents extends AbstractSubscriptionAction {

	public ActionListSubscriptionEvents(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_LIST_SUBSCRIPTION_EVENTS_DESCRIPTION);

		roleRequired = 0;
		connectionRequired = 3;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		Parameter param = new Parameter("type", ParameterType.STRING, null, true, Messages.ACTION_LIST_SUBSCRIPTION_EVENTS_PARAMETER_CONTEXT);

		ArrayList<Object> ar = new ArrayList<Object>();
		ar.add("source");
		ar.add("target");
		param.setExpectedValues(ar);
		supportedParameters.put("type", param);

		param = new Parameter("count", ParameterType.INTEGER, new Integer(500), false, Messages.ACTION_LIST_SUBSCRIPTION_EVENTS_PARAMETER_COUNT);
		param.setValidator(new IntegerRangeParameterValidator("count", 1, 10000));
		supportedParameters.put("count", param);

		addExample(Messages.ACTION_LIST_SUBSCRIPTION_EVENTS_SAMPLE_1, new String[] {
			"connect server username user1 password password1;",
			"connect datastore name DS1 context source;",
			"connect datastore name DS2 context target;",
			"list subscription events name SUB1 type source count 500;",
			"list subscription events name SUB1 type target count 500;",
			"disconnect server;",
			"exit;"
		});
	}


	/**
	 * executes the command
	 */
	protected int execute(CDCSubscription subscription) {

		Parser parser = getParser();
		Command command = getCommand();

		try {

			String countParam = getParameterValue("count");
			int count = 500;

			try {
				// count is parsed again from its string value. A non-numeric value, or one outside
				// 0 to 10000, returns -2004 before any datastore is touched.
				count = Integer.valueOf(countParam).intValue();
				if (count < 0 || count > 10000)
					return command.returnFailure(-2004, Messages.ACTION_LIST_SUBSCRIPTION_EVENTS_INVALID_COUNT);
			} catch (Exception e) {
				return command.returnFailure(-2004, Messages.ACTION_LIST_SUBSCRIPTION_EVENTS_INVALID_COUNT);
			}

			String type = getParameterValue("type");

			// Only "source", in any letter case, selects the source side; every other value is
			// handled as target.
			boolean source = type.equalsIgnoreCase("source");

			// A source request needs only a source datastore. A target request needs a connected
			// target datastore and is then refused for event publisher or Kafka-source
			// subscriptions, in that order.
			if ((subscription.getSourceDatastore() == null) && (source == true))
				return command.returnFailure(-2227, Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);

			if ((source == false) && ((subscription.getTargetDatastore() == null) || (subscription.getTargetDatastore().isConnected() == false)))
				return command.returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);

			if ((source == false) && (subscription.isEventPublisher()))
				return command.returnFailure(-2004, Messages.ACTION_SUBSCRIPTION_EVENTS_CLASSIC_NOT_SUPPORTED_TYPE);

			if ((source == false) && (subscription.isKafkaSource()))
				return command.returnFailure(-2004, Messages.ACTION_SUBSCRIPTION_EVENTS_CONFLUENT_NOT_SUPPORTED_TYPE);

			ArrayList<TsEvent> list = subscription.getEvents(source, count);

			// A null list sets the NONE message as the result instead of an empty table, and the
			// command still succeeds.
			if (list == null) {
				command.setResult(Messages.NONE);
			} else {
				int index = 0;
				String[] names = new String[] { Messages.COLUMN_ROW, Messages.COLUMN_EVENT_ID, Messages.COLUMN_TYPE, Messages.COLUMN_TIME, Messages.COLUMN_OBJECT, Messages.COLUMN_MESSAGE };
				ResultStringTable result = new ResultStringTable(null, names, names.length, 0);
				for (TsEvent event : list) {
					// The first column is a 1-based row number, so the third event shows as 3
					// while its table row index is 2.
					result.addValue(index, 0, Integer.toString(index + 1));
					result.addValue(index, 1, Integer.toString(event.getID()));
					result.addValue(index, 2, EventUtilities.getTypeToDisplay(event.getType()));
					result.addValue(index, 3, EventUtilities.getDateTimeToDisplay(event.getDate(), event.getTime()));

					String object = null;
					// object type 1 is a datastore, 4 is a subscription
					if (event.getObjectType() == 1) {
						// A datastore event is labelled with the name of the datastore on the side
						// being listed.
						Datastore ds = null;
						if (source == true)
							ds = subscription.getSourceDatastore();
						else
							ds = subscription.getTargetDatastore();

						if (ds != null)
							object = ds.getName();
					} else if (event.getObjectType() == 4) {
						object = event.getSubscription();
					}

					// Other object types, or an absent datastore, give an empty object cell rather
					// than null.
					if (object == null)
						object = "";
					result.addValue(index, 4, object);
					result.addValue(index, 5, getFormattedInfo(event.getInformation()));

					// The raw TsEvent is attached to the table alongside its display row.
					result.addData(event);

					index++;
				}

				command.setResult(result);

				// The finished table is stored in the parser context under this command's action
				// ID.
				parser.getContext().storeLastResult(command.getActionID(), result);
			}

        } catch (ApiException apiEx) {
            return command.returnFailure(-2001, apiEx.getMessage());

		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());

        }

        return command.returnSuccess(1000, null);

    }

	/**
	 * returns a formatted message
	 */
	private String getFormattedInfo(String info) {
		// CRLF is replaced first, so a Windows line ending yields one space rather than two.
		int width = 120;

		info = info.replace("\r\n", " ");
		info = info.replace("\n", " ");
		info = info.replace("\r", " ");

		// Messages under 120 characters pass through unchanged. Longer ones keep their first 117
		// characters followed by DOT_DOT_DOT; for example, a 150-character message is cut to 117
		// characters. A message of exactly 120 characters is also cut.
		if (info.length() < (width)) {
			return info;
		} else {
			return info.substring(0, width - 3) + Messages.DOT_DOT_DOT;
		}
	}

	/**
	 * always supported, returns 0
	 */
	protected int isCommandSupported(CDCSubscription currentSubscription) {
		return 0;
	}

}
