/*
 * Modifies an existing Access Server user, with a different set of changeable attributes depending
 * on how user authentication is configured. The constructor reads the launch flags and registers
 * parameters to match. When either LDAP mode is set, the default syntax holds only name, role and
 * manager. Otherwise the default syntax holds the full attribute set, and the same three
 * parameters are also registered under a second syntax keyed by LDAP_AUTHENTICATE_SYNTAX. execute
 * then picks one of three update paths from the server's LDAP state and the launch flags. Every
 * path loads the stored user, overwrites only the supplied attributes, applies the same manager
 * rules and writes the result through the server's DataSource.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.accessserver.CommandLineArguments;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionModifyAccessUser extends
AbstractAccessAction {
	/**
	 * Key of the second parameter syntax. The constructor fills it only in non-LDAP mode, and
	 * executeLdapStandAloneAS validates against it and reads its values through it.
	 */
	private static final String LDAP_AUTHENTICATE_SYNTAX = "LDAP_AUTHENTICATE_SYNTAX";

	public ActionModifyAccessUser(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_ACCESS_USER_DESCRIPTION);
		// Same code that every execute path passes to returnSuccess at the end.
		successCode = 1615;
		
		// Either LDAP launch flag narrows the default syntax to name, role and manager and swaps
		// in the LDAP description.
		boolean ldapASmode = CommandLineArguments.ldapAuthAndPersistence() || CommandLineArguments.ldapAuthOnly();
		if (ldapASmode)
			setDescription(Messages.ACTION_MODIFY_ACCESS_USER_LDAP_DESCRIPTION);	
		
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        Parameter usernameParameter = new Parameter("name",
        		ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_NAME);
		// The fourth constructor argument is true only for name, so name is the sole required
		// parameter among those built here.
		Parameter.rejectZeroLength(usernameParameter);
        
        Parameter fullnameParameter = new Parameter("fullname", ParameterType.STRING, null, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_FULL_NAME);      
        Parameter descriptionParameter = new Parameter("description", ParameterType.STRING, null, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_DESCRIPTION);      
        Parameter passwordParameter = new Parameter("password", ParameterType.STRING, null, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_PASSWORD);
        Parameter roleParameter = new Parameter("role",
        		ParameterType.STRING, null, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_ROLE);
        // User-facing role names; getApiRoleName converts the chosen one before it is compared
        // with "TS System Administrator".
        ArrayList<Object> roleValues = new ArrayList<Object>();
        roleValues.add("monitor");
        roleValues.add("operator");
        roleValues.add("admin");
        roleValues.add("sysadmin");
        roleParameter.setExpectedValues(roleValues);
        Parameter managerParameter = new Parameter("manager", ParameterType.BOOLEAN, null, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_MANAGER);
        Parameter changePasswordParameter = new Parameter("changePassword", ParameterType.BOOLEAN, null, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_CHANGE_PASSWORD);        
        // Despite the variable name, the parameter is passwordExpires; execute stores its inverse
        // in passwordNeverExpires.
        Parameter neverExpiresParameter = new Parameter("passwordExpires", ParameterType.BOOLEAN, null, false, Messages.ACTION_ADD_ACCESS_USER_PARAMETER_PASSWORD_EXPIRES);
        Parameter disabledParameter = new Parameter("disabled", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_ACCESS_USER_PARAMETER_DISABLED);
        Parameter lockedParameter = new Parameter("locked", ParameterType.BOOLEAN, null, false, Messages.ACTION_MODIFY_ACCESS_USER_PARAMETER_LOCKED);     
        
        if (ldapASmode) {
            supportedParameters.put("name", usernameParameter);
            supportedParameters.put("role", roleParameter);
            supportedParameters.put("manager", managerParameter);
            
        	addExample(Messages.ACTION_MODIFY_ACCESS_USER_SAMPLE_3, new String[]{
        			"connect server username user1 password password1;",
                    "modify access user name USER1 manager no;",
                    "show access user name USER1;",
                    "disconnect server;",
                    "exit;"
                    });
	        
        }
	    else {
	        supportedParameters.put("name", usernameParameter);
	        supportedParameters.put("fullname", fullnameParameter);
	        supportedParameters.put("description", descriptionParameter);
	        supportedParameters.put("password", passwordParameter);
	        supportedParameters.put("role", roleParameter);
	        supportedParameters.put("manager", managerParameter);
	        supportedParameters.put("changePassword", changePasswordParameter);
	        supportedParameters.put("passwordExpires", neverExpiresParameter);
	        supportedParameters.put("disabled", disabledParameter);
	        supportedParameters.put("locked", lockedParameter);
	        
	        // The alternative syntax reuses the same Parameter objects as the default one, so both
	        // share one definition of name, role and manager.
	        LinkedHashMap<String, Parameter> ldapASParameters = getSupportedParameters(LDAP_AUTHENTICATE_SYNTAX);
	        
	        addSyntaxDescription(LDAP_AUTHENTICATE_SYNTAX, Messages.ACTION_MODIFY_ACCESS_USER_LDAP_DESCRIPTION);       
	        ldapASParameters.put("name", usernameParameter);
	        ldapASParameters.put("role", roleParameter);
	        ldapASParameters.put("manager", managerParameter);
	        
	        addExample(Messages.ACTION_MODIFY_ACCESS_USER_SAMPLE_1, new String[]{
                    "connect server username user1 password password1;",
                    "modify access user name USER1 changepassword yes;",
                    "show access user name USER1;",
                    "disconnect server;",
                    "exit;"
                    });
            addExample(Messages.ACTION_MODIFY_ACCESS_USER_SAMPLE_2, new String[]{
                    "connect server username user1 password password1;",
                    "modify access user name USER1 disabled no locked no;",
                    "show access user name USER1;",
                    "disconnect server;",
                    "exit;"
                    });
        	addExample(Messages.ACTION_MODIFY_ACCESS_USER_SAMPLE_3, new String[]{
        			"connect server username user1 password password1;",
                    "modify access user name USER1 manager no;",
                    "show access user name USER1;",
                    "disconnect server;",
                    "exit;"
                    });
	    }
	}
	
	@Override
	protected int execute(AccessServer accessServer) {
		// An embedded LDAP server skips the full-attribute path entirely and only role and manager
		// can change.
		if (accessServer.isEmbeddedASLdap())
			return executeLdapASmode(accessServer);
		
		// Only a server with no LDAP mode at all gets the full update through modifyUser.
		if (!accessServer.isStandAloneASLdap() && !accessServer.isAuthOnlyASLdap()) {
			Command command = getCommand();

			try {
				int parameters = command.getParameterCount();

				// A command that names the user but nothing to change fails with -2004. For
				// example, "modify access user name U1;" has a count of 1 and includes name, so it
				// is rejected.
				if (parameters == 0 || (parameters == 1 && command.hasParameter("name"))) {
					return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
				}
				
				String name = getParameterValue("name");
				AccessServerUser user = accessServer.getAccessUser(name);
				
				if (user == null) {
					return command.returnFailure(-3005, MessageFormat.format(Messages.ACCESS_USER_NOT_FOUND, new Object[]{name}));
				}
				
				// Each attribute starts from the stored value and is replaced only when its
				// parameter is present, so modifyUser always receives a complete record.
				String userName = user.getUserName();
				String fullName = user.getFullName();
				
				if (command.hasParameter("fullname")) {
					fullName = getParameterValue("fullname");
				}
				
				String description = user.getDescription();
				
				if (command.hasParameter("description")) {
					description = getParameterValue("description");
				}
				
				// A stored password is passed back as read, but a newly supplied one goes through
				// Encryptor.encryptAndEncode first.
				String password = user.getPassword();
				
				if (command.hasParameter("password")) {
					password = getParameterValue("password");
					
					// Encrypt the password
					password = Encryptor.encryptAndEncode(password);
				}
				
				String role = user.getRole();
				
				if (command.hasParameter("role")) {
					role =  getApiRoleName(getParameterValue("role"));
				}
				
				// Manager rules: manager yes needs the resulting role, new or stored, to be
				// sysadmin. If manager is not given and the resulting role is not sysadmin,
				// manager is cleared. For example, a sysadmin with manager 1 changed to role
				// operator ends up with manager 0.
				byte manager = user.isManageAccess() ? (byte)1 : (byte)0;
				if (command.hasParameter("manager")) {
					manager =  getParameterBooleanValue("manager") ? (byte)1 : (byte)0;
					
					// Cannot assign manager privileges to non sys admins
					if (manager == 1 && !role.equals("TS System Administrator"))
						return command.returnFailure(-3013, MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_USER_PARAMETER_MANAGER_ERROR, new Object[]{user.getUserName()}));
					
					// it's not possible to change manager privilege for a sysadmin+.
					// Sysadmin+ is the only user with role = sysadmin and manager = yes.
					boolean isCurrentlySysAdminPlus = user.getRole().equals("TS System Administrator") && user.isManageAccess();
					
					// Uses the stored role and flag, not the requested ones, so it rejects only a
					// user who is already sysadmin with manage access.
					if (manager == 1 && isCurrentlySysAdminPlus)
						return command.returnFailure(-3013, MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_USER_SYSADMIN_ONLY_MANAGER, new Object[]{user.getUserName()}));
				} else if (!role.equals("TS System Administrator")) {
					// Changing from sys admin to non-sys admin - reset manager to false.
					manager = (byte)0;
				}
				
				// Boolean parameters become 1 or 0 bytes for the DataSource call.
				byte changePassword = user.getIsPasswordChangeRequired() ? (byte)1 : (byte)0;		
				
				if (command.hasParameter("changePassword")) {
					changePassword = getParameterBooleanValue("changePassword") ? (byte)1 : (byte)0;
				}
				
				byte passwordNeverExpires = user.getIsPasswordNeverExpires() ? (byte)1 : (byte)0;
				
				if (command.hasParameter("passwordExpires")) {
					// Inverted mapping: passwordExpires yes gives passwordNeverExpires 0, and no
					// gives 1.
					passwordNeverExpires = getParameterBooleanValue("passwordExpires") ? (byte)0 : (byte)1;
				}
				
				byte isAccountDisabled = user.getIsAccountDisabled() ? (byte)1 : (byte)0;		
				
				if (command.hasParameter("disabled")) {
					isAccountDisabled = getParameterBooleanValue("disabled") ? (byte)1 : (byte)0;
				}
				
				byte isAccountLocked = user.getIsAccountLocked() ? (byte)1 : (byte)0;		
				
				if (command.hasParameter("locked")) {
					isAccountLocked = getParameterBooleanValue("locked") ? (byte)1 : (byte)0;
				}
				
				DataSource dataSource = accessServer.getDataSource();	
				// Every attribute is sent whether changed or not; the last argument is always 0 on
				// this path.
				Result result = dataSource.modifyUser(userName, fullName, role, description, password, 
						isAccountDisabled, isAccountLocked, changePassword, passwordNeverExpires, manager, (byte)0);

				 if (!result.isSucceed()) {
          			// A rejection from the server is reported as -3013 with the server's own
          			// reason.
          			return command.returnFailure(-3013, result.getFailReason());
           		}
				
			} catch (ParameterValidationException e) {
				// Parameter problems map to -2004 and API errors to -2001 on all three paths.
				return command.returnFailure(-2004, e.getMessage());
			} catch (ApiException e) {
				return command.returnFailure(-2001, e.getMessage());
			}
			return command.returnSuccess(1615, Messages.ACTION_MODIFY_ACCESS_USER_SUCCESS);
		}
		
		// CDC AS in ldap stand alone or auth only mode
		if (!CommandLineArguments.ldapStandAloneAS() && !CommandLineArguments.ldapAuthOnly()) {
			return executeLdapStandAloneAS(accessServer);
		}
		else {
			return executeLdapASmode(accessServer);
		}
	}
	
	/**
	 * LDAP update path that reads values from the default syntax and changes only role and manager
	 * through modifyASUserLDAP. Any other supplied parameter is never read.
	 */
	protected int executeLdapASmode(AccessServer accessServer) {
		Command command = getCommand();

		try {			
			int parameters = command.getParameterCount();

			// Same name-only rejection as the full path: only role or manager can make the count
			// exceed one usefully.
			if (parameters == 0 || (parameters == 1 && command.hasParameter("name"))) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}
			
			String name = getParameterValue("name");
			AccessServerUser user = accessServer.getAccessUser(name);
			
			if (user == null) {
				return command.returnFailure(-3005, MessageFormat.format(Messages.ACCESS_USER_NOT_FOUND, new Object[]{name}));
			}
			
			String userName = user.getUserName();
			String role = user.getRole();
			
			if (command.hasParameter("role")) {
				role =  getApiRoleName(getParameterValue("role"));
			}

			// Same manager rules as the full path, applied to the role that results after any role
			// parameter.
			byte manager = user.isManageAccess() ? (byte)1 : (byte)0;
			if (command.hasParameter("manager")) {
				manager =  getParameterBooleanValue("manager") ? (byte)1 : (byte)0;
				
				// Cannot assign manager privileges to non sys admins
				if (manager == 1 && !role.equals("TS System Administrator"))
					return command.returnFailure(-3013, MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_USER_PARAMETER_MANAGER_ERROR, new Object[]{user.getUserName()}));
				
				// it's not possible to change manager privilege for a sysadmin+.
				// Sysadmin+ is the only user with role = sysadmin and manager = yes.
				boolean isCurrentlySysAdminPlus = user.getRole().equals("TS System Administrator") && user.isManageAccess();
				
				if (manager == 1 && isCurrentlySysAdminPlus)
					return command.returnFailure(-3013, MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_USER_SYSADMIN_ONLY_MANAGER, new Object[]{user.getUserName()}));
			} else if (!role.equals("TS System Administrator")) {
				// Changing from sys admin to non-sys admin - reset manager to false.
				manager = (byte)0;
			}
						
			DataSource dataSource = accessServer.getDataSource();	
			// Only the user name, role and manager byte reach the server here; the other stored
			// attributes are not touched.
			Result result = dataSource.modifyASUserLDAP(userName, role, manager);
			
			 if (!result.isSucceed()) {
      			return command.returnFailure(-3013, result.getFailReason());
       		}
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		return command.returnSuccess(1615, Messages.ACTION_MODIFY_ACCESS_USER_SUCCESS);
	}
	
	/**
	 * LDAP update path for servers whose default syntax was built with the full attribute set. It
	 * validates and reads values through LDAP_AUTHENTICATE_SYNTAX instead.
	 */
	protected int executeLdapStandAloneAS(AccessServer accessServer) {
		Command command = getCommand();

		try {		
			// Runs before any lookup, so a parameter outside name, role and manager throws
			// ParameterValidationException, which is reported as -2004.
			validateCommandSyntax(LDAP_AUTHENTICATE_SYNTAX);
			
			int parameters = command.getParameterCount();

			if (parameters == 0 || (parameters == 1 && command.hasParameter("name"))) {
				return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
			}
			
			String name = getParameterValue(LDAP_AUTHENTICATE_SYNTAX, "name");
			AccessServerUser user = accessServer.getAccessUser(name);
			
			if (user == null) {
				return command.returnFailure(-3005, MessageFormat.format(Messages.ACCESS_USER_NOT_FOUND, new Object[]{name}));
			}
			
			String userName = user.getUserName();
			String role = user.getRole();
			
			// Presence is still tested on the command itself, while the value is read through the
			// alternative syntax.
			if (command.hasParameter("role")) {
				role =  getApiRoleName(getParameterValue(LDAP_AUTHENTICATE_SYNTAX, "role"));
			}

			// Manager rules identical to the other two paths.
			byte manager = user.isManageAccess() ? (byte)1 : (byte)0;
			if (command.hasParameter("manager")) {
				manager =  getParameterBooleanValue(LDAP_AUTHENTICATE_SYNTAX, "manager") ? (byte)1 : (byte)0;
				
				// Cannot assign manager privileges to non sys admins
				if (manager == 1 && !role.equals("TS System Administrator"))
					return command.returnFailure(-3013, MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_USER_PARAMETER_MANAGER_ERROR, new Object[]{user.getUserName()}));
				
				// it's not possible to change manager privilege for a sysadmin+.
				// Sysadmin+ is the only user with role = sysadmin and manager = yes.
				boolean isCurrentlySysAdminPlus = user.getRole().equals("TS System Administrator") && user.isManageAccess();
				
				if (manager == 1 && isCurrentlySysAdminPlus)
					return command.returnFailure(-3013, MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_USER_SYSADMIN_ONLY_MANAGER, new Object[]{user.getUserName()}));
			} else if (!role.equals("TS System Administrator")) {
				// Changing from sys admin to non-sys admin - reset manager to false.
				manager = (byte)0;
			}
			
			
			DataSource dataSource = accessServer.getDataSource();	
			Result result = dataSource.modifyASUserLDAP(userName, role, manager);
			
			 if (!result.isSucceed()) {
      			return command.returnFailure(-3013, result.getFailReason());
       		}
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		}
		return command.returnSuccess(1615, Messages.ACTION_MODIFY_ACCESS_USER_SUCCESS);
	}
}
