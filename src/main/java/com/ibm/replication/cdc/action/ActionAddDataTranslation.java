/*
 * Implements the "add data translation" command, which records one before-to-after value
 * replacement on a mapped target column of the selected table mapping. The constructor declares
 * three required parameters and asks for an inactive subscription and an edit lock.
 * isCommandSupported rejects the command for certain source and target types, and execute looks up
 * the column, checks that it is mapped and adds the pair. Results map to 1416 on success or to
 * negative failure codes.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.ColumnMapping;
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

public class ActionAddDataTranslation extends AbstractTableMappingAction {
	
	public ActionAddDataTranslation(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_ADD_DATA_TRANSLATION_DESCRIPTION);
		requireInactive = true;
		requireEditLock = true;
		connectionRequired = 2;
		successCode = 1416;
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		Parameter columnNameParameter = new Parameter("targetColumn", ParameterType.STRING, null, 
				true, Messages.ACTION_ADD_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN);
		// Only targetColumn gets the empty-value check; before and after are required but are not
		// rejected when empty.
		Parameter.rejectZeroLength(columnNameParameter);
		supportedParameters.put("targetColumn", columnNameParameter);
		Parameter beforeParameter = new Parameter("before", ParameterType.STRING, null, 
				true, Messages.ACTION_ADD_DATA_TRANSLATION_PARAMETER_BEFORE);
		supportedParameters.put("before", beforeParameter);
		Parameter afterParameter = new Parameter("after", ParameterType.STRING, null, 
				true, Messages.ACTION_ADD_DATA_TRANSLATION_PARAMETER_AFTER);
		supportedParameters.put("after", afterParameter);
		
		addExample(Messages.ACTION_ADD_DATA_TRANSLATION_SAMPLE_1, new String[] {
				"connect server username user1 password password1;", 
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"select table mapping sourceSchema USER1 sourceTable LOCATION;",
				"add data translation targetColumn STATE before \"CA\" after \"California\";", 
				"add data translation targetColumn STATE before \"NY\" after \"New York\";", 
				"show data translation targetColumn STATE;",
				"disconnect server;",
				"exit;"
		});
		
	}

	
	@Override
	protected int execute(TableMapping tableMapping) {
		Command command = getCommand();
		ColumnMapping columnMapping;
		try {
			String columnName = getParameterValue("targetColumn");
			String beforeValue = getParameterValue("before");
			String afterValue = getParameterValue("after");
			// The lookup uses the target column name; a null result fails with -2004 and names
			// both the column and the target table.
			columnMapping = tableMapping.getColumnMapping(columnName);
			if (columnMapping == null) {
				String err = MessageFormat.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE, 
						new Object[] {columnName, tableMapping.getTargetTableName()});
				return command.returnFailure(-2004, err);
			}
			// An existing column that is not mapped fails with its own code, -2510.
			if (!columnMapping.isMapped()) {
				String err = MessageFormat.format(Messages.ACTION_ADD_DATA_TRANSLATION_COLUMN_NOT_MAPPED, 
						new Object[] {columnName});
				return command.returnFailure(-2510, err);
			}
			// Each call adds one pair, so, as in the sample, two commands give STATE both "CA" to
			// "California" and "NY" to "New York".
			columnMapping.addValueTranslation(beforeValue, afterValue);
		} catch (ScriptException e) {
			// A ScriptException carries its own error code, which is passed through unchanged.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException ve) {
			return command.returnFailure(-2004, ve.getMessage());
		}
		return command.returnSuccess(1416, Messages.ACTION_ADD_DATA_TRANSLATION_SUCCESS);
	}
	
	@Override
	protected int isCommandSupported() {
		// The base check's status is kept unless one of the checks below replaces it.
		int status = super.isCommandSupported();
		Command command = getCommand();
		 // When isKafkaSource is true, this failure replaces the status even if the base check
		 // returned 0.
		 if (subscription.isKafkaSource()) {
	            status = command.returnFailure(-2009,
	            		Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
	     }
	     else {
	        // isKafkaTarget returns at once, before the datastore checks.
	        if(subscription.isKafkaTarget()) {
	            return command.returnFailure(-2009,
	            		Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
	        } 
			// The target datastore is examined only when the base check passed; a null datastore
			// is allowed through.
			if (status == 0) {
				Datastore targetDatastore = subscription.getTargetDatastore();
				if (targetDatastore != null && targetDatastore.isDataStage())
					status = command.returnFailure(-2006, 
							Messages.ACTION_ADD_DATA_TRANSLATION_DATASTAGE_NOT_SUPPORTED);
				else if (targetDatastore != null && targetDatastore.isClassic())
	                status = command.returnFailure(-2006,
	                            Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
			}
	     }
		
		// 0 means the command may run; any other value is a failure code.
		return status;
	}

}
