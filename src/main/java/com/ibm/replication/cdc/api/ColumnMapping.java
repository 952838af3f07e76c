package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.ColumnAssignment;
import com.datamirror.ea.api.subscriber.PublishedDBColumn;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.ScriptException;

/**
 * Class represents a TargetColumn mapped to Source Column.
 */
public class ColumnMapping {

	/**
	 * Every getter that reads the assignment dereferences this field, so it must be non-null. The
	 * source column may be null, and getSourceColumnText then falls back to the published column.
	 */
	private ColumnAssignment columnMapping;
	private SourceColumn sourceColumn;
	private TargetColumn targetColumn;
	
	public ColumnMapping(SourceColumn sourceColumn, TargetColumn targetColumn, ColumnAssignment columnAssignment) throws ApiException {
		
		this.sourceColumn = sourceColumn;
		this.targetColumn = targetColumn;
		
		this.columnMapping = columnAssignment ;
	}
	
	/**
	 * 
	 * @return Derived formula string.
	 */
	public String getDerivedExpression() {
		return columnMapping.getDerivedExpression() ;
	}
	
	
	/**
	 * @return the Journal control column value.
	 */
	public String getJournalControl() {
		return columnMapping.getJournalControl();
	}
	
	
	/**
	 * @return the Target Column Name. 
	 */
	public String getName(){
		return targetColumn.getName() ;
	}
	
	/**
	 * @return the Source Column Object. (SourceColumn may be null).
	 */
	public SourceColumn getSourceColumn(){
		return sourceColumn ;
	}
	
	/**
	 * @return PublishedDBColumn this ColumnMapping is mapped to.
	 * @throws ApiException 
	 */
	public PublishedDBColumn getPublishedColumn() throws ApiException{
		return columnMapping.getPublishedColumn() ;
	}
	
	/**
	 * @return the TargetColumn for this.
	 */
	public TargetColumn getTargetColumn(){
		return targetColumn ;
	}
	
	/**
	 * 
	 * @return 
	 * 	  A Display String if the Mapping Type is one of the following:  
	 *    current date, blank, zero, null, readonly, database default. </BR>
	 *    
	 * 	  otherwise, the constant value if the mapping type is a constant, or
	 * 	  an empty string. </BR>
	 */
	public String getInitailValueString(){
		// Source column, expression and journal mappings return "" here. A constant mapping
		// returns getDefaultValue(), which may be null.
		String result = "";
		
		int mappingType = columnMapping.getAssignmentType();
		
		switch (mappingType) {
		case 66:				// blank
			result = Messages.COLUMNMAPPING_TYPE_MAP_TO_BLANK;
			break;
		case 67:				// current date
			result = Messages.COLUMNMAPPING_TYPE_MAP_TO_CURRENT_DATE;
			break;
		case 68:				// database default
			result = Messages.COLUMNMAPPING_TYPE_MAP_TO_DEFAULT;		
			break;
			case 78:				// null
				result = Messages.COLUMNMAPPING_TYPE_MAP_TO_NULL;
			break;
		case 82:				// readonly
			result = Messages.COLUMNMAPPING_TYPE_MAP_TO_READONLY;
			break;
		case 90:				// zero
			result = Messages.COLUMNMAPPING_TYPE_MAP_TO_ZERO;
			break;
			case 79:				// constant
			result = this.getDefaultValue() ;			
			break;
		}
		
		return result;
	}
	
	/**
	 * @return The constant value of a constant type mapping.
	 * or null.
	 */
	public String getDefaultValue() {
		return columnMapping.getConstantValue();
	}
	
	/**
	 * @return the assignment type code of the mapping.
	 */
	public byte getMappingType(){
		return columnMapping.getAssignmentType() ;
	}

	/**
	 * @return True - if the Target Column is mapped.
	 */
	public boolean isMapped() throws ApiException {
		// True only if a published column, a journal control or a derived expression is set. A
		// mapping that only has a constant or a fixed value such as blank or zero counts as
		// unmapped.
		return ((columnMapping.getPublishedColumn() != null) || (columnMapping.getJournalControl() != null) || 
				(columnMapping.getDerivedExpression() != null));
	}
	
	/**
	 * @return <code>journal, sourceColumn, expression, constant, blank,
	 * 			databaseDefault, null, readonly, currentDate, zero</code>
	 */
	public String getMappingTypeString() {
		String result = "";
		
		// Uses the same type codes as getInitailValueString plus 80, 69 and 42. Any other code
		// gives "".
		byte mappingType = columnMapping.getAssignmentType() ;
		
		switch(mappingType) {
			case 79: result = "constant"; break ;
			case 80: result = "sourceColumn"; break ;
			case 69: result = "expression"; break;
			case 66: result = "blank"; break ;
																			
			case 67: result = "currentDate"; break ;
			case 68: result = "databaseDefault"; break ;
			case 42: result = "journal"; break ;
			case 78: result = "null"; break ;
			case 82: result = "readonly"; break ;
			case 90: result = "zero"; 
		}
		
		return result ;
	}

	/**
	 * @return Type String:
	 * <li> Name of a source Column for a 'sourceColumn' mapping type.
	 * <li> derived Expression for a 'expression' mapping type.
	 * <li> JournalControl for a 'journal' mapping.
	 * <li> constant value for a 'constant' mapping.
	 */
	public String getSourceColumnText() {
		String result = "";
		
		// An ApiException from getPublishedColumn is swallowed, so the caller gets "" or whatever
		// was already assigned. The published column is fetched twice.
		try {
			byte mappingType = columnMapping.getAssignmentType() ;
			
			if (mappingType == 80) {
				if (sourceColumn != null) {
					result = sourceColumn.getName();
				}
				else {
					if (this.getPublishedColumn() != null)
						result = this.getPublishedColumn().getName() ;
				}
					
			} 
			else if (mappingType == 69)
				result = this.getDerivedExpression() ;
			
			else if (mappingType == 42) 
				result = this.getJournalControl() ;
			else if (mappingType == 79) 
				result = this.getDefaultValue();
		} catch (ApiException e) {
		}
		
		return result; 
	}
	
	
	/**
	 * @return <code>empty, accumulation, deduction</code>.
	 */
	public String getSummarizationTypeString() {
		String result = "";
	
		// Defaults to 1 so that a failed lookup shows as "" (no summarization). An unknown code
		// also gives "".
		byte summarizeType = 1;
		
		try {
			summarizeType = columnMapping.getSummarizationType() ;
		} catch (ApiException e1) {
		}
		switch (summarizeType) {
			case 1: result = ""; break;
			case 2: result = "accumulation"; break;
			case 3: result = "deduction"; 
		}
				
		return result;
	}
	
	
	/**
	 * @return list of translation source values for this
	 */
	public String[] getDataTranslationNames() throws ApiException{
		String[] names = columnMapping.getValueTranslationNames() ;
		
		return names ;
	}
	
	
	/**
	 * Given a source value return the Translation value. 
	 * @param fromValue
	 * @return toValue
	 */
	public String getDataTranslationValue(String fromValue) throws ApiException{
		
		// Verify input value is in the list of valid names. If not, throw relevant Exception.  
		String[] fromNames = this.getDataTranslationNames() ;
		
		// Exact, case-sensitive match against the translation names. A null fromValue is never
		// found.
		boolean found = false ;
		for (int i=0; i < fromNames.length; i++){
			
			if (fromNames[i].equals(fromValue)) {
				found = true ;
				break ;
			}
		}
		
		if (!found) {
			String err = MessageFormat.format(Messages.VALUE_TRANSLATION_INVALID_VALUE, new Object[] {targetColumn.getName(), fromValue });
			// Uses the same error code as the duplicate check in addValueTranslation.
			throw new ScriptException(-2506, err );
		}
		
		return columnMapping.getValueTranslationValue(fromValue) ;
	}
	
	/**
	 * 
	 * @param fromValue
	 * @param toValue
	 * @throws ApiException
	 */
	public void addValueTranslation(String fromValue, String toValue) throws ApiException{
				
		String value = null ;
		
		// A failed lookup means the value is not present yet. Only a non-null existing translation
		// blocks the add.
		try {
			value = this.getDataTranslationValue(fromValue) ;
			
		} catch (ApiException e) {
			// Not found - add it
		}
		
		if (value != null){
			String err = MessageFormat.format(Messages.VALUE_TRANSLATION_VALUE_ALREADY_EXIST, new Object[] {targetColumn.getName(), fromValue });
			throw new ScriptException(-2506, err );
		}
		
		columnMapping.addValueTranslation(fromValue, toValue) ;
	}
	
	public void deleteValueTranslation(String fromValue)  throws ApiException{
		
		String toValue ;
		String[] fromNames = this.getDataTranslationNames() ;
	
		// delete all values.
		if ((fromValue == null) || (fromValue.length() == 0)){
			for (int i=0; i< fromNames.length; i++){
				columnMapping.removeValueTranslation(fromNames[i], columnMapping.getValueTranslationValue(fromNames[i]));
			}
			return ;
		}
	
		// Verify input value is in the list of valid names. If not, throw relevant Exception.  
		toValue = this.getDataTranslationValue(fromValue) ;
					
		columnMapping.removeValueTranslation(fromValue, toValue);
	}
	
	/**
	 * Modified the To Value for a given From Value used in Data Translation.
	 * @param fromValue
	 * @param toValue
	 * @throws ApiException
	 */
	public void modifyValueTranslation(String fromValue, String toValue)  throws ApiException{

		// Validates first, so an unknown fromValue throws before anything is removed. The delete
		// and add that follow replace the to-value.
		getDataTranslationValue(fromValue) ;
		
		deleteValueTranslation(fromValue) ;
		
		addValueTranslation(fromValue, toValue) ;
	}

}
