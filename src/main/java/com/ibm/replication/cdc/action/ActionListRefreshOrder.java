/*
 * Lists the refresh order of the selected subscription's tables, with group name, full table name,
 * group number and sequence in each row. AbstractSubscriptionAction supplies the subscription to
 * execute. isCommandSupported first applies the superclass checks and then refuses subscriptions
 * whose target datastore is classic. The constructor sets connectionRequired to 1 and adds an
 * example that connects source and target datastores and selects a subscription before listing.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.RefreshOrderTable;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;

/** Implements the "list refresh order", which list refresh order for subscriptions.
  */
public class ActionListRefreshOrder extends AbstractSubscriptionAction {

    /** Constructs the action and provides a list of examples. */
    public ActionListRefreshOrder(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_REFRESH_ORDER_DESCRIPTION);
        connectionRequired = 1; 
        
        addExample(
            Messages.ACTION_LIST_REFRESH_ORDER_SAMPLE_1,
            new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "list refresh order;",
                "disconnect server;",
                "exit;" });
    }
       
    /** Handles the selected subscription.
      * @param subscription is the selected subscription.
      */
    public int execute(CDCSubscription subscription) {
    	  Command command = getCommand();

        try {
        	  // The array order is kept as returned: element i becomes row i. Group and sequence
        	  // are converted with Integer.toString, so group 2 with sequence 1 becomes "2" and
        	  // "1".
        	  RefreshOrderTable[] refreshOrder = subscription.getRefreshOrder();

            String[] header = {
               Messages.ACTION_LIST_REFRESH_ORDER_GROUP_COLUMN,
               Messages.ACTION_LIST_REFRESH_ORDER_SOURCE_COLUMN,
               Messages.ACTION_LIST_REFRESH_ORDER_ORDER_COLUMN,
               Messages.ACTION_LIST_REFRESH_ORDER_SEQUENCE_ICON };
            String title = MessageFormat.format(
                Messages.ACTION_LIST_REFRESH_ORDER_RESULT_HEADER,
                new Object [] { subscription.getName() });
            ResultStringTable result =
                new ResultStringTable(title, header, header.length);

            for (int i = 0; i < refreshOrder.length; i++) {
            	    result.addValue(i, 0, refreshOrder[i].getGroupName());
            	    result.addValue(i, 1, refreshOrder[i].getFullTableName());
            	    result.addValue(i, 2, Integer.toString(refreshOrder[i].getGroup()));
            	    result.addValue(i, 3, Integer.toString(refreshOrder[i].getSequence()));
            }
            command.setResult(result);

        } catch (ApiException e) {
            return command.returnFailure(
                -2001,
                e.getMessage());
        }

        return command.returnSuccess(
            1000, null);
    }
    
    /**
     * The target datastore is examined only when the inherited checks return 0. A null target is
     * let through, while a classic target records failure -2006, and that status is returned.
     */
    protected int isCommandSupported(CDCSubscription subscription) { 
    	  int status = super.isCommandSupported(subscription);
    	  if (status == 0) {
    		  Command command = getCommand();
    		  
          Datastore targetDatastore = subscription.getTargetDatastore();
          if (targetDatastore != null && targetDatastore.isClassic()) {
                status = command.returnFailure(
                  -2006,
                  Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
    		  }
    	  }	
   	  return status;
    }
}
