/*
 * Creates the first access-manager user, either in an LDAP directory or in a local Access Server,
 * for use before any Access Server connection exists. `execute` refuses to run while connected and
 * picks the mode from command-line settings. It loads `ldap.properties` from the working directory
 * and authenticates to the directory with the supplied credentials. In auth-only mode the LDAP
 * connection is closed and `executeAuthOnly` creates the user through an install data source on
 * localhost. Otherwise it makes sure the users and datastores organisational units exist, scans
 * existing user entries for an access-manager role, and binds a new user entry only if none is
 * found. `closeAndReturn` is the shared failure exit: it closes the connection and reports -3006.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.accessmanager.User;
import com.datamirror.ea.accessserver.CommandLineArguments;
import com.datamirror.ea.accessserver.common.FileUtil;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPASUser;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPAccessDataModel;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPCdcASOU;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPCdcDatastoreOU;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPConfigurationInfo;
import com.datamirror.ea.accessserver.persistency.ldap.LDAPConnection;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Result;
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
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Action to add the Access Manager user to the LDAP directory or a local Access Server.
 *
 */
public class ActionAddLDAPAccessManager extends AbstractAccessAction {
    public ActionAddLDAPAccessManager(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_ADD_ACCESS_USER_LDAP_DESCRIPTION1);
        this.successCode = 1607;
        /*
         * Although this is an access action, this action can be used even if not
         * connected to CDC Access Server.
         */
        this.requireAccessServer = false;
        // -1 is used as the role requirement, since no Access Server session, and so no role, is
        // available to check.
        this.roleRequired = -1;
        
        this.availableSince = "11.4.0.0";
        
        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();
        // Both username and password are mandatory and refused when empty. The same pair is used
        // first to authenticate to the directory and then for the new user.
        Parameter ldapuserParameter = new Parameter("username", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_USER_LDAP_PARAMETER_USERNAME);
        Parameter.rejectZeroLength(ldapuserParameter);
        supportedParameters.put("username", ldapuserParameter);
        Parameter ldappasswordParameter = new Parameter("password", ParameterType.STRING, null, true, Messages.ACTION_ADD_ACCESS_USER_LDAP_PARAMETER_PASSWORD);
        Parameter.rejectZeroLength(ldappasswordParameter);
        supportedParameters.put("password", ldappasswordParameter);
        
        addExample(Messages.ACTION_ADD_ACCESS_USER_LDAP_SAMPLE_1,
                new String[] {"add ldap access manager username USER1 password password1;", 
                              "connect server username USER1 password password1;",
                              "show access user name USER1;",
                              "disconnect server;",
                              "exit;"});
    }

    /*
     * @see AbstractAccessAction#execute(AccessServer)
     */
    @Override
    protected int execute(AccessServer accessServer) {
        Command command = getCommand();
        
        // A live Access Server connection makes this action unavailable (-2009). It only runs from
        // a disconnected state.
        if( accessServer != null && accessServer.isConnected() ) {
            return command.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE_WITH_AS_CONNECTED);
        }
        
        // Auth-only mode writes the user to the local Access Server. Otherwise embedded or
        // standalone LDAP mode is required, and with neither the action fails with -2009.
        boolean writeToLocal = false;
        if (CommandLineArguments.ldapAuthOnly()) {
            writeToLocal = true;
        } else if (!CommandLineArguments.ldapEmbeddedAS()
                && !CommandLineArguments.ldapStandAloneAS()) {
            return command.returnFailure(
                    -2009,
                    Messages.COMMAND_NOT_AVAILABLE);
        }
         
        File dataDir = FileUtil.getWorkingDir();

        if( dataDir == null ) {
            return command.returnFailure(-3006, Messages.ACTION_ADD_ACCESS_USER_LDAP_AS_WORKING_DIR_ERROR);
        }
        
        // For example, a working directory D gives the path D + separator + "ldap.properties". Any
        // load failure is reported as -3006 with its localized message.
        String configFilename = dataDir.getAbsolutePath() + File.separator + "ldap.properties";
        LDAPConfigurationInfo configInfo = new LDAPConfigurationInfo();
        try {
            configInfo.load(configFilename);
        } catch (Exception e) {
            return command.returnFailure(-3006, e.getLocalizedMessage());
        }
          
        LDAPConnection ldapConnection;
        try {
            // Construction failures return directly because no connection exists yet to close.
            ldapConnection = new LDAPConnection(configInfo);
        } catch (Exception e) {
            return command.returnFailure(-3006, e.getLocalizedMessage());
        }
        
        String username;
        String password;
        try {
            username = getParameterValue("username");
            password = getParameterValue("password");
        } catch (ParameterValidationException pe) {
            // The connection is already open here, so it is closed before reporting the parameter
            // error. This path uses -2004 rather than the -3006 of `closeAndReturn`.
            try {
                ldapConnection.close();
            } catch (Exception ce) {
                //There's nothing we can do with this.
            }
            return command.returnFailure(-2004, pe.getLocalizedMessage());
        }
        
        try {
            // Authentication failure goes through `closeAndReturn`, so the connection is closed
            // and -3006 carries the exception message.
            ldapConnection.simpleAuthenticate(username, password);
        } catch (Exception e) {
            return this.closeAndReturn(ldapConnection, e.getMessage());
        }
        // In auth-only mode the directory is used only to verify the credentials. The connection
        // is closed before the local Access Server is contacted.
        if (writeToLocal) {
            try {
                ldapConnection.close();
            } catch (Exception ce) 
            {
                //There's nothing we can do with this.
            }
            //execute accordingly without the ldapContext
            return executeAuthOnly(username);
        }
        LdapContext ldapContext = null;
        try {
            ldapContext = ldapConnection.getLdapContext();
        } catch (Exception e) {
            return this.closeAndReturn(ldapConnection, e.getLocalizedMessage());
        }
        
        /*
         * If the entry does not exist, the search throws a NamingException.
         */
        String compareDN; 
        String baseDN = configInfo.getCDCBaseDN();
        
        String usersSearchBase = configInfo.getUserSearchBase();
        // For example, a users search base "A" and a base DN "B" give the compared DN "A,B".
        compareDN = MessageFormat.format("{0},{1}", usersSearchBase, baseDN);
        
        SearchControls searchControls = new SearchControls();
        /*
         * Return no attributes; only the existence of the entry matters.
         */
        searchControls.setReturningAttributes(new String[0]);
        // Object scope tests only the named entry itself, and no attributes are returned. So a
        // successful search just proves the entry exists.
        searchControls.setSearchScope(SearchControls.OBJECT_SCOPE);
        try {
            // A missing entry makes the search throw, and the catch creates the organisational
            // unit with `rebind`. Failure to create it ends the action through `closeAndReturn`.
            ldapContext.search(compareDN, usersSearchBase, searchControls);
        } catch (NamingException ne) {
            //The entry does not exist, create the entry here.
            String dn  = compareDN;
            LDAPCdcASOU userOU;
            try {
                userOU = new LDAPCdcASOU(dn, configInfo);
                ldapContext.rebind(userOU.getDn(), userOU);
            } catch (Exception ne1) {
                return this.closeAndReturn(ldapConnection, ne1.getLocalizedMessage());
            }
            
        }
        
        String datastoreSearchBase = configInfo.getDatastoreSearchBase();
        // Same existence check and creation as above, this time for the datastores unit under the
        // same base DN.
        compareDN = MessageFormat.format("{0},{1}", datastoreSearchBase, baseDN);
        try {
            ldapContext.search(compareDN, datastoreSearchBase, searchControls);
        } catch (NamingException ne) {
            //The entry does not exist, create the entry here.
            String dn  = compareDN;
            LDAPCdcDatastoreOU userOU;
            try {
                userOU = new LDAPCdcDatastoreOU(dn, configInfo);
                ldapContext.rebind(userOU.getDn(), userOU);
            } catch (Exception ne2) {
                return this.closeAndReturn(ldapConnection, ne2.getLocalizedMessage());
            }
        }
        
        try {
           // Existing user entries are scanned until one has an access-manager role. Any exception
           // in the scan, including a null attribute, is reported through `closeAndReturn`.
           NamingEnumeration<SearchResult> searchResults = LDAPAccessDataModel.searchUsersWithLdapContext(ldapContext, configInfo);
           boolean hasASuserName = false;
           boolean hasASManager  = false;
           while (searchResults.hasMore()) {
              SearchResult searchResult = searchResults.next();
              Attributes attributes     = searchResult.getAttributes();
              String userRole         = null;
              //Set the user role

              String userNameAttribute = configInfo.getUserNameAttribute();
              // The role is examined only once some entry with a username value has been seen;
              // from then on the flag stays set for later entries.
              Attribute nameAttr = attributes.get(userNameAttribute);
              NamingEnumeration ne = nameAttr.getAll();
              if (ne.hasMore()) {
                 hasASuserName = true;
              }
              //There is one access server username in the list.

              if (hasASuserName) {
                 String roleAttribute = configInfo.getUserRoleAttribute();
                 Attribute roleAttr  = attributes.get(roleAttribute);
                 NamingEnumeration ue = roleAttr.getAll();
                 // Only the first value of the role attribute is compared, ignoring case, against
                 // "TS Access Manager".
                 if( ue.hasMore() ) { 
                    userRole = (String) ue.next();
                    if (userRole.equalsIgnoreCase("TS Access Manager")) {
                       hasASManager = true;
                    }
                 }
              }
              if (hasASManager) {
                 break;
              }
           }
           
           
           if (hasASManager) {
              // An existing access manager stops the action with -3006 and nothing is written.
              return this.closeAndReturn(ldapConnection, "There is already Access Server user entry in the directory server.");
           } else {
              try {
                 // The new user gets system info and manage-access rights. Its DN is built from
                 // the username, and it is bound with `rebind`. The connection is closed here
                 // before success is returned.
                 User user = new User(username, password);
                 user.addSystemInfo();
                 user.setManageAccess(true);
                 String dn = configInfo.constructASUserDN(user.getUsername());
                 LDAPASUser newUser = new LDAPASUser(dn, user, configInfo);
                 ldapContext.rebind(newUser.getDn(), newUser);
                 ldapConnection.close();
              } catch (Exception e) {
                 return this.closeAndReturn(ldapConnection, e.getLocalizedMessage());
              }
           }
        } catch (Exception e) {
            return this.closeAndReturn(ldapConnection, e.getLocalizedMessage());
        }
        
      return command.returnSuccess(1607, Messages.ACTION_ADD_ACCESS_USER_SUCCESS);
    }
    
    /**
     * The port comes from the first line of conf/dmaccessserver.vmargs under `user.dir`. The first
     * space-separated token that parses to an integer from 1 to 65534 is used. For example,
     * "-Xmx512m 11010" gives 11010, while a missing file, an empty line or no such token keeps
     * 10101.
     */
    private int executeAuthOnly(String username) {
        Command command = getCommand();

        String hostname = "localhost";
        int port = 10101; // default port for Install data source
        
        String confFileName = "conf" + File.separator + "dmaccessserver.vmargs";
        File configFile = new File(System.getProperty("user.dir"), confFileName);
        if (configFile != null) {
            try {
                FileReader fileReader = new FileReader(configFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line = bufferedReader.readLine();
                bufferedReader.close();
                StringTokenizer tokenizer = new StringTokenizer(line == null ? "" : line, " ");
                boolean hasPort = false;
                int filePort = 0;
                while (tokenizer.hasMoreTokens()) {
                    String argument = tokenizer.nextToken();
                    try {
                        filePort = Integer.parseInt(argument);
                    }catch (NumberFormatException e) {
                        // do nothing, just continue
                    }
                    if (filePort > 0 && filePort < 65535) {
                        hasPort = true;
                        break;
                    }
                }
                if (hasPort) {
                    port = filePort;
                }
            } catch (IOException fe) {
                //do nothing, use the default port
            }
        }
        // The install data source is reached on localhost with an empty user and password in the
        // context.
        DefaultContext context = new DefaultContext();
        context.setString("user", "");
        context.setString("password", "");
        context.setString("hostname", hostname);
        context.setInt("port", port);
        
        DataSource dataSource = null;
        
        dataSource = new InstallDataSource();

        try {
            // An unreachable install data source is reported as not connected (-2102).
            dataSource.connect(context);
        } catch (ApiException apie) {
            return command.returnFailure(-2102, Messages.ACCESS_SERVER_NOT_CONNECTED);
        }
        try {
            AccessServerUser[] users = dataSource.getUserList();
            // This path may only create the very first user: any existing user list ends with
            // -3006. The data source is closed on every branch before returning.
            if (users != null && users.length > 0) {
                dataSource.close();
                return command.returnFailure(-3006, Messages.ACTION_ADD_ACCESS_USER_LDAP_NOT_FIRST_USER_ERROR);
            } else {
                // The new user is created with the "TS System Administrator" role and an empty
                // string for the password argument. The result's fail reason becomes the -3006
                // message.
                Result result = dataSource.createNewUser(username, "",
                        "TS System Administrator", "", "", (byte)0, (byte)0, (byte)0, (byte)1, (byte)1, (byte)0);
                dataSource.close();
                if(result.isSucceed()) {
                    return command.returnSuccess(1607, Messages.ACTION_ADD_ACCESS_USER_SUCCESS);
                } else {
                    return command.returnFailure(-3006, result.getFailReason());
                }
            }
        } catch (ApiException e) {
            dataSource.close();
            return command.returnFailure(-2001, e.getMessage());
        }
        
    }
    
    /**
     * Close errors are swallowed so that the original error message is the one reported, always
     * with -3006.
     */
    private int closeAndReturn(LDAPConnection ldapConnection, String error) {
        try {
            ldapConnection.close();
        } catch (Exception ce) {
            //There's nothing we can do  here, as we lost connection to the server.
        }
        return getCommand().returnFailure(-3006, error);
    }
    
}
