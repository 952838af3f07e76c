/*
 * Lists the native data types of a source datastore and whether each supports derived columns.
 * execute resolves the datastore name, defaulting to the source context, and checks the
 * connection. It rejects classic and target-only datastores, then writes one two-column row per
 * type from getNativeDataTypes in list order. An empty list produces the NONE message in place of
 * a table.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBDataType;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * This action list the datatypes for a given source datastore.
 *
 */

public class ActionListDatatypes extends Action {

    /**
     * Registers the optional name parameter and a usage example; the action needs role level 2.
     */
    public ActionListDatatypes(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_DATATYPES_DESCRIPTION);
        this.roleRequired = 2;

        LinkedHashMap<String, Parameter> supParam = getSupportedParameters();

        // datastore to list data types
        Parameter p1 = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE); //$NON-NLS-1$ 
        Parameter.rejectZeroLength(p1);
        supParam.put("name", p1); //$NON-NLS-1$

        // sample
        this.addExample(Messages.ACTION_LIST_DATATYPES_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1;", "list datatypes;",
                "disconnect server;", "exit;" });
    }

    /**
     * Returns 1000 on success; every rejection returns the code passed to returnFailure or the
     * status already set by the context or connection checks.
     */
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer accessServer = parser.getAccessServer();
        ContextHandler context = parser.getContext();
        String datastoreName = null;

        try {
            datastoreName = getParameterValue("name"); //$NON-NLS-1$
            
            // An absent or empty name falls back to the current source datastore, which must pass
            // validateDatastoreSourceContext.
            if (datastoreName == null || datastoreName.length() == 0) {
                datastoreName = context.getSourceDatastoreName();
                if (validateDatastoreSourceContext(datastoreName) != 0)
                    return command.getStatus();
            }

            if (checkDatastoreConnection(datastoreName) != 0)
                return command.getStatus();

            Datastore datastore = accessServer.getDataStore(datastoreName);
            
            // Classic datastores fail with -2006 before the type check, so a classic datastore
            // that is also target-only reports the classic message.
            if(datastore.isClassic()) { 
            	return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
            }
            
            // Target-only datastores fail with -2212; any other type continues.
            if(datastore.getType() == Datastore.Type.TARGET) { 
            	return command.returnFailure(-2212, Messages.DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY);
            }

            ArrayList<DBDataType> dataTypes = datastore.getNativeDataTypes();
            int size = dataTypes.size();
            
            if (dataTypes != null && size != 0) {

                String[] columnNames = new String[] { Messages.COLUMN_DATATYPE, Messages.COLUMN_DERIVED_COLUMNS };

                ResultStringTable resultTable = new ResultStringTable(MessageFormat.format(Messages.ACTION_LIST_DATATYPES_RESULT_HEADER, new Object[] { datastore
                        .getName() }), columnNames, columnNames.length);

                // Rows follow list order, one per type, so row always equals i.
                int row = 0;
                for (int i = 0; i < size; i++) {
                    DBDataType dataType =dataTypes.get(i);
                    resultTable.addValue(row, 0, dataType.getName());
                    
                    // The second column carries a localized supported or not-supported text chosen
                    // by getSupportsSourceDerived.
                    if(dataType.getSupportsSourceDerived()) {
                        resultTable.addValue(row, 1, Messages.ACTION_LIST_DATATYPES_DERIVED_COLUMN_SUPPORTED);
                    }
                    else {
                        resultTable.addValue(row, 1, Messages.ACTION_LIST_DATATYPES_DERIVED_COLUMN_NOT_SUPPORTED);
                    }
                    row++;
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
