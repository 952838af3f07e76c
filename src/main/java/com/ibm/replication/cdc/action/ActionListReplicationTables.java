/*
 * Lists the replication tables defined in a datastore, optionally narrowed by database and schema,
 * and by a filter that selects all tables or only unused ones. The constructor registers name,
 * database and schema, a filter defaulting to "all" with expected values all and unused, and a
 * hidden boolean showAlias. execute resolves and checks the datastore as the other list actions
 * do. It then validates how database and schema combine against database-naming support, fetches
 * the tables, and builds a table whose column layout depends on database naming and showAlias.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.ReplicationTable;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Implements the "list replication tables" command.
  */
public class ActionListReplicationTables extends Action {

    /** Constructs the command object, defines its parameters and provides examples. */
    public ActionListReplicationTables(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_LIST_REPLICATIONTABLES_DESCRIPTION);
        this.roleRequired = 2;
      
        LinkedHashMap<String, Parameter> params = getSupportedParameters();
        Parameter pName =
            new Parameter(
                "name",
                ParameterType.STRING,
                null,
                false,
                Messages.ACTION_LIST_REPLICATIONTABLES_PARAMETER_DATASTORE_NAME);
        Parameter.rejectZeroLength(pName);
        params.put("name", pName);
        Parameter pDatabase =
            new Parameter(
                "database",
                ParameterType.STRING,
                null,
                false,
                Messages.ACTION_LIST_REPLICATIONTABLES_PARAMETER_DBNAME);
        Parameter.rejectZeroLength(pDatabase);
        params.put("database", pDatabase);
        Parameter pSchema =
            new Parameter(
                "schema",
                ParameterType.STRING,
                null,
                false,
                Messages.ACTION_LIST_REPLICATIONTABLES_PARAMETER_SCHEMA);
        Parameter.rejectZeroLength(pSchema);
        params.put("schema", pSchema);
        Parameter pFilter =
            new Parameter(
            	  "filter",
            	  ParameterType.STRING,
            	  "all",
            	  false,
            	  Messages.ACTION_LIST_REPLICATIONTABLES_PARAMETER_FILTER);
        ArrayList<Object> expectedValues =  new ArrayList<Object>();
        expectedValues.add("all");
        expectedValues.add("unused");
        pFilter.setExpectedValues(expectedValues);
        params.put("filter", pFilter);
        // showAlias is hidden and has an empty description. execute reads its boolean value only
        // when the command carries the parameter, so its null default is never converted.
        Parameter p = new Parameter(
        		    "showAlias",
            ParameterType.BOOLEAN,
            null,
            false,
            "");
        p.setHidden(true);
        params.put("showAlias", p);

        addExample(
            Messages.ACTION_LIST_REPLICATION_TABLES_SAMPLE_1,
            new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "list replication tables schema USER1;",
                "disconnect server;",
                "exit;" });
    }

    /** Parses and validates the command input and lists all replication table defined in a given datastore against the
      * given filter in the command result.
      * @return an error code
      */
    public int execute() {
        Parser parser = getParser();
        Command command = getCommand();
        AccessServer access = parser.getAccessServer();
        ContextHandler contextHandler = parser.getContext();

        try {
            String datastoreName = getParameterValue("name");
            if (datastoreName == null || datastoreName.length() == 0) {
                datastoreName = contextHandler.getSourceDatastoreName();
                int status = validateDatastoreSourceContext(datastoreName);
                if(status != 0)            	    
                    return command.getStatus();                    	
            }
            int status = checkDatastoreConnection(datastoreName); 
            if(status != 0)
                return command.getStatus();
              
            Datastore datastore = access.getDataStore(datastoreName);
            // A datastore for which isNRS holds fails with -2009 before the TARGET type is tested.
            if (datastore != null && datastore.isNRS()) {
                return command.returnFailure(
                    -2009,
                        Messages.COMMAND_NOT_AVAILABLE );
            }

            if (datastore.getType() == Datastore.Type.TARGET) {
                return command.returnFailure(
                    -2212,
                    Messages.DATASTORE_NOT_SUPPORTED_FOR_TARGET_ONLY );
            }
            
            // Empty strings for database and schema become null, so the checks below and the
            // datastore calls see either null or a non-empty value.
            String db = getParameterValue("database");
            if (db != null && db.length() == 0) {
                db = null;
            }
            
            String schema = getParameterValue("schema");
            if (schema != null && schema.length() == 0) {
                schema = null;
            }
            // Three combinations are refused in this order: a database on a datastore without
            // database naming (-2206); a schema without a database where database naming is
            // supported (-2002); and a database without a schema (-2002, with the
            // missing-parameter message naming "schema"). With database naming, schema USER1 alone
            // fails the second check, while database D1 with schema USER1 passes all three.
            // Without database naming, a schema alone passes.
            if (db != null && !datastore.supportsDatabaseNaming()) {
                return command.returnFailure(
                  -2206,
                  Messages.DATASTORE_DATABASE_NOT_SUPPORTED); 
            }
            if (datastore.supportsDatabaseNaming() && db == null && schema != null) {
                return command.returnFailure(
                  -2002,
                  Messages.DATASTORE_DATABASE_PARAMETER_MISSING); 
            }
            if (db != null && schema == null) {
                String msg = MessageFormat.format(
                    Messages.VALIDATION_MISSING_REQUIRED_PARAMETER,
                    new Object[] { "schema" });
                return command.returnFailure(
                  -2002,
                  msg); 
            }
        	     
            boolean listUnused = false;
            String filter = getParameterValue("filter");
            ArrayList<ReplicationTable> repTables = null;
            // The filter is compared only with "unused", ignoring case; any other value, including
            // the default "all", lists all replication tables.
            if (filter.equalsIgnoreCase("unused"))
            	  listUnused = true;

            if (!listUnused)
            	  repTables = datastore.getReplicationTables(db, schema);
            else
            	  repTables = datastore.getUnusedReplicationTables(db, schema);
            // A null list counts as size 0, and a null or empty list makes the result the NONE
            // message while the command still succeeds.
            int size = (repTables != null) ? repTables.size() : 0;
            if (repTables != null && size != 0) {
                // colCount is 2 (schema, table), or 3 when the datastore supports database naming
                // (database, schema, table). aliasColCount adds two alias columns when showAlias
                // is present and true. For example, database naming with showAlias true gives 3 +
                // 2 = 5 columns, matching the five-entry header.
                int colCount = 2;
                if (datastore.supportsDatabaseNaming())
                    colCount = 3;

                int aliasColCount = 0;
                if (command.hasParameter("showAlias")) {
                    boolean show = getParameterBooleanValue("showAlias");
                    if (show)
                	    aliasColCount = 2;
                }

                String[] header = null;
                if (colCount == 2) {
                	  if (aliasColCount > 0)
                           header = new String[] {
                        Messages.COLUMN_SCHEMA,
                        Messages.COLUMN_REPLICATION_TABLE,
                        Messages.COLUMN_ALIAS_PATH,
                        Messages.COLUMN_ALIAS_TABLE };
                	  else
                           header = new String[] {
                        Messages.COLUMN_SCHEMA,
                        Messages.COLUMN_REPLICATION_TABLE };
                } else if (colCount == 3) {
                	  if (aliasColCount > 0)
                           header = new String[] {
                        Messages.COLUMN_DATABASE,
                        Messages.COLUMN_SCHEMA,
                        Messages.COLUMN_REPLICATION_TABLE,
                        Messages.COLUMN_ALIAS_PATH,
                        Messages.COLUMN_ALIAS_TABLE };
                	  else
                           header = new String[] {
                                Messages.COLUMN_DATABASE,
                                Messages.COLUMN_SCHEMA,
                                Messages.COLUMN_REPLICATION_TABLE };
                }

                // The unused filter selects a separate title message, and both titles embed the
                // datastore name.
                String title = null;
                if (!listUnused)
                    title = MessageFormat.format(
                        Messages.ACTION_LIST_REPLICATION_TABLES_RESULT_HEADER,
                        new Object [] { datastore.getName() });
                else
                	  title = MessageFormat.format(
                        Messages.ACTION_LIST_REPLICATION_TABLES_UNUSED_RESULT_HEADER,
                        new Object [] { datastore.getName() });
                // The column count passed is colCount + aliasColCount rather than header.length.
                // The two are equal for each of the four header layouts.
                ResultStringTable result =
                    new ResultStringTable(title, header, colCount + aliasColCount);

                int row = 0;
                int column = 0;
                // column is reset for each row and incremented after each write, so the alias
                // values land right after the base columns. That is index 2 and 3 in the
                // two-column layout, and 3 and 4 in the three-column layout.
                for (int i = 0; i < size; i++) {
                	column = 0;
                    ReplicationTable repTable = repTables.get(i);
                    if (colCount == 2) {
                	      result.addValue(row, column++, repTable.getSchema()); 
                  	      result.addValue(row, column++, repTable.getName());               	  
                    } else if (colCount == 3) {
                	      result.addValue(row, column++, repTable.getDatabase());
                  	      result.addValue(row, column++, repTable.getSchema());
                  	      result.addValue(row, column++, repTable.getName()); 
                    }
                    if (aliasColCount > 0) {
                    	  result.addValue(row, column++, repTable.getAliasPath()); 
                    	  result.addValue(row, column++, repTable.getAliasTable());   
                    }
                    row++;
                }
                command.setResult(result);
            } else {
                command.setResult(Messages.NONE);
            }
        } catch (ScriptException se) {
            // A ScriptException keeps its own error code; an ApiException gives -2001 and a
            // ParameterValidationException gives -2004.
            return command.returnFailure(se.getErrorCode(), se.getMessage());
        } catch (ApiException e) {
            return command.returnFailure(
                -2001, e.getMessage());
        } catch (ParameterValidationException ve) {
            return command.returnFailure(
                -2004, ve.getMessage());
        }

        return command.returnSuccess(
            1000,
            null);
    }
}
