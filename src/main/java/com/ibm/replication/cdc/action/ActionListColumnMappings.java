/*
 * Lists the column mappings of the table mapping in context as a result table, optionally showing
 * data types beside column names. The constructor registers an optional boolean showDataType
 * parameter, false by default, and an example script. execute builds one row per column mapping,
 * in list order: three columns (source, target column, initial value), or four with a leading
 * summarization column when the table mapping's type is summarization. The source cell depends on
 * each mapping's type string: a source or published column name, a derived expression or a journal
 * control value. isCommandSupported rejects Kafka sources and targets, defers to the base check,
 * then rejects classic and DataStage target datastores.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.PublishedDBColumn;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.ColumnMapping;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.SourceColumn;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.api.TargetColumn;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultStringTable;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;
import com.ibm.replication.cdc.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Query column mappings command
 */
public class ActionListColumnMappings extends AbstractTableMappingAction
{
    /**
     * Constructor. 
     * 
     * @param parser      parser
     * @param command     command
     */
    public ActionListColumnMappings(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_LIST_COLUMN_MAPPINGS_DESCRIPTION);
        roleRequired = 1;
        connectionRequired = 2;

        // Entries are put straight into the map returned here, so the parameter below is added to
        // the ones this action already accepts.
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();

        // showDataType
        Parameter showDataTypeParameter = new Parameter(
                "showDataType",
                ParameterType.BOOLEAN,
                Boolean.FALSE,
                false,  // optional
                Messages.ACTION_LIST_COLUMN_MAPPINGS_PARAMETER_SHOW_DATA_TYPE);

        // The key must match the name read back with getParameterValue in execute.
        supportedParameters.put("showDataType", showDataTypeParameter);

        addExample(
            Messages.ACTION_LIST_COLUMN_MAPPINGS_SAMPLE_1,
            new String[] {
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "select table mapping sourceSchema USER1 sourceTable CUSTOMER;",
                "list column mappings;",
                "disconnect server;",
                "exit;"
            }
          );
    }

    /**
     * Method to execute
     * @param tableMapping   tablemapping from context
     * @return the execution status
     */
    protected int execute(TableMapping tableMapping)
    {
        Command command = getCommand();

        try
        {
            String[] names = null;
            ResultStringTable resultTable = null;

            // The value arrives as a string and is turned into a flag with Utilities.isTrue; when
            // the parameter is omitted its default of false applies.
            String showDataTypeString = getParameterValue("showDataType");
            boolean showDataType = Utilities.isTrue(showDataTypeString);

            String mappingType = tableMapping.getMappingType();
            // mappingType must be non-null, since equals is called on it; the match decides the
            // column layout for every row below.
            boolean summarization = mappingType.equals(Messages.MAPPING_TYPE_SUMMARIZATION);

            // In summarization layout the summarization type takes column 0, which shifts source,
            // target and initial value to columns 1 to 3.
            if (summarization)
            {
                names = new String[] { 
                        Messages.COLUMN_SUMMARIZATION, Messages.COLUMN_SOURCE, Messages.COLUMN_TARGET_COLUMN,
                        Messages.COLUMN_INITIAL_VALUE 
                        };
            }
            else
            {
                names = new String[] { 
                        Messages.COLUMN_SOURCE, Messages.COLUMN_TARGET_COLUMN,
                        Messages.COLUMN_INITIAL_VALUE 
                        };
            }

            // The header text is built from the table mapping's toString value.
            String description = MessageFormat.format(
                Messages.ACTION_LIST_COLUMN_MAPPINGS_RESULT_HEADER,
                new Object[] { tableMapping.toString() });

            if (summarization)
                resultTable = new ResultStringTable(description, names, names.length);
            else
                resultTable = new ResultStringTable(description, names, names.length);

            ArrayList<ColumnMapping> mappingList = tableMapping.getColumnMappings();

            // Row counter, advanced once per column mapping, so row i holds the i-th mapping of
            // the list.
            int index = 0;
            for (ColumnMapping columnMapping : mappingList) 
            {
                String sourceColumnDisplay = "";
                // The initial value is read for every mapping, whatever its type, and always fills
                // the last column.
                String initialValue = columnMapping.getInitailValueString();
                // Only "sourceColumn", "expression" and "journal" fill the source cell; any other
                // type string leaves it as the empty string set above.
                String type = columnMapping.getMappingTypeString();

                if (type.equals("sourceColumn")) 
                {
                    // With an unknown source the source column is not used; the name and type come
                    // from the published column instead.
                    if (!subscription.hasUnknownSource())
                    {
                        SourceColumn sourceColumn = columnMapping.getSourceColumn();
                        if (!showDataType)
                        {
                            // A missing source column gives an empty cell rather than an
                            // exception.
                            sourceColumnDisplay = (sourceColumn == null) ? ""  : sourceColumn.getName();
                        }
                        else
                        {
                            sourceColumnDisplay =  "";
                            if (sourceColumn != null)
                            {
                                // Name and data type are merged through one message pattern, the
                                // same pattern used for the target cell.
                                sourceColumnDisplay = 
                                    MessageFormat.format(Messages.COLUMNMAPPING_NAME_WITH_DATA_TYPE,
                                                         new Object[] {sourceColumn.getName(), sourceColumn.getDataType(true)});
                            }
                        }
                    }
                    else
                    {
                        // Same display rules as the branch above, applied to the published column.
                        PublishedDBColumn publishedCol = columnMapping.getPublishedColumn();
                        if (!showDataType)
                        {
                            sourceColumnDisplay = (publishedCol == null) ? ""  : publishedCol.getName();
                        }
                        else
                        {
                            sourceColumnDisplay =  "";
                            if (publishedCol != null)
                            {
                                sourceColumnDisplay = 
                                    MessageFormat.format(Messages.COLUMNMAPPING_NAME_WITH_DATA_TYPE,
                                                         new Object[] {publishedCol.getName(), publishedCol.getDataType()});
                            }
                        }                        
                    }
                } 
                else if (type.equals("expression")) 
                {
                    // The derived expression is shown verbatim in the source cell, or empty when
                    // absent.
                    String expression = columnMapping.getDerivedExpression();
                    sourceColumnDisplay = (expression == null) ? "" : expression;
                }
                else if (type.equals("journal")) 
                {
                    // The journal control value is shown in the source cell, or empty when absent.
                    String journalControl = columnMapping.getJournalControl();
                    sourceColumnDisplay = (journalControl == null) ? "" : journalControl;
                }
                 
                // Non-summarization rows use columns 0 to 2: source, target name, initial value.
                if (!summarization)
                {                   
                    if (!showDataType)
                    {
                        resultTable.addValue(index, 0, sourceColumnDisplay);
                        resultTable.addValue(index, 1, columnMapping.getName());
                        resultTable.addValue(index, 2, initialValue);                   
                    }
                    else
                    {
                        resultTable.addValue(index, 0, sourceColumnDisplay);
                        // With showDataType the target cell also carries the target column's data
                        // type, formatted with the same pattern as the source cell.
                        TargetColumn targetColumn = columnMapping.getTargetColumn();
                        String tgtNameType = "";
                        tgtNameType = MessageFormat.format(Messages.COLUMNMAPPING_NAME_WITH_DATA_TYPE,
                                                 new Object[] {columnMapping.getName(), targetColumn.getDataType(true)});

                        resultTable.addValue(index, 1, tgtNameType);
                        resultTable.addValue(index, 2, initialValue);
                    }
                }
                else
                {
                    // Summarization rows start with the mapping's summarization type, then the
                    // same three cells as other rows shifted right by one.
                    String summarizeType = columnMapping.getSummarizationTypeString();
                    
                    if (!showDataType)
                    {
                        resultTable.addValue(index, 0, summarizeType);
                        resultTable.addValue(index, 1, sourceColumnDisplay);
                        resultTable.addValue(index, 2, columnMapping.getName());
                        resultTable.addValue(index, 3, initialValue);                   
                    }
                    else
                    {
                        resultTable.addValue(index, 0, summarizeType);
                        resultTable.addValue(index, 1, sourceColumnDisplay);
                        TargetColumn targetColumn = columnMapping.getTargetColumn();
                        String tgtNameType = "";
                        tgtNameType = MessageFormat.format(Messages.COLUMNMAPPING_NAME_WITH_DATA_TYPE,
                                                 new Object[] {columnMapping.getName(), targetColumn.getDataType()});

                        resultTable.addValue(index, 2, tgtNameType);
                        resultTable.addValue(index, 3, initialValue);
                    }
                }
                // For example, three mappings fill rows 0, 1 and 2 in the order getColumnMappings
                // returned them.
                index++;
            }

            // The table is handed to the command only after every row is built; an exception part
            // way through skips this and returns a failure instead.
            command.setResult(resultTable);
        }
        catch (ScriptException e)
        {
            // Script errors keep their own code; API errors map to -2001 and parameter validation
            // errors to -2004.
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        }
        catch (ApiException e) 
        {
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException ve)
        {
            return command.returnFailure(-2004, ve.getMessage());
        }

        // Reached only when no exception occurred; success is reported with code 1000.
        return command.returnSuccess(1000, null);
    }

    // -----------------------------------------------------------------------
    //              SPECIAL HANDLING FOR SUPPORTED CHECKS 
    // -----------------------------------------------------------------------    
    /**
     * Check if this is supported command
     * @return status
     */
    protected int isCommandSupported()
    {
        Command command = getCommand();
        // Kafka checks run before the base check, so they are reported even when the base check
        // would also fail.
        if (subscription.isKafkaSource())
        {
            return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_CONFLUENT);
        }
        
        if (subscription.isKafkaTarget())
        {
            return command.returnFailure(-2009, Messages.COMMAND_NOT_SUPPORTED_FOR_KAFKA_TARGET);
        }

        // The target datastore checks run only when the base check returned 0; any other status is
        // passed back unchanged.
        int status = super.isCommandSupported();
        if (status == 0)
        {
            // No support for classic or DataStage target datastores
            Datastore targetDatastore = subscription.getTargetDatastore();
            // A null target datastore passes both checks and the status from the base check is
            // returned.
            if (targetDatastore != null && targetDatastore.isClassic())
            {
                return command.returnFailure(-2006, Messages.COMMAND_NOT_SUPPORTED_FOR_CLASSIC_CDC_EP);
            }
            else if (targetDatastore != null && targetDatastore.isDataStage())
            {
                return command.returnFailure(-2430, Messages.ACTION_LIST_COLUMN_MAPPINGS_DATASTAGE_NOT_SUPPORTED);
            }
        }

        return status;
    }
}
