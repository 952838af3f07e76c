/*
 * Lists the journal control fields that a connected datastore reports, in a two-column table of
 * field name and description. The constructor registers an optional "name" parameter and one usage
 * example. execute takes the datastore from that parameter or from the source context, and
 * requires a connection. It then rejects datastores for which isNRS holds or whose type is TARGET,
 * and fills the command result. Each failure path records its outcome on the Command and returns
 * that status, so callers read the outcome from the returned value.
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

/** Implements the "list journal control fields" command. */
public class ActionListJournalControlFields extends Action {

    /** Constructs the action and provides a list of examples. */
    public ActionListJournalControlFields(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_JOURNAL_CONTROL_FIELDS_DESCRIPTION);
        this.roleRequired = 2;

        LinkedHashMap<String, Parameter> params = getSupportedParameters();
        Parameter pDatastore = new Parameter(
            "name",
            ParameterType.STRING,
            null,
            false,
            Messages.ACTION_LIST_JOURNAL_CONTROL_FIELDS_PARAMETER_NAME );
        Parameter.rejectZeroLength(pDatastore);
        params.put("name", pDatastore);

        this.addExample(
            Messages.ACTION_LIST_JOURNAL_CONTROL_FIELDS_SAMPLE_1,
            new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1;",
                "list journal control fields;",
                "disconnect server;",
                "exit;" });
    }

    /** Gets a map of the journal control fields supported by this engine and lists them in the command parser
     *  result. 
     */
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer access = parser.getAccessServer();
        ContextHandler contextHandler = parser.getContext();

        try {
            String datastoreName = getParameterValue("name");
            // An absent or empty name falls back to the source datastore of the current context.
            // Any non-zero status from validateDatastoreSourceContext stops execution, and the
            // status already recorded on the command is returned rather than a new failure.
            if (datastoreName == null || datastoreName.length() == 0) {
                datastoreName = contextHandler.getSourceDatastoreName();
                int status = validateDatastoreSourceContext(datastoreName);
                if(status != 0)            	    
                    return command.getStatus();                    	
            }
            // Applies to an explicit name and to the context name alike: a datastore that fails
            // the connection check ends the command with the status that check recorded.
            int status = checkDatastoreConnection(datastoreName); 
            if(status != 0)
                return command.getStatus();

            Datastore datastore = access.getDataStore(datastoreName);
            // Checked before the type test, so a datastore for which isNRS holds fails with -2009
            // even if its type is also TARGET.
            if (datastore != null && datastore.isNRS()) {
                return command.returnFailure(
                    -2009,
                        Messages.COMMAND_NOT_AVAILABLE );
            }

            if (datastore.getType() == Datastore.Type.TARGET) {
                return command.returnFailure(
                    -2212,
                    Messages.DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY );
            }

            LinkedHashMap<String,String> journalControlFields = datastore.getJournalControlFields();
            // A null or empty map makes the result the NONE message instead of an empty table, and
            // the command still succeeds. For a map {A=x, B=y}, row 0 holds A and x and row 1
            // holds B and y, in the map's iteration order, which for a LinkedHashMap is insertion
            // order.
            if (journalControlFields != null && journalControlFields.size() != 0) {
                int index = 0;
                String[] header = {Messages.COLUMN_JOURNAL_CONTROL_FIELD,
                		      Messages.COLUMN_JOURNAL_CONTROL_FIELD_DESCRIPTION0};
                ResultStringTable result =
                    new ResultStringTable(null, header, header.length);
                for (String key : journalControlFields.keySet()) {                	  
                	  result.addValue(index, 0, key);
                	  result.addValue(index, 1, journalControlFields.get(key));
                	  index++;
                }
                command.setResult(result);
            } else {
                command.setResult(Messages.NONE);
            }

        } catch (ApiException e) {
            // API errors map to -2001 and parameter validation errors to -2004, and both carry the
            // exception message; the normal path returns 1000 with no message.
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
