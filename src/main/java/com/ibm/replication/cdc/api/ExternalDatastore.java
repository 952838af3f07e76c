/*
 * Holds the connection details of an external datastore (name, host, port, database type string
 * and credentials), all fixed at construction. From the database type string it derives a platform
 * code, a display name, an engine name and a numeric ID. Only db2ForI, db2ForZOS and JDBC are
 * recognised. Any other type gives an empty string, or -1 for the ID. A null type makes these
 * derivations throw NullPointerException.
 */
package com.ibm.replication.cdc.api;

import com.datamirror.ts.client.messaging.common.DmUtilities;
import com.datamirror.ts.client.resources.Messages;

public class ExternalDatastore extends Datastore {

	private String name;
	private String hostname;
	private int portNumber;
	private String dbType;
	private String username;
	private String password;
	
	public ExternalDatastore(AccessServer accessServer, String databaseName,
			String hostname, int portNumber, String dbType, String username,
			String password) {
		
		super(accessServer);
		
		this.name = databaseName ;
		this.hostname = hostname ;
		this.portNumber = portNumber ;
		this.dbType = dbType ;
		this.username = username ;
		this.password = password ;
	}
	
	
	public String getHostname() {
		return  hostname;
	}

	public int getPort() {
		return portNumber;
	}
	
	public String getName() {
		return name;
	}
	
	
	public String getUsername(){
		return username ;
	}
	
	public String getPassword(){
		return password ;
	}
	
	
	public String getDBType() {
		return dbType ;
	}
	
	public String getPlatformName(){
		String platform = "";
		
		// This match ignores case, while getDatabaseToString uses equals. So "jdbc" gets the
		// platform code "Java" there but an empty display string.
		if (dbType.equalsIgnoreCase("db2ForI"))
			platform = "DB2_i" ;
		else if (dbType.equalsIgnoreCase("db2ForZOS"))
			platform ="DB2_z" ;
		else if (dbType.equalsIgnoreCase("JDBC"))
			platform ="Java" ;
		
		return platform ;
	}
	
	/**
	 * The type is always TARGET, whatever the database type.
	 */
	public Datastore.Type getType() {
		return Datastore.Type.TARGET ;
	}
	
	public String getDatabaseToString() {
		String database = "";
		
		if(dbType.equals("db2ForZOS"))
			database = Messages.DB_DISPLAY_DB2_MVS ;
		else if(dbType.equals("db2ForI"))
			database = Messages.DB_DISPLAY_DB2_400 ;
		else if(dbType.equals("JDBC"))
			database = Messages.DB_DISPLAY_JDBC ;
		return database;
	}

	
	/**
	 * Accepts the codes getPlatformName returns (DB2_i, Java, DB2_z), ignoring case. Any other
	 * code leaves platformDisplay null when it is passed to DmUtilities.
	 */
	public static String getPlatformEngineName(String osPlatform) {
		String name = "";
		
		String platformDisplay = null ;
		
		if (osPlatform.equalsIgnoreCase("DB2_i"))
			platformDisplay = Messages.OS_DISPLAY_AS400 ;
		else if ( osPlatform.equalsIgnoreCase("Java"))
			platformDisplay = Messages.OS_DISPLAY_JAVA_VM ;
		else if (osPlatform.equalsIgnoreCase("DB2_z"))
			platformDisplay = Messages.OS_DISPLAY_Z_SERIES ;
		
		name = DmUtilities.convertPlatformDisplayNameToPlatformEngineName(platformDisplay);
			
		return name;
	}
	
	
	// map the database type to its display name, then to the engine name
	public String getDatabaseEngineName() {
		String name = "";

		String dbTypeDisplay = null ;
		String dbTypeName = this.dbType ;
		
		if (dbTypeName.equalsIgnoreCase("db2ForI"))
			dbTypeDisplay = Messages.DB_DISPLAY_DB2_400 ;
		else if (dbTypeName.equalsIgnoreCase("db2ForZOS"))
			dbTypeDisplay = Messages.DB_DISPLAY_DB2_MVS ;
		else if (dbTypeName.equalsIgnoreCase("JDBC"))
			dbTypeDisplay = Messages.DB_DISPLAY_JDBC ;
					
		name = DmUtilities.convertDatabaseDisplayNameToDatabaseEngineName(dbTypeDisplay);
		
		return name;
	}

	/**
	 * Always reports a single-user datastore.
	 */
	public boolean isMultiUser() {
		return false;
	}
	
	public int getDatabaseID(){
		
		int dbID = -1 ;
		
		// Gives 3 for db2ForI, 6 for db2ForZOS and 11 for JDBC, ignoring case.
		if (this.dbType.equalsIgnoreCase("db2ForI"))
			dbID = 3 ;
		else if (this.dbType.equalsIgnoreCase("db2ForZOS"))
			dbID = 6 ;
		else if (this.dbType.equalsIgnoreCase("JDBC"))
			dbID = 11 ;
		
		return dbID ;
		
	}
}
