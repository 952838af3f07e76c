/*
 * Lists Classic subscriptions as a four-column table. Which subscriptions are listed depends on
 * the filter parameter and on the source and target datastores held in the session context. The
 * constructor registers the filter, name and reload parameters and three usage examples.
 * executeClassic first resolves the context datastores; "filter datastore name X" replaces both
 * with X. It then branches on which datastores are set, to optionally unload and reload the cached
 * subscriptions and fetch the matching list and header. Each row marks whether its subscription is
 * the one selected in context. Exceptions become command failures.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.classic.api.ClassicSubscription;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Classic list subscriptions action.
 */
@SuppressWarnings("nls")
public class ActionListSubscriptions extends ClassicAction
{

    public ActionListSubscriptions(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_LIST_SUBSCRIPTIONS_DESCRIPTION);

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // Defaults to "all", and setExpectedValues limits the filter to "all" or "datastore".
        Parameter filter = new Parameter("filter", ParameterType.STRING, "all", false,
                Messages.ACTION_LIST_SUBSCRIPTIONS_PARAMETER_FILTER);
        ArrayList<Object> validValues = new ArrayList<Object>();
        validValues.add("all");
        validValues.add("datastore");

        filter.setExpectedValues(validValues);
        supportedParameters.put("filter", filter);

        // Optional and without a default; it is only accepted together with filter "datastore",
        // where it names a single datastore.
        Parameter name = new Parameter("name", ParameterType.STRING, null, false,
                Messages.ACTION_LIST_SUBSCRIPTIONS_PARAMETER_NAME);
        Parameter.rejectZeroLength(name);
        supportedParameters.put("name", name);

        // Defaults to FALSE, so without it the cached subscriptions are listed unchanged.
        Parameter reload = new Parameter("reload", ParameterType.BOOLEAN, Boolean.FALSE, false,
                Messages.ACTION_LIST_SUBSCRIPTIONS_PARAMETER_RELOAD);
        supportedParameters.put("reload", reload);

        // First sample: both datastores are connected in context and the default filter lists
        // everything.
        addExample(Messages.ACTION_LIST_SUBSCRIPTIONS_SAMPLE_1,
                new String[]
                {
                        "chcclp session set to classic replication;",
                        "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
                        "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
                        "list subscriptions;", "disconnect datastore name DS1;", "disconnect datastore name DS2;",
                        "exit;" });

        // Second sample: one datastore is named explicitly, and it becomes both source and target
        // for the listing.
        addExample(Messages.ACTION_LIST_SUBSCRIPTIONS_SAMPLE_2,
                new String[]
                {
                        "chcclp session set to classic replication;",
                        "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
                        "list subscriptions filter datastore name DS1;", "disconnect datastore name DS1;",
                        "disconnect datastore name DS2;", "exit;" });

        // Third sample: filter "datastore" without a name uses the context source and target.
        addExample(Messages.ACTION_LIST_SUBSCRIPTIONS_SAMPLE_3,
                new String[]
                {
                        "chcclp session set to classic replication;",
                        "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
                        "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
                        "list subscriptions filter datastore;", "disconnect datastore name DS1;",
                        "disconnect datastore name DS2;", "exit;" });
    }

    @Override
    public int executeClassic()
    {
        int status;

        Parser parser = getParser();
        Command command = getCommand();
        ContextHandler handler = parser.getContext();
        AccessServer server = parser.getAccessServer();

        try
        {
            String filter = getParameterValue("filter");

            String name = getParameterValue("name");

            String sourceDatastoreName = null;
            String targetDatastoreName = null;
            Datastore sourceDatastore = null;
            Datastore targetDatastore = null;

            // A datastore is looked up only when the context holds a non-empty name; otherwise it
            // stays null.
            sourceDatastoreName = handler.getSourceDatastoreName();
            if (sourceDatastoreName != null && sourceDatastoreName.length() > 0)
                sourceDatastore = server.getDataStore(sourceDatastoreName);

            targetDatastoreName = handler.getTargetDatastoreName();
            if (targetDatastoreName != null && targetDatastoreName.length() > 0)
                targetDatastore = server.getDataStore(targetDatastoreName);

            boolean allStores = false;

            // With filter "all", a name is refused whenever the command carries the name parameter
            // at all, since it checks the command rather than the value.
            if (filter.equalsIgnoreCase("all"))
            {
                allStores = true;
                if (command.hasParameter("name"))
                {
                    return command.returnFailure(-2004,
                            Messages.ACTION_MONITOR_REPLICATION_NAME_NOT_SUPPORTED_FOR_ALL);
                }
            }
            else if (filter.equalsIgnoreCase("datastore"))
            {
                // Without a name, the context datastores are used, and at least one of them must
                // be set.
                if (name == null || name.length() == 0)
                {
                    if (sourceDatastore == null && targetDatastore == null)
                    {
                        return command.returnFailure(-2004,
                                Messages.ACTION_LIST_SUBSCRIPTIONS_DATASTORE_NAME_REQUIRED);
                    }
                }
                else
                {
                    // A non-zero check result ends the action, returning the command's current
                    // status rather than the check's value.
                    status = checkDatastoreConnection(name);
                    if (status != 0)
                    {
                        return command.getStatus();
                    }
                    // The named datastore becomes both source and target; for example "filter
                    // datastore name DS1" makes both DS1, so the same-datastore branch below is
                    // taken.
                    sourceDatastore = server.getDataStore(name);
                    targetDatastore = sourceDatastore;
                }
            }

            boolean reload = Utilities.isTrue(getParameterValue("reload"));

            ArrayList<ClassicSubscription> selected = null;
            String description = null;

            // For "all", each connected datastore is unloaded and reloaded one by one before every
            // subscription is fetched; description stays null, so the table has no header text.
            if (allStores)
            {
                if (reload)
                {
                    ArrayList<Datastore> dsList = server.getDataStores();
                    for (Datastore ds : dsList)
                    {
                        if (ds.isConnected())
                        {
                            server.unloadSubscriptions(ds);
                            ds.reloadClassicSubscriptions(ds);
                        }
                    }
                }
                selected = server.getClassicSubscriptions();
            }
            else if (sourceDatastore != null && targetDatastore == null)
            {
                // Source only: lists the subscriptions for which this datastore is the source,
                // optionally reloading with no target.
                if (reload)
                {
                    server.unloadSubscriptions(sourceDatastore);
                    sourceDatastore.reloadClassicSubscriptions(sourceDatastore, null);
                }
                selected = server.getClassicSubscriptions(sourceDatastore, Constants.DatastoreType.SOURCE);
                description = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_SOURCE_ONLY_RESULT_HEADER,
                        sourceDatastore.getName());
            }
            else if (sourceDatastore == null && targetDatastore != null)
            {
                // Target only: the mirror of the source-only case, with no source passed to the
                // reload.
                if (reload)
                {
                    server.unloadSubscriptions(targetDatastore);
                    targetDatastore.reloadClassicSubscriptions(null, targetDatastore);
                }
                selected = server.getClassicSubscriptions(targetDatastore, Constants.DatastoreType.TARGET);
                description = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_TARGET_ONLY_RESULT_HEADER,
                        targetDatastore.getName());
            }
            else if (sourceDatastore == targetDatastore)
            {
                // Because the one-sided cases are tested first, this identity test handles a
                // datastore used as both source and target, listing its subscriptions with the
                // DUAL type.
                if (reload)
                {
                    server.unloadSubscriptions(sourceDatastore);
                    sourceDatastore.reloadSubscriptions();
                }
                selected = server.getClassicSubscriptions(sourceDatastore, Constants.DatastoreType.DUAL);
                description = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_LOOPBACK_RESULT_HEADER,
                        sourceDatastore.getName());
            }
            else if (sourceDatastore != null && targetDatastore != null)
            {
                // Distinct source and target: both caches are unloaded before the pair is
                // reloaded, and only subscriptions between the two are listed.
                if (reload)
                {
                    server.unloadSubscriptions(sourceDatastore);
                    server.unloadSubscriptions(targetDatastore);
                    sourceDatastore.reloadClassicSubscriptions(sourceDatastore, targetDatastore);
                }
                selected = server.getClassicSubscriptions(sourceDatastore, targetDatastore);
                description = MessageFormat.format(Messages.ACTION_LIST_SUBSCRIPTIONS_SOURCE_TARGET_RESULT_HEADER,
                        sourceDatastore.getName(), targetDatastore.getName());
            }

            // An empty or null selection yields the NONE text instead of a table.
            if (selected == null || selected.size() == 0)
            {
                command.setResult(Messages.NONE);
            }
            else
            {
                // Each subscription fills one row, and rowId advances on the last column written.
                int rowId = 0;

                String[] columns = { Messages.COLUMN_SUBSCRIPTION, Messages.COLUMN_SOURCE_DATASTORE,
                        Messages.COLUMN_TARGET_DATASTORE, Messages.COLUMN_CONTEXT };

                ContextHandler contextHandler = parser.getContext();

                // The 4 matches the number of column headers; the description may be null in the
                // "all" case.
                ResultStringTable resultTable = new ResultStringTable(description, columns, 4);
                Datastore datastore = null;
                for (ClassicSubscription sub : selected)
                {
                    String subname = sub.getSubscriptionName();

                    // Falls back to the source id when the subscription has no name.
                    resultTable.addValue(rowId, 0, subname == null ? sub.getSourceId() : subname);
                    datastore = sub.getSourceDatastore();
                    // A subscription with no source datastore shows UNKNOWN in that column.
                    resultTable.addValue(rowId, 1, datastore != null ? datastore.getName() : Messages.UNKNOWN);
                    resultTable.addValue(rowId, 2, sub.getTargetDatastoreName(false));
                    // The context column is the true string only for the subscription the session
                    // has selected; all other rows leave it blank.
                    if (contextHandler.isSubscription(sub))
                    {
                        resultTable.addValue(rowId++, 3, Utilities.booleanToString(true));
                    }
                    else
                    {
                        resultTable.addValue(rowId++, 3, "");
                    }

                }

                command.setResult(resultTable);
            }
        }
        catch (ApiException ex)
        {
            // API errors from lookups or reloads become failure -2001 carrying the exception's
            // message.
            status = command.returnFailure(-2001, ex.getMessage());
            return (status);
        }
        catch (ParameterValidationException ve)
        {
            // Bad parameter values become failure -2004 carrying the validation message.
            status = command.returnFailure(-2004, ve.getMessage());
            return (status);
        }

        // Reached only when no early return was taken, including when the result is NONE.
        status = command.returnSuccess(1000, null);
        return (status);
    }

}
