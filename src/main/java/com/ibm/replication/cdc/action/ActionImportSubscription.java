/*
 * Validates a scripted request to import one subscription definition from an XML file, then runs
 * the import through an asynchronous client session. execute() parses the file with an Importer
 * and checks the command parameters and the recorded datastore properties against the live
 * datastores held by AccessServer, returning a failure status at the first mismatch. If all checks
 * pass, it logs in to the access server and polls the volatile finished flag while callbacks move
 * commandStep forward. done() handles login and datastore connection results, modelChanged()
 * reacts to load and import events, and importSubscription() rewrites the memento and starts the
 * import. The disconnect notification, or a failed login, calls cleanup(), which sets finished;
 * returnResultCode() then reloads cached subscriptions and reports the final status.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.configuration.PasswordUtils;
import com.datamirror.ts.client.messaging.command.ConnectToDataStoreCommand;
import com.datamirror.ts.client.messaging.command.ICommandListener;
import com.datamirror.ts.client.messaging.command.LoginCommand;
import com.datamirror.ts.client.messaging.command.LogoutCommand;
import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.messaging.common.XMLMementoForFormatting;
import com.datamirror.ts.client.messaging.ie.IEUtil;
import com.datamirror.ts.client.messaging.ie.IEValidationException;
import com.datamirror.ts.client.messaging.ie.Importer;
import com.datamirror.ts.client.messaging.ie.SubscriptionIEDelegate;
import com.datamirror.ts.client.model.DataStore;
import com.datamirror.ts.client.model.ModelChangeEvent;
import com.datamirror.ts.client.model.ModelChangeListener;
import com.datamirror.ts.client.model.ModelConstants;
import com.datamirror.ts.client.model.ModelList;
import com.datamirror.ts.client.model.ModelRoot;
import com.datamirror.ts.client.model.PropertyMap;
import com.datamirror.ts.client.model.RoleManager;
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

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.ui.IMemento;

/**
 * Imports a subscription definition from a file.
 */
public class ActionImportSubscription extends Action implements ICommandListener, ModelChangeListener
{
	/*
	 * Name of parameter group that must have a targetQueue parameter to reuse classical loopback subscription on external agent
	 * for bidirectional set up.
	 */
	private static final String CLASSIC_EVENT_PUBLISHER = "classicEventPublisher";

	/*
	 * The connection steps for the datastores used a source and target.
	 */
	private static final int STEP_UNINITIALIZED = -1;
	/**
	 * The step values record which asynchronous request is outstanding, so that done() and
	 * connectDatastore() know how to read the next callback; loginAccessServer() leaves
	 * STEP_UNINITIALIZED by setting the access server step before it sends the login.
	 */
	private static final int STEP_CONNECT_ACCESS_SERVER = 1;
	private static final int STEP_CONNECT_SOURCE_DATASTORE_COMMAND = 2;
	private static final int STEP_CONNECT_TARGET_DATASTORE_COMMAND = 3;
	/**
	 * Set by logoutAccessServer(); done() has no branch for this step, so any connection callback
	 * that arrives after logout is ignored.
	 */
	private static final int STEP_DISCONNECT_ACEESS_SERVER = 4;

	/**
	 * Written only on the callback path; each step is assigned before its request is issued, so
	 * the callback for that request always sees the matching value.
	 */
	private int commandStep = STEP_UNINITIALIZED;


	/**
	 * Taken from the sourceDatastore parameter or else the parser context; it stays null when
	 * neither gives one and the file has no source handle, which is the unknown-source case.
	 */
	private String sourceDatastoreName;
	/**
	 * Stays null when no parameter or context target exists and the file marks an external target;
	 * execute() then builds an ExternalDatastore from the file's connection fields.
	 */
	private String targetDatastoreName;
	/**
	 * The scripting-layer datastores used for validation and for the cache reload in
	 * returnResultCode(); the two can be the same object for a loopback subscription.
	 */
	private Datastore sourceDatastore;
	private Datastore targetDatastore;
	/**
	 * The client-model datastores found by handle in connectDatastore(); when both names match
	 * ignoring case, the target refers to the source object, and done() uses that identity to skip
	 * a second connection.
	 */
	private DataStore srcModelRootDataStore = null;
	private DataStore tgtModelRootDataStore = null;
	/**
	 * The subscription already on the server under the chosen name, or null when the import
	 * creates a new one; importSubscription() uses it to decide which source id to write into the
	 * memento.
	 */
	private CDCSubscription existingSubscription;
	/**
	 * Copied in loginAccessServer() so that done() can store the host, user and port in the
	 * preferences provider once login succeeds; asUserPwd holds the encrypted, encoded password
	 * that is passed to LoginCommand.
	 */
	private String asUserName;
	private String asUserPwd;
	private String asHost;
	private int asPort;

	/**
	 * Set to true on a callback thread by cleanup() and polled by execute(); volatile makes that
	 * write visible to the polling thread.
	 */
	private volatile boolean finished = false;
	/**
	 * True when the file's targetHandle is missing or empty, meaning the subscription targets an
	 * external datastore rather than an agent datastore known to the access server.
	 */
	private boolean withExternalTarget = false;

	// Import parameters
	private String filename = null;
	/**
	 * Resolved from the filename parameter; execute() fails with -2004 when no file exists at that
	 * path.
	 */
	private File file;
	private String type;
	/**
	 * Stops importSubscription() from starting a second import when more than one
	 * subscriptions-loaded event meets the start condition in modelChanged().
	 */
	private boolean importPending = false;

	// Cached information
	private XMLMementoForFormatting subscriptionMemento;
	/**
	 * Created and used by execute() to parse the file, and kept so importSubscription() can set
	 * the keep-extra option and submit the modified memento to it.
	 */
	private Importer importer;
	private String subscriptionName;
	private String sourceId;
	/**
	 * Set only for a classic loopback subscription and written to the memento as
	 * publisherTargetQueue.
	 */
	private String targetQueue;
	/**
	 * True when the file describes a loopback subscription, with equal source and target handles,
	 * whose target database type is 24; the destination must then be a classic publisher as well.
	 */
	private boolean isOrigClassicPublisher = false;
	/**
	 * Null when the parameter is absent; old and new entries are paired by index, and execute()
	 * requires each pair of lists to be both absent or of equal size.
	 */
	private ArrayList<String> oldSourceSchemas;
	private ArrayList<String> newSourceSchemas;
	private ArrayList<String> oldTargetSchemas;
	private ArrayList<String> newTargetSchemas;
	/*
	 * We need to know which schemas we change for 2 level z/os when we apply
	 * the new schema value to table mappings. Let's populate during the validation/execute
	 * our methods and store them so we can be sure we use them in updateProperties
	 */
	private ArrayList<String> twoLevelSchemas = new ArrayList<String>();

	/**
	 * Set when the subscriptions of the matching model datastore finish loading; the import starts
	 * once the datastores it needs are loaded.
	 */
	private boolean srcDatastoreSubscriptionsLoaded = false;
	private boolean tgtDatastoreSubscriptionsLoaded = false;

	/**
	 * Registers the command syntax. The filename and type parameters are required, while the
	 * others are optional, and the four schema parameters accept repeated values. When classic
	 * publishing is supported, a second syntax group reuses the same Parameter objects and adds a
	 * required targetQueue, but leaves out targetDatastore and the target schema parameters.
	 */
	public ActionImportSubscription(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_IMPORT_SUBSCRIPTION_DESCRIPTION);

		roleRequired = 2;
		connectionRequired = 3;

		// Matches the code that returnResultCode() passes to returnSuccess.
		successCode = 1327;

		// Supported parameters
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter filenameParameter = new Parameter("filename", ParameterType.STRING, null,
						true, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_FILENAME);
		supportedParameters.put("filename", filenameParameter);

		Parameter typeParameter = new Parameter("type", ParameterType.STRING, null, true,
						Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_TYPE);
		ArrayList<Object> typeValues = new ArrayList<Object>();
		typeValues.add("new");
		typeValues.add("existingReplaceAll");
		typeValues.add("existingKeepExtra");
		// Only these three values are accepted; execute() and importSubscription() compare them
		// without regard to case.
		typeParameter.setExpectedValues(typeValues);
		supportedParameters.put("type", typeParameter);

		Parameter nameParameter = new Parameter("name", ParameterType.STRING, null, false,
						Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_NAME);
		supportedParameters.put("name", nameParameter);

		Parameter sourceIdParameter = new Parameter("sourceid", ParameterType.STRING, null, false,
						Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SOURCE_ID);
		// The validator caps sourceid at 8 characters and rejectZeroLength refuses an empty value,
		// so any explicit id is between 1 and 8 characters long.
		sourceIdParameter.setValidator(new StringLengthParameterValidator("sourceid", 8));
		Parameter.rejectZeroLength(sourceIdParameter);
		supportedParameters.put("sourceid", sourceIdParameter);

		Parameter srcStoreParameter = new Parameter("sourceDatastore", ParameterType.STRING, null,
						false, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_DATASTORE_SOURCE);
		supportedParameters.put("sourceDatastore", srcStoreParameter);

		Parameter tgtStoreParameter = new Parameter("targetDatastore", ParameterType.STRING, null,
						false, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_DATASTORE_TARGET);
		supportedParameters.put("targetDatastore", tgtStoreParameter);

		// Establish the schema multiple string parameters to use with z/os 2 level schema mapping
		Parameter oldSourceSchemaParameter = new Parameter("oldSourceSchema", ParameterType.STRING, null,
						false, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_OLD);
		oldSourceSchemaParameter.setMultipleValues(true);
		supportedParameters.put("oldSourceSchema", oldSourceSchemaParameter);

		Parameter newSourceSchemaParameter = new Parameter("newSourceSchema", ParameterType.STRING, null,
						false, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_NEW);
		newSourceSchemaParameter.setMultipleValues(true);
		supportedParameters.put("newSourceSchema", newSourceSchemaParameter);

		Parameter oldTargetSchemaParameter = new Parameter("oldTargetSchema", ParameterType.STRING, null,
						false, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_OLD);
		oldTargetSchemaParameter.setMultipleValues(true);
		supportedParameters.put("oldTargetSchema", oldTargetSchemaParameter);

		Parameter newTargetSchemaParameter = new Parameter("newTargetSchema", ParameterType.STRING, null,
						false, Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_NEW);
		newTargetSchemaParameter.setMultipleValues(true);
		supportedParameters.put("newTargetSchema", newTargetSchemaParameter);

		// This group is what execute() reads targetQueue from, through the two-argument
		// getParameterValue.
		if (TsFeatureSet.isClassicPublishingSupported()) {
			// Parameters for classic event publisher loopback subscriptions.
			LinkedHashMap<String, Parameter> onfClassicLoopbackParameters = getSupportedParameters(CLASSIC_EVENT_PUBLISHER);
			addSyntaxDescription(CLASSIC_EVENT_PUBLISHER, Messages.ACTION_IMPORT_SUBSCRIPTION_SYNTAX_CLASSIC_LOOPBACK);
			onfClassicLoopbackParameters.put("filename", filenameParameter);
			onfClassicLoopbackParameters.put("name", nameParameter);
			onfClassicLoopbackParameters.put("type", typeParameter);
			onfClassicLoopbackParameters.put("sourceid", sourceIdParameter);
			onfClassicLoopbackParameters.put("sourceDatastore", srcStoreParameter);
			onfClassicLoopbackParameters.put("oldSourceSchema", oldSourceSchemaParameter);
			onfClassicLoopbackParameters.put("newSourceSchema", newSourceSchemaParameter);
			Parameter targetQueueParameter = new Parameter("targetQueue", ParameterType.STRING, null, true,
							Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_CLASSIC_PUBLISHER_TARGET_QUEUE);
			// An empty queue name is refused, so a classic loopback import always carries a real
			// queue value.
			Parameter.rejectZeroLength(targetQueueParameter);
			onfClassicLoopbackParameters.put("targetQueue", targetQueueParameter);
		}

		// Examples
		//
		// import subscription filename "sub3.xml" type new;
		// import subscription filename "sub4.xml" type new name SUB2;
		// import subscription filename "sub5.xml" type existingKeepExtra name SUB3;
		// import subscription filename "sub9.xml" type new name SUB6 sourceid "ABCD6789";
		//
		// import subscription filename "sub6.xml" type new name SUBIMG targetQueue "com.datamirror.BIG.center";
		//
		addExample(Messages.ACTION_IMPORT_SUBSCRIPTION_SAMPLE_1, new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",
						"import subscription filename \"c:\\\\files\\\\sub1.xml\" type new name SUB2;",
						"disconnect server;",
						"exit;"
						});

		// The classic-publisher example is added only when the matching syntax group exists.
		if (TsFeatureSet.isClassicPublishingSupported()) {
			addExample(Messages.ACTION_IMPORT_SUBSCRIPTION_SAMPLE_2, new String[] {
							"connect server username user1 password password1;",
							"connect datastore name DS1;",
							"import subscription filename \"c:\\\\files\\\\sub1.xml\" type new name SUB2 targetQueue QUEUE2;",
							"disconnect server;",
							"exit;"
							});
		}

	}

	@Override
	public int execute() {
		Command command = getCommand();
		Parser parser = command.getParser();
		ContextHandler handler = parser.getContext();

		try {
			// Set up import definitions
			filename = getParameterValue("filename");
			file = new File(filename);

			if (!file.exists()) {
				return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_FILE_INVALID, filename));
			} else {
				// Parse the input file using the importer
				CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);
				SimpleAssignProgress assignProgress = new SimpleAssignProgress();
				assignProgress.setProgressIndicator(progressIndicator);

				// The importer reports parsing progress to the command line through the progress
				// indicator set on both it and assignProgress.
				importer = new Importer(2, assignProgress, null);
				importer.setProgressIndicator(progressIndicator);

				// Parses the whole file into a memento tree; later steps read from it and
				// importSubscription() rewrites it before submitting it.
				subscriptionMemento = importer.readFromXML(file);
				IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");
				if (null == subscriptionNode) { // unlikely error
					return command.returnFailure(-2325, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_NO_SUBSCRIPITON_DEFINITION, filename));
				}
				// verify import definition modifications
				SubscriptionIEDelegate subImporter = new SubscriptionIEDelegate();
				// Only the first subscription memento in the file is validated.
				IMemento[] subscriptions = subImporter.getSubscriptionMementos(subscriptionMemento);
				String error = null;
				PropertyMap subscriptionProperties = null;
				// A NumberFormatException thrown while building the property map is turned into
				// validation text, so a malformed numeric field is reported with -2325 rather than
				// escaping execute().
				try {
					subscriptionProperties = subImporter.getSubscriptionPropertyMap(subscriptions[0]);
				} catch (NumberFormatException e) {
					error = e.getMessage();
				}
				if (error == null) {
					// Returns null when the definition passes; any message stops the command.
					error = IEUtil.verifyImportDefinition(subscriptionProperties);
				}

				if (error != null) {
					return command.returnFailure(-2325, com.datamirror.ts.client.resources.Messages.IE_IMPORT_VALIDATION_EXCEPTION + " " + error);
				}

				String sourceHandle = subscriptionNode.getString("sourceHandle");
				String targetHandle = subscriptionNode.getString("targetHandle");
				// A missing or empty sourceHandle in the file marks a subscription exported
				// without a known source datastore.
				boolean withUnknownSource = true;
				if (sourceHandle != null && sourceHandle.length() > 0) {
					withUnknownSource = false;
				}

				// Check handles
				withExternalTarget = true;
				if (targetHandle != null && targetHandle.length() > 0) {
					withExternalTarget = false;
				}
				// An explicit parameter takes precedence over the connected context. A missing
				// name is an error only when the file says that side is known: for example, if the
				// file has an empty targetHandle and no target is given, targetDatastoreName stays
				// null and an external datastore is built later.
				sourceDatastoreName = getParameterValue("sourceDatastore");
				if (sourceDatastoreName == null) {
					// Use context if available
					sourceDatastoreName = handler.getSourceDatastoreName();
					if (sourceDatastoreName == null) { // No connected source and no parameter source datastore
						if (!withUnknownSource) {
							return command.returnFailure(-2004, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "sourceDatastore"));
						}
					}
				}
				targetDatastoreName = getParameterValue("targetDatastore");
				if (targetDatastoreName == null) {
					// Use context if available
					targetDatastoreName = handler.getTargetDatastoreName();
					if (targetDatastoreName == null) {
						if (!withExternalTarget) {
							return command.returnFailure(-2004, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "targetDatastore"));
						}
					}
				}

				type = getParameterValue("type");

				// A resolved source must pass checkDatastoreConnection and must match a file that
				// has a source handle. With no source at all, only the existing types can
				// continue, so the subscription is then looked up on the target.
				if (sourceDatastoreName != null) {
					if (checkDatastoreConnection(sourceDatastoreName) != 0) {
						return command.getStatus();
					} else if (withUnknownSource) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE, sourceDatastoreName));
					}
				} else if (type.equalsIgnoreCase("new")) {
					return command.returnFailure(-2004, Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_ONLY);
				}
				// An external target is not connection-checked, because it is not a datastore the
				// access server connects to.
				if (targetDatastoreName != null && !withExternalTarget) {
					if (checkDatastoreConnection(targetDatastoreName) != 0) {
						return command.getStatus();
					}
				}
				// The target database type recorded in the file; it decides the classic loopback
				// case below and which targets refuse target schema parameters.
				int dbID = subscriptionNode.getInteger("targetDbType");

				/*
				 * A subscription whose source and target handles are the same and whose target is an event publisher
				 * is an original style classic loopback. It needs a target queue from the classic event publisher
				 * parameter group and accepts no target datastore or target schema parameters.
				 */
				if (sourceHandle != null && sourceHandle.equals(targetHandle) && dbID == 24) {
					isOrigClassicPublisher = true;
					if (command.hasParameter("targetDatastore")) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "targetDatastore"));
					}
					if (command.hasParameter("oldTargetSchema")) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "oldTargetSchema"));
					}
					if (command.hasParameter("newTargetSchema")) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "newTargetSchema"));
					}

					if (!command.hasParameter("targetQueue")) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, "targetQueue"));
					}
					// Read through the classic group, because targetQueue is registered only
					// there.
					targetQueue = getParameterValue(CLASSIC_EVENT_PUBLISHER, "targetQueue");

				} else {

					/*
					 * The target queue is only used along with the classic loopback style
					 */
					if (hasSyntaxParameters("targetQueue", command)) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "targetQueue"));
					}

					// Datastore specific validations for use of schema parameters
					// In this case, Z/OS is not the ONLY issue, there are others like IMS and coexistence, so we
					// just check to see if they supplied either schema parameter and their target is Z/OS
					if (targetDatastoreName != null && !withExternalTarget) {
						// Target schema parameters are refused for target database types 18 and
						// 28, and only when the target is a resolved, non-external datastore.
						if ((dbID == 18 || dbID == 28)
								&& (command.hasParameter("oldTargetSchema")
								|| command.hasParameter("newTargetSchema"))) {
							return command.returnFailure(-2004, MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED_BY_DATASTORE, targetDatastoreName));
						}
					}

				}

				sourceId = getParameterValue("sourceid");

				// An explicit sourceid applies only to new subscriptions, since an existing
				// subscription keeps its own id in importSubscription().
				if (sourceId != null && !type.equalsIgnoreCase("new")) {
					return command.returnFailure(-2004, Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_ID_NOT_APPLIED);
				}

				// Look up the datastores, source and target may be the same
				AccessServer accessServer = parser.getAccessServer();
				// Source and target are looked up separately, so the same name yields the same
				// Datastore for a loopback import.
				sourceDatastore = accessServer.getDataStore(sourceDatastoreName);

				if (targetDatastoreName != null) {
					targetDatastore = accessServer.getDataStore(targetDatastoreName);
					// An external lookup is tried only when the name is not an agent datastore and
					// the file marks an external target; if that also fails, the command fails
					// with -2330.
					if (targetDatastore == null && withExternalTarget) {
						targetDatastore = accessServer.getExternalDatastore(targetDatastoreName);
					if (targetDatastore == null) {
						return command.returnFailure(-2330, MessageFormat.format(Messages.SUBSCRIPTION_PROMOTION_ACTION_EXTERNAL_DATASTORE_NOT_DEFINED, targetDatastoreName));
					}
					}
				} else {
					// create external named datastore
					String host = subscriptionNode.getString("location");
					int port = subscriptionNode.getInteger("port");
					String storename = host + "@" + port;
					String dbtype = subscriptionNode.getString("dbId");
					String user = subscriptionNode.getString("dbUsername");
					String password = subscriptionNode.getString("dbPassword");
					targetDatastore = new ExternalDatastore(accessServer, storename, host, port, dbtype, user, password);
				}

				/*
				 * Do a "parallel" flow to subscription validation to ensure we handle classic publishing correctly.
				 */
				subscriptionName = getParameterValue("name");
				if (subscriptionName == null) {
					subscriptionName = subscriptionNode.getString("name");
				}
				// Name validation needs a source datastore, so it is skipped for unknown-source
				// subscriptions.
				if (!withUnknownSource) {
					String nameMessage = Utilities.validateSubscriptionName(sourceDatastore, subscriptionName);
					if (nameMessage != null) {
						return command.returnFailure(-2311, nameMessage);
					}
				}
				// Now we have the subscription name, we can use it to make a sourceId if needed.
				if (type.equalsIgnoreCase("new") && sourceId == null) {
					// Use the source name
					sourceId = Utilities.getSubscriptionIdFromName(sourceDatastore, targetDatastore, sourceId, subscriptionName);
				}

				// Validate the sourceId
				if (sourceId != null) {
					// The id is checked against both datastores, and then against the target host
					// and port, so an id already used by another subscription on that target is
					// refused with -2312.
					String idMessage = Utilities.validateSubscriptionSourceId(sourceDatastore, targetDatastore, sourceId);
					if (idMessage != null) {
						return command.returnFailure(-2301, idMessage);
					}
					CDCSubscription sub = accessServer.findMatchingTarget(targetDatastore.getHostname(),targetDatastore.getPort(),sourceId, sourceId);
					if (sub != null) {
							String err = MessageFormat.format(Messages.SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS, sub.getName());
							return command.returnFailure(-2312, err);
						}
				}

				// Make sure the subscriptions are loaded

				if (!withUnknownSource) {
					existingSubscription = accessServer.getSubscription(sourceDatastore, subscriptionName);
				} else {
					existingSubscription = accessServer.getSubscription(null, targetDatastore, subscriptionName, Constants.DatastoreType.TARGET);
				}

				// An existing subscription for which isKafkaSource() is true cannot be replaced by
				// import and fails with -2009.
				if (existingSubscription != null && existingSubscription.isKafkaSource()) {
					return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
				}

				// An external-target file can only replace a subscription that also has an
				// external target.
				if (existingSubscription != null && withExternalTarget && !existingSubscription.hasExternalTarget()) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DB_ID_INCOMPATIBLE, existingSubscription.getName()));
				}

				// The branches run in order: a new import needs no existing subscription, the
				// existing types need one, a lock held by another user refuses the import, and the
				// unknown-source state of the file and of the subscription must agree (the XOR is
				// true when they differ); only then are the remaining target checks made.
				if (type.equalsIgnoreCase("new") && (existingSubscription != null)) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_ALREADY_EXISTS, subscriptionName, sourceDatastoreName));
				} else if ((type.equalsIgnoreCase("existingReplaceAll") || type.equalsIgnoreCase("existingKeepExtra")) && (existingSubscription == null)) {
					if (!withUnknownSource) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST, subscriptionName, sourceDatastoreName));
					} else {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST_TARGET_DATASTORE, subscriptionName, targetDatastoreName));
					}
				} else if (existingSubscription != null && existingSubscription.isLockRequired()
								&& existingSubscription.getLockUser() != null && !existingSubscription.isLockedByCurrentUser()) {
					return command.returnFailure(-2318, MessageFormat.format(Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, existingSubscription.getLockUser()));
				} else if ((type.equalsIgnoreCase("existingReplaceAll") || type.equalsIgnoreCase("existingKeepExtra"))
								&& (existingSubscription != null && (withUnknownSource ^ existingSubscription.hasUnknownSource()))) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_NOT_COMPATIBLE, subscriptionName));
				} else {

					// For an existing subscription the publisher state is its own; for a new one
					// it means a classic target that is the same datastore as the source. Either
					// way it must equal the state recorded in the file.
					boolean isDestClassicPublisher = false;
					if (existingSubscription != null) {
						// For agent targets the resolved datastore must be the one the existing
						// subscription already uses, compared by reference.
						if (!withExternalTarget && (targetDatastore != existingSubscription.getTargetDatastore())) {
							return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DATASTORE_NOT_MATCH_EXISTING_SUB, targetDatastoreName, subscriptionName));
						}
						isDestClassicPublisher = existingSubscription.isEventPublisher();
					} else {
						isDestClassicPublisher = targetDatastore != null && targetDatastore.isClassic() && targetDatastore == sourceDatastore;
					}

					if (isOrigClassicPublisher && !isDestClassicPublisher) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_ORIG, subscriptionName));
					} else if (!isOrigClassicPublisher && isDestClassicPublisher) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_DEST, subscriptionName));
					}

					// A datastore whose type is TARGET cannot act as the source, and one whose
					// type is SOURCE cannot act as the target.
					if ( sourceDatastore != null && sourceDatastore.getType() == Datastore.Type.TARGET) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_ONLY_DATASTORE, sourceDatastoreName));
					} else if (targetDatastore != null && targetDatastore.getType() == Datastore.Type.SOURCE) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_ONLY_DATASTORE, targetDatastoreName));
					}
				}

				// Extended database ids recorded in the file must equal those of the live
				// datastores; for example, a recorded sourceDbType of 10 against a live id of 11
				// fails the import.
				if (sourceDatastore != null){
					int srcExtendedDBId = subscriptionNode.getInteger("sourceDbType");
					if (srcExtendedDBId != sourceDatastore.getExtendedDatabaseId()) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_DB_ID_INCOMPATIBLE, sourceDatastoreName));
					}
				}
				if (targetDatastore != null) {
					int tgtExtendedDBId = subscriptionNode.getInteger("targetDbType");
					if (tgtExtendedDBId != targetDatastore.getExtendedDatabaseId()) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DB_ID_INCOMPATIBLE, targetDatastoreName));
					}
				}

				// Check the ruleSets in memento and targetdb if supports DDL Replication or not
				boolean ruleSetsInMemento = false;
				// A file with rule sets cannot be loaded into a loopback, where both sides are the
				// same object, and needs DDL replication support on both sides.
				ruleSetsInMemento = null != subscriptionNode.getChild("RuleSet");
				if (ruleSetsInMemento) {
					if (sourceDatastore == targetDatastore) {
						return command.returnFailure(-2004, MessageFormat.format(
										Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_RULE_SET_NOT_SUPPORT_LOOPBACK, subscriptionName));
					} else if (sourceDatastore == null || !sourceDatastore.supportsDDLReplication() || targetDatastore == null
									|| !targetDatastore.supportsDDLReplication()) {
						return command.returnFailure(-2004, MessageFormat.format(
										Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_DDL_REPLICATION_NOT_SUPPORTED,
										subscriptionName, sourceHandle, targetHandle));
					}
				}

				//check supported object level
				int srcDBId = (sourceDatastore != null) ? sourceDatastore.getDatabaseID() : -1;
				int tgtDBId = (targetDatastore != null) ? targetDatastore.getDatabaseID() : -1;

				if (srcDBId == 6 || tgtDBId == 6) {
					boolean toNew = (existingSubscription == null);
					if (!validateZosSubscription(srcDBId, tgtDBId, toNew)) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_MVS_OBJECT_LEVEL_INCOMPATIBLE, subscriptionName));
					}
				}

				// The availability flag recorded in the file, treated as 0 when missing, must
				// equal that of the existing subscription, compared as a byte.
				if (existingSubscription != null) {
					// Check availability flag
					Integer originalValue = subscriptionNode.getInteger("availabilityFlag");
					byte originalAvailability = originalValue == null ? (byte) 0 : originalValue.byteValue();
					byte currentAvailability = existingSubscription.getAvailabilitySupport();
					if (originalAvailability != currentAvailability) {
						return command.returnFailure(-2004, MessageFormat.format(
										Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_AVAILABILITY_NOT_COMPATIBLE,
										subscriptionName));
					}
				}

				// Step 1 - check subscription sourceagent and datastore temporal tables compatibility vs. the datastore.
				boolean oldSubSourceAgentTemporalSupport = false;
				String booleanString = subscriptionNode.getString("sourceAgentSupportsTemporalTables");
				if(booleanString != null)
					oldSubSourceAgentTemporalSupport = Boolean.parseBoolean(booleanString);

				boolean subscriptionSourceAgentTemporalSupport = (sourceDatastore != null) && sourceDatastore.supportsTemporalTablesWhenSource();

				boolean sourceAgentCompatible = (oldSubSourceAgentTemporalSupport?subscriptionSourceAgentTemporalSupport:true);

				boolean oldSubSourceDbTemporalSupport = false;
				booleanString = subscriptionNode.getString("sourceDbSupportsTemporalTables");
				if(booleanString != null)
					oldSubSourceDbTemporalSupport = Boolean.parseBoolean(booleanString);

				boolean subscriptionSourceDbTemporalSupport = (sourceDatastore != null) && sourceDatastore.supportsTemporalTablesDatabase();

				boolean sourceDbCompatible = (oldSubSourceDbTemporalSupport?subscriptionSourceDbTemporalSupport:true);

				boolean temporalTableSupportCompatibleSource = sourceAgentCompatible && sourceDbCompatible;

				if (!temporalTableSupportCompatibleSource) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE, sourceDatastoreName));
				}

				// Step 2 - check subscription targetagent and datastore temporal tables compatibility vs. the datastore.
				boolean oldSubTargetAgentTemporalSupport = false;
				booleanString = subscriptionNode.getString("targetAgentSupportsTemporalTables");
				if(booleanString != null)
					oldSubTargetAgentTemporalSupport = Boolean.parseBoolean(booleanString);

				boolean subscriptionTargetAgentTemporalSupport = (targetDatastore != null) && targetDatastore.supportsTemporalTablesWhenTarget();

				boolean targetAgentCompatible = (oldSubTargetAgentTemporalSupport?subscriptionTargetAgentTemporalSupport:true);

				boolean oldSubTargetDbTemporalSupport = false;
				booleanString = subscriptionNode.getString("targetDbSupportsTemporalTables");
				if(booleanString != null)
					oldSubTargetDbTemporalSupport = Boolean.parseBoolean(booleanString);

				boolean subscriptionTargetDbTemporalSupport = (targetDatastore != null) && targetDatastore.supportsTemporalTablesDatabase();

				boolean targetDbCompatible = (oldSubTargetDbTemporalSupport?subscriptionTargetDbTemporalSupport:true);

				boolean temporalTableSupportCompatibleTarget = targetAgentCompatible && targetDbCompatible;

				if (!temporalTableSupportCompatibleTarget) {
					return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE, targetDatastoreName));
				}

				// check zos mbcs and temporal table compatibility
				if (type.equalsIgnoreCase("existingReplaceAll") || type.equalsIgnoreCase("existingKeepExtra")) {
					if (!validateMBCSEncodingForImport(existingSubscription)) {
						return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_MBCS_STATE_INCOMPATIBLE, subscriptionName));
					}

					// Checked only for targets where isDataStage() is true: the connection method
					// of the file's first table mapping must agree with that of the existing
					// subscription.
					if (targetDatastore != null && targetDatastore.isDataStage()) {
						if(!validateDataStageSubscription(existingSubscription)) { //connection method each table to subscription
							return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_DATASTAGE_CONNECTION_METHOD_INCOMPATIBLE, subscriptionName));
						}
					}

					/*
					 * When rule sets are included in the import file and its source database type is 13,
					 * the temporal table support check is skipped. In all other cases the normal check is done.
					 */
					boolean checkTemporal = true;
					if (ruleSetsInMemento && sourceHandle != null) {
						// Source handle exists in import file, check its database type.
						if (subscriptionNode.getInteger("sourceDbType") == 13) {
							checkTemporal = false;
						}
					}

					if (checkTemporal) {
						// Normal processing.
						boolean isSourceHandleHistory = false;
						// A temporalTablesHandleType of 1 sets isSourceHandleHistory; a missing
						// value leaves it false.
						Integer temporalHandle = subscriptionNode.getInteger("temporalTablesHandleType");
						if (temporalHandle != null) {
							isSourceHandleHistory = (temporalHandle == 1);
						}
						if (!validateTemporalTableSupportForImport(existingSubscription, isSourceHandleHistory)) {
							return command.returnFailure(-2004, MessageFormat
								.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE_SUBSCRIPTION, subscriptionName));
						}
					}
				}

				//validate dataStageConnectionMethod against the target datastore.
				int oldMethod = 0;
				Integer value = subscriptionNode.getInteger("dataStageConnectionMethod");
				if (value != null) {
					oldMethod = value.intValue();
				}


				if ((oldMethod == 4 || oldMethod == 3
								|| oldMethod == 5) && targetDatastore !=null) {
					if(!targetDatastore.isDSCloudant()) { // not cloudant
						String errorString = null;
						if (oldMethod  == 4) {
							errorString = MessageFormat.format(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_CLOUDANT,
							targetDatastoreName);
						} else {
							errorString = MessageFormat.format(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HDFS,
							targetDatastoreName);
						}

						return command.returnFailure(-2004, errorString);
					}
				} else if (oldMethod == 1 && targetDatastore != null) {
					if(targetDatastore.isDSParkDC()) { // parked
						String errorString = MessageFormat.format(Messages.DATASTAGE_PROPERTIES_TARGET_DEPRECATE_DC, targetDatastoreName);
						return command.returnFailure(-2004, errorString);
					}
				}

				/*
				 * Now verifying/extracting the sourceMultipleSchema parameters and the targetMultipleSchema parameters
				 */
				oldSourceSchemas = getMultiParameterValues("oldSourceSchema");
				newSourceSchemas = getMultiParameterValues("newSourceSchema");
				oldTargetSchemas = getMultiParameterValues("oldTargetSchema");
				newTargetSchemas = getMultiParameterValues("newTargetSchema");
				if ((oldSourceSchemas == null && newSourceSchemas != null) || (newSourceSchemas == null && oldSourceSchemas != null)
								|| (oldSourceSchemas != null && newSourceSchemas != null && oldSourceSchemas.size() != newSourceSchemas.size())) {
					return command.returnFailure(-2004, Messages.ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_SOURCE);
				}
				if ((oldTargetSchemas == null && newTargetSchemas != null) || (newTargetSchemas == null && oldTargetSchemas != null)
								|| (oldTargetSchemas != null && newTargetSchemas != null && oldTargetSchemas.size() != newTargetSchemas.size())) {
					return command.returnFailure(-2004, Messages.ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_TARGET);
				}
				// Source schema renaming needs a known source, and target schema renaming needs an
				// agent target.
				if ((withUnknownSource) && (oldSourceSchemas != null || newSourceSchemas != null)) {
						return command.returnFailure(-2004, Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_WITH_MULTI_PARAMETERS_SOURCE);
				}
				if ((withExternalTarget) && (oldTargetSchemas != null || newTargetSchemas != null)) {
					return command.returnFailure(-2004, Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_EXTERNAL_TARGET_WITH_MULTI_PARAMETERS_TARGET);
				}

				/*
				 * Now for 2 level z/os only we validate that the oldSourceSchema parameters exist in the import as source schema names.
				 * If all parameters are valid, the table mappings are updated with the new names. If they are not valid
				 * an exception is raised and the command cannot continue. If ALL of the parameters are not used as
				 * source schema names an exception is similarly raised. This is all handled within the method.
				 */
				ActionPromoteSubscription.validateOldSchemas(oldSourceSchemas, subscriptionMemento, true, true);
				ActionPromoteSubscription.validateOldSchemas(oldTargetSchemas, subscriptionMemento, false, false);


			}

		} catch(ScriptException e) {
			return command.returnFailure(e.getErrorCode(), e.getMessage());

		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		} catch (IEValidationException e) {
			return command.returnFailure(-2325, e.getMessage());
		}

		// Access Server needs to be logged in for datastore connection to work.
		SimpleClientSession.getInstance(parser);

		// loginAccessServer() returns at once; this loop polls every 200 ms until cleanup() sets
		// finished and ignores interrupts, so the wait lasts until a callback path reaches
		// cleanup().
		loginAccessServer();
		while (!finished) {
			try { Thread.sleep(200); } catch (Exception e) {}
		}

		return returnResultCode();
	}

	/**
	 * The final return code from the execution task, ie after the asynchronous callback has completed. The cached
	 * subscriptions of the datastores involved are reloaded, since the import changed them.
	 */
	private int returnResultCode() {
		Command command = getCommand();
		Parser parser = getParser();

		// When importing a subscription the usage timestamps will need to be cleared
		// to get them reloaded from the server.
		AccessServer accessServer = parser.getAccessServer();
		if (sourceDatastore != null) {
			try {
				accessServer.unloadSubscriptions(sourceDatastore);
				sourceDatastore.reloadSubscriptions();
				if (targetDatastore != null && targetDatastore != sourceDatastore) {
					accessServer.unloadSubscriptions(targetDatastore);
					targetDatastore.reloadSubscriptions();
				}
			} catch (ScriptException e) {
				return command.returnFailure(-2324, e.getMessage());
			}
		} else {
			try {
				accessServer.unloadSubscriptions(targetDatastore);
				targetDatastore.reloadSubscriptions();
			} catch (ScriptException e) {
				return command.returnFailure(-2324, e.getMessage());
			}
		}

		/*
		 * Import of subscription, even if used for keep extra, may still modify some mappings, so we need to clear caches of
		 * mapping data from the server.
		 */
		CDCSubscription toSubscription = accessServer.getSubscription(sourceDatastore, subscriptionName);
		if (toSubscription != null) {
			toSubscription.markMappingsNeedReload(true);
		}

		/*
		 * Update the context data used by the parser to better handle subsequent actions involving tables and columns, now that the
		 * subscription table list changed.
		 */
		String contextSubscriptionName = parser.getContext().getSubscription();
		// The parser context is refreshed only when it names a subscription, because the import
		// may have changed that subscription's tables.
		if (contextSubscriptionName != null && contextSubscriptionName.length() > 0) {
			CDCSubscription subscription = accessServer.getSubscription(sourceDatastore, contextSubscriptionName);
			parser.getContext().updateTableMapping(subscription);
		}

		// A status of 0 means no callback recorded a failure; the success message is added only in
		// verbose mode.
		if (command.getStatus() == 0) {
			String successMessage = null;
			if (parser.isVerbose()) {
				successMessage = Messages.ACTION_IMPORT_SUBSCRIPTION_COMPLETED;
			}
			return command.returnSuccess(1327, successMessage);
		} else {
			return command.returnFailure(-2324, command.getErrorMessage());
		}
	}

	/**
	 * The password is encrypted and encoded before it is given to LoginCommand. The step is set
	 * and this object is registered for model notifications before the connection starts, so the
	 * login callback and the datastore-loaded event that follow reach done() and modelChanged().
	 */
	private void loginAccessServer() {
		AccessServer accessServer = getCommand().getParser().getAccessServer();

		asHost = accessServer.getHostname();
		asPort = accessServer.getPort();
		asUserName = accessServer.getUsername();
		String pwd = accessServer.getPassword();
		asUserPwd = Encryptor.encryptAndEncode(pwd);
		commandStep = STEP_CONNECT_ACCESS_SERVER;
		ModelRoot.getInstance().getMessageBroker().startConnectionToAccessServer();
		LoginCommand loginCmd = new LoginCommand(asUserName, asUserPwd, asHost, asPort, this,
						new DataStoreConnectionLostHandler());

		ModelRoot.getInstance().registerNotification(this);
		loginCmd.connectToAccessServer();
	}

	@Override
	public void done(boolean status, PropertyMap properties) {
		Command command = getCommand();
		Parser parser = command.getParser();

		if (commandStep == STEP_CONNECT_ACCESS_SERVER)  { // Access Server connection done
			if (status == true) {
				PreferenceProvider ps = (PreferenceProvider)ModelRoot.getPreferencesProvider();
				ps.setHostname(asHost);
				ps.setUsername(asUserName);
				ps.setPortNumber(String.valueOf(asPort));
				SimpleClientSession.getInstance(parser).setConnectedToAccessServer(true);

				// Set the properties
				ModelRoot.getInstance().getModelBuilder().doInitializeAccessServer((PropertyMap)properties.get("accessServerResults"));

				RoleManager.getInstance().fireRoleChanged();

			} else { // Login failed
				if (properties.containsKey("accessServerResults")) {
					command.returnFailure(-2324, properties.getString("accessServerResults"));
				}
				if (properties.containsKey("loginMessage")) {
					DmUtilities.getUIReporter().openError(
									(String[])properties.get("loginMessage"));
					command.returnFailure(-2324, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				if (properties.containsKey("expired")
								|| properties.containsKey("complexity")) {
					command.returnFailure(-2324, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED);
				}
				if (command.getStatus() == 0) {
					command.returnFailure(-2324, Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				// No logout is needed after a failed login, so the listener is removed and
				// cleanup() releases execute() here.
				ModelRoot.getInstance().unregisterNotification(this);
				cleanup();
			}
		} else if (commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND) {
			// After the source connects, the target is connected only if it is a different model
			// object; a shared loopback datastore needs nothing more, and the import waits for the
			// subscriptions-loaded event.
			if (status == true) {
				// Move to target datastore, if not then skip it
				if (tgtModelRootDataStore != srcModelRootDataStore) {
					connectDatastore();
				}
			} else { // Source Datastore connection failed
				DmUtilities.getUIReporter().openError(
								new String[] { properties.getString("RESULT_INFO") });

				command.returnFailure(-2324, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		} else if (commandStep == STEP_CONNECT_TARGET_DATASTORE_COMMAND && !status) { // Target Datastore connection failed
			DmUtilities.getUIReporter().openError(
							new String[] { properties.getString("RESULT_INFO") });

			command.returnFailure(-2324, Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
			logoutAccessServer();
		}
	}

	/**
	 * Leaves the session; the access server disconnect notification then runs cleanup() and
	 * releases execute(). Later failure paths call this after recording their status.
	 */
	private void logoutAccessServer() {
		commandStep = STEP_DISCONNECT_ACEESS_SERVER;
		LogoutCommand cmd = new LogoutCommand();
		cmd.setLogoutOnClientShutdown(false);
		cmd.disconnect();
	}

	/**
	 * Writes the resolved name, ids, handles and target connection fields into the memento's
	 * Subscription node, applies the schema conversions and substitutions, and submits the
	 * memento. Completion arrives later as NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE, and any exception
	 * here records -2324 and logs out.
	 */
	private void importSubscription() {
		if (importPending) {
			return;
		}

		Command command = getCommand();
		Parser parser = command.getParser();

		if (parser.isVerbose()) {
			parser.println(MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_PROGRESS_IMPORT, filename));
		}

		importPending = true;
		boolean existingSub = (existingSubscription != null);

		// Keep-extra tells the importer to keep mappings in the existing subscription that the
		// file does not contain.
		if (type.equalsIgnoreCase("existingKeepExtra")) {
			importer.setKeepExtraExistingMappings(true);
		}
		try {
			IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");
			subscriptionNode.putString("name", subscriptionName);
			// An existing subscription keeps its server-side source id and has no pending id; a
			// new one gets the resolved sourceId as both its current and its pending id.
			if (existingSub) {
				subscriptionNode.putString("sourceId", existingSubscription.getSourceID());
				subscriptionNode.putString("pendingSourceId", "");
			} else {
				subscriptionNode.putString("sourceId", sourceId);
				subscriptionNode.putString("pendingSourceId", sourceId);
			}

			// The handles recorded in the file are replaced by the names resolved for this run.
			subscriptionNode.putString("sourceHandle", sourceDatastoreName);
			subscriptionNode.putString("targetHandle", targetDatastoreName);

			// Agent targets take their connection fields from the model datastore; external
			// targets take them from ExternalDatastore, with the username and password encrypted
			// and encoded and an empty dbId.
			if (!withExternalTarget) {
				subscriptionNode.putString("osPlatformName", tgtModelRootDataStore.getPlatformName());
				subscriptionNode.putInteger("port", tgtModelRootDataStore.getPort());
				subscriptionNode.putString("dbId", tgtModelRootDataStore.getDatabaseName());
				subscriptionNode.putString("dbUsername", tgtModelRootDataStore.getDatabaseOwnerName());
				subscriptionNode.putString("dbPassword", PasswordUtils.encodeDBPassForMemento(
								tgtModelRootDataStore.getDatabaseOwnerPassword()));
				subscriptionNode.putString("dbPlatformName", tgtModelRootDataStore.getDatabaseTypeName());
				subscriptionNode.putString("location", tgtModelRootDataStore.getHostName());
			} else {
				ExternalDatastore externalStore = (ExternalDatastore)targetDatastore;

				subscriptionNode.putString("osPlatformName", ExternalDatastore.getPlatformEngineName(externalStore.getPlatformName()));
				subscriptionNode.putInteger("port", externalStore.getPort());
				subscriptionNode.putString("dbId", ""); // DB Id is not used in ExternalDatastore
				subscriptionNode.putString("dbUsername", Encryptor.encryptAndEncode(externalStore.getUsername()));
				subscriptionNode.putString("dbPassword",
								PasswordUtils.encodeDBPassForMemento(Encryptor.encryptAndEncode(externalStore.getPassword())));
				subscriptionNode.putString("dbPlatformName", externalStore.getDatabaseEngineName());
				subscriptionNode.putString("location", externalStore.getHostname());
			}

			// Needed for z/OS 3 level to 2 level conversion issues
			updatePropertiesForZos3LvlTo2Lvl();

			String subscriptionCommProtocol = subscriptionNode.getString("commProtocol");
			// A subscription recorded with JMS is switched to "TCP/IP" when either datastore lacks
			// JMS support.
			if (subscriptionCommProtocol != null && subscriptionCommProtocol.equals("JMS")) {
				boolean sourceSupportsJMS = sourceDatastore.supportsJMS();
				boolean targetSupportsJMS = targetDatastore.supportsJMS();

				if(!sourceSupportsJMS || !targetSupportsJMS) {
					// The Subscription details are set to JMS, but the source/target datastore(s)
					// does not support JMS, so let's set this to TCP/IP.
					subscriptionNode.putString("commProtocol", "TCP/IP");
				}
			}
			// converts the properties for multiple schemas substitution (rename/mapping of schemas)
			// This will substitute schemas for schema mappings if needed, but will do nothing if
			// substitution not needed (no multiple schema parameters)
			// Also substitute the rule file schema mappings if needed.
			ActionPromoteSubscription.updatePropertiesForSchemasSubstitution(oldSourceSchemas, newSourceSchemas, oldTargetSchemas,
							newTargetSchemas, subscriptionMemento, srcModelRootDataStore, tgtModelRootDataStore, twoLevelSchemas);
			ActionPromoteSubscription.updatePropertiesForRuleSchemasSubstitution(oldSourceSchemas, newSourceSchemas, subscriptionMemento);

			// Make sure the memento is set up correctly for certain classic publishing cases.
			if (isOrigClassicPublisher) {
				subscriptionNode.putString("publisherTargetQueue", targetQueue);
				String pendingSrcIdString = subscriptionNode.getString("pendingSourceId");
				// The subscription should be "pendingSrcId" instead of "sourceId".
				if (pendingSrcIdString == null || pendingSrcIdString.length() == 0) {
					subscriptionNode.putString("pendingSourceId", subscriptionNode.getString("sourceId"));
					// Note - we don't null out the sourceId, it is still in use until it is "approved" with validate source definition.
				}
			}

			// Finally import the subscription with the new settings. Subimport is asynchronous.
			importer.importSubscription(subscriptionMemento);

		} catch (Exception e) {
			command.returnFailure(-2324, MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_OCCURRED, e.getMessage()));
			logoutAccessServer();
		}
	}

	/**
	 * Works in two states. After login, called from the datastores-loaded event, it finds the
	 * model datastores by handle and connects the source, or the target directly when there is no
	 * source name. After the source connects, called from done(), it connects the target. A
	 * datastore that cannot be found records -2324 and logs out; in any other step it does
	 * nothing.
	 */
	private void connectDatastore() {
		Command command = getCommand();

		if (commandStep == STEP_CONNECT_ACCESS_SERVER)  { // connect datastore after connecting to access server
			// instantiate the DataStore objects if necessary
			com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance().getAccessServer();

			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();
			if (sourceDatastoreName != null) {
				srcModelRootDataStore = (DataStore)storeList.find(accessServer, "dataStoreHandle", sourceDatastoreName);
				// A case-insensitive name match makes the target share the source object, which
				// later reduces the connection to one request.
				if (sourceDatastoreName.equalsIgnoreCase(targetDatastoreName)) {
					tgtModelRootDataStore = srcModelRootDataStore;
				} else {
					tgtModelRootDataStore = (DataStore)storeList.find(accessServer, "dataStoreHandle", targetDatastoreName);
				}

				if (srcModelRootDataStore != null) {
					commandStep = STEP_CONNECT_SOURCE_DATASTORE_COMMAND;
					srcModelRootDataStore.setConnecting(true);
					ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
					connectCommand.getParametersAndConnect(srcModelRootDataStore);
				} else {
					command.returnFailure(-2324, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, sourceDatastoreName));
					logoutAccessServer();
				}
			} else {
				tgtModelRootDataStore = (DataStore)storeList.find(accessServer, "dataStoreHandle", targetDatastoreName);
				if (tgtModelRootDataStore != null) {
					commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;  // connect to target
					tgtModelRootDataStore.setConnecting(true);
					ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);	// connect to target
					connectCommand.getParametersAndConnect(tgtModelRootDataStore);
				} else {
					command.returnFailure(-2324, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, targetDatastoreName));
					logoutAccessServer();
				}
			}
		} else if (commandStep == STEP_CONNECT_SOURCE_DATASTORE_COMMAND) { // source connection done, connect to target datastore
			if (tgtModelRootDataStore != null) {
				commandStep = STEP_CONNECT_TARGET_DATASTORE_COMMAND;
				tgtModelRootDataStore.setConnecting(true);			// connect to target
				ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);	// datastore connection after source connection
				connectCommand.getParametersAndConnect(tgtModelRootDataStore);
			} else if (!withExternalTarget) { // must have at least source and target for import
				command.returnFailure(-2324, MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, targetDatastoreName));
				logoutAccessServer();
			}
		}
	}

	/**
	 * Drops the parsed memento and model references and sets finished last, so execute() resumes
	 * only after the state is cleared. sourceDatastore, targetDatastore and subscriptionName are
	 * kept because returnResultCode() still uses them.
	 */
	private void cleanup() {
		if (subscriptionMemento != null) {
			subscriptionMemento.removeChildren();
			subscriptionMemento = null;
		}
		importer = null;
		file = null;
		srcModelRootDataStore = null;
		tgtModelRootDataStore = null;
		existingSubscription = null;

		finished = true;
	}

	@Override
	public void modelChanged(ModelChangeEvent event) {
		Command command = getCommand();

		String notificationType = event.getNotificationType();

		if (notificationType == "NOTIFY_DATASTORES_LOADED") {
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) { // Once the datastores are loaded, we can connect
				connectDatastore();
			} else {
				command.returnFailure(-2324, Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES);
				logoutAccessServer();
			}
		} else if (notificationType == "NOTIFY_ACCESS_SERVER_DISCONNECTED") {      // only useful for logout
			ModelRoot.getInstance().unregisterNotification(this);
			cleanup();
		} else if (notificationType.equals("NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE")) {    // import
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
				logoutAccessServer();
			} else {
				modelChangedErrorHandling(event);
			}
		} else if (notificationType.equals("NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED")) {
			// For a loopback where source and target are the same object, one event sets both
			// flags and meets the first condition. Otherwise the import starts on the event that
			// completes the pair, or on the target event when there is no source model datastore.
			DataStore datastore = (DataStore)event.getData();
			if (datastore == srcModelRootDataStore) {
				srcDatastoreSubscriptionsLoaded = true;
			}
			if (datastore == tgtModelRootDataStore) {
				tgtDatastoreSubscriptionsLoaded = true;
			}
			if ((datastore == srcModelRootDataStore && tgtDatastoreSubscriptionsLoaded)
							|| (datastore == tgtModelRootDataStore && (srcDatastoreSubscriptionsLoaded || srcModelRootDataStore == null))) {
				// Subscriptions from both datastores are loaded, we can start doing subscriptions import
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
					importSubscription();
				} else {
					modelChangedErrorHandling(event);
				}
			} else if (datastore == srcModelRootDataStore && withExternalTarget) {
				// Only source subscriptions are needed if withExternalTarget, we can start doing subscription import
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
					importSubscription();
				} else {
					modelChangedErrorHandling(event);
				}
			}
		}
	}

	/**
	 * Overridden listener method; state change events are ignored, and only modelChanged() drives
	 * the import.
	 */
	@Override
	public void stateChanged(ModelChangeEvent event) {

	}

	/**
	 * Joins the failure info with newlines, so ["a","b"] becomes "a\nb" and null info gives an
	 * empty message, then records -2324 and logs out.
	 */
	private void modelChangedErrorHandling(ModelChangeEvent event) {
		Command command = getCommand();

		String[] info = event.getRequestFailure().getInfo();
		String error = "";
		if (info != null) {
			for (int i=0; i<info.length; i++) {
				error += info[i];
				if (i < info.length - 1) {
					error += "\n";
				}
			}
		}
		command.returnFailure(-2324, error);
		logoutAccessServer();
	}

	/**
	 * to validate MBCS encoding states, require to be compatible for given subscription state
	 * @param existSubscription
	 * @return true if the MBCS states are compatible
	 */
	private boolean validateMBCSEncodingForImport(CDCSubscription existSubscription) {
		boolean compatible = true;

		/*
		 * When the target is external datastore then a mbcs state may be set
		 * which for the external datastore is unknown. As far as ext store is concerned
		 * we cannot match 'unknown' for the target with a 'state' in the subscription
		 */
		if (withExternalTarget && existSubscription.hasExternalTarget()) {
			compatible = true;
		} else {
			boolean importConvertAvailable = false;
			IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");
			String importValue = subscriptionNode.getString("mbcsState");
			if(importValue == null || importValue.length() == 0) {
				importConvertAvailable = true;
			} else {
				byte mbcsByteValue = Byte.valueOf(importValue).byteValue();
				importConvertAvailable = mbcsByteValue == 1;
			}

			if(existSubscription.isMBCSStateUnknown() && importConvertAvailable) {
				compatible = true;
			} else if (existSubscription.isMBCSUpgradeAvailable() ^ importConvertAvailable) {
				compatible = false;
			}
		}
		return compatible;
	}
	/**
	 * Validating ds specific information when update the existing subscription.
	 * @param subscription
	 * @return boolean
	 */
	private boolean validateDataStageSubscription(CDCSubscription subscription) {

		boolean compatible = true;
		/* Get the subscription level DS connection method to verify against target ds support method*/
		int method = -1;
		if (subscription.isDatastageDirectConnect()) {
			method = 1;
		} else if(subscription.isDatastageFlatFile()) {
			method = 2;
		} else if(subscription.isDatastageCloudant()) {
			method = 4;
		} else if(subscription.isDatastageHadoop()) {
			method = 3;
		} else if(subscription.isDatastageWebHDFS()) {
			method = 5;
		}

		PropertyMap subscriptionProperties = null;
		SubscriptionIEDelegate subImporter = new SubscriptionIEDelegate();
		IMemento[] subscriptions = subImporter.getSubscriptionMementos(subscriptionMemento);
		String err = null;
		subscriptionProperties = subImporter.getSubscriptionPropertyMap(subscriptions[0]);
		err = IEUtil.verifyImportDefinition(subscriptionProperties);

		if (err != null) {
			compatible = false;
			return compatible;
		}
		PropertyMap[] tableMappings = (PropertyMap[])subscriptionProperties.get("tableMappingList");
		int importConnectionMethod = -1;
		if (tableMappings.length > 0) {
			if(tableMappings[0].containsKey("isAssignedDirectConnect") && tableMappings[0].getBoolean("isAssignedDirectConnect")) {
				importConnectionMethod = 1;
			} else if(tableMappings[0].containsKey("isAssignedFlatFile") && tableMappings[0].getBoolean("isAssignedFlatFile")) {
				importConnectionMethod = 2;
			} else if(tableMappings[0].containsKey("isAssignedCloudant") && tableMappings[0].getBoolean("isAssignedCloudant")) {
				importConnectionMethod = 4;
			} else if(tableMappings[0].containsKey("isAssignedHadoop") && tableMappings[0].getBoolean("isAssignedHadoop")) {
				importConnectionMethod = 3;
			} else if(tableMappings[0].containsKey("isAssignedHadoopWebHDFS") && tableMappings[0].getBoolean("isAssignedHadoopWebHDFS")) {
				importConnectionMethod = 5;
			}

		}

		if (importConnectionMethod != -1 && importConnectionMethod != 0
				&& method != 0 && method != -1 && importConnectionMethod != method) {
			compatible = false;
		}
		return compatible;
	}

	/**
	 * Compares the object levels recorded in the file with the live levels on each side with
	 * database id 6. A move from level 2 to 3 is always refused, and a move from 3 to 2 only for
	 * an existing subscription. For example, a new import from level 3 into a live level 2 passes,
	 * and updatePropertiesForZos3LvlTo2Lvl() later blanks its database fields.
	 */
	private boolean validateZosSubscription(int sourceDbId, int targetDbId, boolean newSub) throws ApiException {
		boolean compatible = true;
		boolean isSrcZOS = (sourceDbId == 6);
		boolean isTgtZOS = (targetDbId == 6);
		int newSrcObjLevel = isSrcZOS ? sourceDatastore.getObjectLevel() : -1;
		int newTgtObjLevel = targetDatastore.getObjectLevel();

		PropertyMap subscriptionProperties = null;
		SubscriptionIEDelegate subImporter = new SubscriptionIEDelegate();
		IMemento[] subscriptions = subImporter.getSubscriptionMementos(subscriptionMemento);
		String err = null;
		subscriptionProperties = subImporter.getSubscriptionPropertyMap(subscriptions[0]);
		err = IEUtil.verifyImportDefinition(subscriptionProperties);
		if (err != null) {
			compatible = false;
			return compatible;
		}
		int oldSrcLevel = subscriptionProperties.getInt("sourceObjectLevel");
		int oldTgtLevel = subscriptionProperties.getInt("targetObjectLevel");

		if (isSrcZOS) {
			if (oldSrcLevel == 2 && newSrcObjLevel == 3) {
				compatible = false;
			}
		}

		if (isTgtZOS) {
			if (oldTgtLevel == 2 && newTgtObjLevel == 3) {
				compatible = false;
			}
		}

		if (!newSub) {
			if (isSrcZOS) {
				if (oldSrcLevel == 3 && newSrcObjLevel == 2) {
					compatible = false;
				}
			}

			if (isTgtZOS) {
				if (oldTgtLevel == 3 && newTgtObjLevel == 2) {
					compatible = false;
				}
			}
		}

		return compatible;
	}

	/**
	 * validate if history handling for subscription is changing
	 * 
	 * @param existSubscription
	 * @param oldIsSourceHandleHistory
	 * @return true if the history handling is unchanged
	 * @throws ApiException
	 */
	private boolean validateTemporalTableSupportForImport(CDCSubscription existSubscription, boolean oldIsSourceHandleHistory) throws ApiException {
		boolean compatible = false;

		compatible = !(existSubscription.isSourceHandlingHistoryTables() ^ oldIsSourceHandleHistory);

		return compatible;
	}

	//To support 3 level schema to 2 level schema
	private void updatePropertiesForZos3LvlTo2Lvl() throws ApiException {

		//check supported object level
		int sourceDbId = (sourceDatastore != null) ? sourceDatastore.getDatabaseID() : -1;
		int targetDbId = (targetDatastore != null) ? targetDatastore.getDatabaseID() : -1;
		boolean isSrcZOS = (sourceDbId == 6);
		boolean isTgtZOS = (targetDbId == 6);

		if (isSrcZOS || isTgtZOS) {
			PropertyMap subscriptionProperties = null;
			SubscriptionIEDelegate subImporter = new SubscriptionIEDelegate();
			IMemento[] subscriptions = subImporter.getSubscriptionMementos(subscriptionMemento);
			subscriptionProperties = subImporter.getSubscriptionPropertyMap(subscriptions[0]);

			IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");

			boolean updateSrcDB = false;
			boolean updateTgtDB = false;

			// Each side that is z/OS is examined.
			if (isSrcZOS) {
				int newSrcObjLevel = sourceDatastore.getObjectLevel();
				int oldSrcLevel = subscriptionProperties.getInt("sourceObjectLevel");
				if (oldSrcLevel == 3 && newSrcObjLevel == 2) {
					updateSrcDB = true;
				}
			}
			if (isTgtZOS) {
				int newTgtObjLevel = targetDatastore.getObjectLevel();
				int oldTgtLevel = subscriptionProperties.getInt("targetObjectLevel");
				if (oldTgtLevel == 3 && newTgtObjLevel == 2) {
					updateTgtDB = true;
				}
			}

			if (updateSrcDB || updateTgtDB) {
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
}
