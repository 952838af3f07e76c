/*
 * Exports one table mapping of the selected subscription to an XML file by running an
 * asynchronous, callback-driven sequence against the replication model. execute checks the output
 * file and builds a work-copy subscription that holds the source and target handles. It then
 * starts the access-server login and polls the volatile finished flag every 200 ms while callbacks
 * on other threads do the work. done handles the login and datastore-connect results, and
 * modelChanged handles the model notifications. The commandStep field tells both which request has
 * just completed. Failures are recorded on the Command and read back by returnResultCode once
 * cleanup sets finished.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.PublishedTable;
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
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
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
 * 
 * Action to export a table mapping.
 * 
 */
@SuppressWarnings("nls")
public class ActionExportTableMapping extends AbstractTableMappingAction implements ICommandListener, ModelChangeListener {

	/**
	 * Step values stored in commandStep: -1 before login, then one value per request whose answer
	 * arrives through done; connectDatastore also reads it to decide which datastore to connect
	 * next.
	 */
	private static final int STEP_UNINITIALIZED = -1;
	private static final int STEP_CONNECT_ACCESS_SERVER = 1;
	private static final int STEP_CONNECT_SOURCE_DATASTORE_COMMAND = 2;
	private static final int STEP_CONNECT_TARGET_DATASTORE_COMMAND = 3;
	private static final int STEP_DISCONNECT_ACEESS_SERVER = 4;

	/**
	 * Written just before each asynchronous request starts, so that the callback for that request
	 * takes the matching branch in done.
	 */
	private int commandStep = STEP_UNINITIALIZED;
	private String subscriptionName;
	/**
	 * Datastore names copied from the selected subscription; either may stay null when the
	 * subscription lacks that datastore, and a null srcHandle sends getSubscriptionInfo down the
	 * target-only path.
	 */
	private String srcHandle;
	private String tgtHandle;
    
    /**
     * Resolved in connectDatastore by looking up the handles in the model's datastore list; when
     * the two handles match ignoring case, both fields point to the same object.
     */
    private DataStore srcDataStore = null;
    private DataStore tgtDataStore = null;
    /**
     * Starts as a work copy built in execute, and modelChanged replaces it with the subscription
     * found in the model's subscription list once that list is loaded.
     */
    private Subscription exportSubscription;
    
    private String asUserName;
    /**
     * Holds only the encrypted-and-encoded form of the password, which is what LoginCommand
     * receives.
     */
    private String asUserPwd;
    private String asHost;
    private int asPort; 
    /**
     * Set by cleanup on a callback thread and read by the polling loop in execute; volatile makes
     * that write visible to the waiting thread.
     */
    private volatile boolean finished = false;
    /**
     * Non-null once the export has been scheduled; exportSubscription and the
     * datastore-subscriptions handler return early when it is set, so a repeated notification
     * cannot schedule a second export.
     */
    private ExportSubscriptionJob job;
    private String filename = null;
    private File outFile;
    private TableMapping exportTableMapping;
    
    /**
     * Set to true just before table mappings are requested and cleared by the first
     * NOTIFY_TABLE_MAPPINGS_LOADED, so any later notification of that type does not start the
     * export again.
     */
    private boolean loadingMappingsBeforeImport = true;

	/**
	 * Constructor.
	 * 
	 * @param parser Handle to the current parser object
	 * @param command Command that is calling this Action class
	 */
	public ActionExportTableMapping(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_EXPORT_TABLE_MAPPING_DESCRIPTION);
		connectionRequired = 3;
		availableSince = "10.2.1";
		// 1330 is also the code that returnResultCode passes to returnSuccess, so the two values
		// go together.
		successCode = 1330;
        
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		// No default is given here; when the parameter is absent, execute derives the name from
		// the subscription name.
		Parameter filenameParameter = new Parameter("filename", ParameterType.STRING, null, false, Messages.ACTION_EXPORT_SUBSCRIPTION_PARAMETER_FILENAME);
		supportedParameters.put("filename", filenameParameter);

		addExample(Messages.ACTION_EXPORT_TABLE_MAPPING_SAMPLE_1,
				new String[] { 
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",
						"select subscription name SUB1;",
						"select table mapping sourceTable TABLE_1;",
						"export table mapping filename \"c:\\\\files\\\\sub1.xml\";",
						"disconnect server;",
						"exit;"});		
	}

	/**
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#execute(TableMapping)
	 * @return result code
	 */
    @Override
	protected int execute(TableMapping tableMapping) {
		Parser parser = getParser();
		Command command = getCommand();
		// Kept in a field because the lookup that uses it runs later in exportSubscription, on a
		// callback thread.
		exportTableMapping = tableMapping;
		Datastore srcDatastore = subscription.getSourceDatastore();
		Datastore tgtDatastore = subscription.getTargetDatastore();
		
        // Get the filename to export to
		try {
			// A validation failure ends the action at once with -2004, before any connection is
			// attempted.
			filename = getParameterValue("filename");
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}

		subscriptionName = subscription.getName();
		
		// Work out the default export filename
		if (filename == null) {
			// With no filename parameter, subscription SUB1 gives SUB1, which the steps below turn
			// into SUB1.xml.
			filename = subscriptionName;			
		}
		
		// if the filename does not end with the separator then append .xml to the end if required
		if ((filename != null) && (filename.endsWith(File.separator) == false)) {
			// check to see if the filename ends with .xml
			if (filename.toLowerCase().endsWith(".xml") == false) {
				// filename does not end with .xml so add on if required
				if (filename.endsWith(".") == false) {
					filename = filename + ".";
				}
				// Traces: "out" becomes "out." and then "out.xml", "out." becomes "out.xml", and
				// "Out.XML" is left as it is because the extension check is case-insensitive.
				filename = filename + "xml";
			}
			outFile = new File(filename);

			// The file is checked before any server contact, so a bad path fails without a login.
			if (Utilities.canFileWrite(outFile) == false) {
				return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_ERROR_FILE_INVALID, new Object[] { filename })); 
			}
		} else {
			// Reached when the name ends with the path separator, so it names a directory rather
			// than a file.
			return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_SAVE_SESSION_INVALID_FILE, new Object[] { filename }));  
		}
		
		// Initialize the simple client session
		SimpleClientSession.getInstance(parser);
		
		// Create a new subscription to use for as a work copy
		PropertyMap subProperties = new PropertyMap();
		
		// The handles are stored both in fields and in the work copy's properties, so that the
		// later lookups in the subscription list can match on them.
		if (srcDatastore != null) {
			srcHandle = srcDatastore.getName();
			subProperties.put("sourceHandle", srcHandle);
		}
		if (tgtDatastore != null) {
			tgtHandle = tgtDatastore.getName();
			subProperties.put("targetHandle", tgtHandle);
		}
		
		subProperties.put("name", subscriptionName);
    	// The work copy is given no parent; getSubscriptionInfo passes it to doGetSubscriptionInfo
    	// to be filled in.
    	exportSubscription = new Subscription(null, subProperties);

    	// Login to the access server
    	loginAccessServer();
            
        // Wait for the finish signal before ending the function
        while (finished == false) {
        	// Blocks the calling thread until cleanup sets finished; an interrupted sleep is
        	// ignored and polling simply continues.
        	try {
				Thread.sleep(200);
			} catch (Exception e) {
			}
        }
        
        // The Command status has been set by the callbacks by this point, so the result is derived
        // from it rather than from a local value.
        return returnResultCode();

	}

	/**
	 * Determine the return code to use depending on the success of the export action.
	 * @return The result code to return from this action
	 */
	private int returnResultCode() {
		int returnCode;
		Command command = getCommand();
		// Status 0 means no callback recorded a failure; done uses the same test to see whether a
		// failure message has already been set.
		if (command.getStatus() == 0) {
			String successMessage = null;
			Parser parser = getParser();
			if (parser.isVerbose()) {
				// The completion message is built only in verbose mode; otherwise success is
				// returned with a null message.
				successMessage = MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_COMPLETED, new Object[]{ subscriptionName });
			}
			returnCode = command.returnSuccess(1330, successMessage);
		} else {
			// Any recorded failure is returned as -2439 with the stored message, even if the
			// callback recorded a different code such as -2004.
			returnCode = command.returnFailure(-2439, command.getErrorMessage());
		}
		return returnCode;
	}
   
    /**
     * Log into the access server in order to perform the export action.
     */
	private void loginAccessServer() {
		// Connection details come from the access server already connected through the parser's
		// session.
		AccessServer accessServer = getCommand().getParser().getAccessServer();
		asHost = accessServer.getHostname();
		asPort = accessServer.getPort();
		asUserName = accessServer.getUsername();
    	final String pwd =  accessServer.getPassword();
        asUserPwd = Encryptor.encryptAndEncode(pwd);
    	// The step is set before the login starts, so the login callback in done takes the
    	// STEP_CONNECT_ACCESS_SERVER branch.
    	commandStep = STEP_CONNECT_ACCESS_SERVER;

    	ModelRoot.getInstance().getMessageBroker().startConnectionToAccessServer();   
     	LoginCommand loginCmd = new LoginCommand(asUserName, asUserPwd, asHost, asPort, this, new DataStoreConnectionLostHandler());
    	// The listener is registered before connectToAccessServer, so notifications that follow
    	// the login reach modelChanged.
    	ModelRoot.getInstance().registerNotification(this);
    	loginCmd.connectToAccessServer();    	
	}

	/**
	 * @see com.datamirror.ts.client.messaging.command.ICommandListener#done(boolean, com.datamirror.ts.client.model.PropertyMap)
	 */
	public void done(boolean status, PropertyMap properties) {
		Parser parser = getParser();
		Command command = getCommand();

		// Only the three connect steps are handled here; STEP_DISCONNECT_ACEESS_SERVER has no
		// branch, and logout completion arrives through NOTIFY_ACCESS_SERVER_DISCONNECTED in
		// modelChanged.
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {
			if (status) {
				// Set host/user/port into the preference provider
				PreferenceProvider ps = ((PreferenceProvider)ModelRoot.getPreferencesProvider());
				// Host, user and port are saved in the preference provider; the port is stored as
				// a string.
				ps.setHostname(asHost);
				ps.setUsername(asUserName);
				ps.setPortNumber(String.valueOf(asPort));
								
				// set the boolean - this indicates we have logged into the access server
				SimpleClientSession.getInstance(parser).setConnectedToAccessServer(true);
				
				// commandStep stays at STEP_CONNECT_ACCESS_SERVER after this call, so the
				// NOTIFY_DATASTORES_LOADED handler can call connectDatastore and take its first
				// branch.
				ModelRoot.getInstance().getModelBuilder().doInitializeAccessServer((PropertyMap)properties.get("accessServerResults"));
				RoleManager.getInstance().fireRoleChanged();
			} else {
				// The failure checks run in order, and each one that matches records a failure;
				// the status test at the end makes sure a generic failure is still recorded when
				// none of the keys was present.
				if (properties.containsKey("accessServerResults"))
				{
					command.returnFailure(-2439, properties.getString("accessServerResults"));
				}
				if (properties.containsKey("loginMessage"))
				{
					DmUtilities.getUIReporter().openError((String[])properties.get("loginMessage"));
					command.returnFailure(-2439, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				if (properties.containsKey("expired") || properties.containsKey("complexity"))
				{
					command.returnFailure(-2439, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED);
				}
				if (command.getStatus() == 0)
				{
					command.returnFailure(-2439, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				// No logout is needed after a failed login, so the listener is removed and cleanup
				// is called directly to release execute.
				ModelRoot.getInstance().unregisterNotification(this);
				cleanup();
			}
		} else if (commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND) {
			if (status) {
				// Successfully connected
                if (tgtHandle != null && tgtDataStore != srcDataStore) {
					connectDatastore();
                }
				else {
					getSubscriptionInfo();
				}
			} else {
				// Failed to connect - finish
				DmUtilities.getUIReporter().openError(new String[] {properties.getString("RESULT_INFO")});
				// A failed connection is reported and then the session is logged out; the
				// resulting disconnect notification leads to cleanup.
				command.returnFailure(-2439, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		} else if (commandStep == STEP_CONNECT_TARGET_DATASTORE_COMMAND) {
			if (status) {
				// Reached after the target connects, either as the second connection or as the
				// only one when there is no source datastore.
				getSubscriptionInfo();
			} else {
				// Failed to connect - finish
				DmUtilities.getUIReporter().openError(new String[] {properties.getString("RESULT_INFO")});
				command.returnFailure(-2439, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		}
	}

	/* Prepare to log out of the access server */
	private void logoutAccessServer() {
		// Changing the step here means any later done callback matches none of the branches.
		commandStep = STEP_DISCONNECT_ACEESS_SERVER;
		LogoutCommand cmd = new LogoutCommand();
		cmd.setLogoutOnClientShutdown(false);
		cmd.disconnect();
	}

	/* Export the selected table mapping to an external file */
	private void exportSubscription() {
		// Guards against a second NOTIFY_TABLE_MAPPINGS_LOADED or subscription event scheduling
		// another job.
		if (job != null) {
			return;
		}
        
		if (exportSubscription != null) {
			// The resolved datastore objects are attached before the job is built, so the export
			// sees both connected sides.
			exportSubscription.setSourceDataStore(srcDataStore);
			exportSubscription.setTargetDataStore(tgtDataStore);
	        IProgressMonitor progressGroup = Job.getJobManager().createProgressGroup();    
	        progressGroup.beginTask(com.datamirror.ts.client.resources.Messages.JOB_EXPORT_SUBSCRIPTIONS, IProgressMonitor.UNKNOWN);
	        Parser parser = getCommand().getParser();
			if (parser.isVerbose()) {
				parser.println(MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_PROGRESS_EXPORTING, new Object[]{ subscriptionName, outFile.getAbsolutePath() }));
			}
			
			// find the table mapping for the selected table
			com.datamirror.ts.client.model.TableMapping mapping = null;
			// A known source is matched by database, user and table name split from the source
			// table path; an unknown source is matched instead by the published table's path and
			// name.
			if (subscription.hasUnknownSource() == false) {
				// we dont have an unknown source so can find the table mapping using the source table information
				String path = exportTableMapping.getSourceTablePath();
				String db = DmUtilities.getDatabaseFromDelimited(path);
				String user = DmUtilities.getUserFromDelimited(path);
				mapping = exportSubscription.getTableMapping(db, user, exportTableMapping.getSourceTableName());
			} else {
				// we have an unknown source so need to find the table mapping based on the published information
				PublishedTable publishedTable = exportTableMapping.getPublishedTable();
				try {
					String path = publishedTable.getPath().getFullName();
					String db = DmUtilities.getDatabaseFromDelimited(path);
					String user = DmUtilities.getUserFromDelimited(path);
					mapping = exportSubscription.getTableMappingByPublishedInfo(db, user, publishedTable.getName());
				} catch (ApiException e) {
					// A failed path lookup is reported with the same not-found message as a
					// missing mapping, and the session is logged out.
					getCommand().returnFailure(-2004, MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR, new Object[] { exportTableMapping.toString() } ));
					logoutAccessServer();
					return;
				}
			}
			// Covers both lookups returning nothing, so the export never runs without a mapping.
			if (mapping == null) {
				// we failed to find find the required table mapping in the subscription so terminate
				getCommand().returnFailure(-2004, MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR, new Object[] { exportTableMapping.toString() } ));
				logoutAccessServer();
				return;
			}
			
	        // Export the table mapping
	        job = new ExportSubscriptionJob(exportSubscription, progressGroup, false, outFile);
	        // The handler logs out when the job finishes, and that leads through the disconnect
	        // notification to cleanup and the end of execute.
	        job.setPostJobHandler(new PostJobHandler());
			// A one-element array limits the export to the selected mapping instead of the whole
			// subscription.
			com.datamirror.ts.client.model.TableMapping[] mappingsToExport = new com.datamirror.ts.client.model.TableMapping[] {mapping};
			job.setMappingsToExport(mappingsToExport);
	
			CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);
			job.setProgressIndicator(progressIndicator);
			progressIndicator.taskStart();
	        // schedule returns at once; the job runs in the background while execute keeps
	        // polling.
	        job.schedule();
		}
	}

	/*
	 * Get subscription and table mapping info for the current source/target datastores and subscription name
	 */
	private void getSubscriptionInfo() {
        // modelChanged handles the two branches through different notifications:
        // NOTIFY_SUBSCRIPTION_UPDATED looks up the subscription by source handle, while
        // NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED accepts only events whose data is tgtDataStore.
        ModelRoot root = ModelRoot.getInstance();
    	if (srcHandle != null) {
    		root.getModelBuilder().doGetSubscriptionInfo(srcHandle, subscriptionName, exportSubscription);
    	} else {
    		root.getModelBuilder().doGetDatastoreSubscriptions(tgtDataStore);
    	}
    }
    
	/*
	 * Connect to the source and target datastores
	 */
	private void connectDatastore() {
		// Called from modelChanged after datastores load, while the step is
		// STEP_CONNECT_ACCESS_SERVER, and from done after the source connects, while the step is
		// STEP_CONNECT_SOURCE_DATASTORE_COMMAND.
		Command command = getCommand();
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {
	        com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance().getAccessServer();
	        ModelRoot root = ModelRoot.getInstance();
	    	ModelList storeList = root.getDataStoreList();
	
			ConnectToDataStoreCommand connectCommand;
	    	if (srcHandle != null) {
	    		srcDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", srcHandle);
	    	}
	
	    	// Handles are compared ignoring case, so for example DS1 and ds1 share one DataStore
	    	// object and done skips the second connection.
	    	if (srcHandle != null && srcHandle.equalsIgnoreCase(tgtHandle)) {
	    		tgtDataStore = srcDataStore;
	    	} else {
		    	if (tgtHandle != null) {
		    		tgtDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", tgtHandle);
		    	}
	    	}

	    	// Connect to the source datastore first
	    	if (srcDataStore != null) {
		    	commandStep = STEP_CONNECT_SOURCE_DATASTORE_COMMAND;
		    	// The datastore is marked as connecting before the command starts; the command
		    	// reports back to this object through done.
		    	srcDataStore.setConnecting(true);
				connectCommand = new ConnectToDataStoreCommand(this);
		    	connectCommand.getParametersAndConnect(srcDataStore);
	    	} else if (tgtDataStore != null) {
	    		// connect to the target datastore
		    	commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;
		    	tgtDataStore.setConnecting(true);
				connectCommand = new ConnectToDataStoreCommand(this);
		    	connectCommand.getParametersAndConnect(tgtDataStore);
	    	} else {
	    		// Neither datastore was found in the list; the message names the source handle.
	    		command.returnFailure(-2439, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, new Object[] { srcHandle }));
	    		logoutAccessServer();
	    	}
		} else if (commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND) {
	    	// Connect to the target datastore
			if (tgtDataStore != null) {
		    	commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;
		    	tgtDataStore.setConnecting(true);
				ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
		    	connectCommand.getParametersAndConnect(tgtDataStore);
	    	} else {
	    		// The source connected but the target handle was not found, so the export stops
	    		// and logs out.
	    		command.returnFailure(-2439, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, new Object[] { tgtHandle }));
	    		logoutAccessServer();
	    	}
		}
	}
	
	/*
	 * Release the working state and export job, then signal completion
	 */
	private void cleanup() {
		// finished is set last, so execute only returns after the references have been cleared and
		// the job disposed.
		srcDataStore = null;
		tgtDataStore = null;
		exportSubscription = null;
		if (job != null) {
			job.dispose();
			job = null;
		}
		finished = true;
	}

	/**
	 * @see com.datamirror.ts.client.model.ModelChangeListener#modelChanged(ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent event) {
    	Command command = getCommand();
    	String notificationType = event.getNotificationType();

    	// A successful load starts the datastore connections; a failed load stops the action
    	// through logout.
    	if (notificationType == "NOTIFY_DATASTORES_LOADED") {
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
				connectDatastore();
			} else {
				command.returnFailure(-2439, Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES);
				logoutAccessServer();
			}
    	} else if (notificationType == "NOTIFY_ACCESS_SERVER_DISCONNECTED") {
    		// The disconnect ends the action; unregistering first stops later notifications from
    		// using the fields that cleanup clears.
    		ModelRoot.getInstance().unregisterNotification(this);
    		cleanup();
    		
    	} else if (notificationType == "NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED") {

    		// Only the target datastore's subscription list matters here; lists loaded for other
    		// datastores are ignored.
    		if (event.getData() == tgtDataStore) {
    			if (job != null) {
    				return;
    			}
    				
    			// Subscriptions with a known source take the NOTIFY_SUBSCRIPTION_UPDATED path, so
    			// this handler only serves unknown-source subscriptions.
    			if (subscription.hasUnknownSource() == false) {
    				return;
    			}
    				
    			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
    				// Re-locate the loaded subscription so we can use for the export
    				exportSubscription = null;
    				// Looked up by target handle and name alone, since an unknown-source
    				// subscription has no source handle to match.
    				exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList().find(new String[] { "targetHandle", "name" }, new Object[] { tgtHandle, subscriptionName });
    				
    				if (exportSubscription != null) {
    					// Determine the table mappings of the subscription to be exported
    					ModelRoot root = ModelRoot.getInstance();
    					// Setting the flag just before the request lets the next
    					// NOTIFY_TABLE_MAPPINGS_LOADED start the export.
    					loadingMappingsBeforeImport = true;
    					root.getModelBuilder().doGetTableMappings(exportSubscription);
    				} else {
    					command.returnFailure(-2439, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, new Object[] { subscriptionName }));
    					logoutAccessServer();
    				}
    			} else {
    				command.returnFailure(-2439, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION, new Object[] { subscriptionName }));
    				logoutAccessServer();
    			}
    		}

    	} else if (notificationType == "NOTIFY_SUBSCRIPTION_UPDATED") {
    		// Get the subscription info
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
    			// Re-locate the loaded subscription so we can use for the export
				exportSubscription = null;
    			// The lookup key depends on which handles exist; with no source handle,
    			// exportSubscription stays null and the failure branch runs.
    			if (srcHandle != null && tgtHandle != null) {
					exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList().find(new String[] { "sourceHandle", "targetHandle", "name" }, new Object[] { srcHandle, tgtHandle, subscriptionName });
    			} else if (srcHandle != null) {
					exportSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList().find(new String[] { "sourceHandle", "name" }, new Object[] { srcHandle, subscriptionName });
    			}

    			if (exportSubscription != null) {
    				// Determine the table mappings of the subscription to be exported
					ModelRoot root = ModelRoot.getInstance();
					loadingMappingsBeforeImport = true;
					root.getModelBuilder().doGetTableMappings(exportSubscription);
    			} else {
    				command.returnFailure(-2439, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, new Object[] { subscriptionName }));
    				logoutAccessServer();
    			}
    		} else {
    			// A failed subscription load is reported with the subscription name and ends in
    			// logout.
    			command.returnFailure(-2439, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION, new Object[] { subscriptionName }));
    			logoutAccessServer();
    		}

    	} else if (notificationType.equals("NOTIFY_TABLE_MAPPINGS_LOADED")) {
    		// Only the first mappings-loaded notification after a request is acted on.
    		if (loadingMappingsBeforeImport) {
    			loadingMappingsBeforeImport = false;
    			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
    				exportSubscription();
    			} else {
    				modelChangedErrorHandling(event);
    			}
    		}

    	} else if (notificationType == "NOTIFY_EXPORT_SUBSCRIPTION_COMPLETE") {
    		// Success needs no action here, because PostJobHandler already logs out when the job
    		// finishes.
    		if (event.getResultStatus() != ModelConstants.RESULT_SUCCESS) {
    			modelChangedErrorHandling(event);
    		}
    	}
	}

	/**
	 * @see com.datamirror.ts.client.model.ModelChangeListener#stateChanged(ModelChangeEvent)
	 */
	public void stateChanged(ModelChangeEvent event) {
		// This method is not implemented
	}

    
    /**
     * Joins the failure info lines with newlines, so {"a","b"} gives "a\nb"; null info records an
     * empty message, and the session is then logged out.
     */
    private void modelChangedErrorHandling(ModelChangeEvent event) {
    	Command command = getCommand();
		String[] info = event.getRequestFailure().getInfo();
		String error = "";
		if (info != null) {
	    	for (int i = 0; i < info.length; i++) {
	    		error = error + info[i];
	    		if (i < info.length - 1) {
	    			error = error + '\n';
	    		}
	    	}
		}
		command.returnFailure(-2439, error);
		logoutAccessServer();
    }

    /////////////////////////////////////////////////////////////    
    // INNER CLASSES
    /////////////////////////////////////////////////////////////    
    /**
     * Post job handler class used to catch callbacks when export has finished
     *
     */
    private class PostJobHandler implements IPostExportJobHandler {
  		/**
  		 * @see com.datamirror.ts.client.messaging.ie.IPostExportJobHandler#exportSubscriptionFinished(Subscription, int)
  		 */
  		public void exportSubscriptionFinished(Subscription subscription, int promotionType) {
  			// Whichever export kind finishes, the handler logs out, and the disconnect
  			// notification then runs cleanup.
  			logoutAccessServer();
  		}

  		/**
  		 * @see com.datamirror.ts.client.messaging.ie.IPostExportJobHandler#exportTableMappingsFinished(Subscription, int, com.datamirror.ts.client.model.TableMapping[])
  		 */
  		public void exportTableMappingsFinished(Subscription subscription, int promotionType, com.datamirror.ts.client.model.TableMapping[] mappingsToExport) {
  			logoutAccessServer();
  		}

  		/**
  		 * @see com.datamirror.ts.client.messaging.ie.IPostExportJobHandler#exportRuleSetsFinished(Subscription, int, RuleSet[])
  		 */
  		public void exportRuleSetsFinished(Subscription subscription, int promotionType, RuleSet[] ruleSetsToExport) {
  			logoutAccessServer();
  		}    	
    }

	/**
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#isCommandSupported()
	 * @return result code
	 */
    @Override
	protected int isCommandSupported() {
		// The extra checks run only when the parent check passed, and they reject two subscription
		// kinds with -2009.
		int status = super.isCommandSupported();
		if (status == 0) {
			if (subscription.isDatastageHadoop()) {
				status = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
			} else if (subscription.isKafkaSource()) {
				status = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
			}
		}
		return status;
	}
}
