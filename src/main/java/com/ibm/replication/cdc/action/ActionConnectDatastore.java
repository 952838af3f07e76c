/*
 * Connects the session to a datastore known to the access server and records it in the context
 * handler as source, target or both. Two parameter sets exist: the default one needs only a name,
 * with optional credentials and context, and the embedded one also needs username, password,
 * hostname and port, defining the datastore on the access server when none exists for that host
 * and port. execute validates input, resolves the Datastore, makes up to two connect attempts,
 * rejects classic homogeneous replication datastores, then sets the context from the datastore
 * type or the requested context and returns 1201. disconnectQuietly undoes a connection whose type
 * does not fit the requested context.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerAgentAccessParameters;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultNull;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionConnectDatastore extends Action
{

    /**
     * Key under which the embedded parameter set and its syntax description are kept, apart from
     * the "default" set.
     */
    private static final String EMBEDDED_ACCESS_SERVER_SYNTAX = "EMBEDDED_ACCESS_SERVER_SYNTAX"; //$NON-NLS-1$

    public ActionConnectDatastore(Parser _parser, Command _cmd)
    {
        super(_parser, _cmd, Messages.ACTION_CONNECT_DATASTORE_DESCRIPTION);
        successCode = 1201;

        // Default syntax: name is required and non-empty, username, password and context are
        // optional, and context accepts only "source" or "target".
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_NAME); //$NON-NLS-1$
        Parameter.rejectZeroLength(nameParameter);
        supportedParameters.put("name", nameParameter); //$NON-NLS-1$
        Parameter dbUserParameter = new Parameter("username", ParameterType.STRING, null, false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_USERNAME); //$NON-NLS-1$
        supportedParameters.put("username", dbUserParameter); //$NON-NLS-1$
        Parameter dbPasswordParameter = new Parameter("password", ParameterType.STRING, null, false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_PASSWORD); //$NON-NLS-1$
        supportedParameters.put("password", dbPasswordParameter); //$NON-NLS-1$
        Parameter contextParameter = new Parameter("context", ParameterType.STRING, null, false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_CONTEXT); //$NON-NLS-1$
        ArrayList<Object> expectedValues = new ArrayList<Object>();
        expectedValues.add("source"); //$NON-NLS-1$
        expectedValues.add("target"); //$NON-NLS-1$
        contextParameter.setExpectedValues(expectedValues);
        supportedParameters.put("context", contextParameter); //$NON-NLS-1$

        // Minimal syntax supported if both servers are embedded
        supportedParameters = getSupportedParameters(EMBEDDED_ACCESS_SERVER_SYNTAX);

        // Update syntax description
        addSyntaxDescription(EMBEDDED_ACCESS_SERVER_SYNTAX, Messages.ACTION_CONNECT_DATASTORE_EMBEDDED_AS_SYNTAX);

        // The name and context Parameter objects are shared by both syntaxes, while username and
        // password are replaced by required variants for the embedded set.
        supportedParameters.put("name", nameParameter); //$NON-NLS-1$
        Parameter dbUserParameterRequired = new Parameter("username", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_USERNAME_REQUIRED); //$NON-NLS-1$
        supportedParameters.put("username", dbUserParameterRequired); //$NON-NLS-1$
        Parameter dbPasswordParameterRequired = new Parameter("password", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_PASSWORD_REQUIRED); //$NON-NLS-1$
        supportedParameters.put("password", dbPasswordParameterRequired); //$NON-NLS-1$
        Parameter embHostname = new Parameter("hostname", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_HOST); //$NON-NLS-1$
        Parameter.rejectZeroLength(embHostname);
        supportedParameters.put("hostname", embHostname); //$NON-NLS-1$
        Parameter embPort = new Parameter("port", ParameterType.INTEGER, null, true, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_PORT); //$NON-NLS-1$
        // The port must fall in 1 to 65535, so port 0 or 70000 fails validation before any lookup.
        embPort.setValidator(new IntegerRangeParameterValidator("port", 1, 65535)); //$NON-NLS-1$
        supportedParameters.put("port", embPort); //$NON-NLS-1$

        // multiuser defaults to false when the embedded command omits it.
        Parameter multiuserParameter = new Parameter("multiuser", ParameterType.BOOLEAN, Boolean.valueOf(false), false, Messages.ACTION_CONNECT_DATASTORE_PARAMETER_MULTIUSER); //$NON-NLS-1$
        supportedParameters.put("multiuser", multiuserParameter); //$NON-NLS-1$

        supportedParameters.put("context", contextParameter); //$NON-NLS-1$

        // The first two examples log in to the server first and use the default syntax; the third
        // uses the embedded syntax with host and port and no server login.
        addExample(Messages.ACTION_CONNECT_DATASTORE_SAMPLE_1,
                new String[] {
                        "connect server username user1 password password1;", //$NON-NLS-1$
                        "connect datastore name DS1;", //$NON-NLS-1$
                        "disconnect datastore;", //$NON-NLS-1$
                        "disconnect server;", //$NON-NLS-1$
                        "exit;" }); //$NON-NLS-1$
        addExample(Messages.ACTION_CONNECT_DATASTORE_SAMPLE_2,
                new String[] {
                        "connect server username user1 password password1;", //$NON-NLS-1$
                        "connect datastore name DS1 username dsuser1 password dspass1 context source;", //$NON-NLS-1$
                        "show context;", //$NON-NLS-1$
                        "disconnect datastore name DS1;", //$NON-NLS-1$
                        "disconnect server;", //$NON-NLS-1$
                        "exit;", }); //$NON-NLS-1$
        addExample(Messages.ACTION_CONNECT_DATASTORE_SAMPLE_3,
                new String[] {
                        "connect datastore name DS1 hostname ds1machine port 11211 username dbuser password dbpass context source;", //$NON-NLS-1$
                        "show context;", //$NON-NLS-1$
                        "disconnect datastore name DS1;", //$NON-NLS-1$
                        "exit;", }); //$NON-NLS-1$
    }

    @Override
    public int execute()
    {
        int retcode = 0;
        Parser parser = getParser();
        Command cmd = getCommand();
        ContextHandler ctxHandler = parser.getContext();
        AccessServer accessServer = parser.getAccessServer();
        
        // Validate parameters
        String name = null;
        String dbUsername = null;
        String dbPassword = null;
        String context = null;
        Datastore datastore = null;

        try
        {
            // The default syntax is validated explicitly here; the embedded branch reads its
            // values straight from the embedded parameter set, and a ParameterValidationException
            // from those reads reaches the -2004 handler below.
            if (!accessServer.isEmbeddedMode())
            {
                try
                {
                    validateCommandSyntax("default"); //$NON-NLS-1$
                }
                catch (ParameterValidationException e)
                {
                    // The only exception that can be thrown when not in minimal
                    // mode is the bad parameter exception
                    return cmd.returnFailure(-2004, MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, new Object[] { e.getMessage() }));
                }
                name = getParameterValue("name"); //$NON-NLS-1$
                dbUsername = getParameterValue("username"); //$NON-NLS-1$
                dbPassword = getParameterValue("password"); //$NON-NLS-1$
                context = getParameterValue("context"); //$NON-NLS-1$
                // Lowercasing lets "Source" or "TARGET" match the exact "source" and "target"
                // comparisons made after connecting.
                if (context != null)
                {
                    context = context.toLowerCase();
                }
            }
            else
            {
                name = getParameterValue(EMBEDDED_ACCESS_SERVER_SYNTAX, "name"); //$NON-NLS-1$
                dbUsername = getParameterValue(EMBEDDED_ACCESS_SERVER_SYNTAX, "username"); //$NON-NLS-1$
                dbPassword = getParameterValue(EMBEDDED_ACCESS_SERVER_SYNTAX, "password"); //$NON-NLS-1$
                String hostname = getParameterValue(EMBEDDED_ACCESS_SERVER_SYNTAX, "hostname"); //$NON-NLS-1$
                String sPort = getParameterValue(EMBEDDED_ACCESS_SERVER_SYNTAX, "port"); //$NON-NLS-1$
                String multiuser = null;
                // multiuser is read only when the command carries it, so otherwise it stays null
                // and is passed as null to addDataStore.
                if (cmd.hasParameter("multiuser")) { //$NON-NLS-1$
                	multiuser = getParameterValue(EMBEDDED_ACCESS_SERVER_SYNTAX, "multiuser"); //$NON-NLS-1$
                }
                String schema = ""; //$NON-NLS-1$
                context = getParameterValue(EMBEDDED_ACCESS_SERVER_SYNTAX, "context"); //$NON-NLS-1$
                if (context != null)
                {
                    context = context.toLowerCase();
                }

                // The lookup uses name, host and port together; when it finds nothing, a datastore
                // is defined with an empty schema and the given credentials, so the name lookup
                // below can then find it.
                Datastore ds = accessServer.getDataStore(name, hostname, Integer.parseInt(sPort));
                if (ds == null)
                {
                    // No datastore for this host and port yet, so define one
                    accessServer.addDataStore(name, hostname, Integer.parseInt(sPort), schema, dbUsername, dbPassword, multiuser);
                }
            }
            // Both modes converge here: the datastore is resolved by name alone.
            datastore = accessServer.getDataStore(name);
            if (datastore == null)
            {
                // A missing datastore is reported as -2229 when the name belongs to an external
                // datastore, otherwise as -2204.
                if (accessServer.isExternalDataStoreDefined(name))
                    return cmd.returnFailure(-2229, MessageFormat.format(Messages.EXTERNAL_DATASTORE_CANNOT_CONNECT, new Object[] { name }));
                else
                    return cmd.returnFailure(-2204, MessageFormat.format(Messages.DATASTORE_DOES_NOT_EXIST, new Object[] { name }));
            }
            if ((datastore != null) && (datastore.isConnected()))
            {
                String sMsg = MessageFormat.format(Messages.DATASTORE_ALREADY_CONNECTED, new Object[] { name });
                // In embedded mode the message also shows host and port, since the same name can
                // be tied to a specific host and port there.
                if (accessServer.isEmbeddedMode())
                {
                    sMsg = MessageFormat.format(Messages.DATASTORE_ALREADY_CONNECTED_HOST_PORT, new Object[] { datastore.getName(), datastore.getHostname(), String.valueOf(datastore.getPort()) });
                }
                return cmd.returnFailure(-2201, sMsg);
            }

            // Outside embedded mode, check whether the access server user
            // must supply datastore credentials
            if (!accessServer.isEmbeddedMode())
            {
                // The first agent-access entry for this access server user and datastore decides
                // whether credentials must be typed; only the presence of both username and
                // password on the command is checked, not their values.
                DataSource ds = accessServer.getDataSource();
                if ((ds != null) && (ds.isOpen()))
                {
                    String asUsername = accessServer.getUsername();
                    AccessServerAgentAccessParameters[] params = ds.getUserAgentProperties(asUsername, name);
                    if (params[0].getEnterPasswordRequired())
                    {
                        if (cmd.hasParameter("username") == false || cmd.hasParameter("password") == false) //$NON-NLS-1$ //$NON-NLS-2$
                        {
                            return cmd.returnFailure(-2004, MessageFormat.format(Messages.ACTION_CONNECT_DATASTORE_USERNAME_PASSWORD_REQUIRED, new Object[] { name }));
                        }
                    }
                }
            }
        }
        catch (ApiException e)
        {
        	// In embedded mode the API message is replaced by a fixed one about failing to
        	// communicate.
        	String error = e.getMessage();
            if (accessServer.isEmbeddedMode())
            {
            	error = Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_COMMUNICATE_EMBEDDED;
            }

            return cmd.returnFailure(-2001, error);
        }
        catch (ParameterValidationException e)
        {
            return cmd.returnFailure(-2004, e.getMessage());
        }

        String outputMessage = null;

        // Connect to the datastore
        boolean connectionSuccess = false;
        
        int returnCode = -1;
        String errorMessage = null;
        // At most two attempts are made. Example: a multi-user datastore whose first connect fails
        // with an ordinary error loops again, and a second failure returns -2225; a single-user
        // datastore returns -2225 after the first failure.
        int maxAttempts = 2;
        int attempt = 0;
        while (attempt < maxAttempts)
        {
            try
            {
                attempt++;
                // In the default syntax dbUsername and dbPassword may both be null when the
                // command omits them.
                datastore.connect(null, dbUsername, dbPassword);

                connectionSuccess = true;
                break;
            }
            catch (ApiException e)
            {
            	// Datastore login failure
                if ((e instanceof ScriptException) && (((ScriptException) e).getErrorCode() == -2202))
                {
                    return cmd.returnFailure(-2202, e.getMessage());
                }
                
              	// handle case where connection successful to datastore but subscription exists with error
                if (!((e instanceof ScriptException) && (((ScriptException) e).getErrorCode() == -2224)))
                {
                    // Not subscription existing so we can get out
                    if (accessServer.isEmbeddedMode())
                    {
                    	// Reset the access server connection after the failed connection
                        try
                        {
                            // The access server connection is dropped, datastore contexts cleared
                            // and the connection reopened so the session stays usable; any error
                            // from this reset is swallowed and -2225 is returned regardless.
                            if ((accessServer != null) && (accessServer.isConnected()))
                            {
                                accessServer.disconnect();
                                ctxHandler.clearDatastoreContexts();
                            }
                            accessServer.connect();
                        }
                        catch (Exception exx)
                        { // exception possible due to not being able to reset properly 
                        }
                        return cmd.returnFailure(-2225, Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_EMBEDDED);
                    }
                    else
                    {
                    	// On the second failure the generic message is returned alone when the
                    	// exception has no text, else followed by a blank line and the exception
                    	// text, e.g. generic text, "\n\n", then the API message.
                    	if (attempt > 1)
                    	{
                            outputMessage = e.getMessage();
                            if ((outputMessage == null) || (outputMessage.length() == 0))
                            {
                                outputMessage = Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT;
                            }
                            else
                            {
                                outputMessage = Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT + "\n\n" + outputMessage; //$NON-NLS-1$
                            }
                            return cmd.returnFailure(-2225, outputMessage);
                    	}
                    	else
                    	{
		                    try
		                    {
		                        // If isMultiUser itself throws, the attempt is retried as well.
		                        if (datastore.isMultiUser())
		                        {
		                            // multi-user datastores get a second login attempt
		                            continue;
		                        }
		                        else
		                        {
		                        	return cmd.returnFailure(-2225, e.getMessage());
		                        }
		                    }
		                    catch (ApiException exx)
		                    {
		                        continue;
		                    }
                    	}
                    }
                }
                else
                {
                    // With -2224 the code and message are kept and reported after the context
                    // update below; the connection counts as a success only if the datastore
                    // reports itself connected, and break ends the loop either way.
                    returnCode = ((ScriptException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (datastore.isConnected())
                    {
                        // Connected, but a subscription reported an error
                        connectionSuccess = true;
                    }
                    break;
                }
            }
        }
        // This check runs after the loop whatever its outcome; disconnect errors are ignored and
        // -2225 is returned.
        if (datastore.isClassicHomogeneousReplication())
		{
			// Connections to classic homogeneous replication datastores are not supported
			try
			{
				datastore.disconnect();
			}
			catch (ApiException e)
			{
			}
			
            retcode = cmd.returnFailure(-2225, Messages.ACTION_CONNECT_DATASTORE_COULD_NOT_CONNECT_CLASSIC_REPLICATION);
            return retcode;
		}
		
        if (connectionSuccess)
        {
            // Without a requested context, the context follows the type: DUAL registers the name
            // without a context argument, SOURCE and TARGET fix it to that side, and any other
            // type leaves the context unchanged.
            Datastore.Type datastoreType = datastore.getType();
            if (context == null)
            {
                switch (datastoreType)
                {
                    case DUAL :
                        // Update context
                        ctxHandler.setDatastore(name);
                        break;
                    case SOURCE :
                        ctxHandler.setDatastore(name, "source"); //$NON-NLS-1$
                        break;
                    case TARGET :
                        ctxHandler.setDatastore(name, "target"); //$NON-NLS-1$
                        break;
                    default :
                        break;
                }
                // The result is the context dump when the trace_context_changes debug option is
                // on, otherwise an explicit ResultNull.
                if (parser.getDebug().isEnabled("trace_context_changes")) //$NON-NLS-1$
                {
                    cmd.setResult(ctxHandler.toString());
                }
                else
                {
                    cmd.setResult(new ResultNull());
                }
            }
            else
            {
                // Check datastore supports the requested context
                if (datastoreType == Datastore.Type.SOURCE)
                {
                    if (context.equals("target")) //$NON-NLS-1$
                    {
                        disconnectQuietly(accessServer, datastore);
                        return cmd.returnFailure(-2209, MessageFormat.format(Messages.DATASTORE_CONNECT_TARGET_CONTEXT_NOT_SUPPORTED, new Object[] { name }));
                    }
                }
                else if (datastoreType == Datastore.Type.TARGET)
                {
                    if (context.equals("source")) //$NON-NLS-1$
                    {
                        disconnectQuietly(accessServer, datastore);
                        return cmd.returnFailure(-2208, MessageFormat.format(Messages.DATASTORE_CONNECT_SOURCE_CONTEXT_NOT_SUPPORTED, new Object[] { name }));
                    }
                }

                // Update context
                ctxHandler.setDatastore(name, context);

                if (parser.getDebug().isEnabled("trace_context_changes")) //$NON-NLS-1$
                {
                    cmd.setResult(ctxHandler.toString());
                }
            }
        }

        // For the -2224 case the context may already be set above, yet the subscription's code and
        // message are still returned as a failure.
        if (errorMessage != null)
        {
            return cmd.returnFailure(returnCode, errorMessage);
        }
       
        // Format message and return success
        outputMessage = null;
        // The connected message is produced only in verbose mode; otherwise success 1201 is
        // returned with a null message.
        if (parser.isVerbose())
        {
            outputMessage = MessageFormat.format(Messages.ACTION_CONNECT_DATASTORE_CONNECTED, new Object[] { name });
        }
        retcode = cmd.returnSuccess(1201, outputMessage);
        return retcode;
    }

    // In embedded mode the datastore list is reloaded afterwards, as the disconnect command does.
    public static void disconnectQuietly(AccessServer accessServer, Datastore datastore)
    {
        // Errors from disconnecting or reloading are ignored so the caller's own failure code is
        // what reaches the user.
        try
        {
            datastore.disconnect();
            if (accessServer.isEmbeddedMode())
                accessServer.reloadDatastores();
        }
        catch (ApiException e)
        {
        }
    }
}
