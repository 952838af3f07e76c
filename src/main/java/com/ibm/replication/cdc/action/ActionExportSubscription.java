/*
 * Exports one subscription to an XML file by driving an asynchronous conversation with the access
 * server and blocking the calling thread until it ends. execute builds the output path, creates a
 * placeholder Subscription and starts the login, then polls the finished flag. From there, done
 * reacts to completed login and datastore-connect requests and modelChanged reacts to model
 * notifications, with commandStep recording which request is outstanding. The chain is login,
 * datastore list loaded, connect source and/or target, load subscription details, optionally load
 * rule sets, then run an ExportSubscriptionJob. Success and every failure path end with a logout,
 * and the resulting disconnect notification runs cleanup, which releases execute.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ts.client.messaging.command.ConnectToDataStoreCommand;
import com.datamirror.ts.client.messaging.command.ICommandListener;
import com.datamirror.ts.client.messaging.command.LoginCommand;
import com.datamirror.ts.client.messaging.command.LogoutCommand;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.messaging.ie.ExportSubscriptionJob;
import com.datamirror.ts.client.messaging.ie.IPostExportJobHandler;
import com.datamirror.ts.client.model.DataStore;
import com.datamirror.ts.client.model.ModelChangeEvent;
import com.datamirror.ts.client.model.ModelChangeListener;
import com.datamirror.ts.client.model.ModelConstants;
import com.datamirror.ts.client.model.ModelList;
import com.datamirror.ts.client.model.ModelRoot;
import com.datamirror.ts.client.model.PropertyMap;
import com.datamirror.ts.client.model.RoleManager;
import com.datamirror.ts.client.model.RuleSet;
import com.datamirror.ts.client.model.Subscription;
import com.datamirror.ts.client.model.TableMapping;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.ie.CommandLineProgressIndicator;
import com.ibm.replication.cdc.ie.DataStoreConnectionLostHandler;
import com.ibm.replication.cdc.ie.PreferenceProvider;
import com.ibm.replication.cdc.ie.SimpleClientSession;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.io.File;
import java.util.LinkedHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Exports the selected subscription to an XML file
 */
public class ActionExportSubscription extends AbstractSubscriptionAction implements ICommandListener, ModelChangeListener
{
    /**
     * Values of commandStep, which tells done which outstanding request just completed and tells
     * connectDatastore which datastore to connect next.
     */
    private final static int STEP_UNINITIALIZED = -1;

    private final static int STEP_CONNECT_ACCESS_SERVER = 1;

    private final static int STEP_CONNECT_SOURCE_DATASTORE_COMMAND = 2;

    private final static int STEP_CONNECT_TARGET_DATASTORE_COMMAND = 3;

    private final static int STEP_DISCONNECT_ACEESS_SERVER = 4;

    /**
     * Set before each asynchronous request is issued so its completion in done can be matched to
     * the right step.
     */
    private int commandStep = STEP_UNINITIALIZED;

    private String subscriptionName;

    /**
     * Names of the subscription's source and target datastores, used as handles for model lookups;
     * either stays null when the subscription has no datastore on that side.
     */
    private String srcHandle, tgtHandle;

    private DataStore srcDataStore = null;

    private DataStore tgtDataStore = null;

    /**
     * Starts as a placeholder built from the handles and name, and is later replaced by the
     * Subscription found in the model's subscription list; cleanup sets it to null.
     */
    private Subscription exportSubscription;

    /**
     * Kept so the target-only path in modelChanged can ask whether the subscription's source is
     * unknown.
     */
    private CDCSubscription exportCDCSubscription;

    /**
     * True only between requesting rule sets and receiving NOTIFY_RULESETS_LOADED, so rule-set
     * notifications that this action did not request are ignored.
     */
    private boolean loadingRuleSetsBeforeExport = false;

    private String asUserName;

    private String asUserPwd;

    private String asHost;

    private int asPort;

    /**
     * Volatile because execute polls it in a loop while cleanup, called from the done and
     * modelChanged callbacks, sets it to true.
     */
    private volatile boolean finished = false;

    /**
     * Non-null once an export has been scheduled; exportSubscription and the target-only
     * notification path check it so a second job is not started.
     */
    private ExportSubscriptionJob job;

    private String filename = null;

    /**
     * Output file resolved from the filename parameter after the .xml extension has been added.
     */
    private File outFile;

    /**
     * Declares the optional filename parameter, which defaults to null, and registers a sample
     * command script showing the connect, select, export and disconnect sequence.
     */
    public ActionExportSubscription(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_EXPORT_SUBSCRIPTION_DESCRIPTION);
        // successCode matches the 1326 that returnResultCode passes to returnSuccess.
        this.connectionRequired = 3;
        this.successCode = 1326;
        LinkedHashMap<String, Parameter> params = getSupportedParameters();

        Parameter parameter;
        parameter = new Parameter("filename", ParameterType.STRING, null, false, Messages.ACTION_EXPORT_SUBSCRIPTION_PARAMETER_FILENAME);
        params.put("filename", parameter);
        this.addExample(Messages.ACTION_EXPORT_SUBSCRIPTION_SAMPLE_1, new String[] { "connect server username user1 password password1;", "connect datastore name DS1 context source;",
        "connect datastore name DS2 context target;", "select subscription name SUB1;", "export subscription filename \"c:\\\\files\\\\sub1.xml\";", "disconnect server;", "exit;" });
    }

    /**
     * Runs the whole export synchronously from the caller's point of view: it returns only after
     * cleanup has set finished, and then reports the status that the callbacks recorded on the
     * command.
     */
    @Override
    protected int execute(CDCSubscription subscription)
    {
        Parser parser = getParser();
        Command command = getCommand();
        this.exportCDCSubscription = subscription;

        // Either datastore may be null; only non-null ones contribute a handle to the placeholder
        // subscription.
        Datastore srcDatastore = subscription.getSourceDatastore();
        Datastore tgtDatastore = subscription.getTargetDatastore();

        try
        {
            // A validation failure returns -2004 at once, before any connection is attempted.
            this.filename = getParameterValue("filename");
        }
        catch (ParameterValidationException e)
        {
            return command.returnFailure(-2004, e.getMessage());
        }

        subscriptionName = subscription.getName();
        // if filename is null, the subscription name will be used
        if (this.filename == null)
        {
            // With no filename given, the subscription name becomes the base name, so subscription
            // SUB1 is exported to SUB1.xml in the working directory.
            this.filename = subscriptionName;
        }
        // A name ending in the path separator names a directory, not a file, and is rejected in
        // the else branch, as is a null name. Otherwise the extension check is case-insensitive:
        // "sub1" becomes "sub1.xml", "sub1." becomes "sub1.xml", and "SUB1.XML" is left as it is.
        if (this.filename != null && !this.filename.endsWith(File.separator))
        {
            // append .xml extension if not already included
            if (!this.filename.toLowerCase().endsWith(".xml"))
            {
                if (!this.filename.endsWith("."))
                {
                    this.filename += ".";
                }
                this.filename += "xml";
            }

            // The writability check runs before any login, so a bad path fails quickly with -2004
            // and no access-server traffic.
            this.outFile = new File(this.filename);
            // Confirm that file can be created. Failure may be caused if the path to the file doesn't already exist.
            if (!Utilities.canFileWrite(this.outFile))
            {
                return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_ERROR_FILE_INVALID, new Object[] { filename }));
            }

            // Ensures the shared client session exists before the login callback marks it as
            // connected.
            SimpleClientSession.getInstance(parser);

            // The handle and name properties are what identify the subscription; the later lookups
            // in modelChanged search the subscription list with the same keys.
            PropertyMap subProperties = new PropertyMap();
            if (srcDatastore != null)
            {
                this.srcHandle = srcDatastore.getName();
                subProperties.put("sourceHandle", srcHandle);
            }

            if (tgtDatastore != null)
            {
                this.tgtHandle = tgtDatastore.getName();
                subProperties.put("targetHandle", tgtHandle);
            }

            subProperties.put("name", subscriptionName);

            this.exportSubscription = new Subscription(null, subProperties);

            // we need to login to the access server in order to get the information we need
            // so the first step is to login to the access server
            loginAccessServer();

            // wait for the job to finish
            while (!finished)
            {
                // Polls every 200 ms until cleanup sets finished; interruptions are swallowed, so
                // the loop ends only through cleanup.
                try
                {
                    Thread.sleep(200);
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
        }
        else
        {
            // Reached when the filename is null or ends with the path separator.
            return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_SAVE_SESSION_INVALID_FILE, new Object[] { filename }));
        }

        return this.returnResultCode();
    }

    /**
     * Maps the command's status after the asynchronous steps: 0 yields success code 1326, with a
     * completion message only in verbose mode; anything else yields -2323 with the error message
     * already recorded.
     */
    private int returnResultCode()
    {
        Command command = getCommand();
        if (command.getStatus() == 0)
        {
            String successMessage = null;
            Parser parser = getParser();
            if (parser.isVerbose())
            {
                successMessage = MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_COMPLETED, new Object[] { subscriptionName });
            }
            return command.returnSuccess(1326, successMessage);
        }

        // return error
        return command.returnFailure(-2323, command.getErrorMessage());
    }

    /**
     * Starts the asynchronous chain; nothing here waits, and the outcome arrives later in done
     * with commandStep set to STEP_CONNECT_ACCESS_SERVER.
     */
    private void loginAccessServer()
    {
        AccessServer accessServer = this.getCommand().getParser().getAccessServer();
        asHost = accessServer.getHostname();
        asPort = accessServer.getPort();
        asUserName = accessServer.getUsername();

        String pwd = accessServer.getPassword();
        // The stored password is encrypted and encoded before it is handed to LoginCommand, so the
        // plain value is not kept in a field.
        asUserPwd = Encryptor.encryptAndEncode(pwd);

        // Must be set before the login request is sent, because done can only recognise the login
        // result by this step.
        this.commandStep = STEP_CONNECT_ACCESS_SERVER;

        // All communication with the access server is done asynchronously.

        // Set up the access server handler to deal with lost communications.
        ModelRoot.getInstance().getMessageBroker().startConnectionToAccessServer();

        // This object is passed as the command listener, so the login result is delivered to done.
        LoginCommand loginCmd = new LoginCommand(asUserName, asUserPwd, asHost, asPort, this, new DataStoreConnectionLostHandler());
        // Registering for notifications before connecting ensures the datastore-loaded
        // notification that starts connectDatastore is not missed.
        ModelRoot.getInstance().registerNotification(this);
        loginCmd.connectToAccessServer();
    }

    /**
     * Called when a command request completes: the access server login, or the connection to the source or target datastore
     */
    public void done(boolean status, PropertyMap properties)
    {
        // Handles completions only for the login and the two datastore connects; a completion
        // arriving while commandStep is STEP_DISCONNECT_ACEESS_SERVER or STEP_UNINITIALIZED does
        // nothing.
        Parser parser = this.getParser();
        Command command = this.getCommand();
        if (this.commandStep == STEP_CONNECT_ACCESS_SERVER)
        {
            if (status == true)
            {
                // On a successful login the session preferences are filled in and the
                // access-server model is initialised; no datastore is connected here, because
                // connectDatastore is started from modelChanged once NOTIFY_DATASTORES_LOADED
                // reports success.
                PreferenceProvider ps = (PreferenceProvider) ModelRoot.getPreferencesProvider();
                ps.setHostname(asHost);
                ps.setUsername(asUserName);
                ps.setPortNumber(String.valueOf(asPort));
                SimpleClientSession.getInstance(parser).setConnectedToAccessServer(true);
                ModelRoot.getInstance().getModelBuilder().doInitializeAccessServer((PropertyMap) properties.get("accessServerResults"));
                RoleManager.getInstance().fireRoleChanged();
            }
            else
            {
                // something went wrong
                if (properties.containsKey("accessServerResults"))
                {
                    // Several failure details may be present; each is recorded in turn, so the
                    // last applicable message is the one the command ends up holding.
                    command.returnFailure(-2323, properties.getString("accessServerResults"));
                }

                // Also report a possible login error message
                if (properties.containsKey("loginMessage"))
                {
                    DmUtilities.getUIReporter().openError((String[]) properties.get("loginMessage"));
                    command.returnFailure(-2323, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
                }

                if (properties.containsKey("expired") || properties.containsKey("complexity"))
                {
                    command.returnFailure(-2323, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED);
                }
                // The generic connection-failed message is recorded only when none of the checks
                // above left a nonzero status.
                if (command.getStatus() == 0)
                {
                    command.returnFailure(-2323, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
                }

                // No logout is sent after a failed login, so no disconnect notification will
                // follow; the listener is removed and cleanup is called directly to release
                // execute.
                ModelRoot.getInstance().unregisterNotification(this);
                this.cleanup();
            }
        }
        else if (this.commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND)
        {
            if (status)
            {
                // Only one connect is needed when there is no target handle, or when the target
                // resolved to the same DataStore object as the source. Otherwise connectDatastore
                // runs again and, since commandStep is now the source step, connects the target.
                if (tgtHandle == null || tgtDataStore == srcDataStore)
                {
                    getSubscriptionInfo();
                }
                else
                {
                    this.connectDatastore();
                }
            }
            else
            {
                // Both connect-failure branches report the datastore's RESULT_INFO, record -2323
                // and log out, which leads to cleanup through the disconnect notification.
                DmUtilities.getUIReporter().openError(new String[] { properties.getString("RESULT_INFO") });
                command.returnFailure(-2323, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
                logoutAccessServer();
            }
        }
        else if (this.commandStep == STEP_CONNECT_TARGET_DATASTORE_COMMAND)
        {
            if (status)
            {
                getSubscriptionInfo();
            }
            else
            {
                DmUtilities.getUIReporter().openError(new String[] { properties.getString("RESULT_INFO") });
                command.returnFailure(-2323, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
                logoutAccessServer();
            }
        }

    }

    /**
     * Every path after a successful login ends here. execute is released only when the resulting
     * NOTIFY_ACCESS_SERVER_DISCONNECTED reaches modelChanged and calls cleanup.
     */
    private void logoutAccessServer()
    {
        this.commandStep = STEP_DISCONNECT_ACEESS_SERVER;
        LogoutCommand cmd = new LogoutCommand();
        // Disconnects as an explicit logout rather than as a client shutdown.
        cmd.setLogoutOnClientShutdown(false);
        cmd.disconnect();
    }

    /**
     * Runs at most once while job is set; it can be reached from NOTIFY_SUBSCRIPTION_UPDATED,
     * NOTIFY_RULESETS_LOADED or the target-only subscriptions-loaded path.
     */
    private void exportSubscription()
    {
        if (this.job != null)
        {
            return;
        }

        if (this.exportSubscription != null)
        {
            // The export job is given the connected DataStore objects, either of which may be null
            // on a single-sided subscription.
            exportSubscription.setSourceDataStore(srcDataStore);
            exportSubscription.setTargetDataStore(tgtDataStore);

            // The progress group is created with an unknown amount of work (-1) because the job's
            // size is not known in advance.
            IProgressMonitor progressGroup = Job.getJobManager().createProgressGroup();
            progressGroup.beginTask(com.datamirror.ts.client.resources.Messages.JOB_EXPORT_SUBSCRIPTIONS, -1);

            Parser parser = this.getCommand().getParser();
            if (parser.isVerbose())
            {
                parser.println(MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_PROGRESS_EXPORTING, new Object[] { subscriptionName, this.outFile.getAbsolutePath() }));
            }

            // The job writes to outFile, which was already checked for writability in execute.
            job = new ExportSubscriptionJob(exportSubscription, progressGroup, false, this.outFile);
            // The handler logs out when any export phase reports it has finished; a failed export
            // is reported instead through NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE.
            job.setPostJobHandler(new PostJobHandler());

            CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);
            job.setProgressIndicator(progressIndicator);
            progressIndicator.taskStart();

            // Scheduling returns at once; the job runs in the background while execute keeps
            // polling.
            job.schedule();
        }
    }

    /**
     * Requests the subscription details from the source side when a source handle exists; for a
     * target-only subscription it loads all of the target datastore's subscriptions instead.
     * modelChanged continues from NOTIFY_SUBSCRIPTION_UPDATED or
     * NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED.
     */
    private void getSubscriptionInfo()
    {
        ModelRoot root = ModelRoot.getInstance();
        if (this.srcHandle != null)
        {
            root.getModelBuilder().doGetSubscriptionInfo(srcHandle, subscriptionName, exportSubscription);
        }
        else
        {
            // we are connecting to a target only, we need to get the subscription information so we can find the source so
            // we can set the context needed by the export job.
            root.getModelBuilder().doGetDatastoreSubscriptions(this.tgtDataStore);
        }
    }

    private void connectDatastore()
    {
        // Called twice at most: first from modelChanged while commandStep is still
        // STEP_CONNECT_ACCESS_SERVER, and then from done after the source has connected, when a
        // separate target still has to be connected.
        Command command = this.getCommand();
        if (this.commandStep == STEP_CONNECT_ACCESS_SERVER)
        {
            // command - connect to source datastore
            com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance().getAccessServer();
            ModelRoot root = ModelRoot.getInstance();
            ModelList storeList = root.getDataStoreList();
            if (this.srcHandle != null)
            {
                this.srcDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", this.srcHandle);
            }

            // Handles are compared without regard to case; when source and target name the same
            // datastore, both fields share one DataStore object, and done later uses that identity
            // to skip a second connect.
            if (this.srcHandle != null && srcHandle.equalsIgnoreCase(tgtHandle))
            {
                this.tgtDataStore = srcDataStore;
            }
            else if (this.tgtHandle != null)
            {
                tgtDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", tgtHandle);
            }

            // The source is connected first when it resolves; a target-only subscription connects
            // only the target.
            if (srcDataStore != null)
            {
                this.commandStep = STEP_CONNECT_SOURCE_DATASTORE_COMMAND;
                srcDataStore.setConnecting(true);
                ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
                connectCommand.getParametersAndConnect(srcDataStore);
            }
            else if (tgtDataStore != null)
            {
                this.commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;
                tgtDataStore.setConnecting(true);
                ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
                connectCommand.getParametersAndConnect(tgtDataStore);
            }
            else
            {
                // Neither datastore was found in the loaded list; the message names the source
                // handle, which is null for a target-only subscription.
                command.returnFailure(-2323, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, new Object[] { srcHandle }));
                this.logoutAccessServer();
            }
        }
        else if (this.commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND)
        {
            // connect to target datastore
            if (tgtDataStore != null)
            {
                // Reached only when the target is a different datastore from the source; an
                // unresolved target handle fails here and the access server is logged out.
                this.commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;
                tgtDataStore.setConnecting(true);
                ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
                connectCommand.getParametersAndConnect(tgtDataStore);
            }
            else
            {
                command.returnFailure(-2323, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, new Object[] { tgtHandle }));
                this.logoutAccessServer();
            }
        }
    }

    /**
     * Releases the model objects and any job, then sets finished last so execute sees the flag
     * only after the state has been cleared.
     */
    private void cleanup()
    {
        this.srcDataStore = null;
        this.tgtDataStore = null;
        this.exportSubscription = null;
        if (job != null)
        {
            job.dispose();
            this.job = null;
        }

        this.finished = true;
    }

    /**
     * Handles model change notifications
     */
    public void modelChanged(ModelChangeEvent event)
    {
        // Acts as the rest of the state machine: notifications move the export forward or turn a
        // failure into a -2323 result followed by a logout.
        Command command = this.getCommand();
        String notificationType = event.getNotificationType();
        // Notification types are compared by reference here and in the other branches except
        // NOTIFY_RULESETS_LOADED, which uses equals.
        if (notificationType == "NOTIFY_DATASTORES_LOADED")
        {
            if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
            {
                this.connectDatastore();
            }
            else
            {
                command.returnFailure(-2323, Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES);
                this.logoutAccessServer();
            }
        }
        else if (notificationType == "NOTIFY_ACCESS_SERVER_DISCONNECTED")
        {
            ModelRoot.getInstance().unregisterNotification(this);

            this.cleanup();
        }
        else if (notificationType == "NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED")
        {
            // Only the target-only path acts on this notification: the event must be for this
            // action's target datastore, no job may be running yet, and the subscription's source
            // must be unknown.
            if (event.getData() == tgtDataStore)
            {
                if (this.job != null)
                {
                    return;
                }

                // When the source is known, the source-side subscription-info path is expected to
                // drive the export, so this notification is ignored.
                if (!exportCDCSubscription.hasUnknownSource())
                {
                    return;
                }

                if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
                {
                    exportSubscription = null;
                    // The lookup keys are target handle and name, because no source handle is
                    // available on this path.
                    exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList().find(new String[] { "targetHandle", "name" }, new Object[] { tgtHandle, subscriptionName });
                    if (exportSubscription != null)
                    {
                        this.exportSubscription();
                    }
                    else
                    {
                        command.returnFailure(-2323, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, new Object[] { subscriptionName }));
                        this.logoutAccessServer();
                    }
                }
                else
                {
                    command.returnFailure(-2323, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION, new Object[] { subscriptionName }));
                    this.logoutAccessServer();
                }
            }
        }
        else if (notificationType == "NOTIFY_SUBSCRIPTION_UPDATED")
        {
            if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
            {
                // subscription is ready to export
                exportSubscription = null;
                // Lookup keys depend on which handles exist: both handles plus name, or source
                // plus name. With only a target handle nothing is searched, exportSubscription
                // stays null and a locate failure is reported.
                if (this.srcHandle != null && this.tgtHandle != null)
                {
                    exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList().find(new String[] { "sourceHandle", "targetHandle", "name" },
                    new Object[] { srcHandle, tgtHandle, subscriptionName });
                }
                else if (srcHandle != null)
                {
                    exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList().find(new String[] { "sourceHandle", "name" }, new Object[] { srcHandle, subscriptionName });
                }

                if (exportSubscription != null)
                {
                    // A DDL-enabled subscription whose rule-set list reports state 0 has its rule
                    // sets loaded first; the export then starts from the NOTIFY_RULESETS_LOADED
                    // branch.
                    if (exportSubscription.isDDLEnabled() && exportSubscription.getRuleSetList().getState() == 0)
                    {
                        ModelRoot root = ModelRoot.getInstance();
                        loadingRuleSetsBeforeExport = true;
                        root.getModelBuilder().doGetRuleSets(exportSubscription);
                    }
                    else
                    {
                        this.exportSubscription();
                    }
                }
                else
                {
                    command.returnFailure(-2323, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, new Object[] { subscriptionName }));
                    this.logoutAccessServer();
                }
            }
            else
            {
                command.returnFailure(-2323, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION, new Object[] { subscriptionName }));
                this.logoutAccessServer();
            }
        }
        else if (notificationType.equals("NOTIFY_RULESETS_LOADED"))
        {
            // A failed rule-set load is passed to modelChangedErrorHandling, which records the
            // request's failure details and logs out.
            if (loadingRuleSetsBeforeExport)
            {
                loadingRuleSetsBeforeExport = false;
                if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
                {
                    this.exportSubscription();
                }
                else
                {
                    modelChangedErrorHandling(event);
                }
            }

        }
        else if (notificationType == "NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE")
        {
            // A successful export needs nothing here because PostJobHandler logs out; only a
            // failure is recorded and followed by a logout.
            if (event.getResultStatus() != ModelConstants.RESULT_SUCCESS)
            {
                modelChangedErrorHandling(event);
            }
        }
    }

    /**
     * Ignores state changes; all progress is driven by done and modelChanged.
     */
    public void stateChanged(ModelChangeEvent event)
    {

    }

    /**
     * Joins the failed request's info lines with newlines and no trailing newline, so {"a", "b"}
     * becomes "a\nb". When info is null the failure is recorded with an empty message, and the
     * access server is then logged out.
     */
    private void modelChangedErrorHandling(ModelChangeEvent event)
    {
        Command command = this.getCommand();
        String[] info = event.getRequestFailure().getInfo();
        String error = "";
        if (info != null)
        {
            for (int i = 0; i < info.length; i++)
            {
                error += info[i];
                if ((i < (info.length - 1)))
                {
                    error += "\n";
                }
            }
        }
        // Records -2323, which returnResultCode then reports after cleanup has set finished.
        command.returnFailure(-2323, error);
        this.logoutAccessServer();
    }

    /**
     * Post job event handler, this handler will get called when the job has finished.
     * 
     */
    private class PostJobHandler implements IPostExportJobHandler
    {

        /*
         * (non-Javadoc)
         * 
         * @see com.datamirror.ts.client.messaging.ie.IPostExportJobHandler#exportSubscriptionFinished(com.datamirror.ts.client.model.Subscription, int)
         */
        public void exportSubscriptionFinished(Subscription subscription, int promotionMode)
        {
            // Each finished callback starts the logout that eventually releases execute through
            // the disconnect notification and cleanup.
            logoutAccessServer();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.datamirror.ts.client.messaging.ie.IPostExportJobHandler#exportTableMappingsFinished(com.datamirror.ts.client.model.Subscription, int, com.datamirror.ts.client.model.TableMapping[])
         */
        public void exportTableMappingsFinished(Subscription subscription, int promotionMode, TableMapping[] tableMappings)
        {
            logoutAccessServer();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.datamirror.ts.client.messaging.ie.IPostExportJobHandler#exportRuleSetsFinished(com.datamirror.ts.client.model.Subscription, int, com.datamirror.ts.client.model.RuleSet[])
         */
        public void exportRuleSetsFinished(Subscription subscription, int promotionMode, RuleSet[] ruleSets)
        {
            logoutAccessServer();
        }
    }

    @Override
    protected int isCommandSupported(CDCSubscription subscription)
    {
        // Runs the base class checks first; the export-specific exclusions apply only when those
        // checks pass with status 0.
        int status = super.isCommandSupported(subscription);

        if (status == 0)
        {
            // DataStage Hadoop subscriptions and Kafka-source subscriptions are rejected with
            // -2009 before any connection is made.
            if (subscription.isDatastageHadoop())
            {
                status = this.getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
            }
            else if (subscription.isKafkaSource())
            {
                status = this.getCommand().returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
            }
        }
        return status;
    }
}
