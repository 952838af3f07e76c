/*
 * Implements "list access connections" on a connected access server. Given a user name, it lists
 * the datastores that user can reach, with host and port; given a datastore, it lists the users
 * with access to it, and exactly one of the two must be supplied. Both directions call
 * DataSource.getUserAgentProperties with the other argument left empty and collect the matching
 * names into a filter. They then walk the full agent or user list, sorted case-insensitively by
 * the nested comparators, and add each match as a row of a ResultStringTable that becomes the
 * command result.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class ActionListAccessConnections extends AbstractAccessAction {

    //------------------------------------------------------------------------
    public ActionListAccessConnections (Parser parser, Command command) {
        super (parser, command, Messages.ACTION_LIST_ACCESS_CONNECTIONS_DESCRIPTION);
        availableSince = "11.3.3";

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        Parameter nameParameter = new Parameter ("username", ParameterType.STRING, (String) null, false, Messages.ACTION_LIST_ACCESS_CONNECTIONS_PARAMETER_USERNAME);
        // Empty values are rejected during validation, so a filter lookup never runs with an empty
        // user name or datastore name.
        Parameter.rejectZeroLength(nameParameter);
        supportedParameters.put("username", nameParameter);

        Parameter datastoreParameter = new Parameter ("datastore", ParameterType.STRING, (String) null, false, Messages.ACTION_LIST_ACCESS_CONNECTIONS_PARAMETER_DATASTORE);
        Parameter.rejectZeroLength(datastoreParameter);
        supportedParameters.put("datastore", datastoreParameter);

        // Examples
        // --------
        addExample(Messages.ACTION_LIST_ACCESS_CONNECTIONS_SAMPLE_1, new String[] {
                                        "connect server username user1 password password1;",
                                        "list access connections username USER1;",
                                        "disconnect server;",
                                        "exit;" });
        addExample(Messages.ACTION_LIST_ACCESS_CONNECTIONS_SAMPLE_2, new String[] {
                                        "connect server username user1 password password1;",
                                        "list access connections datastore DS1;",
                                        "disconnect server;",
                                        "exit;" });
    }


    //------------------------------------------------------------------------
    @Override
    protected int execute (AccessServer accessServer) {
        Command command = getCommand();

        DataSource datasource = accessServer.getDataSource();
        // The connection is checked before any parameter, so a closed or missing data source
        // always fails with -2102.
        if (datasource == null || !datasource.isOpen()) {
            return command.returnFailure(-2102, Messages.ACCESS_SERVER_NOT_CONNECTED);
        }

        try {
            // Together with the next check, this leaves exactly one of username or datastore set,
            // so only one of the two listing blocks below produces a result.
            if (command.hasParameter("username") && command.hasParameter("datastore")) {
                return command.returnFailure(-2004,
                        Messages.ACTION_LIST_ACCESS_CONNECTIONS_USERNAME_OR_DATASTORE_ONLY);
            }

            if (!command.hasParameter("username") && !command.hasParameter("datastore")) {
                return command.returnFailure(-2004,
                        Messages.ACTION_LIST_ACCESS_CONNECTIONS_USERNAME_OR_DATASTORE_MISSING);
            }

            ArrayList<String> filterList = null;
            String username = (String) getParameterValue("username");
            if (username != null) {
                filterList = new ArrayList<String>();
                // The agent names in the user's access parameters form the filter; a user with no
                // entries yields an empty filter and a table with no rows.
                AccessServerAgentAccessParameters[] params = datasource.getUserAgentProperties(username, "");
                if (params != null && params.length > 0) {
                    for (int i=0; i<params.length; i++) {
                        filterList.add(params[i].getAgentName());
                    }
                }

                String[] colNames = new String[] {Messages.COLUMN_DATASTORE, Messages.COLUMN_HOSTNAME, Messages.COLUMN_PORT};
                AccessServerAgent[] agents = datasource.getAgentList();
                ResultStringTable result = new ResultStringTable (null, colNames, colNames.length );
                if (agents != null) {
                    // Agents are sorted in place by name ignoring case, and row advances only on a
                    // match, so rows stay packed in order. For example, agents DS1, ds0 and DS2
                    // with filter {DS2, ds0} sort as ds0, DS1, DS2 and give row 0 "ds0" and row 1
                    // "DS2"; the filter match itself uses equals and is case-sensitive.
                    Arrays.sort(agents, new DataStoreComparator());

                    int row = 0;
                    for (int i=0; i<agents.length; i++) {
                        String agentname = agents[i].getAgentName();
                        if (filterList == null || filterList.contains(agentname)) {
                            result.addValue(row, 0, agentname);
                            result.addValue(row, 1, agents[i].getHostname());
                            // The port is stored as its decimal string because every table cell is
                            // a String.
                            result.addValue(row, 2, Integer.toString(agents[i].getPort()));
                            row++;
                        }
                    }
                }
                command.setResult(result);
            }

            String datastore = (String) getParameterValue("datastore");
            if (datastore != null) {
                filterList = new ArrayList<String>();
                // This is the reverse lookup: the user names in the datastore's access parameters
                // form the filter.
                AccessServerAgentAccessParameters[] params = datasource.getUserAgentProperties("", datastore);
                if (params != null && params.length > 0) {
                    for (int i=0; i<params.length; i++) {
                        filterList.add(params[i].getUserName());
                    }
                }

                // The user listing has a single column, so each matching user occupies one row.
                String[] colNames = new String[] {Messages.COLUMN_USER};
                AccessServerUser[] users = datasource.getUserList();
                ResultStringTable result = new ResultStringTable (null, colNames, colNames.length );
                if (users != null) {
                    Arrays.sort(users, new UserComparator());

                    int row = 0;
                    for (int i=0; i<users.length; i++) {
                        String usrname = users[i].getUserName();
                        if (filterList == null || filterList.contains(usrname)) {
                            result.addValue(row, 0, users[i].getUserName());
                            row++;
                        }
                    }
                    command.setResult(result);
                }
            }

        } catch (ParameterValidationException sc) {
            return command.returnFailure(-2004, sc.getMessage());

        } catch (ApiException e) {
            // API failures in this command use code -3019, and parameter errors use -2004.
            return command.returnFailure(-3019, e.getMessage());
        }

        // Both listing branches fall through to this single success return with code 1621 and no
        // message.
        return command.returnSuccess(1621, null);
    }


    //------------------------------------------------------------------------
    private static class DataStoreComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            AccessServerAgent o1 = (AccessServerAgent)obj1;
            AccessServerAgent o2 = (AccessServerAgent)obj2;

            String s1 = "";
            String s2 = "";

            if (o1 != null) {
                s1 = o1.getAgentName();
            }
            if (o2 != null) {
                s2 = o2.getAgentName();
            }

            return(s1.compareToIgnoreCase(s2));
        }
    }


    //------------------------------------------------------------------------
    private static class UserComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            AccessServerUser o1 = (AccessServerUser)obj1;
            AccessServerUser o2 = (AccessServerUser)obj2;

            String s1 = "";
            String s2 = "";

            if (o1 != null) {
                s1 = o1.getUserName();
            }
            if (o2 != null) {
                s2 = o2.getUserName();
            }

            return(s1.compareToIgnoreCase(s2));
        }
    }
}
