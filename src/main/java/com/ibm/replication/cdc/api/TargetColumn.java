package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DBColumn;
import com.datamirror.ea.api.utilities.DataTypeUtilities;
import com.ibm.replication.cdc.resources.Messages;

import java.text.MessageFormat;

/**
 * The TargetColumn class  Entity representation of a target database table
 * column. 
 * 
 */
public class TargetColumn {
	/**
	 * Every accessor reads from this column on each call. The constructor keeps the reference as
	 * given.
	 */
	private DBColumn column;

	/**
	 * Constructs a target column 
	 * 
	 * @param column the target column watched.
	 * @throws ApiException an exception from the replication API associated with the management of
	 *             the scripting job.
	 */
	public TargetColumn(DBColumn column) throws ApiException {
		// No check is made here, so a null column fails on the first accessor call.
		this.column = column;
	}

	/**
	 * Gets the name of the target column.
	 * 
	 * @return the name of target column.
	 */
	public String getName() {
		return column.getName();
	}

	/**
	 * Indicates whether the target column is key column of target table.
	 * 
	 * @return true if target column is used as key columns of target table, otherwise false.
	 */
	public boolean isKey() {
		return column.isKey();
	}

	/**
	 * Gets the data type of the target column.
	 * 
	 * @return the data type of target column.
	 */
	public String getDataType(){		
		// Without extension, the temporal subtype is never added.
		return getDataType(false);
	}
	
	/**
	 * Gets the data type of the target column.
	 * 
	 * @param extended if extended is true the Temporal Datatypes will be appended
	 * @return the data type of target column.
	 */
	public String getDataType(boolean extended){		
		String dataType = column.getDataType();		
		
		if (extended) {
			// Any temporal type other than 1, 2 or 3 leaves the plain data type unchanged.
			byte type = column.getTemporalType();
			
			// 1 = begin time, 2 = end time, 3 = transaction start id
			switch (type) {
				case 1:
					// The message pattern receives the plain data type as argument {0}.
					dataType = MessageFormat.format(Messages.COLUMN_DATATYPE_TEMPORAL_SUBTYPE_BEGIN_TIME, dataType);				
					break;
				case 2:
					dataType = MessageFormat.format(Messages.COLUMN_DATATYPE_TEMPORAL_SUBTYPE_END_TIME, dataType);						
					break;
				case 3:
					dataType = MessageFormat.format(Messages.COLUMN_DATATYPE_TEMPORAL_SUBTYPE_TRANSACTION_START_ID, dataType);						
					break;						
			}
		}		
		
		return dataType;
	}	
	
	/**
	 * Indicates whether the target column is Numeric Type.
	 * 
	 * @return true if target column is used as Numeric Type of target table, otherwise false.
	 */	
	public boolean isNumericalType() {
		boolean isNumerical = false;
		String dataType = column.getDataType();

		// Decided from the data type name alone, the same value getDataType() returns without
		// extension.
		isNumerical = DataTypeUtilities.isNumericDataType(dataType);

		return isNumerical;
	}	

	/**
	 * Indicates whether the target column is defined nullable in target table or not.
	 * 
	 * @return true if target column is nullable in target table, otherwise false.
	 */
	public boolean isNullable() {
		return column.isNullable();
	}

	/**
	 * Indicates whether the target column is defined a temporal column in target table or not.
	 * 
	 * @return true if target column is defined a temporal column in target table, otherwise false.
	 */	
	public boolean isTemporal() {
		return column.isTemporal();
	}	
}
