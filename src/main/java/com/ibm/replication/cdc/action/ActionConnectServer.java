package com.ibm.replication.cdc.action;

import com.datamirror.ea.accessserver.CommandLineArguments;
import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultNull;
import com.ibm.replication.cdc.scripting.ResultStringValue;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.LinkedHashMap;

public class ActionConnectServer extends Action {

	public ActionConnectServer(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_CONNECT_SERVER_DESCRIPTION);
		
		/*
		 * A connection to the Access Server is NOT required by this action
		 */
		 requireAccessServer = false;
		 // Must match the code passed to returnSuccess at the end of execute.
		 successCode = 1101;
		 
		 /**
		  * Process Command Line parameters:
		  * 
		  * if the ldapEmbeddedAS is true then describe the LDAP parameter set,
		  * otherwise describe the hostname/port parameter set
		  */
		 boolean ldapEmbeddedAS = CommandLineArguments.ldapEmbeddedAS();
		 
		 
		  /*
		   * Declare all the parameters that this action supports.
		   */
		  LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		  
		  // The parameter set is fixed once, when the action is built, from the command-line LDAP
		  // flag. In LDAP mode no hostname or port is declared, so execute takes them from the
		  // embedded settings instead.
		  if (ldapEmbeddedAS){
			   /*
			    * embedded access server with LDAP
			    */
			  /*
			   * override description for LDAP
			   */ 
			  setDescription( Messages.ACTION_CONNECT_SERVER_LDAP_DESCRIPTION );
			  
			  
              /* username */
              Parameter usernameDAtParameter = new Parameter("username", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_SERVER_PARAMETER_LDAP_USERNAME);
              supportedParameters.put("username", usernameDAtParameter);
             
              /* password */
              Parameter passwordParameter = new Parameter("password", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_SERVER_PARAMETER_LDAP_PASSWORD);
              supportedParameters.put("password", passwordParameter);
              
              /*
               * extra Examples
               */
              addExample(Messages.ACTION_CONNECT_SERVER_SAMPLE_2,
              new String[] {
              "connect server username ldapuser1 password ldappassword1;",
              "disconnect server;",
              "exit;"
              });
              
			  
		  } else {
			   /*
			    * access server reached by hostname and port
			    */
			  
			    /* hostname */
			    Parameter hostnameParameter = new Parameter("hostname", ParameterType.STRING, "localhost", false, Messages.ACTION_CONNECT_SERVER_PARAMETER_HOSTNAME);
			    // The default "localhost" applies only when hostname is omitted; an explicit empty
			    // value is rejected.
			    Parameter.rejectZeroLength(hostnameParameter);
			    supportedParameters.put("hostname", hostnameParameter);
			   		  
			    /* port */
			    Parameter portParameter = new Parameter("port", ParameterType.INTEGER, 10101, false, Messages.ACTION_CONNECT_SERVER_PARAMETER_PORT);
			    // Ports outside 1 to 65535 fail validation; an omitted port defaults to 10101.
			    portParameter.setValidator(new IntegerRangeParameterValidator("port", 1, 65535));
			    supportedParameters.put("port", portParameter);
			   
			    /* username */
			    Parameter userParameter = new Parameter("username", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_SERVER_PARAMETER_USERNAME);
			    Parameter.rejectZeroLength(userParameter);
			    supportedParameters.put("username", userParameter);
			    
			    /* password */
			    Parameter passwordParameter = new Parameter("password", ParameterType.STRING, null, true, Messages.ACTION_CONNECT_SERVER_PARAMETER_PASSWORD);
			    supportedParameters.put("password", passwordParameter);
			    
			    /*
			     * extra Examples
			     */
			    addExample(Messages.ACTION_CONNECT_SERVER_SAMPLE_1,
			    new String[] {
			    "connect server hostname mymachine port 10101 username user1 password password1;",
			    "disconnect server;",
			    "exit;"
			    });
			    
		  }
		  
	}

	@Override
	public int execute() {
		
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer as = parser.getAccessServer();
   
		/*
		 * This command is not available for an embedded Access Server
		 */
		if (as.isEmbeddedMode()) {
			return command.returnFailure(
					-2009, 
					Messages.COMMAND_CONNECT_SERVER_NOT_AVAILABLE_FOR_EMBEDDED_AS);
		}

		/*
		 * If the AccessServer is already connected, then we need to
		 * validate that connection to ensure that it is still valid.
		 */
		boolean skipRequest = false;

		/*
		 * The following code will NOT disconnect the AccessServer
		 * connection. This will leave the connection alive in case 
		 * this is a duplicate request and we do not have the correct 
		 * password!
		 */
		if (as.isConnected()) {
			// This stays true only when validateConnection returns without throwing. The
			// still-valid connection is then kept and the request is refused with -2101.
			skipRequest = true;  // assume we don't need to make the request

			try {
				as.validateConnection();
				
			
			}
			catch (ScriptException se) {
				int error = se.getErrorCode();
				// Only error -2103 clears the server from the context. Any other validation error
				// keeps the context but still falls through to a new connect attempt.
				if (error == -2103) {
					/*
					 * The old AccessServer connection is for all intents
					 * and purposes lost. We can't use it and will just
					 * allow the user a fresh start...
					 */
					ContextHandler ch = parser.getContext();
					ch.setServer(null, null);
				}
				/*
				 * The existing connection could not be validated,
				 * so a new connection is attempted.
				 */
				skipRequest = false; // we do need to make this request
			}
		}
		
		if (skipRequest) {
			return command.returnFailure(-2101, Messages.ACCESS_SERVER_ALREADY_CONNECTED);
		}
		
		/*
		 * The connection is based on the values provided in the
		 * attached command. At this point we are confident
		 * that the following parameter access will succeed, or
		 * the command will return an Exception.
		 */
		
		/*
		 * Generate a result that will indicate a successful
		 * execution.
		 */
		ResultStringValue rv = null;
		// These are declared outside the try so the verbose success message can report them
		// afterwards.
		String hostname = null;
		String port = null;
		
		try {

			String username = this.getParameterValue("username");
			String password = this.getParameterValue("password");
            

			/* 
			 * Get the cached context handler, as we will need to
			 * update the context to reflect our connection to the 
			 * AccessServer.
			 */
			ContextHandler ch = parser.getContext();
			
			
			/*
			 * Embedded vs non embedded Access Server test
			 */
			 
			if ( as.isEmbeddedASLdap() ){
				
				hostname = "localhost";
			
				/*
				 * get port from command line
				 */
			    int embeddedASPort = CommandLineArguments.getLdapEmbeddedAccessServerPort();
				// The context stores the port as a string, so the embedded port is converted here,
				// e.g. 10101 becomes "10101". It is parsed back to an int for connect.
				port = Integer.toString(embeddedASPort);
				
			} else {
			   hostname = this.getParameterValue("hostname");
			   port = this.getParameterValue("port");
			}  
			
			
			/*
			 * Check the debug flag "stop_on_communication_timeout"
			 * The behaviour is that if any InternalApi command fails with a timeout error
			 * then stop the script with error (just like NONE of the "continue*" are effective). 
			 */
			Debug debug = parser.getDebug();
			// The flag is read from the debug settings on every connect, before the connection is
			// opened.
			as.setStopOnCommunicationTimeout( debug.isEnabled("stop_on_communication_timeout") );
			
			/*
			 * Attempt to connect to the server
			 */
			as.connect(
				hostname,
				Integer.parseInt(port),
				username,
				password
			);
			
			/*
			 * Since we connected to the AccessServer, it is
			 * possible that the connection to one or more DataStores
			 * has changed. We need to update the parsers context
			 * to reflect the (possible) changes to the DataStore
			 * by flushing the context and any datastore settings.
			 */
			ch.setServer(hostname, port);

			/*
			 * Report the overall context if the "trace_context_changes"
			 * debug flag is set to true using the ResultStringValue object
			 * and ResultNull object otherwise. In both cases we pass the 
			 * access server to provide additional info for the next actions.
			 */
			if ( debug.isEnabled( "trace_context_changes" ) ){				
				//write entire context
				rv = new ResultStringValue( ch.toString() );
				// Both result branches attach the same AccessServer under "ACCESS_SERVER" so that
				// following actions can reach it.
				rv.setActionData( "ACCESS_SERVER", as);
				command.setResult( rv );
			} else {
				/* no result*/
				ResultNull resultNull = new ResultNull();
				resultNull.setActionData( "ACCESS_SERVER", as);
				command.setResult( resultNull );
			}

		}
		catch (ApiException ae) {
			
			/*
			 *  Make sure the server connection is closed 
			 */
			try {
				// A failing disconnect is ignored so that the original ApiException message is the
				// one reported.
				if (as != null)
					if (as.isConnected()) as.disconnect();
			} catch (Exception ex ) {
			}
			
			return command.returnFailure(-2001,ae.getMessage());
		}
		catch (ParameterValidationException ve) {
			
			// Parameter errors are reported as -2004, API errors as -2001.
			return command.returnFailure(-2004, ve.getMessage());
		}

		/*
		 * If we are NOT in verbose-mode then we will leave
		 * the success message blank.
		 */
		String successMessage = null;
		// Without verbose mode the success message stays null.
		if (parser.isVerbose()) {
			successMessage = MessageFormat.format(Messages.ACTION_CONNECT_SERVER_CONNECTED, new Object[] { hostname, port } );
		}
		
		return command.returnSuccess(1101, successMessage);
	}
}
