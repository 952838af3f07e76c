/*
 * Implements the "list feature discovery" command, which reads a datastore's two-dimensional
 * feature array and returns it as a three-column table of group, feature and value. The
 * constructor declares one optional "name" parameter. When the name is absent or empty, execute
 * uses the source datastore of the current context instead, then checks that the datastore is
 * connected before reading its features. Results, failures and status codes are all reported
 * through the Command object rather than by throwing.
 */
package com.ibm.replication.common.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.TsFeatureSet;
import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

public class ActionListFeatureDiscovery extends Action {

	public ActionListFeatureDiscovery(Parser parser, Command thisCommand) {
		super(parser, thisCommand, Messages.ACTION_LIST_FEATURE_DISCOVERY_DESCRIPTION);
		
		roleRequired = 3;
		internalCommand = true;
		
		LinkedHashMap<String, Parameter> parameters = getSupportedParameters();
		
        Parameter parameter;
        // Not required and with no default, which is why execute must handle a null or empty name
        // by consulting the context.
        parameter = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_LIST_DATATYPES_PARAMETER_DATASTORE);
        Parameter.rejectZeroLength(parameter);
        parameters.put("name", parameter);
        
        addExample(Messages.ACTION_LIST_FEATURE_DISCOVERY_SAMPLE_1, new String[] {"connect server username user1 password password1;", "connect datastore name DS1;", "list feature discovery;", "disconnect server;", "exit;"});
	}

	@Override
	public int execute() {
		Parser parser = getParser();
		Command command = getCommand();
		AccessServer as = parser.getAccessServer();
        ContextHandler ch = parser.getContext();

        ResultStringTable result;
        
        try {
            String datastoreName = getParameterValue("name");
            // Null and empty names take the same fallback path, and a nonzero result from either
            // validation helper ends execution with whatever status the command now holds.
            if ((datastoreName == null) || (datastoreName.length() == 0)) {
            	datastoreName = ch.getSourceDatastoreName();
            	if (validateDatastoreSourceContext(datastoreName) != 0) return command.getStatus();
            }
            if (checkDatastoreConnection(datastoreName) != 0) return command.getStatus();
            
            Datastore ds = as.getDataStore(datastoreName);
            
            String[][] features = ds.getFeatures();
            // A null or empty feature array reports NONE instead of an empty table.
            if ((features == null) || (features.length == 0)) {
            	command.setResult(Messages.NONE);
            } else {
                String[] outColNames = new String[] { Messages.COLUMN_GROUP, Messages.COLUMN_FEATURE, Messages.COLUMN_VALUE };
                result = new ResultStringTable(null, outColNames, outColNames.length);
                
                int cnt = features.length;
                // The row counter is kept apart from i and j because null groups and null entries
                // are skipped, so the table rows stay contiguous; for features {{"Y", null}, null,
                // {"N"}} only rows 0 and 1 are written, for group 0 feature 0 and group 2 feature
                // 0.
                int row = 0;
                for (int i=0;i < cnt;i++) {
                	String[] groupFeatures = features[i];
                	if (groupFeatures == null) continue;
                	
                	int jcnt = groupFeatures.length;
                	for (int j=0;j < jcnt;j++) {
                		if (groupFeatures[j] == null) continue;
                		String value;
                		// Each label pairs the name looked up from TsFeatureSet with its array
                		// index in brackets, so group index 2 is shown as its name followed by
                		// "[2]", keeping the position visible next to the name.
                		result.addValue(row, 0, TsFeatureSet.getGroupName(i) + "[" + i + "]");
                		result.addValue(row, 1, TsFeatureSet.getFeatureName(i, j) + "[" + j + "]");
                		value = groupFeatures[j];
                		result.addValue(row, 2, value);
                		row += 1;
                	}
                    
                }
            	
                command.setResult(result);
            }
        } catch (ApiException ae) {
            // Server errors map to -2001 and parameter errors to -2004, and success 1000 is
            // returned only when no earlier return was taken.
            return command.returnFailure(-2001, ae.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(-2004, ve.getMessage());
        }
		
		return command.returnSuccess(1000, null);
	}

}
