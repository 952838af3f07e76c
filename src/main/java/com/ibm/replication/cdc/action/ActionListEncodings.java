/*
 * Lists the encoding names a datastore offers, one per row in a single-column table. execute
 * resolves the datastore from the name parameter or the current datastore context and checks the
 * connection. It rejects NRS, classic and DataStage datastores before reading getEncodingList. An
 * empty list yields the NONE message instead of a table.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This action lists the encodings available for a given datastore.
 *
 */
public class ActionListEncodings extends Action {
    
    /**
     * Registers the optional name parameter and a usage example; role level 2 is required.
     */
    public ActionListEncodings(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_ENCODINGS_DESCRIPTION);
        this.roleRequired = 2;
        
        LinkedHashMap<String, Parameter> supParam = getSupportedParameters();
        
        Parameter p1 = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_ENCODINGS_PARAMETER_DATASTORE); //$NON-NLS-1$ 
        Parameter.rejectZeroLength(p1);
        supParam.put("name", p1); //$NON-NLS-1$
        
        // sample
        this.addExample(Messages.ACTION_LIST_ENCODINGS_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1;", "list encodings;", "disconnect server;", "exit;" });
    }
    
    /**
     * Returns 1000 on success, otherwise the code of the first check that fails.
     */
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer accessServer = parser.getAccessServer();
        
        try {
            String datastoreName = getParameterValue("name"); //$NON-NLS-1$
            
            // Unlike the source- or target-specific list actions, the fallback takes the current
            // datastore context whatever its role.
            if (datastoreName == null || datastoreName.length() == 0) {
                datastoreName = getCurrentDatastoreContext();
                if (validateDatastoreContext(datastoreName) != 0)
                	return command.getStatus();
            }

            
            if (checkDatastoreConnection(datastoreName) != 0)
                return command.getStatus();
            
            Datastore datastore = accessServer.getDataStore(datastoreName);
            // Checks run in the order NRS (-2009), classic (-2006), DataStage (-2006); the
            // DataStage case reuses the modify-column-encoding message.
            if(datastore != null && datastore.isNRS()) { // This command is not valid for NRS 
            	return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
            }
            
            if(datastore.isClassic()) {
            	return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
            }
            
            // Datastage is not supported in this command 
            if(datastore.isDataStage()) {
            	return command.returnFailure(-2006, Messages.ACTION_MODIFY_COLUMN_ENCODING_DATASTAGE_NOT_SUPPORTED);
            }
            // Encodings appear in the order the list returns them, and the row index equals the
            // list index.
            ArrayList<String> encodings = datastore.getEncodingList();
            int size = encodings.size();
            if (encodings != null && size != 0) {
                String[] columnNames = new String[] { Messages.COLLUMN_ENCODING_NAME};
                ResultStringTable resultTable = new ResultStringTable(MessageFormat.format(Messages.ACTION_LIST_ENCODINGS_RESULT_HEADER, new Object[] {
                        datastore.getName()}), columnNames, columnNames.length);
                
                for (int i = 0; i < size; i++) {
                	String encoding = encodings.get(i);
                    resultTable.addValue(i, 0, encoding);
                }
                command.setResult(resultTable);
            } else {
                command.setResult(Messages.NONE);
            }
            
        } catch (ApiException e) {
            // API errors give -2001 and parameter errors give -2004.
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }
        return command.returnSuccess(1000, null);
    }
    
}
