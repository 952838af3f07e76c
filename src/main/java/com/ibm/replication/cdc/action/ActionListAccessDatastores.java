/*
 * Lists the datastores that the connected access server knows about, in a table sorted by name
 * without regard to case, and can limit the list to the datastores one user can access. The
 * constructor registers an optional username parameter and usage examples. execute reads that
 * parameter and collects the agent names the user may reach. It then picks a three- or six-column
 * layout and walks the sorted agent list, adding one row for each agent that passes the filter.
 * getPlatform and getDatabase turn numeric type codes into display text for the six-column layout,
 * and the nested comparator supplies the sort order.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.TransformationServer;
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

/**
 * This class implements the list access datastores command.
 * Define the syntax of the list access datastores command.
 * Perform the functionality of the list access datastores command.
 */
public class ActionListAccessDatastores extends AbstractAccessAction
{
	/**
	 * The constructor.
	 * 
	 * @param parser The parser.
	 * @param command The command.
	 */
	public ActionListAccessDatastores(Parser parser, Command command) 
	{
		super(parser, command,
			Messages.ACTION_LIST_ACCESS_DATASTORES_DESCRIPTION);

		// Marks the command deprecated with the message tied to the username parameter, but that
		// parameter is still registered below and still filters the results.
		setDeprecated(Messages.ACTION_LIST_ACCESS_DATASTORES_USERNAME_DEPRECATED);
		
		// set up parameters
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter p = new Parameter("username", ParameterType.STRING, null, false, 
			Messages.ACTION_LIST_ACCESS_DATASTORES_PARAMETER_USERNAME);
		Parameter.rejectZeroLength(p);
		supportedParameters.put("username", p);

		// add examples
		addExample(Messages.ACTION_LIST_ACCESS_DATASTORES_SAMPLE_1, new String[]
		{
			"connect server username user1 password password1;",
			"list access datastores;",
			"disconnect server;",
			"exit;"
		});
		addExample(Messages.ACTION_LIST_ACCESS_DATASTORES_SAMPLE_2, new String[]
		{
			"connect server username user1 password password1;",
			"list access datastores name USER1;",
			"disconnect server;",
			"exit;"
		});				
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractAccessAction#execute(com.ibm.replication.cdc.api.AccessServer)
	 */
	@Override
	protected int execute(AccessServer server)
	{
		Command command = getCommand();

		DataSource ds = server.getDataSource();
		// When there is no open data source, nothing is queried and no result is set, yet control
		// still falls through to the success return at the end.
		if (ds != null && ds.isOpen())
		{
			try
			{
	   			String user = getParameterValue("username");
	   			String[] colNames = null;

	   			ArrayList<String> userAgents = null;
	   			// A null user means no filter: userAgents stays null, every agent is listed, and
	   			// the wider six-column layout is used.
	   			if (user != null)
	   			{
	   				userAgents = new ArrayList<String>();
	   				// The empty datastore argument asks for every agent access entry of this user,
	   				// and only the agent names are kept for the later membership test.
	   				AccessServerAgentAccessParameters[] asaps = ds.getUserAgentProperties(user, "");
	   				if (asaps != null && asaps.length > 0)
	   				{
	   					for (int i = 0; i < asaps.length; i++)
	   					{
	   						userAgents.add(asaps[i].getAgentName());
	   					}
	   				}

	   				colNames = new String[]{
	   					Messages.COLUMN_DATASTORE,
	   					Messages.COLUMN_HOSTNAME,
	   					Messages.COLUMN_PORT};
	   			}
	   			else
	   			{
	   				colNames = new String[]{
	   					Messages.COLUMN_DATASTORE,
	   					Messages.COLUMN_HOSTNAME,
	   					Messages.COLUMN_PORT,
	   					Messages.COLUMN_OPERATING_SYSTEM,
	   					Messages.COLUMN_DATABASE,
	   					Messages.COLUMN_VERSION};	   				
	   			}

	   			AccessServerAgent[] agents = ds.getAgentList();
	   			// Sets the NONE result when the server has no agents or when a filtering user has
	   			// access to none, instead of returning an empty table.
	   			if (agents == null || agents.length == 0 || (userAgents != null && userAgents.size() == 0))
	   			{
	   				command.setResult(Messages.NONE);
	   			}
	   			else
	   			{
	   				ResultStringTable rst = new ResultStringTable(null,colNames,colNames.length);

		   			if (agents != null)
		   			{
		   				/* The agents array is sorted here  */
		   				Arrays.sort(agents, new DataStoreComparator());
		   				// i walks every sorted agent while a counts only the rows written, so rows
		   				// stay contiguous; for example, agents A, B, C with userAgents holding
		   				// only C put C in row 0.
		   				for (int a = 0,i = 0; i < agents.length; i++)
		   				{
		   					String name = agents[i].getAgentName();
		   					if (userAgents == null || userAgents.contains(name)) {
		   						rst.addValue(a, 0, name);
		   						rst.addValue(a, 1, agents[i].getHostname());
		   						rst.addValue(a, 2, Integer.toString(agents[i].getPort()));

		   						// The platform, database and version cells exist only in the
		   						// unfiltered six-column layout.
		   						if (colNames.length > 3) {
		   							rst.addValue(a, 3, getPlatform(agents[i].getAgentType()));
		   							rst.addValue(a, 4, getDatabase(agents[i].getDatabaseType()));
		   							rst.addValue(a, 5, agents[i].getDmVersion());
		   						}

		   						a++;
		   					}
		   				}
		   			}
		   			
		   			command.setResult(rst);
	   			}
			}
			catch (ParameterValidationException pve)
			{
				// Both failures return here, so the success code at the end is reached only after
				// a finished listing or when no open data source was found.
				return command.returnFailure(-2004, pve.getMessage());
			}
			catch (ApiException ae)
			{
				return command.returnFailure(-3002, ae.getMessage());
			}
		}
		return command.returnSuccess(1602, null);
	}
   	
    /**
     * Maps an agent type code to a platform name: codes 6 and 0 are named directly, and any other
     * code is resolved through TransformationServer.getOSPlatformByID.
     */
    private String getPlatform(byte platform)
    {
        if (platform == 6)
        {
        	return "z/OS";
        }
        else if (platform == 0)
        {
        	return "IBM i";
        }
    	return TransformationServer.getOSPlatformByID(platform);
    }
   	
    /**
     * Uses the same pattern for database codes: 6 and 3 get fixed names, and any other code goes
     * to TransformationServer.getDBPlatformByID.
     */
    private String getDatabase(byte database)
    {
        if (database == 6)
        {
        	return "DB2 for z/OS";
        }
        else if (database == 3)
        {
        	return "DB2 for i";
        }
    	return TransformationServer.getDBPlatformByID(database);
    }
   	    
    /**
     * Orders agents by name without regard to case, so "alpha" sorts before "Beta"; a null element
     * compares as an empty name and therefore sorts ahead of any named agent.
     */
    private static class DataStoreComparator implements Comparator
    {
        /*
         * @see java.util.Comparator#compare(java.lang.Object,
         *      java.lang.Object)
         */
        @Override
        public int compare(Object o1, Object o2)
        {
        	AccessServerAgent as1 = (AccessServerAgent) o1;
        	AccessServerAgent as2 = (AccessServerAgent) o2;        	
        	
            String s1 = "";
            String s2 = "";

            if (as1 != null)
            {
                s1 = as1.getAgentName();
            }

            if (as2 != null)
            {
                s2 = as2.getAgentName();
            }

            return s1.compareToIgnoreCase(s2);
        }
    }
}
