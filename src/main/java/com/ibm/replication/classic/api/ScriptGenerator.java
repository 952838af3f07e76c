/*
 * Turns a classic subscription into the text of a CHCCLP script that recreates it. translate
 * writes a header, then script variables for the datastores, credentials, subscription and source
 * id, then connect and select commands. Next come the subscription with its latency thresholds and
 * properties, every replication mapping, the disconnects and a footer. Both credential writing and
 * connecting look up the datastore's agent through getAccessAgent, so a datastore whose agent is
 * not found gets neither. Later commands are passed variable names such as SUBSCRIPTION rather
 * than values, so the variables must be written first.
 */
package com.ibm.replication.classic.api;

import com.datamirror.ea.api.AccessServerAgent;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.datamirror.ts.client.messaging.script.ScriptBaseGenerator;
import com.datamirror.ts.client.messaging.script.ScriptDatastore;
import com.datamirror.ts.client.messaging.script.ScriptVariables;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.api.Datastore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScriptGenerator extends ScriptBaseGenerator
{
	 // Script variable names for the database credentials
	 public static String SOURCE_DB_USER = "SOURCE_DB_USER";
	 /**
	  * Each name serves both as the script variable written in translate and as the credential
	  * argument passed to the connect command, so the two uses must match.
	  */
	 public static String SOURCE_DB_PASSWORD = "SOURCE_DB_PASSWORD";
	 public static String TARGET_DB_USER = "TARGET_DB_USER";
	 public static String TARGET_DB_PASSWORD = "TARGET_DB_PASSWORD";

	  /**
	   * Constructor for script generation for a subscription.
	   *
	   * @param credentialsAsPlaceholders whether to use place holders for credentials
	   * @param excludeDefaults whether to leave out default values
	   */
	  public ScriptGenerator(boolean credentialsAsPlaceholders, boolean excludeDefaults)
	  {
	    super(credentialsAsPlaceholders, excludeDefaults);
	  }

	  /**
	   * When a step throws, the exception is rethrown unchecked, so a failure yields an error
	   * instead of a script that stops at that step.
	   */
	  public String translate(AccessServer accessServer, ClassicSubscription subscription)
	  {
	    StringBuilder builder = new StringBuilder();
		String subName = subscription.getSubscriptionName();

       try
       {

	    writeHeader(builder, subName, subscription.getSourceDatastoreName(), subscription.getTargetDatastoreName());

	    writeVerbose(builder);

	    // Set variables
	    writeComment(builder, "Setting variables.");

	    // Written in place of the agent's login and password when CREDENTIALS_AS_PLACEHOLDERS is
	    // set, so the agent's real values never enter the script.
	    String usernameVariable = "<USERNAME>";
	    String passwordVariable = "<PASSWORD>";

	    Datastore sourceDatastore = subscription.getSourceDatastore();
	    // A null or disconnected source datastore gets no variable. The same test guards its
	    // connect, select and disconnect below, so no command refers to a source variable that was
	    // never written.
	    if (sourceDatastore != null && sourceDatastore.isConnected())
	    {
	    	ScriptVariables.writeVariable(builder, SOURCE_DATASTORE, sourceDatastore.getName());
	        AccessServerAgent srcAgent = getAccessAgent (accessServer, subscription, true);
	        // Without an agent, no credential variables are written.
	        // writeDatastoreConnectVirtualAS makes the same lookup, so it writes no connect
	        // command either.
	        if (srcAgent != null)
	        {
	          if (CREDENTIALS_AS_PLACEHOLDERS)
	          {
	        	ScriptVariables.writeVariable(builder, SOURCE_DB_USER, usernameVariable);
	        	ScriptVariables.writeVariable(builder, SOURCE_DB_PASSWORD, passwordVariable);
	          }
	          else
	          {
	            // Otherwise the agent's default database login and password are copied into the
	            // script as plain values.
	            String dbuser = srcAgent.getDefaultDatabaseLogin();
	            String dbpass = srcAgent.getDefaultDatabasePassword();
	            ScriptVariables.writeVariable(builder, SOURCE_DB_USER, dbuser);
	            ScriptVariables.writeVariable(builder, SOURCE_DB_PASSWORD, dbpass);
	          }
	        }
	      }

	     Datastore targetDatastore = subscription.getTargetDatastore();
	     if (targetDatastore != null && targetDatastore.isConnected())
	     {
	       ScriptVariables.writeVariable(builder, TARGET_DATASTORE, targetDatastore.getName());
	       AccessServerAgent tgtAgent = getAccessAgent (accessServer, subscription, false);
	       if (tgtAgent != null)
	       {
	         if (CREDENTIALS_AS_PLACEHOLDERS)
	         {
	        	 ScriptVariables.writeVariable(builder, TARGET_DB_USER, usernameVariable);
	        	 ScriptVariables.writeVariable(builder, TARGET_DB_PASSWORD, passwordVariable);
	         }
	         else
	         {
	           String dbuser = tgtAgent.getDefaultDatabaseLogin();
	           String dbpass = tgtAgent.getDefaultDatabasePassword();
	           ScriptVariables.writeVariable(builder, TARGET_DB_USER, dbuser);
	           ScriptVariables.writeVariable(builder, TARGET_DB_PASSWORD, dbpass);
	         }
	       }
	     }

	     ScriptVariables.writeVariable(builder, SUBSCRIPTION, subName);

	    // A null or empty source id falls back to the pending source id.
	    String sourceId = subscription.getSourceId();
	    if (sourceId == null || sourceId.length() == 0)
	    {
	        sourceId = subscription.getPendingSourceId();
	    }
	    // Unless defaults are included, the source id is written only when it is non-empty and
	    // differs from the subscription name. For example, subscription SUB1 with source id SUB1
	    // writes no SOURCEID, while source id SRC1 does.
	    if (INCLUDE_DEFAULTS || (sourceId != null && sourceId.length() > 0 && !subName.equals(sourceId)))
	    {
	      ScriptVariables.writeVariable(builder, SOURCEID, sourceId);
	    }

	    // Connections
	    writeComment(builder, "Connecting to the source and target datastores.");

	    // The connect command takes host and port from the agent and refers to the credentials
	    // through the variable names written above.
	    if(sourceDatastore != null && sourceDatastore.isConnected())
	    {
	    	writeDatastoreConnectVirtualAS(builder, accessServer, subscription, SOURCE_DATASTORE, true);
	    }

	    // Datastores are compared by reference: the same Datastore object on both sides counts as
	    // loopback, and the target is not connected a second time. Two null datastores also
	    // compare equal, so that case writes the loopback comment as well.
	    if(sourceDatastore == targetDatastore)
		{
			writeComment(builder, "No need to connect to the target datastore for a loopback subscription.");
		}
		else if (sourceDatastore != targetDatastore && targetDatastore != null && targetDatastore.isConnected())
	    {
			writeDatastoreConnectVirtualAS(builder, accessServer, subscription, TARGET_DATASTORE, false);
	    }

	    // Set context
	    writeComment(builder, "Setting the datastore context.");
	    // In the loopback case the one connected datastore is selected twice, first with the
	    // source flag and then with the target flag.
	    if (sourceDatastore != null && sourceDatastore.isConnected())
	    {
	    	ScriptDatastore.writeSelect(builder, SOURCE_DATASTORE, true);
	    }
	    if (targetDatastore != null && targetDatastore.isConnected())
	    {
	    	ScriptDatastore.writeSelect(builder, TARGET_DATASTORE, false);
	    }

		 // Add subscription
		writeComment(builder, "Adding the subscription.");
		ScriptSubscription.writeAdd(builder, subscription);

		 //Apply latency thresholds
		ScriptSubscription.writeApplyLatencyThresholds(builder, subscription);

	    // Replication properties
		ScriptSubscription.writeReplicationProperties(builder, subscription);

	    //Add replication mappings;
	    writeComment(builder, "Adding the replication mappings.");
	    writeReplicationMappingInfo(builder, accessServer, SUBSCRIPTION, subscription);

		 // Disconnects
	    writeComment(builder, "Disconnecting from datastores.");
	    if (sourceDatastore != null && sourceDatastore.isConnected())
	    {
	    	ScriptDatastore.writeDisconnect(builder, SOURCE_DATASTORE);
	    }

	    // This is the same reference test as for connecting, so the target is disconnected only if
	    // it was connected as a separate datastore.
	    if(sourceDatastore == targetDatastore)
	    	writeComment(builder, "No need to disconnect from the target datastore for a loopback subscription.");
	    else if (sourceDatastore != targetDatastore && targetDatastore != null && targetDatastore.isConnected())
	    {
	    	ScriptDatastore.writeDisconnect(builder, TARGET_DATASTORE);
	    }

	    writeComment(builder, "Disconnect from Access Server and terminate the script.");
	    writeFooter(builder);
       }
       catch (Exception e)
	   {
	           throw new RuntimeException(e);
	   }
       return builder.toString();
      }

	  /**
	   * Writes the #-prefixed comment banner that opens each script. The banner is stamped with
	   * the current date and time in the default locale's full format. After it comes the command
	   * that switches the session to classic replication, closed by a terminator.
	   */
	  public static void writeHeader (StringBuilder builder, String sSubscriptionName,
			   String sSourceDatastoreName, String sTargetDatastoreName)
		 {
			 builder.append("#");
			 writeNewLine(builder);
			 builder.append("# AUTO-GENERATED SAMPLE SCRIPT");
			 writeNewLine(builder);
			 builder.append("#");
			 writeNewLine(builder);
			 builder.append("# Generated from CHCCLP on " + DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date()));
			 writeNewLine(builder);
			 builder.append("#");
			 writeNewLine(builder);
			 builder.append("# Base subscription: " + sSubscriptionName);
			 writeNewLine(builder);
			 builder.append("# Source datastore:  " + sSourceDatastoreName);
			 writeNewLine(builder);
			 builder.append("# Target datastore:  " + sTargetDatastoreName);
			 writeNewLine(builder);
			 builder.append("#");
			 writeNewLine(builder);
			 builder.append("#");
			 writeNewLine(builder);
			 writeNewLine(builder);
			 // set session the classic replication
			 writeCommand(builder, "chcclp session set to classic replication");
			 writeTerminator(builder);
			 writeNewLine(builder);

		}

	  /**
	   * Writes a connect command for one datastore, using its agent's hostname and its port turned
	   * into a string. isDatastoreSource chooses whether the SOURCE_ or TARGET_ credential
	   * variable names are passed. Writes nothing when no agent is found.
	   */
	  private static void writeDatastoreConnectVirtualAS (StringBuilder builder, AccessServer accessServer,
			  ClassicSubscription subscription, String nameVariable, boolean isDatastoreSource)
	  {
	    AccessServerAgent agent = getAccessAgent (accessServer, subscription, isDatastoreSource);
	    if (agent != null)
	    {
	     String hostname = agent.getHostname();
	     String port = Integer.toString(agent.getPort());

		 if (isDatastoreSource)
		 {
	      ScriptDatastore.writeConnectVirtualAS(builder, nameVariable, hostname, port, SOURCE_DB_USER, SOURCE_DB_PASSWORD);
		 }
		 else
		 {
	      ScriptDatastore.writeConnectVirtualAS(builder,nameVariable, hostname, port, TARGET_DB_USER, TARGET_DB_PASSWORD);
		 }
	    }
	 }

	/**
	 * Looks up the agent properties of the subscription's source or target datastore by name,
	 * through the Access Server's data source. Returns null when the data source is null or not
	 * open, or when the lookup throws ApiException, whose stack trace is printed. Callers skip the
	 * datastore on null.
	 */
	private static AccessServerAgent getAccessAgent (AccessServer accessServer, ClassicSubscription subscription ,boolean isDatastoreSource)
	 {
		AccessServerAgent agent = null;
		DefaultDataSource dataSource = (DefaultDataSource) accessServer.getDataSource();
		if (dataSource != null && dataSource.isOpen())
		{
			String datastoreName = null;
		    if (isDatastoreSource)
			{
				datastoreName = subscription.getSourceDatastoreName();
			}
			else
			{
				datastoreName = subscription.getTargetDatastoreName();
			}
			try
	        {
				agent = dataSource.getAgentProperties(datastoreName);
	          }
	          catch (ApiException e)
	          {
	            e.printStackTrace();
	          }
		   }
	           return agent;
	 }


	/**
	 * For each replication mapping, in list order, writes an add, select, modify and set-state
	 * command. In IMS-to-IMS subscriptions, only the first mapping of each logical group id gets a
	 * live add. Later mappings in that group get an explanatory comment and a #-prefixed add,
	 * while their select, modify and set-state commands are still written. Example: group ids 5,
	 * 5, 7 leave only the second add commented out.
	 */
	private static void writeReplicationMappingInfo(StringBuilder builder, AccessServer accessServer, String nameSubNameVariable, ClassicSubscription subscription)
	{
		ArrayList<ReplicationMapping> replMappings = subscription.getAllReplicationMappings(false);
		// Group ids are boxed to Integer, and contains compares with equals, so matching goes by
		// value.
		ArrayList<Integer> logicalGroupIdVisitedAlready = new ArrayList<Integer>();
		boolean alreadyCreated = false;
		if (replMappings.size() == 0)
		{
			return;
		}
		for (int i = 0; i < replMappings.size(); i++ )
		{
			// Reset on each pass, so a commented-out add affects only its own mapping.
			alreadyCreated = false;
			ReplicationMapping replMapping = (ReplicationMapping)replMappings.get(i);
			String description = replMapping.getSourceReplicationObject().getDescription();
			String objName;

			// The cast assumes IMS-to-IMS subscriptions hold IMS objects and all others hold VSAM.
			// A mismatch throws ClassCastException, which translate rethrows, so no script is
			// returned.
			if (subscription.isClassicIMS2IMS())
			{
				objName = ((ClassicDatabaseObjectIMS)replMapping.getSourceReplicationObject().getDatabaseObject()).getDbName();
				if (logicalGroupIdVisitedAlready.contains(((ClassicDatabaseObjectIMS)replMapping.getSourceReplicationObject().getDatabaseObject()).getLogicalGroupdId()))
				{
					alreadyCreated = true;
				}
				else
					logicalGroupIdVisitedAlready.add(((ClassicDatabaseObjectIMS)replMapping.getSourceReplicationObject().getDatabaseObject()).getLogicalGroupdId());
			}
			else
			{
				objName = ((ClassicDatabaseObjectVSAM)replMapping.getSourceReplicationObject().getDatabaseObject()).getDsName();
			}

			if (alreadyCreated)
			{
				ScriptReplicationMapping.writeComment(builder,
					"Commenting out the following add replication mapping because it is part of a logical group and it was already created");
			}

			ScriptReplicationMapping.writeAdd(builder, nameSubNameVariable, description, subscription.isClassicIMS2IMS(), objName,alreadyCreated);
			ScriptReplicationMapping.writeSelect(builder, nameSubNameVariable, objName);

			// Raw values become script words: update method 'J' gives replicate and any other byte
			// gives refresh, apply type 1 gives adaptive and anything else standard, and before
			// image 1 gives true.
			String updMethod = replMapping.getUpdateMethod() == (byte)'J' ? "replicate" : "refresh";
			String applyType = replMapping.getApplyType() == 1 ? "adaptive" : "standard";
			String capturePoint = replMapping.getCapturePoint();
			boolean beforeImage = replMapping.getBeforeImage() == 1 ? true : false;
			ScriptReplicationMapping.writeModify(builder, nameSubNameVariable, objName, updMethod, applyType, capturePoint, beforeImage);

			// Only state 1 activates, using the mapping's capture point. States 0, 2 and any other
			// value write park.
			ScriptReplicationMapping.writeSetState(builder, nameSubNameVariable, objName, capturePoint, replMapping.getRMState() == 1 ? true : false);
		}
	}

}
