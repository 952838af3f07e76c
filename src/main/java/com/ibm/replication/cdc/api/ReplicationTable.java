/*
 * Holds a table's database, schema and real name together with its alias path and alias table
 * name. All five are set in the constructor and are only read afterwards.
 */
package com.ibm.replication.cdc.api;

public class ReplicationTable {
	private String database ;
	private String schema ;
	private String tableName;	 // the real table name, as opposed to aliasTable
	private String aliasPath ;
	private String aliasTable ;
	
	public ReplicationTable(String dbName, String schema, String tableName, String aliasPath, String aliasTable){
		this.database = dbName ;
		this.schema = schema ;
		this.tableName = tableName ;
		
		this.aliasPath = aliasPath ;
		this.aliasTable = aliasTable ;
	}
	
	
	public String getSchema(){
		return schema ;
	}
	
	public String getName(){
		return tableName ;
	}
	
	
	public String getDatabase(){
		return database ;
	}
	
	public String getAliasPath(){
		return aliasPath ;
	}
	
	public String getAliasTable(){
		return aliasTable ;
	}
}
