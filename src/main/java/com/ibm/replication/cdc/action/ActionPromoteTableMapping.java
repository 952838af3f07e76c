/*
 * Promotes one selected table mapping of a CDC subscription into another subscription, either a
 * new one or an existing one on other datastores, for the scripting command "promote table
 * mapping". execute first checks the parameters and the context against the shell model
 * (datastores, subscriptions, database ids, zOS levels, temporal and rule set support). It then
 * logs on to the access server and waits in a polling loop. From there, done() and modelChanged()
 * callbacks move a commandStep state machine through four stages: connect the source datastores,
 * load the subscription and its mappings, export the one mapping into memory, then connect the
 * destination stores and import a rewritten memento. Logout leads to the disconnect notification;
 * cleanup then sets finished, and execute reloads the shell model and reports the status recorded
 * by the callbacks.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.datamirror.ea.api.configuration.PasswordUtils;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ts.client.messaging.command.ConnectToDataStoreCommand;
import com.datamirror.ts.client.messaging.command.ICommandListener;
import com.datamirror.ts.client.messaging.command.LoginCommand;
import com.datamirror.ts.client.messaging.command.LogoutCommand;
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
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ExternalDatastore;
import com.ibm.replication.cdc.api.TableMapping;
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
 * 
 * This class implements the promote table mapping command for CDC scripting
 * 
 */
public class ActionPromoteTableMapping extends AbstractTableMappingAction implements ICommandListener,
		ModelChangeListener {

	/**
	 * Name of the second syntax registered in the constructor for classic event publisher
	 * loopbacks; execute reads targetQueue through this syntax.
	 */
	private static final String CLASSIC_EVENT_PUBLISHER = "classicEventPublisher";

	// Steps of logging onto the model objects
	private static final int STEP_UNINITIALIZED = -1;

	/**
	 * Set by loginAccessServer; while it is current, done() treats its callback as the access
	 * server login result and connectFromDatastore starts connecting the from datastores.
	 */
	private static final int STEP_CONNECT_ACCESS_SERVER = 1;

	/**
	 * Current while the selected subscription's source datastore connects; on success done()
	 * either loads the subscription or goes on to connect the from target.
	 */
	private static final int STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND = 2;

	/**
	 * Current while the from target datastore connects, or after an external target is skipped;
	 * also the step in which an unknown-source subscription is looked up on the target.
	 */
	private static final int STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND = 3;

	/**
	 * Current while the destination source datastore connects; on success done() connects the
	 * destination target unless both are the same store.
	 */
	private static final int STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND = 4;

	/**
	 * Current while the destination target datastore connects; the import then starts from the
	 * subscriptions-loaded notification, not from done().
	 */
	private static final int STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND = 5;

	/**
	 * Set by logoutAccessServer; done() has no branch for it, so a late connect callback after
	 * logout is ignored.
	 */
	private static final int STEP_DISCONNECT_ACEESS_SERVER = 6;

	// current logon step
	private int commandStep = STEP_UNINITIALIZED;

	// parsed input properties
	private String type;

	/**
	 * Name of the selected subscription; used with the from handles to find its model object after
	 * the access server loads.
	 */
	private String fromSubscriptionName;

	/**
	 * Destination subscription name: the promotionName parameter, or the from name when it is
	 * absent.
	 */
	private String toSubscriptionName;

	/**
	 * Name of the selected subscription's source datastore; null for a subscription with an
	 * unknown source, which sends getSubscriptionInfo to the target-side lookup.
	 */
	private String fromSrcHandle;

	/**
	 * Name of the selected subscription's target datastore; null when the subscription has no
	 * target datastore.
	 */
	private String fromTgtHandle;

	/**
	 * Destination source handle from the sourceDatastore parameter or the context; execute allows
	 * null only for unknown-source subscriptions of type existingReplaceAll or existingKeepExtra.
	 */
	private String toSrcHandle;

	/**
	 * Destination target handle from the parameter or the context; may be null for an external
	 * target, in which case an ExternalDatastore is built from the subscription.
	 */
	private String toTgtHandle;

	/**
	 * Source id for a new destination subscription, given or generated from the promotion name;
	 * execute rejects it for the two existing types.
	 */
	private String sourceId;

	/**
	 * Queue written as publisherTargetQueue into the memento; set only for classic event publisher
	 * subscriptions.
	 */
	private String targetQueue;

	/**
	 * Shell-level destination source datastore, used in validation, in the final reload and in the
	 * zOS and JMS checks during import.
	 */
	private Datastore toSrcShellDatastore;

	/**
	 * Shell-level destination target, either a connected datastore or an ExternalDatastore; the
	 * import casts it to ExternalDatastore when the subscription has an external target.
	 */
	private Datastore toTgtShellDatastore;

	// source and data stores for import.
	private DataStore toSrcModelRootDataStore = null;

	/**
	 * Model datastore for the destination target; the same object as the source when the handles
	 * match ignoring case, and null for an external target. connectToDatastore and the
	 * subscriptions-loaded branch compare these references to decide what still needs connecting.
	 */
	private DataStore toTgtModelRootDataStore = null;

	// subscription in import Data Store from properties
	private CDCSubscription toExistingSubscription;

	/**
	 * Selected shell subscription, kept so that the asynchronous callbacks can check its unknown
	 * source, external target and event publisher flags.
	 */
	private CDCSubscription fromShellSubscription;

	// Allow the multi-parameters for Source Schemas
	private ArrayList<String> oldSourceSchemas;

	/**
	 * Holds the one newSourceSchema value when given; it must pair with oldSourceSchemas by size.
	 */
	private ArrayList<String> newSourceSchemas;

	// Allow the multi-parameters for Target Schemas
	private ArrayList<String> oldTargetSchemas;

	/**
	 * Holds the one newTargetSchema value when given; it must pair with oldTargetSchemas by size.
	 */
	private ArrayList<String> newTargetSchemas;

	// source and target to export subscription from
	private DataStore fromSrcModelRootDataStore = null;

	/**
	 * Model datastore for the from target; it shares the source object when the handles match, so
	 * done() can skip a second connect.
	 */
	private DataStore fromTgtModelRootDataStore = null;

	// model object for subscription to export.
	private Subscription fromSubscription;

	// Access server list properties
	private String asUserName;

	/**
	 * Password after encryptAndEncode, as passed to the LoginCommand; the plain password is not
	 * kept.
	 */
	private String asUserPwd;

	/**
	 * Access server host and, below, port, saved into the preference provider after a successful
	 * login.
	 */
	private String asHost;

	/**
	 * Access server port; written to the preferences as a string.
	 */
	private int asPort;

	// Clean up flag
	private volatile boolean finished = false;

	// Job used to export the subscription.
	private ExportSubscriptionJob job;

	// Import data is ready
	private boolean importPending = false;

	/**
	 * Importer created by importSubscription; cleared by cleanup.
	 */
	private Importer importer;

	// Memento for subscription.
	private XMLMementoForFormatting subscriptionMemento;

	// List of all schemas logically needed to be 2-tier in the target.
	private ArrayList<String> twoLevelSchemas = new ArrayList<String>();

	/**
	 * Shell table mapping chosen in the context; its source path or published table is used to
	 * find the matching model mapping for export and import.
	 */
	private TableMapping fromTableMapping;

	// Loading mappings?
	private boolean loadingMappingsBeforeImport = true;

	/**********************************************************/
	/*******************Constructor Section********************/
	/**********************************************************/

	public ActionPromoteTableMapping(Parser parser, Command command) {
		// The base class gets the parser, the command and the description; the fields below set
		// the command's connection requirement, the version it exists from and the code returned
		// on success.
		super(parser, command, Messages.ACTION_PROMOTE_TABLE_MAPPING_DESCRIPTION);
		connectionRequired = 3;
		availableSince = "10.2.1";
		// Same success code that returnResultCode passes to returnSuccess.
		successCode = 1329;

		// set up the supported and required parameters
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter param;

		// type is the only required parameter of the main syntax, and it is limited to the three
		// listed values; execute compares them ignoring case.
		param = new Parameter("type", ParameterType.STRING, null, true,
				Messages.ACTION_PROMOTE_TABLE_MAPPING_PARAMETER_TYPE);
		ArrayList<Object> values = new ArrayList<Object>();
		values.add("new");
		values.add("existingReplaceAll");
		values.add("existingKeepExtra");
		param.setExpectedValues(values);
		supportedParameters.put("type", param);

		param = new Parameter("promotionName", ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_PROMOTION_NAME);
		supportedParameters.put("promotionName", param);

		param = new Parameter("sourceid", ParameterType.STRING, null, false,
				Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SOURCE_ID);
		// sourceid gets a string-length validator with limit 8 and rejects an empty value; execute
		// checks it again against the datastores.
		param.setValidator(new StringLengthParameterValidator("sourceid", 8));
		Parameter.rejectZeroLength(param);
		supportedParameters.put("sourceid", param);

		param = new Parameter("sourceDatastore", ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_SOURCE);
		supportedParameters.put("sourceDatastore", param);

		param = new Parameter("targetDatastore", ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_TARGET);
		supportedParameters.put("targetDatastore", param);

		param = new Parameter("oldSourceSchema", ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_OLD);
		supportedParameters.put("oldSourceSchema", param);

		param = new Parameter("newSourceSchema", ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_SOURCE_NEW);
		supportedParameters.put("newSourceSchema", param);

		param = new Parameter("oldTargetSchema", ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_OLD);
		supportedParameters.put("oldTargetSchema", param);

		param = new Parameter("newTargetSchema", ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_SCHEMA_TARGET_NEW);
		supportedParameters.put("newTargetSchema", param);

		// The classic loopback syntax exists only when classic publishing is supported, so
		// targetQueue can be parsed only then.
		if (TsFeatureSet.isClassicPublishingSupported()) {
			// set up syntax for use in a classic loopback
			LinkedHashMap<String, Parameter> classicLoopbackParameters = getSupportedParameters(CLASSIC_EVENT_PUBLISHER);
			addSyntaxDescription(CLASSIC_EVENT_PUBLISHER,
					Messages.ACTION_PROMOTE_TABLE_MPAPPING_SYNTAX_CLASSIC_LOOPBACK);

			param = new Parameter("name", ParameterType.STRING, null, false,
					Messages.ACTION_SUBSCRIPTION_PARAMETER_NAME);
			Parameter.rejectZeroLength(param);
			classicLoopbackParameters.put("name", param);

			// The loopback syntax reuses the same Parameter objects as the main syntax but leaves
			// out targetDatastore and the target schemas, since a classic publisher has no
			// separate target.
			classicLoopbackParameters.put("type", supportedParameters.get("type"));
			classicLoopbackParameters.put("promotionName", supportedParameters.get("promotionName"));
			classicLoopbackParameters.put("sourceid", supportedParameters.get("sourceid"));
			classicLoopbackParameters.put("sourceDatastore", supportedParameters.get("sourceDatastore"));
			classicLoopbackParameters.put("oldSourceSchema", supportedParameters.get("oldSourceSchema"));
			classicLoopbackParameters.put("newSourceSchema", supportedParameters.get("newSourceSchema"));

			// targetQueue is required in the loopback syntax; execute also rejects it for
			// subscriptions that are not event publishers.
			param = new Parameter("targetQueue", ParameterType.STRING, null, true,
					Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_CLASSIC_PUBLISHER_TARGET_QUEUE);
			Parameter.rejectZeroLength(param);
			classicLoopbackParameters.put("targetQueue", param);

		}

		// examples
		addExample(Messages.ACTION_PROMOTE_TABLE_MAPPING_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 context source;", "connect datastore name DS2 context target;",
				"select subscription name SUB1;", "select table mapping sourceTable TABLE_1;",
				"promote table mapping type new promotionname SUB2;", "disconnect server;", "exit;" });

		// The second example uses targetQueue, so it is shown only when the loopback syntax
		// exists.
		if (TsFeatureSet.isClassicPublishingSupported()) {
			addExample(Messages.ACTION_PROMOTE_TABLE_MAPPING_SAMPLE_2, new String[] {
					"connect server username user1 password password1;", "connect datastore name DS1;",
					"select subscription name SUB1;", "select table mapping sourceTable TABLE_1;",
					"promote table mapping type new promotionname SUB2 targetQueue QUEUE2;", "disconnect server;",
					"exit;" });
		}

	}

	/**********************************************************/
	/*******************Execution Section**********************/
	/**********************************************************/
	@Override
	protected int execute(TableMapping tableMapping) {

		// Runs all synchronous validation first and returns a failure code at the first broken
		// rule; only then does it start the asynchronous login and block until cleanup sets
		// finished.
		Command command = getCommand();
		Parser parser = command.getParser();
		ContextHandler handler = parser.getContext();

		// Both are kept in fields because the callbacks run later and no longer have the
		// arguments.
		fromShellSubscription = subscription;
		fromTableMapping = tableMapping;

		// Names of the selected subscription's datastores, used by the check against promoting a
		// subscription into itself.
		String srcExportStoreName = subscription.getSourceDatastoreName();
		String tgtExportStoreName = subscription.getTargetDatastoreName();
		try {

			// validate the parameters:
			toSrcHandle = getParameterValue("sourceDatastore");
			// Parameter values are read first; missing datastores are then filled in from the
			// context.
			type = getParameterValue("type");
			sourceId = getParameterValue("sourceid");
			toTgtHandle = getParameterValue("targetDatastore");

			// validate the context & source/target if specified
			if (toSrcHandle == null) {
				// Falls back to the context source; null remains allowed only for a subscription
				// with an unknown source.
				toSrcHandle = handler.getSourceDatastoreName();
				// for unknown source, allow null source datastore
				if (toSrcHandle == null && !subscription.hasUnknownSource()) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "sourceDatastore"));
				}
			}
			if (toTgtHandle == null) {
				// Falls back to the context target; null remains allowed only for an external
				// target.
				toTgtHandle = handler.getTargetDatastoreName();
				// target datastore is not required for external target
				if (toTgtHandle == null && !subscription.hasExternalTarget()) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, "targetDatastore"));
				}
			}

			// validate the connections.
			if (toSrcHandle != null) {
				// A non-zero result means checkDatastoreConnection has already recorded the
				// failure, so its status is returned.
				if (checkDatastoreConnection(toSrcHandle) != 0) {
					return command.getStatus();
				}
				// A subscription with an unknown source cannot be promoted onto a named source
				// datastore.
				if (subscription.hasUnknownSource()) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE,
									subscription.getName(), toSrcHandle));
				}
			} else {
				// toSrcHandle is null -> sourceDatastore is not set in context.
				if (type.equalsIgnoreCase("new")) { // it is fine for
													// existingReplaceAll or
													// existingKeepExtra
					return command.returnFailure(-2004,
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_ONLY,
									subscription.getName()));
				}
			}
			// External targets are not connection-checked, since they have no datastore to connect
			// to.
			if (toTgtHandle != null && !subscription.hasExternalTarget()) {
				if (checkDatastoreConnection(toTgtHandle) != 0) {
					return command.getStatus();
				}
			}

			// if it is a classic target, make sure the target queue was
			// specified.
			Datastore srcDatastore = subscription.getSourceDatastore();
			Datastore tgtDatastore = subscription.getTargetDatastore();

			// Classic event publishers take no target datastore or target schemas, and need a
			// queue instead.
			if (subscription.isEventPublisher()) {

				if (command.hasParameter("targetDatastore")) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "targetDatastore"));
				}
				if (command.hasParameter("oldTargetSchema")) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "oldTargetSchema"));
				}
				if (command.hasParameter("newTargetSchema")) {
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "newTargetSchema"));
				}

				if (!command.hasParameter("targetQueue"))
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.COMMAND_MISSING_REQUIRED_PARAMETER, "targetQueue"));
				// Read through the loopback syntax, since targetQueue is defined only there.
				targetQueue = this.getParameterValue(CLASSIC_EVENT_PUBLISHER, "targetQueue");
			} else {
				// Outside event publishers any targetQueue in any syntax is rejected.
				if (hasSyntaxParameters("targetQueue", command))
					return command.returnFailure(-2004,
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED, "targetQueue"));

				// For DataStage et al, target NEW_TARGET_SCHEMA is not allow
				// since target is external
				if (((tgtDatastore != null && tgtDatastore.isConnected() && tgtDatastore.isDataStage()) || subscription
						.isKafkaTarget())
						&& (command.hasParameter("oldTargetSchema") || command
								.hasParameter("newTargetSchema"))) {

					return command.returnFailure(
							-2004,
							MessageFormat.format(Messages.PARAMETER_VALIDATION_NOT_SUPPORTED_BY_DATASTORE,
									tgtDatastore.getName()));
				}
			}

			// sourceid may be null for existing subscription
			if (sourceId != null && !type.equalsIgnoreCase("new")) {
				return command.returnFailure(-2004,
						Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_ID_NOT_APPLIED);
			}

			// get references to all the data and access servers we need to
			// access the subscriptions
			AccessServer accessServer = getParser().getAccessServer();
			// toSrcHandle may be null here for an unknown source, and the shell lookup then yields
			// the destination source for that case.
			toSrcShellDatastore = (accessServer.getDataStore(toSrcHandle));
			if (toTgtHandle != null) {
				toTgtShellDatastore = (accessServer.getDataStore(toTgtHandle));
				// If the handle names no connected datastore but the subscription has an external
				// target, the handle is looked up among external datastores, and the command fails
				// if none is defined.
				if (toTgtShellDatastore == null && subscription.hasExternalTarget()) {
					// for external target, look up the external data store
					toTgtShellDatastore = accessServer.getExternalDatastore(toTgtHandle);
					if (toTgtShellDatastore == null) {
						return command
								.returnFailure(-2330,
										MessageFormat
												.format(Messages.SUBSCRIPTION_PROMOTION_ACTION_EXTERNAL_DATASTORE_NOT_DEFINED,
														toTgtHandle));
					}
				}
			} else {
				// create new external data store
				String storename = subscription.getTargetDatastoreName();
				// No target handle was given: an external datastore is built from the host, port,
				// platform and credentials recorded on the selected subscription.
				String host = subscription.getTargetDatastoreHostName();
				int port = subscription.getTargetDatastorePort();
				String dbtype = subscription.getExternalTargetDBPlatform();
				String user = subscription.getExternalTargetDBUserName();
				String password = subscription.getExternalTargetDBPassword();
				toTgtShellDatastore = new ExternalDatastore(accessServer, storename, host, port, dbtype, user, password);
			}

			// validate all the subscriptions
			fromSubscriptionName = subscription.getName();
			fromSrcHandle = (srcDatastore == null) ? null : srcDatastore.getName();
			fromTgtHandle = (tgtDatastore == null) ? null : tgtDatastore.getName();
			// The promotion name defaults to the current name, so a promotion without it must go
			// to other datastores.
			toSubscriptionName = getParameterValue("promotionName");
			if (toSubscriptionName == null) {
				toSubscriptionName = fromSubscriptionName;
			}

			// validate the promotion name against the source datastore
			if (!subscription.hasUnknownSource()) {
				// The name is checked against the destination source only when one exists.
				String nameMessage = Utilities.validateSubscriptionName(toSrcShellDatastore, toSubscriptionName);
				if (nameMessage != null) {
					return command.returnFailure(-2311, nameMessage);
				}
			}

			// Promoting into itself means same source store (or same target store when there is no
			// source) and same name; for example SUB1 from DS1 promoted to DS1 without
			// promotionName fails.
			if (((srcDatastore != null && srcExportStoreName.equalsIgnoreCase(toSrcHandle)) ||
					(srcDatastore == null && tgtExportStoreName.equalsIgnoreCase(toTgtHandle)))
					&& fromSubscriptionName.equals(toSubscriptionName)) {
				return command.returnFailure(
						-2004,
						MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_INTO_SELF_NOT_ALLOWED,
								fromSubscriptionName));
			}

			// validate the sourceID
			if (type.equalsIgnoreCase("new") && (sourceId == null)) {
				// generate source ID from sub name.
				sourceId = Utilities.getSubscriptionIdFromName(srcDatastore, tgtDatastore, sourceId, toSubscriptionName);
			}
			// For type new a missing id is generated from the promotion name; the length check and
			// the uniqueness check below then apply to both given and generated ids.
			if (sourceId != null) {
				// validate the source ID for length
				String idMessage = Utilities.validateSubscriptionSourceId(srcDatastore, tgtDatastore, sourceId);
				if (idMessage != null) {
					return command.returnFailure(-2301, idMessage);
				}

				// valid thru length check.
				// validate the source ID does not exist in the target already
				CDCSubscription sub = accessServer.findMatchingTarget(toTgtShellDatastore.getHostname(),
						toTgtShellDatastore.getPort(), sourceId, sourceId);
				// An existing subscription on the destination target host and port already uses
				// this id, and the failure names it.
				if (sub != null) {
					String err = MessageFormat.format(Messages.SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS,
							new Object[] { sub.getName() });
					return command.returnFailure(-2312, err);
				}
			}

			// get the to subscription if it exists.
			if (!subscription.hasUnknownSource()) {
				// Existing-subscription lookup is by source datastore, or by target datastore when
				// the source is unknown.
				toExistingSubscription = accessServer.getSubscription(toSrcShellDatastore, toSubscriptionName);
			} else {
				toExistingSubscription = accessServer.getSubscription(null, toTgtShellDatastore, toSubscriptionName,
						Constants.DatastoreType.TARGET);
			}

			// verify the existence of import subscription with target
			if (type.equalsIgnoreCase("new") && toExistingSubscription != null) {
				return command.returnFailure(
						-2004,
						MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_ALREADY_EXISTS,
								toSubscriptionName, toSrcHandle));
			}
			// The existing types need a destination subscription; the message names the source or
			// the target datastore depending on which was searched.
			if ((type.equalsIgnoreCase("existingReplaceAll") || type.equalsIgnoreCase("existingKeepExtra"))
					&& toExistingSubscription == null) {
				if (!subscription.hasUnknownSource()) {
					return command.returnFailure(
							-2004,
							MessageFormat.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST,
									toSubscriptionName, toSrcHandle));
				}

				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST_TARGET_DATASTORE,
												toSubscriptionName, toTgtHandle));
			}

			// Fails only when a lock is required, someone holds it and the holder is not the
			// current user.
			if (toExistingSubscription != null && toExistingSubscription.isLockRequired()
					&& toExistingSubscription.getLockUser() != null && !toExistingSubscription.isLockedByCurrentUser()) {

				return command.returnFailure(-2318, MessageFormat.format(
						Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER, toExistingSubscription.getLockUser()));
			}

			// Both subscriptions must agree on having an unknown source; XOR is true when exactly
			// one does.
			if ((type.equalsIgnoreCase("existingReplaceAll") || type.equalsIgnoreCase("existingKeepExtra"))
					&& (toExistingSubscription != null)
					&& (subscription.hasUnknownSource() ^ toExistingSubscription.hasUnknownSource())) {
				return command.returnFailure(
						-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_NOT_COMPATIBLE,
								fromSubscriptionName, toSubscriptionName));
			}

			// validate the compatibility of the two subscriptions.
			boolean isDestClassicPublisher = false;
			// When merging into an existing subscription, the destination target must be the same
			// object as that subscription's target datastore, and its event publisher flag decides
			// the classic case.
			if (toExistingSubscription != null) {
				if (!subscription.hasExternalTarget()
						&& toTgtShellDatastore != toExistingSubscription.getTargetDatastore()) {
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DATASTORE_NOT_MATCH_EXISTING_SUB,
													toTgtHandle, toSubscriptionName));
				}

				// verify that the destination subscription is a classic
				// loopback only if
				// a classic->classic has been selected
				isDestClassicPublisher = toExistingSubscription.isEventPublisher();
			} else {
				// if we are creating a new subscription then set
				// isDestClassicPublisher based on
				// if the combination of targets will be a classic->classic
				// loopack
				// do not allow classic to target events to individual queues
				// on targets unless it is a classic->classic loopback
				isDestClassicPublisher = (toTgtShellDatastore != null) && toTgtShellDatastore.isClassic()
						&& (toTgtShellDatastore == toSrcShellDatastore);
			}

			// Event publisher status must match on both sides: classic to classic loopback or
			// neither.
			if (subscription.isEventPublisher() && !isDestClassicPublisher) {
				return command.returnFailure(
						-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_ORIG,
								fromSubscriptionName, toSubscriptionName));
			} else if (!subscription.isEventPublisher() && isDestClassicPublisher) {
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_CLASSIC_EVENT_PUBLISHER_SUBSCRIPTION_DEST,
												fromSubscriptionName, toSubscriptionName));
			}

			// make sure the source and target roles are acceptable
			if (toSrcShellDatastore != null && toSrcShellDatastore.getType() == Datastore.Type.TARGET) {
				return command.returnFailure(-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_ONLY_DATASTORE, 
									toSrcHandle));
			}

			// A datastore typed source-only cannot receive the target side, as a target-only one
			// cannot receive the source side above.
			if (toTgtShellDatastore != null && toTgtShellDatastore.getType() == Datastore.Type.SOURCE) {
				return command.returnFailure(-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_ONLY_DATASTORE, 
									toTgtHandle));
			}

			// check the from and to for compatibility
			Datastore fromSrcDatastore = null;
			// From and destination datastores of each side must share the extended database id;
			// fromSrcDatastore is kept for the temporal checks below.
			if (fromSrcHandle != null) {
				fromSrcDatastore = accessServer.getDataStore(fromSrcHandle);
				if (fromSrcDatastore.getExtendedDatabaseId() != toSrcShellDatastore.getExtendedDatabaseId()) {
					return command.returnFailure(-2004,
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_DB_ID_INCOMPATIBLE,
											fromSrcHandle, toSrcHandle));
				}
			}
			Datastore fromTgtDatastore = null;
			if (fromTgtHandle != null) {
				fromTgtDatastore = accessServer.getDataStore(fromTgtHandle);
				// Same check for the target side, skipped when the selected subscription has no
				// target datastore.
				if (fromTgtDatastore.getExtendedDatabaseId() != toTgtShellDatastore.getExtendedDatabaseId()) {
					return command.returnFailure(-2004,
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_DB_ID_INCOMPATIBLE,
									fromTgtHandle, toTgtHandle));
				}
			}

			// check for valid DB ID's
			int srcDBId = toSrcShellDatastore != null ? toSrcShellDatastore.getDatabaseID()
					: -1;
			// Database ids default to -1 when a side is absent, so the zOS branch runs only for a
			// side that exists.
			int tgtDBId = toTgtShellDatastore != null ? toTgtShellDatastore.getDatabaseID()
					: -1; // -1 is unknown

			// 6 is zOS
			if (srcDBId == 6 || tgtDBId == 6) {

				// A missing destination subscription means a new one, which
				// validateZosSubscription lets go from level 3 to level 2.
				boolean toNew = (toExistingSubscription == null);

				// validateZosSubscription throws ApiException, which is caught below and returned
				// as a failure.
				if (!validateZosSubscription(subscription, srcDBId, tgtDBId, toNew)) {

					return command.returnFailure(-2004, MessageFormat.format(
							Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_MVS_OBJECT_LEVEL_INCOMPATIBLE,
							fromSubscriptionName, toSubscriptionName));
				}

			}

			// for temporal tables, we have following rules
			// 1. Source agent support
			/*
			 * If old (base on) subscription supports at source agent, new
			 * (target) subscription has to support as well If old (base on)
			 * subscription does not support at source agent, new (target)
			 * subscription can support or not
			 */
			boolean oldSubSourceAgentTemporalSupport = (fromSrcDatastore != null && fromSrcDatastore
					.supportsTemporalTablesWhenSource());
			// Each support flag is false when its datastore is absent, so a missing old side never
			// requires support.
			boolean subscriptionSourceAgentTemporalSupport = (toSrcShellDatastore != null && toSrcShellDatastore
					.supportsTemporalTablesWhenSource());

			// Implication: if the old side supports it, the new side must too. Example: old true,
			// new false gives false and the command fails; old false gives true whatever the new
			// side says.
			boolean sourceAgentCompatible = oldSubSourceAgentTemporalSupport ? subscriptionSourceAgentTemporalSupport
					: true;

			// 2. Source database support
			/*
			 * If old (base on) subscription supports at source database, new
			 * (target) subscription has to support as well If old (base on)
			 * subscription does not support at source database, new (target)
			 * subscription can support or not
			 */
			boolean oldSubSourceDbTemporalSupport = (fromSrcDatastore != null && fromSrcDatastore
					.supportsTemporalTablesDatabase());
			boolean subscriptionSourceDbTemporalSupport = (toSrcShellDatastore != null && toSrcShellDatastore
					.supportsTemporalTablesDatabase());

			// Same implication for database-level temporal support on the source side.
			boolean sourceDbCompatible = oldSubSourceDbTemporalSupport ? subscriptionSourceDbTemporalSupport : true;

			// Agent and database must both pass; the failure names the destination source handle.
			boolean temporalTableSupportCompatibleSource = sourceAgentCompatible && sourceDbCompatible;

			if (!temporalTableSupportCompatibleSource) {
				return command.returnFailure(-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE,
								fromSubscriptionName, toSrcHandle));
			}

			/*
			 * If old (base on) subscription supports at target agent, new
			 * (target) subscription has to support as well If old (base on)
			 * subscription does not support at target agent, new (target)
			 * subscription can support or not
			 */
			boolean oldSubTargetAgentTemporalSupport = (fromTgtDatastore != null && fromTgtDatastore
					.supportsTemporalTablesWhenTarget());
			boolean subscriptionTargetAgentTemporalSupport = (toTgtShellDatastore != null && toTgtShellDatastore
					.supportsTemporalTablesWhenTarget());

			// Target side follows the same implication rule for agent support, and the failure
			// below names the target handle.
			boolean targetAgentCompatible = oldSubTargetAgentTemporalSupport ? subscriptionTargetAgentTemporalSupport
					: true;

			// 2. Target database support
			/*
			 * If old (base on) subscription supports at target database, new
			 * (target) subscription has to support as well If old (base on)
			 * subscription does not support at target database, new (target)
			 * subscription can support or not
			 */
			boolean oldSubTargetDbTemporalSupport = (fromTgtDatastore != null && fromTgtDatastore
					.supportsTemporalTablesDatabase());
			boolean subscriptionTargetDbTemporalSupport = (toTgtShellDatastore != null && toTgtShellDatastore
					.supportsTemporalTablesDatabase());

			boolean targetDbCompatible = oldSubTargetDbTemporalSupport ? subscriptionTargetDbTemporalSupport : true;

			boolean temporalTableSupportCompatibleTarget = targetAgentCompatible && targetDbCompatible;

			if (!temporalTableSupportCompatibleTarget) {
				return command.returnFailure(-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE,
								fromSubscriptionName, toTgtHandle));
			}

			// These checks compare with the existing destination subscription, which is non-null
			// here for the existing types.
			if (type.equalsIgnoreCase("existingReplaceAll") || type.equalsIgnoreCase("existingKeepExtra")) {
				if (!validateMBCSEncodingForPromote(subscription, toExistingSubscription)) {
					return command.returnFailure(-2004,
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_MBCS_STATE_INCOMPATIBLE,
											fromSubscriptionName, toSubscriptionName));
				}
				// DataStage destinations must keep the same connection method as the existing
				// subscription.
				if (toTgtShellDatastore.isDataStage()) {
					if (!validateDataStageSubscription(subscription, toExistingSubscription)) {
						return command.returnFailure(-2004,
								MessageFormat.format(
										Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_DATASTAGE_CONNECTION_METHOD_INCOMPATIBLE,
										fromSubscriptionName, 
											toSubscriptionName));
					}
				}

				// The two subscriptions must agree on whether the source handles history tables.
				boolean isSourceHandleHistory = subscription.isSourceHandlingHistoryTables();
				if (!validateTemporalTableSupportForImport(toExistingSubscription, isSourceHandleHistory)) {
					return command.returnFailure(-2004,
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE_SUBSCRIPTION,
									fromSubscriptionName,
									toSubscriptionName));
				}
			}

			// a Cloudant or HDFS DataStage subscription needs a Cloudant
			// DataStage target
			if (fromTgtDatastore != null
					&& fromTgtDatastore.isDSCloudant()
					&& (subscription.isDatastageCloudant() || subscription.isDatastageHadoop() || subscription.isDatastageWebHDFS())
					&& toTgtShellDatastore != null && !toTgtShellDatastore.isDSCloudant()) {
				// A Cloudant-backed DataStage origin whose subscription is Cloudant, Hadoop or
				// WebHDFS needs a Cloudant DataStage destination; the message differs between
				// Cloudant and the HDFS kinds.
				String errorString = null;
				if (subscription.isDatastageCloudant()) {
					errorString = MessageFormat.format(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_CLOUDANT, toTgtShellDatastore.getName());
				} else {
					errorString = MessageFormat.format(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HDFS,  toTgtShellDatastore.getName());
				}
				return command.returnFailure(-2004, errorString);
			}

			/* Rule Set Section: */
			// check if the subscription has rule sets
			boolean ruleSetsInMemento = subscription.hasRuleSets();

			// Rule sets cannot go to a loopback, and otherwise need DDL replication support on
			// both destination stores.
			if (ruleSetsInMemento) {
				// check if importing to a loopback
				if (toSrcShellDatastore == toTgtShellDatastore) {
					return command.returnFailure(
							-2004,
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_RULE_SET_NOT_SUPPORT_LOOPBACK,
									fromSubscriptionName, toSubscriptionName));

				} else if (toSrcShellDatastore == null || !toSrcShellDatastore.supportsDDLReplication()
						|| toTgtShellDatastore == null || !toTgtShellDatastore.supportsDDLReplication()) {
					return command.returnFailure(
							-2004,
							MessageFormat.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_DDL_REPLICATION_NOT_SUPPORTED,
									new Object[] { fromSubscriptionName, toSrcHandle, toTgtHandle }));
				}
			}

			// validate multi-parameters for source schema
			String oldSrcSchema = this.getParameterValue("oldSourceSchema");
			// Each schema parameter gives a one-element list, and an empty string is treated as
			// absent.
			if (oldSrcSchema != null && oldSrcSchema.length() > 0) {
				oldSourceSchemas = new ArrayList<String>();
				oldSourceSchemas.add(oldSrcSchema);
			}

			String newSrcSchema = this.getParameterValue("newSourceSchema");
			if (newSrcSchema != null && newSrcSchema.length() > 0) {
				newSourceSchemas = new ArrayList<String>();
				newSourceSchemas.add(newSrcSchema);
			}

			// validate multi-parameters for target schema
			String oldTgtSchema = this.getParameterValue("oldTargetSchema");
			if (oldTgtSchema != null && oldTgtSchema.length() > 0) {
				oldTargetSchemas = new ArrayList<String>();
				oldTargetSchemas.add(oldTgtSchema);
			}

			String newTgtSchema = this.getParameterValue("newTargetSchema");
			if (newTgtSchema != null && newTgtSchema.length() > 0) {
				newTargetSchemas = new ArrayList<String>();
				newTargetSchemas.add(newTgtSchema);
			}

			// Validate the parameters
			if ((oldSourceSchemas == null && newSourceSchemas != null)
					|| (newSourceSchemas == null && oldSourceSchemas != null)
					|| (oldSourceSchemas != null && newSourceSchemas != null && oldSourceSchemas.size() != newSourceSchemas
							.size())) {
				return command.returnFailure(-2004,
						Messages.ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_SOURCE);
			}

			// Old and new schemas must be given together; the size check keeps the lists paired.
			if ((oldTargetSchemas == null && newTargetSchemas != null)
					|| (newTargetSchemas == null && oldTargetSchemas != null)
					|| (oldTargetSchemas != null && newTargetSchemas != null && oldTargetSchemas.size() != newTargetSchemas
							.size())) {
				return command.returnFailure(-2004,
						Messages.ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_TARGET);
			}

			// Source schema substitution is refused for an unknown source, and target substitution
			// for an external target.
			if (subscription.hasUnknownSource() && (oldSourceSchemas != null || newSourceSchemas != null)) {
				return command.returnFailure(
						-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_WITH_MULTI_PARAMETERS_SOURCE,
								subscription.getName()));
			}

			if (subscription.hasExternalTarget() && (oldTargetSchemas != null || newTargetSchemas != null)) {
				return command.returnFailure(
						-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_EXTERNAL_TARGET_WITH_MULTI_PARAMETERS_TARGET,
								subscription.getName()));
			}

		} catch (ScriptException e) {
			// A ScriptException keeps its own error code; the other two exceptions map to fixed
			// codes.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
		} catch (ApiException e) {
			return command.returnFailure(-2001, e.getMessage());
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}

		// The client session singleton is created for the parser before the model login starts.
		SimpleClientSession.getInstance(parser);

		// create the new item
		PropertyMap subProperties = new PropertyMap();
		// A placeholder Subscription keyed by handles and name; the model list lookup in
		// modelChanged replaces it with the loaded one.
		subProperties.put("sourceHandle", fromSrcHandle);
		subProperties.put("targetHandle", fromTgtHandle);
		subProperties.put("name", fromSubscriptionName);
		fromSubscription = new Subscription(null, subProperties);

		// Login returns at once; everything after it runs in the done() and modelChanged()
		// callbacks.
		loginAccessServer();
		// Polls every 200 ms until cleanup sets finished, which happens on a failed login or on
		// the access server disconnected notification; interrupts are swallowed so the wait
		// continues.
		while (!finished) {
			try {
				Thread.sleep(200);
			} catch (Exception ex) {
				// do nothing wait for completion.
			}
		}
		// The status recorded on the command by the callbacks decides the result.
		return returnResultCode();
	}

	/**
	 * Refreshes the shell model after the model work, marks the promoted subscription for a
	 * mapping reload, refreshes the context's table mappings, then reports success only if no
	 * callback recorded a failure.
	 */
	private int returnResultCode() {

		Command command = getCommand();
		Parser parser = getParser();

		// reload Subscription and DataStores.
		AccessServer accessServer = command.getParser().getAccessServer();
		// Subscriptions are unloaded and reloaded so the shell sees the promoted subscription.
		if (toSrcShellDatastore != null) {
			accessServer.unloadSubscriptions(toSrcShellDatastore);
			try {
				toSrcShellDatastore.reloadSubscriptions();

				// Never try to reload an external datastore
				if (!fromShellSubscription.hasExternalTarget() && toTgtShellDatastore != toSrcShellDatastore) {
					// The target is reloaded separately only when it is a real datastore distinct
					// from the source.
					accessServer.unloadSubscriptions(toTgtShellDatastore);
					toTgtShellDatastore.reloadSubscriptions();
				}
			}

			catch (ScriptException e) {
				return command.returnFailure(-2436, e.getMessage());
			}
		} else {
			// target
			try {
				// With no destination source (unknown source), only the target is reloaded.
				accessServer.unloadSubscriptions(toTgtShellDatastore);
				toTgtShellDatastore.reloadSubscriptions();
			} catch (ScriptException e) {
				return command.returnFailure(-2436, e.getMessage());
			}
		}

		// mark the new subscription as needing a reload of the table mappings
		// if not we would force and extra trip to the server to load them
		// when running any command against the target subscription
		CDCSubscription toSubscription = accessServer.getSubscription(toSrcShellDatastore, toSubscriptionName);
		// The lookup uses the destination source, so with a null source it relies on
		// getSubscription handling that case.
		if (toSubscription != null) {
			toSubscription.markMappingsNeedReload(true);
		}

		// Reload the current subscription
		String contextSubscriptionName = parser.getContext().getSubscription();
		// The context's current subscription is reloaded so its table mappings reflect the import.
		if ((contextSubscriptionName != null) && (contextSubscriptionName.length() > 0)) {
			CDCSubscription subscription = accessServer.getSubscription(toSrcShellDatastore, contextSubscriptionName);
			if (subscription != null) {
				parser.getContext().updateTableMapping(subscription);
			}
		}

		// write result messages and exit
		if (command.getStatus() == 0) {
			String successMessage = null;
			// The success message is built only in verbose mode; otherwise null is passed.
			if (parser.isVerbose()) {
				successMessage = MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_SUCCESS, toSubscriptionName);
			}
			return command.returnSuccess(1329, successMessage);
		}
		// Any failure recorded by a callback is reported with its message under a single code.
		return command.returnFailure(-2436, command.getErrorMessage());

	}

	/**************************************************************************************/
	/*******************log onto the access server and clean up************************/
	/**************************************************************************************/

	private void loginAccessServer() {
		// Step is set before the login command, so its done() callback is read as the login
		// result.
		commandStep = STEP_CONNECT_ACCESS_SERVER;
		// get access server details and log on
		AccessServer accessServer = getCommand().getParser().getAccessServer();
		asHost = accessServer.getHostname();
		asPort = accessServer.getPort();
		asUserName = accessServer.getUsername();
		// The shell password is encrypted and encoded before being given to LoginCommand.
		String pwd = accessServer.getPassword();
		// encode the password for the login command
		asUserPwd = com.datamirror.common.util.Encryptor.encryptAndEncode(pwd);
		// start the message broker connection to the access server
		ModelRoot.getInstance().getMessageBroker().startConnectionToAccessServer();

		LoginCommand loginCmd = new LoginCommand(asUserName, asUserPwd, asHost, asPort, this,
				new DataStoreConnectionLostHandler());
		// Registers for model notifications before connecting, so the datastores-loaded event
		// reaches modelChanged.
		ModelRoot.getInstance().registerNotification(this);
		loginCmd.connectToAccessServer();
	}

	/**
	 * ICommandListener callback for login and for each ConnectToDataStoreCommand; commandStep
	 * tells which request finished. On failure it records the reason and logs out, except for a
	 * failed login, which cleans up directly.
	 */
	public void done(boolean status, PropertyMap properties) {

		Parser parser = getParser();
		Command command = getCommand();
		// ICommandListener callback.

		// handle each step of the login logic
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {
			// On success the preferences, session flag and role manager are set up; the next step
			// starts from NOTIFY_DATASTORES_LOADED.
			if (status) {
				// save details for preferences
				PreferenceProvider ps = (PreferenceProvider) ModelRoot.getPreferencesProvider();
				ps.setHostname(asHost);
				ps.setUsername(asUserName);

				String portNum = String.valueOf(asPort);
				ps.setPortNumber(portNum);
				// mark the Access Server as connected
				SimpleClientSession.getInstance(parser).setConnectedToAccessServer(true);
				// initialize role manager with the data returned from the
				// access server
				ModelRoot.getInstance().getModelBuilder()
						.doInitializeAccessServer((PropertyMap) properties.get("accessServerResults"));
				RoleManager.getInstance().fireRoleChanged();
				// at this point, we are logged on, keep going.
			} else {
				// If logon failed, clean up

				// report the reason we could not connect
				if (properties.containsKey("accessServerResults")) {
					// Failure reasons are checked in turn, and later ones overwrite earlier ones;
					// a generic message is used only if none was recorded.
					command.returnFailure(-2436,
							properties.getString("accessServerResults"));
				}
				if (properties.containsKey("loginMessage")) {
					DmUtilities.getUIReporter().openError((String[]) properties.get("loginMessage"));
					command.returnFailure(-2436,
							Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				if (properties.containsKey("expired") || properties.containsKey("complexity")) {
					command.returnFailure(-2436,
							Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED);
				}
				if (command.getStatus() == 0) {
					command.returnFailure(-2436,
							Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				// Login failed, so there is no session to log out of; unregistering and cleanup
				// end the wait in execute.
				ModelRoot.getInstance().unregisterNotification(this);
				cleanup();
				return;
			}
		} else if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND) {
			if (status) {
				// at this point the from source datastore is connected.
				if (fromTgtModelRootDataStore == fromSrcModelRootDataStore) {
					// A shared source and target store is already connected, so the subscription
					// can be loaded at once.
					getSubscriptionInfo();

				} else {
					// Connects the from target, or skips it for an external target.
					connectFromDatastore();
				}
			} else {
				// While connecting to a data store
				DmUtilities.getUIReporter().openError(new String[] { properties.getString("RESULT_INFO") });
				command.returnFailure(-2436,
						Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		} else if (commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND) {
			if (status) {
				// Both from datastores are connected; the subscription is loaded next.
				getSubscriptionInfo();
			} else {
				// While connecting to a data store
				DmUtilities.getUIReporter().openError(new String[] { properties.getString("RESULT_INFO") });
				command.returnFailure(-2436,
						Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		} else if (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND) {
			if (status) {
				// If source and target are the same store, nothing is done here and the
				// subscriptions-loaded notification starts the import.
				if (toTgtModelRootDataStore != toSrcModelRootDataStore) {
					connectToDatastore();
				}
			} else {
				// While connecting to a data store
				DmUtilities.getUIReporter().openError(new String[] { properties.getString("RESULT_INFO") });
				command.returnFailure(-2436,
						Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		} else if (commandStep == STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND) {
			// On success the import starts from NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED.
			if (!status) {
				// While connecting to a data store
				DmUtilities.getUIReporter().openError(new String[] { properties.getString("RESULT_INFO") });
				command.returnFailure(-2436,
						Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		}

	}

	/**
	 * Sets the disconnect step and logs out without client shutdown; cleanup then follows from the
	 * disconnected notification.
	 */
	private void logoutAccessServer() {
		commandStep = STEP_DISCONNECT_ACEESS_SERVER;
		LogoutCommand cmd = new LogoutCommand();
		cmd.setLogoutOnClientShutdown(false);
		cmd.disconnect();
	}

	/**
	 * Exports the selected mapping of the loaded subscription into memory with an
	 * ExportSubscriptionJob; the job's post handler then moves on to the destination connections.
	 */
	private void exportSubscription() {
		// export the subscription in the import store into memory.
		if (fromSubscription != null) {
			// The connected model datastores are attached before export.
			fromSubscription.setSourceDataStore(fromSrcModelRootDataStore);
			fromSubscription.setTargetDataStore(fromTgtModelRootDataStore);
			// do the export of the subscription
			IProgressMonitor progressGroup = Job.getJobManager().createProgressGroup();

			progressGroup.beginTask(com.datamirror.ts.client.resources.Messages.JOB_EXPORT_SUBSCRIPTIONS,
					IProgressMonitor.UNKNOWN);

			Parser parser = getCommand().getParser();
			if (parser.isVerbose()) {
				parser.println(MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_EXPORT,
						new Object[] { fromSubscriptionName }));
			}
			// PostJobHandler calls connectToDatastore when each export part finishes.
			job = new ExportSubscriptionJob("", fromSubscription, progressGroup, true);
			job.setPostJobHandler(new PostJobHandler());
			com.datamirror.ts.client.model.TableMapping mapping = null;
			// Known-source mappings are matched by database and user from the source table path
			// and by table name; unknown-source ones by the published table's path and name.
			if (!subscription.hasUnknownSource()) {
				String path = fromTableMapping.getSourceTablePath();
				String db = DmUtilities.getDatabaseFromDelimited(path);
				String user = DmUtilities.getUserFromDelimited(path);
				mapping = fromSubscription.getTableMapping(db, user, fromTableMapping.getSourceTableName());
			} else {
				PublishedTable publishedTable = fromTableMapping.getPublishedTable();
				try {
					String path = publishedTable.getPath().getFullName();
					String db = DmUtilities.getDatabaseFromDelimited(path);
					String user = DmUtilities.getUserFromDelimited(path);
					mapping = fromSubscription.getTableMappingByPublishedInfo(db, user, publishedTable.getName());
				} catch (ApiException e) {
					getCommand().returnFailure(-2004,
							MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR,
									fromTableMapping.toString()));
					logoutAccessServer();
					return;
				}
			}
			// If no model mapping matches, the command fails and logs out without running the job.
			if (mapping == null) {
				getCommand().returnFailure(-2004,
						MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR,
								fromTableMapping.toString()));
				logoutAccessServer();
				return;
			}
			com.datamirror.ts.client.model.TableMapping[] mappings = new com.datamirror.ts.client.model.TableMapping[] { mapping };
			// Only this one mapping is exported.
			job.setMappingsToExport(mappings);

			CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);

			job.setProgressIndicator(progressIndicator);
			progressIndicator.taskStart();

			job.schedule();

		}
	}

	// now import subscription into the export target datastore
	private void importSubscription() {

		// importPending makes the import run once even if several paths reach here; it is set
		// before any work and never reset.
		if (importPending) {
			return;
		}

		Command command = getCommand();
		Parser parser = command.getParser();

		if (parser.isVerbose()) {
			parser.println(MessageFormat.format(Messages.ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_IMPORT,
					new Object[] { toSubscriptionName }));
		}
		importPending = true;
		CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(parser);

		SimpleAssignProgress assignProgress = new SimpleAssignProgress();
		assignProgress.setProgressIndicator(progressIndicator);

		// Importer is created with its own progress wiring and reports completion through
		// NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE.
		importer = new Importer(2, assignProgress, null);
		importer.setProgressIndicator(progressIndicator);

		// A fresh Exporter rebuilds the subscription memento with just the selected mapping, found
		// the same way as in exportSubscription.
		Exporter exporter = new Exporter();
		com.datamirror.ts.client.model.TableMapping mapping = null;
		if (!subscription.hasUnknownSource()) {
			String path = fromTableMapping.getSourceTablePath();
			String db = DmUtilities.getDatabaseFromDelimited(path);
			String user = DmUtilities.getUserFromDelimited(path);
			mapping = fromSubscription.getTableMapping(db, user, fromTableMapping.getSourceTableName());
		} else {
			PublishedTable publishedTable = fromTableMapping.getPublishedTable();
			try {
				String path = publishedTable.getPath().getFullName();
				String db = DmUtilities.getDatabaseFromDelimited(path);
				String user = DmUtilities.getUserFromDelimited(path);
				mapping = fromSubscription.getTableMappingByPublishedInfo(db, user, publishedTable.getName());
			} catch (ApiException e) {
				getCommand().returnFailure(-2004,
						MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR,
								fromTableMapping.toString()));
				logoutAccessServer();
				return;
			}
		}
		if (mapping == null) {
			command.returnFailure(-2004,
					MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_FIND_MAPPING_ERROR,
							fromTableMapping.toString()));
			logoutAccessServer();
			return;
		}
		ArrayList<com.datamirror.ts.client.model.TableMapping> mappings = new ArrayList<com.datamirror.ts.client.model.TableMapping>();
		mappings.add(mapping);
		exporter.setSelectedTableMappings(mappings);

		// The memento is then rewritten for the destination before import.
		subscriptionMemento = exporter.exportSubscription(fromSubscription);

		// Existing destinations keep their own source id with an empty pending id; new ones use
		// sourceId for both.
		boolean existingSub = toExistingSubscription != null;

		// existingKeepExtra keeps destination mappings not present in the promoted one;
		// existingReplaceAll leaves this unset.
		if (type.equalsIgnoreCase("existingKeepExtra")) {
			// keep mappings from old sub if they don't match what we found in
			// promoted sub
			importer.setKeepExtraExistingMappings(true);
		}

		try {
			// The Subscription child is renamed and pointed at the destination handles.
			IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");
			subscriptionNode.putString("name", toSubscriptionName);
			if (existingSub) {
				subscriptionNode.putString("sourceId", toExistingSubscription.getSourceID());
				subscriptionNode.putString("pendingSourceId", "");
			} else {
				subscriptionNode.putString("sourceId", sourceId);
				subscriptionNode.putString("pendingSourceId", sourceId);
			}

			subscriptionNode.putString("sourceHandle", toSrcHandle);
			subscriptionNode.putString("targetHandle", toTgtHandle);

			// now build the importTarget data store.
			if (!fromShellSubscription.hasExternalTarget()) {
				// For a real target the connection details come from the connected model
				// datastore, with the owner password encoded for the memento.
				subscriptionNode.putString("osPlatformName", toTgtModelRootDataStore.getPlatformName());
				subscriptionNode.putInteger("port", toTgtModelRootDataStore.getPort());
				subscriptionNode.putString("dbId", toTgtModelRootDataStore.getDatabaseName());
				subscriptionNode.putString("dbUsername",
						toTgtModelRootDataStore.getDatabaseOwnerName());
				subscriptionNode.putString("dbPassword",
						PasswordUtils.encodeDBPassForMemento(toTgtModelRootDataStore.getDatabaseOwnerPassword()));
				subscriptionNode.putString("dbPlatformName", toTgtModelRootDataStore.getDatabaseTypeName());
				subscriptionNode.putString("location", toTgtModelRootDataStore.getHostName());
			} else {
				// For an external target the details come from the ExternalDatastore: empty
				// database id, encrypted username, and the password encrypted then encoded for the
				// memento.
				ExternalDatastore externalStore = (ExternalDatastore) toTgtShellDatastore;
				subscriptionNode.putString("osPlatformName",
						ExternalDatastore.getPlatformEngineName(externalStore.getPlatformName()));
				subscriptionNode.putInteger("port", externalStore.getPort());
				subscriptionNode.putString("dbId", "");
				subscriptionNode.putString("dbUsername",
						Encryptor.encryptAndEncode(externalStore.getUsername()));
				subscriptionNode.putString("dbPassword",
						PasswordUtils.encodeDBPassForMemento(Encryptor.encryptAndEncode(externalStore.getPassword())));
				subscriptionNode.putString("dbPlatformName", externalStore.getDatabaseEngineName());
				subscriptionNode.putString("location", externalStore.getHostname());
			}

			// if a JMS subscription to a non JMS datastore then transfer the
			// subscription
			// using TCPIP
			String subscriptionCommProtocol = subscriptionNode.getString("commProtocol");
			// A JMS subscription falls back to TCP/IP unless both destination stores support JMS.
			if (subscriptionCommProtocol != null && subscriptionCommProtocol.equals("JMS")) {

				boolean sourceSupportsJMS = toSrcShellDatastore.supportsJMS();
				boolean targetSupportsJMS = toTgtShellDatastore.supportsJMS();

				if (!sourceSupportsJMS || !targetSupportsJMS) {
					// set the communication protocol of the promoted
					// subscription
					// to be TCP/IP.
					subscriptionNode.putString("commProtocol", "TCP/IP");
				}
			}

			// clear table mapping databases when promoting from a zOS
			// 3-level to a 2-level datastore
			updatePropertiesForZos3LvlTo2Lvl();

			// Old schemas are validated against the memento for source and target, then
			// substituted; twoLevelSchemas is passed along as well.
			ActionPromoteSubscription.validateOldSchemas(oldSourceSchemas, subscriptionMemento, true, false);
			ActionPromoteSubscription.validateOldSchemas(oldTargetSchemas, subscriptionMemento, false, false);

			ActionPromoteSubscription.updatePropertiesForSchemasSubstitution(oldSourceSchemas, newSourceSchemas,
					oldTargetSchemas, newTargetSchemas, subscriptionMemento, toSrcModelRootDataStore,
					toTgtModelRootDataStore, twoLevelSchemas);

			// Classic publishers get the queue, and an empty pending source id is replaced by the
			// source id, so an existing destination gets its own id here too.
			if (fromShellSubscription.isEventPublisher()) {
				subscriptionNode.putString("publisherTargetQueue", targetQueue);
				String pendingSrcIdString = subscriptionNode.getString("pendingSourceId");
				if ((pendingSrcIdString == null) || (pendingSrcIdString.length() == 0)) {
					// without a pending source ID, use the source ID
					subscriptionNode.putString("pendingSourceId",
							subscriptionNode.getString("sourceId"));
				}
			}

			importer.importSubscription(subscriptionMemento);
		} catch (Exception e) {
			// Any failure while rewriting or importing is recorded and the session is logged out.
			command.returnFailure(-2436,
					MessageFormat.format(Messages.ACTION_PROMOTE_TABLE_MAPPING_ERROR_OCCURRED, e.getMessage()));
			logoutAccessServer();
			return;
		}

	}

	/**
	 * Starts loading the selected subscription: by source handle and name when the source is
	 * known, which leads to NOTIFY_SUBSCRIPTION_UPDATED; otherwise by loading the target
	 * datastore's subscriptions.
	 */
	private void getSubscriptionInfo() {
		ModelRoot root = ModelRoot.getInstance();
		if (fromSrcHandle != null) {
			root.getModelBuilder().doGetSubscriptionInfo(fromSrcHandle, fromSubscriptionName, fromSubscription);
		} else {
			root.getModelBuilder().doGetDatastoreSubscriptions(fromTgtModelRootDataStore);
		}
	}

	/**************************************************************************************/
	/*******************logon to the source and target Data Stores*************************/
	/**************************************************************************************/

	/**
	 * connect from datastore should only be called if from source and from
	 * target are different.
	 */
	private void connectFromDatastore() {
		// Connects the from datastores one at a time; each connect's done() callback either calls
		// this again for the next one or loads the subscription.
		Command command = getCommand();
		// First call, from the datastores-loaded notification.
		if (commandStep == STEP_CONNECT_ACCESS_SERVER) {
			// connect to source and target data stores
			com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance().getAccessServer();
			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();
			// Known source: the source is located and connected first, and the target shares the
			// source object when the handles match ignoring case.
			if (!fromShellSubscription.hasUnknownSource()) {
				fromSrcModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle",
						fromSrcHandle);
				if (fromSrcHandle.equalsIgnoreCase(fromTgtHandle)) {
					fromTgtModelRootDataStore = fromSrcModelRootDataStore;
				} else {
					fromTgtModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle",
							fromTgtHandle);
				}
				// A missing source model datastore fails the command and logs out.
				if (fromSrcModelRootDataStore != null) {
					commandStep = STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND;
					fromSrcModelRootDataStore.setConnecting(true);
					ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
					connectCommand.getParametersAndConnect(fromSrcModelRootDataStore);
				} else {
					command.returnFailure(-2436,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
									fromSrcHandle));
					logoutAccessServer();
				}
			} else {
				// Unknown source: only the target is located and connected.
				fromTgtModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle",
						fromTgtHandle);
				if (fromTgtModelRootDataStore != null) {
					commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
					fromTgtModelRootDataStore.setConnecting(true);
					ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
					connectCommand.getParametersAndConnect(fromTgtModelRootDataStore);
				} else {
					command.returnFailure(-2436,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
									fromTgtHandle));
					logoutAccessServer();
				}
			}
		} else if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND) {
			// Second call, after the source connected: connect the target, or skip it for an
			// external target.
			if (fromTgtModelRootDataStore != null) {
				commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
				fromTgtModelRootDataStore.setConnecting(true);
				ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
				connectCommand.getParametersAndConnect(fromTgtModelRootDataStore);
			} else {
				// external targets have no data store to connect to
				if (fromShellSubscription.hasExternalTarget()) {
					// The step moves on even without a connect, so later notifications match the
					// from-target state.
					commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
					getSubscriptionInfo();
				} else {
					command.returnFailure(-2436,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
									fromTgtHandle));
					logoutAccessServer();
				}
			}
		}
	}

	/**
	 * connect to datastore connects to all the to source and target data stores
	 */

	private void connectToDatastore() {
		// Connects the destination datastores one at a time, reusing stores already connected for
		// the export; it calls importSubscription directly once both destination stores are
		// connected.
		Command command = getCommand();
		// First call, from the export post handler.
		if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND
				|| commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND) {
			// connect to source and target data stores
			com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance().getAccessServer();
			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();
			// With a destination source, the target shares its object when the handles match
			// ignoring case.
			if (toSrcHandle != null) {
				toSrcModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle",
						toSrcHandle);
				if (toSrcHandle.equalsIgnoreCase(toTgtHandle)) {
					toTgtModelRootDataStore = toSrcModelRootDataStore;
				} else {
					toTgtModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle",
							toTgtHandle);
				}

				if (toSrcModelRootDataStore != null) {
					// The destination source is already connected if it is either from store.
					if (toSrcModelRootDataStore == fromSrcModelRootDataStore
							|| toSrcModelRootDataStore == fromTgtModelRootDataStore) {
						if (toTgtModelRootDataStore != null) {
							// The target is already connected if it matches a from store or the
							// destination source; otherwise it is connected and the import waits
							// for its notification.
							if (toTgtModelRootDataStore == fromSrcModelRootDataStore
									|| toTgtModelRootDataStore == fromTgtModelRootDataStore
									|| toTgtModelRootDataStore == toSrcModelRootDataStore) {
								importSubscription(); // both from & to source &
														// targets are stored OK.
							} else {
								commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
								toTgtModelRootDataStore.setConnecting(true);
								ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
								connectCommand.getParametersAndConnect(toTgtModelRootDataStore);
							}
						} else {
							// for external target, connect to data store is not
							// neccessary.
							if (fromShellSubscription.hasExternalTarget()) {
								importSubscription();
							} else {
								command.returnFailure(-2436, MessageFormat.format(
										Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, toTgtHandle));
								logoutAccessServer();
							}
						}
					} else {
						// The destination source is new: connect it first; done() then calls back
						// for the target.
						commandStep = STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND;
						toSrcModelRootDataStore.setConnecting(true);
						ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
						connectCommand.getParametersAndConnect(toSrcModelRootDataStore);

					}
				} else {
					command.returnFailure(-2436,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
									toSrcHandle));
					logoutAccessServer();
				}
			} else {
				// No destination source: only the target needs connecting, unless it is the from
				// target.
				toTgtModelRootDataStore = (DataStore) storeList.find(accessServer, "dataStoreHandle",
						toTgtHandle);
				if (toTgtModelRootDataStore != null) {
					if (toTgtModelRootDataStore != fromTgtModelRootDataStore) {
						commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
						toTgtModelRootDataStore.setConnecting(true);
						ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
						connectCommand.getParametersAndConnect(toTgtModelRootDataStore);
					} else {
						importSubscription(); // both from & to targets are
												// stored OK.
					}
				} else {
					command.returnFailure(-2436,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
									toTgtHandle));
					logoutAccessServer();
				}
			}
		} else if (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND) {
			// Second call, after the destination source connected.
			if (toTgtModelRootDataStore != null) {
				commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
				toTgtModelRootDataStore.setConnecting(true);
				ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(this);
				connectCommand.getParametersAndConnect(toTgtModelRootDataStore);

			} else {
				command.returnFailure(-2436,
						MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE, toTgtHandle));
				logoutAccessServer();
			}
		}
	}

	/**
	 * Releases the model references and memento, then sets finished, which is volatile because
	 * execute polls it from another thread.
	 */
	private void cleanup() {
		// clean up objects for gc purposes.
		fromSrcModelRootDataStore = null;
		fromTgtModelRootDataStore = null;
		fromSubscription = null;
		job = null;
		if (subscriptionMemento != null) {
			subscriptionMemento.removeChildren();
			subscriptionMemento = null;
		}
		importer = null;
		toSrcModelRootDataStore = null;
		toTgtModelRootDataStore = null;
		toExistingSubscription = null;
		finished = true;
	}

	/***************************************************************************************************************/
	/************************************ Model Change Listener Section********************************************/
	/***************************************************************************************************************/

	public void modelChanged(ModelChangeEvent event) {

		// get details and locate container node.
		Command command = getCommand();
		// Reacts to model notifications to drive the steps: datastores loaded starts the from
		// connections, subscription updated or subscriptions loaded request the mappings, mappings
		// loaded starts the export, import complete logs out, disconnected cleans up.
		String notificationType = event.getNotificationType();

		// Now handle the following event types
		if (notificationType == "NOTIFY_DATASTORES_LOADED") {

			// The access server's datastore list is ready, so the from datastores can be
			// connected.
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
				connectFromDatastore();

			} else {
				command.returnFailure(-2436,
						Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES);
				logoutAccessServer();
				return;
			}
		} else if (notificationType == "NOTIFY_ACCESS_SERVER_DISCONNECTED") {
			// Unregistering and cleanup end the wait in execute, on both success and failure
			// paths.
			ModelRoot.getInstance().unregisterNotification(this);
			cleanup();

		} else if (notificationType == "NOTIFY_SUBSCRIPTION_UPDATED") {
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
				// find the from subscription
				fromSubscription = null;
				// The model subscription is found by both handles and name, then its mappings are
				// requested.
				fromSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList()
						.find(new String[] { "sourceHandle", "targetHandle", "name" },
								new Object[] { fromSrcHandle, fromTgtHandle, fromSubscriptionName });
				if (fromSubscription != null) {
					ModelRoot root = ModelRoot.getInstance();
					// Arms the flag so that only the next mappings-loaded event starts the export.
					loadingMappingsBeforeImport = true;
					root.getModelBuilder().doGetTableMappings(fromSubscription);
				} else {
					command.returnFailure(-2436,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION,
									fromSubscriptionName));
					logoutAccessServer();
				}

			} else {
				command.returnFailure(-2436,
						MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION,
								fromSubscriptionName));
				logoutAccessServer();
				return;
			}
		} else if (notificationType.equals("NOTIFY_TABLE_MAPPINGS_LOADED")) {
			// Later mappings-loaded events, with the flag cleared, are ignored.
			if (loadingMappingsBeforeImport) {
				loadingMappingsBeforeImport = false;
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
					exportSubscription();// start the export.
				} else {
					modelChangedErrorHandling(event);
				}
			}
		} else if (notificationType.equals("NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE")) {
			// On success logout ends the session; on failure the reported details are recorded
			// first.
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
				// logout of access server if import completed OK.
				logoutAccessServer();
			} else {
				modelChangedErrorHandling(event);
			}
		} else if (notificationType.equals("NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED")) {
			// The event's store tells which connected store's subscriptions were loaded.
			DataStore eventStore = (DataStore) event.getData();
			// Import starts when the destination target loads during its connect step, or the
			// shared destination store loads during the source step, or the destination source
			// loads when the target is the already-connected from target.
			if ((eventStore == toTgtModelRootDataStore && (commandStep == STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND || (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND && toSrcModelRootDataStore == toTgtModelRootDataStore)))
					|| (eventStore == toSrcModelRootDataStore && toTgtModelRootDataStore == fromTgtModelRootDataStore)) {
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS) {
					importSubscription();
				} else {
					modelChangedErrorHandling(event);
				}
			} else if (eventStore == fromTgtModelRootDataStore && commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND) {
				// find the from subscription
				if (job != null || !fromShellSubscription.hasUnknownSource()) {
					// Only the unknown-source path looks up the subscription here, and only before
					// the export job exists.
					return;
				}
				fromSubscription = null;
				fromSubscription = (Subscription) ModelRoot.getInstance().getSubscriptionList()
						.find(new String[] { "targetHandle", "name" },
								new Object[] { fromTgtHandle, fromSubscriptionName });
				if (fromSubscription != null) {
					ModelRoot root = ModelRoot.getInstance();
					loadingMappingsBeforeImport = true;
					root.getModelBuilder().doGetTableMappings(fromSubscription);
				} else {
					command.returnFailure(-2436,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION,
									fromSubscriptionName));
					logoutAccessServer();
				}
			}
		}

	}

	/**
	 * Required by ModelChangeListener; this action reacts only to modelChanged.
	 */
	public void stateChanged(ModelChangeEvent event) {

	}

	/**
	 * Joins the failure's info lines with newlines, records them and logs out; a null info gives
	 * an empty message.
	 */
	private void modelChangedErrorHandling(ModelChangeEvent event) {
		Command command = getCommand();
		String[] info = event.getRequestFailure().getInfo();
		String error = "";
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				error += info[i];
				if (i < (info.length - 1)) {
					error += "\n";
				}
			}
		}
		command.returnFailure(-2436, error);
		logoutAccessServer();
		return;

	}

	/**
	 * Checks compatibility between two subscriptions with regard to MBCS
	 * encoding.
	 * 
	 * If both MBCS states are unknown, import is OK. Otherwise, if an MBCS
	 * upgrade is available for exactly one of the subscriptions, they are
	 * incompatible.
	 * 
	 * @param exportSubscription
	 * @param existSubscription
	 * @return boolean true if the import is OK
	 */
	private boolean validateMBCSEncodingForPromote(CDCSubscription exportSubscription,
			CDCSubscription existSubscription) {
		// Example: both unknown gives true; upgrade available on only one side gives false; on
		// both or neither gives true.
		boolean compatible = true;

		if (existSubscription.isMBCSStateUnknown() && exportSubscription.isMBCSStateUnknown()) {
			// If both are unknown, this should be OK as well.
			compatible = true;
		}
		// exactly one is MBCS
		else if (existSubscription.isMBCSUpgradeAvailable() ^ exportSubscription.isMBCSUpgradeAvailable()) {
			compatible = false;
		}

		return compatible;
	}

	/**
	 * Connection methods: 1 direct connect, 2 flat file, 3 Hadoop, 4 Cloudant,
	 * 5 WebHDFS.
	 * 
	 * @param exportSubscription
	 * @param existSubscription
	 * @return false if the connectivity options are different for target
	 *         subscription.
	 */
	private boolean validateDataStageSubscription(CDCSubscription exportSubscription, CDCSubscription existSubscription) {
		// Maps each subscription to a connection method code from the Javadoc list, then fails
		// only when both have a method and the methods differ. Example: existing flat file (2) and
		// exported direct connect (1) give false; an export with no method (-1) gives true.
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

		if (exportMethod != -1 && exportMethod != 0) {
			if (existMethod != 0) {
				if (existMethod != -1) {
					if (exportMethod != existMethod) {
						compatible = false;
					}
				}
			}
		}

		return compatible;

	}

	/**
	 * Valid if it is not affected by the zOS object level compatibility.
	 * 
	 * @return boolean
	 * @throws ApiException
	 */
	private boolean validateZosSubscription(CDCSubscription exportSubscription, int sourceDbId, int targetDbId,
			boolean newSub) throws ApiException {
		// Rejects level 2 to level 3 on any zOS side, and level 3 to level 2 only for an existing
		// destination; a new destination may go from 3 to 2, and updatePropertiesForZos3LvlTo2Lvl
		// then clears its database names.
		boolean compatible = true;

		boolean isSrcZOS = (sourceDbId == 6);
		boolean isTgtZOS = (targetDbId == 6);

		// Source levels are read only when the source is zOS, otherwise -1; target levels are
		// always read, but checked only when the target is zOS.
		int newSrcObjLevel = isSrcZOS ? toSrcShellDatastore.getObjectLevel() : -1;
		int newTgtObjLevel = toTgtShellDatastore.getObjectLevel();

		int oldSrcLevel = isSrcZOS ? exportSubscription.getSourceDatastore().getObjectLevel() : -1;
		int oldTgtLevel = exportSubscription.getTargetDatastore().getObjectLevel();

		// not allow level 2 to level 3
		if (isSrcZOS && oldSrcLevel == 2 && newSrcObjLevel == 3) {

			compatible = false;
		}

		if (isTgtZOS && oldTgtLevel == 2 && newTgtObjLevel == 3) {

			compatible = false;
		}

		// not allow 3-2 for existing one
		if (!newSub) {
			// Existing destinations cannot drop from 3 to 2 on either zOS side.
			if (isSrcZOS && oldSrcLevel == 3
					&& newSrcObjLevel == 2) {

				compatible = false;
			}

			if (isTgtZOS && oldTgtLevel == 3
					&& newTgtObjLevel == 2) {

				compatible = false;
			}
		}

		return compatible;

	}

	/**
	 * Post export job handler to be called when the export of the subscription
	 * to memory is complete and the import can be done.
	 */
	private class PostJobHandler implements IPostExportJobHandler {
		/**
		 * Each export stage callback calls connectToDatastore; importPending keeps the import to
		 * one run.
		 */
		public void exportSubscriptionFinished(Subscription subscription, int promotionType) {
			connectToDatastore();
		}

		public void exportTableMappingsFinished(Subscription subscription, int promotionType,
				com.datamirror.ts.client.model.TableMapping[] mappingsToExport) {
			connectToDatastore();
		}

		public void exportRuleSetsFinished(Subscription subscription, int promotionType, RuleSet[] ruleSetsToExport) {
			connectToDatastore();
		}
	}

	private boolean validateTemporalTableSupportForImport(CDCSubscription existSubscription,
			boolean oldIsSourceHandleHistory) throws ApiException {
		boolean compatible = false;

		// Compatible when both sides agree on source history table handling: true/true or
		// false/false give true, mixed gives false.
		compatible = !(existSubscription.isSourceHandlingHistoryTables() ^ oldIsSourceHandleHistory);

		return compatible;
	}

	/**
	 * Fix zos 3 level to 2 level
	 * 
	 * @throws ApiException
	 */

	private void updatePropertiesForZos3LvlTo2Lvl() throws ApiException {
		// For a new destination promoted from a 3-level to a 2-level zOS store, database names in
		// every mapping node are cleared. Each side that is zOS is examined.
		int sourceDbId = toSrcShellDatastore == null ? -1 : toSrcShellDatastore.getDatabaseID();
		// Ids default to -1 when a shell store is absent, so only real zOS sides are examined.
		int targetDbId = toTgtShellDatastore == null ? -1 : toTgtShellDatastore.getDatabaseID();

		boolean isSrcZOS = sourceDbId == 6;
		boolean isTgtZOS = targetDbId == 6;
		if ((isSrcZOS || isTgtZOS)) {
			IMemento subscriptionNode = subscriptionMemento.getChild("Subscription");

			boolean updateSrcDB = false;
			boolean updateTgtDB = false;

			// Levels are compared between the selected subscription's datastores and the
			// destination stores.
			if (isSrcZOS) {
				int newSrcObjLevel = toSrcShellDatastore.getObjectLevel();
				int oldSrcLevel = fromShellSubscription.getSourceDatastore().getObjectLevel();
				if (oldSrcLevel == 3
						&& newSrcObjLevel == 2) {
					updateSrcDB = true;
				}

			}
			if (isTgtZOS) {
				int newTgtObjLevel = toTgtShellDatastore.getObjectLevel();
				int oldTgtLevel = fromShellSubscription.getTargetDatastore().getObjectLevel();

				if (oldTgtLevel == 3
						&& newTgtObjLevel == 2) {
					updateTgtDB = true;
				}
			}
			if (updateSrcDB || updateTgtDB) {
				// Every TableMapping node is updated: source clears source and published database,
				// target clears target database.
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

	@Override
	protected int isCommandSupported() {
		// Base checks run first; only if they pass are DataStage Hadoop and Kafka source
		// subscriptions rejected.
		int status = super.isCommandSupported();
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
