/*
 * Defines the "add access user" command, whose parameters depend on whether LDAP authentication
 * was requested on the command line when the action is built. execute routes by mode: embedded
 * LDAP goes to executeLdapMode, standalone or auth-only LDAP needs a live connection and goes to
 * an LDAP path when the server reports that mode, and every other case creates a full local user.
 * A full user is created either through the connected server or, if none is connected, through a
 * connection opened here to localhost that may only add a first manager. Every path applies the
 * same rule that a manager must have the sysadmin role, and maps results to -2004 (parameters),
 * -2001 (API), -3006 (refused), -2102 (no connection) or 1607 (success).
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.accessserver.CommandLineArguments;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.datamirror.ea.api.messaging.InstallDataSource;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

public class ActionAddAccessUser extends AbstractAccessAction{
    
    /**
     * Key of the alternate syntax that holds only name, role and manager; the non-LDAP constructor
     * branch registers it and executeLdapStandAloneAS validates against it.
     */
    private static final String LDAP_AUTHENTICATE_SYNTAX = "LDAP_AUTHENTICATE_SYNTAX";
	
	
	public ActionAddAccessUser(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_ADD_ACCESS_USER_DESCRIPTION);
		successCode = 1607;
		// Read from startup arguments, so the parameter set is fixed when the action is built, not
		// when a server connection is made.
		boolean ldapSupport = CommandLineArguments.ldapAuthAndPersistence() ||
		                      CommandLineArguments.ldapAuthOnly();
		if(ldapSupport){
		    setDescription(Messages.ACTION_ADD_ACCESS_USER_LDAP_DESCRIPTION);
		}
		else
		    requireAccessServer = false;
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		Parameter usernameParameter = new Parameter("name", ParameterType.STRING, null, 
				true, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_NAME);
		// The user name is the only required parameter and may not be an empty string.
		Parameter.rejectZeroLength(usernameParameter);
		Parameter fullnameParameter = new Parameter("fullname", ParameterType.STRING, "", 
				false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_FULL_NAME);
		Parameter descriptionParameter = new Parameter("description", ParameterType.STRING, "", 
				false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_DESCRIPTION);
		Parameter passwordParameter = new Parameter("password", ParameterType.STRING, "", 
				false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_PASSWORD);
		// Defaults to sysadmin, the only role execute accepts for a manager; the allowed values
		// are limited to the four added below.
		Parameter roleParameter = new Parameter("role", ParameterType.STRING, "sysadmin", 
				false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_ROLE);
		ArrayList<Object> roleValues = new ArrayList<Object>();
		roleValues.add("monitor");
		roleValues.add("operator");
		roleValues.add("admin");
		roleValues.add("sysadmin");
		roleParameter.setExpectedValues(roleValues);
		Parameter managerParameter = new Parameter("manager", ParameterType.BOOLEAN, false, 
				false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_MANAGER);
		Parameter changePasswordParameter = new Parameter("changePassword", ParameterType.BOOLEAN, 
				false, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_CHANGE_PASSWORD);
		// Despite the variable name, the option is passwordExpires; execute inverts it, so "yes"
		// gives passwordNeverExpires 0 and the default "no" gives 1.
		Parameter neverExpiresParameter = new Parameter("passwordExpires", ParameterType.BOOLEAN, 
				false, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_PASSWORD_EXPIRES);
		
		// LDAP mode exposes only name, role and manager, the three values createNewASUserLDAP
		// takes.
		if(ldapSupport){
		    supportedParameters.put("name", usernameParameter);
		    supportedParameters.put("role", roleParameter);
		    supportedParameters.put("manager", managerParameter);
		    addExample(Messages.ACTION_ADD_ACCESS_USER_SAMPLE_2, new String[] {
                    "connect server username user1 password password1;", 
			        "add access user name USER1 manager yes;",          
	                "show access user name USER1;",                 
	                "disconnect server;",
	                "exit;"
	        });
		}
		else{
		    supportedParameters.put("name", usernameParameter);
		    supportedParameters.put("fullname", fullnameParameter);
		    supportedParameters.put("description", descriptionParameter);
		    supportedParameters.put("password", passwordParameter);
		    supportedParameters.put("role", roleParameter);
		    supportedParameters.put("manager", managerParameter);
		    supportedParameters.put("changePassword", changePasswordParameter);
		    supportedParameters.put("passwordExpires", neverExpiresParameter);
		    // The same Parameter objects are placed in both the default table and the LDAP syntax
		    // table, so both share one definition of name, role and manager.
		    LinkedHashMap<String, Parameter> ldapASParameters = 
		               getSupportedParameters(LDAP_AUTHENTICATE_SYNTAX);
		    addSyntaxDescription(LDAP_AUTHENTICATE_SYNTAX, Messages.ACTION_ADD_ACCESS_USER_LDAP_DESCRIPTION);
		    ldapASParameters.put("name", usernameParameter);
		    ldapASParameters.put("role", roleParameter);
		    ldapASParameters.put("manager", managerParameter);
		    addExample(Messages.ACTION_ADD_ACCESS_USER_SAMPLE_1, new String[] {
	                "connect server username user1 password password1;", 
				        "add access user name USER1 manager yes changepassword yes;",          
		                "show access user name USER1;",                 
		                "disconnect server;",
		                "exit;"
		    });
		    addExample(Messages.ACTION_ADD_ACCESS_USER_SAMPLE_2, new String[] {
	                "connect server username user1 password password1;", 
	                    "add access user name USER1 manager yes;",          
	                    "show access user name USER1;",                 
	                    "disconnect server;",
	                    "exit;"
	        });
		}
	}

	/**
	 * Adds the user through the connected Access Server. When no Access
	 * Server connection exists, a local connection is opened to create
	 * the first user, which must be a manager.
	 */
	@Override
	protected int execute(AccessServer accessServer) {
		Command command = getCommand();
		DataSource dataSource = null;
		// Embedded LDAP is handled entirely by executeLdapMode, before any parameter is read here.
		if(CommandLineArguments.ldapEmbeddedAS()){
		    return executeLdapMode(accessServer);
		}
		// In standalone or auth-only mode a connection is required; if the connected server
		// reports neither LDAP mode, control falls through to the full non-LDAP creation below.
		if(CommandLineArguments.ldapStandAloneAS() || CommandLineArguments.ldapAuthOnly()){
		    AccessServer as = getParser().getAccessServer();
		    if(as == null || !as.isConnected()) 
                return command.returnFailure(-2102,
                        Messages.ACCESS_SERVER_NOT_CONNECTED);
		    dataSource = accessServer.getDataSource();
		    if(((DefaultDataSource) dataSource).isAccessServerLDAPStandAlone() || 
		       ((DefaultDataSource) dataSource).isAccessServerLDAPAuthOnly())
	        return executeLdapMode(accessServer);
		}
		try {
			String userName = getParameterValue("name");
			String role = getParameterValue("role");
			// Stored as byte 1 or 0 because createNewUser takes byte flags.
			byte manager = getParameterBooleanValue("manager") ? (byte)1 : (byte)0;
			/*
			 * If manager, then the user must be of role sysadmin.
			 */
			if (manager == 1 && !role.equalsIgnoreCase("sysadmin"))
				return command.returnFailure(-3006,
						Messages.ACTION_ADD_ACCESS_USER_SYSADMIN_ONLY_MANAGER);
			
			String fullName = "";
			String description = "";
			String password = "";
			byte changePassword = 0;
			// Starting values only; both branches below overwrite the password flags, while
			// isAccountDisabled and isAccountLocked stay 0 on every path.
			byte passwordNeverExpires = 1;
			byte isAccountDisabled = 0;  /* Default 0 (False) */
			byte isAccountLocked = 0;    /* Default 0 (False) */
			// Set only when the data source was opened here, so each exit after that point closes
			// it; a data source taken from an existing connection is left open.
			boolean createFirstUser = false;
			

			AccessServer as = getParser().getAccessServer();
			dataSource = null;
			
			/*
			 * If connected get the datasource and execute the
			 * command as usual.
			 */
			if (as != null && as.isConnected()) {
				dataSource = accessServer.getDataSource();
				// A connected server in an LDAP mode is handed to executeLdapStandAloneAS, which
				// checks the command against the LDAP syntax instead of the full one.
				if(((DefaultDataSource) dataSource).isAccessServerLDAPStandAlone() || 
				   ((DefaultDataSource) dataSource).isAccessServerLDAPAuthOnly())
				     return executeLdapStandAloneAS(accessServer);
				fullName = getParameterValue("fullname");
				description = getParameterValue("description");
				password = getParameterValue("password");
				changePassword = getParameterBooleanValue("changePassword") ? (byte)1 : (byte)0;
				passwordNeverExpires = getParameterBooleanValue("passwordExpires") ? (byte)0 : (byte)1;
			} else {
				
				/*
				 * If not connected, we need to establish our own connection.
				 * Only the first user can be created this way, and it must be a manager.
				 */
				fullName = getParameterValue("fullname");
				description = getParameterValue("description");
				password = getParameterValue("password");
				changePassword = getParameterBooleanValue("changePassword") ? (byte)1 : (byte)0;
				passwordNeverExpires = getParameterBooleanValue("passwordExpires") ? (byte)0 : (byte)1;

				/*
				 * The port may be taken from the vmargs file.
				 * We do a simple check for a number.
				 */
				String hostname = "localhost";
				// Default port, kept unless the first line of the vmargs file supplies a valid
				// one.
				int port = 10101;
				// Resolved against the working directory, giving conf/dmaccessserver.vmargs under
				// user.dir.
				String confFileName = "conf" + File.separator + "dmaccessserver.vmargs";
				File configFile = new File(System.getProperty("user.dir"), confFileName);
				if (configFile != null) {
					try {
						FileReader fileReader = new FileReader(configFile);
						BufferedReader bufferedReader = new BufferedReader(fileReader);
						// Only the first line is read; a null line from an empty file becomes "",
						// which yields no tokens and keeps port 10101.
						String line = bufferedReader.readLine();
						bufferedReader.close();
						StringTokenizer tokenizer = new StringTokenizer(line == null ? "" : line, " ");
						boolean hasPort = false;
						int filePort = 0;
						// Takes the first space-separated token that parses as an integer from 1
						// to 65534; for "-Xmx1024m 11111", "-Xmx1024m" fails to parse and 11111 is
						// used, while a token such as "-5" parses but is out of range, so scanning
						// goes on.
						while (tokenizer.hasMoreTokens()) {
							String argument = tokenizer.nextToken();
							try {
								filePort = Integer.parseInt(argument);
								if (filePort > 0 && filePort < 65535) {
									hasPort = true;
									break;
								}
							} catch (NumberFormatException nfe) {
								continue;
							}
						}
						if (hasPort)
							port = filePort;
					} catch (IOException ioe) {
					}
				}
				
			
				// The local connection is made with empty user and password values, which is why
				// it is only allowed when no users exist yet.
				DefaultContext context = new DefaultContext();
				context.setString("user", "");
				context.setString("password", "");
				context.setString("hostname", hostname);
				context.setInt("port", port);
				dataSource = new InstallDataSource();
				if(dataSource != null){
					try{
					    dataSource.connect(context);
					}
					catch (ApiException apie) {
		                return command.returnFailure(-2102,
		    			        Messages.ACCESS_SERVER_NOT_CONNECTED);
		            }
					// connect can return without an exception and still leave the source closed,
					// so openness is checked separately.
					if(!dataSource.isOpen())
					    return command.returnFailure(-2102,
                                Messages.ACCESS_SERVER_NOT_CONNECTED);
					AccessServerUser[] users;
					try {
					    // The source is closed before rethrowing so the local connection is not
					    // left open; the outer catch turns the exception into -2001.
					    users = dataSource.getUserList();
					} catch (ApiException apie) {
					    dataSource.close();
					    throw apie;
					}
					// If any user already exists, the local route is refused with the
					// not-connected code, so the caller has to connect as an existing user
					// instead.
					if (users != null && users.length > 0) {
						dataSource.close();
						return command.returnFailure(-2102,
		    			        Messages.ACCESS_SERVER_NOT_CONNECTED);
					}
					createFirstUser = true;
					// Checked after the user list, so a system that already has users reports
					// -2102 before the manager rule is applied.
					if (manager != 1) {
						dataSource.close();
						return command.returnFailure(-3006, 
							    Messages.ACCESS_USER_FIRST_SHOULD_BE_MANAGER);
					}
				}
			}
			// Covers a connected session whose data source is null or already closed.
			if (dataSource == null || !dataSource.isOpen())
				return command.returnFailure(-2102,
        					Messages.ACCESS_SERVER_NOT_CONNECTED);
			Result result;
			try {
				// The password, including the default "", is passed through
				// Encryptor.encryptAndEncode before it is sent.
				result = 
					dataSource.createNewUser(userName, fullName, getApiRoleName(role), description,
		 					Encryptor.encryptAndEncode(password),
		 					isAccountDisabled, isAccountLocked, changePassword, passwordNeverExpires, manager, 
		 					(byte) 0);
			} catch (ApiException apie) {
			    if (createFirstUser)
			        dataSource.close();
			    throw apie;
			}
			// The server's own fail reason becomes the message of the -3006 failure.
			if (!result.isSucceed()) {
			    if (createFirstUser)
			        dataSource.close();
		    	return command.returnFailure(-3006, 
				    result.getFailReason());
			}
			// Closes the connection opened here once creation has succeeded.
			if (createFirstUser)
			    dataSource.close();
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		return command.returnSuccess(1607, Messages.ACTION_ADD_ACCESS_USER_SUCCESS);
	}

	
	/**
	 * Creates an LDAP-backed user from name, role and manager read through the default syntax;
	 * fullname, password and the password flags play no part. It applies the same
	 * manager-needs-sysadmin rule and needs an open data source on the given connection, returning
	 * -2102 otherwise.
	 */
	protected int executeLdapMode(AccessServer accessServer) {
	    Command command = getCommand();
        try{
            String userName = getParameterValue("name");
            String role = getParameterValue("role");
            byte manager = getParameterBooleanValue("manager") ? (byte)1 : (byte)0;
            if (manager == 1 && !role.equalsIgnoreCase("sysadmin"))
                return command.returnFailure(-3006,
                        Messages.ACTION_ADD_ACCESS_USER_SYSADMIN_ONLY_MANAGER);
            DataSource dataSource = null;
            dataSource = accessServer.getDataSource();
            if (dataSource == null || !dataSource.isOpen())
                return command.returnFailure(-2102,
                        Messages.ACCESS_SERVER_NOT_CONNECTED);
            Result result = 
                dataSource.createNewASUserLDAP(userName, getApiRoleName(role), manager);
            if (!result.isSucceed())
                return command.returnFailure(-3006, 
                        result.getFailReason());
        }
        catch (ParameterValidationException e) {
            return command.returnFailure(-2004, e.getMessage());
        } 
        catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());
        }
        return command.returnSuccess(1607, Messages.ACTION_ADD_ACCESS_USER_SUCCESS);
	   
	}

   
    /**
     * Validates the command against the LDAP syntax first, so any option outside name, role and
     * manager becomes a -2004 failure, then reads its values from that syntax table. Its only
     * caller in this class has already confirmed the connection, so the data source is used
     * without checking whether it is open.
     */
    protected int executeLdapStandAloneAS(AccessServer accessServer) {
        Command command = getCommand();
        try {
            validateCommandSyntax(LDAP_AUTHENTICATE_SYNTAX);
            String userName = getParameterValue(LDAP_AUTHENTICATE_SYNTAX, "name");
            String role = getParameterValue(LDAP_AUTHENTICATE_SYNTAX, "role");
            byte manager = getParameterBooleanValue(LDAP_AUTHENTICATE_SYNTAX, "manager") ? (byte)1 : (byte)0;
            if (manager == 1 && !role.equalsIgnoreCase("sysadmin"))
                return command.returnFailure(-3006,
                        Messages.ACTION_ADD_ACCESS_USER_SYSADMIN_ONLY_MANAGER);
            DataSource dataSource = null;
            dataSource = accessServer.getDataSource();
            Result result = 
                dataSource.createNewASUserLDAP(userName, getApiRoleName(role), manager);
            if (!result.isSucceed())
                return command.returnFailure(-3006, 
                        result.getFailReason());
        }
        catch (ParameterValidationException e) {
            return command.returnFailure(-2004, e.getMessage());
        } 
        catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());
        }
        return command.returnSuccess(1607, Messages.ACTION_ADD_ACCESS_USER_SUCCESS);
        
    }

}
