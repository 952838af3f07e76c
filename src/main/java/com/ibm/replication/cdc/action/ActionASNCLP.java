package com.ibm.replication.cdc.action;

import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;

import java.lang.reflect.Method;

/**
 * Implement the ASNCLP internal command.
 * This command will open the ASNCLP and hand over all following commands to it.
 *
 *
 */

public class ActionASNCLP extends Action
{

  /**
   * Constructor.
   *
   * @param p
   * @param c
   */
  public ActionASNCLP(Parser p,
                      Command c)
  {
    super(p, c, Messages.ACTION_ASNCLP_DESCRIPTION);

    // The command runs without an access server. It is also refused further down if one is already
    // connected.
    requireAccessServer = false;
    internalCommand = true;
    availableSince = "11.3.3";

    addExample(Messages.ACTION_ASNCLP_SAMPLE_1,
               new String[]{"chcclp session set to q replication;", "quit;"});
  }

  /**
   * @see com.ibm.replication.cdc.action.Action#execute()
   *
   * @return
   */
  @Override
  public int execute()
  {
    Parser parser = getParser();
    AccessServer as = parser.getAccessServer();

    // Check if the access server is already connected, we don't allow this
    if (as != null && as.isConnected())
    {
      return getCommand().returnFailure(-2602,
          Messages.ACTION_ASNCLP_ACCESS_SERVER_ALREADY_CONNECTED);
    }

    // The ASNCLP is started through the Java reflection API, so there is no
    // compile-time dependency on it
    try
    {
      Class<?> cl = Class.forName("com.ibm.db2.tools.repl.replapis.cmdline.Asnclp");
      Method med = cl.getMethod("main", new Class[]{String[].class});
      // main is static, so the receiver is null and it gets an empty argument array. invoke runs
      // it on this thread, so success is reported only after it returns.
      med.invoke(null, new Object[]{new String[]{}});
    }
    catch (Exception ex)
    {
      // A missing class fails here too. An exception thrown inside main arrives wrapped in
      // InvocationTargetException, whose own message is usually null.
      return getCommand().returnFailure(-2602,
                                        ex.getMessage());
    }

    return getCommand().returnSuccess(1000, null);
  }
}
