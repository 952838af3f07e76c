/*
 * Resolves a database table and hands it to a subclass through execute(Datastore, DBTable). The
 * datastore comes from the "name" parameter or, if that is absent or empty, from the source
 * datastore in context. The datastore must then pass a connection check and must not be NRS or
 * DataStage. The database parameter is checked against the datastore's database-naming support. A
 * source or dual datastore uses its source agent, any other type its target agent, to look up the
 * table by database, schema and table name.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBTable;
import com.datamirror.ea.api.ReplicationRole;
import com.datamirror.ea.api.utilities.Utilities;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;

import java.util.LinkedHashMap;

/**
 * Abstract action class used for actions requiring a database table
 *
 */
public abstract class AbstractTableAction extends Action
{
  /**
   * Constructor
   *
   * @param p
   * @param c
   * @param desc Translated description of the action
   */
  public AbstractTableAction(Parser p,
                             Command c,
                             String desc)
  {
    super(p, c, desc);

    roleRequired = 1;

    LinkedHashMap<String, Parameter> params = getSupportedParameters();
    Parameter nameParm = new Parameter("name", ParameterType.STRING, null, false, Messages.ACTION_DBTABLE_PARAMETER_NAME);
    Parameter.rejectZeroLength(nameParm);
    params.put("name", nameParm);
    Parameter dbParm = new Parameter("database", ParameterType.STRING, null, false, Messages.ACTION_DBTABLE_PARAMETER_DBNAME);
    Parameter.rejectZeroLength(dbParm);
    params.put("database", dbParm);
    Parameter schemaParm = new Parameter("schema", ParameterType.STRING, null, true, Messages.ACTION_DBTABLE_PARAMETER_SCHEMA);
    Parameter.rejectZeroLength(schemaParm);
    params.put("schema", schemaParm);
    Parameter tableParm = new Parameter("table", ParameterType.STRING, null, true, Messages.ACTION_DBTABLE_PARAMETER_TABLE);
    Parameter.rejectZeroLength(tableParm);
    params.put("table", tableParm);
  }

  /**
   * Checks that all required parameters and datastore connections are
   * verified and then calls the specific action (see below)
   *
   * @see Action#execute()
   */
  @Override
  public int execute()
  {
    Parser parser = getParser();
    Command c = getCommand();
    Debug debug = parser.getDebug();

    // Tracing started here is stopped in the finally block, so every return path below, early
    // failures included, closes the trace.
    if (Utilities.TRACE_QUERY)
      debug.startTraceCommand(c);

    AccessServer as = parser.getAccessServer();
    ContextHandler context = parser.getContext();

    try
    {
      String dsname = getParameterValue("name");
      int rc;

      if (dsname == null || dsname.length() == 0)
      {
        dsname = context.getSourceDatastoreName();
        // On a nonzero result this returns the command's current status, not the helper's code.
        if (validateDatastoreContext(dsname) != 0)
          return c.getStatus();

        // if we have a target datastore in context, and the source differs, we need to fail the command.
        String dsTarget = context.getTargetDatastoreName();
        // A target in context only passes when it names the same datastore as the source, e.g.
        // source "A" with target "B" fails with -2220; no target at all passes.
        if (dsTarget != null && !dsTarget.equals(dsname))
          return c.returnFailure(-2220, Messages.DATASTORE_NOT_IN_CONTEXT);
      }

      rc = checkDatastoreConnection(dsname);
      if (rc != 0)
        return c.getStatus();

      Datastore ds = as.getDataStore(dsname);

      if (ds != null && ds.isNRS())
        return c.returnFailure(-2009, Messages.COMMAND_NOT_AVAILABLE);

      String dbName = getParameterValue("database");
      // An empty database value is treated the same as an omitted one.
      if (dbName != null && dbName.length() == 0)
        dbName = null;

      if (dbName != null && !ds.supportsDatabaseNaming())
        return c.returnFailure(-2206, Messages.DATASTORE_DATABASE_NOT_SUPPORTED);

      // A datastore that supports database naming cannot be queried without a database name, so
      // one must be given.
      if (ds.supportsDatabaseNaming() && (dbName == null || dbName.length() == 0))
        return c.returnFailure(-2002, Messages.DATASTORE_DATABASE_PARAMETER_MISSING);

      String schema = getParameterValue("schema");
      String tablename = getParameterValue("table");

      if (ds != null && ds.isDataStage())
        return c.returnFailure(-2004, Messages.DATASTAGE_NOT_SUPPORTED);

      ReplicationRole replSide = null;
      Datastore.Type ds_type = ds.getType();

      // A DUAL datastore is looked up through its source agent, like a pure SOURCE one.
      if (ds_type == Datastore.Type.SOURCE || ds_type == Datastore.Type.DUAL)
        replSide = ds.getSourceAgent();
      else
        replSide = ds.getTargetAgent();

      if (replSide != null)
      {
        // When the datastore does not use database naming, dbName is null here.
        DBTable dbTable = com.ibm.replication.cdc.util.Utilities.getDBTable(replSide, dbName, schema, tablename);

        if (dbTable == null)
        {
          String err = MessageFormat.format(Messages.ACTION_DBTABLE_COLUMNS_ERROR_CANNOT_FIND_TABLE, new Object[]{dsname});
          return c.returnFailure(-2211, err);
        }
        // The subclass result becomes the command's return code unchanged.
        rc = execute(ds, dbTable);

        return rc;
      }
    }
    catch (ApiException e)
    {
      return c.returnFailure(-2001, e.getMessage());
    }
    catch (ParameterValidationException ve)
    {
      return c.returnFailure(-2004, ve.getMessage());
    }
    finally
    {
      // Runs after both normal returns and the catch blocks' failure returns.
      if (Utilities.TRACE_QUERY)
        debug.stopTraceCommand();
    }

    // Reached only when no replication agent was available, in which case success code 1000 is
    // returned without calling the subclass.
    return c.returnSuccess(1000, null);
  }

  /**
   * Action specific implementation, called by execute when all conditions are met.
   *
   * @param ds The source or target specific datastore where the table exist
   * @param table The table that the action relates to
   *
   * @return the return code
   */
  abstract protected int execute(Datastore ds, DBTable table);
}
