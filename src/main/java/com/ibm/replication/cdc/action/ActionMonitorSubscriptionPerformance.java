/*
 * Implements a script command that takes a comma-separated list of numeric statistic IDs, resolves
 * each one against the statistic categories of the subscription's source and target agents,
 * requests the matching performance values and shows them as a two-column metric/value table.
 * execute first checks that at least one side is connected and supports statistics and that the
 * subscription is mirroring. It then calls initializeStatisticsDefinitions once for each usable
 * side. That method reads the subscription field, so execute must store the field first. IDs that
 * could not be resolved are merged into one failure message. Otherwise rows are written through
 * addHeader and addMetric with one running row index, the source block before the target block,
 * and getDisplayValue formats each value with the shared whole-number formatter.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataNotFoundException;
import com.datamirror.ea.api.PerformanceStatisticData;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.StatisticCategory;
import com.datamirror.ea.api.StatisticContextObjectType;
import com.datamirror.ea.api.StatisticDefinition;
import com.datamirror.ea.api.StatisticOrigin;
import com.datamirror.ea.api.StatisticValueFormat;
import com.datamirror.ea.api.publisher.Subscription;
import com.datamirror.ea.api.subscriber.Publication;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

/**
 * Monitors performance statistics for the current subscription.
 * 
 */
public class ActionMonitorSubscriptionPerformance extends AbstractSubscriptionAction
{
    /**
     * Set at the start of each execute call and read by initializeStatisticsDefinitions and
     * addMetric to pick datastores and display names; it is null until execute runs.
     */
    private CDCSubscription subscription;  //Current subscription
    
    //Formatter for numeric statistic values
    private NumberFormat formatter;

    /**
     * Creates a new action to monitor subscription performance
     * 
     * @param parser the script parser
     * @param command The command for the current action
     */
    public ActionMonitorSubscriptionPerformance(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_DESCRIPTION);
        this.roleRequired = 0;
        this.connectionRequired = 3;
        this.availableSince = "10.2.1"; //$NON-NLS-1$
        
        LinkedHashMap<String,Parameter> supportedParameters = getSupportedParameters();
        
        //Add parameters.  
        Parameter p = new Parameter("metricIDs", ParameterType.STRING, null, true, Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_PARAMETER_METRIC_IDS); //$NON-NLS-1$
        // Rejects an empty metricIDs value during parameter validation, before execute ever
        // tokenizes it.
        Parameter.rejectZeroLength(p);
        supportedParameters.put("metricIDs", p); //$NON-NLS-1$
        
        //Add examples.
        addExample(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_SAMPLE_1, new String[] { 
        "connect server username user1 password password1;",     //$NON-NLS-1$
        "connect datastore name DS1 context source;",            //$NON-NLS-1$
        "connect datastore name DS2 context target;",            //$NON-NLS-1$
        "select subscription name SUB1;",                        //$NON-NLS-1$
        "list subscription performance metrics;",                //$NON-NLS-1$
        "monitor subscription performance metricIDs \"1301,101,102,202,207,208,209,2305\";",  //$NON-NLS-1$  
        "disconnect server;",                                    //$NON-NLS-1$
        "exit;" });  //$NON-NLS-1$
        
        // Whole numbers with grouping separators in the default locale, so a cumulative value of
        // 1234567.6 shows as "1,234,568" in an English locale.
        formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(0);
        formatter.setGroupingUsed(true);
    }
    
    /**
     * Monitors the subscription for performance statistics.
     * 
     * @return command status
     */
    protected int execute(CDCSubscription subscription)
    {        
        // Stored before anything else because the helper methods read this field instead of taking
        // the subscription as an argument.
        this.subscription = subscription;
        
        Command command = getCommand();
        
        Datastore dsSource = subscription.getSourceDatastore();
        Datastore dsTarget = subscription.getTargetDatastore();

        boolean sourceSupportsPerformance = false;
        // A side is usable only when its datastore exists, is connected and supports statistics.
        // These flags later decide which sides are queried and how failed IDs are reported.
        if ((dsSource != null) && dsSource.isConnected() && dsSource.supportsPerformanceStatistics()) {
            sourceSupportsPerformance = true;
        }
        
        boolean targetSupportsPerformance = false;
        if ((dsTarget != null) && dsTarget.isConnected() && dsTarget.supportsPerformanceStatistics()) {
            targetSupportsPerformance = true;
        }
        
        // fail if neither source nor target supports performance stats
        // or if the subscription is an event publisher
        if (!sourceSupportsPerformance && !targetSupportsPerformance || subscription.isEventPublisher()) {
            //Performance statistics not available for subscription {0}
            return command.returnFailure(-2332, MessageFormat.format(Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE, subscription.getName()));        
        }
        
        // Subscriptions with an unknown source skip this running check. For all others, statistics
        // are read only while the subscription is actively mirroring.
        if (!subscription.hasUnknownSource() && !subscription.isActiveMirroring()) {
            //Subscription performance statistics are not available because the subscription is not running.
            return command.returnFailure(-2330, Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_STATISTICS_NOT_AVAILABLE);
        }
        
        try {
            //Statistic IDs.
            String ids = this.getParameterValue("metricIDs"); //$NON-NLS-1$
            
            //Convert to ArrayList
            ArrayList<String> defIDs = new ArrayList<String>();
            // Splits on commas and trims each token, so " 101, 102 " yields "101" and "102".
            // StringTokenizer drops empty tokens, so "101,,102" also yields two IDs, while a blank
            // token such as " " trims to "" and fails the integer check below.
            StringTokenizer st = new StringTokenizer(ids,",");  //$NON-NLS-1$
            while(st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                
                //Validate ID
                try {
                    // Only checks that the token parses as an int. The parsed value is discarded
                    // and the string is kept, to be parsed again in
                    // initializeStatisticsDefinitions.
                    Integer.parseInt(token);
                } catch (NumberFormatException ne) {
                    return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, token));
                }
                
                defIDs.add(token);
            }
            
            // Reached when the value holds only separators, for example ",,,", which gives no
            // tokens; the error then quotes the whole input.
            if(defIDs.size() == 0) 
                return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, ids));
            


            // Each stays null for a side that is not queried. Later null checks decide whether
            // that side gets a header, rows and embedded action data.
            PerformanceStatisticData sourceData = null;
            PerformanceStatisticData targetData = null;
            
            Subscription sub = subscription.getSourceSubscription();
            ArrayList<String> failedSourceIDs = null;
            if(sub != null && sourceSupportsPerformance) {
                //Initialize source definitions
                sourceData = new PerformanceStatisticData();
                // Returns null when no agent is available and can throw ScriptException for an ID
                // that is found but not allowed. The request goes out only if at least one ID
                // resolved, so a side where nothing matched sends no request.
                failedSourceIDs = initializeStatisticsDefinitions(sourceData, StatisticOrigin.SOURCE, defIDs);
                
                if(sourceData.hasDefinitions())
                    sub.requestPerformanceStatistics(sourceData);
            }

            Publication pub = subscription.getTargetPublication();
            ArrayList<String> failedTargetIDs = null;
            if(pub != null && targetSupportsPerformance) {
                //Initialize target definitions
                targetData = new PerformanceStatisticData();
                // Same resolution for the target agent, using definitions of target or summary
                // origin.
                failedTargetIDs = initializeStatisticsDefinitions(targetData, StatisticOrigin.TARGET, defIDs);

                if(targetData.hasDefinitions())
                    pub.requestPerformanceStatistics(targetData);
            }
            
            // Failed IDs are joined into one comma-separated string. A non-empty result aborts the
            // command before any table is built.
            String errorIDString = ""; //$NON-NLS-1$
            // With no target publication only source failures count. If the source was not queried
            // either, failedSourceIDs is null and nothing is reported here.
            if (pub == null) { //no target
                if (failedSourceIDs != null && failedSourceIDs.size() > 0) {
                    for (String srcIdString: failedSourceIDs) {
                        if ((errorIDString != null) && (errorIDString.length() > 0)) {
                            errorIDString += ","; //$NON-NLS-1$
                        }

                        errorIDString += srcIdString;
                    }
                }                
            } else if (sub == null) { //no source
                // Mirror of the no-target case: with no source subscription only target failures
                // are considered.
                if (failedTargetIDs != null && failedTargetIDs.size() > 0) {
                    for (String tgtIdString: failedTargetIDs) {
                        if ((errorIDString != null) && (errorIDString.length() > 0)) {
                            errorIDString += ","; //$NON-NLS-1$
                        }

                        errorIDString += tgtIdString;
                    }
                }                
            } else { //both source and target
                //
                // add the stat ID to the error string only if it's a failed
                // source stat ID and a failed target stat ID. For example if a
                // stat is not available on source then to avoid a
                // duplicate ID in the subsequent error message we only add the
                // stat ID if it has a failed target stat as well.
                //
                if ((failedSourceIDs != null && failedSourceIDs.size() > 0) &&
                    (failedTargetIDs != null && failedTargetIDs.size() > 0)) {                                    
                    // An ID counts here only if both sides failed it, because an ID resolved on
                    // either side still produces rows there. For example, source failures [101,
                    // 2305] and target failures [2305] report just "2305".
                    for (String srcIdString: failedSourceIDs) {
                        for (String tgtIdString: failedTargetIDs) {
                            if (srcIdString.equals(tgtIdString)) {
                                if ((errorIDString != null) && (errorIDString.length() > 0)) {
                                    errorIDString += ","; //$NON-NLS-1$
                                }

                                errorIDString += srcIdString;
                            }
                        }
                    }
                } else if ((failedSourceIDs != null && failedSourceIDs.size() > 0) &&
                    (!targetSupportsPerformance)) {                                    
                    // Source failures are reported on their own only when the target could not be
                    // queried, since no target rows can stand in for them.
                    for (String srcIdString: failedSourceIDs) {
                        if ((errorIDString != null) && (errorIDString.length() > 0)) {
                            errorIDString += ","; //$NON-NLS-1$
                        }

                        errorIDString += srcIdString;
                    }
                } else if ((failedTargetIDs != null && failedTargetIDs.size() > 0) &&
                    (!sourceSupportsPerformance)) {                                    
                    // Likewise, target failures are reported on their own only when the source
                    // side could not be queried.
                    for (String tgtIdString: failedTargetIDs) {
                        if ((errorIDString != null) && (errorIDString.length() > 0)) {
                            errorIDString += ","; //$NON-NLS-1$
                        }

                        errorIDString += tgtIdString;
                    }
                }
            }
            
            if ((errorIDString != null) && (errorIDString.length() > 0)) {
                return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID, errorIDString));                
            }
                
            String columns[] = { Messages.COLUMN_METRIC, Messages.COLUMN_VALUE };
            // The table description combines the subscription name with the command's start time,
            // formatted in the default locale's date-time style.
            String description = MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_RESULT_HEADER, subscription.getName(), DateFormat.getDateTimeInstance().format(new Date(getExecuteStart())));
            ResultStringTable result = new ResultStringTable(description, columns, columns.length);
            
            // Embedded callers also receive the raw statistic data under the keys SOURCE and
            // TARGET, attached only for sides that resolved definitions.
            if (getParser().isEmbedded()) {
                if(sourceData != null && sourceData.hasDefinitions()) 
                    result.setActionData("SOURCE", sourceData);  //$NON-NLS-1$
                if(targetData != null && targetData.hasDefinitions()) 
                    result.setActionData("TARGET", targetData);  //$NON-NLS-1$
            }
            
            // One row index runs through both blocks, with a header row before each side's metric
            // rows. With two source and three target definitions, row 0 is the source header, rows
            // 1–2 are source metrics, row 3 is the target header and rows 4–6 are target metrics.
            int row = 0;
            if(sourceData != null && sourceData.hasDefinitions()) {
                addHeader(result, row++, Messages.ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_SOURCE);
                Iterator<StatisticDefinition> iter = sourceData.getDefinitions().iterator();
                while(iter.hasNext()) {
                    addMetric(result, row, sourceData, iter.next(), StatisticOrigin.SOURCE);
                    row++;
                }
            }
            
            if(targetData != null && targetData.hasDefinitions()) {
                addHeader(result, row++, Messages.ACTION_MONITOR_SUBSCRIPTION_ACTIVITY_TARGET);
                Iterator<StatisticDefinition> iter = targetData.getDefinitions().iterator();
                while(iter.hasNext()) {
                    addMetric(result, row, targetData, iter.next(), StatisticOrigin.TARGET);
                    row++;
                }
            }
            
            command.setResult(result);
        }
        catch (ScriptException e) {
            // A ScriptException keeps its own code, such as -2332 or -2004 thrown from
            // initializeStatisticsDefinitions. API errors map to -2001 and parameter validation
            // errors map to -2004.
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        } catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }

        return command.returnSuccess(1324, Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_SUCCESS);
    }

    /**
     * Initialize PerformanceStatisticData object for given source/target with
     * supplied statistic IDs. 
     * 
     * @param data
     *            PerformanceStatisticData source
     * @param origin
     *            Statistic definition origin
     * @param defIds
     *            ArrayList of IDs to be set into the agent
     * @return IDs that were not found, or null if all were found
     * @throws ApiException 
     */
    private ArrayList<String> initializeStatisticsDefinitions(PerformanceStatisticData data, StatisticOrigin origin, ArrayList<String> defIds) throws ApiException {
        
        // Any origin other than SOURCE reads the target datastore, so TARGET and SUMMARY origins
        // both resolve against the target side.
        Datastore datastore = null;
        ArrayList<String> failedIDs = null;
        if(origin == StatisticOrigin.SOURCE) {
            datastore = subscription.getSourceDatastore();
        }
        else {
            datastore = subscription.getTargetDatastore();
        }
    	
		// Stays null when the datastore is missing or disconnected, which makes the method return
		// null below.
		ReplicationRole agent = null;
		
		if (datastore != null && datastore.isConnected() ) {
			
			// execute calls this only for sides whose support flag was set, so this repeats the
			// support check at call time and aborts the whole command instead of skipping the
			// side.
			if (!datastore.supportsPerformanceStatistics()) {
				String errString = Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_SOURCE_NOT_AVAILABLE;
				if (origin == StatisticOrigin.TARGET) {
					errString = Messages.ACTION_SUBSCRIPTION_PERFORMANCE_STATISTICS_TARGET_NOT_AVAILABLE;					
				}
				throw new ScriptException(-2332, MessageFormat.format(errString, subscription.getName()));
			}			
			if (origin == StatisticOrigin.SOURCE) {
				agent = datastore.getSourceAgent();
			} else {
				agent = datastore.getTargetAgent();
			}
		}
		
		// Returns null rather than an empty list, and execute treats null as "no failed IDs" for
		// this side.
		if (agent == null ) {
			return failedIDs;		
		}

		
        StatisticCategory[] categories = null;
        
        // Add all statistics definitions
        categories = agent.getStatisticDefinitions();

        
        StatisticCategory category;
        StatisticDefinition definition;
        
        boolean found = false;

        int cnt = defIds.size();
        for (int i =0; i< cnt; i++) {
        	String definitionIDStr =  defIds.get(i);
        	// The string was already checked as an integer in execute, so this parse does not fail
        	// for IDs passed from there.
        	int definitionId = new Integer(definitionIDStr).intValue();
        	found = false;
        	int catCnt = categories.length;
        	// Scans every category for each ID, and the first definition with an accepted origin
        	// ends the scan through the break below.
        	for (int j=0;j <catCnt; j++) {
                category = categories[j];
                
                // An ID that exists only in these lower-numbered categories is never matched and
                // ends up in the failed list.
                if(category.getId() < 1000) //Not a performance statistic category
                    continue;

                definition=category.getDefinition(definitionId);
                    
                if (definition != null) {
                    StatisticOrigin definitionOrigin = definition.getOrigin();
                    
                    // Summary definitions are accepted on either side, so one summary ID can
                    // appear in both the source and target blocks.
                    if(definitionOrigin == origin || definitionOrigin == StatisticOrigin.SUMMARY) {
                        // A matched definition must support at least one of the subscription,
                        // datastore or single-scrape contexts. If it supports none, the whole
                        // command fails with -2004 instead of the ID being recorded as failed.
                        if(definition.isContextObjectTypeSupported(StatisticContextObjectType.SUBSCRIPTION) 
                                || definition.isContextObjectTypeSupported(StatisticContextObjectType.DATASTORE)
                                || definition.isContextObjectTypeSupported(StatisticContextObjectType.SINGLE_SCRAPE)) {
                            data.addDefinition(definition);                            
                        }
                        else {
                            //Statistic ID {0} is not supported at the subscription level.
                            throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_SUBSCRIPTION, definitionIDStr));                        
                        }
                        found = true;
                        break;
                    }
                    else if(definitionOrigin == StatisticOrigin.SOURCE && subscription.hasUnknownSource()) {
                        //Statistic ID {0} is not supported for subscriptions with an unknown source.
                        throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_UNKNOWN_SOURCE, definitionIDStr));
                    }
                    else if (definitionOrigin == StatisticOrigin.TARGET && subscription.hasExternalTarget()) {
                    	// Subscriptions with a Kafka source get their own message for target
                    	// statistics and other external targets get the general one. A definition
                    	// of the opposite origin that hits none of these cases is passed over and
                    	// the scan moves on to the next category.
                    	if(subscription.isKafkaSource()) {
	                        //Statistic ID {0} is not supported for Kafka subscriptions.
	                        throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_KAFKA_TARGET, definitionIDStr));
                    	} else {
	                        //Statistic ID {0} is not supported for subscriptions with non-CDC targets.
	                        throw new ScriptException(-2004, MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_INVALID_STAT_ID_FOR_EXTERNAL_TARGET, definitionIDStr));
                    	}
                    }
                }
        	}

        	// IDs unmatched in every category are collected. The list is created only on the first
        	// failure, so a fully resolved request returns null.
        	if (!found) {
        		if (failedIDs == null) 
        			failedIDs = new ArrayList<String>();
        		failedIDs.add(definitionIDStr);
        	}
        }    		

    	return failedIDs;
    
    }

   

    /**
     * Returns the string that corresponds to the current statistics value.
     * 
     * @param definition StatisticDefinition to format
     * @param data PerformanceStatisticData for the retrieved result
     * 
     * @return current value of statistics
     * @exception DataNotFoundException
     */
    private String getDisplayValue(StatisticDefinition definition, PerformanceStatisticData data) throws DataNotFoundException
    {
        String result = null;
        
        // Text-format statistics are returned as stored strings. Every other format shows the
        // cumulative value through the whole-number formatter.
        if(definition.getValueFormat() == StatisticValueFormat.PERFORMANCE_TEXT) {
            result = data.getStringValue(definition.getId());
        }
        else {
            result = formatter.format(data.getCumulativeValue(definition.getId()));
        }

        return result;
    }
    
    /**
     * Adds a statistic header row to the result table.
     * @param table ResultStringTable
     * @param row row position
     * @param value header value
     */
    private void addHeader(ResultStringTable table, int row, String value) {
        // The value cell is set to an empty string so that header rows fill both columns like
        // metric rows do.
        table.addValue(row, 0, value);
        table.addValue(row, 1, ""); //$NON-NLS-1$
    }

    /**
     * Adds a metric to the result table.
     * @param table ResultStringTable
     * @param row row position
     * @param data PerformanceStatisticData
     * @param definition StatisticDefinition
     * @param origin StatisticOrigin
     * @throws DataNotFoundException
     */
    private void addMetric(ResultStringTable table, int row, PerformanceStatisticData data, StatisticDefinition definition, StatisticOrigin origin) throws DataNotFoundException {
        String categoryName = null;
        
        StatisticCategory category = definition.getCategory();
        // Datastore-level categories are labelled with the actual source or target datastore name,
        // chosen by origin, instead of the category's own name.
        if(category.isDatastoreCategory()) { //Use the actual datastore name for these categories
            if(origin == StatisticOrigin.SOURCE) {
                categoryName = MessageFormat.format(Messages.STATISTICS_CATEGORY_DATASTORE_NAME, subscription.getSourceDatastoreName());
            }
            else {
                categoryName = MessageFormat.format(Messages.STATISTICS_CATEGORY_DATASTORE_NAME, subscription.getTargetDatastoreName());
            }
        }
        else {
            categoryName = category.getName();            
        }

        String name = MessageFormat.format(Messages.ACTION_MONITOR_SUBSCRIPTION_PERFORMANCE_METRIC_DISPLAY, categoryName, definition.getName());
        // The four leading spaces indent metric rows under their side's header row.
        table.addValue(row, 0, "    " + name); //$NON-NLS-1$
        table.addValue(row, 1, getDisplayValue(definition, data));
    } 

    /**
     * {@inheritDoc}
     * <p/>
     * Always supported; availability of the statistics is checked during execution.
     */
    protected int isCommandSupported(CDCSubscription subscription) {
        // Does not defer to the superclass check and returns 0 directly.
        return 0;
    }
}
