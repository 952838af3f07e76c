/*
 * Base for commands that run against the Access Server itself. The public execute() first rejects
 * embedded mode. It then calls the subclass's execute(AccessServer), wrapped in command tracing
 * when query tracing is on, and returns its status. A static helper turns short role names into
 * Access Server role names for subclasses.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Debug;

public abstract class AbstractAccessAction extends Action {

  /**
   * Subclasses inherit role level 4 and the "10.2.1" availability marker, and can reassign either
   * after calling super.
   */
  public AbstractAccessAction(Parser parser, Command command, String description) {
    super(parser, command, description);
    this.roleRequired = 4;
    this.availableSince = "10.2.1";
  }

  /**
   * Subclass hook, called only after the embedded-mode check. It receives the parser's Access
   * Server and returns the command status.
   */
  protected abstract int execute(AccessServer accessServer);

  @Override
  public int execute() {
    Parser parser = getParser();
    Command command = getCommand();

    Debug debug = parser.getDebug();

    AccessServer accessServer = parser.getAccessServer();

    // This check runs before tracing starts, so this failure path never opens a trace.
    if (accessServer.isEmbeddedMode()) {
      return command.returnFailure(-2009,
          Messages.COMMAND_NOT_AVAILABLE_WHEN_EMBEDDED_ACCESS_SERVER);
    }
    if (Utilities.TRACE_QUERY) {
      debug.startTraceCommand(command);
    }
    // The finally block stops the trace whether the hook returns normally or throws.
    try {
      return execute(accessServer);
    } finally {
      if (Utilities.TRACE_QUERY) {
        debug.stopTraceCommand();
      }
    }
  }

  // Maps a command-line role name to the Access Server role name; null if unknown
  protected static String getApiRoleName(String roleName) {
    String apiRoleName = null;
    // Matching ignores case, so "ADMIN" and "admin" both give "TS Administrator". A null roleName
    // throws NullPointerException here instead of returning null.
    if (roleName.equalsIgnoreCase("sysadmin")) {
      apiRoleName = "TS System Administrator";
    } else if (roleName.equalsIgnoreCase("admin")) {
      apiRoleName = "TS Administrator";
    } else if (roleName.equalsIgnoreCase("operator")) {
      apiRoleName = "TS Operator";
    } else if (roleName.equalsIgnoreCase("monitor")) {
      apiRoleName = "TS Monitor";
    }
    return apiRoleName;
  }
}
