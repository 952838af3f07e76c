/*
 * Lists the prerelease features that a connected datastore reports, one per row in a single-column
 * table. The command is flagged as internal. Its constructor registers an optional "name"
 * parameter, whose description text is borrowed from the list-datatypes action. execute takes the
 * datastore from that parameter or from the source context, requires a connection, and then reads
 * the feature array directly. Unlike the journal control fields action, it applies no NRS or
 * target-only check before reading the array.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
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

import java.util.LinkedHashMap;

/** Implements the "list prerelease features" command. */
public class ActionListPrereleaseFeatures extends Action {
	  
    /** Constructs the action. */
    public ActionListPrereleaseFeatures(Parser parser, Command command) {
        super(parser, command, "List prerelease features enabled in the engine.");
        this.roleRequired = 3;
        this.internalCommand = true;

        LinkedHashMap<String, Parameter> params = getSupportedParameters();

        Parameter datastoreParameter =
            new Parameter(
                "name",
                ParameterType.STRING,
                null,
                false,
                Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
        Parameter.rejectZeroLength(datastoreParameter);
        params.put("name", datastoreParameter);

        this.addExample(
            "Lists the prerelease features enabled in the engine.",
            new String[] { 
                "connect server username user1 password password1;",
                "connect datastore name DS1;",
                "list prerelease features;",
                "disconnect server;",
                "exit;" });
    }
    
    /** Validates the command input and lists the prerelease features enabled in the engine in the command result. */
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer access = parser.getAccessServer();
        ContextHandler contextHandler = parser.getContext();

        try {
            String datastoreName = getParameterValue("name");
            // An empty or missing name falls back to the context's source datastore. A non-zero
            // validation status ends execution with the status already recorded on the command.
            if (datastoreName == null || datastoreName.length() == 0) {
                datastoreName = contextHandler.getSourceDatastoreName();
                int status = validateDatastoreSourceContext(datastoreName);
                if(status != 0)            	    
                    return command.getStatus();                    	
            }

            // The same connection check applies whichever way the name was obtained; a non-zero
            // result returns the stored command status.
            int status = checkDatastoreConnection(datastoreName); 
            if(status != 0)
                return command.getStatus();
                
            Datastore datastore = access.getDataStore(datastoreName);
              
            String[] prereleaseFeatures = datastore.getPrereleaseFeatures();
            // A null or zero-length array gives the NONE message as the result. Rows follow array
            // order, so features {F1, F2} give row 0 F1 and row 1 F2. rows and i advance together,
            // so rows always equals i.
            if (prereleaseFeatures != null && prereleaseFeatures.length != 0) {
                int rows = 0;
                String[] columnNames = { Messages.COLUMN_FEATURE };
                ResultStringTable table = new ResultStringTable(null, columnNames, columnNames.length);
                int size = prereleaseFeatures.length;
                for (int i = 0; i < size; i++) {
                    table.addValue(rows, 0, prereleaseFeatures[i]);
                    rows++;
                }
                command.setResult(table);                
            } else {
                command.setResult(Messages.NONE);
            }
        } catch (ApiException e) {
            // ApiException maps to -2001 and ParameterValidationException to -2004, each with its
            // own message; reaching the end returns 1000 with no message.
            return command.returnFailure(
                -2001, e.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(
                -2004, ve.getMessage());
        }

        return command.returnSuccess(
            1000, null);
    }
}
