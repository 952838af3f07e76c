package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.publisher.SubscribedTable;
import com.ibm.replication.cdc.util.Utilities;

/**
 * Critical, derived and selected status are looked up on the table by this column's name.
 */
public class SourceColumn {

	private SubscribedTable table;
	private DBColumn column;

	
	public SourceColumn(DBColumn column, SubscribedTable table) throws ApiException{

		this.table = table ;
		this.column = column ;
	}
	
	
	/**
	 * @return - name of the source column.
	 */
	public String getName() {
		return column.getName() ;
	}
	
	/**
	 * @return - Critical status of the column.
	 */
	public boolean isCritical() throws ApiException{
		return table.isColumnCritical(this.getName()) ;
	}
	
	/**
	 * @return - if column is derived.
	 * @throws ApiException
	 */
	public boolean isDerived() throws ApiException{
		return table.isDerivedColumn(this.getName()) ;
	}

	
	/**
	 *
	 * @return - if column is key.
	 */
	public boolean isKey() {
		return column.isKey() ;
	}
	
	/**
	 * @return Source Column selection status.
	 */
	public boolean isSelected() throws ApiException{
		return table.isColumnSelected(this.getName()) ;
	}
	
	/**
	 * @return  data type of the column.
	 */
	public String getDataType() {
		return this.getDataType(false) ;
	}
	
	/**
	 * @return  data type of the column, extended if requested.
	 */
	public String getDataType(boolean extended) {
		String dataType = column.getDataType() ;
		
		// The extended form replaces the plain type, it is not appended to it.
		if (extended)
			dataType = Utilities.getDataTypeExtended(column) ;
		
		return dataType ;
	}
	
	/**
	 * @return Source DBColumn Object for this.
	 */
	public DBColumn getDBColumn(){
		return column ;
	}
	
	/**
	 * @return Length of column data type.
	 */
	public int getLength() {
		return column.getLength();
	}
	
	public int getPresision() {
		return column.getPrecision();
	}
	
	public int getScale() {
		return column.getScale();
	}
}
