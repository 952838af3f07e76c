package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;

/**
 * Shutdown Access Server
 */
public class ActionShutdownAccessServer extends AbstractAccessAction
{
    /**
     * Constructs an instance of <code>ActionShutdownAccessServer</code> to run
     * type <code>SHUTDOWN ACCESS SERVER;</code>.
     * @param iparser parser obeject
     * @param icmd command instance
     */
    public ActionShutdownAccessServer(Parser iparser, Command icmd)
    {
        super(iparser, icmd, Messages.ACTION_SHUTDOWN_ACCESS_SERVER_DESCRIPTION);

        // The success code set here matches the 1601 that execute returns after a successful
        // shutdown.
        this.internalCommand = true;
        this.successCode = 1601;

        addExample(Messages.ACTION_SHUTDOWN_ACCESS_SERVER_SAMPLE_1, new String[] { "connect server username user1 password password1;",
            "shutdown access server;", "exit;" });
    }

    /**
     * Does the work of <i>Shutting Down the Access Server</i>.
     */
    @Override
    protected int execute(AccessServer accessServer)
    {
        Command icmd = this.getCommand();
        try
        {
            // A failed shutdown request is reported as -3001 with the API message.
            accessServer.getDataSource().shutdownServer();
        }
        catch (ApiException e)
        {
            return icmd.returnFailure(-3001, e.getMessage());
        }

        // return successcode
        return icmd.returnSuccess(1601, Messages.ACTION_SHUTDOWN_ACCESS_SERVER_SUCCESS);
    }
}
