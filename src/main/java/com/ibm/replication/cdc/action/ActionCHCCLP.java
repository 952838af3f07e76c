package com.ibm.replication.cdc.action;

import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;

/**
 * Defines the change to the session where
 * statements will now be directed to the CDC
 * command processor.
 *
 */
public class ActionCHCCLP extends Action
{
    public ActionCHCCLP(Parser parser,
                        Command command)
    {
        super(parser,command,
              Messages.ACTION_CHCCLP_DESCRIPTION);
        // This action does not need an Access Server
        requireAccessServer=false;
        addExample(Messages.ACTION_CHCCLP_SAMPLE_1,
                   new String[] { "chcclp session set to cdc;",
                                  "connect server username user1 password password1;",
                                  "connect datastore name DS1;",
                                  "disconnect datastore;",
                                  "disconnect server;",
                                  "exit;"
                                });
    }

    /**
     * Switches the session to the CDC command processor. It needs no connection and always
     * succeeds with code 1000 and no message.
     */
    public int execute()
    {
        // Don't need to connect to Access Server.
        Parser parser = getParser();
        // Direct the following statements to the CDC command processor
        parser.setCDCProcessor();
        Command command = getCommand();
        return command.returnSuccess(1000,null);
    }
}
