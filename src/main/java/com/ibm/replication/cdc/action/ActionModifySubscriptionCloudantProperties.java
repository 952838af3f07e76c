/*
 * Implements a subscription command that rewrites the Cloudant settings of a subscription whose
 * target is DataStage: the CLOB and BLOB truncation sizes, the host, the username and the
 * password. The constructor registers the accepted parameters, their validators and a usage
 * example. isCommandSupported runs the base checks first and then rejects subscriptions that are
 * not DataStage/Cloudant. execute starts from each property's current value in the subscription's
 * DataStage property table and lets any value given on the command replace it. It then writes all
 * five values back in one call, so parameters left out keep their stored values, but host,
 * username and password must end up non-empty.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.CustomHashtable;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.IntegerRangeParameterValidator;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * This command enables the user to modify: cloudantHost username password clobTruncationSize blobTruncationSize
 *
 */
public class ActionModifySubscriptionCloudantProperties extends AbstractSubscriptionAction {

    public ActionModifySubscriptionCloudantProperties(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_MODIFY_SUBSCRIPTION_CLOUDANT_PROPERTIES_DESCRIPTION);
        this.requireInactive = true;
        this.requireEditLock = true;
        this.connectionRequired = 2;
        this.featureDependency = "com.ibm.replication.cloudant_hadoop";
        // Kept equal to the 1302 that execute passes to returnSuccess.
        this.successCode = 1302;
        this.availableSince = "11.3.3";

        // Parameters are added to the map returned by getSupportedParameters; because it is a
        // LinkedHashMap, they keep the order in which they are put here.
        LinkedHashMap<String, Parameter> cloudantParameters = getSupportedParameters();
        addSyntaxDescription("default",
            Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_SYNTAX);
        // The 'name' parameter
        Parameter p = new Parameter("name", ParameterType.STRING, null, false,
            Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
        Parameter.rejectZeroLength(p);
        cloudantParameters.put("name", p);
        p =
                new Parameter("clobTruncationSize", ParameterType.INTEGER, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOB_TRUNCATION_SIZE);
        // The range starts at 1, so a truncation size of 0 or any negative number fails
        // validation; a rejected value reaches execute as a ParameterValidationException and
        // becomes -2004.
        p.setValidator(new IntegerRangeParameterValidator("clobTruncationSize", 1, Integer.MAX_VALUE));
        cloudantParameters.put("clobTruncationSize", p);
        p =
                new Parameter("blobTruncationSize", ParameterType.INTEGER, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_BLOB_TRUNCATION_SIZE);
        p.setValidator(new IntegerRangeParameterValidator("blobTruncationSize", 1, Integer.MAX_VALUE));
        cloudantParameters.put("blobTruncationSize", p);
        p =
                new Parameter("cloudantHost", ParameterType.STRING, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_HOST);
        Parameter.rejectZeroLength(p);
        cloudantParameters.put("cloudantHost", p);
        p =
                new Parameter("username", ParameterType.STRING, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_USERNAME);
        Parameter.rejectZeroLength(p);
        cloudantParameters.put("username", p);
        p =
                new Parameter("password", ParameterType.STRING, null, false,
                    Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_CLOUDANT_PASSWORD);
        Parameter.rejectZeroLength(p);
        cloudantParameters.put("password", p);

        // Sample script that changes only host, username and password; the truncation sizes stay
        // at whatever the subscription already stores.
        String[] commands = new String[7];
        commands[0] = "connect server username user1 password password1;"; //$NON-NLS-1$
        commands[1] = "connect datastore name DS1 context source;"; //$NON-NLS-1$
        commands[2] = "connect datastore name DS2 context target;"; //$NON-NLS-1$
        commands[3] = "select subscription name SUB1;"; //$NON-NLS-1$
        commands[4] = "modify subscription cloudant properties cloudantHost 'user1.cloudant.com' username USER1 password PASS1;"; //$NON-NLS-1$
        commands[5] = "disconnect server;"; //$NON-NLS-1$
        commands[6] = "exit;"; //$NON-NLS-1$
        addExample(Messages.ACTION_MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES_SAMPLE_3, commands);

    }

    @Override
    protected int execute(CDCSubscription subscription) {
        Parser parser = getParser();
        Command command = getCommand();
        try {
            // validate the command syntax
            if (subscription.isDatastageCloudant()) {
                // The check uses the "default" syntax registered in the constructor and runs only
                // for Cloudant subscriptions.
                validateCommandSyntax("default");
            }

            // Verify that if the user entered no parameter or only the
            // 'name' parameter in combination with no other parameters
            int parameters = command.getParameterCount();
            // && binds tighter than ||, so this fails on zero parameters, or on exactly one
            // parameter that is name; "name SUB1 username U1" has two parameters and passes.
            if (parameters == 0 || parameters == 1 && command.hasParameter("name"))
                return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);

            // grab all current property values first
            CustomHashtable t = subscription.getDatastageProperties();
            // apply any changes to the given specific value
            // Start with CLOB

            // get CLOB truncate value. Start with default value first
            int clobTruncate = 8000;
            // A stored value is used only if it is an Integer; otherwise the default of 8000
            // stays.
            Object o = t.get("dataStageClobTruncate");
            if (o != null && o instanceof Integer)
                clobTruncate = ((Integer) o).intValue();
            // A given parameter overrides the stored size: with 16000 stored, leaving the
            // parameter out keeps 16000, while clobTruncationSize 4000 yields 4000.
            if (command.hasParameter("clobTruncationSize")) {
                clobTruncate = getParameterIntValue("clobTruncationSize");
            }
            // get BLOB truncate value. Start with default value first
            int blobTruncate = 8000;
            o = t.get("dataStageBlobTruncate");
            if (o != null && o instanceof Integer)
                blobTruncate = ((Integer) o).intValue();
            if (command.hasParameter("blobTruncationSize")) {
                blobTruncate = getParameterIntValue("blobTruncationSize");
            }
            // get Cloudant Props
            String host = null;
            String username = null;
            String password = null;
            // The stored host is read as a String and is replaced below if cloudantHost was given.
            o = t.get("dataStageCloudantHost");
            if (o != null)
                host = (String) o;
            if (command.hasParameter("cloudantHost")) {
                host = getParameterValue("cloudantHost");
            }
            // The check runs after the merge, so it fails only when the host is neither stored nor
            // supplied, or is empty.
            if (host == null || host.length() == 0) {
                String msg = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"cloudantHost"});
                return command.returnFailure(-2004, msg);
            }
            o = t.get("dataStageCloudantUsername");
            if (o != null)
                username = (String) o;
            if (command.hasParameter("username")) {
                username = getParameterValue("username");
            }
            // Same merge-then-require rule as the host, applied to username.
            if (username == null || username.length() == 0) {
                String msg = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"username"});
                return command.returnFailure(-2004, msg);
            }
            o = t.get("dataStageCloudantPassword");
            if (o != null)
                password = (String) o;
            if (command.hasParameter("password")) {
                password = getParameterValue("password");
            }
            // Same merge-then-require rule, applied to password.
            if (password == null || password.length() == 0) {
                String msg = MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"password"});
                return command.returnFailure(-2004, msg);
            }
            // All five values are written together, so any that were not supplied are written back
            // unchanged from the stored table.
            subscription.updateDatastageCloudantProperties(clobTruncate, blobTruncate, host, username, password);
        } catch (ApiException e) {
            // API errors become -2001 and carry the exception's message.
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException e) {
            // this can happen when truncate values are not valid
            return command.returnFailure(-2004, e.getMessage());
        }

        String message = null;
        // The completion message is built only in verbose mode; otherwise returnSuccess receives
        // null.
        if (parser.isVerbose())
            message = MessageFormat.format(Messages.ACTION_MODIFY_SUBSCRIPTION_CLOUDANT_PROPERTIES_COMPLETED, new Object[]{subscription.getName()});
        return command.returnSuccess(1302, message);
    }

    @Override
    protected int isCommandSupported(CDCSubscription subscription) {
        // A non-zero result from the base checks is returned unchanged, and the DataStage and
        // Cloudant checks are skipped.
        int retval = super.isCommandSupported(subscription);
        if (retval != 0)
            return retval;
        Command command = getCommand();

        // Check that it is a connected to a DataStage target datastore
        Datastore targetDatastore = subscription.getTargetDatastore();
        if (!targetDatastore.isDataStage()) {
            retval = command.returnFailure(-2215,
                Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_CLOUDANT);
        }
        // this subscription must be for Cloudant
        if (!subscription.isDatastageCloudant()) {
            // Both checks run and retval keeps the result of the last failing one, so when both
            // fail, the -2006 Cloudant failure is what is returned.
            retval = command.returnFailure(-2006,
                Messages.DATASTAGE_PROPERTIES_SUBSCRIPTION_NOT_CLOUDANT);
        }
        return retval;
    }
}
