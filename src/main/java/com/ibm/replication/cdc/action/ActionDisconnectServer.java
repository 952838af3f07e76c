/*
 * Disconnects from the access server as a script command and clears the server from the parser
 * context. It is refused with code -2009 when the access server runs in embedded mode. After
 * disconnecting, it sets the command result to the context's string form when the
 * trace_context_changes debug flag is on, and otherwise to a ResultNull. In verbose mode it
 * reports the host and port.
 */
package com.ibm.replication.cdc.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultNull;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ExecutionStoppedException;

@SuppressWarnings("nls")
public class ActionDisconnectServer extends Action {

    public ActionDisconnectServer(com.ibm.replication.cdc.parser.Parser parser, com.ibm.replication.cdc.util.Command command) {
        super(parser, command, Messages.ACTION_DISCONNECT_SERVER_DESCRIPTION);
        this.successCode = 1102;
        addExample(Messages.ACTION_DISCONNECT_SERVER_SAMPLE_1, new String[] { 
                "connect server username user1 password password1;",
                "disconnect server;", 
                "exit;" });
    }

    public int execute() throws ExecutionStoppedException {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer accessServer = parser.getAccessServer();
        if (accessServer.isEmbeddedMode()) {
            return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE_WHEN_EMBEDDED_ACCESS_SERVER);
        }
        accessServer.disconnect();
        ContextHandler ctxhandler = parser.getContext();
        // Both server values are set to null so that the context no longer refers to the
        // disconnected server.
        ctxhandler.setServer(null,null);

        // With tracing enabled, the result shows the context after the server was cleared.
        if(parser.getDebug().isEnabled("trace_context_changes")){
            command.setResult(ctxhandler.toString());
        } else {
            command.setResult(new ResultNull());
        }


        String resultMessage = null;
        if (parser.isVerbose()) {
            // The port is turned into a string before formatting because ICU MessageFormat would
            // otherwise group the digits, so port 10101 would print as "10,101".
            resultMessage = MessageFormat.format(Messages.ACTION_DISCONNECT_SERVER_DISCONNECTED, new Object[] { accessServer.getHostname(), Integer.toString(accessServer.getPort()) });
        }
        if (accessServer.isEmbeddedMode()) {
            parser.stopWithCode(0);
        }
        return command.returnSuccess(1102, resultMessage);
    }

}
