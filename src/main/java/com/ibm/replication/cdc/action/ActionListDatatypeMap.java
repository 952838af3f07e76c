/*
 * Shows, for a datastore's target agent, which data types each network data type maps to. execute
 * resolves the datastore, defaulting to the target context, and rejects source-only datastores. It
 * then reads the agent's TSDataTypeMap and writes one row per network type in ascending order. The
 * first mapped type fills the most-compatible column and the rest are joined into the compatible
 * column.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TSDataTypeMap;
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

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 
 * This action displays the datatype mappings for a given datastore.
 *
 */

public class ActionListDatatypeMap extends Action {

    /**
     * Registers only the optional name parameter and a usage example; roleRequired is 2 and the
     * command is flagged as internal.
     */
    public ActionListDatatypeMap(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_DATATYPE_MAP_DESCRIPTION);
        this.roleRequired = 2;
        this.internalCommand = true;
        
        LinkedHashMap<String, Parameter> supParam = getSupportedParameters();

        // datastore to list data type mappings
        Parameter p1 = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE); //$NON-NLS-1$ 
        Parameter.rejectZeroLength(p1);
        supParam.put("name", p1); //$NON-NLS-1$

        // sample
        this.addExample(Messages.ACTION_LIST_DATATYPE_MAP_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1;", "list datatype map;", "disconnect server;",
                "exit;" });
    }

    /**
     * Returns 1000 on success, with either the mapping table or Messages.NONE as result, otherwise
     * the failure code from returnFailure or the status set by the context and connection checks.
     */
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer accessServer = parser.getAccessServer();
        ContextHandler context = parser.getContext();
        String datastoreName = null;

        try {
            datastoreName = getParameterValue("name"); //$NON-NLS-1$
            
            // Without a name, the target datastore of the current context is used, since the
            // mappings come from the target agent.
            if (datastoreName == null || datastoreName.length() == 0) {
                datastoreName = context.getTargetDatastoreName();
                if (validateDatastoreTargetContext(datastoreName) != 0)
                    return command.getStatus();
            }

            
            if (checkDatastoreConnection(datastoreName) != 0)
                return command.getStatus();
            
            Datastore datastore = accessServer.getDataStore(datastoreName);
            
            // A source-only datastore fails with -2226 before its target agent is asked for a map.
            if(datastore.getType() == Datastore.Type.SOURCE) { 
            	return command.returnFailure(-2226, Messages.DATASTORE_NOT_SUPPORTED_FOR_SOURCE_ONLY);
            }
            
            TSDataTypeMap dataTypeMap = datastore.getTargetAgent().getDataTypeMap();
            
            // Sorted as signed bytes, so rows come out in numeric order with any negative codes
            // first; e.g. {5, -3, 2} gives rows -3, 2, 5.
            byte[] networkTypes = dataTypeMap.getNetworkDataTypes();
            Arrays.sort(networkTypes);
            int size = networkTypes.length;
            
            // An empty type list gives the NONE message instead of an empty table.
            if (networkTypes != null && size != 0) {

                String[] columnNames = new String[] { Messages.COLUMN_DATATYPE, Messages.ACTION_LIST_DATATYPE_MAP_MOST_COMPATIBLE,
                        Messages.ACTION_LIST_DATATYPE_MAP_COMPATIBLE_DATATYPES };

                ResultStringTable resultTable = new ResultStringTable(MessageFormat.format(Messages.ACTION_LIST_DATATYPES_RESULT_HEADER, new Object[] { datastore
                        .getName() }), columnNames, columnNames.length);

                int row = 0;
                for (int i = 0; i < size; i++) {
                    byte networkType = networkTypes[i];
                    String[] mappingTypes = dataTypeMap.getMappedDataTypes(networkType);
                    // The network type is shown as its decimal byte value.
                    resultTable.addValue(row, 0, Byte.toString(networkType)); 
                    // An empty mapping list leaves the most-compatible cell blank instead of
                    // reading index 0.
                    if (mappingTypes.length > 0) {
                        resultTable.addValue(row, 1, mappingTypes[0]);
                    } else {
                        resultTable.addValue(row, 1, "");
                    }
                    StringBuffer otherTypes = new StringBuffer();
                    // Entries after the first are joined with commas and no spaces; e.g. mappings
                    // {INTEGER, BIGINT, DECIMAL} give INTEGER as most compatible and
                    // "BIGINT,DECIMAL" as compatible, while zero or one mapping gives an empty
                    // string.
                    if (mappingTypes.length > 1) {
                        for (int j = 1; j < mappingTypes.length; j++) {
                            if (otherTypes.length() > 0)
                                otherTypes.append(",");
                            otherTypes.append(mappingTypes[j]);
                        }
                    } else {
                        otherTypes.append("");
                    }
                    resultTable.addValue(row, 2, otherTypes.toString());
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
