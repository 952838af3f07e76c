/*
 * Implements "set debug", which stores each option given in the parser's Debug map and applies
 * some of them immediately to parser state or to static switches in other classes. The constructor
 * declares the options, many of them hidden. Execute first rejects a command with no parameters or
 * with any parameter that holds a list of values, and then walks the parameters a second time to
 * apply them. Because the first pass finishes before the second begins, a repeated option means
 * that nothing is applied. Options without a dedicated branch are only recorded in the Debug map
 * under their lowercase name.
 */
package com.ibm.replication.common.action;

import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.ManifestHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.TimeZone;

public class ActionSetDebug extends Action {
	
	public ActionSetDebug(Parser parser, Command thisCommand) {
		super(parser, thisCommand, Messages.ACTION_SET_DEBUG_DESCRIPTION);
		requireAccessServer = false; 
		traceExecution = false;
		successCode = 1002;
		
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		
        Parameter parameter;
		
        parameter = new Parameter("verbose", ParameterType.BOOLEAN, null, false, Messages.ACTION_SET_DEBUG_VERBOSE);
        parameters.put("verbose", parameter);
        
        parameter = new Parameter("trace_context_changes", ParameterType.BOOLEAN, null, false, Messages.ACTION_SET_DEBUG_PARAMETER_CONTEXT_CHANGES);
        parameters.put("trace_context_changes", parameter);
        
        parameter = new Parameter("trace_parse_exception", ParameterType.BOOLEAN, null, false, Messages.ACTION_SET_DEBUG_PARAMETER_PARSE_EXCEPTION);
        parameters.put("trace_parse_exception", parameter);
        
        parameter = new Parameter("trace_parse_results", ParameterType.BOOLEAN, null, false, Messages.ACTION_SET_DEBUG_PARAMETER_PARSE_RESULTS);
        parameters.put("trace_parse_results", parameter);
        
        parameter = new Parameter("trace_execution_time", ParameterType.BOOLEAN, null, false, Messages.ACTION_SET_DEBUG_PARAMETER_TRACE_EXECUTION_TIME);
        parameters.put("trace_execution_time", parameter);
        
        parameter = new Parameter("describe_wait", ParameterType.INTEGER, Integer.valueOf(0), false, Messages.ACTION_SET_DEBUG_PARAMETER_DESCRIBE_WAIT);
        // Limits describe_wait to the range 0 to 1000 given to the validator, and it defaults to
        // 0.
        parameter.setValidator(new IntegerRangeParameterValidator("describe_wait", 0, 1000));
        parameters.put("describe_wait", parameter);
        
        parameter = new Parameter("input_prompt", ParameterType.STRING, null, false, Messages.ACTION_SET_DEBUG_PARAMETER_INPUT_PROMPT);
        parameter.setHidden(true);
        parameters.put("input_prompt", parameter);
        
        parameter = new Parameter("internal", ParameterType.STRING, null, false, Messages.ACTION_SET_DEBUG_PARAMETER_INTERNAL_COMMANDS);
        parameter.setHidden(true);
        parameters.put("internal", parameter);
        
        parameter = new Parameter("version", ParameterType.STRING, null, false, Messages.ACTION_SET_DEBUG_PARAMETER_SUPPORT_DATASTORE);
        parameter.setHidden(true);
        parameters.put("version", parameter);
        
        parameter = new Parameter("trace_query", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_SET_DEBUG_PARAMETER_TRACE_QUERY);
        parameter.setHidden(true);
        parameters.put("trace_query", parameter);
        
        parameter = new Parameter("trace_statistic_collection", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_SET_DEBUG_PARAMETER_TRACE_STATISTIC_COLLECTION);
        parameter.setHidden(true);
        parameters.put("trace_statistic_collection", parameter);
        
        parameter = new Parameter("stop_on_communication_timeout", ParameterType.BOOLEAN, Boolean.TRUE, false, Messages.ACTION_SET_DEBUG_PARAMETER_STOP_ON_COMMUNICATION_TIMEOUT);
        parameters.put("stop_on_communication_timeout", parameter);
        
        parameter = new Parameter("development", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_SET_DEBUG_PARAMETER_DEVELOPMENT);
        parameter.setHidden(true);
        parameters.put("development", parameter);
        
        parameter = new Parameter("help_syntax", ParameterType.BOOLEAN, Boolean.FALSE, false, Messages.ACTION_SET_DEBUG_PARAMETER_HELP_SYNTAX);
        parameter.setHidden(true);
        parameters.put("help_syntax", parameter);
		
		addExample(Messages.ACTION_SET_DEBUG_SAMPLE_1, new String[] {"set debug verbose true;", "...", "set debug verbose false;"});
	}

	@SuppressWarnings("rawtypes")
	@Override
	public int execute() {
		Parser parser = getParser();
		Command subcommand = getCommand();
		
		Debug debug = parser.getDebug();
		
        HashMap<String, Object> parameters = subcommand.getParameters();
        if ((parameters == null) || (parameters.size() == 0)) 
        	return subcommand.returnFailure(-2004, Messages.PARAMETER_VALIDATION_AT_LEAST_ONE_REQUIRED);
        
        String key;
        Object value;
        if (parameters != null) {
        	// First pass: an ArrayList value is reported as duplicate values for that key, and it
        	// fails the whole command before any option is stored.
        	for (Iterator i=parameters.keySet().iterator();i.hasNext();) {
        		key = (String)i.next();
        		value = parameters.get(key);
        		if (value instanceof ArrayList) return subcommand.returnFailure(-2004, MessageFormat.format(Messages.DUPLICATE_PARAMETER_VALUES, new Object[]{key}));
        	}
        	
        	String possibleBoolean;
        	boolean valueBoolean;
        	for (Iterator i=parameters.keySet().iterator();i.hasNext();) {
        		key = (String)i.next();
        		value = parameters.get(key);
        		// Non-string values are converted with toString, so every entry placed in the
        		// Debug map is text.
        		if (value instanceof String) possibleBoolean = (String)value;
        		else possibleBoolean = value.toString();
        		// Keys are lowercased before storing, so the same option typed in any letter case
        		// lands on a single entry.
        		debug.put(key.toLowerCase(), possibleBoolean);
        		
        		// Besides being stored, verbose switches the parser's verbosity immediately.
        		if (key.equalsIgnoreCase("verbose")) {
        			valueBoolean = com.ibm.replication.cdc.util.Utilities.isTrue(possibleBoolean);
        			parser.setVerbose(valueBoolean);
        		} else if (key.equalsIgnoreCase("trace_query")) {
        			// trace_query sets two static flags to the same value, so the setting reaches
        			// every later query in this JVM, not just this parser.
        			com.datamirror.ea.api.utilities.Utilities.TRACE_QUERY = com.ibm.replication.cdc.util.Utilities.isTrue(possibleBoolean);
        			DefaultDataSource.DEBUG_QUERY = com.datamirror.ea.api.utilities.Utilities.TRACE_QUERY;
        			if (DefaultDataSource.DEBUG_QUERY) {
        				// Trace output follows the parser's output: System.out when there is none,
        				// the stream itself when it is already a PrintStream, and otherwise a new
        				// PrintStream wrapping it; turning tracing off clears the stream.
        				OutputStream os = parser.getOutput();
        				if (os == null) DefaultDataSource.DEBUG_OUT = System.out;
        				else if (os instanceof PrintStream) DefaultDataSource.DEBUG_OUT = (PrintStream)os;
        				else DefaultDataSource.DEBUG_OUT = new PrintStream(os);
        			} else DefaultDataSource.DEBUG_OUT = null;
        		} else if (key.equalsIgnoreCase("trace_statistic_collection")) {
        			// Sets a static flag on DefaultDataSource, so the setting outlives this
        			// command.
        			DefaultDataSource.DEBUG_TRACE_STATISTIC_COLLECTION = com.ibm.replication.cdc.util.Utilities.isTrue(possibleBoolean);
        		} else if (key.equalsIgnoreCase("development")) {
        			// The manifest build number is read only when development is set to true; a
        			// false value has no effect beyond the Debug entry.
        			if (com.ibm.replication.cdc.util.Utilities.isTrue(possibleBoolean)) {
        	        	boolean development = false;
        	            String build = (new ManifestHandler(this)).getBuildNo();
        	            if (build.equals("DEVELOPMENT")) development = true;
        		        
        	            if (development) {
        	            	// day-of-year seeded code that unlocks internal commands for development builds
        		        	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        		        	// Seeding Random with the GMT day of year makes nextInt return the
        		        	// same number on every run during that day and a different one on
        		        	// another day, and the resulting text is stored under "internal".
        		        	int today = cal.get(Calendar.DAY_OF_YEAR);
        		        	Random random = new Random();
        					random.setSeed(today);
        					int internalQualifier = random.nextInt(99999);
        					String activateInternalCommands = Integer.toString(Math.abs(internalQualifier));
        					debug.put("internal", activateInternalCommands);
        					// These two static minimums are changed only on a development build.
        					com.ibm.replication.cdc.util.Utilities.DATASTORE_VERSION_ONLY_CHECK_MINIMUM_MAJOR = 6;
        					com.ibm.replication.cdc.util.Utilities.DATASTORE_VERSION_ONLY_CHECK_MINIMUM_MINOR = 5;
        	            }
        	            // Written whenever development is true, including on builds that are not
        	            // development builds.
        	            debug.put("version", "11.3.3");
        			}
        		}
            }
            
        }
		
		// Reached only when no parameter holds a list of values, so a successful command has
		// always stored every option in the Debug map.
		return subcommand.returnSuccess(1002, Messages.ACTION_SET_DEBUG_SET);
	}
}
