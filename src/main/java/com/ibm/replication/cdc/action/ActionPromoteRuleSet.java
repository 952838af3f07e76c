/*
 * Promotes one rule set of the selected subscription into a new or existing subscription on other
 * datastores, by exporting it from the model and importing the rewritten result. execute checks
 * the parameters and the compatibility of source and destination through the command-line API
 * objects, stores what it found in fields, then logs in to Access Server and blocks until finished
 * is set. From then on the work runs in callbacks: done() answers each login or connect request
 * according to commandStep, modelChanged reacts to model notifications, and PostJobHandler resumes
 * after the export job. The order is login, datastore load, connect from-datastores, load
 * subscription and rule sets, export, connect to-datastores, import, logout, and the disconnect
 * notification runs cleanup so that execute can reload subscriptions and report.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.common.util.Encryptor;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.configuration.PasswordUtils;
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
import com.datamirror.ts.client.model.Subscription;
import com.datamirror.ts.client.model.TableMapping;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ExternalDatastore;
import com.ibm.replication.cdc.api.RuleSet;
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
 * This class implements the promote rule set action.
 */
public class ActionPromoteRuleSet extends AbstractRuleSetAction implements
		ICommandListener, ModelChangeListener
{
	/**
	 * Tags for commandStep. done(), connectFromDatastore() and connectToDatastore() compare
	 * against them to tell which asynchronous request has just answered; only their being distinct
	 * matters.
	 */
	private static final int STEP_UNINITIALIZED = -1;
	private static final int STEP_CONNECT_ACCESS_SERVER = 1;
	private static final int STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND = 2;
	private static final int STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND = 3;
	private static final int STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND = 4;
	private static final int STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND = 5;
	private static final int STEP_DISCONNECT_ACEESS_SERVER = 6;

	/**
	 * Set just before each login, connect or logout request, so the done() callback that follows
	 * can be routed to the branch for that request; it stays at -1 until execute starts the login.
	 */
	private int commandStep = STEP_UNINITIALIZED;
	/**
	 * One of new, existingReplaceAll or existingKeepExtra, compared case-insensitively throughout.
	 */
	private String type;
	/**
	 * fromSubscriptionName is the name of the subscription being promoted; toSubscriptionName is
	 * promotionName, or the same name when promotionName is omitted.
	 */
	private String fromSubscriptionName;
	private String toSubscriptionName;
	/**
	 * The from handles name the current datastores of the subscription and are null for a side it
	 * lacks; the to handles name the destination. After validation toSrcHandle is null only for an
	 * unknown-source subscription.
	 */
	private String fromSrcHandle;
	private String fromTgtHandle;
	private String toSrcHandle;
	private String toTgtHandle;
	/**
	 * Source id for a new subscription, given by the user or derived from the promotion name;
	 * ignored when importing into an existing subscription, whose own id is used.
	 */
	private String sourceId;
	/**
	 * Destination datastores as command-line API objects, used for validation and for reloading
	 * subscriptions afterwards; the target may be an ExternalDatastore.
	 */
	private Datastore toSrcShellDatastore;
	private Datastore toTgtShellDatastore;
	/**
	 * Destination datastores as found in the ModelRoot datastore list by handle during
	 * connectToDatastore(); the two fields hold the same object when both handles match, and
	 * cleanup() clears them.
	 */
	private DataStore toSrcModelRootDataStore = null;
	private DataStore toTgtModelRootDataStore = null;
	/**
	 * Destination subscription if it already exists, else null; null means the import creates a
	 * new subscription.
	 */
	private CDCSubscription toExistingSubscription;
	/**
	 * The selected subscription at the time execute runs; the callbacks consult it after execute
	 * is blocked in its wait loop.
	 */
	private CDCSubscription fromShellSubscription;
	/**
	 * Single-element lists built from oldSourceSchema and newSourceSchema; after validation they
	 * are either both null or both present with equal size.
	 */
	private ArrayList<String> oldSourceSchemas;
	private ArrayList<String> newSourceSchemas;

	/**
	 * Model-side counterparts of the from handles, filled in connectFromDatastore(); they are the
	 * same object when source and target handles match.
	 */
	private DataStore fromSrcModelRootDataStore = null;
	private DataStore fromTgtModelRootDataStore = null;
	/**
	 * Starts as a placeholder holding only the three key properties and is replaced by the model's
	 * own subscription on NOTIFY_SUBSCRIPTION_UPDATED.
	 */
	private Subscription fromSubscription;

	/**
	 * Login details read from the command-line Access Server connection; asUserPwd holds the
	 * password after Encryptor.encryptAndEncode, which is the form handed to LoginCommand.
	 */
	private String asUserName;
	private String asUserPwd;
	private String asHost;
	private int asPort;
	/**
	 * Written by cleanup() on a callback thread and read by the polling loop in execute; volatile
	 * makes the write visible to the waiting thread and also the field resets made before it.
	 */
	private volatile boolean finished = false;
	private ExportSubscriptionJob job;
	/**
	 * Set once importSubscription() starts, so a second notification that would trigger the import
	 * is ignored.
	 */
	private boolean importPending = false;
	private Importer importer;
	/**
	 * Memento produced by the Exporter and rewritten before import; cleanup() empties and drops
	 * it.
	 */
	private XMLMementoForFormatting subscriptionMemento;
	/**
	 * Rule set chosen in the shell; its rule name is used to find the matching model rule set for
	 * export.
	 */
	private RuleSet fromRuleSet;
	// only the rule set load requested before the export is handled
	private boolean loadingRuleSetsBeforeImport = true;

	/**
	 * Constructor of ActionPromoteRuleSet.
	 * 
	 * @param parser
	 *            Parser object.
	 * @param command
	 *            Command object.
	 */
	public ActionPromoteRuleSet(Parser parser, Command command)
	{
		// Registers the action description with the base class, which takes care of selecting the
		// subscription and rule set before execute is called.
		super(parser, command,
				Messages.ACTION_PROMOTE_RULE_SET_DESCRIPTION);
		availableSince = "10.2.1";

		// Also the code passed to returnSuccess in returnResultCode.
		successCode = 1332;

		// LinkedHashMap keeps the parameters in the order they are put below.
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		// Define type parameter
		Parameter typeParameter = new Parameter("type", ParameterType.STRING,
				null, true, Messages.ACTION_PROMOTE_RULE_SET_PARAMETER_TYPE);
		// The type parameter accepts only these three values; execute branches on them
		// case-insensitively.
		ArrayList<Object> typeValues = new ArrayList<Object>();
		typeValues.add("new");
		typeValues.add("existingReplaceAll");
		typeValues.add("existingKeepExtra");
		typeParameter.setExpectedValues(typeValues);
		supportedParameters.put("type", typeParameter);

		// Define promotionName parameter
		Parameter newnameParameter = new Parameter("promotionName",
				ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_PROMOTION_NAME);
		// When absent, execute reuses the name of the subscription being promoted.
		supportedParameters.put("promotionName", newnameParameter);

		// Define sourceId parameter
		Parameter sourceIdParameter = new Parameter("sourceid",
				ParameterType.STRING, null, false,
				Messages.ACTION_IMPORT_SUBSCRIPTION_PARAMETER_SOURCE_ID);
		// Limited by the validator with a length of 8, and an empty value is rejected; execute
		// allows it only with type new.
		sourceIdParameter.setValidator(new StringLengthParameterValidator(
				"sourceid", 8));
		Parameter.rejectZeroLength(sourceIdParameter);
		supportedParameters.put("sourceid", sourceIdParameter);

		// Define DataStore source parameter
		Parameter srcStoreParameter = new Parameter("sourceDatastore",
				ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_SOURCE);
		// When absent, execute falls back to the source datastore of the current context.
		supportedParameters.put("sourceDatastore", srcStoreParameter);

		// Define DataStore target parameter
		Parameter tgtStoreParameter = new Parameter("targetDatastore",
				ParameterType.STRING, null, false,
				Messages.ACTION_PROMOTE_SUBSCRIPTION_PARAMETER_DATASTORE_TARGET);
		// When absent, execute falls back to the target datastore of the current context.
		supportedParameters.put("targetDatastore", tgtStoreParameter);

		// Define parameter oldSourceSchema
		Parameter oldSourceSchemaParameter = new Parameter(
				"oldSourceSchema",
				ParameterType.STRING,
				null,
				false,
				Messages.ACTION_PROMOTE_RULE_SET_PARAMETER_SCHEMA_OLD);
		// Must be given together with newSourceSchema; execute rejects one without the other.
		supportedParameters.put("oldSourceSchema", oldSourceSchemaParameter);

		// Define parameter newSourceSchema
		Parameter newSourceSchemaParameter = new Parameter(
				"newSourceSchema",
				ParameterType.STRING,
				null,
				false,
				Messages.ACTION_PROMOTE_RULE_SET_PARAMETER_SCHEMA_NEW);
		// Paired with oldSourceSchema; both are refused for an unknown-source subscription.
		supportedParameters.put("newSourceSchema", newSourceSchemaParameter);

		// The sample script connects both datastores, selects a subscription and one of its rule
		// sets, then promotes it into a new subscription named SUB2.
		addExample(
				Messages.ACTION_PROMOTE_RULE_SET_SAMPLE_1,
				new String[] {"connect server username user1 password password1;", //$NON-NLS-1$
						"connect datastore name DS1 context source;", //$NON-NLS-1$
						"connect datastore name DS2 context target;", //$NON-NLS-1$
						"select subscription name SUB1;", "select rule set rulename RULE1;", //$NON-NLS-1$ //$NON-NLS-2$
						"promote rule set type new promotionname SUB2;", "disconnect server;", "exit;" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.replication.cdc.action.AbstractRuleSetAction#execute(com.
	 * ibm.replication.cdc.api.RuleSet)
	 */
	@Override
	protected int execute(RuleSet ruleSet)
	{
		// The selected subscription and rule set are copied into fields because the callbacks that
		// do the work run after this method has started waiting.
		Command command = getCommand();
		Parser parser = command.getParser();
		ContextHandler handler = parser.getContext();
		fromShellSubscription = this.subscription;
		fromRuleSet = ruleSet;

		// Names of the datastores the subscription currently uses, compared below to refuse
		// promoting a subscription into itself.
		String srcExportStoreName = subscription.getSourceDatastoreName();
		String tgtExportStoreName = subscription.getTargetDatastoreName();

		try
		{
			// Get parameter values
			toSrcHandle = getParameterValue("sourceDatastore"); //$NON-NLS-1$
			type = getParameterValue("type"); //$NON-NLS-1$
			sourceId = getParameterValue("sourceid"); //$NON-NLS-1$
			toTgtHandle = getParameterValue("targetDatastore"); //$NON-NLS-1$

			// Falls back to the context source datastore; a missing source is allowed only when
			// the subscription has an unknown source.
			if (toSrcHandle == null)
			{
				toSrcHandle = handler.getSourceDatastoreName();
				if (toSrcHandle == null && !subscription.hasUnknownSource())
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
													new Object[]
													{ "sourceDatastore" })); //$NON-NLS-1$ 
				}
			}

			// Same fallback for the target; a missing target is allowed only when the subscription
			// has an external target.
			if (toTgtHandle == null)
			{
				toTgtHandle = handler.getTargetDatastoreName();
				if (toTgtHandle == null && !subscription.hasExternalTarget())
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
													new Object[]
													{ "targetDatastore" })); //$NON-NLS-1$ 
				}
			}

			// A named destination source must pass the connection check, and an unknown-source
			// subscription cannot be given one at all.
			if (toSrcHandle != null)
			{
				if (checkDatastoreConnection(toSrcHandle) != 0)
				{
					// A nonzero check result ends the action with whatever status the command now
					// holds.
					return command.getStatus();
				}
				if (subscription.hasUnknownSource())
				{
					// Source Datastore of unknown source subscription cannot be
					// set when promote
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE,
													new Object[]
													{
															subscription
																	.getName(),
															toSrcHandle }));
				}
			}
			else
			{
				// When promote type == new, to-datastore for source is
				// required,unless it is for unknown source subscription
				// promote to existing subscription
				if (type.equalsIgnoreCase("new"))
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_ONLY,
													new Object[]
													{ subscription.getName() }));
				}
			}
			// External targets skip the connection check; other targets must pass it like the
			// source.
			if (toTgtHandle != null
					&& (subscription.hasExternalTarget() == false && checkDatastoreConnection(toTgtHandle) != 0))
			{
				return command.getStatus();
			}

			if (sourceId != null && !type.equalsIgnoreCase("new"))
			{
				// sourceId can only be applied when promote to new
				return command
						.returnFailure(
								-2004,
								Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SOURCE_ID_NOT_APPLIED);
			}

			// Promotion is allowed to proceed, now get field values
			AccessServer accessServer = getParser().getAccessServer();
			// For an unknown-source subscription toSrcHandle is null at this point.
			toSrcShellDatastore = accessServer.getDataStore(toSrcHandle);
			if (toTgtHandle != null)
			{
				// An external target is looked up among the external datastores only when no
				// regular datastore has that name.
				toTgtShellDatastore = accessServer.getDataStore(toTgtHandle);
				if (toTgtShellDatastore == null
						&& subscription.hasExternalTarget())
				{
					// fall back to the external datastores
					toTgtShellDatastore = accessServer
							.getExternalDatastore(toTgtHandle);
					if (toTgtShellDatastore == null)
					{
						return command
								.returnFailure(
										-2330,
										MessageFormat
												.format(
														Messages.SUBSCRIPTION_PROMOTION_ACTION_EXTERNAL_DATASTORE_NOT_DEFINED,
														new Object[]
														{ toTgtHandle }));
					}
				}
			}

			// The from handles come from the subscription's own datastores and stay null for a
			// side it does not have.
			Datastore srcDatastore = subscription.getSourceDatastore();
			Datastore tgtDatastore = subscription.getTargetDatastore();

			fromSubscriptionName = subscription.getName();

			fromSrcHandle = (srcDatastore == null) ? null : srcDatastore
					.getName();
			fromTgtHandle = (tgtDatastore == null) ? null : tgtDatastore
					.getName();

			toSubscriptionName = getParameterValue("promotionName"); //$NON-NLS-1$
			// Example: promoting SUB1 without promotionName targets a subscription also named SUB1
			// on the destination.
			if (toSubscriptionName == null)
			{
				toSubscriptionName = fromSubscriptionName;
			}
			// The name is checked against the destination source datastore; unknown-source
			// subscriptions have none and skip this.
			if (subscription.hasUnknownSource() == false)
			{
				String nameMessage = Utilities.validateSubscriptionName(
						toSrcShellDatastore, toSubscriptionName);
				if (nameMessage != null)
				{
					return command.returnFailure(
							-2311,
							nameMessage);
				}
			}

			// A subscription cannot be promoted into itself; without a
			// source datastore the target datastore is compared instead
			if (((srcDatastore != null && srcExportStoreName
					.equalsIgnoreCase(toSrcHandle)) || (srcDatastore == null && tgtExportStoreName
					.equalsIgnoreCase(toTgtHandle)))
					&& fromSubscriptionName.equals(toSubscriptionName))
			{
				// Example: SUB1 on DS1 promoted with sourceDatastore ds1 and no promotionName is
				// refused, because the datastore names match case-insensitively and the
				// subscription names are equal.
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_PROMOTE_SUBSCRIPTION_INTO_SELF_NOT_ALLOWED,
												new Object[]
												{ fromSubscriptionName }));
			}

			// For type new without sourceid, the id is derived from the promotion name; a
			// ScriptException carries its own error code through to the command.
			if (type.equalsIgnoreCase("new") && sourceId == null)
			{
				// sourceId not specified
				// Generate sourceid from promotion new name
				try
				{
					sourceId = Utilities.getSubscriptionIdFromName(srcDatastore,
							tgtDatastore, sourceId, toSubscriptionName);
				}
				catch (ScriptException se)
				{
					return command.returnFailure(se.getErrorCode(), se
							.getMessage());
				}
			}
			// The id must be valid for the datastores, and no subscription may already use it on
			// the destination target host and port; the id is passed as both arguments of
			// findMatchingTarget.
			if (sourceId != null)
			{
				String idMessage = Utilities.validateSubscriptionSourceId(
						srcDatastore, tgtDatastore, sourceId);
				if (idMessage != null)
				{
					return command.returnFailure(
							-2301,
							idMessage);
				}
				CDCSubscription sub = accessServer.findMatchingTarget(
						toTgtShellDatastore.getHostname(), toTgtShellDatastore
								.getPort(), sourceId, sourceId);
				if (sub != null)
				{
					String err = MessageFormat.format(
							Messages.SUBSCRIPTION_SOURCE_ID_ALREADY_EXISTS,
							new Object[]
							{ sub.getName() });
					return command.returnFailure(
							-2312,
							err);
				}
			}

			// An existing destination subscription is found through the destination source
			// datastore, or through the destination target datastore for an unknown-source
			// subscription.
			if (subscription.hasUnknownSource() == false)
			{
				toExistingSubscription = accessServer.getSubscription(
						toSrcShellDatastore, toSubscriptionName);
			}
			else
			{
				toExistingSubscription = accessServer.getSubscription(null,
						toTgtShellDatastore, toSubscriptionName,
						Constants.DatastoreType.TARGET);
			}

			// With type new the name must be free; with the existing types, checked next, it must
			// already be taken.
			if (type.equalsIgnoreCase("new") && toExistingSubscription != null)
			{
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_ALREADY_EXISTS,
												new Object[]
												{ toSubscriptionName,
														toSrcHandle }));
			}

			if ((type.equalsIgnoreCase("existingReplaceAll") || type
					.equalsIgnoreCase("existingKeepExtra"))
					&& toExistingSubscription == null)
			{
				if (subscription.hasUnknownSource() == false)
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST,
													new Object[]
													{ toSubscriptionName,
															toSrcHandle }));
				}
				// View a unknown source subscription as a target subscription.
				else
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_SUBSCRIPTION_NOT_EXIST_TARGET_DATASTORE,
													new Object[]
													{ toSubscriptionName,
															toTgtHandle }));
				}
			}

			// Refused only when the existing subscription requires a lock, is locked, and the lock
			// holder is another user; an unlocked subscription passes.
			if (toExistingSubscription != null
					&& toExistingSubscription.isLockRequired()
					&& toExistingSubscription.getLockUser() != null
					&& toExistingSubscription.isLockedByCurrentUser() == false)
			{
				return command
						.returnFailure(
								-2318,
								MessageFormat
										.format(
												Messages.SUBSCRIPTION_LOCKED_BY_ANOTHER_USER,
												new Object[]
												{ toExistingSubscription
														.getLockUser() }));
			}

			// If promote to exsiting subscription,the existence and kind of
			// subscription should be matched
			if ((type.equalsIgnoreCase("existingReplaceAll") || type
					.equalsIgnoreCase("existingKeepExtra"))
					&& toExistingSubscription != null)
			{
				// XOR requires both subscriptions to agree on having an unknown source; for
				// example true against false gives true and the promotion is refused.
				if (subscription.hasUnknownSource()
						^ toExistingSubscription.hasUnknownSource())
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_NOT_COMPATIBLE,
													new Object[]
													{ fromSubscriptionName,
															toSubscriptionName }));
				}
			}

			// For a non-external target the existing subscription must use exactly the destination
			// target Datastore object, compared by reference.
			if (toExistingSubscription != null
					&& subscription.hasExternalTarget() == false
					&& toTgtShellDatastore != toExistingSubscription
							.getTargetDatastore())
			{
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_IMPORT_SUBSCRIPTION_ERROR_TARGET_DATASTORE_NOT_MATCH_EXISTING_SUB,
												new Object[]
												{ toTgtHandle,
														toSubscriptionName }));
			}

			/*
			 * The promoted subscription cannot be into a target-only datastore
			 */
			if (toSrcShellDatastore != null
					&& toSrcShellDatastore.getType() == Datastore.Type.TARGET)
			{
				// A datastore typed as target only cannot act as the destination source.
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_ONLY_DATASTORE,
												new Object[]
												{ toSrcHandle }));
			}

			/*
			 * The promoted subscription cannot be out of a source-only
			 * datastore
			 */
			if (toTgtShellDatastore != null
					&& toTgtShellDatastore.getType() == Datastore.Type.SOURCE)
			{
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_ONLY_DATASTORE,
												new Object[]
												{ toTgtHandle }));
			}

			// When the subscription has a source, the old and new source datastores must report
			// the same extended database id.
			Datastore fromSrcDatastore = null;
			if (fromSrcHandle != null)
			{
				fromSrcDatastore = accessServer.getDataStore(fromSrcHandle);
				if (fromSrcDatastore.getExtendedDatabaseId() != toSrcShellDatastore
						.getExtendedDatabaseId())
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_SOURCE_DB_ID_INCOMPATIBLE,
													new Object[]
													{ fromSrcHandle,
															toSrcHandle }));
				}
			}

			// The same extended database id rule applies to the target side.
			Datastore fromTgtDatastore = null;
			if (fromTgtHandle != null)
			{
				fromTgtDatastore = accessServer.getDataStore(fromTgtHandle);
				if (fromTgtDatastore.getExtendedDatabaseId() != toTgtShellDatastore
						.getExtendedDatabaseId())
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TARGET_DB_ID_INCOMPATIBLE,
													new Object[]
													{ fromTgtHandle,
															toTgtHandle }));
				}
			}

			// -1 stands for a missing side, so only a present datastore with database id 6
			// triggers the z/OS check.
			int srcDBId = (toSrcShellDatastore != null) ? toSrcShellDatastore
					.getDatabaseID() : -1;
			int tgtDBId = (toTgtShellDatastore != null) ? toTgtShellDatastore
					.getDatabaseID() : -1;

			// test if at least one side is zos - i.e. mvs
			if (srcDBId == 6 || tgtDBId == 6)
			{
				// A missing existing subscription means a new one, which validateZosSubscription
				// treats more leniently.
				boolean toNew = (toExistingSubscription == null) ? true : false;
				if (validateZosSubscription(subscription, srcDBId, tgtDBId,
						toNew) == false)
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_MVS_OBJECT_LEVEL_INCOMPATIBLE,
													new Object[] {
															fromSubscriptionName,
															toSubscriptionName }));
				}
			}

			// Test source temporal compatibility

			boolean oldSubSourceAgentTemporalSupport = (fromSrcDatastore == null) ? false
					: fromSrcDatastore.supportsTemporalTablesWhenSource();
			boolean subscriptionSourceAgentTemporalSupport = (toSrcShellDatastore == null) ? false
					: toSrcShellDatastore.supportsTemporalTablesWhenSource();
			// Incompatible only when the old side supports temporal tables and the new side does
			// not. Example: old agent true and new agent false gives false and the promotion
			// fails; an old side without support accepts any new side.
			boolean sourceAgentCompatible = (oldSubSourceAgentTemporalSupport) ? subscriptionSourceAgentTemporalSupport
					: true;

			boolean oldSubSourceDbTemporalSupport = (fromSrcDatastore == null) ? false
					: fromSrcDatastore.supportsTemporalTablesDatabase();
			boolean subscriptionSourceDbTemporalSupport = (toSrcShellDatastore == null) ? false
					: toSrcShellDatastore.supportsTemporalTablesDatabase();
			boolean sourceDbCompatible = (oldSubSourceDbTemporalSupport) ? subscriptionSourceDbTemporalSupport
					: true;

			// Both the agent rule and the database rule must hold for the source.
			boolean temporalTableSupportCompatibleSource = sourceAgentCompatible
					&& sourceDbCompatible;

			if (temporalTableSupportCompatibleSource == false)
			{
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE,
												new Object[]
												{ fromSubscriptionName,
														toSrcHandle }));
			}

			// Test target temporal compatibility

			boolean oldSubTargetAgentTemporalSupport = (fromTgtDatastore == null) ? false
					: fromTgtDatastore.supportsTemporalTablesWhenTarget();
			boolean subscriptionTargetAgentTemporalSupport = (toTgtShellDatastore == null) ? false
					: toTgtShellDatastore.supportsTemporalTablesWhenTarget();
			// Same rule on the target: old support that the new target lacks makes it
			// incompatible.
			boolean targetAgentCompatible = (oldSubTargetAgentTemporalSupport) ? subscriptionTargetAgentTemporalSupport
					: true;

			boolean oldSubTargetDbTemporalSupport = (fromTgtDatastore == null) ? false
					: fromTgtDatastore.supportsTemporalTablesDatabase();
			boolean subscriptionTargetDbTemporalSupport = (toTgtShellDatastore == null) ? false
					: toTgtShellDatastore.supportsTemporalTablesDatabase();
			boolean targetDbCompatible = (oldSubTargetDbTemporalSupport) ? subscriptionTargetDbTemporalSupport
					: true;

			boolean temporalTableSupportCompatibleTarget = targetAgentCompatible
					&& targetDbCompatible;

			if (temporalTableSupportCompatibleTarget == false)
			{
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE,
												new Object[]
												{ fromSubscriptionName,
														toTgtHandle }));
			}

			// Only apply to existing subscription.
			if (type.equalsIgnoreCase("existingReplaceAll")
					|| type.equalsIgnoreCase("existingKeepExtra"))
			{
				// validateMBCSEncodingForPromote dereferences the existing subscription, which
				// earlier checks guarantee for these two types.
				if (validateMBCSEncodingForPromote(subscription,
						toExistingSubscription) == false)
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_MBCS_STATE_INCOMPATIBLE,
													new Object[]
													{ fromSubscriptionName,
															toSubscriptionName }));
				}
				// The DataStage connection method is compared only when the destination target is
				// DataStage.
				if (toTgtShellDatastore.isDataStage() == true)
				{
					if (validateDataStageSubscription(subscription,
							toExistingSubscription) == false)
					{
						return command
								.returnFailure(
										-2004,
										MessageFormat
												.format(
														Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_DATASTAGE_CONNECTION_METHOD_INCOMPATIBLE,
														new Object[]
														{
																fromSubscriptionName,
																toSubscriptionName }));
					}
				}

				// history table handling must match the existing subscription
				boolean isSourceHandleHistory = subscription
						.isSourceHandlingHistoryTables();
				// The history table flag of both subscriptions must be equal.
				if (!validateTemporalTableSupportForImport(
						toExistingSubscription, isSourceHandleHistory))
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_TEMPORAL_TABLE_SUPPORT_INCOMPATIBLE_SUBSCRIPTION,
													new Object[]
													{ fromSubscriptionName,
															toSubscriptionName }));
				}
			}

			// Rule sets in the subscription add two conditions: source and target must not be the
			// same Datastore object, and both must support DDL replication.
			boolean ruleSetsInMemento = subscription.hasRuleSets();
			if (ruleSetsInMemento)
			{
				// Do not support to promote in loopback mode.
				if (toSrcShellDatastore == toTgtShellDatastore)
				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_RULE_SET_NOT_SUPPORT_LOOPBACK,
													new Object[]
													{ fromSubscriptionName,
															toSubscriptionName }));
				}

				// A missing datastore on either side fails the DDL replication test as well.
				if (toSrcShellDatastore == null
						|| !toSrcShellDatastore.supportsDDLReplication()
						|| toTgtShellDatastore == null
						|| !toTgtShellDatastore.supportsDDLReplication())

				{
					return command
							.returnFailure(
									-2004,
									MessageFormat
											.format(
													Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_DDL_REPLICATION_NOT_SUPPORTED,
															new Object[]
									{ fromSubscriptionName, toSrcHandle, toTgtHandle }));
				}
			}
			// An empty parameter value counts as absent, so no list is created.
			String oldSrcSchema = getParameterValue("oldSourceSchema");
			if (oldSrcSchema != null && oldSrcSchema.length() > 0)
			{
				oldSourceSchemas = new ArrayList<String>();
				oldSourceSchemas.add(oldSrcSchema);
			}

			String newSrcSchema = getParameterValue("newSourceSchema");
			if (newSrcSchema != null && newSrcSchema.length() > 0)
			{
				newSourceSchemas = new ArrayList<String>();
				newSourceSchemas.add(newSrcSchema);
			}

			// Old and new schemas must come as a pair; for example oldSourceSchema given without
			// newSourceSchema is refused. With a single value each, both lists have size 1
			// whenever both exist.
			if ((oldSourceSchemas == null && newSourceSchemas != null)
					|| (newSourceSchemas == null && oldSourceSchemas != null)
					|| (oldSourceSchemas != null && newSourceSchemas != null && oldSourceSchemas
							.size() != newSourceSchemas.size()))
			{
				return command
						.returnFailure(
								-2004,
								Messages.ACTION_PROMOTE_SUBSCRIPTION_VALIDATE_MULTI_PARAMETERS_SOURCE);
			}

			// Schema substitution is refused for an unknown-source subscription.
			if (subscription.hasUnknownSource()
					&& (oldSourceSchemas != null || newSourceSchemas != null))
			{
				return command
						.returnFailure(
								-2004,
								MessageFormat
										.format(
												Messages.ACTION_PROMOTE_SUBSCRIPTION_ERROR_UNKNOWN_SOURCE_WITH_MULTI_PARAMETERS_SOURCE,
												new Object[]
												{ subscription.getName() }));
			}
		}
		catch (ApiException e)
		{
			// API errors raised during the checks end the action with -2001 and the exception
			// message.
			return command.returnFailure(-2001,
					e.getMessage());
		}
		catch (ParameterValidationException e)
		{
			// Parameter value problems end the action with -2004.
			return command.returnFailure(-2004,
					e.getMessage());
		}

		// The returned session is unused here; done() reaches it again through getInstance after
		// login.
		SimpleClientSession.getInstance(parser);
		// The placeholder carries only the keys that doGetSubscriptionInfo and the later model
		// lookup need: source handle, target handle and name.
		PropertyMap subProperties = new PropertyMap();
		subProperties.put("sourceHandle", fromSrcHandle);
		subProperties.put("targetHandle", fromTgtHandle);
		subProperties.put("name", fromSubscriptionName);
		fromSubscription = new Subscription(null, subProperties);

		// Log in to Access Server; the promotion steps run from the callbacks
		loginAccessServer();
		// Blocks the calling thread until cleanup() sets finished, checking every 200 ms. An
		// interrupt does not end the wait; the interrupt status is restored after it.
		// cleanup() runs only after a failed login or on the
		// access-server-disconnected notification. Every failure path in the callbacks therefore
		// has to end in logoutAccessServer() or cleanup(), or this loop never ends.
		boolean interrupted = false;
		while (finished == false)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				interrupted = true;
			}
		}
		if (interrupted)
		{
			Thread.currentThread().interrupt();
		}
		// Reload the subscriptions and report the result
		return returnResultCode();
	}

	/**
	 * Makes sure that the promotion succeeded in the model root and returns
	 * appropriate result code
	 * 
	 * @return the command status
	 */
	private int returnResultCode()
	{
		Command command = getCommand();
		Parser parser = getParser();

		// Reload subscriptions in both datastores
		AccessServer accessServer = command.getParser().getAccessServer();

		// Unloading before reloading makes the API objects reread the subscriptions changed by the
		// import; the target is reloaded too unless it is external or the same datastore as the
		// source.
		if (toSrcShellDatastore != null)
		{
			accessServer.unloadSubscriptions(toSrcShellDatastore);
			try
			{
				toSrcShellDatastore.reloadSubscriptions();
				if (!(fromShellSubscription.hasExternalTarget())
						&& toTgtShellDatastore != toSrcShellDatastore)
				{
					accessServer.unloadSubscriptions(toTgtShellDatastore);
					toTgtShellDatastore.reloadSubscriptions();
				}
			}
			catch (ScriptException e)
			{
				// A reload failure is reported with -2706 and replaces the outcome of the import.
				return command.returnFailure(
						-2706, e
								.getMessage());
			}
		}
		else
		{
			// Without a destination source only the target datastore holds the promoted
			// subscription, so only it is reloaded.
			try
			{
				accessServer.unloadSubscriptions(toTgtShellDatastore);
				toTgtShellDatastore.reloadSubscriptions();
			}
			catch (ScriptException e)
			{
				return command.returnFailure(
						-2706, e
								.getMessage());
			}
		}

		// Marks the promoted subscription so its table mappings are read again on next use.
		CDCSubscription toSubscription = accessServer.getSubscription(
				toSrcShellDatastore, toSubscriptionName);
		if (toSubscription != null)
		{
			toSubscription.markMappingsNeedReload(true);
		}
		// If a subscription is selected in the context, its table mappings are refreshed from the
		// reloaded data.
		String contextSubscriptionName = parser.getContext().getSubscription();
		if (contextSubscriptionName != null
				&& contextSubscriptionName.length() > 0)
		{
			CDCSubscription subscription = accessServer.getSubscription(
					toSrcShellDatastore, contextSubscriptionName);
			if (subscription != null)
			{
				parser.getContext().updateTableMapping(subscription);
			}
		}

		// A status of 0 means no callback recorded a failure; the success message is built only in
		// verbose mode and is null otherwise.
		if (command.getStatus() == 0)
		{
			String successMessage = null;
			if (parser.isVerbose())
			{
				successMessage = MessageFormat.format(
						Messages.ACTION_PROMOTE_SUBSCRIPTION_SUCCESS,
						new Object[]
						{ toSubscriptionName });
			}

			return command.returnSuccess(
					1332, successMessage);
		}
		else
		{
			// Reports again the error message recorded by the callback that failed, under -2706.
			return command.returnFailure(
					-2706, command
							.getErrorMessage());
		}
	}

	/**
	 * Attempts to log in to Access Server using the current connection settings
	 */
	private void loginAccessServer()
	{
		// Set before the request so that done() handles the answer as the login result.
		commandStep = STEP_CONNECT_ACCESS_SERVER;
		AccessServer accessServer = getCommand().getParser().getAccessServer();

		asHost = accessServer.getHostname();
		asPort = accessServer.getPort();
		asUserName = accessServer.getUsername();

		String pwd = accessServer.getPassword();
		// The command-line connection holds the plain password; LoginCommand receives it encrypted
		// and encoded.
		asUserPwd = Encryptor.encryptAndEncode(pwd);

		ModelRoot.getInstance().getMessageBroker()
				.startConnectionToAccessServer();
		LoginCommand loginCmd = new LoginCommand(asUserName, asUserPwd, asHost,
				asPort, this, new DataStoreConnectionLostHandler());
		// Registered before connecting, so the listener is in place when notifications caused by
		// the login arrive; both failure branches and the disconnect unregister it.
		ModelRoot.getInstance().registerNotification(this);
		loginCmd.connectToAccessServer();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.datamirror.ts.client.messaging.command.ICommandListener#done(boolean, com.datamirror.ts.client.model.PropertyMap)
	 */
	public void done(boolean status, PropertyMap properties)
	{
		Parser parser = getParser();
		Command command = getCommand();

		// Login answer: on success the model is initialised and the chain resumes in modelChanged
		// with NOTIFY_DATASTORES_LOADED.
		if (commandStep == STEP_CONNECT_ACCESS_SERVER)
		{ // login to access server
			if (status == true)
			{
				// The preferences provider receives the connection details that were used, with
				// the port stored as text.
				PreferenceProvider ps = (PreferenceProvider) ModelRoot
						.getPreferencesProvider();
				ps.setHostname(asHost);
				ps.setUsername(asUserName);
				ps.setPortNumber(String.valueOf(asPort));
				SimpleClientSession.getInstance(parser)
						.setConnectedToAccessServer(true);
				ModelRoot.getInstance().getModelBuilder()
						.doInitializeAccessServer(
								(PropertyMap) properties
										.get("accessServerResults"));
				RoleManager.getInstance().fireRoleChanged();
			}
			else
			{
				// Each key present records its own failure message; if none matched and the status
				// is still 0, a generic failure is recorded so execute cannot report success after
				// a failed login.
				if (properties.containsKey("accessServerResults"))
				{ 
					command.returnFailure(-2706,
							properties.getString("accessServerResults"));
				}
				if (properties.containsKey("loginMessage"))
				{
					DmUtilities.getUIReporter().openError(
							(String[]) properties.get("loginMessage"));
					command
							.returnFailure(
									-2706,
									Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				if (properties.containsKey("expired")
						|| properties.containsKey("complexity"))
				{
					command
							.returnFailure(
									-2706,
									Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_PASSWORD_FAILED);
				}
				if (command.getStatus() == 0)
				{
					command.returnFailure(-2706,
							Messages.ACTION_EXPORT_SUBSCRIPTION_ACCESS_SERVER_CONNECTION_FAILED);
				}
				// No session exists to log out of, so the listener is removed and cleanup() runs
				// directly to end the wait in execute.
				ModelRoot.getInstance().unregisterNotification(this);
				cleanup();
			}
		}
		else if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND)
		{
			// Connect to source - continue with target, if needed, or load
			// subscriptions
			if (status == true)
			{
				// After the from-source connects, the from-target is connected only if it is a
				// different object; otherwise the subscription can be loaded at once.
				if (fromTgtModelRootDataStore != fromSrcModelRootDataStore)
				{
					connectFromDatastore();
				}
				else
				{
					getSubscriptionInfo();
				}
			}
			else
			{
				// Each failed connect shows the server text, records a failure and logs out; the
				// disconnect notification then runs cleanup().
				DmUtilities.getUIReporter().openError(
						new String[]
						{ properties.getString("RESULT_INFO") });
				command
						.returnFailure(
								-2706,
								Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		}
		else if (commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND)
		{ // connect to target
			// The from side is fully connected once the from-target answers, so the subscription
			// is loaded next.
			if (status == true)
			{ 
				getSubscriptionInfo();
			}
			else
			{
				DmUtilities.getUIReporter().openError(
						new String[]
						{ properties.getString("RESULT_INFO") });
				command
						.returnFailure(
								-2706,
								Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		}
		else if (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND)
		{ 
			if (status == true)
			{
				// The to-target is connected next only if it differs from the to-source; otherwise
				// the import waits for NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED in modelChanged.
				if (toTgtModelRootDataStore != toSrcModelRootDataStore)
				{
					connectToDatastore();
				}
				else
				{
				// import subscription inside method after target
				}
			}
			else
			{ 
				DmUtilities.getUIReporter().openError(
						new String[]
						{ properties.getString("RESULT_INFO") });
				command
						.returnFailure(
								-2706,
								Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
				logoutAccessServer();
			}
		}
		else if (commandStep == STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND && status == false)
		{
			DmUtilities.getUIReporter().openError(
					new String[]
					{ properties.getString("RESULT_INFO") });
			command.returnFailure(-2706,
					Messages.ACTION_EXPORT_SUBSCRIPTION_CONNECT_DATASTORE_FAILED);
			logoutAccessServer();
		}
	}

	/**
	 * Logs out of access server.
	 */
	private void logoutAccessServer()
	{
		// Moving commandStep to this value means no branch of done() matches any later answer.
		commandStep = STEP_DISCONNECT_ACEESS_SERVER;
		LogoutCommand cmd = new LogoutCommand();
		// The completion of the logout arrives as NOTIFY_ACCESS_SERVER_DISCONNECTED, which runs
		// cleanup().
		cmd.setLogoutOnClientShutdown(false);
		cmd.disconnect();
	}

	/**
	 * Exports the subscription
	 */
	@SuppressWarnings("deprecation")
	private void exportSubscription()
	{
		if (fromSubscription != null)
		{
			// The export job reads the model datastores from the subscription, so they are
			// attached first.
			fromSubscription.setSourceDataStore(fromSrcModelRootDataStore);
			fromSubscription.setTargetDataStore(fromTgtModelRootDataStore);
			// A total of -1 tells the monitor the amount of work is unknown.
			IProgressMonitor progressGroup = Job.getJobManager()
					.createProgressGroup();

			progressGroup.beginTask(com.datamirror.ts.client.resources.Messages.JOB_EXPORT_SUBSCRIPTIONS, -1);
			Parser parser = getCommand().getParser();
			if (parser.isVerbose())
			{
				parser
						.println(MessageFormat
								.format(
										Messages.ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_EXPORT,
										new Object[]
										{ fromSubscriptionName }));
			}
			job = new ExportSubscriptionJob("", fromSubscription,
					progressGroup, true); //$NON-NLS-1$
			// When the job finishes, the handler resumes the chain by connecting the destination
			// datastores.
			job.setPostJobHandler(new PostJobHandler());

			// The shell rule set is matched to the model rule set by rule name; a missing match
			// records a failure and logs out before anything is scheduled.
			com.datamirror.ts.client.model.RuleSet rule = fromSubscription
					.getRuleSet(fromRuleSet.getRuleSet().getRuleName());
			if (rule == null)
			{
				getCommand().returnFailure(
						-2004,
						MessageFormat.format(
								Messages.ACTION_PROMOTE_RULE_SET_FIND_RULE_SET_ERROR,
								new Object[]
								{ fromRuleSet.toString() }));
				logoutAccessServer();
				return;
			}

			// Only the chosen rule set is exported, not the others of the subscription.
			com.datamirror.ts.client.model.RuleSet[] rules = new com.datamirror.ts.client.model.RuleSet[1];
			rules[0] = rule;
			job.setRuleSetsToExport(rules);
			CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(
					parser);

			job.setProgressIndicator(progressIndicator);
			progressIndicator.taskStart();
			// The job runs asynchronously; this callback returns at once.
			job.schedule();
		}
	}

	/**
	 * Imports the subscription
	 */
	@SuppressWarnings("deprecation")
	private void importSubscription()
	{
		// Several notifications can reach this method; only the first one runs the import.
		if (importPending)
		{
			return;
		}
		Command command = getCommand();
		Parser parser = command.getParser();

		if (parser.isVerbose())
		{
			parser
					.println(MessageFormat
							.format(
									Messages.ACTION_PROMOTE_SUBSCRIPTION_PROGRESS_IMPORT,
									new Object[]
									{ toSubscriptionName }));
		}
		importPending = true;
		CommandLineProgressIndicator progressIndicator = new CommandLineProgressIndicator(
				parser);

		SimpleAssignProgress assignProgress = new SimpleAssignProgress();
		assignProgress.setProgressIndicator(progressIndicator);
		// The progress indicator is shared with the Importer so import progress prints on the
		// command line.
		importer = new Importer(2,
				assignProgress, null);

		importer.setProgressIndicator(progressIndicator);

		// A separate Exporter builds the subscription memento synchronously from the model
		// subscription, limited to the selected rule set.
		Exporter exporter = new Exporter();

		com.datamirror.ts.client.model.RuleSet rule = fromSubscription
				.getRuleSet(fromRuleSet.getRuleSet().getRuleName());
		if (rule == null)
		{
			command.returnFailure(-2004,
					MessageFormat.format(
							Messages.ACTION_PROMOTE_RULE_SET_FIND_RULE_SET_ERROR,
							new Object[]
							{ fromRuleSet.toString() }));
			logoutAccessServer();
			return;
		}
		ArrayList<com.datamirror.ts.client.model.RuleSet> rules = new ArrayList<com.datamirror.ts.client.model.RuleSet>();
		rules.add(rule);
		exporter.setSelectedRuleSets(rules);

		subscriptionMemento = exporter.exportSubscription(fromSubscription);

		// Into an existing subscription the memento keeps that subscription's source id with an
		// empty pending id; a new one gets the chosen id as both source id and pending id.
		boolean existingSub = (toExistingSubscription != null) ? true : false;

		// existingKeepExtra keeps mappings in the destination that the memento lacks;
		// existingReplaceAll leaves the importer's default.
		if (type.equalsIgnoreCase("existingKeepExtra"))
		{
			importer.setKeepExtraExistingMappings(true);
		}

		try
		{
			// The Subscription node is rewritten so that name, ids and datastore handles point at
			// the destination instead of the origin.
			IMemento subscriptionNode = subscriptionMemento
					.getChild("Subscription");
			subscriptionNode.putString("name", toSubscriptionName);
			if (existingSub)
			{
				subscriptionNode.putString("sourceId",
						toExistingSubscription.getSourceID());
				subscriptionNode.putString("pendingSourceId",
						"");
			}
			else
			{
				subscriptionNode.putString("sourceId", sourceId);
				subscriptionNode.putString("pendingSourceId",
						sourceId);
			}
			subscriptionNode.putString("sourceHandle",
					toSrcHandle);
			subscriptionNode.putString("targetHandle",
					toTgtHandle);

			// The connection details come from the to-target model datastore, or from the
			// external datastore for an external target, which has no model datastore.
			if (!fromShellSubscription.hasExternalTarget())
			{
				// The platform, port, database and owner credentials are copied from the
				// destination target model datastore.
				subscriptionNode.putString("osPlatformName",
						toTgtModelRootDataStore.getPlatformName());
				subscriptionNode.putInteger("port",
						toTgtModelRootDataStore.getPort());
				subscriptionNode.putString("dbId",
						toTgtModelRootDataStore.getDatabaseName());
				subscriptionNode.putString("dbUsername",
						toTgtModelRootDataStore.getDatabaseOwnerName());
				subscriptionNode.putString("dbPassword",
						PasswordUtils.encodeDBPassForMemento(toTgtModelRootDataStore
								.getDatabaseOwnerPassword()));
				subscriptionNode.putString("dbPlatformName",
						toTgtModelRootDataStore.getDatabaseTypeName());
				subscriptionNode.putString("location",
						toTgtModelRootDataStore.getHostName());
			}
			else
			{
				// For an external target the username is stored encrypted and encoded, the
				// password is encrypted and then encoded for the memento, and the database id is
				// empty.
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

			// Example: an exported JMS subscription imported where either destination datastore
			// lacks JMS support is switched to TCP/IP; otherwise the protocol is kept.
			String subscriptionCommProtocol = subscriptionNode
					.getString("commProtocol");
			if (subscriptionCommProtocol != null
					&& subscriptionCommProtocol.equals("JMS") == true)
			{
				boolean sourceSupportsJMS = toSrcShellDatastore.supportsJMS();
				boolean targetSupportsJMS = toTgtShellDatastore.supportsJMS();
				if (!sourceSupportsJMS || !targetSupportsJMS)
				{
					subscriptionNode.putString("commProtocol",
							"TCP/IP");
				}
			}

			// The old schemas are checked against the memento first; any exception from this or
			// the substitution lands in the catch below.
			ActionPromoteSubscription.validateRuleOldSchemas(oldSourceSchemas,
					subscriptionMemento);

			// Replaces each old source schema with the new one at the same position in the
			// memento.
			ActionPromoteSubscription.updatePropertiesForRuleSchemasSubstitution(
					oldSourceSchemas, newSourceSchemas, subscriptionMemento);

			// The result arrives as NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE in modelChanged.
			importer.importSubscription(subscriptionMemento);
		}
		catch (Exception e)
		{
			// Any failure while rewriting or importing records -2706 with the exception message
			// and logs out.
			command
					.returnFailure(
							-2706,
							MessageFormat
									.format(
											Messages.ACTION_PROMOTE_TABLE_MAPPING_ERROR_OCCURRED,
											new Object[] {
													e.getMessage() }));
			logoutAccessServer();
		}
	}

	/**
	 * Retrieves subscription information from the server
	 */
	private void getSubscriptionInfo()
	{
		ModelRoot root = ModelRoot.getInstance();

		// With a source handle only the one subscription is loaded into the placeholder; without
		// one, all subscriptions of the from-target are loaded. Both paths continue in
		// modelChanged on NOTIFY_SUBSCRIPTION_UPDATED.
		if (fromSrcHandle != null)
		{
			// Load subscription
			root.getModelBuilder().doGetSubscriptionInfo(fromSrcHandle,
					fromSubscriptionName, fromSubscription);
		}
		else
		{
			// Load all the subscriptions in the datastore
			root.getModelBuilder().doGetDatastoreSubscriptions(
					fromTgtModelRootDataStore);
		}
	}

	/**
	 * Connects the source or target datastore (from subscription) depending on
	 * the current state
	 */
	private void connectFromDatastore()
	{
		Command command = getCommand();
		// Entered from NOTIFY_DATASTORES_LOADED right after login, while commandStep is still the
		// login step.
		if (commandStep == STEP_CONNECT_ACCESS_SERVER)
		{
			com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance()
					.getAccessServer();
			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();

			// Source datastore is known
			if (fromShellSubscription.hasUnknownSource() == false)
			{
				// Model datastores are found by their dataStoreHandle property; a handle shared by
				// source and target resolves to one object.
				fromSrcModelRootDataStore = (DataStore) storeList
						.find(accessServer, "dataStoreHandle", fromSrcHandle); //$NON-NLS-1$
				if (fromSrcHandle.equalsIgnoreCase(fromTgtHandle))
				{
					fromTgtModelRootDataStore = fromSrcModelRootDataStore;
				}
				else
				{
					fromTgtModelRootDataStore = (DataStore) storeList.find(
							accessServer, "dataStoreHandle", fromTgtHandle); //$NON-NLS-1$
				}
				if (fromSrcModelRootDataStore != null)
				{
					// The step changes before the request so the answer reaches the from-source
					// branch of done().
					commandStep = STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND;
					fromSrcModelRootDataStore.setConnecting(true);
					ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(
							this);
					connectCommand
							.getParametersAndConnect(fromSrcModelRootDataStore);
				}
				else
				{
					command
							.returnFailure(
									-2706,
									MessageFormat
											.format(
													Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
													new Object[]
													{ fromSrcHandle }));
					logoutAccessServer();
				}
			}
			else
			{
				// Source datastore is unknown
				fromTgtModelRootDataStore = (DataStore) storeList.find(
						accessServer, "dataStoreHandle", fromTgtHandle); //$NON-NLS-1$
				if (fromTgtModelRootDataStore != null)
				{
					commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
					fromTgtModelRootDataStore.setConnecting(true);
					ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(
							this);
					connectCommand
							.getParametersAndConnect(fromTgtModelRootDataStore);
				}
				else
				{
					command
							.returnFailure(
									-2706,
									MessageFormat
											.format(
													Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
													new Object[]
													{ fromTgtHandle }));
					logoutAccessServer();
				}
			}
		}
		else if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND)
		{
			// Connect from target (fromSame for source)
			if (fromTgtModelRootDataStore != null)
			{
				commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
				fromTgtModelRootDataStore.setConnecting(true);
				ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(
						this);
				connectCommand.getParametersAndConnect(fromTgtModelRootDataStore);
			}
			else if (fromShellSubscription.hasExternalTarget())
			{
				commandStep = STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND;
				getSubscriptionInfo();
			}
			else
			{ 
				command
						.returnFailure(
								-2706,
								MessageFormat
										.format(
												Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
												new Object[]
												{ fromTgtHandle }));
				logoutAccessServer();
			}
		}
	}

	/**
	 * Connects the source or target datastore (to subscription) depending on
	 * the current state
	 */
	private void connectToDatastore()
	{
		Command command = getCommand();

		// Entered from PostJobHandler after the export, when commandStep still names the last
		// from-side connect.
		if (commandStep == STEP_CONNECT_FROM_SOURCE_DATASTORE_COMMAND
				|| commandStep == STEP_CONNECT_FROM_TARGET_DATASTORE_COMMAND)
		{
			// Connect to source (toSame for target)
			com.datamirror.ts.client.model.AccessServer accessServer = ModelRoot.getInstance()
					.getAccessServer();
			ModelRoot root = ModelRoot.getInstance();
			ModelList storeList = root.getDataStoreList();

			if (toSrcHandle != null)
			{
				toSrcModelRootDataStore = (DataStore) storeList.find(
						accessServer, "dataStoreHandle", toSrcHandle); //$NON-NLS-1$
				// A to-handle shared by source and target resolves to one model datastore, which
				// makes the later checks treat them as one.
				if (toSrcHandle.equalsIgnoreCase(toTgtHandle))
				{
					toTgtModelRootDataStore = toSrcModelRootDataStore;
				}
				else
				{
					toTgtModelRootDataStore = (DataStore) storeList.find(
							accessServer, "dataStoreHandle", toTgtHandle); //$NON-NLS-1$
				}
				if (toSrcModelRootDataStore != null)
				{
					// A datastore already connected as a from-datastore is not connected again.
					// Example: DS1 to DS2 promoted into DS1 to DS3 skips DS1 and connects only
					// DS3.
					if (toSrcModelRootDataStore != fromSrcModelRootDataStore
							&& toSrcModelRootDataStore != fromTgtModelRootDataStore)
					{
						commandStep = STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND;
						toSrcModelRootDataStore.setConnecting(true);
						ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(
								this);
						connectCommand
								.getParametersAndConnect(toSrcModelRootDataStore);
					}
					else if (toTgtModelRootDataStore != null)
					{
						// The to-target is connected only if it matches none of the datastores
						// already connected.
						if (toTgtModelRootDataStore != fromSrcModelRootDataStore
								&& toTgtModelRootDataStore != fromTgtModelRootDataStore
								&& toTgtModelRootDataStore != toSrcModelRootDataStore)
						{
							commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
							toTgtModelRootDataStore.setConnecting(true);
							ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(
									this);
							connectCommand
									.getParametersAndConnect(toTgtModelRootDataStore);
						}
						else
						{
							// Every destination datastore is already connected, so the import
							// starts at once.
							importSubscription();
						}
					}
					else if (fromShellSubscription.hasExternalTarget())
					{
						importSubscription();
					}
					else
					{
						command
								.returnFailure(
										-2706,
										MessageFormat
												.format(
														Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
														new Object[] {
																toTgtHandle }));
						logoutAccessServer();
					}
				}
				else
				{
					command
							.returnFailure(
									-2706,
									MessageFormat
											.format(
													Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
													new Object[]
													{ toSrcHandle }));
					logoutAccessServer();
				}
			}
			else
			{ // ... Unknown source datastore
				// Unknown source: only the destination target is considered, and it is reused when
				// it is the from-target.
				toTgtModelRootDataStore = (DataStore) storeList.find(
						accessServer, "dataStoreHandle", toTgtHandle); //$NON-NLS-1$
				if (toTgtModelRootDataStore != null)
				{
					if (toTgtModelRootDataStore != fromTgtModelRootDataStore)
					{
						commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
						toTgtModelRootDataStore.setConnecting(true);
						ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(
								this);
						connectCommand
								.getParametersAndConnect(toTgtModelRootDataStore);
					}
					else
					{
						importSubscription();
					}
				}
				else
				{
					command
							.returnFailure(
									-2706,
									MessageFormat
											.format(
													Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
													new Object[] {
															toTgtHandle }));
					logoutAccessServer();
				}
			}
		}
		else if (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND)
		{
			// Connect to target
			if (toTgtModelRootDataStore != null)
			{
				commandStep = STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND;
				toTgtModelRootDataStore.setConnecting(true);
				ConnectToDataStoreCommand connectCommand = new ConnectToDataStoreCommand(
						this);
				connectCommand.getParametersAndConnect(toTgtModelRootDataStore);
			}
			else
			{
				command
						.returnFailure(
								-2706,
								MessageFormat
										.format(
												Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_DATASTORE,
												new Object[]
												{ toTgtHandle }));
				logoutAccessServer();
			}
		}
	}

	/**
	 * Cleans up the internal state
	 */
	private void cleanup()
	{
		// Drops every model object the run held, so the instance keeps no references once execute
		// resumes.
		fromSrcModelRootDataStore = null;
		fromTgtModelRootDataStore = null;
		fromSubscription = null;
		job = null;
		if (subscriptionMemento != null)
		{
			// The memento's children are removed before the reference is dropped.
			subscriptionMemento.removeChildren();
			subscriptionMemento = null;
		}
		importer = null;
		toSrcModelRootDataStore = null;
		toTgtModelRootDataStore = null;
		toExistingSubscription = null;
		// Set last: the volatile write publishes the resets above to the thread waiting in
		// execute.
		finished = true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.datamirror.ts.client.model.ModelChangeListener#modelChanged(com.datamirror
	 * .ts.client.model.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent event)
	{
		Command command = getCommand();
		String notificationType = event.getNotificationType();
		// The notification type is compared with == here and with equals in later branches.
		if (notificationType == "NOTIFY_DATASTORES_LOADED")
		{
			// Datastore loading after login starts the from-side connections; a failure records a
			// status and logs out.
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
			{
				connectFromDatastore();
			}
			else
			{
				command
						.returnFailure(
								-2706,
								Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_DATASTORES);
				logoutAccessServer();
			}
		}
		else if (notificationType == "NOTIFY_ACCESS_SERVER_DISCONNECTED")
		{
			ModelRoot.getInstance().unregisterNotification(this);
			cleanup();
		}
		else if (notificationType == "NOTIFY_SUBSCRIPTION_UPDATED")
		{
			// The loaded subscription is taken from the model list by the same three keys as the
			// placeholder, and its rule sets are requested before the export.
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
			{
				fromSubscription = null;
				fromSubscription = (Subscription) ModelRoot.getInstance()
						.getSubscriptionList()
						.find(
								new String[]
								{ "sourceHandle", "targetHandle", "name" }, new Object[] { fromSrcHandle, fromTgtHandle, fromSubscriptionName }); //$NON-NLS-1$
				if (fromSubscription != null)
				{
					ModelRoot root = ModelRoot.getInstance();
					// Set before the request so the first NOTIFY_RULESETS_LOADED is treated as the
					// answer to it.
					loadingRuleSetsBeforeImport = true;
					root.getModelBuilder().doGetRuleSets(fromSubscription);
				}
				else
				{
					command
							.returnFailure(
									-2706,
									MessageFormat
											.format(
													Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOCATE_SUBSCRIPTION,
													new Object[]
													{ fromSubscriptionName }));
					logoutAccessServer();
				}
			}
			else
			{
				command
						.returnFailure(
								-2706,
								MessageFormat
										.format(
												Messages.ACTION_EXPORT_SUBSCRIPTION_FAILED_LOADING_SUBSCRIPTION,
												new Object[]
												{ fromSubscriptionName }));
				logoutAccessServer();
			}
		}
		else if (notificationType.equals("NOTIFY_RULESETS_LOADED"))
		{
			// Only the first rule set load starts the export; the flag is cleared so later rule
			// set notifications are ignored.
			if(loadingRuleSetsBeforeImport)
			{
				loadingRuleSetsBeforeImport = false;
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
				{
					exportSubscription();
				}
				else
				{
					modelChangedErrorHandling(event);
				}
			}
		}
		else if (notificationType
				.equals("NOTIFY_IMPORT_SUBSCRIPTION_COMPLETE"))
		{
			// A successful import ends with a logout; execute reports success later if no failure
			// status was recorded.
			if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
			{
				// We're done - log out, but return after cleanup
				logoutAccessServer();
			}
			else
			{
				modelChangedErrorHandling(event);
			}
		}
		else if (notificationType
				.equals("NOTIFY_DATASTORE_SUBSCRIPTIONS_LOADED"))
		{
			// The import starts when the loaded datastore is the to-target after it was connected,
			// or is the shared to-datastore at the to-source step, or is the to-source while the
			// to-target is the already connected from-target.
			DataStore eventStore = (DataStore) event.getData();
			if (eventStore == toTgtModelRootDataStore
					&& (commandStep == STEP_CONNECT_TO_TARGET_DATASTORE_COMMAND || (commandStep == STEP_CONNECT_TO_SOURCE_DATASTORE_COMMAND && toSrcModelRootDataStore == toTgtModelRootDataStore))
					|| (eventStore == toSrcModelRootDataStore && toTgtModelRootDataStore == fromTgtModelRootDataStore))
			{
				if (event.getResultStatus() == ModelConstants.RESULT_SUCCESS)
				{
					importSubscription();
				}
				else
				{
					modelChangedErrorHandling(event);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.datamirror.ts.client.model.ModelChangeListener#stateChanged(com.datamirror
	 * .ts.client.model.ModelChangeEvent)
	 */
	public void stateChanged(ModelChangeEvent event)
	{
	// Don't care
	}

	/**
	 * Handles model change errors
	 * 
	 * @param event
	 */
	private void modelChangedErrorHandling(ModelChangeEvent event)
	{
		Command command = getCommand();
		// Server info lines are joined with newlines, for example a and b become a then b on two
		// lines; no info gives an empty message.
		String[] info = event.getRequestFailure().getInfo();
		String error = ""; //$NON-NLS-1$
		if (info != null)
		{
			for (int i = 0; i < info.length; i++)
			{
				error += info[i];
				if (i < info.length - 1)
				{
					error += "\n"; //$NON-NLS-1$
				}
			}
		}
		command.returnFailure(-2706,
				error);
		// Every model error path ends with a logout, which leads to cleanup() and ends the wait.
		logoutAccessServer();
	}

	// Checks that the MBCS states of both subscriptions are compatible.
	private boolean validateMBCSEncodingForPromote(
			CDCSubscription exportSubscription,
			CDCSubscription existSubscription)
	{

		// Compatible when both MBCS states are unknown; otherwise the upgrade-available flags must
		// agree, so true against false fails.
		boolean compatible = true;

		if (existSubscription.isMBCSStateUnknown()
				&& exportSubscription.isMBCSStateUnknown())
		{
			// Both states are unknown, so there is nothing to compare.
			compatible = true;
		}
		else
		{
			// One is support upgrade, another not.
			if (existSubscription.isMBCSUpgradeAvailable()
					^ exportSubscription.isMBCSUpgradeAvailable())
			{
				compatible = false;
			}
		}
		return compatible;
	}

	/**
	 * Connection methods are coded 1 for direct connect, 2 for flat file and -1 for neither; only
	 * two known but different methods are incompatible. Example: direct connect against flat file
	 * fails, direct connect against neither passes.
	 */
	private boolean validateDataStageSubscription(
			CDCSubscription exportSubscription, CDCSubscription existSubscription)
	{
		boolean compatible = true;
		int existMethod = -1;
		if (existSubscription.isDatastageDirectConnect() == true)
		{
			existMethod = 1;
		}
		else if (existSubscription.isDatastageFlatFile() == true)
		{
			existMethod = 2;
		}
		int exportMethod = -1;
		if (exportSubscription.isDatastageDirectConnect() == true)
		{
			exportMethod = 1;
		}
		else if (exportSubscription.isDatastageFlatFile() == true)
		{
			exportMethod = 2;
		}

		if (exportMethod != -1 && exportMethod != 0 && existMethod != 0
				&& existMethod != -1 && (exportMethod != existMethod))
		{
			compatible = false;
		}
		return compatible;
	}

	/**
	 * Rules apply to each z/OS side (database id 6). Moving from object level 2 to 3 is always
	 * rejected; moving from 3 to 2 is rejected only for an existing subscription. For example, old
	 * 3 and new 2 on the source is allowed for a new subscription and rejected for an existing
	 * one. Both target datastores must be non-null; a missing source side is treated as level -1.
	 */
	private boolean validateZosSubscription(CDCSubscription exportSubscription,
			int sourceDbId, int targetDbId, boolean newSub) throws ApiException
	{
		boolean compatible = true;
		boolean isSrcZOS = (sourceDbId == 6) ? true : false;
		boolean isTgtZOS = (targetDbId == 6) ? true : false;
		int newSrcObjLevel = (toSrcShellDatastore != null) ? toSrcShellDatastore
				.getObjectLevel() : -1;
		int newTgtObjLevel = toTgtShellDatastore.getObjectLevel();
		int oldSrcLevel = (exportSubscription.getSourceDatastore() != null) ? exportSubscription
				.getSourceDatastore().getObjectLevel() : -1;
		int oldTgtLevel = exportSubscription.getTargetDatastore()
				.getObjectLevel();

		if (isSrcZOS && (oldSrcLevel == 2)
				&& (newSrcObjLevel == 3))
		{
			compatible = false;
		}

		if (isTgtZOS && (oldTgtLevel == 2)
				&& (newTgtObjLevel == 3))
		{
			compatible = false;
		}

		if (newSub == false)
		{
			if (isSrcZOS && (oldSrcLevel == 3)
					&& (newSrcObjLevel == 2))
			{
				compatible = false;
			}

			if (isTgtZOS && (oldTgtLevel == 3)
					&& (newTgtObjLevel == 2))
			{
				compatible = false;
			}
		}
		return compatible;
	}

	/*
	 * Inner class to handle the completion of the export job
	 */
	private class PostJobHandler implements IPostExportJobHandler
	{

		/**
		 * Each export-finished callback resumes the chain the same way by connecting the
		 * destination datastores.
		 */
		public void exportSubscriptionFinished(Subscription subscription,
				int promotionType)
		{
			connectToDatastore();
		}

		public void exportTableMappingsFinished(Subscription subscription,
				int promotionType, TableMapping[] mappingsToExport)
		{
			connectToDatastore();
		}

		public void exportRuleSetsFinished(Subscription subscription,
				int promotionType,
				com.datamirror.ts.client.model.RuleSet[] ruleSetsToExport)
		{
			connectToDatastore();
		}
	}

	/**
	 * The negated XOR means the history table flags must be equal: true and true pass, true and
	 * false fail.
	 */
	private boolean validateTemporalTableSupportForImport(
			CDCSubscription existSubscription, boolean oldIsSourceHandleHistory)
			throws ApiException
	{
		boolean compatible = false;

		compatible = !(existSubscription.isSourceHandlingHistoryTables() ^ oldIsSourceHandleHistory);

		return compatible;
	}
}
