/*
 * Guards commands that act on the context subscription. execute() looks that subscription up on
 * the context source datastore and rejects it if isNRS or parkDataStageDC is true. It then checks
 * the connection level in connectionRequired and, optionally, that the subscription is inactive
 * and edit-locked by the current user. Only after all that does it call execute(CDCSubscription).
 * The found subscription is also kept in the subscription field, and query tracing, when enabled,
 * is started first and stopped in finally.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;

public abstract class AbstractReplicationStatusAction extends Action {
  public static final String MEMBER = "member";
  public static final String RULE_TABLE = "ruleTable";
  /**
   * The initializers say false, but the constructor sets both flags to true. A subclass that wants
   * either check off must clear it after super.
   */
  protected boolean requireInactive = false;

  protected boolean requireEditLock = false;

  /**
   * Assigned in execute() just before the checks, so the hook and any later code can read it.
   */
  protected CDCSubscription subscription;

  public AbstractReplicationStatusAction(Parser parser, Command command, String description) {
    super(parser, command, description);
    this.requireInactive = true;
    this.requireEditLock = true;
    this.roleRequired = 1;
    this.connectionRequired = 1;
  }

  protected abstract int execute(CDCSubscription subscription);

  @Override
  public int execute() {
    Parser parser = getParser();
    Command command = getCommand();
    ContextHandler context = parser.getContext();
    Debug debug = parser.getDebug();
    
    if (Utilities.TRACE_QUERY) {
      debug.startTraceCommand(command);
    }

    // Both names come from the context only; this action reads no parameters.
    String sourceDatastore = context.getSourceDatastoreName();
    String subscription = context.getSubscription();

    try {
      // A null name fails with -2303, and a blank or whitespace-only name with -2311.
      if (subscription == null) {
        subscription = context.getSubscription();
        if (subscription == null) {
          return command.returnFailure(-2303,
              Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
        }
      } else if (subscription.length() == 0 || subscription.trim().length() == 0) {
        return command.returnFailure(-2311,
            Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
      }

      AccessServer as = parser.getAccessServer();

      Datastore sourceDS = as.getDataStore(sourceDatastore);

      this.subscription = as.getSubscription(sourceDS, subscription);
      if (this.subscription == null) {
        return command.returnFailure(-2302, MessageFormat.format(
            Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, new Object[] {
                subscription, sourceDatastore}));
      }

      if (this.subscription.isNRS()) {
        return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
      }
      if (this.subscription.parkDataStageDC()) {
        return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
      }

      // The connected state of each end is computed once, then compared with connectionRequired.
      Datastore targetDS = this.subscription.getTargetDatastore();
      boolean isSourceConnected = false;
      boolean isTargetConnected = false;

      if (sourceDS != null && sourceDS.isConnected())
        isSourceConnected = true;

      if (targetDS != null && targetDS.isConnected())
        isTargetConnected = true;


      // Example: connectionRequired 3 fails only when neither end is connected, while 4 fails when
      // either end is not. Any value other than 1 to 4 skips this check.
      if (connectionRequired == 1) {
        if (!isSourceConnected)
          return command.returnFailure(-2227,
              Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
      } else if (connectionRequired == 2) {
        if (!isTargetConnected)
          return command.returnFailure(-2216,
              Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
      } else if (connectionRequired == 4) {
        if (!isSourceConnected || !isTargetConnected)
          return command.returnFailure(-2203,
              Messages.ACTION_REQUIRE_SOURCE_AND_TARGET_CONNECTION_ERROR);
      } else if (connectionRequired == 3) {
        if (!isSourceConnected && !isTargetConnected)
          return command.returnFailure(-2203,
              Messages.ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR);
      }

      // The inactive requirement is skipped entirely when the subscription has an unknown source.
      if (!this.subscription.hasUnknownSource()) {
        if (this.requireInactive && !this.subscription.isInactive()) {
          return command.returnFailure(-2316,
              Messages.ACTION_SUBSCRIPTION_NOT_INACTIVE);
        }
      }

      // These checks apply only when the subscription reports that a lock is required. No lock
      // holder gives -2317; a lock held by someone else gives -2318 with that user's name.
      if (requireEditLock && this.subscription.isLockRequired()) {
        if (this.subscription.getLockUser() == null) {
          return command.returnFailure(-2317,
              Messages.SUBSCRIPTION_MUST_BE_LOCKED);
        }
        if (!this.subscription.isLockedByCurrentUser()) {
          return command.returnFailure(-2318,
                  MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, new Object[] {this.subscription.getLockUser()}));     
        }
      }
      

      // Tracing is stopped on every path, in the finally block.
      int status = execute(this.subscription);
      
      return status;
    } catch (ApiException e) {
      // ApiException from a lookup or from the hook becomes -2001. Since every early return is
      // inside the try, the finally block stops tracing on those paths too.
      return command.returnFailure(-2001, e.getMessage());
    } finally {
      if (Utilities.TRACE_QUERY) {
        debug.stopTraceCommand();
      }
    }
  }
}
