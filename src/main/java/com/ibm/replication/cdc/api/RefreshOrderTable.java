/*
 * Holds one table's place in a refresh order: a group number, a sequence within it, and the
 * table's dotted path and name. Group and sequence can be changed after construction. matches
 * rebuilds a dotted path from a database and schema and compares it with the stored one.
 */
package com.ibm.replication.cdc.api;

import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.resources.Messages;

public class RefreshOrderTable {

	private int group ;			// 0 means ungrouped
	private int sequence ;
	
	private String path ;
	private String table ;

	public RefreshOrderTable(int group, int sequence, String path, String table){
	
		this.group = group ;
		this.sequence = sequence ;
		this.path = path ;
		this.table = table ;		
	}
	
	public String getGroupName(){
		if (group == 0)
			return Messages.REFRESH_ORDER_UNGROUPED ;
		
		// For group 3, the REFRESH_ORDER_GROUP pattern is filled with the string "3".
		return  MessageFormat.format(Messages.REFRESH_ORDER_GROUP, new Object[] {Integer.toString(group)}) ;		
	}
		
	public int getGroup(){
		return group ;
	}
	
	public void setGroup(int group){
		this.group = group ;
	}
	
	public int getSequence(){
		return sequence ;
	}
	
	public void setSequence(int sequence){
		this.sequence = sequence ;
	}
	
	
	public String getFullTableName(){
		return path + "." + table ;
	}
	
	public String getPath(){
		return path ;
	}
	
	public String getTable(){
		return table ;
	}
	
	public boolean matches(String database, String schema, String table){
		boolean result = false ;
		String parent = null ;
		
		// Database "DB" with schema "S" gives "DB.S". A null database gives just "S". The
		// comparison is case-sensitive, and a null table argument throws.
		if (database == null)
			parent = schema ;
		else
			parent = database + "." + schema ;
		
		if (parent.equals(this.path) && table.equals(this.table))
			result = true ;
		
		return result ;
	}	
}
