/*
 * Implements "set variable", which stores a name and value pair through the parser's
 * setCommandLineParameter, so later statements can refer to it as %name%, as the example shows. It
 * runs without an access server, and both parameters are required. A validation failure on either
 * parameter returns -2004 before anything is stored.
 */
package com.ibm.replication.common.action;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionSetVariable extends Action {

	public ActionSetVariable(Parser parser, Command thisCommand) {
		super(parser, thisCommand, Messages.ACTION_SET_VARIABLE_DESCRIPTION);
		requireAccessServer = false; 
		successCode = 1003;
		
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
        Parameter parameter;
        
        parameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_SET_VARIABLE_PARAMETER_NAME);
        // Only name gets the zero-length check; value has none here.
        Parameter.rejectZeroLength(parameter);
        parameters.put("name", parameter);

        parameter = new Parameter("value", ParameterType.STRING, null, true, Messages.ACTION_SET_VARIABLE_PARAMETER_VALUE);
        parameters.put("value", parameter);
        
		addExample(Messages.ACTION_SET_VARIABLE_SAMPLE_1, new String[] {"set variable name username value user1;", "set variable name password value pass1;", "set variable name sourceds value DS1;", "set variable name targetds value DS2;", "connect server username %username% password %password%;", "connect datastore name %sourceds% context source;", "connect datastore name %targetds% context target;", "...", "disconnect datastore name %sourceds%;", "disconnect datastore name %targetds%;", "disconnect server;", "exit;"});
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		
		try {
            String name = getParameterValue("name");
            String value = getParameterValue("value");
			// Both values are read before this call, so a validation failure on either one leaves
			// the parser's variables unchanged.
			parser.setCommandLineParameter(name, value);
		} catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
		}
		
		return command.returnSuccess(1003, Messages.ACTION_SET_VARIABLE_STORED);
	}

}
