package com.ibm.replication.classic.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DataNotFoundException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.Publication;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.ClassicMsgHandler;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * CDC API ClassicSubscription class.
 * 
 */

public class ClassicSubscription {
	/** Reference to the source Classic datastore */
	private Datastore sourceDatastore;
	/** Reference to the target Classic datastore */
	private Datastore targetDatastore;
	/** List of the replication mappings */
	private ArrayList<ReplicationMapping> replicationMappings;
	/** Target TCP/IP hostname */
	private String targetHostname;
	/** Target TCP/IP port number */
	private int targetPort;
	/** Classic ID associated with the source datastore */
	private String sourceId;
	/** Subscription description */
	private String subscriptionDescription;
	/** Subscription type */
	private int subType;
	/** Subscription name */
	private String subscriptionName;
	/** Subscription id associated with the source datastore */
	private int sourceSubscriptionId;
	/** Pending source id */
	private String pendingSourceId;
	/** Pending source description */
	private String pendingSourceIdDesc;
	/** Target url */
	private String targetUrl;
	/** Persistency flag */
	private String persistency;
	/** Capture cache size */
	private int capCacheSize;
	/** Capture cache warning threshold */
	private short capCacheWarning;
	/** Capture cache problem threshold */
	private short capCacheProblem;
	/** Subscription id associated with the target datastore */
	private int targetSubscriptionId;
	/** PSB name associated with this subscription */
	private String psbName;
	/** Apply exit name associated with this subscription */
	private String applyExitName;
	/** Parallel count associated with this subscription */
	private int parallelCount;
	/** Parallel apply flag */
	private String parallelApply;
	/** Apply cache size */
	private int applyCacheSize;
	/** Apply cache warning threshold */
	private short applyCacheWarning;
	/** Apply cache problem threshold */
	private short applyCacheProblem;
	/** Latency warning threshold */
	private short latencyWarning;
	/** Latency problem threshold */
	private short latencyProblem;
	/** Apply latency threshold */
	private ApplyLatencyThresholds applyLatencyThresholds;

	/** Create an instance of ClassicSubscription */
	public ClassicSubscription(Datastore sourceDatastore,
			Datastore targetDatastore) {
		this.sourceDatastore = sourceDatastore;
		this.targetDatastore = targetDatastore;
	}

	/** Create an instance of ClassicSubscription */
	public ClassicSubscription() {
	}
	
	/**
	 * Creates a ClassicSubscription object.
	 * 
	 * @param context
	 *            Context with subscription details
	 * @param datastore
	 *            Datastore
	 * @param isSourceSubDetails
	 *            true is the context has the source subscription details,
	 *            false is the context has target subscription details
	 */
	public ClassicSubscription(Context context, Datastore datastore,
			boolean isSourceSubDetails) throws DataNotFoundException {
		// The flag picks which half of the fields is read. The other half keeps Java defaults
		// (null or 0). For example, an object built from source details has target subscription id
		// 0 until updateTargetDetails copies one in.
		if (isSourceSubDetails) {
			setSubscriptionName(context.getString("subscriptionName"));
			setSubscriptionDescription(context.getString("subDesc"));
			setSourceId(context.getString("SourceSystemID"));
			setPendingSourceId(context.getString("pendingSrcSysID"));
			setPendingSourceIdDesc(context.getString("pendingSrcSysDescr"));
			setTargetUrl(context.getString("tgtURL"));
			// Any nonzero persistFlag maps to "true"; only 0 gives "false".
			if (context.getInt("persistFlag") == 0)
				setPersistency("false");
			else
				setPersistency("true");
			setCapCacheSize(context.getInt("capCacheSize"));
			setCapCacheWarning(context.getShort("capCacheWarning"));
			setCapCacheProblem(context.getShort("capCacheProblem"));
			setSouceSubscriptionId(context.getInt("subscriptionid"));
			setSubType(context.getInt("subType"));
			// Hostname and port are parsed from tgtURL, so setTargetUrl must run before these two
			// calls.
			setTargetHostname(datastore.getClassicHostnameFromURL(getTargetUrl()));
			setTargetPort(datastore.getClassicApplyPortFromURL(getTargetUrl()));
			setSourceDatastore(datastore);
		} else {
			setSourceId(context.getString("SourceSystemID"));
			setTargetSubscriptionId(context.getInt("subscriptionid"));
			setSubscriptionDescription(context.getString("subDesc"));
			setSubType(context.getInt("subType"));
			// parallelFlag is read as a count for subtype 2 and as a boolean for subtype 3.
			// psbName and parallelCount are set only for subtype 2; applyExitName and
			// parallelApply only for subtype 3.
			if (getSubType() == 2) {
				setPsbName(context.getString("psbName"));
				setParallelCount(context.getInt("parallelFlag"));
			}
			if (getSubType() == 3) {
				// If apply exits are disabled on the datastore, applyExitName stays null, which
				// hasReplicationPropertiesOverride treats as no override.
				if(datastore.isClassicApplyExitEnabled())
					setApplyExitName(context.getString("applyExitName"));
				if (context.getInt("parallelFlag") == 0)
					setParallelApply("false");
				else
					setParallelApply("true");
			}
			setApplyCacheSize(context.getInt("applyCacheSize"));
			setApplyCacheWarning(context.getShort("applyCacheWarning"));
			setApplyCacheProblem(context.getShort("applyCacheProblem"));
			setLatencyWarning(context.getShort("latencyWarning"));
			setLatencyProblem(context.getShort("latencyProblem"));
			setTargetDatastore(datastore);
		}
	}
	
	
	/**
	 * Sets source datastore Object
	 * @param datastore
	 */
	public void setSourceDatastore(Datastore datastore) {
		this.sourceDatastore = datastore;
	}
	
	/**
	 * Sets target datastore Object 
	 * @param datastore
	 */
	public void setTargetDatastore(Datastore datastore) {
		this.targetDatastore = datastore;
	}

	/**
	 * Return the subscription name.
	 * 
	 * @return subscriptionName
	 */

	public String getSubscriptionName() {
		return this.subscriptionName;
	}
	

	/**
	 * Set subscription name
	 * @param subscriptionName
	 */
	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}

	/**
	 * Return the source id.
	 * 
	 * @return sourceId
	 */

	public String getSourceId() {
		return this.sourceId;
	}
	
	/**
	 * Set source Id
	 * @param SourceId
	 */
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * Return the subscription description
	 * 
	 * @return subscriptionDescription
	 */

	public String getSubscriptionDescription() {
		return this.subscriptionDescription;
	}
	
	/**
	 * Set subscription description
	 * @param subscriptionDescription
	 */
	public void setSubscriptionDescription(String subscriptionDescription) {
		this.subscriptionDescription = subscriptionDescription;
	}

	/**
	 * Return the target url
	 * 
	 * @return targetUrl
	 */

	public String getTargetUrl() {
		return this.targetUrl;
	}
	
	/**
	 * Set target URL
	 * @param targetUrl
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/**
	 * Return the persistency flag
	 * 
	 * @return persistency
	 */

	public String getPersistency() {
		return this.persistency;
	}
	
	/**
	 * Set Persistency
	 * @param persistency
	 */
	public void setPersistency(String persistency) {
		this.persistency = persistency;
	}

	/**
	 * Return the capture cache size
	 * 
	 * @return capCacheSize
	 */

	public int getCapCacheSize() {
		return this.capCacheSize;
	}
	
	/**
	 * Set Capture cache size
	 * @param capCacheSize
	 */
	public void setCapCacheSize(int capCacheSize) {
		this.capCacheSize = capCacheSize;
	}

	/**
	 * Return the capture cache warning threshold
	 * 
	 * @return capCacheWarning
	 */

	public short getCapCacheWarning() {
		return this.capCacheWarning;
	}
	
	/**
	 * Set Capture cache warning
	 * @param capCacheWarning
	 */
	public void setCapCacheWarning(short capCacheWarning) {
		this.capCacheWarning = capCacheWarning;
	}

	/**
	 * Return the capture cache problem threshold
	 * 
	 * @return capCacheProblem
	 */

	public short getCapCacheProblem() {
		return this.capCacheProblem;
	}
	
	/**
	 * Set capture cache problem
	 * @param capCacheProblem
	 */
	public void setCapCacheProblem(short capCacheProblem) {
		this.capCacheProblem = capCacheProblem;
	}

	/**
	 * Return the subscription type. It shall be IMS_CLASSIC or VSAM_CLASSIC.
	 * 
	 * @return subType
	 */

	public int getSubType() {
		return this.subType;
	}
	
	/**
	 * Set Subscription type
	 * @param subType
	 */
	public void setSubType(int subType) {
		this.subType = subType;
	}
	
	/**
	 * Set target Host Name
	 * @param targetHost
	 */
	
	public void setTargetHostname(String targetHost){
		this.targetHostname = targetHost;
	}
	
	/**
	 * Return the target hostname
	 * @return targetHostname
	 */
	
	public String getTargetHostname(){
		return targetHostname;
	}

	/**
	 * Return the port number
	 * @return port
	 */
	
	public int getTargetPort(){
		return targetPort;
	}
	
	/**
	 * Set Target port number
	 * @param targetPort
	 */
	public void setTargetPort(int targetPort){
		this.targetPort = targetPort;
	}
	
	/**
	 * Return Pending source Id
	 * @return pendingSourceId
	 */
	public String getPendingSourceId(){
		return pendingSourceId;
	}
	
	/**
	 * Set pending source Id
	 * @param pendingSrcId
	 */
	public void setPendingSourceId(String pendingSrcId){
		pendingSourceId = pendingSrcId;
	}
	
	/**
	 * Return the pending source Id description
	 * @return pendingSourceIdDesc
	 */
	public String getPendingSourceIdDesc(){
		return pendingSourceIdDesc;
	}
	
	/**
	 * Set pending source Id description
	 * @param pendingSrcIdDesc
	 */
	public void setPendingSourceIdDesc(String pendingSrcIdDesc){
		pendingSourceIdDesc = pendingSrcIdDesc;
	}
	
	/** 
	 * Get source subscription Id
	 * @return sourceSubscriptionId
	 */
	public int getSourceSubscriptionId(){
		return sourceSubscriptionId;
	}
	
	/**
	 * Set source subscription Id
	 * @param subscriptionId
	 */
	public void setSouceSubscriptionId(int subscriptionId){
		sourceSubscriptionId = subscriptionId;
	}

	/**
	 * Return the target subscription id
	 * @return targetSubscriptionId
	 */
	public int getTargetSubscriptionId(){
		return targetSubscriptionId;
	}
	
	/**
	 * Set target subscription id
	 * @param subscriptionId
	 */
	public void setTargetSubscriptionId(int subscriptionId){
		targetSubscriptionId = subscriptionId;
	}
	
	/**
	 * Return PSB name
	 * @return psbName
	 */
	public String getPsbName(){
		return psbName;
	}
	
	/**
	 * Set PSB name
	 * @param psbName
	 */
	public void setPsbName(String psbName){
		this.psbName = psbName;
	}
	
	/**
	 * Return Apply Exit name
	 * @return applyExitName
	 */
	public String getApplyExitName(){
		return applyExitName;
	}
	
	/**
	 * Set apply exit name
	 * @param applyExitName
	 */
	public void setApplyExitName(String applyExitName){
		this.applyExitName = applyExitName;
	}
	
	/**
	 * Get parallel count
	 * @return parallelCount
	 */
	public int getParallelCount(){
		return parallelCount;
	}
	
	/**
	 * set parallel count
	 * @param parallelCount
	 */
	public void setParallelCount(int parallelCount){
		this.parallelCount = parallelCount;
	}
	
	/**
	 * Return parallel apply
	 * @return parallelApply
	 */
	public String getParallelApply(){
		return parallelApply;
	}
	
	/**
	 * Set parallel apply
	 * @param parallelApply
	 */
	public void setParallelApply(String parallelApply){
		this.parallelApply = parallelApply;
	}
	
	
	/**
	 * return apply cache size
	 * @return applyCacheSize
	 */
	public int getApplyCacheSize(){
		return applyCacheSize;
	}
	
	/**
	 * Set apply cache size
	 * @param applyCacheSize
	 */
	public void setApplyCacheSize(int applyCacheSize){
		this.applyCacheSize = applyCacheSize;
	}
	
	/**
	 * Get apply cache warning 
	 * @return
	 */
	public short getApplyCacheWarning(){
		return applyCacheWarning;
	}
	
	/**
	 * Set Apply Cache Warning
	 * @param applyCacheWarning
	 */
	public void setApplyCacheWarning(short applyCacheWarning){
		this.applyCacheWarning = applyCacheWarning;
	}
	
	/**
	 * Get apply cache problem
	 * @return applyCacheProblem
	 */
	public short getApplyCacheProblem(){
		return applyCacheProblem;
	}
	
	/**
	 * Set apply cache problem
	 * @param applyCacheProblem
	 */
	public void setApplyCacheProblem(short applyCacheProblem){
		this.applyCacheProblem = applyCacheProblem;
	}
	
	/**
	 * Get Latency warning
	 * @return latencyWarning
	 */
	public short getLatencyWarning(){
		return latencyWarning;
	}
	
	/**
	 * Set latency warning
	 * @param latencyWarning
	 */
	public void setLatencyWarning(short latencyWarning){
		this.latencyWarning = latencyWarning;
	}
	/**
	 * Get Latency Problem
	 * @return
	 */
	public short getLatencyProblem(){
		return latencyProblem;
	}
	/**
	 * Set Latency Problem
	 * @param latencyProblem
	 */
	public void setLatencyProblem(short latencyProblem){
		this.latencyProblem = latencyProblem;
	}

	/**
	 * Return the list of replication mappings.
	 * 
	 * @param updateFlag
	 *            If true then update the cache before returning the replication
	 *            mappings
	 * @return replicationMapping ArrayList of ReplicationMapping
	 */
	
	public ArrayList<ReplicationMapping> getAllReplicationMappings(boolean updateFlag) {
		// The cache loads on first use, or on every call when updateFlag is true.
		if (replicationMappings == null || updateFlag == true) {
			reloadReplicationMappings();
		}
		return replicationMappings;
	}
	
	
	
	/**
	 * Update the subscription with the details from externally supplied subscription.
	 * @param apiSub
	 */
	public void updateSourceDetails(ClassicSubscription apiSub){
		// Copies only the source-side fields plus id, description and subtype. Target-side fields
		// are left as they were.
		sourceId = apiSub.getSourceId();
		sourceSubscriptionId = apiSub.getSourceSubscriptionId();
		subscriptionDescription = apiSub.getSubscriptionDescription();
		subType = apiSub.getSubType();
		
		subscriptionName   = apiSub.getSubscriptionName();
		pendingSourceId    = apiSub.getPendingSourceId();
		pendingSourceIdDesc = apiSub.getPendingSourceIdDesc();
		targetUrl = apiSub.getTargetUrl();
		persistency = apiSub.getPersistency();
		capCacheSize = apiSub.getCapCacheSize();
		capCacheWarning = apiSub.getCapCacheWarning();
		capCacheProblem = apiSub.getCapCacheProblem();
		targetHostname = apiSub.getTargetHostname();
		targetPort = apiSub.getTargetPort();
		sourceDatastore = apiSub.getSourceDatastore();
	}
	
	/**
	 * Update the subscription with the details from externally supplied subscription.
	 * @param apiSub
	 */
	public void updateTargetDetails(ClassicSubscription apiSub){
		// Copies only the target-side fields plus id, description and subtype. Source-side fields
		// are left as they were.
		sourceId = apiSub.getSourceId();
		targetSubscriptionId = apiSub.getTargetSubscriptionId();
		subscriptionDescription   = apiSub.getSubscriptionDescription();
		subType         = apiSub.getSubType();
		psbName = apiSub.getPsbName();
		applyExitName = apiSub.getApplyExitName();
		parallelCount = apiSub.getParallelCount();
		parallelApply = apiSub.getParallelApply();
		applyCacheSize = apiSub.getApplyCacheSize();
		applyCacheWarning = apiSub.getApplyCacheWarning();
		applyCacheProblem = apiSub.getApplyCacheProblem();
		latencyWarning = apiSub.getLatencyWarning();
		latencyProblem = apiSub.getLatencyProblem();
		targetDatastore = apiSub.getTargetDatastore();
	}
	
	/**
	 * Return the TCP Host
	 * 
	 * @return TCPHost
	 */
	public String getTCPHost() {
		
		// Returns an empty string rather than null when no hostname is set.
		if(targetHostname == null)
			return "";
		
		return this.targetHostname;
	}
	
	/**
	 * Return the source datastore name
	 * @return sourceDatastoreName
	 */
	public String getSourceDatastoreName() {
		// Requires a source datastore. After uninitializeSource this throws NullPointerException.
		return this.sourceDatastore.getName();
	}

	/**
	 * Return the target datastore name
	 * @return targetDatastoreName
	 */
	public String getTargetDatastoreName() {
		return this.getTargetDatastoreName(false);
	}
	public String getTargetDatastoreName(boolean addStatus) {
		Datastore targetDatastore = this.getTargetDatastore();
		if (targetDatastore != null)
			return targetDatastore.getName();
		// Without a target datastore, the placeholder message text is returned instead of a name.
		return Messages.SUBSCRIPTION_TARGET_UNKNOWN;
	}
	
	/**
	 * Returns the target datastore hostname
	 * @return
	 */
	public String getTargetDatastoreHostName(){
		if(targetDatastore != null)
			return targetDatastore.getHostname();
		return Messages.SUBSCRIPTION_TARGET_UNKNOWN;
	}
	
	/**
	 * Returns the target datastore port number
	 * @return
	 */
	public int getTargetDatastorePort(){
		if(targetDatastore != null)
			return targetDatastore.getPort();
		// -1 means no target datastore is set.
		return -1;
	}

	/** This method assigns the datastore object to the subscription
	 * 
	 * @param ds
	 *            Datastore
	 * @param s
	 *            Subscription
	 */
	protected void initializeSource(Datastore ds, Subscription s) {
		sourceDatastore = ds;
	}

	public void uninitializeSource() {
		sourceDatastore = null;
	}

	/** This methods assigns the target datastore
	 * 
	 * @param ds
	 *            Datastore
	 * @param p
	 *            Publication
	 */
	protected void initializeTarget(Datastore ds, Publication p) {
		targetDatastore = ds;
	}

	public void uninitializeTarget() {
		targetDatastore = null;
	}

	/**
	 * Return the source datastore object
	 * @return sourceDatastore
	 */
	public Datastore getSourceDatastore() {
		return sourceDatastore;
	}

	/**
	 * Return the target datastore object
	 * @return targetDatastore
	 */
	public Datastore getTargetDatastore() {
		return targetDatastore;
	}
	
	/**
	 * Checks if it is IMS to IMS or not
	 * @return
	 */
	public boolean isClassicIMS2IMS(){
		// True only when both datastores are set, the source is an IMS source and the target is an
		// IMS target.
		boolean isI2I = false;
		if(sourceDatastore!=null && sourceDatastore.isClassicIMSSource()){
			if(targetDatastore!=null && targetDatastore.isClassicIMSTarget()){
				isI2I = true;
			}
		}
		return isI2I;
	}
	
	/**
	 * Checks if it is VSAM to VSAM or not
	 * @return
	 */
	public boolean isClassicVSAM2VSAM(){
		// True only when both datastores are set, the source is a VSAM source and the target is a
		// VSAM target.
		boolean isV2V = false;
		if(sourceDatastore!=null && sourceDatastore.isClassicVSAMSource()){
			if(targetDatastore!=null && targetDatastore.isClassicVSAMTarget()){
				isV2V = true;
			}
		}
		return isV2V;
	}
	
	/**
	 * Returns the ApplyLatencyThreshold object associated with the subscription
	 * @return
	 * @throws ApiException
	 */
	public ApplyLatencyThresholds getApplyLatencyThresholds() throws ApiException {
		// Thresholds are fetched once and cached. sendGetApplyLatencyThresholds fills the object
		// created just above, so it must exist before the call.
		if (applyLatencyThresholds == null) {
			applyLatencyThresholds = new ApplyLatencyThresholds();
			// Let exception propagate back to caller of getApplyLatencyThresholds()
			try {
			  ClassicMsgHandler.sendGetApplyLatencyThresholds(
					sourceDatastore.getAccessServer().getDataSource(),
					sourceDatastore.getSourceAgent().getID(),
					getSourceSubscriptionId(), applyLatencyThresholds);
			} catch (ApiException e) {
				// Drop the half-filled object so the next call retries the fetch instead of
				// returning it.
				applyLatencyThresholds = null;
				throw e;
			}
		}
		return applyLatencyThresholds;
	}
	/**
	 * Set Apply Latency Threshold
	 * @param applyLatencyThresholds
	 * @throws ApiException
	 */
	public void setApplyLatencyThresholds(ApplyLatencyThresholds applyLatencyThresholds)
			throws ApiException {
		// A null argument is a no-op and sends nothing.
		if (applyLatencyThresholds != null) {
			// Let exception propagate back to caller of
			// setApplyLatencyThresholds()
			ClassicMsgHandler.sendUpdateApplyLatencyThresholds(
					sourceDatastore.getAccessServer().getDataSource(),
					sourceDatastore.getSourceAgent().getID(),
					getSourceSubscriptionId(), applyLatencyThresholds);
			// Clear the cache so the next getApplyLatencyThresholds re-reads the values as stored
			// on the server.
			this.applyLatencyThresholds = null;
		}
	}
	
	/** Create a replication mapping
	 * @param description String Replication Object Description
	 * @param objectName String Name of the object 
	 * @return ArrayList<String> The list of RM added
	 */
	public ArrayList<String> addReplicatioMapping(String description, String objectName) throws ApiException {

		// Flow: collect the objects related to objectName, then reuse or create one source RO per
		// object. Add RMs for all of them in one request, then describe the subscription. Next,
		// point the target RMs at matching target ROs, and finally append reloaded mappings to the
		// cache. Both maps are keyed by ROID, so objects sharing an RO collapse into one mapping.
		HashMap<Integer, ReplicationObject> replObject = new HashMap<Integer, ReplicationObject>();
		HashMap<Integer, ReplicationMapping> rmDetails = new HashMap<Integer, ReplicationMapping>();
		ArrayList<String> replMappingNamesAdded = new ArrayList<String>();

		// The first argument is 0 for IMS (subtype 2) and 2 otherwise, the same object-type codes
		// used throughout this class.
		ArrayList<ClassicDatabaseObject> allRelatedObjects = getSourceDatastore().getAllRelatedObjects(
		(this.subType == 2 ? 0 : 2), 
				0, 1, objectName);
		
		int[] objTypes = null;
		int[] DBMType = null;
		String[] desc = null;
		String[] objName = null;
		// ROs are created one per request. The one-element arrays are allocated only when related
		// objects exist and are overwritten on each pass.
		int numROsToCreate = 1;

		if (allRelatedObjects.size() > 0)
		{
			objTypes = new int[numROsToCreate];
			DBMType = new int[numROsToCreate];
			desc = new String[numROsToCreate];
			objName = new String[numROsToCreate];
		}
		
		for (int i = 0; i < allRelatedObjects.size(); i++ )
		{
			ClassicDatabaseObject dbObject = allRelatedObjects.get(i);
			int existingROID = -1;
			
			// getROID returns -1 both when no RO has this name and when the lookup fails, so
			// either case leads to an add request.
			if (subType == 2)
				existingROID = getROID(((ClassicDatabaseObjectIMS) dbObject).getDbName(), true);
			else //VSAM Classic
				existingROID = getROID(((ClassicDatabaseObjectVSAM) dbObject).getDsName(), false);
			
			//Create the RO only if it does not exist yet
			if (existingROID == -1)
			{
				// For VSAM, a null attribute list ends the method with a null result. ROs already
				// created in earlier passes stay on the server.
				if (subType != 2)
				{
					ArrayList<ClassicDatabaseObject> objects = 
							getSourceDatastore().getDSNAttributes(1, objectName);
					if (objects == null)
						return null;
				}
				if (subType == 2)  { 
					objTypes[0] = 0;
					DBMType[0] = 2;
					objName[0] = ((ClassicDatabaseObjectIMS)dbObject).getDbName();
				} else {  //VSAM Classic
					objTypes[0] = 2;
					DBMType[0] = 4;
					objName[0] = ((ClassicDatabaseObjectVSAM)dbObject).getDsName();
				}
				desc[0] = description;
				Context[] contexts = ClassicMsgHandler.sendAddRO(this.getSourceDatastore().getAccessServer().getDataSource(), this.getSourceDatastore().getSourceAgent().getID(), 
						numROsToCreate, objTypes, DBMType, desc, objName);


				if (contexts != null) {
					for (int j = 0; j < contexts.length; j++) {
						Context c = contexts[j];
						String failedReason = c.getString("reasonFailed");
						// Any nonempty reasonFailed aborts with -5110. ROs created before this
						// point are not removed.
						if (!failedReason.isEmpty())
							throw new ScriptException(-5110, failedReason);
						int key = c.getInt("ROID");
						ReplicationObject nObject = new ReplicationObject(key, description);
						nObject.setDatabaseObject(dbObject); //Set the database object
						replObject.put(key, nObject);
					}
				}
			} else {
				ReplicationObject nObject = new ReplicationObject(existingROID, description);
				nObject.setDatabaseObject(dbObject); //Set the database object
				replObject.put(existingROID, nObject);
			}

		}

		// All collected ROs go into a single add-RM request. The arrays are parallel by index, in
		// the map's iteration order, and before image is 0 for all of them.
		if (replObject.size() > 0 )
		{
			int[] roid = new int[replObject.size()];
			int[] objType = new int[replObject.size()];
			int[] befImage = new int[replObject.size()];
			
			int i = 0;
			for(ReplicationObject repl : replObject.values())
			{
				roid[i] = repl.getId();
				
				if (subType == 2)
					objType[i] = 0;
				else
					objType[i] = 2;
				
				befImage[i] = 0; //Default: No before image

				i++;
			}

			Context[] contexts = ClassicMsgHandler.sendAddRM(getSourceDatastore().getAccessServer().getDataSource(), 
					getSourceDatastore().getSourceAgent().getID(), getSourceSubscriptionId(), replObject.size(), roid, objType, befImage);

			if (contexts != null) {
				for (int j = 0; j < contexts.length; j++) {
					Context c = contexts[j];
					String failedReason = c.getString("reasonFailed");
					if (!failedReason.isEmpty())
						throw new ScriptException(-5111, failedReason);
					int ret_rmid = c.getInt("RMID");
					int ret_roid = c.getInt("ROID");
					ReplicationMapping rm = new ReplicationMapping(ret_rmid);
					// The returned ROID links the new RM back to its source RO, and also keys
					// rmDetails.
					rm.setSourceReplicationObject(replObject.get(ret_roid));
					rmDetails.put(ret_roid, rm);
				}
			}
		}

		//Describe the subscription
		boolean result = ClassicMsgHandler.sendDescribeMessage(getSourceDatastore().getAccessServer().getDataSource(), 
				getSourceDatastore().getSourceAgent().getID(), getSourceSubscriptionId());

		// The describe runs after the source RMs exist and before the target is updated. On
		// failure the source RMs remain and nothing is cached.
		if(!result) {
			throw new ScriptException(-2339,"Subscription describe failed");
		}

		// Each target mapping is addressed with the source RM id (setTargetId copies it), so
		// source and target mappings share ids. The later reloads rely on that.
		if (rmDetails.size() > 0)
		{
			//Send Update RM Target
			int[] tgtroid = new int[rmDetails.size()];
			int[] currId = new int[rmDetails.size()];
			int[] oType = new int[rmDetails.size()];
			int[] aType = new int[rmDetails.size()];

			int j = 0;
			for (ReplicationMapping rm : rmDetails.values())
			{
				currId[j] = rm.getId();
				rm.setTargetId(currId[j]);
				// Every new mapping is sent with apply type 1.
				aType[j] = 1;
				String currentObjectName;

				if (subType == 2){
					currentObjectName = ((ClassicDatabaseObjectIMS)rm.getSourceReplicationObject().getDatabaseObject()).getDbName();
					// Requires the target to already hold an RM with this id whose RO has the same
					// name. getTargetRO returns null otherwise.
					ReplicationObject tgtReplObject = getTargetRO(currentObjectName, 0, currId[j]);
					if (tgtReplObject == null)
						throw new ScriptException(-5111, "Target replication object not found: " + currentObjectName);
					rm.setTargetReplicationObject(tgtReplObject);
					tgtroid[j] = tgtReplObject.getId();
					oType[j] = 0;
				}
				else{ //VSAM Classic
					currentObjectName = ((ClassicDatabaseObjectVSAM)rm.getSourceReplicationObject().getDatabaseObject()).getDsName();
					ReplicationObject tgtReplObject = getTargetRO(currentObjectName, 2, currId[j]);
					if (tgtReplObject == null)
						throw new ScriptException(-5111, "Target replication object not found: " + currentObjectName);
					rm.setTargetReplicationObject(tgtReplObject);
					tgtroid[j] = tgtReplObject.getId();
					oType[j] = 2;
				}
				replMappingNamesAdded.add(currentObjectName);
				j++;
			}
			
			Context[] contexts = ClassicMsgHandler.sendUpdateRMTarget(this.targetDatastore.getAccessServer().getDataSource(), 
			this.targetDatastore.getTargetAgent().getID(), getTargetSubscriptionId(), rmDetails.size(),
					tgtroid, currId, oType, aType);
			
			if (contexts != null) {
				Context c = contexts[0];
				int updSuccess = c.getInt("updSuccess");
				if (updSuccess  == -1){
					throw new ScriptException(-5111, c.getString("reasonFailed"));
				}
			}
		}

		//Reload the added replication mappings into the cache
		if (replicationMappings == null)
			reloadReplicationMappings();
		else
		for(ReplicationMapping replicationMapping : rmDetails.values())
		{
			// reloadReplicationMapping creates the cache list when absent, so the add below never
			// meets a null list. Mappings that fail to reload are skipped.
			int sourceRMID = replicationMapping.getId();
			int targetRMID = replicationMapping.getTargetId();
        	int objectType = replicationMapping.getObjType();
			int sourceROID = replicationMapping.getSourceReplicationObject().getId();
			int targetROID = replicationMapping.getTargetReplicationObject().getId();
			ReplicationMapping newRM = reloadReplicationMapping(sourceRMID,
					sourceROID, objectType, targetRMID, targetROID);

			if (newRM != null)
				replicationMappings.add(newRM);
		}

		// Returns the names of mappings whose target side was updated. The list is empty when
		// nothing was added.
		return replMappingNamesAdded;
	}

	/**
	 * This method will return the ROID.
	 * If it exists for the objectName specified
	 * @param objectName
	 * @param isI2I
	 * @return ROID
	 */
	private int getROID(String objectName, boolean isI2I) {
		// Returns the first ROID whose name matches exactly (case-sensitive), or -1 when none
		// matches or the request fails. isI2I selects dbdName versus dsName.
		try {
			Context[] contexts = sendGetROs_ALL();
			if (contexts == null) {
				return -1;
			}
			for (int i = 0; i < contexts.length; i++) {
				Context c = contexts[i];
				if (!isI2I) { //VSAM
					if (c.getString("dsName").equals(objectName))
						return c.getInt("ROID");
				} else { //IMS
					if (c.getString("dbdName").equals(objectName))
						return c.getInt("ROID");
				}
			}
		} catch (ApiException e) {
			return -1;
		}
		return -1;
	}

	/** Delete a replication mapping
	 * @param objectName String Object Name
	 * @return ArrayList<String> List of replication mappings deleted 
	 */
	public ArrayList<String> deleteReplicatioMapping(String objectName, boolean i2i) throws ApiException {
		// Both "not found" cases throw -5116: no RO matches the objects, or no RM uses those ROs.
		// The server is changed only after both checks pass.
		ArrayList<String> rmDeleted = new ArrayList<String>();

		ArrayList<ClassicDatabaseObject> classicObjects;

		// i2i picks the related IMS objects or the VSAM database objects, while the name field
		// read below is chosen by subType. Callers must pass i2i consistent with subType.
		if (i2i)
			classicObjects = getSourceDatastore().getAllRelatedObjects(0, 0, 1, objectName);
		else
			classicObjects = getSourceDatastore().getDatabaseObjects(2, 0, 1, objectName);

		Context[] contexts = sendGetROs_ALL();

		ArrayList<Integer> ROIDToDelete = new ArrayList<Integer>();

		if (contexts != null) {
			for (int i = 0; i < contexts.length; i++) {
				Context c = contexts[i];

				String retObjectName;
				
				if (subType == 2)
					retObjectName = c.getString("dbdName");
				else
					retObjectName = c.getString("dsName");

				int retROID = c.getInt("ROID");

				for (int obj = 0; obj < classicObjects.size(); obj++) {

					if (i2i) {
						if (retObjectName.equals(
								((ClassicDatabaseObjectIMS)classicObjects.get(obj)).getDbName())) {
							ROIDToDelete.add(retROID);
							rmDeleted.add(retObjectName);
							// Stop at the first match so each RO is recorded once.
							break;
						}
					} else {
						if (retObjectName.equals(
								((ClassicDatabaseObjectVSAM)classicObjects.get(obj)).getDsName())) {
							ROIDToDelete.add(retROID);
							rmDeleted.add(retObjectName);
							break;
						}
					}
				}
			}
		}

		//If Replication Mapping not found throw error
		if (ROIDToDelete.size() == 0)
			throw new ScriptException(-5116, 
					Messages.ACTION_DELETE_REPLICATION_MAPPING_NOT_FOUND);

		// All RMs of the subscription are fetched and matched to the collected ROIDs.
		contexts = sendGetRMs_ALL(getSourceSubscriptionId());

		int RMfound = 0;

		int numRMs = ROIDToDelete.size();
		int[] roid = new int[numRMs];
		int[] rmid = new int[numRMs];

		int totalToDel = 0;

		if (contexts != null) {
			for (int i = 0; i < contexts.length; i++) {
				Context c = contexts[i];

				int retROID = c.getInt("ROID");

				for (int k = 0; k < ROIDToDelete.size(); k++) {
					if (retROID == ROIDToDelete.get(k)) {
						roid[totalToDel] = retROID;
						rmid[totalToDel] = c.getInt("RMID");
						totalToDel++;
						RMfound++;
						break;
					}
				}
			}
		}

		//If Replication Mapping not found throw error
		if (RMfound == 0)
			throw new ScriptException(-5116, 
					Messages.ACTION_DELETE_REPLICATION_MAPPING_NOT_FOUND);

		contexts = ClassicMsgHandler.sendDeleteRM(getSourceDatastore().getAccessServer().getDataSource(), 
				getSourceDatastore().getSourceAgent().getID(), getSourceSubscriptionId(), totalToDel, roid, rmid);

		if (contexts != null) {
			for (int i = 0; i < contexts.length; i++) {
				Context c = contexts[i];
				// Any entry reporting -1 aborts with -5116 before the describe and before the
				// cache is touched.
				if (c.getInt("delSuccess") == -1)
					throw new ScriptException(-5116,
							Messages.ACTION_DELETE_REPLICATION_MAPPING_CANNOT_BE_DELETED);
			}
		}
		
		//Describe the subscription
		boolean result = ClassicMsgHandler.sendDescribeMessage(getSourceDatastore().getAccessServer().getDataSource(), 
				getSourceDatastore().getSourceAgent().getID(), getSourceSubscriptionId());

		if(!result) {
			throw new ScriptException(-2339,"Subscription describe failed");
		}
		
		//Delete from ReplicationMapping local cache
		deleteFromReplicationMappingCache(roid);

		return rmDeleted;
	}
	
	/**
	 * Removes cached mappings whose source ROID is in roid. A null cache is loaded first, so the
	 * result reflects the server minus these ROIDs.
	 */
	private void deleteFromReplicationMappingCache (int[] roid){
		if (replicationMappings == null) {
			reloadReplicationMappings();
		}

		for (int index = 0; index < replicationMappings.size(); index++) {
			int roIDInTheCache =  replicationMappings.get(index).getSourceReplicationObject().getId();
			for (int roIDToRemove : roid){
				if (roIDToRemove == roIDInTheCache){
					replicationMappings.remove(index);
					//Stay on the same index, the next entry has moved into it
					index--;
					break;
				}
			}
		}
	}
	
	/**
	 * Delete all replication mappings against the subscription
	 * @return success
	 * @throws ApiException
	 */
	public boolean deleteAllReplicationMappings() throws ApiException{
		
		boolean success = true;
		
		// Works from the cache only. If the cache was never loaded or is empty, it returns true
		// without contacting the server.
		if(replicationMappings == null || replicationMappings.size() == 0){
			return success;
		}
		//Get all ROIDs and RMIDs to be deleted
		int[] roToDelete = new int[replicationMappings.size()];
        int[] rmToDelete = new int[replicationMappings.size()];
        
        for(int i=0;i<replicationMappings.size();i++){
        	roToDelete[i] = replicationMappings.get(i).getSourceReplicationObject().getId();
        	rmToDelete[i] = replicationMappings.get(i).getId();
        }
		
		// All cached mappings go in one delete request; the arrays are parallel by cache index.
		Context[] contexts = ClassicMsgHandler.sendDeleteRM(sourceDatastore.getAccessServer().getDataSource(), 
				sourceDatastore.getSourceAgent().getID(), getSourceSubscriptionId(), replicationMappings.size(), roToDelete, rmToDelete);

		if (contexts != null) {
			for (int i = 0; i < contexts.length; i++) {
				Context c = contexts[i];
				if (c.getInt("delSuccess") == -1)
					throw new ScriptException(-5116,
							Messages.ACTION_DELETE_REPLICATION_MAPPING_CANNOT_BE_DELETED);
			}
		}
		
		//Describe the subscription
		boolean result = ClassicMsgHandler.sendDescribeMessage(getSourceDatastore().getAccessServer().getDataSource(), 
				getSourceDatastore().getSourceAgent().getID(), getSourceSubscriptionId());
		
		if(!result) {
			throw new ScriptException(-2339,"Subscription describe failed");
		}
		
		// Reload after the describe so the cache reflects what the server now holds. The method
		// never returns false; failures arrive as exceptions.
		reloadReplicationMappings();
		
		return success;
	}

	/**
	 * Get the replication object associated with id from the source system
	 * 
	 * @param ROID
	 *            The replication object id
	 * @return the contexts array containing the details of the source
	 *         replication object
	 */
	private Context[] sendGetRO(int ROID) throws ApiException {

		// Object type 0 for IMS (subtype 2), 2 otherwise, matching getAllRelatedObjects.
		int objType = 2;
		if (subType == 2)
			objType = 0;

		return ClassicMsgHandler.sendGetRO(sourceDatastore.getAccessServer().getDataSource(), sourceDatastore.getSourceAgent()
				.getID(), 1, ROID, false, objType);
	}

	/**
	 * Get all the replication objects from the source system
	 * 
	 * @return the contexts array containing the details of the source
	 *         replication objects
	 * @throws ApiException
	 */
	private Context[] sendGetROs_ALL() throws ApiException {
		int objType = 2;
		if (subType == 2)
			objType = 0;

		// Count 0 and ROID 0 with the all flag set request every RO of this object type.
		return ClassicMsgHandler.sendGetRO(sourceDatastore.getAccessServer().getDataSource(), sourceDatastore.getSourceAgent()
				.getID(), 0, 0, true, objType);
	}

	/**
	 * Get all the replication mappings from the source system
	 * 
	 * @param subscriptionId
	 *            int The subscription id
	 * @return the contexts array containing the details of the source
	 *         replication mappings of the subscription
	 * @throws ApiException
	 */
	private Context[] sendGetRMs_ALL(int subscriptionId) throws ApiException {
		return ClassicMsgHandler.sendGetRM(sourceDatastore.getAccessServer().getDataSource(), sourceDatastore.getSourceAgent()
				.getID(), subscriptionId, 0, 0, 0, true);
	}
	
	/**
	 * Get all the replication mappings from the target system
	 * @param targetSubscriptionId
	 * @return the contexts array containing the details of the target
	 *         replication mappings
	 * @throws ApiException
	 */
	private Context[] sendGetTargetRMs_ALL(int targetSubscriptionId) throws ApiException {
		return ClassicMsgHandler.sendGetTargetRM(sourceDatastore.getAccessServer().getDataSource(), targetDatastore.getTargetAgent().getID(), 
				targetSubscriptionId, 0, null, null, true);
	}

	/**
	 * Reload all the configured replication mappings.
	 */
	public void reloadReplicationMappings() {

		// The list is cleared in place, so callers holding the list returned by
		// getAllReplicationMappings see the reloaded content.
		if (replicationMappings == null) {
			replicationMappings = new ArrayList<ReplicationMapping>();
		} else {
			replicationMappings.clear();
		}

		ArrayList<ClassicDatabaseObject> allObjects = null;
		// reload source DBD list
		if (getSourceDatastore() != null
				&& getSourceDatastore().isClassicIMSSource()) {
			// The DBD list is needed only to resolve IMS logical group ids. A failure leaves it
			// null.
			try {
				allObjects = sourceDatastore
				.getDatabaseObjects(
						0,
						0,
						1,
						"*");
			} catch (ApiException e) {}
		}

		ReplicationObject sourceReplObject = null;
		ReplicationObject targetReplObject = null;

		// Any exception ends the reload silently. The list keeps whatever mappings were added
		// before the failure.
		try {

			Context[] sourceRMContexts = sendGetRMs_ALL(getSourceSubscriptionId());

			// No source RMs leaves the cache empty.
			if (sourceRMContexts == null) {
				return;
			}

			int applyType = 0;

			//Get the target RM and RO details
			Context[] tgtRMs = (targetDatastore != null) ? sendGetTargetRMs_ALL(targetSubscriptionId) : null;
			ArrayList<Context[]> tgtROList = new ArrayList<Context[]>();

			boolean firstTime = true;

			for (int i = 0; i < sourceRMContexts.length; i++) {

				boolean found = false;

				Context c = sourceRMContexts[i];
				int sourceROID = c.getInt("ROID");
				int sourceRMID = c.getInt("RMID");
				int sourceObjType = c.getInt("objType");
				String sourceObjectName = "";

				// Target ROs are fetched once, on the first source RM, using that RM's object type
				// for all of them.
				if (firstTime && tgtRMs != null) {

					firstTime = false;

					for (int m = 0; m < tgtRMs.length; m++) {
						Context tgtRM = tgtRMs[m];
						int tgtROID = tgtRM.getInt("ROID");

						//Get the target RO referenced by this target RM
						int numROs = 1;
						int [] roid = new int[numROs];
						roid[0] = tgtROID;
						Context[] ROs = ClassicMsgHandler.sendGetTargetRO(targetDatastore.getAccessServer().getDataSource(), targetDatastore.getTargetAgent()
								.getID(), numROs, roid, false, sourceObjType);
						tgtROList.add(ROs);
					}
				}

				Context[] sourceROContexts = sendGetRO(sourceROID);

				if (sourceROContexts != null) {

					for (int j = 0; j < sourceROContexts.length; j++) {
						Context ro = sourceROContexts[j];
						sourceReplObject = new ReplicationObject(
								ro.getInt("ROID"),
								ro.getString("description"));

						if (getSourceDatastore().isClassicVSAMSource()) {
							ClassicDatabaseObjectVSAM 
								sourceDBObject = new ClassicDatabaseObjectVSAM();
							sourceObjectName = ro.getString("dsName");
							sourceDBObject
							.setDsName(sourceObjectName);
							sourceReplObject.setDatabaseObject(sourceDBObject);
						} else {
							ClassicDatabaseObjectIMS 
							sourceDBObject = new ClassicDatabaseObjectIMS();
							sourceObjectName = ro.getString("dbdName");
							int logicalGrpId = 
									getLogicalGroupId(allObjects, sourceObjectName);
							sourceDBObject.setDbName(sourceObjectName);
							sourceDBObject.setLogicalGroupdId(logicalGrpId);
							sourceReplObject.setDatabaseObject(sourceDBObject);
						}
						found = true;
						break;
					}
				}

				if(targetDatastore!=null && found == true) {
				
					targetReplObject = 
							getTargetRO(sourceObjectName, sourceObjType, sourceRMID, tgtROList);
				}

				// Without a matching target RO the mapping is cached with no target object and
				// apply type 0.
				if(targetDatastore!=null && found == true && targetReplObject != null) {
					//Get apply type from the target RM
					int tgtRMID = sourceRMID;
					int tgtROID = targetReplObject.getId();
					int numRMs = 1;
					int [] roidTgt = new int[numRMs];
					roidTgt[0] = tgtROID;
					int [] rmidTgt = new int[numRMs];
					rmidTgt[0] = tgtRMID;
					Context[] tgtContexts = ClassicMsgHandler.sendGetTargetRM(sourceDatastore.getAccessServer().getDataSource(), targetDatastore.getTargetAgent()
							.getID(), targetSubscriptionId, numRMs, roidTgt, rmidTgt, false);
					
					for(int k=0;k<tgtContexts.length;k++){
						Context tgtRM = tgtContexts[k];
						if(tgtRM != null){
							applyType = tgtRM.getInt("applyType");
							break;
						}
					}
				}

				ReplicationMapping replMapping = 
						new ReplicationMapping(sourceRMID);
				replMapping.setUpdateMethod(c.getByte("updMethod"));
				replMapping.setRMState(c.getInt("RMState"));
				replMapping.setDescribeReqFlag(c.getInt("describeRegFlag"));
				replMapping.setTSRefreshStrtTOD_Date(c.getString("date"));
				replMapping.setTSRefreshStrtTOD_Time(c.getString("time"));
				replMapping.setTSRefreshEndTOD_Date(c.getString("date"));
				replMapping.setTSRefreshEndTOD_Time(c.getString("time"));
				replMapping.setCapturePoint(c.getString("capturePoint"));
				replMapping.setObjType(c.getInt("objType"));
				replMapping.setBeforeImage(c.getInt("befImage"));
				replMapping.setApplyType(applyType);
				// A mapping whose source RO was not found is still cached, but without replication
				// objects.
				if (found) {
					replMapping.setSourceReplicationObject(sourceReplObject);
					replMapping.setTargetReplicationObject(targetReplObject);
				}
				replicationMappings.add(replMapping);
			}

		} catch (Exception e) { }
	}

	/**
	 * Reloads the specified replication mapping
	 * 
	 * @param sRMID
	 *            source replication mapping id
	 * @param sROID
	 *            source replication object id
	 * @param sObjType
	 *            source object type
	 * @param tRMID
	 *            target replication mapping id
	 * @param tROID
	 *            target replication object id
	 * @return the reloaded replication mapping, or null
	 */
	public ReplicationMapping reloadReplicationMapping(int sRMID, int sROID, int sObjType, int tRMID, int tROID) {

		// The list is created if absent, but this method does not add to it. Callers add or
		// replace the returned mapping.
		if (replicationMappings == null) {
			replicationMappings = new ArrayList<ReplicationMapping>();
		}
		
		ReplicationMapping result = null; 

		ArrayList<ClassicDatabaseObject> allObjects = null;
		// reload source DBD list
		if (getSourceDatastore() != null
				&& getSourceDatastore().isClassicIMSSource()) {
			try {
				allObjects = sourceDatastore
				.getDatabaseObjects(
						0,
						0,
						1,
						"*");
			} catch (ApiException e) {}
		}

		ReplicationObject sourceReplObject = null;
		ReplicationObject targetReplObject = null;

		try {

			DataSource sourceDataSource = sourceDatastore.getAccessServer().getDataSource();
			int sourceID = sourceDatastore.getSourceAgent().getID();
			
			// Count 1 with the given ROID and RMID requests a single mapping rather than all of
			// them.
			Context[] sourceRMContexts = ClassicMsgHandler.sendGetRM(sourceDataSource, sourceID, getSourceSubscriptionId(), 1, sROID, sRMID, false);

			if (sourceRMContexts == null) {
				return null;
			}

			DataSource targetDataSource = targetDatastore.getAccessServer().getDataSource();
			int targetID = targetDatastore.getTargetAgent().getID();
			
			//Get the target RM and RO details
			int[] tgtROIDArray = {tROID};
			int[] tgtRMIDArray = {tRMID};

			Context[] tgtRMs = ClassicMsgHandler.sendGetTargetRM(targetDataSource, targetID, getTargetSubscriptionId(), 1, tgtROIDArray, tgtRMIDArray, false);

			ArrayList<Context[]> tgtROList = new ArrayList<Context[]>();

			boolean firstTime = true;

			for (int i = 0; i < sourceRMContexts.length; i++) {

				int applyType = 0;

				// Reset per pass so one mapping's objects never carry over to the next.
				sourceReplObject = null;
				targetReplObject = null;

				Context sourceRMContext = sourceRMContexts[i];
				int sourceROID = sourceRMContext.getInt("ROID");
				int sourceRMID = sourceRMContext.getInt("RMID");
				int sourceObjType = sourceRMContext.getInt("objType");
				String sourceObjectName = "";

				if (firstTime) {

					firstTime = false;

					for (int m = 0; m < tgtRMs.length; m++) {
						Context tgtRM = tgtRMs[m];
						int tgtROID = tgtRM.getInt("ROID");
						// applyType comes from the target RMs fetched for tROID and tRMID, and
						// only on the first pass.
						applyType = tgtRM.getInt("applyType");
						
						//Get the target RO referenced by this target RM
						int numROs = 1;
						int [] roid = new int[numROs];
						roid[0] = tgtROID;

						Context[] ROs = ClassicMsgHandler.sendGetTargetRO(targetDataSource, targetID, numROs, roid, false, sourceObjType);
						tgtROList.add(ROs);
					}
				}

				Context[] sourceROContexts = sendGetRO(sourceROID);

				if (sourceROContexts != null) {

					for (int j = 0; j < sourceROContexts.length; j++) {
						Context sourceROContext = sourceROContexts[j];
						sourceReplObject = new ReplicationObject(
								sourceROContext.getInt("ROID"),
								sourceROContext.getString("description"));

						if (getSourceDatastore().isClassicVSAMSource()) {
							ClassicDatabaseObjectVSAM 
								sourceDBObject = new ClassicDatabaseObjectVSAM();
							sourceObjectName = sourceROContext.getString("dsName");
							sourceDBObject
							.setDsName(sourceObjectName);
							sourceReplObject.setDatabaseObject(sourceDBObject);
						} else {
							ClassicDatabaseObjectIMS 
							sourceDBObject = new ClassicDatabaseObjectIMS();
							sourceObjectName = sourceROContext.getString("dbdName");
							int logicalGrpId = 
									getLogicalGroupId(allObjects, sourceObjectName);
							sourceDBObject.setDbName(sourceObjectName);
							sourceDBObject.setLogicalGroupdId(logicalGrpId);
							sourceReplObject.setDatabaseObject(sourceDBObject);
						}
					}
				}

				if(targetDatastore!= null) {
					targetReplObject = 
							getTargetRO(sourceObjectName, sourceObjType, sourceRMID, tgtROList);
				}

				ReplicationMapping replMapping = 
						new ReplicationMapping(sourceRMID);
				replMapping.setUpdateMethod(sourceRMContext.getByte("updMethod"));
				replMapping.setRMState(sourceRMContext.getInt("RMState"));
				replMapping.setDescribeReqFlag(sourceRMContext.getInt("describeRegFlag"));
				replMapping.setTSRefreshStrtTOD_Date(sourceRMContext.getString("date"));
				replMapping.setTSRefreshStrtTOD_Time(sourceRMContext.getString("time"));
				replMapping.setTSRefreshEndTOD_Date(sourceRMContext.getString("date"));
				replMapping.setTSRefreshEndTOD_Time(sourceRMContext.getString("time"));
				replMapping.setCapturePoint(sourceRMContext.getString("capturePoint"));
				replMapping.setObjType(sourceRMContext.getInt("objType"));
				replMapping.setBeforeImage(sourceRMContext.getInt("befImage"));
				replMapping.setApplyType(applyType);
				replMapping.setSourceReplicationObject(sourceReplObject);
				replMapping.setTargetReplicationObject(targetReplObject);
				
				// The last returned context wins. The result is null when there are no contexts or
				// any step throws.
				result = replMapping;
			}
		} catch (Exception e) { }
		
		return result;
	}

	/**
	 * Return the replication mapping with the specified id.
	 * 
	 * @param RMID
	 *            Replication mapping id
	 * @return replicationMapping ReplicationMapping
	 */
	public ReplicationMapping getReplicationMappingById(int RMID) {
		ReplicationMapping replMapping = null;

		if (replicationMappings != null) {
			for (int i = 0; i < replicationMappings.size(); i++) {
				replMapping = replicationMappings.get(i);
				if (replMapping.getId() == RMID){
					return replMapping;
				}
			}	
		}
		return null;
	}
	
	/**
	 * Return the replication mapping with the specified name.
	 * This method also set the cache with updated list of RM,
	 * so that it does not read the data from catalog again and again.
	 * @param rmName
	 *            replication mapping name
	 * @return replicationMapping ReplicationMapping
	 */
	public ReplicationMapping getReplicationMappingByName(String rmName)
			throws ScriptException {
		ReplicationMapping replMapping = null;
		ReplicationMapping result = null;
		Iterator<ReplicationMapping> iterator = null;

		// Get updated list of RM
		if (replicationMappings == null) 
			reloadReplicationMappings();

		// Uses the cache as it stands and reloads only when it is null. Names are compared
		// case-sensitively, and object type 2 reads the VSAM name while any other reads the IMS
		// name.
		iterator = replicationMappings.iterator(); 
		
		while (iterator.hasNext()) {
			replMapping = (ReplicationMapping) iterator.next();
			String objectName = "";
			
			if (replMapping.getSourceReplicationObject() == null)
				continue;
			if (replMapping.getObjType() == 2)
				objectName = ((ClassicDatabaseObjectVSAM)replMapping.getSourceReplicationObject().getDatabaseObject()).getDsName();
			else //IMS
				objectName = ((ClassicDatabaseObjectIMS)replMapping.getSourceReplicationObject().getDatabaseObject()).getDbName();
			
			if (objectName.equals(rmName)) {
				result = replMapping;
				break;
			}
		}


		// -5119 names the subscription, not the mapping that was looked up.
		if (result == null) {
			String err = MessageFormat.format(
					Messages.ACTION_REPLICATION_MAPPING_NOT_FOUND,
					new Object[] { this.subscriptionName });

			throw new ScriptException(
					-5119, err);

		}

		return result;
	}

	/**
	 * Modify the replication mappings of the objects related to the given name
	 * 
	 * @param rmName
	 *            name of the object whose replication mappings are modified
	 * @return the names of the modified replication mappings, or null if no
	 *         related object was found
	 */
	public ArrayList<String> modifyReplicationMapping(
			Parser parser, byte updMethod, int applyType, String 
			capturePoint, int beforeImage, String rmName, boolean resetCapturePoint) throws ApiException {
		
		ArrayList<String> RMModified = new ArrayList<String>();
		String objName;

		// A source subscription id of 0 is treated as not set.
		if (sourceSubscriptionId == 0) {
			throw new ApiException("Invalid subscription ID");
		}
		try {
			//Get all the objects
			ArrayList<ClassicDatabaseObject> allRelatedObjects = getSourceDatastore().getAllRelatedObjects(
					(this.subType == 2 ? 0 
							: 2), 0, 1, rmName);

			if(allRelatedObjects.size() > 0){
				int numRMs = allRelatedObjects.size();
				int[] roid = new int[numRMs];
				int[] rmid = new int[numRMs];
				byte[] update = new byte[numRMs];
				int[] state = new int[numRMs];
				String[] capture = new String[numRMs];
				int[] objType = new int[numRMs];
				int[] before = new int[numRMs];
				int[] tgtRoid = new int[numRMs];
				int[] aType = new int[numRMs];
				int[] parkedState = new int[numRMs]; 

				for (int i = 0; i < allRelatedObjects.size(); i++){

					ClassicDatabaseObject currentObject = allRelatedObjects.get(i);

					if (subType == 2)
						objName = ((ClassicDatabaseObjectIMS) currentObject).getDbName();
					else
						objName = ((ClassicDatabaseObjectVSAM) currentObject).getDsName();

					RMModified.add(objName);

					// Every related object must already have a cached mapping, or -5119 is thrown
					// before anything is sent.
					ReplicationMapping replMapping = getReplicationMappingByName(objName);

					// Modify the replication mapping.
					ReplicationObject replObject = replMapping.getSourceReplicationObject();
					
					roid[i] = replObject.getId();
					rmid[i] = replMapping.getId();
					update[i] = updMethod;
					state[i] = replMapping.getRMState();
					// A null capture point is sent as an empty string.
					capture[i] = (capturePoint == null) ? "" : capturePoint;
		        		objType[i] = replMapping.getObjType();
		        		before[i] = beforeImage;

		        		//send get target RO
		        		ReplicationObject tgtReplObject = this.getTargetRO(objName, replMapping.getObjType(), replMapping.getId());
		        		tgtRoid[i] = tgtReplObject.getId();
		        		aType[i] = applyType;
		        		
		        		if (resetCapturePoint == true)
		        			parkedState[i] = 0;
				}
				
				// If Reset event was called, then sending the request with this flag.
				if (resetCapturePoint == true) {
					Context[] contexts = ClassicMsgHandler.sendUpdateRM(sourceDatastore.getAccessServer().getDataSource(), 
							sourceDatastore.getSourceAgent().getID(), sourceSubscriptionId, numRMs, roid, 
							rmid, update, parkedState, capture, objType, before);

					if (contexts != null) {
						Context c = contexts[0];
						int updSuccess = c.getInt("updSuccess");
						if (updSuccess  == -1){
							throw new ScriptException(-5111, c.getString("reasonFailed"));
						}
					}//End of if (contexts != null)
				}

				//Send script request to update the RM
				Context[] contexts = ClassicMsgHandler.sendUpdateRM(sourceDatastore.getAccessServer().getDataSource(), 
						sourceDatastore.getSourceAgent().getID(), sourceSubscriptionId, numRMs, roid, 
						rmid, update, state, capture, objType, before);

				if (contexts != null) {
					Context c = contexts[0];
					int updSuccess = c.getInt("updSuccess");
					if (updSuccess  == -1){
						throw new ScriptException(-5111, c.getString("reasonFailed"));
					}
				}//End of if (contexts != null)

				boolean result = ClassicMsgHandler.sendDescribeMessage(sourceDatastore.getAccessServer().getDataSource(), 
						sourceDatastore.getSourceAgent().getID(),sourceSubscriptionId);

				if(!result) {
					throw new ScriptException(-2339,"Subscription describe failed");
				}

				// Target mappings are updated with the source RM ids, which both sides share.
				Context[] tgtContexts = ClassicMsgHandler.sendUpdateRMTarget(targetDatastore.getAccessServer().getDataSource(), 
						targetDatastore.getTargetAgent().getID(), targetSubscriptionId, numRMs,
						tgtRoid, rmid, objType, aType); 

				if (tgtContexts != null) {
					Context c = tgtContexts[0];
					if (c.getInt("updSuccess") == -1){
						throw new ScriptException(-5111, c.getString("reasonFailed"));
					}
				}

				//update replicationMappings list
				for (int i = 0; i < numRMs; i++) { 
					// The arguments are source RMID, source ROID, object type, target RMID and
					// target ROID. Each reloaded mapping replaces its cache entry.
					ReplicationMapping rm  = reloadReplicationMapping(rmid[i], roid[i], objType[i], rmid[i], tgtRoid[i]);
					updateReplicationMappingsList(rm);
				}
			} else {
				return null;
			}
		} catch (ApiException e) {
			// ScriptExceptions pass through unchanged. Any other ApiException is rethrown as -2001
			// with the same message.
			if (e instanceof ScriptException)
				throw (ApiException) e;
			throw new ScriptException(-2001, e.getMessage());
		}
		return RMModified;
	}
	
	/**
	 * Replaces the cached entry with the same source ROID in place. If none exists, the list is
	 * left unchanged rather than appended to.
	 */
	private void updateReplicationMappingsList (ReplicationMapping rm){
		if (rm == null)
			return;
		int index = -1;
		int srcReplicationObjectID = rm.getSourceReplicationObject().getId();
		for (int i=0; i<replicationMappings.size(); i++){
			if (srcReplicationObjectID == replicationMappings.get(i).getSourceReplicationObject().getId()){
				index = i;
				break;
			}
		}
		if (index != -1)
			replicationMappings.set(index, rm);
	}

	/**
	 * Update the state of the replication mappings against an object
	 * @param parser
	 * @param rmState
	 * @param capturePoint
	 * @param rmName
	 * @param resetCapturePoint
	 * @return the names of the updated replication mappings, or null if no
	 *         related object was found
	 * @throws ApiException
	 */
	public ArrayList<String> setReplicationMappingState(
		Parser parser, int rmState, String capturePoint, String rmName, boolean resetCapturePoint) throws ApiException {

		ArrayList<String> rmActivated = new ArrayList<String>();
		String objName;

		if (sourceSubscriptionId == 0) {
			throw new ApiException("Invalid subscription ID");
		}
		try {
			//Get all the objects
			ArrayList<ClassicDatabaseObject> allRelatedObjects = getSourceDatastore().getAllRelatedObjects(
					(this.subType == 2 ? 0
							: 2), 0, 1, rmName);

			if(allRelatedObjects.size() > 0){
				int numRMs = allRelatedObjects.size();
				int[] roid = new int[numRMs];
				int[] rmid = new int[numRMs];
				byte[] update = new byte[numRMs];
				int[] state = new int[numRMs];
				String[] capture = new String[numRMs];
				int[] objType = new int[numRMs];
				int[] before = new int[numRMs];
				int[] tgtRoid = new int[numRMs];
				int[] parkedState = new int[numRMs]; 

				for (int i = 0; i < allRelatedObjects.size(); i++){

					ClassicDatabaseObject currentObject = allRelatedObjects.get(i);

					if (subType == 2)
						objName = ((ClassicDatabaseObjectIMS) currentObject).getDbName();
					else
						objName = ((ClassicDatabaseObjectVSAM) currentObject).getDsName();

					rmActivated.add(objName);

					ReplicationMapping replMapping = getReplicationMappingByName(objName);

					// Modify the replication mapping.
					ReplicationObject replObject = replMapping.getSourceReplicationObject();
					
					roid[i] = replObject.getId();
					rmid[i] = replMapping.getId();
					update[i] = replMapping.getUpdateMethod();
					// Only the state changes. Update method and before image are kept from the
					// cached mapping.
					state[i] = rmState;
					capture[i] = (capturePoint == null) ? "" : capturePoint;
						objType[i] =  replMapping.getObjType();
						before[i] = replMapping.getBeforeImage();

						//send get target RO
						ReplicationObject tgtReplObject = this.getTargetRO(objName, replMapping.getObjType(), replMapping.getId());
						tgtRoid[i] = tgtReplObject.getId();
						
						if (resetCapturePoint == true)
		        			parkedState[i] = 0;
				}
				
				// If Reset event was called, then sending the request with this flag.
				if (resetCapturePoint == true) {
					ClassicMsgHandler.sendUpdateRM(sourceDatastore.getAccessServer().getDataSource(), 
							sourceDatastore.getSourceAgent().getID(), sourceSubscriptionId, numRMs, roid, 
							rmid, update, parkedState, capture, objType, before);
				}

				//Send script request to update the RM
				Context[] contexts = ClassicMsgHandler.sendUpdateRM(sourceDatastore.getAccessServer().getDataSource(), 
						sourceDatastore.getSourceAgent().getID(), sourceSubscriptionId, numRMs, roid, 
						rmid, update, state, capture, objType, before);

				if (contexts != null) {
					Context c = contexts[0];
					if (c.getInt("updSuccess") == -1){
						throw new ScriptException(-5111, c.getString("reasonFailed"));
					}
				}

				boolean result = ClassicMsgHandler.sendDescribeMessage(sourceDatastore.getAccessServer().getDataSource(), 
						sourceDatastore.getSourceAgent().getID(),sourceSubscriptionId);

				if(!result) {
					throw new ScriptException(-2339,"Subscription describe failed");
				}

				//update replicationMappings list
				for (int i = 0; i < numRMs; i++) { 
					ReplicationMapping rm  = reloadReplicationMapping(rmid[i], roid[i], objType[i], rmid[i], tgtRoid[i]);
					updateReplicationMappingsList(rm);
				}
			} else {
				return null;
			}
		} catch (ApiException e) {
			if (e instanceof ScriptException)
				throw (ApiException) e;
			throw new ScriptException(-2001, e.getMessage());
		}
		return rmActivated;
	 }

	/**
	 * This method gets the target RO corresponding to the source RO name and Object Type
	 * @param sourceObjName
	 * @param objType
	 * @param sourceRMID
	 * @return targetReplObject ReplicationObject
	 */
	public ReplicationObject getTargetRO(String sourceObjName, int objType, int sourceRMID){
		// Queries the target live. Only the target RM whose id equals sourceRMID is followed, and
		// its RO must match the name case-insensitively. Returns null when nothing matches or any
		// request fails.
		ReplicationObject targetReplObject = null;
		try {
		//get target RM
		Context[] tgtRMs = sendGetTargetRMs_ALL(targetSubscriptionId);
		
		for(int i=0;i<tgtRMs.length;i++){
		   	Context tgtRM = tgtRMs[i];
		   	int tgtROID = tgtRM.getInt("ROID");
		   	int tgtRMID = tgtRM.getInt("RMID");
		   	
		   	if ( tgtRMID != sourceRMID)
		   		continue;
		   	
		   	int numROs = 1;
			int [] roid = new int[numROs];
			roid[0] = tgtROID;
		   	Context[] ROs = ClassicMsgHandler.sendGetTargetRO(targetDatastore.getAccessServer().getDataSource(), targetDatastore.getTargetAgent()
					.getID(), numROs, roid, false, objType);
		   	for (int j = 0; j < ROs.length; j++) {
		   		Context ro = ROs[j];
		   		String objName;
		   		if (objType == 2) 
					objName = ro.getString ("dsName");
		   		else
		   			objName = ro.getString("dbdName");

		   		if(objName.equalsIgnoreCase(sourceObjName)){
		   			targetReplObject = new ReplicationObject(
		   					ro.getInt("ROID"),
		   					ro.getString("description"));

		   			// The database object class follows the source datastore kind, not objType.
		   			if (getSourceDatastore().isClassicVSAMSource()) {
		   				ClassicDatabaseObjectVSAM 
		   				targetDBObject = new ClassicDatabaseObjectVSAM();
		   				targetDBObject
		   				.setDsName(objName);
		   				targetReplObject.setDatabaseObject(targetDBObject);
		   			} else {
		   				ClassicDatabaseObjectIMS 
		   				targetDBObject = new ClassicDatabaseObjectIMS();
						targetDBObject.setDbName(objName);
						targetReplObject.setDatabaseObject(targetDBObject);
		   			}
					return targetReplObject;

		   		}
			}
		}
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * This method gets the target RO corresponding to the source ro name.
	 * It fetches the required information from the list of target RO
	 * supplied
	 * @param sourceObjName
	 * @param objType
	 * @param sourceRMID
	 * @param tgtROList
	 * @return targetReplObject ReplicationObject
	 */
	public ReplicationObject getTargetRO(String sourceObjName, int objType, int sourceRMID, ArrayList<Context[]> tgtROList){
		// Searches previously fetched target ROs. The first RO whose name matches
		// case-insensitively wins, in list order. Returns null when nothing matches or on any
		// exception.
		ReplicationObject targetReplObject = null;
		try {
			int cnt = tgtROList.size();
			for (int i = 0; i < cnt; i++){
				Context[] ROs = tgtROList.get(i);
				for (int j = 0; j < ROs.length; j++) {
					Context ro = ROs[j];
					String objName;
					if (objType == 2) 
						objName = ro.getString ("dsName");
					else 
						objName = ro.getString("dbdName");

					//check for exact match
					if (objName.equalsIgnoreCase(sourceObjName)) {

						targetReplObject = new ReplicationObject(
							ro.getInt("ROID"),
							ro.getString("description"));

						if (getSourceDatastore().isClassicVSAMSource()) {
							ClassicDatabaseObjectVSAM 
							targetDBObject = new ClassicDatabaseObjectVSAM();
							targetDBObject.setDsName(objName);
							targetReplObject.setDatabaseObject(targetDBObject);
						} else {
							ClassicDatabaseObjectIMS targetDBObject = new ClassicDatabaseObjectIMS();
							targetDBObject.setDbName(objName);
							targetReplObject.setDatabaseObject(targetDBObject);
						}

						return targetReplObject;
					}
				}
			}
		} catch (Exception e) {}
		return null;
	}

	
	/**
	 * Check if subscription has properties that override the default values
	 * @return true/false
	 */
	public boolean hasReplicationPropertiesOverride() {
		// A setting counts as overridden only if it is positive and differs from the value listed
		// here. Zero or negative counts as unset. Example: capCacheSize 0 or 2048 gives false;
		// 4096 gives true. A nonempty applyExitName, or any non-null parallelApply value that
		// Utilities.isTrue does not accept, also counts.
		return (parallelCount > 0 && parallelCount != 2) ||
				(capCacheSize > 0 && capCacheSize != 2048) ||
				(capCacheWarning > 0 && capCacheWarning != 60) ||
				(capCacheProblem > 0 && capCacheProblem != 80) ||
				(applyCacheSize > 0 && applyCacheSize != 2048) ||
				(applyCacheWarning > 0 && applyCacheWarning != 60) ||
				(applyCacheProblem > 0 && applyCacheProblem != 80) ||
				(latencyWarning > 0 && latencyWarning != 2000) ||
				(latencyProblem > 0 && latencyProblem != 3000) ||
				(applyExitName != null && applyExitName.length() > 0) ||
				(parallelApply != null && !Utilities.isTrue(parallelApply));
	}
	
	/** This method retrieves the logical group Id
	 *  associated with the object name 
	 * @param allObjects
	 * @param dbdName
	 * @return logical group Id
	 */
	public int getLogicalGroupId(ArrayList<ClassicDatabaseObject> allObjects, String dbdName){
		// Returns 0 when no object matches. Names are compared case-insensitively. allObjects must
		// be non-null and hold only IMS objects.
		int logicalGroupId = 0;
		for (int i = 0; i < allObjects.size(); i++) {
			ClassicDatabaseObject currObj = allObjects.get(i);
			if (((ClassicDatabaseObjectIMS) currObj).getDbName().equalsIgnoreCase(dbdName)){
				logicalGroupId = ((ClassicDatabaseObjectIMS) currObj).getLogicalGroupdId(); 
				break;
			}
		}
		return logicalGroupId;
	}
	
}
