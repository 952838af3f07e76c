/*
 * Deletes the selected table mapping from its subscription as a script command. The constructor
 * sets the success code and the flags the base class reads: the subscription must be inactive and
 * edit-locked, and the mapping need not be assigned. execute works out whether the mapping is
 * assigned and refuses to delete an unassigned mapping whose subscription has an unknown source.
 * Otherwise it asks the subscription to delete the mapping, then clears the mapping from the
 * parser context.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;

import java.text.MessageFormat;

@SuppressWarnings("nls")
public class ActionDeleteTableMapping extends AbstractTableMappingAction {

    public ActionDeleteTableMapping(com.ibm.replication.cdc.parser.Parser parser, com.ibm.replication.cdc.util.Command command) {
        super(parser, command, Messages.ACTION_DELETE_TABLE_MAPPING_DESCRIPTION);
        this.requireInactive = true;
        this.requireEditLock = true;
        this.requireAssigned = false;
        this.connectionRequired = 3;
        this.successCode = 1408;
        addExample(Messages.ACTION_DELETE_TABLE_MAPPING_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;", 
                "connect datastore name DS2 context target;", "select subscription name SUB1;", "select table mapping sourceSchema USER1 sourceTable TABLE1;", "list table mappings;", "delete table mapping;", "disconnect server;", "exit;" });
    }

    public int execute(TableMapping tableMapping) {
        Parser parser = getParser();
        Command command = getCommand();
        String tableMappingName = tableMapping.toString();
        String resultMessage = null;
        CDCSubscription subscription = tableMapping.getSubscription();
        boolean isAssigned = false;
        try {
            // Assignment is read from the API first, and the fallback below is used only when that
            // call throws.
            isAssigned = tableMapping.isAssigned();
        }
        catch (ApiException e) {
            String targetTable = tableMapping.getPublishedTable().getDestinedTableName();
            // A null or empty destined table name, such as "", counts as unassigned, and any
            // non-empty name counts as assigned.
            isAssigned = targetTable != null && targetTable.length() > 0;
        }
        
        // Check if subscription is using "Unknown" datastore name for the source
        if (subscription.hasUnknownSource() == true && isAssigned == false) {
           String message = MessageFormat.format(Messages.ACTION_DELETE_TABLE_MAPPING_UNKNOWN_SOURCE_ERROR, tableMappingName);
           return command.returnFailure(-2418, message);
        }
        try {
            subscription.deleteTableMapping(parser, tableMapping);                          
        }
        catch (ApiException e) {
            // On an API failure the error message is passed through with code -2001, and the
            // context still holds the selected mapping.
            return command.returnFailure(-2001, e.getMessage());
        }
        // The completion message is built only in verbose mode, so otherwise returnSuccess
        // receives null.
        if (parser.isVerbose()) {
            resultMessage = MessageFormat.format(Messages.ACTION_DELETE_TABLE_MAPPING_COMPLETED, new Object[] { tableMappingName, subscription.getName() });
        }
        ContextHandler ctxhandler = parser.getContext();
        // Clearing the mapping from the context runs only after a successful delete, so the next
        // command does not pick up the removed mapping.
        ctxhandler.setTableMapping(null);       
        return command.returnSuccess(1408, resultMessage);
    }

}
