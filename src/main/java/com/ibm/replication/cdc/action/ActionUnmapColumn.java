/*
 * Implements the unmap column command, which removes the mapping of one target column in the
 * currently selected table mapping. The constructor registers a required "targetColumn" string
 * parameter and a usage example. execute reads that value and hands the work to
 * mapping.unmapColumn, turning each exception type into its own failure code. isCommandSupported
 * filters out Kafka subscriptions first, then asks the base class, and only when the base accepts
 * does it also refuse DataStage and Classic targets.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

public class ActionUnmapColumn extends AbstractTableMappingAction {

	public ActionUnmapColumn(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_UNMAP_COLUMN_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 2;
		successCode = 1415;
		LinkedHashMap<String, Parameter> params = getSupportedParameters();
		Parameter target = new Parameter("targetColumn", ParameterType.STRING, null, true, Messages.ACTION_UNMAP_COLUMN_PARAMETER_TARGET_COLUMN);
		// An empty column name is refused when the parameter is validated, before unmapColumn is
		// ever called.
		Parameter.rejectZeroLength(target);
		params.put("targetColumn", target);
		addExample(Messages.ACTION_UNMAP_COLUMN_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", "connect datastore name DS2 context target;", "select subscription name SUB1;",
		    "select table mapping sourceSchema USER1 sourceTable CUSTOMER;", "unmap column targetColumn REWARDCODE;", "list column mappings;", "disconnect server;", "exit;" });
	}

	@Override
	protected int execute(TableMapping mapping) {
		Parser parser = getParser();
		Command command = getCommand();

		try {
			String target = getParameterValue("targetColumn");
			mapping.unmapColumn(parser, target);
		} catch (ScriptException e) {
			// A ScriptException carries its own error code, which is passed through unchanged; the
			// other two cases use the fixed codes -2001 and -2004.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}

		return command.returnSuccess(1415, Messages.ACTION_UNMAP_COLUMN_SUCCESS);
	}

	@Override
	protected int isCommandSupported() {
		Command cmd = getCommand();

		// These Kafka checks run before the base check, so for a Kafka source or target they
		// decide the result whatever the base would return.
		if (subscription.isKafkaSource()) {
			return cmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}

		if (subscription.isKafkaTarget()) {
			return cmd.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}
		
		int ret = super.isCommandSupported();
		// The target checks run only when the base accepted the command; a nonzero base result is
		// returned as it is.
		if (ret == 0) {
			Datastore targetDs = subscription.getTargetDatastore();
			// A subscription with no target datastore skips both target checks and keeps the base
			// result of 0.
			if (targetDs != null && targetDs.isDataStage()) {
				return cmd.returnFailure(-2006, Messages.ACTION_MAP_COLUMN_DATASTAGE_NOT_SUPPORTED);
			}

			if (targetDs != null && targetDs.isClassic()) {
				return cmd.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}
		}
		return ret;
	}
}
