/*
 * Wraps one replication subscription, seen from its source side (a Subscription with its source
 * Datastore), from its target side (a Publication with its target Datastore), or from both, and
 * carries out script operations on it. Property getters read keyed values from the subscription's
 * Context and turn absent values into empty strings or defaults. Table mappings and rule sets are
 * cached in lists that are rebuilt when their reload flag is set; the add, delete and describe
 * paths set mappingsNeedReload so the next getTableMappings call queries both agents again.
 * Describe, start, end, lock and apply-strategy calls are forwarded to the Subscription or
 * Publication, and library ApiExceptions are turned into ScriptExceptions with numeric return
 * codes.
 */
package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.ApplyStrategy;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.CustomHashtable;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.DBIndex;
import com.datamirror.ea.api.DBIndexColumn;
import com.datamirror.ea.api.DBPath;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.DataNotFoundException;
import com.datamirror.ea.api.EventLog;
import com.datamirror.ea.api.NeedUserResponseException;
import com.datamirror.ea.api.SCKeyColumnProperty;
import com.datamirror.ea.api.SummaryStatisticData;
import com.datamirror.ea.api.TsEvent;
import com.datamirror.ea.api.publisher.Catalog;
import com.datamirror.ea.api.publisher.DefaultRefreshSequence;
import com.datamirror.ea.api.publisher.DefaultRule;
import com.datamirror.ea.api.publisher.DefaultRuleBasedTable;
import com.datamirror.ea.api.publisher.DefaultRulePattern;
import com.datamirror.ea.api.publisher.PublishableTable;
import com.datamirror.ea.api.publisher.Publisher;
import com.datamirror.ea.api.publisher.RefreshSequence;
import com.datamirror.ea.api.publisher.Rule;
import com.datamirror.ea.api.publisher.RuleBasedTable;
import com.datamirror.ea.api.publisher.RulePattern;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.DataStageCloudantParameter;
import com.datamirror.ea.api.subscriber.DefaultLatencyAlertConfig;
import com.datamirror.ea.api.subscriber.DefaultSubscriber;
import com.datamirror.ea.api.subscriber.LatencyAlertConfig;
import com.datamirror.ea.api.subscriber.Publication;
import com.datamirror.ea.api.subscriber.PublishedDBColumn;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ea.api.subscriber.Subscriber;
import com.datamirror.ea.api.subscriber.SubscriptionUserExits;
import com.datamirror.ea.api.utilities.TraceQuery;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * State lives in the two side pairs and in two cached lists with their reload flags.
 * getTargetDatastore, getTableMappings, getPublishedTable and the describe wait may store a target
 * datastore or publication they find into the fields, so these fields can go from null to set
 * during later calls.
 */
public class CDCSubscription
{
	/**
	 * number of milliseconds the script should wait for the describe
	 * operation to complete before giving up
	 */
	private static final long DESCRIBE_TIMEOUT = 180000;

	/**
	 * time the script should wait (in milliseconds) before polling to
	 * determine if the describe has finished.
	 */
	private static final long WAIT_INTERVAL = 700;

	/** datastore used by source Subscription */
	private Datastore sourceDatastore;

	/** source Subscription object */
	private Subscription subscription;

	/** datastore used by target Publication. */
	private Datastore targetDatastore;

	/** target Publication object */
	private Publication publication;

	/** collection of table mappings */
	private ArrayList<TableMapping> tableMappings = null;

	/** indicates the table mappings needs to be reloaded */
	private boolean mappingsNeedReload = false;

	/** collection of rule sets */
	private ArrayList<RuleSet> ruleSets = null;

	/** indicates the rules needs to be reloaded */
	private boolean rulesNeedReload = false;

	/* subscription monitor states */
	public static final int MONITOR_STATE_UNKNOWN = -2;
	/**
	 * Combined codes produced by the static getMonitorState(int, int) from an API state and
	 * status; getMonitorStateToString maps each one back to a message. MONITOR_STATE_UNKNOWN (-2),
	 * declared just above, is the result when no case matches, and MONITOR_STATE_ERROR takes
	 * priority over every state.
	 */
	public static final int MONITOR_STATE_ERROR = -1;
	public static final int MONITOR_STATE_INACTIVE = 0;
	public static final int MONITOR_STATE_STARTING = 1;
	public static final int MONITOR_STATE_ENDING = 2;
	public static final int MONITOR_STATE_DESCRIBE = 3;
	public static final int MONITOR_STATE_REFRESH = 4;
	public static final int MONITOR_STATE_REFRESH_BEFORE_MIRROR = 5;
	public static final int MONITOR_STATE_MIRROR_CONTINUOUS = 6;
	public static final int MONITOR_STATE_MIRROR_NET_CHANGE = 7;
	public static final int MONITOR_STATE_STARTING_DATASTAGE_JOB = 8;
	public static final int MONITOR_STATE_WAITING_FOR_DATASTAGE_JOB_TO_START = 9;
	public static final int MONITOR_STATE_WAITING_FOR_DATASTAGE_JOB_TO_CONNECT = 10;
	public static final int MONITOR_STATE_ENDING_DATASTAGE_JOB = 11;

	/* subscription states */
	public static final int SUBSCRIPTION_STATE_UNKNOWN = -1;
	/**
	 * Compared with byte 0 of the live activity status array and with
	 * SummaryStatisticData.getState(). The values jump from 4 to 7, so a state of 5 or 6 reaches
	 * no case in getMonitorState and maps to MONITOR_STATE_UNKNOWN. SUBSCRIPTION_STATE_UNKNOWN is
	 * also the default returned by getSubscriptionActivity.
	 */
	public static final int SUBSCRIPTION_STATE_UNDETERMINED = 0;
	public static final int SUBSCRIPTION_STATE_INACTIVE = 1;
	public static final int SUBSCRIPTION_STATE_STARTING = 2;
	public static final int SUBSCRIPTION_STATE_ACTIVE = 3;
	public static final int SUBSCRIPTION_STATE_ENDING = 4;
	public static final int SUBSCRIPTION_STATE_DS_STARTING_JOB = 7;
	public static final int SUBSCRIPTION_STATE_DS_WAITING_FOR_JOB_TO_START = 8;
	public static final int SUBSCRIPTION_STATE_DS_CONNECTING_WITH_TARGET = 9;
	public static final int SUBSCRIPTION_STATE_DS_JOB_ENDING = 10;
   
	/* subscription statuses */
	public static final int SUBSCRIPTION_STATUS_UNKNOWN = -1;
	/**
	 * Compared with byte 1 of the live activity status array and with
	 * SummaryStatisticData.getStatus(). The values from 1 to 64 are single bits, but describe and
	 * getMonitorState compare a status with ==, never as a mask, so each is matched only when it
	 * arrives alone.
	 */
	public static final int SUBSCRIPTION_STATUS_UNDETERMINED = 0;
	public static final int SUBSCRIPTION_STATUS_NORMAL = 1;
	public static final int SUBSCRIPTION_STATUS_ERROR = 2;
	public static final int SUBSCRIPTION_STATUS_DESCRIBE = 4;
	public static final int SUBSCRIPTION_STATUS_REFRESH = 8;
	public static final int SUBSCRIPTION_STATUS_REFRESH_BEFORE_MIRROR = 16;
	public static final int SUBSCRIPTION_STATUS_MIRROR_CONTINUOUS = 32;
	public static final int SUBSCRIPTION_STATUS_MIRROR_NETCHANGE = 64;

	/* describe types */
	public static final byte NON_BLOCKING_DESCRIBE = 0;
	/**
	 * Passed to describe(Parser, byte). BLOCKING_DESCRIBE takes effect only when the source
	 * datastore supports blocking describe and the target is not external, or the source is Kafka
	 * (isKafkaSource); in every other case the polled non-blocking path runs.
	 */
	public static final byte BLOCKING_DESCRIBE = 1;

   /**
    * A source-side instance starts with no publication and no target datastore. getTargetDatastore
    * finds the target from the SubscriberLocation and SubscriberPort context values, and
    * getPublication finds the publication by the subscription's publisher ID.
    */
   public CDCSubscription(Datastore datastore, Subscription subscription)
   {
      initializeSource(datastore, subscription);
   }

   /**
    * A target-side instance has no subscription and no source datastore, so hasUnknownSource() is
    * true and every getter that reads the subscription context returns its empty or default value.
    */
   public CDCSubscription(Datastore datastore, Publication publication)
   {
      initializeTarget(datastore, publication);
   }

   /**
    * The source subscription's name is preferred; the publication's name is the fallback, and null
    * comes back only when neither side is set.
    */
   public String getName()
   {
      if (subscription != null) {
         return subscription.getName();
      }
      else if (publication != null) {
         return publication.getName();
      }
      return null;
   }

   /**
    * Reads PublisherID from the subscription context and, when that is null or empty,
    * PublisherIDPending.
    */
   public String getSourceID()
   {
      String sourceId = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         sourceId = context.getString("PublisherID", null);

         if ((sourceId == null) || (sourceId.length() == 0)) {
            sourceId = context.getString("PublisherIDPending", null);
         }
      }
      // The publication's publisher ID is used only while the result is still null, so an empty
      // pending value is returned as an empty string rather than replaced.
      if (sourceId == null && publication != null) {
    	  sourceId = publication.getPublisherID();
      }
      return sourceId;
   }

   /**
    * Returns PublisherLocation, or an empty string when there is no subscription or the key is
    * absent.
    */
   public String getTCPHost()
   {
      String hostname = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         hostname = context.getString("PublisherLocation", null);
      }
      if (hostname == null) {
         hostname = "";
      }
      return hostname;
   }

   /**
    * Maps the SubscriptionPersistency byte to a boolean string: 0 gives the false form and 1 the
    * true form. Any other value, including the -1 default used when there is no subscription or no
    * key, gives an empty string.
    */
   public String getSubscriptionPersistency()
   {
      String persistency = null;
      byte flag = -1; 
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         flag = context.getByte("SubscriptionPersistency", (byte) -1);
      }

      if (flag == 0) {
         persistency = Utilities.booleanToString(false);
      }
      else if (flag == 1) {
         persistency = Utilities.booleanToString(true);
      }
      else {
         persistency = "";
      }
      return persistency;
   }

   /**
    * SubscriptionTransferableWork 1 gives the source message and 2 the target message; 0, the -1
    * default and any other value give an empty string.
    */
   public String getTransferableWork()
   {
      String transferableWork = null;
      byte flag = -1; 
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         flag = context.getByte("SubscriptionTransferableWork", (byte) -1);
      }

      if (flag == 1) {
         transferableWork = Messages.SUBSCRIPTION_PROPERTIES_TRANSFERABLE_WORK_SOURCE;
      }
      else if (flag == 2) {
         transferableWork = Messages.SUBSCRIPTION_PROPERTIES_TRANSFERABLE_WORK_TARGET;
      }
      else {
         transferableWork = "";
      }
      return transferableWork;
   }

   /**
    * SubscriptionMirrorContinueOnError 0 gives the default message, 1 the end message and 2 the
    * continue message; the -1 default and any other value give an empty string.
    */
   public String getErrorHandlingForMirroring()
   {
      String errHandling = null;
      byte flag = -1; 
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         flag = context.getByte("SubscriptionMirrorContinueOnError", (byte) -1);
      }

      if (flag == 0) {
         errHandling = Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_DEFAULT;
      }
      else if (flag == 1) {
         errHandling = Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_END;
      }
      else if (flag == 2) {
         errHandling = Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_CONTINUE;
      }
      else {
         errHandling = "";
      }
      return errHandling;
   }

   /**
    * Same decoding as getErrorHandlingForMirroring, read from SubscriptionRefreshContinueOnError
    * instead.
    */
   public String getErrorHandlingForRefresh() {
      String errHandling = null;
      byte flag = -1; 
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         flag = context.getByte("SubscriptionRefreshContinueOnError", (byte) -1);
      }

      if (flag == 0) {
         errHandling = Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_DEFAULT;
      }
      else if (flag == 1) {
         errHandling = Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_END;
      }
      else if (flag == 2) {
         errHandling = Messages.SUBSCRIPTION_PROPERTIES_ERROR_HANDLING_CONTINUE;
      }
      else {
         errHandling = "";
      }
      return errHandling;
   }

   /**
    * Uses the getInt variant that throws, so an absent PublisherPort is caught as
    * DataNotFoundException and gives an empty string. With no subscription the port stays 0, and
    * any port of 0 or less also gives an empty string; 3306, for example, is returned as the text
    * 3306.
    */
   public String getFirewallPort()
   {
      int port = 0;
      try {
	  	  if (subscription != null) {
	       Context context = (Context) subscription.getProperty();
           port = context.getInt("PublisherPort");
         }
      }
      catch (DataNotFoundException e) {
         return "";
      }
      if (port > 0) {
         return Integer.toString(port);
      }
      else {
         return "";
      }
   }

   /**
    * Falls back from SubscriptionDescription to PublisherDescription to
    * PublisherDescriptionPending and takes the first non-null value. A value that is present but
    * empty ends the search and is returned as it is.
    */
   public String getDescription()
   {
      String description = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         description = context.getString("SubscriptionDescription", null);
         if (description == null) {
            description = context.getString("PublisherDescription", null);
         }
         if (description == null) {
            description = context.getString("PublisherDescriptionPending", null);
         }
      }
      if (description == null) {
         description = "";
      }
      return description;
   }

   /**
    * RelatedSubscription is returned as stored, or as an empty string when it is absent or there
    * is no subscription.
    */
   public String getRelatedSubscriptions() {
      String relatedSubs = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         relatedSubs = context.getString("RelatedSubscription", null);
      }
      if (relatedSubs == null) {
         relatedSubs = "";
      }
      return relatedSubs;
   }

   /**
    * True only when CommunicationProtocol equals jms, ignoring case; a missing subscription or key
    * gives false.
    */
   public boolean isJMSCommunication()
   {
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         String useJMS = context.getString("CommunicationProtocol", null);
         if ((useJMS != null) && useJMS.equalsIgnoreCase("jms")) {
            return true;
         }
      }
      return false;
   }

   /**
    * The subscription is asked only when both datastores are set, connected and report
    * temporal-table support for their role; otherwise false comes back without any remote call. A
    * handling type of 1 gives true, and a failure of that call is rethrown as ScriptException
    * -2329.
    */
   public boolean isSourceHandlingHistoryTables() throws ApiException {

      boolean result = false;
      boolean sourceSupportTemporalTables = (sourceDatastore != null)
            && sourceDatastore.isConnected()
            && sourceDatastore.supportsTemporalTablesWhenSource();
      boolean targetSupportTemporalTables = (targetDatastore != null)
            && targetDatastore.isConnected()
            && targetDatastore.supportsTemporalTablesWhenTarget();

      if (sourceSupportTemporalTables && targetSupportTemporalTables) {
         try {
            if (subscription != null) {
               result = subscription.getTemporalTablesHandlingType() == 1;
            }
         }
         catch (ApiException e) {
            throw new ScriptException(-2329, e.getMessage());
         }
      }

      return result;
   }

   /**
    * Returns the name of the source datastore for this subscription. Allows for
    * the case when describe has not been run on an unknown source subscription.
    */
   public String getSourceDatastoreName()
   {
	  if (sourceDatastore != null) {
		  return sourceDatastore.getName();
	  }

	  // try to get 'unknown' subscription source
	  if (isAvailabilityPropertiesSupported() && (publication != null)) {
		  // With no source datastore, the publication may carry an availability source identifier
		  // when availability properties are supported. An empty identifier or a failed lookup
		  // gives the unknown-source message, the same result as when availability is not
		  // supported at all.
		  try {
			  String id = publication.getAvailabilitySourceIdentifier();
			  if ((id != null) && (id.length() != 0)) {
				  return id;
			  }
			  else {
				  return Messages.SUBSCRIPTION_SOURCE_UNKNOWN;
			  }
		  }
		  catch (ApiException e) {
			  return Messages.SUBSCRIPTION_SOURCE_UNKNOWN;
		  }
	  }

	  return Messages.SUBSCRIPTION_SOURCE_UNKNOWN;
   }
   
   /**
    * Returns the name of the target database for this subscription. If the
    * target datastore is known its name is returned, otherwise the name of the
    * external datastore or the hostname at tcp/ip port String.
    * 
    * @return name of the target or hostname at tcp/ip port String.
    */
   public String getTargetDatastoreName()
   {
      return getTargetDatastoreName(false);
   }
   
   /**
    * Returns the name of the target database for this subscription. If the
    * target datastore is known its name is returned, otherwise the name of the
    * external datastore or the hostname at tcp/ip port String.
    * 
    * @param includeExternal if true include that the subscription is external
    *        along with the name.
    * @return name of the target or hostname at tcp/ip port String.
    */
   public String getTargetDatastoreName(boolean includeExternal)
   {
      // Resolution order: the target datastore from getTargetDatastore, which may look it up and
      // cache it, then the SubscriberLocation host from the context. When SubscriberPort is absent
      // the port is -1 and is formatted into the host-at-port message as the text -1.
      Datastore ds = getTargetDatastore();
      if (ds != null) {
         return ds.getName();
      }
      if (subscription != null) {
	      Context context = (Context) subscription.getProperty();
         String hostname = context.getString("SubscriberLocation", null);
         int port = context.getInt("SubscriberPort", -1);
         if (hostname != null) {
            // Registered external datastores are matched by host and port on the source
            // datastore's access server. A match supplies its name; otherwise a formatted
            // host-and-port string is built. includeExternal chooses the message variants that
            // mark the target as external.
            AccessServer accessServer = getSourceDatastore()
                  .getAccessServer();
            ExternalDatastore externalDatastore = accessServer
                  .getExternalDatastore(hostname, port);
            if (includeExternal) {
               if (externalDatastore != null) {
                  return MessageFormat.format(Messages.SUBSCRIPTION_EXTERNAL_DATASTORE,
                        new Object[] { externalDatastore.getName() });
               }
               else {
                  return MessageFormat
                        .format(Messages.CONTEXT_HOSTNAME_AT_PORTNUMBER_EXTERNAL,
                              new Object[] { hostname, Integer.toString(port) });
               }
            }
            else {
               if (externalDatastore != null) {
                  return externalDatastore.getName();
               }
               else {
                  return MessageFormat.format(
                        Messages.CONTEXT_HOSTNAME_AT_PORTNUMBER,
                        new Object[] { hostname, Integer.toString(port) });
               }
            }
         }
      }
      return Messages.SUBSCRIPTION_TARGET_UNKNOWN;
   }

   /**
    * Returns the hostname of the target datastore for this subscription.
    */
   public String getTargetDatastoreHostName()
   {
      // Unlike getTargetDatastoreName, reads the targetDatastore field directly without the lazy
      // lookup, and can return null when the context has no SubscriberLocation.
      if (targetDatastore != null) {
         return targetDatastore.getHostname();
      }
      else if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         String hostname = context.getString("SubscriberLocation", null);
         return hostname;
      }
      return Messages.SUBSCRIPTION_TARGET_UNKNOWN;
   }

   /**
    * Returns the port number of the target datastore for this subscription.
    */
   public int getTargetDatastorePort()
   {
      // Returns -1 when no target datastore is held and either there is no subscription or
      // SubscriberPort is missing.
      if (targetDatastore != null) {
         return targetDatastore.getPort();
      }
      else if (subscription != null) {
	      Context context = (Context) subscription.getProperty();
         int port = context.getInt("SubscriberPort", -1);
         return port;
      }
      return -1;
   }

   /**
    * External-target connection values are read straight from the subscription context and are
    * null when absent or when there is no subscription.
    */
   public String getExternalTargetDBUserName()
   {
      String name = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         name = context.getString("DatabaseUser", null);
      }
      return name;
   }

   /**
    * SubscriberDBPlatform as stored; null when absent or without a subscription.
    */
   public String getExternalTargetDBPlatform()
   {
      String name = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         name = context.getString("SubscriberDBPlatform", null);
      }
      return name;
   }

   /**
    * DatabasePassword as stored in the context; null when absent or without a subscription.
    */
   public String getExternalTargetDBPassword()
   {
      String name = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         name = context.getString("DatabasePassword", null);
      }
      return name;
   }

   /**
    * Replaces the source side only. Cached table mappings and reload flags are left alone, so
    * getTableMappings keeps returning the old list until mappingsNeedReload is set.
    */
   protected void initializeSource(Datastore datastore,
         Subscription subscription)
   {
      this.sourceDatastore = datastore;
      this.subscription = subscription;
   }

   /**
    * Clears both source fields together. Afterwards hasUnknownSource() returns true, and
    * getTargetDatastore no longer performs its lazy lookup.
    */
   protected void uninitializeSource()
   {
      sourceDatastore = null;
      subscription = null;
   }

   protected void initializeTarget(Datastore datastore, Publication publication)
   {
      this.targetDatastore = datastore;
      this.publication = publication;
   }

   /**
    * Clears the target datastore as well, so a later getPublication call finds nothing to ask and
    * returns null.
    */
   protected void uninitializeTarget()
   {
      targetDatastore = null;
      publication = null;
   }

   public Datastore getSourceDatastore()
   {
      return sourceDatastore;
   }

   public Subscription getSourceSubscription()
   {
      return subscription;
   }

   /**
    * Lazily resolves the target datastore from the SubscriberLocation and SubscriberPort context
    * values through the source datastore's access server, then stores it in targetDatastore. The
    * lookup runs only when a source datastore is set; a null result is not stored, so the lookup
    * runs again on each call until it succeeds.
    */
   public Datastore getTargetDatastore()
   {
      if ((sourceDatastore != null) && (targetDatastore == null)) {
    	  Context context = (Context) subscription.getProperty();
         String hostname = context.getString("SubscriberLocation", null);
         int port = context.getInt("SubscriberPort", -1);
         AccessServer accessServer = getSourceDatastore()
               .getAccessServer();
         targetDatastore = accessServer.findDataStoreByHostAndPort(hostname,
               port);
      }
      return targetDatastore;
   }

   /**
    * Goes through getPublication, which returns the stored publication or looks one up on the
    * target agent without storing it.
    */
   public Publication getTargetPublication() throws ApiException
   {
      return getPublication();
   }

   /**
    * Invokes subscription describe.
    * 
    * @param parser
    * @throws ApiException
    */
   public void describe(Parser parser) throws ApiException
   {
      boolean result = false;
      boolean verbose = parser.isVerbose();
      if (verbose) {
         parser.println(Messages.SUBSCRIPTION_DESCRIBE);
      }
      // The API call only starts the describe. Completion is found by polling the live activity
      // and status every WAIT_INTERVAL (700 ms) for up to DESCRIBE_TIMEOUT (180000 ms, three
      // minutes), about 257 polls at most.
      try {
         subscription.describe();
      }
      catch (ApiException e) {
         throw new ApiException("Error describing tables. " + e.getMessage());
      }

      long endTime = System.currentTimeMillis() + DESCRIBE_TIMEOUT;
      while (System.currentTimeMillis() < endTime) {
         // Each poll refreshes the publisher and the subscription twice, once for activity and
         // once for status, because each helper performs its own refresh before reading the array.
         byte activity = getSubscriptionActivity();
         byte status = getSubscriptionStatus();

         // SUBSCRIPTION_STATUS_UNKNOWN (-1) is what getSubscriptionStatus returns when live status
         // is not supported, so the loop treats it as success at once instead of waiting out the
         // timeout.
         if (status == SUBSCRIPTION_STATUS_UNKNOWN) {
            result = true;
            break;
         }
         else if (activity == -2 || status == -2) {
            throw new ApiException(
                  "Error retrieving describe status for a subscription '"
                        + subscription.getName() + "'");
         }
         else if (status == SUBSCRIPTION_STATUS_NORMAL
               && activity == SUBSCRIPTION_STATE_INACTIVE) {
            // Normal status (1) together with inactive activity (1) is the finished condition, the
            // same test isInactive uses.
            result = true;
            break;
         }

         try {
            if (com.datamirror.ea.api.utilities.Utilities.TRACE_QUERY) {
               TraceQuery.trace("WAITING DESCRIBE (" + WAIT_INTERVAL + "ms)...");
            }

            Thread.sleep(WAIT_INTERVAL);
         }
         catch (InterruptedException e) {
            // Restoring the flag makes each later sleep in this loop throw at once, so after an
            // interrupt the loop keeps polling without pausing until a terminal status or the
            // deadline.
            Thread.currentThread().interrupt(); /*
                                                 * put thread flag back to true.
                                                 */
         }
      }

      /*
       * Reload target object in background for iSeries. Don't spin forever
       * because target still may not exist.
       */
      describeTargetObjectWait();

      // Runs whether or not the poll succeeded, so the target wait and the optional debug wait
      // both happen before the failure exception below is thrown.
      debugDescribeWait(parser, verbose);
      // result is still false only when the deadline passed with no terminal status.
      if (result == false) {
         throw new ApiException("Failed to describe subscription '"
               + subscription.getName() + "'");
      }
   }

   /**
    * Chooses between the polled non-blocking describe and one blocking API call. Non-blocking is
    * used when it is asked for, when the source lacks blocking support, or when the target is
    * external and the source is not Kafka. hasExternalTarget itself returns true for a Kafka
    * source, which is why that branch excludes it.
    */
   public void describe(Parser parser, byte describeType)
         throws ApiException
   {
      long startTime = System.currentTimeMillis();
      String describeTypeName = "";
      boolean verbose = parser.isVerbose();
      if ((describeType == CDCSubscription.NON_BLOCKING_DESCRIBE)
            || !sourceDatastore.supportsBlockingDescribe()) {
         describeTypeName = "Non-blocking";
         describe(parser);
      }
      // external targets use a non-blocking describe unless the source is kafka
      else if (hasExternalTarget() && !isKafkaSource()) {

         describeTypeName = "Non-blocking";
         describe(parser);
      }
      else {
         describeTypeName = "Blocking";
         if (verbose) {
            parser.println(Messages.SUBSCRIPTION_DESCRIBE_BLOCKING);
         }
         // The blocking call returns when the describe is done, so this path has no polling and no
         // describeTargetObjectWait; a failure becomes ScriptException -2331 carrying the API
         // message.
         try {
            subscription
                  .describe((byte) 1);
         }
         catch (ApiException e) {
            throw new ScriptException(-2331, MessageFormat.format(
                  Messages.SUBSCRIPTION_DESCRIBE_FAILED_WITH_ERROR,
                  new Object[] { e.getMessage() }));
         }

         debugDescribeWait(parser, verbose);
      }

      // The measured time covers whichever path ran, including any target wait and debug wait.
      if (com.datamirror.ea.api.utilities.Utilities.TRACE_QUERY) {
         long describeTime = System.currentTimeMillis() - startTime;
         TraceQuery.trace(describeTypeName + " describe time: " + describeTime
               + "ms.");
      }
   }

   /**
    * Runs only for an iSeries source or target. It first polls getPublication until the target
    * publication exists, then forces a mapping reload and polls until the published tables across
    * all publication paths number as many as the source table mappings. Each phase has its own
    * DESCRIBE_TIMEOUT, so the whole wait can last up to six minutes, and any ApiException ends it
    * without a message.
    */
   private void describeTargetObjectWait() {
      // Reload target object in background for iSeries. Don't spin forever
      // because target still may not exist.
      if (((sourceDatastore != null) && sourceDatastore.isISeries())
            || (targetDatastore != null && targetDatastore.isISeries())) {
         try {
            // Stored in the field so later calls reuse the publication found here; null means the
            // target agent does not have it yet.
            publication = getPublication();

            // loop waiting for publication target agent object to appear.
            // Note protection against spinning forever for this describe.
            long endTime = System.currentTimeMillis() + DESCRIBE_TIMEOUT;
            while ((publication == null)
                  && (System.currentTimeMillis() < endTime)) {
               try {
                  if (com.datamirror.ea.api.utilities.Utilities.TRACE_QUERY) {
                     TraceQuery.trace("WAITING FOR PUBLICATION (" + WAIT_INTERVAL
                           + "ms)...");
                  }

                  Thread.sleep(WAIT_INTERVAL);

                  publication = getPublication();
               }
               catch (InterruptedException e) {
                  Thread.currentThread().interrupt(); /*
                                                       * put thread flag back
                                                       * to true.
                                                       */
               }
            }

            // Both tests are needed: the publication may still be missing at the deadline, and a
            // target-only instance has no source mappings to count.
            if ((publication != null) && (getSourceDatastore() != null)) {

               // iseries for now always forces the mappings to be reloaded.
               markMappingsNeedReload(true);

               // query the mappings to force the reload.
               int sourceTableMappingCount = getTableMappings().size();
               // Starting at -1 guarantees at least one counting pass, even when the source has
               // zero mappings.
               int targetTableMappingCount = -1;

               // Poll publication agent until the number of target tables
               // matches the number of source tables.
               endTime = System.currentTimeMillis() + DESCRIBE_TIMEOUT;
               while ((sourceTableMappingCount != targetTableMappingCount)
                     && (System.currentTimeMillis() < endTime)) {
                  // Recounted from zero on each pass; for example two paths holding 3 and 2
                  // published tables give 5, which ends the loop only when there are exactly 5
                  // source mappings.
                  targetTableMappingCount = 0;

                  DBPath[] paths = publication.getDBPaths();
                  if (paths != null) {
                     for (DBPath path : paths) {

                        String[] names = publication.getPublishedTableNames(path);
                        if (names != null) {
                           targetTableMappingCount += names.length;
                        }
                     }
                  }
                  // another pause and then requery of target tables
                  try {
                     if (com.datamirror.ea.api.utilities.Utilities.TRACE_QUERY) {
                        TraceQuery.trace("WAITING FOR PUBLISHED TABLES ("
                              + WAIT_INTERVAL + "ms)...");
                     }

                     Thread.sleep(WAIT_INTERVAL);
                     // Refreshed after the sleep so the next pass counts tables the target agent
                     // added in the meantime.
                     publication.refresh();
                  }
                  catch (InterruptedException e) {
                     Thread.currentThread().interrupt(); /*
                                                          * put thread flag back
                                                          * to true.
                                                          */
                  }
               }
            }
         }
         catch (ApiException e1) {
         }
      }
   }

   /**
    * Reads the describe_wait debug option as whole seconds and sleeps that long, so a value of 3
    * sleeps 3000 ms. An absent or non-positive value skips the wait, and a non-numeric value makes
    * parseInt throw NumberFormatException.
    */
   private void debugDescribeWait(Parser parser, boolean verbose) {
      /*
       * support debug to wait n seconds after describe before monitoring.
       */
      Debug debug = parser.getDebug();
      String waitString = debug.getString("describe_wait");
      int wait = 0;
      if (waitString != null) {
         wait = Integer.parseInt(waitString);
      }
      if (wait > 0) {
         try {
            if (verbose) {
               parser.println(MessageFormat.format(Messages.DESCRIBE_WAIT_NOTICE,
                     new Object[] { wait }));
            }
            Thread.sleep(wait * 1000);
         }
         catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
      }
   }

   /**
    * Returns byte 0 of the live activity status after refreshing the publisher and the
    * subscription so the value is current. When live status is not supported the subscription is
    * not refreshed and SUBSCRIPTION_STATE_UNKNOWN (-1) is returned; failures are rethrown with the
    * subscription name.
    */
   private byte getSubscriptionActivity() throws ApiException
   {
      // default value
      byte code = SUBSCRIPTION_STATE_UNKNOWN;
      try {
         Publisher publisher = subscription.getPublisher();
         publisher.refresh();
         if (subscription.isLiveStatusSupported() == true) {
            subscription.refresh();
            byte[] asCode = subscription.getLiveActivityStatus();
            code = asCode[0];
         }
         return code;
      }
      catch (ApiException e) {
         throw new ApiException("Failed to get subscription's activity "
               + "for a subscription '" + subscription.getName() + "'."
               + e.getMessage());
      }
   }

   /**
    * Same finished test as describe: normal status with inactive activity. Any error, including a
    * missing subscription, gives false instead of an exception.
    */
   public boolean isInactive()
   {
      boolean inactive = false;
      try {
         int activity = getSubscriptionActivity();
         int status = getSubscriptionStatus();
         if ((status == SUBSCRIPTION_STATUS_NORMAL)
               && (activity == SUBSCRIPTION_STATE_INACTIVE)) {
            inactive = true;
         }
      }
      catch (Exception e) {
      }
      return inactive;
   }

   /**
    * True only when the status byte is 3 and the activity byte is 4 or 5; any error gives false.
    */
   public boolean isActiveMirroring()
   {
      boolean mirroring = false;
      try {
         int activity = getSubscriptionActivity();
         int status = getSubscriptionStatus();
         if ((status == 3)
               && ((activity == 4) || (activity == 5))) {
            mirroring = true;
         }
      }
      catch (Exception e) {
      }
      return mirroring;
   }

   /**
    * Reads byte 1 of the same live status array after the same refreshes, defaulting to
    * SUBSCRIPTION_STATUS_UNKNOWN (-1) when live status is not supported.
    */
   private byte getSubscriptionStatus() throws ApiException
   {
      // default value
      byte code = SUBSCRIPTION_STATUS_UNKNOWN;
      try {
         Publisher publisher = subscription.getPublisher();
         publisher.refresh();
         if (subscription.isLiveStatusSupported() == true) {
            subscription.refresh();
            byte[] asCode = subscription.getLiveActivityStatus();
            code = asCode[1];
         }
         return code;
      }
      catch (ApiException e) {
         throw new ApiException("Failed to get status for a subscription '"
               + subscription.getName() + "'." + e.getMessage());
      }
   }

   /**
    * Get all the mapping information for this subscription.
    */
   public ArrayList<TableMapping> getTableMappings() throws ApiException
   {
      // The unfiltered form hands back the cached list itself, so a caller that changes it changes
      // the cache.
      return getTableMappings(null, null, false);
   }
   
   /**
    * Get all the mapping information (filtered) for this subscription.
    */
   public ArrayList<TableMapping> getTableMappings(String method, String status,
         boolean incompleteOnly) throws ApiException
   {
      // The list is rebuilt only when it was never built or mappingsNeedReload is set; otherwise
      // the cached list, or a filtered copy of it, comes back without any remote call. A rebuild
      // first refreshes the publication field and ignores failures, so a problem on the target
      // side still lets the source mappings load.
      if ((tableMappings == null) || (mappingsNeedReload == true)) {
    	  try {
    		  publication = getPublication();
    	  }
    	  catch (ApiException e) {}
      } else {
    	  if (method == null && status == null && ! incompleteOnly) {
    		  return tableMappings;
    	  } else {
    		  return getFilteredMappings(tableMappings, method, status, incompleteOnly);
    	  }
      }

      // The same list object is cleared and refilled, so references handed out earlier see the new
      // content.
      if (tableMappings == null) {
    	  tableMappings = new ArrayList<TableMapping>();
      } else {
    	  tableMappings.clear();
      }

      // The remote objects are refreshed only on a forced reload, not on the first build; the
      // source catalog is refreshed along with the subscription so catalog changes since the last
      // load are visible.
      if (mappingsNeedReload) {
    	  if (publication != null) {
    		  publication.refresh();
    	  }

    	  if (subscription != null) {
    		  subscription.refresh();
    		  
    		  Catalog catalog = sourceDatastore.getSourceAgent().getCatalog();
    		  catalog.refresh();
    	  }
      }
      
      TableMapping tableMapping = null;

      SubscribedTable[] subscribedTables = null;
      SubscribedTable subscribedTable = null;
      // With a subscription, one TableMapping is built for each subscribed table across all
      // subscribed paths. Without one, each published table on the target becomes a mapping with
      // no source table.
      if (subscription != null) {
    	  // load conceptual Information
    	  DBPath[] sourceSchemas = subscription.getSubscribedTableDBPaths();
    	  for (int i = 0; i < sourceSchemas.length; i++) {
    		  subscribedTables = subscription.getSubscribedTables(sourceSchemas[i]);
    		  for (int j = 0; j < subscribedTables.length; j++) {
    			  subscribedTable = subscribedTables[j];
    			  tableMapping = new TableMapping(this, subscribedTable);
    			  tableMappings.add(tableMapping);
    		  }
    	  }
      } else if (publication != null) {
    	  // load the subscription information from the publication targets
    	  DBPath[] publicationSchemas = publication.getDBPaths();
    	  PublishedTable[] publishedTables = null;
    	  for (int i = 0; i < publicationSchemas.length; i++) {
    		  publishedTables = publication.getPublishedTables(publicationSchemas[i]);
    		  for (int j = 0; j < publishedTables.length; j++) {
    			  tableMapping = new TableMapping(this, null);
    			  tableMapping.setPublishedTable(publishedTables[j]);
    			  tableMappings.add(tableMapping);
    		  }
    	  }
      }

      // When both sides exist, each published table is attached to the source mapping that
      // findTableMapping matches; a published table with no matching source mapping is left out
      // rather than added.
      if ((publication != null) && (subscription != null)) {
		  DBPath[] publicationSchemas = publication.getDBPaths();
		  PublishedTable[] publishedTables = null;
		  for (int i = 0; i < publicationSchemas.length; i++) {
			  publishedTables = publication.getPublishedTables(publicationSchemas[i]);
			  for (int j = 0; j < publishedTables.length; j++) {
				  tableMapping = findTableMapping(publishedTables[j]);
				  if (tableMapping != null) {
					  tableMapping.setPublishedTable(publishedTables[j]);
				  }
			  }
		  }

      }

      mappingsNeedReload = false;

      // sort it into alphabetical (ascending)
      Collections.sort(tableMappings, new Comparator<TableMapping>() {
         @Override
         public int compare(TableMapping tableMapping1,
               TableMapping tableMapping2)
         {
            // Orders by full source table name with case-sensitive String.compareTo, so uppercase
            // names sort before lowercase ones, for example ORDERS before items.
            return tableMapping1.getFullSourceTableName().compareTo(
                  tableMapping2.getFullSourceTableName());
         }
      });
      
      // Filtered results come from getFilteredMappings; the cache itself stays complete and
      // sorted.
      if (method == null && status == null && ! incompleteOnly) {
  		  return tableMappings;
  	  } else {
  		  return getFilteredMappings(tableMappings, method, status, incompleteOnly);
  	  }
   }

   /**
    * Applies up to three independent filters and keeps a mapping only if it passes every one that
    * was given; an empty method or status string counts as not given. For example, method mirror
    * with status active keeps a mapping whose replication method has bit value 1 set and whose
    * replication status is 2, 3 or 4.
    */
   private ArrayList<TableMapping> getFilteredMappings(ArrayList<TableMapping> tableMappings,
		   String method, String status, boolean incompleteOnly) throws ApiException {

	   // An empty input is returned as the same list, not a copy; any other input produces a new
	   // list.
	   if (tableMappings == null || tableMappings.size() == 0) {
		   return (tableMappings);
	   }
	   ArrayList<TableMapping> filterList = new ArrayList<TableMapping>();
	   for (TableMapping tableMapping : tableMappings) {
		   // incompleteOnly keeps only mappings that are not yet assigned to a target.
		   if (incompleteOnly && tableMapping.isAssigned()) continue;

		   if (method != null && method.length() > 0) {
			   byte flag = tableMapping.getSourceTable().getReplicationMethod();
			   // The replication method is tested as bits: mirror needs bit value 1 and refresh
			   // needs bit value 2, so a flag of 3 passes both and a flag of 2 passes only
			   // refresh. Any other method string filters nothing.
			   if ((method.equals("mirror") && (flag & 1) != 1) ||
					   (method.equals("refresh") && (flag & 2) != 2)) {
				   continue;
			   }
		   }

		   if (status != null && status.length() > 0) {
			   byte flag = tableMapping.getSourceTable().getReplicationStatus();
			   boolean matches;
			   // Status codes 2, 3 and 4 count as active, and 1 and 7 through 12 as refresh; every
			   // other code, such as 0, 5 or 6, counts as parked. A status string other than these
			   // three words matches no mapping.
			   if (flag == 2 || flag == 3 || flag == 4) {
				   matches = status.equalsIgnoreCase("active");
			   }
			   else if (flag == 7 || flag == 9 || flag == 8 || flag == 1
					   || flag == 10 || flag == 11 || flag == 12) {
				   matches = status.equalsIgnoreCase("refresh");
			   }
			   else {
				   matches = status.equalsIgnoreCase("parked");
			   }
			   if (!matches) {
				   continue;
			   }
		   }
		   filterList.add(tableMapping);
	   }
	   return (filterList);
   }

   /**
    * Find a table mapping by the source datastore name.
    * 
    * @param sourceDatabaseName
    * @param sourceSchemaName optional may be null
    * @param sourceTableName
    * @return null if not found
    */
   public TableMapping findTableMapping(String sourceDatabaseName,
         String sourceSchemaName, String sourceTableName) throws ApiException
   {
      // Goes through getTableMappings, so it may trigger a reload; the first match in sorted name
      // order wins.
      ArrayList<TableMapping> tableMappingsList = getTableMappings();
      for (TableMapping mapping : tableMappingsList) {
         if (mapping.matchesSourceTable(sourceDatabaseName, sourceSchemaName,
               sourceTableName)) {
            return mapping;
         }
      }
      return null;
   }

   /**
    * Find the table mapping whose source table corresponds to the published
    * table.
    * 
    * @param publishedTable
    * @return null if none found
    */
   private TableMapping findTableMapping(PublishedTable publishedTable)
   {
      // For each source mapping in turn, tries three matches against the published table: the same
      // table name with the same path ignoring case, or with the same single-level path name; the
      // same table name with the source full name equal to path plus table when the source has no
      // upper path; and the catalog path alias, reached by the same table name or, when the source
      // agent supports table aliases, by the table alias. The first match is returned; any
      // ApiException prints a stack trace and the result is null.
      TableMapping tableMapping = null;

      if (tableMappings != null) {
         // Read once before the loop because it does not depend on the mapping.
         String aliasSeparator = getAliasSeparator();
         try {
            for (TableMapping mapping : tableMappings) {
               tableMapping = mapping;

               SubscribedTable sourceTable = tableMapping.getSourceTable();

               String sourceTableName = sourceTable.getName();
               String publishedTableName = publishedTable.getName();

               DBPath sourcePath = sourceTable.getUpperPath();
               DBPath publishedPath = publishedTable.getPath();

               // case 1: table name matches
               // case 2: source is schema, target is database/schema
               if ((sourceTableName != null)
                     && sourceTableName.equals(publishedTableName)) {

                  if (sourcePath != null) {
                     if (sourcePath.getFullName().equalsIgnoreCase(
                           publishedPath.getFullName())) {
                        return tableMapping;
                     }
                     // if source is single schema and target is DATABASE.SCHEMA
                     // see if schema name matches.
                     if (sourcePath.getUpperPath() == null
                           && publishedPath.getUpperPath() == null) {
                        if (sourcePath.getName().equalsIgnoreCase(
                              publishedPath.getName())) {
                           return tableMapping;
                        }
                     }
                  }
                  else {
                     // With no upper path on the source table, its full name is compared
                     // case-sensitively with the published path, a dot and the table name, for
                     // example DB.SCHEMA.ORDERS.
                     if (sourceTable.getFullName().equals(
                           publishedPath.getFullName() + "." + publishedTableName)) {
                        return tableMapping;
                     }
                  }
               }

               // The alias test needs the source catalog entry, so these lookups run for every
               // mapping that has not matched by name and path.
               Publisher agent = subscription.getPublisher();
               Catalog catalog = agent.getCatalog();

               String pathString = null;
               if (sourcePath != null) {
                  pathString = sourcePath.getFullName();
               }
               else {
                  // The catalog path is the full name cut at its last dot, so DB.SCHEMA.ORDERS
                  // gives DB.SCHEMA.
                  String fullName = sourceTable.getFullName();
                  int pos = fullName.lastIndexOf('.');
                  pathString = fullName.substring(0, pos);
               }
               PublishableTable publishableTable = null;
               publishableTable = catalog.getPublishableTable(pathString,
                     sourceTable.getName());

               // if source supports table aliasing do following.
               if (((sourceTableName != null) && sourceTableName
                     .equals(publishedTableName))
                     || (sourceDatastore.getSourceAgent()
                           .isTableAliasSupported() && publishedTable
                           .getName().equals(
                                 publishableTable.getTableAlias()))) {

                  String alias = publishableTable.getPathAlias();
                  String fullName = publishedPath.getFullName();

                  // The alias may hold two paths joined by the alias separator; matchesAlias
                  // accepts the published path when it equals either half.
                  if (matchesAlias(fullName, alias, aliasSeparator)) {
                     return tableMapping;
                  }
               }
            }
         }
         catch (ApiException e) {
            e.printStackTrace();
         }
      }
      return null;
   }

   /**
    * The separator comes from source datastore feature (7, 7). An empty value is turned into null
    * so matchesAlias falls back to whole-string comparison, and a target-only instance always gets
    * null.
    */
   private String getAliasSeparator()
   {
      String aliasSeparator = null;
      if (sourceDatastore != null) {
         aliasSeparator = sourceDatastore.getFeature(7, 7);
         if ((aliasSeparator != null) && (aliasSeparator.length() == 0)) {
            aliasSeparator = null;
         }
      }
      return aliasSeparator;
   }

   /**
    * Checks whether the full path name matches the path alias, or one of its
    * parts when the alias contains the alias separator.
    */
   private boolean matchesAlias(String fullName, String alias,
         String aliasSeparator)
   {
      // With separator ; and alias A;B, a full name of A or of B matches. With no separator, or
      // one that does not occur in the alias, only an exact, case-sensitive match counts. Only the
      // first occurrence splits the alias, so A;B;C has second half B;C, and substring(pos + 1)
      // skips exactly one character after the split point.
      boolean result = false;

      int pos = -1;
      if (aliasSeparator != null) {
         pos = alias.indexOf(aliasSeparator);
      }

      // if no alias separator or cannot be found
      if (pos == -1) {
         if (fullName.equals(alias)) {
            return true;
         }
      }
      else {
         if (fullName.equals(alias.substring(0, pos))) {
            return true;
         }
         if (fullName.equals(alias.substring(pos + 1))) {
            return true;
         }
      }

      return result;
   }

   /**
    * Add a table to the subscription and assign it to the target database
    * 
    * @param parser
    * @param sourceDatabase
    * @param sourceSchema
    * @param sourceTable
    * @param targetDatabase
    * @param targetSchema
    * @param type
    * @param method
    * @param recursion
    * @param rnnUpdate
    * @param memberReplication
    * @param memberName
    * @param createTable
    * @param createTableTablespaceName
    * @param createTableIndexName
    * @throws ApiException
    */
   public void addTableMapping(Parser parser, String sourceDatabase,
         String sourceSchema, String sourceTable, String targetDatabase,
         String targetSchema, String targetTable, String indexMode,
         String indexSchema, String indexName, String indexColumns,
         String type, String method, String recursion, String rnnUpdate,
         String memberReplication, String memberName, boolean createTable,
         String createTableTablespaceName, String createTableIndexName)
         throws ApiException
   {
      // Record whether this call published the table or added it to the subscription; a blocking
      // describe runs when either happened, before the published table is looked up.
      boolean tableAddedToCatalog = false;
      boolean tableAddedToSubscription = false;
      boolean verbose = parser.isVerbose();

      Publisher sourceAgent = sourceDatastore.getSourceAgent();
      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
      }
      // Every check runs before any change: source table, target table unless it is to be created,
      // existing assignment, temporal rules, key columns and index. A failure in any of them
      // throws before the catalog or subscription is touched.
      DBTable sourceDatabaseTable = Utilities.getDBTable(sourceAgent,
            sourceDatabase, sourceSchema, sourceTable);
      if (sourceDatabaseTable == null) {
         // The message depends on whether a database name was given: with one, the three-part name
         // is reported, otherwise schema and table.
         if (sourceDatabase != null && sourceDatabase.length() > 0) { /* 3 level DB */
            throw new ScriptException(
                  -2404, //
                  MessageFormat.format(
                        Messages.TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE_3_LEVEL,
                        new Object[] { sourceDatabase, sourceSchema,
                              sourceTable }));
         }
         else { /* 2 level DB */
            throw new ScriptException(
                  -2404, //
                  MessageFormat.format(
                        Messages.TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE_2_LEVEL,
                        new Object[] { sourceSchema, sourceTable }));
         }
      }

      Subscriber targetAgent = targetDatastore.getTargetAgent();
      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_TARGET_TABLE);
      }
      DBTable targetDatabaseTable = null;
      // When createTable is true the target table is not looked up here, so targetDatabaseTable
      // stays null for the checks that follow.
      if (createTable == false) {
         targetDatabaseTable = Utilities.getDBTable(targetAgent,
               targetDatabase, targetSchema, targetTable);
         if (targetDatabaseTable == null) {
            // might be iSeries and need to get file for newly added library to
            // build target object.
            if (targetAgent instanceof DefaultSubscriber) {
               // A DefaultSubscriber target gets one more try after reloading its database path,
               // written as the schema alone or database.schema; reload errors are ignored so the
               // second lookup decides.
               String path = null;
               if (targetDatabase == null) {
                  path = targetSchema;
               }
               else {
                  path = targetDatabase + "." + targetSchema;
               }
               try {
                  ((DefaultSubscriber) targetAgent).reloadDBPath(path);
               }
               catch (Exception e) {
                  // ignore;
               }
               targetDatabaseTable = Utilities.getDBTable(targetAgent,
                     targetDatabase, targetSchema, targetTable);
            }
            if (targetDatabaseTable == null) {
               if (targetDatabase != null && targetDatabase.length() > 0) { /*
                                                                             * 3 level
                                                                             * DB
                                                                             */
                  throw new ScriptException(
                        -2405, //
                        MessageFormat.format(
                              Messages.TABLE_MAPPING_CANNOT_FIND_TARGET_TABLE_3_LEVEL,
                              new Object[] { targetDatabase, targetSchema,
                                    targetTable }));
               }
               else { /* 2 level DB */
                  throw new ScriptException(
                        -2405, //
                        MessageFormat.format(
                              Messages.TABLE_MAPPING_CANNOT_FIND_TARGET_TABLE_2_LEVEL,
                              new Object[] { targetSchema, targetTable }));
               }
            }
         }
      } // if (createTable == false)

      // check to see if this table has already been assigned
      ArrayList<TableMapping> tableMappingList = getTableMappings();
      // Only an existing mapping for the same source table that is already assigned is rejected,
      // with -2410; a subscribed but unassigned table can still be mapped.
      for (TableMapping mapping : tableMappingList) {
         if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
               sourceTable)) {
            if (mapping.isAssigned()) {
               String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
                     new Object[] { subscription.getName(),
                           sourceDatabaseTable.getFullName() });
               throw new ScriptException(-2410, errorMessage);
            }
         }
      }

      // when the subscription handles temporal tables, a temporal target
      // requires a temporal source and a standard mapping
      if (isSourceHandlingHistoryTables()) {
         // Temporal rules apply only to an existing target table: a temporal target needs a
         // temporal source, and two temporal tables need the standard mapping type. Both failures
         // use -2432.
         if (!createTable) {
            if (!sourceDatabaseTable.isTemporal()
                  && targetDatabaseTable.isTemporal()) {
               throw new ScriptException(
                     -2432, //
                     Messages.TABLE_MAPPING_NOT_VALID_TEMPORAL_TABLE);
            }
            if (sourceDatabaseTable.isTemporal()
                  && targetDatabaseTable.isTemporal()) {
               if (!type.equalsIgnoreCase("standard")) {
                  throw new ScriptException(
                        -2432, //
                        Messages.TABLE_MAPPING_NOT_VALID_TYPE_FOR_TEMPORAL_TABLES);
               }
            }
         }
      }

      // if summarization key columns were specified
      if ((type.equalsIgnoreCase("summarization")
            || type.equalsIgnoreCase("consolidationOneToOne") || type
               .equalsIgnoreCase("consolidationOneToMany"))
            && (indexColumns != null)) {

         // StringTokenizer skips empty tokens, so an indexColumns of ,, yields no columns and
         // triggers -2502, while " A , B " yields A and B after trimming.
         StringTokenizer st = new StringTokenizer(indexColumns, ",");
         ArrayList<String> columnList = new ArrayList<String>();
         while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            columnList.add(token);
         }

         // if no summarization keys
         if (columnList.size() == 0) {
            String err = MessageFormat.format(
                  Messages.MAP_COLUMN_ERROR_KEY_COLUMN_NOT_SPECIFIED,
                  targetDatabaseTable.getFullName());
            throw new ScriptException(-2502, err);
         }

         // make sure the target table contains all the specified key columns
         for (String name : columnList) {
            // Each key column must exist on the target table under its exact name; the first
            // missing one stops the mapping with -2502.
            DBColumn column = targetDatabaseTable.getColumn(name);
            if (column == null) {
               String err = MessageFormat.format(
                     Messages.MAP_COLUMN_ERROR_KEY_COLUMN_NOT_FOUND, name,
                     targetDatabaseTable.getFullName());
               throw new ScriptException(-2502, err);
            }
         }
      }

      // If columns were specified make sure they are valid target columns
      if (indexMode.equalsIgnoreCase("columns")) {
         // In columns mode each listed column must be one of the target's suggested key columns,
         // compared case-sensitively. When there is no suggestion list, any listed column is
         // rejected with -2514.
         ArrayList<String> indexColumnsList = new ArrayList<String>();
         StringTokenizer st = new StringTokenizer(indexColumns, ",");
         while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            indexColumnsList.add(token);
         }

         // get the suggested CR columns list
         SCKeyColumnProperty[] scKeyColProperties = targetDatabaseTable
               .getSuggestedSCKeyColumns();

         // check each column specified to make sure it is on the target table
         // and in the suggested list
         boolean found = false;
         for (String colName : indexColumnsList) {
            found = false;
            if (scKeyColProperties != null) {
               for (int i = 0; i < scKeyColProperties.length; i++) {
                  if (scKeyColProperties[i].getName().equals(colName)) {
                     found = true;
                     break;
                  }
               }
            }

            if (!found) {
               String tableName = "";
               // The table name in the message stays empty when targetTable is null.
               if (targetTable != null) {
                  tableName = targetDatabaseTable.getFullName();
               }
               String err = MessageFormat.format(
                     Messages.MAP_COLUMN_ERROR_KEY_COLUMN_NOT_FOUND, colName,
                     tableName);
               throw new ScriptException(-2514, err);
            }
         }
      }

      // If an index was specified make sure it exists on the target table
      if (indexMode.equalsIgnoreCase("index") && indexName != null) {

         // The index is checked as schema.name when a schema is given, otherwise as the name
         // typed; it must equal, case-sensitively, the full name of one of the target's unique
         // indexes, or -2501 is thrown.
         String indexNameToCheck = null;
         if (indexSchema == null) {
            indexNameToCheck = indexName;
         }
         else {
            indexNameToCheck = indexSchema + "." + indexName;
         }

         DBPath[] uniqueIndexes = targetDatabaseTable.getUniqueIndex();
         boolean match = false;
         for (int i = 0; i < uniqueIndexes.length; i++) {
            if (indexNameToCheck.equals(uniqueIndexes[i].getFullName())) {
               match = true;
               break;
            }
         }
         if (!match) {
            String err = MessageFormat.format(
                  Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX,
                  indexNameToCheck);
            throw new ScriptException(-2501, err);
         }
      }

      // 
      // check to see if the tables have been added to the publishable object
      // catalog
      // and add it to the publishable object catalog and subscription if
      // necessary
      //

      if (isTableInCatalog(sourceDatabase, sourceSchema, sourceTable) == false) {
         // add it to the source datastore with default settings
         if (verbose) {
            parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_ADDING_TO_DATASTORE, sourceTable));
         }
         // Publishes the source table with default settings because the catalog does not list it
         // yet.
         sourceDatastore.addTable(sourceDatabase, sourceSchema, sourceTable,
               null, null);
         tableAddedToCatalog = true;
      }
      // addSubscriptionTable returns false when the table was already subscribed, so re-running on
      // a table that is both published and subscribed skips the describe.
      tableAddedToSubscription = addSubscriptionTable(parser, sourceDatabase, //
            sourceSchema, sourceTable);
      // Set before the describe so the next getTableMappings call rebuilds from the agents instead
      // of returning the cached list.
      mappingsNeedReload = true;
      if (tableAddedToCatalog || tableAddedToSubscription) {
         // Runs before getPublishedTable below, which throws -2411 when the published table for
         // the source table cannot be found.
         describe(parser, BLOCKING_DESCRIBE);
      }

      if (verbose) {
         if (createTable) {
            parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_CREATING_TABLE, targetTable));
         }
         else {
            parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_ASSIGNING, sourceTable,
                  targetTable));
         }
      }

      // Resolves the target-side published table, trying aliases and platform name corrections; it
      // throws rather than returning null.
      PublishedTable publishedTable = getPublishedTable(sourceDatabase,
            sourceSchema, sourceTable);
      //
      // If we are creating a table then create it first
      // Get all the columns first
      //
      if (createTable) {
         // A created table takes its columns from the published table's column names, skipping any
         // name whose column lookup returns null.
         ArrayList<DBColumn> list = new ArrayList<DBColumn>();
         String[] names = publishedTable.getColumnNames();
         for (int i = 0; i < names.length; i++) {
            PublishedDBColumn column = publishedTable.getColumn(names[i]);
            if (column != null)
               list.add(column);
         }
         DBColumn[] dbColumns = new DBColumn[list.size()];
         if (list.size() > 0) {
            dbColumns = list.toArray(dbColumns);
         }

         // createTargetTable also chooses the index key columns from the source table's unique
         // indexes or key columns.
         createTargetTable(sourceDatabaseTable, dbColumns, targetDatabase,
               targetSchema, targetTable, createTableTablespaceName,
               createTableIndexName);

         // At target object level 2 the database name is replaced with an empty string before the
         // assignment.
         if (targetDatastore.getObjectLevel() == 2) {
            targetDatabase = "";
         }
      }

      // now assign the table
      byte assignType = TableMapping.getAssignmentType(type);

      // Key columns for the summarization and consolidation types are numbered in list order from
      // 1, so "A, B" gives A at position 1 and B at position 2.
      SCKeyColumnProperty[] scKeyColProperties = null;
      if ((type.equalsIgnoreCase("summarization")
            || type.equalsIgnoreCase("consolidationOneToOne") || type
               .equalsIgnoreCase("consolidationOneToMany"))
            && (indexColumns != null)) {
         // check if assignment type is summarization

         StringTokenizer st = new StringTokenizer(indexColumns, ",");
         ArrayList<String> columnList = new ArrayList<String>();
         while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            columnList.add(token);
         }

         scKeyColProperties = new SCKeyColumnProperty[columnList.size()];
         int index = 0;
         for (String name : columnList) {
            scKeyColProperties[index] = new SCKeyColumnProperty(
                  name, index + 1);
            index++;
         }
      }

      // convert member replication from transcli to what we expect for 
      // the assignment.
      if (memberReplication != null) {
         // Translates the script values: noMembers becomes *ONLY, memberToMember becomes *MEMBER,
         // and any other value is replaced by memberName. A null memberReplication is passed
         // through unchanged.
         if (memberReplication.equalsIgnoreCase("noMembers")) {
            memberReplication = "*ONLY";
         }
         else if (memberReplication.equalsIgnoreCase("memberToMember")) {
            memberReplication = "*MEMBER";
         }
         // else *ALL case
         else {
            memberReplication = memberName;
         }
      }

      // The index goes into the assign call only for a target the code treats as MVS (database ID
      // 6) or iSeries that also supports an index during assignment, and only in index mode. Every
      // other case uses the eight-argument assignTable with a null index.
      boolean isMVS = targetDatastore.getDatabaseID() == 6;
      boolean isISeries = targetDatastore.isISeries();
      if ((isMVS || isISeries) && // for iseries and mvs support index specification during assign
            targetDatastore.supportsIndexDuringTableAssign()) {
         if (indexMode != null && indexMode.equalsIgnoreCase("index")) {
            assignTable(publishedTable, targetDatabase, targetSchema,
                  targetTable, assignType, indexSchema, indexName,
                  scKeyColProperties, memberReplication);
         }
         else { // call w/o index specification
            assignTable(publishedTable, targetDatabase, targetSchema,
                  targetTable, assignType, null, scKeyColProperties,
                  memberReplication);
         }
      }
      else { // call w/o index specification
         assignTable(publishedTable, targetDatabase, targetSchema, targetTable,
               assignType, null, scKeyColProperties, memberReplication);
      }

      ///////////////
      // Update the index parts
      ///////////////
      TableMapping tableMapping = null;

      // get the tableMapping for the publishedTable we just assigned
      tableMappingList = getTableMappings();
      // Finds the mapping for the source table just assigned; getTableMappings rebuilds only if
      // mappingsNeedReload is still set at this point.
      for (TableMapping mapping : tableMappingList) {
         if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
               sourceTable)) {
            tableMapping = mapping;
            break;
         }
      }

      if (tableMapping == null) {
         // If we didn't match the source, see if we match the target
         sourceTable = publishedTable.getName();
         // Falls back to the published table's own path and name, split into database and schema
         // by the delimited-name helpers, for when the source name differs from the target-side
         // name.
         String path = publishedTable.getPath().getFullName();
         sourceDatabase = Utilities.getDatabaseFromDelimited(path);
         sourceSchema = Utilities.getUserFromDelimited(path);

         for (TableMapping mapping : tableMappingList) {
            if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
                  sourceTable)) {
               tableMapping = mapping;
               break;
            }
         }
      }

      if (tableMapping != null) {
         //
         // Set the AutoIndex properties on the table
         //
         if (indexMode != null && targetDatastore.supportsAssignedTableIndex()) {
            // Index mode codes passed to setIndex: autoDetect and index give 1, allSearchable 2,
            // columns 3, and any other value 0. In index mode a name without a schema such as
            // LIB.IDX is split at the last dot into LIB and IDX, while a name with no dot throws
            // -2410.
            byte indexModeFlag = 0;
            String library = "";
            String name = "";
            ArrayList indexColumnsList = new ArrayList<String>();
            if (indexMode != null) {
               if (indexMode.equalsIgnoreCase("autoDetect")) {
                  indexModeFlag = 1;
               }
               else if (indexMode.equalsIgnoreCase("index")) {
                  indexModeFlag = 1;

                  if (indexName != null && indexName.length() > 0
                        && indexSchema == null) {
                     // only indexName is specified it is either 3 level name
                     // for mvs and /qsys fs path for iseries
                     int pos = indexName.lastIndexOf(".");
                     if (pos == -1) {
                        throw new ScriptException(-2410,
                              MessageFormat
                                    .format(
                                          Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX,
                                          new Object[] { indexName }));

                     }
                     library = indexName.substring(0, pos);
                     name = indexName.substring(pos + 1);
                  }
                  else if (indexName != null && indexName.length() > 0
                        && indexSchema != null && indexSchema.length() > 0) {
                     // both indexName and indexSchema are specified
                     library = indexSchema;
                     name = indexName;
                  }

               }
               else if (indexMode.equalsIgnoreCase("allSearchable")) {
                  indexModeFlag = 2;
               }
               else if (indexMode.equalsIgnoreCase("columns")) {
                  indexModeFlag = 3;

                  StringTokenizer st = new StringTokenizer(indexColumns, ",");
                  while (st.hasMoreTokens()) {
                     String token = st.nextToken().trim();
                     indexColumnsList.add(token);
                  }
               }
            }
            // library, name and the column list stay empty unless index or columns mode filled
            // them.
            tableMapping.setIndex(indexModeFlag, library, name, indexColumnsList);
         }

         // now set the method for the table

         tableMapping.setMethod(method, recursion, rnnUpdate, false);
         // A multi-member source table, or iSeries on either side, sets the reload flag so the
         // getTableMappings call at the end rebuilds the cache.
         if (tableMapping.isMultiMemberSourceTable() || 
        		 (sourceDatastore != null && sourceDatastore.isISeries()) ||
        		 (targetDatastore != null && targetDatastore.isISeries()))
            mappingsNeedReload = true;

         // now add the table to the refresh list if required
         tableMapping.flagForRefresh("standard");

      }
      else {
         throw new ScriptException(-2402, Messages.TABLE_MAPPING_NOT_FOUND);
      }

      // Rebuilds the cache now when the flag is set, so later callers see the mapping with its
      // method and refresh settings.
      if (mappingsNeedReload)
         getTableMappings();
      
      	// cleanup
      	tableMapping = null;
   }

   // For External Target Databases

   public void addTableMappingExternalTarget(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable)
         throws ApiException
   {
      // Only the source side is prepared for an external target: the table is verified, checked
      // for an existing mapping, published if needed and added to the subscription, then described
      // when either step changed something. No target table is looked up or assigned here.
      boolean tableAddedToCatalog = false;
      boolean tableAddedToSubscription = false;
      boolean verbose = parser.isVerbose();

      Publisher sourceAgent = sourceDatastore.getSourceAgent();
      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
      }
      DBTable sourceDatabaseTable = Utilities.getDBTable(sourceAgent,
            sourceDatabase, sourceSchema, sourceTable);
      if (sourceDatabaseTable == null) {
         throw new ScriptException(
               -2404, //
               Messages.TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE);
      }

      // check to see if this table has already been assigned
      ArrayList<TableMapping> tableMappingList = getTableMappings();
      // Unlike the full addTableMapping, any existing mapping for the source table is rejected,
      // whether assigned or not.
      for (TableMapping mapping : tableMappingList) {
         if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
               sourceTable)) {
            String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
                  new Object[] { subscription.getName(),
                        sourceDatabaseTable.getFullName() });
            throw new ScriptException(-2410, errorMessage);
         }
      }

      // 
      // check to see if the tables have been added to the publishable object
      // catalog
      // and add it to the publishable object catalog and subscription if
      // necessary
      //

      if (isTableInCatalog(sourceDatabase, sourceSchema, sourceTable) == false) {
         // add it to the source datastore with default settings
         if (verbose) {
            parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_ADDING_TO_DATASTORE, sourceTable));
         }
         sourceDatastore.addTable(sourceDatabase, sourceSchema, sourceTable,
               null, null);
         tableAddedToCatalog = true;
      }
      tableAddedToSubscription = addSubscriptionTable(parser, sourceDatabase, //
            sourceSchema, sourceTable);
      mappingsNeedReload = true;
      if (tableAddedToCatalog || tableAddedToSubscription) {
         describe(parser, BLOCKING_DESCRIBE);
      }
   }

   // For Classic Event Publishers
   public void addTableMappingClassicEventPublisher(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable,
         boolean sendBeforeImage) throws ApiException
   {
      // Prepares the source table as the external-target path does but without a describe, then
      // sets the classic send-before-image flag on the subscribed table and configures mirroring
      // from a capture point. Any existing mapping for the table, assigned or not, is rejected.
      boolean verbose = parser.isVerbose();

      Publisher sourceAgent = sourceDatastore.getSourceAgent();
      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
      }
      DBTable sourceDatabaseTable = Utilities.getDBTable(sourceAgent,
            sourceDatabase, sourceSchema, sourceTable);
      if (sourceDatabaseTable == null) {
         throw new ScriptException(
               -2404, //
               Messages.TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE);
      }

      // check to see if this table has already been assigned
      ArrayList<TableMapping> tableMappingList = getTableMappings();
      for (TableMapping mapping : tableMappingList) {
         if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
               sourceTable)) {
            String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
                  new Object[] { subscription.getName(),
                        sourceDatabaseTable.getFullName() });
            throw new ScriptException(-2410, errorMessage);
         }
      }

      // 
      // check to see if the tables have been added to the publishable object
      // catalog
      // and add it to the publishable object catalog and subscription if
      // necessary
      //

      if (isTableInCatalog(sourceDatabase, sourceSchema, sourceTable) == false) {
         // add it to the source datastore with default settings
         if (verbose) {
            parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_ADDING_TO_DATASTORE, sourceTable));
         }
         sourceDatastore.addTable(sourceDatabase, sourceSchema, sourceTable,
               null, null);
      }
      addSubscriptionTable(parser, sourceDatabase, sourceSchema, sourceTable);

      // Classic Event Publishers get assigned when the subscription is defined
      // so now we just update the parts that matter
      // NOTE: No need for refresh

      // find the table in the subscription
      String sourceTablePath = Utilities.constructDelimitedDatabase(
            sourceDatabase, sourceSchema);

      SubscribedTable subscribedTable = null;
      // The subscribed table is found by comparing each path's full name exactly with the
      // delimited database.schema string; when no path matches, subscribedTable stays null.
      DBPath[] paths = subscription.getSubscribedTableDBPaths();

      if (paths != null) {
         for (int i = 0; i < paths.length; i++) {
            if (paths[i].getFullName().equals(sourceTablePath)) {
               subscribedTable = subscription.getSubscribedTable(paths[i],
                     sourceTable);
               break;
            }
         }
      }

      // sendBeforeImage true is stored as 1 and false as 0.
      subscription
            .setClassicSendBeforeImageFlag(subscribedTable, sendBeforeImage ? (byte) 1
                  : (byte) 0);

      // The reload flag makes the following getTableMappings call pick up the table just added.
      mappingsNeedReload = true;

      TableMapping tableMapping = null;

      // get the tableMapping for the publishedTable we just assigned
      tableMappingList = getTableMappings();
      for (TableMapping mapping : tableMappingList) {
         if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
               sourceTable)) {
            tableMapping = mapping;
            break;
         }
      }

      // The mapping is set to mirror with doNotPrevent recursion and marked at its capture point,
      // with no refresh requested.
      if (tableMapping != null) {
         // now set the method for the table
         tableMapping.setMethod("mirror",
               "doNotPrevent", null, false);

         // mark the table as being ready to start immediately
         tableMapping.markCapturePoint();
      }
      else {
         throw new ScriptException(-2402, Messages.TABLE_MAPPING_NOT_FOUND);
      }
      
      // cleanup
      tableMapping = null;
   }

   // For unknown source databases
   /**
    * Assigns a table for unknown source.
    * 
    * @param parser
    * @param sourceDatabase
    * @param sourceSchema
    * @param sourceTable
    * @param targetDatabase
    * @param targetSchema
    * @param targetTable
    * @param type
    * @param memberReplication
    * @param memberName
    * @param createTable
    * @param createTableTablespaceName
    * @param createTableIndexName
    * @throws ApiException
    */
   public void addTableMappingUnknownSource(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable,
         String targetDatabase, String targetSchema, String targetTable,

         String indexMode, String indexSchema, String indexName,
         String indexColumns,

         String type, String memberReplication, String memberName,
         boolean createTable, String createTableTablespaceName,
         String createTableIndexName) throws ApiException
   {
      // For a subscription whose source datastore is unknown, the table is found only on the
      // target publication, so nothing is added to a source catalog or subscription. Checks and
      // assignment follow addTableMapping, except that temporal rules are skipped and the index
      // goes into the assign call only for MVS targets.
      boolean verbose = parser.isVerbose();

      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
      }

      PublishedTable publishedTable = null;
      // getPublishedTable throws -2406, -2411 or -2412 when the name is invalid or the publication
      // or table cannot be found, so publishedTable is never null after this call.
      publishedTable = getPublishedTable(sourceDatabase, sourceSchema,
            sourceTable);

      Subscriber targetAgent = targetDatastore.getTargetAgent();
      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_TARGET_TABLE);
      }
      DBTable targetDatabaseTable = Utilities.getDBTable(targetAgent,
            targetDatabase, targetSchema, targetTable);
      if (targetDatabaseTable == null) {
         // might be iSeries and need to get file for newly added library to
         // build target obj.
         if (targetAgent instanceof DefaultSubscriber) {
            // Unlike addTableMapping, a failure of reloadDBPath here is not caught and ends the
            // call.
            String path = null;
            if (targetDatabase == null) {
               path = targetSchema;
            }
            else {
               path = targetDatabase + "." + targetSchema;
            }
            ((DefaultSubscriber) targetAgent).reloadDBPath(path);
            targetDatabaseTable = Utilities.getDBTable(targetAgent,
                  targetDatabase, targetSchema, targetTable);
         }
         if (targetDatabaseTable == null) {
            throw new ScriptException(
                  -2405, //
                  Messages.TABLE_MAPPING_CANNOT_FIND_TARGET_TABLE);
         }
      }

      // check to see if this table has already been assigned
      ArrayList<TableMapping> tableMappingList = getTableMappings();
      for (TableMapping mapping : tableMappingList) {
         if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
               sourceTable)) {
            // Reported with getName and the published table's name, since there is no source
            // DBTable to name.
            if (mapping.isAssigned()) {
               String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
                     new Object[] { getName(), publishedTable.getName() });
               throw new ScriptException(-2410, errorMessage);
            }
         }
      }

      // if summarization key columns were specified
      if ((type.equalsIgnoreCase("summarization")
            || type.equalsIgnoreCase("consolidationOneToOne") || type
               .equalsIgnoreCase("consolidationOneToMany"))
            && (indexColumns != null)) {

         StringTokenizer st = new StringTokenizer(indexColumns, ",");
         ArrayList<String> columnList = new ArrayList<String>();
         while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            columnList.add(token);
         }

         // if no summarization keys
         if (columnList.size() == 0) {
            String err = MessageFormat.format(
                  Messages.MAP_COLUMN_ERROR_KEY_COLUMN_NOT_SPECIFIED,
                  targetDatabaseTable.getFullName());
            throw new ScriptException(-2502, err);
         }

         // make sure the target table contains all the specified key columns
         for (String name : columnList) {
            DBColumn column = targetDatabaseTable.getColumn(name);
            if (column == null) {
               String err = MessageFormat.format(
                     Messages.MAP_COLUMN_ERROR_KEY_COLUMN_NOT_FOUND, name,
                     targetDatabaseTable.getFullName());
               throw new ScriptException(-2502, err);
            }
         }
      }

      // If columns were specified make sure they are valid target columns
      if (indexMode.equalsIgnoreCase("columns")) {
         ArrayList<String> indexColumnsList = new ArrayList<String>();
         StringTokenizer st = new StringTokenizer(indexColumns, ",");
         while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            indexColumnsList.add(token);
         }

         // get the suggested CR columns list
         SCKeyColumnProperty[] scKeyColProperties = targetDatabaseTable
               .getSuggestedSCKeyColumns();

         // check each column specified to make sure it is on the target table
         // and in the suggested list
         boolean found = false;
         for (String colName : indexColumnsList) {
            found = false;
            if (scKeyColProperties != null) {
               for (int i = 0; i < scKeyColProperties.length; i++) {
                  if (scKeyColProperties[i].getName().equals(colName)) {
                     found = true;
                     break;
                  }
               }
            }

            if (!found) {
               String tableName = "";
               if (targetTable != null) {
                  tableName = targetDatabaseTable.getFullName();
               }
               String err = MessageFormat.format(
                     Messages.MAP_COLUMN_ERROR_KEY_COLUMN_NOT_FOUND, colName,
                     tableName);
               throw new ScriptException(-2514, err);
            }
         }
      }

      // If an index was specified make sure it exists on the target table
      if (indexMode.equalsIgnoreCase("index") && indexName != null) {

         String indexNameToCheck = null;
         if (indexSchema == null) {
            indexNameToCheck = indexName;
         }
         else {
            indexNameToCheck = indexSchema + "." + indexName;
         }

         DBPath[] uniqueIndexes = targetDatabaseTable.getUniqueIndex();
         boolean match = false;
         for (int i = 0; i < uniqueIndexes.length; i++) {
            if (indexNameToCheck.equals(uniqueIndexes[i].getFullName())) {
               match = true;
               break;
            }
         }
         if (!match) {
            String err = MessageFormat.format(
                  Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX,
                  indexNameToCheck);
            throw new ScriptException(-2501, err);
         }
      }

      if (verbose) {
         if (createTable) {
            parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_CREATING_TABLE, targetTable));
         }
         else {
            parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_ASSIGNING, sourceTable,
                  targetTable));
         }
      }

      //
      // If we are creating a table then create it first
      // Get all the columns first
      //
      if (createTable) {
         ArrayList<DBColumn> list = new ArrayList<DBColumn>();
         String[] names = publishedTable.getColumnNames();
         for (int i = 0; i < names.length; i++) {
            PublishedDBColumn column = publishedTable.getColumn(names[i]);
            if (column != null)
               list.add(column);
         }
         DBColumn[] dbColumns = new DBColumn[list.size()];
         if (list.size() > 0) {
            dbColumns = list.toArray(dbColumns);
         }

         // No source DBTable exists, so createTargetTable receives null and sends an empty index
         // key list.
         createTargetTable(null, dbColumns, targetDatabase, targetSchema,
               targetTable, createTableTablespaceName, createTableIndexName);

         if (targetDatastore.getObjectLevel() == 2) {
            targetDatabase = "";
         }
      }

      // now assign the table
      byte assignType = TableMapping.getAssignmentType(type);

      SCKeyColumnProperty[] scKeyColProperties = null;
      if ((type.equalsIgnoreCase("summarization")
            || type.equalsIgnoreCase("consolidationOneToOne") || type
               .equalsIgnoreCase("consolidationOneToMany"))
            && (indexColumns != null)) {
         // check if assignment type is summarization

         StringTokenizer st = new StringTokenizer(indexColumns, ",");
         ArrayList<String> columnList = new ArrayList<String>();
         while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            columnList.add(token);
         }

         scKeyColProperties = new SCKeyColumnProperty[columnList.size()];
         int index = 0;
         for (String name : columnList) {
            scKeyColProperties[index] = new SCKeyColumnProperty(
                  name, index + 1);
            index++;
         }
      }

      // convert member replication from transcli to what we expect for 
      // the assignment.
      if (memberReplication != null) {
         if (memberReplication.equalsIgnoreCase("noMembers")) {
            memberReplication = "*ONLY";
         }
         else if (memberReplication.equalsIgnoreCase("memberToMember")) {
            memberReplication = "*MEMBER";
         }
         // else all case
         else {
            memberReplication = memberName;
         }
      }

      // Only the MVS test applies here; iSeries targets always use the call without an index.
      boolean isMVS = targetDatastore.getDatabaseID() == 6;
      if (isMVS && targetDatastore.supportsIndexDuringTableAssign()
            && indexMode.equalsIgnoreCase("index")) {
         assignTable(publishedTable, targetDatabase, targetSchema,
               targetTable, assignType, indexSchema, indexName,
               scKeyColProperties, memberReplication);
      }
      else {
         assignTable(publishedTable, targetDatabase, targetSchema,
               targetTable, assignType, null, scKeyColProperties,
               memberReplication);
      }

      ///////////////
      // Update the index parts
      ///////////////
      TableMapping tableMapping = null;

      // get the tableMapping for the publishedTable we just assigned
      mappingsNeedReload = true;
      // The reload flag set just before this makes the rebuilt list include the newly assigned
      // mapping.
      tableMappingList = getTableMappings();
      for (TableMapping mapping : tableMappingList) {
         if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
               sourceTable)) {
            tableMapping = mapping;
            break;
         }
      }

      if (tableMapping == null) {
         // If we didn't match the source, see if we match the target
         sourceTable = publishedTable.getName();
         String path = publishedTable.getPath().getFullName();
         sourceDatabase = Utilities.getDatabaseFromDelimited(path);
         sourceSchema = Utilities.getUserFromDelimited(path);

         for (TableMapping mapping : tableMappingList) {
            if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
                  sourceTable)) {
               tableMapping = mapping;
               break;
            }
         }
      }

      // Index settings use the same encoding as addTableMapping, but no method or refresh flag is
      // set for an unknown source.
      if (tableMapping != null) {
         //
         // Set the AutoIndex properties on the table
         //
         if (indexMode != null && targetDatastore.supportsAssignedTableIndex()) {
            byte indexModeFlag = 0;
            String library = "";
            String name = "";
            ArrayList indexColumnsList = new ArrayList<String>();
            if (indexMode != null) {
               if (indexMode.equalsIgnoreCase("autoDetect")) {
                  indexModeFlag = 1;
               }
               else if (indexMode.equalsIgnoreCase("index")) {
                  indexModeFlag = 1;

                  if (indexName != null && indexName.length() > 0
                        && indexSchema == null) {
                     // only indexName is specified it is either 3 level name
                     // for mvs and /qsys fs path for iseries
                     int pos = indexName.lastIndexOf(".");
                     if (pos == -1) {
                        throw new ScriptException(-2410,
                              MessageFormat
                                    .format(
                                          Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX,
                                          new Object[] { indexName }));

                     }
                     library = indexName.substring(0, pos);
                     name = indexName.substring(pos + 1);
                  }
                  else if (indexName != null && indexName.length() > 0
                        && indexSchema != null && indexSchema.length() > 0) {
                     // both indexName and indexSchema are specified
                     library = indexSchema;
                     name = indexName;
                  }

               }
               else if (indexMode.equalsIgnoreCase("allSearchable")) {
                  indexModeFlag = 2;
               }
               else if (indexMode.equalsIgnoreCase("columns")) {
                  indexModeFlag = 3;

                  StringTokenizer st = new StringTokenizer(indexColumns, ",");
                  while (st.hasMoreTokens()) {
                     String token = st.nextToken().trim();
                     indexColumnsList.add(token);
                  }
               }
            }
            tableMapping.setIndex(indexModeFlag, library, name, indexColumnsList);
         }
         // cleanup
         tableMapping = null;
      }
      else {
         throw new ScriptException(-2402, Messages.TABLE_MAPPING_NOT_FOUND);
      }
   }

   // For unknown source with datastage target
   /**
    * Assigns a table for datastage target.
    * 
    * @param parser
    * @param sourceDatabase
    * @param sourceSchema
    * @param sourceTable
    * @param directory for flatfile, hdfs
    * @param recordFormat for flatfile, hdfs
    * @param customFormatter for flatfile, hdfs
    * @param cloudantDatabase for cloudant
    * @param keyCols for cloudant target table's primary key columns
    * @param parentSchema for cloudant
    * @param parentTable for cloudant
    * @throws ApiException
    */
   public void addTableMappingUnknownDatastage(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable,
         String type,
         String directory, String recordFormat, String customFormatter,
         String cloudantDatabase, String keyCols,
         String parentSchema, String parentTable) throws ApiException
   {
      // Assigns a published table of an unknown-source subscription to one of the Datastage target
      // types in a single assign call carrying a type code and a parameter string. It first
      // rejects mixing a new type with the one already in use, checks the key columns against the
      // published columns and rejects an assigned duplicate.
      boolean verbose = parser.isVerbose();

      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
      }

      PublishedTable publishedTable = null;
      publishedTable = getPublishedTable(sourceDatabase, sourceSchema,
            sourceTable);

      String currentType = "";
      // The current type comes from the first assigned mapping, or from the
      // dataStageConnectionMethod property when there are no mappings; the first of the five
      // checks that is true wins. When mappings exist but none is assigned, every check is false
      // and no type counts as in use.
      if (isDatastageDirectConnect())
      {
    	  currentType = Messages.TABLE_MAPPING_DIRECT_CONNECT;
      }
      else if (isDatastageFlatFile())
      {
    	  currentType = Messages.TABLE_MAPPING_FLAT_FILE;
      }
      else if (isDatastageCloudant())
      {
    	  currentType = Messages.TABLE_MAPPING_CLOUDANT;
      }
      else if (isDatastageHadoop())
      {
    	  currentType = Messages.TABLE_MAPPING_HADOOP;
      }
      else if (isDatastageWebHDFS())
      {
    	  currentType = Messages.TABLE_MAPPING_HADOOP_WEB_HDFS;
      }
      
      // Throw exception if mixing mapping types into a single subscription.
      if (! currentType.isEmpty())
      {
    	  // A mix is found when the check for the requested type is false; with a flat-file
    	  // mapping in place, type cloudant finds isDatastageCloudant false and throws -2448. A
    	  // type string outside the five known ones is never treated as a mix.
    	  boolean mixed = false;
    	  String newType = "";
    	  if (type.equalsIgnoreCase("directConnect") && ! isDatastageDirectConnect())
    	  {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_DIRECT_CONNECT;
    	  }
    	  if (type.equalsIgnoreCase("flatFile") && ! isDatastageFlatFile())
          {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_FLAT_FILE;
          }
    	  if (type.equalsIgnoreCase("localHdfs") && ! isDatastageHadoop())
    	  {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_HADOOP;
    	  }
    	  if (type.equalsIgnoreCase("cloudant") && ! isDatastageCloudant())
    	  {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_CLOUDANT;
    	  }
    	  if (type.equalsIgnoreCase("webHdfs") && ! isDatastageWebHDFS())
    	  {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_HADOOP_WEB_HDFS;
    	  }
    	  if (mixed)
        	  throw new ScriptException(
        			  -2448,
        			  MessageFormat.format(
        					  Messages.TABLE_MAPPING_NO_OTHER_MAPPING_TYPE_INTO_DATASTAGE_SUBSCRIPTION,
        					  currentType, newType));
      }
      
      // verify the user entered cloudant primary key columns are valid
      verifyTargetPrimaryKeyColumnsAgainstSource(keyCols, 
    		  publishedTable.getColumnNames());
      
      // check to see if this table has already been assigned
      ArrayList<TableMapping> currentTableMappings = getTableMappings();
      // Only an assigned mapping for the same source table is rejected here.
      if (currentTableMappings != null && currentTableMappings.size() > 0) {
    	  for (TableMapping mapping : currentTableMappings) {
    		  if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
    				  sourceTable)) {
    			  if (mapping.isAssigned()) {
    				  String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
    						  new Object[] { getName(), publishedTable.getName() });
    				  throw new ScriptException(-2410, errorMessage);
    			  }
    		  }
    	  }
      }
 
      if (verbose) {
    	  parser.println(MessageFormat.format(
		                  Messages.ADD_TABLE_MAPPING_ASSIGNING, sourceTable,
		                  "InfoSphere DataStage"));
      }

      // now assign the table
      // for datastage direct, don't pass in conversion setting as it 
      // is only for flat file customized format
      byte assignType = 1;
      
      // Type codes passed to assign: flatFile 0, localHdfs 2, cloudant 3, webHdfs 4, and 1 for
      // directConnect or any other string.
      if (type.equalsIgnoreCase("flatFile"))
    	  assignType = 0;
      else if (type.equalsIgnoreCase("localHdfs"))
    	  assignType = 2;
      else if (type.equalsIgnoreCase("cloudant"))
      	  assignType = 3;
      else if (type.equalsIgnoreCase("webHdfs"))
      	  assignType = 4;

      // Parameter layouts: code 1 sends A;;null or N;;null, and codes 0 and 4 send A or N, the
      // custom formatter and the directory joined by semicolons, for example N;fmt;/data/out.
      // multiRecord selects A, any other record format N. Code 3 sends the XML from
      // getParameterXMLString, and code 2 reaches none of these branches and sends an empty
      // string.
      String parameter = ""; 
      ArrayList<String> primarycolumnsList = null;
      if (assignType == 1)
      {
    	  if (recordFormat.equalsIgnoreCase("multiRecord"))
    		  parameter = "A;;null";
    	  else
    		  parameter = "N;;null";
      }
      else if (assignType == 0 || 
    		  assignType == 4)
      {
    	  if (recordFormat.equalsIgnoreCase("multiRecord"))
      		parameter = "A;" + customFormatter + ";" + directory;
          else
              parameter = "N;" + customFormatter + ";" + directory;
      }
      else if (assignType == 3)
      {
    	  // Key columns are split on commas and trimmed; a null or empty keyCols gives an empty
    	  // list. The parent schema and table fill both the published and the source-name slots.
    	  primarycolumnsList = new ArrayList<String>();
    	  if (keyCols != null && keyCols.length() > 0)
    	  {
    		  StringTokenizer st = new StringTokenizer(keyCols, ",");
    		  while (st.hasMoreTokens())
    		  {
    			  String token = st.nextToken().trim();
    			  primarycolumnsList.add(token);
    		  }
    	  }
    	  parameter = DataStageCloudantParameter.getParameterXMLString(cloudantDatabase, 
    			  primarycolumnsList, 
    			  parentSchema, 
    			  parentTable,
    			  parentSchema, 
    			  parentTable,
    			  sourceDatabase, 
    			  sourceSchema, 
    			  sourceTable);
      }

      // Only the cache flag is set after the assign; no method or refresh setting is applied to
      // the new mapping.
      publishedTable.assign(assignType, parameter);
      mappingsNeedReload = true;
   }
   
   // For all Database
   public void addTableMapping(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable, 
         String type,
         String directory, String recordFormat, String customFormatter,
         String cloudantDatabase, String keyCols, 
         String parentSchemaPublished, String parentTablePublished,
         String parentSchemaSourceName, String parentTableSourceName)
   throws ApiException
   {
	   // Source-side variant for the Datastage targets: verifies the source table, rejects a type
	   // mix, checks key columns against the source columns, publishes and subscribes the table as
	   // needed and describes it. It then assigns with a type code and parameter string and sets
	   // the mapping to mirror.
	   boolean tableAddedToCatalog = false;
	   boolean tableAddedToSubscription = false;
	   boolean verbose = parser.isVerbose();

	   Publisher sourceAgent = sourceDatastore.getSourceAgent();
	   if (verbose) {
		   parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
	   }
	   DBTable sourceDatabaseTable = Utilities.getDBTable(sourceAgent,
			   sourceDatabase, sourceSchema, sourceTable);
	   if (sourceDatabaseTable == null) {
		   throw new ScriptException(
				   -2404, //
				   Messages.TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE);
	   }

      String currentType = "";
      if (isDatastageDirectConnect())
      {
    	  currentType = Messages.TABLE_MAPPING_DIRECT_CONNECT;
      }
      else if (isDatastageFlatFile())
      {
    	  currentType = Messages.TABLE_MAPPING_FLAT_FILE;
      }
      else if (isDatastageCloudant())
      {
    	  currentType = Messages.TABLE_MAPPING_CLOUDANT;
      }
      else if (isDatastageHadoop())
      {
    	  currentType = Messages.TABLE_MAPPING_HADOOP;
      }
      else if (isDatastageWebHDFS())
      {
    	  currentType = Messages.TABLE_MAPPING_HADOOP_WEB_HDFS;
      }
      
      // Throw exception if mixing mapping types into a single subscription.
      if (currentType.length() > 0)
      {
    	  boolean mixed = false;
    	  String newType = "";
    	  // Here the mix test compares the requested type with the current type's message text, so
    	  // it depends only on currentType and does not call the isDatastage checks again.
    	  if (type.equalsIgnoreCase("directConnect") && ! currentType.equals(Messages.TABLE_MAPPING_DIRECT_CONNECT))
    	  {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_DIRECT_CONNECT;
    	  }
    	  if (type.equalsIgnoreCase("flatFile") && ! currentType.equals(Messages.TABLE_MAPPING_FLAT_FILE))
          {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_FLAT_FILE;
          }
    	  if (type.equalsIgnoreCase("localHdfs") && ! currentType.equals(Messages.TABLE_MAPPING_HADOOP))
          {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_HADOOP;
          }
    	  if (type.equalsIgnoreCase("cloudant") && ! currentType.equals(Messages.TABLE_MAPPING_CLOUDANT))
    	  {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_CLOUDANT;
    	  }
    	  if (type.equalsIgnoreCase("webHdfs") && ! currentType.equals(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS))
    	  {
    		  mixed = true;
    		  newType = Messages.TABLE_MAPPING_HADOOP_WEB_HDFS;
    	  }
    	  
    	  if (mixed)
    		  throw new ScriptException(
        			  -2448,
        			  MessageFormat.format(
        					  Messages.TABLE_MAPPING_NO_OTHER_MAPPING_TYPE_INTO_DATASTAGE_SUBSCRIPTION,
        					  currentType, newType));
      }

      // verify the user entered cloudant primary key columns are valid
      verifyTargetPrimaryKeyColumnsAgainstSource(keyCols, 
    		  sourceDatabaseTable.getColumnNames());
      
      // check to see if this table has already been assigned
      ArrayList<TableMapping> currentTableMappings = getTableMappings();
      if (currentTableMappings != null && currentTableMappings.size() > 0) {
    	  for (TableMapping mapping : currentTableMappings) {
    		  if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
    				  sourceTable)) {
    			  if (mapping.isAssigned()) {
    				  String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
    						  new Object[] { subscription.getName(), sourceDatabaseTable.getFullName() });
    				  throw new ScriptException(-2410, errorMessage);
    			  }
    		  }
    	  }
      }

	   // 
	   // check to see if the tables have been added to the publishable object
	   // catalog
	   // and add it to the publishable object catalog and subscription if
	   // necessary
	   //

	   if (isTableInCatalog(sourceDatabase, sourceSchema, sourceTable) == false) {
		   // add it to the source datastore with default settings
		   if (verbose) {
			   parser.println(MessageFormat.format(
					   Messages.ADD_TABLE_MAPPING_ADDING_TO_DATASTORE, sourceTable));
		   }
		   sourceDatastore.addTable(sourceDatabase, sourceSchema, sourceTable,
				   null, null);
		   tableAddedToCatalog = true;
	   }
	   tableAddedToSubscription = addSubscriptionTable(parser, sourceDatabase, //
			   sourceSchema, sourceTable);
	   mappingsNeedReload = true;
	   if (tableAddedToCatalog || tableAddedToSubscription) {
		   describe(parser, BLOCKING_DESCRIBE);
	   }

	   if (verbose) {
		   parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_ASSIGNING, sourceTable,
                  "InfoSphere DataStage"));
           }

      PublishedTable publishedTable = getPublishedTable(sourceDatabase,
            sourceSchema, sourceTable);

		// Type codes: flatFile 0, cloudant 3, webHdfs 4; every other type string gives 1.
		byte assignType = 1;

	   if (type.equalsIgnoreCase("flatFile"))
		   assignType = 0;
	   else if (type.equalsIgnoreCase("cloudant"))
		   assignType = 3;
	   else if (type.equalsIgnoreCase("webHdfs"))
		   assignType = 4;

       String parameter = "";
       ArrayList<String> primarycolumnsList = null;
       if (assignType == 1)
       {
    	   if (recordFormat.equalsIgnoreCase("multiRecord"))
    		   parameter = "A;;null";
    	   else
    		   parameter = "N;;null";
       }
       else if (assignType == 0
               || assignType == 2
               || assignType == 4)
       {
           if (recordFormat.equalsIgnoreCase("multiRecord"))
           parameter = "A;" + customFormatter + ";" + directory;
           else
           parameter = "N;" + customFormatter + ";" + directory;
       }
       else if (assignType == 3)
       {
           primarycolumnsList = new ArrayList<String>();
           if (keyCols != null && keyCols.length() > 0)
           {
               StringTokenizer st = new StringTokenizer(keyCols, ",");
               while (st.hasMoreTokens())
               {
               String token = st.nextToken().trim();
               primarycolumnsList.add(token);
               }
           }
           // The published and source-name parent values are passed separately here, unlike the
           // unknown-source variant.
           parameter = DataStageCloudantParameter.getParameterXMLString(cloudantDatabase,
                   primarycolumnsList,
                   parentSchemaPublished,
                   parentTablePublished,
                   parentSchemaSourceName,
                   parentTableSourceName,
                   sourceDatabase,
                   sourceSchema,
                   sourceTable);
       }

      publishedTable.assign(assignType, parameter);

	   // get the tableMapping for the publishedTable we just assigned
      TableMapping tableMapping = null;
	   ArrayList<TableMapping> tableMappingList = getTableMappings();
	   for (TableMapping mapping : tableMappingList) {
		   if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
				   sourceTable)) {
			   tableMapping = mapping;
			   break;
		   }
	   }

	   if (tableMapping == null) {
		   // If we didn't match the source, see if we match the target
		   sourceTable = publishedTable.getName();
		   String path = publishedTable.getPath().getFullName();
		   sourceDatabase = Utilities.getDatabaseFromDelimited(path);
		   sourceSchema = Utilities.getUserFromDelimited(path);

		   for (TableMapping mapping : tableMappingList) {
			   if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
					   sourceTable)) {
				   tableMapping = mapping;
				   break;
			   }
		   }
	   }

	   if (tableMapping != null) {
		   // now set the method for the table
		   tableMapping.setMethod("mirror",
				   "doNotPrevent", null, false);

		   // A cloudant mapping is flagged for a standard refresh; any other type is marked at its
		   // capture point.
		   if (tableMapping.getMappingType().equals(Messages.TABLE_MAPPING_CLOUDANT))
		   {
				// now add the table to the refresh list if required
				tableMapping.flagForRefresh("standard");
		   }
		   else
		   {
			   // mark the table as being ready to start immediately
			   tableMapping.markCapturePoint();
		   }

		   // For type cloudant the parameters are also written through the mapping after the
		   // assignment.
		   if (type.equalsIgnoreCase("cloudant"))
          {
              if (verbose) {
                  parser.println(Messages.ADD_TABLE_MAPPING_UPDATE_CLOUDANT_PARAMETERS);
                  }
              tableMapping.updateDatastageCloudantParameters(cloudantDatabase,
                           parentSchemaPublished, parentTablePublished, parentSchemaSourceName,
                           parentTableSourceName, keyCols, true);
              }

		   // cleanup
		   tableMapping = null;
	   }
	   else {
		   throw new ScriptException(-2402, Messages.TABLE_MAPPING_NOT_FOUND);
	   }
   }

   // For all Database
   public void addTableMapping(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable)
   throws ApiException
   {
	   // Minimal source-side step: verifies the source table, publishes it if the catalog lacks it
	   // and adds it to the subscription. It does not check for an existing mapping, describe or
	   // assign; only the reload flag is set.
	   boolean verbose = parser.isVerbose();

	   Publisher sourceAgent = sourceDatastore.getSourceAgent();
	   if (verbose) {
		   parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
	   }
	   DBTable sourceDatabaseTable = Utilities.getDBTable(sourceAgent,
			   sourceDatabase, sourceSchema, sourceTable);
	   if (sourceDatabaseTable == null) {
		   throw new ScriptException(
				   -2404, //
				   Messages.TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE);
	   }
	   
	   // 
	   // check to see if the tables have been added to the publishable object
	   // catalog
	   // and add it to the publishable object catalog and subscription if
	   // necessary
	   //

	   if (isTableInCatalog(sourceDatabase, sourceSchema, sourceTable) == false) {
		   // add it to the source datastore with default settings
		   if (verbose) {
			   parser.println(MessageFormat.format(
					   Messages.ADD_TABLE_MAPPING_ADDING_TO_DATASTORE, sourceTable));
		   }
		   sourceDatastore.addTable(sourceDatabase, sourceSchema, sourceTable,
				   null, null);
	   }
	   addSubscriptionTable(parser, sourceDatabase, sourceSchema, sourceTable);
	   mappingsNeedReload = true;
   }


   // For Kafka target
   public void addTableMappingKafkaTarget(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable, 
         String keyCols)
   throws ApiException
   {
	   // For a Kafka target: rejects any existing mapping for the source table, checks the key
	   // columns against the source columns, prepares and describes the source table, then assigns
	   // the published table with the no-argument assign. The mapping is then set to mirror,
	   // flagged for a standard refresh and given the key columns when some were supplied.
	   boolean tableAddedToCatalog = false;
	   boolean tableAddedToSubscription = false;
	   boolean verbose = parser.isVerbose();

	   Publisher sourceAgent = sourceDatastore.getSourceAgent();
	   if (verbose) {
		   parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
	   }
	   DBTable sourceDatabaseTable = Utilities.getDBTable(sourceAgent,
			   sourceDatabase, sourceSchema, sourceTable);
	   if (sourceDatabaseTable == null) {
		   throw new ScriptException(
				   -2404, //
				   Messages.TABLE_MAPPING_CANNOT_FIND_SOURCE_TABLE);
	   }

      // check to see if this table has already been assigned
      ArrayList<TableMapping> tableMappingList = getTableMappings();
      for (TableMapping mapping : tableMappingList) {
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
                  sourceTable)) {
              String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
                      new Object[] { subscription.getName(), sourceDatabaseTable.getFullName() });
              throw new ScriptException(-2410, errorMessage);
          }
      }
      
      // Key columns are checked before anything changes on the source, so a bad column name leaves
      // the catalog and subscription untouched.
      verifyTargetPrimaryKeyColumnsAgainstSource(keyCols, sourceDatabaseTable.getColumnNames());

	   // 
	   // check to see if the tables have been added to the publishable object
	   // catalog
	   // and add it to the publishable object catalog and subscription if
	   // necessary
	   //

	   if (isTableInCatalog(sourceDatabase, sourceSchema, sourceTable) == false) {
		   // add it to the source datastore with default settings
		   if (verbose) {
			   parser.println(MessageFormat.format(
					   Messages.ADD_TABLE_MAPPING_ADDING_TO_DATASTORE, sourceTable));
		   }
		   sourceDatastore.addTable(sourceDatabase, sourceSchema, sourceTable,
				   null, null);
		   tableAddedToCatalog = true;
	   }
	   tableAddedToSubscription = addSubscriptionTable(parser, sourceDatabase, //
			   sourceSchema, sourceTable);
	   mappingsNeedReload = true;
	   if (tableAddedToCatalog || tableAddedToSubscription) {
		   describe(parser, BLOCKING_DESCRIBE);
	   }

	   if (verbose) {
		   parser.println(MessageFormat.format(
                  Messages.ADD_TABLE_MAPPING_ASSIGNING_KAFKA, sourceTable));
           }

      PublishedTable publishedTable = getPublishedTable(sourceDatabase,
            sourceSchema, sourceTable);

      assignTableKafkaTarget(publishedTable);

	   // get the tableMapping for the publishedTable we just assigned
      TableMapping tableMapping = null;
	   tableMappingList = getTableMappings();
	   for (TableMapping mapping : tableMappingList) {
		   if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
				   sourceTable)) {
			   tableMapping = mapping;
			   break;
		   }
	   }

	   if (tableMapping == null) {
		   // If we didn't match the source, see if we match the target
		   sourceTable = publishedTable.getName();
		   String path = publishedTable.getPath().getFullName();
		   sourceDatabase = Utilities.getDatabaseFromDelimited(path);
		   sourceSchema = Utilities.getUserFromDelimited(path);

		   for (TableMapping mapping : tableMappingList) {
			   if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
					   sourceTable)) {
				   tableMapping = mapping;
				   break;
			   }
		   }
	   }

	   if (tableMapping != null) {
		   // now set the method for the table
		   tableMapping.setMethod("mirror",
				   "doNotPrevent", null, false);

		   tableMapping.flagForRefresh("standard");

      // Key columns are written only when keyCols is non-empty; an empty string leaves the mapping
      // as assigned.
      if (keyCols != null && keyCols.length() > 0)
           {
          if (verbose)
             {
             parser.println(Messages.ADD_TABLE_MAPPING_SET_KAFKA_TARGET_KEY_COLUMNS);
             }
          tableMapping.updateKafkaTargetKeyColumns(keyCols, true);
           }
           // cleanup
		   tableMapping = null;
	   }
	   else {
		   throw new ScriptException(-2402, Messages.TABLE_MAPPING_NOT_FOUND);
   }
   }

   // for unknown source
   public void addTableMappingUnknownSourceKafkaTarget(Parser parser,
         String sourceDatabase, String sourceSchema, String sourceTable,
         String keyCols)  throws ApiException
   {
      // Unknown-source counterpart: nothing is added on the source side, only an assigned
      // duplicate is rejected, and no method or refresh flag is set after the assign.
      boolean verbose = parser.isVerbose();

      if (verbose) {
         parser.println(Messages.ADD_TABLE_MAPPING_VERIFY_SOURCE_TABLE);
      }

      PublishedTable publishedTable = null;
      publishedTable = getPublishedTable(sourceDatabase, sourceSchema,
            sourceTable);
      
      // check to see if this table has already been assigned
      ArrayList<TableMapping> tableMappingList = getTableMappings();
      for (TableMapping mapping : tableMappingList) {
          if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
                  sourceTable)) {
              if (mapping.isAssigned()) {
                  String errorMessage = MessageFormat.format(Messages.TABLE_MAPPING_ALREADY_EXIST,
                          new Object[] { getName(), publishedTable.getName() });
                  throw new ScriptException(-2410, errorMessage);
              }
          }
      }
      
      // The key columns are checked against the published table's columns, since there is no
      // source table.
      verifyTargetPrimaryKeyColumnsAgainstSource(keyCols, publishedTable.getColumnNames());
      if (verbose) {
          parser.println(MessageFormat.format(Messages.ADD_TABLE_MAPPING_ASSIGNING_KAFKA,
                sourceTable));
      }
      assignTableKafkaTarget(publishedTable);

	   // get the tableMapping for the publishedTable we just assigned
      TableMapping tableMapping = null;
	   tableMappingList = getTableMappings();
	   for (TableMapping mapping : tableMappingList) {
		   if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
				   sourceTable)) {
			   tableMapping = mapping;
			   break;
		   }
	   }

	   if (tableMapping == null) {
		   // If we didn't match the source, see if we match the target
		   sourceTable = publishedTable.getName();
		   String path = publishedTable.getPath().getFullName();
		   sourceDatabase = Utilities.getDatabaseFromDelimited(path);
		   sourceSchema = Utilities.getUserFromDelimited(path);

		   for (TableMapping mapping : tableMappingList) {
			   if (mapping.matchesSourceTable(sourceDatabase, sourceSchema,
					   sourceTable)) {
				   tableMapping = mapping;
				   break;
			   }
		   }
	   }

	   if (tableMapping != null) {
       if (keyCols != null && keyCols.length() > 0)
           {
          if (verbose)
             {
             parser.println(Messages.ADD_TABLE_MAPPING_SET_KAFKA_TARGET_KEY_COLUMNS);
             }
          tableMapping.updateKafkaTargetKeyColumns(keyCols, true);
           }
		   // cleanup
		   tableMapping = null;
	   }
	   else {
		   throw new ScriptException(-2402, Messages.TABLE_MAPPING_NOT_FOUND);
	   }
   }

   /**
    * The first assigned mapping alone decides the answer; when mappings exist but none is
    * assigned, the answer is false without reading properties. Only an empty mapping list falls
    * back to the dataStageConnectionMethod property, code 1 here. Any ApiException, such as
    * getDatastageProperties refusing a disconnected or non-Datastage target, gives false.
    */
   public boolean isDatastageDirectConnect() {
	   try {
		   ArrayList<TableMapping> currentTableMappings = getTableMappings();
		   if (currentTableMappings != null && currentTableMappings.size() > 0) {
			   for (TableMapping mapping : currentTableMappings) {
				   if (mapping.isAssigned()) {
					   return mapping.getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_DIRECT_CONNECT) ? true
							   : false;
				   }
			   }
			   return false;
		   }
		   // if there is no mapping, check connection method for datastage subscription
		   return isDatastageConnectionMethodOf(1);
		   
	   } catch (ApiException e) {
		   return false;
	   }
   }
   
   /**
    * Reads the dataStageConnectionMethod property. A missing key means no match. Callers pass 1
    * for direct connect, 2 for flat file, 3 for Hadoop, 4 for Cloudant and 5 for WebHDFS.
    */
   private boolean isDatastageConnectionMethodOf(int connMethod) throws ApiException {
	   // The keys are copied to a list only to test for the property; its value is compared as an
	   // int, so a stored 2 matches only the flat-file check.
	   CustomHashtable table = getDatastageProperties();
	   ArrayList<String> keys = new ArrayList<String>();
	   Enumeration en = table.keys();
	   while(en.hasMoreElements()){
		   keys.add((String) en.nextElement());
	   }
	   String connectionMethodKey = "dataStageConnectionMethod";
	   if (keys.contains(connectionMethodKey))
	   {
		   int connectionMethod = (Integer) table.get(connectionMethodKey);
		   if (connectionMethod == connMethod)
			   return true;
	   }
	   return false;
   }
   
   /**
    * Same pattern as isDatastageDirectConnect, with connection method 2.
    */
   public boolean isDatastageFlatFile() {
	   try {
		   ArrayList<TableMapping> currentTableMappings = getTableMappings();
		   if (currentTableMappings != null && currentTableMappings.size() > 0) {
			   for (TableMapping mapping : currentTableMappings) {
				   if (mapping.isAssigned()) {
					   return mapping.getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_FLAT_FILE) ? true
							   : false;
				   }
			   }
			   return false;
		   }
		   // if there is no mapping, check connection method for datastage subscription
		   return isDatastageConnectionMethodOf(2);
		   
	   } catch (ApiException e) {
		   return false;
	   }
   }
   
   /**
    * Same pattern as isDatastageDirectConnect, with connection method 4.
    */
   public boolean isDatastageCloudant() {
	   try {
		   ArrayList<TableMapping> currentTableMappings = getTableMappings();
		   if (currentTableMappings != null && currentTableMappings.size() > 0) {
			   for (TableMapping mapping : currentTableMappings) {
				   if (mapping.isAssigned()) {
					   return mapping.getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_CLOUDANT) ? true
							   : false;
				   }
			   }
			   return false;
		   }
		   // if there is no mapping, check connection method for datastage subscription
		   return isDatastageConnectionMethodOf(4);
		   
	   } catch (ApiException e) {
		   return false;
	   }
   }

   /**
    * Same pattern as isDatastageDirectConnect, with connection method 3.
    */
   public boolean isDatastageHadoop() {
       try {
          ArrayList<TableMapping> currentTableMappings = getTableMappings();
          if (currentTableMappings != null && currentTableMappings.size() > 0) {
              for (TableMapping mapping : currentTableMappings) {
                  if (mapping.isAssigned()) {
                      return mapping.getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP) ? true
                             : false;
                  }
              }
              return false;
           }
          // if there is no mapping, check connection method for datastage subscription
          return isDatastageConnectionMethodOf(3);

       } catch (ApiException e) {
           return false;
       }
    }

   /**
    * Same pattern as isDatastageDirectConnect, with connection method 5.
    */
   public boolean isDatastageWebHDFS() {
	   try {
		   ArrayList<TableMapping> currentTableMappings = getTableMappings();
		   if (currentTableMappings != null && currentTableMappings.size() > 0) {
			   for (TableMapping mapping : currentTableMappings) {
				   if (mapping.isAssigned()) {
					   return mapping.getMappingType().equalsIgnoreCase(Messages.TABLE_MAPPING_HADOOP_WEB_HDFS) ? true
							   : false;
				   }
			   }
			   return false;
		   }
		   // if there is no mapping, check connection method for datastage subscription
		   return isDatastageConnectionMethodOf(5);
		   
	   } catch (ApiException e) {
		   return false;
	   }
   }
   
   /**
    * A CommunicationProtocol of rest, ignoring case, is what marks the source as Kafka; a missing
    * subscription or key gives false.
    */
   public boolean isKafkaSource() {
	    if (subscription != null) {
	        Context context = (Context) subscription.getProperty();
	        String commType = context.getString("CommunicationProtocol", null);
	        if (commType != null && commType.equalsIgnoreCase("rest")) 
	        {
	        		return true;
	        }
	     }
	    return false;
   }
   
   /**
    * Goes through the lazy getTargetDatastore, so this call may resolve and store the target
    * datastore.
    */
   public boolean isKafkaTarget()
   {
	   boolean isKafkaTarget = false;
	   
	   Datastore tgtDatastore = getTargetDatastore();
	   if (tgtDatastore != null && tgtDatastore.isKafkaTarget())
		   isKafkaTarget = true;
	   
	   return isKafkaTarget;
   }
   
   ///////////////////////////////////////////////////////////////////////////
   // Private helper functions -- CDCSubscription
   ///////////////////////////////////////////////////////////////////////////

   private boolean addSubscriptionTable(Parser parser, String dbname,
         String schema, String tableName) throws ApiException
         {
      // Adds a published source table to the subscription unless a subscribed table with the same
      // path and name already exists, and returns true only when it added one. An empty name is
      // -2406 and a missing catalog entry -2408; any API failure inside the try, the -2408
      // included, is rethrown as -2409 with the subscription name.
      boolean completed = false;
      boolean verbose = parser.isVerbose();

      String sourceTablePath = Utilities.constructDelimitedDatabase(dbname,
            schema);
      String sourceTableName = tableName;

      if ((sourceTablePath == null) || (sourceTablePath.length() == 0)
            || (sourceTableName == null) || (sourceTableName.length() == 0)) {
         throw new ScriptException(-2406,
               Messages.TABLE_MAPPING_INVALID_SOURCE_TABLE_NAME);
      }

      try {
         // Get the publishable table
         Catalog catalog = sourceDatastore
               .getSourceAgent().getCatalog();
         PublishableTable catalogTable = catalog.getPublishableTable(
               sourceTablePath, sourceTableName);
         if (catalogTable == null) {
            throw new ScriptException(-2408,
                  Messages.TABLE_MAPPING_SOURCE_TABLE_NOT_IN_CATALOG);
         }

         // make sure it hasn't been added to the subscription
         SubscribedTable subscribedTable = null;
         // Only the first path whose full name equals the delimited database.schema string is
         // searched.
         DBPath[] paths = subscription.getSubscribedTableDBPaths();

         if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
               if (paths[i].getFullName().equals(sourceTablePath) == true) {
                  subscribedTable = subscription.getSubscribedTable(paths[i],
                        sourceTableName);
                  break;
               }
            }
         }
         if (subscribedTable == null) {
            if (verbose) {
               parser.println(MessageFormat.format(
                     Messages.ADD_TABLE_MAPPING_ADDING_TO_SUBSCRIPTION,
                     tableName));
            }
            subscription.addTable(catalogTable);
            completed = true;
         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2409,
               MessageFormat
                     .format(
                           Messages.TABLE_MAPPING_FAILED_TO_ADD_TABLE_TO_SUBSCRIPTION,
                           new Object[] { subscription.getName(),
                                 e.getMessage() }));
      }

      return completed;
         }

   /**
    * Form without an index schema; an indexName given here must then hold its library before the
    * last dot.
    */
   private void assignTable(PublishedTable publishedTable, String targetDbName,
         String targetSchemaName, String targetTableName,
         byte assignmentType, String indexName,
         SCKeyColumnProperty[] scKeyColumns, String memberReplication)
   throws ApiException
   {
	   assignTable(publishedTable, targetDbName, targetSchemaName,
			   targetTableName, assignmentType, null, indexName,
			   scKeyColumns, memberReplication);
   }

   /**
    * Checks the target name, splits the index into library and name, and calls the assign variant
    * for the assignment type: 7, 2 and 3 use the variant with index library and name, while 4, 5
    * and 6 use the one with key columns. Any other type code makes no call at all.
    */
   private void assignTable(PublishedTable publishedTable, String targetDbName,
         String targetSchemaName, String targetTableName,
         byte assignmentType, String indexSchema, String indexName,
         SCKeyColumnProperty[] scKeyColumns, String memberReplication)
   throws ApiException
   {
	   if ((targetSchemaName == null) || (targetSchemaName.length() == 0)
			   || (targetTableName == null) || (targetTableName.length() == 0)) {
		   throw new ScriptException(-2407,
				   Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_NAME);
	   }

	   // A null database becomes an empty string before the assign call.
	   if (targetDbName == null) {
		   targetDbName = "";
	   }
	   
      String indexLibrary = "";
      String index = "";
      // An index given alone as LIB.SUB.IDX is split at the last dot into LIB.SUB and IDX, and a
      // name with no dot throws -2410. With a schema given, schema and name are used as they are.
      if (indexName != null && indexName.length() > 0 && indexSchema == null) {
         // only indexName is specified it is either 3 level name for mvs
         // and /qsys fs path for iseries
         int pos = indexName.lastIndexOf(".");
         if (pos == -1) {
            throw new ScriptException(-2410,
                  MessageFormat.format(
                        Messages.TABLE_MAPPING_INVALID_TARGET_TABLE_INDEX,
                        new Object[] { indexName }));
         }
         indexLibrary = indexName.substring(0, pos);
         index = indexName.substring(pos + 1);
      }
      else if (indexName != null && indexName.length() > 0
            && indexSchema != null && indexSchema.length() > 0) {
         // both indexName and indexSchema are specified
         indexLibrary = indexSchema;
         index = indexName;
      }

      try {
         try {
            if ((assignmentType == 7)
                  || (assignmentType == 2)
                  || (assignmentType == 3)) {
               publishedTable.assign(targetTableName, targetSchemaName,
                     targetDbName, memberReplication, indexLibrary,
                     index, assignmentType);
            }
            else if ((assignmentType == 4)
                  || (assignmentType == 5)
                  || (assignmentType == 6)) {
               publishedTable.assign(targetTableName, targetSchemaName,
                     targetDbName, memberReplication, assignmentType, (byte) 0,
                     scKeyColumns);
            }
         }
         catch (ApiException e) {
            // requests for a user response are ignored
            if (!(e instanceof NeedUserResponseException)) {
               // NeedUserResponseException is dropped so the assignment counts as done; any other
               // failure is wrapped here and turned by the outer catch into ScriptException -2410
               // with the failed-assign message.
               throw new ApiException(e);
            }
         }
      }
      catch(ApiException e) {
    	  throw new ScriptException(-2410,
                  MessageFormat.format(
                        Messages.TABLE_MAPPING_FAILED_ASSIGN,
                        new Object[] { e.getMessage() }));
      }
      
      
   }
   
   
   private void assignTableKafkaTarget(PublishedTable publishedTable)
   		throws ApiException
      {
      // Kafka targets use the no-argument assign; its failures become -2410.
      try {
         publishedTable.assign();
      }
      catch (ApiException e)
      {
         throw new ScriptException(-2410,
               MessageFormat.format(
                     Messages.TABLE_MAPPING_FAILED_ASSIGN,
                     new Object[] { e.getMessage() }));
      }
   }


   /**
    * Creates the target table from the given columns and an index key list taken from the source
    * table. A source unique index is preferred, a primary-key index winning over the first unique
    * one, and is used only if every index column exists on the source; otherwise every source
    * column flagged as key is used. Key columns are chosen only when an index name was passed.
    */
   private void createTargetTable(DBTable sourceTable, DBColumn[] dbColumns,
		   String databaseName, String schemaName, String tableName, String tablespaceName,
		   String targetTableIndexName) throws ApiException {
      String[] indexKeyColumnsList = null;
      if (targetTableIndexName != null) {
    	  // A database ID of 1, or a product short name from feature (1, 10) equal to either
    	  // listed string, replaces the index name with an empty string while key columns are
    	  // still chosen.
    	  String productShortName = targetDatastore.getFeature(1, 10);
    	  if ((targetDatastore.getDatabaseID() == 1)
                  || ((productShortName != null) && productShortName.equalsIgnoreCase("MS SQL"))
                  || ((productShortName != null) && productShortName.equalsIgnoreCase("Microsoft SQL Server"))) {
    		  // pass in an empty index name for these targets
    		  targetTableIndexName = "";
    	  }
    	  // try to duplicate the source
    	  if ((sourceDatastore != null) && (sourceTable != null)) {
    		  // The source's unique indexes are examined only when feature (1, 9) is exactly "1".
    		  String sourceSupportsIndexes = sourceDatastore.getFeature(1, 9);

    		  // if both known then try to use the same as source make sure
    		  // all source columns can be mapped.
    		  if (sourceSupportsIndexes.equals("1")) {

    			  DBPath[] indexNames = sourceTable.getUniqueIndex();

    			  DBIndex index = null;
    			  for (int i = 0; i < indexNames.length; i++) {
    				  DBPath indexPath = indexNames[i];

    				  // NOTE: In for loop try/catch insures individual
    				  // index issues are ignored.
    				  DBIndex nextIndex = null;
    				  // A failure or missing attributes for one index skip just that index and go
    				  // on to the next.
    				  try {
    					  nextIndex = sourceTable
    							  .getUniqueIndexAttributes(indexPath);
    				  }
    				  catch (ApiException e) {
    					  continue;
    				  }

    				  // if index attributes unavailable, skip it
    				  if (nextIndex == null) {
    					  continue;
    				  }

    				  // if PK then use
    				  if (nextIndex.isPrimaryKeyIndex()) {
    					  index = nextIndex;
    					  break;
    				  }

    				  // if unique, save in case we don't find a primary key
    				  if (nextIndex.isUniqueIndex()) {
    					  if (index == null)
    						  index = nextIndex;
    				  }

    			  }

    			  // If any index column is not found on the source table the list is emptied, so
    			  // an index on A and B where B is missing yields no list and the key-column
    			  // method below runs.
    			  if (index != null) {
    				  ArrayList<String> list = new ArrayList<String>();

    				  // if all columns can be mapped, use Index
    				  DBIndexColumn[] listDbIndexColumns = index.getColumns();
    				  for (int i = 0; i < listDbIndexColumns.length; i++) {
    					  DBIndexColumn indexColumn = listDbIndexColumns[i];

    					  String name = indexColumn.getName();
    					  DBColumn column = sourceTable.getColumn(name);
    					  if (column == null) {
    						  list.clear();
    						  break;
    					  }
    					  list.add(name);
    				  }
    				  if (list.size() > 0) {
    					  indexKeyColumnsList = new String[list.size()];
    					  indexKeyColumnsList = list.toArray(indexKeyColumnsList);
    				  }
    			  }
    		  }
    	  }

    	  // simple method -- use all primary key as index
    	  if (indexKeyColumnsList == null && sourceTable != null) {
    		  // Fallback: every source column marked as key, in the source's column-name order.
    		  String[] sourceColumnNames = sourceTable.getColumnNames();
    		  ArrayList<String> list = new ArrayList<String>();

    		  for (int i = 0; i < sourceColumnNames.length; i++) {
    			  DBColumn column = sourceTable
    					  .getColumn(sourceColumnNames[i]);
    			  if (column.isKey())
    				  list.add(column.getName());
    		  }
    		  if (list.size() > 0) {
    			  indexKeyColumnsList = new String[list.size()];
    			  indexKeyColumnsList = list.toArray(indexKeyColumnsList);
    		  }
    	  }
      }
      // Null is never passed on: an empty key array and an empty index name are sent when nothing
      // was chosen.
      if (indexKeyColumnsList == null)
         indexKeyColumnsList = new String[0];

      if (targetTableIndexName == null)
         targetTableIndexName = "";
         
      targetDatastore.createTargetTable(databaseName, schemaName,
            tableName, dbColumns, indexKeyColumnsList, targetTableIndexName,
            tablespaceName);
   }

   /**
    * Finds the target-side published table for a source table by scanning every publication path.
    * For each path it tries, in order, the plain name when the path matches the source path or
    * schema, the catalog path and table aliases, and some platform name corrections; the first hit
    * ends the scan. It returns non-null or throws: -2411 for a missing publication or table, -2412
    * for API failures.
    */
   private PublishedTable getPublishedTable(String dbname, String schema,
         String tableName) throws ApiException
   {
      PublishedTable publishedTable = null;

      String srcDbPath = Utilities.constructDelimitedDatabase(dbname, schema);
      String srcDbTable = tableName;
      if ((srcDbPath == null) || (srcDbPath.length() == 0)
            || (srcDbTable == null) || (srcDbTable.length() == 0)) {
         throw new ScriptException(-2406,
               Messages.TABLE_MAPPING_INVALID_SOURCE_TABLE_NAME);
      }

      try {
         // Stored in the field and refreshed before the paths are read. A -2411 thrown inside this
         // try when there are no paths is caught by it and resurfaces as -2412 with the same
         // message.
         publication = getPublication();
         if (publication != null) {
            publication.refresh();
            DBPath[] pubPaths = publication.getDBPaths();
            if ((pubPaths == null) || (pubPaths.length == 0)) {
               throw new ScriptException(-2411,
                     Messages.TABLE_MAPPING_SOURCE_TABLE_NOT_ON_TARGET);
            }
            String aliasSeparator = getAliasSeparator();
            for (int i = 0, size = pubPaths.length; i < size; i++) {
               // each path starts from the source table's own name; a rename below is for that path only
               srcDbTable = tableName;
               String pubPathName = null;
               // if no db then have to strip name and use just schema
               // because we can't have a partial fullname.
               if (dbname == null) {
                  // With no database name the path's short name is compared, otherwise its full
                  // name; both ignore case and are matched against the delimited path or the
                  // schema.
                  pubPathName = pubPaths[i].getName();
               } else {
                  pubPathName = pubPaths[i].getFullName();
               }
               if (pubPathName.equalsIgnoreCase(srcDbPath)
                     || pubPathName.equalsIgnoreCase(schema))
               {

                  publishedTable = publication
                        .getPublishedTable(pubPaths[i], srcDbTable);
               }
               // try the path and table aliases when the subscribed
               // table name doesn't match
               if (publishedTable == null && subscription != null) {
                  // Uses the catalog entry for the source path and table; when matchesAlias
                  // accepts this path against the path alias, the published table is fetched under
                  // the table alias.
                  Publisher agent = subscription.getPublisher();
                  Catalog catalog = agent.getCatalog();

                  PublishableTable publishableTable = catalog
                        .getPublishableTable(srcDbPath, srcDbTable);

                  if (publishableTable != null) {
                     if (matchesAlias(pubPathName, publishableTable
                           .getPathAlias(), aliasSeparator))
                     {
                        publishedTable = publication
                              .getPublishedTable(pubPaths[i],
                                    publishableTable.getTableAlias());
                     }
                  }
               }

               // correct some known platform cases where the table name
               // might be different.
               if (publishedTable == null && subscription != null) {
                  // Name corrections by platform ID, applied to srcDbTable for this path only:
                  // source 2 prefixes dbo., source 11 with target 6 prefixes the path's name, and
                  // source 11 with extended database ID 22 upper-cases the name. In the second
                  // case ORDERS under path X becomes X.ORDERS.
                  boolean isKnownIssue = false;

                  int sourcePlatformID = subscription.getPublisher()
                        .getDBPlatformID();
                  int targetPlatformID = publication.getSubscriber().getDBPlatformID();
                  if (sourcePlatformID == 2) {
                     srcDbTable = "dbo." + srcDbTable;
                     isKnownIssue = true;
                  }
                  else if (sourcePlatformID == 11
                        && (targetPlatformID == 6)) {
                     srcDbTable = pubPaths[i].getName() + "." + srcDbTable;
                     isKnownIssue = true;
                  }
                  else if (sourcePlatformID == 11
                        && sourceDatastore.getExtendedDatabaseId() == 22) {
                     srcDbTable = srcDbTable.toUpperCase();
                     isKnownIssue = true;
                  }

                  if (isKnownIssue) {
                     publishedTable = publication
                           .getPublishedTable(pubPaths[i], srcDbTable);
                  }
               }
               if (publishedTable != null) {
                  break;
               }
            }
         }
      }
      catch (ApiException e) {
    	  throw new ScriptException(
    			  -2412,
    			  e.getMessage());
      }
      // Tested after the try, so a missing publication is reported as -2411 with the
      // subscription-not-on-target message.
      if (publication == null) {
         throw new ScriptException(-2411,// 
               Messages.TABLE_MAPPING_SUBSCRIPTION_NOT_ON_TARGET);
      }
      else if (publishedTable == null) {
         throw new ScriptException(-2411,
               Messages.TABLE_MAPPING_SOURCE_TABLE_NOT_ON_TARGET);
      }
      return publishedTable;
   }

   /**
    * Returns the stored publication when set; otherwise refreshes the target agent and looks the
    * publication up by the source's publisher ID without storing it. Null comes back when there is
    * no target datastore, no agent, no publisher ID or a disconnected agent; API errors become
    * -2414, and a ScriptException passes through unchanged.
    */
   protected Publication getPublication() throws ApiException {
      if (publication != null)
         return publication;

      Publication aPublication = null;
      if (targetDatastore != null) {
         Subscriber targetSubscriber = targetDatastore
               .getTargetAgent();
         try {
            if (targetSubscriber != null) {
               targetSubscriber.refresh();
               String publisherID = getPublisherID();
               if (publisherID != null
                     && targetSubscriber.isConnected()) {
                  aPublication = targetSubscriber.getPublication(publisherID);
               }
            }
         } catch (ApiException e) {
            if (e instanceof ScriptException)
               throw (ScriptException) e;
            throw new ScriptException(-2414,
                  MessageFormat.format(Messages.TABLE_MAPPING_COULD_NOT_FIND_SUBSCRIPTION,
                        new Object[] { e.getMessage() }));
         }
      }
      return aPublication;
   }

   /**
    * Uses the getString that throws, so a missing PublisherID key returns null without trying the
    * pending key. Only an empty PublisherID falls back to PublisherIDPending; if that key is
    * missing the empty string is kept.
    */
   private String getPublisherID() {
      String publisherID = null;
      if (subscription != null) {
    	  Context context = (Context) subscription.getProperty();
         try {
            publisherID = context.getString("PublisherID");
            if (publisherID.equals(""))
               publisherID = context.getString("PublisherIDPending");
         }
         catch (DataNotFoundException e) {
        	// ignore any error because the value is optional and we 
        	// shouldn't return error string
        	// by the exception.
         }
      }
      return publisherID;
   }

   /**
    * True only when the source agent finds the path and table and the catalog reports the table as
    * publishable. Any ApiException, such as an unknown path, gives false, which leads callers to
    * add the table.
    */
   private boolean isTableInCatalog(String dbname, String schema,
         String tableName)
   {
      boolean inCatalog = false;
      try {
         Publisher sourceAgent = subscription.getPublisher();
         Catalog catalog = sourceAgent.getCatalog();
         String path = Utilities.constructDelimitedDatabase(dbname, schema);
         DBPath dbPath = sourceAgent.getDBPath(path);
         if (dbPath != null) {
            DBTable dbTable = sourceAgent.getTable(dbPath, tableName);
            if (dbTable != null) {
               inCatalog = catalog.isTablePublishable(dbTable);
            }
         }
      }
      catch (ApiException e) {
      }
      return inCatalog;
   }

   ///////////////////////////////////////////////////////////////////////////
   // Delete Table Mapping
   ///////////////////////////////////////////////////////////////////////////
   public void deleteTableMapping(Parser parser, TableMapping tableMapping)
         throws ApiException
   {
      // Removes a mapping in order: deassign the target side, remove the source table from the
      // subscription, describe, then clear the cache and look up the publication again. The target
      // is deassigned when the mapping is assigned and this is not an event publisher, or when the
      // assignment state could not be read and the published table has a destined table name.
      boolean verbose = parser.isVerbose();
      boolean assigned = false;
      String destinedTableName = null;
      try {
    	  // If isAssigned throws, assigned stays false and the destined table name decides
    	  // instead; when it succeeds, destinedTableName stays null and standard is true.
    	  assigned = tableMapping.isAssigned();
      } catch (ApiException e) {
    	  // the assignment state is unavailable, check the destined
    	  // table name of the published table instead.
    	  destinedTableName = tableMapping.getPublishedTable().getDestinedTableName();
      }

      boolean standard = (destinedTableName == null || (destinedTableName.length() == 0));

      // remove the target assignment first
      if ((assigned && !isEventPublisher()) || ! standard) {
         if (verbose) {
            parser.println(Messages.DELETE_TABLE_MAPPING_UNMAPPING_TARGET);
         }
         tableMapping.deassign();
      }

      if (subscription != null) {
         if (verbose) {
            parser.println(Messages.DELETE_TABLE_MAPPING_REMOVING_SOURCE);
         }
         // The describe is skipped for an event publisher, where source and target are the same
         // classic datastore.
         subscription.removeTable(tableMapping.getSourceTable());
         if (!isEventPublisher())
             describe(parser, BLOCKING_DESCRIBE);
      }

      // Clearing the shared list and setting the flag makes the next getTableMappings call rebuild
      // it from the agents.
      tableMappings.clear();
      mappingsNeedReload = true;
      
      // With a known source the stored publication is dropped and looked up again from the target
      // agent; for an unknown source it is kept.
      if (! hasUnknownSource()) {
    	  publication = null;
    	  publication = getPublication();
      }
   }

   ///////////////////////////////////////////////////////////////////////////
   // Refresh sequencing
   ///////////////////////////////////////////////////////////////////////////

   public RefreshOrderTable[] getRefreshOrder() throws ApiException {
      // Builds the refresh order from the subscription's sequence and, when rule sets exist,
      // appends every rule-based table not already in it as ungrouped, group 0 and sequence 0. The
      // list is sorted with grouped entries first by group and sequence and ungrouped ones last by
      // path.table, then copied into RefreshOrderTable objects. A target-only instance gets null.
      if (subscription != null) {
         RefreshSequence[] sequence = subscription.getRefreshOrder(true);

         ArrayList<RefreshSequence> sequenceList = new ArrayList<RefreshSequence>();

         for (int i = 0; i < sequence.length; i++) {
            sequenceList.add(sequence[i]);
         }

         if (hasRuleSets()) {
            ArrayList<DefaultRuleBasedTable> ruleTables = getRuleTables();
            boolean grouped = false;
        	for (DefaultRuleBasedTable table : ruleTables) {
        		grouped = false;
        		String schema = table.getSchema();
        		String tableName = table.getTableName();
                // A rule table counts as already present when its schema equals the sequence path
                // and its name equals the table, both case-sensitively.
                for (int j = 0; j < sequence.length; j++) {
                	if (schema.equals(sequence[j].getPath()) &&
                		tableName.equals(sequence[j].getTable())) {
                		grouped = true;
                		break;
                	}
                }
                if (! grouped) {
                	// If the table is not in the ordered list, add it in the unordered list.
                	sequenceList.add(new DefaultRefreshSequence(schema, tableName, 0, 0));
                }
        	}
        }

        // sort it into group order followed by sequence
        Collections.sort(sequenceList, new Comparator<RefreshSequence>() {
         @Override
         public int compare(RefreshSequence rs1, RefreshSequence rs2)
         {
            // Groups 2, 0 and 1 sort as 1, 2, 0. Within group 0 the order is by the text
            // path.table, so A.T2 comes before B.T1; within a numbered group it is by sequence,
            // and equal sequences keep their prior order because Collections.sort is stable.
            int group1 = (int) rs1.getGroupOrder();
            int group2 = (int) rs2.getGroupOrder();

            // ungrouped items are sorted to the end
            if ((group1 == 0) && (group2 != 0)) {
               return 1;
            }

            // ungrouped items are sorted to the end
            if ((group2 == 0) && (group1 != 0)) {
               return -1;
            }

            // grouped items are sorted in group order
            if (group1 < group2)
               return -1;

            if (group1 > group2)
               return 1;

            // for ungrouped items, sequencing is by table name
            if (rs1.getGroupOrder() == 0)
               return (rs1.getPath() + "." + rs1.getTable()).compareTo(rs2
                     .getPath()
                     + "." + rs2.getTable());

            // for subscription groups, sorting is by sequence

            int seq1 = (int) rs1.getSequence();
            int seq2 = (int) rs2.getSequence();
            if (seq1 < seq2)
               return -1;

            if (seq1 > seq2)
               return 1;

            return 0;
         }
        });

        // create array of classes to hold the results
        int count = sequenceList.size();
        RefreshOrderTable[] tables = new RefreshOrderTable[count];
       
        for (int i = 0; i < tables.length; i++) {
           RefreshSequence sequenceObj = (RefreshSequence) sequenceList.get(i);
            tables[i] = new RefreshOrderTable(
                  sequenceObj.getGroupOrder(), sequenceObj
                        .getSequence(), sequenceObj.getPath(),
                  sequenceObj.getTable());
         }
        return tables;
      }
      return null;
   }

   /**
    * Copies each table's path, name, group and sequence into the API's sequence objects and
    * replaces the subscription's order in one call; a target-only instance changes nothing.
    */
   public void modifyRefreshOrder(RefreshOrderTable[] tables)
         throws ApiException
   {
      if (subscription != null) {
         // Package into RefreshSequence array required by API
         RefreshSequence[] sequences = new RefreshSequence[tables.length];
         for (int i = 0; i < tables.length; i++) {
            sequences[i] = new DefaultRefreshSequence(tables[i].getPath(),
                  tables[i].getTable(), tables[i].getGroup(), tables[i]
                        .getSequence());
         }
         subscription.setRefreshOrder(sequences);
      }
   }

   /**
    * reloading is needed for iseries and also for multimember where sometimes
    * the target side cache can get out of sync with a if member is
    * added/removed from side of table and the cdc tables must change.
    * 
    * @param reload - if true then mappings will be reloaded otherwise not.
    */
   public void markMappingsNeedReload(boolean reload) {
      mappingsNeedReload = reload;
   }

   /**
    * get latency alert.
    * 
    * @return LatencyAlertConfig
    * @throws ApiException if exception happens.
    */
   public LatencyAlertConfig getLatencyAlert() throws ApiException {

      // A failure in getPublication is reported as not described with -2308; a missing publication
      // returns null instead of an alert.
      LatencyAlertConfig latency = null;
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2308,
                  Messages.SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_NOT_DESCRIBED);
      }
      try {
         if (targetPublication != null) {
            latency = targetPublication.getLatencyAlert();
         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2308, e.getMessage());
      }

      return latency;
   }

   /**
    * Set latency alert.
    * 
    * @param enabled - flag to enable alert
    * @param warning - warning alert threshold
    * @param problem - problem alert threshold
    * @throws ApiException if exception happens.
    */
   public void setLatencyAlert(boolean enabled, int warning, int problem)
         throws ApiException
   {
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2308,
                  Messages.SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_NOT_DESCRIBED);
      }
      
      //validate latency threshold numbers.  Throw a ScriptException in this
      //case so return code is set properly.
      if ((warning != 0) && (warning >= problem)) {
         // A warning of 0 skips the check; otherwise it must be below problem, so warning 5 with
         // problem 5 fails while 4 with 5 passes.
         throw new ScriptException(-2308,
               Messages.SUBSCRIPTION_LATENCY_THRESHOLD_ERROR_PROBLEM_MUST_GREATER);
      }

      // create the latency object
      LatencyAlertConfig latency = new DefaultLatencyAlertConfig();
      // The alert is built before the publication is tested, so without a publication the values
      // are checked but not stored.
      latency.setLatencyAlertEnabled(enabled);
      latency.setWarningThreshold(warning);
      latency.setProblemThreshold(problem);

      try {
         if (targetPublication != null) {
            targetPublication.setLatencyAlert(latency);
         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2308, e.getMessage());
      }
   }
   
   /**
    * Needs a connected target that supports apply strategies, checked before the publication
    * lookup. A missing publication returns null, while lookup and read failures become -2338.
    */
   public CustomHashtable getApplyStrategies() throws ApiException {
      if (targetDatastore == null || !targetDatastore.isConnected()) {
         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
      }

      //check the datastore for support of apply strategies first
      if (!(targetDatastore.supportsApplyStrategies())) {
         throw new ApiException(Messages.DATASTORE_NOT_SUPPORT_APPLY_STRATEGIES);
      }

      CustomHashtable strategies = null;
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2338, 
    			  "There is no target information available for this subscription.");
      }
      
      try {
         if (targetPublication != null) {
            strategies = targetPublication.getSubscriptionApplyStrategy();
         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2338, e.getMessage());
      }

      return strategies;
   }

   /**
    * The id must exist in the target datastore's strategy definitions. An existing strategy has
    * its parameters cleared and replaced; otherwise a new ApplyStrategy is built from the id
    * parsed as an integer and put in the map. The whole map is then written back to the
    * publication.
    */
   public void modifyApplyStrategy(String strategyId, HashMap<Integer, String> parameters) throws ApiException {
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2338, 
    			  "There is no target information available for this subscription.");
      }
    
      try {
         if (targetPublication != null) {
            // check the strategyId is valid for this datastore
        	CustomHashtable strategyDefinitions = targetDatastore.getApplyStrategyDefinitions();

            // This ScriptException is caught by the enclosing try and rethrown as -2338 with the
            // same message.
            if (strategyDefinitions.get(strategyId) == null) {
               throw new ScriptException(-2338, MessageFormat.format("The strategy with id {0} " + "was not found " +
                  "in the datastore's definition of the apply strategies.", new Object [] {strategyId}));
            }

            //now make the modifications to the in memory version
            CustomHashtable strategiesMap = targetPublication.getSubscriptionApplyStrategy();

            //if the strategy is already set, then just modify its parameters.
            ApplyStrategy strategy = (ApplyStrategy) strategiesMap.get(strategyId);
            if (strategy != null) {
               strategy.clearParameters();
               strategy.setParameters(parameters);

            } else {
               //create a new one
               ApplyStrategy newStrategy = new ApplyStrategy(Integer.valueOf(strategyId));
               newStrategy.setParameters(parameters);
               strategiesMap.put(strategyId, newStrategy);
            }

            targetPublication.setSubscriptionApplyStrategy(strategiesMap);

         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2338, e.getMessage());
      }

   }

   /**
    * Unlike the other strategy methods, a missing publication is an error here; passing null
    * clears every strategy in one call.
    */
   public void clearApplyStrategies() throws ApiException {
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2338, 
    			  "There is no target information available for this subscription.");
      }

      if (targetPublication == null) {
         throw new ScriptException(-2338, 
               "There is no target information available for this subscription.");
      }

      try {
         targetPublication.setSubscriptionApplyStrategy(null);
      }
      catch (ApiException e) {
         throw new ScriptException(-2338, e.getMessage());
      }
   }


   /**
    * Removes from the map returned by the publication and writes the map back; an unknown id
    * throws -2338.
    */
   public void removeApplyStrategy(String strategyId) throws ApiException {
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2338, 
    			  "There is no target information available for this subscription.");
      }

      try {
         if (targetPublication != null) {
            //now make the modifications to the in memory version
            CustomHashtable strategiesMap = targetPublication.getSubscriptionApplyStrategy();

            ApplyStrategy strategy = (ApplyStrategy) strategiesMap.remove(strategyId);
            if (strategy == null) {
               throw new ScriptException(-2338, MessageFormat.format("Cannot remove strategy. " + "The strategy " +
                  "with id {0} was not found.", new Object [] {strategyId}));
            }

            targetPublication.setSubscriptionApplyStrategy(strategiesMap);
         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2338, e.getMessage());
      }

   }

   /**
    * get subscription user exits.
    * 
    * @return SubscriptionUserExits
    * @throws ApiException if exception happens.
    */
   public SubscriptionUserExits getSubscriptionUserExits() throws ApiException {

	  // Same error handling as getLatencyAlert, with code -2310.
	  SubscriptionUserExits userexit = null;
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2310,
                  Messages.SUBSCRIPTION_USER_EXITS_ERROR_NOT_DESCRIBED);
      }
      try {
         if (targetPublication != null) {
        	 userexit = targetPublication.getSubscriptionUserExits();
         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2310, e.getMessage());
      }

      return userexit;
   }

   /**
    * Set subscription user exits.
    * 
    * @param functionType - user exit function type
    * @param className - java class of the user exit
    * @param parameter - parameters for the user exit
    * @throws ApiException if exception happens.
    */
   public void setSubscriptionUserExits(int functionType, String className,
         String parameter) throws ApiException
   {
      // Checks that the target agent supports user exits and that functionType is a supported bit
      // in its mask, then creates, fills and stores a new user-exit definition; -1 is always
      // rejected. If the publication returns no new object, nothing is stored.
      Publication targetPublication = null;
      try {
        targetPublication = getPublication();
      } catch (ApiException e) {
    	  throw new ScriptException(-2310,
                  Messages.SUBSCRIPTION_USER_EXITS_ERROR_NOT_DESCRIBED);
      }
      
      try {
         if (targetPublication != null) {
        	Subscriber targetAgent = targetDatastore.getTargetAgent();
        	if (!targetAgent.isSubscriptionUserExitsSupported()){
        		throw new ScriptException(-2310, Messages.SUBSCRIPTION_USER_EXITS_NOT_SUPPORTED);
        	}
        	int supportedType = targetAgent.getSupportedSubscriptionUserExitFunctionTypes();
        	
        	 if (functionType == -1 ||
        			 ! isSupportedUserExitsFunctionType(functionType, supportedType))
        	 throw new ScriptException(-2310, Messages.SUBSCRIPTION_USER_EXITS_ERROR_FUNCTION_TYPE_NOT_SUPPORTED);

        	SubscriptionUserExits userexits = targetPublication.createNewSubscriptionUserExits(functionType);
        	if (userexits != null)
        	{
        		userexits.setJavaClass(className);
        		userexits.setJavaParameters(parameter);
        		targetPublication.setSubscriptionUserExits(userexits);
        	}
         }
      }
      catch (ApiException e) {
         throw new ScriptException(-2310, e.getMessage());
      }
   }

   /**
    * Type n is supported when bit n of the mask is set, for n from 0 to 5; mask 37 (binary 100101)
    * supports types 0, 2 and 5. Any type outside 0 to 5 is never supported.
    */
   private boolean isSupportedUserExitsFunctionType(int type, int supportedTypes)
   {
	   boolean supported = false;
	   switch (type)
	   {
	   case 0:
		   if ((supportedTypes & 0x1) == 1)
			   supported = true;
		   break;
	   case 1:
		   if (((supportedTypes >> 1) & 0x1) == 1)
			   supported = true;
		   break;
	   case 2:
		   if (((supportedTypes >> 2) & 0x1) == 1)
			   supported = true;
		   break;
	   case 3:
		   if (((supportedTypes >> 3) & 0x1) == 1)
			   supported = true;
		   break;
	   case 4:
		   if (((supportedTypes >> 4) & 0x1) == 1)
			   supported = true;
		   break;
	   case 5:
		   if (((supportedTypes >> 5) & 0x1) == 1)
			   supported = true;
		   break;
	   }

	   return supported;
   }

   public void startMirroring(boolean continuous) throws ApiException {
      subscription.startMirror(continuous);
   }
   
   /**
    * Continuous mirroring sends flag 2 and scheduled-end mirroring flag 5, while REFRESH is
    * rejected with -2313. End options are read only for MIRROR_SCHEDULED_END: log position and
    * local time pass the value, NOW sends end type 4 with an empty value. For continuous mirroring
    * the end type must be NOT_APPLICABLE and the value null, or -2313 is thrown.
    */
   public void startMirroring(StartReplicationType replicationType, ScheduledEndType scheduledEndType,
		   String scheduledEndValue) throws ApiException {
      byte flag = 2;
      switch (replicationType) {
      case MIRROR_CONTINUOUS:
         flag = 2;
         break;
      case MIRROR_SCHEDULED_END:
         flag = 5;
         break;
      case REFRESH:
    	  throw new ScriptException(-2313, Messages.SUBSCRIPTION_START_REPLICATION_REFRESH_NOT_VALID);
      }
      
      byte tag = 2;
      byte endType = 0;
      String endValue = "";
      if (replicationType == StartReplicationType.MIRROR_SCHEDULED_END) {
    	  switch (scheduledEndType) {
    	  case LOG_POSITION:
    		  endType = 1;
    		  endValue = scheduledEndValue;
    		  break;
    	  case LOCAL_TIME:
    		  endType = 2;
    		  endValue = scheduledEndValue;
    		  break;
    	  case NOW:
    		  endType = 4;
    		  break;
    	  }
      } else if (scheduledEndType != ScheduledEndType.NOT_APPLICABLE || scheduledEndValue != null) {
    	  // throw script exception
    	  throw new ScriptException(-2313, Messages.SUBSCRIPTION_START_REPLICATION_END_OPTIONS_NOT_VALID);
      }

      subscription.startReplicationSpecifiable(flag, tag, endType, endValue);
   }

   /**
    * Classic and iSeries sources use the older startRefresh call; others use
    * startReplicationSpecifiable with flag 1, tag 2 and no end value.
    */
   public void startRefresh() throws ApiException {
	   if (sourceDatastore.isClassic() || sourceDatastore.isISeries()) {
		   subscription.startRefresh(false);
	   } else {
		   byte flag = 1;
		   byte tag = 2;
		   byte endValueType = 0;
		   String endValue = "";
		   subscription.startReplicationSpecifiable(flag, tag, endValueType, endValue);
	   }
   }
   
   public void endReplication(boolean mirroring, boolean immediate) throws ApiException {
      if (mirroring) {
         subscription.stopMirror(immediate);
      }
      else {
         subscription.stopRefresh(immediate);
      }
   }
   
   /**
    * The flag is 2 for mirroring and 1 for refresh; the end type chooses tag 6 for normal, 7
    * immediate, 8 abort or 5 scheduled. End options follow the same rules as startMirroring but
    * fail with -2314, and are read only for SCHEDULED_END.
    */
   public void endReplication(boolean mirroring, EndReplicationType endReplicationType,
		   ScheduledEndType scheduledEndType, String scheduledEndValue) throws ApiException {
      byte flag = mirroring ? (byte) 2 : (byte) 1;
      
      byte tag = 6;
      switch (endReplicationType) {
      case NORMAL:
         tag = 6;
         break;
      case IMMEDIATE:
         tag = 7;
         break;
      case ABORT:
         tag = 8;
    	  break;
      case SCHEDULED_END:
         tag = 5;
    	  break;
      }

      byte endType = 0;
      String endValue = "";
      if (endReplicationType == EndReplicationType.SCHEDULED_END) {
    	  switch (scheduledEndType) {
    	  case LOG_POSITION:
    		  endType = 1;
    		  endValue = scheduledEndValue;
    		  break;
    	  case LOCAL_TIME:
    		  endType = 2;
    		  endValue = scheduledEndValue;
    		  break;
    	  case NOW:
    		  endType = 4;
    		  break;
    	  }
      } else if (scheduledEndType != ScheduledEndType.NOT_APPLICABLE || scheduledEndValue != null) {
    	  // throw script exception
    	  throw new ScriptException(-2314, Messages.SUBSCRIPTION_START_REPLICATION_END_OPTIONS_NOT_VALID);
      }
      
      subscription.endReplicationSpecifiable(flag, tag, endType, endValue);
   }

   public enum StartReplicationType {
	  MIRROR_CONTINUOUS,
	  MIRROR_SCHEDULED_END,
	  REFRESH
   };
   
   public enum ScheduledEndType {
	   NOT_APPLICABLE,
	   LOG_POSITION,
	   LOCAL_TIME,
	   NOW
	};
   
	public enum EndReplicationType {
		NORMAL, IMMEDIATE, ABORT, SCHEDULED_END
	};
   
   /**
    * Reads the live status without refreshing it first, so the value is as current as the last
    * refresh; activity byte 3 counts as refreshing. Errors and empty arrays give false.
    */
   public boolean isRefreshing() {
	   try {
		   byte[] status = subscription.getLiveActivityStatus();
		   if (status != null && status.length > 0) {
			   if (status[0] == 3) {
				   return true;
			   }
		   }
	   } catch (ApiException e) {
		   // don't do anything, return false
	   }
	   return false;
   }
   
   /** 
    *  Get the current monitor state by getMonitorState(int, int) mapping state and status.
    * @return the subscription's monitor state.
    */
   public int getMonitorState() {
	   // Classic and iSeries sources read their state through OldMonitoringSummaryStatisticData,
	   // others fill a SummaryStatisticData by request; state and status are then combined by the
	   // static getMonitorState. With no subscription or on any API error the result is
	   // MONITOR_STATE_INACTIVE, not UNKNOWN.
	   int monitorState = CDCSubscription.MONITOR_STATE_INACTIVE;

	   try {
		   SummaryStatisticData sourceData = null;
		   if (subscription != null) {
			   if (sourceDatastore != null && (sourceDatastore.isClassic() || sourceDatastore.isISeries())) {
				   sourceData = new OldMonitoringSummaryStatisticData(subscription);
			   } else {
				   sourceData = new SummaryStatisticData();
				   subscription.requestSummaryStatistics(sourceData);
			   }
		   }

		   if (sourceData != null) {
			   byte state = sourceData.getState();
			   byte status = sourceData.getStatus();
			   monitorState = CDCSubscription.getMonitorState(state, status);
		   }
	   } catch (ApiException exc) {
		   // ignore exception;
	   }

	   return (monitorState);
   }

   /** 
    * Combine the api's subscription state and status into a single representation.
    * 
    * @param state passed state.
    * @param status passed status.
    * @return the monitor state.
    */
   public static int getMonitorState(int state, int status) {

      // An error status overrides every state. An active state is refined by status, so state 3
      // with status 32 gives MONITOR_STATE_MIRROR_CONTINUOUS (6); an active state with status 1,
      // and any state not listed, give MONITOR_STATE_UNKNOWN.
      int result = MONITOR_STATE_UNKNOWN;

      if (status == SUBSCRIPTION_STATUS_ERROR) {
         result = MONITOR_STATE_ERROR;
      }
      else {
         switch (state) {
         case SUBSCRIPTION_STATE_INACTIVE:
            result = MONITOR_STATE_INACTIVE;
            break;
         case SUBSCRIPTION_STATE_STARTING:
            result = MONITOR_STATE_STARTING;
            break;
         case SUBSCRIPTION_STATE_ENDING:
            result = MONITOR_STATE_ENDING;
            break;
         case SUBSCRIPTION_STATE_ACTIVE:
            if (status == SUBSCRIPTION_STATUS_DESCRIBE) {
               result = MONITOR_STATE_DESCRIBE;
            }
            else if (status == SUBSCRIPTION_STATUS_REFRESH) {
               result = MONITOR_STATE_REFRESH;
            }
            else if (status == SUBSCRIPTION_STATUS_REFRESH_BEFORE_MIRROR) {
               result = MONITOR_STATE_REFRESH_BEFORE_MIRROR;
            }
            else if (status == SUBSCRIPTION_STATUS_MIRROR_CONTINUOUS) {
               result = MONITOR_STATE_MIRROR_CONTINUOUS;
            }
            else if (status == SUBSCRIPTION_STATUS_MIRROR_NETCHANGE) {
               result = MONITOR_STATE_MIRROR_NET_CHANGE;
            }
            break;
         case SUBSCRIPTION_STATE_DS_STARTING_JOB:
        	 result = MONITOR_STATE_STARTING_DATASTAGE_JOB;
        	 break;
         case SUBSCRIPTION_STATE_DS_WAITING_FOR_JOB_TO_START:
        	 result = MONITOR_STATE_WAITING_FOR_DATASTAGE_JOB_TO_START;
        	 break;
         case SUBSCRIPTION_STATE_DS_CONNECTING_WITH_TARGET:
        	 result = MONITOR_STATE_WAITING_FOR_DATASTAGE_JOB_TO_CONNECT;
        	 break;
         case SUBSCRIPTION_STATE_DS_JOB_ENDING:
        	 result = MONITOR_STATE_ENDING_DATASTAGE_JOB;
        	 break;
         }
      }

     return result;
   }

   public static String getMonitorStateToString(int monitorState) {
      // Returns null for any code not listed.
      String result = null;
      
      switch (monitorState) {
      case MONITOR_STATE_ERROR: result = Messages.SUBSCRIPTION_STATE_ERROR; break;
      case MONITOR_STATE_INACTIVE: result = Messages.SUBSCRIPTION_STATE_INACTIVE; break;
      case MONITOR_STATE_STARTING: result = Messages.SUBSCRIPTION_STATE_STARTING; break;
      case MONITOR_STATE_ENDING: result = Messages.SUBSCRIPTION_STATE_ENDING; break;
      case MONITOR_STATE_DESCRIBE: result = Messages.SUBSCRIPTION_STATE_DESCRIBE; break;
      case MONITOR_STATE_REFRESH: result = Messages.SUBSCRIPTION_STATE_REFRESH; break;
      case MONITOR_STATE_REFRESH_BEFORE_MIRROR: result = Messages.SUBSCRIPTION_STATE_REFRESH_BEFORE_MIRROR; break;
      case MONITOR_STATE_MIRROR_CONTINUOUS: result = Messages.SUBSCRIPTION_STATE_MIRROR_CONTINUOUS; break;
      case MONITOR_STATE_MIRROR_NET_CHANGE: result = Messages.SUBSCRIPTION_STATE_MIRROR_NET_CHANGE; break;
      case MONITOR_STATE_STARTING_DATASTAGE_JOB: result = Messages.SUBSCRIPTION_STATE_STARTING_DATASTAGE_JOB; break;
      case MONITOR_STATE_WAITING_FOR_DATASTAGE_JOB_TO_START: result = Messages.SUBSCRIPTION_STATE_WAITING_FOR_DATASTAGE_JOB_TO_START; break;
      case MONITOR_STATE_WAITING_FOR_DATASTAGE_JOB_TO_CONNECT: result = Messages.SUBSCRIPTION_STATE_WAITING_FOR_DATASTAGE_JOB_TO_CONNECT; break;
      case MONITOR_STATE_ENDING_DATASTAGE_JOB: result = Messages.SUBSCRIPTION_STATE_ENDING_DATASTAGE_JOB; break;
      case MONITOR_STATE_UNKNOWN: result = Messages.SUBSCRIPTION_STATE_UNKNOWN; break;
      }
     
      return result;
   }

   /**
    * get events from either subscription or publication event log
    * 
    * @param source indicate whether to get from source (true) or target (false)
    * @param count indicate how many events to return
    * @return list of events
    * @throws ApiException
    */
   public ArrayList<TsEvent> getEvents(boolean source, int count) throws ApiException {
       // Takes up to count events from the source subscription or, with source false, from the
       // publication's Rep_Log events, refreshing the event log first. A count of 0 or less, or a
       // missing subscription or publication, gives an empty list.
       ArrayList<TsEvent> list = new ArrayList<TsEvent>();
       int index = 0;

       if (source) {
    	   if (subscription != null) {
    		   EventLog eventLog = subscription.getEventLog();
    		   if (eventLog != null) {
                	eventLog.refresh();
                }
                
    		    Enumeration events = subscription.getEvents(true);
    		    for (; events.hasMoreElements() && index < count; index++) {
    		    	list.add((TsEvent) events.nextElement());
    		    }
    	   }
       } else {
    	   Publication publication = getPublication();
    	   if (publication != null) {
              EventLog eventLog = publication.getEventLog();
              if (eventLog != null) {
            	eventLog.refresh();
              }
            
        	  Enumeration events = publication.getEvents(true, "Rep_Log");
                for (; events.hasMoreElements() && index < count; index++) {
                    list.add((TsEvent) events.nextElement());
                }
    	   }
       }
       return (list);
   }
   
   /**
    * clear the subscription or publication event log
    * 
    * @param source indicate whether clear from source 
    * @param target indicate whether clear from target
    * 
    * @throws ApiException
    */
   public void clearEvents(boolean source, boolean target) throws ApiException {
      // Clear the source events if requested an available.
      if(source) {
         // Each side is cleared only when its agent exists, is connected and has an event log
         // under the subscription or publication name; the owning object is refreshed afterwards,
         // and missing pieces are skipped without error.
         if(subscription != null) {
            Publisher publisher = subscription.getPublisher();
            if(publisher != null && publisher.isConnected()) {
               EventLog log = publisher.getEventLog(subscription.getName());
               if(log != null) {
                  log.clear();
                  subscription.refresh();
               }
            }
         }
      }

      // Clear the target events if requested an available.
      if(target) {
         Publication publication = getPublication();
         if(publication != null) {
            Subscriber subscriber = publication.getSubscriber();
            if(subscriber != null && subscriber.isConnected()) {
               EventLog log = subscriber.getEventLog(publication.getName());
               if(log != null) {
                  log.clear();
                  publication.refresh();
               }
            }
         }
      }
   }

   /**
    * get datastage related properties from target subscriber object, only for datastage target
    * 
    * @return CustomHashtable of the properties and their value
    * @throws ApiException
    */
   public CustomHashtable getDatastageProperties() throws ApiException {
	   // Needs a connected Datastage target with an agent and an existing publication; the
	   // properties are then read from the agent by source ID, not from the publication. Each
	   // missing piece throws its own ApiException message.
	   if (targetDatastore == null || !targetDatastore.isConnected()) {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
	   }

       if (targetDatastore.isDataStage()) {
		   DefaultSubscriber subscriber = (DefaultSubscriber) targetDatastore.getTargetAgent();
		   if (subscriber != null) {
			   Publication pub = getPublication();
			   if (pub != null) {
				   return subscriber.getDataStageSubscriptionProperties(getSourceID());
			   }
			   else
			   {
				   throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_EXIST);
			   }
		   }
		   else
		   {
			   throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_EXIST);
		   }
	   }
	   else
	   {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE);
	   }
   }
   
   /**
    * update datastage related properties, only for datastage target flat file connection method
    * 
    * @param maxRows indicate how many rows collected per batch
    * @param maxTime indicate timeout for a batch 
    * @param clobTruncate indicate max clob size
    * @param blobTruncate indicate max blob size
    * @param recordCountInFilename indicate if including rec count to the file name
    * @throws ApiException
    */
   public void updateDatastageFlatFileProperties(int maxRows, int maxTime, int clobTruncate, int blobTruncate, boolean recordCountInFilename) throws ApiException
   {
		// Writes flat-file properties with record count flag 0 or 1 and connection type 2, using
		// the stored publication field without a lookup.
		if (targetDatastore == null || !targetDatastore.isConnected()) {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
	   }

	   if (targetDatastore.isDataStage()) {
		   if (publication != null) {
			   int recordCountFlag = 0; //never
			   if (recordCountInFilename)
			   {
				   recordCountFlag = 1; //always
			   }
			   publication.setDataStageSubscriptionProperties(
				      maxRows, maxTime, clobTruncate, blobTruncate, recordCountFlag, "", "", "", 0, /* DATASTAGE_SUBSCRIPTION_TYPE_FLATFILE */ 2);
		   }
		   else
		   {
			   throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_EXIST);
		   }
	   }
	   else
	   {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE);
	   }
   }

   /**
    * update datastage related properties, only for datastage target HDFS connection method
    * 
    * @param maxRows indicate how many rows collected per batch
    * @param maxTime indicate timeout for a batch 
    * @param clobTruncate indicate max clob size
    * @param blobTruncate indicate max blob size
    * @param recordCountInFilename record count in file name setting
    * @throws ApiException
    */
   public void updateDatastageLocalHDFSProperties(int maxRows, int maxTime, int clobTruncate, int blobTruncate, int recordCountInFilename) throws ApiException
   {
		// Same checks as the flat-file update; recordCountInFilename is passed through as an int
		// and the type is 3.
		if (targetDatastore == null || !targetDatastore.isConnected()) {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
	   }

	   if (targetDatastore.isDataStage()) {
		   if (publication != null) {
			   publication.setDataStageSubscriptionProperties(
				      maxRows, maxTime, clobTruncate, blobTruncate, recordCountInFilename, "", "", "", 0,  /* DATASTAGE_SUBSCRIPTION_TYPE_HADOOP HDFS*/ 3);
		   }
		   else
		   {
			   throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_EXIST);
		   }
	   }
	   else
	   {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE);
	   }
   }

   /**
    * update  datastage related properties, only for datastage target direct connect method
    * 
    * @param maxRows indicate how many rows collected per batch
    * @param maxTime indicate batch timeout
    * @param clobTruncate indication max clob size
    * @param blobTruncate indicate max blob size
    * @param projectName indicate the project where the job locates
    * @param jobName indicate the name of the datastage job
    * @param connectionKey indicate the key to use connecting to the datastage server
    * @param autoStartFlag indicate whether to automatically create and start the job or not
    * @throws ApiException
    */
   public void updateDatastageDirectConnectProperties(int maxRows, int maxTime, int clobTruncate, int blobTruncate, String projectName, String jobName, String connectionKey, int autoStartFlag) throws ApiException
   {
		// Direct connect passes the project, job, connection key and auto-start flag, with record
		// count 0 and type 1.
		if (targetDatastore == null || !targetDatastore.isConnected()) {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
	   }

	   if (targetDatastore.isDataStage()) {
		   if (publication != null) {
			   publication.setDataStageSubscriptionProperties(
				      maxRows, maxTime, clobTruncate, blobTruncate, 0, projectName, jobName, connectionKey, autoStartFlag, /* DATASTAGE_SUBSCRIPTION_TYPE_DIRECT_CONNECT */ 1);
		   }
		   else
		   {
			   throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_EXIST);
		   }
	   }
	   else
	   {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE);
	   }
   }
   
   /**
    * update datastage related properties, only for datastage target cloudant connection method
    * 
    * @param clobTruncate indicate max clob size
    * @param blobTruncate indicate max blob size
    * @param cloudantHost indicate cloudant server name
    * @param username indicate the username to connect to the server
    * @param password indicate the password to connect to the server
    * @throws ApiException
    */
   public void updateDatastageCloudantProperties(int clobTruncate, int blobTruncate, String cloudantHost, String username, String password) throws ApiException
   {
		// Requires isDSCloudant rather than isDataStage; a null host, user or password becomes an
		// empty string.
		if (targetDatastore == null || !targetDatastore.isConnected()) {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
	   }

	   if (targetDatastore.isDSCloudant()) {
		   if (publication != null) {
			   if (cloudantHost == null)
				   cloudantHost = "";
			   if (username == null)
				   username = "";
			   if (password == null)
				   password = "";
			   publication.setDataStageCloudantSubscriptionProperties(
				      clobTruncate, blobTruncate, cloudantHost, username, password);
		   }
		   else
		   {
			   throw new ApiException(Messages.CLOUDANT_PROPERTIES_TARGET_NOT_EXIST);
		   }
	   }
	   else
	   {
	         throw new ApiException(MessageFormat.format(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_CLOUDANT, new Object[] {
         		 targetDatastore.getName()}));
	   }
   }
   
   /**
    * update datastage related properties, only for datastage target WebHDFS connection method
    * 
    * @param maxRows indicate how many rows collected per batch
    * @param maxTime indicate timeout for a batch
    * @param clobTruncate indicate max clob size
    * @param blobTruncate indicate max blob size
    * @param recordCountInFileName record count in file name setting
    * @param webHDFSAuthType indicate auth type (1 simple, 2 kerberos)
    * @param webHDFSURL indicate the URL to connect the server
    * @param webHDFSUser indicate the admin user for HDFS engine
    * @param webHDFSPassword indicate the password for the admin user when simple authentication is used
    * @param webHDFSKeytabPath indicate the keytab path when kerberos authentication is used
    * @throws ApiException
    */
   public void updateDatastageWebHDFSProperties(int maxRows, int maxTime, int clobTruncate, int blobTruncate,              
		      int recordCountInFileName,                             
		      int webHDFSAuthType, String webHDFSURL, String webHDFSUser, String webHDFSPassword,
		      String webHDFSKeytabPath) throws ApiException
   {
		// Auth type 1 sends the password and 2 the keytab path; any other value writes nothing and
		// returns without error.
		if (targetDatastore == null || !targetDatastore.isConnected()) {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
	   }

	   if (targetDatastore.isDataStage()) {
		   if (publication != null) {
			   if (webHDFSAuthType == 1) {
				   if (webHDFSPassword == null)
					   webHDFSPassword = "";
				   publication.setWebHDFSPropertiesSimpleAuth(
					   maxRows, maxTime, clobTruncate, blobTruncate, recordCountInFileName,
					   webHDFSURL, webHDFSUser, webHDFSPassword);
			   }
			   else if (webHDFSAuthType == 2) {
				   if (webHDFSKeytabPath == null)
					   webHDFSKeytabPath = "";
				   publication.setWebHDFSPropertiesKerberosAuth(
					   maxRows, maxTime, clobTruncate, blobTruncate, recordCountInFileName, 
					   webHDFSURL, webHDFSUser, webHDFSKeytabPath);
			   }
		   }
		   else
		   {
			   throw new ApiException(Messages.HADOOP_PROPERTIES_TARGET_NOT_EXIST);
		   }
	   }
	   else
	   {
	         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE_HADOOP);
	   }
   }
   
   /**
    * Locking is required when a connected multi-user source supports it, or when a connected,
    * different, multi-user target supports it and either the source already requires it or a
    * publication is held. When source and target are the same Datastore object, only the source is
    * judged.
    */
   public boolean isLockRequired() throws ApiException
   {
	      boolean lockSupported = false;
	      if (sourceDatastore != null && (sourceDatastore.isConnected())) {
				   if (isSourceSupportsLocking()){
					   if (sourceDatastore.isMultiUser())
						   lockSupported = true;
				   }
	      }
	      // don't do lock if source and target are the same
	      if (targetDatastore != null && (targetDatastore.isConnected())) {
	    	  if (targetDatastore != sourceDatastore) { 
       		   if (isTargetSupportsLocking()){
        			   if (targetDatastore.isMultiUser()) {
        				   if (! lockSupported && publication == null) {
        					   lockSupported = false;
        				   } else {
        					   lockSupported = true;
        				   }
        			   }
        		   }
        	   }
	      }
	      
	      return (lockSupported);
   }

   public boolean isSourceSupportsLocking() throws ApiException
   {
	      boolean supported = false;
	   	  if (sourceDatastore != null && (sourceDatastore.isConnected())) {
			   supported = sourceDatastore.supportsSubscriptionLocking();
		  }
	   	  return (supported);
   }

   public boolean isTargetSupportsLocking() throws ApiException
   {
     boolean supported = false;
	 if (targetDatastore != null && (targetDatastore.isConnected())) {
		 supported = targetDatastore.supportsSubscriptionLocking();
      }
      return (supported);
   }

/**
	 * lock subscription both source and target
	 * @throws ApiException
	 */
	public void lock() throws ApiException
	{
	      // Locks the source subscription and then the target publication, each only when its
	      // datastore is connected, supports locking and is multi-user; embedded access servers
	      // lock under the name CHCCLP. A lockable target without a publication is an error only
	      // if the source was not locked, otherwise it still counts. If neither side was locked,
	      // -2317 is thrown.
	      boolean lockSupported = false;
	      if (sourceDatastore != null && (sourceDatastore.isConnected())) {
	    	  if (isSourceSupportsLocking()){
	        	  if (sourceDatastore.isMultiUser()) {
	        		  if (sourceDatastore.getAccessServer().isEmbeddedMode())
	        			  subscription.lock("CHCCLP");
	        		  else
	        			  subscription.lock();
	        		  lockSupported = true;
	        	  }
	          }
	      }
	      if (targetDatastore != null && (targetDatastore.isConnected())) {
	    	  if (isTargetSupportsLocking()){
	        	  if (targetDatastore.isMultiUser()) {
	        		  if (publication != null)
	        		  {
	        			if (targetDatastore.getAccessServer().isEmbeddedMode())
	        				publication.lock("CHCCLP");
	        			else
	        				publication.lock();
	        		  } else if (!lockSupported)
	        		  {
	        			  throw new ScriptException(-2317,
	        		                  Messages.SUBSCRIPTION_LOCK_ERROR_PENDING_DESCRIBE);
	        		  }
	        		  lockSupported = true;
	        	  }
	          }
	      }

	      if (! lockSupported)
	      {
	         throw new ScriptException(-2317,
	               Messages.SUBSCRIPTION_LOCK_NOT_SUPPORTED);
	      }
	}

	/**
	 * unlock subscription both source and target
	 * @param comment
	 * @throws ApiException
	 */
	public void unlock(String comment) throws ApiException
	{
		// A side is unlocked only when it reports a lock user; otherwise its notLocked flag is
		// set. Unlike lock, the target side is considered only with a stored publication. An error
		// is raised when neither side supports locking, or when both sides were checked and
		// neither was locked; one unlocked side alone is accepted.
		if (comment == null) comment = "";
		
	      boolean lockSupported = false;
	      boolean notLockedSource = false;
	      boolean notLockedTarget = false;
	      if (sourceDatastore != null && (sourceDatastore.isConnected())) {
	    	  if (isSourceSupportsLocking()){
	        	  if (sourceDatastore.isMultiUser()) {
	        		  String lockUser = subscription.getLockUser();
	        		  if (lockUser != null && lockUser.length() > 0)
	        		  {
	        			  if (sourceDatastore.getAccessServer().isEmbeddedMode())
	        				  subscription.unlock("CHCCLP", comment);
	        			  else
	        				  subscription.unlock(comment);
	        		  } else
	        		  {
	        			  notLockedSource = true;
	        		  }
	        		  lockSupported = true;
	        	  }
	          }
	      }
	      if (targetDatastore != null && (targetDatastore.isConnected())) {
	    	  if (publication != null) {
	        		   if (isTargetSupportsLocking()){
	        			   if (targetDatastore.isMultiUser()) {
	        				   String lockUser = publication.getLockUser();
	        				   if (lockUser != null && lockUser.length() > 0)
	        				   {
	        					   if (targetDatastore.getAccessServer().isEmbeddedMode())
	        						   publication.unlock("CHCCLP", comment);
	        					   else
	        						   publication.unlock(comment);
	        				   } else
	        				   {
	        					   notLockedTarget = true;
	        				   }
	        				   lockSupported = true;
	        			   }
	        		   }
	        	   }
	      }

	      if (! lockSupported)
	      {
	         throw new ApiException(Messages.SUBSCRIPTION_LOCK_NOT_SUPPORTED);
	      }
	      
	      if (notLockedSource && notLockedTarget)
	      {
	    	  throw new ScriptException(-2317,
	    	               Messages.SUBSCRIPTION_NOT_LOCKED);
	      }
	}
	
	/**
	 * get lock user of the subscription
	 * @return return null if it is not locked otherwise return who locked the subscription  
	 */
	public String getLockUser()
	{
		// The source subscription's lock user is preferred, and the target publication is asked
		// only when the source gave none. Empty strings become null, and any exception leaves the
		// value found so far.
		String lockUser = null;
		try {
		      if (sourceDatastore != null && (sourceDatastore.isConnected())) {
		    	  if (isSourceSupportsLocking()){
		        	  if (sourceDatastore.isMultiUser()) {
		        		  lockUser = subscription.getLockUser();
		        		  if (lockUser != null && lockUser.length() == 0)
		        		  {
		        			  lockUser = null;
		        		  }
		        	  }
		          }
		      }
		      if ((lockUser == null) &&
		    		  targetDatastore != null && (targetDatastore.isConnected())) {
		    	  if (publication != null) {
		        		   if (isTargetSupportsLocking()){
		        			   if (targetDatastore.isMultiUser()) {
		        				   {
		        					   lockUser = publication.getLockUser();
		        				   }
		        			   }
		        		   }
		        	   }
		      }
		} catch (Exception e)
		{
			//ignore
		}
		
		if (lockUser != null && lockUser.length() == 0)
			lockUser = null;
		  
		return lockUser;
	}
	
	/**
	 * is subscription locked by the current user. at any time it should only have one user 
	 * @return true if it is locked by the current user
	 */
	public boolean isLockedByCurrentUser()
	{
		// In embedded mode the lock user is compared with CHCCLP, otherwise with the access
		// server's login user; the access server comes from the source datastore, or from the
		// target when there is no source.
		String lockUser = getLockUser();

		if (lockUser == null)
			return false;
					
		AccessServer accessServer = null;
		if (sourceDatastore != null)
		{
		    accessServer = sourceDatastore.getAccessServer();
		}
		else
		{
			accessServer = targetDatastore.getAccessServer();
		}
    	if (accessServer.isEmbeddedMode()){
    		if (lockUser.equals("CHCCLP"))
    			return true;
		} else {
    		String loginUser = accessServer.getUsername();
    		if (lockUser.equals(loginUser))
    			return true;
		}
    	
    	return false;
	}
	
	/**
	 * is mbcs update is available
	 * @return if mbcs update is available
	 */
	public boolean isMBCSUpgradeAvailable()
	{
		// A SubscriptionMBCSState of 1 makes an upgrade available; with a connected target it must
		// also support MBCS auto mapping, while a missing or disconnected target leaves the answer
		// true.
		boolean available = false;
		if (subscription != null) {
	    	  Context context = (Context) subscription.getProperty();
	          byte mbcsState = context.getByte("SubscriptionMBCSState", (byte) -1);
	          if (mbcsState == 1)
	        	  available = true;
	          if (available && targetDatastore != null && targetDatastore.isConnected())
	          {
	        	  available = targetDatastore.supportsMBCSAutoMapping();
	          }
	    }
		return available;
	}
	
	/**
	 * is mbcs state unknown
	 * @return if mbcs is unknown
	 */
	public boolean isMBCSStateUnknown()
	{
		// States -1, used when the key is absent, and 0 count as unknown; without a subscription
		// the answer is false.
		if (subscription != null) {
	    	  Context context = (Context) subscription.getProperty();
	          byte mbcsState = context.getByte("SubscriptionMBCSState", (byte) -1);
	          if (mbcsState == -1 || mbcsState == 0)
	        	  return true;
	    }
		return false;
	}
	  
	/**
	 * if target is external
	 * @return true if target is external
	 */
	public boolean hasExternalTarget() {
		// A Kafka source always counts as external. Otherwise the target is external when no
		// target datastore can be resolved but the subscription context still names a
		// SubscriberLocation host.
		boolean isExternalTarget = false;

		// kafka source always returns true
		if (isKafkaSource()) {
			return true;
		}

		Datastore datastore = getTargetDatastore();
		if (datastore == null && subscription != null) {
			Context context = (Context) subscription.getProperty();
			String hostname = context.getString("SubscriberLocation", null);
			if (hostname != null) {
				isExternalTarget = true;
			}
		}
		return (isExternalTarget);
	}
	
	/**
	 * if has unknown source
	 * @return true if source is unknown
	 */
	public boolean hasUnknownSource() {
		
		// Unknown means no source datastore, which is the state of a target-side instance.
		boolean isUnknownSource = false;
		if (sourceDatastore == null) {
			isUnknownSource = true;
		}
		return (isUnknownSource);
	}
	
	/**
	 * Is this an event publisher?
	 * 
	 * @return true if this is an event publisher
	 */
	public boolean isEventPublisher() {
		// True only for a classic source whose target is the very same Datastore object, compared
		// by reference.
		if ((sourceDatastore != null) && sourceDatastore.isClassic()) {
			if ( sourceDatastore == targetDatastore)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Is this subscription NRS?
	 * 
	 * @return true if any of the datastores for this subscription are NRS
	 */
	public boolean isNRS() throws ApiException {
		// Only connected datastores are asked, the source first.
		if ((sourceDatastore != null) && sourceDatastore.isConnected()) {
			if (sourceDatastore.isNRS()) return true;
		}
		if ((targetDatastore != null) && targetDatastore.isConnected()) {
			if (targetDatastore.isNRS()) return true;
		}
		return false;
	}
	
	/**
	 * Get RuleSet by rule name.
	 * 
	 * @param ruleName
	 * @return RuleSet if found, null otherwise.
	 * @throws ApiException
	 */
	public RuleSet getRuleSetByName(String ruleName) throws ApiException {
		// The name comparison is exact and case-sensitive, and getRuleSets rebuilds the list on
		// each call.
		RuleSet result = null;

		ArrayList<RuleSet> ruleList = getRuleSets();
		for (RuleSet ruleSet : ruleList) {
			Rule rule = ruleSet.getRuleSet();
			if (rule.getRuleName().equals(ruleName)) {
				result = ruleSet;
				break;
			}
		}
		return result;
	}

	/**
	 * Add ruleSet.
	 * 
	 * @param parser
	 * @param ruleName
	 * @param schema
	 * @param includePatterns
	 * @param excludePatterns
	 * @param structureOnly
	 * @throws ApiException
	 */
	public void addRuleSet(Parser parser, String ruleName, String schema,
			DefaultRulePattern[] includePatterns,
			DefaultRulePattern[] excludePatterns, boolean structureOnly)
			throws ApiException {
		
		// Check that the rule name is unique
		ArrayList<RuleSet> ruleList = getRuleSets();
		// Rule names must be unique (-2703) and the schema must resolve on the source agent
		// (-2222) before the rule is added with null exclude patterns replaced by an empty array;
		// a blocking describe follows.
		for (RuleSet ruleSet : ruleList) {
			Rule rule = ruleSet.getRuleSet();
			if (rule.getRuleName().equals(ruleName)) {
				throw new ScriptException(-2703, MessageFormat.format(Messages.RULE_SET_ERROR_NAME_ALREADY_EXIST, new Object[]{ruleName}));
			}
		}
		
		// validate schema name.
		Publisher sourceAgent =  sourceDatastore.getSourceAgent();
		if (sourceAgent != null) {
			DBPath dbPath = null;
			try {
			    dbPath = sourceAgent.getDBPath(schema);
			} catch (ApiException e) {
				throw new ScriptException(-2222, 
						  MessageFormat.format(Messages.DATASTORE_SCHEMA_NAME_INVALID, new Object[]{schema}));
			}
			
			if (dbPath == null) {
				throw new ScriptException(-2222, 
						  MessageFormat.format(Messages.DATASTORE_SCHEMA_NAME_INVALID, new Object[]{schema}));
			}
		}
		
		if (excludePatterns == null) excludePatterns = new DefaultRulePattern[0];
		
		subscription.addRule(new DefaultRule(ruleName, schema, includePatterns, excludePatterns, 
				structureOnly));
		describe(parser, BLOCKING_DESCRIBE);
		rulesNeedReload = true;
	}
	
	/**
	 * Delete ruleSet.
	 * 
	 * @param ruleSet
	 * @throws ApiException
	 */
	public void deleteRuleSet(RuleSet ruleSet) throws ApiException {
		// Get rule name
		String ruleName = ruleSet.getRuleSet().getRuleName();
		// Deletes by name only; unlike addRuleSet, no describe runs.
		getSourceSubscription().deleteRule(ruleName);
		rulesNeedReload = true;
	}
	
	/**
	 * Modify ruleSet.
	 * 
	 * @param oldRuleSet
	 * @param newName
	 * @param schema
	 * @param includePatterns
	 * @param excludePatterns
	 * @param structureOnly
	 * @throws ApiException
	 */
	public void modifyRuleSet(RuleSet oldRuleSet,
			String newName, String schema,
			RulePattern[] includePatterns,
			RulePattern[] excludePatterns, boolean structureOnly)
			throws ApiException {
		// Get the old rule
		DefaultRule oldRule = (DefaultRule) oldRuleSet.getRuleSet(); 
		// The duplicate check runs only when the name changes and the schema check only when the
		// schema changes. The rule is rebuilt under its old name and the new name is passed
		// separately to modifyRule.
		String ruleName = oldRule.getRuleName();
		
		// Check RuleSet name
		if (! newName.equals(ruleName)) {
			ArrayList<RuleSet> ruleList = getRuleSets();
			for (RuleSet ruleSet : ruleList) {
				Rule rule = ruleSet.getRuleSet();
				if (rule.getRuleName().equals(newName)) {
					throw new ScriptException(-2703, MessageFormat.format(Messages.RULE_SET_ERROR_NAME_ALREADY_EXIST, new Object[]{newName}));
				}
			}
		}
		
		// validate schema.
		if (! schema.equals(oldRule.getSchema())) {
			Publisher sourceAgent =  sourceDatastore.getSourceAgent();
			if (sourceAgent != null) {
				DBPath dbPath = null;
				try {
				    dbPath = sourceAgent.getDBPath(schema);
				} catch (ApiException e) {
					throw new ScriptException(-2222, 
							  MessageFormat.format(Messages.DATASTORE_SCHEMA_NAME_INVALID, new Object[]{schema}));
				}
				
				if (dbPath == null) {
					throw new ScriptException(-2222, 
							  MessageFormat.format(Messages.DATASTORE_SCHEMA_NAME_INVALID, new Object[]{schema}));
				}
			}
		}
		
		if (excludePatterns == null) excludePatterns = new DefaultRulePattern[0];
		subscription.modifyRule(new DefaultRule(ruleName, schema, includePatterns, excludePatterns, 
				structureOnly), newName);
		rulesNeedReload = true;
	}

	/**
	 * Get rule sets.
	 * 
	 * @return Array of the subscription's rulesets.
	 * @throws ApiException
	 */
	public ArrayList<RuleSet> getRuleSets() throws ApiException {
		// always query rules.
		rulesNeedReload = true;
		// With the flag set just above, the cache test always fails and the list is rebuilt from
		// the subscription on every call; the same list object is cleared and refilled, and stays
		// empty for a target-only instance.
		if ((ruleSets == null) || (rulesNeedReload == true)) {
	    	  ;
		} else {
			return ruleSets;
		}

		if (ruleSets == null) {
			ruleSets = new ArrayList<RuleSet>();
		} else {
	    	  ruleSets.clear();
		}
	      
		rulesNeedReload = false;

		RuleSet ruleSet = null;
		if (subscription != null) {
			Rule[] rules = subscription.getRules();
			for (int i = 0; i < rules.length; i++) {
				ruleSet = new RuleSet(this, (DefaultRule)rules[i]);
				ruleSets.add(ruleSet);
			}		
		}

		return ruleSets;
	}

	/***
	 * Get getRuleTables tables
	 * @return rule tables
	 * @throws ApiException
	 */
	public ArrayList<DefaultRuleBasedTable> getRuleTables() throws ApiException
	{
      // Collects the rule-based tables of every rule-based schema, both queried with argument 0,
      // and casts each to DefaultRuleBasedTable.
      ArrayList<DefaultRuleBasedTable> ruleTables = new ArrayList<DefaultRuleBasedTable>();
      String[] schemas = subscription.getRuleBasedSchemas(0);
      if (schemas != null)
      {
         for (int i = 0; i < schemas.length; i++)
         {
            RuleBasedTable[] tables = subscription.getRuleBasedTables(
                  0, schemas[i]);
            if (tables != null)
            {
               for (int k = 0; k < tables.length; k++)
               {
            	   ruleTables.add((DefaultRuleBasedTable) tables[k]);
               }
            }
         }
      }
      return ruleTables;
	}
	
	/**
	 * Does the subscription have rule sets?
	 * 
	 * @return true if there is at least one rule set
	 */
	public boolean hasRuleSets() {
		// Errors from getRuleSets count as having no rule sets.
		boolean hasRules = false;
		
		try {
			ArrayList<RuleSet> rules = getRuleSets();
			if (rules != null && rules.size() > 0) {
				hasRules = true;
			}
		}
		catch (ApiException e) {
			;	// ignore any errors and simply return false
		}
		return hasRules;
	}
	
	public String getMinimizeNetworkLoad() {
		      // Unlike the other flag getters, values other than 0 and 1 return null instead of an
		      // empty string.
		      String minimize = null;
		      byte flag = -1; 
		      if (subscription != null) {
		    	  Context context = (Context) subscription.getProperty();
		          flag = context.getByte("SubscriptionMinimizeNetworkLoad", (byte) -1);
		      }

		      if (flag == 0) {
		    	  minimize = Utilities.booleanToString(false);
		      }
		      else if (flag == 1) {
		    	  minimize = Utilities.booleanToString(true);
		      }
		     
		      return minimize;
	}
	

	public byte getAvailabilitySupport() {
		// The publication is asked only when a connected target supports DDL or DML availability
		// and a publication is held; otherwise, or on error, the result is 0.
		byte type = 0;
		
		// For the case target supports DDL or DML availability, need to return new availability support
		// conditioning on publication's properties availability support
		if ((targetDatastore != null)
				&& targetDatastore.isConnected()
				&& (publication != null)
				&& (targetDatastore.supportsDDLAvailability() ||
				    targetDatastore.supportsDMLAvailability())) {
			try {
			type = publication.getAvailabilityPropertiesSupport();
			            }
			catch (ApiException e) {
			// ignore any errors and default to not supported
			            }
			  }
		return (type);
	}
	
	public boolean isAvailabilityPropertiesSupported() {
		// Types 1, 2 and 3 count as supported; 0 and any other value do not.
		boolean support = false;
		byte type = getAvailabilitySupport();
		if (type == 1 || type == 2 || type == 3)
		{
			support = true;
		}
		return support;
	}
	
	/**
	 * Each comma-separated, trimmed key column must equal one of the given column names exactly
	 * and occur only once in the list. For keyCols "ID, NAME, ID" with columns ID and NAME, ID
	 * matches but occurs twice, so -2447 is thrown with the duplicated message. A null or empty
	 * keyCols checks nothing.
	 */
	public static void  verifyTargetPrimaryKeyColumnsAgainstSource(String keyCols, String[] colNames) throws ApiException {
        ArrayList<String> primarycolumnsList = new ArrayList<String>();
        
        if (keyCols != null)
        {
            StringTokenizer st = new StringTokenizer(keyCols, ",");
            while (st.hasMoreTokens())
            {
            String token = st.nextToken().trim();
            primarycolumnsList.add(token);
            }
        }
        
		if (primarycolumnsList != null && primarycolumnsList.size() > 0)
		{
			for (String columnString : primarycolumnsList)
			{
				boolean match = false;
				for (String col : colNames)
				{
					if (col.equals(columnString))
					{
						match = true;
						break;
					}
				}
				if (!match)
				{
					throw new ScriptException(
							-2447,
							MessageFormat.format(
									Messages.TABLE_MAPPING_TARGET_PRIMARY_KEY_COLUMN_INVALID,
									new Object[] { columnString }));
				}
				else
				{
					// check for duplicates too
					if (primarycolumnsList.indexOf(columnString) != primarycolumnsList.lastIndexOf(columnString))
					{
						throw new ScriptException(
								-2447,
								MessageFormat.format(
										Messages.TABLE_MAPPING_TARGET_PRIMARY_KEY_COLUMN_DUPLICATED,
										new Object[] { columnString }));
					}
				}
			}
		}
	}
	
	/**
	 * get Kafka Confluent related properties from target publication, only for kafka confluent target
	 * 
	 * @return CustomHashtable of the properties and their value
	 * @throws ApiException
	 */
	public CustomHashtable getKafkaTargetProperties() throws ApiException {
		   // Needs a connected Kafka target with an agent and an existing publication, then reads
		   // the confluent properties from the publication. The not-connected case uses the same
		   // message as the Datastage getters.
		   if (targetDatastore == null || !targetDatastore.isConnected()) 
		   {
		         throw new ApiException(Messages.DATASTAGE_PROPERTIES_TARGET_NOT_CONNECTED);
		   }

	       if (targetDatastore.isKafkaTarget()) 
	       {
			   DefaultSubscriber subscriber = (DefaultSubscriber) targetDatastore.getTargetAgent();
			   if (subscriber != null) 
			   {
				   Publication pub = getPublication();
				   if (pub != null) 
				   {
					   return pub.getKafkaTargetConfluentProperties();
				   }
				   else
				   {
					   throw new ApiException(Messages.SUBSCRIPTION_KAFKA_PROPERTIES_TARGET_NOT_EXIST);
				   }
			   }
			   else
			   {
				   throw new ApiException(Messages.SUBSCRIPTION_KAFKA_PROPERTIES_TARGET_NOT_EXIST);
			   }
		   }
		   else
		   {
		         throw new ApiException(Messages.ACTION_SHOW_SUBSCRIPTION_KAFKA_PROPERTIES_NOT_SUPPORTED);
		   }
	}

    public boolean parkDataStageDC()
    {
        // True only when the resolved target supports parking direct connect and
        // isDatastageDirectConnect is true. The local variable hides the field but holds
        // getTargetDatastore's result, which is the field after lazy resolution.
        boolean park = false;
        Datastore targetDatastore = getTargetDatastore();
        if (targetDatastore != null && targetDatastore.isDSParkDC())
        {
            park = isDatastageDirectConnect();
        }
        return park;
    }
 
}
