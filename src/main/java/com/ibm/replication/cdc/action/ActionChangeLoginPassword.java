/*
 * Changes an Access Server login password, either for the logged-in user or, when the caller has
 * manager access, for another named user. The constructor declares name, oldPassword and
 * newPassword. execute refuses embedded or standalone LDAP setups, resolves the user name and then
 * works only over an open data source. For the caller's own account it sends a change-password
 * query holding the encrypted user name and the old and new passwords. For another account it can
 * check the old password against the stored one, then rewrites the user with its current
 * properties and the new password. getApiRoleName maps short role names to API role strings.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.EncryptedDataException;
import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.AccessServerUser;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.UserProfile;
import com.datamirror.ea.api.messaging.Query_Server_ChangePassword;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionChangeLoginPassword extends AbstractAccessAction
{
   public ActionChangeLoginPassword(Parser parser,
                                    Command command)
   {
      super(parser,command,
            Messages.ACTION_CHANGE_LOGIN_PASSWORD_DESCRIPTION);
      roleRequired=0;
      successCode=1613;

      LinkedHashMap<String,Parameter> param=
         getSupportedParameters();
      Parameter parameter;

      // the user name
      parameter=new Parameter("name",ParameterType.STRING,null,false,
                              Messages.ACTION_CHANGE_LOGIN_PASSWORD_PARAMETER_NAME);
      // An absent or empty name makes execute act on the logged-in user's own account.
      Parameter.rejectZeroLength(parameter);
      param.put("name",parameter);

      // oldPassword is optional at declaration, but the own-account branch of execute refuses to
      // run without it.
      parameter=new Parameter("oldPassword",ParameterType.STRING,null,false,
                              Messages.ACTION_CHANGE_LOGIN_PASSWORD_PARAMETER_OLD_PASSWORD);
      param.put("oldPassword",parameter);

      parameter=new Parameter("newPassword",ParameterType.STRING,null,true,
                              Messages.ACTION_CHANGE_LOGIN_PASSWORD_PARAMETER_NEW_PASSWORD);
      param.put("newPassword",parameter);

      addExample(Messages.ACTION_CHANGE_LOGIN_PASSWORD_SAMPLE_1,
                 new String[] { "connect server username user1 password password1;",
                                "change login password oldPassword password11 newPassword password22;",
                                "disconnect server;",
                                "exit;"
                               });
   }

   protected int execute(AccessServer server)
   {
      Command command = getCommand();
      // Not allowed to run with an embedded or standalone AS LDAP
      if (server.isEmbeddedASLdap() || server.isStandAloneASLdap())
      {
          return command.returnFailure(-2009,Messages.COMMAND_NOT_AVAILABLE);
      }

      try
      {
         // the username parameter is optional, defaults to logged in user
         String userName=getParameterValue("name");

         if (userName == null || userName.length() == 0)
         {
            // this sets this action to be run on behalf of the current user
            userName = server.getUsername();
         }
         else
         {
            // a name of another user has been specified, manager access required
            if (!userName.equals(server.getUsername()))
            {
               // The privilege check looks at the caller's own profile, not at the target user,
               // and the failure message reports the caller's role.
               UserProfile user = server.getDataSource().getUserProfile();
               if (!user.isAccessManager())
               {
                  return command.returnFailure(-3012, MessageFormat.format(Messages.USER_PRIVILEGE_INSUFFICIENT_MANAGER,new Object[] { user.getRole() }));
               }
            }
         }

         String oldPassword=getParameterValue("oldPassword");
         String newPassword=getParameterValue("newPassword");

         DataSource datasource=server.getDataSource();
         // A null or closed data source skips both branches and ends with -2102.
         if (datasource != null && datasource.isOpen())
         {
            if (userName.equals(server.getUsername()))
            {
               // hasParameter only tests whether oldPassword appeared on the command, so the
               // own-account path requires it even though the declaration does not.
               if (!command.hasParameter("oldPassword"))
               {
                  return command.returnFailure(-2004,Messages.ACTION_CHANGE_LOGIN_PASSWORD_OLDPASSWORD_REQUIRED);
               }

               // update itself
               Query_Server_ChangePassword query=new Query_Server_ChangePassword(datasource);
               // The query carries two eaPassword values added in order, old first and then new;
               // swapping the two addString calls would send them reversed.
               query.setString("eaUser", Encryptor.encryptAndEncode(userName));
               query.addString("eaPassword", Encryptor.encryptAndEncode(oldPassword));
               query.addString("eaPassword", Encryptor.encryptAndEncode(newPassword));
               Result result = query.request();
               if (!result.isSucceed())
               {
                  return command.returnFailure(-3012,result.getFailReason());
               }
            }
            else
            {
               // For another user the current properties are fetched first, so the modifyUser call
               // below can send them back unchanged.
               AccessServerUser user = datasource.getUserProperties(userName);

               // Here the old password is optional; when it is given, it must equal the decrypted
               // stored password or the change is refused with -3012.
               if (command.hasParameter("oldPassword"))
               {
                  if (!oldPassword.equals(Encryptor.decodeAndDecrypt(user.getPassword())))
                  {
                     return command.returnFailure(-3012, Messages.ACTION_CHANGE_LOGIN_PASSWORD_NEW_OLD_NOT_MATCH);
                  }
               }

               // Each boolean is converted to byte 1 or 0, so modifyUser receives the user's
               // existing flags and only the password changes.
               byte isDisabled = user.getIsAccountDisabled() ? (byte) 1 : (byte) 0;
               byte isLocked = user.getIsAccountLocked() ? (byte) 1 : (byte) 0;
               byte changeRequired = user.getIsPasswordChangeRequired() ? (byte) 1 : (byte) 0;
               byte neverExpires = user.getIsPasswordNeverExpires() ? (byte) 1 : (byte) 0;
               byte manageAccess = user.isManageAccess() ? (byte) 1 : (byte) 0;

               Result result = datasource.modifyUser(userName,user.getFullName(),user.getRole(),user.getDescription(),Encryptor.encryptAndEncode(newPassword),isDisabled,isLocked,changeRequired,neverExpires,manageAccess,(byte)0);
               if (!result.isSucceed())
               {
                  return command.returnFailure(-3012,result.getFailReason());
               }
            }
         }
         else
         {
            return command.returnFailure(-2102,Messages.ACCESS_SERVER_NOT_CONNECTED);
         }
      }
      catch(ParameterValidationException e)
      {
         return command.returnFailure(-2004,e.getMessage());
      }
      catch(ApiException e)
      {
         return command.returnFailure(-2001,e.getMessage());
      }
      catch (EncryptedDataException e)
      {
         return command.returnFailure(-2001, e.getMessage());
      }

      return command.returnSuccess(1613,Messages.ACTION_CHANGE_LOGIN_PASSWORD_SUCCEEDED);
   }

   /**
    * Matching ignores case, so "Admin" gives "TS Administrator". Any other text, such as "guest",
    * leaves the result null. role must not be null, because equalsIgnoreCase is called on it.
    */
   protected static String getApiRoleName(String role)
   {
      String apiRole = null;

      if (role.equalsIgnoreCase("sysadmin"))
      {
         apiRole = "TS System Administrator";
      }
      else if (role.equalsIgnoreCase("admin"))
      {
         apiRole = "TS Administrator";
      }
      else if (role.equalsIgnoreCase("operator"))
      {
         apiRole = "TS Operator";
      }
      else if (role.equalsIgnoreCase("monitor"))
      {
         apiRole = "TS Monitor";
      }

      return apiRole;
   }
}
