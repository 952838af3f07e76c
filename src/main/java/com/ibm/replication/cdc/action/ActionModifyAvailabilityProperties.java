/*
 * Internal command that rewrites the availability properties of the selected table mapping. These
 * properties are three byte codes: the response to a source structure change, the response to an
 * error during such a change, and the response to a DML change error. execute first rejects
 * parameters the subscription's availability support level forbids. It then reads the current
 * codes from the published table's TableAssignment, overlays the supplied parameters and checks
 * their combination. Finally it writes all three codes back together. isCommandSupported stops the
 * command when the subscription does not support availability properties.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.AvailabilityProperties;
import com.datamirror.ea.api.subscriber.PublishedTable;
import com.datamirror.ea.api.subscriber.TableAssignment;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Changes the replication availability properties for the current table.
 */
public class ActionModifyAvailabilityProperties extends AbstractTableMappingAction {
	
   public ActionModifyAvailabilityProperties(Parser parser, Command command) {
        super(parser, command, Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_DESCRIPTION);
        // Execution needs an inactive subscription and an edit lock, and is hidden as an internal
        // command.
        requireInactive = true;
        requireEditLock = true;
        connectionRequired = 2;
        successCode = 1425;
        availableSince = "INTERNAL";
        internalCommand = true;
        
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
    	// String-to-code mapping in execute: changeTarget 1, continueWithoutChange 2, parkTable 3,
    	// stopReplication 4.
    	Parameter structureParameter = new Parameter("structureChanges", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_STRUCTURE_CHANGES);
        ArrayList<Object> values = new ArrayList<Object>();
        values.add("changeTarget");
        values.add("continueWithoutChange");
        values.add("parkTable");
        values.add("stopReplication");
        structureParameter.setExpectedValues(values);
        supportedParameters.put("structureChanges", structureParameter);
        
        // Mapped to 1 for parkTable and 2 for stopReplication, and accepted only when the
        // resulting structureChanges is 1.
        Parameter onChangeErrorParameter = new Parameter("onStructureChangeError", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_ON_DDL_CHANGE_ERROR);
        values = new ArrayList<Object>();
        values.add("parkTable");
        values.add("stopReplication");
        onChangeErrorParameter.setExpectedValues(values);
        supportedParameters.put("onStructureChangeError", onChangeErrorParameter);

        // Uses the same 1 and 2 codes as onStructureChangeError, but is valid with any
        // structureChanges value.
        Parameter onDMLChangeErrorParameter = new Parameter("onDMLChangeError", ParameterType.STRING, null, false, Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_ON_DML_CHANGE_ERROR);
        values = new ArrayList<Object>();
        values.add("parkTable");
        values.add("stopReplication");
        onDMLChangeErrorParameter.setExpectedValues(values);
        supportedParameters.put("onDMLChangeError", onDMLChangeErrorParameter);
        
    	addExample(Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_SAMPLE_1, new String[]{
                "connect server username user1 password password1;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1 targetdatastore DS2;",
                "select table mapping targetSchema USER1 targetTable PART_NUMBERS;",
                "modify availablity properties structureChanges changeTarget onStructureChangeError parkTable onDMLChangeError parkTable;",
                "show table mapping;",
                "disconnect server;",
                "exit;"});    
	}
    
	@Override
	protected int execute(TableMapping tableMapping) {
	     
		Command command = getCommand();
		
		// An empty command would rewrite nothing, so it fails with -2004.
		if (command.getParameterCount() == 0)	{
		    return command.returnFailure(-2004, Messages.PARAMETER_VALIDATION_NO_PARAMETERS);
		}
		
        try {
        	// Reject error handling parameters that the subscription's availability support does not allow.
        	byte availabilitySupport =  subscription.getAvailabilitySupport();      	
           	// Support level 1 forbids the DML parameter and level 2 forbids the structure-error
           	// parameter; any other level allows both.
           	if (availabilitySupport == 1 && command.hasParameter("onDMLChangeError")) {	  
				return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_DML_PARAMETER_ERROR, new Object[]{"onDMLChangeError", subscription.getName()}));
           	}
           	
        	if (availabilitySupport == 2 && command.hasParameter("onStructureChangeError")) {	  
				return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_DDL_PARAMETER_ERROR, new Object[]{"onStructureChangeError", subscription.getName()}));
           	}   
           	
			PublishedTable publishedTable = tableMapping.getPublishedTable();
			// With no published table nothing is written, yet the method still reports success.
			if (publishedTable != null) {
				TableAssignment tableAssignment = publishedTable.getTableAssignment();
				AvailabilityProperties availabilityProperties = tableAssignment.getAvailabilityProperties();
	            byte structureChanges = availabilityProperties.getStructureChanges();
	            byte onDDLChangeError = availabilityProperties.getOnStructureChangeError();
	            byte onDMLChangeError = availabilityProperties.getOnDMLChangeError();

	            // changeTarget requires onStructureChangeError. For example, "structureChanges
	            // changeTarget onStructureChangeError stopReplication" yields codes 1 and 2.
	            if (command.hasParameter("structureChanges")) {
		        	String structureChangeString = getParameterValue("structureChanges");
		        	if (structureChangeString.equalsIgnoreCase("changeTarget")) {
		        		structureChanges = 1;
				    	if (!command.hasParameter("onStructureChangeError")) {
			    			return command.returnFailure(-2004, MessageFormat.format(Messages.VALIDATION_MISSING_REQUIRED_PARAMETER, new Object[]{"onStructureChangeError"}));
			    		}	

				    	// We've got the onDDLChange parameter also, override the value
			        	String onDDLChangeErrorString = getParameterValue("onStructureChangeError");
			        	if (onDDLChangeErrorString.equalsIgnoreCase("parkTable")) {
			        		onDDLChangeError = 1;
			        	}
			        	else if (onDDLChangeErrorString.equalsIgnoreCase("stopReplication")) {
			        		onDDLChangeError = 2;
			        	}
		        	}
		        	else {	
				    	// If any other structure changes, then make sure they dont also use onStructureChangeError
		        		if (command.hasParameter("onStructureChangeError")) {
		        			String param = "onStructureChangeError";
				    		return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_ERROR, new Object[]{param, structureChangeString}));
				    	}

		        		// Every non-changeTarget choice also resets the structure-error code to 0.
		        		// For example, parkTable yields 3 and 0.
		        		if (structureChangeString.equalsIgnoreCase("continueWithoutChange")) {
			        		structureChanges = 2;
			        		onDDLChangeError = 0;
			        	}
			        	else if (structureChangeString.equalsIgnoreCase("parkTable")) {
			        		structureChanges = 3;
			        		onDDLChangeError = 0;
			        	}
			        	else if (structureChangeString.equalsIgnoreCase("stopReplication")) {
			        		structureChanges = 4;	
			        		onDDLChangeError = 0;
			        	}
		        	}
	            }
	            else if (structureChanges == 1 && command.hasParameter("onStructureChangeError")) {
	            	String onDDLChangeErrorString = getParameterValue("onStructureChangeError");
	            	if (onDDLChangeErrorString.equalsIgnoreCase("parkTable")) {
	            		onDDLChangeError = 1;
	            	}
	            	else if (onDDLChangeErrorString.equalsIgnoreCase("stopReplication")) {
	            		onDDLChangeError = 2;
	            	}
	            }
	            else if (structureChanges != 1 && command.hasParameter("onStructureChangeError")) {
	            	// Names the stored mode in the error message; for a stored code outside 2 to 4
	            	// the name stays empty.
	            	String displayString = "";
	        		if (structureChanges == 2) {
	        			displayString = Messages.TABLE_MAPPING_AVAILABILITY_CONTINUE_REPLICATION;
	        		}
	        		else if (structureChanges == 3) {
	        			displayString = Messages.TABLE_MAPPING_AVAILABILITY_PARK_TABLE;
		        	}
		        	else if (structureChanges == 4) {
		        		displayString = Messages.TABLE_MAPPING_AVAILIBILITY_STOP_REPLICATION;
		        	}
				    return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_PARAMETER_ERROR, new Object[]{"onStructureChangeError", displayString}));	            
	            }
	        
	        	// Applied after and independently of the structure-change handling, so it combines
	        	// with any of the branches above.
	        	if (command.hasParameter("onDMLChangeError")) {
		        	String onDMLChangeErrorString = getParameterValue("onDMLChangeError");
		        	if (onDMLChangeErrorString.equalsIgnoreCase("parkTable")) {
		        		onDMLChangeError = 1;
		        	}
		        	else if (onDMLChangeErrorString.equalsIgnoreCase("stopReplication")) {
		        		onDMLChangeError = 2;
		        	}
	        	}
	            // All three codes are written together, including those carried over unchanged
	            // from the stored properties.
	            tableAssignment.setAvailabilityProperties(structureChanges, onDDLChangeError, onDMLChangeError);
			}
		} catch (ScriptException e) {
			// A ScriptException supplies its own failure code, unlike the fixed -2001 and -2004
			// used for the other exceptions.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
        } catch (ApiException e) {
            return command.returnFailure(-2001, e.getMessage());
        } catch (ParameterValidationException ve) {
		    return command.returnFailure(-2004, ve.getMessage());		    	
		}
		return command.returnSuccess(1425, Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_SUCCESS);
	}

	/*
	 * Returns 0 if the subscription supports availability properties,
	 * or the failure code otherwise
	 */
	@Override
	protected int isCommandSupported() {
       	Command command = getCommand();
		// Checked per subscription; an unsupported one yields the -2006 failure result instead of
		// 0.
		if (!subscription.isAvailabilityPropertiesSupported()) {
		    return command.returnFailure(-2006, Messages.ACTION_MODIFY_AVAILABILITY_PROPERTIES_NOT_SUPPORTED);
		}
		return 0;
	}
	
}
