/*
 * Exports one rule set of the selected subscription to an XML file by driving a chain of
 * asynchronous callbacks while the calling thread waits. execute checks the file name, builds a
 * Subscription from the datastore handles and name, and logs in to the access server. done() and
 * modelChanged() then advance the work through login, datastore lookup, source and target
 * connection, subscription lookup, rule set loading and finally an ExportSubscriptionJob. Failures
 * after login record a failure on the command and log out; the disconnect notification then runs
 * cleanup, which sets finished so execute can return the command's status.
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
import com.datamirror.ts.client.model.Subscription;
import com.datamirror.ts.client.model.TableMapping;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.RuleSet;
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
 * State lives in fields shared between the thread running execute and the listener callbacks (done
 * for command completions, modelChanged for model notifications).
 */
public class ActionExportRuleSet extends AbstractRuleSetAction implements ICommandListener, ModelChangeListener {
	/**
	 * commandStep holds one of these values so that done() and connectDatastore can tell which
	 * asynchronous command has just completed.
	 */
	private static final int STEP_UNINITIALIZED = -1;
	private static final int STEP_CONNECT_ACCESS_SERVER = 1;
	private static final int STEP_CONNECT_SOURCE_DATASTORE_COMMAND = 2;
	private static final int STEP_CONNECT_TARGET_DATASTORE_COMMAND = 3;
	private static final int STEP_DISCONNECT_ACEESS_SERVER = 4;
	private int commandStep = STEP_UNINITIALIZED;
	private String subscriptionName;
	private String srcHandle;
	private String tgtHandle;
	private DataStore srcDataStore = null;
	private DataStore tgtDataStore = null;
	private Subscription exportSubscription;
	private String asUserName;
	private String asUserPwd;
	private String asHost;
	private int asPort;
	/**
	 * Written by cleanup from callback code and read by the polling loop in execute; volatile
	 * makes that write visible to the waiting thread.
	 */
	private volatile boolean finished = false;
	/**
	 * A non-null job marks the export as started, which exportSubscription and the
	 * subscriptions-loaded handler check so the export is never scheduled twice.
	 */
	private ExportSubscriptionJob job;
	private String filename = null;
	private File outFile;
	private RuleSet exportRuleSet;
    /**
     * Set just before each doGetRuleSets request, so only the next NOTIFY_RULESETS_LOADED starts
     * the export; the handler clears it again.
     */
    private boolean loadingRuleSetsBeforeImport = true;
	
	public ActionExportRuleSet(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_EXPORT_RULE_SET_DESCRIPTION);
		availableSince = "10.2.1";
		// Same code that returnResultCode passes to returnSuccess.
		successCode = 1331;
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter filenameParameter = new Parameter("filename", ParameterType.STRING, null, false, Messages.ACTION_EXPORT_SUBSCRIPTION_PARAMETER_FILENAME);
		supportedParameters.put("filename", filenameParameter);
		addExample(Messages.ACTION_EXPORT_RULE_SET_SAMPLE_1,
        		new String[]{"connect server username user1 password password1;",
        					 "connect datastore name DS1 context source;",
        					 "connect datastore name DS2 context target;",
        					 "select subscription name SUB1;",
        					 "select rule set rulename RULE1;",
	                         "export rule set filename \"c:\\\\files\\\\sub1.xml\";",
	                         "disconnect server;",
	                         "exit;"});
	}
	
	/**
	 * Blocks until the callback chain finishes; the inherited subscription field supplies the
	 * datastores and name, and ruleSet names the rule set to export.
	 */
	protected int execute(RuleSet ruleSet) {
		Parser parser = getParser();
		Command command = getCommand();
		exportRuleSet = ruleSet;
		Datastore srcDatastore = subscription.getSourceDatastore();
		Datastore tgtDatastore  = subscription.getTargetDatastore();
		try {
			filename = getParameterValue("filename");
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
		subscriptionName = subscription.getName();
		// When no filename is given the subscription name is used, so SUB1 becomes SUB1.xml.
		if (filename == null) {
			filename = subscriptionName;
		}
		// A name ending in the path separator names a directory, not a file, and is rejected.
		if (filename == null || filename.endsWith(File.separator)) {
			return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_SAVE_SESSION_INVALID_FILE, new Object[]{filename}));
		}
		// Appends the extension unless it is already there in any case: "out" and "out." both
		// become "out.xml", while "OUT.XML" is kept.
		if (!filename.toLowerCase().endsWith(".xml")) {
			if (!filename.endsWith(".")) {
				filename += ".";
			}
			filename += "xml";
		}
		outFile = new File(filename);
		// Checked before any connection is made, so a bad path fails without network work.
		if (!Utilities.canFileWrite(outFile))	{
			return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_ERROR_FILE_INVALID, new Object[] {filename}));
		}
		// The returned session is not kept; done() fetches it again after a successful login.
		SimpleClientSession.getInstance(parser);
		PropertyMap subProperties = new PropertyMap();
		// A missing datastore leaves its handle null, which later decides which lookup path is
		// taken.
		if (srcDatastore != null) {
			srcHandle = srcDatastore.getName();
			subProperties.put("sourceHandle", srcHandle);
		}
		if (tgtDatastore != null) {
			tgtHandle = tgtDatastore.getName();
			subProperties.put("targetHandle", tgtHandle);
		}
		subProperties.put("name", subscriptionName);		
		exportSubscription = new Subscription(null, subProperties);
		loginAccessServer();
		// Polls every 200 ms and ignores interruptions; the loop ends only once cleanup has set
		// finished.
		while (!finished) {
			try {
				Thread.sleep(200);
			} catch (Exception e) {
			}
		}
		return returnResultCode();
	}
	
	/**
	 * Status 0 means no callback recorded a failure; in verbose mode the success message names the
	 * subscription, otherwise it is null.
	 */
	private int returnResultCode() {
		Command command = getCommand();
		if (command.getStatus() == 0) {
			String successMessage = null;
			Parser parser = getParser();
			if (parser.isVerbose()) {
				successMessage = MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_COMPLETED, new Object[] {subscriptionName});
			}
			return command.returnSuccess(1331, successMessage);
		}
		return command.returnFailure(-2705, command.getErrorMessage());
	}

	/**
	 * The password is encrypted and encoded before it is passed to LoginCommand.
	 */
	private void loginAccessServer() {
		AccessServer accessServer = getCommand().getParser().getAccessServer();
		asHost = accessServer.getHostname();
		asPort = accessServer.getPort();
		asUserName = accessServer.getUsername();
		String pwd = accessServer.getPassword();
		asUserPwd = Encryptor.encryptAndEncode(pwd);
		// Set before the login starts so that done() treats the first completion as the login
		// result.
		commandStep = STEP_CONNECT_ACCESS_SERVER;
		ModelRoot.getInstance().getMessageBroker().startConnectionToAccessServer();
		LoginCommand loginCmd = new LoginCommand(asUserName, asUserPwd, asHost, asPort, this,
				new DataStoreConnectionLostHandler());
		// Registered before connecting so that notifications caused by the login are not missed.
		ModelRoot.getInstance().registerNotification(this);
		loginCmd.connectToAccessServer();
	}
	
	/**
	 * Dispatches on commandStep; only the login and the two datastore connections report here.
	 */
	public void done(boolean status, PropertyMap properties) {
		//Called when ConnectToDatastore/LoginCommand completes
		Parser parser = getParser();
		Command command = getCommand();
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {
			// On success the connection settings are saved and the model is initialised from the
			// login results; the next step arrives as a NOTIFY_DATASTORES_LOADED notification.
			if (status) {
				//LoginCommand succeeded
				PreferenceProvider ps = (PreferenceProvider) ModelRoot.getPreferencesProvider();		
				ps.setHostname(asHost);
				ps.setUsername(asUserName);
				ps.setPortNumber(String.valueOf(asPort));
				SimpleClientSession.getInstance(parser).setConnectedToAccessServer(true);
				ModelRoot.getInstance().getModelBuilder().doInitializeAccessServer((PropertyMap) properties.get("accessServerResults"));
				RoleManager.getInstance().fireRoleChanged();
			} else {
				//LoginCommand failed
				if (properties.containsKey("accessServerResults")) {
					command.returnFailure(-2705, properties.getString("accessServerResults"));
				}
				if (properties.containsKey("loginMessage")) {
					DmUtilities.getUIReporter().openError((String[]) properties.get("loginMessage"));
                    command.returnFailure(-2705, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				if (properties.containsKey("expired") || properties.containsKey("complexity") ) {
                    command.returnFailure(-2705, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED);
				}
				// Fallback when none of the checks above recorded a failure.
				if (command.getStatus() == 0) {
					command.returnFailure(-2705, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				// Login failed, so there is no session to log out of; cleanup is called directly
				// to end the wait in execute.
				ModelRoot.getInstance().unregisterNotification(this);
				cleanup();
			}
		} else {
			if (commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND) {
			   if (status) {
				   // A second connection is needed only when a target handle exists and resolved
				   // to a different DataStore object; matching handles share one object.
				   if (tgtHandle != null && tgtDataStore != srcDataStore) {
					   connectDatastore();
				   } else {
					   getSubscriptionInfo();
				   }
			   } else {
					// Any failure after login logs out, and the resulting disconnect notification
					// runs cleanup.
					DmUtilities.getUIReporter().openError(new String[] {properties.getString("RESULT_INFO")});
					command.returnFailure(-2705, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
					logoutAccessServer();
			   }
		   } else if (commandStep == STEP_CONNECT_TARGET_DATASTORE_COMMAND) {
			   if (status) {
				   getSubscriptionInfo();
			   } else {
					DmUtilities.getUIReporter().openError(new String[] {properties.getString("RESULT_INFO")});
					command.returnFailure(-2705, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
					logoutAccessServer();
			   }
		   }
		}
	}
	
	/**
	 * Ends the flow from any step; the NOTIFY_ACCESS_SERVER_DISCONNECTED branch of modelChanged
	 * unregisters this listener and calls cleanup.
	 */
	private void logoutAccessServer() {
		commandStep = STEP_DISCONNECT_ACEESS_SERVER;
		LogoutCommand cmd = new LogoutCommand();
		cmd.setLogoutOnClientShutdown(false);
		cmd.disconnect();
	}
	
	/**
	 * Schedules the export once the subscription and its rule sets are loaded; the job exports
	 * only the requested rule set and its PostJobHandler logs out when it ends.
	 */
	private void exportSubscription() { 
		if (job != null) {
			return;
		}
		if (exportSubscription != null) {
			exportSubscription.setSourceDataStore(srcDataStore);
			exportSubscription.setTargetDataStore(tgtDataStore);
			IProgressMonitor progressGroup = Job.getJobManager().createProgressGroup();
			// -1 is IProgressMonitor.UNKNOWN: the total amount of work is not known in advance.
			progressGroup.beginTask(com.datamirror.ts.client.resources.Messages.JOB_EXPORT_SUBSCRIPTIONS, -1);
			Parser parser = getCommand().getParser();
			if (parser.isVerbose()) {
				parser.println(MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_PROGRESS_EXPORTING, new Object[] {subscriptionName, outFile.getAbsolutePath()}));
			}
			com.datamirror.ts.client.model.RuleSet rule = null;
			// Looks the rule set up by name on the loaded subscription, which is why rule sets are
			// fetched first.
			rule = exportSubscription.getRuleSet(exportRuleSet.getRuleSet().getRuleName());
			if (rule == null)
			{
				getCommand().returnFailure(-2004, MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR, new Object[] {exportRuleSet.toString()}));
				logoutAccessServer();
				return;
			}
			job = new ExportSubscriptionJob(exportSubscription, progressGroup, false, outFile); 
			job.setPostJobHandler(new PostJobHandler());
			com.datamirror.ts.client.model.RuleSet[] ruleSets = {rule};
			job.setRuleSetsToExport(ruleSets);
			CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);
			job.setProgressIndicator(progressIndicator);
			progressIndicator.taskStart();
			job.schedule();
		}
	}
	
	/**
	 * With a source handle, only the named subscription is requested; without one, all
	 * subscriptions of the target datastore are loaded. The NOTIFY_SUBSCRIPTION_UPDATED and
	 * NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED branches of modelChanged handle these results.
	 */
	private void getSubscriptionInfo() {
		ModelRoot root = ModelRoot.getInstance();
		if (srcHandle != null) {
			root.getModelBuilder().doGetSubscriptionInfo(srcHandle, subscriptionName, exportSubscription);
		} else {
			root.getModelBuilder().doGetDatastoreSubscriptions(tgtDataStore);
		}
	}
	
	/**
	 * Called first from the datastores-loaded notification, while the step is still the access
	 * server login, and again from done() after the source connection succeeds.
	 */
	private void connectDatastore() {
		ConnectToDataStoreCommand command;
		Command thisCommand = getCommand();
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {
			com.datamirror.ts.client.model.AccessServer as = ModelRoot.getInstance().getAccessServer();
			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();
			if (srcHandle != null) {
				srcDataStore = (DataStore) storeList.find(as, "dataStoreHandle", srcHandle);
			} 
			// Handles are compared ignoring case, so "DS1" and "ds1" share one DataStore and one
			// connection; a null target handle never matches.
			if (srcHandle != null && srcHandle.equalsIgnoreCase(tgtHandle)) {
				tgtDataStore = srcDataStore;
			} else {
				if (tgtHandle != null) {
					tgtDataStore = (DataStore) storeList.find(as, "dataStoreHandle", tgtHandle);
				}
			}
			// Connects the source first; if it was not found, the target alone is tried.
			if (srcDataStore != null) {
				commandStep = STEP_CONNECT_SOURCE_DATASTORE_COMMAND;
				srcDataStore.setConnecting(true);
				command = new ConnectToDataStoreCommand(this);
				command.getParametersAndConnect(srcDataStore);
			} else if (tgtDataStore != null) {
				//The srcDatastore may have already been removed
				commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;
				tgtDataStore.setConnecting(true);
				command = new ConnectToDataStoreCommand(this);
				command.getParametersAndConnect(tgtDataStore);
			} else {
				thisCommand.returnFailure(-2705, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, new Object[] {srcHandle}));
				logoutAccessServer();
			}
		} else if (commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND) {
			//Assert srcDataStore != null
			if (tgtDataStore != null) {
				commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;
				tgtDataStore.setConnecting(true);
				command = new ConnectToDataStoreCommand(this);
				command.getParametersAndConnect(tgtDataStore);
			} else {
				thisCommand.returnFailure(-2705, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, new Object[] {tgtHandle}));
				logoutAccessServer();
			}
		}
	}

	private void cleanup() {
		srcDataStore = null;
		tgtDataStore = null;
		exportSubscription = null;
		if (job != null) {
			job.dispose();
			job = null;
		}
		finished = true;
	}
	
	public void modelChanged(ModelChangeEvent event) {
		Command command = getCommand();
		String notificationType = event.getNotificationType();
		// Only the notification types handled below drive the flow; all others are ignored.
		if (notificationType == "NOTIFY_DATASTORES_LOADED") {
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
				connectDatastore();
			} else {
			    command.returnFailure(-2705, Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES);
				logoutAccessServer();
			}
		} else if (notificationType == "NOTIFY_ACCESS_SERVER_DISCONNECTED") {
			ModelRoot.getInstance().unregisterNotification(this);
			cleanup();
		} else if (notificationType == "NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED") {
			// Only events for this target datastore matter, and only while no export has started
			// and the subscription's source is unknown; otherwise the source path handles the
			// lookup.
			if (event.getData() == tgtDataStore) {
				if (job != null) {
					//Export already started
					return;
				} else if (!subscription.hasUnknownSource()) {
					return;
				}
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
					exportSubscription = null;
					// The subscription is found by target handle and name among the loaded
					// subscriptions.
					exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList()
					.find(new String[] {"targetHandle", "name"}, new Object[] {tgtHandle, subscriptionName});
					if (exportSubscription != null) {
						//load the rule sets before exporting
						ModelRoot root = ModelRoot.getInstance();
		                loadingRuleSetsBeforeImport = true;						
						root.getModelBuilder().doGetRuleSets(exportSubscription);
					} else {
						command.returnFailure(-2705, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, new Object[] {subscriptionName}));
						logoutAccessServer();
					}
				} else {
					command.returnFailure(-2705, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION, new Object[]{subscriptionName}));
					logoutAccessServer();
				}
			}
		} else if (notificationType == "NOTIFY_SUBSCRIPTION_UPDATED") {
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
				exportSubscription = null;
				// Search keys depend on which handles are known; with only a target handle nothing
				// is searched, exportSubscription stays null and the lookup fails.
				if (srcHandle != null && tgtHandle != null) {
					exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList()
					.find(new String[] {"sourceHandle", "targetHandle", "name"},
					new Object[] {srcHandle, tgtHandle, subscriptionName});
				} else if (srcHandle != null) {
					exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList()
					.find(new String[] {"sourceHandle", "name"}, new Object[] {srcHandle, subscriptionName});
				}
				if (exportSubscription != null) {
					//load the rule sets before exporting
					ModelRoot root = ModelRoot.getInstance();
	                loadingRuleSetsBeforeImport = true;
					root.getModelBuilder().doGetRuleSets(exportSubscription);
				} else {
					command.returnFailure(-2705, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, new Object[] {subscriptionName}));
					logoutAccessServer();
				}
			} else {
				command.returnFailure(-2705, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION, new Object[] {subscriptionName}));
				logoutAccessServer();
			}
		}  else if (notificationType.equals("NOTIFY_RULESETS_LOADED")) {
            // Ignores rule set loads that this action did not request.
            if (loadingRuleSetsBeforeImport) {
                loadingRuleSetsBeforeImport = false;
                if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
                    exportSubscription();
                } else {
                    modelChangedErrorHandling(event);
                }
            }
		} else if (notificationType == "NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE") {
			// Success needs no action here, because PostJobHandler logs out when the job ends.
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
			} else {
				modelChangedErrorHandling(event);
			}
		}
	}

	public void stateChanged(ModelChangeEvent event) {
	}

	/**
	 * Every export-finished callback logs out, whatever the status, so the disconnect notification
	 * ends the wait in execute.
	 */
	private class PostJobHandler implements IPostExportJobHandler {
		public void exportSubscriptionFinished(Subscription sub, int status) {
			logoutAccessServer();
		}
		
		public void exportTableMappingsFinished(Subscription sub, int status, TableMapping[] mappings) {
			logoutAccessServer();
		}

		public void exportRuleSetsFinished(Subscription sub, int status, com.datamirror.ts.client.model.RuleSet[] ruleSets) {
			logoutAccessServer();
		}
	}

	/**
	 * Joins the failure info lines with newlines, so {"a","b"} becomes "a\nb"; null info gives an
	 * empty message.
	 */
	private void modelChangedErrorHandling(ModelChangeEvent event) {
		Command command = getCommand();
		String[] info = event.getRequestFailure().getInfo();
		String error = "";
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				error += info[i];
				if (i < info.length - 1) {
					error += "\n";
				}
			}
		}
		command.returnFailure(-2705, error);
		logoutAccessServer();
	}
}
