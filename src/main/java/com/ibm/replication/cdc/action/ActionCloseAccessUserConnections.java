/*
 * Terminates the connections that a named access server user holds. The constructor registers one
 * required, non-empty "name" parameter. execute only acts when the access server's data source
 * exists and is open: it looks up the user (-3005 if unknown), refuses the name of the user
 * running the script, and asks the data source to terminate that user's connections, reporting the
 * data source's failure reason as -3016. Parameter and API errors map to -2004 and -2001, and a
 * run that records no failure returns success code 1618.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionCloseAccessUserConnections extends AbstractAccessAction
{

	public ActionCloseAccessUserConnections(Parser _parser, Command _cmd)
	{
		super(_parser, _cmd, Messages.ACTION_CLOSE_ACCESS_USER_CONNECTIONS_DESCRIPTION);
		successCode = 1618;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_NAME); //$NON-NLS-1$
		Parameter.rejectZeroLength(nameParameter);
		supportedParameters.put("name", nameParameter); //$NON-NLS-1$

	}

	@Override
	protected int execute(AccessServer accessServer)
	{
		Command cmd = getCommand();
		int retcode = 0;

		try
		{
			DataSource ds = accessServer.getDataSource();
			if ((ds != null) && (ds.isOpen()))
			{
				String name = getParameterValue("name"); //$NON-NLS-1$

				AccessServerUser user = accessServer.getAccessUser(name);
				if (user == null)
					return cmd.returnFailure(-3005, MessageFormat.format(Messages.ACCESS_USER_NOT_FOUND, new Object[] { name }));

				// The comparison ignores case, so closing "USER1" while logged in as "user1" is
				// still refused, which keeps the script from cutting off its own session.
				if ((name.equalsIgnoreCase(accessServer.getUsername())))
				{
					retcode = cmd.returnFailure(-3016, Messages.ACTION_CLOSE_ACCESS_USER_CONNECTIONS_NO_YOURSELF);
				}
				else
				{
					Result result = ds.terminateUserConnections(name);
					if (!result.isSucceed())
					{
						retcode = cmd.returnFailure(-3016, result.getFailReason());
					}
				}
			}
		}
		catch (ParameterValidationException e)
		{
			retcode = cmd.returnFailure(-2004, e.getMessage());
		}
		catch (ApiException e)
		{
			retcode = cmd.returnFailure(-2001, e.getMessage());
		}

		// retcode is still 0 here only when no check or call above recorded a failure.
		if (retcode == 0)
		{
			retcode = cmd.returnSuccess(1618, Messages.ACTION_CLOSE_USER_CONNECTIONS_SUCCESS);
		}

		return retcode;
	}

}
