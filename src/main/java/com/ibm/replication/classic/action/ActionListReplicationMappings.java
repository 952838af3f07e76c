/*
 * Lists the replication mappings of one Classic subscription, or of every subscription between the
 * session's source and target datastores, as a five-column result table. The constructor registers
 * the optional name and reload parameters and a usage example. executeClassic resolves the
 * datastores from the session context and picks the subscriptions. With "*all" it may first unload
 * and reload the cached subscriptions. It then walks each subscription's mappings into table rows.
 * API and parameter-validation exceptions are turned into command failures; reaching the end
 * returns success.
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
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.classic.api.ClassicDatabaseObjectIMS;
import com.ibm.replication.classic.api.ClassicDatabaseObjectVSAM;
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ReplicationMapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Classic list replication mappings action.
 */
@SuppressWarnings(
{ "nls" })
public class ActionListReplicationMappings extends ClassicAction
{

    // Registers the parameters this action accepts in the inherited supported-parameter map, keyed
    // by the names that getParameterValue reads in executeClassic.
    public ActionListReplicationMappings(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_LIST_REPLICATION_MAPPINGS_DESCRIPTION);

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // Optional, with no default, so an omitted name reaches executeClassic as null and falls
        // back to the subscription held in the session context.
        Parameter name = new Parameter("name", ParameterType.STRING, null, false,
                Messages.ACTION_LIST_REPLICATION_MAPPING_PARAMETER_NAME);
        Parameter.rejectZeroLength(name);
        supportedParameters.put("name", name);

        // Defaults to FALSE, so without it the cached subscriptions and mappings are listed as
        // they are.
        Parameter reload = new Parameter("reload", ParameterType.BOOLEAN, Boolean.FALSE, false,
                Messages.ACTION_LIST_REPLICATION_MAPPING_PARAMETER_RELOAD);
        supportedParameters.put("reload", reload);

        // The sample shows the order the action relies on: connect a source and a target datastore
        // in context and select a subscription, then list.
        addExample(Messages.ACTION_LIST_REPLICATION_MAPPING_SAMPLE_1,
                new String[]
                {
                        "chcclp session set to classic replication;",
                        "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
                        "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
                        "select subscription name SUB1;", "list replication mappings;",
                        "disconnect datastore name DS1;", "disconnect datastore name DS2;", "exit;" });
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
            String name;
            String sourceDatastoreName = null;
            String targetDatastoreName = null;
            Datastore sourceDatastore = null;
            Datastore targetDatastore = null;

            ClassicSubscription selectedSubscription = null;

            // A datastore is looked up only when the context holds a non-empty name; otherwise it
            // stays null.
            sourceDatastoreName = handler.getSourceDatastoreName();
            if (sourceDatastoreName != null && sourceDatastoreName.length() > 0)
                sourceDatastore = server.getDataStore(sourceDatastoreName);

            targetDatastoreName = handler.getTargetDatastoreName();
            if (targetDatastoreName != null && targetDatastoreName.length() > 0)
                targetDatastore = server.getDataStore(targetDatastoreName);

            name = getParameterValue("name");

            boolean allSubs = false;
            String contextSubName = handler.getClassicSubscriptionName();

            // For example, "*ALL" matches case-insensitively and selects every subscription;
            // "SUB1" is looked up by name; an omitted name takes the context subscription, which
            // may itself be null.
            if (name != null && name.length() > 0)
            {
                if (name.equalsIgnoreCase("*all"))
                    allSubs = true;
            }
            else
            {
                name = contextSubName;
            }

            // Fails before any lookup when no name was given and none is selected in context.
            if (name == null && !allSubs)
                return command.returnFailure(-2311,
                        Messages.ACTION_SUBSCRIPTION_VALID_NAME_REQUIRED);
            boolean reload = Utilities.isTrue(getParameterValue("reload"));

            ArrayList<ClassicSubscription> selected = null;

            String description = null;

            // This bulk reload runs only for "*all" when both datastores are known: the cached
            // subscriptions of both are unloaded, then reloaded for the pair. For a single
            // subscription the reload flag is used below, when its mappings are fetched.
            if (reload && allSubs && sourceDatastore != null && targetDatastore != null)
            {

                server.unloadSubscriptions(sourceDatastore);
                server.unloadSubscriptions(targetDatastore);
                sourceDatastore.reloadClassicSubscriptions(sourceDatastore, targetDatastore);
            }
            if (allSubs)
            {
                selected = server.getClassicSubscriptions(sourceDatastore, targetDatastore);
            }
            else
            {
                // The named subscription is looked up against the source datastore only; a miss
                // fails with the name in the message.
                selectedSubscription = server.getClassicSubscription(sourceDatastore, name);
                if (selectedSubscription == null)
                {
                    return command.returnFailure(-2302,
                            MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, name));
                }
                // Wrapping the single subscription in a list lets one loop below serve both cases.
                selected = new ArrayList<ClassicSubscription>();
                selected.add(selectedSubscription);
            }
            // An empty or null selection yields the NONE text instead of a table.
            if (selected == null || selected.size() == 0)
            {
                command.setResult(Messages.NONE);
            }

            else
            {
                // The header names the source datastore and shows UNKNOWN in place of a missing
                // target.
                description = MessageFormat.format(Messages.ACTION_LIST_REPLICATION_MAPPING_RESULT_HEADER,
                        sourceDatastore.getName(), targetDatastore != null ? targetDatastore.getName() : Messages.UNKNOWN);
                // rowId counts rows across all subscriptions, so mappings from several
                // subscriptions share one continuous table.
                int rowId = 0;

                String[] columns =
                { Messages.COLUMN_SUBSCRIPTION, Messages.COLUMN_REPLICATION_MAPPING, Messages.COLUMN_APPLY_TYPE,
                        Messages.COLUMN_STATE, Messages.COLUMN_POSITION };

                // The 5 matches the number of column headers above.
                ResultStringTable resultTable = new ResultStringTable(description, columns, 5);

                for (int i = 0; i < selected.size(); i++)
                {
                    ClassicSubscription sub = selected.get(i);
                    String subname = sub.getSubscriptionName();

                    // Passing reload lets the subscription refetch its mappings; a null list adds
                    // no rows for that subscription.
                    ArrayList<ReplicationMapping> RMs = sub.getAllReplicationMappings(reload);
                    if (RMs != null)
                    {

                        for (int j = 0; j < RMs.size(); j++)
                        {
                            ReplicationMapping repMap = RMs.get(j);
                            String replMappingName = null;
                            // VSAM mappings (object type 2) are named by data set name. Every other
                            // mapping is cast as IMS and named by database name.
                            if (repMap.getObjType() == 2)
                                replMappingName = ((ClassicDatabaseObjectVSAM) repMap
                                        .getSourceReplicationObject().getDatabaseObject()).getDsName();
                            else
                                replMappingName = ((ClassicDatabaseObjectIMS) repMap
                                        .getSourceReplicationObject().getDatabaseObject()).getDbName();

                            // Starts empty, so a state code other than 0, 1 or 2 shows as a blank
                            // cell.
                            String RMState = "";

                            switch (repMap.getRMState())
                            {
                                case 0:
                                    RMState = "parked";
                                    break;
                                case 1:
                                    RMState = "active";
                                    break;
                                case 2:
                                    RMState = "refresh";
                                    break;
                                default:
                                    break;

                            }

                            // Falls back to the source id when the subscription has no name.
                            resultTable.addValue(rowId, 0, subname == null ? sub.getSourceId() : subname);
                            resultTable.addValue(rowId, 1, replMappingName != null ? replMappingName : Messages.UNKNOWN);
                            // Apply type 0 shows as "standard"; any other value shows as
                            // "adaptive".
                            resultTable.addValue(rowId, 2,
                                    repMap.getApplyType() == 0 ? "standard"
                                            : "adaptive");
                            resultTable.addValue(rowId, 3, RMState);
                            // The post-increment on the last cell moves to the next row, so each
                            // mapping fills exactly one row of five cells.
                            resultTable.addValue(rowId++, 4, repMap.getCapturePoint());

                        }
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

        // Reached only when no early return was taken, including the NONE result.
        status = command.returnSuccess(1000, null);
        return (status);
    }

}
