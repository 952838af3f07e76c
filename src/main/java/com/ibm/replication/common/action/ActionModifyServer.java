/*
 * Implements "modify server", which sets the access server's tracing and logging options together
 * in one call. Both flags start as false, so any flag not given on the command is sent as false
 * rather than left at its current setting. A command with no parameters at all fails before the
 * server is contacted, and failures come back as -2004 for parameter errors or -2001 for server
 * errors.
 */
package com.ibm.replication.common.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.LinkedHashMap;

public class ActionModifyServer extends Action {
	
	public ActionModifyServer(Parser parser, Command thisCommand) {
		super(parser, thisCommand, Messages.ACTION_MODIFY_SERVER_DESCRIPTION);
		// Matches the code that execute passes to returnSuccess at its end.
		successCode = 1103;
		
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		
        Parameter parameter; // temporary variable
        
        parameter = new Parameter("tracing", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_MODIFY_SERVER_PARAMETER_TRACING);
        parameters.put("tracing", parameter);
        
        parameter = new Parameter("logging", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_MODIFY_SERVER_PARAMETER_LOGGING);
        parameters.put("logging", parameter);
		
		addExample(Messages.ACTION_MODIFY_SERVER_SAMPLE_1, new String[] {"connect server username user1 password password1;", "modify server tracing true;", "...", "modify server tracing false;", "run support assistant filename \"c:\\output\\sa.zip\";", "disconnect server;", "exit;"});
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer as = parser.getAccessServer();

		boolean tracing  = false;
		boolean logging  = false;
		
		int parameters = 0;

		try {
		    parameters = command.getParameterCount();
			// Rejects a bare "modify server"; without this check that command would turn both
			// options off.
			if (parameters == 0)
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
            String tracingIn = command.getStringParameter("tracing");
            // Only text that Utilities.isTrue accepts sets the flag, and null or any other text
            // leaves it false; "modify server tracing true;" therefore sends tracing true and
            // logging false.
            if ((tracingIn != null) && Utilities.isTrue(tracingIn)) tracing = true;

            String loggingIn = command.getStringParameter("logging");
            if ((loggingIn != null) && Utilities.isTrue(loggingIn)) logging = true;
            
			// Both flags travel in a single call, so the two options are always updated together.
			as.setDebugOptions(tracing, logging);
        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
		} catch (ApiException ae) {
            return command.returnFailure(-2001, ae.getMessage());
		}

		return command.returnSuccess(1103, Messages.ACTION_MODIFY_SERVER_SUCCESS);
	}
}
