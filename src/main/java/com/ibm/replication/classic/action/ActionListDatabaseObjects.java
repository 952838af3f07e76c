/*
 * Lists the IMS or VSAM database objects of the source datastore in context as a table. The
 * constructor registers a numNames row limit and an objectName filter. executeClassic checks that
 * the source datastore is in context and connected, fetches it from the access server, and picks
 * the object type from the kind of source. It then queries the objects with the name filter and
 * fills a table whose columns depend on that type. When TRACE_QUERY is set, tracing is started
 * first and stopped before each return.
 */
package com.ibm.replication.classic.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.classic.api.ClassicDatabaseObject;
import com.ibm.replication.classic.api.ClassicDatabaseObjectIMS;
import com.ibm.replication.classic.api.ClassicDatabaseObjectVSAM;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionListDatabaseObjects extends ClassicAction {

	public ActionListDatabaseObjects(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_LIST_DATABASE_OBJECTS_DESCRIPTION);
        roleRequired = 2;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // Defaults to 0, which the row loop reads as "no limit".
        Parameter numNamesParameter = new Parameter("numNames", ParameterType.INTEGER, Integer.valueOf(0), false, Messages.ACTION_LIST_DATABASE_OBJECTS_PARAMETER_NUMNAMES);
        Parameter.rejectZeroLength(numNamesParameter);
        supportedParameters.put("numNames", numNamesParameter);

        // Passed unchanged as the name filter to getDatabaseObjects; the sample uses the pattern
        // ABC*.
        Parameter objectNameParameter = new Parameter("objectName", ParameterType.STRING, null, true, Messages.ACTION_LIST_DATABASE_OBJECTS_PARAMETER_OBJNAME);
        Parameter.rejectZeroLength(objectNameParameter);
        supportedParameters.put("objectName", objectNameParameter);

        addExample(Messages.ACTION_LIST_DATABASE_OBJECTS_SAMPLE_1,
                new String[]{"chcclp session set to classic replication;",
                             "connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
                             "connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
                             "list database objects numNames 1 objectName ABC*;",
                             "disconnect datastore name DS1;",
                             "disconnect datastore name DS2;",
                             "exit;"});
	}

	@Override
	public int executeClassic() {
        String sourceDatastoreName;
        AccessServer accessServer;

        int objType = 0;
        Parser parser = getParser();
        Command command = getCommand();
        Debug debug = parser.getDebug();
        // Tracing starts only when TRACE_QUERY is set and is stopped just before each
        // return.
        if (Utilities.TRACE_QUERY) {
            debug.startTraceCommand(command);
        }

        ResultStringTable result;
        String objectName = null;
        int numNames = 0;
        String[] columnNames;
        int numColumns;

        accessServer = parser.getAccessServer();

        ContextHandler context = parser.getContext();
        sourceDatastoreName = context.getSourceDatastoreName();

        // Confirm that a source datastore is in context.
        if (validateDatastoreContext(sourceDatastoreName) != 0) {
            if (Utilities.TRACE_QUERY) {
                debug.stopTraceCommand();
            }
            return command.getStatus();
        }

        // Confirm that the source datastore is connected.
        if (checkDatastoreConnection(sourceDatastoreName) != 0) {
            if (Utilities.TRACE_QUERY) {
                debug.stopTraceCommand();
            }
            return command.getStatus();
        }

		try {
			Datastore ds;

            ds = accessServer.getDataStore(sourceDatastoreName);
            if (ds == null){
	            if (Utilities.TRACE_QUERY) {
	                debug.stopTraceCommand();
	            }
	            return command.returnFailure(-2004, Messages.DATASTORE_NOT_IN_CONTEXT);
            }
            // 0 = IMS, 2 = VSAM
            if (ds.isClassicIMSSource()){
        		objType = 0;
            }
            else if (ds.isClassicVSAMSource()){
            	objType= 2;
            }

            // A parameter validation failure from either getter is reported below with code -2004.
            numNames = getParameterIntValue("numNames");

            objectName = getParameterValue("objectName");

			ArrayList<ClassicDatabaseObject> all = ds.getDatabaseObjects(objType, 0, 1, objectName);

            // A null or empty result list yields the NONE message, and the command still succeeds.
            if ((all == null) || (all.size() == 0)) {
                command.setResult(Messages.NONE);
			}
            else {
                String resultHeaderString = Messages.ACTION_LIST_DATABASE_OBJECTS_RESULT_HEADER;

                // IMS rows have four columns: name, logical-group flag, valid and parallel. VSAM
                // rows have only the data set name.
                if (objType == 0) {
                    columnNames = new String[]{Messages.OBJECT_DBDNAME, Messages.OBJECT_LOGICALGROUPID, Messages.OBJECT_VALID, Messages.OBJECT_PARALLEL};
                    numColumns = 4;
                }
                else {
                    columnNames = new String[]{Messages.OBJECT_DSNAME};
                    numColumns = 1;
                }

                result = new ResultStringTable(resultHeaderString, columnNames, numColumns);

                int row = 0;
                for (int i = 0; i < all.size(); i++) {

                    ClassicDatabaseObject dbObject = all.get(i);
                    // The objects are cast to the IMS or VSAM subclass by objType, so the query
                    // must return objects matching the type that was requested.
                    if (objType == 0) {
                        result.addValue(row, 0, ((ClassicDatabaseObjectIMS) dbObject).getDbName());
                        // Any nonzero logical group id is shown as true; only 0 is shown as false.
                        if (((ClassicDatabaseObjectIMS) dbObject).getLogicalGroupdId() != 0) {
                            result.addValue(row, 1, com.ibm.replication.cdc.util.Utilities.booleanToString(true));
                        }
                        else {
                            result.addValue(row, 1, com.ibm.replication.cdc.util.Utilities.booleanToString(false));
                        }
                        result.addValue(row, 2, Integer.toString(((ClassicDatabaseObjectIMS) dbObject).getValid()));
                        result.addValue(row, 3, Integer.toString(((ClassicDatabaseObjectIMS) dbObject).getParallel()));
                    }
                    else {
                        // VSAM
                        result.addValue(row, 0, ((ClassicDatabaseObjectVSAM) dbObject).getDsName());
                    }
                    row++;
                    // With numNames 1, the loop stops after the first row; with 0, every row is
                    // kept. A negative value such as -3 also stops after one row, since 1 >= -3.
                    if ((numNames != 0) && (row >= numNames)) {
                        break;
                    }
                }
                command.setResult(result);
            }
        }
        catch (ParameterValidationException ve) {
            if (Utilities.TRACE_QUERY) {
                debug.stopTraceCommand();
            }
            return command.returnFailure(-2004, ve.getMessage());
        }
        catch (ApiException ae) {
            if (Utilities.TRACE_QUERY) {
                debug.stopTraceCommand();
            }
            // API errors are reported with code -2001, after tracing has been stopped.
            return command.returnFailure(-2001, ae.getMessage());
        }
        if (Utilities.TRACE_QUERY) {
            debug.stopTraceCommand();
        }
        // Success is reported with code 1000, whether or not any objects were found.
        return command.returnSuccess(1000, null);
    }
}
