/*
 * Defines a command action that changes the access server's password, login and audit policies on
 * the connected data source. The constructor registers the accepted options, with range validators
 * on the numeric ones. execute reads every current policy value, checks that each on/off switch
 * and its dependent values are given together, and overlays the given values onto the current
 * ones. It then writes the full set back in one call. Two private helpers fall back to the current
 * value when an option is absent, and a third enforces the switch/value pairing rule that every
 * group follows.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerPolicies;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * A command handler whose options are all optional. Any policy not named on the command keeps its
 * current server value, because execute always starts from the values it reads back.
 */
public class ActionModifyAccessServerOptions extends AbstractAccessAction {

	public ActionModifyAccessServerOptions(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_DESCRIPTION);
		
		this.internalCommand = true;
		// Matches the code passed to returnSuccess at the end of execute.
		this.successCode = 1620;
	
		// New parameters are added to the map returned by getSupportedParameters. Because it is a
		// LinkedHashMap, they stay in the insertion order used below.
		LinkedHashMap<String, Parameter> passwordsParameters = getSupportedParameters();
		
		Parameter complexPasswordParameter = new Parameter("complexPasswords",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_COMPLEX_PASSWORDS);
		passwordsParameters.put("complexPasswords", complexPasswordParameter);

		Parameter minimumPasswordLengthParameter = new Parameter("minPasswordLength",
				ParameterType.INTEGER, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MINIMUM_PASSWORD_LENGTH);
		// The validator bounds the value between 0 and 30. execute also accepts this option only
		// when complexPasswords is yes, which isValidParentValue enforces.
		minimumPasswordLengthParameter.setValidator(new IntegerRangeParameterValidator("minPasswordLength", 0, 30));
		passwordsParameters.put("minPasswordLength", minimumPasswordLengthParameter);
		
		Parameter minimumAlphaLengthParameter = new Parameter("minAlpha",
				ParameterType.INTEGER, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MINIMUM_ALPHA);
		// Same bounds as minPasswordLength. This is one of the three values that must all appear
		// when complexPasswords is yes.
		minimumAlphaLengthParameter.setValidator(new IntegerRangeParameterValidator("minAlpha", 0, 30));
		passwordsParameters.put("minAlpha", minimumAlphaLengthParameter);

		Parameter minimumNonAlphasLengthParameter = new Parameter("minNonAlpha",
				ParameterType.INTEGER, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MINIMUM_NON_ALPHA);
		minimumNonAlphasLengthParameter.setValidator(new IntegerRangeParameterValidator("minNonAlpha", 0, 30));
		passwordsParameters.put("minNonAlpha", minimumNonAlphasLengthParameter);

		Parameter enforcePasswordHistoryParameter = new Parameter("enforcePasswordHistory",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_ENFORCE_HISTORY);
		passwordsParameters.put("enforcePasswordHistory", enforcePasswordHistoryParameter);

		Parameter passwordRememberedParameter = new Parameter("passwordsRemembered",
				ParameterType.INTEGER, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_PASSWORD_REMEMBERED);
		// Bounded between 1 and 12 by the validator. It is accepted only together with
		// enforcePasswordHistory yes.
		passwordRememberedParameter.setValidator(new IntegerRangeParameterValidator("passwordsRemembered", 1, 12));
		passwordsParameters.put("passwordsRemembered", passwordRememberedParameter);

		Parameter enforcePasswordExpiryParameter = new Parameter("enforcePasswordExpiry",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_ENFORCE_EXPIRY);
		passwordsParameters.put("enforcePasswordExpiry", enforcePasswordExpiryParameter);

		Parameter maximumPasswordAgeParameter = new Parameter("maxPasswordAge",
				ParameterType.INTEGER, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MAX_PASSWORD_AGE);
		// Bounded between 1 and 999 by the validator. It is accepted only together with
		// enforcePasswordExpiry yes.
		maximumPasswordAgeParameter.setValidator(new IntegerRangeParameterValidator("maxPasswordAge", 1, 999));
		passwordsParameters.put("maxPasswordAge", maximumPasswordAgeParameter);

		Parameter lockAccountsParameter = new Parameter("lockOnFailedLogin",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_FAILED_LOGINS);
		passwordsParameters.put("lockOnFailedLogin", lockAccountsParameter);

		Parameter failuresBeforeLockParameter = new Parameter("failuresBeforeLock",
				ParameterType.INTEGER, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_NUM_LOGIN_FAILURES);
		// Bounded between 1 and 100 by the validator. It is accepted only together with
		// lockOnFailedLogin yes.
		failuresBeforeLockParameter.setValidator(new IntegerRangeParameterValidator("failuresBeforeLock", 1, 100));
		passwordsParameters.put("failuresBeforeLock", failuresBeforeLockParameter);
		
		Parameter newAccountExpiryParameter = new Parameter("newAccountExpiry",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_NEW_ACCOUNT_EXPIRY);
		passwordsParameters.put("newAccountExpiry", newAccountExpiryParameter);

		Parameter maximumNewAccountAgeParameter = new Parameter("maxNewAccountAge",
				ParameterType.INTEGER, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_MAX_NEW_ACCOUNT_AGE);
		// Bounded between 1 and 999 by the validator. It is accepted only together with
		// newAccountExpiry yes.
		maximumNewAccountAgeParameter.setValidator(new IntegerRangeParameterValidator("maxNewAccountAge", 1, 999));
		passwordsParameters.put("maxNewAccountAge", maximumNewAccountAgeParameter);

		// This option and displayLastSuccessfulLogin have no dependent values, so execute applies
		// them without a pairing check.
		Parameter displayFailedLoginsParameter = new Parameter("displayFailedLogins",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_FAILED_LOGIN);
		passwordsParameters.put("displayFailedLogins", displayFailedLoginsParameter);

		Parameter displayLastSuccessfulLoginParameter = new Parameter("displayLastSuccessfulLogin",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_LAST_SUCCESSFUL_LOGIN);
		passwordsParameters.put("displayLastSuccessfulLogin", displayLastSuccessfulLoginParameter);
		
		// Parent switch for the four audit* flags below. When it is yes, all four must be given;
		// when it is no, none may be.
		Parameter auditParameter = new Parameter("audit",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT);
		passwordsParameters.put("audit", auditParameter);

		Parameter auditAccountParameter = new Parameter("auditAccount",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_ACCOUNT);
		passwordsParameters.put("auditAccount", auditAccountParameter);

		Parameter auditDatastoreParameter = new Parameter("auditDatastore",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_DATASTORE);
		passwordsParameters.put("auditDatastore", auditDatastoreParameter);

		Parameter auditPolicyParameter = new Parameter("auditPolicy",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_POLICY);
		passwordsParameters.put("auditPolicy", auditPolicyParameter);

		Parameter auditGeneralParameter = new Parameter("auditGeneral",
				ParameterType.BOOLEAN, null,
				false, Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PARAMETER_AUDIT_GENERAL);
		passwordsParameters.put("auditGeneral", auditGeneralParameter);

		// The sample passes the pairing rule: complexPasswords yes is given together with all
		// three of its dependent values.
		addExample(Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_SAMPLE_1, new String[]{
			"connect server username user1 password password1;",
			"modify access server options ",
			"    complexPasswords yes minPasswordLength 8 minAlpha 2 minNonAlpha 2;",
			"show access server options;",
			"disconnect server;",
			"exit;"
		});
	}

	/**
	 * The action itself, called internally
	 */
	@Override
	protected int execute(AccessServer accessServer) {
	
		// the command
		Command command = getCommand();

		try {
			DataSource dataSource = accessServer.getDataSource();
			// All reading, validation and writing happens only when a data source exists and
			// reports itself open.
			if (dataSource != null && dataSource.isOpen()) {
				
				// Every current policy is loaded first because setAccessServerPolicies takes all
				// nineteen values. Any option left off the command is therefore written back with
				// its existing value.
				AccessServerPolicies policies = dataSource.getAccessServerPolicies();
				
				boolean complexPasswords = policies.isComplexPasswords();
				int minPasswordLength = policies.getMinPasswordLength();
				int minPasswordAlpha = policies.getMinPasswordAlpha();
				int minPasswordNonAlpha = policies.getMinPasswordNonAlpha();
				boolean passwordHistory = policies.isPasswordHistory();
				int numPasswordHistory = policies.getNumPasswordHistory();
				boolean lockOnFailedLogins = policies.isLockOnFailedLogins();
				int numFailuresBeforeLock = policies.getNumFailuresBeforeLock();
				boolean passwordExpiry = policies.isPasswordExpiry();
				int maxPasswordAge = policies.getMaxPasswordAge();
				boolean newAccountExpiry = policies.isNewAccountExpiry();
				int maxNewAccountAge = policies.getMaxNewAccountAge();
				boolean showLoginFailures = policies.isShowLoginFailures();
				boolean showLastLogin = policies.isShowLastLogin();

				boolean audit = policies.isAudit();
				boolean auditUserEvents = policies.isAuditUserEvents();
				boolean auditAgentEvents = policies.isAuditAgentEvents();
				boolean auditPolicyEvents = policies.isAuditPolicyEvents();
				boolean auditGeneralEvents = policies.isAuditGeneralEvents();
				
				// complex passwords values are considered valid if:
				if (!isValidParentValue(command, "complexPasswords", "minPasswordLength")
						|| !isValidParentValue(command, "complexPasswords", "minAlpha")
						|| !isValidParentValue(command, "complexPasswords", "minNonAlpha")) {
					// complexPasswords=yes and minPasswordLength, minAlpha, minNonAlpha are all set
					// complexPasswords=no and minPasswordLength, minAlpha, minNonAlpha are all omitted
					return command.returnFailure(-3018,
							MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_COMPLEX_PASSWORD_PARAMETERS_INVALID,
									new Object[] { "minPasswordLength", "minAlpha", "minNonAlpha" }));
				}
				// Worked example: "complexPasswords yes minPasswordLength 8 minAlpha 2 minNonAlpha
				// 2" yields true, 8, 2, 2. "complexPasswords no" yields false with all three
				// minimums set to 0. If complexPasswords is omitted, the values read from the
				// server stay.
				if (command.hasParameter("complexPasswords")) {
					if (getParameterBooleanValue("complexPasswords")) {
						complexPasswords = true;
						minPasswordLength = getParameterIntValue("minPasswordLength");
						minPasswordAlpha = getParameterIntValue("minAlpha");
						minPasswordNonAlpha = getParameterIntValue("minNonAlpha");
					}
					else {
						complexPasswords = false;
						minPasswordLength = 0;
						minPasswordAlpha = 0;
						minPasswordNonAlpha = 0;
					}
				}
				
				// password history values are considered valid if:
				if (!isValidParentValue(command, "enforcePasswordHistory", "passwordsRemembered")) {
					// enforcePasswordHistory=yes and passwordsRemembered is set
					// enforcePasswordHistory=no and passwordsRemembered is omitted
					return command.returnFailure(-3018,
							MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PASSWORD_HISTORY_PARAMETERS_INVALID,
									new Object[] { "passwordsRemembered" }));
				}				
				if (command.hasParameter("enforcePasswordHistory")) {
					if (getParameterBooleanValue("enforcePasswordHistory")) {
						// The pairing check above guarantees that both parameters are present on
						// this branch. The fallback helpers therefore return the given values,
						// here true and the passwordsRemembered number.
						passwordHistory = getParameterBooleanValue(passwordHistory, command, "enforcePasswordHistory");
						numPasswordHistory = getParameterIntValue(numPasswordHistory, command, "passwordsRemembered");
					}
					else {
						// Turning the feature off also resets the remembered count to 0, rather
						// than keeping the server's old count.
						passwordHistory = false;
						numPasswordHistory = 0;
					}
				}

				// password expiry values are considered valid if:
				if (!isValidParentValue(command, "enforcePasswordExpiry", "maxPasswordAge")) {
					// enforcePasswordExpiry=yes and maxPasswordAge is set
					// enforcePasswordExpiry=no and maxPasswordAge is omitted
					return command.returnFailure(-3018,
							MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_PASSWORD_EXPIRY_PARAMETERS_INVALID,
									new Object[] { "enforcePasswordExpiry", "maxPasswordAge" }));
				}
				if (command.hasParameter("enforcePasswordExpiry")) {
					if (getParameterBooleanValue("enforcePasswordExpiry")) {
						// The same pattern as password history: on the yes branch, both parameters
						// are present, so the helpers return the command's values.
						passwordExpiry = getParameterBooleanValue(passwordExpiry, command, "enforcePasswordExpiry");
						maxPasswordAge = getParameterIntValue(maxPasswordAge, command, "maxPasswordAge");
					}
					else {
						passwordExpiry = false;
						maxPasswordAge = 0;
					}
				}

				// failed login values are considered valid if:
				if (!isValidParentValue(command, "lockOnFailedLogin", "failuresBeforeLock")) {
					// lockOnFailedLogin=yes and failuresBeforeLock is set
					// lockOnFailedLogin=no and failuresBeforeLock is omitted
					return command.returnFailure(-3018,
							MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_FAILED_LOGIN_PARAMETERS_INVALID,
									new Object[] { "lockOnFailedLogin", "failuresBeforeLock" }));
				}
				if (command.hasParameter("lockOnFailedLogin")) {
					if (getParameterBooleanValue("lockOnFailedLogin")) {
						// On this branch, lockOnFailedLogin is true and failuresBeforeLock is
						// present, so both values come from the command.
						lockOnFailedLogins = getParameterBooleanValue(lockOnFailedLogins, command, "lockOnFailedLogin");
						numFailuresBeforeLock = getParameterIntValue(numFailuresBeforeLock, command, "failuresBeforeLock");
					}
					else {
						lockOnFailedLogins = false;
						numFailuresBeforeLock = 0;
					}
				}

				// new account expiry values are considered valid if:
				if (!isValidParentValue(command, "newAccountExpiry", "maxNewAccountAge")) {
					// newAccountExpiry=yes and maxNewAccountAge is set
					// newAccountExpiry=no and maxNewAccountAge is omitted
					return command.returnFailure(-3018,
							MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_NEW_ACCOUNT_EXPIRY_PARAMETERS_INVALID,
									new Object[] { "newAccountExpiry", "maxNewAccountAge" }));
				}
				if (command.hasParameter("newAccountExpiry")) {
					if (getParameterBooleanValue("newAccountExpiry")) {
						// On this branch, newAccountExpiry is true and maxNewAccountAge is
						// present, so both values come from the command.
						newAccountExpiry = getParameterBooleanValue(newAccountExpiry, command, "newAccountExpiry");
						maxNewAccountAge = getParameterIntValue(maxNewAccountAge, command, "maxNewAccountAge");
					}
					else {
						newAccountExpiry = false;
						maxNewAccountAge = 0;
					}
				}
				
				// These two display flags are independent: each is overwritten only when given,
				// and otherwise keeps the value read from the server.
				if (command.hasParameter("displayFailedLogins")) {
					showLoginFailures = getParameterBooleanValue("displayFailedLogins");
				}
				if (command.hasParameter("displayLastSuccessfulLogin")) {
					showLastLogin = getParameterBooleanValue("displayLastSuccessfulLogin");
				}
				
				// audit values are considered valid if:
				if (!isValidParentValue(command, "audit", "auditAccount")
						|| !isValidParentValue(command, "audit", "auditDatastore")
						|| !isValidParentValue(command, "audit", "auditPolicy")
						|| !isValidParentValue(command, "audit", "auditGeneral")) {
					// audit=yes and auditAccount, auditDatastore, auditPolicy, auditGeneral are all set
					// audit=no and auditAccount, auditDatastore, auditPolicy, auditGeneral are all omitted
					return command.returnFailure(-3018,
							MessageFormat.format(Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_AUDIT_PARAMETERS_INVALID,
									new Object[] { "auditAccount", "auditDatastore", "auditPolicy", "auditGeneral" }));
				}
				// Command names map to policy fields as follows: auditAccount to user events,
				// auditDatastore to agent events, auditPolicy to policy events, and auditGeneral
				// to general events. On the yes branch, each flag is read directly, since
				// validation has ensured all four are present.
				if (command.hasParameter("audit")) {
					if (getParameterBooleanValue("audit")) {
						audit = true;
						auditUserEvents = getParameterBooleanValue("auditAccount");
						auditAgentEvents = getParameterBooleanValue("auditDatastore");
						auditPolicyEvents = getParameterBooleanValue("auditPolicy");
						auditGeneralEvents = getParameterBooleanValue("auditGeneral");
					}
					else {
						audit = false;
						auditUserEvents = false;
						auditAgentEvents = false;
						auditPolicyEvents = false;
						auditGeneralEvents = false;
					}
				}
				
				// A single call writes the merged values. The argument order must follow the
				// setter's parameter order exactly, because adjacent booleans and ints would not
				// be caught if swapped.
				dataSource.setAccessServerPolicies(complexPasswords, minPasswordLength, minPasswordAlpha, minPasswordNonAlpha,
						passwordHistory, numPasswordHistory, lockOnFailedLogins, numFailuresBeforeLock,
						passwordExpiry, maxPasswordAge, newAccountExpiry, maxNewAccountAge, showLoginFailures,
						showLastLogin, audit, auditUserEvents, auditAgentEvents, auditPolicyEvents, auditGeneralEvents);
			}
		}
		catch (ParameterValidationException e) {
			// Raised by any parameter read in this method, including those inside
			// isValidParentValue. It is reported with code -2004, unlike the pairing failures,
			// which use -3018.
			return command.returnFailure(-2004, e.getMessage());
		}
		catch (ApiException e) {
			// Failures from the data source calls, whether reading or writing the policies, are
			// reported with code -3018.
			return command.returnFailure(-3018, e.getMessage());
		}

		return command.returnSuccess(1620,
				Messages.ACTION_MODIFY_ACCESS_SERVER_OPTIONS_SUCCESS);
	}

	/**
	 * Returns the parameter's boolean value if it was given, otherwise the current value.
	 */
	private boolean getParameterBooleanValue(boolean currentValue, Command command, String parameter) throws ParameterValidationException {
		// Used only after validation, so within execute the parameter is always present here. The
		// currentValue branch keeps the helper general.
		if (command.hasParameter(parameter)) {
			return getParameterBooleanValue(parameter);
		}
		else {
			return currentValue;
		}
	}

	/**
	 * Returns the parameter's integer value if it was given, otherwise the current value.
	 */
	private int getParameterIntValue(int currentValue, Command command, String parameter) throws ParameterValidationException {
		// Integer counterpart of the boolean helper. It returns the command's value when present,
		// and otherwise the value read from the server.
		if (command.hasParameter(parameter)) {
			return getParameterIntValue(parameter);
		}
		else {
			return currentValue;
		}
	}

	/**
	 * Checks that the value parameter is given exactly when the parent switch is on.
	 */
	private boolean isValidParentValue(Command command, String parentParameter, String valueParameter) throws ParameterValidationException {
		// Valid cases are: parent yes with the value given, parent no with the value absent, or
		// both absent. For example, "audit yes" without auditAccount fails every branch, and
		// auditAccount given without audit also fails. The && order means the parent's boolean is
		// read only when the parent is present.
		boolean valid = false;
		if (command.hasParameter(parentParameter) && getParameterBooleanValue(parentParameter) && command.hasParameter(valueParameter)) {
			valid = true;
		}
		else if (command.hasParameter(parentParameter) && !getParameterBooleanValue(parentParameter) && !command.hasParameter(valueParameter)) {
			valid = true;
		}
		else if (!command.hasParameter(parentParameter) && !command.hasParameter(valueParameter)) {
			valid = true;
		}
		return valid;
	}
}
