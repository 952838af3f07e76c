/*
 * Implements the script command that reports the access server's security policies. The
 * constructor sets the inherited internal-command flag and registers a usage example. execute
 * reads the AccessServerPolicies from the open data source and writes each policy as a row under
 * one of three sections (password, accounts and audit) into a sectioned key/value result stored on
 * the command. Each enabling flag is written first and decides whether its dependent settings show
 * real values or empty strings.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerPolicies;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;

public class ActionShowAccessServerOptions extends AbstractAccessAction
{
    public ActionShowAccessServerOptions(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_DESCRIPTION);

        // Sets the flag inherited from the base action. This constructor registers no parameters
        // of its own, only the usage example below.
        internalCommand = true;

        addExample(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_SAMPLE_1,
        	new String[] { "connect server username user1 password password1;", //$NON-NLS-1$
                	       "show access server options;", //$NON-NLS-1$
                   		   "disconnect server;", //$NON-NLS-1$
                           "exit;" }); //$NON-NLS-1$
    }

    protected int execute(AccessServer server)
    {
        Command command = getCommand();
        
        try
        {
            // The data source lookup sits inside the try, so an ApiException while reading the
            // policies is reported as failure -3017. If no open data source exists, the method
            // instead returns success 1619 without a result.
            DataSource dataSource = server.getDataSource();
            
            if ((dataSource == null) || !dataSource.isOpen())
            {
                return command.returnSuccess(1619, null);
            }
            
            AccessServerPolicies policies = dataSource.getAccessServerPolicies();

            // Rows use the three-argument put form of section heading, property label and value.
            // Boolean flags are passed directly as booleans, while numeric settings are converted
            // with Integer.toString.
            ResultStringKeyValues result = new ResultStringKeyValues();

            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_REQUIRE_COMPLEX_PASSWORDS, policies.isComplexPasswords());
            // When complex passwords are off, the length and character-count rows are still
            // written but with empty values, so the same three password rows appear whichever way
            // the flag is set.
            if (policies.isComplexPasswords())
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_PASSWORD_LENGTH, Integer.toString(policies.getMinPasswordLength()));
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_ALPHA, Integer.toString(policies.getMinPasswordAlpha()));
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_NONALPHA, Integer.toString(policies.getMinPasswordNonAlpha()));
            }
            else
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_PASSWORD_LENGTH, ""); //$NON-NLS-1$
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_ALPHA, ""); //$NON-NLS-1$
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MINIMUM_NONALPHA, ""); //$NON-NLS-1$
            }
            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENFORCE_HISTORY, policies.isPasswordHistory());
            // History, expiry, lockout and new-account expiry all follow one pattern: the flag
            // row, then one dependent row holding either the number from the policy or an empty
            // string. For example, with history enforced and a count of 5 the remembered row shows
            // 5, and with history off it shows empty.
            if (policies.isPasswordHistory())
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORDS_REMEMBERED, Integer.toString(policies.getNumPasswordHistory()));
            }
            else
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORDS_REMEMBERED, ""); //$NON-NLS-1$
            }
            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENFORCE_EXPIRY, policies.isPasswordExpiry());
            if (policies.isPasswordExpiry())
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MAXIMUM_PASSWORD_AGE, Integer.toString(policies.getMaxPasswordAge()));
            }
            else
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_PASSWORD, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MAXIMUM_PASSWORD_AGE, ""); //$NON-NLS-1$
            }
            
            
            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_LOCK_ACCOUNTS_ON_FAILED, policies.isLockOnFailedLogins());
            if (policies.isLockOnFailedLogins())
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_CONSECUTIVE_FAILURES, Integer.toString(policies.getNumFailuresBeforeLock()));
            }
            else
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_CONSECUTIVE_FAILURES, ""); //$NON-NLS-1$
            }
            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENFORCE_NEW_EXPIRY, policies.isNewAccountExpiry());
            if (policies.isNewAccountExpiry())
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MAXIMUM_NEW_AGE, Integer.toString(policies.getMaxNewAccountAge()));
            }
            else
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_MAXIMUM_NEW_AGE, ""); //$NON-NLS-1$
            }
            // These two display settings have no enabling flag, so both are written with their
            // boolean values in every case.
            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_DISPALY_PREVIOUS_FAILED_LOGIN, policies.isShowLoginFailures());
            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ACCOUNTS, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_DISPLAY_LAST_SUCCESSFUL_LOGIN, policies.isShowLastLogin());
            
            result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_ENABLE_AUDIT, policies.isAudit());
            // The audit detail rows for account, datastore, policy and general events are filled
            // only when auditing is enabled; otherwise all four appear with empty values.
            if (policies.isAudit())
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_ACCOUNT, policies.isAuditUserEvents());
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_DATASTORE, policies.isAuditAgentEvents());
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_POLICY, policies.isAuditPolicyEvents());
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_GENERAL, policies.isAuditGeneralEvents());
            }
            else
            {
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_ACCOUNT, ""); //$NON-NLS-1$
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_DATASTORE, ""); //$NON-NLS-1$
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_POLICY, ""); //$NON-NLS-1$
                result.put(Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT, Messages.ACTION_SHOW_ACCESS_SERVER_OPTIONS_AUDIT_GENERAL, ""); //$NON-NLS-1$
            }
            // The result is stored only after every row has been added. An ApiException from any
            // policy getter skips this step, and failure -3017 is returned instead.
            command.setResult(result);
        }
        catch(ApiException e)
        {
            return command.returnFailure(-3017, e.getMessage());
        }

        // Success uses code 1619, the same code returned earlier when there is no open data
        // source.
        return command.returnSuccess(1619, null);
    }
}
