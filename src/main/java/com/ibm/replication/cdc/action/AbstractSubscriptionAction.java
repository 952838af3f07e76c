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
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * abstract action related to a subscription
 *
 * @see Action
 */
public abstract class AbstractSubscriptionAction extends Action
{
  /**
   * Both flags default to off, so the base execute() adds no state or lock check until a subclass
   * turns them on. requireInactive is ignored when the subscription has an unknown source.
   */
  protected boolean requireInactive = false;    // set to true for actions that
                                                // require the subscription to
                                                // be inactive.
  protected boolean requireEditLock = false;    // set to true for actions that
                                                // require a subscription edit
                                                // lock.

  /**
   * Constructor
   *
   * @param p
   * @param c
   * @param desc Translated description of the action
   */
  public AbstractSubscriptionAction(Parser p,
                                    Command c,
                                    String desc)
  {
    super(p, c, desc);

    roleRequired = 2;
    // Read by execute(): 1 needs the source connected, 2 the target, 3 either one and 4 both. Any
    // other value skips the connection check entirely.
    connectionRequired = 4;

    LinkedHashMap<String, Parameter> params = getSupportedParameters();
    // The name may be left out. execute() then uses the subscription held in the context.
    Parameter nameParm = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
    Parameter.rejectZeroLength(nameParm);
    params.put("name", nameParm);
  }

  /**
   * Checks that the required parameter is there and calls the specific action.
   *
   * @see Action#execute()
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

    String dsname = context.getSourceDatastoreName();

    try
    {
      // A name that is given but holds only whitespace is caught below, because rejectZeroLength
      // covers only the empty string.
      String subname = getParameterValue("name");

      // if no parameter is specified, getting a subscription from the context
      if (subname == null)
      {
        subname = context.getSubscription();
        if (subname == null)
          return c.returnFailure(-2303, Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
      }
      else
      {
        // making sure that if a name is specified, it's not an empty string
        if (subname.length() == 0 || subname.trim().length() == 0)
          return c.returnFailure(-2311, Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
      }

      AccessServer as = parser.getAccessServer();
      // The source datastore in the context takes precedence. Only when it is not found is the
      // subscription looked up on the target datastore in the context, with no source.
      Datastore ds = as.getDataStore(dsname);
      Datastore tds = null;
      CDCSubscription sub = null;
      if (ds != null)
        sub = as.getSubscription(ds, subname);
      else
      {
        String dsname_target = context.getTargetDatastoreName();
        tds = as.getDataStore(dsname_target);
        if (tds != null)
          sub = as.getSubscription(null, tds, subname, Constants.DatastoreType.TARGET);
      }

      if (sub == null)
      {
        // The message names whichever datastore was searched. The third message covers the case
        // where neither datastore in the context was found.
        if (ds != null)
          return c.returnFailure(-2302,
              MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_SOURCE, new Object[]{subname, dsname}));
        else if (tds != null)
          return c.returnFailure(-2302,
              MessageFormat.format(Messages.ACTION_SUBSCRIPTION_ERROR_FIND_SUBSCRIPTION_ON_TARGET, new Object[]{subname, tds.getName()}));
        else
          return c.returnFailure(-2302,
              MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, new Object[]{subname}));
      }

      // The target comes from the subscription itself, not from the context, so a target-side
      // lookup still checks the subscription's own target.
      Datastore targetDs = sub.getTargetDatastore();

      // verify source and target connection as required by the action
      boolean connectedToSource = false;
      boolean connectedToTarget = false;

      if (ds != null && ds.isConnected())
        connectedToSource = true;
      if (targetDs != null && targetDs.isConnected())
        connectedToTarget = true;

      // Modes 3 and 4 both fail with -2203 and differ only in the message.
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

      // check if command is supported for the subscription
      int rc = isCommandSupported(sub);
      // A nonzero rc comes from returnFailure, so the failure is already recorded on the command.
      if (rc != 0)
        return rc;

      // if this action requires a inactive subscription verify it
      if (!sub.hasUnknownSource() && requireInactive &&
         !sub.isInactive())
        return c.returnFailure(-2316,
                               Messages.ACTION_SUBSCRIPTION_NOT_INACTIVE);

      // if this action requires the subscription to be editable
      if (requireEditLock)
      {
        // verify that the subscription is locked
        if (sub.isLockRequired())
        {
          // Ownership is checked only after a lock is known to exist. An unlocked subscription
          // fails with -2317, never -2318.
          if (sub.getLockUser() == null)
            return c.returnFailure(-2317,
                                   Messages.SUBSCRIPTION_MUST_BE_LOCKED);
          // verify that the lock was requested by this session
          if (!sub.isLockedByCurrentUser())
          {
            return c.returnFailure(-2318,
                                   MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, new Object[]{sub.getLockUser()}));
          }
        }
      }

      // Reached only after every check above has passed.
      rc = execute(sub);

      return rc;
    }
    catch (ApiException e)
    {
      // An ApiException from any lookup or check above ends up here as -2001. Parameter errors
      // become -2004.
      return c.returnFailure(-2001, e.getMessage());
    }
    catch (ParameterValidationException ve)
    {
      return c.returnFailure(-2004, ve.getMessage());
    }
    finally
    {
      if (Utilities.TRACE_QUERY)
        debug.stopTraceCommand();
    }
  }

  /**
   * Action specific execute method, called from execute once all required information
   * has been provided and was verified.
   *
   * @param sub
   * @return return code for this action
   */
  abstract protected int execute(CDCSubscription sub);

  /**
   * Determines if this command is supported for this subscription.
   * The command fails for NRS subscriptions and when parkDataStageDC is set.
   *
   * @param sub
   * @return 0 if supported, otherwise the failure status
   */
  protected int isCommandSupported(CDCSubscription sub)
  {
    // If an ApiException occurs while testing, rc stays 0 and the command is treated as supported.
    int rc = 0;

    try
    {
      if (sub.isNRS())
        rc = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
      else if (sub.parkDataStageDC())
        rc = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
    }
    catch (ApiException e)
    {
      // If this fails ignore, means that we can continue anyway
    }

    return rc;
  }
}
