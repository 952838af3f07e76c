/*
 * Registers an external target datastore with the Access Server and makes it the current target in
 * the parser's context. The constructor declares the parameters: name, dbPlatform with DB2_i,
 * DB2_z or Java as expected values, hostname, port with a 1 to 65535 validator, and optional
 * username and password. execute reads them, derives the platform engine name and a dbType from
 * dbPlatform, and checks credentials per platform. It refuses a host and port or a name that is
 * already known, and each refusal returns -2004. Only after every check passes does it call
 * defineExternalDataStore, and only after that succeeds does it update the context and return
 * 1201.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ExternalDatastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultNull;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionDefineExternalTargetDatastore extends Action {

	public ActionDefineExternalTargetDatastore(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_TARGET_DESCRIPTION);
		
		/*
		 * We require the role of 'target'.
		 */
		roleRequired = 2;
		
		/*
		 * Defining a datastore does NOT require a DataStore connection.
		 */
		connectionRequired = 0;
		
		/*
		 * Set the minimum version required
		 */
		this.availableSince = "10.2.1";
		successCode = 1201;
		
		/*
		 * Declare all the parameters that this action supports.
		 */
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		/* name */
		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, true, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_NAME);
		Parameter.rejectZeroLength(nameParameter);
		supportedParameters.put("name", nameParameter);
		
		/* platform */
		Parameter platformParameter = new Parameter("dbPlatform", ParameterType.STRING, null, true, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_OS_PLATFORM);
		
		// These three values are set as expected for dbPlatform; execute maps exactly these three
		// to a dbType, using case-insensitive comparisons.
		ArrayList<Object> expectedValues = new ArrayList<Object>();
		expectedValues.add("DB2_i");
		expectedValues.add("DB2_z");
		expectedValues.add("Java");
		platformParameter.setExpectedValues(expectedValues);
		
		supportedParameters.put("dbPlatform", platformParameter);

		/* hostname */
		Parameter hostnameParameter = new Parameter("hostname", ParameterType.STRING, null, true, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_HOSTNAME);
		Parameter.rejectZeroLength(hostnameParameter);
		supportedParameters.put("hostname", hostnameParameter);
		
		/* port */
		Parameter portParameter = new Parameter("port", ParameterType.INTEGER, null, true, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_PORT);
		portParameter.setValidator(new IntegerRangeParameterValidator("port", 1, 65535));
		supportedParameters.put("port", portParameter);
		
		/* username */
		Parameter userParameter = new Parameter("username", ParameterType.STRING, null, false, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_USER_NAME);
		
		supportedParameters.put("username", userParameter);
		
		/* password */
		Parameter pwdParameter = new Parameter("password", ParameterType.STRING, null, false, Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_PARAMETER_PASSWORD);
		supportedParameters.put("password", pwdParameter);
		
		
		/*
		 * Now add some nice examples to the command
		 */
		addExample(Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_SAMPLE_1,
				new String[] { 
					 "connect server username user1 password password1;",
					 "connect datastore name SRCDS context source;",
					 "define external target datastore name EXTDS",
					 "   dbPlatform Java",
					 "   hostname host1 port 11001",
					 "   username dbuser1 password dbpassword1;",
					 "select datastore name EXTDS context target;",
					 "add subscription name SRC2EXT;",
					 "disconnect server;",
					 "exit;"
				});
	}

	@Override
	public int execute() {
		
		Parser parser = getParser();
		Command command = getCommand();
		ContextHandler handler = parser.getContext();
		AccessServer as = parser.getAccessServer();
		String platform = null;
		String hostname = null;
		int port = -1;
		String targetDbUserID = null;
		String targetDbPassword = null;
		String dbType = null;
		
		String name = null;
		try {
			
			name = this.getParameterValue("name");
			String  dbPlatform = this.getParameterValue("dbPlatform");		
			// The engine name is looked up before any platform checks and is what
			// defineExternalDataStore receives as the platform; dbType, set below, is passed
			// separately.
			platform = ExternalDatastore.getPlatformEngineName(dbPlatform);
			
			targetDbUserID = this.getParameterValue("username");
			
			targetDbPassword = this.getParameterValue("password");
			
			// DB2_i forbids credentials: giving either username or password fails with -2004, and
			// the message names the platform.
			if (dbPlatform.equalsIgnoreCase("DB2_i")) {
				dbType = "db2ForI";
				/*
				 * Make sure the user didn't specify a username/password in this case
				 */
				if (targetDbUserID != null || targetDbPassword != null) {
					return command.returnFailure(
							-2004, 
							MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_DB_PARAMETERS_I_ERROR, new Object[] {"DB2_i" } ));
				}
			}
			
			// Same rule as DB2_i, with dbType db2ForZOS and DB2_z in the message.
			if (dbPlatform.equalsIgnoreCase("DB2_z")) {
				dbType = "db2ForZOS";
				/*
				 * Make sure the user didn't specify a username/password in this case
				 */
				if (targetDbUserID != null || targetDbPassword != null) {
					return command.returnFailure(
							-2004, 
							MessageFormat.format(Messages.ACTION_ADD_SUBSCRIPTION_DB_PARAMETERS_I_ERROR, new Object[] {"DB2_z" } ));
				}
			}
			
			// Java needs both credentials; username is checked first, so when both are missing
			// only username is reported.
			if (dbPlatform.equalsIgnoreCase("Java")) {
				dbType = "JDBC";
				/*
				 * Make sure the user specified a username/password in this case
				 */
				if (targetDbUserID == null) {
					return command.returnFailure(
							-2004, 
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] { "username" }));			         
				}
				
				if (targetDbPassword == null) {
					return command.returnFailure(
							-2004, 
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[] { "password" }));			         
				}
			}
			
			hostname = this.getParameterValue("hostname");
			
			// The port text is parsed to an int for the lookups and the definition.
			port = Integer.parseInt(this.getParameterValue("port"));	
			
			/*
			 * Make sure a datastore cannot be created with previously defined hostname and port
			 */
			if (as.isExternalDataStoreDefinedByHostAndPort(hostname, port) == true) {
				// A host and port already used by an external datastore is refused, whatever name
				// is requested.
				return command.returnFailure(-2004, 
						MessageFormat.format(Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_ALREADY_EXIST_ERROR,  new Object[] {hostname, Integer.toString(port)} ));
			}
			
			/*
			 * Also check internal dsMetadata for any datastore with same hostname/port 
			 */
			Datastore d = as.findDataStoreByHostAndPort(hostname, port);
			// This second host-and-port check covers datastores the Access Server already holds,
			// not only external definitions, so host1 with 11001 is refused if either source has
			// it.
			if (d != null) {
				return command.returnFailure(-2004, 
						MessageFormat.format(Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_ALREADY_EXIST_ERROR, new Object[] {hostname, Integer.toString(port)  } ));
			}
			/*
			 * Check the given external target name must be unique
			 */
			ArrayList<Datastore> dsList = as.getDataStores();
			// The name check against regular datastores runs only when that list is non-empty; a
			// null or empty list skips it.
			if (dsList != null && dsList.size() > 0) {
				Datastore listDs = as.getDataStore(name);
			
				if (listDs != null) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_NAME_EXISTS, new Object[] {name} ));
				
				}
			}
				
			// External definitions are checked by name in every case, so a name is refused if it
			// exists in either set.
			ExternalDatastore externalDs = as.getExternalDatastore(name);
			if (externalDs != null) {
				return command.returnFailure(-2004, 
						MessageFormat.format(Messages.ACTION_DEFINE_EXTERNAL_DATASTORE_NAME_EXISTS,  new Object[] { name } ));
			}
			
			// This is the only call here that changes server state; every refusal above returns
			// before it, so a failed check defines nothing.
			as.defineExternalDataStore(name, platform, hostname, port, dbType, targetDbUserID, targetDbPassword);
				
		}
		catch (ParameterValidationException ve) {
			/*
			 * The given parameters do not conform to the requirements
			 */
			return command.returnFailure(-2004, ve.getMessage());
		}	
		catch (ApiException ae) {
			
			// API failures from the lookups or the definition return -2001, separate from the
			// -2004 used for parameter problems.
			return command.returnFailure(-2001, ae.getMessage());
		
		}	
		/*
		 * If we are NOT in verbose-mode then we will leave
		 * the success message blank.
		 */
		String successMessage = null;
		if (parser.isVerbose()) {
			successMessage = MessageFormat.format(Messages.ACTION_EXTERNAL_DATASTORE_DEFINED, new Object[] { name } );
		}
		
		
		// Runs only after a successful definition, so a failure leaves the context unchanged; the
		// new datastore is set as the target entry of the context.
		handler.setDatastore(name, "target");
		
		/*
		 * Report the entire context if the "trace_context_changes"
		 * debug flag is set to true, and a ResultNull object otherwise.
		 */
		Debug debug = parser.getDebug();
		// With trace_context_changes on, the whole context is returned as a string so the change
		// is visible; otherwise an empty result is set.
		if ( debug.isEnabled( "trace_context_changes" ) ){	
			//write entire context
			command.setResult( handler.toString() );
		} else {
			/* no result*/
			command.setResult( new ResultNull() );
		}

		return command.returnSuccess(1201, successMessage);
	}
}
