package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

/**
 * <p>
 * Class to process the <code>run support assistant</code> action.
 * <p>
 * The real work of processing is done by the
 * API AccessServer.runSupportAssistant() method.
 * All we really do in this class is process the command
 * line and make sure the file name has a zip extension.
 */
public class ActionRunSupportAssistant extends Action {

	/** Constructs Action instance with given parser and command
	 * instances and defines the supported parameters and examples.
	 */
	public ActionRunSupportAssistant(Parser parser, Command command) 
	{
		// successCode and the code passed to returnSuccess below are both 1005 and should be kept
		// the same.
		super(parser, command, 
				Messages.ACTION_RUN_SUPPORT_ASSISTANT_DESCRIPTION);
		successCode = 1005;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// Create 'filename' parameter - not optional
		Parameter param = new Parameter("filename",
										ParameterType.STRING, 
										null, 
										true, 
										Messages.ACTION_RUN_SUPPORT_ASSISTANT_PARAMETER_FILENAME);
		Parameter.rejectZeroLength(param);
		supportedParameters.put("filename", param);

		addExample(Messages.ACTION_RUN_SUPPORT_ASSISTANT_SAMPLE_1,
				new String[] { 
				"connect server username user1 password password1;",
				"modify server tracing yes;",
				"connect datastore name DS1 context source;",
				"connect datastore name DS2 context target;",
				"select subscription name SUB1;",
				"...",
				"modify server tracing no;",
				"run support assistant filename \"c:\\\\output\\\\sa.zip\";",
				"disconnect server;",
				"exit;"});		
	}

	/***
	 * The actual work for this action is performed by the AccessServer class.
	 * @return Status code indicating success or failure.
	 * @see com.ibm.replication.cdc.api.AccessServer#runSupportAssistant(Parser, String)
	 */
	@Override
	public int execute() 
	{
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer accessServer = parser.getAccessServer();

		String filename = null;
		String successMessage = null;	
		try
		{
			filename = getParameterValue("filename");
			
			// Check the file name extension
			if (!filename.toLowerCase().endsWith(".zip"))
			{
				// Only the missing part of the extension is added. "sa" and "sa." both become
				// "sa.zip". A name already ending in ".zip" in any letter case, such as "SA.ZIP",
				// is left unchanged.
				if (!filename.endsWith("."))
					filename += ".";
				
				filename += "zip";
			}
			
			// The verbose message reports the name returned here, not the local filename.
			String fullFilename = accessServer.runSupportAssistant(parser, filename);
			
			if (parser.isVerbose()) 
			{
				successMessage = MessageFormat.format(Messages.ACTION_RUN_SUPPORT_ASSISTANT_SAVED, new Object[] {fullFilename});
			}
			
		} catch (ParameterValidationException e) 
		{
			return command.returnFailure(-2004, e.getMessage());
		} catch (ScriptException e)
		{
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) 
		{
			return command.returnFailure(-2001, e.getMessage());
		}
		// successMessage is still null at this point unless verbose output is on.
		return command.returnSuccess(1005, successMessage);
	}
}
