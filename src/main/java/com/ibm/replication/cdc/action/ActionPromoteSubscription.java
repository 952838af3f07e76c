package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.configuration.PasswordUtils;
import com.datamirror.ts.client.messaging.command.ConnectToDataStoreCommand;
import com.datamirror.ts.client.messaging.command.ICommandListener;
import com.datamirror.ts.client.messaging.command.LoginCommand;
import com.datamirror.ts.client.messaging.command.LogoutCommand;
import com.datamirror.ts.client.messaging.common.DerivedExpressionFunctionParser;
import com.datamirror.ts.client.messaging.common.DerivedExpressionParser;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.messaging.common.XMLMementoForFormatting;
import com.datamirror.ts.client.messaging.ie.ExportSubscriptionJob;
import com.datamirror.ts.client.messaging.ie.Exporter;
import com.datamirror.ts.client.messaging.ie.IPostExportJobHandler;
import com.datamirror.ts.client.messaging.ie.Importer;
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
import com.ibm.replication.cdc.api.ExternalDatastore;
import com.ibm.replication.cdc.ie.CommandLineProgressIndicator;
import com.ibm.replication.cdc.ie.DataStoreConnectionLostHandler;
import com.ibm.replication.cdc.ie.PreferenceProvider;
import com.ibm.replication.cdc.ie.SimpleAssignProgress;
import com.ibm.replication.cdc.ie.SimpleClientSession;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.StringLengthParameterValidator;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IMemento;

/**
 * This command promotes a subscription to another source and/or target datastore,
 * either as a new subscription or into an existing one. The subscription is exported
 * and then imported with the settings given by the parameters of the command.
 *
 */
public class ActionPromoteSubscription extends AbstractSubscriptionAction implements ICommandListener,  ModelChangeListener {

	/**
	 * Syntax name for promoting classic event publisher subscriptions.
	 */
	private static final String CLASSIC_EVENT_PUBLISHER = "classicEventPublisher";
	
	// Track progress on step in command
	private static final int STEP_UNINITIALIZED                           = -1;
	private static final int STEP_CONNECT_ACCESS_SERVER                   =  1;
	private static final int STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND   =  2;
	private static final int STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND   =  3;
	private static final int STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND     =  4;
	private static final int STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND     =  5;
	private static final int STEP_DISCONNECT_ACEESS_SERVER                =  6;
    /**
     * Holds the STEP_ value of the asynchronous operation in progress. done() and the connect
     * methods branch on it.
     */
    private int commandStep = -1 ;
	
	private String type ;
	
	// COMMAND PARAMETERS
	private String fromSubscriptionName;
	private String toSubscriptionName ;
	private String fromSrcHandle ;
	private String fromTgtHandle ;
	private String toSrcHandle;
	private String toTgtHandle;
	private String sourceId;
	private String targetQueue;
	private Datastore toSrcShellDatastore ;
	private Datastore toTgtShellDatastore ;
	
	private DataStore toSrcModelRootDataStore = null;
	private DataStore toTgtModelRootDataStore = null;
	private CDCSubscription toExistingSubscription ;
	
	// Subscription being promoted
	private CDCSubscription fromShellSubscription;

	private ArrayList<String> oldSourceSchemas, newSourceSchemas, oldTargetSchemas, newTargetSchemas;
	
	private DataStore		fromSrcModelRootDataStore		= null;
	private DataStore       fromTgtModelRootDataStore		= null;
	
	private Subscription	fromSubscription	= null;

	// Access server credentials
	private String			asUserName, asUserPwd, asHost;
	private int				asPort;
	
	private volatile boolean			finished = false;
	
	private ExportSubscriptionJob job = null;
	
	// Variables for importing subscription
	private boolean			importPending	= false;
	/**
	 * Created for each import and released in cleanup().
	 */
	private Importer 		importer;
	private XMLMementoForFormatting subscriptionMemento;

	/**
	 * Set only while this command waits for the rule sets it requested before exporting.
	 */
	private boolean loadingRuleSetsBeforeImport = false;
	
	/**
	 * List of 2 level schemas used in the original delimited box form.
	 * This information will be retained and will help to generate the correct
	 * constant string, which is used to replace in the original delimited box in
	 * the row selection/derived expressions, for the 2 level schema case.
	 */
	private ArrayList<String> twoLevelSchemas = new ArrayList<String>();
	
	/**
	 * Constructor.
	 * @param parser instance
	 * @param command instance
	 */
	public ActionPromoteSubscription(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_PROMOTE_SUBSCRIPTION_DESCRIPTION);

		connectionRequired = 3;
		successCode = 1328;

		// Get parser parameters and syntax items
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
		Parameter typeParameter = new Parameter("type", ParameterType.STRING, null, true,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_TYPE);
		ArrayList<Object> typeValues = new ArrayList<Object>();
		typeValues.add("new");
		typeValues.add("existingReplaceAll");
		typeValues.add("existingKeepExtra");
		typeParameter.setExpectedValues(typeValues);
		supportedParameters.put("type", typeParameter);
		
		Parameter newnameParameter = new Parameter("promotionName", ParameterType.STRING, 
				null, false, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_PROMOTION_NAME);
		supportedParameters.put("promotionName", newnameParameter);

		Parameter sourceIdParameter = new Parameter("sourceid", ParameterType.STRING, 
				null, false, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SOURCE_ID);
		// sourceid is limited by StringLengthParameterValidator to 8, and an empty value is
		// rejected.
		sourceIdParameter.setValidator(new StringLengthParameterValidator("sourceid", 8));
		Parameter.rejectZeroLength(sourceIdParameter);
		supportedParameters.put("sourceid", sourceIdParameter);

		Parameter srcStoreParameter = new Parameter("sourceDatastore", ParameterType.STRING, 
				null, false, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_SOURCE);
		supportedParameters.put("sourceDatastore", srcStoreParameter);

		Parameter tgtStoreParameter = new Parameter("targetDatastore", ParameterType.STRING, 
				null, false, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_TARGET);
		supportedParameters.put("targetDatastore", tgtStoreParameter);
		
		Parameter oldSourceSchemaParameter = new Parameter("oldSourceSchema", ParameterType.STRING, 
				null, false, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_OLD);
		oldSourceSchemaParameter.setMultipleValues(true);
		supportedParameters.put("oldSourceSchema", oldSourceSchemaParameter);

		Parameter newSourceSchemaParameter = new Parameter("newSourceSchema", ParameterType.STRING, 
				null, false, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_NEW);
		newSourceSchemaParameter.setMultipleValues(true);
		supportedParameters.put("newSourceSchema", newSourceSchemaParameter);
		
		Parameter oldTargetSchemaParameter = new Parameter("oldTargetSchema", ParameterType.STRING, 
				null, false, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_OLD);
		oldTargetSchemaParameter.setMultipleValues(true);
		supportedParameters.put("oldTargetSchema", oldTargetSchemaParameter);

		Parameter newTargetSchemaParameter = new Parameter("newTargetSchema", ParameterType.STRING, 
				null, false, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_NEW);
		newTargetSchemaParameter.setMultipleValues(true);
		supportedParameters.put("newTargetSchema", newTargetSchemaParameter);
		
		// The classic event publisher syntax reuses the same Parameter instances, so their
		// expected values and validators apply there too. It adds name and a required targetQueue,
		// and it has no target datastore or target schema parameters.
		if (TsFeatureSet.isClassicPublishingSupported()) {
			LinkedHashMap<String, Parameter> classicLoopbackParameters = getSupportedParameters(CLASSIC_EVENT_PUBLISHER);
			addSyntaxDescription(CLASSIC_EVENT_PUBLISHER, Messages.ACTION_PROMOTE_SUBSCRIPTION_SYNTAX_CLASSIC_LOOPBACK);

			Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, false,
					Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
			Parameter.rejectZeroLength(nameParameter);	
			classicLoopbackParameters.put("name", nameParameter);
			classicLoopbackParameters.put("type", typeParameter);
			classicLoopbackParameters.put("promotionName", newnameParameter);
			classicLoopbackParameters.put("sourceid", sourceIdParameter);
			classicLoopbackParameters.put("sourceDatastore", srcStoreParameter);
			classicLoopbackParameters.put("oldSourceSchema", oldSourceSchemaParameter);
			classicLoopbackParameters.put("newSourceSchema", newSourceSchemaParameter);

			Parameter targetQueueParameter = new Parameter("targetQueue", ParameterType.STRING,
					null, true, Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_CLASSIC_PUBLISHER_TARGET_QUEUE);
			Parameter.rejectZeroLength(targetQueueParameter) ;
			classicLoopbackParameters.put("targetQueue", targetQueueParameter);
		}
		
		addExample(Messages.ACTION_PROMOTE_SUBSCRIPTION_SAMPLE_1,
				new String[] {
					"connect server username user1 password password1;",
					"connect datastore name DS1 context source;",
					"connect datastore name DS2 context target;",
					"select subscription name SUB1;",
					"promote subscription type new promotionname SUB2;",
					"disconnect server;",
					"exit;"
		});
	
		if (TsFeatureSet.isClassicPublishingSupported()) {
			addExample(Messages.ACTION_PROMOTE_SUBSCRIPTION_SAMPLE_2,
					new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1;",
						"select subscription name SUB1;",
						"promote subscription type new promotionname SUB2 targetQueue QUEUE2;",
						"disconnect server;",
						"exit;"
			});

		}
	}

	/**
	 * @see com.ibm.replication.cdc.action.AbstractSubscriptionAction#execute(com.ibm.replication.cdc.api.CDCSubscription)
	 */
	@Override
	protected int execute(CDCSubscription subscription) {
		Command command = getCommand();
		Parser parser= command.getParser();
		ContextHandler handler = parser.getContext();
		
		fromShellSubscription = subscription;
		
		// Save original source and target datastore names
		String srcExportStoreName = subscription.getSourceDatastoreName();
		String tgtExportStoreName = subscription.getTargetDatastoreName();

		// Command parameters.
		try {
			toSrcHandle = getParameterValue("sourceDatastore");
			toTgtHandle = getParameterValue("targetDatastore");
			type = getParameterValue("type");
			sourceId = getParameterValue("sourceid");
		
			// Validate parameters.
			if (toSrcHandle == null) {
				// Get source datastore from parser
				toSrcHandle = handler.getSourceDatastoreName();
				// An unknown-source subscription may have no source datastore, and a subscription
				// with an external target may have no target datastore.
				if (toSrcHandle == null && !subscription.hasUnknownSource()) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, 
									"sourceDatastore"));
				}
			} 
			if (toTgtHandle == null) {
				// Get target datastore from parser
				toTgtHandle = handler.getTargetDatastoreName();
				if (toTgtHandle == null && !subscription.hasExternalTarget()) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, 
									"targetDatastore"));
				}
			}
			if (toSrcHandle != null) {
				// Connection to source datastore required
				if (checkDatastoreConnection(toSrcHandle) != 0) {
					return command.getStatus();
				}
				if (subscription.hasUnknownSource()) {
					// Cannot specify source datastore for promoting unknown source subscription
					return command.returnFailure(-2004, 
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE, 
											subscription.getName(), toSrcHandle));					
				}				
			} else if (type.equalsIgnoreCase("new")) {
				// The source datastore must be specified in order to create a new subscription.
				return command.returnFailure(-2004,
					MessageFormat.format(
						Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_ONLY, 
								subscription.getName()));					
			}
			if (toTgtHandle != null && !subscription.hasExternalTarget()) {
				// Connection to target datastore required
				if (checkDatastoreConnection(toTgtHandle) != 0) {
					return command.getStatus();
				}
			}
			
			// Get actual datastore shells.
			Datastore srcDatastore = subscription.getSourceDatastore();
			Datastore tgtDatastore = subscription.getTargetDatastore();
			
			if (subscription.isEventPublisher()) {
				
				if (command.hasParameter("targetDatastore")) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, 
								"targetDatastore"));
				}
				if (command.hasParameter("oldTargetSchema")) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, 
								"oldTargetSchema"));
				}
				if (command.hasParameter("newTargetSchema")) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, 
								"newTargetSchema"));
				}

				if (!command.hasParameter("targetQueue")) {
					return command.returnFailure(-2004, MessageFormat
							.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, "targetQueue"));
				}
				
				// targetQueue is read from the classic event publisher syntax, where it is
				// required.
				targetQueue = getParameterValue(CLASSIC_EVENT_PUBLISHER, "targetQueue");
			} else {
				if (hasSyntaxParameters("targetQueue", command)) {
					return command.returnFailure(-2004, MessageFormat
							.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "targetQueue"));
				}
				
				// Disable support for schema substitution for DataStage and Kafka targets
				if ((tgtDatastore != null && tgtDatastore.isConnected() && tgtDatastore.isDataStage()
						|| subscription.isKafkaTarget()) &&
						(command.hasParameter("oldTargetSchema") ||
								command.hasParameter("newTargetSchema"))) {
					return command.returnFailure(-2004, 
								MessageFormat.format(
									Messages.PARAMETER_VALIDATION_NOT_SUPPORTED_BY_DATASTORE, 
									tgtDatastore.getName()));
				}
			}
			// A Source ID can only be given for a new subscription. An existing subscription keeps
			// its own.
			if (sourceId != null && !type.equalsIgnoreCase("new")) {
				// Source ID not valid for existing subscriptions.
				return command.returnFailure(-2004,
					Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_ID_NOT_APPLIED);
			}

			AccessServer accessServer = getParser().getAccessServer();
			toSrcShellDatastore = accessServer.getDataStore(toSrcHandle) ;
			
			// The target shell comes from three places: a regular datastore, a defined external
			// datastore, or an external datastore built from the subscription's target properties
			// when no target handle is known.
			if (toTgtHandle != null) {
				toTgtShellDatastore = accessServer.getDataStore(toTgtHandle) ; 
				if (toTgtShellDatastore == null && subscription.hasExternalTarget()) {
					toTgtShellDatastore = accessServer.getExternalDatastore(toTgtHandle); 
					if (toTgtShellDatastore == null) {
						return command.returnFailure(-2330, 
								MessageFormat.format(
									Messages.SUBSCRIPTION_PROMOTION_ACTION_EXTERNAL_DATASTORE_NOT_DEFINED, 
										toTgtHandle));
					}
				}
			} else {
				// No target handle: build an external datastore from the subscription's target properties

				String storename = subscription.getTargetDatastoreName();
				String host = subscription.getTargetDatastoreHostName();
				int port = subscription.getTargetDatastorePort();
				String dbtype = subscription.getExternalTargetDBPlatform();
				String user = subscription.getExternalTargetDBUserName();
				String password = subscription.getExternalTargetDBPassword();
				
				toTgtShellDatastore = new ExternalDatastore(accessServer, storename, host,
						port, dbtype, user, password);
			}
			
			fromSubscriptionName = subscription.getName();
			fromSrcHandle = srcDatastore == null ? null : srcDatastore.getName();
			fromTgtHandle = tgtDatastore == null ? null : tgtDatastore.getName();
			
			toSubscriptionName = getParameterValue("promotionName") ;
			if (toSubscriptionName == null) {
				toSubscriptionName = fromSubscriptionName;
			}
			
			if (!subscription.hasUnknownSource()) {
				String nameMessage = Utilities.validateSubscriptionName(toSrcShellDatastore, toSubscriptionName);
				if (nameMessage != null) {
					return command.returnFailure(-2311, nameMessage);
				}
			}
			
			// Rejects promoting a subscription into itself on the same datastore. The datastore
			// names are compared ignoring case and the subscription names case-sensitively, so
			// SUB1 into sub1 on DS1 passes. Without a source datastore, the target datastore
			// decides.
			if ((srcDatastore != null && srcExportStoreName.equalsIgnoreCase(toSrcHandle)) ||
					(srcDatastore == null && tgtExportStoreName.equalsIgnoreCase(toTgtHandle))) {
				if (fromSubscriptionName.equals(toSubscriptionName)) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_INTO_SELF_NOT_ALLOWED,
							fromSubscriptionName));
				}
			}
			
			// For a new subscription without a given Source ID, one is derived from the
			// destination name. It is then validated and checked for use on the target like a
			// given one.
			if (type.equalsIgnoreCase("new") && sourceId == null) {
				// For new mapping type generate Source ID if necessary.
				sourceId = Utilities.getSubscriptionIdFromName(srcDatastore, tgtDatastore, sourceId, toSubscriptionName);
			}
			
			if (sourceId != null) {
				// Validate source id.
				String idMessage = Utilities.validateSubscriptionSourceId(srcDatastore, tgtDatastore, sourceId);
				if (idMessage != null) {
					return command.returnFailure(-2301, idMessage);
				}
				// Source ID must not already be used on the target
				CDCSubscription sub = accessServer.findMatchingTarget(toTgtShellDatastore.getHostname(), toTgtShellDatastore.getPort(), sourceId, sourceId);
				
				if (sub != null) {
					String err = MessageFormat.format(Messages.SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS, sub.getName());
					return command.returnFailure(-2312, err);
				}
			}

			// Destination subscription, looked up on the target for unknown source subscriptions.
            if (!subscription.hasUnknownSource()) {
				toExistingSubscription = accessServer.getSubscription(toSrcShellDatastore,
						toSubscriptionName);
            }
            else {
                toExistingSubscription = accessServer.getSubscription(null,
                                toTgtShellDatastore, toSubscriptionName, Constants.DatastoreType.TARGET);
            }
            
            if (toExistingSubscription != null) {
            	// Same type applies
            	if (subscription.hasExternalTarget() 
            			&& !toExistingSubscription.hasExternalTarget()) {
        			return command.returnFailure(-2004,
        					MessageFormat.format(
        							Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_EXTERNAL_TARGET, 
        								subscription.getName(), toExistingSubscription.getName()));
        		}
            }
		
			if (type.equalsIgnoreCase("new")) {
				if (toExistingSubscription != null) {
					// Destination subscription already exists
					return command.returnFailure(-2004, 
							MessageFormat.format(
							Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_ALREADY_EXISTS, 
							toSubscriptionName, toSrcHandle));
				}
			} else if ((type.equalsIgnoreCase("existingReplaceAll") 
					|| type.equalsIgnoreCase("existingKeepExtra"))) {
				if (toExistingSubscription == null) {
					if (!subscription.hasUnknownSource()) {
						// Destination subscription does not exists
						return command.returnFailure(-2004,
								MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST,
										toSubscriptionName, toSrcHandle));				
					}
					else {
						return command.returnFailure(-2004,
								MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST_TARGET_DATASTORE,
										toSubscriptionName, toTgtHandle));				

					}
				}
			} 

			if (toExistingSubscription != null) {
				if (toExistingSubscription.isLockRequired() 
					&& toExistingSubscription.getLockUser() != null 
					&& !toExistingSubscription.isLockedByCurrentUser()) {
						return command
						.returnFailure(
								-2318,
								MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, toExistingSubscription.getLockUser()));
				}
			} 
            
            if ((type.equalsIgnoreCase("existingReplaceAll") ||
            		type.equalsIgnoreCase("existingKeepExtra")) &&
            		toExistingSubscription != null) {
            	// Both subscriptions must have an unknown source, or neither.
            	if (subscription.hasUnknownSource() ^ toExistingSubscription.hasUnknownSource()) {
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_NOT_COMPATIBLE,
													fromSubscriptionName, toSubscriptionName));
            	}
            }
			
			// Determine whether the destination is a classic event publisher
			boolean isDestClassicPublisher = false ; 
			
			// The datastores are compared by reference, so the target shell must be the same
			// object the existing subscription refers to.
			if (toExistingSubscription != null) { 
                if (!subscription.hasExternalTarget() 
					&& toTgtShellDatastore != toExistingSubscription.getTargetDatastore()) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DATASTORE_NOT_MATCH_EXISTING_SUB, 
									toTgtHandle, toSubscriptionName));
				}
				
				isDestClassicPublisher = toExistingSubscription.isEventPublisher() ;
			} else {
				// A new destination counts as a classic event publisher only as a loopback: the
				// target shell is classic and is the same object as the source shell.
				isDestClassicPublisher = toTgtShellDatastore != null
					&& toTgtShellDatastore.isClassic() 
					&& toTgtShellDatastore == toSrcShellDatastore ; 
			}
			
			// Event publisher and regular subscriptions can only be promoted into their own kind.
			if (subscription.isEventPublisher() && !isDestClassicPublisher) { 
				return command.returnFailure(-2004,
						MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_ORIG
								,fromSubscriptionName, toSubscriptionName));
			}
			
			if (!subscription.isEventPublisher() && isDestClassicPublisher) { 
				return command.returnFailure(-2004, 
						MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_DEST, 
								fromSubscriptionName, toSubscriptionName));
			}
			
			// Source datastore must not be target only, target datastore must not be source only
			if (toSrcShellDatastore != null && toSrcShellDatastore.getType() == Datastore.Type.TARGET) {
				return command.returnFailure(-2004,
						MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_ONLY_DATASTORE, toSrcHandle)); 
			}
		
			if (toTgtShellDatastore != null && toTgtShellDatastore.getType() == Datastore.Type.SOURCE) {
				return command.returnFailure(-2004, 
						MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_ONLY_DATASTORE, toTgtHandle)); 
			}

			// Validate compatibility between source and target datastores.
			Datastore fromSrcDatastore = null;
			if (fromSrcHandle != null) {
				fromSrcDatastore = accessServer.getDataStore(fromSrcHandle);
				// The from-source shell is looked up by the handle of the subscription's own
				// source datastore. Its extended database id must equal the destination's.
				if (fromSrcDatastore.getExtendedDatabaseId() != toSrcShellDatastore.getExtendedDatabaseId()) {
					// Platform of source datastores must match
					return command.returnFailure(-2004, 
							MessageFormat.format(
							Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_DB_ID_INCOMPATIBLE,
							fromSrcHandle, toSrcHandle));
				}
			}

			Datastore fromTgtDatastore = null;
			if (fromTgtHandle != null) {
				fromTgtDatastore = accessServer.getDataStore(fromTgtHandle);
				if (fromTgtDatastore.getExtendedDatabaseId() != toTgtShellDatastore.getExtendedDatabaseId()) {
					// Platform of target datastores must match
					return command.returnFailure(-2004, 
							MessageFormat.format(
							Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_DB_ID_INCOMPATIBLE,
							fromTgtHandle, toTgtHandle));
				}
			}

            // -1 stands for no datastore and never equals the z/OS id, so a missing side is never
            // checked as z/OS.
            int srcDBId = toSrcShellDatastore != null ? toSrcShellDatastore.getDatabaseID() : -1;
            int tgtDBId = toTgtShellDatastore != null ? toTgtShellDatastore.getDatabaseID() : -1;
            // Validate compatibility of the object levels for z/OS datastores.
			if (srcDBId == 6
					|| tgtDBId == 6) {
				boolean toNew = toExistingSubscription == null;
				if (!validateZosSubscription(subscription, srcDBId, tgtDBId, toNew)) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_MVS_OBJECT_LEVEL_INCOMPATIBLE, 
									fromSubscriptionName, toSubscriptionName));
				}
			}
            
			// Validate availability compatibility with the existing subscription
            if (toExistingSubscription != null) {
                // If either subscription has availability properties, they must match 
                if (subscription.isAvailabilityPropertiesSupported() ^ toExistingSubscription.isAvailabilityPropertiesSupported()) {
                	return command.returnFailure(-2004, 
                			MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_AVAILABILITY_NOT_COMPATIBLE, 
					        fromSubscriptionName, toSubscriptionName));
                }
                if (subscription.isAvailabilityPropertiesSupported()) {
	                byte originalAvailability = subscription.getAvailabilitySupport();
	                byte currentAvailability = toExistingSubscription.getAvailabilitySupport();
	                if (originalAvailability != currentAvailability) {
	                	return command.returnFailure(-2004, 
	                			MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_AVAILABILITY_NOT_COMPATIBLE, 
						        fromSubscriptionName, toSubscriptionName));
	                }
                }
            }  
            
			// Validate source temporal table compatibility in the agent and the database.
			// The only invalid condition is where the old datastore supports a feature and the new one does not
            boolean oldSubSourceAgentTemporalSupport = fromSrcDatastore != null && fromSrcDatastore.supportsTemporalTablesWhenSource(); 
            boolean subscriptionSourceAgentTemporalSupport = toSrcShellDatastore != null && toSrcShellDatastore.supportsTemporalTablesWhenSource(); 
            boolean sourceAgentCompatible = oldSubSourceAgentTemporalSupport ? subscriptionSourceAgentTemporalSupport : true;
			boolean oldSubSourceDbTemporalSupport = fromSrcDatastore != null && fromSrcDatastore.supportsTemporalTablesDatabase();					
            boolean subscriptionSourceDbTemporalSupport = toSrcShellDatastore != null && toSrcShellDatastore.supportsTemporalTablesDatabase();					
            boolean sourceDbCompatible = oldSubSourceDbTemporalSupport ? subscriptionSourceDbTemporalSupport : true;
            boolean temporalTableSupportCompatibleSource = sourceAgentCompatible && sourceDbCompatible;
			if (!temporalTableSupportCompatibleSource){
            	return command.returnFailure(-2004, 
            			MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE, 
					        fromSubscriptionName, toSrcHandle));			
            }
            
				
			// Validate target temporal table compatibility
            boolean oldSubTargetAgentTemporalSupport = fromTgtDatastore != null && fromTgtDatastore.supportsTemporalTablesWhenTarget(); 
            boolean subscriptionTargetAgentTemporalSupport = toTgtShellDatastore != null && toTgtShellDatastore.supportsTemporalTablesWhenTarget(); 
            boolean targetAgentCompatible = oldSubTargetAgentTemporalSupport ? subscriptionTargetAgentTemporalSupport : true;
			boolean oldSubTargetDbTemporalSupport = fromTgtDatastore != null && fromTgtDatastore.supportsTemporalTablesDatabase();					
            boolean subscriptionTargetDbTemporalSupport = toTgtShellDatastore != null && toTgtShellDatastore.supportsTemporalTablesDatabase();					
            boolean targetDbCompatible = oldSubTargetDbTemporalSupport ? subscriptionTargetDbTemporalSupport : true;
            boolean temporalTableSupportCompatibleTarget = targetAgentCompatible && targetDbCompatible;
            if (!temporalTableSupportCompatibleTarget ){
            	return command.returnFailure(-2004, 
            			MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE, 
					        fromSubscriptionName, toTgtHandle));			
            }	

            boolean ruleSetsInMemento = subscription.hasRuleSets();
            
			// Existing target validations are:
            // Target MBCS setting compatibility
            // Target type compatibility
			// Temporal table compatibility
			if(type.equalsIgnoreCase("existingReplaceAll") ||
					type.equalsIgnoreCase("existingKeepExtra")) {
				// Target MBCS setting must match
				if (!validateMBCSEncodingForPromote(subscription, toExistingSubscription)) {
					return command.returnFailure(-2004, 
							MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_MBCS_STATE_INCOMPATIBLE, 
									fromSubscriptionName, toSubscriptionName));
				}

				if (toTgtShellDatastore != null && toTgtShellDatastore.isDataStage()) {
           			if (!validateDataStageSubscription(subscription, toExistingSubscription)) {
    					return command.returnFailure(-2004, 
    							MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_DATASTAGE_CONNECTION_METHOD_INCOMPATIBLE, 
    									fromSubscriptionName, toSubscriptionName));
           			} 
				}

				// Temporal table compatibility is not checked for subscriptions with rule sets from extended database id 13
				boolean checkTemporal = true;
				// When the subscription has rule sets and its source datastore has extended
				// database id 13, the history table comparison is skipped.
				if (ruleSetsInMemento && fromSrcDatastore != null) {
       				if (fromSrcDatastore.getExtendedDatabaseId() == 13) {
       					checkTemporal = false ;
       				}
				}
				if (checkTemporal) {
		           	boolean isSourceHandleHistory = subscription.isSourceHandlingHistoryTables();
		           	if (!validateTemporalTableSupportForImport(toExistingSubscription, isSourceHandleHistory)) {
		           		return command.returnFailure(-2004, 
		           				MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE_SUBSCRIPTION, 
							        fromSubscriptionName, toSubscriptionName));	           		
		            }     
				}
			} 
			
			// Mixing different flavour of Datastage targets is inconsistent
			if (fromTgtDatastore !=null && fromTgtDatastore.isDSCloudant() &&
				(subscription.isDatastageCloudant() || subscription.isDatastageHadoop() || subscription.isDatastageWebHDFS())) {
					if (toTgtShellDatastore != null && !toTgtShellDatastore.isDSCloudant() ) {
						String errorString = null;
						if (subscription.isDatastageCloudant()) {
							errorString = MessageFormat.format(
									Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_CLOUDANT, 
											new Object[] { toTgtShellDatastore.getName() });
						} else {
							errorString = MessageFormat.format(
									Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HDFS, 
									new Object[] { toTgtShellDatastore.getName() });
						}
						
						return command.returnFailure(-2004, errorString);
					} 
				}
			
			// Validate rule set support, if necessary
            if(ruleSetsInMemento) {
            	// No loopback support for rule set replication
            	if (toSrcShellDatastore == toTgtShellDatastore) {
            		return command.returnFailure(-2004,
            				MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_RULE_SET_NOT_SUPPORT_LOOPBACK, 
            						fromSubscriptionName, toSubscriptionName));
            	}
            	
        		// Validate DDL replication supported for all datastores.
				if (toSrcShellDatastore == null || !toSrcShellDatastore.supportsDDLReplication()
					|| toTgtShellDatastore == null || !toTgtShellDatastore.supportsDDLReplication()) {
                	return command.returnFailure(-2004, 
                      		  MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_DDL_REPLICATION_NOT_SUPPORTED, 
                      				fromSubscriptionName, toSrcHandle, toTgtHandle));					
				}
			}

			// Validate schema values. Old and new schemas must be supplied in pairs.
			oldSourceSchemas = getMultiParameterValues( "oldSourceSchema" );
			newSourceSchemas = getMultiParameterValues( "newSourceSchema" );
			oldTargetSchemas = getMultiParameterValues( "oldTargetSchema" );
			newTargetSchemas = getMultiParameterValues( "newTargetSchema" );

			// Old and new schemas must come in pairs. Giving both lists with 2 and 3 entries
			// fails, and so does giving only one of the lists.
			if ((oldSourceSchemas == null && newSourceSchemas != null) || (newSourceSchemas == null && oldSourceSchemas != null) ||
					(oldSourceSchemas != null && newSourceSchemas != null && oldSourceSchemas.size() != newSourceSchemas.size())) {
				return command.returnFailure(-2004,
						Messages.ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_SOURCE);
			}

			if ((oldTargetSchemas == null && newTargetSchemas != null) || (newTargetSchemas == null && oldTargetSchemas != null) ||
					(oldTargetSchemas != null && newTargetSchemas != null && oldTargetSchemas.size() != newTargetSchemas.size())) {
				return command.returnFailure(-2004,
						Messages.ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_TARGET);
			}

			// An unknown source has no source tables to rename, and an external target has no
			// target schemas.
			if (subscription.hasUnknownSource() && (oldSourceSchemas != null || newSourceSchemas != null)) {
				return command.returnFailure(-2004, 
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_WITH_MULTI_PARAMETERS_SOURCE, 
										subscription.getName()));
			}

			if (subscription.hasExternalTarget() && (oldTargetSchemas != null || newTargetSchemas != null)) {
				return command.returnFailure(-2004, 
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_EXTERNAL_TARGET_WITH_MULTI_PARAMETERS_TARGET, 
										subscription.getName()));
			}

		} catch (ScriptException e) {		
			return command.returnFailure(e.getErrorCode(), e.getMessage());		
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
	    }


		// Create a subscription to handle the promotion process.
		SimpleClientSession.getInstance(parser);
		// This model subscription carries only the handles and the name. The real model
		// subscription found after NOTIFY_SUBSCRIPTION_UPDATED replaces it before the export.
		PropertyMap subProperties = new PropertyMap() ;
		subProperties.put("sourceHandle", fromSrcHandle);
		subProperties.put("targetHandle", fromTgtHandle);
		subProperties.put("name", fromSubscriptionName);
		
		fromSubscription = new Subscription(null, subProperties);
		
		// Start login to access server
		loginAccessServer();
		
		// Wait until the asynchronous promotion finishes
		while (!finished) {
			try {
				Thread.sleep(200);
			}
			catch (Exception ex) {
			}
		}
		
		return returnResultCode();
	}
	
	private int returnResultCode() {
		Command command = getCommand();
		Parser parser= getParser();
		AccessServer accessServer = command.getParser().getAccessServer();

		// The destination datastores reload their subscriptions so that the shells see the
		// imported subscription. The target is reloaded separately only when it is not external
		// and not the same shell as the source.
		if (toSrcShellDatastore != null) {
			accessServer.unloadSubscriptions(toSrcShellDatastore);
			try {
				toSrcShellDatastore.reloadSubscriptions();
                if (!fromShellSubscription.hasExternalTarget() && toTgtShellDatastore != toSrcShellDatastore) {
					accessServer.unloadSubscriptions(toTgtShellDatastore);
					toTgtShellDatastore.reloadSubscriptions();
				}
			} catch (ScriptException e) {
				return command.returnFailure(-2326,
						e.getMessage());
			}
			
		} else {
			// must be target only data store
			try {
				accessServer.unloadSubscriptions(toTgtShellDatastore);
				toTgtShellDatastore.reloadSubscriptions();
			} catch (ScriptException e) {
				return command.returnFailure(-2326,
						e.getMessage());
			}
		}
		
		CDCSubscription toSubscription = accessServer.getSubscription(toSrcShellDatastore,
				toSubscriptionName);
		if (toSubscription != null) {
			// Forces the destination's table mappings to be read again on their next use.
			toSubscription.markMappingsNeedReload(true);
		}

		String contextSubscriptionName = parser.getContext().getSubscription() ;
		if (contextSubscriptionName != null && contextSubscriptionName.length() > 0) {
			CDCSubscription subscription = accessServer.getSubscription(toSrcShellDatastore, contextSubscriptionName);
			if (subscription != null) {
				parser.getContext().updateTableMapping(subscription);
			}
		}
		
		// Failures reported during the asynchronous steps set a non-zero status. The outcome is
		// decided here, after the wait in execute ends.
		if (command.getStatus() == 0) {
			
			String successMessage = null ;
			if (parser.isVerbose()) {
				successMessage = MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_SUCCESS, toSubscriptionName);
			}
			
			return command.returnSuccess(1328, successMessage);
		} else {
			return command.returnFailure(-2326, command.getErrorMessage());
		}
	}
	
	private void loginAccessServer() {
		commandStep = STEP_CONNECT_ACCESS_SERVER;

		AccessServer accessServer = getCommand().getParser().getAccessServer();

		asHost = accessServer.getHostname();
		asPort = accessServer.getPort();
		asUserName = accessServer.getUsername();
		String pwd = accessServer.getPassword() ;
		// The password is encrypted and encoded before LoginCommand receives it.
		asUserPwd = Encryptor.encryptAndEncode(pwd) ;
		
        ModelRoot.getInstance().getMessageBroker().startConnectionToAccessServer();
		LoginCommand loginCmd = new LoginCommand(asUserName, asUserPwd, asHost, asPort, this, new DataStoreConnectionLostHandler());
		// Must be registered before connecting, because every later step is driven by modelChanged
		// notifications.
		ModelRoot.getInstance().registerNotification(this);
		loginCmd.connectToAccessServer();

	}
	
	/**
	 * Handles the call backs on all command actions. 
	 * @see com.datamirror.ts.client.messaging.command.ICommandListener#done(boolean,com.datamirror.ts.client.model.PropertyMap)
	 */
	public void done(boolean status, PropertyMap properties) {
		// This is the callback for the login and datastore connect commands, dispatched on
		// commandStep. The chain is: login, datastores loaded, connect the from-datastores, load
		// the subscription, export, connect the to-datastores, import, logout, disconnect,
		// cleanup. Success of STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND is not handled here. That
		// step continues when NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED arrives in modelChanged.
		Parser parser = getParser();
		Command command = getCommand();

		// Switch to handle the results of processing (command dependent)
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {

			if (status) {
				// Successful connection to Access Server
				PreferenceProvider ps = (PreferenceProvider) ModelRoot
						.getPreferencesProvider();
    			ps.setHostname(asHost);
    			ps.setUsername(asUserName);
    			ps.setPortNumber(String.valueOf(asPort));

    			// Connected to Access Server
    			SimpleClientSession.getInstance(parser).setConnectedToAccessServer(true);

    			// Initialize the model
    			ModelRoot.getInstance().getModelBuilder().doInitializeAccessServer(
    				(PropertyMap) properties.get("accessServerResults"));
    			
    			RoleManager.getInstance().fireRoleChanged();
			} else {
				// Failed Access Server connection
				// Check for connect error outside of login error
				if (properties.containsKey("accessServerResults")){
					command.returnFailure(-2326, 
							properties.getString("accessServerResults"));					
				}
				if (properties.containsKey("loginMessage")) {
					DmUtilities.getUIReporter().openError((String[]) properties.get("loginMessage"));
					command.returnFailure(-2326, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				if (properties.containsKey("expired") || properties.containsKey("complexity")) {
					command.returnFailure(-2326, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED);
				}
				if (command.getStatus() == 0) {
					command.returnFailure(-2326, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				// No logout is started after a failed login. cleanup() is called directly to set
				// finished and release the wait in execute.
				ModelRoot.getInstance().unregisterNotification(this);
				cleanup();
			}
		} else if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND) {

			if (status) {
				// With a separate from-target store, that store is connected next. When both
				// from-handles share one model DataStore, the subscription can be fetched at once.
				// An external target leaves fromTgtModelRootDataStore null, which also takes the
				// first branch; connectFromDatastore then fetches the subscription without
				// connecting.
				if (fromTgtModelRootDataStore != fromSrcModelRootDataStore) {
					connectFromDatastore();	
				} else {
					getSubscriptionInfo();	
				}
			} else {
				// Failed login attempt to the from source data store
				DmUtilities.getUIReporter().openError(new String[] {(String)properties.getString("RESULT_INFO")});
				command.returnFailure(-2326, 
						Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}		
		} else if (commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND) {

			if (status) {
				getSubscriptionInfo();				
			} else {
				// Failed login attempt to the from target data store
				DmUtilities.getUIReporter().openError(new String[] {(String)properties.getString("RESULT_INFO")});
				command.returnFailure(-2326, 
						Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}		
		} else if (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND) {

			if (status) {
				// When the destination source and target are the same model DataStore, nothing is
				// started here. The import is triggered by the
				// NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED event for that store.
				if (toTgtModelRootDataStore != toSrcModelRootDataStore) {
					connectToDatastore();	
				} 

			} else {
				// Failed login attempt to the to source data store
				DmUtilities.getUIReporter().openError(new String[] {(String)properties.getString("RESULT_INFO")});
				command.returnFailure(-2326, 
						Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}		
		} else if (commandStep == STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND && !status) {
			// Failed login attempt to the to target data store
			DmUtilities.getUIReporter().openError(new String[] {properties.getString("RESULT_INFO")});
			command.returnFailure(-2326, 
					Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
			logoutAccessServer();
		}
	}
	
	private void logoutAccessServer() {
		
		commandStep = STEP_DISCONNECT_ACEESS_SERVER;
		
		LogoutCommand cmd = new LogoutCommand(); 
		cmd.setLogoutOnClientShutdown(false); 
		cmd.disconnect();	
	
		
	}
	
	private void exportSubscription() {
		if (fromSubscription != null) {
			fromSubscription.setSourceDataStore(fromSrcModelRootDataStore);
			fromSubscription.setTargetDataStore(fromTgtModelRootDataStore);
			// Initialize a monitor
			IProgressMonitor progressGroup = Job.getJobManager().createProgressGroup();
			progressGroup.beginTask(com.datamirror.ts.client.resources.Messages.JOB_EXPORT_SUBSCRIPTIONS, -1);
			Parser parser = getCommand().getParser();
			if (parser.isVerbose()) {
				parser.println(MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_EXPORT, fromSubscriptionName));
			}
			job = new ExportSubscriptionJob("", fromSubscription,
					progressGroup, true);
			job.setPostJobHandler(new PostJobHandler());
			CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);
			job.setProgressIndicator(progressIndicator);
			progressIndicator.taskStart();
			job.schedule();
		}		
	}

	private void importSubscription() {
		// Several callbacks can reach this method: three export handler methods and more than one
		// model event. The flag makes the import run at most once per command.
		if (importPending) {
			return;
		}
		
		Command command = getCommand();
		Parser parser = command.getParser();		
		if (parser.isVerbose()) {
			parser.println(MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_IMPORT, toSubscriptionName));
		}
		importPending = true;
		
		CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);

		SimpleAssignProgress assignProgress = new SimpleAssignProgress();
		assignProgress.setProgressIndicator(progressIndicator);
		importer = new Importer(2, assignProgress, null);
		importer.setProgressIndicator(progressIndicator);
		
		Exporter exporter = new Exporter();
		subscriptionMemento = exporter
			.exportSubscription(fromSubscription);
		
        boolean existingSub = toExistingSubscription != null;

        if (type.equalsIgnoreCase("existingKeepExtra")) {
        	importer.setKeepExtraExistingMappings(true);
        }
		
		try {
			IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");	
			subscriptionNode.putString("name", toSubscriptionName);
			
			// Existing subscriptions keep their Source ID, new ones get it as pending Source ID
			if (existingSub) {
				subscriptionNode.putString("sourceId", toExistingSubscription.getSourceID());
				subscriptionNode.putString("pendingSourceId", "");	
			} else {
				subscriptionNode.putString("sourceId", sourceId);
				subscriptionNode.putString("pendingSourceId", sourceId);
			}

			// Updates for source properties
			// Old properties were set from the fromSubscription export process.
			subscriptionNode.putString("sourceHandle", toSrcHandle);
				
			// Updates for target properties
			// Old properties were set from the fromSubscription export process.
			subscriptionNode.putString("targetHandle", toTgtHandle);
			if (!fromShellSubscription.hasExternalTarget()) {
				// Reads the model DataStore that connectToDatastore found for the destination
				// target. It is non-null on this path because a missing one fails before the
				// import unless the target is external.
				subscriptionNode.putString("osPlatformName", toTgtModelRootDataStore.getPlatformName());	
				subscriptionNode.putInteger("port", toTgtModelRootDataStore.getPort());	
				subscriptionNode.putString("dbId", toTgtModelRootDataStore.getDatabaseName());	
				subscriptionNode.putString("dbUsername", toTgtModelRootDataStore.getDatabaseOwnerName());
				subscriptionNode.putString("dbPassword", PasswordUtils.encodeDBPassForMemento(toTgtModelRootDataStore.getDatabaseOwnerPassword()));
				subscriptionNode.putString("dbPlatformName", toTgtModelRootDataStore.getDatabaseTypeName());
				subscriptionNode.putString("location", toTgtModelRootDataStore.getHostName());
			} 
			else {
                // Target properties come from the external datastore
                ExternalDatastore externalStore = (ExternalDatastore)toTgtShellDatastore;
                subscriptionNode.putString("osPlatformName", ExternalDatastore
                        .getPlatformEngineName(externalStore.getPlatformName()));
                subscriptionNode.putInteger("port", externalStore.getPort());
                subscriptionNode.putString("dbId", "");
                // External target credentials are written encrypted and encoded. The password also
                // goes through the memento encoding, like the model datastore branch.
                subscriptionNode.putString("dbUsername", Encryptor.encryptAndEncode(externalStore.getUsername()));
                subscriptionNode.putString("dbPassword", PasswordUtils.encodeDBPassForMemento(Encryptor.encryptAndEncode(externalStore.getPassword())));
                subscriptionNode.putString("dbPlatformName", externalStore.getDatabaseEngineName());
                subscriptionNode.putString("location", externalStore.getHostname());
			}

			// set commProtocol to be TCP/IP, if either source or target server does not support JMS.
            String subscriptionCommProtocol = subscriptionNode.getString("commProtocol");
            // A JMS subscription falls back to TCP/IP unless both destination datastores support
            // JMS. Any other protocol is left as exported.
            if (subscriptionCommProtocol != null
                    && subscriptionCommProtocol.equals("JMS")) {
                boolean sourceSupportsJMS = toSrcShellDatastore.supportsJMS();
                boolean targetSupportsJMS = toTgtShellDatastore.supportsJMS();
                if (!(sourceSupportsJMS && targetSupportsJMS)) {
            		subscriptionNode.putString("commProtocol", "TCP/IP");
                }
            }
    		
			// z/OS subscription
			updatePropertiesForZos3LvlTo2Lvl();
			validateOldSchemas(oldSourceSchemas, subscriptionMemento, true, true);
			validateOldSchemas(oldTargetSchemas, subscriptionMemento, false, false);
			updatePropertiesForSchemasSubstitution(oldSourceSchemas, newSourceSchemas, oldTargetSchemas,
					newTargetSchemas, subscriptionMemento,
					toSrcModelRootDataStore, toTgtModelRootDataStore, twoLevelSchemas);
			
			//If the rule schema replacement is in demand, we will do it here as well
			updatePropertiesForRuleSchemasSubstitution(oldSourceSchemas, newSourceSchemas,
					subscriptionMemento);
			
			if (fromShellSubscription.isEventPublisher()) {
				subscriptionNode.putString("publisherTargetQueue", targetQueue);
				
				// For event publishers the pending Source ID must not stay empty. When promoting
				// into an existing subscription, it becomes that subscription's Source ID.
				String pendingSrcIdString = subscriptionNode.getString("pendingSourceId");
				if (pendingSrcIdString == null || pendingSrcIdString.length() == 0) {
					// copy sourceId to pendingSourceId 
					subscriptionNode.putString("pendingSourceId", subscriptionNode.getString("sourceId"));
				}
				
			}
			// The import completes asynchronously and reports through
			// NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE. A ScriptException from the schema validation
			// lands in the catch below and is reported with -2326.
			importer.importSubscription(subscriptionMemento);
		} catch (Exception e) {
			// Every failure here has to log out so that the disconnect notification ends the wait
			// in execute.
			command.returnFailure(-2326, 
					MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_OCCURRED, e.getMessage()));			 
			logoutAccessServer();
		}	
	}
	
	private void getSubscriptionInfo() {
		ModelRoot root = ModelRoot.getInstance();
		if (fromSrcHandle != null) {
			root.getModelBuilder().doGetSubscriptionInfo(fromSrcHandle, fromSubscriptionName, fromSubscription);	
		} else {
			root.getModelBuilder().doGetDatastoreSubscriptions(fromTgtModelRootDataStore);
		}
	}

	private void connectFromDatastore() {
		Command command = getCommand();
		// The first call, still in the login step, connects the source store of the original
		// subscription, or its target store when the source is unknown. A second call after the
		// from-source connect adds the from-target store, if there is one.
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {
			// Connect command expects model elements not shells
			// Get the model elements	
			com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance().getAccessServer();
			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();
			if (!fromShellSubscription.hasUnknownSource()) {
				fromSrcModelRootDataStore = (DataStore) storeList.find(
						accessServer, "dataStoreHandle", fromSrcHandle);
		        // Make sure that we do not make two connections to the same data store.  
		        if (fromSrcHandle.equalsIgnoreCase(fromTgtHandle)) {
		        	fromTgtModelRootDataStore = fromSrcModelRootDataStore;
		        } else {
					fromTgtModelRootDataStore = (DataStore) storeList.find(
							accessServer, "dataStoreHandle", fromTgtHandle);
		        }
		        
		        if (fromSrcModelRootDataStore != null) {
		        	// Connect to the source datastore since this datastore must be connected to access
		        	// the subscription
					commandStep = STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND;
					fromSrcModelRootDataStore.setConnecting(true);
		    		ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
		    		connectCommand.getParametersAndConnect(fromSrcModelRootDataStore);
		        } else {
	        		command.returnFailure(-2326, 
	        				MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, fromSrcHandle));
	        		logoutAccessServer();
		        }
			} else {
				fromTgtModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", fromTgtHandle);
		        if (fromTgtModelRootDataStore != null) {
		        	// Connect to the target datastore since this datastore must be connected to access
		        	// the subscription
					commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
					fromTgtModelRootDataStore.setConnecting(true);
		    		ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
		    		connectCommand.getParametersAndConnect(fromTgtModelRootDataStore);
		        } else {
	        		command.returnFailure(-2326, 
	        				MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, fromTgtHandle));
	        		logoutAccessServer();
		        }				
			}
		} else if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND) {
	        if (fromTgtModelRootDataStore != null) {
	        	// Connect to the target datastore of the original subscription
				commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
				fromTgtModelRootDataStore.setConnecting(true);
	    		ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
	    		connectCommand.getParametersAndConnect(fromTgtModelRootDataStore);
	        } else {
	        	// An external target has no datastore to connect, so the subscription is fetched
	        	// directly.
	        	if (fromShellSubscription.hasExternalTarget()) {
    				commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
    				getSubscriptionInfo();
	        	}
	        	else {
		        	command.returnFailure(-2326, 
		        		MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, fromTgtHandle));        	
		        	logoutAccessServer();
	        	}
	        } 
		}		
	}
	
	private void connectToDatastore() {
		
		Command command = getCommand();
		
		// Runs after the export, while commandStep is still at the last from-datastore step.
		// Stores already connected as from-datastores are not connected again.
		if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND ||
			commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND) {
			// Connect command expects model elements not shells
			// Get the model elements	
			com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance().getAccessServer();
			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();
			if (toSrcHandle != null) {
				toSrcModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", toSrcHandle);
		        // Make sure that we do not make two connections to the same data store.  
		        if (toSrcHandle.equalsIgnoreCase(toTgtHandle)) {
		        	toTgtModelRootDataStore = toSrcModelRootDataStore;
		        } else {
					toTgtModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", toTgtHandle);
		        }
		        
		        if (toSrcModelRootDataStore != null) {
		        	// The destination source store is connected unless it is one of the
		        	// from-stores. Otherwise the destination target is connected if it is new, or
		        	// the import starts at once.
		        	if (toSrcModelRootDataStore != fromSrcModelRootDataStore && toSrcModelRootDataStore != fromTgtModelRootDataStore) {
		    	    	// Connect to the destination source datastore, which is not connected yet
		    			commandStep = STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND;
		    			toSrcModelRootDataStore.setConnecting(true);
		        		ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
		        		connectCommand.getParametersAndConnect(toSrcModelRootDataStore);
		        	} else if (toTgtModelRootDataStore != null) {
		        		
		        		if (toTgtModelRootDataStore != fromSrcModelRootDataStore &&
	        				toTgtModelRootDataStore != fromTgtModelRootDataStore &&
	        				toTgtModelRootDataStore != toSrcModelRootDataStore) {
		        			
		        	    	// Connect to the destination target datastore, which is not connected yet
			    			commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
			    			toTgtModelRootDataStore.setConnecting(true);
			        		ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
			        		connectCommand.getParametersAndConnect(toTgtModelRootDataStore);
		        		} else {
		        			importSubscription();
		        		}
		        	} else {
		        		if (fromShellSubscription.hasExternalTarget()) {
		    				importSubscription();		        			
		        		} else {
		        			command.returnFailure(-2326, 
		        					MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, toTgtHandle));
		        			logoutAccessServer();
		        		}
		        	}
		        } else {
	        		command.returnFailure(-2326, 
	        				MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, toSrcHandle));
	        		logoutAccessServer();
		        }
			} else {
				
				toTgtModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle", toTgtHandle);
				if (toTgtModelRootDataStore != null) {
					if (toTgtModelRootDataStore != fromTgtModelRootDataStore) {		
						commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
						toTgtModelRootDataStore.setConnecting(true);
						ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
						connectCommand.getParametersAndConnect(toTgtModelRootDataStore);		    			
					} else 
						importSubscription();					
				} else {
	        		command.returnFailure(-2326, 
	        				MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, toTgtHandle));
	        		logoutAccessServer();
				}
			}
		} else if (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND) {
        	// Reached through done() after the destination source connect, when the destination
        	// target is a different store.
        	if (toTgtModelRootDataStore != null) {
	    		// Connect to the destination target datastore
	    		commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
	    		toTgtModelRootDataStore.setConnecting(true);
	        	ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
	        	connectCommand.getParametersAndConnect(toTgtModelRootDataStore);
        	} else {
		        command.returnFailure(-2326, 
		        		MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, toTgtHandle));
		        logoutAccessServer();
        	}			
		}		
	}
	
	/**
  	 * Clean up. 
  	 */
 	private void cleanup() {

        
		// finished is set last. The waiting thread resumes in returnResultCode as soon as it sees
		// it.
		fromSrcModelRootDataStore = null;
		fromTgtModelRootDataStore = null;	
		fromSubscription = null;
		job = null ;
		
		// Release memento and all of its children
		if (subscriptionMemento != null) {
			// The memento's children are removed before the reference is dropped.
			subscriptionMemento.removeChildren();
			subscriptionMemento = null;
		}	
		importer = null;
		toSrcModelRootDataStore = null;
		toTgtModelRootDataStore = null;
		toExistingSubscription = null ; 
		finished = true;
    }
	
    /**
  	 * Model change listener handler. 
  	 */
	public void modelChanged(ModelChangeEvent event) {
		Command command = getCommand();
		String notificationType = event.getNotificationType();		
		// A successful datastore load after login is what starts connecting to the datastores of
		// the promoted subscription.
		if (notificationType == "NOTIFY_DATASTORES_LOADED") {
			// Datastores were successfully retrieved from Access Server
			// Results to be used in a subsequent command
  			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {	
       			connectFromDatastore();
			} else {
				// Datastore loading failed
        		command.returnFailure(-2326, 
        				Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES);
        		logoutAccessServer();				
			}			
		} else if (notificationType == "NOTIFY_ACCESS_SERVER_DISCONNECTED") {
	        // Disconnected from Access Server				
	        ModelRoot.getInstance().unregisterNotification(this);
	        cleanup();				
		} else if (notificationType == "NOTIFY_SUBSCRIPTION_UPDATED") {
            // Subscription information was retrieved from Access Server and put in the model.
			// Now get the subscription model from which to export.
  			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {	
				fromSubscription = null;
				fromSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList().find(
						new String[] {"sourceHandle", "targetHandle",
						"name"}, new Object[] {fromSrcHandle, fromTgtHandle, fromSubscriptionName});
				if (fromSubscription != null) {
					// A DDL-enabled subscription whose rule set list is still in state 0 has its
					// rule sets loaded first. The export then continues from
					// NOTIFY_RULESETS_LOADED.
					if (fromSubscription.isDDLEnabled() && fromSubscription.getRuleSetList().getState() == 0) {
						ModelRoot root = ModelRoot.getInstance();
						loadingRuleSetsBeforeImport = true;
						root.getModelBuilder().doGetRuleSets(fromSubscription);
					} else {
						exportSubscription();
					}
				} else {
	        		command.returnFailure(-2326, 
	        				MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, fromSubscriptionName));
	        		logoutAccessServer();					
				}
			} else {
				// Loading subscription failed
        		
	        		command.returnFailure(-2326, 
	        				MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION, fromSubscriptionName));
	        		logoutAccessServer();        			
        	}						
		} else if (notificationType.equals("NOTIFY_RULESETS_LOADED")) {
			// Only reacts to the rule set load this command requested. Resetting the flag first
			// means later rule set notifications are ignored.
			if (loadingRuleSetsBeforeImport) {
				loadingRuleSetsBeforeImport = false;				
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
					exportSubscription();
				} else {
					modelChangedErrorHandling(event);
				}
			}
		} else if (notificationType.equals("NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE")) {
		  			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
		  				// command is done in this case
		  				logoutAccessServer();
		  		} else 
		  			modelChangedErrorHandling(event);
		  			
		} else if (notificationType.equals("NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED")) {
				
			DataStore eventStore = (DataStore) event.getData();
			// The import starts in three cases. The first is when the destination target store's
			// subscriptions load after it was connected. The second is after the destination
			// source connect, when source and target are one store. The third is when the
			// destination source store loads while the destination target is the from-target
			// store, which is already connected.
			if ((eventStore == toTgtModelRootDataStore && 
					(commandStep == STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND || (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND &&
						toSrcModelRootDataStore == toTgtModelRootDataStore))) ||
				(eventStore == toSrcModelRootDataStore && toTgtModelRootDataStore == fromTgtModelRootDataStore)) {	

	  			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {	
					importSubscription();
				}	else 
				modelChangedErrorHandling(event);			
		  	} else if (eventStore == fromTgtModelRootDataStore) { // From target data store.
	  			if (commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND) {

	  				// Subscriptions with a known source continue through
	  				// NOTIFY_SUBSCRIPTION_UPDATED, so this event is ignored for them. A non-null
	  				// job means the export already started, so a repeated event does not export
	  				// twice.
	  				if (job != null || (!fromShellSubscription.hasUnknownSource()) ) {
						return;
					}
	  				
					fromSubscription = null;
					fromSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList()
							.find(	new String[] { "targetHandle",
											"name" },
									new Object[] { fromTgtHandle, fromSubscriptionName });
					if (fromSubscription != null) {
						exportSubscription();	
					} else {
		        		command.returnFailure(-2326, 
		        				MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION, fromSubscriptionName));
		        		logoutAccessServer();		        			
	        		}	
						
	  			}
			}
			
		}
	}

	public void stateChanged(ModelChangeEvent event) {	
	}
	
	/**
  	 * Reports the request failure information and logs out of the access server. 
  	 */
	private void modelChangedErrorHandling(ModelChangeEvent event) {
		Command command = getCommand();
		// The info lines are joined with "\n" and no trailing newline: {"a", "b"} gives "a\nb".
		// Null info gives an empty message.
		String[] info = event.getRequestFailure().getInfo();
		String error = ""; //$NON-NLS-1$
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				error += info[i];
				if (i < info.length -1 ) {
					error += "\n"; //$NON-NLS-1$
				}
			}
		}
        		
		command.returnFailure(-2326, error);
		logoutAccessServer();
	}
	
	/**
	 * Export post job handler for export subscription.
	 */
	private class PostJobHandler implements IPostExportJobHandler {

		/**
		 * This will be called when the exported subscription job is finished.
		 * 
		 * @param subscription
		 *            The subscription that was exported.
		 */
		public void exportSubscriptionFinished(Subscription subscription,
				int promotionType) {
			// Any of the three export completions moves on to the destination connects.
			// importPending keeps the import from running twice.
			connectToDatastore();
		}

		/**
		 * This will be called when the exported table mappings job is finished.
		 * 
		 * @param subscription
		 *            The subscription that the mappings was exported from.
		 * @param mappingsToExport
		 *            The table mappings that were exported.
		 */
		public void exportTableMappingsFinished(Subscription subscription,
				int promotionType, TableMapping[] mappingsToExport) {
			connectToDatastore();
		}

		/**
		 * This will be called when the exported rule sets job is finished.
		 * 
		 * @param subscription
		 *            The subscription that the rule sets was exported from.
		 * @param ruleSetsToExport
		 *            The rule sets that were exported.
		 */
		public void exportRuleSetsFinished(Subscription subscription, int promotionType,
				RuleSet[] ruleSetsToExport) {
			connectToDatastore();
		}
	}
	
	private boolean validateTemporalTableSupportForImport(CDCSubscription existSubscription,
			boolean oldIsSourceHandleHistory) throws ApiException {
		boolean compatible = false;
		// The two subscriptions are compatible only when both handle history tables at the source
		// or neither does.
		compatible = !(existSubscription.isSourceHandlingHistoryTables() ^ oldIsSourceHandleHistory);
		return compatible;
	}
	
	private boolean validateMBCSEncodingForPromote(CDCSubscription exportSubscription, CDCSubscription existSubscription) {
		
		boolean compatible = true;
		// Two external targets are always compatible, and so are two subscriptions with unknown
		// MBCS state. Otherwise, including when only one state is unknown, the upgrade-available
		// flags must agree.
		if (exportSubscription.hasExternalTarget() && existSubscription.hasExternalTarget()) {
			compatible = true;
		}
		else if (existSubscription.isMBCSStateUnknown() && exportSubscription.isMBCSStateUnknown()) {
			compatible = true;
		}
		else {
			if (existSubscription.isMBCSUpgradeAvailable() ^ exportSubscription.isMBCSUpgradeAvailable())
				compatible = false;
		}
		return compatible;
	}

	// The DataStage connection methods of both subscriptions must match, when both are known.
	private boolean validateDataStageSubscription(CDCSubscription exportSubscription, CDCSubscription existSubscription) {
		
		boolean compatible = true;
		int existMethod = -1;
       	if (existSubscription.isDatastageDirectConnect()) {
    		existMethod = 1;
    	} else if (existSubscription.isDatastageFlatFile()) {
    		existMethod = 2;
    	} else if (existSubscription.isDatastageCloudant()) {
    		existMethod = 4;
    	} else if (existSubscription.isDatastageHadoop()) {
    		existMethod = 3;
    	} else if (existSubscription.isDatastageWebHDFS()) {
    		existMethod = 5;
    	}
    	
       	int exportMethod = -1;
       	if (exportSubscription.isDatastageDirectConnect()) {
    		exportMethod = 1;
    	} else if (exportSubscription.isDatastageFlatFile()) {
    		exportMethod = 2;
    	} else if (exportSubscription.isDatastageCloudant()) {
    		exportMethod = 4;
    	} else if (exportSubscription.isDatastageHadoop()) {
    		exportMethod = 3;
    	} else if (exportSubscription.isDatastageWebHDFS()) {
    		exportMethod = 5;
    	}
		
       	// Only when both connection methods are known, that is not -1, must they be equal. A
       	// subscription with none of these DataStage flags is compatible with any method.
       	if (exportMethod != -1 && exportMethod != 0
	    		&& existMethod != 0 && existMethod !=-1) {
			if (exportMethod != existMethod) {
				compatible = false;
			}
       	}

		return compatible ;
	}
	
	private boolean validateZosSubscription(CDCSubscription exportSubscription, 
			int sourceDbId, int targetDbId, boolean newSub) throws ApiException {
		boolean compatible = true;
		boolean isSrcZOS = sourceDbId == 6;
		boolean isTgtZOS = targetDbId == 6;
		int newSrcObjLevel = isSrcZOS ? toSrcShellDatastore.getObjectLevel() : -1;
		int newTgtObjLevel = toTgtShellDatastore.getObjectLevel();	
		int oldSrcLevel = isSrcZOS ? exportSubscription.getSourceDatastore().getObjectLevel() : -1;
		int oldTgtLevel = exportSubscription.getTargetDatastore().getObjectLevel();
		
		// The object level of a z/OS datastore may not change from 2 to 3
		if (isSrcZOS && oldSrcLevel == 2 && newSrcObjLevel == 3) {
			compatible = false;
		}
		if (isTgtZOS && oldTgtLevel == 2 && newTgtObjLevel == 3) {
			compatible = false;
		}
		
		// Into an existing subscription it may not change from 3 to 2 either
		if (!newSub) {
			if (isSrcZOS && oldSrcLevel == 3 && newSrcObjLevel == 2) {
				compatible = false;
			}
			if (isTgtZOS && oldTgtLevel == 3 && newTgtObjLevel == 2) {
				compatible = false;
			}
		}
		return compatible;
	}	
	
	/**
	 * Clears the database names in the table mappings of the memento when a z/OS datastore
	 * changes from object level 3 to object level 2.
	 * 
	 * @throws ApiException
	 */
	private void updatePropertiesForZos3LvlTo2Lvl() throws ApiException {
		int sourceDbId = toSrcShellDatastore == null ? -1 : toSrcShellDatastore.getDatabaseID();
		int targetDbId = toTgtShellDatastore == null ? -1 : toTgtShellDatastore.getDatabaseID();
		boolean isSrcZOS = sourceDbId == 6;
		boolean isTgtZOS = targetDbId == 6;
		// Each side that is z/OS is examined.
		if (isSrcZOS || isTgtZOS) {
			IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");
			boolean updateSrcDB = false;
			boolean updateTgtDB = false;
			if (isSrcZOS) {
				int newSrcObjLevel = toSrcShellDatastore.getObjectLevel();
				int oldSrcLevel = fromShellSubscription.getSourceDatastore().getObjectLevel();
				if (oldSrcLevel == 3 && newSrcObjLevel == 2) {
					updateSrcDB = true;
				}
			}
			if (isTgtZOS) {
				int newTgtObjLevel = toTgtShellDatastore.getObjectLevel();
				int oldTgtLevel = fromShellSubscription.getTargetDatastore().getObjectLevel();
				if (oldTgtLevel == 3 && newTgtObjLevel == 2) {
					updateTgtDB = true;
				}
			}
			if (updateSrcDB || updateTgtDB) {
				// Clearing the database names leaves each table mapping keyed by user only. An
				// empty target datastore, at -1, never counts as z/OS.
				IMemento[] tableMappingNodes = subscriptionNode.getChildren("TableMapping");
				for (int i = 0; i < tableMappingNodes.length; i++) {
					if (updateSrcDB) {
						tableMappingNodes[i].putString("sourceDatabase", "");
						tableMappingNodes[i].putString("publishedDatabase", "");
					}
					if (updateTgtDB) {
						tableMappingNodes[i].putString("targetDatabase", "");
					}
				}
			}
		}
	}
	
	/**
	 * This method checks that each old schema passed to it is used as a rule schema
	 * by a rule set of the memento.
	 * 
	 * @param oldSchemas
	 * 			List of old schemas to be replaced by the new ones.
	 * @throws ScriptException if an old schema is not found
	 */
	static void validateRuleOldSchemas(ArrayList<String> oldSchemas,
		IMemento subMemento) throws ScriptException {
		if (oldSchemas != null && oldSchemas.size() > 0) {
			ArrayList<String> schemaList = null;
			schemaList = (ArrayList<String>)oldSchemas.clone();
			IMemento subscriptionNode = subMemento.getChild("Subscription");
			IMemento[] ruleSetNodes = subscriptionNode.getChildren("RuleSet");
			if(schemaList != null && schemaList.size() > 0){
				// Remove the schemas used by the rule sets; any schema left over is invalid
				for (int i = 0; i < ruleSetNodes.length; i++) {
					// Each rule set accounts for at most one name. The break after remove is
					// needed for the same reason as in validateOldSchemas.
					String userName = (String)ruleSetNodes[i].getString("ruleSchemaName");
					for (String name : schemaList) {
						if (name.equals(userName)) {
							schemaList.remove(name);
							break;
						}
					}
				} 
			}
			if (schemaList.size() > 0) {
				throw new ScriptException(-2004,
						MessageFormat
								.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_INVALID_SCHEMA,
										schemaList.get(0)));				
			}
		}
	}
	
	/**
	 * This method replaces the rule schemas of the rule sets in the memento, using the given
	 * lists of old and new source schemas.
	 * 
	 * @param oldSrcSchemas
	 * 			List of old source schemas to be replaced by the new ones.
	 * @param newSrcSchemas
	 * 			List of new source schemas for replacement of the old ones.
	 * @param subMemento
	 * 			Memento of imported subscription.
	 */
	static void updatePropertiesForRuleSchemasSubstitution(ArrayList<String> oldSrcSchemas,
			ArrayList<String> newSrcSchemas, IMemento subMemento) {
		if (oldSrcSchemas != null && oldSrcSchemas.size() > 0) {
			IMemento subscriptionNode = subMemento.getChild("Subscription");
			IMemento[] ruleSetNodes = subscriptionNode.getChildren("RuleSet");
			for (int i = 0; i < ruleSetNodes.length; i++) {
				String oldSchema = ruleSetNodes[i].getString("ruleSchemaName");
				String newSchema = null;
				// Rule schemas are matched with an empty database, so only old schema entries
				// without a database part apply to them. A rule schema with no match keeps its
				// name.
				newSchema = getSchemaValueMapping(oldSrcSchemas, newSrcSchemas, "", oldSchema);
				if((newSchema == null || newSchema.length() == 0) && oldSchema != null){
					newSchema = oldSchema;
				}
				ruleSetNodes[i].putString("ruleSchemaName", newSchema);
			}
		}
	}
	
	/**
	 * This method will replace old values of schemas or databases (whichever is populated) in the source or target
	 * tables of the table mappings with new values supplied by the user.
	 * 
	 * @param oldSrcSchemas
	 * 			List of old source schemas to be replaced by the new ones.
	 * @param newSrcSchemas
	 * 			List of new source schemas for replacement of the old ones.
	 * @param oldTgtSchemas
	 * 			List of old target schemas to be replaced by the new ones.
	 * @param newTgtSchemas
	 * 			List of new target schemas for replacement of the old ones.
	 * @param subMemento
	 * 			Memento of imported subscription.
	 * @param srcDatastore
	 * 			The model DataStore object for the source.
	 * @param tgtDatastore
	 * 			The model DataStore object for the target.
	 * @param twoLvlSchemas
	 * 			List of 2-level schemas used in the original subscription.
	 */
	static void updatePropertiesForSchemasSubstitution(ArrayList<String> oldSrcSchemas,
			ArrayList<String> newSrcSchemas, ArrayList<String> oldTgtSchemas,
			ArrayList<String> newTgtSchemas, IMemento subMemento,
			DataStore srcDatastore, DataStore tgtDatastore, ArrayList<String> twoLvlSchemas) {
		
		// Runs only when at least one old schema list is non-empty. The lists are positional: old
		// entry i is replaced by new entry i, and execute has already checked that the sizes
		// match.
		if ((oldSrcSchemas != null && oldSrcSchemas.size() > 0) ||
				(oldTgtSchemas != null && oldTgtSchemas.size() > 0)) {
			IMemento subscriptionNode = subMemento.getChild("Subscription");
			IMemento[] tableMappingNodes = subscriptionNode.getChildren("TableMapping");

			for (int i = 0; i < tableMappingNodes.length; i++) {
				// Get the schema from the src on the multiple values.
				String sourceDatabase = tableMappingNodes[i].getString("sourceDatabase");
				String sourceUser = tableMappingNodes[i].getString("sourceUser");
				String targetDatabase = tableMappingNodes[i].getString("targetDatabase");
				String targetUser = tableMappingNodes[i].getString("targetUser");

				String newSourceDatabase = sourceDatabase, newSourceUser = null;
				// The source database is substituted only when the mapping has one. The user is
				// always looked up, keyed by the original database.
				if (sourceDatabase != null && sourceDatabase.length() > 0) {
					newSourceDatabase = getDatabaseValueMapping(oldSrcSchemas, newSrcSchemas, sourceDatabase);
					if(newSourceDatabase == null || newSourceDatabase.length() == 0){
						newSourceDatabase = sourceDatabase;
					}
				}
				newSourceUser = getSchemaValueMapping(oldSrcSchemas, newSrcSchemas, sourceDatabase, sourceUser);				
				if((newSourceUser == null || newSourceUser.length() == 0) && sourceUser != null){
					newSourceUser = sourceUser;
				}
				tableMappingNodes[i].putString("sourceDatabase", newSourceDatabase);
				tableMappingNodes[i].putString("sourceUser", newSourceUser);
				
				// Published database/user follow the source database/user
				tableMappingNodes[i].putString("publishedDatabase", newSourceDatabase);
				tableMappingNodes[i].putString("publishedUser", newSourceUser);
				
				
				String newTargetDatabase = tableMappingNodes[i].getString("targetDatabase");
				String newTargetUser = tableMappingNodes[i].getString("targetUser");
				
				if (targetDatabase != null && targetDatabase.length() > 0) {
					newTargetDatabase = getDatabaseValueMapping(oldTgtSchemas, newTgtSchemas, targetDatabase);
					if (newTargetDatabase == null || newTargetDatabase.length() == 0) {
						newTargetDatabase = targetDatabase;
					}
				}
				newTargetUser = getSchemaValueMapping(oldTgtSchemas, newTgtSchemas, targetDatabase, targetUser);				
				if ((newTargetUser == null || newTargetUser.length() == 0) && targetUser != null) {
					newTargetUser = targetUser;
				}
				tableMappingNodes[i].putString("targetDatabase", newTargetDatabase);
				tableMappingNodes[i].putString("targetUser", newTargetUser);
				
				//Construct the delimited database from the target database and user.
				String oldDelimitedDatabase = DmUtilities.constructDelimitedDatabase(targetDatabase, targetUser);
				String newDelimitedDatabase = DmUtilities.constructDelimitedDatabase(newTargetDatabase, newTargetUser);
				String oldIndexLibrary = tableMappingNodes[i].getString("indexLibrary");
				// The index library follows the target only when it equals the old delimited
				// target database and user, ignoring case. Any other index library is left as it
				// was.
				if (oldIndexLibrary != null) {
					// The index library follows the target schema if it matched the old one
					if (oldIndexLibrary.equalsIgnoreCase(oldDelimitedDatabase)) {
						tableMappingNodes[i].putString("indexLibrary", newDelimitedDatabase);
					}			
				}
				
				// Update the row selection and derived expressions.
				if (srcDatastore != null) {
					int sourceDatabaseId = -1, sourceObjectLevel = 2;
					sourceDatabaseId = srcDatastore.getDatabaseId();
					sourceObjectLevel = srcDatastore.getObjectLevel();
					
					// Row selection for source table.
					String rowSelectionExpression = tableMappingNodes[i].getString("rowSelectionExpression");
					if (rowSelectionExpression != null) {
						rowSelectionExpression = searchAndReplaceExpression(rowSelectionExpression, 
								sourceDatabaseId, sourceObjectLevel, twoLvlSchemas, oldSrcSchemas, newSrcSchemas);
						tableMappingNodes[i].putString("rowSelectionExpression", rowSelectionExpression);
					}
					
					// Derived expression for source table.
					IMemento[] sourceColumns = tableMappingNodes[i].getChildren("SourceColumn");
					for (int j = 0; j < sourceColumns.length; j++) {
						String derivedColumnExpression = sourceColumns[j].getString("derivedExpression");
						if (derivedColumnExpression != null){
							String replacementExpression = searchAndReplaceExpression(derivedColumnExpression, 
									sourceDatabaseId, sourceObjectLevel, twoLvlSchemas, oldSrcSchemas, newSrcSchemas);
							sourceColumns[j].putString("derivedExpression", replacementExpression);
						}
					}
				}

				// Update the derived expressions of the column mappings.
				if (tgtDatastore != null) {
					int targetDatabaseId = -1, targetObjectLevel = 2;
					targetDatabaseId = tgtDatastore.getDatabaseId();
					targetObjectLevel = tgtDatastore.getObjectLevel();

					// Derived expression for target table.
					IMemento[] columnMappings = tableMappingNodes[i].getChildren("ColumnMapping");
					for (int j = 0; j < columnMappings.length; j++) {
						String derivedExpression = columnMappings[j].getString("expression");
						if (derivedExpression != null) {
							String replacementExpression = searchAndReplaceExpression(derivedExpression, 
									targetDatabaseId, targetObjectLevel, twoLvlSchemas, oldTgtSchemas, newTgtSchemas);
							columnMappings[j].putString("expression", replacementExpression);
						}
					}
				}
			}
		}
	}
	
	/**
	 * This method will return the database part of Delimited Box corresponding to the
	 * delimited box located on the oldDbSchemas.
	 * 
	 * @param oldDbSchemas
	 * 			List of the old delimited box delimited box's and their values.
	 * @param newDbSchemas
	 * 			List of new delimited box's and their values that will be used for matching.
	 * @param oldDatabase
	 * 			Database name.
	 * @return the database part of corresponding delimited box in the newDbSchemas, if found. Otherwise return an empty string.
	 * 			This empty string will represent the new database, if it does not change upon name substitution.
	 */
	static String getDatabaseValueMapping(ArrayList<String> oldDbSchemas,
			ArrayList<String> newDbSchemas, String oldDatabase) {
		if (oldDatabase == null || oldDatabase.trim().length() == 0) {
			oldDatabase = "";
		}

		String newDatabase = "";
		if (oldDbSchemas != null && newDbSchemas != null) {
			boolean find = false;

			// The first old entry whose database part matches wins. The same position in the new
			// list supplies the result, so both lists must have the same size.
			int i = 0, cnt = oldDbSchemas.size();
			for (; i < cnt; i++) {
				String name = (String) oldDbSchemas.get(i);
				String db = DmUtilities.getDatabaseFromDelimited(name);

				if (db.equals(oldDatabase)) {
					find = true;
					break;
				}
			}

			// Returns "" when nothing matches or either list is null. Callers treat "" as "keep
			// the original database".
			if (find) {
				String newname = (String) newDbSchemas.get(i);
				newDatabase = DmUtilities.getDatabaseFromDelimited(newname);
			}

			return newDatabase;
		}

		return newDatabase;
	}
	
	/**
	 * This method will return the User part of corresponding delimited box located on the oldDbSchemas,
	 * using oldDatabase and oldSchema.
	 * 
	 * @param oldDbSchemas
	 * 			List of the old delimited box's and their values.
	 * @param newDbSchemas
	 * 			List of new delimited box's and their values that will be used for matching.
	 * @param oldDatabase
	 * 			Database name.
	 * @param oldSchema
	 * 			Schema name.
	 * @return the user part of corresponding delimited box on the newDbSchemas, if found. Otherwise return an empty string.
	 * 			This empty string will represent the new schema, if it does not change upon name substitution.
	 */
	static String getSchemaValueMapping(ArrayList<String> oldDbSchemas,
			ArrayList<String> newDbSchemas, String oldDatabase, String oldSchema) {
		if (oldDatabase == null || oldDatabase.trim().length() == 0) {
			oldDatabase = "";
		}

		String newSchema = "";
		if (oldDbSchemas != null && newDbSchemas != null) {
			boolean find = false;
			int i = 0, cnt = oldDbSchemas.size();

			for (; i < cnt; i++) {
				String name = (String) oldDbSchemas.get(i);
				String db = DmUtilities.getDatabaseFromDelimited(name);
				String schema = DmUtilities.getUserFromDelimited(name);
				
				// Both parts must match. An old entry with no database part only matches a mapping
				// whose database is null or blank, because that is normalized to "" above.
				if (db.equals(oldDatabase) && schema.equals(oldSchema)) {
					find = true;
					break;
				}
			}

			// Returns "" when nothing matches or either list is null. Callers then keep the
			// original schema.
			if (find) {
				newSchema = (String) newDbSchemas.get(i);
				newSchema = DmUtilities.getUserFromDelimited(newSchema);
			}
			
			return newSchema;
		}
		return newSchema;
	}
	
	/**
	 * Replaces the old schemas in the functions of a row selection or derived expression
	 * with the new ones, starting with the last function of the expression.
	 * @param expression
	 * 			Expression to be parsed and updated for schema replacement.
	 * @param databaseId
	 * 			The database Id of the table.
	 * @param objectLevel
	 * 			The object level of the datastore.
	 * @param twoLvlSchemas
	 * 			List of 2-level schemas used in the original subscription.
	 * @param oldDbSchemas
	 * 			List of old schemas to be replaced by the new ones.
	 * @param newDbSchemas
	 * 			List of new schemas for replacement of the old ones.
	 */
	static String searchAndReplaceExpression (String expression, int databaseId, int objectLevel, ArrayList<String> twoLvlSchemas,
			ArrayList<String> oldDbSchemas, ArrayList<String> newDbSchemas) {
		return searchAndReplaceExpression(expression, databaseId, objectLevel, 0, twoLvlSchemas, oldDbSchemas, 
				newDbSchemas);
	}
	
	/**
	 * Replaces the schema in the parameter of a GETCOL, STPROC or USER function of the expression,
	 * then recurses for the next function, counted from the end of the expression.
	 * For object level 2 the part of the parameter before the first '.' is mapped as a schema.
	 * Otherwise a parameter containing '.' is split into database and user; a missing database is
	 * keyed as "%" + function name + position of the user in twoLvlSchemas.
	 * @param expression
	 * 			Expression to be parsed and updated for schema replacement.
	 * @param databaseId
	 * 			The database Id of the table.
	 * @param objectLevel
	 * 			The object level of the datastore.
	 * @param index
	 * 			Position of the function to process, counted from the last function of the expression.
	 * @param twoLvlSchemas
	 * 			List of 2-level schemas used in the original subscription.
	 * @param oldDbSchemas
	 * 			List of old schemas to be replaced by the new ones.
	 * @param newDbSchemas
	 * 			List of new schemas for replacement of the old ones.
	 */
	static String searchAndReplaceExpression (String expression, int databaseId, int objectLevel, int index, ArrayList<String> twoLvlSchemas,
			ArrayList<String> oldDbSchemas, ArrayList<String> newDbSchemas) {
		String newExpression = new String(expression);
		String fullFunction;
		String functionName, parameter, newParameter = null;
		
		//create an array list of all the functions in the given expression
		DerivedExpressionParser parser = new DerivedExpressionParser(expression);
		ArrayList allExpressions = parser.retrieveAllFunctions();
		
		boolean foundInvalidMigrationExpression = false;
		
		if (allExpressions.size() > 0) {
			// Functions are taken from the end of the expression: with 3 functions, index 0 picks
			// element 2, index 1 picks element 1 and index 2 picks element 0. The expression is
			// parsed again on every recursive call, so this count assumes a replacement never
			// changes how many functions the parser finds.
			int index1 = allExpressions.size() - index - 1;
			int replacementIndex, replacementLength;
			fullFunction = (String)allExpressions.get(index1);
			DerivedExpressionFunctionParser expressionParser = new DerivedExpressionFunctionParser(fullFunction);
			functionName = expressionParser.getFunctionName();
			
			//Find out the number of the parameter which needs to be retrieved depending on the functionName
			int parameterNumber = 0;
			// Only these three functions name a schema. Any other function reads parameter 0, and
			// its text is processed the same way.
			if (functionName.equalsIgnoreCase("GETCOL")) {
				parameterNumber = 2;
			} else if (functionName.equalsIgnoreCase("STPROC")) {
				parameterNumber = 1;
			} else if (functionName.equalsIgnoreCase("USER")) {
				parameterNumber = 1;
			}
			
			parameter = expressionParser.getParameter(parameterNumber);
			if (parameter != null) {
				// Need to strip the quotation on original parameter
				String strippedParameter = parameter.trim().substring(1, parameter.length()-2);
				newParameter = null;
				// At object level 2 only the text before the first '.' is mapped, as a schema with
				// no database. A parameter without a '.' is left unchanged.
				if (objectLevel == 2) {
					// Map the part before the first '.' as a schema
					int delimiterIndex = strippedParameter.indexOf('.');
					if (delimiterIndex != -1) {
						strippedParameter = strippedParameter.substring(0, delimiterIndex);
						// A null database is normalized to "", so only old schema entries without
						// a database part can match here.
						String newUser = getSchemaValueMapping(oldDbSchemas, newDbSchemas, null, strippedParameter);
						if(newUser == null || newUser.length() == 0){
							newUser = strippedParameter;
						}
						newParameter = DmUtilities.constructDelimitedDatabase(null, newUser);
					}
				} else {
					if (strippedParameter.indexOf('.') != -1) {
						// create delimited database from the parameter
						strippedParameter = DmUtilities.stripTrailingFromDelimited(strippedParameter);
						String database = DmUtilities.getDatabaseFromDelimited(strippedParameter);
						String user = DmUtilities.getUserFromDelimited(strippedParameter);
						
						// if database is empty, generate mapping using the function and count 
		        		// and insert in the list of 2 level schemas
						boolean isDatabaseRetrieved = true;
						// A GETCOL, STPROC or USER parameter with no database part gets a lookup
						// key of "%" + function name + the 1-based position of its user in
						// twoLvlSchemas. With empty twoLvlSchemas, a GETCOL on user A gives
						// "%GETCOL1" and adds A. A later user B gives "%GETCOL2", and A again
						// gives "%GETCOL1". An old schema only matches such a parameter when its
						// database part is written in this key form.
						if (database.length() == 0) {
							database = "%" + functionName;
							int identifier = 0;
							
							// twoLvlSchemas is the promotion's shared field, so the numbering
							// carries across every expression and table mapping of the
							// subscription. The order in which expressions are visited therefore
							// decides each user's number.
							if (!twoLvlSchemas.contains(user)) {
								// if user not present, add it and identifier is list size
								twoLvlSchemas.add(user);
								identifier = twoLvlSchemas.size();
							} else {
								// if exists, get the index value
								identifier = twoLvlSchemas.indexOf(user) + 1;
							}
							
							database = database.concat(Integer.toString(identifier));
							isDatabaseRetrieved = false;
						} 
						
						String newDatabase = getDatabaseValueMapping(oldDbSchemas, newDbSchemas, database);
						if(newDatabase == null || newDatabase.length() == 0){
							newDatabase = database;
						}
						// The generated "%" key is used only to look up the user mapping. The
						// rebuilt parameter gets no database part, so the key never appears in the
						// output expression.
						if (!isDatabaseRetrieved) {
							// Remove the added database string 
							newDatabase = "";
						}
						
						String newUser = getSchemaValueMapping(oldDbSchemas, newDbSchemas, database, user);
						if(newUser == null || newUser.length() == 0){
							newUser = user;
						}

						//Construct the new delimited database string from the new database and user.
						newParameter = DmUtilities.constructDelimitedDatabase(newDatabase, newUser);
					}
				}
				
				if (newParameter != null) {
					//Replaces delimited database with new one in full function string.
					String newFullFunction = fullFunction.replaceAll(strippedParameter, newParameter);
					replacementLength = fullFunction.length();
					//Replaces function string with new one in full expression string.
					replacementIndex = newExpression.lastIndexOf(fullFunction);
					StringBuffer replacementExpression = new StringBuffer();
					String pre = "";
					if (replacementIndex > 0) {
						pre = newExpression.substring(0, replacementIndex);
					}
					String post = newExpression.substring(replacementIndex + replacementLength);
					if (pre.length() > 0) {
						replacementExpression.append(pre);
					}
					replacementExpression.append(newFullFunction);
					if (post.length() > 0) {
						replacementExpression.append(post);
					}
					newExpression = replacementExpression.toString();
				}
			}
			
			if (foundInvalidMigrationExpression) {
				newExpression = "";
			} else {
				// The recursion ends once the first function of the expression has been handled,
				// so the depth equals the number of functions found.
				if (index < allExpressions.size()-1) {
					newExpression = searchAndReplaceExpression(newExpression, databaseId, objectLevel, ++index, twoLvlSchemas, oldDbSchemas, newDbSchemas);
				}
			}
		}
		return newExpression;
	}
	
	/**
	 * This method will search for old schemas passed to it in the source or target 'parts' in the table mappings
	 * of the exported subscription memento and remove its entry from the list, if it was found in the import memento.
	 * @param oldSchemas
	 * 			List of old schemas to be replaced by the new ones.
	 * @param subMemento
	 * 			Memento of imported subscription at this point.
	 * @param isSource
	 * 			True if we are searching for source schemas. False if we are searching for target schemas.
	 * @param checkForRuleSet
	 * 			True if schemas not found in the table mappings are looked up in the rule sets (source only).
	 * @throws ScriptException
	 */
	static void validateOldSchemas(ArrayList<String> oldSchemas,
			IMemento subMemento, boolean isSource, boolean checkForRuleSet) throws ScriptException {
		// Rule sets only have source schemas, so target schemas never fall back to the rule set
		// check.
		if (!isSource) {
			checkForRuleSet = false;
		}
		if (oldSchemas != null && oldSchemas.size() > 0) {
			ArrayList<String> schemaList = null;
			// The check works on a copy, and the caller's list is left unchanged. Names still
			// present after all mappings are scanned are invalid, and the error names the first of
			// them.
			schemaList = (ArrayList<String>)oldSchemas.clone();
			IMemento subscriptionNode = subMemento.getChild("Subscription");
			IMemento[] tableMappingNodes = subscriptionNode.getChildren("TableMapping");
			
			if (schemaList != null && schemaList.size() > 0) {
				// Find schemas from subscription's table mappings; 
				// If these values match schemas from the list, remove them.
				for (int i = 0; i < tableMappingNodes.length; i++) {
					//Get the database name and user name from the memento, depending upon whether
					//its a source part or target part
					String database = null;
					String userName = null;
					if (isSource) {
						database = (String)tableMappingNodes[i].getString("sourceDatabase");
						userName = (String)tableMappingNodes[i].getString("sourceUser");
					} else {
						database = (String)tableMappingNodes[i].getString("targetDatabase");
						userName = (String)tableMappingNodes[i].getString("targetUser");
					}
					
					// Removing and then breaking at once is required. Continuing a for-each over
					// schemaList after a removal would throw ConcurrentModificationException. Each
					// table mapping accounts for at most one name, so a name listed twice needs
					// two matching mappings.
					for (String name : schemaList) {						
						// Get the database and user of the old schema.
						String db = DmUtilities.getDatabaseFromDelimited(name);
						String user = DmUtilities.getUserFromDelimited(name);
					
						//If the database name is populated, then check user name and database.
						//If the database name is not populated, check the user name only.
						if (database != null && database.length() > 0) {
							if (db.equals(database) && user.equals(userName)) {
								schemaList.remove(name);
								break;
							}
						} else {
							if (db != null && db.length() > 0) {
								continue;
							} else {
								// Check user name only.
								if (user.equals(userName)) {
									schemaList.remove(name);
									break;
								}
							}
						}
					}
				}
			}	

			if (schemaList.size() > 0) {
				if (!checkForRuleSet) {
					throw new ScriptException(-2004,
							MessageFormat
								.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_INVALID_SCHEMA,
										schemaList.get(0)));
				} else {
					// Source schemas not used by any table mapping are still accepted if a rule
					// set uses them as its rule schema.
					validateRuleOldSchemas(schemaList, subMemento);
				}
						
			}
		}
	}
	
	/*
	 * DataStage Hadoop targets and Kafka sources do not support promotion; reject them here
	 * with a specific message.
	 */
	@Override
	protected int isCommandSupported(CDCSubscription subscription) {
		int status = super.isCommandSupported(subscription) ; 
		
		// The Hadoop and Kafka checks run only when the base checks passed, so an earlier failure
		// status is returned unchanged.
		if (status == 0) {
			if (subscription.isDatastageHadoop()) {
				status = getCommand().returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);
			} else if (subscription.isKafkaSource()) {
				status = getCommand().returnFailure(-2009,
						Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
			}
		}

		return status;
	}
	
}
