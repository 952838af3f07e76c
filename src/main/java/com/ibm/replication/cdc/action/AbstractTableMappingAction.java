package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;

import java.util.ArrayList;

/**
 * Abstract class to be extended by Actions related to a TableMapping.
 *
 *
 */
abstract class AbstractTableMappingAction extends Action
{
  /**
   * requireAssigned is on by default but is skipped for subscriptions with an external target.
   * mappingsNeedReload makes execute() swap the context's table mapping for the reloaded match
   * after a successful run.
   */
  protected boolean requireInactive = false;    // set to true for actions that
                                                // require the subscription to
                                                // be inactive.
  protected boolean requireEditLock = false;    // set to true for actions that
                                                // require a subscription edit
                                                // lock.
  protected boolean requireAssigned = true;     // set to true for actions that
                                                // require the tablemapping to
                                                // be assigned.
  protected boolean mappingsNeedReload = false; // set this to true in case the
  // mappings are replaced. Used in
  // order to refresh the correct
  // context for the table mappings
  // context.
  protected CDCSubscription subscription = null;

  /**
   * Constructor.
   *
   * @param p
   * @param c
   * @param desc
   */
  public AbstractTableMappingAction(Parser p,
                                    Command c,
                                    String desc)
  {
    super(p, c, desc);

    roleRequired = 2;
    connectionRequired = 4;
  }

  /**
   * This method tests for some preconditions before calling execute.
   *
   * @see com.ibm.replication.cdc.action.Action#execute()
   */
  @Override
  public int execute()
  {
    Parser parser = getParser();
    Command c = getCommand();
    ContextHandler context = parser.getContext();
    Debug debug = parser.getDebug();

    if (Utilities.TRACE_QUERY)
      debug.startTraceCommand(c);

    // Unlike the subscription actions, there is no name parameter here. The subscription and table
    // mapping must both already be in the context.
    String subname = context.getSubscription();

    if (subname == null)
    {
      if (Utilities.TRACE_QUERY)
        debug.stopTraceCommand();
      return c.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
    }

    try
    {
      AccessServer as = parser.getAccessServer();
      String dsname = context.getSourceDatastoreName();
      Datastore ds = as.getDataStore(dsname);

      // The field must be set here, before isCommandSupported() and refreshTableMappingContext()
      // read it.
      subscription = context.getCDCSubscription();

      if (subscription == null)
      {
        return c.returnFailure(-2302,
            MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, new Object[]{subname, dsname}));
      }

      Datastore targetDs = subscription.getTargetDatastore();

      // verify source and target connection as required by the action
      boolean connectedToSource = false;
      boolean connectedToTarget = false;

      if (ds != null && ds.isConnected())
        connectedToSource = true;
      if (targetDs != null && targetDs.isConnected())
        connectedToTarget = true;

      if (connectionRequired == 1)
      {
        if (!connectedToSource)
          return c.returnFailure(-2227, Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
      }
      else if (connectionRequired == 2)
      {
        if (!connectedToTarget)
          return c.returnFailure(-2216, Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
      }
      else if (connectionRequired == 4)
      {
        if (!connectedToSource || !connectedToTarget)
          return c.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_AND_TARGET_CONNECTION_ERROR);
      }
      else if (connectionRequired == 3)
      {
        if (!connectedToSource && !connectedToTarget)
          return c.returnFailure(-2203, Messages.ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR);
      }

      int rc = isCommandSupported();
      // Only -1 stops here. Any other nonzero result from isCommandSupported() lets the action
      // continue.
      if (rc == -1)
        return rc;

      // Checked after the connection and support checks, so their errors are reported first.
      TableMapping tableMapping = context.getTableMapping();

      if (tableMapping == null)
      {
        return c.returnFailure(-2403, Messages.TABLE_MAPPING_NOT_IN_CONTEXT);
      }

      // if this action requires a inactive subscription verify it
      if (!subscription.hasUnknownSource() && requireInactive &&
          !subscription.isInactive())
        return c.returnFailure(-2316,
                               Messages.ACTION_SUBSCRIPTION_NOT_INACTIVE);

      // if this action requires the subscription to be editable
      if (requireEditLock)
      {
        // verify that the subscription is locked
        if (subscription.isLockRequired())
        {
          if (subscription.getLockUser() == null)
            return c.returnFailure(-2317,
                                   Messages.SUBSCRIPTION_MUST_BE_LOCKED);
          // verify that the lock was requested by this session
          if (!subscription.isLockedByCurrentUser())
          {
            return c.returnFailure(-2318,
                                   MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, new Object[]{subscription.getLockUser()}));
          }
        }
      }

      // The assignment check applies only when requireAssigned is on and the subscription has no
      // external target.
      if (requireAssigned && !subscription.hasExternalTarget()
          && !tableMapping.isAssigned())
      { // Table_not_mapped
        return c.returnFailure(-2418,
                               Messages.ACTION_REASSIGN_TABLE_MAPPING_NOT_MAPPED);
      }

      // calling execute
      rc = execute(tableMapping);

      // The refresh runs only after a successful action, and its result replaces rc.
      if (rc == 0 && mappingsNeedReload)
      {
        rc = refreshTableMappingContext();
      }

      return rc;
    }
    catch (ApiException e)
    {
      // Only API failures are mapped here. This class reads no parameters, so there are no
      // validation errors.
      return c.returnFailure(-2001, e.getMessage());
    }
    finally
    {
      if (Utilities.TRACE_QUERY)
        debug.stopTraceCommand();
    }
  }

  /**
   * Action specific implementation. call from within the execute method
   * after all preconditions verified.
   *
   * @param tableMapping
   * @return
   */
  abstract protected int execute(TableMapping tableMapping);

  /**
   * Check if this command is supported for the given subscription.
   *
   * @return 0 if supported, otherwise the failure status
   */
  protected int isCommandSupported()
  {
    // If an ApiException occurs while testing, rc stays 0 and the command is treated as supported.
    int rc = 0;

    try
    {
      if (subscription.isNRS())
        rc = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
      else if (subscription.parkDataStageDC())
        rc = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
    }
    catch (ApiException e)
    {
      // If this fails ignore, means that we can continue anyway
    }
    return rc;
  }

  /**
   * Set the new matching tableMapping into the context. Only needed
   * in case mappings are reloaded.
   *
   * @return
   */
  private int refreshTableMappingContext()
  {
    Parser parser = getParser();
    Command c = getCommand();
    ContextHandler context = parser.getContext();
    // The old mapping is read before the context is replaced, because its source table is the
    // search key below.
    TableMapping tableMapping = context.getTableMapping();

    // The subscription is flagged before its mappings are read back below.
    subscription.markMappingsNeedReload(true);

    TableMapping newTableMapping = null;

    // let's try with source information
    String path = tableMapping.getSourceTablePath();
    // The match uses the source path split into database and user, plus the table name. The first
    // matching mapping wins.
    String tableName = tableMapping.getSourceTableName();

    try
    {
      ArrayList<TableMapping> tableMappings = subscription.getTableMappings();
      // With no mappings, the old mapping stays in the context and the refresh still reports 0.
      if (tableMappings == null)
        return 0;

      for (TableMapping tm : tableMappings)
      {
        if (tm.matchesSourceTable(com.ibm.replication.cdc.util.Utilities.getDatabaseFromDelimited(path),
                                  com.ibm.replication.cdc.util.Utilities.getUserFromDelimited(path), tableName))
        {
          newTableMapping = tm;
          break;
        }
      }
      // With no match, the old mapping stays in the context.
      if (newTableMapping != null)
        context.setTableMapping(newTableMapping);
    }
    catch (ApiException e)
    {
      return c.returnFailure(-2001, e.getMessage());
    }

    return 0;
  }
}
