/*
 * Lists the value translations defined on the column mappings of a table mapping, as rows of
 * target column, before value and after value. The constructor sets roleRequired to 1 and
 * connectionRequired to 2 and registers an optional targetColumn parameter; execute is handed an
 * already resolved TableMapping. With targetColumn given, only that column's translations are
 * listed, and the command fails with -2004 if the mapping has no such column; without it, every
 * column mapping contributes one row per translation. isCommandSupported rejects Kafka-source and
 * Kafka-target subscriptions before the inherited checks, then rejects targets that report
 * isDataStage() or isClassic().
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.ColumnMapping;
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

public class ActionShowDataTranslation extends AbstractTableMappingAction
{
	public ActionShowDataTranslation(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_SHOW_DATA_TRANSLATION_DESCRIPTION);

		roleRequired = 1;
		connectionRequired = 2;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

		Parameter columnNameParameter = new Parameter(
				"targetColumn", ParameterType.STRING, null, false,
				Messages.ACTION_SHOW_DATA_TRANSLATION_PARAMETER_TARGET_COLUMN);

		Parameter.rejectZeroLength(columnNameParameter);

		supportedParameters.put("targetColumn",
				columnNameParameter);


		addExample(Messages.ACTION_SHOW_DATA_TRANSLATION_SAMPLE_1,
				new String[] {
						"connect server username user1 password password1;",
						"connect datastore name DS1 context source;",
						"connect datastore name DS2 context target;",
						"select subscription name SUB1;",
						"select table mapping sourceSchema USER1 sourceTable LOCATION;",
						"show data translation targetColumn STATE;",
						"disconnect server;", "exit;" });
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int execute(TableMapping tableMapping)
	{
		Command command = getCommand();

		try
		{
			// A null value selects the all-columns branch; a ParameterValidationException raised
			// while reading the parameter is reported as -2004.
			String columnName = getParameterValue("targetColumn");
			ResultStringTable resultTable = null;
			String[] names = {
					Messages.COLUMN_TARGET_COLUMN,
					Messages.COLUMN_VALUE_TRANSLATION_BEFORE,
					Messages.COLUMN_VALUE_TRANSLATION_AFTER };

			if (columnName != null)
			{
				// The description is set before the table is built because the table constructor
				// takes getDescription() as its first argument.
				setDescription(MessageFormat.format(
						Messages.ACTION_SHOW_DATA_TRANSLATION_RESULT_DESCRIPTION,
						new Object[] { columnName }));

				resultTable = new ResultStringTable(getDescription(), names, 3);
				ColumnMapping columnMapping = tableMapping
						.getColumnMapping(columnName);

				// An unknown column fails before any row is added, and the partly built table is
				// never set as the result.
				if (columnMapping == null)
				{
					String err = MessageFormat
							.format(Messages.TABLE_COLUMN_NOT_FOUND_IN_TARGET_TABLE,
									new Object[] { columnName,
											tableMapping.getTargetTableName() });

					return command.returnFailure(
							-2004, err);
				}

				String[] fromNames = columnMapping.getDataTranslationNames();

				// Rows are indexed directly by i; a column STATE with translations for two before
				// values yields rows 0 and 1, each repeating STATE in its first cell.
				for (int i = 0; i < fromNames.length; i++)
				{
					resultTable.addValue(i, 0, columnName);
					resultTable.addValue(i, 1, fromNames[i]);
					resultTable.addValue(i, 2,
							columnMapping.getDataTranslationValue(fromNames[i]));
				}
			} else
			{
				setDescription(MessageFormat
						.format(Messages.ACTION_SHOW_DATA_TRANSLATION_RESULT_ALL_COLUMNS_DESCRIPTION,
								new Object[] { tableMapping.toString() }));

				resultTable = new ResultStringTable(getDescription(), names, 3);

				ArrayList<ColumnMapping> colMappings = tableMapping
						.getColumnMappings();
				String fromNames[];
				// row is a running index across all column mappings, so rows stay contiguous: two
				// translations on the first column and one on the second give rows 0, 1 and 2, and
				// a column with no translations adds nothing.
				int row = 0;

				for (ColumnMapping columnMapping : colMappings)
				{
					fromNames = columnMapping.getDataTranslationNames();

					for (int i = 0; i < fromNames.length; i++)
					{
						resultTable.addValue(row, 0, columnMapping.getName());
						resultTable.addValue(row, 1, fromNames[i]);
						resultTable.addValue(row, 2,
								columnMapping.getDataTranslationValue(fromNames[i]));
						row++;
					}
				}
			}
			command.setResult(resultTable);
		}

		catch (ScriptException e)
		{
			// A ScriptException keeps its own error code, an ApiException maps to -2001 and a
			// parameter error maps to -2004.
			return command.returnFailure(e.getErrorCode(), e.getMessage());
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
	   * {@inheritDoc}
	   */
	  @Override
	  protected int isCommandSupported()
	  {
		  Command command = getCommand();
		  // The two Kafka checks run before the inherited checks and both fail with -2009, each
		  // with its own message.
		  if( subscription.isKafkaSource())
		  {
			  return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
		  }
		  if( subscription.isKafkaTarget())
		  {
			  return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);

		  }

	    int status = super.isCommandSupported();

	     // The target-datastore checks run only when the inherited checks returned 0, and a null
	     // target datastore passes both of them.
	     if (status == 0)
	     {
	    	 Datastore targetDatastore = subscription.getTargetDatastore();

	    	 if (targetDatastore != null && targetDatastore.isDataStage())
	    	 {
	    		 // A target whose isDataStage() is true fails with -2006, reusing the message of
	    		 // the add data translation action.
	    		 return command.returnFailure(-2006,
	    				 Messages.ACTION_ADD_DATA_TRANSLATION_DATASTAGE_NOT_SUPPORTED);
	    	 }

	    	 if (targetDatastore != null && targetDatastore.isClassic())
	    	 {
	    		 return command.returnFailure(-2006,
	    				 Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
	    	 }
	     }
	     return status;
	  }
}
