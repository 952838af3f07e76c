/*
 * Works out which subscriptions a replication command acts on, from the "filter" and "name"
 * parameters plus the session context, and passes them to the subclass's execute(ArrayList). With
 * filter "subscription", one named or context subscription is looked up on the source datastore.
 * With filter "datastore", the source subscriptions of the named or context datastore are
 * collected, leaving out those for which parkDataStageDC is true. The resolved datastore stays in
 * sourceDatastore for subclasses. API and parameter exceptions become failure statuses instead of
 * being thrown.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class AbstractReplicationAction extends Action {
  /**
   * Defaults to "subscription", and its expected values are only "datastore" and "subscription".
   */
  protected Parameter filterParameter;

  /**
   * Optional. It names a datastore or a subscription depending on the filter, and rejectZeroLength
   * refuses an empty value.
   */
  protected Parameter nameParameter;

  /**
   * Filled during execute(), from the context or the name parameter, before the hook runs.
   */
  protected Datastore sourceDatastore;

  public AbstractReplicationAction(Parser parser, Command command, String description) {
    super(parser, command, description);
    this.roleRequired = 1;
    this.connectionRequired = 1;

    // Both parameters go into the map returned by getSupportedParameters, filter first and then
    // name.
    LinkedHashMap<String, Parameter> par = getSupportedParameters();

    this.filterParameter =
        new Parameter("filter", ParameterType.STRING, "subscription", false,
            Messages.ACTION_START_MIRRORING_PARAMETER_FILTER);
    ArrayList<Object> expected = new ArrayList<Object>();
    expected.add("datastore");
    expected.add("subscription");
    this.filterParameter.setExpectedValues(expected);
    par.put("filter", this.filterParameter);

    this.nameParameter =
        new Parameter("name", ParameterType.STRING, null, false,
            Messages.ACTION_START_MIRRORING_PARAMETER_NAME);
    Parameter.rejectZeroLength(this.nameParameter);

    par.put("name", this.nameParameter);
  }

  /**
   * The hook always gets a non-empty list: either the one resolved subscription or the kept
   * subscriptions of the datastore.
   */
  protected abstract int execute(ArrayList<CDCSubscription> subs);

  @Override
  public int execute() {
    Parser parser = getParser();
    Command command = getCommand();
    ContextHandler context = parser.getContext();

    AccessServer as = parser.getAccessServer();
    try {
      String filter = this.getParameterValue("filter");
      String name = getParameterValue("name");
      String subscription = null;
      CDCSubscription sub = null;

      // The context datastore is loaded first as the default. A "datastore" filter with a name
      // replaces it below.
      String datastore = context.getSourceDatastoreName();

      if (datastore != null && datastore.length() > 0)
        this.sourceDatastore = as.getDataStore(datastore);

      ArrayList<CDCSubscription> subs = null;

      // Example: filter "datastore" with no name keeps the context datastore. Filter "datastore"
      // with name "DS1" checks the connection to DS1, loads it, and rejects it if it is
      // target-only or isNRS.
      if (filter.equalsIgnoreCase("datastore")) {
        if (name == null || name.length() == 0) {
          // using context datastore
          if (this.sourceDatastore == null) {
            return command.returnFailure(-2004,
                Messages.DATASTORE_NOT_IN_SOURCE_CONTEXT);
          }
        } else {
          datastore = name;
          // checkDatastoreConnection has already recorded its failure on the command, so that
          // status is returned unchanged.
          if (this.checkDatastoreConnection(datastore) != 0)
            return command.getStatus();
          this.sourceDatastore = as.getDataStore(datastore);
          if (this.sourceDatastore.getType() == Datastore.Type.TARGET) {
            return command.returnFailure(-2006,
                Messages.DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY);
          }
          if (this.sourceDatastore.isNRS()) {
            return command.returnFailure(-2009,
                Messages.COMMAND_NOT_AVAILABLE);
          }
        }

      } else if (filter.equalsIgnoreCase("subscription")) {
        // With no name, the context subscription name is used. In both cases the lookup happens on
        // sourceDatastore, which for this filter always comes from the context.
        if (name == null || name.length() == 0) {
          // using context subscription
          name = context.getSubscription();
          if (name == null || name.length() == 0) {
            return command.returnFailure(-2303,
                Messages.SUBSCRIPTION_NOT_IN_CONTEXT);
          }
        }
        subscription = name;
      }

      // Reached for both filters. It catches the case where neither the context nor the name gave
      // a datastore.
      if (this.sourceDatastore == null) {
        return command.returnFailure(-2205,
            Messages.DATASTORE_NOT_IN_SOURCE_CONTEXT);
      }

      // A single subscription is checked for existence, isNRS and parkDataStageDC before it
      // becomes a one-element list.
      if (subscription != null) {
        sub = as.getSubscription(this.sourceDatastore, subscription);
        if (sub == null) {
          return command.returnFailure(-2205,
              MessageFormat.format(
                  Messages.ACTION_MONITOR_REPLICATION_SUBSCRIPTION_NOT_MATCHING_CONTEXT,
                  new Object[] {subscription}));
        }
        if (sub.isNRS()) {
          return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
        }
        if (sub.parkDataStageDC()) {
          return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
        }

        subs = new ArrayList<CDCSubscription>();
        subs.add(sub);
      } else {
        // Example: a datastore with 3 source subscriptions, 1 of them with parkDataStageDC true,
        // yields a list of 2. An empty or fully filtered result returns success code 1000 rather
        // than a failure.
        if (this.sourceDatastore != null) {
          subs = new ArrayList<CDCSubscription>();
          ArrayList<CDCSubscription> temp =
              as.getSubscriptions(this.sourceDatastore, Constants.DatastoreType.SOURCE);
          if (temp == null || temp.size() == 0) {
            return command.returnSuccess(1000,
                MessageFormat.format(Messages.ACTION_REPLICATION_ACTION_NO_SUBSCRIPTION,
                    new Object[] {datastore}));
          }
          for (CDCSubscription temp2 : temp) {
            if (!temp2.parkDataStageDC()) {
              subs.add(temp2);
            }
          }
          if (subs == null || subs.size() == 0) {
            return command.returnSuccess(1000,
                MessageFormat.format(Messages.ACTION_REPLICATION_ACTION_NO_SUBSCRIPTION,
                    new Object[] {datastore}));
          }
          // Only on this datastore path is the description replaced with a header naming the
          // datastore.
          setDescription(MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_SOURCE_ONLY_RESULT_HEADER, new Object[] {this.sourceDatastore.getName()}));
        }

      }

      return execute(subs);
    } catch (ApiException e) {
      // Lookup errors map to -2001. ParameterValidationException from getParameterValue maps to
      // -2004.
      return command.returnFailure(-2001, e.getMessage());
    } catch (ParameterValidationException e) {
      return command.returnFailure(-2004, e.getMessage());
    }
  }


  /**
   * Helper for subclasses that check subscriptions one by one. It returns 0 when the command
   * applies, otherwise the status it recorded on the command: -2009 for the flagged kinds, or
   * -2001 when the checks throw.
   */
  protected int isCommandSupported(CDCSubscription sub) {
    int status = 0;

    try {
      if (sub.isNRS()) {
        status =
            getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
      } else if (sub.parkDataStageDC()) {
        status =
            getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
      }
    } catch (ApiException e) {
      status = getCommand().returnFailure(-2001, e.getMessage());
    }
    return status;
  }
}
