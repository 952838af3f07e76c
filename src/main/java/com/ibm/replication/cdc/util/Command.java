package com.ibm.replication.cdc.util;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.UserProfile;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.action.ActionCHCCLP;
import com.ibm.replication.cdc.action.ActionHelp;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.Result;
import com.ibm.replication.cdc.scripting.ResultNull;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.common.action.ActionClassic;
import com.ibm.replication.common.action.ActionExit;
import com.ibm.replication.common.action.ActionPrint;
import com.ibm.replication.common.action.ActionSetDebug;
import com.ibm.replication.common.action.ActionSetVerbose;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Command encapsulates an action to perform.
 *
 */

public class Command
{
    /**
     * Source of actions, debug settings, context, the access server and console output; every step
     * of execute goes through it.
     */
    private Parser parser;

    /** The action to perform. */
    private String actionId;

    private String topic;

    /** The action parameters. */
    private HashMap<String, Object> parameters;

    /**
     * Keys whose value arrived wrapped in double or single quotes, so toString can quote the value
     * again. A key is added once per quoted value and may appear more than once.
     */
    private ArrayList<String> quotes;

    /** The result. */
    private Result result;

    /** Status of the command: -1=failure, 0=success. */
    private int status;

    /**
     * Set only by returnFailure, except when execute replaces it after a failed connection
     * recheck; reportError prints it.
     */
    private int errorCode;

    private String errorMessage;

    private int successCode;

    private String successMessage;

    public Command(Parser parser)
    {
        this.parser = parser;
    }

    public Parser getParser()
    {
        return parser;
    }

    /**
     * Execute the contained action.
     */
    public void execute()
            throws ExecutionStoppedException
    {
        // Taken before the action lookup and the checks, so the traced duration covers them as
        // well as the action itself.
        long executeStart = System.currentTimeMillis();
        // -1 means not yet measured; once an action is found, the finally block below fills it in.
        long executeEnd = -1;

        // Instantiate the action to perform.
        Action action = null;

        // These ids are resolved before the processor check, so they work before a CDC or classic
        // processor has been chosen.
        if (actionId.equals("chcclp session set to cdc"))
        {
            action = new ActionCHCCLP(parser, this);
        }
        else if (actionId.equals("chcclp session set to classic replication"))
        {
            action = new ActionClassic(parser, this);
        }
        else if (actionId.equals("help"))
        {
            action = parser.getAction(actionId, this);

        }
        else if (actionId.equals("print"))
        {
            action =  new ActionPrint(parser, this);

        }
        else if (actionId.equals("set debug"))
        {
            action = new ActionSetDebug(parser, this);

        }
        else if (actionId.equals("set verbose"))
        {
            action = new ActionSetVerbose(parser, this);

        }
        else if (actionId.equals("exit") || actionId.equals("quit"))
        {
            action =  new ActionExit(parser, this);
        }
        else 
        {
            // check if the processor specified for the commands or not
            if ( (!parser.isCDCProcessor()) && (!parser.isClassicProcessor()))
            {
                // Without a processor no processor-specific action can be looked up.
                returnFailure(-2003, Messages.PROCESSOR_NOT_SET);
                reportError(errorCode, errorMessage);
                return;
            }

            action = parser.getAction(actionId, this);
        }

        // A null action falls through to the not-found message at the end and leaves status
        // unchanged.
        if (action != null)
        {
            try
            {
                // If this is a debug/internal command make sure debug mode and internal command mode are set.
                if (action.isInternalCommand() &&
                        (!parser.getDebug().isInternal() ||
                                !parser.getDebug().isInternalCommandSupported(action.getAvailableSince())))
                {
                    // An internal command needs internal debug mode and support for the level it
                    // is available since; otherwise it is reported and stored without running.
                    reportError(-2009, Messages.COMMAND_NOT_AVAILABLE);

                    // Save for later retrieval.
                    parser.storeStatement(this.toString());
                    return;
                }

                // if the action require connection, then it should check the connections
                if (action.isAccessServerConnectionRequired())
                {
                    // Check if the access server connection is valid. Print error to console, if there is error;
                    if (action.checkAccessServerConnection() != 0)
                    {
                        // reportError prints this command's fields, so the failure must already be
                        // recorded here when the check returns nonzero.
                        reportError(errorCode, errorMessage);

                        parser.storeStatement(this.toString());

                        return;
                    }
                }

                AccessServer accessServer = parser.getAccessServer();

                // if the action require connection, then it should ensure the connection is valid
                if (action.isAccessServerConnectionRequired())
                {
                    // Runs before isConnected is consulted below. A ScriptException from here goes
                    // to the handler below, and -2103 clears the stored context.
                    accessServer.validateConnection();
                }

                // If connected, check the user role and datastore connections for the action
                if (accessServer != null && accessServer.isConnected())
                {
                    // Do not check role when running in embeded mode.
                    if (!accessServer.isEmbeddedMode())
                    {
                        // Get the user role, and validate if the user have the needed role
                        // for the command
                        UserProfile userProfile = accessServer.getDataSource().getUserProfile();
                        String role = userProfile.getRole();
                        int roleLevelRequired = action.getRoleLevelRequired();

                        // Role ladder from lowest: TS Monitor, TS Operator, TS Administrator, TS
                        // System Administrator, compared case-insensitively. Level 1 needs
                        // Operator or above, 2 Administrator or above, 3 System Administrator, 4
                        // System Administrator who is also an access manager. Any other level
                        // passes.
                        boolean insufficient = false;
                        String requiredRole = "TS Monitor";
                        if (roleLevelRequired == 4)
                        {
                            requiredRole = "TS System Administrator";
                            if (!role.equalsIgnoreCase("TS System Administrator"))
                            {
                                insufficient = true;
                            }
                            else
                            {
                                if (!userProfile.isAccessManager())
                                {
                                    insufficient = true;
                                }
                            }
                        }
                        else if (roleLevelRequired == 3)
                        {
                            requiredRole = "TS System Administrator";
                            if (!role.equalsIgnoreCase("TS System Administrator"))
                            {
                                insufficient = true;
                            }
                        }
                        else if (roleLevelRequired == 2)
                        {
                            requiredRole = "TS Administrator";
                            if (role.equalsIgnoreCase("TS Operator") || role.equalsIgnoreCase("TS Monitor"))
                            {
                                insufficient = true;
                            }
                        }
                        else if (roleLevelRequired == 1)
                        {
                            requiredRole = "TS Operator";
                            if (role.equalsIgnoreCase("TS Monitor"))
                            {
                                insufficient = true;
                            }
                        }

                        if (insufficient)
                        {
                            // At level 4 the missing part may be the access-manager flag rather
                            // than the role, so this message names only the user's role.
                            if (roleLevelRequired == 4)
                            {
                                returnFailure(-2007,
                                            MessageFormat.format(Messages.USER_PRIVILEGE_INSUFFICIENT_MANAGER,
                                                                 new Object[]
                                                                 {
                                                                         Utilities.getRoleToDisplay(role)
                                                                 }
                                            ));
                            }
                            else
                            {
                                returnFailure(-2007,
                                              MessageFormat.format(Messages.USER_PRIVILEGE_INSUFFICIENT,
                                                                   new Object[]
                                                                   {
                                                                           Utilities.getRoleToDisplay(role),
                                                                           Utilities.getRoleToDisplay(requiredRole)
                                                                   }
                                              ));
                            }

                            reportError(errorCode, errorMessage);

                            parser.storeStatement(this.toString());

                            return;
                        }

                        // if the action require connection to datastores, then it should check if the
                        // source/target datastores connections are established
                        int connectionRequired = action.getDatastoreConnectionRequired();
                        // Codes: 1 source, 2 target, 3 source or target, 4 both, 0 none; other
                        // values pass. These checks, like the role check, run only when connected
                        // and not in embedded mode.
                        if (connectionRequired != 0)
                        {
                            boolean hasSourceConnection = false;
                            boolean hasTargetConnection = false;

                            ContextHandler context = parser.getContext();
                            String sourceDatastoreName = context.getSourceDatastoreName();
                            String targetDatastoreName = context.getTargetDatastoreName();

                            // check source datastore
                            if (sourceDatastoreName != null)
                            {
                                // A lookup that throws ApiException counts as not connected.
                                try
                                {
                                    Datastore sourceDatastore = accessServer.getDataStore(
                                            sourceDatastoreName);
                                    if (sourceDatastore != null && sourceDatastore.isConnected())
                                    {
                                        hasSourceConnection = true;
                                    }
                                }
                                catch (ApiException e)
                                {
                                    // do nothing
                                }
                            }

                            // check target datastore
                            if (targetDatastoreName != null)
                            {
                                try
                                {
                                    Datastore targteDatastore = accessServer.getDataStore(
                                            targetDatastoreName);
                                    if (targteDatastore != null && targteDatastore.isConnected())
                                    {
                                        hasTargetConnection = true;
                                    }
                                }
                                catch (ApiException e)
                                {
                                    // do nothing
                                }
                            }

                           if ( connectionRequired == 1)
                           {
                               if (!hasSourceConnection)
                               {
                                   returnFailure(-2227,
                                                 Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);
                                   reportError(errorCode, errorMessage);
                                   return;
                               }
                           }
                           else if (connectionRequired == 2)
                           {
                               if  (!hasTargetConnection)
                               {
                                   returnFailure(-2216,
                                                 Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);
                                   reportError(errorCode, errorMessage);
                                   return;
                               }
                           }
                           else if (connectionRequired == 4)
                           {
                               if (!hasSourceConnection || !hasTargetConnection)
                               {
                                   returnFailure(-2203,
                                                 Messages.ACTION_REQUIRE_SOURCE_AND_TARGET_CONNECTION_ERROR);
                                   reportError(errorCode, errorMessage);
                                   return;
                               }
                           }
                           else if (connectionRequired == 3)
                           {
                               if (!hasSourceConnection && !hasTargetConnection)
                               {
                                   returnFailure(-2203,
                                                 Messages.ACTION_REQUIRE_SOURCE_OR_TARGET_CONNECTION_ERROR);
                                   reportError(errorCode, errorMessage);
                                   return;
                               }
                           }
                        }
                    }
                }

                // Both help actions and print skip validateCommand; they use the topic rather than
                // named parameters.
                if (!(action instanceof ActionHelp)
                        && !(action instanceof ActionPrint)
                        && !(action instanceof com.ibm.replication.classic.action.ActionHelp))
                {
                    action.validateCommand();
                }

                // Timing lines print only when execution-time tracing, the action's own trace flag
                // and verbose mode are all on.
                boolean traceExecution =
                        parser.getDebug().isTraceExecutionTime() &&
                        action.isTraceExecution() &&
                        parser.isVerbose();

                if (traceExecution)
                {
                    parser.println(MessageFormat.format(
                            Messages.COMMAND_SUCCESS_START,
                            new Object[] { Integer.toString(9000),
                                           new Date(executeStart).toString() }));
                }
                
                // The start time is given to the action before it runs and stamped on the result
                // afterwards.
                action.setExecuteStart(executeStart);

                action.execute();

                // Grab the result because we are only interested in the query execution time.
                Result result = getResult();
                // Only a result set on this command, through setResult or returnSuccess, gets
                // start and end times. Without one, the finally block supplies the end time.
                if (result != null)
                {
                    result.setExecuteStart(executeStart);

                    executeEnd = System.currentTimeMillis();

                    result.setExecuteEnd(executeEnd);

                    if (traceExecution)
                    {
                        parser.println(MessageFormat.format(
                                Messages.COMMAND_SUCCESS_END,
                                new Object[]
                                {
                                Integer.toString(9001),
                                new Date(executeEnd).toString()
                                }
                                ));

                        parser.println(MessageFormat.format(
                                Messages.COMMAND_SUCCESS_DURATION,
                                new Object[]
                                {
                                Integer.toString(9002),
                                Long.toString(executeEnd - executeStart)
                                }
                                ));
                    }
                }
            }
            catch (ScriptException e)
            {
                // Error -2103 clears the stored server, and with it both datastores, because
                // setServer wipes all contexts.
                int code = e.getErrorCode();

                if (code == -2103)
                {
                    // Clear out any stored context.
                    parser.getContext().setServer(null, null);
                }

                returnFailure(code, e.getMessage());
            }
            catch (ParameterValidationException ve)
            {
                // Covers parameter checks, including a repeated parameter read through
                // getStringParameter.
                returnFailure(-2004, ve.getMessage());
            }
            finally
            {
                // Covers the paths where the action threw or set no result, so the duration stored
                // below has an end time.
                if (executeEnd == -1)
                {
                    executeEnd = System.currentTimeMillis();
                }
            }

            // Status is -1 only after returnFailure has run on this command.
            if (status == -1)
            {
                // Check if the failure is a connection failure. If so, we need to check if the
                // server is still connected.
                if (errorCode != -2103 &&
                        errorMessage != null &&
                        errorMessage.indexOf("java.net.SocketException") != -1)
                {
                    // A message mentioning java.net.SocketException triggers a connection recheck.
                    // If the recheck fails with -2103, both messages are joined by the line
                    // separator; the error is printed either way.
                    try
                    {
                        parser.getAccessServer().validateConnection();
                    }
                    catch (ScriptException e)
                    {
                        if (e.getErrorCode() == -2103)
                        {
                            errorCode = e.getErrorCode();
                            errorMessage = errorMessage + System.getProperty("line.separator") +
                                           e.getMessage();

                            // Clear out any stored context.
                            parser.getContext().setServer(null, null);
                        }
                    }
                    reportError(errorCode, errorMessage);
                }
                else
                {
                    reportError(errorCode, errorMessage);
                }
            }
        }
        else
        {
            // An unknown id prints a plain line, not a numbered error.
            parser.println("Action for " + actionId + " not found.");
        }

        // Milliseconds; for example, a start of 1000 and an end of 1250 store 250.
        parser.getDebug().setTraceExecuteTimeInMillis(executeEnd - executeStart);

        // Save for later retrieval.
        parser.storeStatement(this.toString());
    }

    /**
     * Report an error.
     *
     * @param errorCode the error code
     * @param message the message to print
     */
    private void reportError(int errorCode, String message)
    {
        // The code is printed without its sign; for example, -2004 shows as 2004.
        String error = MessageFormat.format(Messages.COMMAND_ERROR,
                                            new Object[]
                                            {
                                            Integer.toString(Math.abs(errorCode)), message
                                            });

        parser.println(Utilities.getWrappedText(error));
    }

    /**
     * Reports a success.
     *
     * @param successCode
     * @param message
     */
    private void reportSuccess(int successCode, String message)
    {
        // Success lines appear only in verbose mode, while reportError prints every time.
        if (parser.isVerbose())
        {
            parser.println(MessageFormat.format(Messages.COMMAND_SUCCESS,
                                                new Object[]
                                                {
                                                Integer.toString(successCode), message
                                                }));
        }
    }

    /**
     * Set the action to perform.
     *
     * @param actionId the action identifier
     */
    public void setAction(String actionId)
    {
        this.actionId = actionId;
    }

    /**
     * Gets the topic specified for the command. This is used by action help and print only.
     *
     * @return the topic
     */
    public String getTopic()
    {
        return topic;
    }

    /**
     * Sets the topic specified for the command. This is used by action help and print only.
     *
     * @param topic the topic to set
     */
    public void setTopic(String topic)
    {
        this.topic = topic;
    }

    /**
     * Gets the parameters set for the action.
     *
     * @return a HashMap containing the parameters
     */
    public HashMap<String, Object> getParameters()
    {
        return parameters;
    }

    /**
     * Gets the number of parameters.
     *
     * @return the number of parameters
     */
    public int getParameterCount()
    {
        if (parameters == null)
        {
            return(0);
        }

        // Counts distinct keys, so a repeated parameter counts once.
        return parameters.size();
    }

    /**
     * Checks if the current command has a parameter value for the given key.
     *
     * @param key the parameter key
     *
     * @return true if the parameter was found or false otherwise
     */
    public boolean hasParameter(String key)
    {
        if (parameters == null)
        {
            return false;
        }

        // Case-insensitive, matching how setParameter merges keys.
        Iterator<String> it = parameters.keySet().iterator();
        while (it.hasNext())
        {
            if (it.next().equalsIgnoreCase(key))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets a string parameter value for a specific key.
     *
     * @param key the parameter key
     *
     * @return a string, or null if this parameter is unknown or is not a String.
     *
     * @throws ParameterValidationException if a parameter was found more than once
     */
    public String getStringParameter(String key)
            throws ParameterValidationException
    {
        if (parameters == null)
        {
            return null;
        }

        Iterator<String> it = parameters.keySet().iterator();
        while (it.hasNext())
        {
            String name = it.next();

            if (key.equalsIgnoreCase(name))
            {
                Object object = parameters.get(name);

                // A repeated parameter is stored as an ArrayList and is an error here. Other
                // non-String values come back through toString, and a stored null comes back as
                // null.
                if (object instanceof String)
                {
                    return (String)object;
                }
                else if (object instanceof ArrayList)
                {
                    throw new ParameterValidationException(MessageFormat.format(
                            Messages.DUPLICATE_PARAMETER_VALUES,
                            new Object[] { key }));
                }
                else if (object != null)
                {
                    return object.toString();
                }
            }
        }

        return null;
    }

    /**
     * Gets the parameter value for a specific key.
     *
     * @param key the parameter key
     *
     * @return an Object, or null if this parameter is unknown.
     *
     * @throws ParameterValidationException if a parameter was found more than once
     */
    public Object getParameterValues(String key)
            throws ParameterValidationException
    {
        if (parameters == null)
        {
            return null;
        }

        Iterator<String> it = parameters.keySet().iterator();
        while (it.hasNext())
        {
            String name = it.next();

            if (key.equalsIgnoreCase(name))
            {
                // Returns the stored object as is: a single value, or an ArrayList holding all
                // values of a repeated parameter.
                return parameters.get(name);
            }
        }

        return null;
    }

    /**
     * Set a parameter.
     *
     * @param key the parameter key.
     * @param value the parameter value which can be of any type.
     */
    public void setParameter(String key, Object value)
    {
        if (parameters == null)
        {
            parameters = new HashMap<String, Object>();
        }

        // Only String values are unquoted and have their variables substituted; other types are
        // stored as given.
        if (value instanceof String)
        {
            // Check for quoted string.
            String input = (String)value;
            // One pair of matching quotes is removed; for example, "abc" and 'abc' both store abc,
            // and the key is recorded in quotes.
            if (input.startsWith("\"") && input.endsWith("\""))
            {
                input = input.substring(1, input.length() - 1);

                if (quotes == null)
                {
                    quotes = new ArrayList<String>();
                }

                quotes.add(key);
            }
            else if (input.startsWith("'") && input.endsWith("'"))
            {
                input = input.substring(1, input.length() - 1);

                if (quotes == null)
                {
                    quotes = new ArrayList<String>();
                }

                quotes.add(key);
            }

            // Substitution runs after unquoting, so quoted values are expanded too.
            value = substituteVariables(input);
        }

        // We consider parameter names to be case insensitive.
        // Iterate to find matching key.
        Iterator<String> it = parameters.keySet().iterator();
        while (it.hasNext())
        {
            String k = it.next();
            if (k.equalsIgnoreCase(key))
            {
                // Reuses the stored spelling so that Name and NAME land in the same entry.
                key = k;
                break;
            }
        }

        // Repeats are kept, not replaced. A second value turns the entry into an ArrayList holding
        // both, and later values are appended. A stored null counts as absent, so the next value
        // replaces it.
        Object currentValue = parameters.get(key);

        if (currentValue == null)
        {
            parameters.put(key, value);
        }
        else if (currentValue instanceof ArrayList)
        {
            ArrayList list = (ArrayList)currentValue;

            list.add(value);
        }
        else
        {
            // We have found a previous non-null value.
            // Create an ArrayList and put both values in it.
            ArrayList list = new ArrayList();

            list.add(currentValue);
            list.add(value);

            parameters.put(key, list);
        }
    }

    /**
    * Substitute a variable in the specified String. It will replace the
    * first matched variable found, and after that, it will recursively
    * invoke this method to process the other part of the string.
    *
    * @param input the input string
    *
    * @return the string with the variable substitution is the substitution
    *         value for it is found, returns the original input if there
    *         is no substitution value found
    */
    private String substituteVariables(String input)
    {
        String value = input;

        int index = input.indexOf("%");

        // Needs at least three characters and two percent signs; for example, "%%" is returned as
        // is.
        if (index >= 0 && input.length() > 2)
        {
            int index2 = input.indexOf("%", index + 1);

            if (index2 > 0)
            {
                // found pair of '%'
                String variable = input.substring(index + 1, index2);
                if (parser.containsCommandLineParameter(variable))
                {
                    String variableValue = parser.getCommandLineParameter(variable);

                    String part1String = input.substring(0, index);
                    String part2String = input.substring(index2 + 1);

                    // Only the text after the closing percent sign is scanned again, not the
                    // substituted value. For example, with HOST set to srv, "a%HOST%b" gives
                    // "asrvb".
                    value = part1String + variableValue + substituteVariables(part2String);
                }
            }
        }

        return value;
    }

    /**
     * Get result object.
     *
     * @return a Result object or null if result has not been set
     */
    public Result getResult()
    {
        return result;
    }

    /**
     * Get action identifier.
     *
     * @return action identifier string
     */
    public String getActionID()
    {
        return actionId;
    }

    /**
     * Set a result object.
     *
     * @param result the result the result to set
     */
    public void setResult(Result result)
    {
        this.result = result;
    }

    /**
     * Set a result.
     *
     * @param text the text to set
     */
    public void setResult(String text)
    {
        this.result = new ResultStringValue(text);
    }

    /**
     * Set a success value in case the command is successful.
     *
     * @param successCode the success code
     * @param message the message to print
     *
     * @return 0 (success)
     */
    public int returnSuccess(int successCode, String message)
    {
        // A successful command always has a result; ResultNull stands for no data, so execute
        // still stamps its times.
        if (result == null)
        {
            result = new ResultNull();
        }

        this.successCode = successCode;
        this.successMessage = message;

        // A null message records success without printing anything.
        if (message != null)
        {
            reportSuccess(successCode, message);
        }

        status = 0;

        return (status);
    }

    /**
     * Set a value to return in case the command was not successful.
     *
     * @param errorCode the error code
     * @param message the message to print
     *
     * @return -1 (failure)
     */
    public int returnFailure(int errorCode, String message)
    {
        // Make sure tracing is disabled.
        if (com.datamirror.ea.api.utilities.Utilities.TRACE_QUERY)
        {
            // Stops any command trace that was running, so it does not continue after a failure.
            parser.getDebug().stopTraceCommand();
        }

        // A -2001 error whose text starts with the server prefix loses that prefix. Every
        // datastore in the context is rechecked, and any that is no longer connected is cleared
        // from the context.
        if (errorCode == -2001 &&
            message.startsWith("[ERR -24]"))
        {
            // Strip the server error prefix.
            message = message.substring("[ERR -24]".length());

            AccessServer accessServer = parser.getAccessServer();

            accessServer.setValidateDatastoresConnection();

            // Check if datastore connection is still valid.
            // If not, clear the stored context.
            String sourceDatastoreName = parser.getContext().getSourceDatastoreName();
            if (sourceDatastoreName != null)
            {
                try
                {
                    Datastore datastore = accessServer.getDataStore(sourceDatastoreName);
                    if (datastore != null && !datastore.isConnected())
                    {
                        parser.getContext().clearDatastoreIfActive(sourceDatastoreName);
                    }
                }
                catch (ApiException apie)
                {
                    // Do nothing.
                }
            }

            String targetDatastoreName = parser.getContext().getTargetDatastoreName();
            if (targetDatastoreName != null)
            {
                try
                {
                    Datastore datastore = accessServer.getDataStore(targetDatastoreName);
                    if (datastore != null && !datastore.isConnected())
                    {
                        parser.getContext().clearDatastoreIfActive(targetDatastoreName);
                    }
                }
                catch (ApiException apie)
                {
                    // Do nothing.
                }
            }
        }

        // The last failure wins. Status stays -1 until returnSuccess is called.
        this.errorCode = errorCode;
        this.errorMessage = message;

        status = -1;

        return (status);
    }

    /**
     * Get the error code.
     *
     * @return error code
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Get the error message.
     *
     * @return the error message
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Get the success code.
     *
     * @return success code
     */
    public int getSuccessCode()
    {
        return successCode;
    }

    /**
     * Get the success message.
     *
     * @return the success message
     */
    public String getSuccessMessage()
    {
        return successMessage;
    }

    /**
     * Get the status of this command.
     *
     * @return command status (0 for success, -1 for failure)
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Returns a String representation of this command.
     *
     * @return the String
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(actionId);

        boolean includeParameterName = true;
        // Help and print statements list their values without parameter names.
        if (actionId.equals("help") || actionId.equals("print"))
        {
            includeParameterName = false;
        }

        // Order follows HashMap iteration, not input order.
        if (parameters != null && parameters.size() > 0)
        {
            Iterator<String> it = parameters.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next();

                if (includeParameterName)
                {
                    sb.append(" ");

                    sb.append(key);
                }

                sb.append(" ");

                boolean quoted = false;

                // Restore the quoted state of the parameter value since
                // the quotes are removed when parsing.
                if (quotes != null && quotes.contains(key))
                {
                    quoted = true;
                }

                // Quoted values are always written back with double quotes, even when single
                // quotes were used.
                if (quoted)
                {
                    sb.append("\"");
                }

                // A repeated parameter prints in ArrayList form, for example [a, b].
                sb.append(parameters.get(key));

                if (quoted)
                {
                    sb.append("\"");
                }
            }
        }

        // Every stored statement ends with a semicolon.
        sb.append(";");

        return sb.toString();
    }
}
