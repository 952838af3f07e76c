package com.ibm.replication.cdc.util;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.DefaultContext;
import com.datamirror.ea.api.Query;
import com.datamirror.ea.api.Result;
import com.datamirror.ea.api.messaging.Query_1919;
import com.datamirror.ea.api.messaging.Query_1941;
import com.datamirror.ea.api.messaging.Query_1942;
import com.datamirror.ea.api.messaging.Query_2902;
import com.datamirror.ea.api.messaging.Query_2903;
import com.datamirror.ea.api.messaging.Query_2904;
import com.datamirror.ea.api.messaging.Query_2905;
import com.datamirror.ea.api.messaging.Query_2906;
import com.datamirror.ea.api.messaging.Query_2907;
import com.datamirror.ea.api.messaging.Query_2908;
import com.datamirror.ea.api.messaging.Query_2917;
import com.datamirror.ea.api.messaging.Query_2919;
import com.datamirror.ea.api.messaging.Query_2921;
import com.datamirror.ea.api.messaging.Query_2924;
import com.datamirror.ea.api.messaging.Query_2933;
import com.datamirror.ea.api.messaging.Query_2954;
import com.datamirror.ea.api.messaging.Query_2955;
import com.datamirror.ea.api.messaging.Query_2961;
import com.datamirror.ea.api.messaging.Query_3903;
import com.datamirror.ea.api.messaging.Query_3904;
import com.datamirror.ea.api.messaging.Query_3905;
import com.datamirror.ea.api.messaging.Query_3917;
import com.datamirror.ea.api.messaging.Query_3919;
import com.datamirror.ea.api.messaging.Query_3921;
import com.datamirror.ea.api.messaging.Query_3922;
import com.datamirror.ea.api.messaging.Query_3955;
import com.ibm.replication.classic.api.ApplyLatencyThresholds;

/**
 * This class contains a collection of static methods that build and send the
 * authoring API query objects for subscriptions, replication objects and
 * replication mappings.
 */
public class ClassicMsgHandler {
    /**
     * Sends a message to the source agent to add a subscription. This message
     * is used to either create a subscription directly from source to target or
     * the source portion of a two-stage subscription.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID
     * @param subscriptionName name of the subscription to add
     * @param sourceId name of the sending system
     * @param subscriptionDescription description of the subscription to add
     * @param targetUrl URL of the replica agent
     * @param persistency durability of subscription. Possible values are Y or
     * N.
     * @param capCacheSize capture cache size
     * @param capCacheWarning capture cache warning limit
     * @param capCacheProblem capture cache problem limit
     * @param subType the subscription type
     * @return newly created subscription ID
     * @throws ApiException
     */
    public static int sendMessageAddSubscription(DataSource dataSrc, int srcId, String subscriptionName,
            String sourceId, String subscriptionDescription, String targetUrl, String persistency, int capCacheSize,
            short capCacheWarning, short capCacheProblem, int subType) throws ApiException {
        // Utilities.isTrue decides the flag: an accepted value maps to 2 and anything else to 0.
        // The value 1 is never sent.
        int persistencyFlag = 0;
        if (Utilities.isTrue(persistency)) {
            persistencyFlag = 2;
        }
        Query addSub = new Query_2902(dataSrc);
        addSub.setAgentID(srcId);
        addSub.setString("subscriptionName", subscriptionName);
        addSub.setString("pendingSrcSysID", sourceId);
        addSub.setString("pendingSrcSysDescr", subscriptionDescription);
        addSub.setString("tgtURL", targetUrl);
        addSub.setInt("persistFlag", persistencyFlag);
        addSub.setInt("capCacheSize", capCacheSize);
        addSub.setShort("capCacheWarning", capCacheWarning);
        addSub.setShort("capCacheProblem", capCacheProblem);
        addSub.setInt("subType", subType);
        Result queryResult = null;
        queryResult = addSub.request();
        int subscriptionId = 0;
        // Result code 0 is the only success, and subscriptionid is read only then. Any other code
        // becomes ScriptException -5103 with the agent's reason.
        if (queryResult.getResultCode() == 0) {
            subscriptionId = queryResult.getInt("subscriptionid");
        } else {
            throw new ScriptException(-5103, queryResult.getFailReason());
        }
        return subscriptionId;
    }

    /**
     * Sends a message to source agent to describe a subscription. This is used
     * to determine the existence of a subscription.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID
     * @param subscriptionId replication subscription ID
     * @return true if successful; a failure is reported by an exception
     * @throws ApiException
     */
    public static boolean sendDescribeMessage(DataSource dataSrc, int srcId, int subscriptionId) throws ApiException {
        // This method never returns false: any non-zero result code surfaces as ScriptException
        // -5101.
        boolean ret = false;
        Query describeSub = new Query_2924(dataSrc);
        describeSub.setAgentID(srcId);
        describeSub.setInt("subscriptionid", subscriptionId);
        Result queryResult = null;
        queryResult = describeSub.request();
        if (queryResult.getResultCode() == 0) {
            ret = true;
        } else {
            throw new ScriptException(-5101, queryResult.getFailReason());
        }
        return ret;
    }

    /**
     * This method sends a message to the target agent to retrieve the Apply
     * listen URL.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID
     * @return Apply listen URL to be used by source to connect
     * @throws ApiException
     */
    public static String sendGetListenURL(DataSource dataSrc, int srcId) throws ApiException {
        // Reads the LISTENURL parameter of the APLY service class. Unlike the other senders, this
        // method maps no failure to a ScriptException; it returns whatever the response holds
        // under configParmValue.
        Query getApplyPort = new Query_1942(dataSrc);
        getApplyPort.setAgentID(srcId);
        getApplyPort.setString("serviceClass", "APLY");
        getApplyPort.setString("configParm", "LISTENURL");
        Result configParamValue = getApplyPort.request();
        return (configParamValue.getString("configParmValue"));
    }

    /**
     * Sends a GetSourceSubscriptionInfo message to the source agent to retrieve
     * information about the subscriptions known to the agent.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subId replication subscription ID
     * @return subscription details, or an empty array if the response has no
     * subscription data
     * @throws ApiException
     */
    public static Context[] sendGetSourceSubscriptionInfo(DataSource dataSrc, int srcId, int subId)
            throws ApiException {
        Query query = new Query_2921(dataSrc);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subId);
        Context[] resultContexts = null;
        Result result = query.request();
        if (result.isSucceed()) {
            // A successful response without a subscription section yields an empty array, never
            // null.
            if (result.hasData("subscription")) {
                resultContexts = result.getContexts("subscription");
            } else {
                resultContexts = new Context[0];
            }
        } else {
            throw new ScriptException(-5102, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * Target-side counterpart of sendGetSourceSubscriptionInfo; applyExitEnabled selects the
     * exit-aware query. Unlike the source variant, a successful response without a subscription
     * section returns null, so callers must check for it. A failure is -5102, the same code as the
     * source side.
     */
    public static Context[] sendGetTargetSubscriptionInfo(DataSource dataSrc, int srcId, int subId, String srcSysId,
            boolean applyExitEnabled) throws ApiException {
        Query query = null;
        if (applyExitEnabled) {
            query = new Query_3922(dataSrc);
        } else {
            query = new Query_3921(dataSrc);
        }
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subId);
        query.setString("SourceSystemID", srcSysId);
        Context[] resultContexts = null;
        Result result = query.request();
        if (result.isSucceed()) {
            if (result.hasData("subscription")) {
                resultContexts = result.getContexts("subscription");
            }
        } else {
            throw new ScriptException(-5102, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * Sends an UpdateSubscription message to the source agent to update the
     * subscription properties for a subscription.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subscriptionId replication subscription ID
     * @param subscriptionName subscription name
     * @param subscriptionDescription subscription description
     * @param pendingSrcSysId pending source system ID
     * @param pendingSrcSysDesc pending source system description
     * @param capCacheSize capture cache size
     * @param capCacheWarning capture cache warning
     * @param capCacheProblem capture cache problem limit
     * @param persistency persistency flag. Possible values are y or n.
     * @return true if successful; a failure is reported by an exception
     * @throws ApiException
     */
    public static boolean sendMessageUpdateSubscription(DataSource dataSrc, int srcId, int subscriptionId,
            String subscriptionName, String subscriptionDescription, String pendingSrcSysId, String pendingSrcSysDesc,
            int capCacheSize, short capCacheWarning, short capCacheProblem, String persistency) throws ApiException {
        boolean res = false;
        int persistencyFlag = 0;
        // The persistency string is mapped the same way as in sendMessageAddSubscription: 2 when
        // accepted, otherwise 0.
        if (Utilities.isTrue(persistency)) {
            persistencyFlag = 2;
        }
        Query updSub = new Query_2904(dataSrc);
        updSub.setAgentID(srcId);
        updSub.setInt("subscriptionid", subscriptionId);
        updSub.setString("pendingSrcSysID", pendingSrcSysId);
        updSub.setString("pendingSrcSysDescr", subscriptionDescription);
        updSub.setInt("persistFlag", persistencyFlag);
        updSub.setInt("capCacheSize", capCacheSize);
        updSub.setShort("capCacheWarning", capCacheWarning);
        updSub.setShort("capCacheProblem", capCacheProblem);
        Result result = updSub.request();
        if (result.isSucceed()) {
            res = true;
        } else {
            throw new ScriptException(-5105, result.getFailReason());
        }
        return res;
    }

    /**
     * Sends a DeleteSubscription message to the source agent to delete one or
     * multiple subscriptions.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subscriptionNumber number of subscriptions to delete
     * @param subscriptionId replication subscription IDs
     * @param source source or target flag
     * @return true if successful; a failure is reported by an exception
     * @throws ApiException
     */
    public static boolean sendMessageDeleteSubscription(DataSource dataSrc, int srcId, int subscriptionNumber,
            int[] subscriptionId, boolean source) throws ApiException {
        boolean res = false;
        Query delSub = null;
        // source true sends the source-side delete, false the target-side one. Both use the same
        // fields and the same error code, -5104.
        if (source) {
            delSub = new Query_2903(dataSrc);
        } else {
            delSub = new Query_3903(dataSrc);
        }
        delSub.setAgentID(srcId);
        delSub.setInt("subscriptionNumber", subscriptionNumber);
        // Every ID in the array is added whatever subscriptionNumber says. The count field and the
        // ID list come from separate inputs, so callers keep them equal.
        for (int i = 0; i < subscriptionId.length; i++) {
            delSub.addInt("subscriptionid", subscriptionId[i]);
        }
        Result result = delSub.request();
        if (result.isSucceed()) {
            // Only a deletionResult of zero yields true; any other value throws -5104 with the
            // agent's reason.
            int deleteRes = result.getInt("deletionResult");
            if (deleteRes != 0) {
                throw new ScriptException(-5104, result.getString("deletionFailedReason"));
            } else {
                res = true;
            }
        } else {
            throw new ScriptException(-5104, result.getFailReason());
        }
        return res;
    }

    /**
     * Sends an UpdateTarget message to the target agent to update the Apply
     * properties of the target subscription.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subscriptionId replication subscription ID
     * @param subType the subscription type
     * @param psbName PSB name
     * @param parallelCount parallel flag value used for subscription type 2
     * @param parallelApply update parallel apply flag
     * @param applyCacheSize update apply cache size
     * @param applyCacheWarning update apply cache warning
     * @param applyCacheProblem update apply cache problem limit
     * @param latencyWarning update latency warning
     * @param latencyProblem update latency problem
     * @return true if successful; a failure is reported by an exception
     * @throws ApiException
     */
    public static boolean sendMessageUpdateTarget(DataSource dataSrc, int srcId, int subscriptionId, int subType,
            String psbName, int parallelCount, String parallelApply, int applyCacheSize, short applyCacheWarning,
            short applyCacheProblem, short latencyWarning, short latencyProblem) throws ApiException {
        boolean res = false;
        Query updSub = new Query_3904(dataSrc);
        ((Query_3904) updSub).setV2V();
        updSub.setAgentID(srcId);
        updSub.setInt("subscriptionid", subscriptionId);
        updSub.setInt("subType", subType);
        // For subType 2, parallelFlag carries parallelCount as given and parallelApply is ignored.
        // For every other type, parallelCount is ignored and parallelFlag is 2 when
        // Utilities.isTrue(parallelApply) holds, otherwise 0.
        if (subType == 2) {
            ((Query_3904) updSub).setI2I();
            updSub.setString("psbName", psbName);
            updSub.setInt("parallelFlag", parallelCount);
        } else {
            int parallelApplyFlag = 0;
            if (Utilities.isTrue(parallelApply)) {
                parallelApplyFlag = 2;
            }
            updSub.setInt("parallelFlag", parallelApplyFlag);
        }

        updSub.setInt("applyCacheSize", applyCacheSize);
        updSub.setShort("applyCacheWarning", applyCacheWarning);
        updSub.setShort("applyCacheProblem", applyCacheProblem);
        updSub.setShort("latencyWarning", latencyWarning);
        updSub.setShort("latencyProblem", latencyProblem);
        Result result = updSub.request();
        if (result.isSucceed()) {
            res = true;
        } else {
            throw new ScriptException(-5106, result.getFailReason());
        }
        return res;
    }

    /**
     * Does the same as sendMessageUpdateTarget but sends the exit-capable update query. It adds
     * the apply exit name for subscription type 3 and reports failure as -5107 instead of -5106.
     */
    public static boolean sendMessageUpdateTargetWithExit(DataSource dataSrc, int srcId, int subscriptionId,
            int subType, String psbName, int parallelCount, String parallelApply, int applyCacheSize,
            short applyCacheWarning, short applyCacheProblem, short latencyWarning, short latencyProblem,
            String applyExitName) throws ApiException {
        boolean res = false;
        Query updSub = new Query_3905(dataSrc);
        ((Query_3905) updSub).setV2V();
        updSub.setAgentID(srcId);
        updSub.setInt("subscriptionid", subscriptionId);
        updSub.setInt("subType", subType);
        if (subType == 2) {
            ((Query_3905) updSub).setI2I();
            // A null PSB name is replaced, so the psbName field is always set to a non-null
            // string.
            if (psbName == null || psbName.isEmpty()) {
                psbName = "";
            }
            updSub.setString("psbName", psbName);
            updSub.setInt("parallelFlag", parallelCount);
        } else {
            int parallelApplyFlag = 0;
            if (Utilities.isTrue(parallelApply)) {
                parallelApplyFlag = 2;
            }
            updSub.setInt("parallelFlag", parallelApplyFlag);
        }

        updSub.setInt("applyCacheSize", applyCacheSize);
        updSub.setShort("applyCacheWarning", applyCacheWarning);
        updSub.setShort("applyCacheProblem", applyCacheProblem);
        updSub.setShort("latencyWarning", latencyWarning);
        updSub.setShort("latencyProblem", latencyProblem);
        // applyExitName is sent only for subType 3; for other types it is not read. A null name is
        // sent as an empty string.
        if (subType == 3) {
            if (applyExitName == null || applyExitName.isEmpty()) {
                applyExitName = "";
            }
            updSub.setString("applyExitName", applyExitName);
        }
        Result result = updSub.request();
        if (result.isSucceed()) {
            res = true;
        } else {
            throw new ScriptException(-5107, result.getFailReason());
        }
        return res;
    }

    /**
     * Fills the caller's thresholds object in place from the agent's response and returns nothing.
     * A failed request is reported as ScriptException -2001.
     */
    public static void sendGetApplyLatencyThresholds(DataSource datasource, int srcId, int subscriptionId,
            ApplyLatencyThresholds thresholds) throws ApiException {
        Query query = new Query_2961(datasource);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        Result queryResult = null;
        queryResult = query.request();
        if (queryResult.isSucceed()) {
            // Fields are assigned as they are read. If the context check below fails, meanTime and
            // heartbeatTime on the caller's object have already been overwritten.
            thresholds.meanTime = queryResult.getInt("Meantime");
            thresholds.heartbeatTime = queryResult.getInt("Heartbeattime");
            Context[] contexts = queryResult.getContexts("LatencyThresholds");
            // The response must carry exactly three LatencyThresholds contexts, and any other
            // count, or none, is rejected. Index 0 fills the first workload fields, index 1 the
            // second, and index 2 the unsuffixed fields, which have no workload name.
            if (contexts != null && contexts.length == 3) {
                thresholds.workloadName1 = contexts[0].getString("WorkloadName");
                thresholds.maxTime1 = contexts[0].getInt("Maxtime");
                thresholds.discreteTime1 = contexts[0].getInt("Discretetime");
                thresholds.resetTime1 = contexts[0].getInt("Resettime");

                thresholds.workloadName2 = contexts[1].getString("WorkloadName");
                thresholds.maxTime2 = contexts[1].getInt("Maxtime");
                thresholds.discreteTime2 = contexts[1].getInt("Discretetime");
                thresholds.resetTime2 = contexts[1].getInt("Resettime");

                thresholds.maxTime = contexts[2].getInt("Maxtime");
                thresholds.discreteTime = contexts[2].getInt("Discretetime");
                thresholds.resetTime = contexts[2].getInt("Resettime");
            } else {
                // This path raises a plain ApiException with a message key, not a ScriptException
                // with a numeric code.
                throw new ApiException("APPLY_LATENCY_THRESHOLDS_INVALID_MESSAGE_RECEIVED");
            }
        } else {
            throw new ScriptException(-2001, queryResult.getFailReason());
        }
    }

    /**
     * Sends a subscription's latency thresholds. Both workload names travel as top-level fields,
     * while each of the three LatencyThresholds contexts carries only Maxtime, Resettime and
     * Discretetime. A failure uses -2001, the same code as the read.
     */
    public static void sendUpdateApplyLatencyThresholds(DataSource datasource, int srcId, int subscriptionId,
            ApplyLatencyThresholds thresholds) throws ApiException {
        Query query = new Query_2954(datasource);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        Result queryResult = null;
        query.setInt("Meantime", thresholds.meanTime);
        query.setInt("Heartbeattime", thresholds.heartbeatTime);
        query.setString("WorkloadName1", thresholds.workloadName1);
        query.setString("WorkloadName2", thresholds.workloadName2);

        // The three contexts are added in the order sendGetApplyLatencyThresholds reads them:
        // first workload, second workload, then the unsuffixed limits. Reordering these blocks
        // changes which limits sit at which position.
        Context context = new DefaultContext();
        context.setInt("Maxtime", thresholds.maxTime1);
        context.setInt("Resettime", thresholds.resetTime1);
        context.setInt("Discretetime", thresholds.discreteTime1);
        query.addContext("LatencyThresholds", context);

        context = new DefaultContext();
        context.setInt("Maxtime", thresholds.maxTime2);
        context.setInt("Resettime", thresholds.resetTime2);
        context.setInt("Discretetime", thresholds.discreteTime2);
        query.addContext("LatencyThresholds", context);

        context = new DefaultContext();
        context.setInt("Maxtime", thresholds.maxTime);
        context.setInt("Resettime", thresholds.resetTime);
        context.setInt("Discretetime", thresholds.discreteTime);
        query.addContext("LatencyThresholds", context);

        queryResult = query.request();
        if (!queryResult.isSucceed()) {
            throw new ScriptException(-2001, queryResult.getFailReason());
        }
    }

    /**
     * This function sends a GetDBDInfo and retrieves the information of the
     * objects that are known to be either replicated or referenced in the FDTs
     * of a certain DBD.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID
     * @param objType object type. 0 corresponds to DBD, else DSN
     * @param validate validation flag passed to the source agent
     * @param numNames number of names to retrieve
     * @param objName objectName to start from
     * @return object information, or an empty array if the response has no
     * data
     * @throws ApiException
     */
    public static Context[] sendGetObjects(DataSource dataSrc, int srcId, int objType, int validate, int numNames,
            String objName) throws ApiException {
        Query query = new Query_1919(dataSrc);
        query.setAgentID(srcId);
        query.setInt("objType", objType);
        query.setInt("validate", validate);

        // objType 0 asks for DBDs and any other value for DSNs. The count and start name go into
        // fields named for that kind, so the other kind's fields are never set.
        if (objType == 0) { // DBD
            ((Query_1919) query).setI2I();
            query.setInt("numDBDNames", numNames);
            query.setString("dbdName", objName);
        } else { // DSN
            ((Query_1919) query).setV2V();
            query.setInt("numDSNames", numNames);
            query.setString("dsName", objName);
        }
        Context[] resultContexts = null;
        Result result = query.request();
        if (result.isSucceed()) {
            if (result.hasData("typeSpecificInfo")) {
                resultContexts = result.getContexts("typeSpecificInfo");
            } else {
                resultContexts = new Context[0];
            }
        } else {
            throw new ScriptException(-5108, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This function sends a GetDSNAttributes message to the source agent to
     * retrieve the DSN and field definitions for all FDTs containing the input
     * DSNs.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID
     * @param numDSNNames number of DSN names
     * @param dsnName DSN names
     * @return DSNs definitions
     * @throws ApiException
     */
    public static Context[] sendGetDSNAttributes(DataSource dataSrc, int srcId, int numDSNNames, String dsnName)
            throws ApiException {
        Query query = new Query_1941(dataSrc);
        query.setAgentID(srcId);
        query.setInt("numDSNames", numDSNNames);
        query.setString("dsName", dsnName);
        Context[] resultContexts = null;
        Result result = query.request();
        if (result.isSucceed()) {
            // A successful response without a dsInfo section yields null, not an empty array.
            if (result.hasData("dsInfo")) {
                resultContexts = result.getContexts("dsInfo");
            }
        } else {
            throw new ScriptException(-5109, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This function sends an AddRO message to the source agent to add a list of
     * replication objects.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param numObj number of replication objects to add
     * @param objType object types
     * @param DBMSType DBMS types
     * @param description replication object descriptions
     * @param objectName DSN/DBD names
     * @return The objId of the newly added object is retrieved from the result.
     * @throws ApiException
     */
    public static Context[] sendAddRO(DataSource dataSrc, int srcId, int numObj, int[] objType, int[] DBMSType,
            String[] description, String[] objectName) throws ApiException {
        Query query = new Query_2905(dataSrc);
        query.setAgentID(srcId);
        query.setInt("numObj", numObj);

        // numObj drives the loop, so each of the four arrays must hold at least numObj entries.
        // Otherwise an ArrayIndexOutOfBoundsException is thrown before anything is sent.
        for (int i = 0; i < numObj; i++) {
            query.addInt("objType", objType[i]);
            query.addInt("DBMSType", DBMSType[i]);
            // A null description is sent as an empty string, so the description list always has
            // one entry per object.
            query.addString("description", description[i] == null ? "" : description[i]);

            // The set call runs once per object, so with a mixed list the calls follow list order
            // and the last object's type is called last. objType 0 adds a dbdName entry and any
            // other value adds a dsName entry, so each name list holds only its own kind.
            if (objType[i] == 0) {// DBD Name
                ((Query_2905) query).setI2I();
                query.addString("dbdName", objectName[i]);
            } else {// DSN
                ((Query_2905) query).setV2V();
                query.addString("dsName", objectName[i]);
            }
        }

        Context[] resultContexts = null;
        Result result = query.request();
        // A failed result whose fail reason is empty is handled like a success, so the payload
        // decides. Objects come from ROAddStruct, and when that section is absent -5110 "Missing
        // payload" is raised instead of the agent's reason. Only a failure with a non-empty reason
        // is reported as the agent gave it.
        if (result.isSucceed() || !result.isSucceed() && result.getFailReason().length() == 0) {
            if (result.hasData("ROAddStruct")) {
                resultContexts = result.getContexts("ROAddStruct");
            } else {
                throw new ScriptException(-5110, "Missing payload");
            }
        } else {
            throw new ScriptException(-5110, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This function sends an AddRM message to the source agent to add a list of
     * FD to a given subscription. The FD must be contained within already added
     * FDTs.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subscriptionId replication subscription ID
     * @param numROs number of replication objects
     * @param ROID replication object IDs
     * @param objType object types
     * @param befImage before image flags. Each value of this array is a flag
     * that can only take values 1 if the before image of the field must be
     * included in the updates, or 0 if the field before images will be
     * suppressed.
     * 
     * @return Replication mappings are retrieved from the AddRMList payload
     * @throws ApiException
     */
    public static Context[] sendAddRM(DataSource dataSrc, int srcId, int subscriptionId, int numROs, int[] ROID,
            int[] objType, int[] befImage) throws ApiException {
        Query query = new Query_2907(dataSrc);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        query.setInt("numROs", numROs);

        // ROID, objType and befImage are parallel lists indexed together. Each befImage entry is 1
        // to include the field's before image or 0 to suppress it.
        for (int i = 0; i < numROs; i++) {
            query.addInt("ROID", ROID[i]);
            query.addInt("objType", objType[i]);
            query.addInt("befImage", befImage[i]);
        }

        Context[] resultContexts = null;
        Result result = query.request();
        // This uses the same acceptance rule as sendAddRO: a success, or a failure with an empty
        // reason, must carry an addRMs section, otherwise -5111 "Missing payload" is raised.
        if (result.isSucceed() || !result.isSucceed() && result.getFailReason().length() == 0) {
            if (result.hasData("addRMs")) {
                resultContexts = result.getContexts("addRMs");
            } else {
                throw new ScriptException(-5111, "Missing payload");
            }
        } else {
            throw new ScriptException(-5111, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This method sends a GetRO message to the source agent to retrieve
     * information about a list of replication objects or, if the "all"
     * parameter is set to true, about all replication objects.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param numROIDs object numbers
     * @param ROIDs replication object IDs
     * @param all all flag
     * @param objType object type
     * @return Response contains a typeSpecificInfo section for each of the
     * objects retrieved
     * @throws ApiException
     */
    public static Context[] sendGetRO(DataSource dataSrc, int srcId, int numROIDs, int ROIDs, boolean all, int objType)
            throws ApiException {
        Query_2917 query = new Query_2917(dataSrc);
        // objType 0 calls setI2I and 2 calls setV2V; any other value calls neither.
        // sendGetTargetRO differs: there every non-zero value calls setV2V.
        if (objType == 0) {// DBD Name
            ((Query_2917) query).setI2I();
        } else if (objType == 2) {// DSN
            ((Query_2917) query).setV2V();
        }
        query.setAgentID(srcId);
        query.setInt("numROIDs", numROIDs);
        // ROIDs is a single int and is sent only when all is false. With all set, setGetALL is
        // called instead and numROIDs is still sent.
        if (!all) {
            query.setInt("ROIDs", ROIDs);
        } else {
            ((Query_2917) query).setGetALL();
        }
        Context[] resultContexts = null;
        Result result = query.request();
        // A successful response without typeSpecificInfo yields null.
        if (result.isSucceed()) {
            if (result.hasData("typeSpecificInfo")) {
                resultContexts = result.getContexts("typeSpecificInfo");
            }
        } else {
            throw new ScriptException(-5112, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * Target-side lookup of replication objects that takes an array of IDs. It returns null when
     * ROStruct is absent and reports failure as -5125.
     */
    public static Context[] sendGetTargetRO(DataSource dataSrc, int srcId, int numROIDs, int[] ROIDs, boolean all,
            int objType) throws ApiException {
        Query_3917 query = new Query_3917(dataSrc);
        if (objType == 0) {// DBD Name
            ((Query_3917) query).setI2I();
        } else {
            ((Query_3917) query).setV2V();
        }
        query.setAgentID(srcId);
        query.setInt("numROIDs", numROIDs);

        // Loops over the whole ROIDs array; numROIDs is sent separately and does not bound the
        // loop. With all set, ROIDs is not read and may be null.
        if (!all) {
            for (int i=0; i < ROIDs.length; i++) {
                query.addInt("ROIDs",  ROIDs[i]);    
            }
        } else {
            ((Query_3917) query).setGetALL();
        }
        Context[] resultContexts = null;
        Result result = query.request();
        if (result.isSucceed()) {
            if (result.hasData("ROStruct")) {
                resultContexts = result.getContexts("ROStruct");
            }
        } else {
            throw new ScriptException(-5125, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This api sends a GetRM message to the source agent to retrieve
     * information about a list of replication mappings or, if the "all"
     * parameter is set to true, about all replication mappings for the given
     * subscription.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subscriptionId replication subscription ID
     * @param numRMs number of replication mappings to retrieve.
     * @param ROID replication object ID
     * @param RMID replication mapping ID
     * @param all all
     * @return Response contains a RMStruct section for each of the mapping
     * retrieved
     * @throws ApiException
     */
    public static Context[] sendGetRM(DataSource dataSrc, int srcId, int subscriptionId, int numRMs, int ROID,
            int RMID, boolean all) throws ApiException {
        Query query = new Query_2919(dataSrc);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        query.setInt("numRMs", numRMs);
        // ROID and RMID are single values sent only when all is false; with all set only
        // subscriptionid and numRMs accompany setGetALL.
        if (!all) {
            query.setInt("ROID", ROID);
            query.setInt("RMID", RMID);
        } else {
            ((Query_2919) query).setGetALL();
        }
        Context[] resultContexts = null;
        Result result = query.request();
        if (result.isSucceed()) {
            // A successful response without RMStruct yields null.
            if (result.hasData("RMStruct")) {
                resultContexts = result.getContexts("RMStruct");
            }
        } else {
            throw new ScriptException(-5113, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * Target-side counterpart of sendGetRM, taking arrays of ROID and RMID pairs. A failure is
     * -5124.
     */
    public static Context[] sendGetTargetRM(DataSource dataSrc, int srcId, int subscriptionId, int numRMs, int[] ROID,
            int[] RMID, boolean all) throws ApiException {
        Query query = new Query_3919(dataSrc);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        query.setInt("numRMs", numRMs);
        if (!all) {
            // Pairs are added by index, so ROID[i] belongs with RMID[i]. For example, numRMs 2
            // with ROID {10, 11} and RMID {1, 2} sends the mappings (10,1) and (11,2). Both arrays
            // need at least numRMs entries; with all set neither is read.
            for (int i = 0; i < numRMs; i++) {
                query.addInt("ROID", ROID[i]);
                query.addInt("RMID", RMID[i]);
            }
        } else {
            ((Query_3919) query).setGetALL();
        }
        Context[] resultContexts = null;
        Result result = query.request();
        // A failure with an empty reason is accepted here too. Unlike the delete and update
        // senders, a missing RMStruct section does not throw; the method then returns null.
        if (result.isSucceed() || !(result.isSucceed()) && result.getFailReason().length() == 0) {
            if (result.hasData("RMStruct")) {
                resultContexts = result.getContexts("RMStruct");
            }
        } else {
            throw new ScriptException(-5124, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * Sends an UpdateRMTarget message telling the agent to change the target
     * for replication mappings associated with a given subscription.
     *
     * @param dataSrc data source connection handle
     * @param srcId source agent ID
     * @param subscriptionId replication subscription ID.
     * @param numRMs number of mappings to update
     * @param ROID replication object IDs
     * @param RMID replication mapping IDs
     * @param objType object types
     * @param applyType apply types
     *
     * @return updated mappings, or null if the response has no mapping data
     * @throws ApiException
     */
    public static Context[] sendUpdateRMTarget(DataSource dataSrc, int srcId, int subscriptionId, int numRMs,
            int[] ROID, int[] RMID, int[] objType, int[] applyType) throws ApiException {
        Query query = new Query_3955(dataSrc);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        query.setInt("numRMs", numRMs);
        // The four arrays are indexed together and each needs at least numRMs entries. Entry i of
        // every list describes the same mapping.
        for (int i = 0; i < numRMs; i++) {
            query.addInt("ROID", ROID[i]);
            query.addInt("RMID", RMID[i]);
            query.addInt("objType", objType[i]);
            query.addInt("applyType", applyType[i]);
        }
        Context[] resultContexts = null;
        Result result = query.request();
        // This uses the same acceptance rule as the other mapping senders. When updRMs is absent
        // the method returns null rather than raising -5114.
        if (result.isSucceed() || !result.isSucceed() && result.getFailReason().length() == 0) {
            if (result.hasData("updRMs")) {
                resultContexts = result.getContexts("updRMs");
            }
        } else {
            throw new ScriptException(-5114, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * Sends a DeleteRO message to the source agent to delete one or more
     * replication objects.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param numROObj number of replication objects to delete
     * @param ROIDs replication object IDs
     * @return Deleted objects are retrieved from the payload
     * @throws ApiException
     */
    public static Context[] sendDeleteRO(DataSource dataSrc, int srcId, int numROObj, int ROIDs) throws ApiException {
        // ROIDs is one int sent as one field, and numROObj is sent as given.
        Query query = new Query_2906(dataSrc);
        query.setAgentID(srcId);
        query.setInt("numROObj", numROObj);
        query.setInt("ROIDs", ROIDs);
        Context[] resultContexts = null;
        Result result = query.request();
        // A success, or a failure with an empty reason, must carry delROs; without it -5115
        // "Missing payload" is raised.
        if (result.isSucceed() || !result.isSucceed() && result.getFailReason().length() == 0) {
            if (result.hasData("delROs")) {
                resultContexts = result.getContexts("delROs");
            } else {
                throw new ScriptException(-5115, "Missing payload");
            }
        } else {
            throw new ScriptException(-5115, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This function sends a DeleteRM message to the source agent to delete a
     * list a replication mappings from a given subscription.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subscriptionId replication subscription ID
     * @param numRMs number mappings to delete
     * @param ROID replication object ID
     * @param RMID replication mapping ID
     * @return Deleted mappings are retrieved from the payload.
     * @throws ApiException
     */
    public static Context[] sendDeleteRM(DataSource dataSrc, int srcId, int subscriptionId, int numRMs, int[] ROID,
            int[] RMID) throws ApiException {
        Query query = new Query_2908(dataSrc);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        query.setInt("numRMs", numRMs);

        // ROID[i] and RMID[i] together identify one mapping to delete. Both arrays need at least
        // numRMs entries.
        for (int i = 0; i < numRMs; i++) {
            query.addInt("ROID", ROID[i]);
            query.addInt("RMID", RMID[i]);
        }

        Context[] resultContexts = null;
        Result result = query.request();
        // A success, or a failure with an empty reason, must carry delRMs; without it -5116
        // "Missing payload" is raised.
        if (result.isSucceed() || !result.isSucceed() && result.getFailReason().length() == 0) {
            if (result.hasData("delRMs")) {
                resultContexts = result.getContexts("delRMs");
            } else {
                throw new ScriptException(-5116, "Missing payload");
            }
        } else {
            throw new ScriptException(-5116, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This function sends an UpdateRO message to the source agent to update
     * properties of replication objects.
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param numROs number of replication object to update
     * @param ROID replication object IDs
     * @param description replication object descriptions
     * @return Details of the updated object definitions are retrieved from the
     * payload
     * @throws ApiException
     */
    public static Context[] sendUpdateRO(DataSource dataSrc, int srcId, int numROs, int[] ROID, String[] description)
            throws ApiException {

        Query query = new Query_2933(dataSrc);
        query.setAgentID(srcId);
        query.setInt("numROs", numROs);
        // description[i] is sent as given, without the null-to-empty mapping that sendAddRO
        // applies.
        for (int i = 0; i < numROs; i++) {
            query.addInt("ROID", ROID[i]);
            query.addString("description", description[i]);
        }

        Context[] resultContexts = null;
        Result result = query.request();
        // A success, or a failure with an empty reason, must carry updROs; without it -5120
        // "Missing payload" is raised.
        if (result.isSucceed() || !result.isSucceed() && result.getFailReason().length() == 0) {
            if (result.hasData("updROs")) {
                resultContexts = result.getContexts("updROs");
            } else {
                throw new ScriptException(-5120, "Missing payload");
            }
        } else {
            throw new ScriptException(-5120, result.getFailReason());
        }
        return resultContexts;
    }

    /**
     * This function sends an UpdateRM message to the source agent to update
     * properties of replication mappings. Each mapping is identified by a pair
     * ROID and RMID
     * 
     * @param dataSrc data source connection handle
     * @param srcId source agent ID.
     * @param subscriptionId replication subscription ID
     * @param numRMs number of replication mappings
     * @param ROID replication object IDs
     * @param RMID replication mapping IDs
     * @param updMethod update methods
     * @param rmState mapping states
     * @param capturePoint capture points
     * @param objType object types
     * @param beforeImage before images flags.
     * @return Details of the updated mapping properties are retrieved from the
     * payload
     * @throws ApiException
     */
    public static Context[] sendUpdateRM(DataSource dataSrc, int srcId, int subscriptionId, int numRMs, int[] ROID,
            int[] RMID, byte[] updMethod, int[] rmState, String[] capturePoint, int[] objType, int[] beforeImage)
            throws ApiException {

        Query query = new Query_2955(dataSrc);
        query.setAgentID(srcId);
        query.setInt("subscriptionid", subscriptionId);
        query.setInt("numRMs", numRMs);
        // Seven parallel lists are indexed together, so entry i of each describes one mapping, and
        // every array needs at least numRMs entries. updMethod goes as a byte, capturePoint as a
        // string and the rest as ints.
        for (int i = 0; i < numRMs; i++) {
            query.addInt("ROID", ROID[i]);
            query.addInt("RMID", RMID[i]);
            query.addByte("updMethod", updMethod[i]);
            query.addInt("RMState", rmState[i]);
            query.addString("capturePoint", capturePoint[i]);
            query.addInt("objType", objType[i]);
            query.addInt("befImage", beforeImage[i]);
        }

        Context[] resultContexts = null;
        Result result = query.request();
        // A success, or a failure with an empty reason, must carry updRMs; without it -5121
        // "Missing payload" is raised.
        if (result.isSucceed() || !result.isSucceed() && result.getFailReason().length() == 0) {
            if (result.hasData("updRMs")) {
                resultContexts = result.getContexts("updRMs");
            } else {
                throw new ScriptException(-5121, "Missing payload");
            }
        } else {
            throw new ScriptException(-5121, result.getFailReason());
        }
        return resultContexts;
    }
}
