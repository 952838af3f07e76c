/*
 * Implements the command that sets a before/after value translation on one target column of the
 * selected table mapping. The constructor registers three required parameters: the target column,
 * the before value and the after value. isCommandSupported refuses Kafka subscriptions before
 * asking the base class, and then refuses DataStage and classic targets. execute looks up the
 * column mapping by target column name and passes the pair to it.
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

/**
 * The CDC Command Line Interface Action class for setting value translation on a column. <br>
 */
public class ActionModifyDataTranslation extends AbstractTableMappingAction {
        
    /**
     * Constructor: Build the valid parameters for this action.
     * 
     * @param parser The parser.
     * @param command The command.
     */
    public ActionModifyDataTranslation(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_MODIFY_DATA_TRANSLATION_DESCRIPTION);
        requireInactive = true;
        requireEditLock = true;
        connectionRequired = 2;
        successCode = 1418;

        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();        
        
        Parameter columnNameParameter = new Parameter(
                "targetColumn", ParameterType.STRING, null, true, //$NON-NLS-1$
                Messages.ACTION_MODIFY_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN);
        // An empty target column name is refused when the parameter is parsed, before execute
        // looks it up.
        Parameter.rejectZeroLength(columnNameParameter);
        supportedParameters.put("targetColumn", columnNameParameter); //$NON-NLS-1$
        
        // In the sample below, "before A1 after 0000A1" hands the pair A1 and 0000A1 to the
        // PART_CODE column mapping. Both values are required.
        Parameter beforeParameter = new Parameter(
                "before", ParameterType.STRING, null, true, //$NON-NLS-1$
                Messages.ACTION_MODIFY_DATA_TRANSLATION_PARAMETER_BEFORE);
        supportedParameters.put("before", beforeParameter); //$NON-NLS-1$
        
        Parameter afterParameter = new Parameter(
                "after", ParameterType.STRING, null, true, //$NON-NLS-1$
                Messages.ACTION_MODIFY_DATA_TRANSLATION_PARAMETER_AFTER);
        supportedParameters.put("after", afterParameter); //$NON-NLS-1$
        
        addExample(Messages.ACTION_MODIFY_DATA_TRANSLATION_SAMPLE_1, new String[] {
					"connect server username user1 password password1;", //$NON-NLS-1$
					"connect datastore name DS1 context source;", //$NON-NLS-1$
					"connect datastore name DS2 context target;", //$NON-NLS-1$
					"select subscription name SUB1;", //$NON-NLS-1$
					"select table mapping sourceSchema USER1 sourceTable PART_NUMBERS;", //$NON-NLS-1$
					"modify data translation targetColumn PART_CODE before \"A1\" after \"0000A1\";", //$NON-NLS-1$
					"show data translation targetColumn PART_CODE;",  //$NON-NLS-1$
					"disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$        
    }

    @Override
    protected int execute(TableMapping tableMapping) {
        Command command = getCommand();
        try {

            String columnName = getParameterValue("targetColumn"); //$NON-NLS-1$
            String beforeValue = getParameterValue("before"); //$NON-NLS-1$
            String afterValue = getParameterValue("after"); //$NON-NLS-1$
            
            // Columns are found by their target name. An unknown name fails with -2004 and a
            // message naming both the column and the target table.
            ColumnMapping columnMapping = tableMapping.getColumnMapping(columnName);
            if (columnMapping == null) {
                String err = MessageFormat.format(
                        Messages.TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE, 
                        new Object[] { columnName, tableMapping.getTargetTableName() } );
                return command.returnFailure(-2004, err);
            }
            
            // The translation is stored on the column mapping itself. Any ApiException raised here
            // becomes -2001 through the catch below.
            columnMapping.modifyValueTranslation(beforeValue, afterValue);
            
        } catch (ScriptException e) {
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        } catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }
        return command.returnSuccess(1418, Messages.ACTION_MODIFY_DATA_TRANSLATION_SUCCESS);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected int isCommandSupported() {
    	Command command = getCommand();
		// The Kafka checks run before the base class check, so Kafka subscriptions always get
		// -2009 whatever the base class would report.
		if (subscription.isKafkaSource()) {
			return command.returnFailure(-2009,
					Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		}
		if (subscription.isKafkaTarget()) {
			return command.returnFailure(-2009,
					Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
		}
        int status = super.isCommandSupported();
        if (status == 0) {
            Datastore targetDatastore = subscription.getTargetDatastore();
            // DataStage is tested before classic, so a target that reports both gets the DataStage
            // message.
            if (targetDatastore != null && targetDatastore.isDataStage()) {
                return command.returnFailure(-2006, Messages.ACTION_ADD_DATA_TRANSLATION_DATASTAGE_NOT_SUPPORTED);
            }
            if (targetDatastore != null && targetDatastore.isClassic()) {
            	return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
            }
        }
        return status;
    }

}
