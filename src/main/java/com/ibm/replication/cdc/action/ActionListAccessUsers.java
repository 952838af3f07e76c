/*
 * Lists the access server's users in a name-sorted table, and can limit the list to the users who
 * can reach one datastore. The constructor registers an optional datastore parameter and usage
 * examples. execute collects the allowed user names for that datastore, then picks a column layout
 * based on the filter and on whether the server uses LDAP. It fills one row for each matching user
 * in the sorted user list. getCommandLineRole converts the API role string into a command-line
 * role label, and the nested comparator supplies the order.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.DataSource;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * This class implements the list access users command.
 * Define the syntax of the list access users command.
 * Perform the functionality of the list access users command.
 */
public class ActionListAccessUsers extends AbstractAccessAction
{
	/**
	 * The constructor.
	 * 
	 * @param parser The parser.
	 * @param command The command.
	 */
	public ActionListAccessUsers(Parser parser, Command command) 
	{
		super(parser, command, Messages.ACTION_LIST_ACCESS_USERS_DESCRIPTION);

		// Marks the command deprecated with the message tied to the datastore parameter, which is
		// still registered and still applied as a filter.
		setDeprecated(Messages.ACTION_LIST_ACCESS_USERS_DATASTORE_DEPRECATED);
		
		// set up parameters
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();		
		Parameter p = new Parameter("datastore", ParameterType.STRING, null, false, 
			Messages.ACTION_LIST_ACCESS_USERS_PARAMETER_DATASTORE);
		Parameter.rejectZeroLength(p);
		supportedParameters.put("datastore", p);

		// add examples
		addExample(Messages.ACTION_LIST_ACCESS_USERS_SAMPLE_1, new String[]
		{
			"connect server username user1 password password1;",
			"list access users;",
			"disconnect server;",
			"exit;"
		});
		addExample(Messages.ACTION_LIST_ACCESS_USERS_SAMPLE_2, new String[]
		{
			"connect server username user1 password password1;",
			"list access users datastore DS1;",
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
		if (ds != null && ds.isOpen())
		{
			// An LDAP-backed server, embedded or standalone, gets only the user, role and manager
			// columns when no datastore filter is given; the four account and password columns are
			// left out.
			boolean useLDAP = server.isEmbeddedASLdap() || server.isStandAloneASLdap();

			try
			{
	   			String dsAgent = getParameterValue("datastore");
	   			String[] colNames = null;

	   			ArrayList<String> dsUsers = null;
	   			if (dsAgent != null)
	   			{
	   				dsUsers = new ArrayList<String>();
	   				// The empty user name asks for every access entry of the given datastore, and
	   				// only the user names are kept for the membership test.
	   				AccessServerAgentAccessParameters[] asaps = ds.getUserAgentProperties("", dsAgent);
	   				if (asaps != null && asaps.length > 0)
	   				{
	   					for (int i = 0; i < asaps.length; i++)
	   					{
	   						dsUsers.add(asaps[i].getUserName());
	   					}
	   				}
	   			
	   				// Filtering by datastore narrows the table to a single user-name column,
	   				// whatever the LDAP setting.
	   				colNames = new String[]{Messages.COLUMN_USER};
	   			}
	   			else
	   			{
	   				if (useLDAP) {
	   					colNames = new String[]{
	   						Messages.COLUMN_USER,
	   						Messages.COLUMN_ROLE,
	   						Messages.COLUMN_MANAGER};
	   				}
	   				else {
	   					colNames = new String[]{
	   						Messages.COLUMN_USER,
	   						Messages.COLUMN_ROLE,
	   						Messages.COLUMN_MANAGER,
	   						Messages.COLUMN_DISABLED,
	   						Messages.COLUMN_LOCKED,
	   						Messages.COLUMN_PASSWORD_CHANGE,
	   						Messages.COLUMN_EXPIRES};	   					
	   				}
	   			}

				AccessServerUser[] users = ds.getUserList();
	   			// Unlike the datastore listing, this table is set as the result even when no user
	   			// matches, so an empty table is returned rather than NONE.
	   			ResultStringTable rst = new ResultStringTable(null, colNames, colNames.length);   									
				if (users != null && users.length > 0)
				{
	   				/* The users array is sorted here  */
	   				Arrays.sort(users, new UserComparator());
				
					// a counts the rows written while i scans all users, so filtered-out users
					// leave no gaps; for example, users ann, bob, cy with dsUsers holding only cy
					// write cy into row 0.
					for (int a = 0,i = 0; i < users.length; i++)
					{
						String username = users[i].getUserName();
						if (dsUsers == null || dsUsers.contains(username)) {

							rst.addValue(a, 0, users[i].getUserName());

							// Both layouts fill the role and manager cells, and the non-LDAP
							// layout adds the four account flags after them.
							if (colNames.length > 1) {
								if (useLDAP) {
									rst.addValue(a, 1, getCommandLineRole(users[i].getRole()));
									rst.addValue(a, 2, users[i].isManageAccess());
								}
								else {
									rst.addValue(a, 1, getCommandLineRole(users[i].getRole()));
									rst.addValue(a, 2, users[i].isManageAccess());
									rst.addValue(a, 3, users[i].getIsAccountDisabled());
									rst.addValue(a, 4, users[i].getIsAccountLocked());
									rst.addValue(a, 5, users[i].getIsPasswordChangeRequired());

									// The expires column shows the inverse of the never-expires flag.
									rst.addValue(a, 6, !users[i].getIsPasswordNeverExpires());
								}
							}

							a++;
						}
					}
				}
				command.setResult(rst);
			}
			catch (Exception ae)
			{
				// Any exception raised while listing, including a parameter problem, ends with
				// this one failure code.
				return command.returnFailure(-3003, ae.getMessage());
			}
		}
		// Also reached when the data source is missing or closed, in which case no result has been
		// set.
		return command.returnSuccess(1603, null);
	}

	/**
	 * Orders users by name without regard to case, and a null element compares as an empty name.
	 */
	private static class UserComparator implements Comparator
	{
		/*
		 * @see java.util.Comparator#compare(java.lang.Object,
		 *      java.lang.Object)
		 */
		@Override
		public int compare(Object o1, Object o2)
		{
			AccessServerUser uas1 = (AccessServerUser) o1;
			AccessServerUser uas2 = (AccessServerUser) o2;        	

			String s1 = "";
			String s2 = "";

			if (uas1 != null)
			{
				s1 = uas1.getUserName();
			}

			if (uas2 != null)
			{
				s2 = uas2.getUserName();
			}

			return s1.compareToIgnoreCase(s2);
		}
	}

	/**
	 * Matches the four known API role strings without regard to case and returns the matching
	 * Messages label; any other string gives null, which is passed on as that row's role cell.
	 */
	protected static String getCommandLineRole(String apiRole)
	{
		String role = null;

		if (apiRole.equalsIgnoreCase("TS System Administrator"))
		{
			role = Messages.ROLE_SYSTEM_ADMINISTRATOR;
		}
		else if (apiRole.equalsIgnoreCase("TS Administrator"))
		{
			role = Messages.ROLE_ADMINISTRATOR;
		}
		else if (apiRole.equalsIgnoreCase("TS Operator"))
		{
			role = Messages.ROLE_OPERATOR;
		}
		else if (apiRole.equalsIgnoreCase("TS Monitor"))
		{
			role = Messages.ROLE_MONITOR;
		}

		return role;
	}
}
