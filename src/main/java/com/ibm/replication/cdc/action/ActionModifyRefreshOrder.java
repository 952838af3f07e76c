/*
 * Implements the "modify refresh order" script command, which sets the refresh group and sequence
 * of tables in a subscription. Every parameter is repeatable, and execute pairs the i-th value of
 * each list into one entry. It checks that the lists have matching lengths and that the values are
 * in range. It then finds each entry's table in the array returned by getRefreshOrder, sets the
 * group and sequence on that element, and passes the whole array to modifyRefreshOrder. If any
 * entry's table cannot be found, execute returns before modifyRefreshOrder is called, so nothing
 * is sent.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.RefreshOrderTable;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionModifyRefreshOrder extends AbstractSubscriptionAction {

	public ActionModifyRefreshOrder(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_REFRESH_ORDER_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		// successCode matches the 1310 passed to returnSuccess at the end of execute, so the two
		// must change together.
		connectionRequired = 1;
		successCode = 1310;

		LinkedHashMap<String, Parameter> supportedParameters = this.getSupportedParameters();

		Parameter parameter = new Parameter("database", ParameterType.STRING, null, false, //$NON-NLS-1$
				Messages.ACTION_MODIFY_REFRESH_ORDER_PARAMETER_DATABASE);
		// With multiple values allowed, each use of the keyword adds to a list, and the lists are
		// matched by position in execute.
		parameter.setMultipleValues(true);
		supportedParameters.put("database", parameter); //$NON-NLS-1$

		parameter = new Parameter("schema", ParameterType.STRING, null, true, //$NON-NLS-1$
				Messages.ACTION_MODIFY_REFRESH_ORDER_PARAMETER_SCHEMA);
		parameter.setMultipleValues(true);
		supportedParameters.put("schema", parameter); //$NON-NLS-1$

		parameter = new Parameter("table", ParameterType.STRING, null, true, //$NON-NLS-1$
				Messages.ACTION_MODIFY_REFRESH_ORDER_PARAMETER_TABLE);
		parameter.setMultipleValues(true);
		supportedParameters.put("table", parameter); //$NON-NLS-1$

		parameter = new Parameter("group", ParameterType.INTEGER, Integer.valueOf(0), true, //$NON-NLS-1$
				Messages.ACTION_MODIFY_REFRESH_ORDER_PARAMETER_GROUP);
		parameter.setMultipleValues(true);
		supportedParameters.put("group", parameter); //$NON-NLS-1$

		parameter = new Parameter("sequence", ParameterType.INTEGER, Integer.valueOf(0), true, //$NON-NLS-1$
				Messages.ACTION_MODIFY_REFRESH_ORDER_PARAMETER_SEQUENCE);
		parameter.setMultipleValues(true);
		supportedParameters.put("sequence", parameter); //$NON-NLS-1$

		// This example gives two entries, each formed by the values at the same position in the
		// schema, table, group and sequence lists.
		this.addExample(Messages.ACTION_MODIFY_REFRESH_ORDER_SAMPLE_1,
				new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DS2 context target;", //$NON-NLS-1$
						"select subscription name SUB1;", //$NON-NLS-1$
						"modify refresh order", //$NON-NLS-1$
						"  schema USER1 table TABLE_2 group 1 sequence 0", //$NON-NLS-1$
						"  schema USER1 table TABLE_4 group 1 sequence 1;", //$NON-NLS-1$
						"list refresh order;", //$NON-NLS-1$
						"disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public int execute(CDCSubscription subscription) {
		Command command = this.getCommand();

		try {
			// -database included in refresh order
			ArrayList databases = this.getMultiParameterValues("database"); //$NON-NLS-1$
			// If database values are given for a source datastore that lacks database naming, the
			// command fails with -2206.
			if (databases != null && databases.size() > 0) {
				if (!subscription.getSourceDatastore().supportsDatabaseNaming()) {
					return command.returnFailure(-2206,
							MessageFormat.format(Messages.DATASTORE_DATABASE_NOT_SUPPORTED_BY_DATASTORE,
									subscription.getSourceDatastore().getName(), "database")); //$NON-NLS-1$
				}
			}

			// -Validate optional database parameter - if missing -> generate failure
			if (subscription.getSourceDatastore().supportsDatabaseNaming() && databases == null) {
				return command.returnFailure(-2002,
						Messages.DATASTORE_DATABASE_PARAMETER_MISSING);
			}

			ArrayList schemas = this.getMultiParameterValues("schema"); //$NON-NLS-1$
			ArrayList tables = this.getMultiParameterValues("table"); //$NON-NLS-1$
			ArrayList groups = this.getMultiParameterValues("group"); //$NON-NLS-1$
			ArrayList sequences = this.getMultiParameterValues("sequence"); //$NON-NLS-1$

			// Ensure we have all mandatory parameters
			int count = schemas.size();
			// Example: two schema values, two table values and one group value give sizes 2, 2 and
			// 1, so the command fails with -2004.
			if (tables.size() != count || groups.size() != count || sequences.size() != count) {
				return command.returnFailure(-2004,
						Messages.ACTION_MODIFY_REFRESH_ORDER_VALIDATE_MULTI_PARAMETERS);
			}

			// Ensure we have all mandatory parameters (if -database present)
			if (databases != null && databases.size() != count) {
				return command.returnFailure(-2004,
						Messages.ACTION_MODIFY_REFRESH_ORDER_VALIDATE_MULTI_PARAMETERS_WITH_DATABASE);
			}

			// Check that group >=0 and if 0 check sequence =0
			count = groups.size();
			// A group of 0 must have sequence 0, so "group 0 sequence 3" is rejected. Because this
			// loop runs first, "group 0 sequence -1" reports this message rather than the
			// negative-sequence one.
			for (int i = 0; i < count; i++) {
				int group = Integer.parseInt((String) groups.get(i));
				if (group < 0) {
					return command.returnFailure(-2004,
							Messages.ACTION_MODIFY_REFRESH_ORDER_GROUP_MINIMUM_0);
				} else if (group == 0) {
					if (Integer.parseInt((String) sequences.get(i)) != 0) {
						return command.returnFailure(-2004,
								Messages.ACTION_MODIFY_REFRESH_ORDER_SEQUENCE_GROUP_0);
					}
				}
			}

			// Check that sequence >=0
			count = sequences.size();
			for (int i = 0; i < count; i++) {
				int sequence = Integer.parseInt((String) sequences.get(i));
				if (sequence < 0) {
					return command.returnFailure(-2004,
							Messages.ACTION_MODIFY_REFRESH_ORDER_SEQUENCE_MINIMUM_0);
				}
			}

			// The array is fetched once and edited in place, and the same array is then passed to
			// modifyRefreshOrder.
			RefreshOrderTable[] refreshOrder = subscription.getRefreshOrder();
			boolean matched = false;
			RefreshOrderTable rot = null;

			count = schemas.size();
			for (int i = 0; i < count; i++) {
				String database;
				if (databases != null) {
					database = (String) databases.get(i);
				} else {
					database = null;
				}
				String schema = (String) schemas.get(i);
				String table = (String) tables.get(i);
				int group = Integer.parseInt((String) groups.get(i));
				int sequence = Integer.parseInt((String) sequences.get(i));

				matched = false;
				// Linear scan in which the first element that matches wins; rot is left pointing
				// at that element. If the same table is given twice, the later entry's group and
				// sequence overwrite the earlier ones.
				for (int j = 0; j < refreshOrder.length; j++) {
					rot = refreshOrder[j];
					if (rot.matches(database, schema, table)) {
						matched = true;
						break;
					}
				}
				if (!matched) {
					// The error names the table with three parts when a database was given and
					// with two parts otherwise.
					if (database != null) {
						return command.returnFailure(-2004,
								MessageFormat.format(Messages.ACTION_MODIFY_REFRESH_ORDER_UNABLE_TO_LOCATE_TABLE_3_LEVEL,
										database, schema, table));
					} else {
						return command.returnFailure(-2004,
								MessageFormat.format(Messages.ACTION_MODIFY_REFRESH_ORDER_UNABLE_TO_LOCATE_TABLE_2_LEVEL,
										schema, table));
					}
				} else {
					rot.setGroup(group);
					rot.setSequence(sequence);
				}
			}

			// Call api method with refresh order
			subscription.modifyRefreshOrder(refreshOrder);
		} catch (ParameterValidationException ve) {
			// Bad parameter values give -2004 and API failures give -2001. Unlike the latency
			// action, the success message is always sent, whether or not the parser is verbose.
			return command.returnFailure(-2004, ve.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		return command.returnSuccess(1310,
				Messages.ACTION_MODIFY_REFRESH_ORDER_MODIFIED0);
	}

	/**
	 * Rejects subscriptions whose target datastore is classic CDC.
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		// Only the classic target check is added here; there is no Kafka-source check as in the
		// latency thresholds action, and a null target datastore passes.
		int status = super.isCommandSupported(subscription);
		if (status == 0) {
			Command command = getCommand();

			Datastore targetDatastore = subscription.getTargetDatastore();
			if (targetDatastore != null) {
				if (targetDatastore.isClassic()) {
					status = command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
				}
			}
		}

		return status;
	}
}
