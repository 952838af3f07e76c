/*
 * Lists, for the selected table mapping, each source or target column with its database encoding
 * and the display text of its column encoding. The optional type parameter chooses the side, and
 * isSourceTable resolves it: source is the default, unless the subscription's source is unknown
 * and no type was given. isCommandSupported uses that resolution first to reject Classic and
 * DataStage datastores on the chosen side. execute then checks the required datastore connection
 * and the Kafka cases before building a three-column table whose description names the table.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.MBCSColumnEncoding;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class implements the list column encodings command.
 * Define the syntax of the list column encodings command.
 * Perform the functionality of the list column encodings command.
 */
public class ActionListColumnEncodings extends AbstractTableMappingAction 
{
	/**
	 * The constructor.
	 * 
	 * @param parser The parser to be used to parse user input.
	 * @param command The command to be executed.
	 */
	public ActionListColumnEncodings(Parser parser, Command command) 
	{
		super(parser, command, Messages.ACTION_LIST_COLUMN_ENCODINGS_DESCRIPTION);
		
		roleRequired = 1;
		connectionRequired = 3;

		// set up parameters
		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		
	   	/* optional parameters */
	   	Parameter p1 = new Parameter("type", ParameterType.STRING, "source", false, 
	   		Messages.ACTION_LIST_COLUMN_ENCODINGS_PARAMETER_CONTEXT);
		// Restricts type to source or target, and source applies when the parameter is omitted.
		ArrayList<Object> ex1 = new ArrayList<Object>();
		ex1.add("source");
		ex1.add("target");
		p1.setExpectedValues(ex1);
		
		supportedParameters.put("type", p1);
		
		// add examples
		addExample(Messages.ACTION_LIST_COLUMN_ENCODINGS_SAMPLE_1, new String[]
      	{  		
      		"connect server username user1 password password1;",
      		"connect datastore name DS1 context source;",
      		"connect datastore name DS2 context target;",
      		"select subscription name SUB1;",
      		"select table mapping sourceSchema USER1 sourceTable CUSTOMER;",
      		"list column encodings type source;",
      		"list column encodings type target;",
      		"disconnect server;",
      		"exit;"
     	});
	}

	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#execute(com.ibm.replication.cdc.api.TableMapping)
	 */
	@Override
   	protected int execute(TableMapping tm) 
   	{
		Command command = getCommand();
		
		try 
		{
 	  		// The side is resolved before any check because every later step depends on it, from
 	  		// the connection checks to which column names and encodings are read.
 	  		boolean isSource = isSourceTable();
 	  		
 	  		Datastore targetDS = subscription.getTargetDatastore();
 	  		
			// Listing the source side needs the subscription's source datastore to be present.
			if (subscription.getSourceDatastore() == null && isSource)
			{
				return command.returnFailure(-2227,
					Messages.ACTION_REQUIRE_SOURCE_CONNECTION_ERROR);				
			}
			// The target side needs a connected target datastore, and subscriptions with a Kafka
			// source or a Kafka target are refused with their own messages; the source side skips
			// all three checks.
			if (!isSource)
			{
				if (targetDS == null || !targetDS.isConnected())
				{
					return command.returnFailure(-2216,
						Messages.ACTION_REQUIRE_TARGET_CONNECTION_ERROR);				
				}
				else if (subscription.isKafkaSource())
				{
					return command.returnFailure(-2004,
						Messages.ACTION_SUBSCRIPTION_EVENTS_CONFLUENT_NOT_SUPPORTED_TYPE);
				}
				else if (subscription.isKafkaTarget())
				{
					return command.returnFailure(-2004,
							Messages.ACTION_KAFKA_PARAMETER_TYPE_TARGET_NOT_SUPPORTED);
				}
			}

			String[] columns = null;
			String[] columnNames = null;
			
			if (isSource)
			{
				columns = tm.getSourceColumnNames();
				columnNames = new String[]{
					Messages.COLUMN_SOURCE_COLUMN,
					Messages.COLUMN_DATABASE_ENCODING,
					Messages.COLUMN_SOURCE_COLUMN_ENCODING};
				// The description embeds the source table name and is read back through
				// getDescription when the table is created.
				setDescription(MessageFormat.format(
					Messages.ACTION_LIST_COLUMN_ENCODINGS_RESULT_DESCRIPTION_SOURCE,
					new Object[] {tm.getSourceTableName()} ));				
			}
			else
			{
				columns = tm.getTargetColumnNames();
				columnNames = new String[]{
					Messages.COLUMN_TARGET_COLUMN,
					Messages.COLUMN_DATABASE_ENCODING,
					Messages.COLUMN_TARGET_COLUMN_ENCODING};
				setDescription(MessageFormat.format(
					Messages.ACTION_LIST_COLUMN_ENCODINGS_RESULT_DESCRIPTION_TARGET,
					new Object[] {tm.getTargetTableName()} ));				
			}
			
			ResultStringTable rst = null;
			// Uses three columns, matching the three headers chosen for either side.
			rst = new ResultStringTable(getDescription(), columnNames, 3);
			
			String display = null;
			MBCSColumnEncoding dce = null;
			
			// The row index follows the column's position, so a column whose encoding lookup
			// returns null gets no cells while the next column still uses its own index.
			for (int i = 0; i < columns.length; i++)
			{
            	if (isSource)
            		dce = tm.getSourceColumnEncoding(columns[i]);
            	else
            		dce = tm.getTargetColumnEncoding(columns[i]);
	                	
	            if (dce != null) 
	            {
	                rst.addValue(i, 0, columns[i]);
	                rst.addValue(i, 1, dce.dbEncoding);
	                // The third column shows the mapping's display form of the encoding, while the
	                // second shows the raw dbEncoding field.
	                display = tm.getEncodingDisplay(dce);
	                rst.addValue(i, 2, display);
	            }
			}
 			command.setResult(rst);
		} 
		catch (ScriptException se) 
		{
			// Script errors keep their own error code, whereas API and parameter errors map to
			// fixed codes.
			return command.returnFailure(se.getErrorCode(), se.getMessage());
		} 
		catch (ApiException e) 
		{
			return command.returnFailure(-2001,
									     e.getMessage());
		} 
		catch (ParameterValidationException ve) 
		{
			return command.returnFailure(-2004,
										 ve.getMessage());
		}

		return command.returnSuccess(1000, null);
   	}

   	/**
   	 * Returns if column encodings are being listed for the source or target table.
   	 * @return true if listing column encodings for the source table,
   	 * false if listing columns encodings for the target table. 
   	 * @throws ParameterValidationException if the type parameter is invalid.
   	 */
	private boolean isSourceTable() throws ParameterValidationException 
	{
		Command command = getCommand();
		String value = getParameterValue("type");
		// Any value other than source, compared without regard to case, selects the target side.
		boolean isSource = value.equalsIgnoreCase("source") ? true : false;
		// Only an omitted type is overridden: with an unknown source and no type given, the
		// default source becomes target, while an explicit "type source" is kept.
		if (subscription.hasUnknownSource() && !command.hasParameter("type"))
			isSource = false;
		return isSource;
	}

	/* (non-Javadoc)
	 * @see com.ibm.replication.cdc.action.AbstractTableMappingAction#isCommandSupported()
	 */
	@Override
	protected int isCommandSupported() 
	{
	   	// The extra checks run only when the base class reports support with 0; otherwise its
	   	// result is returned unchanged.
	   	int supported = super.isCommandSupported();
	   	if (supported == 0) 
	   	{
	   		Command command = getCommand();
	 	  	Datastore sourceDS = subscription.getSourceDatastore();
	 	  	Datastore targetDS = subscription.getTargetDatastore();
	 	  	try 
	 	  	{
	 	  		// Uses the same side resolution as execute, so rejecting a Classic source, a
	 	  		// DataStage target or a Classic target always matches the side that would be
	 	  		// listed.
	 	  		boolean isSource = isSourceTable();
				if (isSource && sourceDS != null && sourceDS.isClassic())
				{					
					return command.returnFailure(-2006,
						Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
				}
				if (!isSource && targetDS != null && targetDS.isDataStage())
				{
					return command.returnFailure(-2006,
						Messages.ACTION_LIST_COLUMN_ENCODINGS_DATASTAGE_NOT_SUPPORTED);				
				}
				if (!isSource && targetDS != null && targetDS.isClassic())
				{
					return command.returnFailure(-2006,
						Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC);
				}
			} 
	 	  	catch (ParameterValidationException ve) 
	 	  	{
				// An invalid type value fails here with the parameter error code.
				return command.returnFailure(-2004,
											 ve.getMessage());
			}
	   	}
	   	return supported;
	}
}
